/*
 * Wraps an IjkMediaPlayer to play one stream URL, reopening it on errors and, for RTMP and FLV
 * streams, keeping latency low. open records the URL and options, classifies the stream and calls
 * startPlayback, which builds a fresh native player each time. Errors and unexpected live
 * completion go through retry, which backs off and reopens until three attempts have failed. While
 * a live stream plays, a main-thread check every 500 ms reads the buffered duration and raises or
 * lowers playback speed, or reopens the stream when it lags too far. pause, resume, release and
 * destroy share the paused, released and retry state with these paths.
 */
package com.mh.live_extensions.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.mh.live_extensions.utils.LogUtil;
import com.mh.live_extensions.view.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LivePlayer {
    private static final String TAG = "LivePlayer";
    private static final long SPEED_CHECK_INTERVAL_MS = 500;
    /**
     * Buffer thresholds for the speed check, in milliseconds: above 8000 the stream is reopened,
     * above 4000 it plays at 1.5x, above 2000 at least 1.2x, and below 1000 back at 1.0x.
     */
    private static final long CACHE_MID_THRESHOLD_MS = 2000;
    private static final long CACHE_SLOW_THRESHOLD_MS = 4000;
    private static final long CACHE_MIN_MS = 1000;
    private static final long CACHE_RESTART_MS = 8000;
    /**
     * A live stream paused longer than this is reopened on resume instead of continued.
     */
    private static final long PAUSE_RESTART_MS = 5000;

    private enum StreamType {
        RTMP, FLV, HLS, OTHER
    }

    /**
     * Retries and speed checks are posted to the main looper, so they run on the main thread and
     * are cancelled by removing their runnables.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private Context context;
    private IjkMediaPlayer mediaPlayer;
    private PlayerListener listener;
    private String url;
    private StreamType streamType = StreamType.RTMP;
    private boolean useHardwareDecode;
    private boolean lowLatency = true;
    private boolean enableSpeedAdjust = true;
    /**
     * Current playback rate, reset to 1.0 on each start and changed only by the speed check.
     */
    private float speed = 1.0f;
    /**
     * Retries since the last successful prepare or explicit open; it sets the backoff delay.
     */
    private int retryCount;
    /**
     * Set by release and cleared by open; while it is set, retry and resume only clean up.
     */
    private boolean released;
    private boolean paused;
    /**
     * Elapsed-realtime timestamp of the last pause, or 0 when not paused or after a restart.
     */
    private long pauseTimeMillis;
    /**
     * True from the first rendered video frame until the next startPlayback.
     */
    private boolean playing;

    /**
     * Listener instances are kept in fields so that every new player gets the same handlers.
     */
    private final IMediaPlayer.OnPreparedListener onPreparedListener = this::onPrepared;
    private final IMediaPlayer.OnInfoListener onInfoListener = this::onInfo;
    private final IMediaPlayer.OnErrorListener onErrorListener = this::onError;
    private final IMediaPlayer.OnCompletionListener onCompletionListener = this::onCompletion;
    private final IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = this::onVideoSizeChanged;

    public LivePlayer(Context context) {
        this.context = context;
    }

    private void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if (videoView != null) {
            videoView.setVideoSize(width, height);
        }
    }

    /**
     * A retry re-runs startPlayback with the URL and options already stored.
     */
    private final Runnable retryRunnable = this::startPlayback;
    private final Runnable speedCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // When speed adjustment is off, the runnable stops without rescheduling itself.
            if (mediaPlayer == null || !shouldAdjustSpeed()) {
                return;
            }
            // Before the first frame, or while the player is not running, speed is left unchanged
            // but the check keeps repeating.
            if (mediaPlayer.isPlaying() && playing) {
                long cached = Math.max(mediaPlayer.getVideoCachedDuration(),
                        mediaPlayer.getAudioCachedDuration());
                float targetSpeed = speed;
                // More than 8000 ms behind, reopening jumps to the live edge; the new player's
                // onPrepared schedules the check again, so this run does not repost.
                if (cached > CACHE_RESTART_MS) {
                    Log.i(TAG, "cached " + cached + "ms, restart to live edge");
                    retryCount = 0;
                    startPlayback();
                    return;
                }
                // Between 1000 and 2000 ms the current speed is kept. For example, 4500 ms sets
                // 1.5; a drop to 3000 ms keeps 1.5 through the max; 1500 ms still keeps 1.5; and
                // 800 ms returns to 1.0.
                if (cached > CACHE_SLOW_THRESHOLD_MS) {
                    targetSpeed = 1.5f;
                } else if (cached > CACHE_MID_THRESHOLD_MS) {
                    targetSpeed = Math.max(speed, 1.2f);
                } else if (cached < CACHE_MIN_MS) {
                    targetSpeed = 1.0f;
                }
                if (targetSpeed != speed) {
                    Log.i(TAG, "cached " + cached + "ms, speed " + speed + " -> " + targetSpeed);
                    speed = targetSpeed;
                    mediaPlayer.setSpeed(speed);
                }
            }
            handler.postDelayed(this, SPEED_CHECK_INTERVAL_MS);
        }
    };

    private void startPlayback() {
        // An empty or null URL makes this a no-op, so a retry or resume before any open starts
        // nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Every start uses a new native player; createPlayer releases the previous one first.
        createPlayer();
        playing = false;
        speed = 1.0f;
        pauseTimeMillis = 0L;
        if (videoView != null) {
            // Rendering stays off until onInfo reports the first video frame.
            videoView.setRendering(false);
        }
        try {
            mediaPlayer.setDataSource(url);
            // If the view has no surface yet, the surface callback from attachVideoView supplies
            // it once it is available.
            if (videoView != null && videoView.getSurface() != null) {
                mediaPlayer.setSurface(videoView.getSurface());
            }
            // Preparation is asynchronous, and onPrepared, onInfo or onError report the outcome
            // later; buffering is reported right away.
            mediaPlayer.prepareAsync();
            if (listener != null) {
                listener.onBuffering();
            }
        } catch (Exception e) {
            Log.w(TAG, "open failed: " + e);
            // Failures from setDataSource or prepareAsync go through the same backoff as playback
            // errors.
            retry();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // Listeners are detached before release so callbacks from the old player cannot reach
            // retry or the view.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.setSurface(null);
            IjkMediaPlayer oldPlayer = mediaPlayer;
            // The field is cleared before release starts, so later code sees no player while the
            // old one is torn down.
            mediaPlayer = null;
            // Native release runs on its own thread, so the caller does not wait for it.
            new Thread(oldPlayer::release, "LivePlayer-release").start();
        }
    }

    private String getUrlWithoutQuery() {
        if (url == null) return null;
        int queryIndex = url.indexOf('?');
        return queryIndex >= 0 ? url.substring(0, queryIndex) : url;
    }

    private void retry() {
        // Every retry first stops the speed check and discards the failed player.
        cancelSpeedCheck();
        releasePlayer();
        if (released) {
            return;
        }
        // While paused, no retry is scheduled; resume then finds no player and starts playback
        // afresh.
        if (paused) {
            Log.i(TAG, "error while paused, reopen on resume");
            return;
        }
        // After three scheduled retries the failure is reported and nothing more is tried until
        // open or a reopening resume resets the count.
        if (retryCount >= 3) {
            Log.w(TAG, "retry exhausted, url=" + getUrlWithoutQuery());
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        // The backoff doubles: retryCount 0, 1 and 2 give delays of 1000, 2000 and 4000 ms.
        long delay = 1000L << retryCount;
        retryCount++;
        if (listener != null) {
            listener.onBuffering();
        }
        handler.postDelayed(retryRunnable, delay);
    }

    /**
     * Any pending check is removed first, so at most one is queued.
     */
    private void scheduleSpeedCheck() {
        handler.removeCallbacks(speedCheckRunnable);
        if (shouldAdjustSpeed()) {
            handler.postDelayed(speedCheckRunnable, SPEED_CHECK_INTERVAL_MS);
        }
    }

    private void cancelSpeedCheck() {
        handler.removeCallbacks(speedCheckRunnable);
    }

    private void configureOptions(IjkMediaPlayer player) {
        // start-on-prepared starts playback as soon as preparation finishes, which is why
        // onPrepared pauses again if a pause arrived meanwhile.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        // All three mediacodec options follow the hardware-decode flag together.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", useHardwareDecode ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", useHardwareDecode ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", useHardwareDecode ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        // rw_timeout is in microseconds, so network reads time out after 10 seconds.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rw_timeout", 10_000_000);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        // Only RTMP and FLV with lowLatency get the small probe (512 KiB, 1.5 s of analysis) and
        // no packet buffering; HLS, other streams and live streams with lowLatency off keep
        // buffering on.
        if (isLiveStream() && lowLatency) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 512 * 1024);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1_500_000);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        } else {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        }
        // soundtouch is enabled only when the speed check will run, because only then does the
        // rate change.
        if (shouldAdjustSpeed()) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        }
    }

    private boolean shouldAdjustSpeed() {
        return isLiveStream() && enableSpeedAdjust;
    }

    private void detectStreamType(String url) {
        LogUtil.log(getUrlWithoutQuery());
        if (TextUtils.isEmpty(url)) {
            streamType = StreamType.RTMP;
        } else if (url.startsWith("rtmp://")) {
            streamType = StreamType.RTMP;
        } else if ((url.startsWith("http://") || url.startsWith("https://")) && url.contains(".flv")) {
            streamType = StreamType.FLV;
        } else if ((url.startsWith("http://") || url.startsWith("https://")) && url.contains(".m3u8")) {
            streamType = StreamType.HLS;
        } else {
            streamType = StreamType.OTHER;
        }
    }

    private boolean isLiveStream() {
        return streamType == StreamType.RTMP || streamType == StreamType.FLV;
    }

    private void onPrepared(IMediaPlayer player) {
        // A successful prepare restores the full retry budget.
        retryCount = 0;
        if (paused) {
            player.pause();
            return;
        }
        scheduleSpeedCheck();
    }

    private boolean onInfo(IMediaPlayer player, int what, int extra) {
        LogUtil.log("LivePlayer info:" + what + " extra:" + extra);
        switch (what) {
            // The first frame marks playback as started: speed checks begin acting, the view
            // renders, and the listener hears onPlaying and then onRenderStart.
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                playing = true;
                if (videoView != null) {
                    videoView.setRendering(true);
                }
                if (listener != null) {
                    listener.onPlaying();
                    listener.onRenderStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (listener != null) {
                    listener.onBuffering();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (listener != null) {
                    listener.onPlaying();
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean onError(IMediaPlayer player, int what, int extra) {
        Log.w(TAG, "error what=" + what + " extra=" + extra
                + " retry=" + retryCount
                + " url=" + getUrlWithoutQuery());
        retry();
        // Every error, whatever its codes, goes to retry and is reported as handled.
        return true;
    }

    private void onCompletion(IMediaPlayer player) {
        // Completion is ignored for HLS and other streams; a live stream has no expected end, so
        // its completion triggers a reconnect.
        if (isLiveStream()) {
            Log.w(TAG, "live stream completed unexpectedly, reconnect. url=" + getUrlWithoutQuery());
            retry();
        }
    }

    public void snapshot() {
        // Does nothing without both a view and a listener, or when the view returns no bitmap.
        if (videoView != null && listener != null) {
            Bitmap bitmap = videoView.getSnapshot();
            if (bitmap != null) {
                listener.onSnapshot(bitmap);
            }
        }
    }

    public void pause() {
        // Repeated pauses keep the first timestamp, so resume measures from the original pause.
        if (released || paused) {
            return;
        }
        paused = true;
        pauseTimeMillis = SystemClock.elapsedRealtime();
        // A pending retry is dropped here; that retry has already released the player, so resume
        // will start a fresh one.
        handler.removeCallbacks(retryRunnable);
        cancelSpeedCheck();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void destroy() {
        // Removes every queued retry and speed check at once; unlike release, it also releases and
        // forgets the view and drops the context, but leaves the listener set.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (context != null) {
            context = null;
        }
    }

    public void resume(boolean pausedByPlayer) {
        // When false is passed, nothing changes, not even the paused flag.
        if (!pausedByPlayer) {
            return;
        }
        long pausedDuration = pauseTimeMillis > 0
                ? SystemClock.elapsedRealtime() - pauseTimeMillis : 0;
        paused = false;
        pauseTimeMillis = 0;
        if (released || TextUtils.isEmpty(url)) {
            return;
        }
        // A live stream paused too long is reopened to jump back to the live edge
        if (mediaPlayer == null || (isLiveStream() && pausedDuration > PAUSE_RESTART_MS)) {
            // For example, an FLV stream paused 7000 ms exceeds 5000 and is reopened, while one
            // paused 3000 ms, or an HLS stream paused for any time, continues on the existing
            // player. A missing player, as after an error while paused, also forces a reopen.
            handler.removeCallbacks(retryRunnable);
            retryCount = 0;
            startPlayback();
            return;
        }
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        // Restarts the speed check that pause cancelled.
        scheduleSpeedCheck();
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void open(String url) {
        open(url, false);
    }

    public void open(String url, boolean useHardwareDecode) {
        open(url, useHardwareDecode, true, true);
    }

    /**
     * Each open resets retries and the paused and released flags, so a released player can be
     * reused with a new URL.
     */
    public void open(String url, boolean useHardwareDecode, boolean lowLatency, boolean enableSpeedAdjust) {
        this.url = url;
        this.useHardwareDecode = useHardwareDecode;
        this.lowLatency = lowLatency;
        this.enableSpeedAdjust = enableSpeedAdjust;
        this.retryCount = 0;
        this.paused = false;
        this.released = false;
        detectStreamType(url);
        startPlayback();
    }

    public void release() {
        // The released flag makes retry stop after cleanup, so no further attempts are scheduled.
        released = true;
        paused = false;
        handler.removeCallbacks(retryRunnable);
        cancelSpeedCheck();
        releasePlayer();
        if (videoView != null) {
            videoView.setRendering(false);
        }
        // The listener is dropped, so owners must call setListener again before reusing this
        // player.
        listener = null;
    }

    public PlayerListener getListener() {
        return listener;
    }

    public void createPlayer() {
        // The existing player is released first, so mediaPlayer holds at most one native player.
        releasePlayer();
        mediaPlayer = new IjkMediaPlayer();
        configureOptions(mediaPlayer);
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    /**
     * The callback follows the view's surface: a destroyed surface is detached from the player and
     * a new one attached, if a player exists at that moment.
     */
    public void attachVideoView(VideoView videoView) {
        this.videoView = videoView;
        videoView.setSurfaceCallback(new VideoView.SurfaceCallback() {
            @Override
            public void onSurfaceDestroyed() {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
            }

            @Override
            public void onSurfaceAvailable(Surface surface) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }
        });
    }

    public interface PlayerListener {
        void onIdle();

        void onBuffering();

        void onPlaying();

        void onFailed();

        void onRenderStart();

        void onSnapshot(Bitmap bitmap);
    }

    public boolean isPlaying() {
        // False when no player exists, for example between a release and the next open.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
