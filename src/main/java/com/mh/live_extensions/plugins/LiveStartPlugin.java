/*
 * Handles liveStart by calling the callback's onAttach and then answering success true; the
 * request data is ignored.
 */
package com.mh.live_extensions.plugins;

import com.gen.mh.webapps.listener.JSResponseListener;

/**
 * liveStart: attaches the player and its video view.
 */
public class LiveStartPlugin extends LivePlugin {
    public LiveStartPlugin(PluginCallback callback) {
        super("liveStart", callback);
    }

    @Override
    public void process(Object data, JSResponseListener listener) {
        callback.onAttach();
        listener.onResponse(result(true));
    }
}
