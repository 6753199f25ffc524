/*
 * A stateless EJB facade that answers subscriber lookups and forwards subscriber changes to helper
 * managers. Most lookups read the configured mapping system on each call. Value 1 delegates to the
 * external DTO manager obtained from its factory; value 2 only logs and returns null, and any
 * other value also returns null. Status queries and the SMF and IPAS writes go to a
 * SubscriberStatusDTOManager or SubscriberDTOManager created per call, whatever the mapping
 * system. Several methods only log that they are unsupported; other failures are caught, logged
 * and rethrown as SubscriberException.
 */
package com.brivilio.nms.sms.subscriber.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.namecache.NameCache;
import com.brivilio.nms.common.namecache.NameCacheFactory;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.smf.SMFLocator;
import com.brivilio.nms.smf.SubscriberMappingException;
import com.brivilio.nms.sms.subscriber.dto.IpasSubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTOManager;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberStatusDTOManager;
import com.brivilio.nms.sms.subscriber.exception.SubscriberException;
import com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberDTOManager;
import com.brivilio.nms.sms.subscriber.external.utils.ExternalSubscriberDTOManagerFactory;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;

/**
 * Implements both the SubscriberController and the SubscriberControllerInternal interfaces.
 * Mapping system 1 is served by the external subscriber manager; mapping system 2 (NX) is not supported here.
 */

@Stateless
public class SubscriberControllerBean implements SubscriberController, SubscriberControllerInternal
{
    /**
     * Resolves a batch of subscriber instances to subscriber DTOs through the external manager,
     * and only when the mapping system is 1.
     */
    public Collection<SubscriberDTO> getSubscribersBySubsInstances(Collection<SubscriberInstance> subscriberInstances)
            throws SubscriberMappingException
    {
        // Stays null when the mapping system is 2 or any value other than 1, so callers must
        // handle a null collection as well as an empty one.
        Collection<SubscriberDTO> result = null;
        try
        {
            // Read on each call rather than kept in the bean, which has no fields, so one bean
            // instance can serve either configuration.
            int mappingSystem = SubscriberUtils.getSubscriberMappingSystem();
            if (mappingSystem == 1)
            {
                final ExternalSubscriberDTOManager externalSubscriberManager = ExternalSubscriberDTOManagerFactory.getDTOManager();
                result = externalSubscriberManager.getSubscribersBySubsInstances(subscriberInstances);
            }
            else if (mappingSystem == 2)
            {
                LogUtils.warn(getClass(), "getSubscribersBySubsInstances was called. This method is not implemented here. use nxTranslator");
            }
        }
        catch (Exception e)
        {
            // The same extracted text is logged, attached as the error description and appended to
            // nothing else; the original exception is kept as the cause.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(), errorMsg, e);
            SubscriberException se = new SubscriberException("error in getSubscribersBySubsInstances.", e);
            se.setErrorDescription(errorMsg);
            throw se;
        }
        return result;
    }

    /**
     * Maps instances to subscriber names for accounting, again only through the external manager
     * when the mapping system is 1.
     */
    public Map<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceForAccounting(Collection<SubscriberInstance> subscriberInstances)
            throws SubscriberMappingException
    {
        Map<SubscriberInstance, SubscriberName> result = null;
        // The size is read before the try block, so a null collection raises a
        // NullPointerException that is not wrapped in SubscriberException.
        LogUtils.debug(getClass(), "Starting Subscriber mappings for Accounting, mapping " + subscriberInstances.size() + " subscribers");

        try
        {
            int mappingSystem = SubscriberUtils.getSubscriberMappingSystem();
            if (mappingSystem == 1)
            {
                final ExternalSubscriberDTOManager externalSubscriberManager = ExternalSubscriberDTOManagerFactory.getDTOManager();
                result = externalSubscriberManager.getSubsNamesBySubsInstanceForAccounting(subscriberInstances);
            }
            else if (mappingSystem == 2)
            {
                LogUtils.warn(getClass(), "getSubsNamesBySubsInstanceForAccounting was called. This method is not implemented here. use nxTranslator");
            }
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(), errorMsg, e);
            SubscriberException se = new SubscriberException("error in getSubscribersByAllotIds : " + errorMsg, e);
            se.setErrorDescription(errorMsg);
            throw se;
        }
        // A null result is logged as 0; for example, a returned map with 5 entries logs "mapped 5
        // subscribers".
        LogUtils.debug(getClass(), "Finished mapping subscriber, mapped " + (result == null ? 0 : result.size()) + " subscribers");
        return result;
    }

    /**
     * Fetches names for all instances of one type on the given SMF ids, passing both arguments
     * unchanged to the external manager.
     */
    public Map<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceByType(SubscriberInstanceType type, Set<Integer> smfIds)
            throws SubscriberMappingException
    {
        Map<SubscriberInstance, SubscriberName> result = null;

        try
        {
            int mappingSystem = SubscriberUtils.getSubscriberMappingSystem();
            if (mappingSystem == 1)
            {
                final ExternalSubscriberDTOManager externalSubscriberManager = ExternalSubscriberDTOManagerFactory.getDTOManager();
                result = externalSubscriberManager.getSubsNamesBySubsInstanceByType(type, smfIds);
            }
            else if (mappingSystem == 2)
            {
                LogUtils.warn(getClass(), "getSubsNamesBySubsInstanceByType was called. This method is not implemented here. use nxTranslator");
            }
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(), errorMsg, e);
            SubscriberException se = new SubscriberException("error in getSubscribersByAllotIds : " + errorMsg, e);
            se.setErrorDescription(errorMsg);
            throw se;
        }

        return result;
    }

    /**
     * Looks up the status of the given subscribers.
     */
    public Collection<SubscriberStatusDTO> getStatusBySubscriberNames(Collection<SubscriberName> subscriberNames)
            throws SubscriberException
    {
        Collection<SubscriberStatusDTO> result = null;
        // Created per call and used whatever the mapping system is, unlike the mapping lookups
        // above.
        SubscriberStatusDTOManager manager = new SubscriberStatusDTOManager();
        try
        {
            result = manager.getStatusBySubscriberNames(subscriberNames);

        }
        catch (Exception e)
        {
            String errMsg = "failed to look up Subscribers Status";
            LogUtils.error(getClass(), errMsg, e);
            SubscriberException se = new SubscriberException(errMsg, e);
            // The error description is copied only from an NMSServerException cause; for any other
            // exception the thrown SubscriberException carries no description.
            if (e instanceof NMSServerException)
            {
                NMSServerException nse = (NMSServerException) e;
                String errorDesc = nse.getErrorDescription();
                se.setErrorDescription(errorDesc);
            }
            throw se;
        }
        return result;
    }

    /**
     * Same flow as the status lookup, returning session status DTOs from the same kind of manager.
     */
    public Collection<SubscriberSessionStatusDTO> getSessionStatusBySubscriberNames(Collection<SubscriberName> subscriberNames)
            throws SubscriberException
    {
        Collection<SubscriberSessionStatusDTO> result = null;
        SubscriberStatusDTOManager manager = new SubscriberStatusDTOManager();
        try
        {
            result = manager.getSessionStatusBySubscriberNames(subscriberNames);
        }
        catch (Exception e)
        {
            String errMsg = "failed to look up Subscribers Status";
            LogUtils.error(getClass(), errMsg, e);
            // The exception keeps the cause and, as above, gets a description only when the cause
            // is an NMSServerException.
            SubscriberException se = new SubscriberException(errMsg, e);
            if (e instanceof NMSServerException)
            {
                NMSServerException nse = (NMSServerException) e;
                String errorDesc = nse.getErrorDescription();
                se.setErrorDescription(errorDesc);
            }
            throw se;
        }
        return result;
    }

    /**
     * Look for Subscribers assigned to this servicePlanId
     */
    public Collection<SubscriberDTO> getSubscribersByServicePlanId(Integer servicePlanId) throws SubscriberException
    {
        Collection<SubscriberDTO> result = null;

        try
        {
            // Mapping system 1 delegates to the external manager; 2 logs at error level and leaves
            // the result null.
            int mappingSystem = SubscriberUtils.getSubscriberMappingSystem();
            if (mappingSystem == 1)
            {
                final ExternalSubscriberDTOManager externalSubscriberManager = ExternalSubscriberDTOManagerFactory.getDTOManager();
                result = externalSubscriberManager.getSubscribersByServicePlanId(servicePlanId);
            }
            else if (mappingSystem == 2)
            {
                LogUtils.error(getClass(), "getSubscribersByServicePlanId : " + "SUBSCRIBER_MAPPING_SYSTEM_NX is not supported.");
            }

        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(), errorMsg, e);
            // The service plan id is part of the message, so a null id appears as "null" in the
            // text.
            SubscriberException se = new SubscriberException("Unable to resolve subscriber by servicePlanId " + servicePlanId + " : " +
                    errorMsg, e);
            se.setErrorDescription(errorMsg);
            throw se;
        }
        return result;
    }

    /**
     * Ignores the id and returns null after logging that the operation is unsupported.
     */
    public SubscriberDTO getSubscriber(Integer id) throws SubscriberException
    {
        SubscriberDTO result = null;
        try
        {
            LogUtils.error(getClass(), "getSubscriber was called. This method is not supported.");
        }
        catch (Exception e)
        {
            String errMsg = "error in getSubscriber";
            LogUtils.error(getClass(), errMsg, e);
            throw new SubscriberException(errMsg);
        }
        return result;
    }

    public SubscriberDTO getSubscriberMappingBySubsInstance(SubscriberInstance subsInstance) throws SubscriberException
    {
        // Read outside the try block, so an exception from this call reaches the caller unwrapped.
        int mappingSystem = SubscriberUtils.getSubscriberMappingSystem();
        SubscriberDTO result = null;
        try
        {
            if (mappingSystem == 1)
            {
                final ExternalSubscriberDTOManager externalSubscriberManager = ExternalSubscriberDTOManagerFactory.getDTOManager();
                // Single-instance lookup; returns whatever the external manager returns, which may
                // be null.
                result = externalSubscriberManager.getSubscriberBySubsInstance(subsInstance);
            }
            else if (mappingSystem == 2)
            {
                LogUtils.error(getClass(), "getSubscriberMappingBySubsInstance : SUBSCRIBER_MAPPING_SYSTEM_NX is not supported.");
            }
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(), errorMsg, e);
            // The message names the subscriber id taken from the instance that was passed in.
            SubscriberException se = new SubscriberException("Unable to resolve subscriber by id " + subsInstance.getSubscriberId() + " : " +
                    errorMsg, e);
            se.setErrorDescription(errorMsg);
            throw se;
        }
        return result;
    }

    /**
     * Ignores the key and returns null after logging that the operation is unsupported.
     */
    public SubscriberIdDTO getSubscriberId(Integer pk) throws SubscriberException
    {
        SubscriberIdDTO result = null;
        try
        {
            LogUtils.error(getClass(), "getSubscriberId is not supported.");
        }
        catch (Exception e)
        {
            String errMsg = "error in getSubscriberId";
            LogUtils.error(getClass(), errMsg, e);
            throw new SubscriberException(errMsg);
        }
        return result;
    }

    /**
     * Ignores the key and returns null after logging that the operation is unsupported.
     */
    public SubscriberIdDTO getSubscriberIdByAllotId(Integer pk) throws SubscriberException
    {
        SubscriberIdDTO result = null;
        try
        {
            LogUtils.error(getClass(), "getSubscriberIdByAllotId is not supported.");
        }
        catch (Exception e)
        {
            String errMsg = "error in getSubscriberIdByAllotId";
            LogUtils.error(getClass(), errMsg, e);
            throw new SubscriberException(errMsg);
        }
        return result;
    }

    /**
     * Looks subscribers up by name and, as a side effect, records name mappings in the shared name
     * cache for later resolution.
     */
    public Collection<SubscriberDTO> getSubscribersByName(SubscriberName subName) throws SubscriberException
    {
        // Read outside the try block, so a failure here is not wrapped in SubscriberException.
        int mappingSystem = SubscriberUtils.getSubscriberMappingSystem();
        Collection<SubscriberDTO> result = null;
        try
        {
            if (mappingSystem == 1)
            {
                final ExternalSubscriberDTOManager externalSubscriberManager = ExternalSubscriberDTOManagerFactory.getDTOManager();
                SubscriberDTO[] dtoArray = externalSubscriberManager.getSubscribersByName(subName);
                // An empty list, not null, is returned when the external manager yields no array.
                result = new ArrayList<>();
                if (dtoArray != null)
                {
                    for (SubscriberDTO dto : dtoArray)
                    {
                        result.add(dto);
                        //add the first subscriber instance and the name to the cache so it can be used later
                        NameCache<SubscriberInstance, SubscriberName> cache = NameCacheFactory.getInstance().getCache(SMFLocator.class);
                        // Only the first subscriber id of each DTO is cached, and it is mapped to
                        // the queried name. For example, a DTO with three ids adds one cache
                        // entry, for ids[0]; a DTO with no ids is returned but adds none.
                        if (dto.getSubscriberIds() != null && dto.getSubscriberIds().length > 0)
                        {
                            SubscriberIdDTO subscriberIdDTO = dto.getSubscriberIds()[0];
                            SubscriberInstance subscriberInstance = subscriberIdDTO.getSubscriberInstance();
                            cache.addResolvedID(subscriberInstance, subName);
                        }
                    }
                }
            }
            else if (mappingSystem == 2)
            {
                // With mapping system 2 the result stays null rather than an empty list.
                LogUtils.error(getClass(), "getSubscribersByName : SUBSCRIBER_MAPPING_SYSTEM_NX is not supported.");
            }
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(), errorMsg, e);
            SubscriberException se = new SubscriberException("Unable to resolve subscriber by name " + subName + " : " + errorMsg, e);
            se.setErrorDescription(errorMsg);
            throw se;
        }
        return result;
    }

    /**
     * Pages through subscribers whose names match the prefix; offset and count are passed
     * unchanged to the external manager.
     */
    public Collection<SubscriberDTO> getSubscribersByWildcard(String prefix, Integer offset, Integer count) throws SubscriberException
    {
        // Read outside the try block, so a failure here reaches the caller unwrapped.
        int mappingSystem = SubscriberUtils.getSubscriberMappingSystem();
        Collection<SubscriberDTO> result = null;
        try
        {
            if (mappingSystem == 2)
            {
                LogUtils.error(getClass(), "getSubscribersByWildcard : SUBSCRIBER_MAPPING_SYSTEM_NX is not supported.");
            }
            else if (mappingSystem == 1)
            {
                final ExternalSubscriberDTOManager externalSubscriberManager = ExternalSubscriberDTOManagerFactory.getDTOManager();
                SubscriberDTO[] tempResult = externalSubscriberManager.getSubscribersByWildcardName(prefix, offset, count);
                if (tempResult != null)
                {
                    // Arrays.asList gives a fixed-size list backed by the array, so callers cannot
                    // add to or remove from the result; a null array leaves the result null.
                    result = Arrays.asList(tempResult);
                }
            }
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(), errorMsg, e);
            SubscriberException se = new SubscriberException("problem with get Subscribers By Wildcard Name - " + errorMsg, e);
            se.setErrorDescription(errorMsg);
            throw se;
        }
        return result;
    }

    /**
     * Ignores the DTO and returns null after logging that the operation is unsupported.
     */
    public SubscriberDTO addSubscriber(SubscriberDTO dto) throws SubscriberException
    {
        SubscriberDTO result = null;
        try
        {
            LogUtils.error(getClass(), "addSubscriber is not supported.");
        }
        catch (Exception e)
        {
            String errMsg = "error in addSubscriber, message:" + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            throw new SubscriberException(errMsg);
        }
        return result;
    }

    /**
     * Records one subscriber id reported by an SMF; all six arguments pass unchanged to a per-call
     * SubscriberDTOManager.
     */
    public void addSubscriberIdFromSmf(Integer smf_id, String externalId, Integer idType, Integer allotId, Integer hostGroupId, Integer changeStatus)
            throws SubscriberException
    {
        SubscriberDTOManager manager = new SubscriberDTOManager();
        try
        {
            manager.addSubscriberIdFromSmf(smf_id, externalId, idType, allotId, hostGroupId, changeStatus);
        }
        catch (Exception e)
        {
            String errMsg = "error in addSubscriberIdFromSmf, message:" + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            // Only the message text is kept: the cause is not chained and no error description is
            // set.
            throw new SubscriberException(errMsg);
        }
    }

    /**
     * Ignores the array and only logs that the operation is unsupported.
     */
    public void addSubscribersFromSmf(SubscriberIdDTO[] dtos) throws SubscriberException
    {
        try
        {
            LogUtils.error(getClass(), "addSubscribersFromSmf is not supported.");
        }
        catch (Exception e)
        {
            String errMsg = "error in addSubscriberIdFromSmf, message:" + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            throw new SubscriberException(errMsg);
        }
    }

    /**
     * Adds a batch of IPAS subscribers through a per-call SubscriberDTOManager.
     */
    public void addIpasSubscribers(Collection<IpasSubscriberDTO> subscribers) throws SubscriberException
    {
        SubscriberDTOManager manager = new SubscriberDTOManager();
        try
        {
            manager.addIpasSubscribers(subscribers);
        }
        catch (Exception e)
        {
            // The raw message becomes both the exception text and the description; for an
            // exception without a message both are null.
            String errMsg = e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            SubscriberException se = new SubscriberException(errMsg);
            se.setErrorDescription(errMsg);
            throw se;
        }
    }

    /**
     * Removes a batch of IPAS subscribers through a per-call SubscriberDTOManager.
     */
    public void removeIpasSubscribers(Collection<IpasSubscriberDTO> subscribers) throws SubscriberException
    {
        SubscriberDTOManager manager = new SubscriberDTOManager();
        try
        {
            manager.removeIpasSubscribers(subscribers);
        }
        catch (Exception e)
        {
            String errMsg = "error in removeIpasSubscribers, message:" + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            // Unlike the add path, the message is prefixed with the method name before it is used
            // as the description; the cause is not chained.
            SubscriberException se = new SubscriberException(errMsg);
            se.setErrorDescription(errMsg);
            throw se;
        }
    }

    /**
     * Ignores the id and only logs that the operation is unsupported.
     */
    public void deleteSubscriberIdFromSmf(Integer allotId) throws SubscriberException
    {
        try
        {
            LogUtils.error(getClass(), "deleteSubscriberIdFromSmf is not supported.");
        }
        catch (Exception e)
        {
            String errMsg = "error in deleteSubscriberIdFromSmf, message:" + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            throw new SubscriberException(errMsg);
        }
    }

    /**
     * Ignores the DTO and only logs that the operation is unsupported.
     */
    public void updateSubscriberIdFromSmf(SubscriberIdDTO dto) throws SubscriberException
    {
        try
        {
            LogUtils.error(getClass(), "updateSubscriberIdFromSmf is not supported.");
        }
        catch (Exception e)
        {
            String errMsg = "error in updateSubscriberIdFromSmf, message:" + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            throw new SubscriberException(errMsg);
        }
    }

    /**
     * Ignores the DTO and returns null after logging that the operation is unsupported.
     */
    public SubscriberDTO updateSubscriber(SubscriberDTO dto) throws SubscriberException
    {
        SubscriberDTO result = null;
        try
        {
            LogUtils.error(getClass(), "updateSubscriber is not supported.");
        }
        catch (Exception e)
        {
            String errMsg = "error in updateSubscriber, message:" + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            throw new SubscriberException(errMsg);
        }
        return result;
    }

    /**
     * Ignores the list and only logs that the operation is unsupported.
     */
    public void deleteSubscribers(ArrayList<SubscriberDTO> dtos) throws SubscriberException
    {
        try
        {
            LogUtils.error(getClass(), "deleteSubscribers is not supported.");
        }
        catch (Exception e)
        {
            String errMsg = "error in deleteSubscribers, message:" + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            throw new SubscriberException(errMsg);
        }
    }

    /**
     * Ignores the DTO and only logs that the operation is unsupported.
     */
    public void deleteSubscriber(SubscriberDTO dto) throws SubscriberException
    {
        try
        {
            LogUtils.error(getClass(), "deleteSubscriber is not supported.");
        }
        catch (Exception e)
        {
            String errMsg = "error in deleteSubscriber, message:" + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            throw new SubscriberException(errMsg);
        }
    }

    /**
     * Returns null after logging; any exception in the block is rethrown with the external id in
     * the message and is not logged here.
     */
    public SubscriberIdDTO getSubscriberIdByExternalId(String extId) throws SubscriberException
    {
        SubscriberIdDTO result = null;
        try
        {
            LogUtils.error(getClass(), "getSubscriberIdByExternalId is not supported.");
        }
        catch (Exception e)
        {
            throw new SubscriberException("Unable to getSubscriberIdByExternalId for extId: " + extId);
        }
        return result;
    }

    /**
     * Passes the removed host group ids, the new service plan and the SMF sync parameters to a
     * per-call SubscriberDTOManager.
     */
    public void deleteServicePlanByHostGroup(Collection<Integer> deletedHostGroupsIds, Integer newServicePlan, SyncSmfParamsEntity smfParams)
    {
        SubscriberDTOManager manager = new SubscriberDTOManager();
        try
        {
            manager.deleteServicePlanByHostGroup(deletedHostGroupsIds, newServicePlan, smfParams);
        }
        catch (Exception e)
        {
            // The failure is not logged here, and only the message text of the cause survives in
            // the thrown exception.
            throw new SubscriberException("Unable to deleteServicePlanByHostGroup, message:" + e.getMessage());
        }
    }

    /**
     * Paged, sortable search by name, email, service plan and external id, served only by the
     * external manager when the mapping system is 1.
     */
    public SubscriberQueryResultDTO getSubscribersByNameEmailServicePlan(Integer beginIndex, String name, String email, Integer servicePlan, Integer limit, String extId, boolean ascending, DTOConstants.ServicePlanSourceType servicePlanSource, String
            servicePlanAddOnName) throws SubscriberException
    {
        SubscriberQueryResultDTO result = null;
        try
        {
            int mappingSystem = SubscriberUtils.getSubscriberMappingSystem();
            if (mappingSystem == 1)
            {
                final ExternalSubscriberDTOManager externalSubscriberManager = ExternalSubscriberDTOManagerFactory.getDTOManager();
                result = externalSubscriberManager.getSubscribersByNameEmailServicePlan(beginIndex, name, email, servicePlan, limit, extId,
                        ascending, servicePlanSource, servicePlanAddOnName);
            }
            else if (mappingSystem == 2)
            {
                LogUtils.error(getClass(), "getSubscribersByNameEmailServicePlan : " + "SUBSCRIBER_MAPPING_SYSTEM_NX is not supported.");
            }

        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(), errorMsg, e);
            // The message lists the paging and filter arguments in call order, but not the service
            // plan source or add-on name.
            SubscriberException se = new SubscriberException("Unable to resolve subscriber by getSubscribersByNameEmailServicePlan " + beginIndex + "," + name + "," + email
                    + "," + servicePlan + "," + limit + "," + extId + "," + ascending + " : " +
                    errorMsg, e);
            se.setErrorDescription(errorMsg);
            throw se;
        }
        return result;
    }

    /**
     * Ignores the id and returns null after logging that the operation is unsupported.
     */
    public SubscriberDTO getSubscriberByAllotId(Integer allotId) throws SubscriberException
    {
        SubscriberDTO result = null;
        try
        {
            String errMsg = "getSubscriberByAllotId is not supported.";
            LogUtils.error(getClass(), errMsg);
        }
        catch (Exception e)
        {
            String errMsg = "error in getSubscriberByAllotId";
            LogUtils.error(getClass(), errMsg, e);
            throw new SubscriberException(errMsg);
        }
        return result;
    }

    /**
     * Uses the external manager without checking the mapping system, and returns the subscriber
     * entity type rather than a DTO.
     */
    public SubscriberEntity getSubscriberByName(String name) throws SubscriberException
    {
        SubscriberEntity sub = null;
        try
        {
            final ExternalSubscriberDTOManager externalSubscriberManager = ExternalSubscriberDTOManagerFactory.getDTOManager();
            sub = externalSubscriberManager.getSubscriberByName(name);
        }
        catch (Exception e)
        {
            // Failures get the same treatment as the mapping lookups: extracted message, logged
            // with the cause, set as the description and rethrown.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(), errorMsg, e);
            SubscriberException se = new SubscriberException("problem with get Subscribers By Wildcard Name - " + errorMsg, e);
            se.setErrorDescription(errorMsg);
            throw se;
        }
        return sub;
    }
}
