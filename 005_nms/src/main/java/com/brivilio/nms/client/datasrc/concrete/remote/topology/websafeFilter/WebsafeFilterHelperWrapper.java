/*
 * Adapts the websafe filter catalog helper to the generic helper wrapper contract. Each call
 * creates a fresh WebsafeFilterCatalogHelper and forwards to its get, update, delete or add
 * method. A CatalogException from the helper is logged and turned into a DataSrcException. Entries
 * arrive as plain Objects and are cast to WebsafeFilterEntity, so any other type fails with
 * ClassCastException. No state is kept between calls.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.websafeFilter;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.websafe.client.WebsafeFilterCatalogHelper;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import java.util.Collection;

public class WebsafeFilterHelperWrapper  implements HelperWrapperI
	{

    
    /**
     * Loads every websafe filter entry. On failure, the message puts the WEBSAFE_FILTERS catalog
     * type between the shared prefix and suffix, and the caught exception is kept as the original
     * so its error description can be shown later.
     */
    public Collection getCatalogEntriesDTO() throws DataSrcException
        {
        Collection collection = null;
        WebsafeFilterCatalogHelper wsFilterCatalogHelper = new WebsafeFilterCatalogHelper();

        try
            {
            collection = wsFilterCatalogHelper.get();
            }

        catch (CatalogException e)
            {
            LogUtils.error(getClass(), "getCatalogEntries() ");

            String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX
                    + CatalogType.WEBSAFE_FILTERS.toString() + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
            throw new DataSrcException(sMessage, e);
            }

        return collection;
        }

    
    public void updateCatalogEntries(Collection dtoCollection)
        {
        throw new UnsupportedOperationException("not implemented yet");
        }

    
    /**
     * Returns the entity the helper sends back from the update, not the passed-in object; a
     * failure is logged with the entry and rethrown with the update-failed message.
     */
    public Object updateCatalogEntry(Object entryDto) throws DataSrcException
        {
        WebsafeFilterEntity result = null;
        WebsafeFilterCatalogHelper wsFilterCatalogHelper = new WebsafeFilterCatalogHelper();

        try
            {
            result = wsFilterCatalogHelper.update((WebsafeFilterEntity) entryDto);
            }

        catch (CatalogException e)
            {
            LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }

        return result;
        }

    
    /**
     * Only the entity's id is sent to the helper for deletion, and a failure reuses the same
     * update-failed message as add and update.
     */
    public void deleteCatalogEntry(Object entryDto) throws DataSrcException
        {
        WebsafeFilterCatalogHelper wsFilterCatalogHelper = new WebsafeFilterCatalogHelper();

        try
            {
            wsFilterCatalogHelper.delete(((WebsafeFilterEntity) entryDto).getId());
            }

        catch (CatalogException e)
            {
            LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }
        }

    
    /**
     * Delegates to the two-argument form with a null parent.
     */
    public Object addCatalogEntry(Object entryDto) throws DataSrcException
        {
        return this.addCatalogEntry(entryDto, null);
        }
    
    
    /**
     * Sends the cast entity to the helper's add and returns the entity it gives back; a
     * CatalogException is logged with the entry and rethrown with the update-failed message.
     */
    public Object addCatalogEntry(Object entryDto, Object parent) throws DataSrcException
        {
        WebsafeFilterEntity result = null;
        WebsafeFilterCatalogHelper wsFilterCatalogHelper = new WebsafeFilterCatalogHelper();

        try
            {
            result = wsFilterCatalogHelper.add((WebsafeFilterEntity) entryDto);
            }

        catch (CatalogException e)
            {
            LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }

        return result;
        }

	}
