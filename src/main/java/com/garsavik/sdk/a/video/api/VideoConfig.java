/*
 * Immutable playback settings. Builder copies its values into final fields at build time, so later
 * Builder changes never alter a config that is already built. Options left unset default to false
 * and 0.
 */
package com.garsavik.sdk.a.video.api;

/**
 * 播放配置：自动播放、循环、静音、画面宽高（像素，0 为铺满）
 */
public class VideoConfig {
    private final boolean autoPlay;
    private final boolean loop;
    private final boolean muted;
    private final int width;
    private final int height;

    private VideoConfig(Builder builder) {
        autoPlay = builder.autoPlay;
        loop = builder.loop;
        muted = builder.muted;
        width = builder.width;
        height = builder.height;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private boolean autoPlay;
        private boolean loop;
        private boolean muted;
        private int width;
        private int height;

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * A value of 0 or less makes VideoPlayView fill its parent in that dimension.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Each call returns a new snapshot, so one Builder can produce several configs.
         */
        public VideoConfig build() {
            return new VideoConfig(this);
        }
    }
}
