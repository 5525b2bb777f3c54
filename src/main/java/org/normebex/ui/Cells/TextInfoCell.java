/*
 * A FrameLayout subclass adding no views, fields or behavior of its own.
 */
package org.normebex.ui.Cells;

import android.content.Context;
import android.widget.FrameLayout;

public class TextInfoCell extends FrameLayout {

    public TextInfoCell(Context context) {
        super(context);
    }
}
