/*
 * Checks the download timeout of the DownloadManager singleton: a package left in PREPARE or
 * STARTED for 30 seconds without an update is set to FAILED with error code -10004 and reported
 * through onChanged. update() feeds a status the way the store would. oapsLooper() finds the
 * manager's "oaps_download" HandlerThread so that its Robolectric shadow can advance time there.
 * The tests show that each update restarts the timer and that a move to FINISHED cancels it.
 */
package com.fenrenia.oaps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.fenrenia.oaps.api.download.DownloadInfo;
import com.fenrenia.oaps.api.download.DownloadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /** Feeds one package as the store would and returns the stored info. */
    private static DownloadInfo update(String pkg, DownloadStatus status) {
        DownloadInfo info = new DownloadInfo();
        info.setPkgName(pkg);
        info.setStatus(status.index());
        DownloadManager.getInstance().updateDownloadInfos(Collections.singletonMap(pkg, info));
        // Returns the stored object; the tests later read from this same object the status and
        // error code that the manager sets.
        return DownloadManager.getInstance().getDownloadInfo(pkg).get(pkg);
    }

    private static Looper oapsLooper() {
        // Calling getInstance first makes sure the handler thread exists before the thread list is
        // scanned.
        DownloadManager.getInstance();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && "oaps_download".equals(t.getName())) {
                return ((HandlerThread) t).getLooper();
            }
        }
        throw new AssertionError("no oaps_download thread");
    }

    @Test
    public void startedDownloadFailsAfterThirtySecondsWithoutChange() {
        DownloadManager manager = DownloadManager.getInstance();
        List<String> events = new ArrayList<>();
        manager.registerCallback(new DownloadCallback() {
            public void onAdded(String key, DownloadInfo value) { }
            public void onAdded(Map<String, DownloadInfo> values) { events.add("added " + values.keySet()); }
            public void onChanged(String key, DownloadInfo value) { }
            public void onChanged(Map<String, DownloadInfo> values) { events.add("changed " + values.keySet()); }
            public void onRemoved(String key, DownloadInfo value) { }
            public void onRemoved(Map<String, DownloadInfo> values) { }
        });

        DownloadInfo info = update("pkg.timeout", DownloadStatus.STARTED);
        assertEquals("[added [pkg.timeout]]", events.toString());
        // Unknown packages are left out of the result map, so asking for two keys gives size 1.
        assertEquals(1, manager.getDownloadInfo("pkg.timeout", "pkg.absent").size());

        // Advances the clock of the handler thread, not the main looper's, because the timeout is
        // scheduled there.
        shadowOf(oapsLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(DownloadStatus.FAILED.index(), info.getStatus());
        assertEquals(-10004, info.getErrorCode());
        assertEquals("[added [pkg.timeout], changed [pkg.timeout]]", events.toString());
        // The FAILED feedback cleared the timer: nothing is left on the handler thread.
        assertEquals(0, shadowOf(oapsLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void timerIsReArmedOnChangeAndCancelledByOtherState() {
        Looper looper = oapsLooper();
        // A package that leaves PREPARE/STARTED before 30 s is never timed out.
        DownloadInfo done = update("pkg.done", DownloadStatus.STARTED);
        shadowOf(looper).idleFor(Duration.ofSeconds(20));
        // FINISHED at 20 s, before the 30 s limit, cancels the pending timeout; the next 40 s
        // change nothing.
        update("pkg.done", DownloadStatus.FINISHED);
        shadowOf(looper).idleFor(Duration.ofSeconds(40));
        assertEquals(DownloadStatus.FINISHED.index(), done.getStatus());
        assertEquals(0, done.getErrorCode());

        // Changes at 0 s and 20 s: still preparing at 49 s, failed at 50 s.
        DownloadInfo slow = update("pkg.slow", DownloadStatus.PREPARE);
        shadowOf(looper).idleFor(Duration.ofSeconds(20));
        // An update with the same status still restarts the timer, moving the deadline from 30 s
        // to 20 + 30 = 50 s.
        update("pkg.slow", DownloadStatus.PREPARE);
        // The clock now stands at 20 + 29 = 49 s, one second before the deadline, so the status is
        // still PREPARE.
        shadowOf(looper).idleFor(Duration.ofSeconds(29));
        assertEquals(DownloadStatus.PREPARE.index(), slow.getStatus());
        shadowOf(looper).idleFor(Duration.ofSeconds(1));
        assertEquals(DownloadStatus.FAILED.index(), slow.getStatus());
    }
}
