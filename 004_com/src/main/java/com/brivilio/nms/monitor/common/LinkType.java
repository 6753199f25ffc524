/*
 * Lists the two link kinds, template and regular, each paired with a name and an integer code
 * taken from the nested constants class. findByName and findByValue scan the constants in order
 * and return the first match, or null when nothing matches. A null name therefore gives null,
 * because equals(null) is false for every stored name.
 */
package com.brivilio.nms.monitor.common;

public enum LinkType {
    TEMPLATE (LinkTypeConstants.TEMPLATE_NAME, LinkTypeConstants.TEMPLATE_VALUE), 
    REGULAR  (LinkTypeConstants.REGULAR_NAME,  LinkTypeConstants.REGULAR_VALUE);

    private int iValue;
    private String name;

    private LinkType(String name, int value) {
        this.name = name;
        iValue = value;
    }

    public int getValue() {
        return iValue;
    }
    
    public String getName() {
        return name;
    }

    public static LinkType findByName(String name) {
        for (LinkType value : values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return null;
    }

    public static LinkType findByValue(int val) {
        for (LinkType value : values()) {
            if (value.getValue() == val) {
                return value;
            }
        }
        return null;
    }

    /**
     * The codes live in a nested class because enum constructors cannot refer to the enum's own
     * static fields.
     */
    public static class LinkTypeConstants {
        public static final int TEMPLATE_VALUE = 0;
        public static final int REGULAR_VALUE = 1;
        public static final String TEMPLATE_NAME = "template";
        public static final String REGULAR_NAME = "regular";
    }
}
