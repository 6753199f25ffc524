package com.brivilio.nms.catalog.httpHeaderEnrichment.ejb;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface HttpHeaderEnrichmentCatalogControllerInternal {
	/**
	 * get the catalog list. return a collection of HttpHeaderEnrichmentEntity
	 * 
	 * @return the catalog list. return a collection of HttpHeaderEnrichmentEntity
	 */
	public Collection<HttpHeaderEnrichmentEntity> getHttpHeaderEnrichmentCatalogEntries();
	


	
	/**
	 * delete members from the catalog
	 * 
	 * @param dtos
	 *            - members to delete
	 */
	public void deleteHttpHeaderEnrichmentCatalogEntries(Collection<HttpHeaderEnrichmentEntity> dtos);
	
	/**
	 * method for adding new Catalog
	 * 
	 * @param col
	 *            a single entity or entities list
	 * @return updated entity list with the new added Catalog
	 */
	public Collection<HttpHeaderEnrichmentEntity> addHttpHeaderEnrichmentCatalogEntries(Collection<HttpHeaderEnrichmentEntity> col);
	
    /**
     * updating the configuration catalog
     * 
     * @param col
     *            the collection that represents the catalog change
     * @return the updated catalog entity
     */
	public Collection<HttpHeaderEnrichmentEntity> updateHttpHeaderEnrichmentCatalogEntries(Collection<HttpHeaderEnrichmentEntity> col);
	
	/**
	 *return collection of HttpHeaderEnrichmentEntity based on given ids.
	 * 
	 * @param ids
	 *            - collection of entry ids
	 * 
	 * @return the configuration entries
	 */
	public Collection<HttpHeaderEnrichmentEntity> getHttpHeaderEnrichmentEntriesByIds(Collection<Integer> ids);
	
	/**
	 * Looks up the entry id by catalog entry name.
	 */
	public Integer getIDByName(String name);
	public String getNameById(Integer id) ;
	/**
	 * Looks up a whole entry by its name rather than by its id.
	 */
	public HttpHeaderEnrichmentEntity getByName(String requestedObjectName);

	/**
	 * Maps a configuration id to the id of the corresponding catalog entry.
	 */
	public Integer getHttpHeaderEnrichmentID(Integer configID);

	/**
	 * Maps an entry id to its local id.
	 */
	public Integer getLocalId(Integer id);

}
