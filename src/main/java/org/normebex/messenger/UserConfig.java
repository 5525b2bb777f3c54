/*
 * Keeps one lazily made UserConfig per account slot. It reads the user's id, username and phone
 * from the file "userconfig" + account.
 */
package org.normebex.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The account's own user, read from the account's preferences, which sign-in writes.
 */
public class UserConfig {

    /**
     * A new fragment takes this account when it is constructed.
     */
    public static int selectedAccount = 0;

    /**
     * Sizes every per-account instance array, so valid account numbers are 0 to 15.
     */
    public static final int MAX_ACCOUNT_COUNT = 16;
    private static final UserConfig[] instances = new UserConfig[MAX_ACCOUNT_COUNT];

    private final int currentAccount;

    public static synchronized UserConfig getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new UserConfig(account);
        }
        return instances[account];
    }

    private UserConfig(int account) {
        currentAccount = account;
    }

    public SharedPreferences getPreferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("userconfig" + currentAccount, Context.MODE_PRIVATE);
    }

    public int getClientUserId() {
        // Returns 0 when no user_id is stored.
        return getPreferences().getInt("user_id", 0);
    }

    public boolean canSearchByUsername() {
        // False for a missing or empty username, true otherwise.
        return !TextUtils.isEmpty(getPreferences().getString("username", null));
    }

    public boolean canSearchByPhone() {
        return !TextUtils.isEmpty(getPreferences().getString("phone", null));
    }
}
