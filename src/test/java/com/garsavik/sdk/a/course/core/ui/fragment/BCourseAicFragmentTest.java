/*
 * Opens the union page on the aic_english sub-tab and checks the unit cards of its first page. One
 * test taps units as a guest and then as a signed-in user, reading which screen each tap starts.
 * The other stores study progress pointing at a section the course data lacks and checks the page
 * still shows from its first section.
 */
package com.garsavik.sdk.a.course.core.ui.fragment;

import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;
import com.garsavik.sdk.a.course.core.ui.BCourseLevelActivity;
import com.garsavik.sdk.a.course.core.ui.BCourseUnionActivity;
import com.garsavik.sdk.a.course.core.utils.BCourseSPUtils;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BCourseAicFragmentTest {

    /**
     * Taps a unit card by its text and returns the class name of the activity started.
     * getNextStartedActivity consumes that start, so taps can follow one another.
     */
    private static String tap(BCourseUnionActivity union, View page, String unit) {
        CourseTestSetup.tap(page, unit);
        Intent next = shadowOf(union).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void lockedUnitAsksGuestToLogInAndUserToPay() {
        CourseTestSetup.init();
        // Launched directly with the extras the union screen reads instead of through the SDK
        // manager.
        Intent intent = new Intent().putExtra("tabSlot", "course_page1").putExtra("selectedSubtab", "aic_english");
        BCourseUnionActivity union = Robolectric.buildActivity(BCourseUnionActivity.class, intent).setup().get();
        View page = union.findViewById(R.id.bc_viewpager);
        // the first page of units holds two sections
        waitFor(() -> CourseTestSetup.texts(page).contains("Blue"));
        assertTrue(CourseTestSetup.texts(page).containsAll(java.util.List.of("第一章 问候", "Hello", "Goodbye", "Thank you", "第二章 颜色", "Red")));

        // free for signed-in users only
        assertTrue(tap(union, page, "Goodbye").contains("Login"));
        // for members and buyers only
        CourseTestSetup.signIn(CourseTestSetup.PHONE);
        // Once signed in, Thank you leads to a screen whose class name contains Cashier, while
        // Goodbye, which asked the guest to log in, now opens the level screen.
        assertTrue(tap(union, page, "Thank you").contains("Cashier"));
        assertEquals(BCourseLevelActivity.class.getName(), tap(union, page, "Goodbye"));
    }

    @Test
    public void progressSavedInASectionTheCourseNoLongerHasOpensAtTheStart() {
        CourseTestSetup.init();
        // the unit last studied lies in a section the course has since dropped
        BCourseUnitBean saved = new BCourseUnitBean();
        saved.setSecId("9");
        saved.setUnitId("91");
        // Stored as JSON before the screen is built, so the page finds this saved unit on its
        // first load.
        BCourseSPUtils.getInstance().put("local_aic_study_progress5", JsonUtil.toJson(saved));
        Intent intent = new Intent().putExtra("tabSlot", "course_page1").putExtra("selectedSubtab", "aic_english");
        BCourseUnionActivity union = Robolectric.buildActivity(BCourseUnionActivity.class, intent).setup().get();
        View page = union.findViewById(R.id.bc_viewpager);
        waitFor(() -> CourseTestSetup.texts(page).contains("Blue"));
        assertTrue(CourseTestSetup.texts(page).containsAll(java.util.List.of("第一章 问候", "Hello")));
    }
}
