/*
 * Maps the numeric identification method ids 0 to 2 to their constants, and back through getId.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;

public enum IdentificationMethod {
    SIGNATURE(0),
    DEFAULT(1),
    PORT_AND_SERVER(2);

    private final int id;

    IdentificationMethod(final int id) {
        this.id = id;
    }

    /**
     * Searches values() in turn; an id outside 0 to 2 throws GraphQLConverterException instead of
     * returning null.
     */
    public static IdentificationMethod valueOf(final int id) {
        for (IdentificationMethod value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        throw new GraphQLConverterException("Wrong Identification method id - " + id);
    }

    public int getId() {
        return id;
    }
}
