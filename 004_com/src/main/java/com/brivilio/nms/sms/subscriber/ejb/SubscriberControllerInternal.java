/*
 * Declares the local contract for managing subscribers: looking them up by instance, id, external
 * id, name, wildcard or service plan; reading their status and session status; and adding,
 * updating or deleting them, including records that arrive from the SMF side. Lookups return DTOs
 * or maps keyed by SubscriberInstance, while writes take DTOs or raw ids. The remote
 * SubscriberController extends this interface, so any method added here also becomes remotely
 * callable.
 */
package com.brivilio.nms.sms.subscriber.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.dto.IpasSubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.exception.SubscriberException;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface SubscriberControllerInternal {

    public Collection<SubscriberDTO> getSubscribersBySubsInstances(Collection<SubscriberInstance> subscriberInstances);

    /**
     * Searches by host group, name, email, service plan and policy ids, with includeInherited
     * choosing which service plan source types count. Results arrive wrapped in a
     * SubscriberQueryResultDTO rather than as a bare collection.
     */
    public SubscriberQueryResultDTO getSubscribersByNameEmailServicePlan(Integer hostGroup, String name, String email, Integer servicePlan, Integer maxResults, String sortField, boolean isOrderAscending, DTOConstants.ServicePlanSourceType includeInherited, String policyIds);

    public void deleteServicePlanByHostGroup(Collection<Integer> hostGroups, Integer servicePlanId, SyncSmfParamsEntity params);

    public Map<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceForAccounting(Collection<SubscriberInstance> subscriberInstances);

    /**
     * Gives the same name-by-instance mapping as the accounting lookup above, but selects entries
     * by instance type plus the modifiedFromDate set.
     */
    public Map<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceByType(SubscriberInstanceType subsInstType, Set<Integer> modifiedFromDate);

    public Collection<SubscriberStatusDTO> getStatusBySubscriberNames(Collection<SubscriberName> dmSubscribers);

    public Collection<SubscriberSessionStatusDTO> getSessionStatusBySubscriberNames(Collection<SubscriberName> subscriberNames);

    public Collection<SubscriberDTO> getSubscribersByServicePlanId(Integer servicePlanId);

    public SubscriberDTO getSubscriber(Integer subscriberId);

    /**
     * Return SubscriberDTO for the given SubscriberInstance.
     * @param subsInstance  - the subscriber instance to look up
     * @return SubscriberDTO  - the subscriber object that has this subsInstance
     */
    public SubscriberDTO getSubscriberMappingBySubsInstance(SubscriberInstance subsInstance);

    public SubscriberIdDTO getSubscriberId(Integer subscriberIdInt);

    public SubscriberIdDTO getSubscriberIdByAllotId(Integer allotId);

    public Collection<SubscriberDTO> getSubscribersByName(SubscriberName subName);

    public Collection<SubscriberDTO> getSubscribersByWildcard(String subscriberWildcard, Integer subscriberCount, Integer offset);

    public SubscriberDTO addSubscriber(SubscriberDTO subscriberDTO);

    /**
     * Takes each SMF-side field as a separate argument, whereas addSubscribersFromSmf and
     * updateSubscriberIdFromSmf take SubscriberIdDTO values instead.
     */
    public void addSubscriberIdFromSmf(Integer subscriberId, String externalId, Integer tag, Integer dlId, Integer servicePlanId, Integer hostGroup);

    public void addSubscribersFromSmf(SubscriberIdDTO[] subscriberIdDTOs);

    public void addIpasSubscribers(Collection<IpasSubscriberDTO> subscribers);

    public void removeIpasSubscribers(Collection<IpasSubscriberDTO> subscribers);

    public void deleteSubscriberIdFromSmf(Integer subscriberId);

    public void updateSubscriberIdFromSmf(SubscriberIdDTO subscriberIdDTO);

    public SubscriberDTO updateSubscriber(SubscriberDTO subscriberDTO);

    public void deleteSubscribers(ArrayList<SubscriberDTO> subscribers);

    public SubscriberIdDTO getSubscriberIdByExternalId(String externalId);

    public void deleteSubscriber(SubscriberDTO dto);

    /**
     * The only method here that declares a checked exception, so callers must handle
     * SubscriberException. It returns the SMF client's SubscriberEntity rather than a
     * SubscriberDTO.
     */
    public SubscriberEntity getSubscriberByName(String subsName) throws SubscriberException;
}
