/*
 * A TextureView that fills its parent until a video size is known, then shrinks one side to keep
 * that aspect. When the texture becomes available it creates a Surface and hands it to the
 * SurfaceCallback. It releases that Surface when the texture is destroyed or when release is
 * called. setRendering hides and shows the view through alpha, and the callback must be set before
 * the texture becomes available to receive the first surface.
 */
package com.mh.live_extensions.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The player's output: a TextureView centred at the video's aspect, shown only while frames render.
 */
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private SurfaceCallback surfaceCallback;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;

    public VideoView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setSurfaceTextureListener(this);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec size for AT_MOST and EXACTLY, and the video size only for
        // UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Fits the video into the given space, keeping its aspect.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setRendering(boolean rendering) {
        // Alpha rather than visibility keeps the texture and its surface alive while hidden.
        setAlpha(rendering ? 1f : 0f);
    }

    public Surface getSurface() {
        return surface;
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        surfaceCallback = callback;
    }

    public Bitmap getSnapshot() {
        return getBitmap();
    }

    public void release() {
        // Cleared first so that no callback fires during or after the surface release.
        surfaceCallback = null;
        releaseSurface();
    }

    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (surfaceCallback != null) {
            surfaceCallback.onSurfaceAvailable(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surfaceCallback != null) {
            surfaceCallback.onSurfaceDestroyed();
        }
        releaseSurface();
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    public interface SurfaceCallback {
        void onSurfaceAvailable(Surface surface);

        void onSurfaceDestroyed();
    }
}
