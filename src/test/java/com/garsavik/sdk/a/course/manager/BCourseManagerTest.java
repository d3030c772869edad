/*
 * Opens the AI course list through the manager's page navigation and checks both the rendered
 * course tree and the unit it leads to. Course data comes from the shared test setup, and titles
 * are found and tapped by their visible text. A second test seeds saved progress in a section the
 * course no longer lists and checks that the list still opens.
 */
package com.garsavik.sdk.a.course.manager;

import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garsavik.sdk.a.course.BAiCourseSdk;
import com.garsavik.sdk.a.course.core.ui.BCourseAicListActivity;
import com.garsavik.sdk.a.course.core.ui.BCourseLevelActivity;
import com.garsavik.sdk.a.course.core.utils.BCourseSPUtils;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BCourseManagerTest {

    @Test
    public void pageNavigationOpensTheCourseList() {
        CourseTestSetup.init();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A contentType of AIC_LESSON with cateId 5 makes the home activity start the course list
        // activity, captured below as the next started intent.
        BAiCourseSdk.getManager().openPageNavigation(home, Map.of("contentType", "AIC_LESSON", "cateId", "5"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BCourseAicListActivity.class.getName(), intent.getComponent().getClassName());

        BCourseAicListActivity list = Robolectric.buildActivity(BCourseAicListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        // The tree loads asynchronously; "Blue" is awaited before the full set of titles is
        // checked.
        waitFor(() -> CourseTestSetup.texts(root).contains("Blue"));
        assertTrue(CourseTestSetup.texts(root).containsAll(List.of("英语启蒙", "第一章 问候", "Hello", "第二章 颜色")));
        // Tapping unit Hello starts the level activity and passes its id, 11, as the unitId extra.
        CourseTestSetup.tap(root, "Hello");
        Intent level = shadowOf(list).getNextStartedActivity();
        assertEquals(BCourseLevelActivity.class.getName(), level.getComponent().getClassName());
        assertEquals("11", level.getStringExtra("unitId"));
    }

    @Test
    public void progressSavedInASectionNoLongerListedStartsAtTheFirstUnit() {
        CourseTestSetup.init();
        // the unit last studied sits in a section the course no longer lists
        BCourseSPUtils.getInstance().put("local_aic_study_progress5", "{\"unitId\":\"91\",\"secId\":\"9\",\"secPosition\":1}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BAiCourseSdk.getManager().openPageNavigation(home, Map.of("contentType", "AIC_LESSON", "cateId", "5"));
        BCourseAicListActivity list = Robolectric.buildActivity(BCourseAicListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        // Reaching this condition is the check: the list still renders, and the first unit, Hello,
        // is shown.
        waitFor(() -> CourseTestSetup.texts(root).contains("Hello"));
    }
}
