/*
 * Adapts CocCatalogHelper to HelperWrapperI so the data source can load, add, update and delete
 * COC catalog entries. Each call creates a fresh helper, wraps a single entry in a one-element
 * collection, and picks the helper method by the entry's runtime type. CocGroupEntity and
 * VirtualServiceEntity have their own methods, and anything else is handled as a plain COC entry.
 * A CatalogException is logged and rethrown as DataSrcException with an AppMsgs message.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.coc;

import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CocHelperWrapper implements HelperWrapperI
{
	@Override
	public Collection getCatalogEntriesDTO() throws DataSrcException
	{
		// Loads three catalogs in sequence; a failure in any of them aborts the whole load.
		CocCatalogHelper cocCatalogHelper = new CocCatalogHelper();
		
		try 
		{
			Collection gr = cocCatalogHelper.getCocGroupCatalogEntries();
			Collection collection = cocCatalogHelper.getCocCatalogEntries();
			Collection vs = cocCatalogHelper.getVsCatalogEntries();

			// Appends to the collection returned for COC entries, so the result lists COC entries
			// first, then virtual services, then groups.
			collection.addAll(vs);
			collection.addAll(gr);
			
			return collection;
		} 
		catch (CatalogException e) 
		{
			LogUtils.error(this.getClass(), "getCatalogEntriesDTO()", e);
			// The message wraps the COC catalog type name between the fixed prefix and suffix.
			String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.COC.toString() + 
				AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
			throw new DataSrcException(sMessage, e);
		}
	}

	/**
	 * Update catalog entry as a coc group, virtual service or coc entry, depending on its type.
	 * @param entryDto Object to be updated
	 * @return Updated DTO object
	 * @throws DataSrcException Thrown in case of failure to save entry in data base 
	 */
	@Override
	public Object updateCatalogEntry(Object entryDto) throws DataSrcException 
	{
		// The helper works on collections, so the single entry is wrapped in a one-element list.
		Collection collection = new ArrayList();
		collection.add(entryDto);
		CocCatalogHelper cocCatalogHelper = new CocCatalogHelper();

		try 
		{
			if (entryDto instanceof CocGroupEntity)
			{
				collection = cocCatalogHelper.updateCocGroupCatalogEntries(collection);
			}
			else if (entryDto instanceof VirtualServiceEntity)
			{
				collection = cocCatalogHelper.updateVsCatalogEntries(collection);
			}
			else
			{
				collection = cocCatalogHelper.updateCocCatalogEntries(collection);
			}
			
			// Leaves entryDto as the last element the helper returned. If the helper returns an
			// empty collection, the original input object is returned unchanged.
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) 
			{
				entryDto = iterator.next();
			}
		} 
		catch (CatalogException e) 
		{
			// Only the helper call can throw CatalogException, so entryDto is still the caller's
			// input object when it is logged here.
			LogUtils.error(this.getClass(), "updateCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
		
		return entryDto;
	}

	@Override
	public void deleteCatalogEntry(Object entryDto) throws DataSrcException
	{
		Collection collection = new ArrayList();
		collection.add(entryDto);
		CocCatalogHelper cocCatalogHelper = new CocCatalogHelper();
		try 
		{
			// Uses the same type dispatch as update; an object that is neither a group nor a
			// virtual service is sent to the COC delete.
			if (entryDto instanceof CocGroupEntity)
			{
				cocCatalogHelper.deleteCocGroupCatalogEntries(collection);
			}
			else if (entryDto instanceof VirtualServiceEntity)
			{
				cocCatalogHelper.deleteVsCatalogEntries(collection);
			}
			else
			{
				cocCatalogHelper.deleteCocCatalogEntries(collection);
			}
		} 
		catch (CatalogException e) 
		{
			LogUtils.error(this.getClass(), "deleteCatalogEntry() entryDto=" + entryDto, e);
			// A delete failure is reported with the same update-failure message.
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}
	
	@Override
	public void updateCatalogEntries(Collection dtoCollection)
	{
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public Object addCatalogEntry(Object entryDto) throws DataSrcException 
	{
		// Delegates with a null parent, which the two-argument form does not use.
		return addCatalogEntry(entryDto, null);
	}

	/**
	 * Add catalog entry as a coc group, virtual service or coc entry, depending on its type.
	 * @param entryDto Object to be added
	 * @param parentDto This argument is ignored
	 * @return Newly added DTO object
	 * @throws DataSrcException Thrown in case of failure to add entry to data base
	 */
	@Override
	public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException 
	{
		Collection collection = new ArrayList();
		collection.add(entryDto);
		CocCatalogHelper cocCatalogHelper = new CocCatalogHelper();

		try 
		{
			// Dispatches by runtime type exactly like updateCatalogEntry.
			if (entryDto instanceof CocGroupEntity)
			{
				collection = cocCatalogHelper.addCocGroupCatalogEntries(collection);
			}
			else if (entryDto instanceof VirtualServiceEntity)
			{
				collection = cocCatalogHelper.addVsCatalogEntries(collection);
			}
			else
			{
				collection = cocCatalogHelper.addCocCatalogEntries(collection);
			}
			// Returns the last entry the helper produced, which is expected to carry any values
			// assigned on insert; an empty result returns the input unchanged.
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) 
			{
				entryDto = iterator.next();
			}
		} 
		catch (CatalogException e) 
		{
			LogUtils.error(this.getClass(), "addCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
		
		return entryDto;
	}
}
