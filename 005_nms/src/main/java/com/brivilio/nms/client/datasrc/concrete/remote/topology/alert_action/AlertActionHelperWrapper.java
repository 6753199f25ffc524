/*
 * Connects the client data source to the server's event action catalog. Each operation creates a
 * fresh EventActionCatalogHelper, wraps a single entity in a collection for the helper's bulk
 * call, and turns a CatalogException into a logged DataSrcException. Add and update return the
 * last element of the collection the helper hands back, or the argument itself when that
 * collection is empty. No state is kept between calls.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert_action;

import com.brivilio.nms.catalog.action.client.EventActionCatalogHelper;
import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class AlertActionHelperWrapper implements HelperWrapperI {

    public AlertActionHelperWrapper() {
    }

    /**
     * Returns the helper's collection unfiltered; on failure the message is assembled from a
     * prefix, the ALERT_ACTION catalog type name and a suffix.
     */
    public Collection getCatalogEntriesDTO() throws DataSrcException {
        Collection dtoCollection = null;
        EventActionCatalogHelper eventActionCatalogHelper = new EventActionCatalogHelper();
        try {
            dtoCollection = eventActionCatalogHelper.getEventActionCatalogEntries();
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "getCatalogEntriesDTO()", e);

            String msg = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX +
                         CatalogType.ALERT_ACTION.toString() +
                         AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
            throw new DataSrcException(msg, e);
        }
        return dtoCollection;
    }

    /**
     * The loop keeps only the last returned element, so one entity sent is expected to come back
     * as one, and the variable is reassigned to that returned entity.
     */
    public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
        Collection dtoCollection = new ArrayList();
        dtoCollection.add(entryDto);
        EventActionCatalogHelper eventActionCatalogHelper = new EventActionCatalogHelper();
        try {
            dtoCollection = eventActionCatalogHelper.updateEventActionCatalogEntries(dtoCollection);
            Iterator iter = dtoCollection.iterator();
            while (iter.hasNext()) {
                entryDto = iter.next();
            }
        } catch (CatalogException e) {
            // The helper call is the only step that throws CatalogException, so the iteration has
            // not run and the logged entryDto is still the caller's argument.
            LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto, e);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return entryDto;
    }

    /**
     * The cast runs before any server call, so a non-EventActionEntity argument fails with
     * ClassCastException and nothing is deleted.
     */
    public void deleteCatalogEntry(Object dto) throws DataSrcException {
        Collection collection = new ArrayList();
        EventActionEntity eventActionDTO = (EventActionEntity) dto;
        collection.add(eventActionDTO);
        EventActionCatalogHelper eventActionCatalogHelper = new EventActionCatalogHelper();
        try {
            eventActionCatalogHelper.deleteEventActionCatalogEntries(collection);
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "deleteCatalogEntry() dto=" + dto, e);
            // Delete failures report the same update-failure message used by add and update.
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }

    }

    /**
     * Delegates to the two-argument form with a null parent.
     */
    public Object addCatalogEntry(Object entryDto) throws DataSrcException {
        return addCatalogEntry(entryDto,null);
    }

    /**
     * Mirrors updateCatalogEntry, sending a one-element collection to the helper's add call and
     * returning the last element it gives back.
     */
    public Object addCatalogEntry(Object entryDto, Object parentDto)  throws DataSrcException{
        Collection dtoCollection = new ArrayList();
        dtoCollection.add(entryDto);
        EventActionCatalogHelper eventActionCatalogHelper = new EventActionCatalogHelper();
        try {
            dtoCollection = eventActionCatalogHelper.addEventActionCatalogEntries(dtoCollection);
            Iterator iter = dtoCollection.iterator();
            while (iter.hasNext()) {
                entryDto = iter.next();
            }
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto, e);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return entryDto;
    }

    public void updateCatalogEntries(Collection dtoCollection) {
        throw new UnsupportedOperationException("not implemented yet");
    }

}
