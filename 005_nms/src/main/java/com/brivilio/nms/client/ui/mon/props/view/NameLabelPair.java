package com.brivilio.nms.client.ui.mon.props.view;

/**
 * A combo item: the name the program works with and the label the user sees. Two pairs are
 * equal when their names are.
 */
public class NameLabelPair {
    private final String name;
    private final String label;

    public NameLabelPair(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean equals(Object other) {
        // Only names count, never labels. A null name compares and hashes like the string "null".
        return other instanceof NameLabelPair && String.valueOf(name).equals(String.valueOf(((NameLabelPair) other).name));
    }

    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    /**
     * The combo box shows the label.
     */
    public String toString() {
        return label;
    }
}
