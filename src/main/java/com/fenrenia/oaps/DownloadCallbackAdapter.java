/*
 * Adapts download store events to DownloadManager: single-key adds and changes go to
 * onDownloadChanged, bulk adds and changes go to updateDownloads, and removals are passed on with
 * a null DownloadInfo so the manager drops those package names from its active set.
 */
package com.fenrenia.oaps;

import com.fenrenia.oaps.api.download.DownloadInfo;

import java.util.HashMap;
import java.util.Map;

class DownloadCallbackAdapter implements DownloadCallback {
    final DownloadManager manager;

    DownloadCallbackAdapter(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdded(String key, DownloadInfo value) {
        manager.onDownloadChanged(key, value);
    }

    @Override
    public void onAdded(Map<String, DownloadInfo> values) {
        manager.updateDownloads(values);
    }

    @Override
    public void onChanged(String key, DownloadInfo value) {
        manager.onDownloadChanged(key, value);
    }

    @Override
    public void onChanged(Map<String, DownloadInfo> values) {
        manager.updateDownloads(values);
    }

    @Override
    public void onRemoved(String key, DownloadInfo value) {
        // A null info tells the manager to remove this key from its active set, whatever status
        // the removed entry had.
        manager.onDownloadChanged(key, null);
    }

    @Override
    public void onRemoved(Map<String, DownloadInfo> values) {
        // Keys map to null so the manager removes each; a null or empty input still sends an empty
        // map, which makes the manager re-check whether the timeout should keep running.
        Map<String, DownloadInfo> removed = new HashMap<>();
        if (values != null && !values.isEmpty()) {
            for (String key : values.keySet()) {
                removed.put(key, null);
            }
        }
        manager.updateDownloads(removed);
    }
}
