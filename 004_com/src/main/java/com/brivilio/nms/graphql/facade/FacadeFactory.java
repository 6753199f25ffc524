/*
 * Keeps one implementation of each facade interface in a static field and hands it out under its
 * interface type, with one static getter and one static setter per field. Each getter builds its
 * default helper the first time it finds its field null, then returns that same object on every
 * later call. Each setter overwrites its field, so the new object is what every later getter call
 * returns. The getters are independent of one another and may run in any order; a setter only
 * affects calls made after it.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.catalog.action.client.EventActionCatalogHelper;
import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.gre.client.GreCatalogHelper;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.ifc.client.IfcCatalogHelper;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.time.client.TimeCatalogHelper;
import com.brivilio.nms.catalog.vlan.client.VlanCatalogHelper;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.client.HostAllowedHelper;
import com.brivilio.nms.configuration.distributiongroups.client.PolicyDistributionGroupsHelper;
import com.brivilio.nms.configuration.logicalgroup.client.LogicalGroupHelper;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.monitor.client.MonitorHelper;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.webupdates.client.WuHelper;

/**
 * All members are static, so callers use the class itself; an instance would give access to
 * nothing extra.
 */
public class FacadeFactory {

    /**
     * Every field starts null and is static, so one object per facade is shared by all callers in
     * this class loader. To the matching getter, null only means the default helper has not been
     * built yet.
     */
    private static EventFacade eventFacade;
    private static DeviceFacade deviceFacade;
    private static PolicyFacade policyFacade;
    private static EventActionCatalogFacade eventActionCatalogFacade;
    private static HostCatalogFacade hostCatalogFacade;
    private static ServiceCatalogFacade serviceCatalogFacade;
    private static TimeCatalogFacade timeCatalogFacade;
    private static IfcCatalogFacade ifcCatalogFacade;
    private static QosCatalogFacade qosCatalogFacade;
    private static AlertCatalogFacade alertCatalogFacade;
    private static MonitorFacade monitorFacade;
    private static TopologyFacade topologyFacade;
    private static ConfigurationFacade configurationFacade;
    private static ParameterFacade parameterFacade;
    private static DevicePropertyFacade devicePropertyFacade;
    private static ApplicationFacade applicationFacade;
    private static ProtocolLibFacade protocolLibFacade;
    private static AdminFacade adminFacade;
    private static CollectorManagerFacade collectorManagerFacade;
    private static RedundantFacade redundantFacade;
    private static LogicalGroupFacade logicalGroupFacade;
    private static PolicyDistributionGroupsFacade policyDistributionGroupsFacade;
    private static WuFacade wuFacade;
    private static HostAllowedFacade hostAllowedFacade;
    private static VlanCatalogFacade vlanCatalogFacade;
    private static GreCatalogFacade greCatalogFacade;


    /**
     * On the first call the field is null, so a HostAllowedHelper is created and stored. Later
     * calls skip the branch and return that same object, unless a setter has replaced it in
     * between.
     */
    public static HostAllowedFacade getHostAllowedFacade() {
        if (hostAllowedFacade == null) {
            hostAllowedFacade = new HostAllowedHelper();
        }
        return hostAllowedFacade;
    }

    /**
     * Overwrites the shared instance for all later callers. Trace: setHostAllowedFacade(x) then
     * getHostAllowedFacade() returns x; setHostAllowedFacade(null) then getHostAllowedFacade()
     * builds and returns a new HostAllowedHelper.
     */
    public static void setHostAllowedFacade(HostAllowedFacade ha) {
        hostAllowedFacade = ha;
    }

    public static WuFacade getWuFacade() {
        if (wuFacade == null) {
            wuFacade = new WuHelper();
        }
        return wuFacade;
    }

    public static void setWuFacade(WuFacade wu) {
        wuFacade = wu;
    }

    /**
     * If setEventFacade supplies a non-null EventFacade before the first call, EventHelper is
     * never constructed.
     */
    public static EventFacade getEventFacade() {
        if (eventFacade == null) {
            eventFacade = new EventHelper();
        }
        return eventFacade;
    }

    /**
     * The parameter ef has a different name from eventFacade, so this unqualified assignment
     * reaches the static field.
     */
    public static void setEventFacade(EventFacade ef) {
        eventFacade = ef;
    }

    public static DeviceFacade getDeviceFacade() {
        if (deviceFacade == null) {
            deviceFacade = new DeviceHelper();
        }
        return deviceFacade;
    }

    public static void setDeviceFacade(DeviceFacade df) {
        deviceFacade = df;
    }

    /**
     * The default PolicyHelper is built only when the field is null. Once built, it stays until
     * setPolicyFacade changes the field.
     */
    public static PolicyFacade getPolicyFacade() {
        if (policyFacade == null) {
            policyFacade = new PolicyHelper();
        }

        return policyFacade;
    }

    public static void setPolicyFacade(PolicyFacade pFacade) {
        policyFacade = pFacade;
    }


    public static EventActionCatalogFacade getEventActionCatalogFacade() {
        if (eventActionCatalogFacade == null) {
            eventActionCatalogFacade = new EventActionCatalogHelper();
        }
        return eventActionCatalogFacade;
    }

    /**
     * The parameter has the same name as the static field, so the assignment qualifies the field
     * with the class name. A bare eventActionCatalogFacade = eventActionCatalogFacade would only
     * assign the parameter to itself and leave the field unchanged.
     */
    public static void setEventActionCatalogFacade(EventActionCatalogFacade eventActionCatalogFacade) {
        FacadeFactory.eventActionCatalogFacade = eventActionCatalogFacade;
    }

    public static HostCatalogFacade getHostCatalogFacade() {
        if (hostCatalogFacade == null) {
            hostCatalogFacade = new HostCatalogHelper();
        }
        return hostCatalogFacade;
    }

    public static void setHostCatalogFacade(HostCatalogFacade hostCatalogFacade) {
        FacadeFactory.hostCatalogFacade = hostCatalogFacade;
    }

    /**
     * getServiceCatalogFacade and getProtocolLibFacade both default to ServiceCatalogHelper but
     * fill different fields, so each builds its own instance. Setting one does not change what the
     * other returns.
     */
    public static ServiceCatalogFacade getServiceCatalogFacade() {
        if (serviceCatalogFacade == null) {
            serviceCatalogFacade = new ServiceCatalogHelper();
        }
        return serviceCatalogFacade;
    }

    public static void setServiceCatalogFacade(ServiceCatalogFacade serviceCatalogFacade) {
        FacadeFactory.serviceCatalogFacade = serviceCatalogFacade;
    }

    public static TimeCatalogFacade getTimeCatalogFacade() {
        if (timeCatalogFacade == null) {
            timeCatalogFacade = new TimeCatalogHelper();
        }
        return timeCatalogFacade;
    }

    public static void setTimeCatalogFacade(TimeCatalogFacade timeCatalogFacade) {
        FacadeFactory.timeCatalogFacade = timeCatalogFacade;
    }

    public static IfcCatalogFacade getIfcCatalogFacade() {
        if (ifcCatalogFacade == null) {
            ifcCatalogFacade = new IfcCatalogHelper();
        }
        return ifcCatalogFacade;
    }

    public static void setIfcCatalogFacade(IfcCatalogFacade ifcCatalogFacade) {
        FacadeFactory.ifcCatalogFacade = ifcCatalogFacade;
    }

    public static QosCatalogFacade getQosCatalogFacade() {
        if (qosCatalogFacade == null) {
            qosCatalogFacade = new QosCatalogHelper();
        }
        return qosCatalogFacade;
    }

    public static void setQosCatalogFacade(QosCatalogFacade qosCatalogFacade) {
        FacadeFactory.qosCatalogFacade = qosCatalogFacade;
    }

    public static AlertCatalogFacade getAlertCatalogFacade() {
        if (alertCatalogFacade == null) {
            alertCatalogFacade = new AlertCatalogHelper();
        }

        return alertCatalogFacade;
    }

    public static void setAlertCatalogFacade(AlertCatalogFacade alertCatalogFacade) {
        FacadeFactory.alertCatalogFacade = alertCatalogFacade;
    }

    /**
     * MonitorHelper is stored in a MonitorFacade field, so it must be assignable to that
     * interface; the same holds for each helper class against its field's type.
     */
    public static MonitorFacade getMonitorFacade() {
        if (monitorFacade == null) {
            monitorFacade = new MonitorHelper();
        }

        return monitorFacade;
    }

    public static void setMonitorFacade(MonitorFacade monitorFacade) {
        FacadeFactory.monitorFacade = monitorFacade;
    }

    public static ConfigurationFacade getConfigurationFacade() {
        if (configurationFacade == null) {
            configurationFacade = new ConfigurationHelper();
        }
        return configurationFacade;
    }

    public static void setConfigurationFacade(ConfigurationFacade cf) {
        configurationFacade = cf;

    }

    public static TopologyFacade getTopologyFacade() {
        if (topologyFacade == null) {
            topologyFacade = new TopologyHelper();
        }
        return topologyFacade;
    }


    public static void setTopologyFacade(TopologyFacade topologyFacade) {
        FacadeFactory.topologyFacade = topologyFacade;
    }

    /**
     * The default comes from ParameterHelper.getInstance() rather than a constructor. Whatever
     * that returns is cached here, so getInstance is not called again until the field is reset to
     * null.
     */
    public static ParameterFacade getParameterFacade() {
        if (parameterFacade == null) {
            parameterFacade = ParameterHelper.getInstance();
        }
        return parameterFacade;
    }


    public static void setParameterFacade(ParameterFacade parameterFacade) {
        FacadeFactory.parameterFacade = parameterFacade;
    }

    public static DevicePropertyFacade getDevicePropertyFacade() {
        if (devicePropertyFacade == null) {
            devicePropertyFacade = new DevicePropertyHelper();
        }
        return devicePropertyFacade;
    }


    public static void setDevicePropertyFacade(DevicePropertyFacade devicePropertyFacade) {
        FacadeFactory.devicePropertyFacade = devicePropertyFacade;
    }

    /**
     * The getter is named for the application catalog while its setter is setApplicationFacade;
     * both read and write the same applicationFacade field.
     */
    public static ApplicationFacade getApplicationCatalogFacade() {
        if (applicationFacade == null) {
            applicationFacade = new ApplicationCatalogHelper();
        }

        return applicationFacade;
    }

    public static void setApplicationFacade(ApplicationFacade applicationFacade) {
        FacadeFactory.applicationFacade = applicationFacade;
    }

    /**
     * Builds a second ServiceCatalogHelper, typed as ProtocolLibFacade, separate from the one
     * cached by getServiceCatalogFacade. A ServiceCatalogFacade supplied through its own setter is
     * not reused here.
     */
    public static ProtocolLibFacade getProtocolLibFacade() {
        if (protocolLibFacade == null) {
            protocolLibFacade = new ServiceCatalogHelper();
        }

        return protocolLibFacade;
    }

    public static void setProtocolLibFacade(ProtocolLibFacade protocolLibFacade) {
        FacadeFactory.protocolLibFacade = protocolLibFacade;
    }

    /**
     * Each getter checks and fills only its own field, so calling getCollectorManagerFacade never
     * builds any other helper.
     */
    public static CollectorManagerFacade getCollectorManagerFacade() {
        if (collectorManagerFacade == null) {
            collectorManagerFacade = new CollectorManagerHelper();
        }
        return collectorManagerFacade;
    }

    public static void setCollectorManagerFacade(CollectorManagerFacade collectorManagerFacade) {
        FacadeFactory.collectorManagerFacade = collectorManagerFacade;
    }

    public static RedundantFacade getRedundantFacade() {
        if (redundantFacade == null) {
            redundantFacade = new RedundantHelper();
        }
        return redundantFacade;
    }

    public static void setRedundantFacade(RedundantFacade redundantFacade) {
        FacadeFactory.redundantFacade = redundantFacade;
    }

    public static AdminFacade getAdminFacade() {
        if (adminFacade == null) {
            adminFacade = new AdminHelper();
        }
        return adminFacade;
    }

    public static void setAdminFacade(AdminFacade adminFacade) {
        FacadeFactory.adminFacade = adminFacade;
    }

    /**
     * The default LogicalGroupHelper is created once and then shared by every caller of this
     * getter until setLogicalGroupFacade replaces it.
     */
    public static LogicalGroupFacade getLogicalGroupFacade() {
        if (logicalGroupFacade == null) {
            logicalGroupFacade = new LogicalGroupHelper();
        }
        return logicalGroupFacade;
    }

    public static void setLogicalGroupFacade(LogicalGroupFacade logicalGroupFacade) {
        FacadeFactory.logicalGroupFacade = logicalGroupFacade;
    }

    public static PolicyDistributionGroupsFacade getPolicyDistributionGroupsFacade() {
        if (policyDistributionGroupsFacade == null) {
            policyDistributionGroupsFacade = new PolicyDistributionGroupsHelper();
        }
        return policyDistributionGroupsFacade;
    }

    public static void setPolicyDistributionGroupsFacade(PolicyDistributionGroupsFacade policyDistributionGroupsFacade) {
        FacadeFactory.policyDistributionGroupsFacade = policyDistributionGroupsFacade;
    }

    /**
     * Setters placed before their getters, as here and for the Gre facade, behave the same way:
     * only the order of calls at run time matters, not their order in the file.
     */
    public static void setVlanCatalogFacade(VlanCatalogFacade mockVlanCatalogFacade) {
        vlanCatalogFacade = mockVlanCatalogFacade;
    }

    public static VlanCatalogFacade getVlanCatalogFacade() {
        if (vlanCatalogFacade == null) {
            vlanCatalogFacade = new VlanCatalogHelper();
        }
        return vlanCatalogFacade;
    }

    public static void setGreCatalogFacade(GreCatalogFacade greCatalogFacade) {
        FacadeFactory.greCatalogFacade = greCatalogFacade;
    }

    /**
     * A GreCatalogHelper is built on first use and returned as the GreCatalogFacade whose four
     * lookups are declared in that interface.
     */
    public static GreCatalogFacade getGreCatalogFacade() {
        if (greCatalogFacade == null) {
            greCatalogFacade = new GreCatalogHelper();
        }
        return greCatalogFacade;
    }
}
