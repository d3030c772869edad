/*
 * Package-private BImage that exposes the URL given at construction.
 */
package com.garsavik.sdk.a.union.core.ad.impl;

import com.garsavik.sdk.a.union.api.ad.BImage;

class BImageImpl implements BImage {
    private final String url;

    BImageImpl(String url, int width, int height) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
