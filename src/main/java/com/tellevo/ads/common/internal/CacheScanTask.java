/*
 * Runs on DiskCache's scan thread. It finds the cache files named with the "cdu_" prefix, records
 * each file's last-modified time and adds their total size and count to the cache's counters.
 */
package com.tellevo.ads.common.internal;

import java.io.File;

public final class CacheScanTask implements Runnable {

    public final DiskCache diskCache;
    public final File directory;

    public CacheScanTask(DiskCache diskCache, File directory) {
        this.diskCache = diskCache;
        this.directory = directory;
    }

    @Override
    public final void run() {
        int cacheSize = 0;
        int cacheCount = 0;
        // listFiles returns null when the directory is missing or cannot be read; in that case the
        // counters stay untouched.
        File[] files = directory.listFiles(new CduFileFilter());
        if (files != null) {
            for (File file : files) {
                cacheSize += file.length();
                cacheCount += 1;
                diskCache.fileTimestamps.put(file, file.lastModified());
            }
            // Totals are added once after the loop rather than per file, so readers see the
            // counters jump from their old values to the full scan result.
            diskCache.currentSize.getAndAdd(cacheSize);
            diskCache.currentCount.getAndAdd(cacheCount);
        }
    }
}
