/*
 * Checks paging in the lesson list. The first request loads 500 of a column's 502 lessons, and
 * reaching the end then pulling up loads page 2 with the last two. Requests to the detail endpoint
 * are counted before and after, so exactly two must be sent, the last asking for "p":2. Scrolling
 * to the final item then shows that page 2's content was appended.
 */
package com.garsavik.sdk.a.course.core.ui;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.server.LocalServer;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BCourseLessonListActivityTest {

    /**
     * Sends a down, move and up sequence that travels 300 pixels upward within 100 ms, so it
     * reaches the view as an upward drag.
     */
    private static void dragUp(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void loadsTheNextPageAtTheEnd() {
        Application app = CourseTestSetup.init();
        int before = server().requests("/xtapi/zhuanlan/detailV2").size();
        BCourseLessonListActivity list = Robolectric.buildActivity(BCourseLessonListActivity.class,
                new Intent(app, BCourseLessonListActivity.class).putExtra("zlId", 401)).setup().get();
        RecyclerView grid = list.findViewById(R.id.bc_rv_complex);
        // a column of 502 lessons, 500 a page
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 500);
        // Scrolling to the last item of page 1 puts the list at its end, where more can load.
        grid.scrollToPosition(499);
        // at the end the list may already load the next page by itself
        waitFor(() -> !grid.canScrollVertically(1) || grid.getAdapter().getItemCount() == 502);
        // At this point the list either cannot scroll further down or has already loaded page 2 by
        // itself. In either case the drag must leave the total at 502 without another fetch.
        dragUp(list.findViewById(R.id.bc_refresh));

        waitFor(() -> grid.getAdapter().getItemCount() == 502);
        List<LocalServer.Exchange> requests = server().requests("/xtapi/zhuanlan/detailV2");
        // Two new requests mean one for page 1 and one for page 2, so the automatic load and the
        // drag together fetched page 2 only once.
        assertEquals(before + 2, requests.size());
        assertTrue(requests.get(requests.size() - 1).text(), requests.get(requests.size() - 1).text().contains("\"p\":2"));
        grid.scrollToPosition(501);
        // Item 501 shows "字母B 251", which confirms that page 2's rows were actually appended and
        // not just counted.
        waitFor(() -> CourseTestSetup.texts(grid).contains("字母B 251"));
    }
}
