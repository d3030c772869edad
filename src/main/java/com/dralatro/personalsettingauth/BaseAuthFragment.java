/*
 * Builds the authorization screen for a user who is already logged in, then shows a loading
 * overlay while it fetches the user's profile. onAttach and onCreate capture the context, local
 * user store, network helper, preferences and a timeout handler. onCreateView binds the views, and
 * onActivityCreated adds the overlay and starts the request. onGetUserInfoResponse keeps the
 * parsed profile and mobile in mLastUserInfo and mLastUserMobile. The agree button later hands
 * that profile to the subclass, with the mobile included only if its checkbox is ticked.
 */
package com.dralatro.personalsettingauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rbauth.n.l;
import com.dralatro.personalsettingauth.data.UserInfoResult;

import org.json.JSONObject;

/**
 * Subclasses supply the layout and view ids and receive each outcome through the abstract
 * callbacks, while this base class drives the lifecycle, the loading and failure overlay and the
 * request.
 */
public abstract class BaseAuthFragment extends c {

    protected Activity mActivity;
    protected Context mContext;

    protected TextView mAgreeBtn;
    protected ImageView mAppIconImageView;
    protected TextView mAppNameTextView;

    /**
     * Set only by a successful response; until then the agree button passes null to
     * onGetUserInfoSuccessed.
     */
    private UserInfoResult mLastUserInfo;
    private String mLastUserMobile;
    protected View mCheckBaseInfo;
    protected View mCheckMobileInfo;
    protected View mLoadingRoot;
    protected View mLoadingReloadRoot;
    protected ViewGroup mLoadingGroup;
    protected View mLoadingReloadBtn;

    /**
     * Starts at 0, so the first click is always accepted.
     */
    private long lastClickTime;
    private a authListener; //授权监听
    private com.rbauth.c.a mUserDbSearch;
    private UserInfoResult mUserInfoResult;

    /**
     * The handler posts this after starting a request and treats its arrival as a timeout.
     */
    private static final int MSG_REQUEST_INFO_TIME_OUT = 256; //request time out
    /**
     * Kept so that the timeout and releaseResource can cancel a request that is still running.
     */
    com.rbauth.n.b getInfoCall;
    Handler mHandler;
    int userId;
    String userToken;
    g mNetwork;
    private SharedPreferences sharedPreferences;

    //获取本地数据库的用户信息
    private com.rbauth.d.b getUserInfoFromLocalDB() {
        return mUserDbSearch.a();
    }

    //请求用户详细信息
    private boolean getUserInfoFromNetwork(boolean isChecked) {
        mUserDbSearch = com.rbauth.c.a.a(mContext);
        com.rbauth.d.b userInfo = null;
        String userExtra = null;
        if (null != mUserDbSearch && null != (userInfo = mUserDbSearch.a())) {
            userId = userInfo.a;
            userToken = userInfo.f;
            userExtra = userInfo.a();
        } else {
            userId = 0;
            userToken = "";
        }

        // The same test as isUserLogin: a zero id or empty token counts as no user, so the overlay
        // is hidden and the request is skipped.
        if (0 == userId || TextUtils.isEmpty(userToken)) {
            hideStatus();
            onGetUserInfoUserNull();
            return false;
        }

        if (e.a(mContext)) {
            String appId = e.z;
            String appSecret = e.A;

            // Removing first keeps only one pending timeout when a reload starts a second request;
            // the reply must arrive within 15000 ms.
            mHandler.removeMessages(MSG_REQUEST_INFO_TIME_OUT);
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_INFO_TIME_OUT, 15000);
            getInfoCall = mNetwork.a(userId, userToken,
                    new UserInfoCallback(this, userExtra, appId, appSecret, isChecked));
            return true;
        } else {
            showFail();
            com.rbauth.a.d.a(getActivity(), "", 0);
            return false;
        }
    }

    //提取转化数据
    private UserInfoResult getUserInfoResultFromUserInfo(f pUserInfo, boolean isChecked) {
        UserInfoResult userInfo = new UserInfoResult();
        if (null == pUserInfo) {
            return userInfo;
        }

        try {
            userInfo.setUid(pUserInfo.h());
            userInfo.setRealname(pUserInfo.g());
            userInfo.setGender(pUserInfo.e());
            userInfo.setAvatar(pUserInfo.a());//head

            // The mobile is copied only when isChecked, but the agree button resets it from the
            // checkbox anyway.
            if (isChecked) {
                userInfo.setMobile(pUserInfo.f());
            }

            {
                //age
                String year = pUserInfo.d();
                String month = pUserInfo.c();
                String day = pUserInfo.b();

                // All three parts must be non-empty and are joined with no separator, so "1990",
                // "05" and "12" are passed on as "19900512".
                if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                    //# 根据用户生日计算年龄
                    int age = com.rbauth.a.a.a(year + "" + month + "" + day);
                    userInfo.setAge(age);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return userInfo;
    }

    //检查token过期
    private boolean isTokenInvalid(JSONObject rawJSONObject) {
        if (rawJSONObject != null) {
            int errNo = rawJSONObject.optInt("errno", 0);
            if (errNo == 7009 || errNo == 7012 || errNo == 7200) {  //无效的token
                //token过期
                return true;
            }
        }
        return false;
    }

    //判断用户是否已登录
    private boolean isUserLogin() {
        mUserDbSearch = com.rbauth.c.a.a(mContext);
        com.rbauth.d.b userInfo = null;
        if (null != mUserDbSearch) {
            userInfo = mUserDbSearch.a();
        }
        if (null == userInfo || 0 == userInfo.a || TextUtils.isEmpty(userInfo.f)) {
            return false;
        }
        return true;
    }

    //禁用手机号勾选
    public void disableMobileCheck() {
        if (null != this.mCheckMobileInfo
                && this.mCheckMobileInfo instanceof CheckBox) {
            ((CheckBox) this.mCheckMobileInfo).setClickable(false);
            ((CheckBox) this.mCheckMobileInfo).setEnabled(false);
            ((CheckBox) this.mCheckMobileInfo).setChecked(false);
            ((CheckBox) this.mCheckMobileInfo).setText("获取你的手机号码：（个人中心未绑定手机）");
        }

    }

    //获取到用户详细信息后的回调
    protected void onGetUserInfoResponse(l<JSONObject> pJson,
                                         String appId,
                                         String appSecret,
                                         String userMobile,
                                         boolean isChecked) {
        String userInfoJson = (pJson.a()).toString();
        // Both keys are blanked before the reply is parsed, so a token-invalid or unparsable reply
        // leaves them empty.
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("", "");
        editor.putString("rbAuthSec", "");
        editor.apply();

        if (!TextUtils.isEmpty(userInfoJson)) {
            try {
                JSONObject json = new JSONObject(userInfoJson);

                boolean isTokenInvalid = this.isTokenInvalid(json);
                // The keys get values again only on this path, and the method returns before the
                // failure handling below.
                if (!isTokenInvalid) {
                    //登录成功保存appId和appSecret
                    editor.putString("", e.c(appId));
                    editor.putString("rbAuthSec", e.c(appSecret));
                    editor.apply();

                    mLastUserInfo = getUserInfoResultFromUserInfo(f.G(userInfoJson),
                            isChecked);
                    mLastUserMobile = userMobile;
                    // An empty mobile disables the checkbox; otherwise the label shows the masked
                    // number.
                    if(TextUtils.isEmpty(userMobile)) {
                        disableMobileCheck();
                    } else {
                        setMobileCheckText("获取你的手机号码：" + mobileEncry(userMobile));
                    }
                    hideStatus();
                    return;
                } else {
                    // After this callback, control falls through to the failure display below,
                    // just as it does for a parse exception.
                    onGetUserInfoTokenInvalid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached for empty JSON, an invalid token or any exception while handling the reply.
        com.rbauth.a.d.a(getActivity(), "", 0);
        showFail();
    }

    /**
     * Called from the agree button only when e.z and e.A are both non-empty; pUserInfo is null if
     * no response has been stored.
     */
    protected abstract void onGetUserInfoSuccessed(UserInfoResult pUserInfo,
                                                   boolean isChecked);

    protected abstract void onGetUserInfoDataError(int dataErrCode, String dataErrDesc);

    protected abstract void onGetUserInfoNetFailed(int net_err_code, String errStr);

    protected abstract void onGetUserInfoTokenInvalid();

    /**
     * Can be called from onCreate and again from getUserInfoFromNetwork when no id or token is
     * stored.
     */
    protected abstract void onGetUserInfoUserNull();

    protected abstract void onAppAuthInfoEmpty();

    protected abstract int getAuthAgreeBtnResId();

    protected abstract int getFrameLayoutContentViewResId();

    protected abstract int getAuthAppIconImageViewResId();

    protected abstract int getAuthAppNameTextViewResId();

    protected abstract int getAuthBaseInfoCheck();

    protected abstract int getAuthMobileInfoCheck();

    /**
     * Must not return null, because onActivityCreated sets its layout params without a check.
     */
    protected abstract ViewGroup getLoadingViewGroup();

    protected abstract int getLoadingRoot();

    protected abstract int getLoadingViewReloadBtn();

    protected abstract int getLoadingViewReloadRoot();

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

        if(activity != null && activity instanceof Activity) {
            mActivity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;

        if(context != null && context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserDbSearch = com.rbauth.c.a.a(mContext);
        mNetwork = new g();
        sharedPreferences = mContext.getSharedPreferences("RBAuth", Context.MODE_PRIVATE);
        // Posts no messages itself; it only handles the timeout, and it ignores the timeout once
        // the fragment is detached or before the overlay exists.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if(isFragmentDetach()) {
                    return;
                }
                if(msg.what == MSG_REQUEST_INFO_TIME_OUT) {
                    if(mLoadingGroup != null) {
                        if(getInfoCall != null) {
                            getInfoCall.cancel();
                        }
                        showFail();
                    }
                }
            }
        };
        // Tells the subclass early, before any view exists, when no logged-in user is stored.
        if(!isUserLogin()){
            onGetUserInfoUserNull();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The root view must be a FrameLayout, because the overlay is added to it with a cast.
        View layout = getView();
        if (layout != null) {
            mLoadingGroup = getLoadingViewGroup();

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Converts 30 dp to pixels with rounding, so a density of 2.0 gives 60.5, stored as
            // 60.
            layoutParams.bottomMargin = (int) (30 * getRes()
                    .getDisplayMetrics().density + 0.5f);
            mLoadingGroup.setLayoutParams(layoutParams);
            // Being clickable, with a listener that does nothing, stops touches from reaching the
            // views under the overlay while it is showing.
            mLoadingGroup.setClickable(true);
            mLoadingGroup.setVisibility(View.GONE);
            mLoadingGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //加载界面拦截点击事件
                }
            });

            mLoadingRoot = mLoadingGroup.findViewById(getLoadingRoot());
            mLoadingReloadBtn = mLoadingGroup
                    .findViewById(getLoadingViewReloadBtn());
            mLoadingReloadRoot = mLoadingGroup
                    .findViewById(getLoadingViewReloadRoot());

            if (mLoadingReloadBtn != null) {
                mLoadingReloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFastDoubleClick()) {
                            return;
                        }
                        showLoad();

                        // A reload always asks for the mobile, like the first request.
                        getUserInfoFromNetwork(true);
                    }
                });
            }

            ((FrameLayout) layout).addView(mLoadingGroup);
            // The overlay must be attached before showLoad so that it is visible when the request
            // starts.
            showLoad();

            getUserInfoFromNetwork(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so its layout params come from the layout resource itself.
        View view = LayoutInflater
                .from(mContext)
                .inflate(getFrameLayoutContentViewResId(), null,
                        false);
        mAgreeBtn = view
                .findViewById(getAuthAgreeBtnResId());

        mAppIconImageView = view
                .findViewById(getAuthAppIconImageViewResId());

        mAppNameTextView = view
                .findViewById(getAuthAppNameTextViewResId());

        mAppIconImageView.setImageDrawable(com.rbauth.a.a.b(mContext, mContext.getPackageName()));
        mAppNameTextView.setText(com.rbauth.a.a.c(mContext, mContext.getPackageName()) + "");

        mCheckBaseInfo = view.findViewById(getAuthBaseInfoCheck());
        mCheckMobileInfo = view.findViewById(getAuthMobileInfoCheck());

        // When e.a_4 is false, the mobile checkbox is hidden and unticked, so isMobileChecked
        // returns false and no mobile is passed on.
        if(!e.a_4) {
            //未配置手机号权限时隐藏手机号勾选
            if(mCheckMobileInfo != null) {
                mCheckMobileInfo.setVisibility(View.GONE);
                if(mCheckMobileInfo instanceof CheckBox) {
                    ((CheckBox) mCheckMobileInfo).setChecked(false);
                }
            }
        }

        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFragmentDetach()) {
                    return;
                }

                if (isFastDoubleClick()) {
                    return;
                }

                //判断appId和SecKey
                if(!TextUtils.isEmpty(e.z) && !TextUtils.isEmpty(e.A)) {

                    boolean isMobileChecked = isMobileChecked();//判断用户是否勾选获取手机号码
                    // The stored mobile is added or cleared at click time, so the checkbox state
                    // when the user agrees decides what is sent.
                    if(mLastUserInfo != null) {
                        mLastUserInfo.setMobile(isMobileChecked ? mLastUserMobile : null);
                    }
                    onGetUserInfoSuccessed(mLastUserInfo, isMobileChecked());
                } else {
                    onAppAuthInfoEmpty();
                }
            }
        });
        return view;
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResource();
    }

    public a getAuthListener() {
        return this.authListener;
    }

    /**
     * Passing null to removeCallbacksAndMessages drops every pending message, including the
     * timeout.
     */
    protected void releaseResource() {
        if(this.getInfoCall != null) {
            this.getInfoCall.cancel();
        }
        if(this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    //判断用户是否勾选获取手机号码
    public boolean isMobileChecked() {
        // Any view that is not a CheckBox counts as unticked.
        if(this.mCheckMobileInfo != null && this.mCheckMobileInfo instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) this.mCheckMobileInfo;
            return checkBox.isChecked();
        } else {
            return false;
        }
    }

    //设置手机文字显示
    public void setMobileCheckText(String text) {
        if(this.mCheckMobileInfo != null && this.mCheckMobileInfo instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) this.mCheckMobileInfo;
            checkBox.setText(text);
        }
    }

    // 手机号打码
    public String mobileEncry(String mobile) {
        // Every run of 3+4+4 digits has its middle four masked, so "13812345678" becomes
        // "138****5678"; strings without such a run come back unchanged.
        return mobile != null ?
                mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : mobile;
    }
    public void setAuthListener(a authListener) {
        this.authListener = authListener;
    }

    //隐藏loading页面
    public void hideStatus() {
        if(mLoadingGroup != null) {
            mLoadingGroup.setVisibility(View.GONE);
        }
    }

    //页面加载失败显示
    public void showFail() {
        // Failure state: the overlay is shown with the spinner part hidden and the reload part
        // visible.
        if(mLoadingGroup != null) {
            mLoadingGroup.setVisibility(View.VISIBLE);
        }

        if(mLoadingRoot != null) {
            mLoadingRoot.setVisibility(View.GONE);
        }

        if(mLoadingReloadRoot != null) {
            mLoadingReloadRoot.setVisibility(View.VISIBLE);
        }
    }
    //页面加载loading页面的显示
    public void showLoad() {
        // Loading state is the reverse of showFail: the spinner part is shown and the reload part
        // hidden.
        if(mLoadingGroup != null) {
            mLoadingGroup.setVisibility(View.VISIBLE);
        }

        if(mLoadingRoot != null) {
            mLoadingRoot.setVisibility(View.VISIBLE);
        }

        if(mLoadingReloadRoot != null) {
            mLoadingReloadRoot.setVisibility(View.GONE);
        }
    }

    //过快点击
    public boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - this.lastClickTime;
        // A click within 500 ms of the last accepted click is rejected without moving
        // lastClickTime. A negative gap, from a clock set back, is accepted and resets the time.
        if(0L <= time && time <= 500L) {
            return true;
        } else {
            this.lastClickTime = currentTime;
            return false;
        }
    }
}
