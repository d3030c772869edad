/*
 * Container that pairs two independent sets of user fields, WebFbAndroidBean and AndroidFbWebBean,
 * each with its own getters and setters. Both nested classes are static, so they can be created
 * without an outer instance and then attached through the setters. The outer bean holds at most
 * one of each, and both are null until set.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

public class BUserContentBean {

    /**
     * The two fields are independent: setting one never touches the other, and either may be null
     * when read.
     */
    private WebFbAndroidBean webFbAndroid;
    private AndroidFbWebBean androidFbWeb;

    public AndroidFbWebBean getAndroidFbWeb() {
        return androidFbWeb;
    }

    public void setAndroidFbWeb(AndroidFbWebBean androidFbWeb) {
        this.androidFbWeb = androidFbWeb;
    }

    public WebFbAndroidBean getWebFbAndroid() {
        return webFbAndroid;
    }

    public void setWebFbAndroid(WebFbAndroidBean webFbAndroid) {
        this.webFbAndroid = webFbAndroid;
    }

    /**
     * Field set that holds both identity values (id, userName, phone) and the external ids
     * webchatOpenId and qqopenId. Its phone, srcApp and ak are separate from the same-named fields
     * in AndroidFbWebBean.
     */
    public static class WebFbAndroidBean {

        private String id;
        private String userName;
        private String password;
        private String webchatOpenId;
        private String phone;
        private String userType;
        private String srcApp;
        private String deviceId;
        private String qqopenId;
        private String eid;
        private String ak;
        /**
         * Kept apart from ak, with its own accessors.
         */
        private String zAk;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getWebchatOpenId() {
            return webchatOpenId;
        }

        public void setWebchatOpenId(String webchatOpenId) {
            this.webchatOpenId = webchatOpenId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public Object getSrcApp() {
            return srcApp;
        }

        public void setSrcApp(String srcApp) {
            this.srcApp = srcApp;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getQqopenId() {
            return qqopenId;
        }

        public void setQqopenId(String qqopenId) {
            this.qqopenId = qqopenId;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        /**
         * The lowercase z after get matters. Bean introspection reads getzAk as property zAk, but
         * a getZAk getter would be read as property ZAk.
         */
        public String getzAk() {
            return zAk;
        }

        public void setzAk(String zAk) {
            this.zAk = zAk;
        }
    }

    /**
     * Second field set, keyed by userId rather than id, and adding channel, promoteCode and pid.
     * Nothing here copies values to or from WebFbAndroidBean; callers must fill each one
     * separately.
     */
    public static class AndroidFbWebBean {

        private String userId;
        private String ak;
        private String phone;
        private String srcApp;
        private String channel;
        private String promoteCode;
        private String pid;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSrcApp() {
            return srcApp;
        }

        public void setSrcApp(String srcApp) {
            this.srcApp = srcApp;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getPromoteCode() {
            return promoteCode;
        }

        public void setPromoteCode(String promoteCode) {
            this.promoteCode = promoteCode;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
