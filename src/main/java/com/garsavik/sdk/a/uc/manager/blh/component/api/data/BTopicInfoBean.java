/*
 * Two nested holders that have getters only, so each field stays null until a JSON parser fills
 * it.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

/**
 * 二维码登录的主题：url 是二维码内容，topic 是之后轮询的主题。
 */
public class BTopicInfoBean {

    private String url;

    private BTopicBean topic;

    public String getUrl() {
        return url;
    }

    public BTopicBean getTopic() {
        return topic;
    }

    /**
     * 主题状态；state 为 login_success 时 content 是登录用户的 JSON 字符串。
     */
    public static class BTopicBean {

        private String topicId;

        /**
         * A plain string, so it must match login_success exactly, case included, before content is
         * parsed.
         */
        private String state;

        private String content;

        public String getTopicId() {
            return topicId;
        }

        public String getState() {
            return state;
        }

        public String getContent() {
            return content;
        }
    }
}
