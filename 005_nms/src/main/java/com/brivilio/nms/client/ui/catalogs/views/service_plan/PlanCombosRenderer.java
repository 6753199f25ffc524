package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;

/**
 * Shows service plan catalog entries in the plan choosers by name and plan icon.
 */
public class PlanCombosRenderer extends CatalogEntryListCellRenderer {
}
