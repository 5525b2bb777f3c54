/*
 * Observers register per id on one account's instance. Adding, removing and the copy made when
 * posting all take the instance lock. Observers are then called outside that lock.
 */
package org.normebex.messenger;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Per-account notifications: postNotificationName delivers at once, on the caller's thread, to the
 * account's observers of that id.
 */
public class NotificationCenter {

    /**
     * Static initializers run in order, so the ids below are 1 to 6, with momentSettingChanged 1
     * and oauthClientInfoLoaded 6. Id 0 is never handed out.
     */
    private static int totalEvents = 1;

    public static final int momentSettingChanged = totalEvents++;
    public static final int contactPrivacyChanged = totalEvents++;
    public static final int oauthAuthorizeLoaded = totalEvents++;
    public static final int oauthAuthTokenLoaded = totalEvents++;
    public static final int oauthImageLoaded = totalEvents++;
    public static final int oauthClientInfoLoaded = totalEvents++;

    /**
     * One instance per account, made on the first getInstance. An account outside 0 to
     * MAX_ACCOUNT_COUNT - 1 throws ArrayIndexOutOfBoundsException.
     */
    private static final NotificationCenter[] instances = new NotificationCenter[UserConfig.MAX_ACCOUNT_COUNT];

    private final int currentAccount;
    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, int account, Object... args);
    }

    public static synchronized NotificationCenter getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new NotificationCenter(account);
        }
        return instances[account];
    }

    private NotificationCenter(int account) {
        currentAccount = account;
    }

    public synchronized void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        // Adding the same observer twice for one id keeps one entry, so it is told once per post.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void postNotificationName(int id, Object... args) {
        ArrayList<NotificationCenterDelegate> list;
        synchronized (this) {
            list = observers.get(id);
            if (list == null) {
                return;
            }
            // The copy lets observers add or remove themselves during delivery without touching
            // the list being looped over.
            list = new ArrayList<>(list);
        }
        for (NotificationCenterDelegate observer : list) {
            observer.didReceivedNotification(id, currentAccount, args);
        }
    }

    public void post(int id) {
        // Posts with no arguments, so observers get an empty args array.
        postNotificationName(id);
    }
}
