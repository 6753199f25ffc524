/*
 * Localized labels and tooltips for the VLAN editor, each resolved through Msgi18n once when the
 * class is loaded, so they keep those strings for the rest of the run.
 */
package com.brivilio.nms.client.ui.catalogs.views.vlan;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

final class VlanDictionary {
    public static final String VLAN_ID = Msgi18n.getString("Catalog.VLAN.PropertiesDlg.VLAN_ID");
    public static final String Priority_Bits = Msgi18n.getString("Catalog.VLAN.PropertiesDlg.USER_PRIORITY");
    public static final String Ignore_Priority_Bits = Msgi18n.getString("Catalog.VLAN.PropertiesDlg.ANY_USER_PRIORITY");
    public static final String Ignore_VLAN_ID = Msgi18n.getString("Catalog.VLAN.PropertiesDlg.ANY_VLAN_ID");
    /**
     * Tooltip for the priority field in VlanComp; VLAN_ID_refer_ETC below serves the VLAN-id
     * field.
     */
    public static final String Priority_Bits_refer_ETC = Msgi18n.getString("Catalog.VLAN.PropertiesDlg.USER_PRIORITY_REFERS_TO_THE_3_MOST_SIGNIFICANT_BITS");
    public static final String VLAN_ID_refer_ETC = Msgi18n.getString("Catalog.VLAN.PropertiesDlg.VLAN_ID_REFERS_TO_THE_12_LEAST_SIGNIFICANT_BITS");
}
