package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.configuration.device.dto.LagDTO;
import com.brivilio.nms.configuration.device.dto.SensorDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.NicTopicHelperDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.enumeration.AllotAppliance;
import com.brivilio.nms.configuration.management.enumeration.CollectorModelType;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.PDU;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements 	ConfigurationController, ConfigurationControllerInternal {	

	@EJB
	private DeviceControllerInternal deviceController; 

	
	
	private void insertLagsTableValuesFromDeviceToDB(Integer pk, List<TableEvent> snmpData) throws ConfigurationException {
		int index = 0;
		LagDTO lag = new LagDTO();
		Integer numActivePorts = 0;
		Integer minActivePorts = 0;
		Integer maxMembers = 0;
		Integer distributionFunction = 0;
		Integer maxActivePorts = null;
		Integer lagMode = null;
		Integer macAddrPolicy = null;
		Integer primaryMember = null;
		boolean isMaxActivePortSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.neVideoClassExSupport, pk);
		boolean isPortRedundLagSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.nePortRedundLagSupports, pk);

		try {
			for (int i = 0; i < snmpData.size(); i++) {

				TableEvent event = (TableEvent) snmpData.get(i);
				
				if ( event.getStatus() != PDU.noError ) {
					LogUtils.error(this.getClass(), "ERROR: TableEvent status is " + event.getStatus() + " instead of " + PDU.noError + " in insertLagsTableValuesFromDeviceToDB");
					
					throw new ConfigurationException();
				}

				VariableBinding[] resultObjectVarBinds = event.getColumns();
								
				// Columns are read by position, so the column order in each row must match the
				// order of the requested OIDs: active members, minimum active, maximum members,
				// distribution function, then the optional columns. The optional columns only
				// exist when the matching device property is supported.
				VariableBinding tempBinding = resultObjectVarBinds[index++];
				
				String tempOID = tempBinding.getOid().toString();
				
				// The LAG interface id is the OID suffix after the alLagNumActiveMembers prefix
				// and its dot. This only works because the first column is that OID; reordering
				// the request would make the suffix wrong.
				String ifcId = tempOID.substring(SNMPOidConstants.alLagNumActiveMembers.length() + 1);
				
				
				lag.setIfcId(Integer.valueOf(ifcId));
				
				// Calling toString on the variable throws if it is null, so a missing value fails
				// the whole load here, before the null check below is reached.
				tempBinding.getVariable().toString();
				
				if (tempBinding != null){
					numActivePorts = ((Integer32)tempBinding.getVariable()).getValue();
					
				}
				
				lag.setNumActivePorts(numActivePorts);
			
				tempBinding = resultObjectVarBinds[index++];			
				
				if (tempBinding != null){
					
					minActivePorts = ((Integer32)tempBinding.getVariable()).getValue();
				}
				
				lag.setMinActivePorts(minActivePorts);
				
				tempBinding = resultObjectVarBinds[index++];			
				
				if (tempBinding != null){
					
					maxMembers = ((Integer32)tempBinding.getVariable()).getValue();
				}
				
				lag.setMaxMembers(maxMembers);
				
				tempBinding = resultObjectVarBinds[index++];
				
				if (tempBinding != null){
					distributionFunction = ((Integer32)tempBinding.getVariable()).getValue();
				}	
				
				lag.setDistributionFunction(distributionFunction);
				
				// Only when this property is supported does the row carry a maximum active ports
				// column; the index only moves forward for the columns that were actually
				// requested, so these flags have to match the request that built snmpData.
				if(isMaxActivePortSupported){
					
					tempBinding = resultObjectVarBinds[index++];
					
					if (tempBinding != null){
						maxActivePorts = ((Integer32)tempBinding.getVariable()).getValue();
					}	
					
					lag.setMaxActivePorts(maxActivePorts);
				}
				
				if(isPortRedundLagSupported){
					
					tempBinding = resultObjectVarBinds[index++];
				
					if (tempBinding != null){
						
						lagMode = ((Integer32)tempBinding.getVariable()).getValue();
					}
					
					lag.setLagMode(lagMode);
					
					
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null){
						
						macAddrPolicy = ((Integer32)tempBinding.getVariable()).getValue();
					}	
					lag.setMacAddrPolicy(macAddrPolicy);
					
					tempBinding = resultObjectVarBinds[index++];
					if (tempBinding != null){
						
						primaryMember = ((Integer32)tempBinding.getVariable()).getValue();
					}
					
					lag.setPrimaryMember(primaryMember);
					
				}
				lag.setDeviceId(pk);
				
				deviceController.createLag(lag);
				
				// The index and the DTO are reset for every row, so a row never reads another
				// row's columns or reuses a stored object. The value holders declared above are
				// not reset, so a null binding keeps the previous row's value.
				index = 0;
				
				lag = new LagDTO();
			}
			
		} catch (Exception e) {
			
			String msg = "Exception was thrown in insertLagsTableValuesFromDeviceToDB ";
			
			LogUtils.error(this.getClass(), "ERROR: " + msg, e);
			
			throw new ConfigurationException(msg);
		}
	}
	private void insertSensorsTableValuesFromDeviceToDB(Integer pk, List results) throws ConfigurationException {
		int index = 0; 
		SensorDTO sensor = new SensorDTO();

		Integer type = null;
		Integer value = null;

		try {

			for (int i = 0; i < results.size(); i++) {

				TableEvent event = (TableEvent) results.get(i);
				
				if(event.getStatus() != PDU.noError) {
					LogUtils.error(this.getClass(), "ERROR: TableEvent status is " + event.getStatus() + " instead of " + PDU.noError + " in insertSensorsTableValuesFromDeviceToDB");
					throw new ConfigurationException();

				}

				VariableBinding[] resultObjectVarBinds = event.getColumns();
				VariableBinding tempBinding = resultObjectVarBinds[index++];			
				String tempOID = tempBinding.getOid().toString();	
				// The row index is "board.sensor", the OID suffix after the sensorsTableType
				// prefix; for example a suffix of "2.5" gives board 2 and sensor 5. A suffix
				// without a dot throws ArrayIndexOutOfBounds, which the catch below reports.
				String tempId = tempOID.substring(SNMPOidConstants.sensorsTableType.length() + 1);
				String[] tempIdArr = tempId.split("\\.");

				String boardId = tempIdArr[0];
				sensor.setBoardId(Integer.valueOf(boardId));

				String sensorId = tempIdArr[1];
				sensor.setSensorId(Integer.valueOf(sensorId));		

				tempBinding.getVariable().toString();
				if (tempBinding != null) {
					type = new Integer(((Integer32)tempBinding.getVariable()).getValue());						
				}
				sensor.setType(type);

				tempBinding = resultObjectVarBinds[index++];

				if (tempBinding != null) {
					value = new Integer(((Integer32)tempBinding.getVariable()).getValue());
				}
				sensor.setValue(value);

				sensor.setDeviceId(pk);

				deviceController.createSensor(sensor);

				index = 0;
				sensor = new SensorDTO();						
			}

		} catch (Exception e) {

			String msg = "Exception was thrown in insertSensorsTableValuesFromDeviceToDB ";
			LogUtils.error(this.getClass(), "ERROR: " + msg, e);
			throw new ConfigurationException(msg);
		}
	}
	
	
	/**
	 * 
	 * @param ip - the IP address in a string format
	 * @param applianceType - the type of the appliance required to be checked
	 * @return true if the appliance is of type
	 */
	private boolean isDeviceAllotAppliance(String ip, AllotAppliance applianceType) {
		try {
		

			//
			// set get request to device
			//
			List<VariableBinding> varsToSet = new ArrayList<VariableBinding>();
			varsToSet.add( getVariableBinding(TopicDTOToSNMPConstants.modelType, null) );
			
			SNMPHelper helper = new SNMPHelper();			
			String sIP = ip;
			SNMPResponse r = helper.getRequest(sIP, varsToSet);
			
			
			// get Model Value
			String modelTypeAsStr = r.getVariableBindingValue(TopicDTOToSNMPConstants.modelType).toString();
			//
			// * cut the Prefix
			// 
		    int sizeOfPrefix = TopicDTOToSNMPConstants.productTypePrefix.length();
		    // The model value is an OID string, and the product type prefix plus the separating
		    // dot are removed to leave the numeric model id. A value that does not start with that
		    // prefix gives a wrong or unparsable id.
		    modelTypeAsStr = modelTypeAsStr.substring(sizeOfPrefix +1);
			
			int modelType = Integer.valueOf(modelTypeAsStr);	
			boolean result = false;	
			
			// Device and Vdc_Expansion use the same device model lookup, so for the model check
			// alone they cannot be told apart. Any other appliance type returns false.
			switch (applianceType) {			
			
			case Device:
				if(DeviceModelType.valueOfModelTypeId(modelType) != null) {
					result = true;
				}
				break;
				
			case ShortTermCollector:
				if(CollectorModelType.getCollectorModelTypeById(modelType) != null) {
					result = true;
				}							
				break;
				
	
			case Vdc_Expansion:
				if(DeviceModelType.valueOfModelTypeId(modelType) != null) {
					result = true;
				}
				break;
			}
			return result;
		} catch(DeviceUnReachableException e1) {
			
			ConfigurationException ce = new ConfigurationException(e1.getMessage(), e1);
			ce.setErrorDescription(e1.getMessage());
			throw ce;
			
		} catch(SNMPManagerException e2) {
			
			ConfigurationException ce = new ConfigurationException(e2.getMessage(), e2);
			ce.setErrorDescription(e2.getMessage());
			throw ce;
			
		} catch(Exception e3) {
			
			ConfigurationException ce = new ConfigurationException(e3.getMessage(), e3);
			ce.setErrorDescription(e3.getMessage());
			throw ce;
			
		}
		
	}
	
	private byte[] makeDateAndTime(int year, int month, int day, int hour, int min, int sec, int decSec,
			char directionFromUTC, int hoursFromUTC, int minutesFromUTC) {
		// Builds the 11 byte SNMP DateAndTime layout: year as two big endian bytes, then month,
		// day, hour, minute, second, deciseconds, the direction from UTC as a character, and the
		// hour and minute offset. For example year 2024 gives 7 and 232.
		byte[] out = new byte[11];

		out[0]=(byte) (year/256);
		out[1]=(byte) (year%256);
		// The month argument is expected to be zero based, as java.util.Calendar uses, and
		// DateAndTime wants one based, so 0 becomes 1.
		out[2]=(byte) (month+1); //ATTENTION: accurate date takes month+1, but SNMP date takes month fixed
		out[3]=(byte) day;
		out[4]=(byte) hour;
		out[5]=(byte) min;
		out[6]=(byte) sec;
		out[7]=(byte) decSec;
		out[8]=(byte) directionFromUTC;
		out[9]=(byte) hoursFromUTC;
		out[10]=(byte) minutesFromUTC;

		return out;
	}

	private Integer mapHostGroupID2ServicePlanID(Integer hostrId){
		
		ServicePlanHelper sph = new ServicePlanHelper();
		ServicePlanEntity planDTO = sph.getServicePlanByHostGroup(hostrId);
		
		// If no service plan exists for the host group, the result is null and this line throws a
		// NullPointerException.
		return planDTO.getId();		
	}
	
	private Integer mapServicePlanID2HostGroupID(Integer servicePlanID){
		
		ServicePlanHelper sph = new ServicePlanHelper();
		
		return sph.getServicePlanHostById(servicePlanID);
		
		
	}
	
	private NicTopicHelperDTO mergeIfcTableFromBulks	(	Integer devId, 
															Integer [] ifIdsArr, 
															List testModes, 
															List testSpeeds, 
															List testHighSpeeds,
															List testUsages, 
															List testUsageCapabilities, 
															List testSupported, 
															List testSupportedActions
															) {
		
		NicTopicHelperDTO helperDTO = new NicTopicHelperDTO();
		
		int tempInt;
		long tempLong;
				
		DevicePropertyHelper dph = new DevicePropertyHelper();
		ProductCapabilityDTO pcDto = dph.getProperty(devId, Property.portUsage);
		boolean isPortUsageSupported = false;
		if (pcDto != null) {
			isPortUsageSupported = true;
		}
		
		boolean isHighSpeedSupported = false;
		pcDto = dph.getProperty(devId, Property.highSpeed);
		if (pcDto != null) {
			isHighSpeedSupported = true;
		}
		
		boolean extendedInterfacesSupport = false;
		pcDto = dph.getProperty(devId, Property.extendedInterfacesSupport);
		if( pcDto != null) {
			extendedInterfacesSupport = true;
		}
		
		// A size mismatch is only logged. The loop still runs over ifIdsArr.length, so a shorter
		// list throws IndexOutOfBounds when it is read.
		if(ifIdsArr.length != testModes.size() || ifIdsArr.length != testSpeeds.size()) {
			StringBuilder buff = new StringBuilder();
			buff.append("Interfaces length:[").append(ifIdsArr.length).append("] ");
			buff.append("modes size:[").append(testModes.size()).append("] ");
			buff.append("speed size:[").append(testSpeeds.size()).append("] ");
			
			LogUtils.error(this.getClass(), "ERROR: wrong size of Interface tables for speed and modes, MESSAGE:\n" + buff.toString());
		}
		
		if(isPortUsageSupported) {

			if(ifIdsArr.length != testUsages.size() || ifIdsArr.length != testUsageCapabilities.size()) {					
				StringBuilder buff = new StringBuilder();
				buff.append("Interfaces num:[").append(ifIdsArr.length).append("] ");
				buff.append("usages size:[").append(testUsages.size()).append("] ");
				buff.append("usage capability size:[").append(testUsageCapabilities.size()).append("] ");

				LogUtils.error(this.getClass(), "ERROR: wrong size of Interface tables for port usage and/or usage capabilities, MESSAGE:\n" + buff.toString());			
			}
		}
		
		// Every list is read by the same index i, so row i of each table has to describe interface
		// ifIdsArr[i]. The id checks below only log a mismatch and carry on storing the values
		// under ifIdsArr[i].
		for(int i = 0; i < ifIdsArr.length; i++) { // one big loop for all tables Mode, Speed, Usage,Usage Capability			
			
			TableEvent ifModeEvent  	= (TableEvent)testModes.get(i);
			TableEvent ifSpeedEvent 	= (TableEvent)testSpeeds.get(i);			
			TableEvent ifHighSpeedEvent = null;
														
			if (testHighSpeeds != null){ 
				ifHighSpeedEvent = (TableEvent) testHighSpeeds.get(i);
			}
			
			// verify tables
			if(ifModeEvent.getStatus() != PDU.noError) {
				LogUtils.error(this.getClass(), "ERROR: Mode TableEvent status is " + ifModeEvent.getStatus() + " instead of " + PDU.noError + " in mergeIfTablesResults:mode");					
			} else if(ifSpeedEvent.getStatus() != PDU.noError) {
				LogUtils.error(this.getClass(), "ERROR: Speed TableEvent status is " + ifSpeedEvent.getStatus() + " instead of " + PDU.noError + " in mergeIfTablesResults:speed");					
			
			} else if ( ifHighSpeedEvent != null){
				
				if(ifHighSpeedEvent.getStatus() != PDU.noError) {
					LogUtils.error(this.getClass(), "ERROR: High Speed TableEvent status is " + ifHighSpeedEvent.getStatus() + " instead of " + PDU.noError + " in mergeIfTablesResults:high speed");
				}
			}
			
			
			VariableBinding[] ifModesVarBinds 	= ifModeEvent.getColumns();
			VariableBinding[] ifSpeedVarBinds 	= ifSpeedEvent.getColumns();
			VariableBinding[] ifHighSpeedVarBinds = null;
			if (ifHighSpeedEvent != null){
				ifHighSpeedVarBinds = ifHighSpeedEvent.getColumns();
			}
			
			
			// verify same interface id
			int ifcId1 = ((Integer32)ifModesVarBinds[0].getVariable()).getValue();
			int ifcId2 = ((Integer32)ifSpeedVarBinds[0].getVariable()).getValue();
			// -1 marks that there is no high speed table, so the high speed id is only added to
			// the log message when a table was read.
			int ifcId5 = -1;
			if (ifHighSpeedVarBinds != null){
				ifcId5 = ((Integer32)ifHighSpeedVarBinds[0].getVariable()).getValue();
			}
			
			if(ifcId1 != ifcId2 || ifcId1 != ifIdsArr[i].intValue()  ) {
				StringBuilder hsBuff = new StringBuilder();
				if (ifcId5 != -1){
					hsBuff.append("highSpeed:["+ifcId5+"]");
				}
				LogUtils.error(this.getClass(), "Wrong order of interface id received from device. Modes:[" +ifcId1+"], speed:["+ifcId2+"] " +hsBuff.toString());
			}
			
			
			// mode
			
			tempInt = ((Integer32)ifModesVarBinds[1].getVariable()).getValue();
			helperDTO.addVarToModeMap(ifIdsArr[i], new Integer(tempInt));

			// check if highspeed supported 
			
			if(isHighSpeedSupported && ifHighSpeedVarBinds != null ) { 
			
		    	tempLong = ((Gauge32)ifSpeedVarBinds[1].getVariable()).getValue();
		    
		    	// 4294967295 is the largest Gauge32 value (2^32 - 1), so the speed column is
		    	// saturated and cannot hold the real rate; the high speed column is read instead
		    	// and stored as is, with no division, on the assumption that it is already in the
		    	// unit the speed map uses.
		    	if (tempLong == 4294967295L){  // max Gauge32 value, take the high speed column instead
		    		tempLong = ((Gauge32)ifHighSpeedVarBinds[1].getVariable()).getValue();
		    		helperDTO.addVarToSpeedMap(ifIdsArr[i], BigInteger.valueOf(tempLong));    		
		    	}else{
		    		// Bits per second are turned into the speed map unit by dividing by 1024*1024,
		    		// not 1,000,000; for example 1,000,000,000 gives 953, not 1000. Integer
		    		// division drops any remainder, so speeds under 1,048,576 are stored as 0.
		    		tempLong = tempLong /(1024 *1024);
		    		helperDTO.addVarToSpeedMap(ifIdsArr[i], BigInteger.valueOf(tempLong));
		    	}
		    	
		    }else{
		    	
		    	tempLong = ((Gauge32)ifSpeedVarBinds[1].getVariable()).getValue();
                
                tempLong = tempLong /(1024 *1024); // transform bits to Mb
                
                helperDTO.addVarToSpeedMap(ifIdsArr[i], BigInteger.valueOf(tempLong));
		    	
		    }  
			
			
			if(isPortUsageSupported && testUsages != null && testUsageCapabilities != null) {
				
				TableEvent ifUsageEvent 		= (TableEvent)testUsages.get(i);
				TableEvent ifUsageCapsEvent 	= (TableEvent)testUsageCapabilities.get(i);
				
				// verify tables
				if(ifUsageEvent.getStatus() != PDU.noError) {
					LogUtils.error(this.getClass(), "ERROR: Usage TableEvent status is " + ifUsageEvent.getStatus() + " instead of " + PDU.noError + " in mergeIfTablesResults:usage");					
				} else if(ifUsageCapsEvent.getStatus() != PDU.noError) {
					LogUtils.error(this.getClass(), "ERROR: Usage TableEvent status is " + ifUsageCapsEvent.getStatus() + " instead of " + PDU.noError + " in mergeIfTablesResults:usage capabilities");										
				}
				
				VariableBinding[] ifUsageVarBinds = null;
				VariableBinding[] ifUsageCapsVarBinds = null;

				// This null check runs after getStatus has already been called on both events, so
				// a null event would have failed above it.
				if(ifUsageEvent != null && ifUsageCapsEvent != null) {
					
					ifUsageVarBinds = ifUsageEvent.getColumns();
					ifUsageCapsVarBinds = ifUsageCapsEvent.getColumns();
				}
				
				// verify same interface id
				int ifcId3 = ((Integer32)ifUsageVarBinds[0].getVariable()).getValue();
				int ifcId4 = ((Integer32)ifUsageCapsVarBinds[0].getVariable()).getValue();
				if(ifcId3 != ifcId4 || ifcId3 != ifIdsArr[i].intValue()) {
					LogUtils.error(this.getClass(), "Wrong order of interface id received from device.");							
				}
					
				// usage
				tempInt = ((Integer32)ifUsageVarBinds[1].getVariable()).getValue();
				helperDTO.addVarToUsageMap(ifIdsArr[i], new Integer(tempInt));
				
				// usage caps
				tempInt = (int)((Gauge32)ifUsageCapsVarBinds[1].getVariable()).getValue();
				helperDTO.addVarToUsageCapabilityVariablesMap(ifIdsArr[i], new Integer(tempInt));
			}
			
			if(extendedInterfacesSupport && testSupported != null && testSupportedActions != null) {
				 
				TableEvent ifSupportedEvent  			= (TableEvent)testSupported.get(i);
				TableEvent ifSupportedActionsEvent 		= (TableEvent)testSupportedActions.get(i);
				
				VariableBinding[] ifSupportedVarBinds  = null;
				VariableBinding[] ifSupportedActionsVarBinds  = null;
				
				ifSupportedVarBinds         = ifSupportedEvent.getColumns();
				ifSupportedActionsVarBinds  = ifSupportedActionsEvent.getColumns();				
				
				// verify tables
				if(ifSupportedEvent.getStatus() != PDU.noError) {
					LogUtils.error(this.getClass(), "ERROR: Supported TableEvent status is " + ifSupportedEvent.getStatus() + " instead of " + PDU.noError + " in mergeIfTablesResults:supported");					
				} else if(ifSupportedActionsEvent.getStatus() != PDU.noError) {
					LogUtils.error(this.getClass(), "ERROR: Supported Actions TableEvent status is " + ifSupportedActionsEvent.getStatus() + " instead of " + PDU.noError + " in mergeIfTablesResults:supported actions");										
				}
				
				
				// verify same interface id
				int ifcId3 = ((Integer32)ifSupportedVarBinds[0].getVariable()).getValue();
				int ifcId4 = ((Integer32)ifSupportedActionsVarBinds[0].getVariable()).getValue();
				if(ifcId3 != ifcId4 || ifcId3 != ifIdsArr[i].intValue()) {
					LogUtils.error(this.getClass(), "Wrong order of interface id received from device at Supported and Supported Actions.");							
				}				
								
				// Unlike the other tables, the supported value is read from column 0, the same
				// column that holds the interface id, not from column 1.
				tempInt = ((Integer32)ifSupportedVarBinds[0].getVariable()).getValue();
				helperDTO.addVarToSupportedVariablesMap(ifIdsArr[i], tempInt);

				// supported action
				
				tempInt = (int)((Gauge32)ifSupportedActionsVarBinds[1].getVariable()).getValue();
				helperDTO.addVarToSupportedActionsVariablesMap(ifIdsArr[i], tempInt);
			}
		}// for loop
		

		return helperDTO;
	}

}
