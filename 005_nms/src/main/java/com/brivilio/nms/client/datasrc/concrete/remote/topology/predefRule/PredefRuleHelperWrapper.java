/*
 * Connects predefined-rule catalog operations to ServicePlanAddOnHelper behind HelperWrapperI.
 * Each operation wraps the single entity in a one-element collection, passes it to a helper
 * created for that call, and reads the result back out of the helper's returned collection.
 * Because each method builds its own helper, no state is shared between calls. Any
 * CatalogException is logged and rethrown as a DataSrcException carrying an AppMsgs text, so
 * callers deal with only one exception type.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.predefRule;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.serviceplanaddon.client.ServicePlanAddOnHelper;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PredefRuleHelperWrapper implements HelperWrapperI
{

    /**
     * Returns the helper's collection as it comes. On failure, the message is built as prefix +
     * catalog type name + suffix, so the user sees which catalog failed to load.
     */
    public Collection getCatalogEntriesDTO() throws DataSrcException
    {

        ServicePlanAddOnHelper prHelper = new ServicePlanAddOnHelper();
        try
        {
            return prHelper.getServicePlanAddOnEntries();
        }
        catch (CatalogException e)
        {
            LogUtils.error(this.getClass(), "getCatalogEntries() ", e);
            String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX +
                    CatalogType.PREDEFINED_RULE.toString()
                    + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
            throw new DataSrcException(sMessage, e);
        }
    }

    public Object updateCatalogEntry(Object entryDto) throws DataSrcException
    {
        Collection<ServicePlanAddOnEntity> collection = new ArrayList<>();
        // The cast runs before the try block. A non-ServicePlanAddOnEntity argument therefore
        // throws ClassCastException rather than DataSrcException.
        collection.add((ServicePlanAddOnEntity) entryDto);
        ServicePlanAddOnHelper prHelper = new ServicePlanAddOnHelper();

        try
        {
            // The helper's returned collection replaces the one sent in, so the loop below reads
            // the helper's result, not the caller's object.
            collection = prHelper.updateServicePlanAddOnEntries(collection);
            Iterator iterator = collection.iterator();
            // keep the last entry returned by the helper
            while (iterator.hasNext())
            {
                // If the helper returns one entity, that entity is the result. If it returns none,
                // entryDto keeps the caller's argument.
                entryDto = iterator.next();
            }
        }
        catch (CatalogException e)
        {
            // entryDto still holds the caller's object here, because only the helper call can
            // raise CatalogException, and that happens before the loop reassigns it.
            LogUtils.error(this.getClass(), "updateCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
        }
        return entryDto;

    }

    public void deleteCatalogEntry(Object entryDto) throws DataSrcException
    {
        Collection<ServicePlanAddOnEntity> collection = new ArrayList<>();
        collection.add((ServicePlanAddOnEntity) entryDto);
        ServicePlanAddOnHelper prHelper = new ServicePlanAddOnHelper();

        try
        {
            // Nothing is returned from the helper, so a delete either completes or ends in
            // DataSrcException.
            prHelper.deleteServicePlanAddOnEntries(collection);
        }
        catch (CatalogException e)
        {
            LogUtils.error(this.getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
        }

    }

    public void updateCatalogEntries(Collection dtoCollection) throws DataSrcException
    {

    }

    /**
     * Passes a null parent. The two-argument overload never reads parentDto, so both forms behave
     * the same.
     */
    public Object addCatalogEntry(Object entryDto) throws DataSrcException
    {
        return this.addCatalogEntry(entryDto, null);
    }

    public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException
    {
        Collection<ServicePlanAddOnEntity> collection = new ArrayList<>();
        collection.add((ServicePlanAddOnEntity) entryDto);
        ServicePlanAddOnHelper prHelper = new ServicePlanAddOnHelper();
        try
        {
            // Same pattern as updateCatalogEntry: the result is the last entity the helper
            // returns, or the argument if the helper returns none.
            collection = prHelper.addServicePlanAddOnEntries(collection);
            Iterator iterator = collection.iterator();
            // keep the last entry returned by the helper
            while (iterator.hasNext())
            {
                entryDto = iterator.next();
            }
        }
        catch (CatalogException e)
        {
            LogUtils.error(this.getClass(), "addCatalogEntry() entryDto=" + entryDto, e);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
        }
        return entryDto;

    }

}
