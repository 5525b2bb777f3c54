/*
 * Keeps one lazily created instance per account index. Its log parameter is that account's client
 * user id, and the device parameter is the secure Android id.
 */
package org.normebex.messenger;

import android.provider.Settings;

/**
 * The parameters that name an account's and the device's log uploads.
 */
public class AccountSettings {

    private static final AccountSettings[] instances = new AccountSettings[UserConfig.MAX_ACCOUNT_COUNT];

    private final int currentAccount;

    /**
     * Synchronized so two threads cannot each create an instance for the same slot. An index
     * outside 0..MAX_ACCOUNT_COUNT-1 throws ArrayIndexOutOfBoundsException.
     */
    public static synchronized AccountSettings getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new AccountSettings(account);
        }
        return instances[account];
    }

    private AccountSettings(int account) {
        currentAccount = account;
    }

    public int getLogParam() {
        return UserConfig.getInstance(currentAccount).getClientUserId();
    }

    public static String getDeviceLogParam() {
        // Needs applicationContext, which ApplicationLoader.onCreate sets.
        return Settings.Secure.getString(ApplicationLoader.applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
