/*
 * Draws the host activity's decor view into a bitmap of the same size and compresses it as PNG. It
 * answers with the compress result as success and the base64 bytes under image. The plugin must be
 * attached to a fragment whose activity is present.
 */
package com.mh.live_extensions.plugins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import com.gen.mh.webapps.listener.JSResponseListener;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * liveSnapshot: answers a PNG of the host's window as base64 ("image").
 */
public class LiveSnapshotPlugin extends LivePlugin {
    public LiveSnapshotPlugin() {
        super("liveSnapshot");
    }

    @Override
    public void process(Object data, JSResponseListener listener) {
        View window = getFragment().requireActivity().getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out yet and its width or height
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect; success is whether compress wrote the
        // stream.
        Map<String, Object> rs = result(bitmap.compress(Bitmap.CompressFormat.PNG, 100, png));
        rs.put("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        listener.onResponse(rs);
    }
}
