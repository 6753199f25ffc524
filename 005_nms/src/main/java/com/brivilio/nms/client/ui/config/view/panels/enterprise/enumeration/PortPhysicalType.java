/*
 * Lists five port physical types, each with a localized label and a fixed numeric type id, and
 * converts ids back to constants for display.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
 * set of relevant physical types for a port.
 */
public enum PortPhysicalType {
    ETHERNET(Msgi18n.getString("Configuration.NetEnforcer.Port.ETHERNET"), 6),
    VIRTUAL_IP_IFC_FOR_ALLOT(Msgi18n.getString("Configuration.NetEnforcer.Port.VIRTUAL_IP_IFC_FOR_ALLOT"), 132),
    BRIDGE(Msgi18n.getString("Configuration.NetEnforcer.Port.BRIDGE"), 209),
    SONET_SDH(Msgi18n.getString("Configuration.NetEnforcer.Port.SONET_SDH_INTERFACE"), 171),
    GIGABIT_ETHERNET(Msgi18n.getString("Configuration.NetEnforcer.Port.GIGABIT_ETHERNET"), 117);

    private final String label;
    private final Integer id;

    PortPhysicalType(String sLabel, Integer id) {
        label = sLabel;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

    public Integer getId() {
        return id;
    }

    /**
     * The switch unboxes id, so a null id throws NullPointerException, and any id not among the
     * five listed, for example 999, reaches default and comes back as ETHERNET rather than null.
     */
    public static PortPhysicalType getPortPhysicalTypeById(Integer id) {
    	
	switch(id){
    	case 6:   return ETHERNET;
    	case 117: return GIGABIT_ETHERNET;
    	case 132: return VIRTUAL_IP_IFC_FOR_ALLOT;
    	case 171: return SONET_SDH;
    	case 209: return BRIDGE;
		default:
			break;
    	} 
        
        return ETHERNET;
    }
}
