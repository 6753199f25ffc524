package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.IfStackDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CIPPropertiesConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSecurityConfDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.dto.WorkServerBaseClassDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.dto.EventTrapDTO;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import com.brivilio.nms.websafe.client.WebsafeFilterCatalogHelper;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean
        implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private DeviceControllerInternal deviceController;

    @EJB
    private TopologyControllerInternal topologyController;

    /**
     * Appends websafe varbinds to varbindList and returns the same list. Nothing is added unless
     * admin status, enforcement mode or traffic service changed. Devices with multiple-blacklist
     * support get the topic's own mode, plus the service id when global; other devices get the
     * default filter and the single-list mode.
     */
    private List addWebSafeTopicVarbindsToSetToDevice(
            Integer deviceId,
            List varbindList,
            EnterpriseAddedServicesTopicDTO wsTopic,
            boolean defaultWebSafeServiceEnabled) {

        if (wsTopic.isAdminStatusChanged() || wsTopic.isEnforcementModeChanged() || wsTopic.isTrafficServiceChanged()) {
            Integer opMode = null;
            if (DevicePropertyHelper.isPropertySupportedByDevice(Property.neSupportMultipleBlacklist, deviceId)) {
                opMode = wsTopic.getWebsafeOpMode();
                if(wsTopic.isWebsafeGlobal()) {
                    Integer trafficServiceLocalId = wsTopic.getTrafficServiceLocalId();
                    // Throws NullPointerException if the topic is global but has no traffic
                    // service local id.
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wsTrafficServiceId,
                            new Integer32(trafficServiceLocalId.intValue())));
                }
            }
            else {
                WebsafeFilterCatalogHelper websafeFilterHelper = new WebsafeFilterCatalogHelper();
                addDefaultWebsafeFilterVarbindsToSetToDevice(varbindList, websafeFilterHelper.getDefault());
                opMode = getWebsafeOpModeForSingleList(wsTopic, defaultWebSafeServiceEnabled);
            }
            // opMode must be non-null here; both branches are expected to supply it.
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wsActionOnTraffic, new Integer32(opMode.intValue())));
        }

        return varbindList;
    }

    /**
     * Send default websafe filter to select NE.
     * This is needed for devices that does not support the multiple blacklist sets property
     * @param defaultWebsafeFilter - the updated default websafe filter
     * @throws ConfigurationException.
     */
    public void onDefaultWebsafeFilterChange(WebsafeFilterEntity defaultWebsafeFilter)
            throws ConfigurationException {
        Collection<Integer> deviceIdList;
        deviceIdList = topologyController.getTopologyDeviceIdsByProductProperty(Property.websafe);
        if ((deviceIdList == null) || (deviceIdList.isEmpty())) {
            // no websafe devices found in topology
            return;
        }
        // Only devices without multiple-blacklist support hold a single default filter, so only
        // they receive this update.
        deviceIdList = deviceIdList.stream()
                .filter(deviceId -> !DevicePropertyHelper.isPropertySupportedByDevice(Property.neSupportMultipleBlacklist, deviceId))
                .collect(Collectors.toList());
        if (deviceIdList == null || deviceIdList.isEmpty()) {
            return; // no websafe devices with default blacklist property found in topology
        }

        // The same varbind list is built once and sent to every device.
        List varbindList = new ArrayList();
        addDefaultWebsafeFilterVarbindsToSetToDevice(varbindList, defaultWebsafeFilter);

        DeviceHelper dHelper = new DeviceHelper();
        int oper;
        for (Integer deviceId : deviceIdList) {
            oper = dHelper.getOperationalById(deviceId);
            // Devices not reported up are skipped and are not retried here.
            if (1 == oper) { // device is up
                try {
                    setConfigurationToDeviceWithSNMP(deviceId, varbindList);
                } catch (Exception e) {
                    String msg = "Error in distribution of " + Property.websafe +
                            " parameters to device id=[" + deviceId + "]: " + e.getMessage();
                    LogUtils.error(getClass(), msg, e);
                }
            }
        }
    }

    private void addDefaultWebsafeFilterVarbindsToSetToDevice(List varbindList, WebsafeFilterEntity defaultWebsafeFilter) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wsServiceActivation, new Integer32(defaultWebsafeFilter.getAction().getDeviceValue())));
        // A null captive portal is sent as an empty string because the OctetString needs a value.
        String captivePortal = (defaultWebsafeFilter.getCaptivePortal() != null) ? defaultWebsafeFilter.getCaptivePortal() : "";
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wsPortalURL, new OctetString(captivePortal)));
    }

    /**
     * Send update to select NE when defult websafe service is changed
     * @param defaultWebsafeService - coc set as default
     */
    public void onDefaultWebsafeServiceChange(CocEntity defaultWebsafeService) {
        Collection<Integer> deviceIdList;
        deviceIdList = topologyController.getTopologyDeviceIdsByProductProperty(Property.websafe);
        if ((deviceIdList == null) || (deviceIdList.isEmpty())) {
            // no websafe devices found in topology
            return;
        }
        deviceIdList = deviceIdList.stream()
                .filter(deviceId -> !DevicePropertyHelper.isPropertySupportedByDevice(Property.neSupportMultipleBlacklist, deviceId))
                .collect(Collectors.toList());
        if (deviceIdList == null || deviceIdList.isEmpty()) {
            return; // no websafe devices with default blacklist property found in topology
        }

        List varbindList = new ArrayList();
        // Only the action-on-traffic value depends on the default service, so it is the only
        // varbind sent.
        EnterpriseAddedServicesTopicDTO wsTopic = getEnterpriseAddedServicesTopicDTO();
        Integer opMode = getWebsafeOpModeForSingleList(wsTopic, defaultWebsafeService.isWebsafeServiceEnabled());
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wsActionOnTraffic, new Integer32(opMode.intValue())));

        DeviceHelper dHelper = new DeviceHelper();
        int oper;
        for (Integer deviceId : deviceIdList) {
            oper = dHelper.getOperationalById(deviceId);
            if (1 == oper) { // device is up
                try {
                    setConfigurationToDeviceWithSNMP(deviceId, varbindList);
                } catch (Exception e) {
                    String msg = "Error in distribution of " + Property.websafe +
                            " parameters to device id=[" + deviceId + "]: " + e.getMessage();
                    LogUtils.error(getClass(), msg, e);
                }
            }
        }
    }

    /**
     * determins websafe operation mode for NEs with single list support
     * @param wsTopic
     * @param defaultWebsafeServiceEnabled - is default websafe service enabled
     * @return operational mode.
     */
    public Integer getWebsafeOpModeForSingleList(EnterpriseAddedServicesTopicDTO wsTopic, boolean defaultWebsafeServiceEnabled) {
        Integer opMode;
        // Another global websafe service is active when the global service is not the default one;
        // compared with Objects.equals so a null local id is treated as "other".
        boolean otherWebsafeServiceGlobal = wsTopic.isWebsafeGlobal() && !Objects.equals(wsTopic.getTrafficServiceLocalId(), CocEntity.DEFAULT_WEBSAFE_SERVICE_LOCAL_ID);
        // Single-list devices carry only the default service, so the configured mode is sent only
        // when that service is enabled and no other service is global; otherwise the mode is
        // disabled.
        if (defaultWebsafeServiceEnabled && !otherWebsafeServiceGlobal) {
            opMode = wsTopic.getWebsafeOpMode();
        } else {
            opMode = EnterpriseAddedServicesTopicDTO.OP_MODE_DISABLE;
        }
        return opMode;
    }

    /**
     * Replaces the AS entry in the device server table, then records it in the DB. The old
     * registration is removed first so the new row does not clash with it. Every failure ends up
     * as ConfigurationException.
     */
    private void assignASTOWorkServerTable(Integer deviceId, String asIP) throws ConfigurationException {
        //(1)remove old AS from the table
        removeASRegisterationFromSnmpWorkServerTable(deviceId);
        //(2)assign the new AS
        String description = "AS";
        WorkServerDTO wsDTO = new WorkServerDTO();
        boolean ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
        boolean isIpv6MngSupport = new DevicePropertyHelper().isSupported(deviceId, Property.IPv6MngSupport);
        boolean isIpv6HostNameEnable = ipv6hostNameFeatureToggle && isIpv6MngSupport;

        List varsToSet = new ArrayList();
        try {
            // Row index suffix added to each column OID; both branches write the same row.
            String ntpPrimaryIndex = ".6.1";
            IPAddress.IPAddressType type = NetAddr.getIPAddressType(asIP, false);
            if (type == IPAddress.IPAddressType.UNKNOWN) {
                String msg = new String("ERROR: Exception was thrown in assignASTOWorkServerTable, NX address type is unknown, IP:[" + asIP + "], cannot proceed");

                LogUtils.error(getClass(), msg);
                throw new ConfigurationException(msg);

            }

            // Without both the IPv6 hostname toggle and device IPv6 management support, only an
            // IPv4 address can be written, as an IpAddress value.
            if (!isIpv6HostNameEnable) {

                if (type != IPAddress.IPAddressType.IPV4) {
                    String msg = new String("ERROR: Exception was thrown in assignASTOWorkServerTable, possible NX address type is IPv4, IP:[" + asIP + "], cannot proceed");

                    LogUtils.error(getClass(), msg);
                    throw new ConfigurationException(msg);
                }
                IpAddress ip = new IpAddress(asIP);
                // Row status is set in the same request as the address columns so the row and its
                // values are applied together.
                varsToSet.add(getVariableBinding(
                        TopicDTOToSNMPConstants.serversTableColumnRowStatus + ntpPrimaryIndex, new Integer32(4)));

                varsToSet.add(getVariableBinding(
                        TopicDTOToSNMPConstants.serversTableColumnIPAddr + ntpPrimaryIndex, ip));

                setConfigurationToDeviceWithSNMP(deviceId, varsToSet);

            } else {

                OctetString ip = new OctetString(asIP);
                // The address type column is 2 for IPv6 and 1 for anything else, such as IPv4.
                Integer32 ipType = (type == IPAddress.IPAddressType.IPV6) ? new Integer32(2) : new Integer32(1);
                varsToSet.add(getVariableBinding(
                        TopicDTOToSNMPConstants.serversTableColumnRowStatus + ntpPrimaryIndex, new Integer32(4)));

                varsToSet.add(getVariableBinding(
                        TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType + ntpPrimaryIndex, ipType));

                varsToSet.add(getVariableBinding(
                        TopicDTOToSNMPConstants.serversTableSourceIPv6Addr + ntpPrimaryIndex, ip));

                setConfigurationToDeviceWithSNMP(deviceId, varsToSet);

            }


            // The DB is updated only after the SNMP set succeeded; a failed set throws before this
            // point.
            wsDTO.setDescription(description);
            wsDTO.setType(new Integer(6));
            wsDTO.setNetAddr(asIP);
            wsDTO.setOper(new Integer(1));

            //put in DB
            WorkServerHelper wsHelper = new WorkServerHelper();
            wsHelper.addUpdateWorkServerForDevice(deviceId, wsDTO, new Integer(1));

        } catch (Exception e) {
            // ConfigurationException is rethrown as it is, keeping its message; other exceptions
            // are logged and wrapped.
            if (e instanceof ConfigurationException) {
                throw e;
            } else {
                String msg = new String("ERROR: Exception was thrown in assignASTOWorkServerTable ");

                LogUtils.error(getClass(), msg, e);
                throw new ConfigurationException(msg);
            }
        }
    }

    /**
     * Returns false both when no server is found and when the lookup fails; a failure is only
     * logged.
     */
    private boolean checkIfWorkServerExistsInDB(Integer type, Integer deviceId, Integer seqOrder) {
        WorkServerHelper wsHelper = new WorkServerHelper();
        WorkServerDTO dto;
        boolean result = false;
        try {
            dto = wsHelper.getServerForDeviceByTypeAndSeqOrder(type, deviceId, seqOrder);
            if (dto == null) {
                result = false;
            } else {
                result = true;
            }
        } catch (ConfigurationException e) {
            LogUtils.error(getClass(), "ERROR: ConfigurationException was thrown in checkIfWorkServerExistsInDB " + e.getMessage());

        }
        return result;
    }

    /**
     * Returns 1 when ifId is stacked above the management interface (type 3), otherwise 0. Throws
     * if the device has no management interface.
     */
    private Integer checkVIpIType(Integer ifId, Integer deviceId) throws ConfigurationException {
        // 1 when the interface is stacked on the management interface, otherwise 0
        Integer type = null;
        Integer managmentInterfaceId = null;
        InterfaceDTO mgmInterfaceDTO = deviceController.findInterfaceByTypeAndDeviceId(new Integer(3), deviceId);
        if (mgmInterfaceDTO != null) {
            managmentInterfaceId = mgmInterfaceDTO.getIfId();
            IfStackDTO ifStackDTO = deviceController.findIfStackByHigherLayerAndLowerLayerAndDeviceId(ifId, managmentInterfaceId, deviceId);
            if (ifStackDTO != null) {
                type = new Integer(1);
            } else {
                type = new Integer(0);
            }
            return type;
        } else {
            throw new ConfigurationException("checkVIpIType: no managment port was set for device = " + deviceId);
        }
    }

    /**
     * Keeps the low 8 bits only; 256 becomes 0.
     */
    private byte convertIntToByte(int num) {
        return (byte) num;
    }

    /**
     * Packs an address and port into the device byte layout: IPv4 gives 6 bytes, IPv6 gives 18 (16
     * address bytes plus 2 port bytes). Any other address type returns null. Only the low 8 bits
     * of the port are kept, placed in the second port byte, or in the first when isMD is set for
     * IPv6; for example port 300 becomes 44.
     */
    private byte[] convertIPStringToByteArray(String ip, int port, boolean isMD) {

        IPAddress.IPAddressType type = NetAddr.getIPAddressType(ip, false);

        byte[] IpAsArr = null;
        if (type == IPAddress.IPAddressType.IPV4) {
            StringTokenizer tempTokenizer = new StringTokenizer(ip, ".");

            // 4 address bytes followed by 2 port bytes
            IpAsArr = new byte[6];
            for (int i = 0; i < 4; i++) {
                // Each dotted part is cast to a byte, so 192 is stored as -64; the bit pattern is
                // what the device reads.
                byte tempByte = convertIntToByte(Integer.valueOf(tempTokenizer.nextToken()).intValue());
                IpAsArr[i] = tempByte;
            }
            //port
            IpAsArr[4] = convertIntToByte(0);
            IpAsArr[5] = convertIntToByte(port);
        } else if (type == IPAddress.IPAddressType.IPV6) {
            InetAddress a = null;
            try {
                a = InetAddress.getByName(ip);
            } catch (UnknownHostException e) {

            }

            // If getByName threw, a is still null and this line throws NullPointerException; the
            // empty catch does not stop the failure, it only moves it here.
            byte bytes[] = a.getAddress();
            IpAsArr = new byte[18];
            int index = 0;
            for (byte b : bytes) {
                IpAsArr[index++] = b;
            }

            // The MD layout puts the port byte before the zero byte, the reverse of the non-MD
            // order.
            if (!isMD) {
                //port
                IpAsArr[16] = convertIntToByte(0);
                IpAsArr[17] = convertIntToByte(port);
            } else {
                //port
                IpAsArr[16] = convertIntToByte(port);
                IpAsArr[17] = convertIntToByte(0);
            }
        }

        return IpAsArr;

    }

    private void createASDoesNotSupportDeviceSoftVersion(VersionDTO serverVersion, VersionDTO deviceVersion, String deviceIp) {
        ASEventDTO asEventDTO = new ASEventDTO();
        asEventDTO.setEventTypeId("1.0.0.27");
        asEventDTO.addVarToMap(new Integer(18), serverVersion);
        asEventDTO.addVarToMap(new Integer(19), deviceVersion);
        asEventDTO.addVarToMap(new Integer(17), deviceIp);
        ParameterHelper paramHelper = ParameterHelper.getInstance();
        ParameterDTO paramDTO = paramHelper.getParameter("Version", "Name");
        asEventDTO.addVarToMap(new Integer(21), paramDTO.getStrVal());

        EventHelper eHelper = new EventHelper();
        eHelper.insertASEventNewTransaction(asEventDTO);
    }

    /**
     * Fills the given dto in place from an SNMP response and returns it. Every field is flagged as
     * changed. Any failure, including a missing binding, is rethrown as ConfigurationException.
     */
    private CIPPropertiesConfDTO createCIPPropertiesConfFromSnmpResponse(SNMPResponse r, Integer deviceId,
                                                                         CIPPropertiesConfDTO dto) throws ConfigurationException {
        try {
            String tempIpString = null;
            Integer tempIp = null;

            tempIpString = r.getVariableBindingValue(TopicDTOToSNMPConstants.outbandGateway).toString();
            tempIp = new Integer(NetAddr.toIntIpv4(tempIpString));
            if (tempIp.intValue() == 0) {
                dto.setGatewayOB(null);
            } else {
                dto.setGatewayOB(tempIp);
            }

            String tempString = null;
            tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.hostName).toString();
            dto.setHost(tempString);
            dto.setHostChanged(true);

            tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.domainName).toString();
            dto.setDomainName(tempString);
            dto.setDomainNameChanged(true);

            WorkServerBaseClassDTO wsBaseClass = generateWSBaseClassFromSnmp(r, new Integer(1), deviceId);
            dto.setPrimaryWorkServerDTO(wsBaseClass.getPrimaryWorkServerDTO());
            dto.setSecondaryWorkServerDTO(wsBaseClass.getSecondaryWorkServerDTO());
            dto.setPrimaryWorkServerDTOChanged(true);
            dto.setSecondaryWorkServerChanged(true);

            return dto;

        } catch (Exception e) {
            String msg = "Exception was thrown in createCIPPropertiesConfFromSnmpResponse ";
            LogUtils.error(getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }

    /**
     * The reachable and unreachable events share the event layout and differ only in type id and
     * in the value under key 28, 1 or 2.
     */
    private void createCollectorReachableEvent(Integer deviceId, CollectorDTO collector) throws EventException {
        ASEventDTO asEventDTO = new ASEventDTO();
        asEventDTO.setEventTypeId("1.0.0.2");
        asEventDTO.setDeviceId(deviceId);
        Integer collectorId = collector.getId();
        String collectorName = collector.getName();
        asEventDTO.addVarToMap(new Integer(3), collectorId);
        asEventDTO.addVarToMap(new Integer(4), collectorName);
        asEventDTO.addVarToMap(new Integer(28), new Integer(1));
        EventHelper eHelper = new EventHelper();
        eHelper.insertASEvent(asEventDTO);
    }

    private void createCollectorUnReachableEvent(Integer deviceId, CollectorDTO collector) throws EventException {
        ASEventDTO asEventDTO = new ASEventDTO();
        asEventDTO.setEventTypeId("1.0.0.1");
        asEventDTO.setDeviceId(deviceId);
        Integer collectorId = collector.getId();
        String collectorName = collector.getName();
        asEventDTO.addVarToMap(new Integer(3), collectorId);
        asEventDTO.addVarToMap(new Integer(4), collectorName);
        asEventDTO.addVarToMap(new Integer(28), new Integer(2));
        EventHelper eHelper = new EventHelper();
        eHelper.insertASEvent(asEventDTO);
    }

    /**
     * Each value is cast to Integer32; a missing binding or a different type fails as
     * RuntimeException and is rethrown as ConfigurationException.
     */
    private CSecurityConfDTO createCSecurityConfFromSnmpResponse(SNMPResponse r) throws ConfigurationException {
        try {
            CSecurityConfDTO dto = new CSecurityConfDTO();

            int tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.isTelnetEnabled)).getValue();
            dto.setIsTelnetEnabled(new Integer(tempInt));
            dto.setTelnetEnabledChanged(true);

            tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.isPingEnabled)).getValue();
            dto.setIsPingEnabled(new Integer(tempInt));
            dto.setPingEnabledChanged(true);

            tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.consoleTelnetTimeout)).getValue();
            dto.setConsoleTelnetTimeout(new Integer(tempInt));
            dto.setConsoleTelnetTimeoutChanged(true);

            tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.enhancedTcpSec)).getValue();
            dto.setEnhancedTcpSec(new Integer(tempInt));
            dto.setEnhancedTcpSecChanged(true);

            tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.ssh)).getValue();
            dto.setSsh(new Integer(tempInt));
            dto.setSshChanged(true);

            return dto;
        } catch (RuntimeException e) {
            String msg = "Exception was thrown in createCSecurityConfFromSnmpResponse ";
            LogUtils.error(getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }

    /**
     * Builds a trap record raised by the AS itself and stores it through the event path. The
     * varbind order is positional: two OID-only entries, the caller's IP binding, then two -1
     * entries.
     */
    private void createDataSourceDownEvent(Integer deviceId, VariableBinding vbIp, VariableBinding vbStatus) {
        String deviceNetAddress = new DeviceHelper().getDeviceNetAddrById(deviceId);

        EventTrapDTO eventTrapDTO = new EventTrapDTO();
        eventTrapDTO.setDeviceId(deviceId);
        // Event time 0 is passed and no actual time is set here.
        eventTrapDTO.setEventTime(0L);
        eventTrapDTO.setIp(deviceNetAddress);
        eventTrapDTO.setTrapOid("1.3.6.1.4.1.2603.0.10"); // data source down trap oid
        eventTrapDTO.setGeneratedByAS(true);

        Vector allVarBinds = new Vector();

        VariableBinding vb = new VariableBinding();
        vb.setOid(new OID("1.1.1.1.0"));
        allVarBinds.add(vb);

        vb = new VariableBinding();
        vb.setOid(new OID("1.1.1.1.1"));
        allVarBinds.add(vb);

        allVarBinds.add(vbIp);

        vb = new VariableBinding();
        vb.setOid(new OID("1.1.2.3.4.5"));
        vb.setVariable(new Integer32(-1));
        allVarBinds.add(vb);

        vb = new VariableBinding();
        vb.setOid(new OID("1.1.2.3.4.5"));
        vb.setVariable(new Integer32(-1));
        allVarBinds.add(vb);

        eventTrapDTO.setAllVarBinds(allVarBinds);

        EventHelper helper = new EventHelper();
        helper.insertSnmpEventTraps(eventTrapDTO);
    }

}
