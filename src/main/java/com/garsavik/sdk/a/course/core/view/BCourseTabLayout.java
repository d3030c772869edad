/*
 * A tab bar whose tabs each show a title and an icon taken from a BCourseTabsBean. addTabs
 * replaces all tabs and keeps a copy of the beans. The selection listener looks up beans by tab
 * position to switch between the selected and unselected icon and title color. Scrollable tabs may
 * be narrower than the library minimum, and the left fading edge is turned off.
 */
package com.garsavik.sdk.a.course.core.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.course.core.bean.BCourseTabsBean;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BCourseTabLayout extends TabLayout {
    /**
     * Name of the private TabLayout field that init sets to zero by reflection.
     */
    private static final String SCROLLABLE_TAB_MIN_WIDTH = "scrollableTabMinWidth";
    /**
     * Beans in tab order; a tab's position indexes this list, so it must stay in step with the
     * tabs added.
     */
    private List<BCourseTabsBean> tabs;
    private Context mContext;

    public BCourseTabLayout(@NonNull Context context) {
        super(context);
        mContext = context;
        // init, and with it the selection listener, runs only on KitKat and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            init();
        }
    }

    public BCourseTabLayout(@NonNull Context context,AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            init();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void init(){
        tabs = new ArrayList<>();
        try {
            // A minimum of 0 lets a scrollable tab be as narrow as its content. If the field is
            // missing or not accessible, the stack trace is printed and the library minimum stays.
            Field field = TabLayout.class.getDeclaredField(SCROLLABLE_TAB_MIN_WIDTH);
            field.setAccessible(true);
            field.set(this, 0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (tab==null || tab.getCustomView()==null || mContext==null){
                    return;
                }
                TextView tvTitle = tab.getCustomView().findViewById(R.id.bc_tv_tab_title);
                ImageView imageView = tab.getCustomView().findViewById(R.id.bc_iv_tab_icon);
                BCourseGlideUtils.Builder
                        .loadImage(mContext, tabs.get(tab.getPosition()).getIcon(),imageView)
                        .setImgWH(SizeUtil.dp2px(mContext,20.f),SizeUtil.dp2px(mContext,20.f))
                        .build();
                tvTitle.setTextColor(Color.WHITE);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab==null || tab.getCustomView()==null || mContext==null){
                    return;
                }
                TextView tvTitle = tab.getCustomView().findViewById(R.id.bc_tv_tab_title);
                ImageView imageView = tab.getCustomView().findViewById(R.id.bc_iv_tab_icon);
                BCourseGlideUtils.Builder
                        .loadImage(mContext,tabs.get(tab.getPosition()).getIconUnselect(),imageView)
                        .setImgWH(SizeUtil.dp2px(mContext,20.f),SizeUtil.dp2px(mContext,20.f))
                        .build();
                // #80FFFFFF is white at alpha 0x80, about half opaque, against full white for the
                // selected tab.
                tvTitle.setTextColor(Color.parseColor("#80FFFFFF"));
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    /**
     * Builds one tab per bean from layout_bc_tab_item, setting its title and unselected icon, and
     * skips the icon when its string is empty. Tabs are added without selecting any, so titles
     * keep the layout's color until the listener runs.
     */
    public void addTabs(@NonNull List<BCourseTabsBean> tabs){
        // The old tabs and their beans are dropped; the beans are copied, so the caller's list is
        // left as it is.
        removeAllTabs();
        this.tabs.clear();
        this.tabs.addAll(tabs);
        for (BCourseTabsBean tabsBean : tabs){
            TabLayout.Tab tab = newTab();
            tab.setCustomView(R.layout.layout_bc_tab_item);
            if (tab.getCustomView()!=null && mContext!=null){
                ImageView imageView = tab.getCustomView().findViewById(R.id.bc_iv_tab_icon);
                TextView tvTitle = tab.getCustomView().findViewById(R.id.bc_tv_tab_title);
                tvTitle.setText(tabsBean.getTabTitle());
                if (!TextUtils.isEmpty(tabsBean.getIconUnselect()) && mContext!=null) {
                    try {
                        BCourseGlideUtils.Builder
                                .loadImage(mContext, tabsBean.getIconUnselect(), imageView)
                                .setImgWH(SizeUtil.dp2px(mContext,20.f),SizeUtil.dp2px(mContext,20.f))
                                .build();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            addTab(tab,false);
        }
    }

    /**
     * Returning 0 removes the fade on the left edge when the tabs scroll.
     */
    @Override
    protected float getLeftFadingEdgeStrength() {
        return 0f;
    }

    /**
     * The right edge keeps TabLayout's default fading.
     */
    @Override
    protected float getRightFadingEdgeStrength() {
        return super.getRightFadingEdgeStrength();
    }
}
