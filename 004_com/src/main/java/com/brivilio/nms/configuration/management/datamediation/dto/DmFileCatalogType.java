/*
 * Pairs each catalog's file metadata with its request metadata under one constant, and each getter
 * delegates to the matching half. getByFileName finds a catalog from its CSV file name, and
 * getPathToFile builds the on-disk location of that file.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.client.common.exceptions.UnsupportedArgumentException;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

public enum DmFileCatalogType {

    PGW(DmFileCatalogFileMetadata.PGW, DmFileCatalogRequestMetadata.PGW),
    ACCESS_POINTS(DmFileCatalogFileMetadata.ACCESS_POINTS, DmFileCatalogRequestMetadata.ACCESS_POINTS),
    ACCESS_TYPES(DmFileCatalogFileMetadata.ACCESS_TYPES, DmFileCatalogRequestMetadata.ACCESS_TYPES),
    RADIO_ACCESS_TYPES(DmFileCatalogFileMetadata.RADIO_ACCESS_TYPES, DmFileCatalogRequestMetadata.RADIO_ACCESS_TYPES);

    private final DmFileCatalogFileMetadata fileMetadata;
    private final DmFileCatalogRequestMetadata requestMetadata;

    DmFileCatalogType(
            final DmFileCatalogFileMetadata fileMetadata,
            final DmFileCatalogRequestMetadata requestMetadata) {
        this.fileMetadata = fileMetadata;
        this.requestMetadata = requestMetadata;
    }

    public String getFileName() {
        return fileMetadata.getFileName();
    }

    public String getHeader() {
        return fileMetadata.getHeader();
    }

    public String getDmName() {
        return requestMetadata.getDmName();
    }

    public String getDmType() {
        return requestMetadata.getDmType();
    }

    public String getDmAlias() {
        return requestMetadata.getDmAlias();
    }

    public String getDmEndpoint() {
        return requestMetadata.getDmEndpoint();
    }

    /**
     * Scans constants in declaration order and returns the first whose file name equals the
     * argument. If none matches, it throws UnsupportedArgumentException instead of returning null.
     */
    public static DmFileCatalogType getByFileName(final String fileName) {
        return Arrays.stream(DmFileCatalogType.values())
                .filter(it -> Objects.equals(it.getFileName(), fileName))
                .findFirst()
                .orElseThrow(UnsupportedArgumentException::new);
    }

    /**
     * Builds base dir / dm_translation_catalogs / file name. With base dir /opt/jb, PGW resolves
     * to /opt/jb/dm_translation_catalogs/pgw_catalog.csv. When jboss.server.base.dir is unset, the
     * empty first segment leaves a path relative to the working directory.
     */
    public Path getPathToFile() {
        return Paths.get(
                Optional.ofNullable(System.getProperty("jboss.server.base.dir"))
                        .orElse(""),
                DmFileCatalogFileMetadata.DM_TRANSLATION_CATALOG,
                getFileName());
    }
}
