package com.fenrenia.oaps;

import com.fenrenia.oaps.api.download.DownloadInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the download infos by package name and tells the registered callbacks about each batch of
 * updates. The constructor only sets up state: subclass fields are not ready while it runs.
 */
public abstract class BaseDownloadManager implements DownloadInfoProvider {
    private final Map<String, DownloadInfo> downloadInfos = new HashMap<>();
    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();

    public BaseDownloadManager(DownloadConfig config) {
    }

    public void registerCallback(DownloadCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * A snapshot map; the infos in it are the stored objects.
     */
    @Override
    public Map<String, DownloadInfo> getAllDownloadInfo() {
        synchronized (downloadInfos) {
            return new HashMap<>(downloadInfos);
        }
    }

    /**
     * The entries for the named packages that are present.
     */
    public Map<String, DownloadInfo> getDownloadInfo(String... pkgNames) {
        Map<String, DownloadInfo> result = new HashMap<>();
        if (pkgNames == null) {
            return result;
        }
        synchronized (downloadInfos) {
            for (String pkgName : pkgNames) {
                DownloadInfo info = downloadInfos.get(pkgName);
                if (info != null) {
                    result.put(pkgName, info);
                }
            }
        }
        return result;
    }

    /**
     * Decides what gets stored when an update arrives for a package; oldInfo is null for a new one.
     */
    protected DownloadInfo mergeDownloadInfo(DownloadInfo oldInfo, DownloadInfo newInfo) {
        return newInfo;
    }

    /**
     * Merges each entry into the store, then reports new packages through onAdded and known ones
     * through onChanged. There is no equality check: an info updated in place is still reported.
     */
    @Override
    public void updateDownloadInfos(Map<String, DownloadInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        Map<String, DownloadInfo> added = new HashMap<>();
        Map<String, DownloadInfo> changed = new HashMap<>();
        synchronized (downloadInfos) {
            for (Map.Entry<String, DownloadInfo> entry : infos.entrySet()) {
                String key = entry.getKey();
                boolean known = downloadInfos.containsKey(key);
                DownloadInfo merged = mergeDownloadInfo(downloadInfos.get(key), entry.getValue());
                downloadInfos.put(key, merged);
                if (known) {
                    changed.put(key, merged);
                } else {
                    added.put(key, merged);
                }
            }
        }
        for (DownloadCallback callback : callbacks) {
            if (!added.isEmpty()) {
                callback.onAdded(added);
            }
            if (!changed.isEmpty()) {
                callback.onChanged(changed);
            }
        }
    }
}
