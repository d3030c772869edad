/*
 * Opens the course web pages in landscape activities using parameters gathered by the nested
 * Builder. Each open method registers a JS SDK handler, built from pid and source, with
 * LqBrowserMsgHandlerManager. It then puts only the returned key into the Intent, along with the
 * URL and the host allow list, and starts the activity.
 */
package com.garsavik.sdk.a.course.core.ui.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;
import com.garsavik.sdk.a.jssdk.browser.util.LqBrowserMsgHandlerManager;

/**
 * 瀏覽器跳轉頁幫助類，如果改動則所有瀏覽器界面都會受影響
 * 主要用於存儲瀏覽器頁面需要的參數
 */
public class BCourseGlobalBrowserUtils {

    private Context context;

    /**
     * This is the same object the Builder holds, because build does not copy it. Builder setters
     * called after build still change what this instance sends.
     */
    private BrowserParams browserParams;

    public BCourseGlobalBrowserUtils(Context context, BrowserParams params) {
        this.context = context;
        this.browserParams = params;
    }

    /**
     * 跳轉到橫屏瀏覽器頁（學習/學測）
     */
    public void openLandscapeBrowserActivity() {
        String[] allowJsSdkHost = getAllowJsSdkHostList();
        //把BrowserHandler放入js sdk的管理器
        String browserHandlerKey = LqBrowserMsgHandlerManager.getInstance()
                .putLqBrowserMsgHandler(new BCourseStudyJsSdkHandler(browserParams.pid, browserParams.source));

        Intent intent = new Intent(context, BCourseWebStudyActivity.class);
        intent.putExtra("lq_browser_url", browserParams.url);
        intent.putExtra("lq_browser_js_sdk_handler_key", browserHandlerKey);
        intent.putExtra("lq_browser_allow_list_key", allowJsSdkHost);
        // requestId defaults to "", so the extra is only added when a non-empty id was set.
        if (!TextUtils.isEmpty(browserParams.requestId)) {
            intent.putExtra("requestId", browserParams.requestId);
        }
        // itemPos stays -1 unless setUnitBeanAndItemPos was called. A position of 0 or more adds
        // both the position and the unit bean; the universal variant never sends them.
        if (browserParams.itemPos > -1) {
            intent.putExtra("position", browserParams.itemPos);
            intent.putExtra("itemsBean", browserParams.unitBean);
        }
        context.startActivity(intent);
    }

    /**
     * 跳轉到橫屏瀏覽器頁（學習）
     */
    public void openUniversalLandscapeBrowserActivity() {
        String[] allowJsSdkHost = getAllowJsSdkHostList();
        //把BrowserHandler放入js sdk的管理器
        String browserHandlerKey = LqBrowserMsgHandlerManager.getInstance()
                .putLqBrowserMsgHandler(new BCourseUniversalJsSdkHandler(browserParams.pid, browserParams.source));

        Intent intent = new Intent(context, BCourseWebUniversalActivity.class);
        intent.putExtra("lq_browser_url", browserParams.url);
        intent.putExtra("lq_browser_js_sdk_handler_key", browserHandlerKey);
        intent.putExtra("lq_browser_allow_list_key", allowJsSdkHost);
        if (!TextUtils.isEmpty(browserParams.requestId)) {
            intent.putExtra("requestId", browserParams.requestId);
        }
        context.startActivity(intent);
    }

    /**
     * 通过设置 {@link #openLandscapeBrowserActivity} {@link #openUniversalLandscapeBrowserActivity()} 的allowJsSDKHost
     * 可以允许那个js sdk接口相应那个域名的请求（默认全部允许）
     */
    public String[] getAllowJsSdkHostList() {
        // The wildcard entry admits every host, and a new array is returned on each call.
        return new String[]{"*"};
    }

    /**
     * Defaults: an empty requestId, source 0, and itemPos -1, which marks "no item".
     */
    private static class BrowserParams {
        private String url;
        private String requestId = "";
        private int source = 0;
        private String pid;
        private int itemPos = -1;
        private BCourseUnitBean unitBean = null;
        private BCourseJsSdkHandler browserHandler;
    }

    public final static class Builder {

        private BrowserParams browserParams;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            this.browserParams = new BrowserParams();
        }

        public static Builder from(Context context) {
            return new Builder(context);
        }

        public Builder setUrl(String url) {
            this.browserParams.url = url;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.browserParams.requestId = requestId;
            return this;
        }

        public Builder setSource(int source) {
            this.browserParams.source = source;
            return this;
        }

        public Builder setPid(String pid) {
            this.browserParams.pid = pid;
            return this;
        }

        /**
         * The bean and its position are set together, so the open method's itemPos check covers
         * both extras.
         */
        public Builder setUnitBeanAndItemPos(BCourseUnitBean unitBean, int position) {
            this.browserParams.unitBean = unitBean;
            this.browserParams.itemPos = position;
            return this;
        }

        /**
         * Hands over the shared params object rather than a copy, so one Builder reused for
         * several builds gives instances that share state.
         */
        public BCourseGlobalBrowserUtils build() {
            return new BCourseGlobalBrowserUtils(context, browserParams);
        }

    }


}
