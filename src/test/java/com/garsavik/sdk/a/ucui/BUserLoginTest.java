/*
 * Tests the login flows that the UI SDK opens through openLogin. These are SMS code login, WeChat
 * with phone binding, QR login by scan, a scan answered after the screen closed, and two
 * channel-specific logins. The openLogin helpers clear any stored user, pass source 1 and request
 * id r1, and return a listener whose user and ext fields are filled on success; the tests wait on
 * that user. Robolectric does not start launched activities, so each step builds the next screen
 * from the intent the previous one started and returns results by hand with receiveResult.
 */
package com.garsavik.sdk.a.ucui;

import static com.garsavik.sdk.a.ucui.UcUiTesting.idleFor;
import static com.garsavik.sdk.a.ucui.UcUiTesting.start;
import static com.garsavik.sdk.a.ucui.UcUiTesting.started;
import static com.garsavik.sdk.a.ucui.UcUiTesting.tap;
import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.dortevio.entity.NoahUserInfo;
import com.dortevio.ta_yxp_ac_sdk.mvp.TALoginActivity;
import com.dralatro.personalsettingauth.data.UserInfoResult;
import com.garsavik.course.BuildConfig;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.manager.blh.third.wxapi.WXEntryActivity;
import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.core.ui.login.BUserBindPhoneActivity;
import com.garsavik.sdk.a.ucui.core.ui.login.BUserDslLoginActivity;
import com.garsavik.sdk.a.ucui.core.ui.login.BUserLoginActivity;
import com.garsavik.server.UcRoutes;
import com.garsavik.testing.CourseTestSetup;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class BUserLoginTest {

    /**
     * Starts the UI SDK with the given config and then opens login. The no-argument form uses
     * whatever was initialised last, which the channel test relies on after CourseTestSetup.init.
     */
    private static UcUiTesting.Login openLogin(BUcUiConfig config) {
        start(config);
        return openLogin();
    }

    private static UcUiTesting.Login openLogin() {
        // Clearing the stored user first means no user is signed in when the login screen opens.
        BUcSdk.getManager().clearUserInfo();
        UcUiTesting.Login listener = new UcUiTesting.Login();
        BUcUiSdk.getManager().openLogin(new BUcUiLoginConfig.Builder().source(1).requestId("r1").build(), listener);
        return listener;
    }

    private static BUcUiConfig.Builder config() {
        return new BUcUiConfig.Builder("blh");
    }

    @Test
    public void smsLoginHandsTheUserToTheListener() throws Exception {
        UcUiTesting.Login listener = openLogin(config().build());
        BUserLoginActivity login = started(BUserLoginActivity.class);
        ((EditText) login.findViewById(R.id.hor_phone_number)).setText("13900139001");
        ((CheckBox) login.findViewById(R.id.hor_user_agree)).setChecked(true);
        // Asking for a code makes the test server issue one; UcRoutes.lastCode returns the code
        // for that number, so the test types what a user would receive.
        tap(login.findViewById(R.id.hor_phone_code_text));
        waitFor(() -> UcRoutes.lastCode("13900139001") != null);
        ((EditText) login.findViewById(R.id.hor_phone_code)).setText(UcRoutes.lastCode("13900139001"));

        tap(login.findViewById(R.id.hor_btn_login));

        // The listener also gets back, in ext, the request id given to openLogin.
        waitFor(() -> listener.user != null);
        assertEquals("13900139001", listener.user.getPhone());
        assertEquals("r1", listener.ext.get("requestId"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatUserWithoutPhoneBindsOneAndIsLoggedIn() throws Exception {
        UcUiTesting.Login listener = openLogin(config().showThirdAuth(true, false, false, false).build());
        // WeChat is installed after openLogin but before the login screen is built from the
        // started intent.
        CourseTestSetup.installWeChat();
        BUserLoginActivity login = started(BUserLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.hor_user_agree)).setChecked(true);
        tap(login.findViewById(R.id.iv_login_wx));
        // WeChat authorises and answers through the app's wxapi screen; the server asks for a phone.
        Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(login.getApplication()).getNextStartedActivity()).setup();
        // The bind screen is started for a result only after the server answers, so the test waits
        // for it instead of reading it at once.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bind = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(BUserLoginActivity.REQUEST_CODE, bind.requestCode);

        BUserBindPhoneActivity bindPhone = Robolectric.buildActivity(BUserBindPhoneActivity.class, bind.intent).setup().get();
        ((EditText) bindPhone.findViewById(R.id.et_phone_number)).setText("13900139002");
        tap(bindPhone.findViewById(R.id.timer_get_code));
        waitFor(() -> UcRoutes.lastCode("13900139002") != null);
        ((EditText) bindPhone.findViewById(R.id.et_phone_code)).setText(UcRoutes.lastCode("13900139002"));
        tap(bindPhone.findViewById(R.id.bind_btn));
        waitFor(bindPhone::isFinishing);
        // The bind screen's result code and intent are handed back to the login screen, which is
        // expected to finish the login with the bound phone.
        shadowOf(login).receiveResult(bind.intent, shadowOf(bindPhone).getResultCode(), shadowOf(bindPhone).getResultIntent());

        waitFor(() -> listener.user != null);
        assertEquals("13900139002", listener.user.getPhone());
    }

    @Test
    public void qrLoginWaitsUntilTheCodeIsScanned() throws Exception {
        // WeChat is not installed: the QR panel stands in for its button
        UcUiTesting.Login listener = openLogin(config().showThirdAuth(true, true, false, false).build());
        BUserLoginActivity login = started(BUserLoginActivity.class);
        ImageView qr = login.findViewById(R.id.hor_wx_qr);
        // The QR image and the first topic/query poll show that the screen is waiting. After
        // idleFor(2000), no user may appear before a scan.
        waitFor(() -> qr.getDrawable() != null && !server().requests("/web/user/interop/topic/query").isEmpty());
        idleFor(2000);
        assertNull(listener.user);

        // The phone reads the code and opens its link.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the form RGBLuminanceSource
        // takes, so ZXing can decode the link the code holds.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // Opening the link plays the phone's scan. A 200 means the server accepted it, and a later
        // poll is expected to return the user.
        HttpURLConnection scan = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, scan.getResponseCode());
        idleFor(2000);

        waitFor(() -> listener.user != null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void qrScanAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        UcUiTesting.Login listener = openLogin(config().showThirdAuth(true, true, false, false).build());
        // Keeping the ActivityController lets the test take the screen through pause, stop and
        // destroy later.
        ActivityController<BUserLoginActivity> login = Robolectric.buildActivity(BUserLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        String query = "/web/user/interop/topic/query";
        waitFor(() -> !server().requests(query).isEmpty());
        // The topic id is read from the first poll's body and scanned directly, with no need to
        // decode the image.
        String topicId = new JSONObject(server().requests(query).get(0).text()).getString("topicId");
        HttpURLConnection scan = (HttpURLConnection) new URL(server().url() + "/web/user/interop/topic/scan?topicId=" + topicId).openConnection();
        assertEquals(200, scan.getResponseCode());

        // The next poll is under way when the screen closes.
        int polls = server().requests(query).size();
        // After idling, the screen is destroyed, and the test then waits until the next poll
        // reaches the server, so its reply arrives after destruction.
        idleFor(2000);
        login.pause().stop().destroy();
        waitFor(() -> server().requests(query).size() > polls);
        // Fifty rounds of idleFor(10) plus a 10 ms sleep give about half a second for the late
        // reply to be delivered; the listener must still have no user.
        for (int i = 0; i < 50; i++) {
            idleFor(10);
            Thread.sleep(10);
        }
        assertNull(listener.user);
    }

    @Test
    public void yxpAndDslOnTheirChannelsLogTheUserIn() throws Exception {
        // On the youxuepai channel, the login screen is expected to offer the TA login behind
        // iv_login_other.
        CourseTestSetup.init("youxuepai");
        UcUiTesting.Login yxp = openLogin();
        BUserLoginActivity login = started(BUserLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.hor_user_agree)).setChecked(true);
        tap(login.findViewById(R.id.iv_login_other));
        ShadowActivity.IntentForResult ta = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(TALoginActivity.class.getName(), ta.intent.getComponent().getClassName());
        assertEquals(BuildConfig.YXP_APP_ID, ta.intent.getStringExtra("appId"));
        // The result carries a NoahUserInfo under userInfo with a third id and a phone; RESULT_OK
        // hands it to the login screen as the TA screen would.
        NoahUserInfo info = new NoahUserInfo(1, "小优", null);
        info.setThirdId("yxp-7");
        info.setPhone("13900139003");
        shadowOf(login).receiveResult(ta.intent, Activity.RESULT_OK, new Intent().putExtra("userInfo", info));
        waitFor(() -> yxp.user != null);

        // The DSL screen opens by itself; the user agrees to hand on a profile with a phone.
        CourseTestSetup.init("dsl");
        UcUiTesting.Login dsl = openLogin();
        login = started(BUserLoginActivity.class);
        // On the dsl channel, the login screen starts the DSL activity for a result without a tap.
        ShadowActivity.IntentForResult auth = shadowOf(login).getNextStartedActivityForResult();
        BUserDslLoginActivity dslLogin = Robolectric.buildActivity(BUserDslLoginActivity.class, auth.intent).setup().get();
        UserInfoResult profile = new UserInfoResult();
        profile.setUid("dsl-7");
        profile.setRealname("小读");
        profile.setMobile("13900139004");
        // Calling onGetUserInfoSuccessed directly plays the authorised profile arriving. The DSL
        // screen then sets its result, which is passed back to the login screen.
        dslLogin.onGetUserInfoSuccessed(profile, true);
        shadowOf(login).receiveResult(auth.intent, shadowOf(dslLogin).getResultCode(), shadowOf(dslLogin).getResultIntent());
        waitFor(() -> dsl.user != null);
        // A finished DSL login must also close the login screen.
        assertTrue(login.isFinishing());
    }
}
