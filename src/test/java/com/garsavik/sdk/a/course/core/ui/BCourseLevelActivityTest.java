/*
 * Drives the course level screen under Robolectric with a prepared launch intent for unit 11 and
 * checks three flows: which items it lists and which study screen each item type opens, that a
 * guest on unit 13 is sent to login, and that a progress event posted on the EventBus reaches the
 * server and moves the item opened on the next visit. Each test starts from
 * CourseTestSetup.init(). Results are read from started intents through shadowOf, and waitFor
 * polls until asynchronous loading has landed.
 */
package com.garsavik.sdk.a.course.core.ui;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.bean.event.BCourseProgressEvent;
import com.garsavik.sdk.a.course.core.ui.unity.BCourseUnityStudyActivity;
import com.garsavik.sdk.a.course.core.ui.web.BCourseWebStudyActivity;
import com.garsavik.sdk.a.ucui.core.ui.login.BUserLoginActivity;
import com.garsavik.testing.CourseTestSetup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BCourseLevelActivityTest {

    /** The level screen of unit 11 (section 1 of course 5), as the course list opens it. */
    static Intent unit11(Application app) {
        // Carries the extras the level screen reads: course, section and unit ids, an empty unit
        // list, the section order 1, 2, 3, a map of unit counts per section (3, 2 and 2) and unit
        // position 0. Callers can override one extra, as the guest test does with unitId.
        return new Intent(app, BCourseLevelActivity.class)
                .putExtra("cateId", "5").putExtra("secId", "1").putExtra("unitId", "11")
                .putExtra("listUnit", new ArrayList<>())
                .putExtra("secIdList", new ArrayList<>(List.of("1", "2", "3")))
                .putExtra("secUnitSizeMap", new HashMap<>(Map.of("1", 3, "2", 2, "3", 2)))
                .putExtra("unitPosition", 0);
    }

    /**
     * Clicks the cover image of the item at the given adapter position and returns the intent that
     * click started. Scrolling first and waiting for the view holder are needed because a
     * RecyclerView only binds holders for laid-out positions; otherwise
     * findViewHolderForAdapterPosition returns null and the click throws.
     */
    private static Intent tap(BCourseLevelActivity level, RecyclerView items, int position) {
        items.scrollToPosition(position);
        waitFor(() -> items.findViewHolderForAdapterPosition(position) != null);
        items.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_item_cover).performClick();
        // getNextStartedActivity consumes the oldest queued start, so the auto-opened item must
        // already have been taken off the queue before tapping, as the test does.
        return shadowOf(level).getNextStartedActivity();
    }

    @Test
    public void listsItemsAndOpensEachByType() {
        Application app = CourseTestSetup.init();
        BCourseLevelActivity level = Robolectric.buildActivity(BCourseLevelActivity.class, unit11(app)).setup().get();
        RecyclerView items = level.findViewById(R.id.bc_level_recycler);
        // the report item (type 6) is not listed
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 4 && items.getChildCount() > 0);
        assertTrue(CourseTestSetup.texts(level.getWindow().getDecorView()).containsAll(List.of("Hello", "单词学习", "互动游戏", "绘本阅读")));

        // the first unfinished item opens by itself: a web study page
        Intent web = shadowOf(level).getNextStartedActivity();
        // The auto-opened item is read before any tap so the later reads return the tapped
        // screens; its URL holds the unit path and item 101, followed by an r parameter whose
        // value is not pinned.
        assertEquals(BCourseWebStudyActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("lq_browser_url"), web.getStringExtra("lq_browser_url").contains("aicourse/index.html?cateId=5&secId=1&unitId=11&itemId=101&r="));

        // Positions 1 to 3 cover the other item types: a Unity game told to play index 1, the book
        // player given item 103, and a web page on a different path.
        Intent unity = tap(level, items, 1);
        assertEquals(BCourseUnityStudyActivity.class.getName(), unity.getComponent().getClassName());
        assertEquals(1, unity.getIntExtra("playIndex", -1));
        Intent book = tap(level, items, 2);
        assertEquals(BCourseBookPlayActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(103, book.getIntExtra("itemId", 0));
        Intent cocos = tap(level, items, 3);
        assertEquals(BCourseWebStudyActivity.class.getName(), cocos.getComponent().getClassName());
        assertTrue(cocos.getStringExtra("lq_browser_url").contains("webAudio/picturebook/index.html?cateId=5&secId=1&unitId=11&itemId=104"));
    }

    @Test
    public void guestOnThePaidUnitIsAskedToLogIn() {
        Application app = CourseTestSetup.init();
        // Same intent but for unit 13 with nobody signed in. The login start is checked on the
        // application's shadow with peek inside waitFor, because peek does not consume the intent
        // and get does.
        Robolectric.buildActivity(BCourseLevelActivity.class, unit11(app).putExtra("unitId", "13")).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(BUserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void learnedItemsMoveTheStartOn() {
        Application app = CourseTestSetup.init();
        CourseTestSetup.signIn(CourseTestSetup.PHONE);
        BCourseLevelActivity level = Robolectric.buildActivity(BCourseLevelActivity.class, unit11(app)).setup().get();
        // Consumes the auto-opened first item and records how many progress syncs the server has
        // seen, so the wait below reacts only to the sync caused by the posted event.
        waitFor(() -> shadowOf(level).getNextStartedActivity() != null);
        int syncs = server().requests("/course/syncUserProgress").size();
        // the study page reports its item learned
        EventBus.getDefault().post(new BCourseProgressEvent("web", "5", "1", "11", "101"));
        waitFor(() -> server().requests("/course/syncUserProgress").size() > syncs);
        // The new request body names the space ai.5.1.11, made from the course, section and unit
        // ids of the event.
        assertTrue(server().requests("/course/syncUserProgress").get(syncs).text().contains("\"space\":\"ai.5.1.11\""));

        // the unit opened again starts at the first item not learned yet
        BCourseLevelActivity again = Robolectric.buildActivity(BCourseLevelActivity.class, unit11(app)).setup().get();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent next = shadowOf(again).getNextStartedActivity();
        // With item 101 learned, the second launch starts at the Unity item at play index 1, the
        // same item the first test opened by tapping position 1.
        assertEquals(BCourseUnityStudyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("playIndex", -1));
    }
}
