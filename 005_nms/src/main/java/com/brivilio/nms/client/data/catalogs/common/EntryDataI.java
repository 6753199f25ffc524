/*
 * Supplies a CatalogEntry's type-specific payload: icon, catalog type, subtype and a fresh copy
 * for new entries.
 */
package com.brivilio.nms.client.data.catalogs.common;

public interface EntryDataI {

  String getIconIdentifier();

  CatalogType getCatalogType();

  CatalogSubType getCatalogSubType();


  EntryDataI asNew();
}
