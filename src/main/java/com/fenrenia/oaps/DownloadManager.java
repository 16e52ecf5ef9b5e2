/*
 * A process-wide singleton that tracks download status and fails downloads that stall. It
 * registers a DownloadCallbackAdapter on itself, which feeds every add, change and removal into
 * onDownloadChanged or updateDownloads; these keep a set of package names whose status is PREPARE
 * or STARTED. While that set is non-empty, each update restarts a 30 second message on a lazily
 * created background HandlerThread, and when the set empties the message is removed. If the
 * message fires, TimeoutHandler marks each still preparing or started download as FAILED and
 * writes them back through updateDownloadInfos.
 */
package com.fenrenia.oaps;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenrenia.oaps.api.download.DownloadInfo;
import com.fenrenia.oaps.api.download.DownloadStatus;
import com.fenrenia.oaps.compatible.base.launcher.OapsLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadManager extends BaseDownloadManager {
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile DownloadManager instance;
    /**
     * The same lock guards both singleton creation and the lazy creation of the handler.
     */
    private static Object lock = new Object();
    private DownloadCallback listener = new DownloadCallbackAdapter(this);

    private DownloadManager() {
        super(new DownloadConfig());
        // Seeds the active set from the existing download info before registering, so downloads
        // already in progress at startup also start the timeout.
        listener.onAdded(getAllDownloadInfo());
        registerCallback(listener);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected DownloadInfo mergeDownloadInfo(DownloadInfo oldInfo, DownloadInfo newInfo) {
        return copyDownloadInfo(oldInfo, newInfo);
    }

    /**
     * Copies six fields from newInfo into oldInfo, creating oldInfo if it is null, and returns it,
     * so a non-null oldInfo is mutated in place. A null newInfo returns a new empty DownloadInfo
     * and ignores oldInfo.
     */
    public DownloadInfo copyDownloadInfo(DownloadInfo oldInfo, DownloadInfo newInfo) {
        if (newInfo == null) {
            return new DownloadInfo();
        }
        if (oldInfo == null) {
            oldInfo = new DownloadInfo();
        }
        if (newInfo != null) {
            oldInfo.setPkgName(newInfo.getPkgName());
            oldInfo.setStatus(newInfo.getStatus());
            oldInfo.setErrorCode(newInfo.getErrorCode());
            oldInfo.setPercent(newInfo.getPercent());
            oldInfo.setSpeed(newInfo.getSpeed());
            oldInfo.setTotalLength(newInfo.getTotalLength());
        }
        return oldInfo;
    }

    @Override
    public Map<String, DownloadInfo> getDownloadInfo(String... pkgNames) {
        return super.getDownloadInfo(pkgNames);
    }

    // Marks downloads still preparing or started as failed once the timeout message arrives.
    static class TimeoutHandler extends Handler {
        /**
         * Here this is the owning DownloadManager, passed in by getHandler.
         */
        DownloadInfoProvider manager;

        public TimeoutHandler(Looper looper, DownloadInfoProvider manager) {
            super(looper);
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMEOUT_WHAT) {
                Map<String, DownloadInfo> failedApps = new HashMap<>();
                // The map entries are mutated directly below and then written back as a batch
                // through updateDownloadInfos.
                Map<String, DownloadInfo> apps = manager.getAllDownloadInfo();
                if (apps != null && !apps.isEmpty()) {
                    Iterator<String> iterator = apps.keySet().iterator();
                    DownloadInfo info = null;
                    String key = null;
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        info = apps.get(key);
                        if (DownloadStatus.PREPARE.index() == info.getStatus()
                                || DownloadStatus.STARTED.index() == info.getStatus()) {
                            info.setStatus(DownloadStatus.FAILED.index());
                            info.setErrorCode(-10004);
                            failedApps.put(key, info);
                            if (OapsLog.isDebugable()) {
                                OapsLog.d("oaps_sdk_download", "timeout: " + info.toString());
                            }
                        }
                    }
                }
                // The write-back happens only when at least one download timed out.
                if (!failedApps.isEmpty()) {
                    manager.updateDownloadInfos(failedApps);
                }
            }
        }
    }

    private Handler handler = null;
    private static final int TIMEOUT_WHAT = 10000;

    /**
     * Creates the HandlerThread once under lock; even cancelTimeout goes through here, so its
     * first call also starts the thread.
     */
    private Handler getHandler() {
        synchronized (lock) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread("oaps_download");
                thread.start();
                handler = new TimeoutHandler(thread.getLooper(), this);
            }
        }
        return handler;
    }

    /**
     * Package names whose last known status is PREPARE or STARTED; whether it is empty decides if
     * the timeout is scheduled or cancelled.
     */
    private Set<String> activePkgNames = new CopyOnWriteArraySet<>();

    /**
     * Example: "a" arrives as STARTED, so it is added and the timeout is restarted for 30 s; later
     * "a" arrives as FAILED, so it is removed, and if the set is now empty the timeout is
     * cancelled. A null info with an empty name leaves the set unchanged but still re-checks the
     * timeout.
     */
    final void onDownloadChanged(String pkgName, DownloadInfo info) {
        if (null != info) {
            if (DownloadStatus.PREPARE.index() == info.getStatus()
                    || DownloadStatus.STARTED.index() == info.getStatus()) {
                activePkgNames.add(pkgName);
            } else {
                activePkgNames.remove(pkgName);
            }
        } else if (!TextUtils.isEmpty(pkgName)) {
            activePkgNames.remove(pkgName);
        }
        if (activePkgNames.size() > 0) {
            scheduleTimeout();
        } else {
            cancelTimeout();
        }
    }

    /**
     * The bulk form applies every entry first and re-checks the set once, so a batch restarts or
     * cancels the timeout a single time.
     */
    void updateDownloads(Map<String, DownloadInfo> values) {
        if (values != null && !values.isEmpty()) {
            for (String key : values.keySet()) {
                DownloadInfo info = values.get(key);
                if (null != info) {
                    if (DownloadStatus.PREPARE.index() == info.getStatus()
                            || DownloadStatus.STARTED.index() == info.getStatus()) {
                        activePkgNames.add(key);
                    } else {
                        activePkgNames.remove(key);
                    }
                } else if (!TextUtils.isEmpty(key)) {
                    activePkgNames.remove(key);
                }
            }
        }
        if (activePkgNames.size() > 0) {
            scheduleTimeout();
        } else {
            cancelTimeout();
        }
    }

    // Restarts the 30 second timeout for active downloads.
    private void scheduleTimeout() {
        Handler h = getHandler();
        // Removing the pending message makes the 30 s count from the latest update: with updates
        // at 0 s and 20 s and nothing after, the timeout fires at 50 s.
        if (h.hasMessages(TIMEOUT_WHAT)) {
            h.removeMessages(TIMEOUT_WHAT);
        }
        h.sendMessageDelayed(h.obtainMessage(TIMEOUT_WHAT), 30 * 1000);
    }

    /**
     * Called when no download is active, so no timeout message stays pending.
     */
    private void cancelTimeout() {
        Handler h = getHandler();
        if (h.hasMessages(TIMEOUT_WHAT)) {
            h.removeMessages(TIMEOUT_WHAT);
        }
    }
}
