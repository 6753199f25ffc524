/*
 * Field-less data for a user-specific-service catalog entry. It reports
 * CatalogType.USER_SPECIFIC_SERVICE with no subtype and the "usc" icon, and asNew returns a fresh
 * empty instance.
 */
package com.brivilio.nms.client.data.catalogs.content.uss;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

public class UssData implements EntryDataI {
    private final static int ANY_ID = 1;

    @Override
    public String getIconIdentifier() {
        return "usc";
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.USER_SPECIFIC_SERVICE;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        return null;
    }

    @Override
    public EntryDataI asNew() {
        return new UssData();
    }

    @Override
    public String toString() {
        return "UssData []";
    }

    /**
     * True only when the given id equals ANY_ID, which is 1.
     */
    public static boolean isAny(int id) {
        return id==ANY_ID;
    }
}
