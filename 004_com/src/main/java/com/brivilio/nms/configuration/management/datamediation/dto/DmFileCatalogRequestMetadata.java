/*
 * Gives each catalog its request-side identifiers: a name, a type, an alias and an endpoint path.
 * Each endpoint reads /type/name; for example, PGW has type ip_range and name PGWs, giving
 * /ip_range/PGWs. The endpoint is written out literally, not derived from the other two values.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

public enum DmFileCatalogRequestMetadata {

    PGW("PGWs", "ip_range", "PGWName", "/ip_range/PGWs"),
    ACCESS_POINTS("AccessPoints", "regular_expression", "AccessPointName", "/regular_expression/AccessPoints"),
    ACCESS_TYPES("AccessTypes", "regular_expression", "AccessTypeName", "/regular_expression/AccessTypes"),
    RADIO_ACCESS_TYPES(
            "RadioAccessTypes", "numeric_id", "RadioAccessTypeName", "/numeric_id/RadioAccessTypes");

    private final String dmName;
    private final String dmType;
    private final String dmAlias;
    private final String dmEndpoint;

    DmFileCatalogRequestMetadata(
            final String dmName,
            final String dmType,
            final String dmAlias,
            final String dmEndpoint) {
        this.dmName = dmName;
        this.dmType = dmType;
        this.dmAlias = dmAlias;
        this.dmEndpoint = dmEndpoint;
    }

    public String getDmName() {
        return dmName;
    }

    public String getDmType() {
        return dmType;
    }

    public String getDmAlias() {
        return dmAlias;
    }

    public String getDmEndpoint() {
        return dmEndpoint;
    }
}
