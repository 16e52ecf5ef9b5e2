package com.fenrenia.oaps;

import com.fenrenia.oaps.api.download.DownloadInfo;

import java.util.Map;

/**
 * Read and write access to the download infos, keyed by package name.
 */
public interface DownloadInfoProvider {
    Map<String, DownloadInfo> getAllDownloadInfo();

    void updateDownloadInfos(Map<String, DownloadInfo> infos);
}
