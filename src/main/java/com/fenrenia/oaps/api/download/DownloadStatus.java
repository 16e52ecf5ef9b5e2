package com.fenrenia.oaps.api.download;

/**
 * Download states as the store reports them; DownloadInfo carries the index. A fresh DownloadInfo
 * is UNINITIALIZED.
 */
public enum DownloadStatus {
    UNINITIALIZED(0),
    PREPARE(1),
    STARTED(2),
    FINISHED(4),
    FAILED(5);

    private final int index;

    DownloadStatus(int index) {
        this.index = index;
    }

    public int index() {
        return index;
    }
}
