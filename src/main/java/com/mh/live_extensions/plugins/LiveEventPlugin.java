/*
 * Turns a page's liveEvent call into a LiveEvent, passes it to the PluginCallback and then answers
 * success at once. The data map supplies url and action as strings, and each of the three flags
 * falls back to a default when it is absent or not a Boolean. LiveEvent is an immutable record
 * whose is* methods compare the action string.
 */
package com.mh.live_extensions.plugins;

import com.gen.mh.webapps.listener.JSResponseListener;

import java.util.Map;

/**
 * liveEvent: {url, action: open|pause|resume|stop, hardwareDecode, lowLatency, speedAdjust}.
 */
public class LiveEventPlugin extends LivePlugin {
    public LiveEventPlugin(PluginCallback callback) {
        super("liveEvent", callback);
    }

    @Override
    public void process(Object data, JSResponseListener listener) {
        // Data must be a Map; any other type throws ClassCastException before the callback runs.
        Map<?, ?> map = (Map<?, ?>) data;
        // Defaults are hardwareDecode false, lowLatency true and speedAdjust true. A missing url
        // or action stays null, and a non-String value throws ClassCastException.
        callback.onEvent(new LiveEvent((String) map.get("url"), (String) map.get("action"),
                flag(map, "hardwareDecode", false), flag(map, "lowLatency", true), flag(map, "speedAdjust", true)));
        listener.onResponse(result(true));
    }

    private static boolean flag(Map<?, ?> map, String key, boolean defaultValue) {
        Object value = map.get(key);
        // A non-Boolean value, such as the string "true", takes the default and is not parsed.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static class LiveEvent {
        public final String url;
        public final String action;
        private final boolean hardwareDecode;
        private final boolean lowLatency;
        private final boolean speedAdjust;

        public LiveEvent(String url, String action, boolean hardwareDecode, boolean lowLatency, boolean speedAdjust) {
            this.url = url;
            this.action = action;
            this.hardwareDecode = hardwareDecode;
            this.lowLatency = lowLatency;
            this.speedAdjust = speedAdjust;
        }

        /**
         * Comparing from the literal means a null action returns false instead of throwing.
         */
        public boolean isOpen() {
            return "open".equals(action);
        }

        public boolean isPause() {
            return "pause".equals(action);
        }

        public boolean isResume() {
            return "resume".equals(action);
        }

        public boolean isStop() {
            return "stop".equals(action);
        }

        public boolean useHardwareDecode() {
            return hardwareDecode;
        }

        public boolean lowLatency() {
            return lowLatency;
        }

        public boolean enableSpeedAdjust() {
            return speedAdjust;
        }
    }
}
