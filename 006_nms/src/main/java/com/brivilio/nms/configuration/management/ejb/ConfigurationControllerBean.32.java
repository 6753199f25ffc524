package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.collector.dto.CSnmpConfDTO;
import com.brivilio.nms.configuration.management.dto.DateTimeDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseDataMediationTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicHelperDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.websafe.client.WebSafeHelper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private DeviceControllerInternal deviceController;

    
	/**
	 * Builds a read request: each binding has a null value so the device returns the current
	 * value. The list passed in is filled and returned, not copied.
	 */
	private List getCSnmpConfVarbinds(List varbindList) {
	     varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.contact, null)); //read
	     varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.location, null)); //read
	     varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.systemName, null)); //read
	     varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.systemDescription, null)); //read only
	     return varbindList;
	}
	
	/**
	 * Appends only the fields flagged as changed to the given list and returns that same list, so
	 * a DTO with no flags set leaves the list as it was.
	 */
	private List getCSnmpConfVarbindsToSetToDevice(List varbindList, CSnmpConfDTO cSnmpConfDTO, boolean isNewSnmpAgent){
		 // The contact is left out of the set list when the agent is a new SNMP agent, even if it
		 // changed; location and system name are sent whenever their changed flags are true.
		 if (cSnmpConfDTO.isContactChanged() && !isNewSnmpAgent) {
	         varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.contact, cSnmpConfDTO.getContact())); //updated
		 }
	     if (cSnmpConfDTO.isLocationChanged()) {
	         varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.location, cSnmpConfDTO.getLocation())); //updated
	     }
	     if (cSnmpConfDTO.isSystemNameChanged()) {
	         varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.systemName, cSnmpConfDTO.getSystemName())); //updated
	     }
	     return varbindList;
	}
	
	/**
	 * Same fields as the plain read list, but the description comes from the SMP description OID.
	 */
	private List getCSnmpNewSMPConfVarbinds(List varbindList) {
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.contact, null)); //read
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.location, null)); //read
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.systemName, null)); //read
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.sysDescrSMP, null)); //read only
	     return varbindList;
	}
	
	/**
	 * Returns null when the request or the parsing fails; the error is only logged, so callers
	 * must handle a null date.
	 */
	private DateTimeDTO getDateFromDevice(String ip)
    {
        DateTimeDTO dateAndTime = null;
		try {
			SNMPHelper helper = new SNMPHelper();
			String sIP = ip;
			List varsToSet = new ArrayList();
			
			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.deviceTime, null));
			SNMPResponse response = helper.getRequest(sIP, varsToSet);
			String time = response.getVariableBindingValue(TopicDTOToSNMPConstants.deviceTime).toString();
			dateAndTime = parseDateHexToDateTime(time);			
			
		} catch (Exception e) {		
			LogUtils.error(this.getClass(),"getDateFromDevice: " + e.getMessage(), e);
		}
		
		return dateAndTime;
    }
	
	/**
	 * Same as the date read above but uses the SMP time OID and SMP parser; also returns null on
	 * any failure.
	 */
	private DateTimeDTO getDateFromSMPDevice(String ip) {
        DateTimeDTO dateAndTime = null;
		try {
			SNMPHelper helper = new SNMPHelper();
			String sIP = ip;
			List varsToSet = new ArrayList();
			
			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.deviceTimeSMP, null));
			SNMPResponse response = helper.getRequest(sIP, varsToSet);
			String time = response.getVariableBindingValue(TopicDTOToSNMPConstants.deviceTimeSMP).toString();
			dateAndTime = parseDateHexToDateTimeForSMP(time);			
			
		} catch (Exception e) {		
			LogUtils.error(this.getClass(),"getDateFromDevice: error", e);
		}
		
		return dateAndTime;
    }
	
	private DeviceDTO getDeviceDTO(Integer deviceId) {		
    	// Passes false as the second argument, so the lookup is made with that flag off.
    	DeviceDTO deciceDTO = deviceController.findDeviceByPrimaryKey(deviceId, false);
    	return deciceDTO;
	}
	
	private DeviceNetDTO getDeviceNetDTO(Integer deviceId) {
		DeviceNetDTO deciceNetDTO = deviceController.getDeviceNetDTO(deviceId);
		return deciceNetDTO;
	}
	
	private DeviceRegistrationDTO getDeviceRegistrationDTO(Integer deviceId) {
		DeviceRegistrationDTO rDTO = deviceController.getDeviceRegistrationDTO(deviceId);
		return rDTO;
	}
	
	/**
	 * The OIDs read when the device status is down: bypass state and settings, remote bypass,
	 * sensors and power.
	 */
	private List getDeviceStatusDownEntries(){
		List allConfigurationVars = new ArrayList();
		allConfigurationVars.add(SNMPOidConstants.alBypass);
		allConfigurationVars.add(SNMPOidConstants.alBypassSetting);
		allConfigurationVars.add(SNMPOidConstants.alRemoteBypass);
		allConfigurationVars.add(SNMPOidConstants.sensorsTableValue);
		allConfigurationVars.add(SNMPOidConstants.alPower);
		return allConfigurationVars;
	}
	
	private DeviceStatusDTO getDeviceStatusDTO(Integer deviceId) {
		DeviceStatusDTO deviceStatusDTO = deviceController.getDeviceStatusDTO(deviceId);
		return deviceStatusDTO;
	}
	
	/**
	 * Builds the added services topic from stored WebSafe and URLMonitoring parameters, not from
	 * the device.
	 */
	private EnterpriseAddedServicesTopicDTO getEnterpriseAddedServicesTopicDTO(boolean snmpOnly){
		EnterpriseAddedServicesTopicDTO topic = new EnterpriseAddedServicesTopicDTO();
		ParameterHelper parameterHelper = ParameterHelper.getInstance(); 
		// Each parameter is read by group and name; a missing one would fail on the getter call,
		// so these names must exist in the stored parameters.
		ParameterDTO parameterDTO = parameterHelper.getParameter("WebSafe", "enforcement_mode");
		topic.setEnforcementMode(parameterDTO.getIntVal());
		parameterDTO = parameterHelper.getParameter("WebSafe", "traffic_service_local_id");
		topic.setTrafficServiceLocalId(parameterDTO.getIntVal());
		parameterDTO = parameterHelper.getParameter("WebSafe", "OPERATOR_DIRECTORY");
		topic.setOperatorDirectory(parameterDTO.getStrVal());
		parameterDTO = parameterHelper.getParameter("WebSafe", "admin_status");
		topic.setAdminStatus(parameterDTO.getIntVal());
		
		// The URL monitoring mode is read in both modes, alongside the WebSafe values above.
		parameterDTO = parameterHelper.getParameter("URLMonitoring", "URL_MON_OPERATION_MODE");
        topic.setUrlMonitoringOpMode(parameterDTO.getIntVal());
        
		// With snmpOnly set, only the values read above are filled in; external sources, update
		// server settings and timeouts are read only when it is false.
		if (!snmpOnly){
			WebSafeHelper wsh = new WebSafeHelper();
			Collection<String> coll = wsh.getExternalSources();
			topic.setOperatorSources(coll);
			parameterDTO = parameterHelper.getParameter("WebSafe", "US_tracking_rate");
			topic.setUpdateServerTrackingRate(parameterDTO.getIntVal());
			parameterDTO = parameterHelper.getParameter("WebSafe", "US_blacklist_downloads");
			topic.setUpdateServerBlacklistDownloads(parameterDTO.getIntVal());
			parameterDTO = parameterHelper.getParameter("WebSafe", "US_status_change_en");
			// Any nonzero stored value turns on status change notification; only 0 turns it off.
			topic.setIsStatusChangeNotify(parameterDTO.getIntVal().equals(new Integer(0))?new Boolean(false):new Boolean(true));
                        parameterDTO = parameterHelper.getParameter("WebSafe", "OPERATOR_DIRECTORY");
			topic.setOperatorDirectory(parameterDTO.getStrVal());
			parameterDTO = parameterHelper.getParameter("WebSafe", "update_timeout");
			topic.setUpdateTimeout(parameterDTO.getIntVal());
			parameterDTO = parameterHelper.getParameter("WebSafe", "update_timeout_enable");
                        topic.setUpdateTimeoutEnable(parameterDTO.getIntVal());
			// Failing to read the update server sources is logged at debug level and does not fail
			// the method; all sources then keep whatever the topic holds by default.
			try {
				topic.setAllSources(wsh.getUSSources());	
			}catch(Exception ex){
				String msg = new String("Cannot get all sources from the update server: "+ex.getMessage());
				LogUtils.debug(this.getClass(), msg);
			}
		}
		return topic;
	}	
	
	/**
	 * Data mediation settings come from the helper; any ConfigurationException it throws reaches
	 * the caller unchanged.
	 */
	private EnterpriseDataMediationTopicDTO getEnterpriseDataMediationTopicDTO() throws ConfigurationException {
		DmConfigHelper helper = new DmConfigHelper();
        return helper.getEnterpriseDataMediationTopic();		
	}
	
	/**
	 * Column order matters to callers: index 0 is supported actions, index 1 is the board id.
	 */
	private OID[] getExtendedInterfaceHelperTableColumnsOIDs(){
		OID[] columnOIDs = new OID[2];
        columnOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnSuppActionsId);
        columnOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnBoardId);
        return columnOIDs;
	}
	
	/**
	 * Index 0 is the SMP route destination and index 1 the next hop.
	 */
	private OID[] getGatewayTableColumnsOIDs() {
		OID[] columnOIDs = new OID[2];
        columnOIDs[0] = new OID(TopicDTOToSNMPConstants.routeSMPDest);
        columnOIDs[1] = new OID(TopicDTOToSNMPConstants.routeNextHop);
        return columnOIDs;
	}
	
	/**
     * Reads the dynamic interface parameters (mode, speed and, where the device
     * supports them, usage, high speed and extended interface columns) from the device.
     */
    private NicTopicHelperDTO getInterfaceDynamicParametersFromDevice(Integer pk, Collection deviceInterfaceDTOs) 
                                                                      throws ConfigurationException {
    	NicTopicHelperDTO helperDTO = null;
        try {
            deviceController.getDeviceNetDTO(pk);
            Integer[] ifIdsArr = getInterfaceIds(deviceInterfaceDTOs);
            SNMPHelper helper = new SNMPHelper();
            // The device address is looked up by primary key and used for every request below, so
            // all walks go to the same device.
            String sIP = new DeviceHelper().getDeviceNetAddrById(pk); 
            
            //get interface modes
            OID[] columnModeOIDs = new OID[2];
            columnModeOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnIfId);
            columnModeOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnActualMode);
            
            //get interface speeds
            OID[] columnSpeedOIDs = new OID[2];
            columnSpeedOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnIfId);
            columnSpeedOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnSpeed);
            
            // Every bulk walk pairs the interface id column with one value column, so each row
            // carries the id that ties it to the other lists during the merge.
            List testModes = helper.getBulkRequest(sIP, columnModeOIDs, null, null);
            List testSpeeds = helper.getBulkRequest(sIP, columnSpeedOIDs, null, null);
            
            // Capabilities are read per device each call, so a device changing its properties is
            // seen on the next read.
            DevicePropertyHelper dph = new DevicePropertyHelper();
            //get interfaces usage
            ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.portUsage);
            boolean isPortUsageSupported = false;
            // A capability counts as supported whenever the device has a property entry for it,
            // whatever that entry holds.
            if (pcDto != null) {
            	isPortUsageSupported = true;
            }

            boolean extendedInterfacesSupport = false;
            pcDto = dph.getProperty(pk, Property.extendedInterfacesSupport);
            if (pcDto != null) {
            	extendedInterfacesSupport = true;
            }
            
            List testUsages = null;
            List testUsageCapabilities = null;
            if(isPortUsageSupported){
                OID[] columnUsageOIDs = new OID[2];
                columnUsageOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnIfId);
                columnUsageOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnUsage);
                testUsages = helper.getBulkRequest(sIP, columnUsageOIDs, null, null);

                OID[] columnUsageCapabilitiesOIDs = new OID[2];
                columnUsageCapabilitiesOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnIfId);
                columnUsageCapabilitiesOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnUsageCaps);
                testUsageCapabilities = helper.getBulkRequest(sIP, columnUsageCapabilitiesOIDs, null, null);
            }
            
            pcDto = dph.getProperty(pk, Property.highSpeed);
            boolean isHighSupported = false;
            if (pcDto != null) {
            	isHighSupported = true;
            }
            List testHighSpeeds = null;
            if(isHighSupported){
                OID[] columnHighSpeedOIDs = new OID[2];
                columnHighSpeedOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnIfId);
                columnHighSpeedOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnHighSpeed);
                testHighSpeeds = helper.getBulkRequest(sIP, columnHighSpeedOIDs, null, null);
            }
            
            List testSupported = null;
            List testSupportedActions = null;
            if(extendedInterfacesSupport){
                OID[] columnSupportedOIDs = new OID[2];
                columnSupportedOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnIfId);
                columnSupportedOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnSupported);
                testSupported = helper.getBulkRequest(sIP, columnSupportedOIDs, null, null);
                
                OID[] columnSupportedActionsOIDs = new OID[2];
                columnSupportedActionsOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnIfId);
                columnSupportedActionsOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnSuppActionsId);
                testSupportedActions = helper.getBulkRequest(sIP, columnSupportedActionsOIDs, null, null);
            }

            // The optional lists stay null when their capability is missing, so the merge gets
            // null for usage, usage capabilities, high speed, supported and supported actions on
            // devices without them.
            helperDTO = mergeIfcTableFromBulks(pk, ifIdsArr, testModes, testSpeeds, testHighSpeeds,
                             testUsages, testUsageCapabilities, testSupported, testSupportedActions);

        } catch (Exception e) {
            LogUtils.error(this.getClass(),"ERROR: Exception was thrown in getInterfaceSpeedAndModeFromDevice ");
            throw new ConfigurationException(e);
        }
        return helperDTO;
    }
    
    /**
     * Reads the address entry of the given interface from the device and sets it on the stored interface DTO.
     */
    private InterfaceDTO getInterfaceFromIpXAddrSnmpTable(Integer deviceId, String ifIndex) throws DeviceUnReachableException, ReportException, SNMPManagerException, ConfigurationException {
        List varbindList = new ArrayList();
        SNMPHelper snmpHelper = new SNMPHelper();
        // Devices with IPv6 management support get five more columns read in the same request:
        // address type, address, mask type, mask and VLAN from the extended table.
        boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
        InterfaceDTO dto = null;
        Integer32 tempInt32 = null;
        
        String deviceIpAsString = new DeviceHelper().getDeviceNetAddrById(deviceId);
        
        dto = deviceController.findInterfaceByInterfaceIdAndDeviceId(new Integer(ifIndex), deviceId);
        
        if (!isIPv6Supported) {
	        //Querying for the values
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnIp + "." + ifIndex, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnNetMask + "." + ifIndex, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnVlanTag + "." + ifIndex, null));
        
            SNMPResponse res = snmpHelper.getRequest(deviceIpAsString, varbindList);
            
            // set value returned to DTO
            // IP
            IpAddress tempIp = (IpAddress)res.getVariableBindingValue(TopicDTOToSNMPConstants.alIpXAddrTableColumnIp + "." + ifIndex);
            if(tempIp != null) {
                int tempInt = NetAddr.toIntIpv4(tempIp.toString());
                dto.setIp(new Integer(tempInt));
            } else {
                dto.setIp(null);
            }
            
            // NetMask comes in IP format (255.255.255.0 ...) and is translated to a bit count
            // also if the netMask is null then null should be set
            IpAddress tempNetMask = (IpAddress)res.getVariableBindingValue(TopicDTOToSNMPConstants.alIpXAddrTableColumnNetMask + "." + ifIndex);
            Integer netMask = null;
            if(tempNetMask != null) {
                int iVal = NetAddr.toIntIpv4(tempNetMask.toString());
                int iBitCnt = NetAddr.getMaskBitCount(iVal);
                netMask = new Integer(iBitCnt);
            }
            dto.setNetMask(netMask);
            
            // Vlan
            tempInt32 = (Integer32)res.getVariableBindingValue(TopicDTOToSNMPConstants.alIpXAddrTableColumnVlanTag + "." + ifIndex);
            if(tempInt32 != null) {
                int tempInt = tempInt32.getValue();
                dto.setVlanTag(new Integer(tempInt));
            } else {
                dto.setVlanTag(null);
            }
    
        } else {
            //Querying for the values
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnIp + "." + ifIndex, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnNetMask + "." + ifIndex, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnVlanTag + "." + ifIndex, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtAddrType + "." + ifIndex, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtAddr + "." + ifIndex, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtNetMaskType + "." + ifIndex, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtNetMask + "." + ifIndex, null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtVlan + "." + ifIndex, null));

            SNMPResponse res = snmpHelper.getRequest(deviceIpAsString, varbindList);
            
            // set value returned to DTO
            // IP
            IpAddress tempIp = (IpAddress)res.getVariableBindingValue(TopicDTOToSNMPConstants.alIpXAddrTableColumnIp + "." + ifIndex);
            if(tempIp != null) {
                int tempInt = NetAddr.toIntIpv4(tempIp.toString());
                dto.setIp(new Integer(tempInt));
            } else {
                dto.setIp(null);
            }
            
            // NetMask comes in IP format (255.255.255.0 ...) and is translated to a bit count
            // also if the netMask is null then null should be set
            IpAddress tempNetMask = (IpAddress)res.getVariableBindingValue(TopicDTOToSNMPConstants.alIpXAddrTableColumnNetMask + "." + ifIndex);
            Integer netMask = null;
            if(tempNetMask != null) {
                int iVal = NetAddr.toIntIpv4(tempNetMask.toString());
                int iBitCnt = NetAddr.getMaskBitCount(iVal);
                netMask = new Integer(iBitCnt);
            }
            dto.setNetMask(netMask);
            
            // Vlan
            tempInt32 = (Integer32)res.getVariableBindingValue(TopicDTOToSNMPConstants.alIpXAddrTableColumnVlanTag + "." + ifIndex);
            if(tempInt32 != null) {
                int tempInt = tempInt32.getValue();
                dto.setVlanTag(new Integer(tempInt));
            } else {
                dto.setVlanTag(null);
            }
            
            // Type
            tempInt32 = (Integer32)res.getVariableBindingValue(TopicDTOToSNMPConstants.alIpExtAddrType + "." + ifIndex);
            // Address type and mask type are stored as the raw integers the device reports.
            if(tempInt32 != null) {
                int tempInt = tempInt32.getValue();
                dto.setIpAddressType(new Integer(tempInt));
            } else {
                dto.setIpAddressType(null);
            }
            
            // IP IPv6
            String tmpStr = res.getVariableBindingValue(TopicDTOToSNMPConstants.alIpExtAddr + "." + ifIndex).toString();
            if(tmpStr != null) {
                dto.setIpAddress(tmpStr);
            } else {
                dto.setIpAddress(null);
            }
            
            // NetMask type
            tempInt32 = (Integer32)res.getVariableBindingValue(TopicDTOToSNMPConstants.alIpExtNetMaskType + "." + ifIndex);
            if(tempInt32 != null) {
                int tempInt = tempInt32.getValue();
                dto.setIpMaskType(new Integer(tempInt));
            } else {
                dto.setIpMaskType(null);
            }
            
            // Net mask IPv6 
            tmpStr = res.getVariableBindingValue(TopicDTOToSNMPConstants.alIpExtNetMask + "." + ifIndex).toString();
            if(tmpStr != null) {
                dto.setIpAddress(tmpStr);
            } else {
                dto.setIpAddress(null);
            }

            // Vlan
            tempInt32 = (Integer32)res.getVariableBindingValue(TopicDTOToSNMPConstants.alIpExtVlan + "." + ifIndex);
            if(tempInt32 != null) {
                int tempInt = tempInt32.getValue();
                dto.setVlanTag(new Integer(tempInt));
            } else {
                dto.setVlanTag(null);
            }
        }
        return dto;
    }
	
}
