/*
 * Walks the member lot screen in the aligenie configuration from a guest to a signed-in user. The
 * screen is opened through the SDK manager from a plain host activity. Its login button shows a
 * dialog that leads to a login screen. After signing in, a pause and resume makes it offer the
 * member center, whose phone, user id and status fields are then checked.
 */
package com.garsavik.sdk.a.course.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.BAiCourseSdk;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BCourseLotUserActivityTest {

    /** Taps a button of the dialog on top, which acts 100 ms later. */
    private static void tapDialog(String button) {
        // Finds the button by its text in the newest dialog. The 100 ms advance of the main looper
        // lets the delayed action run, so the activity it starts can be read right after.
        CourseTestSetup.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aligenieUserScreensOpen() {
        CourseTestSetup.init();
        // Set after CourseTestSetup.init() so that this configuration, and not the one init
        // leaves, is in force when the screen opens.
        AppConfig.INSTANCE.init("aligenie", "PUZZLE", false, false, "");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BAiCourseSdk.getManager().openCourseLotUcActivity(home);
        ActivityController<BCourseLotUserActivity> controller = Robolectric.buildActivity(BCourseLotUserActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        BCourseLotUserActivity lot = controller.get();
        assertEquals("您还不是会员", text(lot, R.id.hor_tv_elf));

        // a guest is told about the blh account first, then sent to its login
        lot.findViewById(R.id.hor_btn_login).performClick();
        tapDialog("继续登录");
        Intent login = shadowOf(lot).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().contains("Login"));
        BUcUser user = CourseTestSetup.signIn(CourseTestSetup.PHONE);

        // back from the login: the member information is offered
        controller.pause().resume();
        // Runs the work posted during resume, which is when the screen picks up the new sign-in
        // and changes its button to 查看.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("查看", text(lot, R.id.hor_btn_login));
        tapDialog("查看我的会员信息");
        Intent center = shadowOf(lot).getNextStartedActivity();
        assertEquals(BCourseAligenieUserActivity.class.getName(), center.getComponent().getClassName());
        BCourseAligenieUserActivity account = Robolectric.buildActivity(BCourseAligenieUserActivity.class, center).setup().get();
        assertEquals(CourseTestSetup.PHONE, text(account, R.id.hor_tv_phone));
        assertEquals(user.getCpUserId(), text(account, R.id.hor_tv_uid));
        assertEquals("您不是星宝大会员", text(account, R.id.hor_tv_vip_status));
    }
}
