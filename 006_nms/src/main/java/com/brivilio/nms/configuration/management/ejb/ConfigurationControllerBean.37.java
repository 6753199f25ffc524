package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.utils.LicenseFeatureTypes;
import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.IfStackDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

/**
 * Stateless bean. Every method runs in a required container transaction.
 */
@Stateless
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController,ConfigurationControllerInternal {

	@EJB
	private DeviceControllerInternal deviceController;

	/**
	 * Copies the general varbinds of a device SNMP response into the database: model type, last
	 * reboot, event counters and registration/license data. Collectors are told of a license
	 * change when the LT/RT flags change. Any failure, including a missing or wrongly typed
	 * varbind, is logged and rethrown as a ConfigurationException with a fixed message.
	 */
	private void insertGeneralVarbindsFromSnmpResponse(SNMPResponse response,Integer deviceId,int confType) throws ConfigurationException
	{
		try
		{
			// Set modelType and lastReboot deviceDTO  \\
			String modelType = response.getVariableBindingValue(TopicDTOToSNMPConstants.modelType).toString();
			int sizeOfPrefix = TopicDTOToSNMPConstants.productTypePrefix.length();
			// Skips the product type prefix and one separator character after it. What remains
			// must parse as an integer, or the whole update fails as a ConfigurationException.
			modelType = modelType.substring(sizeOfPrefix + 1);
			Integer modelTypeAsInteger = new Integer(modelType);
	
			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(deviceId, false);
			deviceDTO.setModelType(modelTypeAsInteger);
			
			Timestamp lastReboot = getColdstartUTCTime(response);
            deviceDTO.setLastReboot(lastReboot);
            
			// The device row is saved before the counters and registration are touched. A later
			// failure therefore comes after this modify call.
			deviceController.modifyDevice(deviceDTO, false);
			
			
			Integer32 policyCounter = (Integer32)response.getVariableBindingValue(TopicDTOToSNMPConstants.eventPolicyCounter);
			Integer32 configurationCounter = (Integer32)response.getVariableBindingValue(TopicDTOToSNMPConstants.eventConfigurationCounter);
			Integer32 defaultCounter = (Integer32)response.getVariableBindingValue(TopicDTOToSNMPConstants.eventDefCounter);
			Integer32 catalogCounter = (Integer32)response.getVariableBindingValue(TopicDTOToSNMPConstants.eventCatalogCounter);
			Integer32 snmpRebootCounter = (Integer32)response.getVariableBindingValue(TopicDTOToSNMPConstants.snmpRebootCounter);
	
			//copying the result values to the counter DTO
			DeviceEventCounterDTO counterDTODB = deviceController.findDeviceEventCounterDTOByDeviceId(deviceId);
			counterDTODB.setConfigurationCounter(new Integer(configurationCounter.getValue()));
			counterDTODB.setDefaultCounter(new Integer(defaultCounter.getValue()));
			counterDTODB.setSnmpRebootCounter(new Integer(snmpRebootCounter.getValue()));
            // For configuration type 2 the catalog and policy counters are left as stored and only
            // the other three are refreshed.
            if (confType != 2) {
                counterDTODB.setCatalogCounter(new Integer(catalogCounter.getValue()));
                counterDTODB.setPolicyCounter(new Integer(policyCounter.getValue()));
            }
			
			// Use the default counter value saved from the cold start trap when the device reports a higher one
			String key = "Cold_start_new_counter_" + deviceId;
            Integer coldStartDefaultCounter = (Integer) NMSUtils.getFromContext(key);
            
            Integer defaultCounterInt = new Integer(defaultCounter.getValue());
            if(coldStartDefaultCounter != null)
            {
                // The cold start value replaces the reported default counter only when the device
                // reports a higher number, e.g. stored 10 and reported 12 gives 10. The context
                // entry is removed only in that case, so an equal or lower report leaves it for a
                // later call.
                if(defaultCounterInt.intValue() > coldStartDefaultCounter.intValue())
                {
                    counterDTODB.setDefaultCounter(coldStartDefaultCounter);
                    NMSUtils.removeFromContext(key);
                }
            }
			
			counterDTODB.setDeviceId(deviceId);
			deviceController.updateDeviceEventCounterEntry(counterDTODB);
			
			AdminHelper admHlp = new AdminHelper();
			boolean isEnhLicense = false;
			
			//checking the Soft version to read license title
			String softVersion = response.getVariableBindingValue(TopicDTOToSNMPConstants.softwareVersion).toString(); 
			DevicePropertyHelper dph = new DevicePropertyHelper();
			ProductCapabilityDTO pcDto = dph.getProperty(softVersion, Property.enhancedLicense);
			if (pcDto != null) 
			{
				isEnhLicense = true;
			}
			// Read SNMP DS Version
			Integer dsVersion = null;
			// The DS version is read only when the software version has the snmpDSVersionSupport
			// property. Otherwise null is stored.
			pcDto = dph.getProperty(softVersion, Property.snmpDSVersionSupport);
			if (pcDto != null) 
			{
				dsVersion = ((Integer32)response.getVariableBindingValue(TopicDTOToSNMPConstants.dsVersion)).getValue();
			}
			DeviceRegistrationDTO regDTO = null;

			regDTO = deviceController.getDeviceRegistrationDTO(deviceId);
			
			// register DS Version
			regDTO.setDsVersion(dsVersion);
			
			CollectorManagerHelper cmHelper = null;
			
			// Without the enhancedLicense property the LT flag is read from the device. With it,
			// flags are derived from the activation key license.
			if (!isEnhLicense)
			{
				// old license 
				LogUtils.debug(this.getClass(),"Old device license: id=[" + deviceId + "]");
				Variable ltVariable = (Variable)response.getVariableBindingValue(TopicDTOToSNMPConstants.ltCollectionEnabled);
				int tempInt = -1;
				// A Null varbind means the device did not report the LT flag. That case is treated
				// as 1.
				if (ltVariable instanceof Null)
				{
					tempInt = 1;
				}
				else
				{
					tempInt = ((Integer32)response.getVariableBindingValue(TopicDTOToSNMPConstants.ltCollectionEnabled)).getValue();
				}
			
				Integer dbLT = regDTO.getLtAllow();
				regDTO.setLtAllow(new Integer(tempInt));
				regDTO.setSoftVersion(softVersion);
				deviceController.setDeviceRegistrationDTO(regDTO);
				// Collectors are notified when the stored LT flag was missing or differs from the
				// one the device just reported.
				if (dbLT != null)
				{
					if (!dbLT.equals(new Integer(tempInt)))
					{
						ArrayList ids = new ArrayList();
						ids.add(deviceId);
						cmHelper = new CollectorManagerHelper();
						cmHelper.licenseChanged(true, ids);
					}
				}
				else
				{
					ArrayList ids = new ArrayList();
					ids.add(deviceId);
					cmHelper = new CollectorManagerHelper();
					cmHelper.licenseChanged(true, ids);
				}
			}
			else
			{
				// new license
				String licStr = ((OctetString)response.getVariableBindingValue(TopicDTOToSNMPConstants.ActivationKey)).toString();
				regDTO.setActKey(licStr);
				regDTO.setSoftVersion(softVersion);
				
				Long bandW = readBandwidthFromSnmpTable(deviceId, softVersion, licStr);
				// Integer division by 1,000,000 truncates, e.g. 2,500,000,000 gives 2500 and
				// 999,999 gives 0. If the bandwidth read returns null, unboxing throws and the
				// whole update fails.
				long bwValieInMBps = bandW / 1000000;
				regDTO.setRealBandwidth(new BigDecimal(bwValieInMBps));
				
				deviceController.setDeviceRegistrationDTO(regDTO);
				LogUtils.debug(this.getClass(),"New device license: id=[" + deviceId + "]");
				
				// The registration is reloaded after the save. The LT and RT values below are set
				// on this fresh copy and compared with what it holds.
				regDTO = deviceController.getDeviceRegistrationDTO(deviceId);
				
				boolean isLT = false;
				boolean isRT = false;
				// get new license
				NetEnforcerLicenseAssist assist = new NetEnforcerLicenseAssist(deviceId);
				isRT = assist.isActiveFeature(LicenseFeatureTypes.RealTimeReportingFeature);
				isLT = assist.isActiveFeature(LicenseFeatureTypes.LongTermReportingFeature);
				// If the license assist has no adapter and LT is not reported active, long-term
				// collection is still treated as allowed.
				if (!isLT && assist.getLicenseAdapter() == null)
				{
					isLT = true;
				}
				boolean isNeedChange = false;
				
				// set new LT value in oldLicense DTO with mapping
				Integer dbLT = regDTO.getLtAllow();
				// Stored mapping: 1 means allowed and 2 means not allowed. The old-license path
				// stores the device's own value instead.
				Integer val = isLT ? 1 : 2;
				regDTO.setLtAllow(val);
				// check old and new LT
				if (dbLT != null)
				{
					if (!dbLT.equals(Integer.valueOf(val.intValue())))
					{
						isNeedChange = true;
					}
				}
				else
				{
					isNeedChange = true;
				}
				
				// set new RT value in licenseDTO with mapping
				Integer dbRT = regDTO.getRtAllow();
				val = isRT ? 1 : 2;
				regDTO.setRtAllow(val);
				// check old and new RT
				if (dbRT != null)
				{
					if (!dbRT.equals(Integer.valueOf(val.intValue())))
					{
						isNeedChange = true;
					}
				}
				else
				{
					isNeedChange = true;
				}
				// The registration is saved on every call, but collectors are told only when LT or
				// RT differ from the stored value or no value was stored yet.
				deviceController.setDeviceRegistrationDTO(regDTO);
				
				if (isNeedChange)
				{
					ArrayList ids = new ArrayList();
					ids.add(deviceId);
					cmHelper = new CollectorManagerHelper();
					cmHelper.licenseChanged(true, ids);
				}
			} // END of else
		} catch (Exception e)
		{
			String msg = "Exception was thrown in insertGeneralVarbindsFromSnmpResponse ";
			LogUtils.error(this.getClass(),"ERROR: " + msg, e);
			throw new ConfigurationException(msg);
		}
	}
	
	/**
	 * Video device variant. It skips the policy and catalog counters, the cold start counter rule,
	 * the DS version and the license logic. RT and LT are both stored as 0 and collectors are
	 * never notified.
	 */
	private void insertGeneralVarbindsFromSnmpResponseForVideoDevice(SNMPResponse response,Integer deviceId,int confType) throws ConfigurationException
	{
		try
		{
			// Set modelType and lastReboot deviceDTO  \\
			String modelType = response.getVariableBindingValue(TopicDTOToSNMPConstants.modelType).toString();
			int sizeOfPrefix = TopicDTOToSNMPConstants.productTypePrefix.length();
			modelType = modelType.substring(sizeOfPrefix + 1);
			Integer modelTypeAsInteger = new Integer(modelType);
	
			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(deviceId, false);
			deviceDTO.setModelType(modelTypeAsInteger);
			
			Timestamp lastReboot = getColdstartUTCTime(response);
            deviceDTO.setLastReboot(lastReboot);
            
			deviceController.modifyDevice(deviceDTO, false);
			
			Integer32 configurationCounter = (Integer32)response.getVariableBindingValue(TopicDTOToSNMPConstants.eventConfigurationCounter);
			Integer32 defaultCounter = (Integer32)response.getVariableBindingValue(TopicDTOToSNMPConstants.eventDefCounter);
			Integer32 snmpRebootCounter = (Integer32)response.getVariableBindingValue(TopicDTOToSNMPConstants.snmpRebootCounter);
	
			//copying the result values to the counter DTO
			DeviceEventCounterDTO counterDTODB = deviceController.findDeviceEventCounterDTOByDeviceId(deviceId);
			counterDTODB.setConfigurationCounter(new Integer(configurationCounter.getValue()));
			counterDTODB.setDefaultCounter(new Integer(defaultCounter.getValue()));
			counterDTODB.setSnmpRebootCounter(new Integer(snmpRebootCounter.getValue()));
			
			counterDTODB.setDeviceId(deviceId);
			deviceController.updateDeviceEventCounterEntry(counterDTODB);
			
			String softVersion = response.getVariableBindingValue(TopicDTOToSNMPConstants.softwareVersion).toString(); 
			DeviceRegistrationDTO regDTO = null;

			regDTO = deviceController.getDeviceRegistrationDTO(deviceId);
			
			regDTO.setSoftVersion(softVersion);
			
			regDTO.setRtAllow(0);
			regDTO.setLtAllow(0);
			
			deviceController.setDeviceRegistrationDTO(regDTO);
		} catch (Exception e)
		{
			String msg = "Exception was thrown in insertGeneralVarbindsFromSnmpResponseForVideoDevice ";
			LogUtils.error(this.getClass(),"ERROR: " + msg, e);
			ConfigurationException ce = new ConfigurationException(msg);
			ce.setErrorDescription(msg);
			throw ce;
		}
	}
	
	/**
	 * Creates one IfStack row per column varbind of the walked ifStack table. Only the OID suffix
	 * is used, not the varbind value.
	 */
	private void insertIfStackValuesFromDeviceToDB(Integer pk,List results) throws ConfigurationException
	{
		int index = 0;
		// A single DTO is reused for every row, and each createIfStack call gets it with the new
		// layer values set.
		IfStackDTO ifStackDTO = new IfStackDTO();
		String columnIndex = ".3."; 
		// Column 3 of the ifStack table. The characters after this prefix are the row index
		// "higher.lower", e.g. prefix + "5.2" gives higher layer 5 and lower layer 2.
		String prefix = TopicDTOToSNMPConstants.ifStackTable + columnIndex;
		int prefixSize = prefix.length(); 
		String higherLayer = null;
		String lowerLayer = null;
		
		LogUtils.debug(this.getClass(),"Loading If Stack in insertIfStackValuesFromDeviceToDB");
		
		StringTokenizer tempTK;
		try
		{
			for (int i = 0; i < results.size(); i++)
			{
				TableEvent event = (TableEvent) results.get(i);
				// Any non-zero table status aborts the whole load. Rows created before it stay
				// passed to createIfStack.
				if (event.getStatus() != 0)
				{
					LogUtils.error(this.getClass(),"ERROR: TableEvent status is " + event.getStatus() + " instead of " + 0 + " in insertIfStackValuesFromDeviceToDB");
					throw new ConfigurationException();
				}
				VariableBinding[] resultObjectVarBinds = event.getColumns();
	
				while (index < resultObjectVarBinds.length)
				{
					// read higher and lower layer
					VariableBinding tempBinding = resultObjectVarBinds[index++];
					String oid  = tempBinding.getOid().toString();
					// only HigherLayer LowerLayer are read
					oid = oid.substring(prefixSize);
					tempTK = new StringTokenizer(oid,".");
					higherLayer = tempTK.nextToken();
					lowerLayer = tempTK.nextToken();
					ifStackDTO.setHigherLayer(new Integer(higherLayer));
					ifStackDTO.setLowerLayer(new Integer(lowerLayer));
					
					ifStackDTO.setDeviceId(pk);
					// the lower Status is not set at this time
					this.deviceController.createIfStack(ifStackDTO);
					
					LogUtils.debug(this.getClass(),"HigherLayer =  " + higherLayer + " LowerLayer = "+ lowerLayer);
				}
				// next resultObjectVarBinds...
				index = 0;
			}
		} catch (Exception e)
		{
			String msg = "Exception was thrown in insertIfStackValuesFromDeviceToDB ";
			LogUtils.error(this.getClass(),"ERROR: " + msg, e);
			throw new ConfigurationException(msg);
		}

	}	
	
	/**
	 * Reads each interface row as a fixed sequence of columns and creates one interface per row.
	 * When it sees a down port, it raises a link down event. Column positions depend on the device
	 * properties read below, so every optional pair must still advance the index when it is not
	 * read.
	 */
	private void insertInterfaceTableValuesFromDeviceToDB(Integer pk,List results) throws ConfigurationException
	{
		int index = 0;
		InterfaceDTO interfaceDTO = new InterfaceDTO();
		// These values are declared outside the loop. When a varbind is null, the value from the
		// previous interface is kept and written again.
		Integer ifId = null;
		Integer type = null;
		Integer ianaType = null;
		Integer admin = null;
		Integer oper = null;
		Integer speedOption = null;
		Integer modeFlag = null;
		Integer speed = null;
		String description = null;
		String label = null;
		java.util.Date lastChange = null;
		Integer support = null;
		Integer action = null;
		Integer switchId = null;
		Integer portId = null;
		Integer suppAct = null;
		Integer boardId = null;
		Integer activeLagMem = null;

		// The device properties are read once per call and decide which optional columns are
		// consumed.
		boolean isPortUsageSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.portUsage,pk);
		boolean isInterfacesSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.interfaceCatalogsSupport,pk);
		boolean intSrvRealIfcSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.integratedServiceRealInterfaces,pk);
		boolean isNewSMP = DevicePropertyHelper.isPropertySupportedByDevice(Property.smpNewSnmpAgent, pk);
		boolean extendedInterfacesSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.extendedInterfacesSupport,pk);
		boolean isPortRedundLagSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.nePortRedundLagSupports, pk);
		
		try
		{
			for (int i = 0; i < results.size(); i++)
			{
				VariableBinding[] resultObjectVarBinds = (VariableBinding[]) results.get(i);
				OID ifIdOID = null;
				OID adminOID = null;
				OID operStatusOID = null;

				while (index < resultObjectVarBinds.length)
				{
					VariableBinding tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null)
					{
						ifId = new Integer(((Integer32) tempBinding.getVariable()).getValue());
					}
					interfaceDTO.setIfId(ifId);
					ifIdOID = tempBinding.getOid();
					
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null)
					{
						type = new Integer(((Integer32) tempBinding.getVariable()).getValue());
					}
					interfaceDTO.setType(type);
					
					tempBinding = resultObjectVarBinds[index++];
					if(tempBinding != null)
					{
						ianaType = new Integer(((Integer32) tempBinding.getVariable()).getValue());
					}
					interfaceDTO.setIanaType(ianaType);
					
					tempBinding = resultObjectVarBinds[index++];
					if(tempBinding != null)
					{
						admin = new Integer(((Integer32) tempBinding.getVariable()).getValue());
					}
					interfaceDTO.setAdmin(admin);
					adminOID = tempBinding.getOid();
					
					tempBinding = resultObjectVarBinds[index++];
					if(tempBinding != null)
					{
						oper = new Integer(((Integer32) tempBinding.getVariable()).getValue());
					}
					interfaceDTO.setOper(oper);
					operStatusOID = tempBinding.getOid();
					
					tempBinding = resultObjectVarBinds[index++];
					if(tempBinding != null)
					{
						speedOption = new Integer(((Integer32) tempBinding.getVariable()).getValue());
					}
					interfaceDTO.setSpeedOption(speedOption);
					
					tempBinding = resultObjectVarBinds[index++];
					if(tempBinding != null)
					{
						modeFlag = new Integer(((Integer32) tempBinding.getVariable()).getValue());
					}
					interfaceDTO.setModeFlag(modeFlag);
					
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null)
					{
						speed = new Integer((int)((Gauge32)tempBinding.getVariable()).getValue());
					}
					interfaceDTO.setSpeed(speed);
					
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null)
					{
						description = tempBinding.getVariable().toString();
					}
					interfaceDTO.setDescription(description);
					
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null)
					{
						TimeTicks time = (TimeTicks) tempBinding.getVariable();
						lastChange = new java.util.Date(time.getValue());
									
					}
					interfaceDTO.setLastChange(lastChange);
					
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null)
					{
						label = tempBinding.getVariable().toString();
					}
					// An empty label falls back to the description. A null label is stored as is.
					if ("".equals(label))
					{
						interfaceDTO.setLabel(description);
					}
					else
					{
						interfaceDTO.setLabel(label);
					}
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null)
					{
						support = new Integer((int)((Gauge32)tempBinding.getVariable()).getValue());
					}
					interfaceDTO.setSupport(support);
					
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null)
					{
						action = new Integer(((Integer32) tempBinding.getVariable()).getValue());
					}
					interfaceDTO.setAction(action);
					
					// Without either catalog property, switch and port are stored as 0. The two
					// columns are still skipped to keep the following positions aligned.
					if (!isInterfacesSupported && !intSrvRealIfcSupported) {
						interfaceDTO.setSwitchId(0);
				    	interfaceDTO.setPortId(0);
				    	index++;
				    	index++;
					} else {
						tempBinding = resultObjectVarBinds[index++];
						if (tempBinding != null)
						{
							switchId = new Integer((int)((Gauge32)tempBinding.getVariable()).getValue());

						}
						interfaceDTO.setSwitchId(switchId);
	
						tempBinding = resultObjectVarBinds[index++];
						if (tempBinding != null)
						{
							portId = new Integer((int)((Gauge32)tempBinding.getVariable()).getValue());

						}
						interfaceDTO.setPortId(portId);
					}
					
					if (isPortUsageSupported) {
						tempBinding = resultObjectVarBinds[index++];
						if (tempBinding != null)
						{
							Integer usage = new Integer(((Integer32) tempBinding.getVariable()).getValue());
							interfaceDTO.setUsage(usage);
						}
						
						tempBinding = resultObjectVarBinds[index++];
						if (tempBinding != null)
						{
							Integer usagePossibilities = new Integer((int)((Gauge32)tempBinding.getVariable()).getValue());
							interfaceDTO.setUsageCapabilities(usagePossibilities);
						}
					} else {
				    	index++;
				    	index++;
					}
					
					if (extendedInterfacesSupport) {
						// supported Action
						tempBinding = resultObjectVarBinds[index++];
						if (tempBinding != null)
						{
							suppAct = new Integer((int)((Gauge32)tempBinding.getVariable()).getValue());
							interfaceDTO.setSupportedAction(suppAct);
						}
						// board Id
						tempBinding = resultObjectVarBinds[index++];
						if (tempBinding != null)
						{
							boardId = new Integer((int)((Gauge32)tempBinding.getVariable()).getValue());
							interfaceDTO.setBoardId(boardId);
						}
					} else {
				    	index++;
				    	index++;
					}
					
					// The LAG column is the last optional one and has no skip branch. It is read
					// only when the device supports port redundancy LAG.
					if (isPortRedundLagSupported)
					{
						tempBinding = resultObjectVarBinds[index++];
						if (tempBinding != null)
						{
							activeLagMem = new Integer(((Integer32) tempBinding.getVariable()).getValue());
							interfaceDTO.setActiveLagMember(activeLagMem);
						}
					} 
					
					interfaceDTO.setDeviceId(pk);
					deviceController.createInterface(interfaceDTO);
					
					// port functions 4-7 raise no link down event
					int portFunction = 7;
					if (!isNewSMP) {
						portFunction = interfaceDTO.getType().intValue();
					}
					boolean needSendTrap = true;
					if( portFunction == 4 ||
						 portFunction == 5 ||
						 portFunction == 6 ||
						 portFunction == 7)
					{
						needSendTrap = false;
					}
					// An operational status other than 1 on a port whose function is not 4 to 7
					// raises a link down event. The event is built from the ifId, admin and oper
					// OIDs and values of this same row.
					if (oper.intValue()!= 1 && needSendTrap)
					{// send trap that this interface is down...
						// operationStatus
						// fill ifId varbind
						VariableBinding vbIfId = new VariableBinding();
						vbIfId.setOid(ifIdOID);
						vbIfId.setVariable(new Integer32(ifId.intValue()));
					
						//fill adminStatus varbind
						VariableBinding vbAdminStatus = new VariableBinding();
						vbAdminStatus.setOid(adminOID);
						vbAdminStatus.setVariable(new Integer32(admin.intValue()));
									
						//fill operStatus varbind
						VariableBinding vbOperStatus = new VariableBinding();
						vbOperStatus.setOid(operStatusOID);
						vbOperStatus.setVariable(new Integer32(oper.intValue()));
					
						//create Link Down Event
						createLinkDownEvent(pk,vbIfId,vbAdminStatus,vbOperStatus);
					}
				}
				// The index and DTO are reset so the next row starts at its first column with no
				// fields left from this one. The local values above still carry over.
				index = 0;
				interfaceDTO = new InterfaceDTO();
			}
		} catch (Exception e)
		{
			// The exception class and message go to the debug log before the full error log entry
			// and the rethrow.
			LogUtils.debug(this.getClass(),"This is real ERROR: " + e.getClass().getName() + ":[" + e.getMessage() + "]");
			String msg = "Exception was thrown in insertInterfaceTableValuesFromDeviceToDB ";
			LogUtils.error(this.getClass(),"ERROR: " + msg, e);
			throw new ConfigurationException(msg);
		}
	}

}
