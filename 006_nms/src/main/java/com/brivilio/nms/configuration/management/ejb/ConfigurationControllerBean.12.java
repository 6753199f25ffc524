package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.dto.LicenseDTO;
import com.brivilio.nms.admin.license.utils.EncodeProcessor;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.LicenseUtil;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.cdc.CDCManager;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.util.VersionUtil;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    //////////////////////////////////////////////
    // EJB references
    //////////////////////////////////////////////

    @EJB
    private ParameterControllerInternal parameterController;
    @EJB
    private DeviceControllerInternal deviceController;

    /**
     * Reads one row of the interface address table result into the stored interface of device pk.
     * Columns are taken in order 0 = IP address, 1 = ifIndex, 2 = mask, so the bulk request must
     * list them in that order.
     */
    private void insertIPXAddrTableValuesFromSMPToDB(Integer pk, List results) throws ConfigurationException {
        int index = 0;
        InterfaceDTO interfaceDTO = new InterfaceDTO();
        Integer ifId = null;
        Integer ip = null;
        Integer netMask = null;

        try {
            TableEvent event = (TableEvent) results.get(index);
            // A non-zero status means the row failed to load, so nothing is written for it.
            if (event.getStatus() != 0) {
                LogUtils.error(getClass(), "ERROR: TableEvent status is " + event.getStatus() + " instead of " + 0 + " in insertAlIpXAddrTableValuesFromDeviceToDB");
                throw new ConfigurationException();
            }
            VariableBinding[] resultObjectVarBinds = event.getColumns();
            // ip address
            VariableBinding tempBinding = resultObjectVarBinds[index];
            if (tempBinding != null) {
                IpAddress address = (IpAddress) tempBinding.getVariable();
                String ipAsString = address.toString();
                // The dotted address is stored as a 32-bit int; an absent column leaves ip null
                // and that null is written over the stored value.
                ip = new Integer(NetAddr.toIntIpv4(ipAsString));
            }
            interfaceDTO.setIp(ip);
            
            // ifIndex
            index++;
            tempBinding = resultObjectVarBinds[index];
            if (tempBinding != null) {
                ifId = new Integer(((Integer32) tempBinding.getVariable()).getValue());
            }
            interfaceDTO.setIfId(ifId);

            // ifnetMask 
            index++;
            tempBinding = resultObjectVarBinds[index];

            if (tempBinding != null) {
                IpAddress tempIp = (IpAddress)tempBinding.getVariable();
                int iVal = com.brivilio.nms.common.net.NetAddr.toIntIpv4(tempIp.toString());
                int iBitCnt = com.brivilio.nms.common.net.NetAddr.getMaskBitCount(iVal);
                netMask = new Integer(iBitCnt);
            }
            interfaceDTO.setNetMask(netMask);

            interfaceDTO.setDeviceId(pk);

            // The row is matched by ifIndex and device; the stored record must already exist,
            // since a null result fails on the next line and is reported as a
            // ConfigurationException.
            InterfaceDTO interfaceDTOFromDB = deviceController.findInterfaceByInterfaceIdAndDeviceId(interfaceDTO.getIfId(), interfaceDTO.getDeviceId());
            // Only IP and mask are copied over, so every other stored interface field is kept.
            interfaceDTOFromDB.setIp(interfaceDTO.getIp());
            interfaceDTOFromDB.setNetMask(interfaceDTO.getNetMask());
            deviceController.updateInterface(interfaceDTOFromDB);

            // reset index and reset interface object
            index = 0;
            interfaceDTO = new InterfaceDTO();
        }
        catch (Exception e) {
            final String msg = "Exception was thrown in insertAlIpXAddrTableValuesFromDeviceToDB ";
            LogUtils.error(getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }

    //////////////////////////////////////////////
    // Public non SNMP methods
    //////////////////////////////////////////////
    public void insertVarsUpdatesFromCollector(DeviceDataUpdatesDTO dataUpdates, CollectorDTO collector) throws ConfigurationException {
        final DeviceHelper dHelper = new DeviceHelper();
        // unpack values from device data updates
        Integer deviceId = (Integer) dataUpdates.getVarFromMap(new Integer(1));
        Integer collectorState = (Integer) dataUpdates.getVarFromMap(new Integer(17));
        // A null collector is treated as deleted and ends the update with an exception rather than
        // creating events for an unknown collector.
        if (collector == null) {
            String msg = new String("Method insertVarsUpdatesFromCollector - no collector define for device id: ["
                    + deviceId + "], probably deleted.");
            LogUtils.debug(getClass(), msg);
            ConfigurationException ce = new ConfigurationException(msg);
            throw ce;
        }
        Integer collectorStateDB = collector.getOper();

        // Unboxing here throws a NullPointerException when the update has no key 17 value.
        if (collectorState == 2) {  // 2 is the unreachable state
            // Only the transition into state 2 raises an event; repeated unreachable polls do not.
            if (collectorState.compareTo(collectorStateDB) != 0) {
                createCollectorUnReachableEvent(deviceId,collector);
            }
        } else {
            // The recovery event fires only when the stored state is 2 and the new state is
            // anything else; a null stored state fails on unboxing.
            if (collectorStateDB == 2) {
                createCollectorReachableEvent(deviceId,collector);
            }
        }
        
        // for collector type 5 update CsDeviceProp haStatus
        if (collector.getType().equals(5) 
                && collector.getCsDevicePropDto() != null)  {
            CsDevicePropDTO prop = collector.getCsDevicePropDto();
            Integer newHaStatus = (Integer)dataUpdates.getVarFromMap(21);
            // The HA status is saved only when both the old and new values are set and differ, so
            // a null stored status is never filled from a poll.
            if (newHaStatus != null && prop != null && prop.getHaStatus() != null && !prop.getHaStatus().equals(newHaStatus)) {
                prop.setHaStatus(newHaStatus);
                dHelper.updateCsDevicePropEnity(prop);                
            }
        }
        // for collector type 6 (DW) update CsDeviceProp operMode
        if (collector.getType().equals(6))  {
            CsDevicePropDTO prop = collector.getCsDevicePropDto();
            Integer newOperMode = (Integer)dataUpdates.getVarFromMap(22);            

            if (prop != null) {
                // Unlike HA status, a null stored operation mode is filled from the poll, even
                // with a null new value.
                if (prop.getOperationMode() == null) {
                    prop.setOperationMode(newOperMode);
                    dHelper.updateCsDevicePropEnity(prop);                                    
                } else if (!prop.getOperationMode().equals(newOperMode)) {
                    prop.setOperationMode(newOperMode);
                    dHelper.updateCsDevicePropEnity(prop);  
               
                    // A switch into primary mode notifies the CDC manager, but only if the device
                    // supports congestion detection and QoE mode is on; a first fill from null
                    // never triggers it.
                    if (newOperMode != null && CsDevicePropDTO.DwOperMode.OPER_MODE_PRIMARY.getId().equals(newOperMode)) {
                        boolean isQoeSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.congestionDetectionControl, deviceId); 
                        NetAwarenessHelper netAwarenessHelper = new NetAwarenessHelper();
                        boolean isNetQualityBasedModeEnable = netAwarenessHelper.isQoe();
                        if (isQoeSupport && isNetQualityBasedModeEnable) { 
                            CDCManager.getInstance().onCsSystemChange();
                            LogUtils.debug(getClass(), "CDC was updated DW net address : " + dHelper.getDeviceNetAddrById(deviceId));
                        }    
                    }
                }
            }
        }

    }

    /**
     * Applies a polling update for a device: reachability events, bypass changes and license
     * allowance changes. Key 1 is the device id, 2 the state, 24 bypass, 14 and 18 the LT and RT
     * allowances.
     */
    public void insertVarsUpdatesFromDevice(DeviceDataUpdatesDTO dataUpdates, DeviceDTO deviceDTO) throws ConfigurationException, EventException {

        final DeviceHelper dHelper = new DeviceHelper();
        // unpack values from device data updates
        Integer deviceId = (Integer) dataUpdates.getVarFromMap(new Integer(1));
        Integer deviceState = (Integer) dataUpdates.getVarFromMap(new Integer(2));
        Integer deviceStateDB = deviceDTO.getOperational();
        DeviceStatusDTO deviceStatusDTO = deviceDTO.getDeviceStatus();

        // State 4 is handled as unreachable; it unboxes deviceState and fails when key 2 is
        // missing.
        if (deviceState == 4) {
            // The event is raised only on entering state 4, not on every unreachable poll.
            if (deviceState.compareTo(deviceStateDB) != 0) {
                createDeviceUnReachableEvent(deviceId,deviceDTO.getUiName());
            }
        }
        else {
            boolean isDeviceRebooted = false;
            if (deviceStateDB == 4) {
                createDeviceReachableEvent(deviceId,deviceDTO.getUiName());
                // device rebooted event send dev mode as well
                deviceStatusDTO.setDevMode(deviceState);
                dHelper.setDeviceStatusDTO(deviceStatusDTO);
                isDeviceRebooted = true;
            }
            Integer tmpInt = (Integer) dataUpdates.getVarFromMap(24);
            if (tmpInt != null && !isDeviceRebooted) {
                Integer oldBypass = deviceStatusDTO.getBypass();
                // The stored bypass must be set; a null one throws here when a bypass value
                // arrives.
                if (!oldBypass.equals(tmpInt)) {
                    deviceStatusDTO.setBypass(tmpInt);
                    dHelper.setDeviceStatusDTO(deviceStatusDTO);
                    LogUtils.debug(getClass(), "## Device id = " + deviceId + " current bypass value: ["
                            + oldBypass + "] changed to [" + tmpInt + "]");
                    // The event bus is notified only when bypass really changed.
                    sendToEventBus(deviceDTO.getId());
                }
            }

            DeviceRegistrationDTO rDTO = deviceDTO.getDeviceRegistration();
            boolean needChange = false;
            boolean isEnhLicense = false;
            DevicePropertyHelper dph = new DevicePropertyHelper();
            ProductCapabilityDTO pcDto = dph.getProperty(rDTO.getSoftVersion(), 
                                         Property.enhancedLicense);
            // Any enhanced-license capability for the soft version switches on RT allowance
            // handling and the license recheck.
            if (pcDto != null) {
                isEnhLicense = true;    
            }            
            if (!isEnhLicense) {
                Integer ltAllow = (Integer)dataUpdates.getVarFromMap(new Integer(14));
                // update if changed
                if (ltAllow != null && rDTO.getLtAllow() != null && !ltAllow.equals(rDTO.getLtAllow())) {
                    rDTO.setLtAllow(ltAllow);
                    needChange = true;
                }
            }
            else {
                Integer ltAllow = (Integer)dataUpdates.getVarFromMap(new Integer(14));
                // update if changed
                if (ltAllow != null && rDTO.getLtAllow() != null && !ltAllow.equals(rDTO.getLtAllow())) {
                    rDTO.setLtAllow(ltAllow);
                    needChange = true;
                }
                // RT allow changed
                Integer rtAllow = (Integer)dataUpdates.getVarFromMap(new Integer(18));
                if (rtAllow != null && rDTO.getRtAllow() != null && !rtAllow.equals(rDTO.getRtAllow())) {
                    rDTO.setRtAllow(rtAllow);
                    needChange = true;
                }
                if (needChange) { // invoke license recheck
                    AdminHelper ah = new AdminHelper();
                    // With no license found the method returns early, so the changed allowances
                    // are not saved and collectors are not told.
                    LicenseAdapter la = ah.getNewDeviceLicense(deviceId);
                    if (la == null) {
                        LogUtils.debug(getClass(),
                                "LicenseAdapter of deviceId:[" + deviceId + "] is null");
                        // no such license, don't do anything here
                        return;
                    }
                    LogUtils.debug(getClass(),
                            "## Device id = " + deviceId + " Values of ltAllow:[" + ltAllow + "] rtAllow:[" + rtAllow + "]");
                }
            }
            // The registration is saved once, and collectors are told of a license change for this
            // device only.
            if (needChange) {
                dHelper.setDeviceRegistrationDTO(rDTO);
                ArrayList ids = new ArrayList();
                ids.add(deviceId);
                CollectorManagerHelper helper = new CollectorManagerHelper();
                helper.licenseChanged(true,ids);
            }
        }       
    }

    /**
     * Looks up the device's stored soft version and checks it against the server-supported version
     * kept as a parameter keyed by that version.
     */
    public boolean isDeviceSoftwareVersionSupported(Integer deviceId) {
        boolean isSupported = true;
        try {
            String deviceSoftVersion = deviceController.getSoftVersion(deviceId);
            String versionDBKey = VersionUtil.getVersionDBKeyFromSoftVersion(deviceSoftVersion);
            ParameterHelper paramHelper = ParameterHelper.getInstance();
            ParameterDTO paramDTO = paramHelper.getParameter(ConfigurationDTOConstants.SERVER_SUPPORTED_VERSION, versionDBKey);
            // compare server supported version with software version
            isSupported = VersionUtil.isServerSupportsDeviceSoftwareVersion(paramDTO.getStrVal(), deviceSoftVersion);
            return isSupported;
        }
        catch (Exception e) {
            LogUtils.error(getClass(), "ERROR:Unexpected exception in isDeviceSoftwareVersionSupported", e);
            String msg = "Unexpected error has occurred when trying to check if device software version is supported by the application server ";
            throw new ConfigurationException(msg);
        }
    }

    /**
     * Checks if the software version of the device is supported by the server version
     * @param oldSoftVersion
     * @param deviceId
     * @param deviceSoftVersion - the device software version
     * @param ip
     * @return true if the server supports the device software version
     * @throws ConfigurationException
     */
    public boolean isDeviceSoftwareVersionSupported(String oldSoftVersion, Integer deviceId, String deviceSoftVersion, String ip) throws ConfigurationException {
        boolean isSupported = true;
        ArrayList<String> errorMsgList = new ArrayList<String>();
        try {
            String versionDBKey = VersionUtil.getVersionDBKeyFromSoftVersion(deviceSoftVersion);
            // A soft version with no database key is reported as unsupported without touching the
            // registration.
            if (versionDBKey != null && versionDBKey.length() > 0) {
                // update the software version in the device registration dto
                if ((oldSoftVersion == null) || ((oldSoftVersion != null) && !oldSoftVersion.equals(deviceSoftVersion))) {
                    LogUtils.debug(getClass(), "software version has changed from " + oldSoftVersion + " to " + deviceSoftVersion);
                    DeviceRegistrationDTO deviceRegistrationDTO = deviceController.getDeviceRegistrationDTO(deviceId);
                    deviceRegistrationDTO.setSoftVersion(deviceSoftVersion);
                    deviceController.setDeviceRegistrationDTO(deviceRegistrationDTO);
                }
                ParameterHelper paramHelper = ParameterHelper.getInstance();
                ParameterDTO paramDTO = paramHelper.getParameter(ConfigurationDTOConstants.SERVER_SUPPORTED_VERSION, versionDBKey);
                // compare server supported version with software version
                isSupported = VersionUtil.isServerSupportsDeviceSoftwareVersion(paramDTO.getStrVal(), deviceSoftVersion);
                // An unsupported version raises an event and an error log but is still returned as
                // false rather than thrown.
                if (!isSupported) {
                    VersionDTO serverVersionDTO = VersionUtil.parseVersion(paramDTO.getStrVal());
                    VersionDTO deviceVersionDTO = VersionUtil.parseVersion(deviceSoftVersion);
                    // creates an event when a server does not support device software
                    createASDoesNotSupportDeviceSoftVersion(serverVersionDTO, deviceVersionDTO, ip);
                    String errorMsg = "Server with " + serverVersionDTO.getVersion() + " does not support device software " + deviceVersionDTO.getVersion() + " for IP " + ip;
                    LogUtils.error(getClass(),"ERROR: "+errorMsg);
                }
            }
            else {
                LogUtils.error(getClass(), "ERROR: Software version " + deviceSoftVersion + " is not supported for device. Device id = " +
                        deviceId + ", IP = " + ip);
                isSupported = false;
            }
            return isSupported;
        }
        catch (Exception e) {
            LogUtils.error(getClass(), "ERROR:Unexpected exception in isDeviceSoftwareVersionSupported called by the poller", e);
            String msg = "Unexpected error has occurred when trying to check if device software version is supported by the application server ";
            throw new ConfigurationException(msg);
        }
    }

    /**
     * Runs in its own transaction so a failure here does not roll back the caller's work.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean isParameterExistByNameAndSubname(String name, String subName) throws ConfigurationException {
        try {
            return parameterController.isParameterExistByNameAndSubname(name, subName);
        }
        catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }

    /**
     * All changes share one new transaction; a failure on any parameter rolls back the earlier
     * ones in the batch.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void modifyParameters(Collection<ParameterDTO> coll) throws ConfigurationException {
        ParameterDTO tmp = null;
        try {
            for (ParameterDTO param : coll) {
                tmp = param;
                parameterController.modifyParameter(param);
            }
        }
        catch (Exception e) {
            // tmp names the parameter that failed; it is null if the collection itself throws
            // before the first element.
            String errMsg = "failed to look up modify " + tmp.getName() + " " + tmp.getSubName();
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    public VersionDTO parseVersion(String softVersion) throws ConfigurationException {
        return VersionUtil.parseVersion(softVersion);
    }

    // Action on Device
    public void performDeviceAction(Integer deviceId, int actionType) throws ConfigurationException {
        try {
            DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(deviceId);
            dnetDTO.getIp();
            final String deviceIpAsString = deviceController.getDeviceNetAddrById(deviceId);
            switch (actionType) {
                case 1:
                    performDeviceActionReboot(deviceIpAsString);
                    break;
                case 2:
                    performDeviceActionShutdown(deviceIpAsString);
                    break;
                default:
                    LogUtils.error(getClass(), "ERROR: no such case in performDeviceAction case: " + actionType);
                    break;
            }
        }
        catch (Exception e) {
            String msg = "failed to performDeviceAction due to :" + e.getMessage();
            LogUtils.error(getClass(), msg);
            throw new ConfigurationException(msg, e);
        }
    }

    //This method reads the bandwidth from the snmp table.
    //if there is no license or wrong license then returns 0 with debug log
    private Long readBandwidthFromSnmpTable(Integer pk, String softVersion, String licenseStr) {
        List result = null; // results of the bulk request
        try {
            Long bw;  // band width
            boolean isV1 = false;
            boolean isV2 = false;
            // An empty or missing license, or one that cannot be parsed, gives bandwidth 0 with no
            // SNMP request.
            if (licenseStr == null || licenseStr.equals("")) {
                bw = new Long(0);
                LogUtils.debug(getClass(),
                        "License not defined at device id:[" + pk + "] supported bandwidth:" + bw);
                return bw;
            }
            String licDecoded = EncodeProcessor.doDecoding(licenseStr);
            LicenseDTO lic = LicenseUtil.getLicenseFromStr(licDecoded);
            if (lic == null) {
                bw = new Long(0);
                LogUtils.debug(getClass(),
                        "License not defined or wrong at device id:[" + pk + "] supported bandwidth:" + bw);
                return bw;
            }
            if (lic.getHeader().getKeyVersion().equals(KeyVersionEnum.version1.getTypeId())) {
                isV1 = true;
            }
            if (lic.getHeader().getKeyVersion().equals(KeyVersionEnum.version2.getTypeId())) {
                isV2 = true;
            }
            // Check if license version 2 is allowed
            DevicePropertyHelper devicePropHelper = new DevicePropertyHelper();
            ProductCapabilityDTO pcDto = devicePropHelper.getProperty(softVersion,
                                         Property.licenseVersion2Support);
            boolean licenseV2Supported = false;
            if (pcDto != null) {  // check support
                licenseV2Supported = true;
            }
            // set properly start and end
            OID start = null;
            OID end = null;
            int index = 0;
            if (licenseV2Supported && isV2) { // v2 is required and supported
                // get current bandwidth from index 50
                start = new OID("50.1");
                end = new OID("50.3");
                LogUtils.debug(getClass(),
                        "License schema 2, request from index 50");
            }
            else { // only V1
                start = new OID("1");
                end = new OID("3");
                // For version-1 rows the second result row is read (index 1), while the version-2
                // path reads the first.
                index = 1;
                LogUtils.debug(getClass(),
                        "License schema 1, request from index 1");
            }

            SNMPHelper helper = new SNMPHelper();
            String sIP = deviceController.getDeviceNetAddrById(pk);
            result = helper.getBulkRequest(sIP, getLicenseTableColumnsOIDs(), start, end);
            TableEvent event = (TableEvent)result.get(index);
            VariableBinding[] resultObjectVarBinds = event.getColumns();
            // column 3 holds the bandwidth
            Variable vb = resultObjectVarBinds[3].getVariable();
            long value = ((Counter64)vb).toLong();
            bw = new Long(value);
            LogUtils.debug(getClass(),
                    "Real device id:[" + pk + "] supported bandwidth:" + bw);
            return bw;
        }
        catch (Exception e) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in readBandwidthFromSnmpTable ", e);
            throw new ConfigurationException(e);
        }
    }

    /**
     * The bulk request covers rows from startOID to endOID; converting the results is done outside
     * the try, so its errors are not wrapped here.
     */
    public List<BoardDTO> readBoardsFromSnmpTable(Integer pk, String startOID, String endOID) {
        OID start = new OID(startOID);
        OID end = new OID(endOID);
        List result = null; // results
        try {
            SNMPHelper helper = new SNMPHelper();
            String sIP = deviceController.getDeviceNetAddrById(pk);
            OID [] columnOIDs = getBoardsTableColumnsOIDs(pk);
            result = helper.getBulkRequest(sIP, columnOIDs, start, end);
        }
        catch (Exception e) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in readBoardsFromSnmpTable ", e);
            throw new ConfigurationException(e);
        }
        return getBoardsFromSnmpTable(pk, result);
    }

    /**
     * Counter type 1 copies the catalog and policy counters from the device into the stored
     * record; other types save the stored record unchanged.
     */
    public void refreshDeviceEventCountersFromDevice(Integer deviceId, int counterType) throws ConfigurationException {
        try {
            DeviceEventCounterDTO dbCountersDTO = deviceController.findDeviceEventCounterDTOByDeviceId(deviceId);
            List varsToGet = new ArrayList();
            varsToGet = addCountersVarbindsToGetFromDeviceAtBootTime(varsToGet);
            SNMPHelper helper = new SNMPHelper();
            String sIP = deviceController.getDeviceNetAddrById(deviceId);
            SNMPResponse r = helper.getRequest(sIP, varsToGet);
            DeviceEventCounterDTO deviceCountersDTO = createEventCounterDTOFromSnmpResponse(r, deviceId);

            switch (counterType) {
                case 1:
                    dbCountersDTO.setCatalogCounter(deviceCountersDTO.getCatalogCounter());
                    dbCountersDTO.setPolicyCounter(deviceCountersDTO.getPolicyCounter());
                    break;
                default:
                    break;
            }
            deviceController.updateDeviceEventCounterEntry(dbCountersDTO);
        }
        catch (Exception e) {
            String msg = "failed to refreshDeviceEventCountersFromDevice due to :" + e.getMessage();
            LogUtils.error(getClass(), msg);
            throw new ConfigurationException(msg, e);
        }
    }

} // end of ConfigurationControllerBean
