package com.mh.live_extensions.plugins;

import com.gen.mh.webapps.listener.JSResponseListener;

/**
 * liveWeb: asks the user to log in; the fragment sends the login to the page.
 */
public class LiveWebPlugin extends LivePlugin {
    public LiveWebPlugin(PluginCallback callback) {
        super("liveWeb", callback);
    }

    @Override
    public void process(Object data, JSResponseListener listener) {
        callback.onLoginRequest();
        listener.onResponse(result(true));
    }
}
