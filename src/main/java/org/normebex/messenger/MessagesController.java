package org.normebex.messenger;

import android.content.Context;

/**
 * The account's known users, kept in the SharedPreferences "users" + account (key: the user id,
 * value: the name), which contact sync writes.
 */
public class MessagesController {

    public static class User {
        public final int id;
        public final String name;

        User(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final MessagesController[] instances = new MessagesController[UserConfig.MAX_ACCOUNT_COUNT];

    private final int currentAccount;

    public static synchronized MessagesController getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new MessagesController(account);
        }
        return instances[account];
    }

    private MessagesController(int account) {
        currentAccount = account;
    }

    /**
     * The known user with this id, or null.
     */
    public User getUser(int id) {
        String name = ApplicationLoader.applicationContext.getSharedPreferences("users" + currentAccount, Context.MODE_PRIVATE)
                .getString(String.valueOf(id), null);
        return name == null ? null : new User(id, name);
    }
}
