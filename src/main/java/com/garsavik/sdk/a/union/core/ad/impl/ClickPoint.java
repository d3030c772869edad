/*
 * Holds one user interaction with an ad, tagged with one of three type codes. The touch
 * constructor fills widget and screen coordinates for the press and release points and leaves the
 * shake values at 0. The shake constructor fills the peak acceleration for each axis and leaves
 * every coordinate at 0. Fields are set only in the constructors, so a reader checks
 * getInteractionType to know which group holds data.
 */
package com.garsavik.sdk.a.union.core.ad.impl;

public class ClickPoint {

    /**
     * Neither constructor checks that the code matches the data it receives. For example, a shake
     * reading built with INTERACTION_TYPE_CLICK is accepted.
     */
    public static final int INTERACTION_TYPE_CLICK = 1;
    public static final int INTERACTION_TYPE_SWIPE = 2;
    public static final int INTERACTION_TYPE_SHAKE = 3;

    private final int interactionType;
    /**
     * These coordinates stay 0 for a shake reading.
     */
    private float widgetDownX = 0, widgetDownY = 0;
    private float widgetUpX = 0, widgetUpY = 0;
    private float screenDownX = 0, screenDownY = 0;
    private float screenUpX = 0, screenUpY = 0;
    /**
     * Per-axis peak accelerations are ints and stay 0 for a touch reading.
     */
    private int shakeXMaxAcc = 0, shakeYMaxAcc = 0, shakeZMaxAcc = 0;


    public ClickPoint(int type,
                      float widgetDownX, float widgetDownY,
                      float widgetUpX, float widgetUpY,
                      float screenDownX, float screenDownY,
                      float screenUpX, float screenUpY) {
        interactionType = type;
        this.widgetDownX = widgetDownX;
        this.widgetDownY = widgetDownY;
        this.widgetUpX = widgetUpX;
        this.widgetUpY = widgetUpY;
        this.screenDownX = screenDownX;
        this.screenDownY = screenDownY;
        this.screenUpX = screenUpX;
        this.screenUpY = screenUpY;
    }

    public ClickPoint(int type,
                      int shakeXMaxAcc, int shakeYMaxAcc, int shakeZMaxAcc
    ) {
        interactionType = type;
        this.shakeXMaxAcc = shakeXMaxAcc;
        this.shakeYMaxAcc = shakeYMaxAcc;
        this.shakeZMaxAcc = shakeZMaxAcc;
    }


    /**
     * Read this first to know whether the coordinate getters or the shake getters return real
     * values.
     */
    public int getInteractionType() {
        return interactionType;
    }

    public float getWidgetDownX() {
        return widgetDownX;
    }

    public float getWidgetDownY() {
        return widgetDownY;
    }

    public float getWidgetUpX() {
        return widgetUpX;
    }

    public float getWidgetUpY() {
        return widgetUpY;
    }

    public float getScreenDownX() {
        return screenDownX;
    }

    public float getScreenDownY() {
        return screenDownY;
    }

    public float getScreenUpX() {
        return screenUpX;
    }

    public float getScreenUpY() {
        return screenUpY;
    }

    public int getShakeXMaxAcc() {
        return shakeXMaxAcc;
    }

    public int getShakeYMaxAcc() {
        return shakeYMaxAcc;
    }

    public int getShakeZMaxAcc() {
        return shakeZMaxAcc;
    }
}
