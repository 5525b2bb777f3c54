/*
 * Every screen reaches the controllers of one account through these getters, keyed by the account
 * captured at construction. Navigation goes through the LaunchActivity that created actionBar.
 */
package org.normebex.ui.ActionBar;

import android.content.Context;
import android.view.View;

import org.normebex.messenger.MessagesController;
import org.normebex.messenger.NotificationCenter;
import org.normebex.messenger.SettingsController;
import org.normebex.messenger.UserConfig;
import org.normebex.ui.LaunchActivity;

/**
 * A screen of LaunchActivity: it gets its actionBar before createView, and onResume/onPause as it
 * comes to the top of the stack or leaves it.
 */
public abstract class BaseFragment {

    public ActionBar actionBar;
    protected View fragmentView;
    /**
     * Read once when the fragment is made, so a later change of selectedAccount leaves this screen
     * on its old account.
     */
    protected int currentAccount = UserConfig.selectedAccount;

    public abstract View createView(Context context);

    /**
     * LaunchActivity calls this on reaching the top of the stack and ignores the returned value.
     */
    public boolean onResume() {
        return true;
    }

    public void onPause() {
    }

    /**
     * Works only after presentFragment has set actionBar, whose context is that LaunchActivity.
     */
    public void finishFragment() {
        ((LaunchActivity) actionBar.getContext()).finishFragment(this);
    }

    public void presentFragment(BaseFragment fragment) {
        ((LaunchActivity) actionBar.getContext()).presentFragment(fragment);
    }

    public SettingsController getSettingsController() {
        return SettingsController.getInstance(currentAccount);
    }

    public UserConfig getUserConfig() {
        return UserConfig.getInstance(currentAccount);
    }

    public NotificationCenter getNotificationCenter() {
        return NotificationCenter.getInstance(currentAccount);
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }

    public ThemeDescription[] getThemeDescriptions() {
        return new ThemeDescription[0];
    }
}
