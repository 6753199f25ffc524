/*
 * Maps each catalog type to the DetailsBuilderI that knows its extra columns. Each type has one
 * shared builder instance for the whole life of the factory.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.model.topology.CatalogsModel;

import java.util.HashMap;
import java.util.Map;

final class DetailsBuilderFactory
{
    private Map entryType2builderMap = new HashMap();

    private DetailsBuilderI defaultDetailsBuilder;


    DetailsBuilderFactory( CatalogsModel catalogsModel )
	{
		entryType2builderMap.put(CatalogType.HOST,              new HostDetailsBuilder());
		entryType2builderMap.put(CatalogType.TOS,              new TosDetailsBuilder());
		entryType2builderMap.put(CatalogType.COC,               new CocDetailsBuilder());
		// The alert builder is the only one that takes the catalogs model.
		entryType2builderMap.put(CatalogType.ALERT,             new AlertDetailsBuilder( catalogsModel ));
		entryType2builderMap.put(CatalogType.MOBILE,            new MobileDetailsBuilder());
		entryType2builderMap.put(CatalogType.NETWORK_DOMAIN,    new NetworkDomainBuilder());

		defaultDetailsBuilder = new DefaultDetailsBuilder();
	}

   public void init(CatalogsModel catalogsModel)
   {
   }
	
	/**
	 * Unmapped types fall back to the default builder, so this never returns null. For example,
	 * QOS is not a key, so it gets DefaultDetailsBuilder.
	 */
	public DetailsBuilderI getBuilder( CatalogType catalogType)
	{
		DetailsBuilderI detailsBuilder = (DetailsBuilderI)entryType2builderMap.get(catalogType);
		
		if( detailsBuilder == null )
		{
			return defaultDetailsBuilder;
		}

		return detailsBuilder;
	}
}
