/*
 * Holds an account index and looks up that account's state, connection and notifier on each call,
 * while keeping one PrivacyPrefs created in the constructor.
 */
package org.normebex.messenger;

import org.normebex.tgnet.Connection;

/**
 * A controller of one account: reaches that account's state, connection, notifications and privacy
 * preferences.
 */
public class BaseController {

    protected final int currentAccount;
    protected final String logTag;
    private final PrivacyPrefs prefs;

    public BaseController(int num) {
        currentAccount = num;
        // The runtime subclass name plus the account, so a subclass X for account 1 gets "X1".
        logTag = getClass().getSimpleName() + num;
        prefs = new PrivacyPrefs(num);
    }

    protected UserConfig getAccountState() {
        return UserConfig.getInstance(currentAccount);
    }

    protected Connection getConnection() {
        return Connection.getInstance(currentAccount);
    }

    protected NotificationCenter getNotifier() {
        return NotificationCenter.getInstance(currentAccount);
    }

    protected PrivacyPrefs getPrefs() {
        return prefs;
    }
}
