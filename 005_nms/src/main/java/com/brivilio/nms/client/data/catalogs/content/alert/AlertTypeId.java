/*
 * Fixed set of alert types built on the private-constructor constant pattern, so only the static
 * instances declared here can exist. Each one takes its display name from Msgi18n when the class
 * initializes, so names follow the locale active at that moment. Each also carries four flags,
 * passed in order as templateCounter, deviceOnly, kpiAos and kpiSmp. The class does not override
 * equals, so two values are equal only if they are the same instance. compareTo orders types by
 * the translated name, so the sort order can change between locales.
 */
package com.brivilio.nms.client.data.catalogs.content.alert;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
 * Alert type
 */
public final class AlertTypeId implements Comparable{
	/**
	 * The four connection and bandwidth types are the only ones with templateCounter set, and none
	 * of them sets any of the other three flags.
	 */
	public static final AlertTypeId NUMBER_OF_LIVE_CONNECTIONS = new AlertTypeId(Msgi18n.getString("AlertTypeId.NO_OF_LIVE_CONN"),true, false, false, false);
	public static final AlertTypeId NUMBER_OF_NEW_CONNECTIONS = new AlertTypeId(Msgi18n.getString("AlertTypeId.NO_OF_NEW_CONN"),true, false, false, false);
	public static final AlertTypeId NUMBER_OF_DROPPED_CONNECTIONS = new AlertTypeId(Msgi18n.getString("AlertTypeId.NO_OF_DROPPED_CONN"),true, false, false, false);
	public static final AlertTypeId BANDWIDTH = new AlertTypeId(Msgi18n.getString("AlertTypeId.BANDWIDTH"),true, false, false, false);
	/**
	 * DISK_USAGE is the only type in this group that also sets kpiAos; the rest set only
	 * deviceOnly.
	 */
	public static final AlertTypeId MEMORY_USAGE = new AlertTypeId(Msgi18n.getString("AlertTypeId.MEMORY_USAGE"),false, true, false, false);
	public static final AlertTypeId DISK_USAGE = new AlertTypeId(Msgi18n.getString("AlertTypeId.DISK_USAGE"),false, true, true, false);
	/**
	 * The only constant with every flag false.
	 */
	public static final AlertTypeId NUMBER_OF_SUB_ELEMENTS = new AlertTypeId(Msgi18n.getString("AlertTypeId.NO_OF_ACTIVE_SUB_ELEMENTS"), false, false, false, false);
	public static final AlertTypeId TEMPERATURE_MEASUREMENT = new AlertTypeId(Msgi18n.getString("AlertTypeId.TEMPERATURE"), false, true, false, false);
	public static final AlertTypeId NUMBER_OF_LINES = new AlertTypeId(Msgi18n.getString("AlertTypeId.NO_OF_ACTIVE_LINES"), false, true, false, false);
	public static final AlertTypeId NUMBER_OF_PIPES = new AlertTypeId(Msgi18n.getString("AlertTypeId.NO_OF_ACTIVE_PIPES"), false, true, false, false);
	public static final AlertTypeId NUMBER_OF_VCS = new AlertTypeId(Msgi18n.getString("AlertTypeId.NO_OF_ACTIVE_VCS"), false, true, false, false);
	public static final AlertTypeId CPU_USAGE = new AlertTypeId(Msgi18n.getString("AlertTypeId.CPU_USAGE"), false, true, false, false);

	/**
	 * GTP_C_USER_PLANE sets kpiAos only, while GTP_C_GLEANED sets both kpiAos and kpiSmp; the GX
	 * types set kpiSmp but not kpiAos. Every type here sets deviceOnly.
	 */
	public static final AlertTypeId GTP_C_USER_PLANE_MSG_RATE = new AlertTypeId(Msgi18n.getString("AlertTypeId.GTP_C_USER_PLANE_MSG_RATE"),false, true, true, false);
	public static final AlertTypeId GTP_C_GLEANED_MSG_RATE = new AlertTypeId(Msgi18n.getString("AlertTypeId.GTP_C_GLEANED_MSG_RATE"), false, true, true, true);
	public static final AlertTypeId GX_CREATED_SESS_MSG_RATE = new AlertTypeId(Msgi18n.getString("AlertTypeId.GX_CREATED_SESS_MSG_RATE"),false, true, false, true);
	public static final AlertTypeId GX_DELETED_SESS_MSG_RATE = new AlertTypeId(Msgi18n.getString("AlertTypeId.GX_DELETED_SESS_MSG_RATE"), false, true, false, true);
	public static final AlertTypeId GX_UPDATES_SESS_MSG_RATE = new AlertTypeId(Msgi18n.getString("AlertTypeId.GX_UPDATES_SESS_MSG_RATE"), false, true, false, true);

	/**
	 * FUP types use the same flags as the GX types: deviceOnly and kpiSmp set, templateCounter and
	 * kpiAos clear.
	 */
	public static final AlertTypeId FUP_CREATE_SUBSC_MSG_RATE = new AlertTypeId(Msgi18n.getString("AlertTypeId.FUP_CREATE_SUBSC_MSG_RATE"),false, true, false, true);
	public static final AlertTypeId FUP_DELETE_SUBSC_MSG_RATE = new AlertTypeId(Msgi18n.getString("AlertTypeId.FUP_DELETE_SUBSC_MSG_RATE"), false, true, false, true);
	public static final AlertTypeId FUP_UPDATE_SUBSC_MSG_RATE = new AlertTypeId(Msgi18n.getString("AlertTypeId.FUP_UPDATE_SUBSC_MSG_RATE"), false, true, false, true);

	private final String name;
	private final boolean templateCounter; //Should exists for All the instances
	private final boolean   deviceOnly;
	private final boolean   kpiAos;
	private final boolean   kpiSmp;

    private AlertTypeId(String name, boolean templateCounter, boolean deviceOnly, boolean kpiAos, boolean kpiSmp) {
        this.name = name;
        this.templateCounter = templateCounter;
        this.deviceOnly = deviceOnly;
        this.kpiAos = kpiAos;
        this.kpiSmp = kpiSmp;
    }

    /**
     * Returning the translated name lets UI components that call toString show the localized label
     * directly.
     */
    @Override
	public String toString() {
		return name; 
	}

	/**
	 * String.compareTo compares UTF-16 code units rather than using locale collation, so accented
	 * or mixed-case names may not sort alphabetically for users. Any argument that is not an
	 * AlertTypeId throws ClassCastException.
	 */
	public int compareTo(Object o) {
		AlertTypeId alertTypeId = (AlertTypeId) o;
		return name.compareTo(alertTypeId.name);
	}

	public boolean isTemplateCounter() {
		return templateCounter;
	}

	public String getName() {
		return name;
	}

	public boolean isDeviceOnly() {
		return deviceOnly;
	}

	public boolean isKpiAos() {
		return kpiAos;
	}

	public boolean isKpiSmp() {
		return kpiSmp;
	}
}
