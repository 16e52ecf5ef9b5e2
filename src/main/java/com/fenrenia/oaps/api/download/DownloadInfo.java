/*
 * Mutable holder for one package's download state, read and written through plain getters and
 * setters with no checks. Only status has a non-default start: a fresh instance holds the
 * UNINITIALIZED index, 0, while the other numbers start at zero and pkgName at null. toString
 * prints every field for logs.
 */
package com.fenrenia.oaps.api.download;

/**
 * State of one package's download. status holds a DownloadStatus index.
 */
public class DownloadInfo {
    private String pkgName;
    /**
     * The int index is stored rather than the enum, so setStatus accepts any int, including values
     * that match no DownloadStatus constant, such as 3.
     */
    private int status = DownloadStatus.UNINITIALIZED.index();
    private int errorCode;
    private float percent;
    private long speed;
    private long totalLength;

    public DownloadInfo() {
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public String toString() {
        return "DownloadInfo{pkgName=" + pkgName + ", status=" + status + ", errorCode=" + errorCode
                + ", percent=" + percent + ", speed=" + speed + ", totalLength=" + totalLength + "}";
    }
}
