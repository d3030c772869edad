/*
 * Covers the user-center screens of the UI SDK. These are the center itself with its order list,
 * settings, cache clearing and logout; profile editing; the address list and editor with their
 * region wheels; and the parental-control and personal-recommend settings. Each test starts the UI
 * SDK with a plain blh config and signs a phone number in. Where the center is used, the bought
 * products are recorded as paid orders before it opens, so the order list has content without any
 * payment. Screens are reached by tapping real views and located by their text. Server-side
 * effects are awaited with waitFor because loads and saves finish asynchronously.
 */
package com.garsavik.sdk.a.ucui;

import static com.garsavik.sdk.a.ucui.UcUiTesting.find;
import static com.garsavik.sdk.a.ucui.UcUiTesting.idleFor;
import static com.garsavik.sdk.a.ucui.UcUiTesting.pages;
import static com.garsavik.sdk.a.ucui.UcUiTesting.paidOrder;
import static com.garsavik.sdk.a.ucui.UcUiTesting.start;
import static com.garsavik.sdk.a.ucui.UcUiTesting.started;
import static com.garsavik.sdk.a.ucui.UcUiTesting.tap;
import static com.garsavik.testing.CourseTestSetup.signIn;
import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCenterConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiConfig;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserAddressBean;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserParentalControlDialog;
import com.garsavik.sdk.a.ucui.core.ui.uc.BUserAccountAdSwitchActivity;
import com.garsavik.sdk.a.ucui.core.ui.uc.BUserAddressEditActivity;
import com.garsavik.sdk.a.ucui.core.ui.uc.BUserAddressListActivity;
import com.garsavik.sdk.a.ucui.core.ui.uc.BUserUserCenterActivity;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserSPUtils;
import com.garsavik.testing.CourseTestSetup;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BUserCenterTest {

    /**
     * Set by the logout callback passed to openUCenter; the logout test reads it to confirm the
     * callback ran.
     */
    private boolean loggedOut;

    @Before
    public void setUp() throws Exception {
        start(new BUcUiConfig.Builder("blh").build());
    }

    /** The user center of a user who bought the given products (the test's input: pay never pays here). */
    private BUserUserCenterActivity openUCenter(String phone, String... bought) {
        BUcUser user = signIn(phone);
        // Each product is a JSON description recorded as a paid order for this user before the
        // center opens, so the center's order list shows it.
        for (String product : bought) {
            paidOrder(user, product);
        }
        BUcUiSdk.getManager().openUCenter(new BUcUiCenterConfig.Builder().build(), () -> loggedOut = true);
        return started(BUserUserCenterActivity.class);
    }

    private static TextView text(View root, String text) {
        // Returns the first TextView under root whose text equals the given string. The tests wait
        // for a non-null result, so a text that is not yet shown gives null.
        return find(root, TextView.class, view -> text.contentEquals(view.getText()));
    }

    @Test
    public void userCenterShowsTheUserTheirOrdersAndLogsOut() throws Exception {
        BUserUserCenterActivity center = openUCenter("13900139011",
                "{\"pid\":\"p.video.101\",\"uiType\":\"UI_VIDEO_CATE\",\"subcateid\":101,\"subcatename2\":\"拼图儿歌视频\"}",
                "{\"pid\":\"p.aic.13\",\"uiType\":\"UI_AIC_LESSON\",\"id\":301,\"title\":\"AI拼图课\",\"mediaType\":\"AIC\"}");
        View root = center.getWindow().getDecorView();
        assertNotNull(text(root, "13900139011"));

        // Orders load after the order center opens, hence the wait for the first title before
        // checking the second.
        tap(center.findViewById(R.id.ll_hor_order_center));
        waitFor(() -> text(root, "拼图儿歌视频") != null);
        assertNotNull(text(root, "AI拼图课"));
        // The tap must land on the list row, not on the title inside it, so the loop climbs
        // parents until it reaches the view whose parent is the RecyclerView.
        View item = text(root, "拼图儿歌视频");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        tap(item);
        // The first recorded page is expected to carry contentType VIDEO for the video product's
        // row.
        assertEquals("VIDEO", pages.get(0).get("contentType"));

        tap(center.findViewById(R.id.ll_hor_setting));
        // A file placed in Glide's photo cache directory gives the clear-cache row something to
        // delete.
        File cached = new File(Glide.getPhotoCacheDir(center), "cover.0");
        assertTrue(cached.createNewFile());
        tap(center.findViewById(R.id.hor_rl_setting_cache));
        // The size label is expected to read 0.00KB right after the tap, while the file itself is
        // removed later, hence the wait.
        assertEquals("0.00KB", ((TextView) center.findViewById(R.id.hor_tv_cache_number)).getText().toString());
        waitFor(() -> !cached.exists());

        // Logout must run the callback, clear the stored user and finish the center.
        tap(center.findViewById(R.id.hor_btn_log_out));
        assertTrue(loggedOut);
        assertNull(BUcSdk.getManager().getUserInfo());
        assertTrue(center.isFinishing());
    }

    @Test
    public void editedProfileIsSaved() throws Exception {
        BUserUserCenterActivity center = openUCenter("13900139012");
        ((EditText) center.findViewById(R.id.hor_user_info_nickname)).setText("小熊");
        // The girl button is expected to be saved as babySex 2, checked after the save.
        tap(center.findViewById(R.id.hor_button_girl));
        tap(center.findViewById(R.id.hor_user_info_birthday));
        Dialog picker = ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so updateDate(2020, 4, 1) is May 1 and the label must
        // read 2020-05-01.
        find(picker.getWindow().getDecorView(), DatePicker.class, view -> true).updateDate(2020, 4, 1);
        // The dialog's confirm button is found by its label rather than by an id.
        tap(find(picker.getWindow().getDecorView(), Button.class, view -> "确定".contentEquals(view.getText())));
        assertEquals("2020-05-01", ((TextView) center.findViewById(R.id.hor_user_info_birthday)).getText().toString());

        tap(center.findViewById(R.id.hor_btn_save_user));

        // The save is asynchronous; waiting for the stored nickname makes the sex and header
        // checks run after the save has been stored.
        waitFor(() -> "小熊".equals(BUcSdk.getManager().getUserInfo().getNickName()));
        assertEquals(2, BUcSdk.getManager().getUserInfo().getBabySex());
        assertEquals("小熊", ((TextView) center.findViewById(R.id.tv_hor_user_name)).getText().toString());
    }

    @Test
    public void addressIsAddedWithTheCityPickerEditedAndListed() {
        signIn("13900139013");
        // The list activity is built directly. After sign-in it is expected to show its empty view
        // once the load finishes.
        BUserAddressListActivity list = Robolectric.buildActivity(BUserAddressListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.empty) != null);

        tap(list.findViewById(R.id.address_new_button));
        BUserAddressEditActivity edit = started(BUserAddressEditActivity.class);
        ((EditText) edit.findViewById(R.id.address_name_edit)).setText("王小明");
        ((EditText) edit.findViewById(R.id.address_phone_edit)).setText("13900139013");
        // The region picker opens inside the edit screen's content view, so its wheels and confirm
        // button are searched from android.R.id.content.
        tap(edit.findViewById(R.id.address_address_linear));
        View content = edit.findViewById(android.R.id.content);
        // pick only finds a wheel whose values already contain the name, so province, city and
        // district are chosen in that order.
        pick(content, "广东省");
        pick(content, "珠海市");
        pick(content, "香洲区");
        tap(text(content, "确定"));
        ((EditText) edit.findViewById(R.id.address_details_edit)).setText("科技路1号");
        tap(edit.findViewById(R.id.address_save_button));
        // The list shows province, city, district and street joined without separators. The edit
        // screen must finish after saving.
        waitFor(() -> text(list.getWindow().getDecorView(), "广东省珠海市香洲区科技路1号") != null);
        assertTrue(edit.isFinishing());

        // The row's edit text reopens the editor with the saved region, so only the street changes
        // and the list must show the new one.
        tap(list.findViewById(R.id.address_edit_text));
        edit = started(BUserAddressEditActivity.class);
        assertEquals("广东省珠海市香洲区", ((TextView) edit.findViewById(R.id.address_address_edit)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_details_edit)).setText("科技路2号");
        tap(edit.findViewById(R.id.address_save_button));
        waitFor(() -> text(list.getWindow().getDecorView(), "广东省珠海市香洲区科技路2号") != null);
    }

    @Test
    public void editedAddressKeepsItsRegionWhenLocationIsAllowed() throws Exception {
        signIn("13900139015");
        // With location permissions granted, the editor asks /web/LocInfo. The test checks that
        // this reply does not replace the region of the address being edited.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        BUserAddressBean bean = new Gson().fromJson("{\"id\":7,\"consignee\":\"王小明\",\"phone\":\"13900139015\","
                + "\"province\":\"广东省\",\"city\":\"珠海市\",\"district\":\"香洲区\",\"address\":\"科技路1号\"}", BUserAddressBean.class);
        // Counts taken before the editor opens let the waits below notice only the requests this
        // test causes.
        int located = server().requests("/web/LocInfo").size();
        int updates = server().requests("/web/user/updateUserAddress").size();
        BUserAddressEditActivity edit = Robolectric.buildActivity(BUserAddressEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BUserAddressEditActivity.class).putExtra("bean", bean)).setup().get();
        // the location reply comes in while the user edits
        waitFor(() -> server().requests("/web/LocInfo").size() > located);
        // The sleep gives the location reply time to arrive, and idleFor(0) then runs what was
        // posted to the main looper, so the save below follows the location update.
        Thread.sleep(300);
        idleFor(0);

        tap(edit.findViewById(R.id.address_save_button));

        waitFor(() -> server().requests("/web/user/updateUserAddress").size() > updates);
        // The request at index updates is the first one made by this save.
        String sent = server().requests("/web/user/updateUserAddress").get(updates).text();
        // The sent body must still carry the bean's province and city.
        assertTrue(sent, sent.contains("\"province\":\"广东省\"") && sent.contains("\"city\":\"珠海市\""));
    }

    /** Turns the picker wheel that lists name to it. */
    private static void pick(View content, String name) {
        // Matches the first NumberPicker whose displayed values include the name.
        NumberPicker wheel = find(content, NumberPicker.class,
                view -> view.getDisplayedValues() != null && Arrays.asList(view.getDisplayedValues()).contains(name));
        int old = wheel.getValue();
        // setValue does not notify the listener, so the change is delivered by hand with the old
        // and new index, as a user's scroll would.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(name));
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
    }

    @Test
    public void settingsReachParentalControlAndPersonalRecommend() {
        // the rows the Application turns on
        CourseTestSetup.init();
        BUserUserCenterActivity center = openUCenter("13900139014");
        tap(center.findViewById(R.id.ll_hor_setting));
        View parental = center.findViewById(R.id.hor_rl_setting_parental);
        // isShown needs the row and all its parents visible, so this checks that the settings
        // panel is open with the row turned on.
        assertTrue(parental.isShown());
        tap(parental);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The 30-minute choice is stored as index 2, and the center's label must show
        // timeTextList[2].
        tap(dialog.findViewById(R.id.tv_time_30));
        tap(dialog.findViewById(R.id.btn_save));

        assertFalse(dialog.isShowing());
        assertEquals(2, BUserSPUtils.getInstance().getInt(BUserConstant.SP_LIMITATION_TIME, 0));
        assertEquals(BUserParentalControlDialog.timeTextList[2], ((TextView) center.findViewById(R.id.tv_parental_control)).getText().toString());

        // The privacy row opens a dialog whose personal_recommend entry is expected to launch the
        // ad-switch screen.
        tap(center.findViewById(R.id.hor_rl_setting_privacy));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.personal_recommend));
        started(BUserAccountAdSwitchActivity.class);
    }
}
