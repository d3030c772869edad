package com.dralatro.personalsettingauth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.dralatro.personalsettingauth.data.UserInfoResult;
import com.garsavik.jigsawpuzzle.a.R;
import com.garsavik.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAuthFragmentTest {

    /** An app's auth form: the SDK's layout, no loading views. */
    public static class Form extends BaseAuthFragment {
        UserInfoResult agreed;

        @Override
        protected void onGetUserInfoSuccessed(UserInfoResult pUserInfo, boolean isChecked) {
            agreed = pUserInfo;
        }

        @Override
        protected void onGetUserInfoDataError(int dataErrCode, String dataErrDesc) {
        }

        @Override
        protected void onGetUserInfoNetFailed(int net_err_code, String errStr) {
        }

        @Override
        protected void onGetUserInfoTokenInvalid() {
        }

        @Override
        protected void onGetUserInfoUserNull() {
        }

        @Override
        protected void onAppAuthInfoEmpty() {
        }

        @Override
        protected int getAuthAgreeBtnResId() {
            return R.id.rb_auth_agree;
        }

        @Override
        protected int getFrameLayoutContentViewResId() {
            return R.layout.rb_auth_form;
        }

        @Override
        protected int getAuthAppIconImageViewResId() {
            return R.id.rb_auth_icon;
        }

        @Override
        protected int getAuthAppNameTextViewResId() {
            return R.id.rb_auth_name;
        }

        @Override
        protected int getAuthBaseInfoCheck() {
            return R.id.rb_auth_base;
        }

        @Override
        protected int getAuthMobileInfoCheck() {
            return R.id.rb_auth_mobile;
        }

        @Override
        protected ViewGroup getLoadingViewGroup() {
            return new FrameLayout(mContext);
        }

        @Override
        protected int getLoadingRoot() {
            return View.NO_ID;
        }

        @Override
        protected int getLoadingViewReloadBtn() {
            return View.NO_ID;
        }

        @Override
        protected int getLoadingViewReloadRoot() {
            return View.NO_ID;
        }
    }

    @Test
    public void showsTheUserAndHandsItOnWhenAgreed() {
        g.HOST = TestSupport.server().url();
        Activity activity = Robolectric.setupActivity(Activity.class);
        RBPersonalSettingAuthSDK.initRBAuthConfig(activity, "dsl-app", "dsl-secret");
        activity.getSharedPreferences("rb_personal_center", 0).edit().putInt("userId", 30001)
                .putString("token", "token-30001").putString("mobile", "13912345678").commit();
        Form form = new Form();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();

        CheckBox mobile = activity.findViewById(R.id.rb_auth_mobile);
        TestSupport.waitFor(() -> mobile.getText().toString().contains("****"));
        assertEquals("获取你的手机号码：139****5678", mobile.getText().toString());

        mobile.setChecked(true);
        activity.findViewById(R.id.rb_auth_agree).performClick();
        assertEquals("30001", form.agreed.getUid());
        assertEquals("小明", form.agreed.getRealname());
        assertEquals("13912345678", form.agreed.getMobile());
    }
}
