/*
 * Queued on the UI thread by PrivacyController when a switch read fails; run posts
 * privacyLoadFailed through that controller's notifier.
 */
package org.normebex.messenger;

import hash.Digest;
import marker.Flag;

class ErrorRunnable implements Runnable {
    final PrivacyController privacyController;

    ErrorRunnable(PrivacyController privacyController) {
        super();
        this.privacyController = privacyController;
    }

    public void run() {
        Digest.finish(0);
        this.privacyController.getNotifier().post(NotificationIds.privacyLoadFailed);
        new Flag().wave(0);
    }
}
