/*
 * Adapts ServicePlanHelper to the HelperWrapperI catalog interface for service plans. Each
 * operation creates a new helper, wraps the single DTO in a one-element collection for the
 * helper's batch methods, and turns a CatalogException into a logged DataSrcException with an
 * application message. Add and update return the last element of the collection the helper sends
 * back, in place of the DTO passed in.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service_plan;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ServicePlanHelperWrapper implements HelperWrapperI {
    @Override
    public Collection getCatalogEntriesDTO() throws DataSrcException {

        // No helper is kept between calls; each method constructs its own.
        ServicePlanHelper servicePlanCatalogHelper = new ServicePlanHelper();
        String sMessage;

        try {
            Collection collection = servicePlanCatalogHelper.getServicePlanEntries();
            return collection;
        } catch (CatalogException e) {
            LogUtils.error(this.getClass(), "getCatalogEntriesDTO()", e);

            // The message joins the load-failure prefix, the service plan catalog type name and
            // the suffix.
            sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX +
                    CatalogType.SERVICE_PLAN.toString() + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
            throw new DataSrcException(sMessage, e);
        }
    }

    @Override
    public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
        Collection collection = new ArrayList();
        collection.add(entryDto);

        ServicePlanHelper servicePlanCatalogHelper = new ServicePlanHelper();

        try {
            // If the helper returns an empty collection, the loop does nothing and the DTO passed
            // in is returned unchanged.
            collection = servicePlanCatalogHelper.updateServicePlanEntries(collection);
            for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
                entryDto = iterator.next();
            }
        } catch (CatalogException e) {
            LogUtils.error(this.getClass(), "updateCatalogEntry() entryDto=" + entryDto, e);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return entryDto;
    }

    @Override
    public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
        Collection collection = new ArrayList();
        // Anything other than a ServicePlanEntity fails here with ClassCastException, before the
        // try block, so that error is not turned into a DataSrcException.
        ServicePlanEntity servicePlanDTO =  (ServicePlanEntity)entryDto ;
        collection.add(servicePlanDTO);

        ServicePlanHelper servicePlanCatalogHelper = new ServicePlanHelper();

        try {
            servicePlanCatalogHelper.deleteServicePlanEntries(collection);
        } catch (CatalogException e) {
            LogUtils.error(this.getClass(), "deleteCatalogEntry() entryDto=" + entryDto, e);
            // Delete failures are reported with the same update-failure message as add and update.
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
    }

    @Override
    public Object addCatalogEntry(Object entryDto) throws DataSrcException {
        // Delegates with a null parent; the two-argument form does not read the parent.
        return addCatalogEntry(entryDto, null);
    }

    @Override
    public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException {
        Collection collection = new ArrayList();
        collection.add(entryDto);

        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();

        try {
            collection = servicePlanHelper.addServicePlanEntries(collection);
            for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
                entryDto = iterator.next();
            }
        } catch (CatalogException e) {
            LogUtils.error(this.getClass(), "addCatalogEntry() entryDto=" + entryDto, e);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return entryDto;
    }

    @Override
    public void updateCatalogEntries(Collection dtoCollection) {
        throw new UnsupportedOperationException("not implemented yet");
    }
}
