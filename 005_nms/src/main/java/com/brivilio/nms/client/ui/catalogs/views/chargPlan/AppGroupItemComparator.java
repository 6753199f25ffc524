/*
 * Orders charge-plan application group items case-insensitively by the text of the catalog entries
 * they reference, looked up in the given catalog type through the catalogs model.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargPlan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanAppGroupItem;
import com.brivilio.nms.client.model.topology.CatalogsModel;

import java.util.Comparator;

public final class AppGroupItemComparator implements Comparator {
	
	CatalogsModel catalogsModel;
	CatalogType catalogType;
	
	public AppGroupItemComparator(CatalogsModel catalogsModel, CatalogType catalogType) {
		this.catalogsModel = catalogsModel;
		this.catalogType = catalogType;
	}
	
	public int compare(Object o1, Object o2) {
		
		ChargPlanAppGroupItem groupItem1 = (ChargPlanAppGroupItem)o1;
		ChargPlanAppGroupItem groupItem2 = (ChargPlanAppGroupItem)o2;
		
		CatalogEntry entry1 = null;
		CatalogEntry entry2 = null;
		
		// If either referenced entry is not found in the catalog, the pair compares as equal
		// rather than throwing.
		entry1 = catalogsModel.getCatalogEntry(catalogType, groupItem1.getRefEntryId());
		if (entry1 == null){
			return 0;
			}
		
		entry2 = catalogsModel.getCatalogEntry(catalogType, groupItem2.getRefEntryId());
		if (entry2 == null){
			return 0;
			}
		
		return String.CASE_INSENSITIVE_ORDER.compare(entry1.toString(), entry2
                .toString());
	}
}
