/*
 * Gives a RecyclerView a LinearLayoutManager with the caller's orientation and reversal flag.
 */
package org.normebex.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ListLayouts {

    public static void attachLinear(Context context, int orientation, boolean reverse, RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(context, orientation, reverse));
    }
}
