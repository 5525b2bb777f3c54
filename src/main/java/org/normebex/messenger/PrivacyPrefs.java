/*
 * Reads and writes three ints in the file "privacy" + account. Each setter saves with apply, and
 * each getter returns its default when the key was never written.
 */
package org.normebex.messenger;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account's privacy preferences: the online visibility state, the online flag (-1 until the
 * first reply) and the blocked users count.
 */
public class PrivacyPrefs {

    private final int currentAccount;

    PrivacyPrefs(int account) {
        currentAccount = account;
    }

    /**
     * Android hands back the same SharedPreferences object for a name, so a value applied here
     * reads back at once on the next call.
     */
    private SharedPreferences getPreferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("privacy" + currentAccount, Context.MODE_PRIVATE);
    }

    public int getVisibilityState() {
        return getPreferences().getInt("visibility_state", 0);
    }

    public void setVisibilityState(int state) {
        getPreferences().edit().putInt("visibility_state", state).apply();
    }

    public void setOnlineFlag(int flag) {
        getPreferences().edit().putInt("online_flag", flag).apply();
    }

    public int getActiveState() {
        return getPreferences().getInt("online_flag", -1);
    }

    /**
     * Reads the same stored flag as getActiveState, so it is -1 before any write.
     */
    public int getStatusValue() {
        return getActiveState();
    }

    public void setBlockedCount(int count) {
        getPreferences().edit().putInt("blocked_count", count).apply();
    }

    public int getValue() {
        return getPreferences().getInt("blocked_count", 0);
    }
}
