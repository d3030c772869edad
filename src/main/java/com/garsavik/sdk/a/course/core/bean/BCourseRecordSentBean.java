/*
 * Holds one scoring result for a class course as Gson maps it: timing numbers, an eof value, a
 * result string, a version and a list of per-word details. Unannotated fields take JSON keys of
 * the same name, while @SerializedName maps wrdDetails and the nested fields to snake_case keys
 * such as wrd_details. Ints absent from the JSON stay 0.
 */
package com.garsavik.sdk.a.course.core.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 班课打分返回
 */
public class BCourseRecordSentBean implements Serializable {

    private int pretime;
    private int wavetime;
    private int delaytime;
    private int systime;
    private int eof;
    private String res;
    private String version;
    /**
     * If the response lacks wrd_details, the list stays null, so check it before iterating.
     */
    @SerializedName("wrd_details")
    private List<WrdDetailsBean> wrdDetails;

    public int getPretime() {
        return pretime;
    }

    public void setPretime(int pretime) {
        this.pretime = pretime;
    }

    public int getWavetime() {
        return wavetime;
    }

    public void setWavetime(int wavetime) {
        this.wavetime = wavetime;
    }

    public int getDelaytime() {
        return delaytime;
    }

    public void setDelaytime(int delaytime) {
        this.delaytime = delaytime;
    }

    public int getSystime() {
        return systime;
    }

    public void setSystime(int systime) {
        this.systime = systime;
    }

    public int getEof() {
        return eof;
    }

    public void setEof(int eof) {
        this.eof = eof;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<WrdDetailsBean> getWrdDetails() {
        return wrdDetails;
    }

    public void setWrdDetails(List<WrdDetailsBean> wrdDetails) {
        this.wrdDetails = wrdDetails;
    }

    /**
     * One entry of the wrd_details list; char is a Java keyword, so the field is named charX and
     * mapped back to the key char.
     */
    public static class WrdDetailsBean implements Serializable {

        /**
         * char : So
         * vad_index : 0
         * snt_index : 0
         */


        @SerializedName("char")
        private String charX;
        /**
         * Both indexes are ints and read 0 when absent, which is the same value as a real first
         * index.
         */
        @SerializedName("vad_index")
        private int vadIndex;
        @SerializedName("snt_index")
        private int sntIndex;

        public int getVadIndex() {
            return vadIndex;
        }

        public void setVadIndex(int vadIndex) {
            this.vadIndex = vadIndex;
        }

        public int getSntIndex() {
            return sntIndex;
        }

        public void setSntIndex(int sntIndex) {
            this.sntIndex = sntIndex;
        }

        public String getCharX() {
            return charX;
        }

        public void setCharX(String charX) {
            this.charX = charX;
        }
    }
}
