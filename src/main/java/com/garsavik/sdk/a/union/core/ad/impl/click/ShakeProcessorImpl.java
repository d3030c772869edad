/*
 * Turns either a phone shake or a tap into an ad interaction. viewBindClick gets a shake hint
 * layout from the proxy and binds taps on the touch views when there is no layout or the proxy
 * asks for full-screen click; the layout's shake icon, when found, is bound too. With a layout and
 * an accelerometer present it also registers for sensor updates. onSensorChanged reports a shake
 * once the acceleration strays far enough from gravity, vibrating briefly and unregistering, so
 * each bind fires at most one shake. Tap handling matches the plain click processor, and
 * destroyInteractive releases the sensor, vibrator, layout and references.
 */
package com.garsavik.sdk.a.union.core.ad.impl.click;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.garsavik.sdk.a.union.R;
import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.api.view.utils.shake.ShakeLayout;
import com.garsavik.sdk.a.union.core.ad.impl.ClickPoint;
import com.garsavik.sdk.a.union.core.ad.impl.ViewInteractiveProcessor;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;

import java.util.List;

public class ShakeProcessorImpl implements ViewInteractiveProcessor, View.OnTouchListener, SensorEventListener {

    private BNativeAdContainer bNativeAdContainer;
    private InteractiveListener interactiveListener;
    /**
     * Set at bind time; onSensorChanged fires only when the computed speed is strictly above it.
     */
    private float shakeRatio;
    private ShakeLayout shakeLayout;

    private SensorManager sensorManager;
    //获取加速度传感器
    private Sensor sensor;
    private Vibrator vibrator;

    /**
     * Down and up points of the current tap, relative to the touched view and in raw screen
     * coordinates, filled by ACTION_DOWN and ACTION_UP.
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
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Unbound or destroyed: touches are swallowed without a callback.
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
        // Consuming ACTION_DOWN is needed for Android to deliver the ACTION_UP that completes the
        // tap.
        return true;
    }

    @Override
    public void viewBindClick(BNativeAdContainer interactiveView
            , List<View> touchViews
            , AdInfo.AdUnionInteractiveStyle interactiveStyle
            , BUnionInteractionLayoutProxy interactiveLayoutProxy
            , final InteractiveListener interactiveListener) {
        this.bNativeAdContainer = interactiveView;
        this.interactiveListener = interactiveListener;
        // A threshold in m/s², compared with how far the acceleration magnitude strays from 9.8.
        this.shakeRatio = interactiveStyle.getShakeRatio();

        // Both interactiveLayoutProxy and interactiveStyle must be non-null; the layout is cast to
        // ShakeLayout, so the proxy has to return that type or null.
        this.shakeLayout = (ShakeLayout) interactiveLayoutProxy.getInteractiveLayout(interactiveView, interactiveStyle.getInteractionStyle());
        boolean fullScreenClick = interactiveLayoutProxy.shakeAndClickFullScreen();
        // With no hint layout a tap is the only way to interact, so the touch views are bound; the
        // proxy can also ask for tap and shake together over the full area.
        if (this.shakeLayout == null || fullScreenClick) {
            for (View view : touchViews) {
                view.setOnTouchListener(this);
            }
        }
        // Without a layout, no shake detection is set up at all.
        if (this.shakeLayout == null) return;
        this.shakeLayout.setText("转动手机或点击图标", "跳转详情或第三应用");
        android.view.View shakeIcon = this.shakeLayout.findViewById(R.id.bunion_sdk_ids_shake_icon);
        if (shakeIcon != null) {
            shakeIcon.setOnTouchListener(this);
        }
        // System services are fetched through the application context of the container's view.
        Application application = (Application) interactiveView.getContext().getApplicationContext();
        //获取传感器管理器
        sensorManager = (SensorManager) application.getSystemService(android.content.Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device with no accelerometer only tap handling remains; the vibrator is fetched
        // only once a sensor exists, so the shake path finds it set.
        if (sensor == null) return;
        vibrator = (Vibrator) application.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        //注册传感器事件
        sensorManager.registerListener(this, sensor, 50000, 50000);   //采样间隔50ms
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            float x = event.values[0]; //x轴方向的重力加速度，向右为正
            float y = event.values[1]; //y轴方向的重力加速度，向前为正
            float z = event.values[2]; //z轴方向的重力加速度，向上为正
            // Gravity is taken off the magnitude, so at rest the speed is about 0 in any
            // orientation.
            float gValue = 9.8f;
            float zDelta = z - gValue;
            //shakeRatio越大，需要摇晃的力度就越大
            double speed = Math.abs(Math.sqrt(x * x + y * y + z * z) - gValue);
            // Logging only, for strong readings: x beyond ±5, y beyond ±3, or z more than 1 away
            // from 9.8; this has no effect on triggering.
            if (Math.abs(zDelta) > 1 || Math.abs(x) > 5 || Math.abs(y) > 3) {
                BUnionLog.i(" shake: x:" + x + "，y:" + y + "，z:" + zDelta + ";  speed = " + speed);
            }
            if (speed > shakeRatio) {
                vibrator.vibrate(60);
                if (interactiveListener != null) {
                    // The raw axes are scaled by 100 and truncated to int, so x = 12.34 is sent as
                    // 1234; the container is passed as both the ad view and the touched view.
                    interactiveListener.onInteractive(bNativeAdContainer, bNativeAdContainer, new ClickPoint(ClickPoint.INTERACTION_TYPE_SHAKE
                            , (int) (x * 100), (int) (y * 100), (int) (z * 100)));
                }
                // Unregistering after the first trigger stops repeated reports while the phone
                // keeps moving; a new bind is needed to detect another shake.
                sensorManager.unregisterListener(this, sensor);
            }
        } catch (Exception ex) {
            BUnionLog.i("shake view error" + ex.toString());
            if (interactiveListener != null) {
                interactiveListener.onInteractiveError(-502, "click ad exception");
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void destroyInteractive() {
        // All teardown runs inside one try, so a failure is logged rather than thrown, but any
        // step after the failing one is skipped.
        try {
            // This covers binds where no shake has fired yet, since the sensor is otherwise
            // unregistered only on a trigger.
            if (this.sensorManager != null) {
                sensorManager.unregisterListener(this, sensor);
                this.sensorManager = null;
                this.sensor = null;
            }
            if (this.vibrator != null) {
                this.vibrator.cancel();
                this.vibrator = null;
            }
            if (this.shakeLayout != null) {
                shakeLayout.destroyView();
            }
            if (this.bNativeAdContainer != null) {
                this.bNativeAdContainer.removeView(this.shakeLayout);
            }
            this.interactiveListener = null;
            this.bNativeAdContainer = null;
        } catch (Exception ex) {
            BUnionLog.e("destroy shake processor exception", ex);
        }
    }
}
