/*
 * Connects the TOS catalog to the client data source through TosCatalogHelper. Each operation
 * creates a fresh helper, so no state is kept between calls. The single-entry operations wrap
 * their argument in a one-element collection because the helper works on collections. They then
 * return what the helper sent back. Every CatalogException is logged and rethrown as a
 * DataSrcException carrying an AppMsgs message, so callers only deal with the data-source
 * exception type.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tos;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.tos.client.TosCatalogHelper;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TosHelperWrapper implements HelperWrapperI {

    public TosHelperWrapper(){

    }

    /**
     * Returns the helper's collection as it comes, without translating it; entries are turned into
     * client objects elsewhere, such as TosTranslator.dto2entry.
     */
    public Collection getCatalogEntriesDTO() throws DataSrcException {
        TosCatalogHelper tosCatalogHelper = new TosCatalogHelper();
        Collection collection = null;
        try{
            collection = tosCatalogHelper.getTosCatalogEntries();
        }catch(CatalogException e){
            LogUtils.error(this.getClass(), "updateCatalogEntries() ");
            // The user-facing message is built as prefix, then the TOS catalog type name, then
            // suffix. The original CatalogException is kept as the cause.
            String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.TOS.toString() + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
            throw new DataSrcException(sMessage, e);
        }
        return collection;
    }

    public Object updateCatalogEntry(Object entryDto) throws DataSrcException {

        // The helper's update call takes and returns collections, so the single entry is wrapped
        // here and unwrapped after the call.
        Collection collection = new ArrayList();
        collection.add(entryDto);
        TosCatalogHelper tosCatalogHelper = new TosCatalogHelper();

        try {
            collection = tosCatalogHelper.updateTosCatalogEntries(collection);
        } catch (CatalogException e) {
            LogUtils.error(this.getClass(), "updateCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        // The loop leaves entryDto holding the last element the helper returned. If the returned
        // collection is empty, the original argument is returned unchanged.
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            entryDto = iterator.next();
        }

        return entryDto;

    }

    public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
        Collection collection = new ArrayList();
        // This is the only operation that casts its argument to TosEntity. A wrong type fails with
        // ClassCastException before the helper is called.
        TosEntity tosDTO = (TosEntity) entryDto;
        collection.add(tosDTO);
        TosCatalogHelper tosCatalogHelper = new TosCatalogHelper();
        try {
            tosCatalogHelper.deleteTosCatalogEntries(collection);
        } catch (CatalogException e) {
            LogUtils.error(this.getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
            // Delete failures are reported with the same message as update failures.
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
    }

    public Object addCatalogEntry(Object entryDto) throws DataSrcException {
        // Delegates to the two-argument form with a null parent.
        return addCatalogEntry(entryDto, null);
    }

    public Object addCatalogEntry(Object entryDto, Object parent) throws DataSrcException {
        Collection collection = new ArrayList();
        collection.add(entryDto);
        TosCatalogHelper timeCatalogHelper = new TosCatalogHelper();
        try {
            collection = timeCatalogHelper.addTosCatalogEntries(collection);
        } catch (CatalogException e) {
            LogUtils.error(this.getClass(), "addCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        // Same unwrapping as in updateCatalogEntry: the last returned element wins, and an empty
        // result hands back the argument that was passed in.
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            entryDto = iterator.next();
        }

        return entryDto;
    }

    public void updateCatalogEntries(Collection dtoCollection) {
        throw new UnsupportedOperationException("not implemented yet");
    }


}
