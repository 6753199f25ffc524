/*
 * Holds the catalog data for a type-of-service match: a TosType paired with a raw int value. It is
 * reported under CatalogType.TOS with no subtype and the "tos" icon. The fields are set once in
 * the constructor and have no setters, so asNew hands back this same object instead of a copy.
 */
package com.brivilio.nms.client.data.catalogs.content.tos;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

public class TosData implements EntryDataI {
    private int tosByte;
    private TosType type;
    private final static int IGNORE_TOS_ID = 1;
    public static String ICON_NAME = "tos";

    /**
     * Rejects a null type up front so getType never returns null; the int value is stored without
     * any range check.
     */
    public TosData(TosType tosType, int iTosByte) {
        if (tosType == null) {
            throw new NullPointerException("tos type cannot be null");
        }

        tosByte = iTosByte;
        this.type = tosType;
    }

    @Override
    public String getIconIdentifier() {
        return ICON_NAME;
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.TOS;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        return null;
    }

    @Override
    public EntryDataI asNew() {
        return this;
    }

    public int getTosByte() {
        return tosByte;
    }

    public TosType getType() {
        return type;
    }

    /**
     * True only when the given id equals IGNORE_TOS_ID, which is 1; any other value, including 0,
     * gives false.
     */
    public static boolean isIgnoreTos(int id) {
        return id == IGNORE_TOS_ID;
    }

    @Override
    public String toString() {
        return "TosData{" +
                "tosByte=" + tosByte +
                ", type=" + type +
                '}';
    }
}
