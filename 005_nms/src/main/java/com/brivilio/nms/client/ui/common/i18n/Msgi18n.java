package com.brivilio.nms.client.ui.common.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

/**
 * Msgi18n - the client's display strings, read from the bundle "messages" of this package in the
 * language the user chose in LanguageConfigDlg (preference "language_code" of the default user
 * under "ui.common.i18n/").
 */
public class Msgi18n {

    public static final String ENGLISH_CODE = "en";
    public static final String CHINESE_CODE = "zh";
    public static final String KOREAN_CODE = "ko";

    private static final String BUNDLE_NAME = "com.brivilio.nms.client.ui.common.i18n.messages";
    // The node PreferencesHandler("ui.common.i18n/", true) writes to.
    private static final String LANGUAGE_NODE = "/com/brivilio/nms/client/ui.common.i18n/default_user";

    private static ResourceBundle bundle = null;

    private Msgi18n() {
    }

    /**
     * Returns the text of the given key; a key the bundle lacks is returned as it is.
     */
    public static String getString(String key) {
        try {
            return getBundle().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the language code stored by the language dialog, English when none was chosen.
     */
    public static String getLanguageCode() {
        // This is read afresh on every call, while the bundle below keeps the language it was
        // first loaded with.
        return Preferences.userRoot().node(LANGUAGE_NODE).get("language_code", ENGLISH_CODE);
    }

    private static synchronized ResourceBundle getBundle() {
        // The bundle is loaded once, in the language stored at that moment. Strings looked up
        // later in the same run, and labels kept in static fields, do not follow a later choice.
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME, new Locale(getLanguageCode()));
        }
        return bundle;
    }
}
