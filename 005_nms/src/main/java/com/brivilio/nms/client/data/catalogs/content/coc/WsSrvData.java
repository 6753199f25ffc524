/*
 * Holds the item list and admin status of a web-safe catalog entry in the COC catalog, reported as
 * an is-member subtype with the COC web-safe view's icon. The list is kept by reference, so
 * getItems hands callers the very list this object holds, and changes they make to it show here.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;

import java.util.ArrayList;

public class WsSrvData implements EntryDataI {

    private final ArrayList<WsSrvItem> items;
    private final WebSafeAdminStatus status;
    private final boolean isDefault;

    public WsSrvData( ArrayList<WsSrvItem> items, WebSafeAdminStatus status ) {
        this.items       = items;
        this.status      = status;
        this.isDefault   = false;
    }


    public WsSrvData( ArrayList<WsSrvItem> items, WebSafeAdminStatus status, boolean isDefault ) {
        this.items      = items;
        this.status     = status;
        this.isDefault  = isDefault;
    }



    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The copy shares this object's item list and status but always has isDefault false, because
     * the two-argument constructor sets it that way.
     */
    public EntryDataI asNew() {
        return new WsSrvData(items, status);
    }

    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.IS_MEMBER;
    }

    public CatalogType getCatalogType() {
        return CatalogType.COC;
    }

    public String getIconIdentifier() {
        return ViewType.COC_WEB_SAFE.getIconIdentifier();
    }

    public ArrayList<WsSrvItem> getItems() {
        return items;
    }

    public WebSafeAdminStatus getStatus() {
        return status;
    }

}
