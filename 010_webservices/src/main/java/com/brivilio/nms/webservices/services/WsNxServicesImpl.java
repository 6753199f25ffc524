package com.brivilio.nms.webservices.services;

import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.quota.client.QuotaEventHelper;
import com.brivilio.nms.events.quota.dto.QuotaEventDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.external.client.ExternalSubscriberHelper;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Server side of WsNxServices (published by WsServicesServlet at /nx/services/WsNxServices): the
 * operations the command-line tools call, each carried out through the helper of the bean that owns
 * it. createService() gives the WsNxServices the servlet publishes; an operation this class does
 * not serve answers with a SOAP fault naming it.
 */
public class WsNxServicesImpl {

    public static WsNxServices createService() {
        final WsNxServicesImpl impl = new WsNxServicesImpl();
        return (WsNxServices) Proxy.newProxyInstance(WsNxServices.class.getClassLoader(),
                new Class<?>[] {WsNxServices.class}, (proxy, method, args) -> {
                    Method target;
                    try {
                        target = WsNxServicesImpl.class.getMethod(method.getName(), method.getParameterTypes());
                    } catch (NoSuchMethodException e) {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(impl, args);
                        }
                        throw new UnsupportedOperationException("WsNxServices." + method.getName() + " is not served");
                    }
                    try {
                        return target.invoke(impl, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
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
        return new QuotaEventHelper().getQuotaEvents(filteredservicePlanIds, filteredUserGroupIds, subscriberIds, start, end,
                offset, limit);
    }

    /**
     * The instances of each named subscriber; names the subscriber mapping does not know add none.
     */
    public ArrayList<SubscriberInstance> getSubscriberInstances(String[] subscriberIds) throws Exception {
        ArrayList<SubscriberInstance> result = new ArrayList<SubscriberInstance>();
        ExternalSubscriberHelper helper = new ExternalSubscriberHelper();
        for (String name : subscriberIds) {
            Collection<SubscriberInstance> instances = helper.getSubscriberInstanceByName(new SubscriberName(name.trim()));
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
        return groups == null ? new HostGroupEntity[0] : groups.toArray(new HostGroupEntity[groups.size()]);
    }

    // alarms (AlarmsCLI)

    @SuppressWarnings("unchecked")
    public AlarmClientDTO[] getAllAlarms() {
        Collection<AlarmClientDTO> alarms = new EventHelper().getAlarms();
        return alarms == null ? new AlarmClientDTO[0] : alarms.toArray(new AlarmClientDTO[alarms.size()]);
    }

    public AlertEntity[] getAlertCatalogEntries() {
        Collection<AlertEntity> alerts = new AlertCatalogHelper().getAlertCatalogEntries();
        return alerts == null ? new AlertEntity[0] : alerts.toArray(new AlertEntity[alerts.size()]);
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

    // added services (ConfigurationCLI -getWebsafe / -setWebsafe)

    public void setEnterpriseAddedServicesTopicDTO(EnterpriseAddedServicesTopicDTO enterpriseAddedServicesTopicDTO)
            throws ConfigurationException {
        new ConfigurationHelper().setEnterpriseWebSafeTopicDTO(enterpriseAddedServicesTopicDTO);
    }

    public EnterpriseAddedServicesTopicDTO getEnterpriseAddedServicesTopicDTO() {
        return new ConfigurationHelper().getEnterpriseWebSafeTopicDTO();
    }
}
