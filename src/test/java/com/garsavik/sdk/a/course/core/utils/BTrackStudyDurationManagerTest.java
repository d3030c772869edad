/*
 * Drives the study-duration tracker through a start, a pause, a restart of the same video and a
 * final end, then reads the resulting analytics report back from Robolectric's captured log. The
 * singleton manager holds the paused session between calls, so only the final end call emits one
 * report, and its duration adds up the two timed spans.
 */
package com.garsavik.sdk.a.course.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.course.core.utils.track.BTrackStudyDurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BTrackStudyDurationManagerTest {

    /**
     * Keeps only messages under the TaAnalytics tag that begin with the event name plus a space,
     * so an event whose name merely starts with the same text is not counted.
     */
    private static List<String> reports(String event) {
        return ShadowLog.getLogsForTag("TaAnalytics").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(event + " ")).collect(Collectors.toList());
    }

    @Test
    public void tracksAStudySessionAcrossAPauseAndReportsIt() throws Exception {
        BLogger.init(true);
        Context context = RuntimeEnvironment.getApplication();
        BTrackStudyDurationManager manager = BTrackStudyDurationManager.getInstance();

        manager.studyStartVideo(context, "12", "345", true);
        Thread.sleep(1100);
        // paused: kept in the cache, not reported yet
        manager.studyEnd(context, false, false);
        Thread.sleep(1500);
        // the same video again: the clock restarts, the second already counted stays
        manager.studyStartVideo(context, "12", "345", false);
        Thread.sleep(1100);
        // The pause and the restart alone must not emit a report.
        assertEquals(0, reports("bvideo_duration").size());
        manager.studyEnd(context, true, true);

        List<String> reports = reports("bvideo_duration");
        assertEquals(1, reports.size());
        String report = reports.get(0);
        // About 1.1 s plus 1.1 s of play gives 2; the 1.5 s pause is left out, otherwise the total
        // would be near 3.7.
        assertTrue(report, report.contains("\"#duration\":2"));
        assertTrue(report, report.contains("\"completed\":true"));
        assertTrue(report, report.contains("\"vid\":345"));
        assertTrue(report, report.contains("\"subcate_id\":\"12\""));
    }
}
