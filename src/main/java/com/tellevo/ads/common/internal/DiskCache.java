/*
 * Tracks a cache directory of "cdu_" files with atomic size and count totals and a map from each
 * file to its last-modified time. The constructor starts a background CacheScanTask that fills
 * these from the files already on disk, so right after construction the totals may still read
 * zero. evict deletes one entry and subtracts its size and count from the totals.
 */
package com.tellevo.ads.common.internal;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 磁盘缓存
 */
public final class DiskCache {

    public final File directory;
    public final long maxSize;
    public final int maxCount;
    public final AtomicLong currentSize;
    public final AtomicInteger currentCount;
    public final Map fileTimestamps;
    public final Thread scanThread;

    public DiskCache(File directory, long maxSize, int maxCount) {
        // Synchronized because the scan thread writes to it while evict may remove entries from
        // another thread.
        this.fileTimestamps = Collections.synchronizedMap(new HashMap());
        this.directory = directory;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        this.currentSize = new AtomicLong();
        this.currentCount = new AtomicInteger();
        this.scanThread = new Thread(new CacheScanTask(this, directory));
        this.scanThread.start();
    }

    public static boolean evict(DiskCache cache, String resourceId) {
        File file;
        boolean ret = false;
        // resourceId must have at least three characters, or substring throws. The name keeps the
        // first three characters and appends the hash of the rest; for example, "abcdef" maps to
        // "cdu_abc" plus "def".hashCode() 99333, giving "cdu_abc99333".
        file = new File(cache.directory, "cdu_" + resourceId.substring(0, 3) + resourceId.substring(3).hashCode());
        if (!file.exists()) {
            file = null;
        }
        if (null != file) {
            // size must be read before deleting, afterwards it is 0
            long fileLength = file.length();
            ret = file.delete();
            // Totals change only when the delete succeeded; a failed delete returns false and
            // leaves them untouched.
            if (ret) {
                cache.currentSize.addAndGet(-fileLength);
                cache.currentCount.addAndGet(-1);
                cache.fileTimestamps.remove(file);
            }
        } else {
            // An entry that is already absent counts as evicted, so evict returns true.
            ret = true;
        }
        return ret;
    }
}
