package com.brivilio.nms.client.ui.asymmetry.view.panels.main;

import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;

import java.util.Comparator;

/**
 * Compares asymmetry groups based on their name.
 */
public class AsyGroupNameComparator implements Comparator {
    /**
     * Compares two objects for order.
     *
     * @param o1 The first object to be compared.
     * @param o2 The second object to be compared.
     * @return A positive integer, zero, or a negative integer as the first argument is greater than, equal to, or less than the second.
     */
    public int compare(Object o1, Object o2) {
        // Sorts case-sensitively by String order, and a null name throws NullPointerException.
        return ((AsyGroupDef)o1).getGroupName().compareTo(((AsyGroupDef)o2).getGroupName());
    }
}
