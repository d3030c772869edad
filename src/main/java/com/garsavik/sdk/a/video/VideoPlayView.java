/*
 * Plays one source at a time. setVideoPath releases any previous MediaPlayer, creates a new one
 * and prepares it asynchronously; onPrepared then starts playback if playWhenReady is still set.
 * The texture Surface and the player can become ready in either order, so whichever arrives second
 * attaches the surface to the player. The prepared flag guards every outside call that touches the
 * player, and a self-reposting Runnable on a main-looper Handler reports progress while playing.
 */
package com.garsavik.sdk.a.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.garsavik.sdk.a.video.api.VideoConfig;
import com.garsavik.sdk.a.video.api.VideoListener;

/**
 * 视频播放 View：系统 MediaPlayer 播放，画面画在居中的 TextureView 上（大小取 VideoConfig.setSize），
 * 播放中每 500ms 回调一次进度。须在主线程调用。
 */
public class VideoPlayView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Milliseconds between progress callbacks; the first one runs immediately on start.
     */
    private static final int PROGRESS_INTERVAL = 500;

    /**
     * Bound to the main looper, so progress callbacks and their removal happen on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureView textureView;
    /**
     * The default config has every option off and size 0: no autoplay, no loop, sound on, and a
     * full-size texture.
     */
    private VideoConfig videoConfig = new VideoConfig.Builder().build();
    private VideoListener videoListener;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * True only between onPrepared and the next release, because calls such as getDuration are
     * invalid on an unprepared MediaPlayer.
     */
    private boolean prepared;
    /**
     * 准备完成后是否开始播放：setVideoPath 时取 autoPlay，之后 start/pause 改写
     */
    private boolean playWhenReady;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends by not reposting once playback has paused, completed or been released.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return;
            }
            if (videoListener != null) {
                videoListener.onVideoProgressUpdated(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            // Reposts itself, which gives a callback every 500 ms while playing.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in code and centred; it fills the view until setVideoConfig gives it a size.
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
        // A size of 0 or less falls back to MATCH_PARENT. For example, setSize(640, 0) gives a
        // texture 640 pixels wide and full height.
        int width = videoConfig.getWidth() > 0 ? videoConfig.getWidth() : LayoutParams.MATCH_PARENT;
        int height = videoConfig.getHeight() > 0 ? videoConfig.getHeight() : LayoutParams.MATCH_PARENT;
        textureView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
        // Loop and volume go to a live player at once; otherwise setVideoPath applies them when it
        // creates the player.
        if (mediaPlayer != null) {
            applyConfig();
        }
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * 换源：释放上一个播放器，异步准备新的
     */
    public void setVideoPath(String path) {
        release();
        // Reset from the config for every new source, discarding earlier start or pause calls.
        playWhenReady = videoConfig.isAutoPlay();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        applyConfig();
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (videoListener != null) {
                videoListener.onVideoFailed(MediaPlayer.MEDIA_ERROR_UNKNOWN, String.valueOf(e.getMessage()));
            }
        }
    }

    public void start() {
        // Set before the check, so a start made before preparation takes effect in onPrepared.
        playWhenReady = true;
        if (!prepared || mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
        // Removing first ensures only one progress loop runs if start is called again.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    public void pause() {
        // Cleared even when not playing, so a pending autoplay is cancelled.
        playWhenReady = false;
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        handler.removeCallbacks(progressRunnable);
        if (videoListener != null) {
            videoListener.onVideoPaused();
        }
    }

    public boolean isPlaying() {
        // Checks prepared first, because mediaPlayer may be null or not yet prepared.
        return prepared && mediaPlayer.isPlaying();
    }

    /**
     * 毫秒，未准备好时为 0
     */
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void seekTo(int msec) {
        // Ignored before preparation rather than queued.
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public void destroy() {
        // The listener is kept, so the view can load another path with setVideoPath after destroy.
        release();
        if (videoListener != null) {
            videoListener.onVideoDestroy();
        }
    }

    private void applyConfig() {
        mediaPlayer.setLooping(videoConfig.isLoop());
        // Muted sets both channels to 0; otherwise both are set to full volume, 1.0.
        float volume = videoConfig.isMuted() ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    private void release() {
        // Stops progress updates before the player is released, so no pending callback runs
        // afterwards.
        handler.removeCallbacks(progressRunnable);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (videoListener != null) {
            videoListener.onVideoPrepared();
        }
        // Autoplay, or an earlier start call, begins playback here; start also fires onVideoStart.
        if (playWhenReady) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // While looping is on, MediaPlayer does not report completion, so this runs only at a real
        // end or after an unhandled error.
        handler.removeCallbacks(progressRunnable);
        if (videoListener != null) {
            videoListener.onVideoCompletion();
        }
    }

    /**
     * 返回监听的结果；false 时 MediaPlayer 随后回调 onCompletion
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressRunnable);
        // Without a listener the result is false.
        return videoListener != null && videoListener.onVideoFailed(what, "what:" + what + ",extra:" + extra);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept so that a player created later can attach to it.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // Detached from the player first, so the player stops drawing before the surface is
            // released.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true tells TextureView to release the SurfaceTexture now.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
