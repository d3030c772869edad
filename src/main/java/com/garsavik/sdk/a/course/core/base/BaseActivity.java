/*
 * Abstract base activity that inflates the layout from getContentView and calls beforeInitView
 * right after setting the content. It defers initView to the first onResume. It reports page start
 * and end, plus resume and pause, to the Umeng analytics agent, and skips the page events when a
 * subclass says it hosts fragments. The launch helpers build Intents with optional extras and
 * default fade animations. On a main activity, the back key must be pressed twice within 2 seconds
 * to finish.
 */
package com.garsavik.sdk.a.course.core.base;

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

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    protected View rootView;
    private boolean isExit;
    private boolean isFirstStart = true;

    /**
     * Clears the exit flag when the delayed message from exit() arrives, which closes the 2-second
     * window for a second back press.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            isExit = false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container. rootView stays available to subclasses.
        rootView = View.inflate(this, getContentView(), (ViewGroup) null);
        setContentView(rootView);
        // Runs after setContentView, so the window and views can be set up here. initView only
        // runs later, in onResume.
        beforeInitView();
    }

    /**
     * 初始化界面前的准备工作
     */
    protected abstract void beforeInitView();

    protected abstract void initView();

    protected abstract @LayoutRes int getContentView();

    /**
     * 是否显示状态栏
     */
    protected boolean hasStatusBarColor() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs only on the first resume, so views set up there are not rebuilt when the
        // user returns from another screen.
        if(isFirstStart){
            initView();
            isFirstStart = false;
        }

        // A subclass whose hasFragment returns true leaves page tracking to its fragments. Session
        // tracking through onResume still runs for every activity.
        if (!hasFragment()) {
            MobclickAgent.onPageStart(getActivityName());
        } // Activity中有Fragment
        MobclickAgent.onResume(this);
    }

    public void openActivity(Class<? extends Activity> cls) {
        openActivity(null, cls);
    }

    public void openActivity(Bundle bund, Class<? extends Activity> cls) {
        openActivity(bund, cls, -1, -1);
    }

    public void openActivity(Class<? extends Activity> cls, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        openActivity(null, cls, enterAnim, exitAnim);

    }

    /**
     * An animation of -1 means use the default. For example, openActivity(cls) passes -1, -1 and
     * gets the alpha fade in and out. An OutOfMemoryError during the launch is caught and only
     * printed, so the caller gets no signal.
     */
    public void openActivity(Bundle bund, Class<? extends Activity> cls, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        try {
            Intent intent = new Intent(this, cls);
            if (bund != null) {
                intent.putExtras(bund);
            }
            // overridePendingTransition has to follow startActivity to affect this launch.
            startActivity(intent);

            //anim
            enterAnim = enterAnim == -1 ? R.anim.bcourse_activity_alpha_in : enterAnim;
            exitAnim = exitAnim == -1 ? R.anim.bcourse_activity_alpha_out : exitAnim;
            overridePendingTransition(enterAnim, exitAnim);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void openActivityForResult(int requestCode, Class<? extends Activity> cls) {
        openActivityForResult(requestCode, null, cls, -1, -1);
    }

    public void openActivityForResult(int requestCode, Class<? extends Activity> cls, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        openActivityForResult(requestCode, null, cls, enterAnim, exitAnim);
    }

    public void openActivityForResult(int requestCode, Bundle bund, Class<? extends Activity> cls) {
        openActivityForResult(requestCode, bund, cls, -1, -1);
    }

    public void openActivityForResult(int requestCode, Bundle bund, Class<? extends Activity> cls, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        Intent intent = new Intent(this, cls);
        if (bund != null) {
            intent.putExtras(bund);
        }

        //anim
        enterAnim = enterAnim == -1 ? R.anim.bcourse_activity_alpha_in : enterAnim;
        exitAnim = exitAnim == -1 ? R.anim.bcourse_activity_alpha_out : exitAnim;
        // Unlike openActivity, this path does not catch OutOfMemoryError.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(enterAnim, exitAnim);
    }

    public int[] getScreenSize() {
        return CommonUtil.getDeviceScreenSize(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event counts (repeat count 0). On an activity that is not main, back
        // falls through to default handling. The menu key is consumed and ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isMainActivity()) {
                exit();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出程序
     */
    private void exit() {
        // The first press sets isExit and schedules message 0 for 2000 ms later to reset it. A
        // second press before then removes that message and finishes.
        if (!isExit) {
            isExit = true;
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            mHandler.removeMessages(0);
            finish();
        }
    }

    protected boolean isMainActivity() {
        return false;
    }

    /**
     * @return Activity中是否有Fragment
     */
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!hasFragment()) {
            MobclickAgent.onPageEnd(getActivityName());
        } // Activity中有Fragment
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null when there is no intent or it carries no extras.
     */
    protected Bundle getIntentBundle() {
        Intent i = getIntent();
        return i == null ? null : i.getExtras();
    }

    /**
     * 返回activity名称，用于行为统计
     */
    protected String getActivityName() {
        // Both onPageStart and onPageEnd use this name, so an override must return the same value
        // each time for the pair to match.
        return this.getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
