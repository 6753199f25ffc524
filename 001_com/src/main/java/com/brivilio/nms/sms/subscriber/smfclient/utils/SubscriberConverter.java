/*
 * Converts subscriber data between the JAXB-generated SMF web-service objects and the SMP-side
 * entities and DTOs, and builds and reads the subscriber bandwidth monitor query. Outbound
 * conversion wraps each entity field in a JAXBElement under one namespace, while inbound
 * conversion unwraps those elements and turns a missing element into null. Some conversions make
 * remote lookups through ServicePlanHelper, NetworkDomainHelper, QuotaHelper and ServicePlanUtils
 * to turn ids into names or plan ids. toDetailedSubscriberStatusDTO and
 * toSubscriberSessionDataDTOArray compose the smaller converters into one result.
 * toRegularMonitorRequest and toSubscriberMonitorResult form a pair: the request asks for
 * TOTAL_BANDWIDTH of one subject, and the result reader reads only that statistic from a single
 * element result. The class has no mutable state, so the static methods can be called in any
 * order.
 */
package com.brivilio.nms.sms.subscriber.smfclient.utils;

import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.RegularMonitorRequestDTO;
import com.brivilio.nms.monitor.managment.resolution.ResolutionUtil;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.serviceplan.utils.ServicePlanUtils;
import com.brivilio.nms.sms.subscriber.dto.DetailedSubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberAddress;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIpAddressType;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorRequestDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorSampleDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberQuotaEntity;
import com.brivilio.smf.ws.ArrayOfString;
import com.brivilio.smf.ws.dataobject.ArrayOfIP;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriber;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriberQuotaUsage;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriberSessionData;
import com.brivilio.smf.ws.dataobject.IP;
import com.brivilio.smf.ws.dataobject.SessionData;
import com.brivilio.smf.ws.dataobject.Subscriber;
import com.brivilio.smf.ws.dataobject.SubscriberData;
import com.brivilio.smf.ws.dataobject.SubscriberQuotaUsage;
import com.brivilio.smf.ws.dataobject.SubscriberSessionData;
import com.brivilio.smf.ws.enums.IpAddressTypes;
import com.brivilio.smp.data.enums.SubscriberStatus;
import com.brivilio.smp.data.objects.remote.SubscriberInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Helper class for converting the SMF subscriber entities to SMP entities and
 * vice versa.
 * 
 */
public class SubscriberConverter {

    /**
     * SMP IP active status
     */
    private static final int SMP_IP_ACTIVE_STATUS = 1;

    /**
     * Converts an array of SubscriberDTO to SMF subcriber array
     * 
     * @param subscriberDTOs
     *            the array of subscriberDTO entities
     * @return the converted array as SMF subcriber array
     */
    public static ArrayOfSubscriber toArrayOfSubscriber(final SubscriberEntity[] subscriberDTOs) {
        // Reads the environment's domain type from SubscriberUtils on every call, so each call
        // reflects the current setting; an IP-domain environment makes the overload below send no
        // domain element.
        int subscriberEnvironment = SubscriberUtils.getSubscriberEnvironment();
        boolean isIpDomainEnv = subscriberEnvironment == SubscriberUtils.DOMAIN_TYPE_IP.intValue();
        return toArrayOfSubscriber(subscriberDTOs, isIpDomainEnv);
    }

    /**
     * Converts an array of SubscriberDTO to SMF subcriber array
     * 
     * @param subscriberDTOs
     *            the array of subscriberDTO entities
     * @param isIpDomainEnv
     *            whether the environment is an IP domain environment (no
     *            domain is set then)
     * @return the converted array as SMF subcriber array
     */
    public static ArrayOfSubscriber toArrayOfSubscriber(final SubscriberEntity[] subscriberDTOs,
            final boolean isIpDomainEnv) {
        // Produces exactly one Subscriber for each entity, in input order; an empty array gives an
        // empty ArrayOfSubscriber, and a null array throws NullPointerException at the loop.
        ArrayOfSubscriber arrayOfSubscriber = new ArrayOfSubscriber();
        for (SubscriberEntity subscriberDTO : subscriberDTOs) {
            Subscriber subscriber = new Subscriber();
            // Every wrapped element below is qualified with this same namespace, and the local
            // names ("extid", "basicGroupName", "currentGroupName", "status", "domain") name the
            // elements the service will receive.
            final String namespace = "http://dataobject.ws.smf.brivilio.com";
            // Entity values are wrapped as they are, so a null extId still produces an element
            // whose value is null rather than no element at all; the same holds for the group
            // names and status.
            JAXBElement<String> extId = new JAXBElement<String>(new QName(namespace, "extid"), String.class, subscriberDTO
                    .getExtId());
            subscriber.setExtid(extId);
            JAXBElement<String> basicGroupName = new JAXBElement<String>(new QName(namespace, "basicGroupName"),
                    String.class, subscriberDTO.getBasicHostGroupName());
            subscriber.setBasicGroupName(basicGroupName);
            JAXBElement<String> currGroupName = new JAXBElement<String>(new QName(namespace, "currentGroupName"),
                    String.class, subscriberDTO.getCurrHostGroupName());
            subscriber.setCurrentGroupName(currGroupName);
            JAXBElement<String> status = new JAXBElement<String>(new QName(namespace, "status"), String.class,
                    subscriberDTO.getStatus());
            subscriber.setStatus(status);
            // The domain is the only wrapped field that can be left out: in an IP-domain
            // environment it is set to null, otherwise the entity's routing map name is sent in
            // the domain element.
            if (isIpDomainEnv) {
                subscriber.setDomain(null);
            } else {
                JAXBElement<String> domain = new JAXBElement<String>(new QName(namespace, "domain"), String.class,
                        subscriberDTO.getRoutingMapName());
                subscriber.setDomain(domain);
            }

            // Admin and billing cycle day are plain properties on the web-service Subscriber, so
            // they are copied without a JAXBElement wrapper.
            subscriber.setAdmin(subscriberDTO.getAdmin());
            subscriber.setBillingCycleDay(subscriberDTO.getBillingCycleDay());
            arrayOfSubscriber.getSubscriber().add(subscriber);
        }
        return arrayOfSubscriber;
    }

    /**
     * Converts the array of string to SMF ArrayOfString format
     * 
     * @param externalIds
     *            the array of strings (e.g. extIds)
     * @return the SMF converted ArrayOfString object of this array
     */
    public static ArrayOfString toArrayOfString(final String[] externalIds) {
        // Copies each string in order, nulls included; an empty input gives an empty ArrayOfString
        // and a null input throws NullPointerException.
        final ArrayOfString arrayOfExtIds = new ArrayOfString();
        for (String externalId : externalIds) {
            arrayOfExtIds.getString().add(externalId);
        }

        return arrayOfExtIds;
    }

    /**
     * Gets the converted subscriber DTO from the give SMF subscriber object.
     * 
     * @param wsSubscriber
     *            the subscriber to convert
     * @return the converted subscriber.
     */
    public static SubscriberEntity toSubscriberDTO(final Subscriber wsSubscriber) {

        // Each wrapped field is unwrapped only when its JAXBElement is present, so an absent
        // element becomes null; the web-service domain lands in the entity's routing-map slot, the
        // reverse of toArrayOfSubscriber, and admin and billing cycle day pass straight through.
        SubscriberEntity subscriberDTO = new SubscriberEntity(wsSubscriber.getExtid() == null ? null : wsSubscriber
                .getExtid().getValue(), wsSubscriber.getBasicGroupName() == null ? null : wsSubscriber.getBasicGroupName().getValue(),
                wsSubscriber.getCurrentGroupName() == null ? null : wsSubscriber.getCurrentGroupName().getValue(), wsSubscriber
                        .getDomain() == null ? null : wsSubscriber.getDomain().getValue(), wsSubscriber.getAdmin(), wsSubscriber
                        .getStatus() == null ? null : wsSubscriber.getStatus().getValue(), wsSubscriber.getBillingCycleDay());
        subscriberDTO.setBillingCycleDay(wsSubscriber.getBillingCycleDay());
        // The subscriber id is set only through this setter; the SubscriberInfo overload below
        // does not call it.
        subscriberDTO.setSubscriberId(wsSubscriber.getSubscriberId());
        return subscriberDTO;
    }

    /**
     * Gets the converted subscriber DTO from the give WS subscriber object.
     * 
     * @param wsSubscriber
     *            the subscriber to convert
     * @return the converted subscriber.
     */
    public static SubscriberEntity toSubscriberDTO(final SubscriberInfo wsSubscriber) {
        // This overload resolves ids through remote lookups instead of copying values: each plan
        // id is looked up as a host group and the plan's name is kept, so a null id or an
        // unresolved plan leaves that name null.
        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
        // Get Basic Plan
        String basicServicePlan = null;
        String currentServicePlan = null;
        ServicePlanEntity basicServicePlanDTO;
        ServicePlanEntity currentServicePlanDTO;
        if (wsSubscriber.getBasicServicePlanId() != null) {
            basicServicePlanDTO = servicePlanHelper.getServicePlanByHostGroup(wsSubscriber.getBasicServicePlanId());
            if (basicServicePlanDTO != null) {
                basicServicePlan = basicServicePlanDTO.getName();
            }
        }

        // The current plan is resolved independently of the basic plan, so one can be named while
        // the other stays null.
        if (wsSubscriber.getCurrentServicePlanId() != null) {
            currentServicePlanDTO = servicePlanHelper.getServicePlanByHostGroup(wsSubscriber.getCurrentServicePlanId());
            if (currentServicePlanDTO != null) {
                currentServicePlan = currentServicePlanDTO.getName();
            }
        }
        String routingMapName = null;
        // Both a null domain id and a domain id of 0 count as no domain, so no lookup is made and
        // routingMapName stays null.
        if ((wsSubscriber.getDomainId() != null) && (!wsSubscriber.getDomainId().equals(0))) {
            NetworkDomainHelper domainHelper = new NetworkDomainHelper();
            routingMapName = domainHelper.getRoutingMapNameById(wsSubscriber.getDomainId());
        }

        String subStatus = null;
        JAXBElement<SubscriberStatus> subscriberStatus = wsSubscriber.getSubscriberStatus();
        if (subscriberStatus != null) {
            // Only the element's presence is checked, so a present status element must carry a
            // non-null value; the enum constant's name becomes the status string.
            subStatus = subscriberStatus.getValue().name();
        }
        // The three lookups above feed the constructor in the same positions that
        // toSubscriberDTO(Subscriber) fills from unwrapped elements.
        return new SubscriberEntity(wsSubscriber.getExtid() == null ? null : wsSubscriber
                .getExtid().getValue(), basicServicePlan, currentServicePlan, routingMapName,
                wsSubscriber.getAdmin(), subStatus, wsSubscriber.getBillingCycleDay());
    }

    /**
     * Converts a SMF subscriber quota usage object to SMP subscriber quota
     * 
     * @param wsSubscriberQuotaUsage
     *            the SMF subscriber quota usage object
     * @return the SMP subscriber quota
     */
    public static SubscriberQuotaEntity toSubscriberQuotaDTO(final SubscriberQuotaUsage wsSubscriberQuotaUsage) {
        // Each wrapped quota field is unwrapped to null when its element is absent, while rule id
        // and quota id are passed as they are and also drive the name lookups below.
        SubscriberQuotaEntity subscriberQuotaDTO = new SubscriberQuotaEntity(wsSubscriberQuotaUsage.getService() == null ? null : wsSubscriberQuotaUsage.getService().getValue(),
                wsSubscriberQuotaUsage.getAllowedUsage() == null ? null : wsSubscriberQuotaUsage.getAllowedUsage().getValue(),
                        wsSubscriberQuotaUsage.getCurrentUsage() == null ? null : wsSubscriberQuotaUsage.getCurrentUsage().getValue(),
                                wsSubscriberQuotaUsage.getQuotaTimeType() == null ? null : wsSubscriberQuotaUsage.getQuotaTimeType().getValue(),
                                        wsSubscriberQuotaUsage.getQuotaType() == null ? null : wsSubscriberQuotaUsage.getQuotaType().getValue(),                                        
                                        wsSubscriberQuotaUsage.getRuleId(),
                                        wsSubscriberQuotaUsage.getQuotaId());
        // Name enrichment is best-effort: any exception from either lookup, including one from a
        // null quota returned by getQuotaEntryById, is swallowed and the entity is returned with
        // whatever names were already set. For example, if the quota lookup throws, the rule name
        // is never looked up because that step comes after it.
        try {
            if (wsSubscriberQuotaUsage.getQuotaId() != null) {
                QuotaHelper quotaHelper = new QuotaHelper();
                QuotaEntity quotaDTO = quotaHelper.getQuotaEntryById(wsSubscriberQuotaUsage.getQuotaId());
                subscriberQuotaDTO.setQuotaName(quotaDTO.getName());
            }
            if (wsSubscriberQuotaUsage.getRuleId() != null) {
                subscriberQuotaDTO.setRuleName(ServicePlanUtils.getRuleName(wsSubscriberQuotaUsage.getRuleId()));
            }
        } catch (Exception e) {
            // ignore
        }
        return subscriberQuotaDTO;
    }


    /**
     * Gets the converted subscriber DTO from the give SMF subscriber data
     * object.
     * 
     * @param wsSubscriberData
     *            the subscriber data to convert
     * @return the converted subscriber.
     */
    public static DetailedSubscriberStatusDTO toDetailedSubscriberStatusDTO(final SubscriberData wsSubscriberData) {
        // A null input returns null rather than an empty DTO, so callers must check the result.
        if (wsSubscriberData != null) {
            DetailedSubscriberStatusDTO detailedSubscriberStatusDTO = new DetailedSubscriberStatusDTO();

            // getSub(), getQuota() and getIps() are dereferenced without checks, so those elements
            // must be present; only their values may be null, and a null value leaves that part of
            // the DTO unset.
            Subscriber wsSubscriber = wsSubscriberData.getSub().getValue();
            if (wsSubscriber != null) {
                SubscriberEntity subscriberDTO = toSubscriberDTO(wsSubscriber);
                detailedSubscriberStatusDTO.setSubscriber(subscriberDTO);
            }

            ArrayOfSubscriberQuotaUsage wsArrayOfSubscriberQuotaUsage = wsSubscriberData.getQuota().getValue();
            // A present quota array always produces a quota array on the DTO, which is empty when
            // the inner list is null or empty.
            if (wsArrayOfSubscriberQuotaUsage != null) {
                Collection<SubscriberQuotaUsage> wsSubscriberQuotaUsages = wsArrayOfSubscriberQuotaUsage.getSubscriberQuotaUsage();
                Collection<SubscriberQuotaEntity> subscriberQuotas = new ArrayList<SubscriberQuotaEntity>();
                if (wsSubscriberQuotaUsages != null) {

                    for (SubscriberQuotaUsage wsSubscriberQuotaUsage : wsSubscriberQuotaUsages) {
                        SubscriberQuotaEntity subscriberQuotaDTO = toSubscriberQuotaDTO(wsSubscriberQuotaUsage);
                        subscriberQuotas.add(subscriberQuotaDTO);
                    }
                }
                detailedSubscriberStatusDTO.setSubscriberQuotas(subscriberQuotas
                        .toArray(new SubscriberQuotaEntity[subscriberQuotas.size()]));
            }

            ArrayOfIP wsArrayOfIP = wsSubscriberData.getIps().getValue();
            if (wsArrayOfIP != null) {
                Collection<IP> wsIps = wsArrayOfIP.getIP();
                Collection<String> ips = new ArrayList<String>();
                Collection<SubscriberAddress> subsAddrList = new ArrayList<SubscriberAddress>();
                if (wsIps != null) {
                    for (IP wsIp : wsIps) {
                        // IP entries are split by whether they carry an address type: typed
                        // entries become SubscriberAddress ranges, mapped by constant name from
                        // the web-service enum to SubscriberIpAddressType, so valueOf throws
                        // IllegalArgumentException if the names differ.
                        if ((wsIp.getIpAddressType() != null) && (wsIp.getIpAddressType().getValue() != null)) {
                            SubscriberIpAddressType subcIpType = SubscriberIpAddressType.valueOf(wsIp.getIpAddressType()
                                    .getValue().name());
                            SubscriberAddress sa = new SubscriberAddress();
                            // Start and end elements of a typed entry are dereferenced directly,
                            // so each typed IP must carry both.
                            sa.setStartIp(wsIp.getIpAddr().getValue());
                            sa.setEndIp(wsIp.getIpAddressEnd().getValue());
                            sa.setIpAddressType(subcIpType);
                            subsAddrList.add(sa);
                        } else {
                            // only active single ips are collected
                            if ((wsIp.getIpAddr() != null) && (wsIp.getStatus() != null)
                                    && (wsIp.getStatus().intValue() == SMP_IP_ACTIVE_STATUS))
                                ips.add(wsIp.getIpAddr().getValue());
                        }
                    }
                }
                // Untyped entries reach the ips array only when they have an address element and
                // their status equals SMP_IP_ACTIVE_STATUS; for example, status 0 or a null status
                // drops the entry. Both arrays are set whenever the IP element has a value, even
                // if they are empty.
                detailedSubscriberStatusDTO.setIps(ips.toArray(new String[ips.size()]));
                detailedSubscriberStatusDTO.setSubscriberAddress(subsAddrList
                        .toArray(new SubscriberAddress[subsAddrList.size()]));
            }

            return detailedSubscriberStatusDTO;

        } else {
            return null;
        }
    }

    /**
     * Creates a RegularMonitorRequest object for the given request of a
     * detailed subscriber status request
     * 
     * @param subscriberMonitorRequest
     *            the subscriber's monitor request object
     * @return RegularMonitorRequestDTO the regular monitor request object
     */
    public static RegularMonitorRequestDTO toRegularMonitorRequest(final SubscriberMonitorRequestDTO subscriberMonitorRequest) {

        // Builds a query for one subscriber over the enterprise scope: the subject is the
        // request's name taken as an MSISDN, and only TOTAL_BANDWIDTH is requested, which is the
        // single statistic toSubscriberMonitorResult reads.
        RegularMonitorRequestDTO regularRequest = new RegularMonitorRequestDTO(SubjectType.SUBSCRIBER);
        regularRequest.setScopeLimiterType(ScopeLimiterType.ENTERPRISE);
        regularRequest.addScopeLimiterIdentifier(new LinkDefiner(0, 0, 0, 0));
        regularRequest.addSubjectIdentifier(new SubsDefiner(subscriberMonitorRequest.getName(), SubscriberInstanceType.MSISDN));
        regularRequest.addStatisticType(StatisticType.TOTAL_BANDWIDTH);
        regularRequest.setAllSubjectsInScope(true);
        regularRequest.setAllAsOne(false);

        // Time marks are computed from the current instant on a GMT calendar, so the window
        // boundaries do not depend on the server's default time zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

        // The time type selects resolution and window: 1 is HOUR with marks 1 and 25, 2 is DAY
        // with 1 and 31, and 3 is MONTH with 1 and 4. Any other value returns null before the
        // long-term flags are set, so callers must handle a null request.
        switch (subscriberMonitorRequest.getTimeType()) {
        case 1:
            regularRequest.setResolution(AggregationResType.HOUR);
            regularRequest.setEndUTCTime(resolutionUtil.adjustBelowTimemark(calendar.getTimeInMillis(),
                    AggregationResType.HOUR, 1));
            // The start mark argument exceeds the end mark argument by 24 here (25 minus 1), and
            // the start is moved past that earlier mark by getSecondPeriod(); the day and month
            // cases follow the same pattern with differences of 30 and 3.
            regularRequest.setStartUTCTime(resolutionUtil.adjustBelowTimemark(calendar.getTimeInMillis(),
                    AggregationResType.HOUR, 25) + resolutionUtil.getSecondPeriod());

            break;
        case 2:
            regularRequest.setResolution(AggregationResType.DAY);
            regularRequest.setEndUTCTime(resolutionUtil.adjustBelowTimemark(calendar.getTimeInMillis(),
                    AggregationResType.DAY, 1));
            regularRequest.setStartUTCTime(resolutionUtil.adjustBelowTimemark(calendar.getTimeInMillis(),
                    AggregationResType.DAY, 31) + resolutionUtil.getSecondPeriod());
            break;
        case 3:
            regularRequest.setResolution(AggregationResType.MONTH);
            regularRequest.setEndUTCTime(resolutionUtil.adjustBelowTimemark(calendar.getTimeInMillis(),
                    AggregationResType.MONTH, 1));
            regularRequest.setStartUTCTime(resolutionUtil.adjustBelowTimemark(calendar.getTimeInMillis(),
                    AggregationResType.MONTH, 4) + resolutionUtil.getSecondPeriod());
            break;
        default:
            return null;
        }

        // These flags are reached only on the three valid time types, because the default case has
        // already returned.
        regularRequest.setLongTermRequest(true);
        regularRequest.setAdjustTime(true);

        return regularRequest;
    }

    /**
     * Converts the MonitorResultDTO to the SubscriberMonitorResult object
     * 
     * @param monitorResult
     *            the resulting statistics of the historic monitor query
     * @return SubscriberMonitorResultDTO the subscriber monitor result object
     */
    public static SubscriberMonitorResultDTO toSubscriberMonitorResult(final MonitorResultDTO monitorResult) {

        // A result object is always returned, never null; its sample array stays unset when
        // monitorResult is null or does not hold exactly one element result.
        SubscriberMonitorResultDTO subscriberMonitorResult = new SubscriberMonitorResultDTO();
        Collection<SubscriberMonitorSampleDTO> subscriberMonitorSamples = new ArrayList<SubscriberMonitorSampleDTO>();

        if (monitorResult != null) {
            MonitorElementResultDTO[] elementResultArray = monitorResult.getMonitorElementResultArray();

            // Only a result with exactly one element is converted, matching the single subject
            // that toRegularMonitorRequest asks for; zero or several elements leave the sample
            // array unset.
            if (monitorResult.monitorElementResultArraySize() == 1) {
                MonitorStatisticSampleDTO[] statisticSampleArray = elementResultArray[0].getMonitorStatisticSampleArray();

                if (statisticSampleArray != null) {
                    for (MonitorStatisticSampleDTO statisticSample : statisticSampleArray) {
                        SubscriberMonitorSampleDTO sampleResult = new SubscriberMonitorSampleDTO();
                        sampleResult.setEndUTCTime(statisticSample.getEndUTCTime());
                        // The statistic goes to BigInteger through its string form, so that form
                        // must be an integer literal; for example, a value printing as "1024"
                        // becomes BigInteger 1024, while a decimal string would throw
                        // NumberFormatException.
                        sampleResult.setStatistic(new BigInteger(statisticSample.getStatisticValue(
                                StatisticType.TOTAL_BANDWIDTH).toString()));
                        subscriberMonitorSamples.add(sampleResult);
                    }
                }
                // When the statistic sample array is null, an empty sample array is still set,
                // unlike the cases above that leave it unset.
                SubscriberMonitorSampleDTO[] subscriberMonitorSampleArray = subscriberMonitorSamples
                        .toArray(new SubscriberMonitorSampleDTO[subscriberMonitorSamples.size()]);
                subscriberMonitorResult.setSubscriberMonitorSampleArray(subscriberMonitorSampleArray);
            }
        }
        return subscriberMonitorResult;
    }

    /**
     * Converts an SMF SessionData object to a SubscriberSessionDTO
     * 
     * @param sess
     *            the SMF session data, may be null
     * @return the converted session, or null if sess is null
     */

    public static SubscriberSessionDTO toSubscriberSessionDTO(final SessionData sess) {
        // A null session returns null; the caller below passes that null on into the session data
        // DTO.
        SubscriberSessionDTO sessDTO = null;
        if (sess != null) {
            Integer basicPlanHostGroupId = sess.getBasicPlanId();
            Integer currentPlanHostGroupId = sess.getCurrentPlanId();

            Integer basicPlanId = null;
            Integer currentPlanId = null;
            // Get Basic Plan
            ServicePlanHelper helper = new ServicePlanHelper();
            // Unlike the SubscriberInfo overload of toSubscriberDTO, this keeps the plan's id, not
            // its name; an unresolved host group leaves the matching plan id null.
            if (basicPlanHostGroupId != null) {
                ServicePlanEntity dto = helper.getServicePlanByHostGroup(basicPlanHostGroupId);
                if (dto != null) {
                    basicPlanId = dto.getId();
                }
            }
            if (currentPlanHostGroupId != null) {
                ServicePlanEntity dto = helper.getServicePlanByHostGroup(currentPlanHostGroupId);
                if (dto != null) {
                    currentPlanId = dto.getId();
                }
            }

            String ips[] = null;
            // ips stays null when the element or its value is absent, which differs from the empty
            // array produced when the list exists but is empty.
            if ((sess.getIpAddresses() != null) && (sess.getIpAddresses().getValue() != null)) {
                // An empty array is only a type hint; toArray returns a correctly sized
                // array, including for an empty list.
                ips = sess.getIpAddresses().getValue().getString().toArray(new String[0]);
            }

            // The apn, imsi, msisdn, session id and uli elements are dereferenced directly, so
            // they must be present; activation time, allot id, IP address, SGSN address and unit
            // id are passed as they are.
            sessDTO = new SubscriberSessionDTO(sess.getActivationTime(), sess.getAllotId(),
                    sess.getApn().getValue(), basicPlanId, currentPlanId, sess.getImsi()
                            .getValue(), sess.getIpAddress(), sess.getMsisdn()
                                    .getValue(), sess.getSessionId().getValue(), sess.getSgsnAddress(), sess.getUli()
                                            .getValue(), sess.getUnitId(), ips);
        }
        return sessDTO;
    }

    /**
     * Helper method to convert a collection of SMF subscribers sesssion data
     * object to collection of SubscriberSessionDataEntity objects.
     * 
     * @param wsSubscriberSessionData
     *            The SMF subscriber session data object.
     * @return Collection of SMP Subscriber session data objects.
     */

    public static Collection<SubscriberSessionDataDTO> toSubscriberSessionDataDTOArray(
            final ArrayOfSubscriberSessionData wsSubscriberSessionData) {
        // Always returns a list, empty for a null input, with one entry for each session data item
        // in input order.
        Collection<SubscriberSessionDataDTO> arrayList = new ArrayList<SubscriberSessionDataDTO>();

        if (wsSubscriberSessionData != null) {
            Iterator<SubscriberSessionData> it = wsSubscriberSessionData.getSubscriberSessionData().iterator();
            while (it.hasNext()) {
                SubscriberSessionData subscSessData = it.next();
                // getQuota() must be non-null; a null value leaves the quota collection null
                // rather than empty, so the session data DTO then carries null quotas.
                ArrayOfSubscriberQuotaUsage quotas = subscSessData.getQuota().getValue();
                List<SubscriberQuotaUsage> listQuotas = null;
                Collection<SubscriberQuotaEntity> quotasDTOColl = null;
                if (quotas != null) {
                    listQuotas = quotas.getSubscriberQuotaUsage();
                    quotasDTOColl = new ArrayList<SubscriberQuotaEntity>();
                    for (SubscriberQuotaUsage subscrQU : listQuotas) {
                        SubscriberQuotaEntity subscrQuota = toSubscriberQuotaDTO(subscrQU);
                        quotasDTOColl.add(subscrQuota);
                    }
                }

                // getSession() must be non-null, but its value may be null, in which case
                // toSubscriberSessionDTO yields a null session for this entry.
                SessionData sess = subscSessData.getSession().getValue();
                SubscriberSessionDTO sessDTO = null;
                sessDTO = toSubscriberSessionDTO(sess);
                // The external id is unwrapped to null when its element is absent; the entry is
                // added even when both quotas and session are null.
                SubscriberSessionDataDTO ssd = new SubscriberSessionDataDTO(subscSessData.getExtid() == null ? null : subscSessData.getExtid().getValue(),
                        quotasDTOColl, sessDTO);

                arrayList.add(ssd);
            }
        }

        return arrayList;
    }

}
