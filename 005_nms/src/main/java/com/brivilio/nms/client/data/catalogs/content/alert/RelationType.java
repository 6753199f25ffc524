/*
 * Fixed set of four comparison relations used by AlertData, each holding only a label that Msgi18n
 * supplies when the class initializes. The class defines neither Comparable nor equals, so
 * instances compare by reference and toString returns the label.
 */
package com.brivilio.nms.client.data.catalogs.content.alert;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public final class RelationType {
	public static final RelationType EQUAL =  new RelationType(Msgi18n.getString("RelationType.EQUAL_TO"));
	public static final RelationType GREATER =  new RelationType(Msgi18n.getString("RelationType.GREATER_THEN"));
	public static final RelationType LESS =  new RelationType(Msgi18n.getString("RelationType.LESS_THEN"));
	public static final RelationType NOT_EQUAL = new RelationType(Msgi18n.getString("RelationType.NOT_EQUAL_TO"));

    private final String name;

    private RelationType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
