/*
 * Net unit method constants, each holding a display label, an upper-case cdcLabel and a numeric id
 * (ABSOLUTE 1, RELATIVE 2).
 */
package com.brivilio.nms.configuration.netawr.enumeration;

import java.io.Serializable;

public enum NetUnitMethodEnum implements Serializable{
	ABSOLUTE("Absolute", "ABSOLUTE",1) ,
    RELATIVE("Relative", "RELATIVE",2);

    private final String label;
    private final String cdcLabel;
    private final Integer id;

    /**
     * Unlike most enums in this package it has no lookup by label, and all three fields are final,
     * so constants never change.
     */
    private NetUnitMethodEnum(String label, String cdcLabel, Integer id) {
        this.label = label;
        this.cdcLabel = cdcLabel;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }
    
    public Integer getId() {
		return id;
	}

    public String getCdcLabel() {
        return cdcLabel;
    }
}
