/*
 * A FrameLayout subclass that adds no views, fields or behavior.
 */
package org.normebex.ui.Cells;

import android.content.Context;
import android.widget.FrameLayout;

public class HeaderCell extends FrameLayout {

    public HeaderCell(Context context) {
        super(context);
    }
}
