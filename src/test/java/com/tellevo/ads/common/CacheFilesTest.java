/*
 * Exercises DiskCache's background scan, which counts the files named with the "cdu_" prefix and
 * skips others. It also covers evict, which deletes the entry for a key and lowers both counters.
 * A second test checks CduFileHeaders.isCduHeader on a few byte strings and on null.
 */
package com.tellevo.ads.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellevo.ads.common.internal.CduFileHeaders;
import com.tellevo.ads.common.internal.DiskCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CacheFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void diskCacheCountsCduFilesAndEvictUpdatesCounters() throws Exception {
        File dir = tmp.newFolder();
        // The file is named "cdu_abc" followed by the hash code of "def". evict(cache, "abcdef")
        // below is expected to remove exactly this file.
        File entry = new File(dir, "cdu_abc" + "def".hashCode());
        Files.write(entry.toPath(), new byte[10]);
        Files.write(new File(dir, "cdu_other").toPath(), new byte[5]);
        Files.write(new File(dir, "note.txt").toPath(), new byte[7]);

        DiskCache cache = new DiskCache(dir, 1000, 10);
        // The constructor scans the folder on its own thread; join waits up to 5 s so that the
        // counts are final.
        cache.scanThread.join(5000);
        assertEquals(2, cache.currentCount.get());
        // The two cdu files count 10 + 5 = 15 bytes; the 7 bytes of note.txt are not counted.
        assertEquals(15, cache.currentSize.get());

        assertTrue(DiskCache.evict(cache, "abcdef"));
        assertFalse(entry.exists());
        assertEquals(1, cache.currentCount.get());
        // Removing the 10-byte entry leaves 15 − 10 = 5 bytes.
        assertEquals(5, cache.currentSize.get());
        assertFalse(cache.fileTimestamps.containsKey(entry));
        // A missing entry counts as evicted and leaves the counters alone.
        assertTrue(DiskCache.evict(cache, "abcdef"));
        assertEquals(1, cache.currentCount.get());
    }

    @Test
    public void cduHeaderIsRecognised() {
        assertTrue(CduFileHeaders.isCduHeader("_$0123456789$_rest".getBytes(StandardCharsets.US_ASCII)));
        // The same text cut right after the second "$", or with "_$" in place of "$_", is not
        // accepted.
        assertFalse(CduFileHeaders.isCduHeader("_$0123456789$".getBytes(StandardCharsets.US_ASCII)));
        assertFalse(CduFileHeaders.isCduHeader("_$0123456789_$".getBytes(StandardCharsets.US_ASCII)));
        assertFalse(CduFileHeaders.isCduHeader(null));
    }
}
