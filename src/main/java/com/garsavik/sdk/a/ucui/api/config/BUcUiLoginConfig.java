/*
 * Carries per-call login options (source, request id, skip flag and tip text) built through the
 * nested Builder and read through getters.
 */
package com.garsavik.sdk.a.ucui.api.config;

public class BUcUiLoginConfig {

    private int source;

    private String requestId;

    private boolean showSkip;

    private String loginTip;

    /**
     * Public, so a config can exist without the Builder, holding 0, null, false and null.
     */
    public BUcUiLoginConfig() {

    }

    private BUcUiLoginConfig(Builder builder) {
        source = builder.source;
        requestId = builder.requestId;
        showSkip = builder.showSkip;
        loginTip = builder.loginTip;
    }

    public int getSource() {
        return source;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isShowSkip() {
        return showSkip;
    }

    public String getLoginTip() {
        return loginTip;
    }

    /**
     * Uses the implicit public constructor; its setters drop the with prefix used by the other
     * config builders, and each returns the builder for chaining.
     */
    public static class Builder {

        private int source;

        private String requestId;

        private boolean showSkip;

        private String loginTip;

        public Builder source(int source) {
            this.source = source;
            return this;
        }

        public Builder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder showSkip(boolean showSkip) {
            this.showSkip = showSkip;
            return this;
        }

        public Builder loginTip(String loginTip) {
            this.loginTip = loginTip;
            return this;
        }

        /**
         * Copies the four values as they are; none is checked or required.
         */
        public BUcUiLoginConfig build() {
            return new BUcUiLoginConfig(this);
        }
    }
}
