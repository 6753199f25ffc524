/*
 * Adapts the user-specific-service catalog helper to the HelperWrapperI interface used by the
 * topology data source. Each call creates a fresh UserSpecificServiceHelper, wraps single DTOs in
 * one-element collections for the helper's batch methods, tags changes with OperationSource.GUI,
 * and turns any CatalogException into a logged DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.uss;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.userspecificservice.client.UserSpecificServiceHelper;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.OperationSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class UssHelperWrapper implements HelperWrapperI {
	

	/**
	 * Returns the helper's collection as it comes back, without translating its entities.
	 */
	public Collection getCatalogEntriesDTO() throws DataSrcException {
		
		UserSpecificServiceHelper ussCatalogHelper = new UserSpecificServiceHelper();
		Collection resultCollection=null;
		
		try {
			resultCollection = ussCatalogHelper.getUserSpecificServiceCatalogEntries();
		} catch ( CatalogException e ) {
			LogUtils.error( getClass(),"getCatalogEntries() ");
			String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.TIME.toString() + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
            throw new DataSrcException(sMessage, e );
		}
        return resultCollection;
	}

	public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
		Collection inputCollection = new ArrayList();
		inputCollection.add(entryDto);
		Collection outputCollection=null;
		UserSpecificServiceHelper ussCatalogHelper = new UserSpecificServiceHelper();
        try {
        	outputCollection = ussCatalogHelper.updateUserSpecificServiceCatalogEntries( inputCollection, OperationSource.GUI );
          	// The result is the last element the helper returns; if the returned collection is
          	// empty, the caller gets back the DTO it passed in.
          	for (Iterator i = outputCollection.iterator(); i.hasNext();) {//This should run only once
         	 	entryDto = i.next();
        	}
      	
        } catch ( CatalogException e ) {
        	// Logging happens before the wrap so the DTO that failed appears in the log; the
        	// original exception stays as the cause.
        	LogUtils.error( getClass(),"updateCatalogEntry() entryDto=" + entryDto);
			throw new DataSrcException( AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e );
		}
		return entryDto;
	}

	public void updateCatalogEntries(Collection dtoCollection) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
		
		Collection inputCollection = new ArrayList();
		// The entry must be a UserSpecificServiceEntity; otherwise the cast throws
		// ClassCastException before the helper is called.
		UserSpecificServiceEntity ussDTO = (UserSpecificServiceEntity)entryDto;
		inputCollection.add(ussDTO);
		UserSpecificServiceHelper ussCatalogHelper = new UserSpecificServiceHelper();
		
		try {
			ussCatalogHelper.deleteUserSpecificServiceCatalogEntries(inputCollection,OperationSource.GUI);
		} catch ( CatalogException e ) {
		  	LogUtils.error( getClass(),"deleteCatalogEntry() entryDto=" + entryDto);
			// Delete failures reuse the update-failure message.
			throw new DataSrcException( AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e );
		}
		
		return;
		
		
	}

	public Object addCatalogEntry(Object dto) throws DataSrcException {
		// Delegates to the two-argument form with a null parent, so both forms share one add path.
		return addCatalogEntry(dto, null);
	}
	public Object addCatalogEntry(Object dto, Object parent) throws DataSrcException {
		
		Collection inputCollection = new ArrayList();
		inputCollection.add(dto);
		Collection outputCollection = null;
		UserSpecificServiceHelper ussCatalogHelper = new UserSpecificServiceHelper();
		try {
			outputCollection = ussCatalogHelper.addUserSpecificServiceCatalogEntries(inputCollection,OperationSource.GUI );
			// As in updateCatalogEntry, the method returns the last element of the helper's
			// result, or the given DTO when that result is empty.
			for (Iterator i = outputCollection.iterator(); i.hasNext();) { //This should run only once
				dto = i.next();
			}
		} catch ( CatalogException e ) {
		  	LogUtils.error( getClass(),"addCatalogEntry() entryDto=" + dto);
			throw new DataSrcException( AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e );
		}
		return dto;
	}
}
