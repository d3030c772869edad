/*
 * Turns a swipe in a set direction over the ad container into an interaction. viewBindClick reads
 * the direction code and minimum distance from the style and asks the proxy for a swipe hint
 * layout, labelling it with the direction. It attaches this object as the touch listener to the
 * container itself. onTouch stores the press on ACTION_DOWN and, on ACTION_UP, compares the raw
 * screen movement with the configured direction and distance, reporting a swipe only when both
 * match. destroyInteractive removes the hint layout and clears the references, so later touches
 * are ignored.
 */
package com.garsavik.sdk.a.union.core.ad.impl.click;

import android.view.MotionEvent;
import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.api.view.utils.swipe.SwipeLayout;
import com.garsavik.sdk.a.union.core.ad.impl.ClickPoint;
import com.garsavik.sdk.a.union.core.ad.impl.ViewInteractiveProcessor;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;

import java.util.List;

public class SwipeProcessorImpl implements ViewInteractiveProcessor, View.OnTouchListener {

    /**
     * sdk版本内部渲染容器。该布局完整包裹着渲染视图
     */
    private BNativeAdContainer bNativeAdContainer;
    /**
     * Direction code: 2 is down, 3 left and 4 right; any other value means up, both when judging
     * swipes and when labelling the hint.
     */
    private int swipeDirection;
    /**
     * Minimum travel along the chosen axis in raw screen pixels; reaching it exactly is enough.
     */
    private float swipeMinDistance;
    private InteractiveListener interactiveListener;
    private SwipeLayout swipeLayout;

    /**
     * Down and up points of the current gesture, relative to the touched view and in raw screen
     * coordinates; only the screen pair is used to judge the swipe.
     */
    private float widgetDownX = 0;
    private float widgetDownY = 0;
    private float widgetUpX = 0;
    private float widgetUpY = 0;
    private float screenDownX = 0;
    private float screenDownY = 0;
    private float screenUpX = 0;
    private float screenUpY = 0;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Local to each event, so a failed swipe never carries over to the next gesture.
        boolean action = false;
        try {
            if (this.bNativeAdContainer == null) return true;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.widgetDownX = motionEvent.getX();
                    this.widgetDownY = motionEvent.getY();
                    this.screenDownX = motionEvent.getRawX();
                    this.screenDownY = motionEvent.getRawY();
                    BUnionLog.i("down:" + widgetDownX + "：" + widgetDownY + "：" + screenDownX + "：" + screenDownY);
                    break;
                case MotionEvent.ACTION_UP:
                    this.widgetUpX = motionEvent.getX();
                    this.widgetUpY = motionEvent.getY();
                    this.screenUpX = motionEvent.getRawX();
                    this.screenUpY = motionEvent.getRawY();
                    // Example for up with a minimum of 100: a press at raw y 800 and release at
                    // 650 moves 150 and fires, while a release at 750 moves only 50 and does not.
                    // The strict sign test means zero movement never fires, even with a minimum of
                    // 0.
                    switch (swipeDirection) {
                        case 3://向左滑动
                            action = (this.screenUpX - this.screenDownX < 0) && ((this.screenDownX - this.screenUpX) >= this.swipeMinDistance);
                            break;
                        case 4: //向右滑动
                            action = (this.screenUpX - this.screenDownX > 0) && ((this.screenUpX - this.screenDownX) >= this.swipeMinDistance);
                            break;
                        case 2://向下滑动
                            action = (this.screenUpY - this.screenDownY > 0) && ((this.screenUpY - this.screenDownY) >= this.swipeMinDistance);
                            break;
                        default://向上滑动
                            action = (this.screenUpY - this.screenDownY < 0) && ((this.screenDownY - this.screenUpY) >= this.swipeMinDistance);
                            break;
                    }
                    // A release that fails the test, a plain tap included, is consumed with no
                    // callback and no error.
                    if (action) {
                        BUnionLog.e("广告点击 up:" + widgetUpX + "：" + widgetUpY + "：" + screenUpX + "：" + screenUpY);
                        if (interactiveListener != null) {
                            interactiveListener.onInteractive(bNativeAdContainer, view, new ClickPoint(ClickPoint.INTERACTION_TYPE_SWIPE
                                    , widgetDownX, widgetDownY
                                    , widgetUpX, widgetUpY
                                    , screenDownX, screenDownY
                                    , screenUpX, screenUpY));
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            BUnionLog.i("touch view error" + ex.toString());
            if (interactiveListener != null) {
                interactiveListener.onInteractiveError(-502, "click ad exception");
            }
        }
        // Consuming ACTION_DOWN is what lets the matching ACTION_UP reach this listener.
        return true;
    }

    @Override
    public void viewBindClick(BNativeAdContainer interactiveView
            , List<View> touchViews
            , AdInfo.AdUnionInteractiveStyle interactiveStyle
            , BUnionInteractionLayoutProxy interactiveLayoutProxy
            , final InteractiveListener interactiveListener) {
        this.bNativeAdContainer = interactiveView;
        this.swipeDirection = interactiveStyle.getSwipeDirection();
        this.swipeMinDistance = interactiveStyle.getSwipeMinDistance();
        this.interactiveListener = interactiveListener;

        // The proxy and style must be non-null; the layout is cast to SwipeLayout, so the proxy
        // has to return that type or null.
        this.swipeLayout = (SwipeLayout) interactiveLayoutProxy.getInteractiveLayout(interactiveView, interactiveStyle.getInteractionStyle());
        // Without a hint layout the swipe still works on the bare container, just with no label.
        if (this.swipeLayout == null) {
            interactiveView.setOnTouchListener(this);
            return;
        }
        String direction;
        switch (swipeDirection) {
            case 3://向左滑动
                direction = "向左滑动";
                break;
            case 4: //向右滑动
                direction = "向右滑动";
                break;
            case 2://向下滑动
                direction = "向下滑动";
                break;
            default://向上滑动
                direction = "向上滑动";
                break;
        }
        // The layout gets the raw direction code as well as the label text.
        this.swipeLayout.setText(direction, "跳转详情或第三方应用", this.swipeDirection);
        interactiveView.setOnTouchListener(this);
    }

    @Override
    public void destroyInteractive() {
        // The layout is destroyed before it is taken off the container; the touch listener stays
        // on the container but does nothing once the container reference is cleared below.
        if (this.swipeLayout != null) {
            this.swipeLayout.destroyView();
        }
        if (this.bNativeAdContainer != null) {
            this.bNativeAdContainer.removeView(this.swipeLayout);
        }
        this.interactiveListener = null;
        this.bNativeAdContainer = null;
    }
}
