/*
 * A vertical, centered column built in code: a hand image, then a white title and a white
 * description. setText fills the two texts and turns the hand toward the swipe direction;
 * destroyView removes all three children.
 */
package com.garsavik.sdk.a.union.api.view.utils.swipe;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavik.sdk.a.union.R;

/**
 * 滑动交互的提示：指向滑动方向的手势图、标题、说明
 */
public class SwipeLayout extends LinearLayout {

    private final ImageView handView;
    private final TextView titleView;
    private final TextView descView;

    public SwipeLayout(Context context) {
        // Passes null attrs so both constructors build the same children.
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        handView = new ImageView(context);
        handView.setImageResource(R.drawable.bunion_sdk_swip_hand);
        addView(handView);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView);
        descView = new TextView(context);
        descView.setTextColor(Color.WHITE);
        addView(descView);
    }

    /**
     * @param direction 3 向左，4 向右，2 向下，其他向上(手势图朝上)
     */
    public void setText(String title, String desc, int direction) {
        titleView.setText(title);
        descView.setText(desc);
        // The drawable points up at rotation 0, and positive rotation is clockwise. Direction 3
        // gives 270 degrees (left), 4 gives 90 (right) and 2 gives 180 (down).
        switch (direction) {
            case 3:
                handView.setRotation(270);
                break;
            case 4:
                handView.setRotation(90);
                break;
            case 2:
                handView.setRotation(180);
                break;
            // Any other value, 0 and 1 included, resets the rotation to 0, so reusing the layout
            // clears an earlier direction.
            default:
                handView.setRotation(0);
                break;
        }
    }

    /**
     * Removes the hand and both text views; the fields still point to them, so setText has no
     * visible effect afterwards.
     */
    public void destroyView() {
        removeAllViews();
    }
}
