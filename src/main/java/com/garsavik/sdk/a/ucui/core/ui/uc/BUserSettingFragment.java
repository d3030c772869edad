/*
 * Builds the user-center settings screen. onCreateView inflates the layout, and initView binds
 * each row and fills in the cache size, app version, parental-control limit and a filing text
 * chosen by package name. It also starts an update-check POST whose callback shows the update
 * entry only when the server reports show == 1. onClick routes each tap by view id to a dialog, an
 * in-app landscape browser, the update SDK or logout. The dialogs are created on first tap and
 * kept in fields for reuse, and updateDescBean is shared between the update callback and the
 * update tap.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavik.sdk.a.appupdate.BAppUpdateSdk;
import com.garsavik.sdk.a.appupdate.core.entity.BAppUpdateConfig;
import com.garsavik.sdk.a.appupdate.core.entity.BAppUpdateDescBean;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.core.util.MorePackageNameUtil;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.uc.manager.blh.utils.ParamsUtils;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.BUserUIConfig;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserLoginResult;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserParentalControlDialog;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserPersonalAgreementDialog;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserReportFeedbackDialog;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserGlideCacheUtil;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserSPUtils;
import com.garsavik.sdk.a.ucui.core.ui.utils.AnimalUtil;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppGlobalBrowserUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BUserSettingFragment extends Fragment implements View.OnClickListener{
    // 缓存
    protected RelativeLayout horRlSettingCache;
    //协议展示
    protected RelativeLayout horRlSettingPrivacy;
    //兑换商品
    protected RelativeLayout horRlExchangeProduct;
    //家长控制
    protected RelativeLayout horRlSettingParental;
    //举报反馈
    protected RelativeLayout horRlSettingReport;
    //版本号
    protected RelativeLayout horRlSettingVcode;
    //备案信息
    protected RelativeLayout horRlSettingFilings;
    protected TextView horTvFilings;
    //退出登录
    protected Button logOutBtn;
    //缓存大小
    protected TextView horTvCacheNumber;
    //家长控制有多少时间
    protected TextView horTvParentalControl;
    //版本号
    protected TextView horTvCodeNumber;
    //更新描述
    protected TextView horTvAppUpdate;
    //个人政策与协议
    private BUserPersonalAgreementDialog personalAgreementDialog = null;
    private BUserParentalControlDialog parentalControlDialog;
    private BUserReportFeedbackDialog reportFeedbackDialog;
    /**
     * Set in onCreate and cast to Activity inside the delayed logout runnable, which finishes that
     * activity.
     */
    private Context mContext = null;
    /**
     * Last result of the update check; it stays null until a request succeeds with error code 0
     * and a non-null result, and the update tap reads its fields.
     */
    private BAppUpdateDescBean updateDescBean;

    /**
     * Takes no arguments and sets no Bundle, so every instance starts from the same state.
     */
    public static BUserSettingFragment newInstance() {
        BUserSettingFragment fragment = new BUserSettingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so the logout runnable, which runs later on a Handler, still has the host
        // to finish.
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.buser_fragment_setting, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * All findViewById calls come first because initFilings, checkAppUpdate, getCacheSize and the
     * version line write into these views.
     */
    protected void initView(View view) {
        horRlSettingCache  = view.findViewById(R.id.hor_rl_setting_cache);
        horRlSettingPrivacy  = view.findViewById(R.id.hor_rl_setting_privacy);
        horRlExchangeProduct  = view.findViewById(R.id.hor_rl_exchange_product);
        horRlSettingParental  = view.findViewById(R.id.hor_rl_setting_parental);
        horRlSettingReport  = view.findViewById(R.id.hor_rl_setting_report);
        horRlSettingVcode  = view.findViewById(R.id.hor_rl_setting_vcode);
        horRlSettingFilings  = view.findViewById(R.id.hor_rl_setting_filings);
        horTvFilings  = view.findViewById(R.id.tv_filings);
        logOutBtn = view.findViewById(R.id.hor_btn_log_out);

        horTvCacheNumber = view.findViewById(R.id.hor_tv_cache_number);
        horTvParentalControl = view.findViewById(R.id.tv_parental_control);
        horTvCodeNumber = view.findViewById(R.id.hor_tv_vode_number);

        horTvAppUpdate  = view.findViewById(R.id.hor_tv_app_update);

        String packageName = CommonUtil.getPackageName(getActivity()) ;
        // The raw package name is passed through MorePackageNameUtil before lookup, so initFilings
        // matches against the converted name rather than the installed one.
        packageName = MorePackageNameUtil.getNormalPkgByLianYunPkg(packageName);
        initFilings(packageName);
        // The request is asynchronous: horTvAppUpdate keeps its layout visibility until the
        // response arrives.
        checkAppUpdate();

        getCacheSize();
        //设置当前App的版本号
        horTvCodeNumber.setText(String.format("v%s", BAppInfo.getVersionName(getContext())));

        if(BUserUIConfig.isShowParentControl()){
            horRlSettingParental.setVisibility(View.VISIBLE);
            // The saved value is used as an index into timeTextList and defaults to 0 when nothing
            // was saved; saveBtn below repeats this read after the dialog saves.
            int limitedTime = BUserSPUtils.getInstance().getInt(BUserConstant.SP_LIMITATION_TIME, 0);
            horTvParentalControl.setText(BUserParentalControlDialog.timeTextList[limitedTime]);
        }else{
            horRlSettingParental.setVisibility(View.GONE);
        }

        horRlSettingCache.setOnClickListener(this);
        horRlSettingPrivacy.setOnClickListener(this);
        horRlExchangeProduct.setOnClickListener(this);
        horRlSettingParental.setOnClickListener(this);
        horRlSettingReport.setOnClickListener(this);
        horRlSettingFilings.setOnClickListener(this);
        horTvAppUpdate.setOnClickListener(this);
        logOutBtn.setOnClickListener(this);
    }

    /**
     * Looks up the exact package name in a map rebuilt on every call and shows the matching filing
     * text.
     */
    private void initFilings(String packageName) {
        Map<String, String> map = new HashMap<>();
        map.put("com.garsavik.hanzi.a", "苏ICP备2024073774号-2A");
        map.put("com.garsavik.pinyin.a", "苏ICP备2024073774号-4A");
        map.put("com.garsavik.mathgame.a", "苏ICP备2024073774号-5A");
        map.put("com.garsavik.phonics.a", "苏ICP备2024073774号-7A");
        map.put("com.garsavik.sightwords.a", "苏ICP备2024073774号-6A");
        map.put("com.garsavik.jigsawpuzzle.a", "苏ICP备2024073774号-8A");
        map.put("com.garsavik.card.a", "苏ICP备2024073774号-11A");
        map.put("com.garsavik.shapes.a", "苏ICP备2024073774号-10A");
        map.put("com.garsavik.jydzz.a", "苏ICP备2024073774号-22A");
        map.put("com.garsavik.BeilehuTown.a", "苏ICP备2024073774号-12A");
        map.put("com.garsavik.aic.bbrsj.a", "苏ICP备2024073774号-15A");
        map.put("com.garsavik.aic.myqm.a", "苏ICP备2024073774号-16A");
        map.put("com.garsavik.aic.qwgsc.a", "苏ICP备2024073774号-3A");
        map.put("com.garsavik.aic.ywegqm.a", "苏ICP备2024073774号-17A");
        map.put("com.garsavik.aic.sjmrgs.a", "苏ICP备2024073774号-20A");
        map.put("com.garsavik.aic.swqm.a", "苏ICP备2024073774号-23A");
        map.put("com.garsavik.aic.nhyz.a", "苏ICP备2024073774号-9A");
        map.put("com.garsavik.aic.zhmrgs.a", "苏ICP备2024073774号-14A");
        map.put("com.garsavik.aic.czly.a", "苏ICP备2024073774号-32A");

        String filings = "";

        // The containsKey guard keeps filings as "" for an unknown package, so the text view is
        // set to an empty string rather than null.
        if (map.containsKey(packageName)){
            filings = map.get(packageName);
        }
        horTvFilings.setText(filings);

    }

    // 检查app更新
    private void checkAppUpdate() {
        // The request body is ParamsUtils' base parameter map serialized to JSON.
        Map<String, Object> map =  ParamsUtils.getBaseRequestParams(getActivity());
        String json = JsonUtil.toJson(map);
        PostRequest body = BHttpClient.post(BUserConstant.DATA_HOST_VD + "/api/update/checkUpdate");
        body.upJson(json);
        body.execute(new JsonCallback<BaseResponse<BAppUpdateDescBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BAppUpdateDescBean>> response) {
                // Each of the three early returns (HTTP failure, null body, non-zero error code)
                // leaves updateDescBean and the update entry's visibility unchanged.
                if (!response.isSuccessful()) {
                    return;
                }
                BaseResponse<BAppUpdateDescBean> value = response.body();
                if (value == null) {
                    return;
                }

                if (value.getErrorCode() != 0L) {
                    return;
                }

                updateDescBean = value.getResult();
                // A null result changes nothing. show == 1 makes the entry VISIBLE, and 0 or any
                // other value hides it with GONE.
                if (updateDescBean != null){
                    if (updateDescBean.getShow() == 1){ // 说明有升级包
                        horTvAppUpdate.setVisibility(View.VISIBLE);
                    }else{ // 没有升级包
                        horTvAppUpdate.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<BAppUpdateDescBean>> response) {
                // Errors only reach the superclass handler; no view changes.
                super.onError(response);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // One listener serves every row, so the branch is chosen by comparing the clicked view's
        // id.
        if(view.getId() == R.id.hor_rl_setting_cache){
            //清除缓存
            BUserGlideCacheUtil.getInstance().clearImageAllCache(getActivity());
            // The label is set to a fixed "0.00KB" after clearing instead of being measured again
            // through getCacheSize.
            horTvCacheNumber.setText("0.00KB");
        }else if(view.getId() == R.id.hor_rl_setting_privacy){
            //协议
            if (personalAgreementDialog == null){
                // Built once with the activity and reused on every later tap.
                personalAgreementDialog = new BUserPersonalAgreementDialog(getActivity());
            }
            personalAgreementDialog.show();
        }else if(view.getId() == R.id.hor_rl_exchange_product){
            // 兑换商品
            BUserAppGlobalBrowserUtils.getInstance().from(getContext()).
                    setUrl(BUserConstant.EXCHANGE_URL).openLandscapeBrowserActivity();
        }else if(view.getId() == R.id.hor_rl_setting_parental) {
            // 家长控制
            if (parentalControlDialog == null) {
                // The saveBtn callback rereads the saved index, so the label follows whatever the
                // dialog stored.
                parentalControlDialog = new BUserParentalControlDialog(
                        getActivity(), new BUserParentalControlDialog.OnClickListener() {
                    @Override
                    public void saveBtn() {
                        int limitedTime = BUserSPUtils.getInstance().getInt(BUserConstant.SP_LIMITATION_TIME, 0);
                        horTvParentalControl.setText(BUserParentalControlDialog.timeTextList[limitedTime]);
                    }
                });
            }
            parentalControlDialog.show();
        }else if(view.getId() == R.id.hor_rl_setting_report) {
            // 举报反馈
            if (reportFeedbackDialog == null) {
                reportFeedbackDialog = new BUserReportFeedbackDialog(getActivity());
            }
            reportFeedbackDialog.dismiss();
            reportFeedbackDialog.show();
        }else if(view.getId() == R.id.hor_btn_log_out) {
            // 退出登录
            AnimalUtil.rotateViewAnimal(getContext(),view,R.anim.buser_zoom_in_out_click);
            // A Handler created here posts to the current thread's looper. After 100 ms it reports
            // sign-off to Umeng analytics, passes a successful BUserLoginResult to
            // BUserUserCenterSession.confirm, and then finishes the activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //通知使用方发生了退出
                    MobclickAgent.onProfileSignOff();
                    BUserLoginResult loginResult = new BUserLoginResult();
                    loginResult.setMessage("退出登录");
                    loginResult.setSucc(true);
                    BUserUserCenterSession.confirm(loginResult);
                    ((Activity)mContext).finish();
                }
            }, 100);
        }else if(view.getId() == R.id.hor_tv_app_update){
            // 更新包
            BAppUpdateConfig updateConfig = new BAppUpdateConfig.Builder()
                    .updateTitle(updateDescBean.getTitle())
                    .updateInfo(updateDescBean.getDesc())
                    .newVersionCode(updateDescBean.getCurrentVersion())
                    .pkgName(CommonUtil.getPackageName(getActivity()))
                    .newVersionUrl(updateDescBean.getSourceUrl())
                    .isSilentMode(true)
                    .forceUpdate(updateDescBean.getForceUpdate())
                    .tjSource(1)
                    .isShowDialog(false)
                    .build();
            // The config is filled from updateDescBean with silent mode on and no dialog. pkgName
            // uses the unconverted package name, unlike initFilings.
            BAppUpdateSdk.getInstance().startUpdate(getContext(), updateConfig,  false);
        }else if(view.getId() == R.id.hor_rl_setting_filings) {
            // 打开域名的ICP的查询
            BUserAppGlobalBrowserUtils.getInstance().from(getContext()).
                    setUrl(BUserConstant.FILINGS_NUMBER_QUERY_URL).openLandscapeBrowserActivity();
        }
    }

    //获取缓存大小
    private void getCacheSize() {
        try {
            // Any exception from measuring the cache is swallowed, leaving the label with its
            // layout text.
            String cacheSize = BUserGlideCacheUtil.getInstance().getCacheSize(getActivity());
            horTvCacheNumber.setText(cacheSize);
        }catch (Exception e){

        }

    }
}
