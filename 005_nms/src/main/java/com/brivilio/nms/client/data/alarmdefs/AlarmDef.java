/*
 * Named nodes of the alarm definition tree, each with a fixed id, a CmsObjType and an icon key;
 * the four public constants are the root and its three catalogs. Their names come from
 * Msgi18n.getString when the class is first loaded, and toString returns the name, so a node
 * displays as its label.
 */
package com.brivilio.nms.client.data.alarmdefs;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.DefaultCmsObjId;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public class AlarmDef implements CmsObjI {
    /**
     * Ids 1 to 4 are assigned by hand here, and each key passed to Msgi18n.getString is resolved
     * once during class initialization, not on every getName call.
     */
    public static final AlarmDef ALARM_DEF_ROOT = new AlarmDef(1, Msgi18n.getString("AlarmDef.ALARMS"), CmsObjType.ALARM_DEF_ROOT, "alarmdefroot");
    public static final AlarmDef ALARM_CATALOG_DEF = new AlarmDef(2, Msgi18n.getString("AlarmDef.ALARM_DEF"), CmsObjType.ALARM_CATALOG_DEF, "alert");
    public static final AlarmDef ALARM_ACTION_CATALOG_DEF = new AlarmDef(3, Msgi18n.getString("AlarmDef.ALARM_ACTION_DEF"), CmsObjType.ALARM_ACTION_CATALOG_DEF, "alertActions");
    public static final AlarmDef EVENT_TYPE_DEF = new AlarmDef(4, Msgi18n.getString("AlarmDef.EVENT_TYPES_DEF"), CmsObjType.EVENT_TYPE_DEF, "eventTypes");


    private CmsObjIdI cmsObjId;
    private CmsObjType cmsObjType;
    private String sName;

    private String iconIdentifier;

    /**
     * Wraps the raw id at construction, so getCmsObjId returns the same object on every call,
     * unlike AlarmAction, which builds a new id each time.
     */
    public AlarmDef(int id, String sName, CmsObjType cmsObjType, String iconIdentifier) {
        this.cmsObjId = new DefaultCmsObjId(id);
        this.sName = sName;
        this.cmsObjType = cmsObjType;
        this.iconIdentifier = iconIdentifier;
    }

    public CmsObjType getCmsObjType() {
        return cmsObjType;
    }

    public String getIconIdentifier() {
        return iconIdentifier;
    }

    public CmsObjIdI getCmsObjId() {
        return cmsObjId;
    }

    public String getName() {
        return sName;
    }

    public String toString() {
        return sName;
    }
}
