/*
 * Hosts a web page alongside a native live video player. Plugins built with pluginCallback use it
 * to create and attach the player and its VideoView, to open, pause, resume or stop a stream, and
 * to request a login dialog; the other plugins get no callback. The player and view are created
 * lazily on attach and shared by all callbacks, with the view inserted into the container this
 * fragment inflates. Lifecycle pause and resume are forwarded to the player, and player state
 * changes go back to the page as playerStatusChange events.
 */
package com.mh.live_extensions;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gen.mh.webapp_extensions.fragments.MainFragment;
import com.gen.mh.webapps.listener.JSResponseListener;
import com.mh.live_extensions.manager.LivePlayer;
import com.mh.live_extensions.plugins.LiveEventPlugin;
import com.mh.live_extensions.plugins.LiveEventPlugin.LiveEvent;
import com.mh.live_extensions.plugins.LiveInfoPlugin;
import com.mh.live_extensions.plugins.LivePlayerPlugin;
import com.mh.live_extensions.plugins.LiveSeekPlugin;
import com.mh.live_extensions.plugins.LiveSnapshotPlugin;
import com.mh.live_extensions.plugins.LiveStartPlugin;
import com.mh.live_extensions.plugins.LiveStatusPlugin;
import com.mh.live_extensions.plugins.LiveVolumePlugin;
import com.mh.live_extensions.plugins.LiveWebPlugin;
import com.mh.live_extensions.plugins.LivePlugin.PluginCallback;
import com.mh.live_extensions.plugins.LivePlugin.SimplePluginCallback;
import com.mh.live_extensions.utils.LogUtil;
import com.mh.live_extensions.view.PullView;
import com.mh.live_extensions.view.VideoView;
import com.mh.live_extensions.view.dialog.LoginDialog;

import java.util.HashMap;

public class LivePlayerFragment extends MainFragment {
    private FrameLayout container;
    /**
     * Holds the url of the most recent event, whatever its action; empty until the first event
     * arrives.
     */
    private String pullStreamUrl = "";
    private LivePlayer player;
    private VideoView videoView;
    private String streamName;
    private boolean visible;
    private boolean active;
    private boolean fullscreen;
    private int playerStatus = 3;
    boolean firstLoad = true;
    private static String TAG = "LivePlayerFragment";
    /**
     * Set when onPause paused the player, so that onResume resumes it only in that case.
     */
    private boolean pausedByPlayer;

    @Override
    public void initializerPlugins() {
        super.initializerPlugins();
        registerPlugin(new LiveStartPlugin(pluginCallback));
        registerPlugin(new LiveStatusPlugin(pluginCallback));
        registerPlugin(new LiveEventPlugin(pluginCallback));
        registerPlugin(new LiveInfoPlugin());
        registerPlugin(new LiveSnapshotPlugin());
        registerPlugin(new LiveVolumePlugin());
        registerPlugin(new LiveSeekPlugin(pluginCallback));
        registerPlugin(new LivePlayerPlugin(pluginCallback));
        registerPlugin(new LiveWebPlugin(pluginCallback));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private boolean isEnabled() {
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass root view is taken to be a FrameLayout, and the cast throws otherwise;
        // onAttach inserts the video view into this container.
        this.container = (FrameLayout) view;
        return this.container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release stops retries and drops the player's listener, then destroy clears all pending
        // handler work and the context.
        if (player != null) {
            player.release();
            player.destroy();
        }
        if (videoView != null) {
            videoView.release();
        }
        // Removal only runs while the container exists; releaseViews may already have cleared it.
        if (container != null) {
            container.removeView(videoView);
            videoView = null;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadPageFinish(String url) {
        super.onLoadPageFinish(url);
        // Guarded by firstLoad, so the controller background is made transparent after the first
        // page load only, not on later loads.
        if (firstLoad) {
            firstLoad = false;
            getController().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
            pausedByPlayer = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // Passing false makes LivePlayer.resume a no-op, so playback restarts only after this
            // fragment paused it; the flag is then cleared.
            player.resume(pausedByPlayer);
            pausedByPlayer = false;
        }
    }

    /**
     * Shared by the plugins that control playback; every method works on the fragment's player,
     * videoView and container fields.
     */
    private PluginCallback pluginCallback = new SimplePluginCallback() {

        @Override
        public void onAttach() {
            // Player and view are created once and reused across attach calls; a stop keeps the
            // player but drops the view, so the next attach builds a new view.
            if (player == null) {
                player = new LivePlayer(getContext());
            }
            if (videoView == null) {
                videoView = new VideoView(getContext());
            }
            // The listener is set on every attach because LivePlayer.release clears it.
            player.setListener(playerListener);
            FrameLayout parent = (FrameLayout) videoView.getParent();
            // A view that already has a parent is treated as attached, so repeated attach calls
            // add nothing.
            if (parent != null) {
                return;
            }
            if (container != null) {
                // Index 1 places the video view directly above the container's first child;
                // addView throws if the container has no children yet.
                container.addView(videoView, 1);
            }
            // Binding the view lets the player follow its surface as the surface is created and
            // destroyed.
            player.attachVideoView(videoView);
        }

        @Override
        public void onStop() {
            if (player != null) {
                // Release stops the stream but keeps the LivePlayer instance, so a later attach
                // and open reuse it.
                player.release();
            }
            if (videoView != null) {
                videoView.release();
            }
            if (container != null) {
                // Dropping videoView makes the next onAttach build a fresh view.
                container.removeView(videoView);
                videoView = null;
            }
        }

        @Override
        public void onAlreadyPlaying() {
            // The toast appears only when a stream is actually playing; otherwise nothing happens.
            if (player != null && player.isPlaying()) {
                showToast("当前正在播放");
            }
        }

        @Override
        public void onEvent(LiveEvent event) {
            // The url is stored even when no player exists yet, but the action is then ignored.
            if (event == null) return;
            pullStreamUrl = event.url;
            // Query parameters (tokens, signatures) stay out of logs.
            LogUtil.log("pullStreamUrl>>>" + (event.url == null ? null : event.url.split("\\?")[0]));
            LogUtil.log("action>>>" + event.action);
            if (player != null) {
                if (event.isOpen()) {
                    // Hardware decoding, low latency and speed adjustment come from the event and
                    // are passed straight to LivePlayer.open.
                    player.open(pullStreamUrl, event.useHardwareDecode(), event.lowLatency(), event.enableSpeedAdjust());
                } else if (event.isPause()) {
                    player.pause();
                } else if (event.isResume()) {
                    // Passing true makes resume act even though this fragment did not pause the
                    // player itself.
                    player.resume(true);
                } else if (event.isStop()) {
                    player.release();
                }
            }
        }

        @Override
        public void onLoginRequest() {
            // The name entered in the dialog is sent to the page as a nativeLogin event inside a
            // LoginInfo; the page's response is ignored.
            LoginDialog.newInstance(new LoginDialog.LoginCallback() {
                @Override
                public void onLogin(String name) {
                    login.LoginInfo data = new login.LoginInfo("1111", "2222", "http://img.example/uploads/avatar.jpg", name, "1");
                    executeEvent("nativeLogin", data, new JSResponseListener() {
                        @Override
                        public void onResponse(Object data) {

                        }
                    });
                }
            }).show(getChildFragmentManager());
        }
    };

    @Override
    protected void registerNativeViewClass() {
        super.registerNativeViewClass();
        // Makes PullView available to the page under the name PullView.
        registerNativeView(PullView.class, "PullView");
    }

    private LivePlayer.PlayerListener playerListener = new LivePlayer.PlayerListener() {
        // Idle, failed, render-start and snapshot callbacks send nothing to the page.
        @Override
        public void onIdle() {

        }

        @Override
        public void onBuffering() {
            // Buffering is reported to the page as status 3 and playing as status 1, both with
            // success true and no response listener.
            HashMap<String, Object> rs = new HashMap<>();
            rs.put("success", true);
            rs.put("status", 3);
            executeEvent("playerStatusChange", rs, null);
        }

        @Override
        public void onPlaying() {
            HashMap<String, Object> rs = new HashMap<>();
            rs.put("success", true);
            rs.put("status", 1);
            executeEvent("playerStatusChange", rs, null);
        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onRenderStart() {

        }

        @Override
        public void onSnapshot(Bitmap snapBmp) {

        }
    };

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // After this the container is null, so later attach or stop callbacks skip adding or
        // removing the video view.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
