/*
 * Checks the DSL login screen's authorization step. The test seeds the "rb_personal_center"
 * preferences with a user id, token and mobile number, then opens BUserDslLoginActivity and waits
 * for the masked number to appear on the mobile checkbox. It ticks the checkbox, taps agree and
 * reads the extras of the result intent.
 */
package com.dralatro.personalsettingauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.garsavik.jigsawpuzzle.a.R;
import com.garsavik.sdk.a.ucui.core.ui.login.BUserDslLoginActivity;
import com.garsavik.testing.CourseTestSetup;
import com.garsavik.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAuthFragmentTest {

    @Test
    public void showsTheUserAndHandsItOnWhenAgreed() {
        // the DSL build: its Application hands the DSL SDK the app's id and secret
        Application app = CourseTestSetup.init("dsl");
        // Uses commit so the values are written before the activity starts and reads them. The id
        // is stored as an int but is expected back as the string "30001".
        app.getSharedPreferences("rb_personal_center", 0).edit().putInt("userId", 30001)
                .putString("token", "token-30001").putString("mobile", "13912345678").commit();
        BUserDslLoginActivity activity = Robolectric.setupActivity(BUserDslLoginActivity.class);

        CheckBox mobile = activity.findViewById(R.id.rb_auth_mobile);
        // The masked form keeps the first three and the last four digits, so 13912345678 shows as
        // 139****5678.
        TestSupport.waitFor(() -> mobile.getText().toString().contains("****"));
        assertEquals("获取你的手机号码：139****5678", mobile.getText().toString());

        mobile.setChecked(true);
        activity.findViewById(R.id.rb_auth_agree).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("30001", result.getStringExtra("dslId"));
        // The name is not among the preferences written above, so it reaches the result from
        // somewhere other than this seeding.
        assertEquals("小明", result.getStringExtra("userName"));
        assertEquals("13912345678", result.getStringExtra("phone"));
    }
}
