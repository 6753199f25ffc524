/*
 * Maps the numeric protocol ids held in catalog data to the TCP and UDP constants, and back
 * through getId.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;

public enum IPProtocol {
    TCP(0),
    UDP(1);

    private final int id;

    IPProtocol(final int id) {
        this.id = id;
    }

    /**
     * This int overload sits beside the built-in valueOf(String); an unknown id throws
     * GraphQLConverterException instead of returning null.
     */
    public static IPProtocol valueOf(final int id) {
        for (IPProtocol value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        throw new GraphQLConverterException("Wrong IP Protocol id - " + id);
    }

    public int getId() {
        return id;
    }
}
