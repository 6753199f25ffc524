/*
 * A fixed set of node kinds: the constructor is private, so the five constants are the only
 * instances and are compared with ==, as the cell renderer does for SHORTCUT. Each carries a
 * display name and an icon identifier used when a TreeUserObject has no cms object.
 */
package com.brivilio.nms.client.ui.catalogs.table;

/**
 * Used as an object type marker for TreeUserObject when it holds no cms object
 */
public class TreeUserObjectType {
    private String name;
    private String iconIdentifier;
    public static final TreeUserObjectType ROOT = new TreeUserObjectType("root", "service");
    public static final TreeUserObjectType FLAT_LIST = new TreeUserObjectType("Available Services", "list");
    public static final TreeUserObjectType STRUCTURAL_VIEW = new TreeUserObjectType("Structural View", "tree");
    public static final TreeUserObjectType ENTRY = new TreeUserObjectType("Catalog Entry", "entry");
    /**
     * ENTRY and SHORTCUT share the "entry" identifier, so telling them apart needs an instance
     * comparison.
     */
    public static final TreeUserObjectType SHORTCUT = new TreeUserObjectType("Catalog Entry Shortcut", "entry");

    private TreeUserObjectType(String name, String iconIdentifier) {
        this.name = name;
        this.iconIdentifier = iconIdentifier;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return "ServiceTreeUserObjectType{" +
                "name='" + name + '\'' +
                '}';
    }

    public String getIconIdenifier() {
        return iconIdentifier;
    }
}
