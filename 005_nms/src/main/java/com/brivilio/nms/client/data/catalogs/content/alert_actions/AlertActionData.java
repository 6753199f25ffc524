/*
 * Holds one alert action catalog entry in final fields set once by the constructor: who acts,
 * which kind of action, where it runs, and the paths of the script to run and of the script that
 * cancels it. It reports itself as an alert action entry with no subtype and takes its icon
 * identifier from that catalog type.
 */
package com.brivilio.nms.client.data.catalogs.content.alert_actions;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

public final class AlertActionData implements EntryDataI
{
    private final Location  location;
    private final AlertActionType alertActionType;
    private final String actor;
    private final String scriptPath;
    private final String cancelScriptPath;

    public AlertActionData(String actor, AlertActionType alertActionType, Location location, String scriptPath, String cancelScriptPath)
    {
        this.actor = actor;
        this.alertActionType = alertActionType;
        this.location = location;
        this.scriptPath = scriptPath;
        this.cancelScriptPath = cancelScriptPath;
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.ALERT_ACTION;
    }

    public String getIconIdentifier()
    {
        return CatalogType.ALERT_ACTION.getIconIdentifier();
    }

    public CatalogSubType getCatalogSubType()
    {
        // This catalog type has no subtype, so callers always get null here.
        return null;
    }

    /**
     * Returns this same instance rather than a copy. Every field is final and there are no child
     * items whose ids or states would need renewing, unlike the asNew of the other entry types
     * here.
     */
    public EntryDataI asNew()
    {
        return this;
    }

    public String getActor()
    {
        return actor;
    }

    public AlertActionType getAlertActionType()
    {
        return alertActionType;
    }

    public Location getLocation()
    {
        return location;
    }

    public String getScriptPath()
    {
        return scriptPath;
    }

    public String getCancelScriptPath()
    {
        return cancelScriptPath;
    }

}
