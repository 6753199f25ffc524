/*
 * Gives each translation catalog its CSV file name and header line. The radio access types entry
 * takes its file name from CsDsFileNames instead of a literal.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.configuration.management.clearsee.ejb.CsDsFileNames;

public enum DmFileCatalogFileMetadata {

    PGW("pgw_catalog.csv", "address_range,name"),
    ACCESS_POINTS("apn_catalog.csv", "access_point_key,APN_name"),
    ACCESS_TYPES("access_type.csv", "access_type,access_type_name"),
    RADIO_ACCESS_TYPES(
            CsDsFileNames.networkAccessTech.getName(),
            "network_access_technology_key,network_access_technology_name");

    /**
     * Directory name that DmFileCatalogType.getPathToFile places between the server base directory
     * and the catalog file name.
     */
    public static final String DM_TRANSLATION_CATALOG = "dm_translation_catalogs";

    private final String fileName;
    private final String header;

    DmFileCatalogFileMetadata(final String fileName, final String header) {
        this.fileName = fileName;
        this.header = header;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHeader() {
        return header;
    }
}
