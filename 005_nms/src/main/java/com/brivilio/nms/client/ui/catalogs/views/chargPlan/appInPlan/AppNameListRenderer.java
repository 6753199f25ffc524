package com.brivilio.nms.client.ui.catalogs.views.chargPlan.appInPlan;

import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;

/**
 * Shows charging application entries in lists and combo boxes by name and catalog icon.
 */
public class AppNameListRenderer extends CatalogEntryListCellRenderer {
}
