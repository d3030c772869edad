/*
 * A vertical column, centered horizontally, built in code: a phone icon, then a white title, then
 * a white description. setText fills the two texts and destroyView removes all three children.
 */
package com.garsavik.sdk.a.union.api.view.utils.shake;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavik.sdk.a.union.R;

/**
 * 摇一摇交互的提示：手机图标(点击也可触发)、标题、说明
 */
public class ShakeLayout extends LinearLayout {

    private final TextView titleView;
    private final TextView descView;

    public ShakeLayout(Context context) {
        // Passes null attrs so both constructors build the same children.
        this(context, null);
    }

    public ShakeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children stack in the order they are added: icon first, then title, then description.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        // Given a fixed resource id so that findViewById can find the icon, for example to attach
        // a tap handler to it.
        icon.setId(R.id.bunion_sdk_ids_shake_icon);
        icon.setBackgroundResource(R.drawable.bunion_sdk_splash_shake_icon_bac);
        icon.setImageResource(R.drawable.bunion_sdk_shake_phone);
        addView(icon);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView);
        descView = new TextView(context);
        descView.setTextColor(Color.WHITE);
        addView(descView);
    }

    public void setText(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
    }

    /**
     * The title and description fields keep their views after removal, so setText still runs but
     * shows nothing.
     */
    public void destroyView() {
        removeAllViews();
    }
}
