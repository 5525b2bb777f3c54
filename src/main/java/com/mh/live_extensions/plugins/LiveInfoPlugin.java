/*
 * Answers the page's liveInfo call with success true, the device model string and the Android SDK
 * level, ignoring the request data.
 */
package com.mh.live_extensions.plugins;

import android.os.Build;

import com.gen.mh.webapps.listener.JSResponseListener;

import java.util.Map;

/**
 * liveInfo: answers the device's model and SDK level.
 */
public class LiveInfoPlugin extends LivePlugin {
    public LiveInfoPlugin() {
        super("liveInfo");
    }

    @Override
    public void process(Object data, JSResponseListener listener) {
        Map<String, Object> rs = result(true);
        rs.put("model", Build.MODEL);
        rs.put("sdk", Build.VERSION.SDK_INT);
        listener.onResponse(rs);
    }
}
