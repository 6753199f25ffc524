/*
 * Fixed set of object kinds in the client model. Each is a static instance carrying a numeric id,
 * a display name and an icon identifier. Most names are looked up through Msgi18n once, when the
 * class is initialised, so later locale changes do not reach them. The constructor is
 * package-private, so instances can only be created inside this package. Ids, not references,
 * decide equality, so a new type needs an id nobody else uses.
 */
package com.brivilio.nms.client.data.common;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public class CmsObjType {

    /**
     * Id -1. It is the default type of StatableObjId, and its equals treats COMMON on either side
     * as matching any type.
     */
    public final static CmsObjType COMMON = new CmsObjType(-1, Msgi18n.getString("CmsObjType.COMMON"), "Common");

    /**
     * Root types take the lowest ids: 0, then 1 and 2.
     */
    public final static CmsObjType TOPOLOGY_ROOT = new CmsObjType(0, Msgi18n.getString("CmsObjType.ROOT"), "root");
    public final static CmsObjType DEVICES_ROOT = new CmsObjType(1, Msgi18n.getString("CmsObjType.NETWORK"), "enterprise");
    public final static CmsObjType COLLECTORS_ROOT = new CmsObjType(2, Msgi18n.getString("CmsObjType.SERVERS"), "collectors");
    public final static CmsObjType DEVICE = new CmsObjType(3, Msgi18n.getString("CmsObjType.DEVICE"), "device");
    /**
     * The name is a literal "Policy" rather than a localized string. The icon is "line", the same
     * as LINE.
     */
    public final static CmsObjType POLICY = new CmsObjType(4, "Policy", "line");
    public final static CmsObjType LINE = new CmsObjType(5, Msgi18n.getString("CmsObjType.LINE"), "line");
    public final static CmsObjType PIPE = new CmsObjType(6, Msgi18n.getString("CmsObjType.PIPE"), "pipe");
    public final static CmsObjType VC = new CmsObjType(7, Msgi18n.getString("CmsObjType.VIRTUAL_CHANNEL"), "vc");
    public final static CmsObjType FILTER = new CmsObjType(8, Msgi18n.getString("CmsObjType.FILTER"), "filter");
    public final static CmsObjType TUBE_ACTION = new CmsObjType(9, Msgi18n.getString("CmsObjType.ACTION"), "action");

    public final static CmsObjType CATALOGS = new CmsObjType(10, Msgi18n.getString("CmsObjType.CATALOGS"), "catalog");
    /**
     * CATALOGS, CATALOG and GROUP all use the "catalog" icon. Icon identifiers repeat across
     * types, so an icon cannot be mapped back to a single type.
     */
    public final static CmsObjType CATALOG = new CmsObjType(11, Msgi18n.getString("CmsObjType.CATALOG"), "catalog");
    public final static CmsObjType CATALOG_ENTRY = new CmsObjType(12, Msgi18n.getString("CmsObjType.CATALOG_ENTRY"), "entry");
    public final static CmsObjType ALARM = new CmsObjType(13, Msgi18n.getString("CmsObjType.ALARM"), "alarm");
    /**
     * ALARM and EVENT share the "alarm" icon but keep separate ids, 13 and 14.
     */
    public final static CmsObjType EVENT = new CmsObjType(14, Msgi18n.getString("CmsObjType.EVENT"), "alarm");
    public final static CmsObjType GROUP_ROOT = new CmsObjType(15, Msgi18n.getString("CmsObjType.GROUPS"), "group");
    public final static CmsObjType GROUP = new CmsObjType(16, Msgi18n.getString("CmsObjType.GROUP"), "catalog");
    public final static CmsObjType SYSTEM_REPORT_ROOT = new CmsObjType(17, Msgi18n.getString("CmsObjType.SYSTEM_REPORT_ROOT"), "reportroot");
    /**
     * Ids are not unique: the service plan pipe and VC share 6 and 7 with PIPE and VC. Because
     * equals compares only ids, each of these pairs counts as equal.
     */
    public final static CmsObjType USER_DEFINED_REPORT_ROOT = new CmsObjType(35, Msgi18n.getString("CmsObjType.USER_DEFINED_REPORT_ROOT"), "reportroot");
    public final static CmsObjType REPORT_FOLDER = new CmsObjType(36, Msgi18n.getString("CmsObjType.REPORT_FOLDER"), "reportfolder");
    /**
     * Id 18 is declared after 35 and 36. Ids do not follow declaration order, so the next free id
     * cannot be taken from the previous line. Ids 31, 32 and 34 are not used anywhere in this
     * list.
     */
    public final static CmsObjType REPORT = new CmsObjType(18, Msgi18n.getString("CmsObjType.REPORT"), "report");

    /**
     * TUBE_INSTANCE and ALERT_RULE both use the "empty" icon identifier.
     */
    public final static CmsObjType TUBE_INSTANCE = new CmsObjType(19, Msgi18n.getString("CmsObjType.TUBE_INSTANCE"), "empty");
    public final static CmsObjType ALERT_RULE = new CmsObjType(20, Msgi18n.getString("CmsObjType.ALERT_RULE"), "empty");

    public final static CmsObjType ALARM_DEF_ROOT = new CmsObjType(21, Msgi18n.getString("CmsObjType.ALARM_TREE_DEF"), "alert");
    public final static CmsObjType ALARM_CATALOG_DEF = new CmsObjType(22, Msgi18n.getString("CmsObjType.ALARMS"), "alert");
    public final static CmsObjType ALARM_ACTION_CATALOG_DEF = new CmsObjType(23, Msgi18n.getString("CmsObjType.ALARM_ACTION_DEF"), "alertActions");
    public final static CmsObjType EVENT_TYPE_DEF = new CmsObjType(24, Msgi18n.getString("CmsObjType.EVENT_TYPE_CONF"), "alertActions");

    /**
     * Id 39 is declared before 25 through 30. It shares the "ltmDevice" icon with LTM_COLLECTOR.
     */
    public final static CmsObjType COLLECTOR_GROUP = new CmsObjType(39, Msgi18n.getString("CmsObjType.COLLECTOR_GROUP"), "ltmDevice");
    public final static CmsObjType LTM_COLLECTOR = new CmsObjType(25, Msgi18n.getString("CmsObjType.LTC"), "ltmDevice");
    public final static CmsObjType STM_COLLECTOR = new CmsObjType(26, Msgi18n.getString("CmsObjType.STC"), "stmDevice");
    public final static CmsObjType ACCOUNT_ROOT = new CmsObjType(27, Msgi18n.getString("CmsObjType.ACCOUNT_ROOT"), "accounts");
    public final static CmsObjType ACCOUNT = new CmsObjType(28, Msgi18n.getString("CmsObjType.ACCOUNTS"), "account");
    public final static CmsObjType MEDIATOR_GROUP = new CmsObjType(29, Msgi18n.getString("CmsObjType.SMP_GROUP"), "mediator");
    public final static CmsObjType MEDIATOR = new CmsObjType(30, Msgi18n.getString("CmsObjType.SMP"), "mediator");

    public final static CmsObjType SMP_ROUTER = new CmsObjType(37, Msgi18n.getString("CmsObjType.SMP_ROUTER"), "smpRouter");
    public final static CmsObjType MEDIATOR_CLUSTER = new CmsObjType(38, Msgi18n.getString("CmsObjType.SMP_CLUSTER"), "mediator_cluster");

    /**
     * Uses the distinct icon "spPipe", so it renders differently from PIPE even though the two
     * compare equal.
     */
    public final static CmsObjType SERVICE_PLAN_PIPE = new CmsObjType(6, Msgi18n.getString("CmsObjType.PIPE_SERVICE_PLAN"), "spPipe");
    public final static CmsObjType SERVICE_PLAN_VC = new CmsObjType(7, Msgi18n.getString("CmsObjType.VC_SERVICE_PLAN"), "spVc");
    /**
     * Id 33 is unique, but the icon "vc" is the same as VC's.
     */
    public final static CmsObjType VC_APPLICATION = new CmsObjType(33, Msgi18n.getString("CmsObjType.SERVICE_PLAN_APP"), "vc");

    public final static CmsObjType ALARM_ACTION = new CmsObjType(40, Msgi18n.getString("CmsObjType.ALARM_ACTION"), "alarmAction");
    public final static CmsObjType DATA_MEDIATION = new CmsObjType(41, Msgi18n.getString("CmsObjType.DATA_MEDIATION"), "dataMediation");

    public final static CmsObjType VDC = new CmsObjType(42, Msgi18n.getString("CmsObjType.VDC"), "vdc");
    // clearSEE resources
    public final static CmsObjType CS_BI = new CmsObjType(43, Msgi18n.getString("CmsObjType.CS_BI"), "clearSeeBI");
    /**
     * The highest ids so far run from 43 to 48. SG_GROUP, at 48, is the largest.
     */
    public final static CmsObjType CS_DW = new CmsObjType(44, Msgi18n.getString("CmsObjType.CS_DW"), "clearSeeDW");
    public final static CmsObjType CS_BI_HA_GROUP = new CmsObjType(45, Msgi18n.getString("CmsObjType.CS_BI_HA_GROUP"), "clearSeeBiHaGroup");
    // CDC
    public final static CmsObjType CDC = new CmsObjType(46, Msgi18n.getString("CmsObjType.CDC"), "cdc");
    // DDOS Secure
    public final static CmsObjType DDOS_SECURE = new CmsObjType(47, Msgi18n.getString("CmsObjType.DDOS_SECURE"), "ddos");
    
    // SgSE
    public final static CmsObjType SG_GROUP      = new CmsObjType(48, Msgi18n.getString("CmsObjType.SG_GROUP"), "device");

    /**
     * Set once by the constructor and never changed, because no setters exist.
     */
    private String name ;
    private String iconIdentifier;
    private int id;

    /**
     * Argument order is id, display name, icon. It differs from the field order above.
     */
    CmsObjType(int id,String name, String icon) {
        this.name = name;
        this.iconIdentifier = icon;
        this.id=id;
    }

    public String getIconIdentifier() {
        return iconIdentifier;
    }

    /**
     * Returns the localized display name, so any UI that calls toString shows translated text.
     */
    public String toString() {
        return name;
    }

    /**
     * Uses reference comparison against exactly these six constants. The two service-plan types
     * are listed explicitly for that reason.
     */
    public boolean isTubeType(){
        return (this == LINE)||(this == PIPE)||(this == VC)||
               (this == SERVICE_PLAN_PIPE)||(this == SERVICE_PLAN_VC)||
               (this == VC_APPLICATION);
    }

    public int getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    /**
     * A null argument fails the instanceof test and returns false. Display name and icon play no
     * part in equality.
     */
    public boolean equals(Object obj){
        if (!(obj instanceof  CmsObjType))
            return false;
        CmsObjType type = (CmsObjType)obj;
        return  type.id==id;
    }

}
