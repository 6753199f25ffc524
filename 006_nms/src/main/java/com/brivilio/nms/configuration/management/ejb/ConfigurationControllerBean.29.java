package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileReportsTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpWorkServerDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.management.dto.SystemLimitsTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.dto.WorkServerBaseClassDTO;
import com.brivilio.nms.configuration.management.enumeration.JavaTypes;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import com.brivilio.nms.topology.util.smfdto.SmfParameter;
import com.brivilio.nms.topology.util.smfdto.distributer.DistributerManager;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcess;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcessHandler;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;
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
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {
	private @EJB
	DeviceControllerInternal deviceController;
	private @EJB
	TopologyControllerInternal topologyController;

	
	
	private StatusTopicDTO createStatusTopicFromSnmpResponse(Integer deviceId,SNMPResponse r) throws ConfigurationException {
		// Set before each read so the error message can name the OID that failed; it stays null
		// only if the failure happens before the first read.
		String tempOidStr = null;
		try {
		    StatusTopicDTO dto = new StatusTopicDTO();
		    dto.setAllowUpdate(true);
	
		    tempOidStr = TopicDTOToSNMPConstants.bypassSetting;
		    // Every read in this method casts the bound value to Integer32 without checking; a
		    // missing OID or a value of another SMI type raises a RuntimeException, which the
		    // catch below turns into a ConfigurationException naming the OID held in tempOidStr at
		    // that moment.
		    int tempInt = ((Integer32) r.getVariableBindingValue(tempOidStr)).getValue();
		    dto.setBypassSetting(new Integer(tempInt));
		    dto.setBypassSettingChanged(true);
	
		    tempOidStr = TopicDTOToSNMPConstants.power;
		    tempInt = ((Integer32) r.getVariableBindingValue(tempOidStr)).getValue();
		    dto.setPower(new Integer(tempInt));
		    dto.setPowerChanged(true);
	
		    tempOidStr = TopicDTOToSNMPConstants.fan;
		    tempInt = ((Integer32) r.getVariableBindingValue(tempOidStr)).getValue();
		    dto.setFan(new Integer(tempInt));
		    dto.setFanChanged(true);
	
		    tempOidStr = TopicDTOToSNMPConstants.bypass;
		    tempInt = ((Integer32) r.getVariableBindingValue(tempOidStr)).getValue();
		    dto.setBypass(new Integer(tempInt));
		    dto.setBypassChanged(true);
		    // The status-down event is raised while the DTO is still being built, so it fires even
		    // if a later read in this method fails and the whole call ends in a
		    // ConfigurationException.
		    if ( dto.getBypass() == 1) {
		    	//device reports bypass = 1 on creation of the topic, so a device status down event is fired
		    	VariableBinding vbChangeVar = new VariableBinding();
		    	// Both varbinds share this fixed OID; the attribute name goes in the first and the
		    	// observed bypass value in the second, and createDeviceStatusDownEvent receives
		    	// them as a pair.
		    	OID tempOID = new OID("1.2.3.4.5");
		    	vbChangeVar.setOid(tempOID);
		    	vbChangeVar.setVariable(new OctetString(TopicDTOToSNMPConstants.bypass));
	
	
		    	VariableBinding vbChangeValue = new VariableBinding();
		    	vbChangeValue.setOid(tempOID);
		    	vbChangeValue.setVariable(new Integer32(dto.getBypass()));				
		    	createDeviceStatusDownEvent(deviceId, vbChangeVar, vbChangeValue);
		    }
	
		    tempOidStr = TopicDTOToSNMPConstants.remoteBypass;
		    tempInt = ((Integer32) r.getVariableBindingValue(tempOidStr)).getValue();
		    dto.setRemoteBypass(new Integer(tempInt));
		    dto.setRemoteBypassChanged(true);
	
		    DevicePropertyHelper dph = new DevicePropertyHelper();
		    ProductCapabilityDTO pcDto = dph.getProperty(deviceId,Property.orthogonalPolicySupport);
		    // The multi-policy value is read only when the device has the orthogonalPolicySupport
		    // property; otherwise secondaryPolicyEnable and its changed flag stay at their
		    // defaults.
		    if (pcDto != null){
		    	tempOidStr = TopicDTOToSNMPConstants.enableMultiPolicy;
		   		tempInt = ((Integer32) r.getVariableBindingValue(tempOidStr)).getValue();
			    dto.setSecondaryPolicyEnable(tempInt);
			    dto.setSecondaryPolicyEnableChanged(true);
		    }
			
		    return dto;        
		}catch (RuntimeException e) {
			String msg = "Exception was thrown in createStatusTopicFromSnmpResponse , problem with OID:["+tempOidStr+"]";
			LogUtils.error(this.getClass(),"ERROR: "+msg,e);
			throw new ConfigurationException(msg);
		}
	}

	private SystemLimitsTopicDTO createSystemLimitsTopicFromSnmpResponse(SNMPResponse r,Integer deviceId) {
	    SystemLimitsTopicDTO dto = new SystemLimitsTopicDTO();
	    
	    
	    //the type of pipePerPolicy decides between UnsignedInteger32 and Integer32 handling
	    boolean useLong = false;
	    // The SMI type of pipePerPolicy alone picks the branch, and every other limit is then cast
	    // to that same type; a response that mixes types fails with a ClassCastException.
	    Object value = r.getVariableBindingValue(TopicDTOToSNMPConstants.pipePerPolicy);
	    if (value instanceof UnsignedInteger32){
	        useLong = true;
	    } else {
	        useLong = false;
	    }
	    
	    if (useLong) {
	    	
	        // UnsignedInteger32 values can reach 4294967295, beyond int, so they are kept as long.
	        long tempLong = ((UnsignedInteger32) r.getVariableBindingValue(TopicDTOToSNMPConstants.pipePerPolicy)).getValue();
	        dto.setPipePerPolicy(new Long(tempLong));
	        tempLong = ((UnsignedInteger32) r.getVariableBindingValue(TopicDTOToSNMPConstants.vcPerPolicy)).getValue();
	        dto.setVcPerPolicy(new Long(tempLong));
	        tempLong = ((UnsignedInteger32) r.getVariableBindingValue(TopicDTOToSNMPConstants.linePerPolicy)).getValue();
	        dto.setLinePerPolicy(new Long(tempLong));

	        //maxBW is converted separately
	            Long maxBwAsLong = (Long) getSnmpValue(r.getVariableBindingValue(TopicDTOToSNMPConstants.maxBW), JavaTypes.Long);
	            dto.setMaxBW(maxBwAsLong);
	            
	        tempLong = ((UnsignedInteger32) r.getVariableBindingValue(TopicDTOToSNMPConstants.maxConn)).getValue();
	        dto.setMaxConn(new Long(tempLong));	        
        
	    } else {
	    	//HANDLE Integer32
	    	int tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.pipePerPolicy)).getValue();
	    	// Signed Integer32 values widen to long without change, e.g. -1 stays -1L and is not
	    	// reinterpreted as 4294967295.
	    	dto.setPipePerPolicy(new Long(new Integer(tempInt).longValue()));
	    	tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.vcPerPolicy)).getValue();
	    	dto.setVcPerPolicy(new Long(new Integer(tempInt).longValue()));
	    	tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.linePerPolicy)).getValue();
	    	dto.setLinePerPolicy(new Long(new Integer(tempInt).longValue()));
	    	tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.maxBW)).getValue();
	    	dto.setMaxBW(new Long(new Integer(tempInt).longValue()));
	    	tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.maxConn)).getValue();
	    	dto.setMaxConn(new Long(new Integer(tempInt).longValue()));
	    }

	    return dto;
	}

    
	private List deleteAccessListFromSnmpTable(List varbindList, DeviceAccessListDTO srcDTO) throws ConfigurationException {
		// The status value 6 is passed to changeAccessList; in SNMP RowStatus, 6 is destroy, which
		// deletes the row.
		return changeAccessList(varbindList, srcDTO, 6);
	}

	private void discoverDeviceState(Integer deviceId) throws ConfigurationException {
		//interfaces of IANA type 132 that have an IP address
		Collection vIpICollection = deviceController.findInterfaceByIanaTypeAndDeviceIdAndIpNotNull(new Integer(132), deviceId);
		Object[] interfaceArr = vIpICollection.toArray();
		if (vIpICollection.size() == 1) {
			Integer vipiType = checkVIpIType(((InterfaceDTO)interfaceArr[0]).getIfId(), deviceId);
			setDeviceMode(deviceId, vipiType);
		}
		else
			if (vIpICollection.size() == 2) {
				setDeviceMode(deviceId, new Integer(1));
			}
	}

	
	private void distributeAddedServices2Device(Integer devId) throws ConfigurationException {
		//get WebSafe topic
		EnterpriseAddedServicesTopicDTO asTopic = getEnterpriseAddedServicesTopicDTO(true);
		//distribute Services2Device
		distributeEnterpriseAddedServicesTopicDTO2Device(devId, asTopic);
	}

	private void distributeEnterpriseAddedServicesTopicDTO(EnterpriseAddedServicesTopicDTO asTopic, boolean isAllUpdate) {

		//force preparing the topic for SNMP send when all parameters are updated
		if (isAllUpdate) asTopic.prepareDTOForSNMPSend();
		
		List varbindList;
		//get Devices support WebSafe property 
		Collection<Integer> deviceIdList = topologyController.getTopologyDeviceIdsByProductProperty(Property.websafe);
		
		// Read once before the loop so that every device in this pass gets the same catalog value.
		boolean defaultWebSafeServiceEnabled=new CocCatalogHelper().isDefaultWebsafeServiceEnabled();
		//For each of them distribute WebSafe common parameters set
		for (Integer devId : deviceIdList) {
			varbindList = new ArrayList();
			addWebSafeTopicVarbindsToSetToDevice(devId, varbindList, asTopic,defaultWebSafeServiceEnabled);
			
			// An empty list is only logged; the code still goes on to call
			// setConfigurationToDeviceWithSNMP for operational devices.
			if (varbindList.size() == 0) {
				String msg = "No changes to be distribute to deviceID = " + devId + " for "+ Property.websafe;
				LogUtils.debug(this.getClass(), msg);
			}
			
			
			DeviceHelper dHelper=new DeviceHelper();
			int oper=dHelper.getOperationalById(devId);
			// Only devices whose operational value is 1 are contacted; the others are skipped
			// without a log entry.
			if (1==oper){
				try {
					setConfigurationToDeviceWithSNMP(devId, varbindList);
				} catch (Exception e) {
					String msg = "Error in distribution of " + Property.websafe + " parameters to device id=[" + devId + "]";
					LogUtils.error(this.getClass(), msg, e);
				}
			}
		}
		
		// Enforcement mode is marked as changed so that addURLMonitoringTopicVarbindsToSetToDevice
		// includes it every time.
		asTopic.setEnforcementModeChanged(true);
		//build URL monitoring varbinds from the topic
		varbindList = new ArrayList();
		// The URL-monitoring varbind list is built once and the same list is sent to every device,
		// unlike the WebSafe list, which is rebuilt for each device.
		varbindList = addURLMonitoringTopicVarbindsToSetToDevice(varbindList, asTopic);
		//get Devices support urlMonitoring property
		deviceIdList = topologyController.getTopologyDeviceIdsByProductProperty(Property.urlMonitoring);
		//For each of them distribute URL monitoring parameters set
		
		

		if (varbindList.size()==0){
			String msg = "No changes to be distribute to devices for " + Property.urlMonitoring;
			LogUtils.debug(this.getClass(), msg);
		}
		else{
			for (Integer devId : deviceIdList) {
				DeviceHelper dHelper=new DeviceHelper();
				// Unlike the WebSafe loop, this reads the operational value from the full
				// DeviceDTO; a null DTO would throw here, outside the try.
				DeviceDTO deviceDTO=dHelper.getDevice(devId,false);
				int oper=deviceDTO.getOperational();
				if (1==oper){
					try {
						setConfigurationToDeviceWithSNMP(devId, varbindList);
					} catch (Exception e) {
						String msg = "Error in distribution of " + Property.urlMonitoring + " parameters to device id=[" + devId + "]";
						LogUtils.error(this.getClass(), msg, e);
					}
				}
			}
		}
	}

	/**
	 * distributes parameters from EnterpriseAddedServicesTopicDTO to device with defined DeviceId.
	 * @throws ConfigurationException 
	 */
	private void distributeEnterpriseAddedServicesTopicDTO2Device(Integer devId, EnterpriseAddedServicesTopicDTO asTopic) throws ConfigurationException{
		// A null topic is logged and thrown, not skipped, so the caller learns about it.
		if (asTopic==null){
			String msg = "Error in distribution of WebSafe/URLMonitoring parameters to device id=[" + devId + "]. Topic is null.";
			LogUtils.error(this.getClass(), msg);
			throw new ConfigurationException( msg);
		}
		DevicePropertyHelper dph=new DevicePropertyHelper();
		//force preparing the topic for SNMP send
		asTopic.prepareDTOForSNMPSend();
		List varbindList = new ArrayList();
		boolean isError=false;
		StringBuffer distrExMsg=new StringBuffer();

		//Check if device supports WebSafe common parameters set
		Property prop=Property.websafe;
		ProductCapabilityDTO pcDto=dph.getProperty(devId, prop);
		if (pcDto==null){
			String msg = "Device id=[" + devId + "] not supports property " + prop.name();
			LogUtils.debug(this.getClass(), msg);
		}
		else{//distribute WebSafe common parameters set
			boolean defaultWebSafeServiceEnabled =false;
			// The catalog default is looked up only for devices without
			// neSupportMultipleBlacklist; for devices with that property it stays false.
			if (!DevicePropertyHelper.isPropertySupportedByDevice(Property.neSupportMultipleBlacklist,devId)){
				defaultWebSafeServiceEnabled = new CocCatalogHelper().isDefaultWebsafeServiceEnabled();
			}
			
			varbindList = addWebSafeTopicVarbindsToSetToDevice(devId, varbindList,  asTopic,defaultWebSafeServiceEnabled);
			try {
				setConfigurationToDeviceWithSNMP(devId, varbindList);
			} catch (Exception e) {
				String msg = "Error in distribution of WebSafe parameters to device id=[" + devId + "]";
				LogUtils.error(this.getClass(), msg, e);
				isError=true;
				distrExMsg.append(msg);
			}
		}

		//Check if device supports urlMonitoring property
		prop=Property.urlMonitoring;
		pcDto=dph.getProperty(devId, prop);
		// Reset before the URL-monitoring step, so WebSafe varbinds are never sent a second time.
		varbindList = new ArrayList();
		if (pcDto==null){
			String msg = "Device id=[" + devId + "] not supports property " + prop;
			LogUtils.debug(this.getClass(), msg);
		}
		else{//distribute URL monitoring parameters set
			varbindList = addURLMonitoringTopicVarbindsToSetToDevice(varbindList, asTopic);
			try {
				setConfigurationToDeviceWithSNMP(devId, varbindList);
			} catch (Exception e) {
				String msg = " Error in distribution of WebSafe parameters to device id=[" + devId + "]";
				LogUtils.error(this.getClass(), msg, e);
				isError=true;
				distrExMsg.append(msg);
			}
		}
		// Both property sets are tried before failing, and errors from either one are concatenated
		// into a single exception message.
		if (isError) throw new ConfigurationException(distrExMsg.toString());
	}

	private void distributeStatisticsExportConfigurationToETC(EnterpriseMobileReportsTopicDTO eTopicDto) {
		SmfParameter smfParameter;

		CollectorManagerHelper cmh=new CollectorManagerHelper();
		//get collectors of type 0
		Collection collectors = cmh.findAllCollectorsByType(0,false);
    	if (collectors!=null && !collectors.isEmpty()){
    		for (Object obj : collectors){
    			CollectorDTO collDTO=(CollectorDTO)obj;
        		Integer collDevId=collDTO.getDevice_id();
        		DeviceHelper dh=new DeviceHelper();
        			
        		Integer mdType = dh.getDeviceMdTypeByDeviceId(collDevId);
        		//only ETC/FTC collectors (md types 7 and 10)
        		if (mdType.equals(7) || mdType.equals(10)){
        			String collIp = dh.getDeviceNetAddrById(collDevId);
        			LogUtils.debug( this.getClass(),"ETC/FTC Collector: " + collDTO.toString());
        			
        			SmfProcessHandler smfProcessHandler = null;
        			Collection<SmfProcessHandler> handlers = new ArrayList<SmfProcessHandler>();

        			//sdrExportIndicator
        			if (eTopicDto.isSdrExportIndicatorChanged()){
	        			smfParameter = new SmfParameter();
	    				smfParameter.setName("STATISTICS_EXPORT");
	    				smfParameter.setSubName("sdrExportIndicator");
	    				smfParameter.setIntVal(eTopicDto.getSdrExportIndicator());
	    				smfProcessHandler = new SmfProcessHandler(collIp, new SmfTableProcess(SmfProcess.Process.MODIFY, smfParameter) );
	    				smfProcessHandler.setCollectorDBCPType(CollectorDBCP.Type.ETC);
	    				handlers.add(smfProcessHandler);
        			}
    				//conversationExportIndicator
        			if (eTopicDto.isConversationExportIndicatorChanged()){
	        			smfParameter = new SmfParameter();
	    				smfParameter.setName("STATISTICS_EXPORT");
	    				smfParameter.setSubName("conversationExportIndicator");
	    				smfParameter.setIntVal(eTopicDto.getConversationExportIndicator());
	    				smfProcessHandler = new SmfProcessHandler(collIp, new SmfTableProcess(SmfProcess.Process.MODIFY, smfParameter) );
	    				smfProcessHandler.setCollectorDBCPType(CollectorDBCP.Type.ETC);
	    				handlers.add(smfProcessHandler);
        			}
    				//sessionUsageExportIndicatior
        			if (eTopicDto.isSessionUsageExportIndicatiorChanged()){
	        			smfParameter = new SmfParameter();
	    				smfParameter.setName("STATISTICS_EXPORT");
	    				// The sub-name is sessionUsageExportIndicator, while the DTO accessors are
	    				// spelled Indicatior; the SMF name is the one that goes to the collector.
	    				smfParameter.setSubName("sessionUsageExportIndicator");
	    				smfParameter.setIntVal(eTopicDto.getSessionUsageExportIndicator());
	    				smfProcessHandler = new SmfProcessHandler(collIp, new SmfTableProcess(SmfProcess.Process.MODIFY, smfParameter) );
	    				smfProcessHandler.setCollectorDBCPType(CollectorDBCP.Type.ETC);
	    				handlers.add(smfProcessHandler);
        			}
        			
    				//vcStatisticExportIndicator 
        			if (eTopicDto.isVcStatisticExportIndicatorChanged()){
	        			smfParameter = new SmfParameter();
	    				smfParameter.setName("STATISTICS_EXPORT");
	    				smfParameter.setSubName("vcStatisticExportIndicator");
	    				smfParameter.setIntVal(eTopicDto.getVcStatisticExportIndicator());
	    				smfProcessHandler = new SmfProcessHandler(collIp, new SmfTableProcess(SmfProcess.Process.MODIFY, smfParameter) );
	    				smfProcessHandler.setCollectorDBCPType(CollectorDBCP.Type.ETC);
	    				handlers.add(smfProcessHandler);
        			}
    				//targetFileHostIp
        			if (eTopicDto.isTargetFileHostIpChanged()){ 
	        			smfParameter = new SmfParameter();
	    				smfParameter.setName("STATISTICS_EXPORT");
	    				smfParameter.setSubName("targetFileHostIp");
	    				smfParameter.setStrVal(eTopicDto.getTargetFileHostIp());
	    				smfProcessHandler = new SmfProcessHandler(collIp, new SmfTableProcess(SmfProcess.Process.MODIFY, smfParameter) );
	    				smfProcessHandler.setCollectorDBCPType(CollectorDBCP.Type.ETC);
	    				handlers.add(smfProcessHandler);
        			}
        			
        			// The distributer runs only when at least one field changed, and it runs once
        			// for each collector.
        			if (!handlers.isEmpty()){
        				//distribute parameters
        				DistributerManager distributerManager = new DistributerManager(handlers);
        				distributerManager.distribute();
        			}
        		}
    		}
    	}
	}


	private WorkServerBaseClassDTO generateWSBaseClassFromSnmp(SNMPResponse r, Integer serverType, Integer deviceId) {
			SnmpWorkServerDTO snmpWSDTO = new SnmpWorkServerDTO();
		    WorkServerBaseClassDTO baseClassDTO = new WorkServerBaseClassDTO();
		    snmpWSDTO = getServerTableIndexByServerType(serverType, snmpWSDTO);
		    
		    String tableIndex = snmpWSDTO.getPrimaryIndex();
		    // Each of the three table indexes is read with the same final argument, 1; only the
		    // index differs between the primary, secondary and tertiary servers.
		    WorkServerDTO tempWorkServer = generateWSByServerTypeAndPriorityFromSnmp(r, tableIndex, serverType,deviceId, 1);
		    baseClassDTO.setPrimaryWorkServerDTO(tempWorkServer);
		    
		    tableIndex = snmpWSDTO.getSecondaryIndex();
		    tempWorkServer = generateWSByServerTypeAndPriorityFromSnmp(r, tableIndex,  serverType, deviceId, 1);
		    baseClassDTO.setSecondaryWorkServerDTO(tempWorkServer);
		    
		    tableIndex = snmpWSDTO.getThirdIndex();
		    tempWorkServer = generateWSByServerTypeAndPriorityFromSnmp(r, tableIndex, serverType,deviceId,  1);
		    baseClassDTO.setTertiaryWorkServerDTO(tempWorkServer);
		    return baseClassDTO;
	}

	private WorkServerDTO generateWSByServerTypeAndPriorityFromNewSnmpSMP(SNMPResponse r, Integer serverType,Integer deviceId) {
		WorkServerDTO tempWorkServer = null;
		boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
		String tempString=null;
		Variable tempBinding=null;
		if (isIPv6Supported) {
			// The IPv6 or IPv4 NTP OID is picked by the device's IPv6MngSupport property; a
			// missing binding throws a NullPointerException on toString.
			tempString =r.getVariableBindingValue(TopicDTOToSNMPConstants.smpNtpIpv6).toString();
			tempBinding= (Variable)r.getVariableBindingValue(TopicDTOToSNMPConstants.smpNtpIpv6); 
		}else{
			tempString =r.getVariableBindingValue(TopicDTOToSNMPConstants.smpNtpIp).toString();
			tempBinding= (Variable)r.getVariableBindingValue(TopicDTOToSNMPConstants.smpNtpIp); 
		}
		  
		    
		String tempIpString=null;
		int type= tempBinding.getSyntax();
		//syntax values from 0x80 up are SNMP exception values, not real data
		if ( type < 0x80 ) {
            if ( tempBinding instanceof IpAddress ) {
                tempIpString= ((IpAddress)tempBinding).toString();
                tempString=tempBinding.toString();
                    
            }
            else if ( tempBinding instanceof OctetString ) {
                tempIpString= ((OctetString)tempBinding).toString();
                tempString=tempBinding.toString();
            }
		}    
		// A WorkServerDTO is built only for IpAddress or OctetString values; any other type leaves
		// the result null.
		if ( tempIpString!=null) {
			tempWorkServer = new WorkServerDTO();
			// The return value is not used, so this call only has an effect through whatever
			// NetAddr.getIPAddressType does as a side effect, such as throwing on an address it
			// does not accept.
			NetAddr.getIPAddressType(tempIpString, false);
	        
	        	    
	        tempWorkServer.setNetAddr(tempIpString);
	        tempWorkServer.setType(serverType);
	        tempWorkServer.setDescription(tempString);
	        // The oper value is always set to 2 for a server read from the device.
	        tempWorkServer.setOper(2);
		}   
        return tempWorkServer;
	}

}
