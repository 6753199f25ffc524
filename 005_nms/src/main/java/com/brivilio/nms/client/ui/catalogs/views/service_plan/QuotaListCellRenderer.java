package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;

/**
 * Shows the quota catalog entries of the quota selection lists by name and catalog icon.
 */
public class QuotaListCellRenderer extends CatalogEntryListCellRenderer {
}
