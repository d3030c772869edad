/*
 * One ad image, exposed only through its url string.
 */
package com.garsavik.sdk.a.union.api.ad;

/**
 * 广告图片
 */
public interface BImage {

    String getUrl();
}
