/*
 * Ownership levels of a catalog service, each tied to the integer code stored on the service
 * entity and looked up by that code.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;

public enum ServiceOwnership {
    PROTOCOL_PACK(0),
    PROTOCOL_PACK_USER_MODIFIED(1),
    USER(2);

    private final int type;

    ServiceOwnership(int type) {
        this.type = type;
    }

    /**
     * Scans all constants; an unmatched code such as 3 throws instead of returning null.
     */
    public static ServiceOwnership valueOf(int type) {
        for (ServiceOwnership value : values()) {
            if (value.type == type) {
                return value;
            }
        }

        throw new GraphQLConverterException("Wrong Service Ownership type - " + type);
    }

    public int getType() {
        return type;
    }
}
