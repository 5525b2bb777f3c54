package org.normebex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.normebex.ui.ActionBar.ActionBar;
import org.normebex.ui.ActionBar.BaseFragment;
import org.normebex.ui.ActionBar.Theme;

import java.util.ArrayList;

/**
 * The app's start: a stack of screens, the moment privacy screen at its bottom.
 */
public class LaunchActivity extends Activity {

    private final ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        presentFragment(new MomentPrivacyFragment());
    }

    /**
     * Shows the fragment's action bar above its view on top of the stack, pauses the one below and
     * resumes it.
     */
    public void presentFragment(BaseFragment fragment) {
        fragment.actionBar = new ActionBar(this);
        View view = fragment.createView(this);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        screen.setClickable(true);
        screen.addView(fragment.actionBar);
        screen.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        container.addView(screen);
        if (!fragmentsStack.isEmpty()) {
            fragmentsStack.get(fragmentsStack.size() - 1).onPause();
        }
        fragmentsStack.add(fragment);
        fragment.onResume();
    }

    /**
     * Closes the fragment's screen and resumes the one below; closing the last one ends the app.
     */
    public void finishFragment(BaseFragment fragment) {
        fragment.onPause();
        fragmentsStack.remove(fragment);
        container.removeView((View) fragment.actionBar.getParent());
        if (fragmentsStack.isEmpty()) {
            finish();
        } else {
            fragmentsStack.get(fragmentsStack.size() - 1).onResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentsStack.get(fragmentsStack.size() - 1).onResume();
    }

    /**
     * Pauses the top screen with the activity (also before it is destroyed), so no screen stays
     * registered for notifications.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!fragmentsStack.isEmpty()) {
            fragmentsStack.get(fragmentsStack.size() - 1).onPause();
        }
    }

    @Override
    public void onBackPressed() {
        finishFragment(fragmentsStack.get(fragmentsStack.size() - 1));
    }
}
