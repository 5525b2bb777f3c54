package org.normebex.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import org.normebex.ui.moment.db.dbmodel.SettingDM;

import srv.contact.Contact;

/**
 * Moment privacy settings, kept per user in the SharedPreferences "momentsetting" + account under
 * the keys userId + "_visibleRange", "_strangerView" (ints), "_invisible" and "_notView" (id lists).
 * Callbacks run on the UI thread.
 */
public class SettingsController {

    public interface Callback<T> {
        void run(T value);
    }

    /** A user's setting while nothing is stored: friends see all, strangers the last 7 days, no one listed. */
    public static final SettingDM DEFAULT_SETTING = new SettingDM(1, 10, "", "");

    private static final SettingsController[] instances = new SettingsController[UserConfig.MAX_ACCOUNT_COUNT];

    private final int currentAccount;
    private final SparseArray<Callback<SettingDM>> updateCallbacks = new SparseArray<>();

    public static synchronized SettingsController getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new SettingsController(account);
        }
        return instances[account];
    }

    private SettingsController(int account) {
        currentAccount = account;
    }

    private SharedPreferences getPreferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("momentsetting" + currentAccount, Context.MODE_PRIVATE);
    }

    /**
     * onLoaded gets the user's stored setting (DEFAULT_SETTING's values where none is stored);
     * onUpdated is kept for the user and gets each setting saved later.
     */
    public void loadPrivateSetting(int userId, Callback<SettingDM> onLoaded, Callback<SettingDM> onUpdated, Callback<Throwable> onError) {
        updateCallbacks.put(userId, onUpdated);
        SharedPreferences preferences = getPreferences();
        try {
            SettingDM setting = new SettingDM(preferences.getInt(userId + "_visibleRange", DEFAULT_SETTING.getVisibleRange()),
                    preferences.getInt(userId + "_strangerView", DEFAULT_SETTING.getStrangerView()),
                    preferences.getString(userId + "_invisible", DEFAULT_SETTING.getInvisible()),
                    preferences.getString(userId + "_notView", DEFAULT_SETTING.getNotView()));
            AndroidUtilities.runOnUIThread(() -> onLoaded.run(setting));
        } catch (ClassCastException e) {
            AndroidUtilities.runOnUIThread(() -> onError.run(e));
        }
    }

    /**
     * Stores the account user's setting, then answers onSuccess, tells the kept onUpdated and posts
     * momentSettingChanged.
     */
    public void savePrivateSetting(Contact.PrivateSetting.Builder builder, Callback<SettingDM> onSuccess, Callback<Throwable> onError) {
        Contact.PrivateSetting setting = builder.build();
        int userId = UserConfig.getInstance(currentAccount).getClientUserId();
        boolean saved = getPreferences().edit()
                .putInt(userId + "_visibleRange", setting.getVisibleRange())
                .putInt(userId + "_strangerView", setting.getStrangerView())
                .putString(userId + "_invisible", setting.getInvisible())
                .putString(userId + "_notView", setting.getNotView())
                .commit();
        AndroidUtilities.runOnUIThread(() -> {
            if (!saved) {
                onError.run(new IllegalStateException("moment setting not saved"));
                return;
            }
            SettingDM dm = new SettingDM(setting.getVisibleRange(), setting.getStrangerView(), setting.getInvisible(), setting.getNotView());
            onSuccess.run(dm);
            Callback<SettingDM> onUpdated = updateCallbacks.get(userId);
            if (onUpdated != null) {
                onUpdated.run(dm);
            }
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.momentSettingChanged);
        });
    }
}
