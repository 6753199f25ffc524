/*
 * Fixed set of object levels an alert counter can belong to, each with a display name and a
 * weight; the private constructor limits instances to the three constants. Ordering puts higher
 * weights first.
 */
package com.brivilio.nms.client.data.catalogs.content.alert;

/**
 * The level of the alert counter
 */
public class ObjectLevel implements Comparable{
    public static final ObjectLevel NOT_APPLICABLE = new ObjectLevel("Not Applicable", 0);
    public static final ObjectLevel PIPE = new ObjectLevel("Pipe", 4);
    public static final ObjectLevel VC = new ObjectLevel("Virtual Channel", 5);

    private final String    name;
    private final int       weight;

    private ObjectLevel(String name, int weight) {
        this.name   = name;
        this.weight = weight;
    }

    public String getName() {
        return name;
    }

    /**
     * Subtracting this weight from the other reverses the natural order: VC (5) compared with PIPE
     * (4) gives 4 - 5 = -1, so VC sorts first and NOT_APPLICABLE (0) sorts last.
     */
    public int compareTo(Object o) {
        ObjectLevel objectLevel = (ObjectLevel) o;
        return objectLevel.weight - this.weight;
    }

    @Override
    public String toString() {
        return "ObjectLevel{" +
                "name='" + name + '\'' +
                '}';
    }
}
