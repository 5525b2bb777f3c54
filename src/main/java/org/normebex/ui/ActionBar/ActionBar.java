package org.normebex.ui.ActionBar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.normebex.messenger.AndroidUtilities;

/**
 * The bar above a screen: an optional back button (item id -1) and the title.
 */
public class ActionBar extends LinearLayout {

    public interface ActionBarMenuOnItemClick {
        void onItemClick(int id);
    }

    private final TextView titleTextView;
    private ActionBarMenuOnItemClick actionBarMenuOnItemClick;

    public ActionBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(AndroidUtilities.dp(56));
        setBackgroundColor(Theme.getColor("actionBarDefault"));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Theme.getColor("actionBarDefaultTitle"));
        titleTextView.setTextSize(20);
        titleTextView.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        addView(titleTextView);
    }

    public void setBackButtonImage(int resource) {
        ImageView backButton = new ImageView(getContext());
        backButton.setImageResource(resource);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setOnClickListener(v -> actionBarMenuOnItemClick.onItemClick(-1));
        addView(backButton, 0, new LayoutParams(AndroidUtilities.dp(56), AndroidUtilities.dp(56)));
    }

    /**
     * This bar draws no overlay title (such as a connection state) over its title, so there is
     * nothing for the flag to allow.
     */
    public void setAllowOverlayTitle(boolean value) {
    }

    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    public void refreshLayout() {
        requestLayout();
    }
}
