/*
 * Stand-in for the SMFAdmin port of the outside subscriber-management units, which no registry
 * serves; see SmfUnits.
 */
package com.brivilio.smf.ws;

import com.brivilio.smf.MemoryBindingProvider;
import com.brivilio.smf.SmfUnits;
import com.brivilio.smf.configws.dataobject.ServicePlanData;
import com.brivilio.smf.ws.dataobject.ArrayOfIP;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriber;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriberQuotaUsage;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriberService;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriberSessionData;
import com.brivilio.smf.ws.dataobject.IP;
import com.brivilio.smf.ws.dataobject.ObjectFactory;
import com.brivilio.smf.ws.dataobject.SessionData;
import com.brivilio.smf.ws.dataobject.Subscriber;
import com.brivilio.smf.ws.dataobject.SubscriberData;
import com.brivilio.smf.ws.dataobject.SubscriberNameInfo;
import com.brivilio.smf.ws.dataobject.SubscriberService;
import com.brivilio.smf.ws.dataobject.SubscriberSessionData;
import com.brivilio.smp.data.enums.SubscriberIdType;
import com.brivilio.smp.data.enums.SubscriberStatus;
import com.brivilio.smp.data.objects.remote.ArrayOfInt;
import com.brivilio.smp.data.objects.remote.ArrayOfSubscriberIdMapping;
import com.brivilio.smp.data.objects.remote.ArrayOfSubscriberInfo;
import com.brivilio.smp.data.objects.remote.SubscriberIdMapping;
import com.brivilio.smp.data.objects.remote.SubscriberInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the SMFAdmin port of the outside subscriber-management server: keeps the
 * subscribers it is sent in the unit's memory (with their IP addresses, add-ons and boosts) and
 * answers the queries from them. Service plans are matched to host-group ids through the service
 * plans the unit was configured with over its SMPConfig port.
 */
public class SMFAdminMemoryPort extends MemoryBindingProvider implements SMFAdminPortType {

    private static final String NAMESPACE = "http://dataobject.ws.smf.brivilio.com";
    private static final int IP_ACTIVE = 1;

    private final SmfUnits.Unit unit;
    private final ObjectFactory factory = new ObjectFactory();

    public SMFAdminMemoryPort(SmfUnits.Unit unit, String address) {
        super(address);
        this.unit = unit;
    }

    private Map<Object, Object> subscribers() {
        return unit.table("subscribers");
    }

    private Map<Object, Object> ips() {
        return unit.table("subscriberIps");
    }

    private static String value(JAXBElement<String> element) {
        return element == null ? null : element.getValue();
    }

    private static JAXBElement<String> element(String name, String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, name), String.class, value);
    }

    /** A fault as the unit sends it: the message and the error code in the fault bean. */
    private static SmpException fault(String message, int errCode) {
        com.brivilio.smf.common.SmpException info = new com.brivilio.smf.common.SmpException();
        info.setErrCode(new JAXBElement<Integer>(new QName("http://common.smf.brivilio.com", "errCode"), Integer.class, errCode));
        return new SmpException(message, info);
    }

    private Subscriber find(String extId) throws SmpException {
        Subscriber subscriber = (Subscriber) subscribers().get(extId);
        if (subscriber == null) {
            throw fault("subscriber " + extId + " does not exist", 4);
        }
        return subscriber;
    }

    private String extIdByIp(String ipAddress) throws SmpException {
        String extId = (String) ips().get(ipAddress);
        if (extId == null) {
            throw fault("no subscriber holds IP address " + ipAddress, 10);
        }
        return extId;
    }

    @Override
    public synchronized void addSubscriber(Subscriber subscriber) throws SmpException {
        String extId = value(subscriber.getExtid());
        if (extId == null || extId.isEmpty()) {
            throw fault("a subscriber needs an external id", 8);
        }
        if (subscribers().containsKey(extId)) {
            throw fault("subscriber " + extId + " already exists", 6);
        }
        long nextId = 1;
        for (Object known : subscribers().values()) {
            nextId = Math.max(nextId, ((Subscriber) known).getSubscriberId() + 1);
        }
        // The caller's Subscriber is stored and changed in place here (id, status, current group),
        // so later edits to it change the unit's copy too; a SOAP call would send a copy and leave
        // the caller's object as it was.
        subscriber.setSubscriberId(nextId);
        if (subscriber.getCurrentGroupName() == null || subscriber.getCurrentGroupName().getValue() == null) {
            subscriber.setCurrentGroupName(subscriber.getBasicGroupName());
        }
        subscriber.setStatus(element("status", SubscriberStatus.ACTIVE.name()));
        subscribers().put(extId, subscriber);
    }

    @Override
    public synchronized void addSubscribers(ArrayOfSubscriber subscribers) throws SmpException {
        for (Subscriber subscriber : subscribers.getSubscriber()) {
            addSubscriber(subscriber);
        }
    }

    @Override
    public synchronized void startSubscriberService(ArrayOfSubscriberService services) throws SmpException {
        for (SubscriberService service : services.getSubscriberService()) {
            String extId = value(service.getExternalId());
            if (!subscribers().containsKey(extId)) {
                Subscriber subscriber = new Subscriber();
                subscriber.setExtid(element("extid", extId));
                subscriber.setBasicGroupName(service.getHostGroupName());
                subscriber.setDomain(service.getDomain());
                subscriber.setBillingCycleDay(service.getBillingCycleDay());
                addSubscriber(subscriber);
            }
            String ipAddress = value(service.getIpAddress());
            if (ipAddress != null) {
                ips().put(ipAddress, extId);
            }
        }
    }

    @Override
    public synchronized void modifySubscriber(String extId, String serviceName, String domain) throws SmpException {
        Subscriber subscriber = find(extId);
        setService(subscriber, serviceName);
        subscriber.setDomain(element("domain", domain));
    }

    @Override
    public synchronized void modifySubscriberBc(String extId, String serviceName, String domain, int billingCycleDay) throws SmpException {
        modifySubscriber(extId, serviceName, domain);
        find(extId).setBillingCycleDay(billingCycleDay);
    }

    @Override
    public synchronized void modifySubscriberService(String extId, String serviceName) throws SmpException {
        setService(find(extId), serviceName);
    }

    @Override
    public synchronized void modifySubscriberServiceBc(String extId, String serviceName, int billingCycleDay) throws SmpException {
        modifySubscriberService(extId, serviceName);
        find(extId).setBillingCycleDay(billingCycleDay);
    }

    @Override
    public synchronized void modifySubscriberServiceByIP(String ipAddress, String serviceName) throws SmpException {
        modifySubscriberService(extIdByIp(ipAddress), serviceName);
    }

    @Override
    public synchronized void modifySubscriberServiceByIPBc(String ipAddress, String serviceName, int billingCycleDay) throws SmpException {
        modifySubscriberServiceBc(extIdByIp(ipAddress), serviceName, billingCycleDay);
    }

    @Override
    public synchronized void modifySubscribersService(ArrayOfSubscriber subscribers) throws SmpException {
        for (Subscriber changed : subscribers.getSubscriber()) {
            Subscriber subscriber = find(value(changed.getExtid()));
            setService(subscriber, value(changed.getBasicGroupName()));
            subscriber.setDomain(changed.getDomain());
            if (changed.getBillingCycleDay() != null) {
                subscriber.setBillingCycleDay(changed.getBillingCycleDay());
            }
        }
    }

    private void setService(Subscriber subscriber, String serviceName) {
        subscriber.setBasicGroupName(element("basicGroupName", serviceName));
        subscriber.setCurrentGroupName(element("currentGroupName", serviceName));
    }

    @Override
    public synchronized void removeSubscriber(String extId) throws SmpException {
        find(extId);
        subscribers().remove(extId);
        ips().values().removeIf(extId::equals);
        unit.table("addOns").remove(extId);
        unit.table("boosts").remove(extId);
    }

    @Override
    public synchronized void removeSubscribers(ArrayOfString extIds) throws SmpException {
        for (String extId : extIds.getString()) {
            removeSubscriber(extId);
        }
    }

    @Override
    public synchronized void suspendSubscriber(String extId) throws SmpException {
        find(extId).setStatus(element("status", SubscriberStatus.SUSPENDED.name()));
    }

    @Override
    public synchronized void suspendSubscribers(ArrayOfString extIds) throws SmpException {
        for (String extId : extIds.getString()) {
            suspendSubscriber(extId);
        }
    }

    @Override
    public synchronized void activateSubscriber(String extId) throws SmpException {
        find(extId).setStatus(element("status", SubscriberStatus.ACTIVE.name()));
    }

    @Override
    public synchronized void quarantineSubscriber(String extId, String servicePlan) throws SmpException {
        Subscriber subscriber = find(extId);
        subscriber.setCurrentGroupName(element("currentGroupName", servicePlan));
        subscriber.setStatus(element("status", SubscriberStatus.QUARANTINED.name()));
    }

    @Override
    public synchronized void unQuarantineSubscriber(String extId) throws SmpException {
        Subscriber subscriber = find(extId);
        subscriber.setCurrentGroupName(element("currentGroupName", value(subscriber.getBasicGroupName())));
        subscriber.setStatus(element("status", SubscriberStatus.ACTIVE.name()));
    }

    @Override
    public synchronized void resetSubscriberQuota(String extId) throws SmpException {
        find(extId);
        // the quota boosts granted so far end with the reset
        unit.table("boosts").remove(extId);
    }

    @Override
    public synchronized void boostSubscribersServicePlan(ArrayOfString extIds, String servicePlan, int minutes) throws SmpException {
        for (String extId : extIds.getString()) {
            find(extId).setCurrentGroupName(element("currentGroupName", servicePlan));
            boost(extId, "servicePlan " + servicePlan + " for " + minutes + " minutes");
        }
    }

    @Override
    public synchronized void boostSubscribersTimeQuota(ArrayOfString extIds, int minutes) throws SmpException {
        for (String extId : extIds.getString()) {
            find(extId);
            boost(extId, "time quota +" + minutes + " minutes");
        }
    }

    @Override
    public synchronized void boostSubscribersVolumeQuota(ArrayOfString extIds, long bytes) throws SmpException {
        for (String extId : extIds.getString()) {
            find(extId);
            boost(extId, "volume quota +" + bytes + " bytes");
        }
    }

    @SuppressWarnings("unchecked")
    private void boost(String extId, String boost) {
        ((List<String>) unit.table("boosts").computeIfAbsent(extId, key -> new ArrayList<String>())).add(boost);
    }

    @SuppressWarnings("unchecked")
    private Set<Integer> addOns(String extId) {
        return (Set<Integer>) unit.table("addOns").computeIfAbsent(extId, key -> new LinkedHashSet<Integer>());
    }

    @Override
    public synchronized void installSubscribersAddOn(ArrayOfString extIds, Integer servicePlanAddOnId) throws SmpException {
        for (String extId : extIds.getString()) {
            find(extId);
            addOns(extId).add(servicePlanAddOnId);
        }
    }

    @Override
    public synchronized void removeSubscribersAddOn(ArrayOfString extIds, Integer servicePlanAddOnId) throws SmpException {
        for (String extId : extIds.getString()) {
            find(extId);
            addOns(extId).remove(servicePlanAddOnId);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void removeAllSubscribersAddOn(Integer servicePlanAddOnId) {
        for (Object set : unit.table("addOns").values()) {
            ((Set<Integer>) set).remove(servicePlanAddOnId);
        }
    }

    private int count(Predicate<Subscriber> filter, boolean loggedInOnly) {
        int count = 0;
        for (Object known : subscribers().values()) {
            Subscriber subscriber = (Subscriber) known;
            if (filter.test(subscriber) && (!loggedInOnly || ips().containsValue(value(subscriber.getExtid())))) {
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized int getCountRegisteredSubscribers() {
        return count(s -> true, false);
    }

    @Override
    public synchronized int getCountRegisteredSubscribersByCurrentServicePlan(String servicePlan) {
        return count(s -> Objects.equals(value(s.getCurrentGroupName()), servicePlan), false);
    }

    @Override
    public synchronized int getCountRegisteredSubscribersByProvisionedServicePlan(String servicePlan) {
        return count(s -> Objects.equals(value(s.getBasicGroupName()), servicePlan), false);
    }

    @Override
    public synchronized int getCountLoggedInSubscribers() {
        return count(s -> true, true);
    }

    @Override
    public synchronized int getCountLoggedInSubscribersByCurrentServicePlan(String servicePlan) {
        return count(s -> Objects.equals(value(s.getCurrentGroupName()), servicePlan), true);
    }

    @Override
    public synchronized int getCountLoggedInSubscribersByProvisionedServicePlan(String servicePlan) {
        return count(s -> Objects.equals(value(s.getBasicGroupName()), servicePlan), true);
    }

    @Override
    public synchronized Subscriber getSubscriber(String extId) throws SmpException {
        // This returns the stored object itself, so changing it changes the unit's state; a SOAP
        // reply would be a separate copy.
        return find(extId);
    }

    private List<String> ipsOf(String extId) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<Object, Object> entry : ips().entrySet()) {
            if (extId.equals(entry.getValue())) {
                result.add((String) entry.getKey());
            }
        }
        return result;
    }

    @Override
    public synchronized SubscriberData getSubscriberData(String extId) throws SmpException {
        Subscriber subscriber = find(extId);
        SubscriberData data = new SubscriberData();
        data.setSub(new JAXBElement<Subscriber>(new QName(NAMESPACE, "sub"), Subscriber.class, subscriber));
        data.setQuota(new JAXBElement<ArrayOfSubscriberQuotaUsage>(new QName(NAMESPACE, "quota"), ArrayOfSubscriberQuotaUsage.class,
            getSubscriberQuotaUsage(extId)));
        ArrayOfIP arrayOfIP = new ArrayOfIP();
        for (String ipAddress : ipsOf(extId)) {
            IP ip = new IP();
            ip.setIpAddr(element("ipAddr", ipAddress));
            ip.setStatus(IP_ACTIVE);
            arrayOfIP.getIP().add(ip);
        }
        data.setIps(new JAXBElement<ArrayOfIP>(new QName(NAMESPACE, "ips"), ArrayOfIP.class, arrayOfIP));
        return data;
    }

    @Override
    public synchronized ArrayOfSubscriberQuotaUsage getSubscriberQuotaUsage(String extId) throws SmpException {
        find(extId);
        // no traffic passes through the stand-in, so no quota has been used yet
        return new ArrayOfSubscriberQuotaUsage();
    }

    @Override
    public synchronized ArrayOfSubscriberSessionData getSubscriberSessionData(String extId) throws SmpException {
        Subscriber subscriber = find(extId);
        ArrayOfSubscriberSessionData result = new ArrayOfSubscriberSessionData();
        List<String> addresses = ipsOf(extId);
        if (!addresses.isEmpty()) {
            SessionData session = new SessionData();
            session.setSessionId(element("sessionId", extId));
            session.setBasicPlanId(hostGroupId(value(subscriber.getBasicGroupName())));
            session.setCurrentPlanId(hostGroupId(value(subscriber.getCurrentGroupName())));
            ArrayOfString ipList = new ArrayOfString();
            ipList.getString().addAll(addresses);
            session.setIpAddresses(new JAXBElement<ArrayOfString>(new QName(NAMESPACE, "ipAddresses"), ArrayOfString.class, ipList));
            SubscriberSessionData data = new SubscriberSessionData();
            data.setExtid(element("extid", extId));
            data.setQuota(new JAXBElement<ArrayOfSubscriberQuotaUsage>(new QName(NAMESPACE, "quota"), ArrayOfSubscriberQuotaUsage.class,
                getSubscriberQuotaUsage(extId)));
            data.setSession(new JAXBElement<SessionData>(new QName(NAMESPACE, "session"), SessionData.class, session));
            result.getSubscriberSessionData().add(data);
        }
        return result;
    }

    @Override
    public synchronized ArrayOfSubscriberSessionData getSubscriberSessionDataByNameInfo(SubscriberNameInfo name) throws SmpException {
        return getSubscriberSessionData(value(name.getName()));
    }

    @Override
    public synchronized String getExtIDByIP(String ipAddress) {
        String extId = (String) ips().get(ipAddress);
        return extId == null ? "" : extId;
    }

    @Override
    public synchronized SubscriberNameInfo getSubscriberNameInfoByIP(String ipAddress) {
        String extId = (String) ips().get(ipAddress);
        if (extId == null) {
            return null;
        }
        SubscriberNameInfo info = factory.createSubscriberNameInfo();
        info.setName(factory.createSubscriberNameInfoName(extId));
        info.setType(factory.createSubscriberNameInfoType(SubscriberIdType.NAME));
        return info;
    }

    private Integer hostGroupId(String servicePlanName) {
        for (Object plan : unit.table("servicePlans").values()) {
            ServicePlanData data = (ServicePlanData) plan;
            if (data.getName() != null && Objects.equals(data.getName().getValue(), servicePlanName)) {
                return data.getId();
            }
        }
        return null;
    }

    private SubscriberInfo info(Subscriber subscriber) {
        String extId = value(subscriber.getExtid());
        SubscriberInfo info = new SubscriberInfo();
        info.setExtid(element("extid", extId));
        info.setSubscriberId(subscriber.getSubscriberId());
        info.setAdmin(subscriber.getAdmin());
        info.setBillingCycleDay(subscriber.getBillingCycleDay());
        info.setBasicServicePlanId(hostGroupId(value(subscriber.getBasicGroupName())));
        info.setCurrentServicePlanId(hostGroupId(value(subscriber.getCurrentGroupName())));
        info.setSubscriberStatus(new JAXBElement<SubscriberStatus>(new QName(NAMESPACE, "subscriberStatus"), SubscriberStatus.class,
            SubscriberStatus.valueOf(value(subscriber.getStatus()))));
        ArrayOfInt addOnIds = new ArrayOfInt();
        addOnIds.getInt().addAll(addOns(extId));
        info.setServicePlanAddOnIds(new JAXBElement<ArrayOfInt>(new QName(NAMESPACE, "servicePlanAddOnIds"), ArrayOfInt.class, addOnIds));
        return info;
    }

    private ArrayOfSubscriberInfo select(Predicate<Subscriber> filter) {
        ArrayOfSubscriberInfo result = new ArrayOfSubscriberInfo();
        for (Object known : subscribers().values()) {
            if (filter.test((Subscriber) known)) {
                result.getSubscriberInfo().add(info((Subscriber) known));
            }
        }
        return result;
    }

    @Override
    public synchronized ArrayOfSubscriberInfo getSubscribers(SubscriberNameInfo name) {
        return select(s -> Objects.equals(value(s.getExtid()), value(name.getName())));
    }

    @Override
    public synchronized ArrayOfSubscriberInfo getSubscribers1(ArrayOfLong subscriberIds) {
        return select(s -> subscriberIds.getLong().contains(s.getSubscriberId()));
    }

    @Override
    public synchronized ArrayOfSubscriberInfo getSubscribers2(Long subscriberId) {
        return select(s -> s.getSubscriberId().equals(subscriberId));
    }

    private ArrayOfSubscriberIdMapping mappings(Predicate<Subscriber> filter) {
        ArrayOfSubscriberIdMapping result = new ArrayOfSubscriberIdMapping();
        for (Object known : subscribers().values()) {
            Subscriber subscriber = (Subscriber) known;
            if (filter.test(subscriber)) {
                SubscriberIdMapping mapping = new SubscriberIdMapping();
                mapping.setSubscriberId(subscriber.getSubscriberId());
                mapping.setSubscriberName(element("subscriberName", value(subscriber.getExtid())));
                result.getSubscriberIdMapping().add(mapping);
            }
        }
        return result;
    }

    @Override
    public synchronized ArrayOfSubscriberIdMapping getSubscriberIdMappings(String idType) {
        // the unit names its subscribers by external id only
        return mappings(s -> SubscriberIdType.NAME.name().equals(idType));
    }

    @Override
    public synchronized ArrayOfSubscriberIdMapping getSubscriberIdMappings1(ArrayOfLong subscriberIds) {
        return mappings(s -> subscriberIds.getLong().contains(s.getSubscriberId()));
    }

    @Override
    public synchronized ArrayOfSubscriberInfo searchSubscribers(String name, Integer basicHostGroupId, Integer currentHostGroupId,
        Integer servicePlanAddOnId) {
        return select(s -> (name == null || value(s.getExtid()).startsWith(name))
            && (basicHostGroupId == null || basicHostGroupId.equals(hostGroupId(value(s.getBasicGroupName()))))
            && (currentHostGroupId == null || currentHostGroupId.equals(hostGroupId(value(s.getCurrentGroupName()))))
            && (servicePlanAddOnId == null || addOns(value(s.getExtid())).contains(servicePlanAddOnId)));
    }

    @Override
    public synchronized ArrayOfSubscriberInfo searchSubscribersByPrefixName(String prefix) {
        String start = prefix.endsWith("*") ? prefix.substring(0, prefix.length() - 1) : prefix;
        return select(s -> value(s.getExtid()).startsWith(start));
    }

    @Override
    public synchronized ArrayOfSubscriberInfo searchSubscribersByServicePlanId(Integer hostGroupId) {
        return select(s -> hostGroupId.equals(hostGroupId(value(s.getBasicGroupName()))));
    }
}
