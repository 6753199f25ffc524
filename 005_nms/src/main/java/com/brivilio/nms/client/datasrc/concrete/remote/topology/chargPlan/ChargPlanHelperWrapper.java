/*
 * Turns the single-entry catalog calls for charging plans into calls on the collection-based
 * ChargingPlanHelper. Each method creates its own ChargingPlanHelper and shares no state between
 * calls. Add and update wrap the DTO in a one-element list, send it, and hand back what the helper
 * returned. Every CatalogException is logged and then thrown again as a DataSrcException with an
 * application message.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.chargPlan;

import com.brivilio.nms.catalog.charging.cp.client.ChargingPlanHelper;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ChargPlanHelperWrapper implements HelperWrapperI {
    
	
	
	@Override
	public  Object  addCatalogEntry (Object entryDto) throws DataSrcException {
	    // A null parent is passed, and the two-argument form never reads the parent anyway.
	    return addCatalogEntry(entryDto, null);
	}
	
	@Override
	public  Object  addCatalogEntry (Object entryDto, Object parentDto) throws DataSrcException {
	    Collection collection =new ArrayList();
	    collection.add(entryDto);
	    ChargingPlanHelper chargPlanCatalogHelper = new ChargingPlanHelper();
        try {
	        // The returned collection replaces the one-element list, so the loop below reads the
	        // helper's result and not the input.
	        collection = chargPlanCatalogHelper.addCatalogEntries(collection);
	        Iterator iterator = collection.iterator();
	        // The loop leaves entryDto set to the last returned element, so for a result of
	        // [saved] it returns saved. If the helper returns an empty collection, the caller gets
	        // back its own DTO.
	        while (iterator.hasNext()) {
	            entryDto = iterator.next();
	        }
	        
	    }catch (CatalogException e) {
	        String prefix = "addCatalogEntry() entryDto=";
			LogUtils.error(getClass(), prefix  +  entryDto, e);
			// Add failures are reported with the same message as update failures.
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e); 
	    }
		return entryDto;
	}
	
	  
	@Override
	public void deleteCatalogEntry (Object entryDto) throws DataSrcException {
	    Collection collection =new ArrayList();
	    collection.add(entryDto);
	    ChargingPlanHelper chargPlanCatalogHelper = new ChargingPlanHelper();
	    try {
            // The helper's result is ignored, since delete returns nothing to the caller.
            chargPlanCatalogHelper.deleteCatalogEntries(collection);
	    }catch (CatalogException e) {
			String prefix = "deleteCatalogEntry() entryDto=";
			LogUtils.error(getClass(), prefix  +  entryDto);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e); 
	    }
	       
	}

	
	@Override
	public void updateCatalogEntries(Collection dtoCollection) throws DataSrcException {
	    
	}
	
	
	@Override
	public Collection getCatalogEntriesDTO() throws DataSrcException {
	    Collection chargPlanCollection;
		ChargingPlanHelper chargPlanCatalogHelper = new ChargingPlanHelper();
		try {
			chargPlanCollection = chargPlanCatalogHelper.getAllCatalogEntries();
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "getCatalogEntriesDTO() ", e);
			// The load-failure message puts the charging-plan catalog type name between the shared
			// prefix and suffix.
			String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.CHARGING_PLAN.toString()
			+ AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
			throw new DataSrcException(sMessage, e);
		}
		return chargPlanCollection;
	}
	
	
	
	@Override
	public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
	    
	    Collection collection =new ArrayList();
	    collection.add(entryDto);
	    ChargingPlanHelper chargPlanCatalogHelper = new ChargingPlanHelper();
        try {
	        collection = chargPlanCatalogHelper.updateCatalogEntries(collection);
	        Iterator iterator = collection.iterator();
	        while (iterator.hasNext()) {
	            entryDto = iterator.next();
	        }
	        
	    }catch (CatalogException e) {
	        String prefix = "updateCatalogEntry() entryDto=";
			LogUtils.error(getClass(), prefix  +  entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e); 
	    }
		return entryDto;
	}

    

}
