package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.enumeration.AllotAppliance;
import com.brivilio.nms.configuration.management.util.VersionUtil;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements
        ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private DeviceControllerInternal deviceController;

    @EJB
    private TopologyControllerInternal topologyController;

    private List<VariableBinding> addNetworkingTopicVarbindsToGetFromDeviceAtBootTime(List<VariableBinding> varbindList) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.spanningTreeStatus, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.isLearningBridgeEnabled, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.doubleSession, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.redundancyMode, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.redundancyCap, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.bypassUnit, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.deviceMode, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.internalRedundancy, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.udsState, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.pdpiState, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.selectiveBypassState, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.selectiveVlanGroup, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.selectiveHostList, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.tetherDetectState, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.ipv6State, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.multiHttpGets, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.internalDQosSupport, null));
        return varbindList;
    }

    private List addRedirectionTechniqueTopicVarbindsToGetFromDeviceAtBootTime(List varbindList) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.redirectionTechnique, null));
        return varbindList;
    }

    private List<VariableBinding> addSecurityTopicVarbindsToGetFromDeviceAtBootTime(List<VariableBinding> varbindList) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.isTelnetEnabled, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.isPingEnabled, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.consoleTelnetTimeout, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.http, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.enhancedTcpSec, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.lcdEnabled, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.ssh, null));
        return varbindList;
    }

    private List<VariableBinding> addSnmpTopicVarbindsToGetFromDeviceAtBootTime(List<VariableBinding> varbindList) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.contact, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.location, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.systemName, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.systemDescription, null));
        return varbindList;
    }

    private List<VariableBinding> addStatusTopicVarbindsToGetFromDevice(List<VariableBinding> varbindList) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.bypassSetting, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.fan, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.power, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.bypass, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.remoteBypass, null));
        return varbindList;
    }

    private List addSystemLimitsTopicVarbindsToGetFromDevice(List varbindList, boolean isNewLicense) {
        if (!isNewLicense) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.pipePerPolicy, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.vcPerPolicy, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.linePerPolicy, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.maxBW, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.maxConn, null));
        }
        return varbindList;
    }

    private List addVoipActivationTopicVarbindsToGetFromDeviceAtBootTime(List varbindList) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.voipActivationState, null));
        return varbindList;
    }

    private List addWuCountersVarbinds(List varbindList) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wuBaseCounter, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wuCurrentCounter, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wuCurrentMajorCounter, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wuCurrentPatchCounter, null));
        return varbindList;
    }

    public boolean checkCollectorHardwareAppliance(String ip, AllotAppliance applianceType) {
        return isDeviceAllotAppliance(ip, applianceType);
    }

    public void checkCorrectASIpInCollectorTrapTable(Integer deviceId, String registeredIP) throws ConfigurationException {
        try {
            Map<IPAddress.IPAddressType, String> asIPs = getASIP();
            // Nothing is done when no AS IPs are known or when any of them already matches the
            // registered IP. The comparison is exact, with no shortening.
            if (asIPs != null && asIPs.size() > 0 && !asIPs.containsValue(registeredIP)) {
                StringBuilder sb = new StringBuilder();
                asIPs.entrySet().forEach((entry) -> {
                    sb.append(entry.getKey() + " " + entry.getValue());
                });
                // Both branches log the same mismatch. Only a non-null registered IP also removes
                // the old entry from the trap table before the AS is registered again.
                if (registeredIP != null) {
                    LogUtils.error(getClass(), "checkCorrectASIpInCollectorTrapTable: AS IP is not the same as registered IP in trap tables, AS IPs =  " + sb.toString() + " ,registered IP = " + registeredIP);
                    removeASRegisterationIPFromSnmpTrapTableListeners(deviceId);
                } else {
                    LogUtils.error(getClass(), "checkCorrectASIpInCollectorTrapTable: AS IP is not the same as registered IP in trap tables, AS IPs =  " + sb.toString() + " ,registered IP = " + registeredIP);
                }
                registerASToCollectorSnmpTables(deviceId);
            }
        } catch (Exception e) {
            String errMsg = "failed to checkCorrectASIpInCollectorTrapTable";
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Check if AS is registered with the same IP registered at trap table.
     *
     * @param deviceDto    the target device
     * @param registeredIP registered IP in trap table
     * @return if device was removed
     */
    public boolean checkCorrectASIpInTrapTable(DeviceDTO deviceDto, String registeredIP) {
        boolean deviceWasDeleted = false;
        try {
            Map<IPAddress.IPAddressType, String> asIPs = getASIP();
            boolean isIPv6Supports = com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceDto.getId());
            String asIP = resolveASIP4Device(asIPs, deviceDto.getId(), isIPv6Supports);
            // Shortening is applied only to a non-null registered IP. A null registered IP means
            // the trap table has no entry, and that case is handled further down by registering
            // the AS IP.
            String registeredIPShort = registeredIP != null ? getShortenNXIP(registeredIP) : null;
            if (asIP != null) {
                asIP = getShortenNXIP(asIP);
                // The registered IP is compared both as given and in shortened form, so a
                // trap-table value that differs from the AS IP only in zero groups or colon runs
                // is not treated as a mismatch.
                if (!asIP.equals(registeredIP) && !asIP.equals(registeredIPShort)) {
                    int standaloneMode = 0;
                    ParameterHelper parameterHelper = ParameterHelper.getInstance();
                    try {
                        ParameterDTO parameter = parameterHelper.isStandalone();
                        if (parameter.getIntVal() != null) {
                            standaloneMode = parameter.getIntVal().intValue();
                        } else {
                            standaloneMode = 0;
                        }
                    } catch (ConfigurationException ce) {
                        standaloneMode = 0;
                    }
                    // Standalone mode counts as off (0) whenever the parameter has no integer
                    // value or cannot be read. An unreadable setting therefore takes the
                    // non-standalone path, which may delete the device.
                    if (standaloneMode == 0) {
                        LogUtils.error(getClass(), "checkCorrectASIpInTrapTable: AS IP is not the same as registered IP in trap tables, AS IP =  " + asIP + " ,registered IP = " + registeredIP);
                    }
                    // With a registered IP that differs from the AS IP, a non-standalone server
                    // deletes the device only when the "deleteDeviceWithDuplicateOwners"
                    // configuration flag is true. A standalone server re-registers its own AS IP
                    // in the trap table instead.
                    if (registeredIP != null) {
                        if (standaloneMode == 0) {
                            boolean deleteDevice = ConfigManager.getBooleanProperty("deleteDeviceWithDuplicateOwners", "configuration");
                            if (deleteDevice) {
                                LogUtils.error(getClass(), "checkCorrectASIpInTrapTable: Removing the device with ID = " + deviceDto.getId());
                                // The device is removed from the topology before the event is
                                // raised. The return value then tells the caller the device no
                                // longer exists and must not be used further.
                                topologyController.removeTopologyDevice(topologyController.getTopologyDevice(deviceDto.getId()), false);
                                createDeleteDeviceDueToDuplicateOwnersEvent(deviceDto.getId(), deviceDto.getUiName(), registeredIP, asIP);
                                deviceWasDeleted = true;
                            }
                        } else {
                            LogUtils.info(getClass(), "checkCorrectASIpInTrapTable: mode is standalone, and AS IP is not the same as registered IP in trap tables, AS IP =  " + asIP + " ,registered IP = " + registeredIP);
                            registerASIPToSnmpTrapTableListeners(deviceDto.getId(), asIP);
                        }
                    } else {
                        // When the trap table holds no registered IP, the AS IP is registered
                        // directly, with no standalone check and no deletion.
                        registerASIPToSnmpTrapTableListeners(deviceDto.getId(), asIP);
                    }
                }
            }
        } catch (Exception e) {
            String errMsg = "failed to checkCorrectASIpInTrapTable";
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
        return deviceWasDeleted;
    }


    static final String scopeZeroScope = String.valueOf(":0:");
    static final String scope3 = String.valueOf(":::");

    private String getShortenNXIP(String registeredIP) {
        // Both loops change the builder in place, and the ":0:" pass must come first: dropping
        // zeros can leave ":::" runs that the second pass then collapses. For example "a:0:0:b"
        // becomes "a:::b" and then "a::b".
        StringBuilder sb = new StringBuilder(registeredIP);
        // drop the '0' of each ":0:" group found after the first character
        int index = 0;
        // Removes only the '0' of each ":0:" group, keeping both colons. "fe80:0:1" becomes
        // "fe80::1", so a trap-table address can match the AS address in compressed IPv6 form. The
        // search resumes at the same index because the deletion shifts the following text left by
        // one.
        while ((index = sb.indexOf(scopeZeroScope, index)) > 0) {
            sb.delete(index + 1, index + 2);
        }
        // drop one colon of each ":::" run found after the first character
        index = 0;
        // Each ":::" run loses one colon, so "a:::b" becomes "a::b". The search restarts from 0
        // every pass because each deletion can form a new run earlier in the string. A match at
        // index 0 is never handled, because the loop condition requires an index above zero.
        while ((index = sb.indexOf(scope3, 0)) > 0) {
            sb.delete(index, index + 1);
        }
        return sb.toString();
    }

    /**
     * Check NX IP by device type. IPv6 -> IPv6 , IPv4 -> IPv4
     */
    private String resolveASIP4Device(Map<IPAddress.IPAddressType, String> asIPs, IPAddress.IPAddressType devIpType, boolean isIpv6Supports) throws ConfigurationException {
        String asIP = null;
        String errorMessage = null;
        // The AS address is chosen from the same IP family as the device address. An IPv6 device
        // needs IPv6 management support and an IPv6 AS address. Any other type, such as UNKNOWN,
        // leaves the result null without an error.
        if (devIpType == IPAddress.IPAddressType.IPV4) {
            asIP = asIPs.get(IPAddress.IPAddressType.IPV4);
            if (asIP == null) {
                errorMessage = "Device IP type " + devIpType.name() + ". Should be defined IPv4 address for NX Server";
            }
        } else if (devIpType == IPAddress.IPAddressType.IPV6) {
            if (isIpv6Supports) {
                asIP = asIPs.get(IPAddress.IPAddressType.IPV6);
                if (asIP == null) {
                    errorMessage = "Device IP type " + devIpType.name() + ". Should be defined IPv6 address for NX Server";
                }
            } else {
                errorMessage = "Error in NX IP resolving, device not supports IPv6";
            }
        }
        // Any failure to find a matching AS address is logged and thrown, not returned as null.
        if (errorMessage != null) {
            LogUtils.error(this.getClass(), errorMessage);
            throw new ConfigurationException(errorMessage);
        }
        return asIP;
    }

    /**
     * Return NX IP by device netAddr, asIPs and isIpv6Supports
     */
    public String resolveASIP4Device(Map<IPAddress.IPAddressType, String> asIPs, Integer devId, String newNetAddr, boolean isIpv6Supports) throws ConfigurationException {
        String resolvedDevIp = null;
        // A null new address means the device's stored address is resolved by its ID. Otherwise
        // the new address is used, such as during an address change.
        if (newNetAddr == null) {
            resolvedDevIp = resolveDeviceIpByNetAddress(asIPs, devId, isIpv6Supports);
        } else {
            resolvedDevIp = resolveDeviceIpByNetAddress(asIPs, newNetAddr, isIpv6Supports);
        }

        IPAddress.IPAddressType devIpType = NetAddr.getIPAddressType(resolvedDevIp, false);
        return resolveASIP4Device(asIPs, devIpType, isIpv6Supports);
    }

    /**
     * Return NX IP by device netAddr, asIPs and isIPv6SupportedByDevice
     */
    public String resolveASIP4Device(Map<IPAddress.IPAddressType, String> asIPs, Integer deviceId, boolean isIPv6SupportedByDevice) throws ConfigurationException {
        String resolvedDevIp = resolveDeviceIpByNetAddress(asIPs, deviceId, isIPv6SupportedByDevice);
        IPAddress.IPAddressType devIpType = NetAddr.getIPAddressType(resolvedDevIp, false);
        return resolveASIP4Device(asIPs, devIpType, isIPv6SupportedByDevice);
    }

    /**
     * Return device Ip by netAddr, asIPsMap and isIpv6Supports
     */
    public String resolveDeviceIpByNetAddress(Map<IPAddress.IPAddressType, String> asIPs, String newNetAddr, boolean isIpv6Supports) {
        String resolvedDevIp = null;
        IPAddress.IPAddressType devIpType = NetAddr.getIPAddressType(newNetAddr, false);
        // UNKNOWN means the input is not a single IP address. It is then split into its per-family
        // addresses, and a device address is picked only for a family in which the AS also has an
        // address.
        if (devIpType == IPAddress.IPAddressType.UNKNOWN) {
            Map<IPAddress.IPAddressType, String> devIpsMap = NetAddr.getAllNetAddrMap(newNetAddr);
            if (devIpsMap != null && !devIpsMap.isEmpty()) {
                // When IPv6 is supported, IPv6 is preferred and IPv4 is the fallback. Without IPv6
                // support, only IPv4 is considered.
                if (isIpv6Supports) {
                    if (asIPs.get(IPAddress.IPAddressType.IPV6) != null) {
                        resolvedDevIp = devIpsMap.get(IPAddress.IPAddressType.IPV6); // NX has an IPv6 address
                    }
                    if (resolvedDevIp == null && asIPs.get(IPAddress.IPAddressType.IPV4) != null) {
                        resolvedDevIp = devIpsMap.get(IPAddress.IPAddressType.IPV4); // take IPv4 if IPv6 not matched to NX IP
                    }
                } else {
                    if (asIPs.get(IPAddress.IPAddressType.IPV4) != null) {
                        resolvedDevIp = devIpsMap.get(IPAddress.IPAddressType.IPV4);
                    }
                }
            }
        } else {
            // A single well-formed address is returned unchanged, without checking that the AS has
            // an address of that family.
            resolvedDevIp = newNetAddr; // input IP is valid
        }
        // Every resolution path either yields an address or throws here, so callers never receive
        // null.
        if (resolvedDevIp == null) {
            String errMsg = "No resolving IP for device " + newNetAddr;
            LogUtils.error(this.getClass(), errMsg);
            throw new ConfigurationException(errMsg);
        }
        String msg = "Resolved Device IP: [" + resolvedDevIp + "]";
        LogUtils.debug(this.getClass(), msg);
        return resolvedDevIp;
    }

    public String resolveDeviceIpByNetAddress(Map<IPAddress.IPAddressType, String> asIPs, Integer deviceId, boolean isIPv6SupportedByDevice) {
        DeviceHelper dh = new DeviceHelper();
        String ip = dh.getDeviceNetAddrById(deviceId);
        return resolveDeviceIpByNetAddress(asIPs, ip, isIPv6SupportedByDevice);
    }

    public boolean checkDeviceHardwareAppliance(String ip, AllotAppliance applianceType) {
        return isDeviceAllotAppliance(ip, applianceType);
    }

    public boolean checkDeviceSoftwareVersionSupported(Integer deviceId) throws ConfigurationException {
        String netAddr = deviceController.getDeviceNetAddrById(deviceId);
        return checkDeviceSoftwareVersionSupported(netAddr);
    }

    public boolean checkDeviceSoftwareVersionSupported(String sIP) throws ConfigurationException {
        boolean isSupported = true;
        VersionDTO serverVersionDTO = null;
        VersionDTO deviceVersionDTO = null;
        List varsToGet = new ArrayList<>();
        ParameterHelper paramHelper = ParameterHelper.getInstance();
        try {
            SNMPHelper helper = new SNMPHelper();
            // The version check reads the device's software version over SNMP and looks up the
            // server's supported version by a key derived from it. Any SNMP or lookup failure is
            // rethrown as a ConfigurationException with the original message.
            varsToGet = addDeviceVersionVarbindsToGetFromDevice();
            SNMPResponse r = helper.getRequest(sIP, varsToGet);
            String deviceSoftVersion = r.getVariableBindingValue(TopicDTOToSNMPConstants.softwareVersion).toString();
            String versionDBKey = VersionUtil.getVersionDBKeyFromSoftVersion(deviceSoftVersion);
            ParameterDTO paramDTO = paramHelper.getParameter(ConfigurationDTOConstants.SERVER_SUPPORTED_VERSION, versionDBKey);
            isSupported = VersionUtil.isServerSupportsDeviceSoftwareVersion(paramDTO.getStrVal(), deviceSoftVersion);
            if (!isSupported) {
                serverVersionDTO = VersionUtil.parseVersion(paramDTO.getStrVal());
                deviceVersionDTO = VersionUtil.parseVersion(deviceSoftVersion);
                createASDoesNotSupportDeviceSoftVersion(serverVersionDTO, deviceVersionDTO, sIP);
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), "ERROR:Unexpected exception in checkDeviceSoftwareVersionSupported", e);
            ConfigurationException ce = new ConfigurationException(e.getMessage(), e);
            ce.setErrorDescription(e.getMessage());
            throw ce;
        }
        // The unsupported case is raised outside the try block so that its descriptive message is
        // not rewrapped by the generic catch. The event is created before this exception is
        // thrown.
        if (!isSupported) {
            ParameterDTO paramDTO = paramHelper.getParameter("Version", "Name");
            String errorMsg = "Server [ " + paramDTO.getStrVal() + " ] with minimally supported " + serverVersionDTO.getVersion() + " doesn't support device with IP " + sIP + " which has software " +
                    deviceVersionDTO.getVersion();
            ConfigurationException ce = new ConfigurationException(errorMsg);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return isSupported;
    }

    private String checkDeviceTrapTableForRegisteredAS(Integer deviceId, String ASName) throws SNMPManagerException, DeviceUnReachableException, ReportException {
        String result = null;
        List varbindList = new ArrayList();
        String deviceIpAsString = deviceController.getDeviceNetAddrById(deviceId);
        String index = ConfigurationHelper.createSnmpTrapTableIndex(ASName);
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetColumnAddrTAddress + index, null));
        SNMPHelper snmpHelper = new SNMPHelper();
        SNMPResponse r = snmpHelper.getRequest(deviceIpAsString, varbindList);
        Variable var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.snmpTargetColumnAddrTAddress + index);
        // Only a syntax value below 128 is converted to an address. Higher values are treated as
        // an empty trap-table entry, and the method returns null.
        if (var.getSyntax() < 128) {
            boolean isIPv6Supported = com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
            result = ConfigurationHelper.convertByteArrayIPToString(var, isIPv6Supported);
        }
        return result;
    }

    /**
     * The oldNetAddr argument is not used. The device is queried at the address currently stored
     * for its ID.
     */
    private String checkDeviceTrapTableForRegisteredAS(Integer deviceId, String oldNetAddr, String ASName) throws SNMPManagerException, DeviceUnReachableException, ReportException {
        String result = null;
        List varbindList = new ArrayList();
        String deviceIpAsString = deviceController.getDeviceNetAddrById(deviceId);
        String index = ConfigurationHelper.createSnmpTrapTableIndex(ASName);
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetColumnAddrTAddress + index, null));
        SNMPHelper snmpHelper = new SNMPHelper();
        SNMPResponse r = snmpHelper.getRequest(deviceIpAsString, varbindList);
        Variable var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.snmpTargetColumnAddrTAddress + index);
        if (var.getSyntax() < 128) {
            result = ConfigurationHelper.convertByteArrayIPToString(var, com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId));
        }
        return result;
    }

    /**
     * Registers the AS IP in the collector's trap table listeners and sets the collector's NTP IP.
     */
    public void registerASToCollectorSnmpTables(Integer deviceId, String oldNetAddr, String asIP) {
        //read old register
        String registeredIP = null;
        try {
            registeredIP = checkDeviceTrapTableForRegisteredAS(deviceId, oldNetAddr, "AS");
        } catch (Exception e) {
            throw new ConfigurationException("registerASToCollectorSnmpTables throw an Exception " + e.getMessage());
        }

        // The trap table is read before the AS IP is checked, so an unreachable collector fails
        // first with its own error.
        if (asIP == null) {
            String errorMsg = "AS IP cannot be resolved for device id: [" + deviceId + "]";
            ConfigurationException ce = new ConfigurationException(errorMsg);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        // The AS IP is registered and the NTP address set only when the collector already has a
        // registered entry. When it has none, the method throws, and its message then reports a
        // null IP.
        if (registeredIP != null) {
            registerASIPToCollectorSnmpTrapTableListeners(deviceId, registeredIP, asIP);
            setNtpIpForNewSMP(deviceId, asIP);
        } else {
            String errorMsg = "Collector is already registered with a different server with IP " + registeredIP;
            ConfigurationException ce = new ConfigurationException(errorMsg);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }
}
