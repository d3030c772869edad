/*
 * Drives TALoginActivity under Robolectric against a fake user center installed on the device.
 * setUp installs a package with the user center's name and registers UserCenter as the content
 * provider for its authority. Each test picks the user id the provider reports, and loginAs opens
 * the screen, waits for the login area, taps login and waits for the activity to finish. The tests
 * then read only what the activity handed back: with one id a RESULT_OK intent carrying a
 * NoahUserInfo, with the other an error toast and RESULT_CANCELED.
 */
package com.dortevio.ta_yxp_ac_sdk.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.dortevio.entity.NoahUserInfo;
import com.dortevio.ta_yxp_ac_sdk.R;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.testing.CourseTestSetup;
import com.garsavik.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TALoginActivityTest {

    /** The YXP user center on the device, with one signed-in user. */
    public static class UserCenter extends ContentProvider {
        /**
         * Static so that loginAs can set it before the activity queries. Robolectric builds the
         * provider instance itself, so the test holds no reference to an instance field. The value
         * stays until the next loginAs overwrites it.
         */
        static String userId;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order, and always answers one row with
            // these four columns. Only userId changes between tests; the row has no phone column.
            MatrixCursor cursor = new MatrixCursor(new String[]{"userId", "userName", "type", "headPath"});
            cursor.addRow(new Object[]{userId, "小优", 1, null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The remaining operations do nothing, because the tests only read from the user center.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // the YXP build: its Application hands the login screen the app's YXP id and key
        CourseTestSetup.init("youxuepai");
        // Installing a package under this name makes the package manager report the user center as
        // present on the device.
        PackageInfo userCenter = new PackageInfo();
        userCenter.packageName = "com.dortevio.pinfo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(userCenter);
        // After this, content queries to this authority reach UserCenter.query.
        Robolectric.setupContentProvider(UserCenter.class, "com.dortevio.pinfo.provider");
    }

    @Test
    public void loginReturnsTheUserToTheCaller() {
        TALoginActivity activity = loginAs("20001");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        NoahUserInfo user = (NoahUserInfo) shadowOf(activity).getResultIntent().getSerializableExtra("userInfo");
        // The third id is expected to be "ta" followed by the user center's id, so 20001 gives
        // ta20001. The phone number cannot come from the provider's row.
        assertEquals("ta20001", user.getThirdId());
        assertEquals("13800138000", user.getPhone());
    }

    @Test
    public void failedLoginShowsItsError() {
        TALoginActivity activity = loginAs("20002");
        assertEquals("授权登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Opens the screen as the login screen does, waits for the user to show, taps login. */
    private static TALoginActivity loginAs(String userId) {
        // Set before the activity is built, so the provider already reports this id when the
        // screen queries it.
        UserCenter.userId = userId;
        Intent intent = new Intent().putExtra("appId", BUserConstant.YXP_APP_ID).putExtra("securityKey", BUserConstant.YXP_SECURITY);
        TALoginActivity activity = Robolectric.buildActivity(TALoginActivity.class, intent).setup().get();
        View loginArea = activity.findViewById(R.id.ta_login_rl);
        // The tap waits until the login area is visible.
        TestSupport.waitFor(() -> loginArea.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.ta_login_btn).performClick();
        // Both outcomes are expected to end with the activity finishing, so callers can read the
        // result code and the toast without waiting further.
        TestSupport.waitFor(activity::isFinishing);
        return activity;
    }
}
