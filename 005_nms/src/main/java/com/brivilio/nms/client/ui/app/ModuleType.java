/*
 * Defines identifiers for the application's kinds of module, each one a ModuleType instance
 * carrying a display name. Because equals is not overridden, two instances built from the same
 * name are distinct objects, and code such as AppContext tells types apart by comparing references
 * against these shared constants. The constructor is public, so further types can be created
 * outside this class. compareTo orders types by their name strings, which lets them be sorted.
 * toString exposes the name for logging.
 */
package com.brivilio.nms.client.ui.app;

import java.io.Serializable;

public class ModuleType implements Comparable, Serializable
{
    public static final ModuleType SYSTEM_TREE = new ModuleType("System Tree");
    public static final ModuleType CONFIGURATION = new ModuleType("Configuration");
    public static final ModuleType POLICY_EDITOR = new ModuleType("Policy Editor");
    public static final ModuleType CHARGING_EDITOR = new ModuleType("Charging Editor");
    public static final ModuleType CATALOG_TABLE = new ModuleType("Catalogs Table");
    public static final ModuleType ALERT = new ModuleType("Alerts");
    public static final ModuleType SHORT_TERM = new ModuleType("Real-Time Monitoring");
    public static final ModuleType LONG_TERM = new ModuleType("Long-Term Reporting");
    public static final ModuleType MOBILE_MON = new ModuleType("Mobile Monitoring");
    public static final ModuleType REPORTS = new ModuleType("Reports");
    public static final ModuleType FAVORITE_VIEW = new ModuleType("Favorite View");
    public static final ModuleType GROUP_CONTENT = new ModuleType("Group Content");
    public static final ModuleType REPORT_CONTENT = new ModuleType("Report Content");
    public static final ModuleType TCA_ASSIGN = new ModuleType("TCA Assign");
    public static final ModuleType ALARM = new ModuleType("Alarm");
    public static final ModuleType EVENT = new ModuleType("Event");
    public static final ModuleType QUOTA_EVENT = new ModuleType("Quota Event");
    public static final ModuleType EVENT_TYPE = new ModuleType("Event Types");
    public static final ModuleType ALARM_DEFS = new ModuleType("Alarms");
    public static final ModuleType ACCOUNT = new ModuleType("Accounts");
    public static final ModuleType SC = new ModuleType("Shortcuts");
    public static final ModuleType SOUTH_PANE = new ModuleType("SouthPane");
    public static final ModuleType SEC_POLICY_EDITOR = new ModuleType("Secondary Policy Editor");

    //----------------------------------------------------
// constructor
//----------------------------------------------------

    public ModuleType(String name)
    {
        // The name drives both ordering and toString; it is never changed after construction.
        this.name = name;
    }

//----------------------------------------------------
// public methods
//----------------------------------------------------

    public int compareTo(Object o)
    {
        // A non-ModuleType argument throws ClassCastException, and a null argument throws
        // NullPointerException.
        ModuleType aModuleType = (ModuleType) o;
        // Uses String ordering, so "Alarm" sorts before "Alarms" because it is a prefix, and
        // "Accounts" sorts before "Alarm".
        return name.compareTo(aModuleType.name);
    }

    public String toString()
    {
        // Produces text such as ModuleType{name='Alerts'}.
        return "ModuleType{" +
                "name='" + name + '\'' +
                '}';
    }

//----------------------------------------------------
// fields
//----------------------------------------------------
    private String name;

}
