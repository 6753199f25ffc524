package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.dto.LicenseDTO;
import com.brivilio.nms.admin.license.dto.LicenseFactory;
import com.brivilio.nms.admin.license.utils.EncodeProcessor;
import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.LicenseUtil;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerControllerInternal;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.EntityEventDTO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Variable;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

	@EJB
    private DeviceControllerInternal deviceController;

	@EJB
    private CollectorManagerControllerInternal collectorController;
    
    private void handleDeviceLicenseChange(Integer deviceId, String actKey, DeviceRegistrationDTO deviceRegistrationDTO) throws Exception {
        List varbindList = new ArrayList();
        // productModel is always requested; the long-term collection flag is added only for
        // devices without a new-style license, since only that branch reads it back from the
        // device.
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.productModel, null));
        
        AdminHelper ah = new AdminHelper();
        boolean isNewLicense = ah.isNewDeviceLicense(deviceId);
        
        if( !isNewLicense )
        {
        	varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.ltCollectionEnabled, null));
        }

        String deviceIpAsString = deviceController.getDeviceNetAddrById(deviceId);
        SNMPHelper snmpHelper = new SNMPHelper();
        SNMPResponse res = snmpHelper.getRequest(deviceIpAsString, varbindList);

        Variable variable = (Variable) res.getVariableBindingValue(TopicDTOToSNMPConstants.productModel);
        deviceRegistrationDTO.setModel(variable.toString());
        
        LicenseAdapter la = null;
        LicenseAdapter laNms = null;
        
        boolean isMobileReports = false;
        boolean isStatisticsExport = false;
        
        if( !isNewLicense )
        {
            variable = (Variable) res.getVariableBindingValue(TopicDTOToSNMPConstants.ltCollectionEnabled);
            // The ltCollectionEnabled binding is only requested when isNewLicense is false, so
            // this cast relies on that same branch and would hit a missing value otherwise.
            int tempInt = ((Integer32)res.getVariableBindingValue(TopicDTOToSNMPConstants.ltCollectionEnabled)).getValue();
            deviceRegistrationDTO.setLtAllow(new Integer(tempInt));
        }
        else if( actKey != null && actKey.equals("") )
        {
        	isMobileReports = false;
        	isStatisticsExport = false;
            deviceRegistrationDTO.setRtAllow(1);
            deviceRegistrationDTO.setLtAllow(2);
        }  //End of else if - No license available, communication with NMS only
        else
        {
            String licDecoded = EncodeProcessor.doDecoding(actKey);
            LicenseDTO licenseDTO = LicenseUtil.getLicenseFromStr(licDecoded);
            licenseDTO.setEncryptedKey(actKey);
            la = LicenseFactory.getLicense(licenseDTO, deviceId);
            if( la != null ) {
            	
                // Allow flags use 1 for allowed and 2 for not allowed, in every branch. Key
                // version 1 reads each feature from its own device license attribute.
                Integer keyVer = la.getLicenseHeader().getKeyVersion();
                if( KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version1) )
                {
                    boolean isLT = la.isActive(EnforcerAttrTypes.LongTermReporting.getTypeId());
                    deviceRegistrationDTO.setLtAllow(isLT ? 1 : 2);
                    
                    boolean isRT = la.isActive(EnforcerAttrTypes.RealTimeReporting.getTypeId());
                    deviceRegistrationDTO.setRtAllow(isRT ? 1 : 2);
                    
                    isMobileReports = la.isActive(EnforcerAttrTypes.MobileReports.getTypeId());
                    isStatisticsExport = la.isActive(EnforcerAttrTypes.StatisticsExport.getTypeId());
                    
                }//End of if version 1
                else if( KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2) )
                {
                    boolean isRT = la.isActive(EnforcerAttrTypes.neRealTimeReporting.getTypeId());
                    deviceRegistrationDTO.setRtAllow(isRT ? 1 : 2);
                    deviceRegistrationDTO.setLtAllow(1);
                    
                    isMobileReports = true;
                    laNms = new AdminHelper().getNewLicense(); 
                	if(laNms != null){
                		Integer keyVerNms = laNms.getLicenseHeader().getKeyVersion();
                		if( KeyVersionEnum.valueOf(keyVerNms).equals(KeyVersionEnum.version2) ) {
                			isMobileReports = laNms.isActive(NMSAttrTypes.MobileReportsSMP.getTypeId());
                		}
                	}
                    isStatisticsExport = true;
                }//End of if version 2
            }//end of if la != null
            else {
                LogUtils.debug(this.getClass(), "Empty new license defines for device id=[" + deviceId + "]"); 
            }
        } //End of else - New Device License

        // Registration is stored before collectors are told of the license change, so the
        // collectors see the new allow flags.
        deviceController.setDeviceRegistrationDTO(deviceRegistrationDTO);
        
        ArrayList ids = new ArrayList();
        ids.add(deviceId);
        CollectorManagerHelper helper = new CollectorManagerHelper();
        helper.licenseChanged(true, ids);
        updateMobileReportsAndStatisticsExport(deviceId, isMobileReports, isStatisticsExport);
        
        // License alarms are cleared when there is no adapter or the adapter is not expired; only
        // an expired license keeps its alarms.
        if( la == null || (la != null && !la.isExpired())  )
        {
            EventHelper eh = new EventHelper();
            eh.deleteLicenseAlarmsPerDevice(deviceId);
        }
        
        // Autonomous-system licensed devices are synced right away. Other licensed devices get a
        // context flag so that a policy export is done later. With no adapter neither step runs.
        if( la != null && 
        		(la.isActive(EnforcerAttrTypes.AS.getTypeId()) ||
        				la.isActive(EnforcerAttrTypes.neAtnmsSys.getTypeId()))){
        	com.brivilio.nms.autonomoussystem.client.AutonomousSystemHelper asHelper = new com.brivilio.nms.autonomoussystem.client.AutonomousSystemHelper();
        	asHelper.syncDeviceWithAutoSystemFile(deviceId);
        }else if( la != null ){
        	NMSUtils.putInContext("NeedPolicyExport_deviceId_"+deviceId, true);
        }
        
        List<Integer> dmIds = deviceController.getDmIdsByDevice(deviceId);
        Iterator<Integer> dmIdsItr = dmIds.iterator();
        while (dmIdsItr.hasNext()) {
			Integer dmId = (Integer) dmIdsItr.next();
	        //to distribute updated configuration to the DataMediation. We put synchronization token into the context.
        	NMSUtils.getFromContext(dmId+"_"+"dataMediationId");
	        Long currentToken = System.currentTimeMillis();
	            NMSUtils.putInContext(dmId+"_"+"dataMediationId", currentToken);
	            try {
	            	//get the data mediation collector
	            	Integer dmCollId = ((com.brivilio.nms.collectors.management.dto.CollectorDTO) collectorController.findCollectorsByDeviceId(dmId, false).iterator().next()).getId();
	            	if (dmCollId != null) {
	            		new CsConfigHelper().saveAndDistributeConfigurationByDmCollId(dmCollId);
	            	}
	            }catch (ConfigurationException ce) {
	                LogUtils.debug(this.getClass(), "License defines for device id=[" + deviceId + "], error in saveAndDistributeConfigurationByDmCollId " + ce.getErrorDescription());
	            }
        }

    }
    
    /**
     * This handler handle devices moved from unreachable state to reachable state.
     * 
     * @param entityEventDTO Object contains all data associated with event (read EntityEventDTO for details)
     * @throws ConfigurationException
     */
    private void handleDeviceReachableASEvent(EntityEventDTO entityEventDTO) throws ConfigurationException {
        DeviceHelper dHelper = new DeviceHelper();
        DeviceDTO deviceDTO = dHelper.getDevice(entityEventDTO.getDeviceId(), false);
        // Map key 11 holds the operational state carried by the reachability event; it is written
        // to the device before the other sync steps.
        deviceDTO.setOperational(((Integer)entityEventDTO.getVarFromMap(new Integer(11))));
        dHelper.modifyDevice(deviceDTO, false);
        
        HostCatalogHelper hostHelper = new HostCatalogHelper();
        hostHelper.addDynamicHostsToDevice(entityEventDTO.getDeviceId());
        
        Integer devId = entityEventDTO.getDeviceId();
        DevicePropertyHelper dph = new DevicePropertyHelper();
        ProductCapabilityDTO pcDto = (ProductCapabilityDTO) dph.getProperty(devId, Property.websafe);
        
        // A WebSafe sync failure is logged and does not stop the remaining steps. The debug line
        // after it is written in either case.
        if ( pcDto != null  ) {
			try {
				distributeEnterpriseAddedServicesTopicDTO2Device(devId);
			} catch(ConfigurationException ex) {
				LogUtils.error(this.getClass(), "SNMP WebSafe configuration has not been sent to device id=[" + devId +"] Error description:" + ex.getMessage());
			}
			LogUtils.debug(this.getClass(), "SNMP WebSafe configuration has been succesfully sent to device id=[" + devId + "]");				
       }
        
        // SmartEngage sync runs only when the Policy/reporting_action_enabled parameter equals 1
        // and the device has the neSmartEngage property.
        boolean isReportingEnabled = false;
        ParameterDTO paramDTO = (ParameterDTO) ParameterHelper.getInstance().getParameter("Policy", "reporting_action_enabled");
        if (paramDTO != null) {
			isReportingEnabled = paramDTO.getIntVal().intValue()==1?true:false;
		}
		if (isReportingEnabled) {
	        pcDto = (ProductCapabilityDTO) dph.getProperty(devId, Property.neSmartEngage);
	        if ( pcDto != null  ) {
				com.brivilio.nms.configuration.device.smartengage.SmartEngageNEUpdater.getInstance().syncNE(devId);
	        }
		}
        
        // Subnet-map sync needs all three conditions: the toggle is on, the device has
        // neSubnetMap, and the device belongs to an asymmetry group.
        boolean isSgSubnetMap = ParameterHelper.getInstance().isToggleSubnetMapEnabled();
        pcDto = (ProductCapabilityDTO) dph.getProperty(devId, Property.neSubnetMap);
        boolean isAsymmetry = new com.brivilio.nms.configuration.asymmetric.client.AsymHelper().isDeviceInAsymmetryGroup(devId);
        if ( isSgSubnetMap ) {
			if ( pcDto != null  ) {
				if (isAsymmetry) {
					com.brivilio.nms.configuration.device.subnetmap.SubnetMapNEUpdater.getInstance().syncNE(devId);
				}
			}
		}
        
        // Asymmetry group sync and the event bus notice always run, whatever the optional syncs
        // above did.
        new com.brivilio.nms.configuration.asymmetric.client.AsymHelper().syncDeviceWithAsymGroup(devId);
        
        sendToEventBus(deviceDTO.getId());
    }
    
    /**
     * This handler handle devices moved from reachable state to unreachable state.
     * 
     * @param entityEventDTO Object contains all data associated with event (read EntityEventDTO for details)
     * @throws ConfigurationException
     */
    private void handleDeviceUnreachableASEvent(EntityEventDTO entityEventDTO) throws ConfigurationException {
        DeviceHelper dHelper = new DeviceHelper();
        DeviceDTO deviceDTO = dHelper.getDevice(entityEventDTO.getDeviceId(), false);
        // Map key 11 holds the operational state; only that field changes before the device is
        // saved and announced.
        deviceDTO.setOperational(((Integer)entityEventDTO.getVarFromMap(new Integer(11))));
        dHelper.modifyDevice(deviceDTO, false);
        
        sendToEventBus(deviceDTO.getId());
    }
    
    /**
     * This is generic handle for interface table changes. Such changes regards columns: support, speed, action, mode, usage.
     * 
     * @param oidVar snmp index for updated value, all variables are concatenation of name and index for the row,
     * for example ifMode.2 then ifMode is column in table and the 2 is the index for the row of interface.
     * @param value new value on device
     * @param deviceId
     */
    private void handleInterfaceTableConfChange(String oidVar, Integer value, Integer deviceId) {
        // The row index is the last dot-separated part of the OID; for example "ifMode.2" gives
        // interface 2. A non-numeric last part throws NumberFormatException.
        String[] arr = oidVar.split("\\.");
        Integer interfaceId = Integer.valueOf(arr[arr.length-1]);
        DeviceHelper dh = new DeviceHelper();
        Collection<InterfaceDTO> coll = null;
        try {
            coll = dh.findInterfaceForUpdate(deviceId, interfaceId);
        } catch (ConfigurationException ce) {
            LogUtils.debug(this.getClass(), "Cannot find interface, no handling, message: " + ce.getErrorDescription());
            return;
        }
        InterfaceDTO ifDTO = null;
        
        boolean isNeed2UpdateAsymmetry = false;
        // An empty lookup result does nothing. An OID that matches no known column still saves the
        // interface unchanged.
        if (coll != null && !coll.isEmpty()) {
            ifDTO = coll.iterator().next();
            if (oidVar.startsWith(TopicDTOToSNMPConstants.interfaceHelperTableColumnMode)) {
                ifDTO.setModeFlag(value);
            } else if (oidVar.startsWith(TopicDTOToSNMPConstants.interfaceHelperTableColumnSpeed)) {
                ifDTO.setSpeedOption(value);
            } else if (oidVar.startsWith(TopicDTOToSNMPConstants.interfaceHelperTableColumnAction)) {
                ifDTO.setAction(value);
            } else if (oidVar.startsWith(TopicDTOToSNMPConstants.interfaceHelperTableColumnUsage)) {
                Integer oldUsage = ifDTO.getUsage();
                Integer newUsage = value;
                if (newUsage != null && oldUsage != null) {
                    // Asymmetry needs rebuilding only when usage moves into or out of value 7, and
                    // only for devices in an asymmetry group. The rebuild runs after the interface
                    // is saved, even if that save failed and was only logged.
                    if ((!oldUsage.equals(7) && newUsage.equals(7)) || (oldUsage.equals(7) && !newUsage.equals(7))) {
                        isNeed2UpdateAsymmetry = new com.brivilio.nms.configuration.asymmetric.client.AsymHelper().isDeviceInAsymmetryGroup(deviceId);
                    }
                }
                ifDTO.setUsage(value);
            } else if (oidVar.startsWith(TopicDTOToSNMPConstants.interfaceHelperTableColumnSupported)) {
            	LogUtils.debug(this.getClass(), "support changed, id=[" + interfaceId + "], value:[" + value + "]");
                ifDTO.setSupport(value);
            } 
            
            try {
                dh.updateInterface(ifDTO);
                LogUtils.debug(this.getClass(), "updated id=[" + interfaceId + "]");
            } catch (ConfigurationException ce) {
                LogUtils.debug(this.getClass(), ce.getErrorDescription());
            }
            if (isNeed2UpdateAsymmetry) {
            	com.brivilio.nms.configuration.asymmetric.client.AsymHelper ash = new com.brivilio.nms.configuration.asymmetric.client.AsymHelper();
            	ash.recreateAsymmetry(deviceId);
            }
        }
    }
    
    private void handleIpAddressConfChangeEvent(EntityEventDTO entityEventDTO) throws ConfigurationException {
        // Map key 15 holds the row entry status and key 16 holds the interface index. Status 6
        // deletes the address, which clears the IP, mask and VLAN tag. Any other status re-reads
        // them from the device's IP address table.
        Integer entryStatus = ((Integer)entityEventDTO.getVarFromMap(new Integer(15)));
        Integer interfaceIndex = ((Integer)entityEventDTO.getVarFromMap(new Integer(16)));
        
        try {
            InterfaceDTO interfaceDTOFromDB = deviceController.findInterfaceByInterfaceIdAndDeviceId(interfaceIndex, entityEventDTO.getDeviceId());
            
            if (entryStatus.intValue() == 6) {//Entry Status == Delete
                interfaceDTOFromDB.setIp(null);
                interfaceDTOFromDB.setNetMask(null);
                interfaceDTOFromDB.setVlanTag(null);
                deviceController.updateInterface(interfaceDTOFromDB);
            } else {
                InterfaceDTO tempDTO = getInterfaceFromIpXAddrSnmpTable(entityEventDTO.getDeviceId(), interfaceIndex.toString());
                interfaceDTOFromDB.setIfId(tempDTO.getIfId());
                interfaceDTOFromDB.setIp(tempDTO.getIp());
                interfaceDTOFromDB.setNetMask(tempDTO.getNetMask());
                interfaceDTOFromDB.setVlanTag(tempDTO.getVlanTag());
                deviceController.updateInterface(interfaceDTOFromDB);
            }
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }
    
    private void handleServersTable (String serverIndexId, Integer actionId, Integer deviceId) throws SNMPManagerException, DeviceUnReachableException, ReportException {
        // The index is the OID with the RowStatus column prefix and its dot removed, then split as
        // "<type>.<priority>"; for example "<prefix>.3.1" gives type 3 and priority 1. The same
        // prefix length is also used to split Status column OIDs.
        int sizeOfIndexPrefix = TopicDTOToSNMPConstants.serversTableColumnRowStatus.length();
        StringTokenizer tempString = new StringTokenizer (serverIndexId.substring(sizeOfIndexPrefix+1), ".");
        Integer serverType = new Integer ((String)tempString.nextToken());
        Integer serverPriority = new Integer ((String)tempString.nextToken());
        String tableIndex = String.valueOf(serverType) + "." +String.valueOf(serverPriority);
        WorkServerHelper wsHelper = new WorkServerHelper();
        
        if (serverIndexId.startsWith(TopicDTOToSNMPConstants.serversTableColumnRowStatus)) {
            // For RowStatus, 1 adds a server, with its details read from the device's server
            // table, and 6 deletes it; other values are ignored. For the Status column, actionId
            // is stored as the server's operational status.
            if (actionId.equals(new Integer (1))) { //Add Workserver.
                String ip = (new DeviceHelper()).getDeviceNetAddrById(deviceId);//got to the device Table to get the device IP
                WorkServerDTO tempWorkServer = getWorkServerDTOFromSnmpServerTable(ip, tableIndex, serverType, deviceId);
                
                wsHelper.addUpdateWorkServerForDevice(deviceId, tempWorkServer, serverPriority);
            }
            else if (actionId.equals(new Integer (6))) { //Delete Workserver.
                wsHelper.deleteServerFromDevice(deviceId, serverType, serverPriority);
            }
        } else if (serverIndexId.startsWith(TopicDTOToSNMPConstants.serversTableColumnStatus)) { //Update the server's operational status.
            WorkServerDTO workServerFromDB = wsHelper.getServerForDeviceByTypeAndSeqOrder(serverType, deviceId, serverPriority);
            workServerFromDB.setOper(actionId);
            wsHelper.addUpdateWorkServerForDevice(deviceId, workServerFromDB, serverPriority);
        }
    }
    
	private void handleSetConfErrorOnCollector(Integer collectorId, int numberOfMessage, Exception e1) throws ConfigurationException {
		// A count above 1 means earlier messages succeeded, so a partial-save message is raised
		// instead of a general error.
		if (numberOfMessage > 1) {
			String msg = "\nAttempt to save configuration only partially succeeded. However, some parameter(s) were not saved successfully.\nPlease inspect, then try again.";
			throw new ConfigurationException(msg);
		}
		String msg = "Error has occurred when trying to set configuration to collector";
		ConfigurationException ce = new ConfigurationException(msg);
		ce.setErrorDescription(msg);
		throw ce;
	}

	private void handleSetConfigurationErrorOnDevice(Integer deviceId, int numberOfMessage, Exception e1) throws ConfigurationException {
		// After a partial save, the device configuration is reloaded into the database with type 2
		// before the error is thrown, so the database matches what the device really holds.
		if (numberOfMessage > 1) {
			removeAndSetConfigurationFromDeviceToDB(deviceId, 2);
			String msg = "\nAttempt to save configuration only partially succeeded. However, some parameter(s) were not saved successfully.\nPlease inspect, then try again.";
			throw new ConfigurationException(msg);
		}
		String msg = "Error has occurred when trying to set configuration to device";
		ConfigurationException ce = new ConfigurationException(msg);
		ce.setErrorDescription(msg);
		throw ce;
	}
	
	/**
	 * This method builds the general configuration for the first time, after adding a new manageable device
	 * 
	 * @param r: SNMPResponse holding the device values
	 * @param deviceId: deviceId of the device added
	 * @param confType: configuration type
	 * @param isNewSnmpAgent: whether the device responds with new SMP OIDs
	 * @param softVersion: version string
	 * @throws ConfigurationException : if failed to initialize the configuration
	 */
	private void initializeCGeneralConfFromSnmpResponse(SNMPResponse r, Integer deviceId, int confType, boolean isNewSnmpAgent, 
			String softVersion) throws ConfigurationException {

		try {
			// get modelType
			String modelType = r.getVariableBindingValue(TopicDTOToSNMPConstants.modelType).toString();
			// The model type is the part of the productType OID after its prefix and a dot; for
			// example "<prefix>.12" gives 12.
			int sizeOfPrefix = TopicDTOToSNMPConstants.productTypePrefix.length();
			modelType = modelType.substring(sizeOfPrefix + 1);
			Integer modelTypeAsInteger = new Integer(modelType);
			
			// update last reboot time
			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(deviceId, false);
			deviceDTO.setModelType(modelTypeAsInteger);
			Timestamp lastReboot = getColdstartUTCTime(r);
			deviceDTO.setLastReboot(lastReboot);
			deviceController.modifyDevice(deviceDTO, false);

			// update event counters
			Integer32 configurationCounter = null;
			Integer32 defaultCounter = null;
			Integer32 snmpRebootCounter = null;

			// New SMP agents have no configuration counter, so it starts at 1 and the default
			// counter comes from the SMP OID. Policy and catalog counters are read here but not
			// stored.
			if (isNewSnmpAgent) {
				configurationCounter = new Integer32(1);
				defaultCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.eventDefCounterSmp);
				snmpRebootCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.snmpRebootCounter);
			} else {
				configurationCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.eventConfigurationCounter);
				defaultCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.eventDefCounter);
				snmpRebootCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.snmpRebootCounter);
			}

			Integer32 policyCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.eventPolicyCounter);
			Integer32 catalogCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.eventCatalogCounter);

			DeviceEventCounterDTO counterDTODB = deviceController.findDeviceEventCounterDTOByDeviceId(deviceId);
			counterDTODB.setConfigurationCounter(new Integer(configurationCounter.getValue()));
			counterDTODB.setDefaultCounter(new Integer(defaultCounter.getValue()));
			counterDTODB.setSnmpRebootCounter(new Integer(snmpRebootCounter.getValue()));
			counterDTODB.setDeviceId(deviceId);
			deviceController.updateDeviceEventCounterEntry(counterDTODB);

			// update device registration details
			DeviceRegistrationDTO rDTO = getDeviceRegistrationDTO(deviceId);
			rDTO.setSoftVersion(softVersion);

			String tempString = null;
			if (isNewSnmpAgent) {
				tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.smpSeriaNumber).toString();
			} else {
				tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.boxNumber).toString();
			}

			// An empty serial from the device is stored as null.
			if (tempString.compareTo("") == 0) {
				tempString = null;
			}
			rDTO.setSerial(tempString);
			setDeviceRegistrationDTO(rDTO);
		} catch (Exception e) {
			String msg = "Exception was thrown in initializeCGeneralConfFromSnmpResponse ";
			LogUtils.error(this.getClass(), "ERROR: " + msg, e);
			throw new ConfigurationException(msg);
		}
	}
}
