package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.TopologyBusDTO;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.client.EventBusMessagingHelper;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.BoardEntity;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsConfigurationControllerInternal;
import com.brivilio.nms.configuration.management.dto.SnmpWorkServerDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.dto.WorkServerBaseClassDTO;
import com.brivilio.nms.configuration.management.enumeration.JavaTypes;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.events.ejb.EventController;
import com.brivilio.nms.events.ejb.EventControllerInternal;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * This Session Bean implementation class ConfigurationControllerBean
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements
		ConfigurationController, ConfigurationControllerInternal {

	@EJB
	private DeviceControllerInternal deviceController;
	
	@EJB
	private CsConfigurationControllerInternal csController;

		
	/**
	 * Reads the HA status varbind from a response; a Null value (status not defined) is logged and
	 * treated as disabled.
	 */
	private boolean getSMPHAEnableFlag(Integer pk, SNMPResponse response) {
		Variable haStatusVar = (Variable)response.getVariableBindingValue(TopicDTOToSNMPConstants.haStatus);
		int tempInt=0;
		if(haStatusVar instanceof Null){
			LogUtils.info(getClass(), "SMP HA status not defined (Null) for device id = " + pk);
			return false;
		}
		// Reached only when the value is not Null; any type other than Integer32 here throws
		// ClassCastException.
		tempInt = ((Integer32) response.getVariableBindingValue(TopicDTOToSNMPConstants.haStatus)).getValue();
		// Only the value 1 counts as HA enabled; every other integer is reported as disabled.
		return (tempInt == 1) ? true : false;
	}
	

	private List getSmpHAStatusConfVarbinds(List varbindList){
		// A null value becomes an SNMP Null, which is the placeholder used when requesting a
		// variable with GET.
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.haStatus, null));
		return varbindList;
	}


/**
 * Collects one address per redundant unit that supports license monitoring: the VIP when set, else
 * the first device's address if its collector is up.
 */
private Collection<String> getSmpInGroupsIps() {
    ArrayList<String> smpIps = new ArrayList<String>();
    NetworkDomainHelper networkDomainHelper = new NetworkDomainHelper();
    //1. Get all active redundent units
    Collection<Integer> activeRedundantUnitIdList = networkDomainHelper.getAllRedundantUnitIdsFromNetworkDomains();
    if (activeRedundantUnitIdList != null && activeRedundantUnitIdList.size() > 0) {
        RedundantHelper redundantHelper = new RedundantHelper();
        DevicePropertyHelper dph = new DevicePropertyHelper();
        DeviceHelper deviceHelper = new DeviceHelper();
        CollectorManagerHelper ch = new CollectorManagerHelper();
        for (Integer redundantUnitId : activeRedundantUnitIdList) {
            RedundantUnitDTO redundantUnitDTO = redundantHelper.getRedundantUnitByPrimaryKey(redundantUnitId);
            //2. For each get main devices
            RedundantToDeviceDTO firstSMP = (RedundantToDeviceDTO) redundantUnitDTO.getUnitToDevices().iterator().next();
            //3. Get device AS supoorts License
            ProductCapabilityDTO pcDto = dph.getProperty(firstSMP.getDeviceId(), Property.licenseMonitoringSupport);
            if (pcDto != null) {
            	//in HA configuration use the VIP address
            	if (redundantUnitDTO.getVipNetAddr() != null) {
            		smpIps.add(redundantUnitDTO.getVipNetAddr());
            	}
            	else {
	                //4. Get AS collector oper status
	                Integer oper = ch.getCollectorOperByDeviceId(firstSMP.getDeviceId());
	                // Oper value 1 means the collector is up; any other value skips the unit with
	                // an info log. A null oper throws NullPointerException.
	                if (oper.intValue() == 1) {
	                	//5. fills Collection of AS SMP IPs
	                    smpIps.add(deviceHelper.getDeviceNetAddrById(firstSMP.getDeviceId()));
	                } else {
	                    LogUtils.info(getClass(), "Device ID = " + firstSMP.getDeviceId() + " is in unreachable status, license validation will not be proceed.");
	                }
            	}
            }
        }
    }
    return smpIps;
}

public Collection<Object[]> getCsBiInClearSeeSystemIps(){
	return csController.getAllCsIpList();
}


	private SNMPResponse getSnmpRequest(String ip, List varsToGet) throws SNMPManagerException, DeviceUnReachableException, ReportException {
		SNMPHelper helper = new SNMPHelper();
		String sIP = ip;
		SNMPResponse response = helper.getRequest(sIP, varsToGet);
		return response;
	}
	/**
	 *
	 * @param varsToGet list
	 * @param deviceId the id of the device to perform snmp get call to
	 * @throws com.brivilio.nms.common.net.snmp.SNMPManagerException
	 * @throws com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException
	 * @throws com.brivilio.nms.common.net.snmp.exception.ReportException
	 */
	private SNMPResponse getSnmpRequest(List varsToGet, Integer deviceId) throws SNMPManagerException, DeviceUnReachableException, ReportException {
		String sIP = deviceController.getDeviceNetAddrById(deviceId);
		SNMPResponse response = getSnmpRequest(sIP, varsToGet);

		return response;
	}

	/**
	 * Converts an SNMP value to a Java object for the given type; only Long is handled, and a
	 * value of any other SNMP type yields null.
	 */
	private Object getSnmpValue(Object value,JavaTypes varType){

		switch(varType){
			case Long:
				Long longResult= null;
				if(value instanceof UnsignedInteger32){
					long tempLong = ((UnsignedInteger32)value).getValue();
					longResult = new Long(tempLong);
				}
				else if(value instanceof Counter64){
					long tempLong = ((Counter64)value).getValue();
					longResult = new Long(tempLong);
				}
				return longResult;
			default:LogUtils.error(getClass(), "getSnmpValue case default was called, return null");
			return null;
		}
	}

	/**
	 * This method will find out for each server on the work server side the expected index on the smp side
	 * @param type Integer
	 * @param deviceId Integer
	 * @param wsBaseDTO WorkServerBaseClassDTO
	 * @return SnmpWorkServerDTO
	 */
	private SnmpWorkServerDTO getSnmpWorkServerInfo(Integer type, Integer deviceId, WorkServerBaseClassDTO wsBaseDTO){
		SnmpWorkServerDTO snmpWorkServerDTO = new SnmpWorkServerDTO();
		// Priorities 1, 2 and 3 map to primary, secondary and third server slots.
		boolean primaryWS = checkIfWorkServerExistsInDB(type, deviceId, new Integer(1));
		boolean secondaryWS = checkIfWorkServerExistsInDB(type, deviceId, new Integer(2));
		boolean thirdWS = checkIfWorkServerExistsInDB(type, deviceId, new Integer(3));
		//First of all get server table index according to Work Server type
		snmpWorkServerDTO.setPrimaryWSExists(primaryWS);
		snmpWorkServerDTO.setSecondaryWSExists(secondaryWS);
		snmpWorkServerDTO.setThirdWSExists(thirdWS);
		snmpWorkServerDTO = getServerTableIndexByServerType(type,snmpWorkServerDTO);
        //If device supports IPv6 change data object to support IPv6

        boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);

		WorkServerDTO tempWSDTO = wsBaseDTO.getPrimaryWorkServerDTO();
		if(tempWSDTO != null){                   //If configuration doesn't exists in db do not set the snmp
			
            String ipAsString = tempWSDTO.getNetAddr();
            if(isIPv6Supported){               //If allowed device use IPv6
                snmpWorkServerDTO.setPrimaryIPv6Address(tempWSDTO.getNetAddr());
            }
            else{
                IpAddress ip = new IpAddress(ipAsString);
                snmpWorkServerDTO.setPrimaryIPAddress(ip);
            }

			snmpWorkServerDTO.setPrimaryDescription(tempWSDTO.getDescription());
		}

		tempWSDTO = wsBaseDTO.getSecondaryWorkServerDTO();
		if(tempWSDTO != null){                   //If configuration doesn't exists in db do not set the snmp
            String ipAsString = tempWSDTO.getNetAddr();
            if(isIPv6Supported){               //If allowed device use IPv6
                snmpWorkServerDTO.setSecondaryIPv6Address(tempWSDTO.getNetAddr());
            }
            else{
                IpAddress ip = new IpAddress(ipAsString);
                snmpWorkServerDTO.setSecondaryIPAddress(ip);
            }

			snmpWorkServerDTO.setSecondaryDescription(tempWSDTO.getDescription());
		}

		tempWSDTO = wsBaseDTO.getTertiaryWorkServerDTO();
		if(tempWSDTO != null){                   //If configuration doesn't exists in db do not set the snmp
            String ipAsString = tempWSDTO.getNetAddr();
            if(isIPv6Supported){               //If allowed device use IPv6
                snmpWorkServerDTO.setThirdIPv6Address(tempWSDTO.getNetAddr());
            }
            else{
                IpAddress ip = new IpAddress(ipAsString);
                snmpWorkServerDTO.setThirdIPAddress(ip);
            }

			snmpWorkServerDTO.setThirdDescription(tempWSDTO.getDescription());
		}

		return snmpWorkServerDTO;
	}
	private String getTimeZoneOffsetFromUTC(String tz){
		TimeZone tzTmp = TimeZone.getTimeZone(tz);
		int delta = tzTmp.getRawOffset();
		// Integer division drops fractional hours, e.g. a +5:30 zone (19800000 ms) gives "5"; only
		// the raw offset is used, so daylight saving is ignored.
		delta = delta / (60 * 60 * 1000); // convert milis to hours

		String offset = String.valueOf(delta);
		return offset;
	}

	/**
	 * Convert object to variable
	 * @param object the given object to be converted to Variable
	 * @return Variable
	 */
	private Variable getVariable(Object object){
		Variable result = null;
		Object converted;

        if ( object == null )
        {
            converted = new Null();
        }
        else if (object instanceof String)
		{
			converted = new OctetString((String)object);
		}else if(object instanceof Long){
            // Long maps to Gauge-style unsigned 32 bits, so values outside 0..4294967295 do not
            // fit this type.
            converted = new UnsignedInteger32((Long) object);
        }else if(object instanceof Integer32){
            converted = new Integer32(((Integer32) object).getValue());
        }else if(object instanceof IpAddress){
			converted = (IpAddress)(IpAddress)object;
		}
        else if(object instanceof Counter64){
            converted = (Counter64)(Counter64)object;
        }
		else
		{
			converted = (Variable)object;
		}
		return (Variable)converted;
	}

	/**
	 * Creates a VariableBinding instance.
	 * @param oidValue String
	 * @param value Object
	 * @return VariableBinding
	 */
	private VariableBinding getVariableBinding(String oidValue,Object value){
		OID oid = new OID(oidValue);
		Variable variableValue = getVariable(value);
		VariableBinding variableBinding = new VariableBinding(oid, variableValue);

		return variableBinding;
	}

	/**
	 * Returns the first VIP interface whose management type equals the given status, or null if
	 * none matches.
	 */
	private InterfaceDTO getVipIByManagmentStatus(Integer mgmStatus, Integer deviceId) throws ConfigurationException {
		InterfaceDTO resultDTO = null;

		// IANA interface type 132 is used to select the candidate VIP interfaces of the device.
		Collection result = deviceController.findInterfaceByIanaTypeAndDeviceId(new Integer(132), deviceId);

		Iterator iterator = result.iterator();
		while(iterator.hasNext()){
			InterfaceDTO dto = (InterfaceDTO)iterator.next();
			Integer type = checkVIpIType(dto.getIfId(),deviceId );
			if(type.compareTo(mgmStatus)==0){
				resultDTO = dto;
				break;
			}
		}

		return resultDTO;
	}


	/**
	 * Returns the single VIP interface of type 0, or null if there is none; more than one is a
	 * configuration error.
	 */
	private InterfaceDTO getVipiInterfaceInband(Integer deviceId) throws ConfigurationException {
		InterfaceDTO interfaceDTO=null;
		int numberOfValidVipi=0;

		Collection result = deviceController.findInterfaceByIanaTypeAndDeviceId(new Integer(132), deviceId);

		Iterator iterator = result.iterator();
		while(iterator.hasNext()){
			InterfaceDTO dto = (InterfaceDTO)iterator.next();
			Integer type = checkVIpIType(dto.getIfId(), deviceId);
			if(type.intValue() == 0){
				interfaceDTO = dto;
				numberOfValidVipi++;
			}
		}
		if(numberOfValidVipi>1){
			String  msg = "More than one valid VipiInterfaceInband was found in getVipiInterfaceInband ";
			LogUtils.info(getClass(), msg);
			throw new ConfigurationException(msg);
		}
		return interfaceDTO;
	}


	/**
	 * Unlike the inband lookup, the interface of type 1 is mandatory here: zero or several matches
	 * both throw.
	 */
	private InterfaceDTO getVipiInterfaceOutband(Integer deviceId) throws ConfigurationException {
		InterfaceDTO interfaceDTO=null;
		int numberOfValidVipi=0;

		Collection result = deviceController.findInterfaceByIanaTypeAndDeviceId(new Integer(132), deviceId);

		Iterator iterator = result.iterator();
		while(iterator.hasNext()){
			InterfaceDTO dto = (InterfaceDTO)iterator.next();
			Integer type = checkVIpIType(dto.getIfId(),deviceId );
			if(type.intValue() == 1){
				interfaceDTO = dto;
				numberOfValidVipi++;
			}
		}
		if(numberOfValidVipi==0){
			String  msg = "No VipiInterfaceOutband was found in getVipiInterfaceOutband ";
			LogUtils.info(getClass(), msg);
			throw new ConfigurationException(msg);
		}
		if(numberOfValidVipi>1){
			String  msg = "More than one valid VipiInterfaceOutband was found in getVipiInterfaceOutband ";
			LogUtils.info(getClass(), msg);
			throw new ConfigurationException(msg);
		}
		return interfaceDTO;
	}


	/**
	 * Reads one row of the device's servers table at the given index; IPv6-capable devices are
	 * asked for the address-type and IPv6 columns instead of the IPv4 column.
	 */
	private WorkServerDTO getWorkServerDTOFromSnmpServerTable(String ip, String tableIndex, Integer serverType, Integer deviceId)throws SNMPManagerException, DeviceUnReachableException, ReportException {
		List varbindList = new ArrayList();
		SnmpWorkServerDTO snmpWSDTO = new SnmpWorkServerDTO();
		snmpWSDTO = getServerTableIndexByServerType(new Integer(1),snmpWSDTO);
		boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
		if(!isIPv6Supported){//Device without IPv6 support: read the IPv4 address column
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("."+tableIndex), null));
		}
		else{
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType.concat("."+tableIndex), null));
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("."+tableIndex), null));
		}
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+tableIndex), null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+tableIndex), null));

		SNMPResponse res = getSnmpRequest(ip, varbindList);
		//Build the work server from the snmp response
		WorkServerDTO tempWorkServer = generateWSByServerTypeAndPriorityFromSnmp(res, tableIndex, serverType, deviceId, 2 );
		return tempWorkServer;
	}

	/**
	 * This is the actual method handling change of allowedHost configuration variable
	 *
	 * @param oidVar
	 * @param value
	 * @param deviceId
	 */
	private void handleAllowedHostConfChange(String oidVar, Integer value, Integer deviceId) throws ServiceLocatorException {

		String ip = extractIpFromOid(oidVar);
		EventControllerInternal eventController = (EventControllerInternal)ServiceLocator.getInstance().getRemoteEJB3(EventController.class);
		// Row status 6 deletes the access-list entry and 1 adds it if not already present; other
		// values are ignored.
		if (value.intValue() == 6) {
	        deviceController.deleteAccessList(ip, deviceId);
	    } else if (value.intValue() == 1) {
	        DeviceAccessListDTO entryDTO = deviceController.getDeviceAccessListByIp(ip, deviceId);
	        if (entryDTO == null) {
	            DeviceAccessListDTO dto = new DeviceAccessListDTO();
	            dto.setNetAddr(ip);
	            // The device id is stored in the DTO id field, which is how the entry is tied to
	            // its device.
	            dto.setId(deviceId);
	            deviceController.addAccessList(dto);
	       }
	    }
	}

	/**
	 * Returns the host address encoded in an allowed-hosts event OID, handling both the old table
	 * layout and the new one that carries an address type.
	 */
	public String extractIpFromOid(String oid)
	{
        OID oldTableOid = new OID(TopicDTOToSNMPConstants.allowedHostsTable);
        OID newTableOid = new OID(TopicDTOToSNMPConstants.alACXEntry);
        OID eventOid = new OID(oid);
        boolean newTable = eventOid.startsWith(newTableOid);		

        int oldTableIpStartingIndex = oldTableOid.size();
        
        int newTableIpTypeStartingIndex = newTableOid.size();
        // In the new table the address starts two arcs after the entry OID: one arc for the column
        // and one for the address type.
        int newTableIpStartingIndex = newTableIpTypeStartingIndex + 1 + 1;
        
        int ipStartingIndex = newTable ? newTableIpStartingIndex : oldTableIpStartingIndex;        
        
        // Everything after the computed start index is the address part of the OID index, copied
        // up to the last arc.
        OID ipSuffix = new OID(Arrays.copyOfRange(eventOid.getValue(), ipStartingIndex, eventOid.size()));        

        // The address-type arc sits one past the table OID plus one more arc; only rows of the new
        // table can be IPv6, so old-table OIDs always yield a dotted IPv4 string.
        boolean isIpv6 = newTable && Integer.valueOf(SNMPOidConstants.InetAddressTypeIPv6).equals(eventOid.get(newTableIpTypeStartingIndex + 1));
        
        if (isIpv6)
        {
            return oidToIpv6(ipSuffix);        	
        }
        else
        {
        	return ipSuffix.toString();
        }
	}
	

	private void handleBoardConfChange(String oidVar, String addr, Integer deviceId) {
		String[] arr = oidVar.split("\\.");
		// The board id is the last arc of the OID; a non-numeric last arc throws
		// NumberFormatException.
		Integer boardId = Integer.valueOf(arr[arr.length-1]);
		
		Collection <BoardDTO> coll = null;
		BoardEntity boardLocal = null;
		try{
			boardLocal = deviceController.findBoardByDeviceIdAndBoardId(deviceId, boardId);							
		}
		catch(ConfigurationException ce){
			LogUtils.debug(getClass(), "Cannot find/set board by id=" + boardId + " device id=" + deviceId + ", no handling, message: " + ce.getErrorDescription());
			return;
		}
		
		if(boardLocal == null){
			LogUtils.debug(getClass(), "Cannot find board by id=" + boardId + " device id=" + deviceId + ", no handling");
			return;			
		}
		
		// Matches by OID prefix; an OID matching none of the three board columns leaves the board
		// unchanged.
		if(oidVar.startsWith(TopicDTOToSNMPConstants.boardMngmntIpAddr)){
			boardLocal.setManagementIp(addr);
		}
		else if(oidVar.startsWith(TopicDTOToSNMPConstants.boardMngmntSubnetMask)){
			boardLocal.setManagementSubnetMask(addr);
		}
		else if(oidVar.startsWith(TopicDTOToSNMPConstants.boardDefaultGateway)){
			boardLocal.setDefaultGateway(addr);
		}
	}


	/**
	 * This is the actual method handling the ColdStart Event
	 *
	 * @param entityEventDTO
	 */
	private void handleColdStartEvent(EntityEventDTO entityEventDTO) throws ConfigurationException {
		try {
			Integer deviceId = entityEventDTO.getDeviceId();
			List varbindList = new ArrayList();
			// sysUpTime is read from the device so the reboot time can be computed from it.
			varbindList.add(getVariableBinding(SNMPOidConstants.sysUpTime, null));
			SNMPResponse res = getSnmpRequest(varbindList, deviceId);
			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(deviceId, false);
			Timestamp lastReboot = getColdstartUTCTime(res);
			deviceDTO.setLastReboot(lastReboot);
			deviceController.modifyDevice(deviceDTO, false);
		} catch (Exception e) {
			// Any failure, including an unreachable device, is wrapped in a ConfigurationException
			// and the device record is left unchanged.
			throw new ConfigurationException("handleColdStartEvent throw an Exception " + e.getMessage() + e);
		}
	}

	/**
	 * This is the method handling Data Source Down/Up Event
	 * @param entityEventDTO
	 */
	private void handleDataSourceDownAndUpEvent(EntityEventDTO entityEventDTO) throws ConfigurationException {
		try{
			// Var 25 holds the event identity OID and var 24 the new data source status; a missing
			// var fails the cast or tokenizing and is rethrown as a ConfigurationException.
			String eventIdentity = (String) entityEventDTO.getVarFromMap(new Integer(25));
			Integer status = (Integer) entityEventDTO.getVarFromMap(new Integer(24));
			//The index is in the following format: serverType.priority   e.g  1.1.
			int sizeOfIndexPrefix = TopicDTOToSNMPConstants.serversTableColumnIPAddr.length();
			// The event identity is the IPv4 address column OID followed by
			// ".serverType.priority"; the extra 1 skips the dot after the prefix, e.g. prefix +
			// ".1.2" gives type 1, priority 2.
			StringTokenizer tempString = new StringTokenizer(eventIdentity.substring(sizeOfIndexPrefix+1),".");
			Integer serverType = new Integer(tempString.nextToken());
			Integer serverPriority = new Integer(tempString.nextToken());

			WorkServerHelper wsHelper = new WorkServerHelper();
			//get the work server previously saved in DB
			WorkServerDTO workServerFromDB = wsHelper.getServerForDeviceByTypeAndSeqOrder(serverType, entityEventDTO.getDeviceId(), serverPriority);

			// A status change for a server not stored in the DB is logged and dropped rather than
			// creating a new record.
			if(workServerFromDB == null){
				LogUtils.error(getClass(),"Cannot find accosiated work server: type:["+ serverType+" ]device id:["+entityEventDTO.getDeviceId()+"] serverPriority:["+serverPriority+"] event identity:["+eventIdentity+"]");
				return;
			}
			//Change the oper status of the work server with new one according to Data Source status changed
			workServerFromDB.setOper(status);
			wsHelper.addUpdateWorkServerForDevice(entityEventDTO.getDeviceId(), workServerFromDB, serverPriority);

		} catch (Exception co) {
			String msg = "Error: Exception was thrown in handleDataSourceDownAndUpEvent ";
			LogUtils.error(getClass(), msg + co.getMessage(), co);
			throw new ConfigurationException(msg);
		}
	}

	private void handleDeviceHardwareChangeASEvent(EntityEventDTO entityEventDTO) throws ConfigurationException {
		DeviceHelper dHelper = new DeviceHelper();
        DeviceDTO deviceDTO = dHelper.getDevice(entityEventDTO.getDeviceId(), false);
        DeviceRegistrationDTO deviceRegiDTO = dHelper.getDeviceRegistrationDTO(entityEventDTO.getDeviceId());
        // Var 14 carries the new serial number from the event.
        deviceRegiDTO.setSerial((String)entityEventDTO.getVarFromMap(new Integer(14)));
        // Operational value 3 marks the device as modified.
        deviceDTO.setOperational(new Integer(3)); // device Modified.
        dHelper.setDeviceRegistrationDTO(deviceRegiDTO);
        // Steps run in order: reload device configuration into the DB, run a full export,
        // re-register with SNMP tables, then publish the topology update.
        removeAndSetConfigurationFromDeviceToDB(entityEventDTO.getDeviceId(), 1);
        String msg = "Device hardware change has occurred";
        EventHelper eventHelper = new EventHelper();
        eventHelper.executeFullExport(entityEventDTO.getDeviceId(), msg);
        registerASToSnmpTables(entityEventDTO.getDeviceId());
        sendToEventBus(deviceDTO.getId());
    }

	/**
	 * Publishes the device's current topology as an UPDATE message on the event bus.
	 */
	public static void sendToEventBus(Integer deviceId) {
		DeviceTopologyDTO deviceTopologyDTO = new TopologyHelper().getTopologyDevice(deviceId);
		EventBusMessagingHelper.getInstance().sendMessage(new TopologyBusDTO(deviceTopologyDTO,Action.UPDATE));
	}
}
