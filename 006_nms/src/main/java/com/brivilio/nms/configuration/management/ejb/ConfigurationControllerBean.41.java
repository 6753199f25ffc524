package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.agent.SnmpAgentManagerEJBService;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.configuration.attribute.dto.SmpAvpAttributeDTO;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.collector.dto.CDateConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CIPPropertiesConfDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.NetAwareUnitDto;
import com.brivilio.nms.configuration.management.dto.SmpAttributeDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {
	@EJB
    private DeviceControllerInternal deviceController;
	
	final public static Integer IP_TYPE_UNKNOWN = Integer.valueOf(SNMPOidConstants.InetAddressTypeUnknown);
	final public static Integer IP_TYPE_IPV4 = Integer.valueOf(SNMPOidConstants.InetAddressTypeIPv4);
	final public static Integer IP_TYPE_IPV6 =  Integer.valueOf(SNMPOidConstants.InetAddressTypeIPv6);
	
    private SmpAvpAttributeDTO toSmpAvpAttributeDTO(SmpAttributeDTO smpAttribute) {
    	SmpAvpAttributeDTO smpAvpAttributeDTO = new SmpAvpAttributeDTO();
    	smpAvpAttributeDTO.setId(smpAttribute.getId());
    	smpAvpAttributeDTO.setName(smpAttribute.getName());
    	smpAvpAttributeDTO.setDefaultValue(smpAttribute.getValue());
    	smpAvpAttributeDTO.setOCS(smpAttribute.isOCS() ? 1 : 0);
    	smpAvpAttributeDTO.setOFCS(smpAttribute.isOFCS() ? 1 : 0);
    	smpAvpAttributeDTO.setPCRF(smpAttribute.isPCRF() ? 1 : 0);
    	smpAvpAttributeDTO.setMobileReports(smpAttribute.isMobileReports() ? 1 : 0);
    	return smpAvpAttributeDTO;
    }
    
    
    private SmpAttributeDTO toSmpAttributeDTO(SmpAvpAttributeDTO smpAvpAttribute) {
    	SmpAttributeDTO smpAttributeDTO = new SmpAttributeDTO();
    	smpAttributeDTO.setId(smpAvpAttribute.getId());
    	smpAttributeDTO.setName(smpAvpAttribute.getName());
    	smpAttributeDTO.setValue(smpAvpAttribute.getDefaultValue());
    	smpAttributeDTO.setOCS(smpAvpAttribute.getOCS().intValue() == 1);
    	smpAttributeDTO.setOFCS(smpAvpAttribute.getOFCS().intValue() == 1);
    	smpAttributeDTO.setPCRF(smpAvpAttribute.getPCRF().intValue() == 1);
    	smpAttributeDTO.setMobileReports(smpAvpAttribute.getMobileReports().intValue() == 1);
    	return smpAttributeDTO;
    }
    
    /**
     * Logs each TableEvent of an SNMP table walk at error level, one "Record number" line per row
     * followed by one line per column. Every element must be a TableEvent or the cast fails.
     */
    private void printResult(List results){
        int index = 0;
        for (int i = 0; i < results.size(); i++) {
            TableEvent event = (TableEvent)results.get(i);
            VariableBinding[] resultObjectVarBinds = event.getColumns();
            LogUtils.error(this.getClass(),"Record number = " + i);
            VariableBinding tempBinding;
            String oid = null;
            String value = null;
            if (resultObjectVarBinds != null) {
                // index is reset to 0 after each record, so every record's columns are logged from
                // the first one; a null binding is logged as "oid = null value = null".
                for (; index < resultObjectVarBinds.length; index++) {
                    tempBinding = resultObjectVarBinds[index];
                    if (tempBinding != null) {
                        oid = tempBinding.getOid().toString();
                        value = tempBinding.getVariable().toString();
                    }
                    LogUtils.error(this.getClass(),"oid =  "+ oid +" value = "+ value);
                    oid = null;
                    value = null;
                }
            }
            index = 0;
        }
    }
    
    /**
     * Replaces the stored boards and sensors of a device with what an SNMP bulk walk of the device
     * returns. Each table is handled only when the device supports it.
     */
    private void refreshSensorsAndBoardsByNEDeviceId(Integer neDeviceId) throws SNMPManagerException {
    	final SNMPHelper helper = new SNMPHelper();
    	final DeviceHelper dh = new DeviceHelper();
    	
    	// Get the network address of our device
    	final String sIP = dh.getDeviceNetAddrById(neDeviceId);
    	
    	// Check if the device supports the table
    	final boolean boardsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.boardsTable, neDeviceId);
    		// Existing boards are deleted before the device is queried, so if the bulk request
    		// below fails the device is left with no boards in the database.
    		if (boardsTable) {
    			deviceController.removeAllBoardsFromDevice(neDeviceId);
    		}

   	
    	// Check if the device supports the table
    	final boolean sensorsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.sensorsTable, neDeviceId);
    	// A device whose soft version contains "AOS" gets its sensors refreshed even when it does
    	// not report sensorsTable support. A null soft version throws NullPointerException here.
    	final boolean isAOS = dh.getSoftVersion(neDeviceId).indexOf("AOS") != -1;
    	
   
    	// Sensors are cleared under the same condition that later reloads them, so each table is
    	// either left untouched or fully replaced.
    	if (sensorsTable || isAOS) {
        	deviceController.removeAllSensorsFromDevice(neDeviceId);
    	}
    	
    	if (boardsTable) {
    		final OID[] columnOIDs = getBoardsTableColumnsOIDs(neDeviceId);
    		final List list = helper.getBulkRequest(sIP, columnOIDs, null, null);
    		insertBoardsTableValuesFromDeviceToDB(neDeviceId,list);
    	}
    	if (sensorsTable || isAOS) {
    		final OID[] columnOIDs = getSensorsTableColumnsOIDs();
    		final List list = helper.getBulkRequest(sIP, columnOIDs, null, null);
			insertSensorsTableValuesFromDeviceToDB(neDeviceId,list);
    	}
    }
	
	private void reloadSnmpAgent() {

		SnmpAgentManagerEJBService mng = new SnmpAgentManagerEJBService();
		try {
			mng.reload();
		} catch (Exception e) {
			String msg = "Exception was thrown in  reloadSnmpAgent()";
			LogUtils.error(this.getClass(), "ERROR: " + msg, e);
			throw new ConfigurationException(msg);
		}
	}

	

	/**remove the primary, secondary and tertiary rows of the device's SNMP servers table
	 * @param deviceId
	 * @throws ConfigurationException
	 */
	private void removeASRegisterationFromSnmpWorkServerTable(Integer deviceId) throws ConfigurationException {
		// Any failure, including an unreachable device, is rethrown as ConfigurationException
		// carrying only the message; the cause is dropped.
		try {
			final String ntpPrimaryIndex = ".6.1";
			final String ntpSecondaryIndex = ".6.2";
			final String ntpThirdIndex = ".6.3";
			List varsToSet = new ArrayList();
			// Row status 6 is SNMP destroy, so each of the three rows (indexes .6.1 to .6.3) is
			// deleted in a single set request.
			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus+ntpPrimaryIndex, new Integer32(6)));
			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus+ntpSecondaryIndex, new Integer32(6)));
			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus+ntpThirdIndex, new Integer32(6)));
			setConfigurationToDeviceWithSNMP(deviceId, varsToSet);
		}
		catch (Exception ex) {
			throw new ConfigurationException("removeASRegisterationFromSnmpWorkServerTable throw an Exception "+ ex.getMessage());
		}
	}
	
	//remove the AS entry from the device's SNMP trap target table
	private void removeASRegisterationIPFromSnmpTrapTableListeners(Integer deviceId) throws ConfigurationException {
		try {
			DeviceHelper h = new DeviceHelper();
			String netAddr = h.getDeviceNetAddrById(deviceId);
			removeRegisterationIPFromSnmpTrapTableListeners(netAddr,"AS");
		}
		catch (Exception ex) {
			throw new ConfigurationException("removeASRegisterationIPFromSnmpTrapTableListeners throw an Exception "+ ex.getMessage());
		}
	}
	
	/**removeRegisterationIPFromSnmpTrapTableListeners
	 * @param deviceIP
	 * @param name
	 * @throws SNMPManagerException
	 * @throws ReportException 
	 * @throws DeviceUnReachableException 
	 * @throws ConfigurationException 
	 */
	private void removeRegisterationIPFromSnmpTrapTableListeners(String deviceIP,String name) throws SNMPManagerException, DeviceUnReachableException, ReportException, ConfigurationException {
		List varsToSet = new ArrayList();
		String index = ConfigurationHelper.createSnmpTrapTableIndex(name);
		// The row index is derived from the listener name, so only the entry registered under that
		// name is destroyed (row status 6).
		varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetAddrRowStatus+index, new Integer32(6)));
		SNMPHelper snmpHelper = new SNMPHelper();
		snmpHelper.setRequest(deviceIP,varsToSet);
	}



	/**
	 * The cell change notification is sent even when the write failed, because saveFileToDisk does
	 * not report errors.
	 */
	private void saveCellInfoFileToDisk(byte[] fileInBytes) {
		String strFileName = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY
									+ "cell_info.csv";
		String strDirName = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY;
		saveFileToDisk(fileInBytes, strFileName, strDirName);
		
		CsConfigHelper csConfigHelper = new CsConfigHelper();
		csConfigHelper.onCellChange();
	}

	private void saveCmtsInfoFileToDisk(byte[] fileInBytes) {
		String strDirName = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY;
		String strFileName = strDirName + "cmts_info.csv";
		saveFileToDisk(fileInBytes, strFileName, strDirName);
	}
	
	/**
	 * Writes the bytes to strFileName and overwrites any existing file, creating the directory
	 * chain first. The result of mkdirs is not checked, so a failure there shows up as an
	 * IOException on open.
	 */
	private void saveFileToDisk(byte[] fileInBytes, String strFileName, String strDirName) {
		File cellsDir = new File(strDirName);
		if (!cellsDir.exists()) {
			cellsDir.mkdirs();
		}

		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(strFileName));
			bos = new BufferedOutputStream(fos);
			bos.write(fileInBytes);
			bos.flush();
			LogUtils.info(this.getClass(), strFileName + " file was written to the disk");
		}
		catch (IOException e) {
			// Write errors are logged at info level and swallowed, so callers cannot tell whether
			// the file was written. A partially written file may be left on disk.
			LogUtils.info(this.getClass(), "Error while writing Cell info file", e);
		}
		finally {
			try {
				// The FileOutputStream is closed before the BufferedOutputStream wrapping it. This
				// is harmless only because the buffer was already flushed in the try block.
				if (fos != null) {
					fos.close();
				}
				if (bos != null) {
					bos.close();
				}
			}
			catch (Exception e) {
				LogUtils.error(this.getClass(), "Cannot close stream to:" + strFileName);
			}
		}
	}
	
	/**
	 * An empty list produces an empty file that replaces any previous one.
	 */
	private void saveCellFileToDisk(List<NetAwareUnitDto> netAwareUnitDtos,String strFileName ,String strDirName, boolean forSMP) {
		File cellsDir = new File(strDirName);
		if (!cellsDir.exists()) {
			cellsDir.mkdirs();
		}

		try {
			// The file is written as UTF-8, one CSV row per unit. forSMP selects the SMP row
			// format. The writer is not closed if a write throws.
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strDirName + File.separator + strFileName),"UTF-8"));
			for (NetAwareUnitDto netAwareUnitDto : netAwareUnitDtos) {
				bw.write(forSMP ? netAwareUnitDto.toCsvSMPRow() : netAwareUnitDto.toCsvRow());
				bw.newLine();
			}
			bw.flush();
			bw.close();

		}
		catch (Exception e) {
			LogUtils.info(this.getClass(), "Error while writing Cell info file", e);
		}
	}

	
	private void setCDateConf(Integer pk, CDateConfDTO cDateConfDTO) throws ConfigurationException {
		try {
			// Retrieve a reference to DeviceDTO Object
			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(pk, false);

			// Only fields flagged as changed are copied, but the device is saved below whether or
			// not anything changed.
			if (cDateConfDTO.isTimeZoneChanged()) {
				deviceDTO.setTimeZone(cDateConfDTO.getTimeZone());
			}

			// Update the DeviceDTO
			deviceController.modifyDeviceForDateTopic(deviceDTO);

			WorkServerHelper wsHelper = new WorkServerHelper();
			// Updating primary NTP server info

			if (cDateConfDTO.isPrimaryWorkServerDTOChanged() && cDateConfDTO.isUpdateAllow() && cDateConfDTO.getPrimaryWorkServerDTO() != null) {
				wsHelper.addUpdateWorkServerForDevice(pk, cDateConfDTO.getPrimaryWorkServerDTO(), new Integer(1));
			}
		}
		catch (Exception e) {
			String msg = "Exception was thrown in setCDateConf ";
			LogUtils.error(this.getClass(), "ERROR: " + msg, e);
			throw new ConfigurationException(msg);
		}
	}

	private void setCIPPropertiesConf(Integer deviceId, CIPPropertiesConfDTO cIPPropertiesConf) throws ConfigurationException {
		try {
			DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(deviceId);
			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(deviceId);
			boolean updateCollector = false;
			// Management status 1 selects the out-of-band interface. If the device has none, the
			// setters below throw, and the whole call ends in ConfigurationException.
			InterfaceDTO outBandVipi = getVipIByManagmentStatus(new Integer(1), deviceId);
			boolean update = false ;
			
			boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
			// Devices without IPv6 management support take the plain IPv4 address and mask. Other
			// devices take a typed network address and mask, tagged as IPv4, IPv6 or unknown.
			if (!isIPv6Supported){
				if (cIPPropertiesConf.isIpAddressChanged()){
					outBandVipi.setIp(cIPPropertiesConf.getIpAddress());
					update = true ;
				}
				if (cIPPropertiesConf.isNetworkMaskChanged()){
					outBandVipi.setNetMask(cIPPropertiesConf.getNetworkMask());
					update = true ;
				}
			}
			else{
				if (cIPPropertiesConf.isNetworkAddressChanged()){
					IPAddress.IPAddressType type = NetAddr.getIPAddressType(cIPPropertiesConf.getNetworkAddress(), false);
					if (type == IPAddress.IPAddressType.IPV4){
						outBandVipi.setIpAddressType(IP_TYPE_IPV4);
					}
					else if (type == IPAddress.IPAddressType.IPV6){
						outBandVipi.setIpAddressType(IP_TYPE_IPV6);
					}
					else {
						outBandVipi.setIpAddressType(IP_TYPE_UNKNOWN);
					}
				
					outBandVipi.setIpAddress(cIPPropertiesConf.getNetworkAddress());
					update = true ;
				}
				if (cIPPropertiesConf.isNetworkMaskChanged()){
					// The type is checked on getIpMask, but the change flag tested is
					// isNetworkMaskChanged, the same flag as in the IPv4 branch.
					IPAddress.IPAddressType type = NetAddr.getIPAddressType(cIPPropertiesConf.getIpMask(), false);
					if (type == IPAddress.IPAddressType.IPV4){
						outBandVipi.setIpMaskType(IP_TYPE_IPV4);
					}
					else if (type == IPAddress.IPAddressType.IPV6){
						outBandVipi.setIpMaskType(IP_TYPE_IPV6);
					}
					else {
						outBandVipi.setIpMaskType(IP_TYPE_UNKNOWN);
					}
				
					outBandVipi.setIpMask(cIPPropertiesConf.getIpMask());
					update = true ;

				}
			}
			if (cIPPropertiesConf.isVlanIdChanged()){
				outBandVipi.setVlanTag(cIPPropertiesConf.getVlanId());
				update = true ;
			}
			// The interface is saved once, and only if at least one of its fields changed.
			if (update){
				deviceController.updateInterface(outBandVipi);
				update = false ;
			}
			 
			
			if (cIPPropertiesConf.isGatewayChanged()) {
				dnetDTO.setGatewayOB(cIPPropertiesConf.getGateway());
			}
			
			if (!isIPv6Supported){
				if ((cIPPropertiesConf.getIpAddress() != null) && (cIPPropertiesConf.isIpAddressChanged())) {
					dnetDTO.setIp(cIPPropertiesConf.getIpAddress());
					// On IPv4-only devices the device net record keeps both the raw address and
					// its converted network address form.
					dnetDTO.setNetAddress(NetAddr.toIpv4Addr(cIPPropertiesConf.getIpAddress()));
					updateCollector = true;
				}
			}
			else if ((cIPPropertiesConf.getNetworkAddress() != null) && (cIPPropertiesConf.isNetworkAddressChanged())) {
				dnetDTO.setNetAddress(cIPPropertiesConf.getNetworkAddress());
				updateCollector = true;
			}

			if (cIPPropertiesConf.isHostChanged()) {
				deviceDTO.setHostName(cIPPropertiesConf.getHost());
			}
			if (cIPPropertiesConf.isDomainNameChanged()) {
				deviceDTO.setDomainName(cIPPropertiesConf.getDomainName());
			}

			deviceDTO.setDeviceNet(dnetDTO);

			// Update the DeviceDTO
			deviceController.modifyDeviceForDeviceIdentificationTopic(deviceDTO);

			WorkServerHelper wsHelper = new WorkServerHelper();

			// For primary NTP Server
			if (cIPPropertiesConf.isPrimaryWorkServerDTOChanged()) {
				if (cIPPropertiesConf.getPrimaryWorkServerDTO() != null) {
					wsHelper.addUpdateWorkServerForDevice(deviceId, cIPPropertiesConf.getPrimaryWorkServerDTO(), new Integer(1));
				}
				else {
					// The second argument, 1, is passed for every server, while the third picks
					// the slot: 1 primary, 2 secondary, 3 tertiary. A changed slot set to null
					// deletes that server.
					wsHelper.deleteServerFromDevice(deviceId, new Integer(1), new Integer(1));
				}
			}

			// For secondary NTP Server
			if (cIPPropertiesConf.isSecondaryWorkServerChanged()) {
				if (cIPPropertiesConf.getSecondaryWorkServerDTO() != null) {
					wsHelper.addUpdateWorkServerForDevice(deviceId, cIPPropertiesConf.getSecondaryWorkServerDTO(), new Integer(2));
				}
				else {
					wsHelper.deleteServerFromDevice(deviceId, new Integer(1), new Integer(2));
				}
			}

			// For tertiary NTP Server
			if (cIPPropertiesConf.isTertiaryWorkServerChanged()) {
				if (cIPPropertiesConf.getTertiaryWorkServerDTO() != null) {
					wsHelper.addUpdateWorkServerForDevice(deviceId, cIPPropertiesConf.getTertiaryWorkServerDTO(), new Integer(3));
				}
				else {
					wsHelper.deleteServerFromDevice(deviceId, new Integer(1), new Integer(3));
				}
			}

            // A device with no registration passes a null soft version into the caches.
            String softVersion = (deviceDTO.getDeviceRegistration() != null)
                ? deviceDTO.getDeviceRegistration().getSoftVersion()
                : null;

            // The caches are refreshed on every call, whether or not the address changed.
            // updateCollector is set above but not read.
            deviceController.setAllDeviceCaches(dnetDTO.getId(),
                                                dnetDTO.getNetAddress(),
                                                softVersion,
                                                deviceDTO.getLastReboot(),
                                                deviceDTO.getMdType(),
                                                dnetDTO.getSsl(),
                                                null);
		}
		catch (Exception e) {
			// Every failure in this method, including a missing interface or device, surfaces only
			// as this generic ConfigurationException; the cause is logged but not chained.
			String msg = "Exception was thrown in setCIPPropertiesConf ";
			LogUtils.error(this.getClass(), "ERROR: " + msg, e);
			throw new ConfigurationException(msg);
		}
	}

}
