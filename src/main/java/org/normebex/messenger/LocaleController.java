/*
 * Holds one lazily made instance whose currentLocaleInfo.shortName is the device language code,
 * read once when the instance is created. getString looks up string resources through the
 * application context.
 */
package org.normebex.messenger;

import java.util.Locale;

public class LocaleController {

    public static class LocaleInfo {
        public String shortName;
    }

    private static volatile LocaleController instance;

    public LocaleInfo currentLocaleInfo = new LocaleInfo();

    public static LocaleController getInstance() {
        // Checked again inside the lock, with instance volatile, so two threads racing here still
        // create only one LocaleController.
        if (instance == null) {
            synchronized (LocaleController.class) {
                if (instance == null) {
                    instance = new LocaleController();
                }
            }
        }
        return instance;
    }

    private LocaleController() {
        currentLocaleInfo.shortName = Locale.getDefault().getLanguage();
    }

    /**
     * The string resource res of the app; key names it in the app's translations.
     */
    public static String getString(String key, int res) {
        // Only res selects the string, and key is not read, so the result follows the device's
        // resource configuration.
        return ApplicationLoader.applicationContext.getString(res);
    }
}
