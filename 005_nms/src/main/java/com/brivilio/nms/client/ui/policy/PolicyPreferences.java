package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.preferences.PreferencesHandler;

/**
 * responsible to load and save the Policy preferences. Information regarding table columns visibility is stored.
 * id is Policy.
 *
 */
final class PolicyPreferences
{
    /**
     * The field is public and can be read or replaced directly, which skips the lazy creation
     * below.
     */
    public static PolicyPreferences instance;

    /**
     * Synchronized so that threads calling at the same moment do not build two instances.
     */
    public synchronized static PolicyPreferences getInstance()
    {
        if (instance == null)
            instance	= new PolicyPreferences();

        return instance;
    }

    private PolicyPreferences() {
    }

    /**
     * state of whether the @columnType column visible or not.
     * @param columnType
     * @return true if the @columnType column visible or false otherwise.
     */
    public boolean columnAppears (ColumnType columnType)
    {
        // Each column is stored under its own node, named ui/policy/ plus the lower-cased
        // identifier, so identifiers differing only in case share one setting.
        String name = columnType.getIdentifier();
        name = name.toLowerCase();
        PreferencesHandler preferences = new PreferencesHandler("ui/policy/" + name);
        // When nothing has been stored yet, the column type's own default is used.
        boolean bAppears = preferences.getBoolean("appears", columnType.appearsByDefault());
        return bAppears;
    }

    /**
     * sets the state of whether the @columnType column visible or not.
     * @param columnType
     * @param appears
     */
    public void setColumnAppears (ColumnType columnType, boolean appears)
    {
        String name = columnType.getIdentifier();
        name = name.toLowerCase();
        PreferencesHandler preferences = new PreferencesHandler("ui/policy/" + name);
        preferences.putBoolean("appears", appears);
    }
}
