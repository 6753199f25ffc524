/*
 * Adapts the network-domain catalog helper to the generic HelperWrapperI contract by wrapping
 * single DTOs in one-element collections. Each call creates its own NetworkDomainHelper, so the
 * wrapper keeps no state between calls. Add and update return the last element of the helper's
 * result collection. Catalog failures become DataSrcExceptions with a fixed application message.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.networkDomain;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class NetworkDomainHelperWrapper implements HelperWrapperI
{
	@Override
	public Object addCatalogEntry(Object entryDto) throws DataSrcException {
		return addCatalogEntry(entryDto, null);
	}

	@Override
	public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException {
		Collection collection = new ArrayList();
		collection.add(entryDto);
		NetworkDomainHelper networkDomainCatalogHelper = new NetworkDomainHelper();
		try {
			// The helper receives true as its second argument. Its result replaces the local
			// collection, and the loop leaves entryDto as the result's last element, or as the
			// original DTO when the result is empty.
			collection = networkDomainCatalogHelper.addNetworkDomainEntities(collection, true);
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) {
				entryDto = iterator.next();
			}
			return entryDto;
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY , e);
		}
	}

	@Override
	public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
		Collection collection = new ArrayList();
		collection.add(entryDto);
		NetworkDomainHelper networkDomainCatalogHelper = new NetworkDomainHelper();
		try {
			// Whatever the delete call returns is not read; success is shown only by the absence
			// of a CatalogException.
			networkDomainCatalogHelper.deleteNetworkDomainEntities(collection);
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}

	@Override
	public Collection getCatalogEntriesDTO() throws DataSrcException
	{
		NetworkDomainHelper networkDomainCatalogHelper = new NetworkDomainHelper();
		Collection collection = new ArrayList();
		try {
			collection = networkDomainCatalogHelper.findAll();
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "getCatalogEntriesDTO() ", e); 
			// The message joins the load-failure prefix, the catalog type name and the suffix.
			String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.NETWORK_DOMAIN.toString() + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
			throw new DataSrcException(sMessage, e);
		}
		return collection;
		
	}

	@Override
	public void updateCatalogEntries(Collection dtoCollection) throws DataSrcException {
	}

	@Override
    public Object updateCatalogEntry(Object entryDto)  throws DataSrcException {
		Collection collection = new ArrayList();
		collection.add(entryDto);
		NetworkDomainHelper networkDomainCatalogHelper = new NetworkDomainHelper();
		try {
            // Same pattern as add: a one-element collection goes in, and the last element of the
            // helper's result comes out.
            collection = networkDomainCatalogHelper.updateNetworkDomainEntities(collection, true);
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) {
				entryDto = iterator.next();
			}
			return entryDto;
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY , e);
		}
	}
    
}
