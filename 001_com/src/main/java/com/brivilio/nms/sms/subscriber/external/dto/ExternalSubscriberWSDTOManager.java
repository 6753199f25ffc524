/*
 * Reads subscriber data from the SMP web-service endpoints found in the topology and turns the
 * replies into SubscriberDTO objects or maps from subscriber instance to name. The constructors
 * build the endpoint list, a host-group-to-service-plan map, and two lookups keyed by address: the
 * IPv6 property flag and the SMF id. Other methods only read these. Each query method loops over
 * endpoints, opens an SMFAdmin port for each, and runs the remote call through getSubscribersData,
 * which executes it on a shared pool with a 300-second wait. A failure at one endpoint is logged
 * and the loop moves on. Replies are merged by keeping the newest record, by concatenating lists
 * and then dropping duplicate names, or by filling a map.
 */
package com.brivilio.nms.sms.subscriber.external.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.serviceplanaddon.client.ServicePlanAddOnHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.smf.SubscriberMappingException;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.external.utils.SubscriberDTOComparator;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.handler.SmpDispatcher;
import com.brivilio.nms.sms.subscriber.smfclient.handler.common.SimpleSubscriberHandler;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberConverter;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.smf.ws.ArrayOfLong;
import com.brivilio.smf.ws.SMFAdmin;
import com.brivilio.smf.ws.SMFAdminPortType;
import com.brivilio.smf.ws.SmpException;
import com.brivilio.smf.ws.dataobject.ObjectFactory;
import com.brivilio.smf.ws.dataobject.SubscriberNameInfo;
import com.brivilio.smp.data.enums.SubscriberIdType;
import com.brivilio.smp.data.objects.remote.ArrayOfSubscriberIdMapping;
import com.brivilio.smp.data.objects.remote.ArrayOfSubscriberInfo;
import com.brivilio.smp.data.objects.remote.SubscriberIdMapping;
import com.brivilio.smp.data.objects.remote.SubscriberInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The class-wide suppression covers unchecked generic conversions anywhere in the class, so a
 * warning that a new edit introduces will also stay silent.
 */
@SuppressWarnings("unchecked")
public class ExternalSubscriberWSDTOManager implements ExternalSubscriberDTOManager {

    /**
     * These are the endpoint addresses that every all-endpoint query walks in iteration order.
     * When the list comes from getSMPSupportWSList it is a HashSet, so that order is not defined,
     * and getSubscriberByName(String) can stop at a different endpoint from one run to the next.
     */
    protected Set<String> smpWSList;

    /**
     * getSubscribersData compares this against the fault error code of an SmpException. An equal
     * code means "no result" and yields null. Any other code is turned into a
     * SubscriberMappingException inside the pooled task.
     */
    private final int noSuchSubscriberErrorCode = 4;

    // hostId to ServicePlanId map.
    private Map<Integer, Integer> hostToService;

    /**
     * Maps both a device address and, when one exists, its redundancy VIP to whether the device
     * supports the collectorIPv6Support property. isSupported reads it. An address absent from
     * this map does not affect that check.
     */
    private Map<String, Boolean> smpIp2IsSupportIpv6 = new HashMap<>();

    /**
     * Maps an endpoint address to the SMF id of its redundant unit. It is filled only for devices
     * that have redundant units, keyed by the VIP if one is set and by the device address
     * otherwise. Lookups for other addresses return null, and that null is then written into the
     * SubscriberInstance objects built from that endpoint's replies.
     */
    private Map<String, Integer> smpIpToSmfId = new HashMap<>();

    /**
     * Uses the caller's endpoint set as given; it is not cross-checked against the topology. The
     * service plan map and the per-address lookups are still loaded here, because the query
     * methods read them.
     */
    public ExternalSubscriberWSDTOManager(Set<String> smpWSList) {
        this.smpWSList = smpWSList;
        this.hostToService = getHostGroup2ServicePlanMap();
        initSmfIpv6Support();
    }

    /**
     * Derives the endpoint set from the topology through getSMPSupportWSList, then loads the same
     * lookups as the other constructor.
     */
    public ExternalSubscriberWSDTOManager() {
        this.smpWSList = getSMPSupportWSList();
        this.hostToService = getHostGroup2ServicePlanMap();
        initSmfIpv6Support();
    }

    /**
     * Walks the light SMF topology entries, each of which carries its device id in the first
     * element. For each device it records the IPv6 property flag under the device address and
     * under the first redundant unit's VIP, and records that unit's SMF id under the VIP, or under
     * the device address when the VIP is null.
     */
    private void initSmfIpv6Support() {
        Collection<Object[]> allSMFEntries = new TopologyHelper().getLightTopologySMFsEntries();
        DeviceHelper dh = new DeviceHelper();
        for (Object[] smp : allSMFEntries) {
            Integer deviceId = (Integer) smp[0];

            String ip = dh.getDeviceNetAddrById(deviceId);
            boolean propertySupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.collectorIPv6Support, deviceId);
            smpIp2IsSupportIpv6.put(ip, propertySupported);

            // The VIP stays null when the device has no redundant unit, so such a device gets only
            // its own address in smpIp2IsSupportIpv6 and no entry in smpIpToSmfId.
            String vip = null;
            Collection<RedundantUnitDTO> redundentUnits = new RedundantHelper().getRedundantUnitByDevice(deviceId);
            if (redundentUnits != null && !redundentUnits.isEmpty()) {
                // Only the first redundant unit the helper returns is used. Any further units for
                // the same device are ignored for both the VIP and the SMF id.
                vip = redundentUnits.iterator().next().getVipNetAddr();
                smpIpToSmfId.put(vip != null ? vip : ip, redundentUnits.iterator().next().getSmfId());
            }

            if (vip != null) {
                smpIp2IsSupportIpv6.put(vip, propertySupported);
            }
        }
    }

    /**
     * Queries only the endpoints the dispatcher names for this instance and keeps the reply with
     * the latest lastChange. If the dispatcher names no endpoints, it falls back to asking every
     * endpoint by subscriber id. It returns null when isSupported rejects the dispatcher or when
     * no endpoint answers.
     */
    @Override
    public SubscriberDTO getSubscriberBySubsInstance(SubscriberInstance subsInstance) {
        SubscriberDTO subscriberDTO = null;
        long subscriberId = subsInstance.getSubscriberId();
        SmpDispatcher smpDispatcher = new SmpDispatcher(subsInstance);
        // The true argument means every dispatcher address listed in smpIp2IsSupportIpv6 must have
        // the IPv6 property flag set. Otherwise no endpoint is queried and null is returned.
        if (isSupported(smpDispatcher, true)) {
            Collection<String> smpIpAddresses = smpDispatcher.getSMPIpAddresses();
            if (smpIpAddresses != null && !smpIpAddresses.isEmpty()) {
                 for (String smpIpAddress : smpIpAddresses) {
                     LogUtils.info(this.getClass(), "Try to call getSubscriberBySubsInstance from smp ip-" + smpIpAddress + " with subscriberId- " + subscriberId + ".");
                     boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(smpIpAddress);
                     try {
                         // A new SMFAdmin client and port are built for every address on every
                         // call. Nothing is cached between calls or between endpoints.
                         SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(smpIpAddress, enforceSSL)));
                         SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                         SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                         // getSubscribersData returns null on a timeout, on a no-such-subscriber
                         // fault, or on any failure in the remote call. getSubscriberDTO then also
                         // returns null and this endpoint is skipped.
                         SubscriberInfo subscriberInfo = this.getSubscribersData(() -> getSubscriberByExtId(smfAdminPortType, subscriberId), smpIpAddress, "Failed to get subscriber by subscriber instance- " + subscriberId + " from smp ip: " + smpIpAddress);
                         SubscriberDTO currSubscriberDTO = this.getSubscriberDTO(subscriberInfo);
                         // Strictly greater means a tie keeps the reply seen first. For example,
                         // replies with lastChange values 1000, 3000 and 3000 keep the first reply
                         // stamped 3000.
                         if (currSubscriberDTO != null && (subscriberDTO == null || currSubscriberDTO.getLastChange().getTime() > subscriberDTO.getLastChange().getTime())) {
                             subscriberDTO = currSubscriberDTO;
                             SubscriberIdDTO[] subscriberIdDTOArray = subscriberDTO.getSubscriberIds();
                             if (subscriberIdDTOArray != null && subscriberIdDTOArray.length > 0) {
                                 for (SubscriberIdDTO subscriberIdDTO : subscriberIdDTOArray) {
                                     // The SMF id comes from this endpoint's address, so it labels
                                     // which SMP supplied the kept reply. It is null for an
                                     // address not recorded in smpIpToSmfId.
                                     subscriberIdDTO.getSubscriberInstance().setSmfId(this.smpIpToSmfId.get(smpIpAddress));
                                 }
                             }
                         }
                         LogUtils.info(this.getClass(), "getSubscriberBySubsInstance from smp ip- " + smpIpAddress + " was call with subscriber id- " + subscriberId +".");
                     } catch (Exception e) {
                         String errMsg = "Failed to get subscriber by subscriber instance- " + subscriberId + " from smp ip: " + smpIpAddress + ", reason: " + e.getMessage();
                         LogUtils.error(this.getClass(), errMsg, e);
                     }
                 }
            } else {
                // This branch runs when the dispatcher is supported but gives no address. The id
                // is then looked up on every endpoint in smpWSList instead.
                subscriberDTO = this.getSubscriberBySubsId(subscriberId);
            }
        }

        return subscriberDTO;
    }

    /**
     * Asks every endpoint in smpWSList for the subscriber with this id and returns the reply with
     * the latest lastChange, with ties keeping the earlier endpoint's reply. It returns null if no
     * endpoint has the subscriber. An exception at one endpoint is logged and does not stop the
     * others.
     */
    public SubscriberDTO getSubscriberBySubsId(long subscriberId) {
        SubscriberDTO subscriberDTO = null;
        for (String smpIp : this.smpWSList) {
            LogUtils.info(this.getClass(), "Try to call getSubscriberBySubsId from smp ip-" + smpIp + " with subscriberId- " + subscriberId + ".");
            boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(smpIp);
            try {
                SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(smpIp, enforceSSL)));
                SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                SubscriberInfo subscriberInfo = this.getSubscribersData(() -> getSubscriberByExtId(smfAdminPortType, subscriberId), smpIp, "Failed to get subscriber by subscriberId- " + subscriberId + " from smp ip: " + smpIp);

                SubscriberDTO currSubscriberDTO = getSubscriberDTO(subscriberInfo);
                if (currSubscriberDTO != null && (subscriberDTO == null || currSubscriberDTO.getLastChange().getTime() > subscriberDTO.getLastChange().getTime())) {
                    subscriberDTO = currSubscriberDTO;
                    SubscriberIdDTO[] subscriberIdDTOArray = subscriberDTO.getSubscriberIds();
                    if (subscriberIdDTOArray != null && subscriberIdDTOArray.length > 0) {
                        for (SubscriberIdDTO subscriberIdDTO : subscriberIdDTOArray) {
                            subscriberIdDTO.getSubscriberInstance().setSmfId(this.smpIpToSmfId.get(smpIp));
                        }
                    }
                }
                LogUtils.info(this.getClass(), "getSubscriberBySubsId from smp ip- " + smpIp + " was call with subscriberId- " + subscriberId + ".");
            } catch (Exception e) {
                String errMsg = "Failed to get subscriber by subscriberId- " + subscriberId + " from smp ip: " + smpIp + ", reason: " + e.getMessage();
                LogUtils.error(this.getClass(), errMsg, e);
            }
        }
        return subscriberDTO;
    }

    /**
     * Sends the whole id list to each endpoint in one batch call and collects id-to-name pairs.
     * Each key carries the SMF id of the endpoint that answered. A key equal to one already in the
     * map has its name replaced by the later endpoint's answer. An empty input list still makes
     * one call per endpoint.
     */
    public Map<SubscriberInstance, String> getSubscribersBySubsId(List<Long> subscriberId) {
        LogUtils.debug(this.getClass(), "Method: getSubscribersBySubsId started with " + subscriberId.size() + " subscribers.");
        Map<SubscriberInstance, String> result = new HashMap<>();
        for (String smpIp : this.smpWSList) {
            LogUtils.info(this.getClass(), "Try to call getSubscribersBySubsId from smp ip-" + smpIp);
            boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(smpIp);
            try {
                SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(smpIp, enforceSSL)));
                SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                final ArrayOfLong arrayOfLong = new ArrayOfLong();
                // The same id list is copied into a fresh ArrayOfLong for each endpoint, and the
                // caller's list is not changed.
                arrayOfLong.getLong().addAll(subscriberId);
                ArrayOfSubscriberIdMapping mapping = this.getSubscribersData(() -> smfAdminPortType.getSubscriberIdMappings1(arrayOfLong), smpIp, "Failed to getSubscribersBySubsId from smp: " + smpIp);
                if (mapping != null) {
                    for (SubscriberIdMapping submap : mapping.getSubscriberIdMapping()) {
                        SubscriberInstance subscriberInstance = new SubscriberInstance();
                        subscriberInstance.setSubscriberId(submap.getSubscriberId());
                        subscriberInstance.setSmfId(smpIpToSmfId.get(smpIp));
                        // getValue is read without a null check on the returned name element, so a
                        // mapping without one throws here and the rest of this endpoint's mappings
                        // are lost. Entries already added stay in the result.
                        result.put(subscriberInstance, submap.getSubscriberName().getValue());
                    }
                }
            } catch (Exception e) {
                String errMsg = "Failed to getSubscribersBySubsId, reason: " + e.getMessage();
                LogUtils.error(this.getClass(), errMsg, e);
            }
        }
        LogUtils.debug(this.getClass(), "Method: getSubscribersBySubsId ended with " + result.size() + " subscribers mapped.");
        return result;
    }

    /**
     * Returns null rather than an empty array when nothing matches. Otherwise it returns a
     * one-element array holding the newest match across endpoints.
     */
    @Override
    public SubscriberDTO[] getSubscribersByName(SubscriberName subName) {
        SubscriberDTO[] result = null;
        SubscriberDTO dto = getSubscriberByName(subName);

        if (dto != null) {
            result = new SubscriberDTO[1];
            result[0] = dto;
        }

        return result;
    }

    /**
     * Looks up the name on every endpoint and keeps the reply with the latest lastChange. Its SMF
     * id comes from getSmfIdbySmpIp, which queries the redundancy data at call time instead of
     * reading smpIpToSmfId. Failures are logged without the stack trace.
     */
    public SubscriberDTO getSubscriberByName(SubscriberName subName) {
        SubscriberDTO subscriberDTO = null;
        for (String smpIp : this.smpWSList) {
            LogUtils.info(this.getClass(), "Try to call getSubscriberByName from smp ip-" + smpIp + " with name- " + subName + ".");
            boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(smpIp);
            try {
                SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(smpIp, enforceSSL)));
                SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                SubscriberInfo subscriberInfo = this.getSubscribersData(() -> getSubscriberByName(smfAdminPortType, subName), smpIp, "Failed to get subscriber by name- " + subName + " from smp ip: " + smpIp);
                SubscriberDTO currSubscriberDTO = getSubscriberDTO(subscriberInfo);
                if (currSubscriberDTO != null && (subscriberDTO == null || currSubscriberDTO.getLastChange().getTime() > subscriberDTO.getLastChange().getTime())) {
                    subscriberDTO = currSubscriberDTO;
                    // getSubscriberDTO always builds exactly one SubscriberIdDTO, so index 0 is
                    // the only entry.
                    SubscriberInstance subsInstance = subscriberDTO.getSubscriberIds()[0].getSubscriberInstance();
                    Integer smfId = getSmfIdbySmpIp(smpIp);
                    // When no redundant unit can be found for the address, the instance keeps
                    // whatever SMF id it had, which getSubscriberDTO does not set.
                    if (smfId != null) {
                        subsInstance.setSmfId(smfId);
                    }
                }
                LogUtils.info(this.getClass(), "getSubscriberByName from smp ip-" + smpIp + " was call with name- " + subName + ".");
            } catch (Exception e) {
                String errMsg = "Failed to get subscriber by name- " + subName + " from smp ip: " + smpIp + ", reason: " + e.getMessage();
                LogUtils.error(this.getClass(), errMsg);
            }
        }

        return subscriberDTO;
    }

    /**
     * Pages over the deduplicated, sorted prefix-search results. startIndex is zero-based, and a
     * maxResultCount of -1 means no limit. For example, with 50 results, startIndex 10 and
     * maxResultCount 20 return entries 10 to 29. startIndex 40 with the same count runs past the
     * end, so endIndex stays 50 and 10 entries come back. A startIndex of 50 or more gives an
     * empty array.
     */
    @Override
    public SubscriberDTO[] getSubscribersByWildcardName(String wildcardName, int startIndex, int maxResultCount) throws SubscriberMappingException {
        List<SubscriberDTO> subscriberList = new ArrayList<>();
        List<SubscriberDTO> allSubsList = new ArrayList<>();
        allSubsList = getAllSubscribersByWildcardName(wildcardName);
        // The endpoint lists are concatenated without merging, so this step removes name
        // duplicates before the page boundaries are applied. Paging before deduplication would let
        // page sizes and offsets shift.
        allSubsList = getDistinctNameList(allSubsList);
        if (allSubsList != null && startIndex < allSubsList.size()) {
            int endIndex = allSubsList.size();
            // When the requested window runs past the end, endIndex keeps the list size, so the
            // final page is cut short instead of raising an index error.
            if (maxResultCount != -1 && startIndex + maxResultCount <= allSubsList.size()) {
                endIndex = startIndex + maxResultCount;
            }
            // The sublist is copied, so the returned array does not depend on the larger list.
            subscriberList = new ArrayList<>(allSubsList.subList(startIndex, endIndex));
        }
        allSubsList = null;
        return subscriberList.toArray(new SubscriberDTO[subscriberList.size()]);
    }

    /**
     * Runs the prefix-name search on every endpoint and concatenates all replies in endpoint order
     * with no deduplication. A failing endpoint only leaves its share out, because the catch block
     * is inside the loop and the method does not throw the declared exception itself.
     */
    public List<SubscriberDTO> getAllSubscribersByWildcardName(String wildcardName) throws SubscriberMappingException {
        List<SubscriberDTO> allSubsList = new ArrayList<>();
        for (String smpIp : this.smpWSList) {
            LogUtils.info(this.getClass(), "Try to call getAllSubscribersByWildcardName from smp ip-" + smpIp + " with wildcardName- " + wildcardName + ".");
            boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(smpIp);
            try {
                SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(smpIp, enforceSSL)));
                SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                ArrayOfSubscriberInfo subsArray = this.getSubscribersData(() -> smfAdminPortType.searchSubscribersByPrefixName(wildcardName), smpIp, "Failed to get subscribers by wildcard name- " + wildcardName + " from smp ip: " + smpIp);
                if (subsArray != null) {
                    List<SubscriberInfo> subscribersList = subsArray.getSubscriberInfo();
                    // getSubscriberDtoList empties subscribersList while converting it, so the
                    // reply object must not be read again after this call.
                    allSubsList.addAll(getSubscriberDtoList(subscribersList, smpIpToSmfId.get(smpIp)));
                }
                LogUtils.info(this.getClass(), "getSubscribersByWildcardName from smp ip-" + smpIp + " was call with name- " + wildcardName + ".");
                LogUtils.info(this.getClass(), "Number of subscribers that was returned: " + allSubsList.size());
            } catch (Exception e) {
                String errMsg = "Failed to get subscribers by wildcard name- " + wildcardName + " from smp ip: " + smpIp + ", reason: " + e.getMessage();
                LogUtils.error(this.getClass(), errMsg, e);
            }
        }

        return allSubsList;
    }

    /**
     * Turns the service plan id into the host group id of the first matching plan entity, because
     * the endpoint search takes a host group id. It then searches every endpoint and deduplicates
     * by name. An unknown plan, or one whose first entity has no host group id, returns an empty
     * list without contacting any endpoint.
     */
    @Override
    public Collection<SubscriberDTO> getSubscribersByServicePlanId(Integer servicePlanId) throws SubscriberMappingException {
        List<SubscriberDTO> allSubscriberList = new ArrayList<>();
        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
        Collection<Integer> servicePlanIdsList = new ArrayList<>();
        servicePlanIdsList.add(servicePlanId);
        Collection<ServicePlanEntity> servicePlanDTOs = servicePlanHelper.getServicePlansByIds(servicePlanIdsList);
        Integer hostGroupId = null;
        if (servicePlanDTOs != null && !servicePlanDTOs.isEmpty()) {
            hostGroupId = servicePlanDTOs.iterator().next().getHostGroupId();
        }
        if (hostGroupId == null) {
            LogUtils.info(this.getClass(), "service plan id- " + servicePlanId +" not found.");
            return allSubscriberList;
        }
        // The lambda passed to getSubscribersData may only capture effectively final locals, and
        // hostGroupId was assigned twice. This final copy is what lets it be captured.
        final Integer iHostGroupId = hostGroupId;
        for (String smpIp : this.smpWSList) {
            LogUtils.info(this.getClass(), "Try to call getSubscribersByServicePlanId from smp ip-" + smpIp + " with service plan id- " + servicePlanId + ".");
            boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(smpIp);
            try {
                SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(smpIp, enforceSSL)));
                SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                ArrayOfSubscriberInfo subsArray = this.getSubscribersData(() -> smfAdminPortType.searchSubscribersByServicePlanId(iHostGroupId), smpIp, "Failed to get subscribers by service plan id- " + servicePlanId + " from smp ip: " + smpIp);
                if (subsArray != null) {
                    List<SubscriberInfo> subscribersList = subsArray.getSubscriberInfo();
                    allSubscriberList.addAll(getSubscriberDtoList(subscribersList, smpIpToSmfId.get(smpIp)));
                }
                LogUtils.info(this.getClass(), "getSubscribersByServicePlanId from smp ip-" + smpIp + " was call with service plan id- " + servicePlanId + ".");
                LogUtils.info(this.getClass(), "Number of subscribers who returned: " + allSubscriberList.size());
            } catch (Exception e) {
                String errMsg = "Failed to get subscribers by service plan id- " + servicePlanId + " from smp ip: " + smpIp + ", reason: " + e.getMessage();
                LogUtils.error(this.getClass(), errMsg, e);
            }
        }
        // The list is sorted by SubscriberDTOComparator and duplicate names are removed, so the
        // order of the returned collection differs from the order the endpoints replied in.
        allSubscriberList = getDistinctNameList(allSubscriberList);

        return allSubscriberList;
    }

    /**
     * beginIndex is treated as one-based, except that 0 is accepted as the first entry. For
     * example, 25 matches with beginIndex 1 and limit 10 give entries 0 to 9, and beginIndex 21
     * gives entries 20 to 24. The record count is always the full deduplicated total, even when
     * beginIndex is past the end and the page is empty.
     */
    @Override
    public SubscriberQueryResultDTO getSubscribersByNameEmailServicePlan(Integer beginIndex,
            String name, String email, Integer servicePlanId, Integer limit,
            String extId, boolean ascending,
            DTOConstants.ServicePlanSourceType servicePlanSource, String servicePlanAddOnName) throws SubscriberMappingException {
        SubscriberQueryResultDTO subscriberQueryResultDTO = new SubscriberQueryResultDTO();
        subscriberQueryResultDTO.setSubscribersList(new ArrayList<>());
        List<SubscriberDTO> subscribersDtoList = new ArrayList<>();
        subscribersDtoList = getAllSubscribersByNameEmailServicePlan(name, email,
                servicePlanId, extId, ascending, servicePlanSource, servicePlanAddOnName);
        // beginIndex equal to the size still passes this test and yields the last entry alone. For
        // example, with 25 matches and beginIndex 25, startIndex is 24 and the page holds one
        // entry.
        if (beginIndex <= subscribersDtoList.size()) {
            int startIndex = beginIndex == 0 ? Integer.valueOf(beginIndex) : Integer.valueOf(beginIndex) - 1;
            int endIndex = subscribersDtoList.size();
            // Unlike the wildcard pager, a window ending exactly at the size also keeps endIndex
            // equal to the size. Both cases produce the same slice.
            if (startIndex + limit < subscribersDtoList.size()) {
                endIndex = startIndex + limit;
            }
            subscriberQueryResultDTO.setSubscribersList(new ArrayList<>(subscribersDtoList.subList(startIndex, endIndex)));
            LogUtils.info(this.getClass(), "Number of Actual subs are: " + subscriberQueryResultDTO.getSubscribersList().size());
        }
        subscriberQueryResultDTO.setNumberOfRecords(subscribersDtoList.size());

        return subscriberQueryResultDTO;
    }

    /**
     * Searches every endpoint by name prefix, host group and add-on, then deduplicates by name. A
     * null name becomes the empty string. If an add-on name is given but not found in the
     * database, it throws before any endpoint is contacted.
     */
    public List<SubscriberDTO> getAllSubscribersByNameEmailServicePlan(String name,
            String email, Integer servicePlanId, String extId, boolean ascending,
            DTOConstants.ServicePlanSourceType servicePlanSource, String servicePlanAddOnName) throws SubscriberMappingException {
        name = name == null ? "" : name;
        List<SubscriberDTO> subscribersDtoList = new ArrayList<>();

        // -1 is what the endpoint search receives when no add-on name is given.
        Integer servicePlanAddOnId = -1;
        if (servicePlanAddOnName != null) {
            ServicePlanAddOnHelper helper = new ServicePlanAddOnHelper();
            servicePlanAddOnId = helper.getServicePlanAddOnIdByName(servicePlanAddOnName);

            if (servicePlanAddOnId == null) {
                throw new SubscriberMappingException("Service plan add on with name '" + servicePlanAddOnName + "' doesn't exist in database.");
            }
        }

        final Integer iServicePlanAddOnId = servicePlanAddOnId;
        for (String smpIp : this.smpWSList) {
            Integer hostGroupId = null;
            Integer basicHostGroupId = -1;
            Integer currentHostGroupId = -1;
            // The plan lookup sits inside the endpoint loop, so it runs again for every endpoint.
            // When the plan is not found, hostGroupId stays null and null is sent for the chosen
            // side(s).
            if (servicePlanId != null) {
                // A null source defaults to BASIC. Because the parameter itself is reassigned,
                // later iterations see BASIC too.
                if (servicePlanSource == null) {
                    servicePlanSource = DTOConstants.ServicePlanSourceType.BASIC;
                }
                ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
                Collection<Integer> servicePlanIds = new ArrayList<>();
                servicePlanIds.add(servicePlanId);
                Collection<ServicePlanEntity> servicePlanDTOs = servicePlanHelper.getServicePlansByIds(servicePlanIds);
                if (servicePlanDTOs != null && !servicePlanDTOs.isEmpty()) {
                    hostGroupId = servicePlanDTOs.iterator().next().getHostGroupId();
                }
                // The source picks which host-group argument carries the plan. The other stays -1.
                // For example, with host group 7, CURRENT sends basic -1 and current 7, and BOTH
                // sends 7 for both.
                switch (servicePlanSource) {
                case BASIC:
                    basicHostGroupId = hostGroupId;
                    break;
                case CURRENT:
                    currentHostGroupId = hostGroupId;
                    break;
                case BOTH:
                    basicHostGroupId = hostGroupId;
                    currentHostGroupId = hostGroupId;
                    break;
                }
            }
            LogUtils.info(this.getClass(), "Try to call getAllSubscribersByNameEmailServicePlan from smp ip-" + smpIp + " for subscriber with name- " + name);
            boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(smpIp);
            try {
                SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(smpIp, enforceSSL)));
                SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                // name, basicHostGroupId and currentHostGroupId are reassigned above, so the
                // lambda needs these effectively final copies to capture them.
                String sName = name;
                Integer iBasicHostGroupId = basicHostGroupId;
                Integer iCurrentHostGroupId = currentHostGroupId;
                ArrayOfSubscriberInfo subsArray = this.getSubscribersData(() -> smfAdminPortType.searchSubscribers(sName, iBasicHostGroupId, iCurrentHostGroupId, iServicePlanAddOnId), smpIp, "Failed to get subscriber by name- " + name + " from smp ip: " + smpIp);
                if (subsArray != null) {
                    List<SubscriberInfo> subscribersList = subsArray.getSubscriberInfo();
                    subscribersDtoList.addAll(getSubscriberDtoList(subscribersList, smpIpToSmfId.get(smpIp)));
                }
                LogUtils.info(this.getClass(), "getSubscribersByNameEmailServicePlan from smp ip-" + smpIp + " was call with prefix name- " + name +
                        ", basicHostGroupId- " + basicHostGroupId + " and currentHostGroupId- " + currentHostGroupId + " .");
                LogUtils.info(this.getClass(), "Number of subscribers who returned: " + subscribersDtoList.size());
            } catch (Exception e) {
                String errMsg = "Failed to get subscriber by name- " + name + " from smp ip: " + smpIp + ", reason: " + e.getMessage();
                LogUtils.error(this.getClass(), errMsg, e);
            }
        }
        // Deduplication happens after all endpoints have replied, so a name found on two endpoints
        // under the same subscriber instance appears once.
        subscribersDtoList = getDistinctNameList(subscribersDtoList);
        LogUtils.info(this.getClass(), "Number of subs are: " + subscribersDtoList.size());

        return subscribersDtoList;
    }

    /**
     * Groups the instances by endpoint address with getIp2InstanceMap, then fetches full records
     * per endpoint in batches. Instances that have no endpoint are fetched one by one from every
     * endpoint.
     */
    @Override
    public Collection<SubscriberDTO> getSubscribersBySubsInstances(Collection<SubscriberInstance> subscriberInstances) throws SubscriberMappingException {
        return getSubscribersBySubsInstanceMap(getIp2InstanceMap(subscriberInstances));
    }

    /**
     * Same grouping as getSubscribersBySubsInstances, but it fetches only id-to-name mappings,
     * which are lighter than full records.
     */
    public Map<SubscriberInstance, String> getSlimSubscribersBySubsInstances(Collection<SubscriberInstance> subscriberInstances) throws SubscriberMappingException {
        return getSlimSubscribersBySubsInstanceMap(getIp2InstanceMap(subscriberInstances));
    }

    /**
     * Builds a map from endpoint address to the subscriber ids to ask it for. Dispatcher results
     * are cached per SMF id, so instances sharing an SMF id create one dispatcher. The cache is
     * written only when isSupported accepts the dispatcher. An id whose SMF id is -1, or whose
     * dispatcher is rejected or gives no address, is filed under the key "-1".
     */
    private Map<String, ArrayOfLong> getIp2InstanceMap(Collection<SubscriberInstance> subscriberInstances) {
        Map<String, ArrayOfLong> ip2InstancesMap = new HashMap<>();
        Map<Integer, Collection<String>> smfIds2SmpIps = new HashMap<>();
        for (SubscriberInstance subscriberInstance : subscriberInstances) {
            Integer smfId = SubscriberUtils.getSubscriberSmfId(subscriberInstance);
            Collection<String> ips = smfIds2SmpIps.get(smfId);
            // An SMF id of -1 never reaches a dispatcher, so those instances always go to the "-1"
            // bucket.
            if (ips == null && smfId != -1) {
                SmpDispatcher smpDispatcher = new SmpDispatcher(subscriberInstance);
                if (isSupported(smpDispatcher, true)) {
                    ips = smpDispatcher.getSMPIpAddresses();
                    smfIds2SmpIps.put(smfId, ips);
                }
            }
            if (ips != null && !ips.isEmpty()) {
                // An instance served by several addresses is added under every one of them, so the
                // same id is requested from each of those endpoints.
                for (String smpIpAddresse : ips) {
                    ip2InstancesMap = addSubsIdToMap(smpIpAddresse, ip2InstancesMap, subscriberInstance.getSubscriberId());
                }
            } else {
                ip2InstancesMap = addSubsIdToMap("-1", ip2InstancesMap, subscriberInstance.getSubscriberId());
            }
        }

        return ip2InstancesMap;
    }

    /**
     * Fetches full records per endpoint for that endpoint's id list, then fetches the "-1" bucket
     * one id at a time across all endpoints. It removes the "-1" entry from the caller's map, so
     * the map is changed by this call.
     */
    public List<SubscriberDTO> getSubscribersBySubsInstanceMap(Map<String, ArrayOfLong> ip2ArrayOfLongMap) {
        List<SubscriberDTO> allSubscribersList = new ArrayList<>();
        // The "-1" key must be taken out before the key loop, because it is not a real address and
        // building a WSDL URL from it would only fail.
        ArrayOfLong subsWithOutSmpIpList = ip2ArrayOfLongMap.remove("-1");
        Set<String> smpIps = ip2ArrayOfLongMap.keySet();
        for (String ip : smpIps) {
            LogUtils.info(this.getClass(), "Try to call getSubscribersBySubsInstanceMap from smp ip-" + ip);
            boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(ip);
            try {
                SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(ip, enforceSSL)));
                SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                ArrayOfSubscriberInfo subsArray = this.getSubscribersData(() -> smfAdminPortType.getSubscribers1(ip2ArrayOfLongMap.get(ip)), ip, "Failed to get all subscribers from smp ip: " + ip);
                if (subsArray != null) {
                    List<SubscriberInfo> subscribersList = subsArray.getSubscriberInfo();
                    allSubscribersList.addAll(getSubscriberDtoList(subscribersList, smpIpToSmfId.get(ip)));
                }
                LogUtils.info(this.getClass(), "getSubscribersBySubsInstanceMap from smp ip-" + ip + " was call.");
                LogUtils.info(this.getClass(), "Number of subscribers who returned: " + allSubscribersList.size());
            } catch (Exception e) {
                String errMsg = "Failed to get all subscribers from smp ip: " + ip + ", reason: " + e.getMessage();
                LogUtils.error(this.getClass(), errMsg, e);
            }
        }

        // Each id here costs one getSubscriberBySubsId call, which itself queries every endpoint.
        // For example, 3 such ids with 4 endpoints make 12 remote calls.
        if (subsWithOutSmpIpList != null && subsWithOutSmpIpList.getLong().size() > 0) {
            List<Long> subsIds = subsWithOutSmpIpList.getLong();
            SubscriberDTO dto;
            for (Long subsId : subsIds) {
                dto = this.getSubscriberBySubsId(subsId);
                if (dto != null) {
                    allSubscribersList.add(dto);
                }
            }
        }

        return allSubscribersList;
    }

    /**
     * Fetches id-to-name mappings per endpoint, tagging each key with that endpoint's SMF id, then
     * resolves the "-1" bucket with one batch call per endpoint through getSubscribersBySubsId.
     * Like the full variant, it removes "-1" from the caller's map.
     */
    public Map<SubscriberInstance, String> getSlimSubscribersBySubsInstanceMap(Map<String, ArrayOfLong> ip2ArrayOfLongMap) {
        Map<SubscriberInstance, String> allSubscribersList = new HashMap<>();
        ArrayOfLong subsWithOutSmpIpList = ip2ArrayOfLongMap.remove("-1");
        Set<String> smpIps = ip2ArrayOfLongMap.keySet();
        for (String ip : smpIps) {
            // This log reads the id count before the try block, and the map holds a non-null array
            // for every remaining key because addSubsIdToMap creates one on first use.
            LogUtils.info(this.getClass(), "SMP WS getSlimSubscribersBySubsInstanceMap, smp ip-" + ip + " was call. with " + ip2ArrayOfLongMap.get(ip).getLong().size());
            boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(ip);
            try {
                SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(ip, enforceSSL)));
                SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                ArrayOfSubscriberIdMapping subsArray = this.getSubscribersData(() -> smfAdminPortType.getSubscriberIdMappings1(ip2ArrayOfLongMap.get(ip)), ip, "Failed to get all subscribers from smp ip: " + ip);

                if (subsArray != null) {
                    List<SubscriberIdMapping> subscribersList = subsArray.getSubscriberIdMapping();
                    if (subscribersList != null) {
                        for (SubscriberIdMapping subscriberIdMapping : subscribersList) {
                            // Mappings without a subscriber id are skipped, because a key without
                            // an id could not be matched back to a requested instance.
                            if (subscriberIdMapping.getSubscriberId() != null ) {
                                SubscriberInstance subscriberInstance = new SubscriberInstance();
                                subscriberInstance.setSubscriberId(subscriberIdMapping.getSubscriberId());
                                subscriberInstance.setSmfId(smpIpToSmfId.get(ip));
                                allSubscribersList.put(subscriberInstance, subscriberIdMapping.getSubscriberName().getValue());
                            }
                        }
                    }
                }
                LogUtils.info(this.getClass(), "getSlimSubscribersBySubsInstanceMap from smp ip-" + ip + " was call.");
                LogUtils.info(this.getClass(), "Number of subscribers who returned: " + allSubscribersList.size());
            } catch (Exception e) {
                String errMsg = "Failed to get all subscribers from smp ip: " + ip + ", reason: " + e.getMessage();
                LogUtils.error(this.getClass(), errMsg, e);
            }
        }

        if (subsWithOutSmpIpList != null && subsWithOutSmpIpList.getLong().size() > 0) {
            List<Long> subsIds = subsWithOutSmpIpList.getLong();
            // Entries from the fallback overwrite any equal key already found on a specific
            // endpoint.
            allSubscribersList.putAll(this.getSubscribersBySubsId(subsIds));
        }

        return allSubscribersList;
    }

    /**
     * Converts the reply list into DTOs in chunks and stamps every subscriber id with the given
     * SMF id, which may be null. Each chunk is cleared from the input list once it is converted,
     * so the caller's list is empty on return. The chunk size comes from the SMF_WS /
     * PARSE_SUBSCRIBERS_AMOUNT parameter when it is positive, and is 300000 otherwise. For
     * example, 700000 entries are handled as 300000, 300000 and then 100000.
     */
    private List<SubscriberDTO> getSubscriberDtoList(List<SubscriberInfo> subscriberList, Integer smfId) {
        Integer amountSubscriberForParse = 300000;
        ParameterHelper paramterHelper =  ParameterHelper.getInstance();
        try {
            ParameterDTO param = paramterHelper.getParameterNewTR("SMF_WS", "PARSE_SUBSCRIBERS_AMOUNT");
            // A missing, null, zero or negative parameter keeps the default. A failure while
            // reading it is logged and also keeps the default.
            if (param != null && param.getIntVal() != null && param.getIntVal() > 0) {
                amountSubscriberForParse = param.getIntVal();
            }
        } catch (Exception e) {
            String errMsg = "Failed to get param  PARSE_SUBSCRIBERS_AMOUNT. Falling back to defualt =" + amountSubscriberForParse;
            LogUtils.error(this.getClass(), errMsg, e);
        }
        List<SubscriberDTO> allSubscribersList = new ArrayList<>();
        SubscriberDTO subscriberDto = null;
        while (subscriberList.size() > 0) {
            // The chunk is always taken from the front of the list, because the previous chunk has
            // already been removed from it.
            int endIndex = subscriberList.size() > amountSubscriberForParse ? amountSubscriberForParse : subscriberList.size();
            List<SubscriberInfo> subList = subscriberList.subList(0, endIndex);
            for (SubscriberInfo subscriber : subList) {
                // getSubscriberDTO returns null only for a null SubscriberInfo, and the next line
                // dereferences the result, so the list is expected to hold no null entries.
                subscriberDto = getSubscriberDTO(subscriber);
                SubscriberIdDTO[] subscriberIdDTOArray = subscriberDto.getSubscriberIds();
                if (subscriberIdDTOArray != null && subscriberIdDTOArray.length > 0) {
                    for (SubscriberIdDTO subscriberIdDTO : subscriberIdDTOArray) {
                        subscriberIdDTO.getSubscriberInstance().setSmfId(smfId);
                    }
                }
                allSubscribersList.add(subscriberDto);
            }
            // Clearing through a subList view removes those elements from the backing list. This
            // is what shrinks the list and ends the while loop.
            subscriberList.subList(0, endIndex).clear();
        }
        return allSubscribersList;
    }

    /**
     * First fills the map with the names SubscriberUtils already knows, and gives the string
     * "null" to instances with no known name, collecting those instances. It then asks the
     * endpoints only for the collected ones and overwrites their names with the answers.
     */
    @Override
    public HashMap<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceForAccounting(Collection<SubscriberInstance> subscriberInstances) throws SubscriberMappingException {
        HashMap<SubscriberInstance, SubscriberName> subsMap = new HashMap<>();
        List<SubscriberInstance> subscInstanceList = new ArrayList<>();
        Iterator<SubscriberInstance> subsInstanceIterator = subscriberInstances.iterator();
        while(subsInstanceIterator.hasNext()){
            SubscriberInstance subscriberInstance = subsInstanceIterator.next();
            String name = SubscriberUtils.getSubscriberName(subscriberInstance);
            if(name == null){
                // The literal text "null" is stored as the name until an endpoint supplies a real
                // one. An instance that no endpoint answers for keeps this text in the returned
                // map.
                name = "null";
                subscInstanceList.add(subscriberInstance);
            }
            // A duplicate instance in the input keeps the first name stored for it.
            if(!subsMap.containsKey(subscriberInstance)){
                subsMap.put(subscriberInstance,  new SubscriberName(name,subscriberInstance.getSubscriberType()));
            }
        }
        Map<SubscriberInstance, String> subscriberList = getSlimSubscribersBySubsInstances(subscInstanceList);
        // This second pass walks the full input collection, not just the collected instances.
        // Every instance the lookup did not return is removed from the caller's collection through
        // the iterator, so the collection must support removal. Its first-pass map entry stays in
        // place.
        Iterator<SubscriberInstance> subsItr = subscriberInstances.iterator();
        while(subsItr.hasNext()){
            SubscriberInstance subInstance = subsItr.next();
            if(!subscriberList.containsKey(subInstance)){
                subsItr.remove();
            }else{
                SubscriberName name = new SubscriberName();
                name.setName(subscriberList.get(subInstance));
                name.setType(subInstance.getSubscriberType());
                subsMap.put(subInstance, name);
            }
        }

        return subsMap;
    }

    /**
     * Pulls every id-to-name mapping of the given type from each endpoint whose recorded SMF id is
     * in smfIds. Each key is tagged with that SMF id. Endpoints with no recorded SMF id, or one
     * outside the set, are skipped without a remote call.
     */
    @Override
    public Map<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceByType(SubscriberInstanceType type, Set<Integer> smfIds) throws SubscriberMappingException {
        Map<SubscriberInstance, SubscriberName> result = new HashMap<>();
        for (String smpIp : this.smpWSList) {
            if (!smfIds.contains(smpIpToSmfId.get(smpIp))) {
                LogUtils.debug(this.getClass(), "SMP IP: " + smpIp + " doesn't contains relevant data. Therefore we will not ask mapping from this SMP.");
                continue;
            }
            LogUtils.info(this.getClass(), "Try to call getSubsNamesBySubsInstanceByType from smp ip-" + smpIp);
            boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(smpIp);
            try {
                SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(smpIp, enforceSSL)));
                SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                // The type is converted between the two enums by constant name. A name with no
                // matching SubscriberIdType makes valueOf throw inside the pooled task, which logs
                // it and yields null, so that endpoint adds nothing.
                ArrayOfSubscriberIdMapping subsArray = this.getSubscribersData(() -> smfAdminPortType.getSubscriberIdMappings(SubscriberIdType.valueOf(type.name()).name()), smpIp, "Failed to get all subscribers by type from smp ip: " + smpIp);

                if (subsArray != null) {
                    for(SubscriberIdMapping idMapping : subsArray.getSubscriberIdMapping()) {
                        SubscriberInstance subscriberInstance = new SubscriberInstance();
                        // Only the name is set on each SubscriberName here. Its type is left
                        // unset, unlike the accounting variant, which copies the instance's type.
                        SubscriberName subscriberName = new SubscriberName();
                        subscriberInstance.setSubscriberId(idMapping.getSubscriberId());
                        subscriberInstance.setSmfId(smpIpToSmfId.get(smpIp));
                        subscriberName.setName(idMapping.getSubscriberName().getValue());
                        result.put(subscriberInstance, subscriberName);
                    }
                }
                LogUtils.info(this.getClass(), "getSubsNamesBySubsInstanceByType from smp ip-" + smpIp + " was call.");
                LogUtils.info(this.getClass(), "Number of subscribers who returned: " + result.size());
            } catch (Exception e) {
                String errMsg = "Failed to get all subscribers by type from smp ip: " + smpIp + ", reason: " + e.getMessage();
                LogUtils.error(this.getClass(), errMsg, e);
            }
        }

        return result;
    }

    /**
     * Builds the endpoint set from the SMF ids that getTopologySMFsEntriesAndOper returns. An SMF
     * is included only if it has a redundant unit and supports the collectorIPv6Support property,
     * and it is added under its VIP, or under its device address when the VIP is null. An SMF
     * without redundant units is left out entirely.
     */
    private Set<String> getSMPSupportWSList() {

        TopologyHelper topologyHelper = new TopologyHelper();
        Collection<Integer> allSMFIds = topologyHelper.getTopologySMFsEntriesAndOper(1);

        Set<String> smpSupportSubsId = new HashSet<>();
        if (allSMFIds != null) {
            for (Integer smfId : allSMFIds) {
                String ip = new DeviceHelper().getDeviceNetAddrById(smfId);

                String vip = null;
                Collection<RedundantUnitDTO> redundentUnits = new RedundantHelper().getRedundantUnitByDevice(smfId);
                if (redundentUnits != null && !redundentUnits.isEmpty()) {
                    vip = redundentUnits.iterator().next().getVipNetAddr();
                    if (DevicePropertyHelper.isPropertySupportedByDevice(Property.collectorIPv6Support, smfId)) {
                        smpSupportSubsId.add(vip == null ? ip : vip);
                    }
                }
            }
        }

        return smpSupportSubsId;
    }

    /**
     * Read once from ServicePlanHelper during construction and kept in hostToService for the life
     * of the manager.
     */
    private Map<Integer, Integer> getHostGroup2ServicePlanMap() {
        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
        return servicePlanHelper.getHostGroupToServicePlanMap();
    }

    /**
     * Converts one endpoint reply into a SubscriberDTO that holds exactly one SubscriberIdDTO, and
     * returns null for a null reply. The extid value becomes both the DTO name and the id value,
     * and stays null when the reply has no extid. The SMF id is not set here; callers stamp it.
     */
    private SubscriberDTO getSubscriberDTO(SubscriberInfo subscriber) {
        SubscriberDTO subscriberDTO = null;
        if (subscriber != null) {
            subscriberDTO = new SubscriberDTO();
            Collection<SubscriberIdDTO> subscriberIds = new ArrayList<>();
            String name = null;
            if (subscriber.getExtid() != null) {
                name = subscriber.getExtid().getValue();
                subscriberDTO.setName(name);
            }
            // lastChange is treated as epoch milliseconds in UTC. The plain Date is what callers
            // compare when picking the newest reply, while the client-zone Date is only stored for
            // display.
            long lastChange = subscriber.getLastChange();
            Date currLastChange= new Date(lastChange);
            subscriberDTO.setLastChange(currLastChange);
            Date localLastChange = TimeUtil.getInstance().getClientDateForUtcTime(lastChange); // change the time zone
            if (subscriberDTO.getLocalLastChange() == null || localLastChange.getTime() > subscriberDTO.getLocalLastChange().getTime()) {
                subscriberDTO.setLocalLastChange(localLastChange);
            }
            // The plan ids the endpoint reports are used as keys into hostToService, so the DTO
            // carries a service plan id. An id missing from the map gives null.
            subscriberDTO.setServicePlanId(hostToService.get(subscriber.getBasicServicePlanId()));
            int admin = subscriber.getAdmin();
            subscriberDTO.setAdmin(admin);
            SubscriberInstance subsInstance = new SubscriberInstance();
            subsInstance.setSubscriberId(subscriber.getSubscriberId());
            if (subscriber.getAllotId() != null && subscriber.getAllotId().getValue() != null) {
                // The allot id is optional in the reply and is set only when both the wrapper and
                // its value are present.
                subsInstance.setRedundantAllotId(subscriber.getAllotId().getValue().getInt());
            }
            SubscriberIdDTO subscriberIdDto = new SubscriberIdDTO();
            subscriberIdDto.setSubscriberInstance(subsInstance);
            subscriberIdDto.setIdValue(name);
            subscriberIdDto.setLastChange(currLastChange);
            subscriberIdDto.setRoutingMapId(subscriber.getDomainId());
            subscriberIdDto.setCurrentPlanId(hostToService.get(subscriber.getCurrentServicePlanId()));
            subscriberIdDto.setAdmin(admin);
            subscriberIds.add(subscriberIdDto);
            // The DTO stores its ids as an array, so the one-element collection is copied into a
            // one-element array.
            SubscriberIdDTO[] subscriberIdDTOArray = subscriberIds.toArray(new SubscriberIdDTO[subscriberIds.size()]);
            subscriberDTO.setSubscriberIds(subscriberIdDTOArray);
            // Add-on ids are optional too. When they are absent the DTO's add-on list is never
            // set.
            if (subscriber.getServicePlanAddOnIds() != null && subscriber.getServicePlanAddOnIds().getValue() != null) {
                subscriberDTO.setServicePlanAddOnIds(subscriber.getServicePlanAddOnIds().getValue().getInt());
            }
        }

        return subscriberDTO;
    }

    /**
     * Sorts the input list in place, then keeps the first of each run of equal names. A later
     * entry with the same name is kept only when its first subscriber instance differs from the
     * last one kept. This relies on the comparator placing equal names next to each other. A null
     * name is compared like any other name.
     */
    private List<SubscriberDTO> getDistinctNameList(List<SubscriberDTO> allSubsList) {
        Comparator<SubscriberDTO> comparator = new SubscriberDTOComparator();
        Collections.sort(allSubsList, comparator);
        List<SubscriberDTO> subscriberList = new ArrayList<>();
        for (SubscriberDTO subscriberDTO : allSubsList) {
            if (subscriberList.size() == 0) {
                subscriberList.add(subscriberDTO);
            } else {
                SubscriberDTO lastSubscriberDTO = subscriberList.get(subscriberList.size() - 1);
                String name = lastSubscriberDTO.getName();
                if (Objects.equals(name, subscriberDTO.getName())) {
                    // In case where we have subscriber with the same name, but different subscriber instance.
                    if (Objects.equals(name, subscriberDTO.getName()) && !lastSubscriberDTO.getSubscriberIds()[0].getSubscriberInstance().equals(subscriberDTO.getSubscriberIds()[0].getSubscriberInstance())) {
                        subscriberList.add(subscriberDTO);
                    }
                } else {
                    subscriberList.add(subscriberDTO);
                }
            }
        }
        return subscriberList;
    }

    /**
     * Returns the instance found by name on each endpoint, newest lastChange first, because the
     * TreeMap uses a reversed Long comparison. For example, replies stamped 1000 and 2000 come
     * back as the 2000 one first. Two endpoints with the same stamp collide on the key, so the
     * later endpoint's instance replaces the earlier one.
     */
    @Override
    public Collection<SubscriberInstance> getSubscriberInstanceByName(SubscriberName subName) throws SubscriberMappingException {
        TreeMap<Long, SubscriberInstance> treeMap = new TreeMap<Long, SubscriberInstance>((date1, date2) -> date2.compareTo(date1));
        for (String smpIp : this.smpWSList) {
            LogUtils.info(this.getClass(), "Try to call getSubscriberInstanceByName from smp ip-" + smpIp + " with name- " + subName + ".");
            boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(smpIp);
            try {
                SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(smpIp, enforceSSL)));
                SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                SubscriberInfo subscriberInfo = this.getSubscribersData(() -> getSubscriberByName(smfAdminPortType, subName), smpIp, "Failed to get subscriber by name- " + subName + " from smp ip: " + smpIp);
                SubscriberDTO currSubscriberDTO = getSubscriberDTO(subscriberInfo);
                if (currSubscriberDTO != null) {
                    SubscriberInstance subsInstance = currSubscriberDTO.getSubscriberIds()[0].getSubscriberInstance();
                    Integer smfId = getSmfIdbySmpIp(smpIp);
                    if (smfId != null) {
                        subsInstance.setSmfId(smfId);
                    }
                    treeMap.put(currSubscriberDTO.getLastChange().getTime(), subsInstance);
                }
                LogUtils.info(this.getClass(), "getSubscriberInstanceByName from smp ip-" + smpIp + " was call with name- " + subName + ".");
            } catch (Exception e) {
                String errMsg = "Failed to get subscriber by name- " + subName + " from smp ip: " + smpIp + ", reason: " + e.getMessage();
                LogUtils.error(this.getClass(), errMsg);
            }
        }

        // values() is a live view of the TreeMap and follows its key order, newest first.
        return treeMap.values();
    }

    /**
     * Uses the locally known name when SubscriberUtils has one, and only otherwise makes a remote
     * lookup. It returns null when neither source has a name, including when the remote lookup is
     * rejected by isSupported.
     */
    @Override
    public String getSubscriberNameBySubsInstance(SubscriberInstance subscriberInstance) throws SubscriberMappingException {
        String name = SubscriberUtils.getSubscriberName(subscriberInstance);
        if (name == null) {
            SubscriberDTO subscriber = getSubscriberBySubsInstance(subscriberInstance);
            if (subscriber != null) {
                name = subscriber.getName();
            }
        }
        return name;
    }

    /**
     * Appends the id to the address's list, creating the list on first use. The same map is
     * returned, so callers may reassign or ignore the result. Duplicate ids are not filtered.
     */
    private Map<String, ArrayOfLong> addSubsIdToMap(String smpIpAddress, Map<String, ArrayOfLong> ip2IdsMap, Long subscriberId) {
        ArrayOfLong longArray = ip2IdsMap.get(smpIpAddress);
        if (longArray == null) {
            longArray = new ArrayOfLong();
        }
        longArray.getLong().add(subscriberId);
        ip2IdsMap.put(smpIpAddress, longArray);
        return ip2IdsMap;
    }

    /**
     * Returns the first subscriber of the name query, or null when the reply is null or empty. Any
     * further matches on the same endpoint are ignored.
     */
    private SubscriberInfo getSubscriberByName(SMFAdminPortType port, SubscriberName subName) throws SmpException {
        SubscriberInfo result = null;
        ArrayOfSubscriberInfo subscribersArray = port.getSubscribers(convertToSubscriberNameInfo(subName));
        if (subscribersArray != null && subscribersArray.getSubscriberInfo() != null && !subscribersArray.getSubscriberInfo().isEmpty()) {
            result = subscribersArray.getSubscriberInfo().get(0);
        }
        return result;
    }

    /**
     * Queries the endpoint with the subscriber id and returns only the first matching record, or
     * null when there is none.
     */
    private SubscriberInfo getSubscriberByExtId(SMFAdminPortType port, Long extId) throws SmpException {
        SubscriberInfo result = null;
        ArrayOfSubscriberInfo subscribersArray = port.getSubscribers2(extId);
        if (subscribersArray != null && subscribersArray.getSubscriberInfo() != null && !subscribersArray.getSubscriberInfo().isEmpty()) {
            result = subscribersArray.getSubscriberInfo().get(0);
        }
        return result;
    }

    /**
     * Builds the SOAP name object through the generated ObjectFactory, so the name and type are
     * wrapped as elements. The type is mapped by its toString text, so a type whose text matches
     * no SubscriberIdType constant throws IllegalArgumentException.
     */
    private SubscriberNameInfo convertToSubscriberNameInfo (SubscriberName subName) {
        ObjectFactory objectFactory = new ObjectFactory();
        SubscriberNameInfo subscriberName = objectFactory.createSubscriberNameInfo();
        subscriberName.setName(objectFactory.createSubscriberNameInfoName(subName.getName()));
        subscriberName.setType(objectFactory.createSubscriberNameInfoType(Enum.valueOf(SubscriberIdType.class, subName.getType().toString()))   );

        return subscriberName;
    }

    /**
     * Starts true and ANDs in one comparison for each dispatcher address found in
     * smpIp2IsSupportIpv6. Unknown addresses are ignored, so a dispatcher with no known address
     * passes. For example, with wsSupportRequired true and known flags true and false, the result
     * is false.
     */
    private boolean isSupported(SmpDispatcher dispatcher, boolean wsSupportRequired) {
        boolean result = true;
        for (String ip : dispatcher.getSMPIpAddresses()) {
            if (smpIp2IsSupportIpv6.containsKey(ip)) {
                boolean propertySupported = smpIp2IsSupportIpv6.get(ip).booleanValue();
                result = result && wsSupportRequired == propertySupported;
            }
        }
        return result;
    }

    /**
     * Resolves an endpoint address to an SMF id by first treating it as a redundancy VIP, then as
     * a device address whose first redundant unit supplies the id. It returns null when neither
     * path finds a unit.
     */
    private Integer getSmfIdbySmpIp(String smpIp) {
        Integer smfId = null;
        RedundantHelper redundantHelper = new RedundantHelper();
        RedundantUnitDTO redundantUnit = redundantHelper.findRedundantUnitByVip(smpIp);
        if (redundantUnit == null) {
            DeviceHelper deviceHelper = new DeviceHelper();
            // This fallback runs only when the address is not a VIP. A device lookup that finds
            // nothing still passes its result to getRedundantUnitByDevice.
            Integer devId = deviceHelper.getDeviceIdByNetAddr(smpIp);
            Collection<RedundantUnitDTO> redundantUnits = redundantHelper.getRedundantUnitByDevice(devId);
            if (redundantUnits != null && redundantUnits.iterator().hasNext()) {
                redundantUnit = redundantUnits.iterator().next();
            }
        }

        if (redundantUnit != null) {
            smfId = redundantUnit.getSmfId();
        }
        return smfId;
    }

    private String getWsdlUrl(String smpIp, boolean enforceSSL) {
        return SimpleSubscriberHandler.getWsdlUrl(smpIp, enforceSSL);
    }

    /**
     * java.util.function.Supplier cannot throw checked exceptions. This variant lets the remote
     * call throw SmpException, which getSubscribersData handles inside the pooled task.
     */
    @FunctionalInterface
    private interface SubscribersSupplier<T> {
        public T get() throws SmpException;
    }

    /**
     * Runs the remote call on the "subscribers" pool and waits up to 300 seconds for it. A
     * no-such-subscriber fault, any other exception, an interrupt, a timeout, or a
     * SubscriberMappingException raised in the task (which reaches this point wrapped in
     * ExecutionException) all end as a null return. Callers therefore treat null as "nothing from
     * this endpoint".
     */
    private <T> T getSubscribersData(SubscribersSupplier<T> subscribersFunc, String smpIpAddress, String smpErrorPrefix) throws SmpException {
        ThreadPool pool = ThreadPoolFactory.getInstance().getPool("subscribers");
        Callable<T> task = new Callable<T>() {
            public T call() throws Exception {
                try {
                    return subscribersFunc.get();
                } catch (SmpException e) {
                    String errMsg = smpErrorPrefix + ", reason: " + e.getMessage();
                    LogUtils.error(ExternalSubscriberWSDTOManager.class, errMsg, e);
                    // The fault code is unwrapped through getFaultInfo and getErrCode. A fault
                    // without that info would throw here and fall to the catch-all below, which
                    // also returns null.
                    if (e.getFaultInfo().getErrCode().getValue() != noSuchSubscriberErrorCode) {
                        throw new SubscriberMappingException(errMsg, e);
                    } else {
                        return null;
                    }
                } catch (Exception t) {
                    LogUtils.error(ExternalSubscriberWSDTOManager.class, "SMP " + smpIpAddress + " : " + t.getMessage(), t);
                    return null;
                }
            }
        };
        Future<T> future = pool.submit(task);
        try {
            // The wait runs on the caller's thread. After a timeout the task is not cancelled
            // here, so it may keep running in the pool while null is returned.
            return future.get(300, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            LogUtils.debug(getClass(), "Failed to get info from smp ip: " + smpIpAddress + ", reason: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Tries endpoints in smpWSList order and stops at the first one whose call and conversion
     * complete without an exception, even if what it returns is empty. It calls the endpoint
     * directly rather than through getSubscribersData, so there is no 300-second limit. Failures
     * are logged only at debug level, and null is returned when every endpoint fails.
     */
    @Override
    public SubscriberEntity getSubscriberByName(String name) throws SubscriberMappingException {
        SubscriberEntity sub = null;
        for (String smpIp : this.smpWSList) {
            LogUtils.info(this.getClass(), "Try to call getSubscriberByName from smp ip-" + smpIp + " with name- " + name + ".");
            boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(smpIp);
            try {
                SMFAdmin smfClient = new SMFAdmin(new URL(getWsdlUrl(smpIp, enforceSSL)));
                SMFAdminPortType smfAdminPortType = smfClient.getSMFAdminHttpPort();
                SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);
                sub = SubscriberConverter.toSubscriberDTO(smfAdminPortType.getSubscriber(name));
                LogUtils.info(this.getClass(), "getSubscriberByName from smp ip-" + smpIp + " returned with name- " + name + ".");
                // The break is reached only when the call and conversion both succeed. An
                // exception skips it, so the loop moves on to the next endpoint.
                break;
            } catch (Exception e) {
                String errMsg = "Failed to get subscriber by name- " + name + " from smp ip: " + smpIp + ", reason: " + e.getMessage();
                LogUtils.debug(this.getClass(), errMsg, e);
            }
        }

        return sub;
    }
}
