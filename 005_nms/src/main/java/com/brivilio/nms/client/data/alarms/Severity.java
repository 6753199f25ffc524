/*
 * A fixed set of seven severity levels, each with an external id, a display name, a ranking weight
 * and an icon key. The private constructor means only these constants exist, so instances compare
 * by identity. compareTo ranks by weight, and getInstance maps an id back to its constant.
 */
package com.brivilio.nms.client.data.alarms;

public class Severity implements Comparable {
    /**
     * id and weight run in opposite directions: CRITICAL has id 1 but the top weight 6, INFO has
     * id 6 and weight 1, and UNKNOWN has 0 for both.
     */
    public static final Severity UNKNOWN = new Severity(0, "Unknown", 0, "unknown");
    public static final Severity CRITICAL = new Severity(1, "Critical", 6, "critical");
    public static final Severity MAJOR = new Severity(2, "Major", 5, "major");
    public static final Severity MINOR = new Severity(3, "Minor", 4, "minor");
    public static final Severity WARNING = new Severity(4, "Warning", 3, "warn");
    public static final Severity CLEARED = new Severity(5, "Cleared", 2, "clear");
    public static final Severity INFO = new Severity(6, "Info", 1, "Info");

    private String name;
    private String iconIdentifier;
    private int weight;
    private int id;

    /**
     * The last argument becomes the icon key that getIconIdentifier returns.
     */
    private Severity(int id, String sName, int iWeight, String sColor) {
        this.id = id;
        this.name = sName;
        this.weight = iWeight;
        this.iconIdentifier = sColor;
    }

    /**
     * Returns the weight difference; for example, CRITICAL against MINOR gives 6 - 4 = 2, so a
     * positive result means this one is more severe. The weights are small, so the subtraction
     * cannot overflow.
     */
    public int compareTo(Object aSeverity) {
        final Severity severity = (Severity) aSeverity;
        return this.weight - severity.weight;
    }

    public String toString() {
        return this.name;
    }

    public String getName() {
        return name;
    }

    public String getIconIdentifier() {
        return iconIdentifier;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Covers ids 1 to 6 only; id 0, which belongs to UNKNOWN, and every other value throw
     * IllegalArgumentException.
     */
    public static Severity getInstance(int id) {
        if (CRITICAL.id == id) {
            return CRITICAL;
        } else if (MAJOR.id == id) {
            return MAJOR;
        } else if (MINOR.id == id) {
            return MINOR;
        } else if (WARNING.id == id) {
            return WARNING;
        } else if (CLEARED.id == id) {
            return CLEARED;
        } else if (INFO.id == id) {
            return INFO;
        } else {
            throw new IllegalArgumentException("unknown severity id -" + id);
        }
    }
}
