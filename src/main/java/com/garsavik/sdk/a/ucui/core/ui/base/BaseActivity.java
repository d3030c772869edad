/*
 * Base activity that fixes a setup order, offers helpers to open and finish activities with
 * transitions, and reports page lifecycle to MobclickAgent. onCreate inflates the layout id from
 * getContentView, sets it as content and calls beforeInitView; initView follows only on the first
 * onStart. An animation argument of -1 selects the default fade pair. Subclasses opt into
 * two-press back exit through isMainActivity and can skip activity-level page reports through
 * hasFragment.
 */
package com.garsavik.sdk.a.ucui.core.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AnimRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.ucui.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    protected View rootView;
    /**
     * Cleared after the first onStart, so restarts after onStop do not call initView again.
     */
    private boolean isFirstStart = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root element's layout_ attributes are not turned into
        // layout params before setContentView.
        rootView = View.inflate(this, getContentView(), (ViewGroup) null);
        setContentView(rootView);
        beforeInitView();
    }

    @LayoutRes
    protected abstract int getContentView();

    protected abstract void beforeInitView();

    @Override
    protected void onStart() {
        super.onStart();
        if (isFirstStart) {
            initView();
            isFirstStart = false;
        }
    }

    protected abstract void initView();

    /**
     * 打开一个新的Activity
     */
    public void openActivity(Class<? extends Activity> cls) {
        openActivity(null, cls);
    }

    public void openActivity(Bundle bundle, Class<? extends Activity> cls) {
        openActivity(bundle, cls, -1, -1);
    }

    /**
     * 打开一个新的Activity
     */
    public void openActivity(Class<? extends Activity> cls, @AnimRes int enterAnimRes, @AnimRes int exitAnimRes) {
        openActivity(null, cls, enterAnimRes, exitAnimRes);
    }

    public void openActivity(Bundle bundle, Class<? extends Activity> cls, @AnimRes int enterAnimRes, @AnimRes int exitAnimRes) {
        try {
            Intent intent = new Intent(this, cls);
            if (null != bundle) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // -1 for either argument picks the matching fade resource, so (-1, -1) fades in and
            // fades out.
            overridePendingTransition(enterAnimRes == -1 ? R.anim.buser_activity_alpha_in: enterAnimRes,
                    exitAnimRes == -1 ? R.anim.buser_activity_alpha_out: exitAnimRes);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void openActivityForResult(int requestCode, Class<? extends Activity> cls) {
        openActivityForResult(requestCode, null, cls, -1, -1);
    }

    public void openActivityForResult(int requestCode, Class<? extends Activity> cls, @AnimRes int enterAnimRes, @AnimRes int exitAnimRes) {
        openActivityForResult(requestCode, null, cls, enterAnimRes, exitAnimRes);
    }

    public void openActivityForResult(int requestCode, Bundle bundle, Class<? extends Activity> cls) {
        openActivityForResult(requestCode, bundle, cls, -1, -1);
    }

    public void openActivityForResult(int requestCode, Bundle bundle, Class<? extends Activity> cls, @AnimRes int enterAnimRes, @AnimRes int exitAnimRes) {
        Intent intent = new Intent(this, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // Defaults resolve the same way as in openActivity, but an error from starting is not
        // caught here.
        enterAnimRes = enterAnimRes == -1 ? R.anim.buser_activity_alpha_in: enterAnimRes;
        exitAnimRes = exitAnimRes == -1 ? R.anim.buser_activity_alpha_out: exitAnimRes;
        startActivityForResult(intent, requestCode);
        overridePendingTransition(enterAnimRes,
                exitAnimRes);
    }

    /**
     * 获取手机的分辨率, int[0]为w ,int[1]为h
     */
    public int[] getScreenSize() {
        return CommonUtil.getDeviceScreenSize(this);
    }

    /**
     * Returning true in a subclass turns the back key into the two-press exit handled by exit().
     */
    protected boolean isMainActivity() {
        return false;
    }

    private boolean isExit;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a non-repeated back press on a main activity is consumed; other back presses reach
        // super, and a non-repeated menu press is consumed and so ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isMainActivity()) {
                exit();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Trace: back at 0 ms sets isExit and schedules the reset for 2000 ms; back at 1500 ms
        // removes it and finishes, while a press at 2500 ms starts over.
        if (!isExit) {
            isExit = true;
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            mHandler.removeMessages(0);
            finish();
        }
    }

    protected boolean hasStatusBarColor() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same name and must pair; when
        // hasFragment returns true only the session calls run.
        if (!hasFragment()){
            MobclickAgent.onPageStart(getActivityName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!hasFragment()) {
            MobclickAgent.onPageEnd(getActivityName());
        }
        MobclickAgent.onPause(this);
    }

    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取意图的bundle
     */
    protected Bundle getIntentBundle() {
        // Returns null when there is no intent or it carries no extras, so callers must check.
        Intent intent = getIntent();
        if (intent == null){
            return null;
        }
        Bundle bundle = intent.getExtras();
        return bundle;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void finish(@AnimRes int enterAnimRes, @AnimRes int exitAnimRes) {
        // Plain finish() routes here with -1, -1 and so closes with the fade pair, requested after
        // super.finish().
        enterAnimRes = enterAnimRes == -1 ? R.anim.buser_activity_alpha_in: enterAnimRes;
        exitAnimRes = exitAnimRes == -1 ? R.anim.buser_activity_alpha_out: exitAnimRes;
        super.finish();
        overridePendingTransition(enterAnimRes,
                exitAnimRes);
    }

    @Override
    public void finish() {
        finish(-1, -1);
    }

    protected String getActivityName() {
        // Used as the page name in both onResume and onPause; overriding it renames the page.
        return getClass().getSimpleName();
    }
}
