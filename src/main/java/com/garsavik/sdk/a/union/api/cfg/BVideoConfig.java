/*
 * Immutable video playback settings (mute, autoplay, loop) that can only be made through the
 * nested Builder, whose build() copies its three flags into a new instance.
 */
package com.garsavik.sdk.a.union.api.cfg;

/**
 * 视频播放配置项
 */
public class BVideoConfig {
    private boolean muted;
    private boolean autoPlay;
    private boolean loop;
    /**
     * Private so that instances come only from Builder.build(); the fields keep their false
     * defaults until build() assigns them.
     */
    private BVideoConfig() {}

    public boolean isMuted() {
        return muted;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isLoop() {
        return loop;
    }

    public static final class Builder {
        /**
         * Defaults used when a setter is never called: muted and autoplay on, looping off.
         */
        private boolean muted = true;
        private boolean autoPlay = true;
        private boolean loop = false;
        public Builder() {
        }

        /**
         * 默认：true
         * @param muted true,静音播放
         *              false:为非静音播放
         */
        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * 默认：true
         * @param autoPlay
         *              false:需要用户手动点击开始播放
         *              true:自动播放
         */
        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * 设置是否循环播放
         */
        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public BVideoConfig build() {
            // Each build() returns a new object, so later setter calls on the same Builder do not
            // change configs already built.
            BVideoConfig videoConfig = new BVideoConfig();
            videoConfig.muted = muted;
            videoConfig.autoPlay = autoPlay;
            videoConfig.loop = loop;
            return videoConfig;
        }
    }
}
