package com.mh.live_extensions.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The native view the page may place (registered as "PullView").
 */
public class PullView extends FrameLayout {
    public PullView(Context context) {
        super(context);
    }
}
