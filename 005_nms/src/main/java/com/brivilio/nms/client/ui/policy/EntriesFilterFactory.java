/*
 * Lazily created singleton that maps a catalog type to the filter which decides which entries of
 * that catalog a tube can use.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;

/**
 * This class provides filter instances for different catalog types. 
 *
 */
final class EntriesFilterFactory {
	private static EntriesFilterFactory instance;
	private DefaultEntriesFilter defaultEntriesFilter;
	
	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public static synchronized EntriesFilterFactory getInstance() {
		if(instance == null)
			instance = new EntriesFilterFactory();
		
		return instance;
	}
	
	private EntriesFilterFactory() {
		defaultEntriesFilter = new DefaultEntriesFilter();
	}
	
	/**
	 * Get a filter for catalog of the specified type.
	 */
	public EntriesFilterI getCatalogEntriesFilter(CatalogType catalogType) {
		// Each call for a listed type returns a new filter. Any other type, null included, gets
		// the single default filter that the constructor built and every such call shares.
		if(CatalogType.HOST == catalogType)
			return new HostEntriesFilter();
		else if(CatalogType.QOS == catalogType)
			return new QosEntriesFilter();
		else if(CatalogType.COC == catalogType)
			return new CocEntriesFilter();
		else if(CatalogType.SERVICE == catalogType)
			return new ServiceEntriesFilter();
		else if(CatalogType.ENCAP == catalogType)
			return new EncapEntriesFilter();
		else if(CatalogType.IFC == catalogType)
			return new IfcEntriesFilter();
		else if(CatalogType.USER_SPECIFIC_SERVICE == catalogType)
			return new UssEntriesFilter();
		else if(CatalogType.TOS == catalogType)
			return new TosEntriesFilter();
		else if (CatalogType.HTTP_HEADER_ENRICHMENT == catalogType) {
			return new HheEntriesFilter();
		} else
			return defaultEntriesFilter;
	}
}
