/*
 * Defines a closed set of two shaping methods, CBR and BURST, as shared constants behind a private
 * constructor, so callers can compare them with ==.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.vc;

/**
 * Shaping method of a connections allocation
 */

public final class ShapingMethod {
    public static final ShapingMethod CBR   = new ShapingMethod("CBR");
    public static final ShapingMethod BURST = new ShapingMethod("Burst");

    private final String name;

    private ShapingMethod(String name) {
        this.name = name;
    }

    public String toString() {
        return "ShapingMethod{" +
                "name='" + name + '\'' +
                '}';
    }
}
