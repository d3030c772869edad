/*
 * Holds the fields of one ad POST request on top of the connection settings kept by
 * BasePostRequest. The constructor passes the networking parameters to the base class and copies
 * one value from InfoUtil's device info. It then hands itself to BAdReqCreator.create, which fills
 * the API version, the device fields and the app-market fields through the setters below. App ID,
 * placement IDs, ad count, personalization state and the tag list keep Java defaults (null or 0)
 * until a caller sets them. toString renders every field for logging.
 */
package com.garsavik.sdk.a.union.core.http.data;

import android.content.Context;

import com.garsavik.sdk.a.core.base.BasePostRequest;
import com.garsavik.sdk.a.core.util.InfoUtil;

import java.util.HashSet;
import java.util.Map;

public class BAdReq extends BasePostRequest {

    private String apiVersion;  // API版本

    private String appId;   // 媒体的AppId

    private String placementId; // 广告位ID

    private String groupPlacementId; // 广告组ID

    /**
     * Stays 0 until a caller sets it, because BAdReqCreator does not fill it.
     */
    private int adCount; // 请求广告个数

    /**
     * 个性化开关
     */
    private int personalizedState;

    private String appStoreVer; // 应用市场版本号

    private String aaid;    // 广告标识

    private String bootMark;// Boot ID

    private String updateMark;  // 时间戳

    private String hmsVerCode;  // HMS版本号

    private String agVerCode;   // 华为应用市场版本号

    private String agCountryCode;   // 华为应用市场国家码

    /**
     * Taken from the shared device info in the constructor and never touched by BAdReqCreator, so
     * only setIaenpt can change it afterwards.
     */
    private String iaenpt;

    /**
     * Null until setAppTagList is called, and toString then prints "appTagList=null".
     */
    private HashSet<String> appTagList;

    /**
     * Steps run in a fixed order: base settings first, then iaenpt, then the creator. The creator
     * overwrites eight fields, and fields it does not touch keep their defaults.
     */
    public BAdReq(Context mContext, long requestCode, String url, int connectTimeout, int readTimeout, int writeTimeout, int maxRetry, int redirected, String tag, long timeTag, Map<String, Integer> indexMap) {
        super(mContext, requestCode, url, connectTimeout, readTimeout, writeTimeout, maxRetry, redirected, tag, timeTag, indexMap);
        this.iaenpt = InfoUtil.getDeviceInfo().getIaenpt();

        // Any exception thrown inside the creator propagates out of this constructor, so no
        // request object is returned.
        BAdReqCreator.create(mContext, this);
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getGroupPlacementId() {
        return groupPlacementId;
    }

    public void setGroupPlacementId(String groupPlacementId) {
        this.groupPlacementId = groupPlacementId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getPersonalizedState() {
        return personalizedState;
    }

    public void setPersonalizedState(int personalizedState) {
        this.personalizedState = personalizedState;
    }

    public String getAppStoreVer() {
        return appStoreVer;
    }

    public void setAppStoreVer(String appStoreVer) {
        this.appStoreVer = appStoreVer;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getBootMark() {
        return bootMark;
    }

    public void setBootMark(String bootMark) {
        this.bootMark = bootMark;
    }

    public String getUpdateMark() {
        return updateMark;
    }

    public void setUpdateMark(String updateMark) {
        this.updateMark = updateMark;
    }

    public String getHmsVerCode() {
        return hmsVerCode;
    }

    public void setHmsVerCode(String hmsVerCode) {
        this.hmsVerCode = hmsVerCode;
    }

    public String getAgVerCode() {
        return agVerCode;
    }

    public void setAgVerCode(String agVerCode) {
        this.agVerCode = agVerCode;
    }

    public String getAgCountryCode() {
        return agCountryCode;
    }

    public void setAgCountryCode(String agCountryCode) {
        this.agCountryCode = agCountryCode;
    }

    /**
     * Returns the stored set itself, not a copy, so changes made through the returned reference
     * change this request's tags.
     */
    public HashSet<String> getAppTagList() {
        return appTagList;
    }

    /**
     * Keeps the caller's set by reference, so later edits to that set show up here.
     */
    public void setAppTagList(HashSet<String> tagList) {
        this.appTagList = tagList;
    }

    public String getIaenpt() {
        return iaenpt;
    }

    public void setIaenpt(String iaenpt) {
        this.iaenpt = iaenpt;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while numbers and the set are not. For
        // example, appId "a1" with adCount 3 gives "appId='a1'" and ", adCount=3"; a null string
        // field prints as 'null'.
        return "BAdReq{" +
                "apiVersion='" + apiVersion + '\'' +
                ", appId='" + appId + '\'' +
                ", placementId='" + placementId + '\'' +
                ", groupPlacementId='" + groupPlacementId + '\'' +
                ", adCount=" + adCount +
                ", personalizedState=" + personalizedState +
                ", appStoreVer='" + appStoreVer + '\'' +
                ", aaid='" + aaid + '\'' +
                ", bootMark='" + bootMark + '\'' +
                ", updateMark='" + updateMark + '\'' +
                ", hmsVerCode='" + hmsVerCode + '\'' +
                ", agVerCode='" + agVerCode + '\'' +
                ", agCountryCode='" + agCountryCode + '\'' +
                ", iaenpt='" + iaenpt + '\'' +
                ", appTagList=" + appTagList +
                '}';
    }
}
