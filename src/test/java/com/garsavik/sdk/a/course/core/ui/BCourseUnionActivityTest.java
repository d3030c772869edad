/*
 * Opens the union page through the SDK manager with a tab slot and the level-1 ad key, then checks
 * what the local server supplies: two sub-tabs, the pager's cards, and an ad that is reported and
 * opens its landing page. Impressions are counted before and after, so the test reacts only to the
 * ad shown by this page. The tab list is also added a second time to check that repeated tabs
 * replace the old ones instead of appending.
 */
package com.garsavik.sdk.a.course.core.ui;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.information.deviceinfo.BDeviceInfo;
import com.garsavik.sdk.a.course.BAiCourseSdk;
import com.garsavik.sdk.a.course.api.config.BCourseUnionPageConfig;
import com.garsavik.sdk.a.course.core.ui.web.BCourseWebUniversalActivity;
import com.garsavik.sdk.a.course.core.view.BCourseTabLayout;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BCourseUnionActivityTest {

    @Test
    public void showsSubTabsAndCardsFromServer() {
        CourseTestSetup.init();
        // Baseline of impression hits logged so far, so the later wait needs a rise caused by this
        // page rather than any hit at all.
        long shown = adShown();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BAiCourseSdk.getManager().openCourseUnionActivity(home,
                new BCourseUnionPageConfig.Builder().tabSlot("course_page1")
                        .adKey(AppConfig.INSTANCE.getAdGroupIdInPageLevel1()).build());
        Intent intent = shadowOf(home).getNextStartedActivity();
        BCourseUnionActivity union = Robolectric.buildActivity(BCourseUnionActivity.class, intent).setup().get();

        TabLayout tabs = union.findViewById(R.id.bc_tab_subcate);
        // Waits for both tabs and for a card of the first page, since both come from the server
        // after setup returns.
        waitFor(() -> tabs.getTabCount() == 2 && CourseTestSetup.texts(union.findViewById(R.id.bc_viewpager)).contains("颜色歌"));
        assertEquals("[儿歌动画, 英语启蒙]", CourseTestSetup.texts(tabs).toString());
        List<String> page = CourseTestSetup.texts(union.findViewById(R.id.bc_viewpager));
        assertTrue(page.toString(), page.containsAll(List.of("英文儿歌", "字母歌", "睡前故事", "三只小猪", "自然拼读", "字母B")));

        // tabs given again in the same list take the old ones' place and leave the list whole
        ((BCourseTabLayout) tabs).addTabs(union.tabsBeans);
        // Adding the same two beans again must leave two tabs and two entries in union.tabsBeans,
        // the field the test reads directly.
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, union.tabsBeans.size());

        // the page's ad, once shown, opens its http landing page in the landscape browser
        waitFor(() -> adShown() > shown);
        // its report names this device
        assertTrue(server().requests("/ad/track").stream()
                .anyMatch(hit -> hit.query.contains("id=cate_top3&device=" + BDeviceInfo.getAndroidId(union))));
        View ad = union.findViewById(R.id.bc_iv_pay);
        // A raw down then up at (1, 1) delivers a full tap through the view's touch handling
        // rather than calling performClick.
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent browser = shadowOf(union).getNextStartedActivity();
        assertEquals(BCourseWebUniversalActivity.class.getName(), browser.getComponent().getClassName());
        // The expected URL is the local server's address plus the ad's landing path and id, passed
        // on to the browser as lq_browser_url.
        assertEquals(server().url() + "/ad/landing?id=cate_top3", browser.getStringExtra("lq_browser_url"));
    }

    /**
     * Counts the impression hits (e=imp) for ad cate_top3 among all /ad/track requests logged so
     * far.
     */
    private static long adShown() {
        return server().requests("/ad/track").stream().filter(hit -> hit.query.contains("e=imp&id=cate_top3")).count();
    }
}
