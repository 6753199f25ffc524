/*
 * A fixed set of four alert action kinds, each carrying a display name that toString also returns.
 * The private constructor allows no other instances, so callers can compare kinds by reference.
 */
package com.brivilio.nms.client.data.catalogs.content.alert_actions;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public class AlertActionType {

    /**
     * These first two names come from a localized message lookup when the class loads, while the
     * SMS and SP names are fixed English text.
     */
    public static final AlertActionType SCRIPT = new AlertActionType(Msgi18n.getString("Catalog.AlarmAction.AlertActionType.SCRIPT_ACTION"));
    public static final AlertActionType EMAIL = new AlertActionType(Msgi18n.getString("Catalog.AlarmAction.AlertActionType.SEND_EMAIL_TO"));
    public static final AlertActionType SMS = new AlertActionType("Send SMS to");
    public static final AlertActionType SP = new AlertActionType("Run Stored Procedure");

    private final String name;

    private AlertActionType(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }

}
