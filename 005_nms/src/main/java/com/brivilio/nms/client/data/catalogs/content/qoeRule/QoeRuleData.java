/*
 * A QoE rule catalog entry that carries no data of its own and only reports its catalog type and
 * icon.
 */
package com.brivilio.nms.client.data.catalogs.content.qoeRule;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;

public class QoeRuleData implements EntryDataI{	
		
	@Override
	public EntryDataI asNew() {			
		// There are no fields to copy, so the copy is simply a new empty instance.
		return new QoeRuleData();		    
	}
	
	@Override
	public CatalogSubType getCatalogSubType() {
		return null;
	}

	@Override
	public CatalogType getCatalogType() {
		return CatalogType.QOE_RULE;
	}

	@Override
	public String getIconIdentifier() {		
		return ViewType.QOE_RULE.getIconIdentifier();
	}
}
