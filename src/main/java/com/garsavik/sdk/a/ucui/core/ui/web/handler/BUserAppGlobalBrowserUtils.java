/*
 * Launches landscape web pages from one shared builder. Chained setters store the context, URL,
 * request id, source, handlers and target activity class, and each open method turns that state
 * into an Intent and starts the activity. The chosen JS SDK handler is first registered with
 * LqBrowserMsgHandlerManager, and only the returned key travels as an Intent extra, along with the
 * URL and host allow list. Both open methods then call clear, so the setters must be chained again
 * before every launch. Because the state sits on the single instance, one chain should finish
 * before another starts.
 */
package com.garsavik.sdk.a.ucui.core.ui.web.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garsavik.sdk.a.jssdk.browser.util.LqBrowserMsgHandlerManager;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.web.view.BUserAppLandscapeBrowserActivity;
import com.garsavik.sdk.a.ucui.core.ui.web.view.BUserAppLandscapeCashierActivity;
import com.garsavik.sdk.a.ucui.core.ui.web.view.BUserLqLandscapeBrowserFragment;

import java.util.Random;

public class BUserAppGlobalBrowserUtils {

    /************接口回调********/
    private BUserAppBaseJsSdkHandler appLandscapeJsSdkHandler;
    private BUserAppLandscapeBrowserHandler appLandscapeBrowserHandler;

    private BUserAppGlobalBrowserUtils() {

    }

    private static BUserAppGlobalBrowserUtils appGlobalBrowserUtils;

    /**
     * Creates the shared instance on the first call and returns it on later calls.
     */
    public static BUserAppGlobalBrowserUtils getInstance() {
        if (appGlobalBrowserUtils == null) {
            synchronized (BUserAppGlobalBrowserUtils.class) {
                appGlobalBrowserUtils = new BUserAppGlobalBrowserUtils();
            }
        }
        return appGlobalBrowserUtils;
    }

    /**
     * Cached on the singleton and separate from the per-launch browserHandler, which is the one
     * openLandscapeBrowserActivity registers.
     */
    public BUserAppLandscapeBrowserHandler getAppLandscapeBrowserHandler() {
        if (appLandscapeBrowserHandler == null) {
            appLandscapeBrowserHandler = new BUserAppLandscapeBrowserHandler();
        }
        return appLandscapeBrowserHandler;
    }

    public BUserAppBaseJsSdkHandler getAppLandscapeJsSdkHandler() {
        if (appLandscapeJsSdkHandler == null) {
            appLandscapeJsSdkHandler = new BUserAppBaseJsSdkHandler();
        }
        return appLandscapeJsSdkHandler;
    }

    /**
     * Per-launch state filled by the chained setters and reset by clear once an open method has
     * started its activity.
     */
    private Context context;
    private String url;
    private String requestId;
    private BUserAppLandscapeBrowserHandler browserHandler;
    private BUserAppLandscapeCashierHandler cashierHandler;
    private Class<?> landActivity;

    public BUserAppGlobalBrowserUtils from(Context context) {
        this.context = context;
        return this;
    }

    public BUserAppGlobalBrowserUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public BUserAppGlobalBrowserUtils setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public BUserAppGlobalBrowserUtils setSource(int source) {
        this.source = source;
        return this;
    }

    /**
     * Read only by openLandscapeCashierActivity; it is 0 unless set and returns to 0 in clear.
     */
    private int source;

    public BUserAppGlobalBrowserUtils setBrowserHandler(BUserAppLandscapeBrowserHandler browserHandler) {
        this.browserHandler = browserHandler;
        return this;
    }

    public BUserAppGlobalBrowserUtils setCashierHandler(BUserAppLandscapeCashierHandler cashierHandler) {
        this.cashierHandler = cashierHandler;
        return this;
    }

    public BUserAppGlobalBrowserUtils setLandActivity(Class<?> landActivity) {
        this.landActivity = landActivity;
        return this;
    }

    /**
     * Needs the context set through from, since it builds the Intent and starts the activity with
     * it. A missing handler falls back to a new BUserAppLandscapeBrowserHandler, and a missing
     * activity class falls back to BUserAppLandscapeBrowserActivity.
     */
    public void openLandscapeBrowserActivity() {
        String[] allowList = getAllowJsSdkHostList();
        if (browserHandler == null) {
            browserHandler = new BUserAppLandscapeBrowserHandler();
        }

        String key = LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(browserHandler);

        Intent intent;
        if (landActivity != null) {
            intent = new Intent(context, landActivity);
        } else {
            intent = new Intent(context, BUserAppLandscapeBrowserActivity.class);
        }
        intent.putExtra("lq_browser_url", url);
        intent.putExtra("lq_browser_js_sdk_handler_key", key);
        intent.putExtra("lq_browser_allow_list_key", allowList);
        if (!TextUtils.isEmpty(requestId)) {
            intent.putExtra("requestId", requestId);
        }
        context.startActivity(intent);
        clear();
    }

    /**
     * The cashierHandler must be set first, because its cateId is read for the extras and a null
     * handler would throw.
     */
    public void openLandscapeCashierActivity() {
        String[] allowList = getAllowJsSdkHostList();
        String key = LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(cashierHandler);
        Intent intent = new Intent(context, BUserAppLandscapeCashierActivity.class);
        // The URL comes from the constant, not from setUrl. nextInt(26) gives 0 to 25 and adding
        // 97 maps that to a lowercase letter, so 3 becomes 'd', which fills the format
        // placeholder.
        String formatUrl = String.format(BUserConstant.LANDSCAPE_CASHIER_URL, (char) (new Random().nextInt(26) + 97));
        intent.putExtra("lq_browser_url", formatUrl);
        intent.putExtra("lq_browser_js_sdk_handler_key", key);
        intent.putExtra("lq_browser_allow_list_key", allowList);
        intent.putExtra("source", source);
        intent.putExtra("cateId", cashierHandler.cateId);
        if (!TextUtils.isEmpty(requestId)) {
            intent.putExtra("requestId", requestId);
        }
        // NEW_TASK lets the cashier start even when the context passed to from is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        clear();
    }

    /**
     * Uses only its argument and the allow list, and leaves the builder state untouched.
     */
    public BUserLqLandscapeBrowserFragment openLandscapeCustomBrowserFragment(String url) {
        return BUserLqLandscapeBrowserFragment.newInstance(url, getAllowJsSdkHostList());
    }

    /**
     * 允许调用 JS SDK 的域名列表
     */
    public String[] getAllowJsSdkHostList() {
        return new String[]{"*"};
    }

    private void clear() {
        this.context = null;
        this.url = null;
        this.requestId = null;
        this.source = 0;
        this.browserHandler = null;
        this.cashierHandler = null;
        this.landActivity = null;
    }

}
