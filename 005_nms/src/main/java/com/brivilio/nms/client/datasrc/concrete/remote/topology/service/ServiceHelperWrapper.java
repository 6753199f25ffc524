/*
 * Routes service catalog operations to one of three strategies, chosen by the runtime type of the
 * entry: service entries, service groups and monitored service groups. Listing asks all three
 * strategies and joins their results. Single-entry add, update and delete wrap the entry in a
 * one-element collection and call a batch method on a newly created catalog helper. They then
 * return the last element that comes back. A CatalogException is logged and rethrown as a
 * DataSrcException. The strategies are shared static instances with no fields, so one wrapper
 * instance or many behave the same.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.monitoredServiceGroup.client.MonitoredServiceGroupHelper;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.msg.MsgId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ServiceHelperWrapper implements HelperWrapperI {



    @Override
    public Collection getCatalogEntriesDTO() throws DataSrcException {
        // Results are joined in a fixed order: members, then groups, then monitored groups. If any
        // strategy throws, the exception propagates and the entries already gathered are dropped.
        List list = new ArrayList();

        Collection collection = MEMBER_STRATEGY.getCatalogEntriesDTO();
        list.addAll(collection);

        collection = GROUP_STRATEGY.getCatalogEntriesDTO();
        list.addAll(collection);


        collection = MON_GROUP_STRATEGY.getCatalogEntriesDTO();
        list.addAll(collection);
            

        return list;
    }

    @Override
    public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
        // The strategy depends only on the DTO's type, so the same DTO always reaches the same
        // catalog helper for add, update and delete.
        StrategyI strategy = getStrategy(entryDto);
        return strategy.updateCatalogEntry(entryDto);
    }

    @Override
    public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
        StrategyI strategy =  getStrategy(entryDto);
        strategy.deleteCatalogEntry(entryDto);
    }

    @Override
    public Object addCatalogEntry(Object entryDto) throws DataSrcException {
        // A null parent reaches the strategy, so a service member added this way is not placed
        // under a group.
        return addCatalogEntry(entryDto, null);
    }




    /**
     * @param entryDto group or member
     * @param parent group to add a member under; may be null
     */
    @Override
    public Object addCatalogEntry(Object entryDto, Object parent) throws DataSrcException {
        // Only the member strategy reads parent; both group strategies ignore it.
        StrategyI strategy =  getStrategy(entryDto);
        return strategy.addCatalogEntry(entryDto,  parent);
    }



    /**
     * This batch path does not go through getStrategy. It always calls the service helper's entity
     * update, whatever entry types the collection holds.
     */
    @Override
    public void updateCatalogEntries(Collection  dtoCollection) throws DataSrcException {
        ServiceCatalogHelper  serviceCatalogHelper = new ServiceCatalogHelper();
        try {
            serviceCatalogHelper.updateServiceCatalogEntities(dtoCollection);
        } catch (CatalogException e) {
            LogUtils.error(Dto2LibraryProtocol.class,"updateCatalogEntries() ",   e );
            // The user message is the load-failure prefix, the SERVICE catalog type name and the
            // suffix, joined together.
            String sMessage =  AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.SERVICE.toString()
                    + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
            throw new DataSrcException(sMessage,  e);
        }
    }

    /**
     * These are static and final, so every wrapper shares the same three instances. They are set
     * when the class is initialised, before any instance method can run.
     */
    private static final StrategyI GROUP_STRATEGY = new ServiceGroupStrategey();
    private static final StrategyI MEMBER_STRATEGY = new ServiceMemberStrategy();
    private static final StrategyI MON_GROUP_STRATEGY = new MonGroupStrategy();

    /**
     * ServiceEntity is tested first, then MonitoredServiceGroupEntity. Anything else falls through
     * to the group strategy, including null, because instanceof is false for null. For example, a
     * ServiceGroupEntity returns GROUP_STRATEGY.
     */
    private  StrategyI getStrategy(Object  dto) {
        if( dto instanceof ServiceEntity) {
            return MEMBER_STRATEGY;
        }

        if( dto instanceof MonitoredServiceGroupEntity) {
            return MON_GROUP_STRATEGY;
        }


        return GROUP_STRATEGY;
    }



    /**
     * Marks the three strategies apart from other HelperWrapperI types, so getStrategy can only
     * return one of them.
     */
    private interface StrategyI extends HelperWrapperI {

    }



    /**
     * Handles service groups through ServiceCatalogHelper's group methods; it receives every DTO
     * that getStrategy does not match to another type.
     */
    private static class ServiceGroupStrategey implements StrategyI {


        @Override
        public Collection getCatalogEntriesDTO() throws DataSrcException {
            ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
            try {
                return serviceCatalogHelper.getServiceGroupEntities();
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"getCatalogEntriesDTO() ",   e );
                String sMessage =  AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.SERVICE.toString()
                        + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
                throw new DataSrcException(sMessage,  e);
            }
        }

        @Override
        public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
            // The helper takes a collection, so the single entry is wrapped in a one-element list.
            Collection collection = new ArrayList();
            collection.add(entryDto);
            ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
            try {
                collection = serviceCatalogHelper.updateServiceGroupEntities(collection);

                // the last returned entry is the result
                for (Iterator iterator =  collection.iterator(); iterator.hasNext();)
                {
                    // After the loop, entryDto holds the last returned element. If the helper
                    // returns [a, b], the method returns b; if it returns an empty collection, the
                    // input entry is returned unchanged.
                    entryDto =  iterator.next(); 
                }

                return entryDto;
            } catch (CatalogException e) {
                // If the helper throws, entryDto has not been reassigned yet, so the log shows the
                // input entry.
                LogUtils.error(getClass(),"updateCatalogEntry() entryDto=" + entryDto , e);
                throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }
        }

        @Override
        public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
            Collection  collection = new ArrayList();
            // This cast runs outside the try. An object of another type that was routed here by
            // default throws ClassCastException, which is not wrapped in DataSrcException. A null
            // passes the cast and is added to the list.
            ServiceGroupEntity   serviceGroupDTO = (ServiceGroupEntity)entryDto;
            collection.add(serviceGroupDTO);
            ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
            try {
                serviceCatalogHelper.deleteServiceGroupEntities(collection);
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"deleteCatalogEntry() entryDto=" + entryDto);
                throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }
        }

        @Override
        public Object addCatalogEntry(Object entryDto) throws DataSrcException {
            return addCatalogEntry(entryDto, null);
        }

        @Override
        public Object addCatalogEntry(Object entryDto, Object parent) throws DataSrcException {
            Collection collection = new ArrayList();
            collection.add(entryDto);
            ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
            try {
                // The parent argument is never read, so groups are always added without a parent.
                collection = serviceCatalogHelper.addServiceGroupEntities(collection);

                for (Iterator iterator =  collection.iterator(); iterator.hasNext();) {
                    entryDto =  iterator.next(); 
                }

                return entryDto;
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"addCatalogEntry() entryDto=" + entryDto, e );
                throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }
        }

        @Override
        public void updateCatalogEntries(Collection dtoCollection) throws DataSrcException {
            ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
            try {
                serviceCatalogHelper.updateServiceCatalogEntities(dtoCollection);
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"updateCatalogEntries() dtoCollection=" + dtoCollection);
                throw new DataSrcException("",e);
            }
        }
    }

    /**
     * Handles monitored service groups through MonitoredServiceGroupHelper. It is chosen only for
     * MonitoredServiceGroupEntity instances.
     */
    private static class MonGroupStrategy implements StrategyI {


        @Override
        public Collection getCatalogEntriesDTO() throws DataSrcException {
             MonitoredServiceGroupHelper serviceCatalogHelper = new MonitoredServiceGroupHelper();
            try {
                return serviceCatalogHelper.getMonitoredServiceGroupEntries();
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"getCatalogEntriesDTO() ",   e );
                String sMessage =  AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.SERVICE.toString()
                        + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
                throw new DataSrcException(sMessage,  e);
            }

        }

        @Override
        public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
            Collection collection = new ArrayList();
            collection.add(entryDto);
           MonitoredServiceGroupHelper serviceCatalogHelper = new MonitoredServiceGroupHelper();
            try {
                // The same last-element rule as the other strategies applies: the final element
                // returned becomes the result, or the input if nothing comes back.
                collection = serviceCatalogHelper.updateMonitoredServiceGroupEntries(collection);

                for (Iterator iterator =  collection.iterator(); iterator.hasNext();)
                {
                    entryDto =  iterator.next();
                }

                return entryDto;
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"updateCatalogEntry() entryDto=" + entryDto , e);
                throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }
        }

        @Override
        public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
            Collection  collection = new ArrayList();
             // No cast is done here, so the entry goes to the helper as given.
             collection.add(entryDto);
            MonitoredServiceGroupHelper serviceCatalogHelper = new MonitoredServiceGroupHelper();
            try {
                serviceCatalogHelper.deleteMonitoredServiceGroupEntries(collection);
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"deleteCatalogEntry() entryDto=" + entryDto);
                throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }
        }

        @Override
        public Object addCatalogEntry(Object entryDto) throws DataSrcException {
            return addCatalogEntry(entryDto, null);
        }

        @Override
        public Object addCatalogEntry(Object entryDto, Object parent) throws DataSrcException {
            Collection collection = new ArrayList();
            collection.add(entryDto);
           MonitoredServiceGroupHelper serviceCatalogHelper = new MonitoredServiceGroupHelper();
            try {
                // The parent argument is ignored here as well.
                collection = serviceCatalogHelper.addMonitoredServiceGroupEntries(collection);

                for (Iterator iterator =  collection.iterator(); iterator.hasNext();) {
                    entryDto =  iterator.next();
                }

                return entryDto;
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"addCatalogEntry() entryDto=" + entryDto, e );
                throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }
        }

        @Override
        public void updateCatalogEntries(Collection dtoCollection) throws DataSrcException {
            MonitoredServiceGroupHelper serviceCatalogHelper = new MonitoredServiceGroupHelper();
            try {
                // The batch update uses the same helper method as the single update, but its
                // returned collection is discarded.
                serviceCatalogHelper.updateMonitoredServiceGroupEntries(dtoCollection);
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"updateCatalogEntries() dtoCollection=" + dtoCollection);
                throw new DataSrcException("",e);
            }
        }
    }

    /**
     * Handles individual service entries through ServiceCatalogHelper. It is the only strategy
     * that places a new entry under a parent group.
     */
    private static class  ServiceMemberStrategy implements StrategyI {
        @Override
        public Collection getCatalogEntriesDTO() throws DataSrcException {
             ServiceCatalogHelper  serviceCatalogHelper = new ServiceCatalogHelper();

            try {
                return serviceCatalogHelper.getServiceEntities();
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"getCatalogEntriesDTO() ",   e );
                // No cause is attached here, so the catalog error is seen only in the log and the
                // caller gets the generic message.
                throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY);
            }
        }

        @Override
        public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
            Collection collection = new ArrayList();
            collection.add(entryDto);
            ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
            try {
                collection = serviceCatalogHelper.updateServiceCatalogEntities(collection);

                for (Iterator iterator =  collection.iterator(); iterator.hasNext();)
                {
                    entryDto =  iterator.next();
                }

                return entryDto;
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"updateCatalogEntry() entryDto=" + entryDto);
                // The catalog exception's own message is preferred, so the caller sees the
                // specific reason. The generic update-failure message is used only when that
                // message is null.
                if( e.getMessage() != null) {
                    throw new DataSrcException(e.getMessage(), e);
                }
                throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }
        }

        @Override
        public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
            Collection  collection = new ArrayList();
            // The cast is outside the try, so a DTO that is not a ServiceEntity throws
            // ClassCastException rather than DataSrcException.
            ServiceEntity   serviceDTO = (ServiceEntity)entryDto;
            collection.add(serviceDTO);
            ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
            try {
                serviceCatalogHelper.deleteServiceCatalogEntities(collection);
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"deleteCatalogEntry() entryDto=" + entryDto);
                throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }
        }

        @Override
        public Object addCatalogEntry(Object entryDto) throws DataSrcException {
            return addCatalogEntry(entryDto, null);
        }

        @Override
        public Object addCatalogEntry(Object entryDto, Object parent) throws DataSrcException {
            Collection collection = new ArrayList();
            collection.add(entryDto);
            ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
            // A null parent stays null, so the entry is added without a group. A parent that is
            // not a ServiceGroupEntity throws ClassCastException at the cast, before the helper is
            // called.
            ServiceGroupEntity group = null;
            if (parent != null) {
                group = (ServiceGroupEntity)parent;
            }
            try {
                // The helper receives the group, which may be null, alongside the one-element
                // entry list.
                collection = serviceCatalogHelper.addServiceCatalogEntities(collection, group);

                for (Iterator iterator =  collection.iterator(); iterator.hasNext();)
                {
                    entryDto =  iterator.next();
                }

                return entryDto;
            } catch (CatalogException e) {
                // As in update, the catalog message wins over the generic message when it is not
                // null.
                LogUtils.error(getClass(),"addeCatalogEntry() entryDto=" + entryDto);
                if( e.getMessage() != null) {
                    throw new DataSrcException(e.getMessage(), e);
                }
                throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
            }
        }

        @Override
        public void updateCatalogEntries(Collection dtoCollection) throws DataSrcException {
            ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
            try {
                serviceCatalogHelper.updateServiceGroupEntities(dtoCollection);
            } catch (CatalogException e) {
                LogUtils.error(getClass(),"updateCatalogEntries() dtoCollection=" + dtoCollection);
                // The null is cast to MsgId to pick that constructor overload. The caught
                // exception is not attached as a cause.
                throw new DataSrcException((MsgId) null);
            }
        }
         
    }

}
