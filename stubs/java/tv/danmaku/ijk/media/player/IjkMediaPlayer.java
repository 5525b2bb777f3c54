package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native player library's player (not part of this project). It decodes nothing:
 * prepareAsync connects to the stream URL's host and port on a background thread (rtmp 1935 by
 * default) and reads it until release; on the main looper it reports onPrepared and, once playing,
 * MEDIA_INFO_VIDEO_RENDERING_START. A failed connect reports onError; when the server ends the
 * connection (before any release), it reports onCompletion. The cached
 * duration is the stream time received (real time since prepared) less the stream time played
 * (advancing at the set speed while playing), both by SystemClock.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private URI uri;
    private volatile Socket socket;
    private volatile boolean released;
    private boolean prepared;
    private boolean renderingStarted;
    private boolean playing;
    private float speed = 1.0f;
    private long preparedTime;
    private long markTime;
    private double playedMs;

    public void setOption(int category, String name, long value) {
        options.put(name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(name, value);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setDataSource(String path) {
        uri = URI.create(path);
    }

    public void setSurface(Surface surface) {
        // Nothing is decoded, so there is nothing to draw on it.
    }

    public void prepareAsync() {
        int port = uri.getPort() != -1 ? uri.getPort()
                : "rtmp".equals(uri.getScheme()) ? 1935 : "https".equals(uri.getScheme()) ? 443 : 80;
        // rw_timeout is in microseconds.
        int timeoutMs = (int) ((Long) options.getOrDefault("rw_timeout", 10_000_000L) / 1000);
        new Thread(() -> {
            Socket connection = new Socket();
            try {
                connection.connect(new InetSocketAddress(uri.getHost(), port), timeoutMs);
                socket = connection;
                if (released) {
                    connection.close();
                    return;
                }
                mainHandler.post(this::onConnected);
            } catch (IOException e) {
                // 1: unknown error, -1004: I/O error, as the native player reports them.
                mainHandler.post(() -> {
                    if (onErrorListener != null) {
                        onErrorListener.onError(this, 1, -1004);
                    }
                });
                return;
            }
            // The stream ends when the server closes the connection (or it breaks); a release
            // closes it too, and that is no end of the stream.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                    // Nothing is decoded.
                }
            } catch (IOException ended) {
                // Broken off: the stream has ended as well.
            }
            mainHandler.post(() -> {
                if (!released && onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
            });
        }, "IjkMediaPlayer-prepare").start();
    }

    private void onConnected() {
        prepared = true;
        preparedTime = SystemClock.elapsedRealtime();
        markTime = preparedTime;
        playing = (Long) options.getOrDefault("start-on-prepared", 1L) != 0;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (playing) {
            onRenderingStart();
        }
    }

    private void onRenderingStart() {
        if (!renderingStarted && onInfoListener != null) {
            renderingStarted = true;
            onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    /** Stream time played up to now; playback cannot run ahead of what was received. */
    private double playedMs(long now) {
        return Math.min(playedMs + (playing ? (now - markTime) * speed : 0), now - preparedTime);
    }

    private void mark() {
        long now = SystemClock.elapsedRealtime();
        playedMs = playedMs(now);
        markTime = now;
    }

    public void start() {
        mark();
        playing = true;
        if (prepared) {
            onRenderingStart();
        }
    }

    @Override
    public void pause() {
        mark();
        playing = false;
    }

    public void setSpeed(float speed) {
        mark();
        this.speed = speed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getVideoCachedDuration() {
        if (!prepared) {
            return 0;
        }
        long now = SystemClock.elapsedRealtime();
        return (long) (now - preparedTime - playedMs(now));
    }

    public long getAudioCachedDuration() {
        return getVideoCachedDuration();
    }

    public void release() {
        released = true;
        Socket connection = socket;
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }
    }
}
