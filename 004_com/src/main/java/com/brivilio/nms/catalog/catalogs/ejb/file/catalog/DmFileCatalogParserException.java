/*
 * Unchecked exception whose message names the catalog type, the lower-cased kind and the
 * comma-joined details. For ENTRY with details "a" and "b", the message ends "entry: a,b".
 */
package com.brivilio.nms.catalog.catalogs.ejb.file.catalog;

import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;

import java.util.Arrays;

public class DmFileCatalogParserException extends RuntimeException {
    public DmFileCatalogParserException(DmFileCatalogType catalogType, Type type, String ... details) {
        super(String.format("Invalid %s catalog %s: %s", catalogType.name(), type.name().toLowerCase(),
                String.join(",", Arrays.asList(details))));
    }

    public enum Type {HEADER, ENTRY}
}
