/*
 * Read-only reply with an int status and a nested Data that holds the shortKey.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

/**
 * 小米电视支付生成短链的结果；status 为 0 时 data.shortKey 有效
 */
public class BMiSoundShortKeyBean {

    private int status;

    /**
     * Stays null when the reply has no data, so check status before calling
     * getData().getShortKey().
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String shortKey;

        public String getShortKey() {
            return shortKey;
        }
    }
}
