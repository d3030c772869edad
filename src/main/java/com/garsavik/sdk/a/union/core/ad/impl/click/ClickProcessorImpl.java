/*
 * Turns taps on an ad's views into click callbacks. viewBindClick stores the container and
 * listener and may put a hint label on the container through the layout proxy. It then attaches
 * this object as the touch listener, either to that label alone or to every given touch view.
 * onTouch records the press point on ACTION_DOWN and, on ACTION_UP, sends both points in widget
 * and screen coordinates to the listener as a click. destroyInteractive tears down the label and
 * clears the container and listener, after which any listener still attached ignores touches.
 */
package com.garsavik.sdk.a.union.core.ad.impl.click;

import android.view.MotionEvent;
import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.api.view.utils.label.LabelLayout;
import com.garsavik.sdk.a.union.core.ad.impl.ClickPoint;
import com.garsavik.sdk.a.union.core.ad.impl.ViewInteractiveProcessor;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;

import java.util.List;

public class ClickProcessorImpl implements ViewInteractiveProcessor, View.OnTouchListener {

    /**
     * sdk版本内部渲染容器。该布局完整包裹着渲染视图
     */
    private BNativeAdContainer bNativeAdContainer = null;

    /**
     * Down and up positions of the current gesture, both relative to the touched view and in raw
     * screen coordinates; ACTION_DOWN fills the down set and ACTION_UP the up set before all eight
     * are sent together.
     */
    private float widgetDownX = 0;
    private float widgetDownY = 0;
    private float widgetUpX = 0;
    private float widgetUpY = 0;
    private float screenDownX = 0;
    private float screenDownY = 0;
    private float screenUpX = 0;
    private float screenUpY = 0;

    private LabelLayout labelView;
    private InteractiveListener interactiveListener;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // A null container means the processor is unbound or destroyed; the event is still
            // consumed, so nothing else reacts to it.
            if (this.bNativeAdContainer == null) return true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.widgetDownX = event.getX();
                    this.widgetDownY = event.getY();
                    this.screenDownX = event.getRawX();
                    this.screenDownY = event.getRawY();
                    BUnionLog.i("down:" + widgetDownX + "：" + widgetDownY + "：" + screenDownX + "：" + screenDownY);
                    break;
                case MotionEvent.ACTION_UP:
                    this.widgetUpX = event.getX();
                    this.widgetUpY = event.getY();
                    this.screenUpX = event.getRawX();
                    this.screenUpY = event.getRawY();
                    BUnionLog.e("广告点击 up:" + widgetUpX + "：" + widgetUpY + "：" + screenUpX + "：" + screenUpY);
                    if (interactiveListener != null) {
                        interactiveListener.onInteractive(bNativeAdContainer, v, new ClickPoint(ClickPoint.INTERACTION_TYPE_CLICK
                                , widgetDownX, widgetDownY
                                , widgetUpX, widgetUpY
                                , screenDownX, screenDownY
                                , screenUpX, screenUpY));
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
        // Returning true on ACTION_DOWN is what makes Android deliver the matching ACTION_UP to
        // this listener, and it also keeps the view's own click handling from running.
        return true;
    }

    @Override
    public void viewBindClick(BNativeAdContainer interactiveView
            , List<View> touchViews
            , AdInfo.AdUnionInteractiveStyle interactiveStyle
            , BUnionInteractionLayoutProxy interactiveLayoutProxy
            , final InteractiveListener interactiveListener) {
        this.interactiveListener = interactiveListener;
        this.bNativeAdContainer = interactiveView;
        // interactiveStyle must be non-null here and below; the proxy may be null, in which case
        // no label is made.
        if (interactiveLayoutProxy != null && interactiveStyle.isClickShowLabel()) {
            this.labelView = (LabelLayout) interactiveLayoutProxy.getInteractiveLayout(interactiveView, interactiveStyle.getInteractionStyle());
            if (this.labelView != null) {
                this.labelView.setText("点击跳转详情或第三方应用 >>>");
            }
        }
        // The label is the only tap target only when full-screen click is disabled and a label
        // exists; otherwise every touch view is bound, so touchViews must be non-null in that
        // case.
        if (interactiveStyle.isDisableFullScreenClick() && this.labelView != null) {
            this.labelView.setOnTouchListener(this);
        } else {
            for (View view : touchViews) {
                view.setOnTouchListener(this);
            }
        }
    }

    @Override
    public void destroyInteractive() {
        if (this.labelView != null) {
            this.labelView.destroyView();
        }
        if (this.bNativeAdContainer != null) {
            this.bNativeAdContainer.removeView(this.labelView);
        }
        this.interactiveListener = null;
        this.bNativeAdContainer = null;
    }
}
