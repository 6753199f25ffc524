package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;

/**
 * provides image identifiers for catalog entries
 */
interface AppUiHelperI {
  /**
   * Retrieve image identifier
   * @param serviceEntry the catalog entry
   * @return image identifier
   */
  String getImageIdentifier(CatalogEntry serviceEntry);
}
