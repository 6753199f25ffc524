/*
 * Adapts the remote ApplicationCatalogHelper to the HelperWrapperI contract for the
 * application-type catalog. Only loading all entries and updating a single entry are supported.
 * Each of those calls creates its own helper and wraps any CatalogException in a DataSrcException
 * carrying a user message. Bulk update, delete and both add forms throw
 * UnsupportedOperationException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.apptype;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.OperationSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ApplicationHelperWrapper implements HelperWrapperI {
    
    /**
     * Returns the helper's collection as it is, which may be null if the helper returns null. On
     * failure the error is logged and the message is built from the prefix, the APP_TYPE catalog
     * name and the suffix.
     */
    public Collection getCatalogEntriesDTO() throws DataSrcException {
        ApplicationCatalogHelper helper = new ApplicationCatalogHelper();
        Collection applicationEntities = null;
        try {
            applicationEntities = helper.getAllApplicationEntities();
        } catch (CatalogException e) {
            LogUtils.error(this.getClass(), "getCatalogEntriesDTO()", e);
            String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.APP_TYPE.toString() + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
            throw new DataSrcException(sMessage, e);
        }
        return applicationEntities;
     }

    /**
     * Sends the single entity as a one-element collection to the bulk update call, with the
     * arguments true and OperationSource.GUI.
     */
    public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
        Collection applyDTOs = new ArrayList();
        applyDTOs.add(entryDto);   
        
        ApplicationCatalogHelper helper = new ApplicationCatalogHelper();
        
        try {
			applyDTOs = helper.updateApplicationEntities(applyDTOs, true, OperationSource.GUI);
			// keep the last returned entry
			for (Iterator i = applyDTOs.iterator(); i.hasNext();) {
				// After the loop entryDto holds the last element returned. If the helper returns
				// an empty collection, the entity passed in is returned unchanged.
				entryDto = i.next();
			}        	        	
		} 
        catch (CatalogException e) {
        	LogUtils.error(this.getClass(), "updateCatalogEntry() entryDto="+entryDto, e);
        	
       	    // The message is chosen by searching the cause's text. A cause mentioning "Could not
       	    // remove" maps to the content-value delete message, and any other cause maps to the
       	    // generic operation failure.
       	    if ((e.getCausedByException().toString().indexOf("Could not remove") != -1)){
        		throw new DataSrcException(AppMsgs.CAT_075_FAILED_TO_DELETE_CONTENT_VALUE, e);
        	}
        	else {
        		throw new DataSrcException(AppMsgs.GNR_004_OPERATION_CANNOT_BE_EXECUTE, e);
        	}        	        		
		}
        
        return entryDto;
    }

    public void updateCatalogEntries(Collection dtoCollection) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    public void deleteCatalogEntry(Object dto) {
        throw new UnsupportedOperationException("cannot delete " + dto);
    }

    /**
     * Delegates with no parent, so it throws the same UnsupportedOperationException as the
     * two-argument form.
     */
    public Object addCatalogEntry(Object entryDto) {
        return this.addCatalogEntry(entryDto, null);
    }

    public Object addCatalogEntry(Object entryDto, Object parentDto) {
        throw new UnsupportedOperationException("cannot add " + entryDto);
    }

}
