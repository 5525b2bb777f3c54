/*
 * Shared base for the live plugins. It registers the name with the base Plugin and keeps an
 * optional PluginCallback through which subclasses forward page calls to the host. result builds
 * the response map that the subclasses send back.
 */
package com.mh.live_extensions.plugins;

import com.gen.mh.webapps.Plugin;
import com.mh.live_extensions.plugins.LiveEventPlugin.LiveEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the live plugins: hands the page's calls to the fragment's PluginCallback.
 */
public abstract class LivePlugin extends Plugin {
    protected final PluginCallback callback;

    protected LivePlugin(String name, PluginCallback callback) {
        super(name);
        this.callback = callback;
    }

    protected LivePlugin(String name) {
        // Leaves callback null, so a plugin built this way must not call it from process.
        this(name, null);
    }

    /** The answer every plugin gives: {success: ...}, with room for more fields. */
    protected static Map<String, Object> result(boolean success) {
        // A fresh mutable map on each call, so callers can add fields such as image or volume
        // without affecting other answers.
        Map<String, Object> rs = new HashMap<>();
        rs.put("success", success);
        return rs;
    }

    public interface PluginCallback {
        void onAttach();

        void onStop();

        void onAlreadyPlaying();

        void onEvent(LiveEvent event);

        void onLoginRequest();
    }

    /**
     * No-op implementation; a host can extend it and override only the events it handles.
     */
    public static class SimplePluginCallback implements PluginCallback {
        @Override
        public void onAttach() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onAlreadyPlaying() {
        }

        @Override
        public void onEvent(LiveEvent event) {
        }

        @Override
        public void onLoginRequest() {
        }
    }
}
