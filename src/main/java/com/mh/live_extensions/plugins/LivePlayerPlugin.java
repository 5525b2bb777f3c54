package com.mh.live_extensions.plugins;

import com.gen.mh.webapps.listener.JSResponseListener;

/**
 * livePlayer: stops the player and drops its video view.
 */
public class LivePlayerPlugin extends LivePlugin {
    public LivePlayerPlugin(PluginCallback callback) {
        super("livePlayer", callback);
    }

    @Override
    public void process(Object data, JSResponseListener listener) {
        callback.onStop();
        listener.onResponse(result(true));
    }
}
