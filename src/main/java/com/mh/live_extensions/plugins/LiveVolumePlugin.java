/*
 * Reads the music stream volume through the system AudioManager and sets it first when asked, then
 * answers with the resulting level and the stream's maximum.
 */
package com.mh.live_extensions.plugins;

import android.content.Context;
import android.media.AudioManager;

import com.gen.mh.webapps.listener.JSResponseListener;

import java.util.Map;

/**
 * liveVolume: {volume} sets the media volume when given; answers the volume and its maximum.
 */
public class LiveVolumePlugin extends LivePlugin {
    public LiveVolumePlugin() {
        super("liveVolume");
    }

    @Override
    public void process(Object data, JSResponseListener listener) {
        AudioManager audio = (AudioManager) getFragment().requireContext().getSystemService(Context.AUDIO_SERVICE);
        Object volume = ((Map<?, ?>) data).get("volume");
        // Without a volume key the call only reports; a value that is not a Number throws
        // ClassCastException.
        if (volume != null) {
            // Flags 0 shows no system volume UI, and intValue truncates a value such as 3.7 to 3.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, ((Number) volume).intValue(), 0);
        }
        Map<String, Object> rs = result(true);
        // Read back after any set, so the answer is the level actually in effect.
        rs.put("volume", audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        rs.put("max", audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        listener.onResponse(rs);
    }
}
