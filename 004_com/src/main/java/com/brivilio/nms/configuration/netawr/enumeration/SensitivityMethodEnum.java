/*
 * Sensitivity methods, each with a label, a cdcLabel and a numeric id (PERCENTAGE 0, ABSOLUTE 1).
 */
package com.brivilio.nms.configuration.netawr.enumeration;

import java.io.Serializable;

public enum SensitivityMethodEnum implements Serializable{
	PERCENTAGE("PERCENTAGE", "IN_PERCENTAGE",0) ,
    ABSOLUTE("ABSOLUTE", "IN_ABSOLUTE_VALUE",1);

    private final String label;
    private final String cdcLabel;
    private final Integer id;

    /**
     * Each id here equals the constant's ordinal, but callers get the explicit value from getId;
     * unlike most enums in this package, there is no label lookup.
     */
    private SensitivityMethodEnum(String label, String cdcLabel, Integer id) {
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
