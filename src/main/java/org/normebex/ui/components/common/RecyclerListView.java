/*
 * Extends RecyclerView so each row gets a click listener once it is attached to the window. On a
 * tap, the listener asks the adapter whether the row is enabled, then passes the row and its
 * adapter position to the one listener set in the constructor or by setOnItemClickListener.
 */
package org.normebex.ui.components.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows report taps to one listener, for the rows its SelectionAdapter enables.
 */
public class RecyclerListView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public abstract static class SelectionAdapter extends RecyclerView.Adapter {
        public abstract boolean isEnabled(RecyclerView.ViewHolder holder);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
            // Every row spans the list's width and sizes its height to its content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private OnItemClickListener onItemClickListener;

    public RecyclerListView(Context context, AttributeSet attrs, OnItemClickListener listener) {
        super(context, attrs);
        onItemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        child.setOnClickListener(v -> {
            ViewHolder holder = getChildViewHolder(v);
            // The adapter must be a SelectionAdapter or the cast throws on a tap; with no listener
            // set, taps do nothing.
            if (onItemClickListener != null && ((SelectionAdapter) getAdapter()).isEnabled(holder)) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
