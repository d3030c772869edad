/*
 * User equity sent with course data: a bought flag, a membership flag and the product the course
 * belongs to.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;

/**
 * 接口随课程下发的用户权益
 */
public class BCourseUserEquityBean implements Serializable {

    /**
     * 1 已购买该课程的产品
     */
    private int bought;
    /**
     * 1 会员
     */
    private int identity;
    /**
     * A nested object holding only the product pid.
     */
    private ProductBean product;

    /**
     * Both flags start at 0 until set; 1 is the only documented value.
     */
    public int getBought() {
        return bought;
    }

    public int getIdentity() {
        return identity;
    }

    public ProductBean getProduct() {
        return product;
    }

    public static class ProductBean implements Serializable {
        private String pid;

        public String getPid() {
            return pid;
        }
    }
}
