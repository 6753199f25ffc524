/*
 * Converts CocEntity objects to and from XStream's hierarchical stream. marshal writes four
 * identity attributes and then child nodes in a fixed order, and unmarshal builds a new entity
 * from mostly the same node names. Server and VIP children are handed back to XStream, with the
 * mapper supplying their element names on write and their classes on read. Several marshal
 * sections depend on a device id, taken from the entity or, during a full export, from
 * thread-keyed entries in the shared NMSUtils context, and then on device property, capability and
 * parameter checks. IPv6 tracking addresses pass through bulidFullIpv6 before they are written.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.coc.ejb.CocApplicationEntity;
import com.brivilio.nms.catalog.coc.ejb.CocCatalogControllerBean;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocServerEntity;
import com.brivilio.nms.catalog.coc.ejb.CocVipEntity;
import com.brivilio.nms.catalog.coc.ejb.FallbackSteeringModeEnum;
import com.brivilio.nms.catalog.coc.ejb.L4ConnectionStateEnum;
import com.brivilio.nms.catalog.coc.ejb.L4PortEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.websafe.client.WebsafeFilterCatalogHelper;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds no state besides the mapper passed to the constructor; the catalog, property and parameter
 * helpers are obtained inside marshal on each call.
 */
public final class CocDTOConverter implements Converter

{

    /**
     * Element name for the websafe admin status; only marshal writes it, and unmarshal has no
     * branch for it, so on read the node is passed over by the trailing moveUp.
     */
    private static final String websafeServiceStatus = "websafe_service_status";

    /**
     * Wrapper element that holds one websafe_filter_id child per filter local id.
     */
    private static final String websafeFilters = "websafe_filters";

    private static final String websafeFilterId = "websafe_filter_id";

    /**
     * Supplies the element names for server and VIP children on write and resolves classes from
     * node names on read.
     */
    Mapper cmapper = null;

    /**
     * Keeps the given mapper, which is dereferenced for every server and VIP child, so it must be
     * non-null whenever either set has members.
     */
    public CocDTOConverter(Mapper cm)

    {

        super();

        cmapper = cm;

    }

    /**
     * Compares with equals against CocEntity itself, so subclasses of CocEntity are not claimed by
     * this converter.
     */
    public boolean canConvert(@SuppressWarnings("rawtypes") Class c)

    {

        return c.equals(CocEntity.class);

    }

    /**
     * The four attributes are added before any child node is started, because addAttribute applies
     * to the node that is currently open. A wrong order would put them on a child element.
     */
    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc)

    {

        CocEntity dto = (CocEntity) o;

        // Attributes

        String accessRight = dto.getAccessRight() == null ? "" : dto.getAccessRight().toString();

        String name = dto.getName();

        // Prefers the local id over the entity id; for example, local id 12 and id 340 give
        // id="12", and only a null local id falls back to the entity id.
        String id = dto.getLocalId() == null ? dto.getId().toString() : dto.getLocalId().toString();

        // A null type, like a null access right, is written as an empty string, and unmarshal
        // reads the empty string back as unset.
        String type = dto.getType() == null ? "" : dto.getType().toString();

        hsw.addAttribute("id", id);

        hsw.addAttribute("name", name);

        hsw.addAttribute("a_right", accessRight);

        hsw.addAttribute("type", type);

        Set<CocServerEntity> cocServersDTOs = dto.getCocServers();

        if (null != cocServersDTOs) {

            // The entity's own device id wins. Only when it is null and the thread's _isFullExport
            // flag is TRUE is the export-wide _deviceIdForCoc value used. Every context key is
            // prefixed with the current thread id, so each thread reads and writes its own
            // entries.
            Integer deviceId = dto.getDeviceId();

            if (null == deviceId) {

                Boolean isFullExport = (Boolean) NMSUtils.getFromContext(Thread.currentThread().getId() + "_isFullExport");

                if (null!=isFullExport && isFullExport.equals(Boolean.TRUE)) {

                    deviceId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceIdForCoc");

                }

            }

            // Publishes the resolved device id, possibly null, under the thread's _deviceId key
            // for the nested server conversions, but only if no caller has already set one.
            // isInContextByCoc records that this method owns the entry, so only an entry added
            // here is removed afterwards and a caller's value is left in place.
            Integer devId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceId");

            boolean isInContextByCoc = false;

            if (devId == null) {

                NMSUtils.putInContext(Thread.currentThread().getId() + "_deviceId", deviceId);

                isInContextByCoc = true;

            }

            Iterator<CocServerEntity> server = cocServersDTOs.iterator();

            while (server.hasNext()) {

                CocServerEntity serverDTO = server.next();

                // Servers whose change status is deleted are left out of the output entirely;
                // getChangeStatus must return non-null for every server in the set.
                if (serverDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {

                    continue;

                }

                // The element name is the mapper's alias for the server class. unmarshal only
                // recognizes "server", so a round trip needs that alias.
                hsw.startNode(cmapper.serializedClass(serverDTO.getClass()));

                mc.convertAnother(serverDTO);

                hsw.endNode();

            }

            if (isInContextByCoc) {

                NMSUtils.removeFromContext(Thread.currentThread().getId() + "_deviceId");

            }

        }

        // All VIPs are written, with no change-status filter, and their element name likewise has
        // to resolve to "virtual_ip" for unmarshal to collect them.
        Set<CocVipEntity> cocVipDTOs = dto.getCocVips();

        if (cocVipDTOs != null) {

            Iterator<CocVipEntity> vip = cocVipDTOs.iterator();

            while (vip.hasNext()) {

                CocVipEntity cocVipDTO = vip.next();

                hsw.startNode(cmapper.serializedClass(cocVipDTO.getClass()));

                mc.convertAnother(cocVipDTO);

                hsw.endNode();

            }

        }

        // policy

        Integer policy = dto.getLoadBalanceType();

        // From here most scalar fields follow one pattern: a child node that holds the value's
        // decimal text, written only when the getter returns non-null, so a null field and an
        // absent node read back the same way.
        if (policy != null) {

            hsw.startNode("policy");

            hsw.setValue(policy.toString());

            hsw.endNode();

        }

        // port_policy

        Integer portPolicy = dto.getPortPolicy();

        // A port policy of 0 is treated like a missing value and is not written. When the node is
        // missing, unmarshal leaves the field null rather than 0.
        if ((portPolicy != null) && !portPolicy.equals(new Integer(0)))

        {

            hsw.startNode("port_policy");

            hsw.setValue(portPolicy.toString());

            hsw.endNode();

        }

        // fixed_port

        Integer fixedPort = dto.getFixedPort();

        // -1 marks no fixed port and is omitted; for example, 8080 is written and -1 is not.
        if ((fixedPort != null) && (fixedPort).intValue() != -1 )

        {

            hsw.startNode("fixed_port");

            hsw.setValue(fixedPort.toString());

            hsw.endNode();

        }

        // noserver_action

        Integer serverNotAvailableAction = dto.getServerUnavailableAction();

        if (serverNotAvailableAction != null)

        {

            hsw.startNode("noserver_action");

            hsw.setValue(serverNotAvailableAction.toString());

            hsw.endNode();

        }

        //Start Handle the field: action when server not available for open connection

        Integer serverNotAvailableActionForOpenConn = dto.getServerUnavailableActionForOpenConn();

        // The device id is resolved again because the earlier variable only exists inside the
        // server block. Here it decides whether the open-connection action is written.
        Integer dev_id = dto.getDeviceId();

        // during a full export the device id is taken from the context

        if (dev_id == null) {

            Boolean isFullExport = (Boolean) NMSUtils.getFromContext(Thread.currentThread().getId() + "_isFullExport");

            if (null!=isFullExport && isFullExport.equals(Boolean.TRUE)) {

                dev_id = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceIdForCoc");

            }

        }

        // One helper instance serves both neVasIPv6Tracking checks in this method.
        DevicePropertyHelper propertyHelper = new DevicePropertyHelper();

        // The null test comes first, so isSupported is never called with a null device id; all
        // three conditions must hold for the node to appear.
        if (dev_id != null && propertyHelper.isSupported(dev_id, Property.neVasIPv6Tracking) && (serverNotAvailableActionForOpenConn != null))

        {

            hsw.startNode("noserver_action_for_open_conn");

            hsw.setValue(serverNotAvailableActionForOpenConn.toString());

            hsw.endNode();

        }

        //End Handle the field: action when server not available for open connection

        // tracking_interface

        Integer trackingInterface = dto.getTrackingInterface();

        if (trackingInterface != null)

        {

            hsw.startNode("tracking_interface");

            hsw.setValue(trackingInterface.toString());

            hsw.endNode();

        }

        // tracking_method

        Integer trackingMethod = dto.getTrackingMethod();

        if (trackingMethod != null)

        {

            hsw.startNode("tracking_method");

            hsw.setValue(trackingMethod.toString());

            hsw.endNode();

        }

        // tracking_additional_info

        Integer httpPort = dto.getHttpPort();

        // The tracking_additional_info element carries the HTTP port; unmarshal maps the same name
        // back to setHttpPort.
        if (httpPort != null)

        {

            hsw.startNode("tracking_additional_info");

            hsw.setValue(httpPort.toString());

            hsw.endNode();

        }

        // HTTP_tracking_agent

        String httpTrackingAgent = dto.getHttpTrackingAgent();

        // String fields are written verbatim. An empty string still produces an element, which
        // unmarshal then treats as unset.
        if (httpTrackingAgent != null)

        {

            hsw.startNode("HTTP_tracking_agent");

            hsw.setValue(httpTrackingAgent);

            hsw.endNode();

        }

        // HTTP_tracking_host

        String httpTrackingHost = dto.getHttpTrackingHost();

        if (httpTrackingHost != null)

        {

            hsw.startNode("HTTP_tracking_host");

            hsw.setValue(httpTrackingHost);

            hsw.endNode();

        }

        // service_unavailability_action

        Integer serviceUnavailabilityAction = dto.getServiceUnavailabilityAction();

        if (serviceUnavailabilityAction != null)

        {

            hsw.startNode("service_unavailability_action");

            hsw.setValue(serviceUnavailabilityAction.toString());

            hsw.endNode();

        }

        // server_rate_limit

        Integer rateLimit = dto.getRateLimit();

        if (rateLimit != null)

        {

            hsw.startNode("server_rate_limit");

            hsw.setValue(rateLimit.toString());

            hsw.endNode();

        }

        // number_of_redundant_servers

        Integer numberOfRedundantServers = dto.getNumberOfRedundantServers();

        if (numberOfRedundantServers != null)

        {

            hsw.startNode("number_of_redundant_servers");

            hsw.setValue(numberOfRedundantServers.toString());

            hsw.endNode();

        }

        // admin (Service status)

        Integer serviceStatus = dto.getServiceStatus();

        if (serviceStatus != null)

        {

            hsw.startNode("admin");

            hsw.setValue(serviceStatus.toString());

            hsw.endNode();

        }

        // tracking_retries

        Integer trackingRetries = dto.getTrackingRetries();

        if (trackingRetries != null)

        {

            hsw.startNode("tracking_retries");

            hsw.setValue(trackingRetries.toString());

            hsw.endNode();

        }

        // capacity_reached_action is always written as 0

        hsw.startNode("capacity_reached_action");

        hsw.setValue("0");

        hsw.endNode();

        // min_active_servers

        Integer minActiveServers = dto.getMinActiveServers();

        if (minActiveServers != null)

        {

            hsw.startNode("min_active_servers");

            hsw.setValue(minActiveServers.toString());

            hsw.endNode();

        }

        // flow_direction

        Integer flowDirection = dto.getFlowDirection();

        if (flowDirection != null)

        {

            hsw.startNode("flow_direction");

            hsw.setValue(flowDirection.toString());

            hsw.endNode();

        }

        // service_type

        Integer serviceType = dto.getServiceType();

        if (serviceType != null)

        {

            hsw.startNode("service_type");

            hsw.setValue(serviceType.toString());

            hsw.endNode();

        }

        // tracking_interval

        Integer trackingInterval = dto.getTrackingInterval();

        if (trackingInterval != null)

        {

            hsw.startNode("tracking_interval");

            hsw.setValue(trackingInterval.toString());

            hsw.endNode();

        }

        // device_id

        Integer deviceId = dto.getDeviceId();

        // The device_id node reflects only the entity's own value. The context value used during a
        // full export is never written; it only steers which gated fields appear below.
        if (deviceId != null)

        {

            hsw.startNode("device_id");

            hsw.setValue(deviceId.toString());

            hsw.endNode();

        }

        // tracking_source_IP

        String localIp = dto.getLocalIp();

        if (localIp != null)

        {

            hsw.startNode("tracking_source_IP");

            hsw.setValue(localIp);

            hsw.endNode();

        }

        // tracking_source_IP_external

        String externalIp = dto.getExternalIp();

        if (externalIp != null)

        {

            hsw.startNode("tracking_source_IP_external");

            hsw.setValue(externalIp);

            hsw.endNode();

        }

        // Resolves the device id a third time, now in the deviceId local, so the remaining gated
        // sections see the full-export id when the entity has none. With no device id at all, the
        // IPv6, tracking-status, network-prefix and dynamic-service sections are skipped.
        if (deviceId == null) {

            Boolean isFullExport = (Boolean) NMSUtils.getFromContext(Thread.currentThread().getId() + "_isFullExport");

            if (null!=isFullExport && isFullExport.equals(Boolean.TRUE)) {

                deviceId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceIdForCoc");

            }

        }

        if (deviceId != null) {

            // One IPv6 capability lookup governs all four IPv6-related nodes that follow.
            boolean isSupportIPv6 = CocCatalogControllerBean.isSupportIPv6(deviceId);

            // tracking_source_IPv6_external

            String externalIpv6 = dto.getExternalIpv6();

            // Addresses are expanded before writing; for example, "2001:db8::1" becomes
            // "2001:0db8:0000:0000:0000:0000:0000:0001". unmarshal stores whatever text it reads
            // without compressing it again.
            externalIpv6 = bulidFullIpv6(externalIpv6);

            if (externalIpv6 != null && isSupportIPv6)

            {

                hsw.startNode("tracking_source_IPv6_external");

                hsw.setValue(externalIpv6);

                hsw.endNode();

            }

            // tracking_source_IPv6_internal

            String localIpv6 = dto.getLocalIpv6();

            localIpv6 = bulidFullIpv6(localIpv6);

            if (localIpv6 != null && isSupportIPv6)

            {

                hsw.startNode("tracking_source_IPv6_internal");

                hsw.setValue(localIpv6);

                hsw.endNode();

            }

            // IPv4_support

            Integer supportIpv4 = dto.getIpv4Support();

            if (supportIpv4 != null && isSupportIPv6)

            {

                hsw.startNode("IPv4_support");

                hsw.setValue(supportIpv4.toString());

                hsw.endNode();

            }

            // IPv6_support

            Integer supportIpv6 = dto.getIpv6Support();

            if (supportIpv6 != null && isSupportIPv6)

            {

                hsw.startNode("IPv6_support");

                hsw.setValue(supportIpv6.toString());

                hsw.endNode();

            }

            // The tracking statuses are written as a pair. If either one is null, neither node
            // appears, even when the device supports tracking.
            boolean ipTrackingsupported = propertyHelper.isSupported(deviceId, Property.neVasIPv6Tracking);

            if (ipTrackingsupported) {

                Integer ipv4TrackingStatus = dto.getIpv4TrackingStatus();

                Integer ipv6TrackingStatus = dto.getIpv6TrackingStatus();

                if (ipv4TrackingStatus != null && ipv6TrackingStatus != null) {

                    hsw.startNode("IPv4_tracking");

                    hsw.setValue(ipv4TrackingStatus.toString());

                    hsw.endNode();

                    hsw.startNode("IPv6_tracking");

                    hsw.setValue(ipv6TrackingStatus.toString());

                    hsw.endNode();

                }

            }

            // network_prefix_length sits inside the prefix check, so a length is never written
            // without its prefix.
            if(CocCatalogControllerBean.isSupportNetworkFields(deviceId)) {

                String networkPrefix = dto.getNetworkPrefix();

                if(networkPrefix != null) {

                    hsw.startNode("network_prefix");

                    hsw.setValue(networkPrefix);

                    hsw.endNode();

                    Integer networkPrefixLength = dto.getNetworkPrefixLength();

                    if (networkPrefixLength != null) {

                        hsw.startNode("network_prefix_length");

                        hsw.setValue(networkPrefixLength.toString());

                        hsw.endNode();

                    }

                }

            }

        }

        // override_conn_idle_time

        Integer overrideConnIdleTime = dto.getOverrideConnIdleTime();

        if (overrideConnIdleTime != null)

        {

            hsw.startNode("override_conn_idle_time");

            hsw.setValue(overrideConnIdleTime.toString());

            hsw.endNode();

        }

        // conn_idle_time

        Integer connIdleTime = dto.getConnIdleTime();

        if (connIdleTime != null)

        {

            hsw.startNode("conn_idle_time");

            hsw.setValue(connIdleTime.toString());

            hsw.endNode();

        }

        // vlan_remove

        Integer vlanRemove = dto.getVlanRemove();

        if (vlanRemove != null)

        {

            hsw.startNode("vlan_remove");

            hsw.setValue(vlanRemove.toString());

            hsw.endNode();

        }

        // Every node in this block needs a resolved device id that passes the dynamic integrated
        // service check. Otherwise applications, L4 rules, fallback, connection state, execution
        // order, virtual service and dynamic activation are all omitted.
        if (deviceId != null && CocCatalogControllerBean.isSupportDynamicIntegratedService(deviceId)) {

            Integer serviceLocalID = null;

            // application_rules

            Collection<CocApplicationEntity> cocApplicationDTOs = dto.getCocApplicationDTOs();

            if (cocApplicationDTOs != null) {

                hsw.startNode("application_rules");

                // Builds a comma-separated list of service local ids in the collection's iteration
                // order, adding the separator only between items. For example, services resolving
                // to 5 and 9 give "5,9", and an empty collection still writes an empty
                // application_rules node.
                StringBuilder applicationsValue = new StringBuilder();

                for (Iterator<CocApplicationEntity> iterator = cocApplicationDTOs.iterator(); iterator.hasNext();)

                {

                    CocApplicationEntity cocApplicationDTO = iterator.next();

                    try {

                        // Each service id is translated to its local id through the service
                        // catalog. Any failure is logged and rethrown as a RuntimeException, which
                        // ends the rest of marshal.
                        serviceLocalID = new ServiceCatalogHelper().getServiceLocalIdById(cocApplicationDTO.getServiceId());

                    } catch (Exception e) {

                        String errMsg = "Cannot get service local ID from ID= " + cocApplicationDTO.getServiceId();

                        LogUtils.error(this.getClass(), errMsg);

                        throw new RuntimeException(errMsg);

                    }

                    applicationsValue.append(serviceLocalID);

                    if (iterator.hasNext())

                    {

                        applicationsValue.append(",");

                    }

                }

                hsw.setValue(applicationsValue.toString());

                hsw.endNode();

            }

            // Steering attributes need both the device's steeringMode property and the upstream
            // selective-steering toggle. If either is false, steering is dropped from the L4 rules
            // and the fallback rule alike.
            boolean isSteeringSupport = new DevicePropertyHelper().isSupported(deviceId, Property.steeringMode);

            boolean isSelectiveSteeringFeatureEnable = ParameterHelper.getInstance().isToggleUpstreamSelectiveSteeringEnabled();

            isSteeringSupport = isSteeringSupport && isSelectiveSteeringFeatureEnable;

            // l4_port_rules

            Collection<L4PortEntity> l4PortsCollection = dto.getL4Ports();

            if (l4PortsCollection != null) {

                // Each rule is written as an empty l4_port_rule element whose values are
                // attributes, all inside one l4_port_rules wrapper.
                hsw.startNode("l4_port_rules");

                for (Iterator<L4PortEntity> iterator = l4PortsCollection.iterator(); iterator.hasNext();)

                {

                    L4PortEntity l4PortDTO = iterator.next();

                    hsw.startNode("l4_port_rule");

                    // tcp_port, direction and type are dereferenced without a check, so each L4
                    // port entity must have them set. steering_mode must be set as well whenever
                    // steering is supported.
                    hsw.addAttribute("tcp_port", l4PortDTO.getTcpPort().toString());

                    hsw.addAttribute("direction", l4PortDTO.getDirection().toString());

                    hsw.addAttribute("type", l4PortDTO.getType().toString());

                    if(isSteeringSupport) {

                        hsw.addAttribute("steering_mode", l4PortDTO.getSteeringMode().toString());

                    }

                    hsw.endNode();

                }

                hsw.endNode();

            }

            // steering rules

            FallbackSteeringModeEnum fallbackSteeringMode = dto.getFallbackSteeringMode();

            if (fallbackSteeringMode != null && isSteeringSupport) {

                // The IGNORE remapping only changes this local variable, and the entity keeps
                // IGNORE. For example, IGNORE with two L4 ports writes the id of NONE, and IGNORE
                // with no applications and no ports writes the id of BIDIRECTIONAL.
                if (FallbackSteeringModeEnum.IGNORE.equals(fallbackSteeringMode)) {

                    // if there are application or L4 data fallback steering mode set to none

                    if (((dto.getCocApplicationDTOs() != null && !dto.getCocApplicationDTOs().isEmpty()) || (dto.getL4Ports() != null && !dto.getL4Ports().isEmpty()))) {

                        fallbackSteeringMode = FallbackSteeringModeEnum.NONE;

                    }

                    // if there aren't any data fallback mode set to bidirectional

                    else {

                        fallbackSteeringMode = FallbackSteeringModeEnum.BIDIRECTIONAL;

                    }

                }

                hsw.startNode("fallback_rule");

                hsw.addAttribute("steering_mode", fallbackSteeringMode.getId().toString());

                hsw.endNode();

            }

            // l4_conn_state

            L4ConnectionStateEnum l4ConnectState = dto.getL4ConnectState();

            if (l4ConnectState != null) {

                // Enumerations are written through getId and read back through their by-id lookups
                // in unmarshal.
                hsw.startNode("l4_conn_state");

                hsw.setValue(l4ConnectState.getId().toString());

                hsw.endNode();

            }

            // execution order

            Integer executionOrder = dto.getExecutionOrder();

            if (executionOrder != null)

            {

                hsw.startNode("execution_order");

                hsw.setValue(executionOrder.toString());

                hsw.endNode();

            }

            // Virtual Service Global ID

            Integer virtualService = dto.getVirtualServiceId();

            if (virtualService != null)

            {

                hsw.startNode("virtual_service_global_id");

                hsw.setValue(virtualService.toString());

                hsw.endNode();

            }

            // Check for dynamic activation

            Integer isDynamicActivationEnabled = dto.getIsDynamicActivationEnabled();

            if (isDynamicActivationEnabled != null)

            {

                hsw.startNode("dynamic_activation");

                hsw.setValue(isDynamicActivationEnabled.toString());

                hsw.endNode();

            }

        }

        // The websafe section needs the websafe service flag, a non-null admin status and a
        // non-null filters-to-service value. The filters written, though, come from
        // getOrderedWebsafeFilterIds.
        if ((dto.isWebsafeService()) && dto.getWebsafeServiceAdminStatus() != null && dto.getWebsafeFiltersToService() != null) {

            hsw.startNode(websafeServiceStatus);

            hsw.setValue(dto.getWebsafeServiceAdminStatus().toString());

            hsw.endNode();

            WebsafeFilterCatalogHelper filterHelper = new WebsafeFilterCatalogHelper();

            hsw.startNode(websafeFilters);

            // The filter ids are converted to local ids in one helper call, and one
            // websafe_filter_id child is written for each id returned.
            filterHelper.getLocalIds(dto.getOrderedWebsafeFilterIds()).forEach(filterLocalId -> {

                hsw.startNode(websafeFilterId);

                hsw.setValue(filterLocalId.toString());

                hsw.endNode();

            });

            hsw.endNode();

        }

    }

    /**
     * Always returns a new CocEntity. Attributes are read first and then each child node once,
     * dispatching on its name; unknown names are ignored because every iteration ends with moveUp.
     * Numeric text goes through Integer.valueOf, so non-numeric content throws
     * NumberFormatException.
     */
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc)

    {

        CocEntity dto = new CocEntity();

        // Attributes

        String idStr = hsr.getAttribute("id");

        // A non-empty id sets both the local id and the id to the same number; for example,
        // id="12" gives local id 12 and id 12, and an empty id leaves both null. Unlike a_right
        // and type, the id and name attributes are expected to be present.
        if (!idStr.equals(""))

        {

            dto.setLocalId(Integer.valueOf(idStr));

            dto.setId(Integer.valueOf(idStr));

        }

        String nameStr = hsr.getAttribute("name");

        if (!nameStr.equals(""))

            dto.setName(nameStr);

        String aRightStr = hsr.getAttribute("a_right");

        if ((aRightStr != null) && !aRightStr.equals(""))

            dto.setAccessRight(Integer.valueOf(aRightStr));

        String typeStr = hsr.getAttribute("type");

        if ((typeStr != null) && !typeStr.equals(""))

            dto.setType(Integer.valueOf(typeStr));

        // Servers and VIPs are gathered in local sets and attached only after all children are
        // read, so their position among the children does not matter.
        Set<CocServerEntity> cocServers = new HashSet<CocServerEntity>();

        Set<CocVipEntity> cocVips = new HashSet<CocVipEntity>();

        while (hsr.hasMoreChildren()) {

            hsr.moveDown();

            String name = hsr.getNodeName();

            if (name.equals("server"))

            {

                // Delegates to XStream with the class the mapper resolves for the node name,
                // passing the current object as the parent.
                Object data = uc.convertAnother(uc.currentObject(), cmapper.realClass(name));

                cocServers.add((CocServerEntity) data);

            }

else if (name.equals("virtual_ip"))

            {

                Object data = uc.convertAnother(uc.currentObject(), cmapper.realClass(name));

                cocVips.add((CocVipEntity) data);

            }

else if (name.equals("policy"))

            {

                String newVal = hsr.getValue();

                if ((newVal != null) && !newVal.equals(""))

                    dto.setLoadBalanceType(Integer.valueOf(newVal));

            }

else if (name.equals("port_policy"))

            {

                String newVal = hsr.getValue();

                if ((newVal != null) && !newVal.equals(""))

                    dto.setPortPolicy(Integer.valueOf(newVal));

            }

else if (name.equals("fixed_port"))

            {

                String newVal = hsr.getValue();

                if ((newVal != null) && !newVal.equals(""))

                    dto.setFixedPort(Integer.valueOf(newVal));

            }

else if (name.equals("clone_enabled"))

            {

                // clone_enabled is accepted on read even though marshal never writes it.
                String newVal = hsr.getValue();

                if ((newVal != null) && !newVal.equals(""))

                    dto.setCloneEnabled(Integer.valueOf(newVal));

            }

else if (name.equals("noserver_action"))

            {

                String newVal = hsr.getValue();

                // From this branch on, the text is compared with the empty string without the
                // separate null check used above; an empty element leaves the field unset.
                if (!newVal.equals(""))

                    dto.setServerUnavailableAction(Integer.valueOf(newVal));

            }

else if (name.equals("noserver_action_for_open_conn"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setServerUnavailableActionForOpenConn(Integer.valueOf(newVal));

            }

else if (name.equals("tracking_interface"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setTrackingInterface(Integer.valueOf(newVal));

            }

else if (name.equals("service_unavailability_action"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setServiceUnavailabilityAction(Integer.valueOf(newVal));

            }

else if (name.equals("tracking_method"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setTrackingMethod(Integer.valueOf(newVal));

            }

else if (name.equals("tracking_additional_info"))

            {

                String newVal = hsr.getValue();

                // Reverses the tracking_additional_info mapping: the text becomes the HTTP port.
                if (!newVal.equals(""))

                    dto.setHttpPort(Integer.valueOf(newVal));

            }

else if (name.equals("server_rate_limit"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setRateLimit(Integer.valueOf(newVal));

            }

else if (name.equals("number_of_redundant_servers"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setNumberOfRedundantServers(Integer.valueOf(newVal));

            }

else if (name.equals("tracking_retries"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setTrackingRetries(Integer.valueOf(newVal));

            }

else if (name.equals("min_active_servers"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setMinActiveServers(Integer.valueOf(newVal));

            }

else if (name.equals("flow_direction"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setFlowDirection(Integer.valueOf(newVal));

            }

else if (name.equals("service_type"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setServiceType(Integer.valueOf(newVal));

            }

else if (name.equals("admin"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setServiceStatus(Integer.valueOf(newVal));

            }

else if (name.equals("tracking_interval"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setTrackingInterval(Integer.valueOf(newVal));

            }

else if (name.equals("tracking_source_IP"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setLocalIp(newVal);

            }

else if (name.equals("tracking_source_IPv6_internal"))

            {

                String newVal = hsr.getValue();

                // IPv6 text is stored exactly as read, whether it is expanded or compressed.
                if (!newVal.equals(""))

                    dto.setLocalIpv6(newVal);

            }

else if (name.equals("tracking_source_IP_external"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setExternalIp(newVal);

            }

else if (name.equals("tracking_source_IPv6_external"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setExternalIpv6(newVal);

            }

else if (name.equals("IPv4_support"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setIpv4Support(Integer.valueOf(newVal));

            }

else if (name.equals("IPv6_support"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setIpv6Support(Integer.valueOf(newVal));

            }

else if (name.equals("IPv4_tracking"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setIpv4TrackingStatus(Integer.valueOf(newVal));

            }

else if (name.equals("IPv6_tracking"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setIpv6TrackingStatus(Integer.valueOf(newVal));

            }

            // A second if-chain starts here instead of continuing with else. Because every name
            // tested is distinct, at most one branch across both chains handles a node.
            if (name.equals("HTTP_tracking_agent"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setHttpTrackingAgent(newVal);

            }

else if (name.equals("HTTP_tracking_host"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setHttpTrackingHost(newVal);

            }

else if (name.equals("override_conn_idle_time"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setOverrideConnIdleTime(Integer.valueOf(newVal));

            }

else if (name.equals("conn_idle_time"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setConnIdleTime(Integer.valueOf(newVal));

            }

else if (name.equals("device_id"))

            {

                String newVal = hsr.getValue();

                // This node is the only source of the entity's device id on read; the context
                // fallbacks used by marshal play no part here.
                if (!newVal.equals(""))

                    dto.setDeviceId(Integer.valueOf(newVal));

            }

else if (name.equals("vlan_remove"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setVlanRemove(Integer.valueOf(newVal));

            }

else if (name.equals("network_prefix"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setNetworkPrefix(newVal);

            }

else if (name.equals("network_prefix_length"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setNetworkPrefixLength(Integer.valueOf(newVal));

            }

else if (name.equals("application_rules"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals("")) {

                    // The set is created lazily and then added to, so repeated application_rules
                    // nodes accumulate into a single set.
                    if (dto.getCocApplicationDTOs() == null) {

                        dto.setCocApplicationDTOs(new HashSet<CocApplicationEntity>());

                    }

                    // The value is split on commas and each part is trimmed, so "5, 9" yields two
                    // application entities with service ids 5 and 9. Each gets the entity's id as
                    // its coc id, which is already known because attributes are read before
                    // children; it is null when the id attribute was empty.
                    String[] applicationRules = newVal.split(",");

                    for (String applicationRule : applicationRules) {

                        CocApplicationEntity applicationDTO = new CocApplicationEntity();

                        applicationDTO.setCocId(dto.getId());

                        applicationDTO.setServiceId(Integer.valueOf(applicationRule.trim()));

                        dto.getCocApplicationDTOs().add(applicationDTO);

                    }

                }

            }

else if (name.equals("l4_port_rules"))

            {

                // Created lazily as well, so an l4_port_rules node with no rule children still
                // leaves an empty, non-null set on the entity.
                if (dto.getL4Ports() == null) {

                    dto.setL4Ports(new HashSet<L4PortEntity>());

                }

                // port-rules item

                while (hsr.hasMoreChildren()) {

                    // Inner walk over the rule children: each moveDown pairs with the moveUp at
                    // the bottom of the loop, and children with other names are passed over.
                    hsr.moveDown();

                    String childName = hsr.getNodeName();

                    if (childName.equals("l4_port_rule")) {

                        L4PortEntity l4PortDTO = new L4PortEntity();

                        String port = hsr.getAttribute("tcp_port");

                        String direction = hsr.getAttribute("direction");

                        String type = hsr.getAttribute("type");

                        String steering = hsr.getAttribute("steering_mode");

                        // A missing attribute leaves its field unset, and a present one is trimmed
                        // before parsing; for example, " 80 " becomes 80.
                        if (port != null) {

                            l4PortDTO.setTcpPort(Integer.valueOf(port.trim().toString()));

                        }

                        if (direction != null) {

                            l4PortDTO.setDirection(Integer.valueOf(direction.trim().toString()));

                        }

                        if (type != null) {

                            l4PortDTO.setType(Integer.valueOf(type.trim().toString()));

                        }

                        if (steering != null) {

                            l4PortDTO.setSteeringMode(Integer.valueOf(steering.trim().toString()));

                        }

                        dto.getL4Ports().add(l4PortDTO);

                    }

                    hsr.moveUp();

                }

            }

else if (name.equals("fallback_rule"))

            {

                // The fallback mode is read from the steering_mode attribute, not from the element
                // text, which matches how marshal writes it.
                String newVal = hsr.getAttribute("steering_mode");

                if (newVal != null && !newVal.equals("")) {

                    FallbackSteeringModeEnum fallbackSteeringMode = FallbackSteeringModeEnum.getFallbackSteeringModeById(Integer.valueOf(newVal));

                    dto.setFallbackSteeringMode(fallbackSteeringMode);

                }

            }

else if (name.equals("l4_conn_state"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals("")) {

                    L4ConnectionStateEnum l4ConnectionState = L4ConnectionStateEnum.getL4ConnectionStateById(Integer.valueOf(newVal));

                    dto.setL4ConnectState(l4ConnectionState);

                }

            }

else if (name.equals("execution_order"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setExecutionOrder(Integer.valueOf(newVal));

            }

else if (name.equals("virtual_service_global_id"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setVirtualServiceId(Integer.valueOf(newVal));

            }

else if (name.equals("dynamic_activation"))

            {

                String newVal = hsr.getValue();

                if (!newVal.equals(""))

                    dto.setIsDynamicActivationEnabled(Integer.valueOf(newVal));

            }

            // Returns from the child entered by moveDown. This pairing must hold on every branch,
            // including l4_port_rules, which walked its own children and climbed back out of them
            // first.
            hsr.moveUp();

        }

        // The server set is always assigned, even when it is empty because no server node
        // appeared.
        dto.setCocServers(cocServers);

        // Parsed VIPs are kept only when at least one was read and the service type equals the
        // non-transparent proxy constant; otherwise they are discarded.
        if (cocVips.size() > 0 && (dto.getServiceType().intValue() == CocEntity.COC_SERVICE_TYPE_NON_TRANSPARENT_PROXY.intValue())) {

            dto.setCocVips(cocVips);

        }

        return dto;

    }

    // expands a compressed IPv6 address to eight groups of four hex digits

    private String bulidFullIpv6(String ipv6) {

        // Null passes straight through, so callers can expand optional addresses without checking
        // first.
        if (ipv6 == null) {

            return null;

        }

        int index = 0;

        // Step one widens a "::" run by inserting colons at its start until the address holds
        // seven colons, and each empty gap later becomes a zero group. For "2001:db8::1", which
        // has three colons, four are added, giving "2001:db8::::::1".
        int indexOfDouble = ipv6.indexOf("::");

        if (indexOfDouble != -1) {

            int counter = 0;

            for (int i = 0; i < ipv6.length(); i++) {

                if (ipv6.charAt(i) == ':') {

                    counter++;

                }

             }

            // An address that already has seven or more colons is left as it is.
            if (counter < 7) {

                while (counter < 7) {

                    ipv6 = ipv6.substring(0, indexOfDouble) + ":" + ipv6.substring(indexOfDouble, ipv6.length());

                    counter++;

                }

            }

        }

        // Step two pads the first group, which the loop below never touches because its search
        // starts after position 0. For example, "::1" is ":::::::1" after step one and then
        // becomes "0000:::::::1". An address with no colon skips this step and the loop and comes
        // back unchanged.
        index = ipv6.indexOf(":");

        if (index != -1 && index < 4) {

            //Build full 4ex prefix

            while (index < 4) {

                ipv6 = "0" + ipv6;

                index = ipv6.indexOf(":");

            }

        }

        index = 0;

        // build the IP address

        while ((index = ipv6.indexOf(":", index + 1)) != -1) {

            // find where the next part of IP address will located after including ':'

            int nextIndex = ipv6.indexOf(":", index + 1);

            // The last group runs to the end of the string; for example, a trailing "1" becomes
            // "0001", and an empty tail after a final colon becomes "0000".
            if (nextIndex == -1) {

                nextIndex = ipv6.length();

            }

            String priTemp;

            String partofIP;

            if (index + 1 == nextIndex) {

                partofIP = "0000";

            } else {

                // gets the IPv6 (without :)

                partofIP = ipv6.substring(index + 1, nextIndex);

                // pads the group to 4 digits

                while (partofIP.length() < 4) {

                    partofIP = "0" + partofIP;

                }

            }

            priTemp = ipv6.substring(0, index + 1);

            priTemp = priTemp.concat(partofIP);

            priTemp = priTemp.concat(ipv6.substring(nextIndex, ipv6.length()));

            ipv6 = priTemp;

        }

        // Groups longer than four digits are kept as they are, since the padding only adds zeros
        // to shorter ones.
        return ipv6;

    }

}
