package org.normebex.messenger;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named thread with its own looper; postRunnable runs work on it one item after another.
 */
public class DispatchQueue extends HandlerThread {

    private final Handler handler;

    public DispatchQueue(String name) {
        super(name);
        start();
        handler = new Handler(getLooper());
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }
}
