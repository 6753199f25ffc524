/*
 * Adapts the time catalog helper to the HelperWrapperI operations used by the remote topology data
 * source. Each call builds a fresh TimeCatalogHelper and wraps a single entry in a one-element
 * list for the helper's batch methods. For add and update it hands back an entry taken from the
 * helper's result. A CatalogException is logged with the method name and rethrown as
 * DataSrcException with an application message, so callers see one exception type. The class keeps
 * no state between calls.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.time;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.time.client.TimeCatalogHelper;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TimeHelperWrapper implements HelperWrapperI {


    public TimeHelperWrapper() {
        // intentional
    }

    /**
     * @inheritDoc
     */
    public Collection getCatalogEntriesDTO() throws DataSrcException {
        TimeCatalogHelper timeCatalogHelper = new TimeCatalogHelper();
        try {
            Collection collection = timeCatalogHelper.getTimeCatalogEntries();
            return collection;
        } catch (CatalogException e) {
            String msg = "getCatalogEntries() ";
            LogUtils.error(this.getClass(), msg);

            // The thrown message is built from the prefix, the time catalog type name and the
            // suffix, and the CatalogException is kept as the cause.
            msg = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX
                    + CatalogType.TIME.toString()
                    + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;

            throw new DataSrcException(msg, e);
        }
    } // getCatalogEntriesDTO /

    /**
     * Batch updates are not offered; any call throws UnsupportedOperationException.
     */
    public void updateCatalogEntries(Collection dtoCollection) {
        throw new UnsupportedOperationException("not implemented yet");
    } // updateCatalogEntries /



    /**
     * Sends the single entry as a one-element batch and returns the last element of the helper's
     * result. If that result is empty, the original entryDto is returned unchanged.
     */
    public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
        Collection entryDtoCollection = new ArrayList();
        entryDtoCollection.add(entryDto);
        TimeCatalogHelper timeCatalogHelper = new TimeCatalogHelper();
        try {
            Collection updatedEntriesCollection = null;
            updatedEntriesCollection = timeCatalogHelper.updateTimeCatalogEntries(entryDtoCollection);
            Iterator iter = updatedEntriesCollection.iterator();
            while (iter.hasNext()) {
                entryDto = iter.next();
            }
            return entryDto;
        } catch (CatalogException e) {
            String msg = "updateCatalogEntry() entryDto=" + entryDto;
            LogUtils.error(this.getClass(), msg);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
    } // updateCatalogEntry /



    public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
        Collection entryDtoCollection = new ArrayList();
        // The cast sits outside the try, so an argument that is not a TimeCatalogEntryEntity fails
        // with ClassCastException rather than DataSrcException.
        TimeCatalogEntryEntity timeCatalogEntryEntity = (TimeCatalogEntryEntity) entryDto;
        entryDtoCollection.add(timeCatalogEntryEntity);
        TimeCatalogHelper timeCatalogHelper = new TimeCatalogHelper();
        try {
            timeCatalogHelper.deleteTimeCatalogEntries(entryDtoCollection);
        } catch (CatalogException e) {
            String msg = "deleteCatalogEntry() entryDto=" + entryDto;
            LogUtils.error(this.getClass(), msg);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
    } // deleteCatalogEntry /


    public Object addCatalogEntry(Object entryDto) throws DataSrcException {
        // Delegates with a null parent; the two-argument form never reads the parent.
        return addCatalogEntry(entryDto, null);
    } // addCatalogEntry /

    /**
     * @see com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI#addCatalogEntry(java.lang.Object,
     *      java.lang.Object)
     */
    public Object addCatalogEntry(Object entryDto, Object parent) throws DataSrcException {
        // Follows the same one-element batch pattern as updateCatalogEntry. The result's last
        // element replaces entryDto, and an empty result returns the argument as given.
        Collection entryDtoCollection = new ArrayList();
        entryDtoCollection.add(entryDto);
        TimeCatalogHelper timeCatalogHelper = new TimeCatalogHelper();
        try {
            Collection updatedEntriesCollection = null;

            updatedEntriesCollection = timeCatalogHelper.addTimeCatalogEntries(entryDtoCollection);
            Iterator iter = updatedEntriesCollection.iterator();
            while (iter.hasNext()) {
                entryDto = iter.next();
            }
            return entryDto;
        } catch (CatalogException e) {
            String msg = "addCatalogEntry() entryDto=" + entryDto;
            LogUtils.error(this.getClass(), msg);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
    } // addCatalogEntry /


}
