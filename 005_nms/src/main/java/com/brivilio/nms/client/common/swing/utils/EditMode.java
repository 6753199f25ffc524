/*
 * Fixed set of dialog modes. The private constructor allows only these six instances, so modes can
 * be compared with ==.
 */
package com.brivilio.nms.client.common.swing.utils;

/**
 * The dialog modes
 */
public class EditMode {

    public static final EditMode IMPORT = new EditMode("Import");
    public static final EditMode INSERT = new EditMode("Insert");
    public static final EditMode UPDATE = new EditMode("Update");
    /**
     * The display name of ADD is "New", not "Add".
     */
    public static final EditMode ADD = new EditMode("New");
    public static final EditMode REMOVE = new EditMode("Remove");
    public static final EditMode READ_ONLY = new EditMode("Read-only");

    private String name;

    private EditMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "EditMode{" +
                "name='" + name + '\'' +
                '}';
    }
}
