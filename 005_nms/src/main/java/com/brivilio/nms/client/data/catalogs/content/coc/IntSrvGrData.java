/*
 * Holds a COC group entry as an array of group items plus an integer type code. The type only
 * changes the icon: the dynamic-group code picks the dynamic icon, and any other value, including
 * null, picks the plain group icon.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;

public class IntSrvGrData implements EntryDataI {
    private final ISGroupItem[] items;
    private final Integer type;
    
    public IntSrvGrData(ISGroupItem[] items, Integer type) {
        super();
        this.items = items;
        this.type = type;
    }

    @Override
    public EntryDataI asNew() {
        // The copy shares the same items array and type with this entry; nothing is rebuilt and no
        // new ids are assigned.
        return new IntSrvGrData(items, type);
    }

	@Override
	public CatalogSubType getCatalogSubType() {
		return CatalogSubType.IS_GROUP;
	}

	@Override
	public CatalogType getCatalogType() {
		return CatalogType.COC;
	}

	@Override
	public String getIconIdentifier() {
	    if (type!=null && type.equals(CocGroupEntity.DYNAMIC_GROUP_TYPE))
	        return ViewType.COC_INT_SRV_DYN_GR.getIconIdentifier();
	    else
	        return ViewType.COC_INT_SRV_GR.getIconIdentifier();
	}

    public ISGroupItem[] getItems() {
        return items;
    }
    
    public Integer getType () {
        return type;
    }

}
