package org.normebex.messenger;

/**
 * Notification ids of the privacy settings, numbered after NotificationCenter's own.
 * privacySettingsUpdated is the event the moment screen observes as contactPrivacyChanged.
 */
public class NotificationIds {

    private static int totalEvents = NotificationCenter.oauthClientInfoLoaded + 1;

    public static final int privacySettingsUpdated = NotificationCenter.contactPrivacyChanged;
    public static final int privacyLoadFailed = totalEvents++;
    public static final int onlineSwitchLoaded = totalEvents++;
    public static final int countLoaded = totalEvents++;
}
