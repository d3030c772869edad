/*
 * Abstract base fragment that registers with the default EventBus from onCreate until onDestroy.
 * It inflates its layout once and reuses that view each time the view is recreated, and it calls
 * initView on every resume. Visibility changes from setUserVisibleHint are kept in isVisible and
 * passed on to the onVisible and inVisible hooks. The launch helpers mirror BaseActivity's and
 * apply the default fade animations through the host activity.
 */
package com.garsavik.sdk.a.course.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsavik.sdk.a.aicourse.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    /**
     * 界面是否可见
     */
    protected boolean isVisible;
    protected Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses to register a class without a @Subscribe method, and messageUserEvent
        // provides one.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later onCreateView calls return the cached rootView, so beforeInitView runs once per
        // fragment instance, not once per view creation.
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getContentView(), container, false);
            beforeInitView();
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike BaseActivity, initView runs on every resume, so it must tolerate being called
        // repeatedly.
        initView();
    }

    /**
     * 初始化界面前的准备工作
     */
    protected abstract void beforeInitView();

    protected abstract @LayoutRes int getContentView();

    protected abstract void initView();

    public void openActivity(Class<? extends Activity> cls) {
        openActivity(null, cls);
    }

    public void openActivity(Bundle bund, Class<? extends Activity> cls) {
        openActivity(bund, cls, -1, -1);
    }

    public void openActivity(Class<? extends Activity> cls, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        openActivity(null, cls, enterAnim, exitAnim);
    }

    public void openActivity(Bundle bund, Class<? extends Activity> cls, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        try {
            // Requires the fragment to be attached, because both the Intent and the transition go
            // through getActivity().
            Intent intent = new Intent(getActivity(), cls);
            if (bund != null) {
                intent.putExtras(bund);
            }

            //anim
            enterAnim = enterAnim == -1 ? R.anim.bcourse_activity_alpha_in : enterAnim;
            exitAnim = exitAnim == -1 ? R.anim.bcourse_activity_alpha_out : exitAnim;
            startActivity(intent);
            getActivity().overridePendingTransition(enterAnim, exitAnim);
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
        Intent intent = new Intent(getActivity(), cls);
        if (bund != null) {
            intent.putExtras(bund);
        }

        //anim
        enterAnim = enterAnim == -1 ? R.anim.bcourse_activity_alpha_in : enterAnim;
        exitAnim = exitAnim == -1 ? R.anim.bcourse_activity_alpha_out : exitAnim;
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with requestCode.
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after the super call, which stores the argument, so both branches
        // follow isVisibleToUser.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            inVisible();
        }
    }

    protected void onVisible() {

    }

    protected void inVisible() {

    }

    /**
     * Casts the host, so this only works when the fragment sits in a BaseActivity subclass.
     */
    protected int[] getScreenSize() {
        return ((BaseActivity) getActivity()).getScreenSize();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its old container so onCreateView can return it again.
        // Android throws IllegalStateException when a view that still has a parent is added.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate. context is cleared afterwards to drop the
        // reference kept since onAttach.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        context = null;
    }

    /**
     * Accepts any posted object on the main thread. The body is empty, so subclasses override it
     * to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageUserEvent(Object message) {

    }

    /**
     * By default reports the back press as not handled.
     */
    public boolean onBackPressed() {
        return false;
    }

}
