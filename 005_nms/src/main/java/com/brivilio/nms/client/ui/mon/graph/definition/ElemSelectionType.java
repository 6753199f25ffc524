/*
 * Enum of two element-selection kinds, each pairing a display name with an int code taken from the
 * nested constants class, with static lookups that scan values() in declaration order and return
 * the first match or null.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

public enum ElemSelectionType {

    MOST("MOST", ElemSelectionTypeConstants.MOST_VALUE),
    SPECIFIC("SPECIFIC", ElemSelectionTypeConstants.SPECIFIC_VALUE);


    private int iValue;
    private String name;

    ElemSelectionType(String inName, int inIVal) {
        name = inName;
        iValue = inIVal;
    }

    public int getValue() {
        return iValue;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares with the constant's own name, so an unknown or null name returns null rather than
     * throwing.
     */
    public static ElemSelectionType findByName(String name) {
        for (ElemSelectionType value : values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }

        return null;
    }

    /**
     * An int matching neither code, such as 0 or 3, returns null.
     */
    public static ElemSelectionType findByValue(int val) {
        for (ElemSelectionType value : values()) {
            if (value.getValue() == val) {
                return value;
            }
        }

        return null;
    }

    public static class ElemSelectionTypeConstants {
        public static final int MOST_VALUE = 1;
        public static final int SPECIFIC_VALUE = 2;
    }
}
