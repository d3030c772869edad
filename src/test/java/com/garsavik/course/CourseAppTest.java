/*
 * Runs the whole app under Robolectric through AppHost, which starts, stacks and closes activities
 * as Android would. The app talks to the local server whose address TestSupport.server() sets
 * before the first Application starts. Every test begins and ends with a new process. It then
 * either launches the splash as the launcher does, or uses home() to fake an earlier agreed start
 * and open CourseCollectionActivity directly. Tests tap views or dialogs and use runUntil to let
 * the looper and network threads advance until the expected activity, intent or dialog appears.
 * Tests that reroute a server path put the previous route back in finally, so later tests get the
 * usual answers.
 */
package com.garsavik.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.course.router.CourseRouterUtils;
import com.garsavik.jigsawpuzzle.a.main.SplashActivity;
import com.garsavik.sdk.a.agreement.AgreementManager;
import com.garsavik.sdk.a.agreement.dialog.AgreementDialog;
import com.garsavik.sdk.a.agreement.dialog.AgreementExitDialog;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.ui.BCourseUnionActivity;
import com.garsavik.sdk.a.course.core.ui.dialog.BCourseExitDialog;
import com.garsavik.sdk.a.course.core.ui.web.BCourseWebUniversalActivity;
import com.garsavik.sdk.a.ucui.core.ui.login.BUserLoginActivity;
import com.garsavik.sdk.a.ucui.core.ui.uc.BUserUserCenterActivity;
import com.garsavik.sdk.a.ucui.core.ui.web.view.BUserAppLandscapeCashierActivity;
import com.garsavik.server.LocalServer;
import com.garsavik.testing.CourseTestSetup;
import com.garsavik.testing.TestSupport;
import com.umeng.umverify.UMVerifyLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The app as a whole, started as Android would: the Application from the manifest pointed at the
 * local server (app.server), the splash from the launcher, then the user's taps.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseAppTest {

    /**
     * The Application Robolectric built from the manifest for this test. secondStart runs its
     * onCreate again.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test method, so each test gets its own host, and the
     * activity stack and list of started intents never carry over.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void pointAtServer() {
        // sets app.server before the first test's Application starts
        TestSupport.server();
    }

    /** A new process before each test, and none left over for later tests. */
    @Before
    @After
    public void newProcess() {
        CourseTestSetup.newProcess();
    }

    @Test
    public void firstStartShowsAgreementAndAgreeingReachesHome() {
        host.start(launcher());
        // Start only follows the activities and runs no looper time, yet on a first start the
        // agreement dialog is already the latest dialog.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AgreementDialog);

        agreement.findViewById(com.garsavik.sdk.a.agreement.R.id.home_agree_btn).performClick();
        // Agreeing leads on to the one-key sign-in page, which has to be skipped before the home
        // opens.
        skipLogin();
        CourseCollectionActivity home = homeLoaded();
        View background = home.findViewById(R.id.iv_main_bg);
        assertEquals(0xff7ec8f0, ((ColorDrawable) background.getBackground()).getColor());
    }

    @Test
    public void secondStartSkipsAgreement() {
        // The agreement and a previous launch are recorded before the splash runs, so no agreement
        // dialog is expected.
        secondStart();
        host.start(launcher());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        skipLogin();
        homeLoaded();
    }

    @Test
    public void channelThatMustHaveAUserKeepsTheSplashWithoutOne() {
        // Switches to the "xiaodu" channel before agreeing, so the splash runs with that channel's
        // setup.
        CourseTestSetup.init("xiaodu");
        AgreementManager.getInstance().getAgreementService().agreeSuccess(app);
        host.start(launcher());
        // The splash is paused, stopped and resumed, then left to run for three seconds. Without a
        // user, the home must never have been started and the retry view must be on screen.
        host.leaveAndReturnToFront();
        host.run(Duration.ofSeconds(3));
        assertNull(host.started(CourseCollectionActivity.class));
        assertNotNull(host.front().findViewById(R.id.retry));
    }

    @Test
    public void decliningOpensExitDialog() {
        host.start(launcher());
        ShadowDialog.getLatestDialog().findViewById(com.garsavik.sdk.a.agreement.R.id.home_disagree_btn).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof AgreementExitDialog && exit.isShowing());
    }

    @Test
    public void cardOpensCourseUnion() {
        RecyclerView cards = home().findViewById(R.id.rv_collection);
        // Cards are bound after their data arrives, so the test waits for the view holder at
        // position 1, the second card, before tapping its cover.
        host.runUntil(() -> cards.findViewHolderForAdapterPosition(1) != null);
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_cover).performClick();
        host.runUntil(() -> host.started(BCourseUnionActivity.class) != null);
        Intent union = host.started(BCourseUnionActivity.class);
        assertEquals("course_page1", union.getStringExtra("tabSlot"));
        assertEquals("aic_english", union.getStringExtra("selectedSubtab"));
    }

    @Test
    public void userCenterAsksGuestToLogInAndOpensForUser() {
        CourseCollectionActivity home = home();
        home.findViewById(R.id.iv_user_center).performClick();
        // A guest who taps the user center is sent to login, and the user center itself must not
        // start.
        host.runUntil(() -> host.started(BUserLoginActivity.class) != null);
        assertNull(host.started(BUserUserCenterActivity.class));
        // the one-key page: the guest ticks the privacy box and logs in
        host.runUntil(() -> host.front() instanceof UMVerifyLoginActivity);
        View page = host.front().getWindow().getDecorView();
        CourseTestSetup.tap(page, "同意服务条款");
        CourseTestSetup.tap(page, "立即登录");
        // Waits for both the logged-in state and the login pages to close back to the same home
        // instance.
        host.runUntil(() -> BCourseUserUtils.getInstance().isLogin() && host.front() == home);

        // Once logged in, the same button opens the user center.
        home.findViewById(R.id.iv_user_center).performClick();
        host.runUntil(() -> host.front() instanceof BUserUserCenterActivity);
    }

    @Test
    public void payButtonOpensCashier() {
        home().findViewById(R.id.iv_operative_4).performClick();
        host.runUntil(() -> host.front() instanceof BUserAppLandscapeCashierActivity);
    }

    @Test
    public void deepLinksReachTheirScreens() {
        CourseCollectionActivity home = home();
        // Each deep link goes through the router with the home as context and is checked by the
        // intent it starts. The browser link and the redeem link both start
        // BCourseWebUniversalActivity, and started() returns the latest one.
        CourseRouterUtils.navigation(Uri.parse("blhxk://go/view/login"), home);
        host.runUntil(() -> host.started(BUserLoginActivity.class) != null);
        // The target url is encoded so that its own slashes and query survive as a single
        // parameter.
        CourseRouterUtils.navigation(Uri.parse("blhxk://go/blh/browser?url=" + Uri.encode(TestSupport.server().url() + "/page")), home);
        host.runUntil(() -> host.started(BCourseWebUniversalActivity.class) != null);
        assertEquals(TestSupport.server().url() + "/page",
                host.started(BCourseWebUniversalActivity.class).getStringExtra("lq_browser_url"));
        CourseRouterUtils.navigation(Uri.parse("blhxk://go/user/redeemcode"), home);
        // Compares the latest web activity's url, because the browser link before it started the
        // same activity type.
        host.runUntil(() -> BCourseApiConstant.EXCHANGE_URL.equals(
                host.started(BCourseWebUniversalActivity.class).getStringExtra("lq_browser_url")));
        // The exchange url is built on the local server's address.
        assertTrue(BCourseApiConstant.EXCHANGE_URL.startsWith(TestSupport.server().url()));
        CourseRouterUtils.navigation(Uri.parse("blhxk://go/blh/cashier?pid=p1"), home);
        host.runUntil(() -> host.started(BUserAppLandscapeCashierActivity.class) != null);
    }

    @Test
    public void homeRebuiltWhileItsSplashAdShowsOpensAgain() {
        CourseCollectionActivity home = home();
        // Recreates the home while a fragment tagged "TAG" is in its fragment manager. homeLoaded
        // then requires the rebuilt home to show its three cards again.
        host.runUntil(() -> home.getSupportFragmentManager().findFragmentByTag("TAG") != null);
        host.recreateFront();
        homeLoaded();
    }

    @Test
    public void backOnHomeOpensExitDialog() {
        // onKeyDown is called directly with a back key-down event rather than through the window.
        home().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BCourseExitDialog);
    }

    @Test
    public void newerVersionBringsUpdateDialog() throws Exception {
        LocalServer server = TestSupport.server();
        String path = "/api/update/checkUpdate";
        String data;
        // Reads the usual update answer from the test resources first, so the finally block can
        // restore it.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("data" + path + ".json")) {
            data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Answers with show 1, forceUpdate 0 and version 9.9.9, which the test expects to be
        // treated as newer than the app.
        server.route(path, exchange -> LocalServer.envelope(0, "", "{\"show\":1,\"forceUpdate\":0,\"title\":\"新版本\","
                + "\"desc\":\"更好玩\",\"currentVersion\":\"9.9.9\",\"sourceUrl\":\"" + server.url() + "/app.apk\"}"));
        try {
            home();
            // The latest dialog may be a different one, so the wait also requires the update title
            // view inside it.
            host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(com.garsavik.sdk.a.appupdate.R.id.bupdate_title) != null);
            TextView title = ShadowDialog.getLatestDialog().findViewById(com.garsavik.sdk.a.appupdate.R.id.bupdate_title);
            assertEquals("新版本", title.getText().toString());
        } finally {
            server.route(path, exchange -> data);
        }
    }

    @Test
    public void homeWithoutCardsCanBeReturnedTo() throws Exception {
        LocalServer server = TestSupport.server();
        String path = "/api/v1/featureV3/xk_puzzle_home_cards.json";
        // Counts earlier requests for this path, so the wait below passes only on a new one.
        int asked = server.requests(path).size();
        // route returns the previous route, which is kept for the finally block. The card list
        // served here is empty.
        LocalServer.Route cards = server.route(path, exchange -> LocalServer.envelope(0, "", "{\"version\":1,\"more_items\":[]}"));
        try {
            secondStart();
            host.start(new Intent(app, CourseCollectionActivity.class));
            CourseCollectionActivity home = host.find(CourseCollectionActivity.class);
            host.runUntil(() -> server.requests(path).size() > asked);
            // Half a second more lets the empty answer be handled before the tap.
            host.run(Duration.ofMillis(500));
            home.findViewById(R.id.iv_operative_4).performClick();
            host.runUntil(() -> host.front() instanceof BUserAppLandscapeCashierActivity);
            // Finishing the cashier must bring the same home instance back to the front, even
            // though it has no cards.
            host.front().finish();
            host.runUntil(() -> host.front() == home);
        } finally {
            server.route(path, cards);
        }
    }

    @Test
    public void animatedCardWithoutSchemeShowsPlaceholder() throws Exception {
        LocalServer server = TestSupport.server();
        String path = "/api/v1/featureV3/xk_puzzle_home_cards.json";
        String data = homeCards(server);
        // Serves the usual card data with the first cover image replaced by a scheme-less .svga
        // address.
        LocalServer.Route served = server.route(path, exchange -> data.replace(server.url() + "/img/puzzle_all.png", "//cdn.example/puzzle_all.svga"));
        try {
            RecyclerView cards = home().findViewById(R.id.rv_collection);
            host.runUntil(() -> cards.findViewHolderForAdapterPosition(0) != null);
            ImageView cover = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_svga_cover);
            // The cover view must be shown and must hold a drawable, not be left empty.
            assertEquals(View.VISIBLE, cover.getVisibility());
            assertNotNull(cover.getDrawable());
        } finally {
            server.route(path, served);
        }
    }

    /** The home's card data as the server answers it. */
    private String homeCards(LocalServer server) throws Exception {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("data/api/v1/featureV3/xk_puzzle_home_cards.json")) {
            // The stored data has ${server} placeholders, which are replaced with the local
            // server's url.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${server}", server.url());
        }
    }

    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
    }

    /** The guest skips the sign-in the start offers (the one-key page). */
    private void skipLogin() {
        host.runUntil(() -> host.front() instanceof UMVerifyLoginActivity);
        // Taps the skip text on the one-key page.
        CourseTestSetup.tap(host.front().getWindow().getDecorView(), "跳过");
    }

    /** The app was started and agreed to before; this is a new process start. */
    private void secondStart() {
        // Marks the agreement as accepted and the app as launched before, then reruns the
        // Application's onCreate so the app starts as a new process would with that saved state.
        AgreementManager.getInstance().getAgreementService().agreeSuccess(app);
        BAppInfo.onAppLaunched(app);
        app.onCreate();
    }

    /** The home screen of a second start, with its cards loaded. */
    private CourseCollectionActivity home() {
        secondStart();
        // Starts the home directly, without the splash.
        host.start(new Intent(app, CourseCollectionActivity.class));
        return homeLoaded();
    }

    private CourseCollectionActivity homeLoaded() {
        host.runUntil(() -> {
            CourseCollectionActivity home = host.find(CourseCollectionActivity.class);
            if (home == null) {
                return false;
            }
            RecyclerView cards = home.findViewById(R.id.rv_collection);
            // The home counts as loaded only with exactly three items, so a home served a
            // different card list never passes this wait.
            return cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3;
        });
        // Looks the home up again, since the stack may have changed while waiting.
        return host.find(CourseCollectionActivity.class);
    }
}
