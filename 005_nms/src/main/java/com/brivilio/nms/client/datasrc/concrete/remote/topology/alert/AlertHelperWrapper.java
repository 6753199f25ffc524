/*
 * Adapts the alert catalog helper to the generic HelperWrapperI contract. Each method creates its
 * own AlertCatalogHelper, so no state is shared between calls. Single-entry add and update wrap
 * the entry in a one-element list, call the helper's collection method, and return the last
 * element of the collection that comes back. A CatalogException is logged and rethrown as
 * DataSrcException. Batch update is the one operation that is not handled.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert;

import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Alert catalog helper wrapper.
 */
public class AlertHelperWrapper implements HelperWrapperI {

	/**
	* Get catalog entries. 
	* @throws DataSrcException
	* @return Collection.
	*/
	@Override
	public Collection getCatalogEntriesDTO() throws DataSrcException {
		// A new helper is built on each call, so nothing is cached between loads.
		AlertCatalogHelper alertCatalogHelper = new AlertCatalogHelper();
		try {  
			return alertCatalogHelper.getAlertCatalogEntries();
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "getCatalogEntriesDTO()", e);            
			// The message is the fixed prefix, then the ALERT catalog type name, then the fixed
			// suffix.
			String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX +
				CatalogType.ALERT.toString() + 
				AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
			throw new DataSrcException(sMessage, e);
		} 
	}
	
	/**
	 * Update catalog entry. 
	 * @param entryDto
	 * @return Object.
	 */
	@Override
	public Object updateCatalogEntry(Object entryDto) throws DataSrcException{
		// The helper only accepts collections, so the single entry is sent as a one-element list.
		Collection collection = new ArrayList();
		collection.add(entryDto);
		AlertCatalogHelper eventActionCatalogHelper = new AlertCatalogHelper();
		try {  
			collection = eventActionCatalogHelper.updateAlertCatalogEntries(collection);
			// After this loop, entryDto holds the last element of the returned collection. If that
			// collection is empty, the caller gets back the argument it passed in.
			Iterator iterator = collection.iterator();		
			while(iterator.hasNext()){
				entryDto = iterator.next();				
			}   	
			return entryDto;
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "updateCatalogEntry()"+entryDto, e); 			
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		} 
	}
	
	/**
	 * Delete catalog entry. 
	 * @param dto
	 */
	@Override
	public void deleteCatalogEntry(Object dto) throws DataSrcException{
		Collection collection = new ArrayList();
		// A dto that is not an AlertEntity fails here with a ClassCastException. That happens
		// before the try block, so it is not turned into a DataSrcException.
		AlertEntity alertDTO = (AlertEntity)dto;
		collection.add(alertDTO);
		AlertCatalogHelper eventActionCatalogHelper = new AlertCatalogHelper();
		try {			
			eventActionCatalogHelper.deleteAlertCatalogEntries(collection);			
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "deleteCatalogEntry() dto=" +dto, e); 			
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		} 
	}
	
	/**
	 * Add  catalog entry. 
	 * @param entryDto
	 * @return Object.
	 */
	@Override
	public Object addCatalogEntry(Object entryDto) throws DataSrcException{
		// The two-argument overload never reads parentDto, so passing null changes nothing.
		return addCatalogEntry(entryDto, null);
	}	
	
	/**
	 * Add  catalog entry. 
	 * @param entryDto
	 * @param parentDto
	 * @return Object.
	 */
	@Override
	public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException{
		Collection collection = new ArrayList();		
		collection.add(entryDto);
		AlertCatalogHelper eventActionCatalogHelper = new AlertCatalogHelper();
		try {
			// The same pattern as update: send a one-element list and return the last element of
			// the result, which the helper may have filled with server-side values.
			collection = eventActionCatalogHelper.addAlertCatalogEntries(collection);
			Iterator iterator = collection.iterator();		
			while(iterator.hasNext()){
				entryDto = iterator.next();				
			}   
			return entryDto;
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "addCatalogEntry() entryDto="+entryDto, e); 			
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}	
	}
	
	/**
	 * Update collection of catalog entries (not supported). 
	 * @param dtoCollection
	 */
	@Override
	public void updateCatalogEntries(Collection dtoCollection){
		// Every call throws; callers must update entries one at a time through updateCatalogEntry.
		throw new UnsupportedOperationException("not implemented yet");	
	}
}
