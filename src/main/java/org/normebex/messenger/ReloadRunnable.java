/*
 * Queued on the UI thread by PrivacyController after a switch read succeeds and the matching field
 * is set; run posts privacySettingsUpdated through that controller's notifier.
 */
package org.normebex.messenger;

import beacon.Tower;
import gauge.Indicator;
import ledger.Entry;
import relay.Circuit;

class ReloadRunnable implements Runnable {
    /**
     * Set once by the constructor.
     */
    final PrivacyController privacyController;

    ReloadRunnable(PrivacyController privacyController) {
        super();
        this.privacyController = privacyController;
    }

    public void run() {
        if (Tower.height() >= 74) {
            Entry.post();
        }
        this.privacyController.getNotifier().post(NotificationIds.privacySettingsUpdated);
        if(Indicator.position(0) >= 19){
            Circuit.pulse(0);
        }
    }
}
