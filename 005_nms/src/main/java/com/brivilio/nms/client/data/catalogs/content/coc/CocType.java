/*
 * A fixed set of redirection kinds, each pairing a display name with a short icon identifier; the
 * constructor is private, so no other instances can be created outside the class.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;

public final class CocType {

    /**
     * Most names come from the matching ViewType entry, while PASS_AS_IS uses a literal name.
     * Since equals is not overridden, instances compare by identity.
     */
    public static CocType IP_REDIRECTION = new CocType(ViewType.COC_IR.getName(), "ir");
    public static CocType PORT_REDIRECTION = new CocType(ViewType.COC_PR.getName(), "pr");
    public static CocType IS_REDIRECTION = new CocType(ViewType.COC_INT_SRV.getName(), "is");
    public static CocType ISG_REDIRECTION = new CocType(ViewType.COC_INT_SRV_GR.getName(), "isg");
    public static CocType URL_REDIRECTION = new CocType(ViewType.COC_UR.getName(), "ur");
    public static CocType VLAN_REDIRECTION = new CocType(ViewType.COC_VLANR.getName(), "vlanr");
    public static CocType VS_REDIRECTION = new CocType(ViewType.COC_VIRT_SRV.getName(), "vs");
    public static CocType WS_SRV = new CocType(ViewType.COC_WEB_SAFE.getName(), "wsSrv");
    public static CocType PASS_AS_IS = new CocType("Pass as Is", "passAsIs");

    private final String name;
    private final String iconIdentifier;

    private CocType(String sName, String sIconName) {
        name = sName;
        iconIdentifier = sIconName;
    }

    public String getIconIdentifier() {
        return iconIdentifier;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike the enums in this package, the text includes both fields in a CocType{...} form
     * rather than only a label.
     */
    public String toString() {
        return "CocType{" +
                "iconIdentifier='" + iconIdentifier + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
