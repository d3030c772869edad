/*
 * Data model for one ad from the ad server, parsed from the response JSON in BUnionLoadApiImpl and
 * read through getters. Nested static classes group the image, video, download, deep-link,
 * mini-program and interaction-style details; which of these apply depends on materialType and
 * actionType. Only linkUrl, downloadUrl, deepLinkUrl and the mini-program path have setters, so
 * they are the only values other code can replace after parsing. Fields the reply omits keep their
 * Java defaults: null for objects, zero for numbers.
 */
package com.garsavik.sdk.a.union.core.http.data;

import java.util.List;

/**
 * 广告服务返回的一条广告。*FollowUrl 为上报地址，其中的宏由 TrackUtils 替换
 */
public class AdInfo {
    private String adId;
    private String title;
    private String desc;
    /**
     * Images in the order the server sent them; null when the reply has none.
     */
    private List<AdUnionImage> images;
    /**
     * 素材类型，3为视频
     */
    private int materialType;
    /**
     * 交互类型：1 打开链接，2 下载应用，3 deeplink，4 微信小程序
     */
    private int actionType;
    /**
     * One of the four settable fields; the others are read-only once parsed.
     */
    private String linkUrl;
    private AdUnionVideo video;
    private AdUnionDownload downloadInfo;
    private AdUnionDeepLink deepLinkInfo;
    private AdUnionMiniProgram miniProgramInfo;
    private AdUnionInteractiveStyle interactiveStyle;
    private String adLogo;
    private String adSource;
    private float ecpm;
    /**
     * A single impression URL, unlike the non-impression URLs, which come as a list.
     */
    private String impFollowUrl;
    private String clickFollowUrl;
    /**
     * Several URLs, each expected to carry __REASON__ for TrackUtils.replaceNoImpReason; null
     * entries are skipped there.
     */
    private List<String> noImpFollowUrl;

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<AdUnionImage> getImages() {
        return images;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getActionType() {
        return actionType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public AdUnionVideo getVideo() {
        return video;
    }

    public AdUnionDownload getDownloadInfo() {
        return downloadInfo;
    }

    public AdUnionDeepLink getDeepLinkInfo() {
        return deepLinkInfo;
    }

    public AdUnionMiniProgram getMiniProgramInfo() {
        return miniProgramInfo;
    }

    /**
     * The getter name differs from the field name interactiveStyle. It returns null when the reply
     * has no style; createDefaultStyle builds an all-default one.
     */
    public AdUnionInteractiveStyle getAdUnionInteractiveStyle() {
        return interactiveStyle;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdSource() {
        return adSource;
    }

    public float getEcpm() {
        return ecpm;
    }

    public String getImpFollowUrl() {
        return impFollowUrl;
    }

    public String getClickFollowUrl() {
        return clickFollowUrl;
    }

    public List<String> getNoImpFollowUrl() {
        return noImpFollowUrl;
    }

    /**
     * Image dimensions are whatever the server reported, or zero if omitted.
     */
    public static class AdUnionImage {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Video file, its reported size, and one tracking URL for each playback stage from start
     * through first, mid and third to end, plus one for closing.
     */
    public static class AdUnionVideo {
        private String videoUrl;
        private int width;
        private int height;
        private String startFollowUrl;
        private String firstFollowUrl;
        private String midFollowUrl;
        private String thirdFollowUrl;
        private String endFollowUrl;
        private String closedFollowUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getStartFollowUrl() {
            return startFollowUrl;
        }

        public String getFirstFollowUrl() {
            return firstFollowUrl;
        }

        public String getMidFollowUrl() {
            return midFollowUrl;
        }

        public String getThirdFollowUrl() {
            return thirdFollowUrl;
        }

        public String getEndFollowUrl() {
            return endFollowUrl;
        }

        public String getClosedFollowUrl() {
            return closedFollowUrl;
        }
    }

    /**
     * Download details. downloadUrl is the only settable field here. With urlType 1, the value it
     * holds after parsing is not the apk itself and must first be requested.
     */
    public static class AdUnionDownload {
        private String appName;
        private String pkg;
        /**
         * 0 downloadUrl 即apk地址，1 先请求 downloadUrl 获取真实下载地址
         */
        private int urlType;
        private String downloadUrl;
        /**
         * Four separate single-string tracking URLs, covering download start and end and install
         * start and end.
         */
        private String downloadFollowUrl;
        private String downloadEndFollowUrl;
        private String installFollowUrl;
        private String installEndFollowUrl;

        public String getAppName() {
            return appName;
        }

        public String getPkg() {
            return pkg;
        }

        public int getUrlType() {
            return urlType;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getDownloadFollowUrl() {
            return downloadFollowUrl;
        }

        public String getDownloadEndFollowUrl() {
            return downloadEndFollowUrl;
        }

        public String getInstallFollowUrl() {
            return installFollowUrl;
        }

        public String getInstallEndFollowUrl() {
            return installEndFollowUrl;
        }
    }

    /**
     * Deep-link target and its tracking URL; only the target has a setter.
     */
    public static class AdUnionDeepLink {
        private String deepLinkUrl;
        private String deepLinkFollowUrl;

        public String getDeepLinkUrl() {
            return deepLinkUrl;
        }

        public void setDeepLinkUrl(String deepLinkUrl) {
            this.deepLinkUrl = deepLinkUrl;
        }

        public String getDeepLinkFollowUrl() {
            return deepLinkFollowUrl;
        }
    }

    /**
     * Mini-program target named by userName and path; path is settable, and env selects the build
     * using the codes on the field.
     */
    public static class AdUnionMiniProgram {
        private String userName;
        private String path;
        /**
         * 0 正式版 1 测试版 2 体验版
         */
        private int env;
        private String miniProgramFollowUrl;

        public String getUserName() {
            return userName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getEnv() {
            return env;
        }

        public String getMiniPorgramFollowUrl() {
            return miniProgramFollowUrl;
        }
    }

    /**
     * How the user must interact to trigger the ad. With every field at its default,
     * interactionStyle and swipeDirection are both 0, which the codes read as click and an upward
     * swipe.
     */
    public static class AdUnionInteractiveStyle {
        /**
         * 0 点击，1 摇一摇，2 滑动
         */
        private int interactionStyle;
        /**
         * Both flags default to false when the reply omits them.
         */
        private boolean clickShowLabel;
        private boolean disableFullScreenClick;
        /**
         * Float threshold for the shake style; zero when omitted.
         */
        private float shakeRatio;
        /**
         * 3 向左，4 向右，2 向下，其他向上
         */
        private int swipeDirection;
        /**
         * Float threshold for the swipe style; zero when omitted.
         */
        private float swipeMinDistance;

        /**
         * 点击交互，不显示标签，整个广告可点
         */
        public static AdUnionInteractiveStyle createDefaultStyle() {
            // The default constructor leaves every field at zero or false, which gives
            // interactionStyle 0, both label and full-screen flags false, and shakeRatio and
            // swipeMinDistance 0.
            return new AdUnionInteractiveStyle();
        }

        public int getInteractionStyle() {
            return interactionStyle;
        }

        public boolean isClickShowLabel() {
            return clickShowLabel;
        }

        public boolean isDisableFullScreenClick() {
            return disableFullScreenClick;
        }

        public float getShakeRatio() {
            return shakeRatio;
        }

        public int getSwipeDirection() {
            return swipeDirection;
        }

        public float getSwipeMinDistance() {
            return swipeMinDistance;
        }
    }
}
