package com.mh.live_extensions.plugins;

import com.gen.mh.webapps.listener.JSResponseListener;
import com.mh.live_extensions.plugins.LiveEventPlugin.LiveEvent;

import java.util.Map;

/**
 * liveSeek: {url}; reopens the stream, which jumps back to the live edge.
 */
public class LiveSeekPlugin extends LivePlugin {
    public LiveSeekPlugin(PluginCallback callback) {
        super("liveSeek", callback);
    }

    @Override
    public void process(Object data, JSResponseListener listener) {
        callback.onEvent(new LiveEvent((String) ((Map<?, ?>) data).get("url"), "open", false, true, true));
        listener.onResponse(result(true));
    }
}
