package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.configuration.device.dto.BoardActivityStatus;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CIPPropertiesConfDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import java.sql.Timestamp;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController,
		ConfigurationControllerInternal {

	@EJB private DeviceControllerInternal deviceController;

	/**
	 * Applies a CIP properties topic to the device's DEVICE and DEVICE_NET records and to its work
	 * servers. The out-of-band gateway is always overwritten, while host and domain name change
	 * only when flagged.
	 */
	private void initializeCIPPropertiesConf(Integer primaryKey, CIPPropertiesConfDTO topicDTO) throws ConfigurationException{
		final String exceptionMsg = "Exception was thrown in initializeCIPPropertiesConf ";
		try {
			
			DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(primaryKey);
			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(primaryKey);
		
			// DEVICE_NET TABLE
			//set out of band gateway address.
			dnetDTO.setGatewayOB(topicDTO.getGatewayOB());
			
			// DEVICE TABLE
			//CIP Properties
			if (topicDTO.isHostChanged())
				deviceDTO.setHostName(topicDTO.getHost());
			if (topicDTO.isDomainNameChanged())
				deviceDTO.setDomainName(topicDTO.getDomainName());
			
			//set the DEVICE_NET entity into the DEVICE.
			deviceDTO.setDeviceNet(dnetDTO);
			// The device is saved before the work servers change, so a work server failure leaves
			// the device update already made within this transaction.
			deviceController.modifyDeviceForDeviceIdentificationTopic(deviceDTO);
			
			// Work Server
			WorkServerHelper wsHelper = new WorkServerHelper();
			if (topicDTO.isPrimaryWorkServerDTOChanged()){
				if(topicDTO.getPrimaryWorkServerDTO() != null){
					
					// Slot 1 is the primary work server and slot 2 the secondary; a changed slot
					// with a null DTO deletes that server.
					wsHelper.addUpdateWorkServerForDevice(primaryKey, topicDTO.getPrimaryWorkServerDTO(), new Integer(1));
				}else{
					wsHelper.deleteServerFromDevice(primaryKey, new Integer(1),new Integer(1));
				}

			}
			
			if (topicDTO.isSecondaryWorkServerChanged()){
				if(topicDTO.getSecondaryWorkServerDTO() != null){
					wsHelper.addUpdateWorkServerForDevice(primaryKey, topicDTO.getSecondaryWorkServerDTO(), new Integer(2));
				}else{
					wsHelper.deleteServerFromDevice(primaryKey, new Integer(1),new Integer(2));
				}
			}
		}catch (Exception e){
			LogUtils.error(this.getClass(),"ERROR: " + exceptionMsg,e);
			throw new ConfigurationException(exceptionMsg);
		}
	}
	
	/**
	 * Applies an identification topic to the device. The gateway and out-of-band gateway are
	 * always overwritten; the host name, domain name, IPv6 out-of-band address and work servers
	 * change only when flagged.
	 */
	private void initializeDeviceIdentificationTopicDTO(Integer deviceId, DeviceIdentificationTopicDTO topicDTO) throws ConfigurationException {
		final String exceptionMsg = "Exception was thrown in initializeDeviceIdentificationTopicDTO ";
		try {
			boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
		
			DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(deviceId);
			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(deviceId);
			
			// DEVICE_NET TABLE
			//set management gateway.
			dnetDTO.setGateway(topicDTO.getGateway());
			//set out of band gateway address.
			dnetDTO.setGatewayOB(topicDTO.getGatewayOB());
			
			// DEVICE TABLE
			//Device hostname and domain name.
			if (topicDTO.isHostChanged())
				deviceDTO.setHostName(topicDTO.getHost());
			if (topicDTO.isDomainNameChanged())
				deviceDTO.setDomainName(topicDTO.getDomainName());
			// The IPv6 out-of-band address is written only on devices with IPv6 management
			// support.
			if (isIPv6Supported && topicDTO.isNetAddressOutbandChanged()){
				dnetDTO.setGatewayOBX(topicDTO.getNetAddressOutband());
			}

			// direct access status is set only when the device has the directAccess property
			DevicePropertyHelper dph = new DevicePropertyHelper();					
			ProductCapabilityDTO pcDto = dph.getProperty(deviceId, Property.directAccess);
			// A null capability means the device lacks the directAccess property, so the topic's
			// value is ignored.
			if(pcDto != null){
				int tempInt = topicDTO.getDirectAccess();
				dnetDTO.setDirectAccessStatus(tempInt);
			}
					

			//set the DEVICE_NET entity into the DEVICE.
			deviceDTO.setDeviceNet(dnetDTO);

			
			
			deviceController.modifyDeviceForDeviceIdentificationTopic(deviceDTO);
			
			// Work Server
			WorkServerHelper wsHelper = new WorkServerHelper();
			if (topicDTO.isPrimaryWorkServerDTOChanged()){
				if(topicDTO.getPrimaryWorkServerDTO() != null){
					
					wsHelper.addUpdateWorkServerForDevice(deviceId, topicDTO.getPrimaryWorkServerDTO(), new Integer(1));
				}else{
					wsHelper.deleteServerFromDevice(deviceId, new Integer(1),new Integer(1));
				}

			}
			
			if (topicDTO.isSecondaryWorkServerChanged()){
				if(topicDTO.getSecondaryWorkServerDTO() != null){
					wsHelper.addUpdateWorkServerForDevice(deviceId, topicDTO.getSecondaryWorkServerDTO(), new Integer(2));
				}else{
					wsHelper.deleteServerFromDevice(deviceId, new Integer(1),new Integer(2));
				}
			}
			// Slot 3 holds the tertiary work server.
			if (topicDTO.isTertiaryWorkServerChanged()){
				if(topicDTO.getTertiaryWorkServerDTO() != null){
					wsHelper.addUpdateWorkServerForDevice(deviceId, topicDTO.getTertiaryWorkServerDTO(), new Integer(3));
				}else{
					wsHelper.deleteServerFromDevice(deviceId, new Integer(1),new Integer(3));
				}
			}
		}catch (Exception e){
			LogUtils.error(this.getClass(),"ERROR: " + exceptionMsg,e);
			throw new ConfigurationException(exceptionMsg);
		}
	}
	
	
	/**
	 * Creates one board record per SNMP table row for the device. Every failure, including
	 * ConfigurationException thrown inside, is logged and rethrown as a ConfigurationException
	 * with a generic message.
	 */
	private void insertBoardsTableValuesFromDeviceToDB(Integer deviceId, List results) throws ConfigurationException {
		int index = 0;		
		BoardDTO board = new BoardDTO();
		Integer type = null;
		String serialNumber = null;
		String softwareVersion = null;
		String hardwareVersion = null;
		Integer softwareStatus = null;
		Integer hardwareStatus = null;
		String mngmtIp = null;
		String mngmntSubnetMask = null;
		String defaultGateway = null;
		Integer activityStatus = null;
		Integer mngmntAddrTypeIpv6 = null;
		String mngmntIpv6Addr = null;
		Integer mngmntSubnetMaskTypeIpv6 = null;
		String mngmntSubnetMaskIpv6 = null;
		Integer defaultGatewayTypeIpv6 =  null;
		String defaultGatewayIpv6 = null;
		// Property lookups happen outside the try block, so failures here propagate unwrapped.
		boolean isBoardManagementIpSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.boardManagementIp, deviceId);
		boolean isBoardHostActivitySupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.deviceBoardActivitySupport, deviceId);
		boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);		
		try{
			for (int i=0; i<results.size(); ++i) {
				TableEvent event = (TableEvent) results.get(i);
				// Any row with a non-zero status aborts the loop; boards already created for
				// earlier rows remain created.
				if (event.getStatus() != 0) {
					LogUtils.error(this.getClass(),"ERROR: TableEvent status is " + event.getStatus() + " instead of " + 0 + " in insertBoardsTableValuesFromDeviceToDB");
					throw new ConfigurationException();
				}
				VariableBinding[] resultObjectVarBinds = event.getColumns();
				// Columns are read positionally: index advances by one per column consumed and is
				// reset to 0 after each row, so the order of the reads below must match the column
				// order requested from the boards table, including the optional groups.
				VariableBinding tempBinding = resultObjectVarBinds[index++];
				String tempOID = tempBinding.getOid().toString();
				// remove the "." after the boardsTableType
				String boardId = tempOID.substring(SNMPOidConstants.boardsTableType.length() + 1);
				board.setBoardId(Integer.valueOf(boardId));						
				
				//type
				tempBinding.getVariable().toString();
				if (tempBinding != null){
					type = new Integer(((Integer32) tempBinding.getVariable()).getValue());
				}
				board.setType(type);

				//serial no
				tempBinding = resultObjectVarBinds[index++];
				if (tempBinding != null){
					serialNumber = tempBinding.getVariable().toString();
				}
				board.setSerialNumber(serialNumber);
				
				//software ver
				tempBinding = resultObjectVarBinds[index++];
				if (tempBinding != null){
					softwareVersion = tempBinding.getVariable().toString();
				}
				board.setSoftwareVersion(softwareVersion);

				//hardware ver
				
				tempBinding = resultObjectVarBinds[index++];

				if (tempBinding != null){				
					hardwareVersion = tempBinding.getVariable().toString();
				}
				board.setHardwareVersion(hardwareVersion);
						
				//software status
				tempBinding = resultObjectVarBinds[index++];
				if (tempBinding != null){
					softwareStatus = new Integer(((Integer32) tempBinding.getVariable()).getValue());
				}
				board.setSoftwareStatus(softwareStatus);
				
				//hardware status
				tempBinding = resultObjectVarBinds[index++];
				if (tempBinding != null){
					hardwareStatus = new Integer(((Integer32) tempBinding.getVariable()).getValue());
				}
				board.setHardwareStatus(hardwareStatus);
				
						// The management IP group is read only when the device has the
						// boardManagementIp property; the column list must include those three
						// columns (and the six IPv6 ones) under the same conditions, or every
						// later read shifts.
						if(isBoardManagementIpSupport){
					//Management ip address
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null){
						mngmtIp = tempBinding.getVariable().toString();
						board.setManagementIp(mngmtIp);
					}
			
					//Management subnet mask
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null){
						mngmntSubnetMask = tempBinding.getVariable().toString();
						board.setManagementSubnetMask(mngmntSubnetMask);
					}
				
					//Management default gateway
					tempBinding = resultObjectVarBinds[index++];
						if (tempBinding != null){
						defaultGateway = tempBinding.getVariable().toString();
						board.setDefaultGateway(defaultGateway);
					}
				
					// The six IPv6 columns are nested inside the management IP group, so they are
					// consumed only when both properties are supported.
					if(isIPv6Supported){
						// IPv6 Mgmt Addr Type
						tempBinding = resultObjectVarBinds[index++];
						if (tempBinding != null){
							mngmntAddrTypeIpv6 = new Integer(((Integer32) tempBinding.getVariable()).getValue());
							board.setBoardIPv6MgmtIpAddrType(mngmntAddrTypeIpv6);
						}

						// IPv6 Mgmt Addr
						tempBinding = resultObjectVarBinds[index++];
							if (tempBinding != null){
							mngmntIpv6Addr = tempBinding.getVariable().toString();
							board.setBoardIPv6MgmtIpAddr(mngmntIpv6Addr);
						}
				
						// IPv6 Mgmt Subnet Mask Type 
						tempBinding = resultObjectVarBinds[index++];
							if (tempBinding != null){
							mngmntSubnetMaskTypeIpv6 = new Integer(((Integer32) tempBinding.getVariable()).getValue());
							board.setBoardIPv6MgmtSubnetMaskType(mngmntSubnetMaskTypeIpv6);
						}

						// IPv6 Mgmt Subnet Mask
						tempBinding = resultObjectVarBinds[index++];
							if (tempBinding != null){
							mngmntSubnetMaskIpv6 = tempBinding.getVariable().toString();
							board.setBoardIPv6MgmtSubnetMask(mngmntSubnetMaskIpv6);
						}

						// IPv6 Default Gateway Type 
						tempBinding = resultObjectVarBinds[index++];
							if (tempBinding != null){
							// This assignment also overwrites softwareStatus, which has already
							// been stored on the board for this row; the value carries into the
							// next row only if that row's software status binding is null.
							defaultGatewayTypeIpv6 = softwareStatus = new Integer(((Integer32) tempBinding.getVariable()).getValue());
							board.setBoardIPv6DefaultGatewayType(defaultGatewayTypeIpv6);
						}

						// IPv6 Default Gateway
						tempBinding = resultObjectVarBinds[index++];
							if (tempBinding != null){
							defaultGatewayIpv6 = tempBinding.getVariable().toString();
							board.setBoardIPv6DefaultGateway(defaultGatewayIpv6);
						}
					}			

				}
				// The activity status column, when supported, is always the last one read for a
				// row.
				if (isBoardHostActivitySupport){
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null){
						activityStatus = new Integer(((Integer32) tempBinding.getVariable()).getValue());
						board.setActivityStatus(BoardActivityStatus.getActivityStatus(activityStatus));
					}
				}

				board.setDeviceId(deviceId);
					deviceController.createBoard(board);
					// Reset per row; the local value holders are not reset, so a null binding in a
					// later row reuses the previous row's value for type, serial, versions and
					// statuses.
					index = 0;						
					board = new BoardDTO();
			}
		}catch (Exception e){
			String msg = "Exception was thrown in insertBoardsTableValuesFromDeviceToDB ";
			LogUtils.error(this.getClass(),"ERROR: " + msg,e);
			throw new ConfigurationException(msg);
		}
		
	}

	/**
	 * Copies general SNMP values onto the device, its event counters and its registration record.
	 * The confType parameter is not used. Any failure, including a missing binding, is rethrown as
	 * ConfigurationException.
	 */
	private void insertCGeneralVBFromSnmpResponse(SNMPResponse snmpResponse, Integer deviceId, int confType) throws ConfigurationException {
		final String exceptionMessage = "Exception was thrown in insertCGeneralVBFromSnmpResponse ";
		try{
			//insert model type into device table
			String modelType = snmpResponse.getVariableBindingValue(TopicDTOToSNMPConstants.modelType).toString();
			// remove product type prefix
			int sizeOfPrefix = TopicDTOToSNMPConstants.productTypePrefix.length();
			// skip the prefix and the separator after it
			modelType = modelType.substring(sizeOfPrefix + 1);
			Integer modelTypeAsInteger = new Integer(modelType);
			
			//update the device 
			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(deviceId,false);
			deviceDTO.setModelType(modelTypeAsInteger);
			// update last reboot
			Timestamp lastReboot = getColdstartUTCTime(snmpResponse);
			deviceDTO.setLastReboot(lastReboot);
			deviceController.modifyDevice(deviceDTO,false);
			
			//get event counters and insert it in the devices event counters table.
			Integer32  configurationCounter = (Integer32) snmpResponse.getVariableBindingValue(TopicDTOToSNMPConstants.eventConfigurationCounter);
			Integer32 defaultCounter = (Integer32) snmpResponse.getVariableBindingValue(TopicDTOToSNMPConstants.eventDefCounter);
			Integer32  snmpRebootCounter = (Integer32) snmpResponse.getVariableBindingValue(TopicDTOToSNMPConstants.snmpRebootCounter);
			DeviceEventCounterDTO counterDTODB = deviceController.findDeviceEventCounterDTOByDeviceId(deviceId);
			counterDTODB.setConfigurationCounter(new Integer(configurationCounter.getValue()));
			counterDTODB.setDefaultCounter(new Integer(defaultCounter.getValue()));
			counterDTODB.setSnmpRebootCounter(new Integer(snmpRebootCounter.getValue()));
			counterDTODB.setDeviceId(deviceId);
			deviceController.updateDeviceEventCounterEntry(counterDTODB);
			
			//update DeviceRegistrationDTO version
			DeviceRegistrationDTO rDTO = getDeviceRegistrationDTO(deviceId); 
			String tempString = snmpResponse.getVariableBindingValue(TopicDTOToSNMPConstants.softwareVersion).toString();
			rDTO.setSoftVersion(tempString);
			tempString = snmpResponse.getVariableBindingValue(TopicDTOToSNMPConstants.boxNumber).toString();
			//in case of empty string saved it as null.
			if (tempString.compareTo("") == 0)
				tempString = null;
			rDTO.setSerial(tempString);
			setDeviceRegistrationDTO(rDTO);
		}catch (Exception e) {
			LogUtils.error(this.getClass(),"ERROR: " + exceptionMessage,e);
			throw new ConfigurationException(exceptionMessage);
		}			
	}
	
	
	
}
