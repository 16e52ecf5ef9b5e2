package com.fenrenia.oaps;

import com.fenrenia.oaps.api.download.DownloadInfo;

import java.util.Map;

/**
 * Told about download infos entering, changing in or leaving the store, one at a time or as a
 * batch keyed by package name.
 */
public interface DownloadCallback {
    void onAdded(String key, DownloadInfo value);

    void onAdded(Map<String, DownloadInfo> values);

    void onChanged(String key, DownloadInfo value);

    void onChanged(Map<String, DownloadInfo> values);

    void onRemoved(String key, DownloadInfo value);

    void onRemoved(Map<String, DownloadInfo> values);
}
