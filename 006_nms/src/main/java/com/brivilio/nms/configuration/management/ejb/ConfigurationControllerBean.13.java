package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.configuration.asymmetric.client.AsymHelper;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.ejb.EventControllerBean;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * Stateless bean that keeps collector and device SNMP trap-target tables and the database copy of
 * device configuration in step with the device. Every public method runs in a container
 * transaction that it joins or starts.
 */
@Stateless
@TransactionAttribute( TransactionAttributeType.REQUIRED )
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal{

	@EJB private DeviceControllerInternal deviceController;


	/**
	 * add AS IP into collector's snmpTrapTable & snmpTargetTable;
	 * if an AS IP was already registered, remove it and create an event.
	 *
	 * @param deviceId
	 * @param registeredIP
	 * @param asIP
	 * @throws ConfigurationException
	 */
	private void registerASIPToCollectorSnmpTrapTableListeners(Integer deviceId, String registeredIP, String asIP)
    throws ConfigurationException {
		try {
			DeviceHelper dHelper = new DeviceHelper();
			String netAddr = dHelper.getDeviceNetAddrById(deviceId);

			// A non-null registeredIP means the collector already holds an AS entry. That entry is
			// removed and an event reporting the old IP is raised before the current IP is
			// written.
			if (registeredIP != null) {
				// remove existing collector snmpTrapTable AS IP
				removeRegisterationIPFromSnmpTrapTableListeners(netAddr, "AS");
				DeviceDTO deviceDTO = dHelper.getDevice(deviceId, false);
				createExistingASIPInTrapTableEvent(deviceId, deviceDTO.getUiName(), registeredIP);
			}

			// add current AS IP to collector's snmpTrapTable
			registerIPToSnmpTrapTableListeners(deviceId, netAddr, asIP,
				162, "AS" );

		} catch (Exception ex) {
			// Any failure, including failures from the SNMP set, is rethrown with only the
			// original message. The cause is not attached.
			throw new ConfigurationException(
					"registerASIPToSnmpTrapTableListeners throw an Exception " + ex.getMessage());
		}
	}

	/**
	 * add AS IP into collector's host snmpTrapTable & snmpTargetTable;
	 * if an AS IP was already registered, remove it and create an event.
	 *
	 * @param deviceId
	 * @param asIP
	 * @throws ConfigurationException
	 */
	private void registerASIPToSnmpTrapTableListeners(Integer deviceId, String asIP)
    throws ConfigurationException {
		try {
			DeviceHelper dHelper = new DeviceHelper();
			String netAddr = dHelper.getDeviceNetAddrById(deviceId);

			// Check if collector's snmpTrapTable list has an AS IP
			String registeredIP = checkDeviceTrapTableForRegisteredAS(deviceId, "AS");
			if (registeredIP != null) {
				// remove existing collector trap table AS IP
				removeRegisterationIPFromSnmpTrapTableListeners(netAddr, "AS" );
				DeviceDTO deviceDTO = dHelper.getDevice(deviceId, false);
				createExistingASIPInTrapTableEvent(deviceId, deviceDTO.getUiName(), registeredIP);
			}

			// add current AS IP to collector's trap table
			registerIPToSnmpTrapTableListeners(deviceId, netAddr, asIP,
				162,	"AS" );

		} catch (Exception ex) {
			throw new ConfigurationException(
					"registerASIPToSnmpTrapTableListeners throw an Exception " + ex.getMessage());
		}
	}

	/**
	 * registers the AS IP in the collector's trap tables and assigns the work server
	 * (or sets the NTP IP when the device has the new SNMP agent)
	 * @param deviceId
	 * @throws ConfigurationException
	 */
	public void registerASToCollectorSnmpTables(Integer deviceId)
	throws ConfigurationException {
		ConfigurationException ce;
		String registeredIP = null;

		try {
			// The trap table is read before the AS IP is resolved. A failed read stops the
			// registration before anything is changed.
			registeredIP = checkDeviceTrapTableForRegisteredAS(deviceId, "AS");
		} catch (Exception e) {
			throw new ConfigurationException(
				"registerASToCollectorSnmpTables throw an Exception " + e.getMessage());
		}

		// check if new snmp agent support
		DevicePropertyHelper dph = new DevicePropertyHelper();
		ProductCapabilityDTO pcDto = dph.getProperty(deviceId, Property.smpNewSnmpAgent);
		boolean isNewSnmpAgent = false;
		// The property is treated as supported whenever the device reports it at all, whatever its
		// value.
		if(pcDto != null){
			isNewSnmpAgent = true;
		}

		// check IPv6 capability
		pcDto = dph.getProperty(deviceId, Property.IPv6MngSupport);
		boolean isIPv6Supports = (pcDto != null);

		String asIP = resolveASIP4Device(getASIP(), deviceId, isIPv6Supports);

		// When no AS IP can be resolved, the method stops before any table on the collector is
		// touched.
		if (asIP == null ) {
			String errorMsg = "AS IP cannot be resolved for device id: [" + deviceId + "]";
			// throw exception (go no further)
			ce = new ConfigurationException(errorMsg);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		// When nothing is registered yet, the current AS IP is simply added. When the collector
		// already holds the same IP, the entry is rewritten. When it holds a different IP, the
		// method throws instead.
		if (registeredIP == null) {
			// AS IP wasn't found in current collector's snmpTrapTable
			// add AS IP to snmpTrapTable & snmpTargetTable
			registerASIPToCollectorSnmpTrapTableListeners(deviceId, registeredIP , asIP);

			// Older agents get the AS added to the work server table, while devices with the new
			// agent get the AS IP set as the NTP IP instead.
			if(!isNewSnmpAgent){
				assignASTOWorkServerTable( deviceId, asIP );
			}
			else{
				setNtpIpForNewSMP(deviceId, asIP);
			}

		} else {

			// if assigned IP is different from actual AS - handle exception
			if (!registeredIP.equals(asIP)) {
				// throw exception (go no further)
				String errorMsg = "Collector is already registered with a different server with IP " + registeredIP;
				ce = new ConfigurationException(errorMsg);
				ce.setErrorDescription(errorMsg);
				throw ce;
			}

			// Here registeredIP equals asIP, so the helper removes the existing entry and raises
			// its event before the entry is re-added.
			registerASIPToCollectorSnmpTrapTableListeners(deviceId, registeredIP , asIP);

			if(!isNewSnmpAgent){
				assignASTOWorkServerTable( deviceId, asIP );
			}
			else{
				setNtpIpForNewSMP(deviceId, asIP);
			}
		}
	}

	/**
	 * registers the given AS IP in the collector's trap tables and sets it as NTP IP
	 * @param deviceId
	 * @param asIP
	 * @throws ConfigurationException
	 */
	public void registerASToCollectorSnmpTables(Integer deviceId, String asIP)
	throws ConfigurationException {
		ConfigurationException ce;
		String registeredIP = null;

		try {
			registeredIP = checkDeviceTrapTableForRegisteredAS(deviceId, "AS");
		} catch (Exception e) {
			throw new ConfigurationException(
			"registerASToCollectorSnmpTables throw an Exception " + e.getMessage());
		}

		//in case ip wasn't configured
		if (asIP == null ) {
			String errorMsg = "AS IP cannot be resolved for device id: [" + deviceId + "]";
			// throw exception (go no further)
			ce = new ConfigurationException(errorMsg);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		if (registeredIP == null) {
			// collector's snmpTrapTable doesn't have an AS IP
			// add current AS IP to snmpTrapTable & snmpTargetTable
			registerASIPToCollectorSnmpTrapTableListeners(deviceId, registeredIP , asIP);
			// This overload always takes the new-agent path and sets the NTP IP, without checking
			// the agent property.
			setNtpIpForNewSMP(deviceId, asIP);

		} else {
			// if assigned IP is different from actual AS - handle exception
			if (!registeredIP.equals(asIP)) {
				// throw exception (go no further)
				String errorMsg = "Collector is already registered with a different server with IP " + registeredIP;
				ce = new ConfigurationException(errorMsg);
				ce.setErrorDescription(errorMsg);
				throw ce;
			}

			registerASIPToCollectorSnmpTrapTableListeners(deviceId, registeredIP , asIP);
			setNtpIpForNewSMP(deviceId, asIP);

		}
	}

	/**
	 * checks that an AS IP already registered in the collector's trap table (if any)
	 * equals the IP resolved for this server
	 * @param deviceId
	 * @throws ConfigurationException
	 */
	public void validateCollectorSnmpTables(Integer deviceId) throws ConfigurationException{
		boolean isIPv6Supports = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
		String registeredIP = null;

		try {
			registeredIP = checkDeviceTrapTableForRegisteredAS(deviceId, "AS");
		} catch (Exception e) {
			throw new ConfigurationException(
			"validateCollectorSnmpTables throw an Exception " + e.getMessage());
		}

		// A collector with no registered AS passes validation. Only a mismatched IP fails it, and
		// that includes a resolved IP that is null.
		if(registeredIP != null){
			String asIP = resolveASIP4Device(getASIP(), deviceId, isIPv6Supports);

			// if assigned IP is different from actual AS - handle exception
			if (!registeredIP.equals(asIP)) {
				// throw exception (go no further)
				String errorMsg = "Collector is already registered with a different server with IP " + registeredIP;
				ConfigurationException ce = new ConfigurationException(errorMsg);
				ce.setErrorDescription(errorMsg);
				throw ce;
			}
		}
	}

	/**
	 * registers the AS IP in the device trap table and assigns the work server to the device
	 * @param deviceId
	 * @throws ConfigurationException
	 */
	public void registerASToSnmpTables(Integer deviceId)
	throws ConfigurationException {
		boolean isIPv6Supports = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
		String asIP = resolveASIP4Device(getASIP(), deviceId, isIPv6Supports);

		// The trap table is registered before the work server assignment. A null AS IP is logged
		// and rejected without changing anything.
		if (asIP != null){
			registerASIPToSnmpTrapTableListeners(deviceId, asIP);
			assignASTOWorkServerTable( deviceId, asIP );
		}else{
			String msg = "ERROR: AS IP is null from getASIP(), method registerASToSnmpTables will not continue";
			LogUtils.error(this.getClass(), msg);
			throw new ConfigurationException(msg);
		}
	}

	/**
	 * Add IP to SnmpTargetTable with table and column names
	 * and add IP to SnmpTrapTable
	 * @throws SNMPManagerException
	 * @throws DeviceUnReachableException
	 * @throws ReportException
	 * @throws ConfigurationException
	 */
	private void registerIPToSnmpTrapTableListeners(Integer deviceId, String deviceIpAsString, String listenerIP, int port, String name )
	throws SNMPManagerException, DeviceUnReachableException, ReportException, ConfigurationException {
		List varsToSet = new ArrayList();

		boolean isNewSnmpAgent = DevicePropertyHelper.isPropertySupportedByDevice(Property.smpNewSnmpAgent, deviceId);

		DeviceHelper dhelper = new DeviceHelper();
		DeviceDTO dd = dhelper.getDevice(deviceId, false);
		// An mdType of 0 selects the non-32 layout. This flag changes both the address bytes built
		// below and whether an IPv6 transport domain may be chosen.
		boolean is32 = dd.getMdType() == 0 ? false : true;

		String index = ConfigurationHelper.createSnmpTrapTableIndex(name);

		// The target address packs the listener IP together with the port. For the trap listener
		// the port is always 162.
		byte[] IpAsArr = convertIPStringToByteArray(listenerIP, port, is32);

		// set the row status before the column values
		varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetAddrRowStatus + index,
				new Integer32(4) ) );

		varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetColumnAddrTAddress + index,
				new OctetString( IpAsArr ) ));

		varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetColumnAddrRetryCount + index,
				new Integer32(1) ));
		// The IPv6 UDP domain is used only when the device has the 32 layout and is itself reached
		// over IPv6. Every other case falls back to the plain UDP domain.
		if(is32 && NetAddr.isIPv6Address(deviceIpAsString)){
			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetColumnAddrTDomain + index,
			new OID(SNMPOidConstants.transportDomainUdpIpv6)));
		} else {
			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetColumnAddrTDomain + index,
			new OID(SNMPOidConstants.snmpUDPDomain)));
		}

		// check new snmp agent property support
		if(isNewSnmpAgent){
			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetColumnAddrTagList + index,
					new OctetString("internal0" ) ));

			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetColumnAddrParams + index,
					new OctetString("internal0") ));
		}
		else{
			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetColumnAddrTagList + index,
					new OctetString("v3trap" ) ));

			varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetColumnAddrParams + index,
					new OctetString("send_all") ));
		}

		SNMPHelper snmpHelper = new SNMPHelper();
		// All bindings go to the device in a single set request, so the row status and its columns
		// arrive together.
		snmpHelper.setRequest(deviceIpAsString, varsToSet);
	}

	public void removeAndSetBoardAndInterfacesConfigurationFromDeviceToDB(Integer pk) throws ConfigurationException {
		try {
			// The device stays in the locked vector while its data is deleted and reloaded. The
			// finally block removes it on every exit, including after the catch has already
			// removed it.
			EventControllerBean.addDeviceToLockedDeviceVector(pk);
			/* check before remove if asym group exist for device */
			Integer asymPortPrev = deviceController.getAsymPort(pk);
			deviceController.removeAllInterfacesFromDevice(pk);
			deviceController.removeAllIfStackFromDevice(pk);

			boolean boardsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.boardsTable, pk);
			boolean sensorsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.sensorsTable, pk);
			boolean isExtendedInterfacesSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.extendedInterfacesSupport, pk);
			boolean isLagSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.neSupportLag, pk);
			boolean isPortRedundLagSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.nePortRedundLagSupports, pk);

			if (boardsTable) {
				deviceController.removeAllBoardsFromDevice(pk);
			}

			if (sensorsTable) {
				deviceController.removeAllSensorsFromDevice(pk);
			}

			SNMPHelper helper = new SNMPHelper();
			String sIP = deviceController.getDeviceNetAddrById(pk);
			OID[] columnOIDs = getInterfaceTableColumnsOIDs();
			// Each table is fetched with its own bulk walk. The extended helper table is walked
			// only when the device supports it, otherwise null is passed to the merge.
			List ifResult = helper.getBulkRequest(sIP, columnOIDs, null, null);

			columnOIDs = getInterfaceHelperTableColumnsOIDs(isPortRedundLagSupported);
			List ifHelperResult = helper.getBulkRequest(sIP, columnOIDs, null, null);

			List ifExtHelperResult = null;
			if(isExtendedInterfacesSupport) {
				columnOIDs = getExtendedInterfaceHelperTableColumnsOIDs();
				ifExtHelperResult = helper.getBulkRequest(sIP, columnOIDs, null, null);
			}

			List mergedData = mergeIfTablesResults(pk, ifResult, ifHelperResult, ifExtHelperResult);
			insertInterfaceTableValuesFromDeviceToDB(pk, mergedData);

			columnOIDs = new OID[1];
			columnOIDs[0] = new OID(TopicDTOToSNMPConstants.ifStackTable);

			List list = helper.getBulkRequest(sIP, columnOIDs, null, null);
			insertIfStackValuesFromDeviceToDB(pk, list);

			/* reload LAG data */
			if (isLagSupported) {

				ProductCapabilityDTO pcDto = null;

				boolean isMaxActivePortSupported = DevicePropertyHelper.isPropertySupportedByDevice(
					Property.neVideoClassExSupport, pk);
				boolean isPortRedundSupported = DevicePropertyHelper.isPropertySupportedByDevice(
					Property.nePortRedundLagSupports, pk);

				columnOIDs = getLagTableColumnsOIDs(isMaxActivePortSupported,
					isPortRedundSupported);
				List listLags = helper.getBulkRequest(sIP, columnOIDs, null, null);
				insertLagsTableValuesFromDeviceToDB(pk, listLags);
			}
			// Device state is discovered only after the interfaces, ifStack and LAGs have been
			// reloaded into the database.
			this.discoverDeviceState(pk);

			if (boardsTable) {
				columnOIDs = getBoardsTableColumnsOIDs(pk);

				list = helper.getBulkRequest(sIP, columnOIDs, null, null);
				insertBoardsTableValuesFromDeviceToDB(pk, list);
			}

			if (sensorsTable) {
				columnOIDs = getSensorsTableColumnsOIDs();

				list = helper.getBulkRequest(sIP, columnOIDs, null, null);
				insertSensorsTableValuesFromDeviceToDB(pk, list);
			}

			// recreate the asymmetry when the device's asymmetric port has changed

			AsymHelper ash = new AsymHelper();
				boolean isDeviceInAsymGroup = ash.isDeviceInAsymmetryGroup(pk);
				if(isDeviceInAsymGroup){
					Integer port = deviceController.getAsymPort(pk);
					// The asymmetry is recreated only when the port has changed. A change from
					// null to a value, from a value to null, or between two different values all
					// count as a change.
					if( (asymPortPrev != null && port == null) ||
						(asymPortPrev == null && port != null) ||
						(asymPortPrev != null && port != null && asymPortPrev.intValue() != port.intValue()))
						ash.recreateAsymmetry(pk);
				}

		} catch (Exception e) {
			// On failure any exception is wrapped as a ConfigurationException that carries a
			// reload error description.
			EventControllerBean.removeDeviceFromLockedDeviceVector(pk);
			ConfigurationException ce = new ConfigurationException(e);
			ce.setErrorDescription("Error in reload device data after board changed status: " + e.getMessage());
			throw ce;
		} finally{
			EventControllerBean.removeDeviceFromLockedDeviceVector(pk);
		}
	}

	/**
	 * this method removes the interfaces, ifStack and access list data of the collector,
	 * then adds the collector's configuration to DB
	 *
	 * @param deviceId
	 * @param confType
	 * @throws ConfigurationException
	 */
	private void removeAndSetConfigurationFromCollectorToDB(Integer deviceId, int confType) throws ConfigurationException{
		LogUtils.info(this.getClass(), "Remove and set collector configuration has started for device id = " + deviceId);

		try {
			EventControllerBean.addDeviceToLockedDeviceVector(deviceId);
			deviceController.removeAllInterfacesFromDevice(deviceId);
			deviceController.removeAllIfStackFromDevice(deviceId);
			deviceController.removeAllDeviceAccessListFromDevice(deviceId);

			// The duration is logged in whole seconds by integer division. For example, 2500 ms is
			// logged as 2.
			long startTime = System.currentTimeMillis();
			String swVersion = new DeviceHelper().getSoftVersion(deviceId);
			setConfFromCollectorToDB(deviceId,swVersion, confType);
			long endTime = System.currentTimeMillis();

			LogUtils.info(ConfigurationControllerBean.class,
					"############## removeAndSetConfigurationFromCollectorToDB: deviceId" +
					deviceId + ", time:" + (endTime - startTime)/1000);
			// The lock is released before the refresh-finished event is inserted, so the event is
			// raised with the device already unlocked.
			EventControllerBean.removeDeviceFromLockedDeviceVector(deviceId);

			// create event to notify collector configuration refresh finished
			CollectorManagerHelper colHelper = new CollectorManagerHelper();
			CollectorDTO collector = colHelper.findCollectorByDeviceId(deviceId,false);
			// When no collector is defined, the configuration has still been loaded, but no event
			// is raised. Returning here also skips the final success log, although finally still
			// releases the lock.
			if(collector == null){
				LogUtils.debug(this.getClass(),
						"Method removeAndSetConfigurationFromCollectorToDB - no collector define for device id: [" + deviceId + "]");
				return;
			}

			String collectorUiName = collector.getName();
			ASEventDTO asEventDTO = new ASEventDTO();
			EventHelper eventHelper = new EventHelper();

			// The refresh-finished event carries the collector name as variable 1.
			asEventDTO.setEventTypeId("1.0.0.16");
			asEventDTO.setDeviceId(deviceId);
			asEventDTO.addVarToMap(new Integer(1), collectorUiName);
			eventHelper.insertASEvent(asEventDTO);
		} catch (ConfigurationException e) {
			EventControllerBean.removeDeviceFromLockedDeviceVector(deviceId);
			throw new ConfigurationException(e);
		} catch (Exception e) {
			EventControllerBean.removeDeviceFromLockedDeviceVector(deviceId);
			throw new ConfigurationException(e);
		}finally{
			EventControllerBean.removeDeviceFromLockedDeviceVector(deviceId);
		}

		LogUtils.info(this.getClass(), "Remove and set collector configuration finished successfully for device id = " + deviceId);
	}

	/**
	 * this method removes the interfaces, LAGs, ifStack, access list, boards and sensors data of the device,
	 * then adds the device's configuration to DB
	 *
	 * @param pk
	 * @param confType
	 * @throws ConfigurationException
	 */
	public void removeAndSetConfigurationFromDeviceToDB(Integer pk, int confType) throws ConfigurationException{
		LogUtils.info(this.getClass(), "Remove and set configuration has started for device id = " + pk);

		try {
			EventControllerBean.addDeviceToLockedDeviceVector(pk);
			deviceController.removeAllInterfacesFromDevice(pk);
			deviceController.removeAllLagsFromDevice(pk);
			deviceController.removeAllIfStackFromDevice(pk);

			deviceController.removeAllDeviceAccessListFromDevice(pk);

			boolean boardsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.boardsTable, pk);
			if (boardsTable) {
				deviceController.removeAllBoardsFromDevice(pk);
			}

			boolean sensorsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.sensorsTable, pk);
			if (sensorsTable) {
				deviceController.removeAllSensorsFromDevice(pk);
			}

			// The device name is read before the data reload and is reused for both the start
			// event and the finish event.
			String deviceUiName = deviceController.findDeviceByPrimaryKey(pk,false).getUiName();
			ASEventDTO asEventDTO = new ASEventDTO();
			asEventDTO.setEventTypeId("1.0.0.14");
			asEventDTO.setDeviceId(pk);
			asEventDTO.addVarToMap(new Integer(1), deviceUiName);
			EventHelper eventHelper = new EventHelper();
			eventHelper.insertASEvent(asEventDTO);

			setConfigurationFromDeviceToDB(pk, confType);

			// check multi policy
			boolean isMultiPolicySupported = DevicePropertyHelper.isPropertySupportedByDevice(
				Property.orthogonalPolicySupport, pk);
			// Multi-policy data is loaded only for devices with orthogonal policy support, after
			// the main configuration is in place.
			if(isMultiPolicySupported){
				setMultiPolicyDataFromDeviceToDB(pk);
			}

			EventControllerBean.removeDeviceFromLockedDeviceVector(pk);

			// The same event object is reused for the finish event. Only the type changes, and
			// variable 1 is written again with the same name.
			asEventDTO.setEventTypeId("1.0.0.16");
			asEventDTO.setDeviceId(pk);
			asEventDTO.addVarToMap(new Integer(1), deviceUiName);
			eventHelper.insertASEvent(asEventDTO);
		} catch (ConfigurationException e) {
			EventControllerBean.removeDeviceFromLockedDeviceVector(pk);
			throw new ConfigurationException(e);
		} catch (Exception e) {
			EventControllerBean.removeDeviceFromLockedDeviceVector(pk);
			throw new ConfigurationException(e);
		}finally{
			EventControllerBean.removeDeviceFromLockedDeviceVector(pk);
		}

		LogUtils.info(this.getClass(), "Remove and set configuration finished successfully for device id = " + pk);
	}


	/**
	 * this method removes the interfaces, ifStack, access list, boards and sensors data of the video device,
	 * then adds the device's configuration to DB
	 *
	 * @param pk
	 * @param confType
	 * @throws ConfigurationException
	 */
	private void removeAndSetConfigurationFromVideoDeviceToDB(Integer pk, int confType) throws ConfigurationException{
		LogUtils.info(this.getClass(), "Remove and set configuration has started for video device id = " + pk);

		try {
			EventControllerBean.addDeviceToLockedDeviceVector(pk);
			deviceController.removeAllInterfacesFromDevice(pk);
			deviceController.removeAllIfStackFromDevice(pk);

			deviceController.removeAllDeviceAccessListFromDevice(pk);

			boolean boardsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.boardsTable, pk);
			if (boardsTable) {
				deviceController.removeAllBoardsFromDevice(pk);
			}

			boolean sensorsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.sensorsTable, pk);
			if (sensorsTable) {
				deviceController.removeAllSensorsFromDevice(pk);
			}

			String deviceUiName = deviceController.findDeviceByPrimaryKey(pk,false).getUiName();
			ASEventDTO asEventDTO = new ASEventDTO();
			asEventDTO.setEventTypeId("1.0.0.14");
			asEventDTO.setDeviceId(pk);
			asEventDTO.addVarToMap(new Integer(1), deviceUiName);
			EventHelper eventHelper = new EventHelper();
			eventHelper.insertASEvent(asEventDTO);

			// Unlike the regular device path, the video path neither removes LAGs nor loads
			// multi-policy data.
			setConfigurationFromVideoDeviceToDB(pk, confType);

			EventControllerBean.removeDeviceFromLockedDeviceVector(pk);

			asEventDTO.setEventTypeId("1.0.0.16");
			asEventDTO.setDeviceId(pk);
			asEventDTO.addVarToMap(new Integer(1), deviceUiName);
			eventHelper.insertASEvent(asEventDTO);
		} catch (ConfigurationException e) {
			EventControllerBean.removeDeviceFromLockedDeviceVector(pk);
			throw new ConfigurationException(e);
		} catch (Exception e) {
			EventControllerBean.removeDeviceFromLockedDeviceVector(pk);
			throw new ConfigurationException(e);
		}finally{
			EventControllerBean.removeDeviceFromLockedDeviceVector(pk);
		}

		LogUtils.info(this.getClass(), "Remove and set configuration finished successfully for video device id = " + pk);
	}

}
