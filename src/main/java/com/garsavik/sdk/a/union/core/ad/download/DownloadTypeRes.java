/*
 * Plain getter/setter holder shaped like a JSON reply: an integer ret and a nested Data with two
 * strings. Nothing here checks ret, so callers must test it before reading data, which stays null
 * unless set.
 */
package com.garsavik.sdk.a.union.core.ad.download;

/**
 * urlType为1时下载地址的返回：ret为0时data.dstlink为apk地址，clickid用于替换宏
 */
public class DownloadTypeRes {
    private int ret;
    private Data data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Nested object of the reply; dstlink and clickid stay null unless set.
     */
    public static class Data {
        private String dstlink;
        private String clickid;

        public String getDstlink() {
            return dstlink;
        }

        public void setDstlink(String dstlink) {
            this.dstlink = dstlink;
        }

        public String getClickid() {
            return clickid;
        }

        public void setClickid(String clickid) {
            this.clickid = clickid;
        }
    }
}
