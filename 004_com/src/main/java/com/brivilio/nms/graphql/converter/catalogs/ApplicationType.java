/*
 * Category that the catalog converter assigns to an application from its id and IP flags.
 */
package com.brivilio.nms.graphql.converter.catalogs;

public enum ApplicationType {
    OTHER_IP, ALL, NON_IP, REGULAR;
}
