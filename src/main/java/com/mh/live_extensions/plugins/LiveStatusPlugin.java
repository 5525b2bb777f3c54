package com.mh.live_extensions.plugins;

import com.gen.mh.webapps.listener.JSResponseListener;

/**
 * liveStatus: tells the user when a stream is already playing.
 */
public class LiveStatusPlugin extends LivePlugin {
    public LiveStatusPlugin(PluginCallback callback) {
        super("liveStatus", callback);
    }

    @Override
    public void process(Object data, JSResponseListener listener) {
        callback.onAlreadyPlaying();
        listener.onResponse(result(true));
    }
}
