// Stand-in for the DSL sign-in SDK's standard auth screen: the caller's layout with the SDK's
// auth form (a BaseAuthFragment on the layout rb_auth_form) over it; the form's outcomes reach the
// callbacks below. The personal-center login screens are the vendor's: their callbacks never come.
package com.dralatro.personalsettingauth;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dralatro.personalsettingauth.data.UserInfoResult;

public abstract class RBStandardAuthActivity extends Activity {

    protected abstract int getContentViewResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResId());
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new Form()).commit();
        }
    }

    protected void onGetUserInfoSuccessed(UserInfoResult result, boolean tokenUseable) {
    }

    protected void onPersonalSettingNotAuthVersionCallBack() {
    }

    protected void onPersonalSettingNotLoginCallBack() {
    }

    protected void onGetUserInfoNetFailed(int errorCode, String errorMsg) {
    }

    protected void onGetUserInfoTokenInvalid() {
    }

    protected void onGetUserInfoUserNull() {
    }

    protected void onGetUserInfoDataError(int errorCode, String errorMsg) {
    }

    protected void onUserLoginInfoEmpty() {
    }

    protected void onUserLoginNetFailed(int errorCode, String errorMsg) {
    }

    protected void onUserLoginDataError(int errorCode, String errorMsg) {
    }

    protected void onAppAuthInfoEmpty() {
    }

    /** The auth form; its views are found by name in the app's resources. */
    public static class Form extends BaseAuthFragment {
        private static final int LOADING = 1;
        private static final int RELOAD = 2;

        private RBStandardAuthActivity host() {
            return (RBStandardAuthActivity) getActivity();
        }

        private int res(String name, String type) {
            return getRes().getIdentifier(name, type, mContext.getPackageName());
        }

        @Override
        protected void onGetUserInfoSuccessed(UserInfoResult pUserInfo, boolean isChecked) {
            host().onGetUserInfoSuccessed(pUserInfo, isChecked);
        }

        @Override
        protected void onGetUserInfoDataError(int dataErrCode, String dataErrDesc) {
            host().onGetUserInfoDataError(dataErrCode, dataErrDesc);
        }

        @Override
        protected void onGetUserInfoNetFailed(int net_err_code, String errStr) {
            host().onGetUserInfoNetFailed(net_err_code, errStr);
        }

        @Override
        protected void onGetUserInfoTokenInvalid() {
            host().onGetUserInfoTokenInvalid();
        }

        @Override
        protected void onGetUserInfoUserNull() {
            host().onGetUserInfoUserNull();
        }

        @Override
        protected void onAppAuthInfoEmpty() {
            host().onAppAuthInfoEmpty();
        }

        @Override
        protected int getFrameLayoutContentViewResId() {
            return res("rb_auth_form", "layout");
        }

        @Override
        protected int getAuthAgreeBtnResId() {
            return res("rb_auth_agree", "id");
        }

        @Override
        protected int getAuthAppIconImageViewResId() {
            return res("rb_auth_icon", "id");
        }

        @Override
        protected int getAuthAppNameTextViewResId() {
            return res("rb_auth_name", "id");
        }

        @Override
        protected int getAuthBaseInfoCheck() {
            return res("rb_auth_base", "id");
        }

        @Override
        protected int getAuthMobileInfoCheck() {
            return res("rb_auth_mobile", "id");
        }

        @Override
        protected ViewGroup getLoadingViewGroup() {
            FrameLayout group = new FrameLayout(mContext);
            group.setBackgroundColor(0xFFFFFFFF);
            ProgressBar progress = new ProgressBar(mContext);
            progress.setId(LOADING);
            group.addView(progress, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            Button reload = new Button(mContext);
            reload.setId(RELOAD);
            reload.setText("加载失败，点击重试");
            group.addView(reload, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            return group;
        }

        @Override
        protected int getLoadingRoot() {
            return LOADING;
        }

        @Override
        protected int getLoadingViewReloadBtn() {
            return RELOAD;
        }

        @Override
        protected int getLoadingViewReloadRoot() {
            return RELOAD;
        }
    }
}
