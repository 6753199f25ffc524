/*
 * Exposes the operations the command-line tools call as a single WsNxServices object, which
 * createService builds as a dynamic proxy over this class and the catalog, configuration and
 * topology implementations. Each interface call goes by reflection to the first of those four
 * objects that has a public method with the same name and parameter types. The bean's own
 * exception is unwrapped and rethrown to the caller. The methods here keep no state: each creates
 * a new helper per call, except getSecretKey, which uses ParameterHelper's shared instance.
 * Several wrap helper results so that a null collection becomes an empty array or list, and a few
 * chain helper calls in a set order, such as the web updates check, download and install.
 */
package com.brivilio.nms.webservices.services;

import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.serviceplanaddon.client.ServicePlanAddOnHelper;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnEntity;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.logicalgroup.client.LogicalGroupHelper;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitNameTypePair;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.quota.client.QuotaEventHelper;
import com.brivilio.nms.events.quota.dto.QuotaEventDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.external.client.ExternalSubscriberHelper;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.webupdates.client.WuHelper;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Server side of WsNxServices (published by WsServicesServlet at /nx/services/WsNxServices): the
 * operations the command-line tools call, each carried out through the helper of the bean that owns
 * it. createService() gives the WsNxServices the servlet publishes; the catalog, configuration and
 * topology operations are served by WsNxCatalogServicesImpl, WsNxConfigurationServicesImpl and
 * WsNxTopologyServicesImpl; an operation none of them serves answers with a SOAP fault naming it.
 */
public class WsNxServicesImpl {

    public static WsNxServices createService() {
        // Kept apart from the impls array because Object methods such as toString, hashCode and
        // equals are answered by this instance alone.
        final WsNxServicesImpl impl = new WsNxServicesImpl();
        // The array order is the lookup order, so when more than one class declares the same name
        // and parameter list, this class wins, then catalog, configuration and topology.
        final Object[] impls = {impl, new WsNxCatalogServicesImpl(), new WsNxConfigurationServicesImpl(),
                new WsNxTopologyServicesImpl()};
        // The proxy implements only WsNxServices and is defined in that interface's class loader,
        // so every interface call lands in the handler below.
        return (WsNxServices) Proxy.newProxyInstance(WsNxServices.class.getClassLoader(),
                new Class<?>[] {WsNxServices.class}, (proxy, method, args) -> {
                    // Object methods are not looked up in impls but run on impl, so the proxy's
                    // hash code and text are those of this instance.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(impl, args);
                    }
                    Method target = null;
                    Object owner = null;
                    // getMethod matches the name and the exact parameter types, finds public
                    // methods only (inherited ones included) and does not compare return types;
                    // the first match ends the search.
                    for (Object candidate : impls) {
                        try {
                            target = candidate.getClass().getMethod(method.getName(), method.getParameterTypes());
                            owner = candidate;
                            break;
                        } catch (NoSuchMethodException e) {
                            // served by another class, or not at all
                        }
                    }
                    // An interface method that no object declares fails only when it is called,
                    // not when the proxy is built, with a message naming it, e.g. WsNxServices.foo
                    // is not served.
                    if (target == null) {
                        throw new UnsupportedOperationException("WsNxServices." + method.getName() + " is not served");
                    }
                    try {
                        return target.invoke(owner, args);
                    } catch (InvocationTargetException e) {
                        // Reflection wraps whatever the target throws in
                        // InvocationTargetException; unwrapping it hands the caller the bean's own
                        // exception, such as the IllegalArgumentException from getAlertIdByName,
                        // instead of the wrapper.
                        Throwable failure = e.getTargetException();
                        // A bean error may carry its reason only as its description; the fault takes the message.
                        if (failure instanceof NMSServerException && failure.getMessage() == null) {
                            // The replacement keeps the original exception as its cause, so the
                            // original type and stack trace stay reachable while the description
                            // becomes the message.
                            failure = new NMSServerException(((NMSServerException) failure).getErrorDescription(), failure);
                        }
                        throw failure;
                    }
                });
    }

    // security

    public String getSecretKey(String section) {
        return ParameterHelper.getInstance().getSecretKey(section);
    }

    // quota events (QuotaEventsCLI)

    public List<QuotaEventDTO> getQuotaEvents(List<Integer> filteredservicePlanIds, ArrayList<Integer> filteredUserGroupIds,
            ArrayList<SubscriberInstance> subscriberIds, long start, long end, Integer offset, Integer limit) {
        // The filters and paging values pass unchanged to a new QuotaEventHelper; nothing here
        // checks that start precedes end or that offset and limit are set.
        return new QuotaEventHelper().getQuotaEvents(filteredservicePlanIds, filteredUserGroupIds, subscriberIds, start, end,
                offset, limit);
    }

    /**
     * The instances of each named subscriber; names the subscriber mapping does not know add none.
     */
    public ArrayList<SubscriberInstance> getSubscriberInstances(String[] subscriberIds) throws Exception {
        ArrayList<SubscriberInstance> result = new ArrayList<SubscriberInstance>();
        ExternalSubscriberHelper helper = new ExternalSubscriberHelper();
        // Each name is trimmed before the lookup, so " sub1 " and "sub1" find the same subscriber;
        // a null array or a null element throws NullPointerException.
        for (String name : subscriberIds) {
            Collection<SubscriberInstance> instances = helper.getSubscriberInstanceByName(new SubscriberName(name.trim()));
            // A null answer from the helper adds nothing, and a name given twice adds its
            // instances twice.
            if (instances != null) {
                result.addAll(instances);
            }
        }
        return result;
    }

    public ServicePlanEntity getServicePlanByName(String name) {
        return new ServicePlanHelper().getServicePlansByName(name);
    }

    public HostGroupEntity[] getHostGroups() {
        Collection<HostGroupEntity> groups = new HostCatalogHelper().getHostGroups();
        // A null collection from the helper becomes an empty array, so callers can iterate without
        // a null check.
        return groups == null ? new HostGroupEntity[0] : groups.toArray(new HostGroupEntity[groups.size()]);
    }

    // host catalog (CatalogsCLI -host)

    public HostEntity[] getHostCatalogEntries() {
        return toHostArray(new HostCatalogHelper().getHostCatalogEntries());
    }

    public HostEntity[] getHostEntriesByIds(Integer[] ids) {
        // Arrays.asList wraps the ids as a fixed-size list without copying them; a null array
        // throws before the helper is reached.
        return toHostArray(new HostCatalogHelper().getHostsByIds(Arrays.asList(ids)));
    }

    public void addHostCatalogEntries(HostEntity[] hosts) {
        // The add, update and delete methods each pass the whole array to the helper as one list
        // in a single call.
        new HostCatalogHelper().addHostCatalogEntries(Arrays.asList(hosts));
    }

    public void updateHostCatalogEntries(HostEntity[] hosts) {
        new HostCatalogHelper().updateHostCatalogEntries(Arrays.asList(hosts));
    }

    public void deleteHostCatalogEntries(HostEntity[] hosts) {
        new HostCatalogHelper().deleteHostCatalogEntries(Arrays.asList(hosts));
    }

    private static HostEntity[] toHostArray(Collection<HostEntity> hosts) {
        // Shared by the two host reads: null becomes an empty array, and otherwise the elements
        // keep the collection's iteration order.
        return hosts == null ? new HostEntity[0] : hosts.toArray(new HostEntity[hosts.size()]);
    }

    public CatalogIdentifier[] resolveCatalogNames(CatalogIdentifier[] objects) {
        return new CatalogsHelper().resolveCatalogNames(objects);
    }

    // subscriber search (SubscriberCLI names the add-ons of the subscribers found)

    public Collection<ServicePlanAddOnEntity> getServicePlanAddOnEntries() {
        return new ServicePlanAddOnHelper().getServicePlanAddOnEntries();
    }

    // alarms (AlarmsCLI)

    @SuppressWarnings("unchecked")
    public AlarmClientDTO[] getAllAlarms() {
        Collection<AlarmClientDTO> alarms = new EventHelper().getAlarms();
        // Same null rule as the other array reads: no alarms, or a null answer, gives a
        // zero-length array.
        return alarms == null ? new AlarmClientDTO[0] : alarms.toArray(new AlarmClientDTO[alarms.size()]);
    }

    public AlertEntity[] getAlertCatalogEntries() {
        Collection<AlertEntity> alerts = new AlertCatalogHelper().getAlertCatalogEntries();
        return alerts == null ? new AlertEntity[0] : alerts.toArray(new AlertEntity[alerts.size()]);
    }

    /**
     * The id of the alert catalog entry with the given name; an unknown name is an error.
     */
    public Integer getAlertIdByName(String alertName) {
        AlertEntity alert = new AlertCatalogHelper().getByName(alertName);
        // A null result from getByName is taken to mean there is no such name, and the message
        // quotes it, e.g. Unknown alarm: X.
        if (alert == null) {
            throw new IllegalArgumentException("Unknown alarm: " + alertName);
        }
        return alert.getId();
    }

    /**
     * Raises the geo-redundancy backup event the alarms tool reports (type FAILED or SUCCEED, as
     * AlarmsOptionBuilder names them) with the address and message given, and answers the
     * SUCCESS return code once the event is stored.
     */
    public Integer sendASGeoBackupEvent(String subscriberNumber, String operation, String addonArrayString) {
        ASEventDTO event = new ASEventDTO();
        // The first argument, named subscriberNumber, selects the event type; the match is exact
        // and case-sensitive, so "failed" or null ends in IllegalArgumentException before anything
        // is stored.
        if ("FAILED".equals(subscriberNumber)) {
            event.setEventTypeId(ASEventDTO.GEO_REDUND_BACKUP_FAILED);
        } else if ("SUCCEED".equals(subscriberNumber)) {
            event.setEventTypeId(ASEventDTO.GEO_REDUND_BACKUP_SUCCEED);
        } else {
            throw new IllegalArgumentException("Unknown geo backup event type: " + subscriberNumber);
        }
        // The operation argument fills the IP variable and addonArrayString fills the message,
        // each only when it is not null; e.g. ("SUCCEED", null, null) stores a succeed event with
        // no variables.
        if (operation != null) {
            event.addVarToMap(ASEventDTO.PARAM_IP_AS_STRING, operation);
        }
        if (addonArrayString != null) {
            event.addVarToMap(ASEventDTO.PARAM_MESSAGE, addonArrayString);
        }
        // The return code is produced only after insertASEvent returns; if that call throws, the
        // exception reaches the caller instead of a code.
        new EventHelper().insertASEvent(event);
        return NMSReturnCodeEnum.SUCCESS.getCode();
    }

    /** The alarms of a device, kept in its policy (a subscriber-management unit's go through updateSmpDeviceTCA). */
    public void updateDeviceTCA(Device2Alert2ActionDTO device2alert2ActionDTO) {
        new PolicyHelper().updateDeviceTCA(device2alert2ActionDTO);
    }

    public boolean isSmp(Integer key) {
        return new DeviceHelper().isSmp(key);
    }

    public boolean isNetenforcer(Integer key) {
        return new DeviceHelper().isNetenforcer(key);
    }

    // devices (AlarmsCLI, Asra, WuCLI, TopologyCLI)

    public DeviceTopologyDTO getDeviceByName(String deviceName) {
        return new TopologyHelper().getDeviceByName(deviceName);
    }

    // topology (TopologyCLI)

    public void importDevice(DeviceTopologyDTO device) {
        // The add check runs first, and if it throws, the import line never runs.
        WsNxTopologyServicesImpl.checkDeviceAddAllowed();
        new TopologyHelper().importDevice(device);
    }

    public CollectorTopologyDTO getTopologyCollector(Integer id) {
        return new TopologyHelper().getTopologyCollector(id);
    }

    public void modifyTopologyCollector(CollectorTopologyDTO collector) {
        new TopologyHelper().modifyTopologyCollector(collector);
    }

    public Set<SGGroup> getSGGroups() {
        return new TopologyHelper().getSGGroups();
    }

    public SGGroup getSGGroup(Integer id) {
        return new TopologyHelper().getSGGroup(id);
    }

    public void addLogicalGroup(String name, String description, List<String> devices, List<RedundantUnitNameTypePair> units,
            List<String> tags) {
        new LogicalGroupHelper().addLogicalGroup(name, description, devices, units, tags);
    }

    public void deleteLogicalGroup(String name) {
        new LogicalGroupHelper().deleteLogicalGroup(name);
    }

    public List<RedundantUnitDTO> getAllRedundantUnits() {
        Collection<RedundantUnitDTO> units = new RedundantHelper().getAllRedundantUnits();
        // The result is a new ArrayList copied from the helper's collection, or an empty one for
        // null, so callers can change it without affecting the helper's collection.
        return units == null ? new ArrayList<RedundantUnitDTO>() : new ArrayList<RedundantUnitDTO>(units);
    }

    public int findCsEtlCountByCollectorId(Integer collectorId) {
        return new CsConfigHelper().findCsEtlCountByCollectorId(collectorId);
    }

    public Collection<DmOutputProfileEntity> getAllDmOutputProfileEntities() {
        return new DmConfigHelper().getAllDmOutputProfileEntities();
    }

    // added services (ConfigurationCLI -getWebsafe / -setWebsafe)

    public void setEnterpriseAddedServicesTopicDTO(EnterpriseAddedServicesTopicDTO enterpriseAddedServicesTopicDTO)
            throws ConfigurationException {
        // The DTO passes through unchanged to the WebSafe-named helper method, and a
        // ConfigurationException from it reaches the caller through the proxy.
        new ConfigurationHelper().setEnterpriseWebSafeTopicDTO(enterpriseAddedServicesTopicDTO);
    }

    public EnterpriseAddedServicesTopicDTO getEnterpriseAddedServicesTopicDTO() {
        return new ConfigurationHelper().getEnterpriseWebSafeTopicDTO();
    }

    // web updates (WuCLI)

    /**
     * Brings the server up to date as the web updates wizard does: checks for new updates,
     * downloads them and installs the downloaded ones on the server.
     */
    public void updateWuServer() {
        WuHelper helper = new WuHelper();
        // The method stops when the check finds nothing, and a null list counts as empty.
        List<String> updates = helper.checkForUpdates();
        if (updates == null || updates.isEmpty()) {
            return;
        }
        // Only the list returned by the download step is installed, and the install is skipped
        // when that list is null or empty.
        List<String> downloaded = helper.downloadNewUpdates(updates);
        if (downloaded != null && !downloaded.isEmpty()) {
            helper.installUpdatesToAS(downloaded);
        }
    }

    /**
     * Installs the update pack with the given counter on the device. For an upgrade the counter is
     * the device's current one as prepareToRedistribute left it, so the same install call serves.
     */
    public void updateWuDevice(Integer id, Integer deviceId, boolean isUpgrade) {
        WuHelper helper = new WuHelper();
        // Web updates info is fetched for the single id and the first entry is used; a null or
        // empty answer fails with IllegalArgumentException naming the id.
        List<WuDeviceInfoDTO> infos = helper.getDevicesInfo(Collections.singletonList(id));
        if (infos == null || infos.isEmpty()) {
            throw new IllegalArgumentException("No web updates information for device id " + id);
        }
        WuDeviceInfoDTO info = infos.get(0);
        // deviceId is written into the info's install pack counter before the install; e.g. id 7
        // with deviceId 3 installs pack counter 3 using the info for id 7.
        info.setInstallPackCounter(deviceId);
        helper.installUpdateToDevicesByPackId(Collections.singletonList(info));
    }

    public void rollbackWuServer() {
        new WuHelper().rollbackServer();
    }

    public void rollbackWuDevice(Integer id) {
        new WuHelper().rollbackDevice(id);
    }

    public List<WuDeviceInfoDTO> prepareToRedistribute(String deviceName, List<Integer> deviceIds) {
        // The helper's list is returned as it is, including null, with no wrapping into an empty
        // list as the other reads do.
        return new WuHelper().prepareToRedistribute(deviceName, deviceIds);
    }

    public void installUpdatesFromLocalDisk(String dir) {
        // The directory string goes to WuHelper unchanged; nothing here checks that it exists.
        new WuHelper().installUpdatesFromLocalDisk(dir);
    }
}
