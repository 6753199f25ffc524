package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.dto.LagDTO;
import com.brivilio.nms.configuration.device.dto.SensorDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.policy.dto.PolicyDTO;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.ejb.CreateException;
import javax.ejb.EJB;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private DeviceControllerInternal deviceController;

    @EJB
    private PolicyControllerInternal policyController;

    /**
     * Handle the update of the multiPolicy or IntToExt or ExtToInt.
     * @param oidVar the OID in the variable
     * @param value the new value
     * @param deviceId the deviceId of the device that this change came from.
     */
    private void handleMultiPolicyTableConfChange(String oidVar, Object value, Integer deviceId){
        
        // Only an exact match goes to the device status; any other OID is treated as a per-policy
        // order change keyed by its last part.
        if (oidVar.equals(TopicDTOToSNMPConstants.enableMultiPolicy)) {
            DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(deviceId);
            DeviceStatusDTO dstatusDTO = deviceDTO.getDeviceStatus();
            dstatusDTO.setMultiPolicyState((Integer)value);
            deviceController.setDeviceStatusDTO(deviceId, dstatusDTO);

         } else {
            // Will be in the format of .we.all.want.last.part.that.is.policy.name
            // The PolicyId = policy name
            String[] arr = oidVar.split("\\.");
            // The policy name is the text after the last dot, so a policy whose name contains a
            // dot can never be matched here.
            String policyName  = arr[arr.length - 1];
            PolicyDTO policyDto = null;
            Collection<PolicyDTO> policies =null;
            try {
                //Get the right policyDTO that we will update in this handler
                policies = policyController.getAllPoliciesByDeviceID(deviceId);
                // Names are compared exactly and case-sensitively; the first match wins if names
                // repeat.
                for (PolicyDTO pol : policies) {
                    if (pol.getName().equals(policyName)) {
                        policyDto = pol;
                        break;
                    }
                }
            } catch (Exception e) {
                String msg = "Error: Exception was thrown in handleMultiPolicyTableConfChange ";
                LogUtils.error(this.getClass(), msg + e.getMessage() + " continue working");
                return;
            }

            // Without a matching policy nothing is written for this device.
            if (policyDto == null) {
               String msg = "Error: Policy name [" + policyName + "] for device id["+ deviceId +
                       "] cannot be found in handleMultiPolicyTableConfChange ";
               LogUtils.error(this.getClass(), msg + " continue working");
               return;
            }
            
            //set change status updated in order to synchronize with the device
            //Take the right oid of the int/ext or ext/int order
            if (oidVar.startsWith(TopicDTOToSNMPConstants.internalToExternalOrder)) {
                if (policyDto != null) {
                    policyDto.setIntToExtOrder((Integer)value);
                    // Marking the policy updated lets it be synchronized with the device; the same
                    // applies to the other order below.
                    policyDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                }
            } else if (oidVar.startsWith(TopicDTOToSNMPConstants.externalToInternalOrder)) {
                if (policyDto != null) {
                    policyDto.setExtToIntOrder((Integer)value);
                    policyDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                }
            }

            // The policy is written back even when the OID matches neither order prefix; its
            // change status is then left as it was.
            policyController.updatePolicyDtoByDeviceId(deviceId, policyDto);
        }
    }
    
    /**
     * Handle the update Of a Lag.
     * @param oidVar the OID of the changed value; its last part is the interface id, which is parsed
     * @param value is changeValue and we will set it to the field regarding by its oid.
     * @throws  FinderException, ServiceLocatorException, CreateException, RemoveException.
     */
    private void handleLagTableConfChange(String oidVar, Object value, Integer deviceId) throws FinderException, ServiceLocatorException, CreateException, RemoveException{
        String[] arr = oidVar.split("\\.");
        // The last OID part must parse as an integer; a non-numeric ending throws
        // NumberFormatException, which the ConfigurationException catch below does not handle.
        Integer lagIfId  = Integer.valueOf(arr[arr.length - 1]);
      try
      {
        Collection<LagDTO> lagColl = deviceController.getLagByIfcAndDeviceId(lagIfId,  deviceId);//fetching DTO from DB
        if (lagColl == null || lagColl.size() == 0) {
           LogUtils.debug(this.getClass(), "Cannot find lag by ifId="+ lagIfId +" device id=" +deviceId + ", no handling");
           return;
        }
        // Only the first lag of the returned collection is updated, even when several match the
        // interface and device ids.
        LagDTO lag = lagColl.iterator().next();
        // The OID prefix tells which field of the lag is changed
        if (oidVar.startsWith(TopicDTOToSNMPConstants.lagNumActiveMembers)) {
           lag.setNumActivePorts((Integer)value);
        }
        else  if (oidVar.startsWith(TopicDTOToSNMPConstants.lagMinMembers)) {
           lag.setMinActivePorts((Integer)value);
        }
        else  if (oidVar.startsWith(TopicDTOToSNMPConstants.lagMaxMembers)) {
           lag.setMaxMembers((Integer)value);
        }
        else  if (oidVar.startsWith(TopicDTOToSNMPConstants.lagDistrbutionKey)) {
           lag.setDistributionFunction((Integer)value);
        }
        else  if (oidVar.startsWith(TopicDTOToSNMPConstants.lagMode)) {
           lag.setLagMode((Integer)value);
        }
        else  if (oidVar.startsWith(TopicDTOToSNMPConstants.macAddrPolicy)) {
            lag.setMacAddrPolicy((Integer)value);
        }
         else  if (oidVar.startsWith(TopicDTOToSNMPConstants.primaryMember)) {
            lag.setPrimaryMember((Integer)value);
        }

       // Each field branch above updates the lag in place; the update is skipped only when the OID
       // is exactly the lags table plus "." plus the lag interface id, so an unmatched prefix
       // still writes back an unchanged lag.
       if (!oidVar.equals(TopicDTOToSNMPConstants.lagsTable + "." + lagIfId)) {
         deviceController.updateLag(lag);
       } 
      } catch (ConfigurationException ce) {
           LogUtils.debug(this.getClass(), "Cannot find/set lag by ifId="+ lagIfId +" device id=" +deviceId + ", no handling, message: " +  ce.getErrorDescription());
           return;

      }
    }
    

    /**
     * handleDeviceStatusDownAndUpEvent
     *
     * @param entityEventDTO EntityEventDTO
     * @throws com.brivilio.nms.configuration.exception.ConfigurationException
     *
     */
    private void handleDeviceStatusDownAndUpEvent(EntityEventDTO entityEventDTO) throws ConfigurationException {
        Integer neDeviceId = entityEventDTO.getDeviceId();
        // Map key 12 holds the changed OID and key 13 the new value; a missing key 12 makes the
        // startsWith call below fail with a NullPointerException.
        String changedValueId = (String) entityEventDTO.getVarFromMap(new Integer(12));

        // If the DeviceStatus change event is a sensor, redirection OID must be unified
        if(changedValueId.startsWith(SNMPOidConstants.sensorsTableValue)) {
            changedValueId = SNMPOidConstants.sensorsTableValue;
        }

        Integer value = (Integer) entityEventDTO.getVarFromMap(new Integer(13));
        List allDeviceStatusEntries = getDeviceStatusDownEntries();

        // The switch cases depend on the order of getDeviceStatusDownEntries: 0 bypass, 1 bypass
        // setting, 2 remote bypass, 3 sensors, 4 power. Reordering that list reassigns these
        // handlers, and an OID not in the list gives -1 and is only logged.
        int listIndex = allDeviceStatusEntries.indexOf(changedValueId);
        DeviceHelper deviceHelper = new DeviceHelper();

        try {

            switch (listIndex) {
                case 0:
                    DeviceStatusDTO deviceStatusDTO = deviceHelper.getDeviceStatusDTO(neDeviceId);
                    deviceStatusDTO.setBypass(value);
                    deviceHelper.
                            setDeviceStatusDTO(deviceStatusDTO);
                    // Only a bypass change is forwarded to the event bus; the other status changes
                    // are stored only.
                    sendToEventBus(neDeviceId);
                    break;

                case 1:
                    deviceStatusDTO = deviceHelper.getDeviceStatusDTO(neDeviceId);
                    deviceStatusDTO.setBypassSetting(value);
                    deviceHelper.
                            setDeviceStatusDTO(deviceStatusDTO);
                    break;

                case 2:
                    deviceStatusDTO = deviceHelper.getDeviceStatusDTO(neDeviceId);
                    deviceStatusDTO.setRemoteBypass(value);
                    deviceHelper.
                            setDeviceStatusDTO(deviceStatusDTO);
                    break;

  // This case is for a sensor value change.
                case 3:
                    // The raw OID is re-read because changedValueId was cut down to the table
                    // prefix; its last part is the sensor id, for example "...sensorsTableValue.7"
                    // gives 7.
                    String tempValue = (String) entityEventDTO.getVarFromMap(new Integer(12));
                    String[] arr = tempValue.split("\\.");
                    Integer sensorId = Integer.valueOf(arr[arr.length - 1]);
                    boolean isSensorExist = deviceHelper.isSensorExist(neDeviceId, sensorId);

                    // trying to find the Sensor by his sensorId
                    if (!isSensorExist) {
                        refreshSensorsAndBoardsByNEDeviceId(neDeviceId);
                        isSensorExist = deviceHelper.isSensorExist(neDeviceId, sensorId);
                    }

                    if (isSensorExist) {
                        SensorDTO sensorDTO = deviceHelper.getSensorDTO(neDeviceId, sensorId);
                        sensorDTO.setValue(value);
                        deviceHelper.
                                setSensorDTO(sensorDTO);
                    } else {
                        LogUtils.debug(this.getClass(), "Sensor Problem : neDeviceId=" + neDeviceId +
                                ", sensorId=" + sensorId);
                    }
                    break;

                case 4:
                    deviceStatusDTO = deviceHelper.getDeviceStatusDTO(neDeviceId);
                    deviceStatusDTO.setPower(value);
                    deviceHelper.
                            setDeviceStatusDTO(deviceStatusDTO);
                    break;

                default:
                    LogUtils.debug(this.getClass(), "ERROR: handleDeviceStatusDownEvent case: " + listIndex);
                    break;
            }

        } catch (Exception co) {
            String msg = "Error: Exception was thrown in handleDeviceStatusDownEvent ";
            LogUtils.error(this.getClass(), msg + co.getMessage());
            throw new ConfigurationException(msg);
        }
    } // handleDeviceStatusDownAndUpEvent



    /**
     * The event type numbers select the handler; any type not listed is silently ignored.
     */
    public void handleEvent(EntityEventDTO entityEventDTO) throws ConfigurationException, EventException {
        //asking on what kind of event we handling here. its integer
        Integer eventType = entityEventDTO.getEventType();
        switch (eventType) {
            case 3:
                handleDeviceConfigurationChangeEvent(entityEventDTO);
                break;

            case 17:
                    handleLinkDownUpEvent(entityEventDTO);
                    break;

            case 10:
                handleDeviceHardwareChangeASEvent(entityEventDTO);
                break;

            case 8:
                handleDeviceUnreachableASEvent(entityEventDTO);
                break;

            case 9:
                handleDeviceReachableASEvent(entityEventDTO);
                break;

            case 11:
                handleIpAddressConfChangeEvent(entityEventDTO);
                break;

            case 18:
                handleDataSourceDownAndUpEvent(entityEventDTO);
                break;

            case 15:
                handleDeviceStatusDownAndUpEvent(entityEventDTO);
                break;

            case 12:
                handleColdStartEvent(entityEventDTO);
                break;

            default:
                ;
        } // switch
    } // handleEvent

    /**
     * Map keys 22, 23 and 26 hold ifIndex, oper status and admin status; they are read inside the
     * try so the error message can report whichever were read before a failure.
     */
    private void handleLinkDownUpEvent(EntityEventDTO entityEventDTO) throws ConfigurationException{
        Integer neDeviceId = null;
        Integer ifIndex = null;
        Integer operStatus = null;
        Integer adminStatus =null;
        try {
            neDeviceId = entityEventDTO.getDeviceId();
            ifIndex = (Integer) entityEventDTO.getVarFromMap(new Integer(22));
            operStatus =  (Integer) entityEventDTO.getVarFromMap(new Integer(23));
            adminStatus =  (Integer) entityEventDTO.getVarFromMap(new Integer(26));
            //getting interfaceDTo from device in order to update it's status
            InterfaceDTO dto = deviceController.findInterfaceByInterfaceIdAndDeviceId(ifIndex, neDeviceId);
            dto.setOper(operStatus);
            dto.setAdmin(adminStatus);
            deviceController.updateInterface(dto);
        } catch (Exception co) {
            String msg = "Error: Exception was thrown in handleLinkDownUpEvent "
                    + "deviceId:[" + neDeviceId + "] ifIndex:[" + ifIndex
                    + "] operStatus:[" + operStatus + "] adminStatus:[" + adminStatus + "]";
            LogUtils.error(this.getClass(), msg + co.getMessage());
            throw new ConfigurationException(msg);
        }
    }


    /**
     * Function that unifies IP address table values from the device into the database.
     * pk - device identificator
     * results - list of data from the device
     */
    private void insertAlIpXAddrTableValuesFromDeviceToDB(Integer pk, List results) throws ConfigurationException {
        int index = 0;
        InterfaceDTO interfaceDTO = new InterfaceDTO();

        //IPv4 and IPv6 variables
        Integer ifId = null;
        Integer ip = null;
        Integer netMask = null;
        Integer vlanTag = null;
        //IPv6 variables
        Integer ipType = null;
        Integer maskType = null;
        String ipAddress = null;
        String ipMask = null;

        try {
            // The column layout depends on the device's IPv6 management support: the IPv4 layout
            // is ifId, ip, mask and vlan; the IPv6 layout is five columns each read in turn.
            boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, pk);

            if (!isIPv6Supported)//IPv4
            {
                for (int i = 0; i < results.size(); i++) {
                    TableEvent event = (TableEvent) results.get(i);
                    if (event.getStatus() != TableEvent.STATUS_OK) {
                        LogUtils.error(this.getClass(), "ERROR: TableEvent status is " +
                                event.getStatus() + " instead of " + TableEvent.STATUS_OK + " in insertAlIpXAddrTableValuesFromDeviceToDB");
                        throw new ConfigurationException();
                    }

                    VariableBinding[] resultObjectVarBinds = event.getColumns();
                    // A row is one pass through this loop; the body reads column 0 twice because
                    // index is not advanced when taking the interface id, so the ip is read from
                    // column 0 and the mask and vlan from columns 1 and 2. A row with fewer than
                    // three columns goes past the array end.
                    while (index < resultObjectVarBinds.length) {

                        //The interface id is taken from the OID of the first variable bind
                        VariableBinding tempBinding =  resultObjectVarBinds[index];
                        // When a column is null the value from the previous row is kept, because
                        // ifId, ip, netMask and vlanTag live outside the row loop.
                        if (tempBinding != null) {
                            int[] oidArr = tempBinding.getOid().getValue();
                            //The last part of the oid is the index we want to take
                            //TODO if changing to LONG then this part of the code it needs to modify
                            int sizeOfArr = oidArr.length;
                            // The interface id is the last OID part; for example OID ...1.4.1.2.5
                            // gives interface 5. An OID part above Integer.MAX_VALUE would wrap
                            // negative.
                            ifId = new Integer( oidArr[sizeOfArr -1]);
                        }
                        interfaceDTO.setIfId(ifId);
                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            IpAddress address = (IpAddress) tempBinding.getVariable();
                            String ipAsString = address.toString();
                            ip = new Integer (NetAddr.toIntIpv4(ipAsString));
                        }

                        interfaceDTO.setIp(ip);
                        LogUtils.debug(this.getClass(), "DEBUG: insertAlIpXAddrTableValuesFromDeviceToDB: Set IP:[" +
                                ip + "] for device id:[" + pk + "] interface id:[" + ifId + "]");

                        tempBinding = resultObjectVarBinds[index++];

                        if (tempBinding != null) {
                            IpAddress tempIp = (IpAddress) tempBinding.getVariable();
                            int iVal = NetAddr.toIntIpv4(tempIp.toString());
                            int iBitCnt = NetAddr.getMaskBitCount(iVal);
                            netMask = new Integer(iBitCnt);
                        }
                        interfaceDTO.setNetMask(netMask);

                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            vlanTag = new Integer(((Integer32) tempBinding.getVariable()).getValue());
                        }
                        interfaceDTO.setVlanTag(vlanTag);

                        interfaceDTO.setDeviceId(pk);

                        // Only interfaces already in the database are updated; no new interface is
                        // created from the table.
                        InterfaceDTO interfaceDTOFromDB = deviceController.findInterfaceByInterfaceIdAndDeviceId(interfaceDTO.getIfId(), interfaceDTO.getDeviceId());
                        interfaceDTOFromDB.setIp(interfaceDTO.getIp());
                        interfaceDTOFromDB.setNetMask(interfaceDTO.getNetMask());
                        interfaceDTOFromDB.setVlanTag(interfaceDTO.getVlanTag());

                        deviceController.updateInterface(interfaceDTOFromDB);
                    }

                    //Start again index zeroing and new objects to null in order to reuse them
                    index = 0;
                    interfaceDTO = new InterfaceDTO();
                }
            }
            else //IPv6
            {
                for (int i = 0; i < results.size(); i++) {
                    TableEvent event = (TableEvent) results.get(i);
                    if (event.getStatus() != TableEvent.STATUS_OK) {
                        LogUtils.error(this.getClass(), "ERROR: TableEvent status is " +
                                event.getStatus() + " instead of " + TableEvent.STATUS_OK + " in insertAlIpXAddrTableValuesFromDeviceToDB");
                        throw new ConfigurationException();
                    }
                    VariableBinding[] resultObjectVarBinds = event.getColumns();
                    // Each pass reads five columns, so a row whose column count is not a multiple
                    // of five runs past the array end.
                    while (index < resultObjectVarBinds.length) {
                        VariableBinding tempBinding =  null;
                        // In the IPv6 layout the interface id comes from whichever column read
                        // last had a non-null binding; if all five are null, oidArr stays null and
                        // the row fails.
                        int[] oidArr = null;

                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            ipType = new Integer(((Integer32) tempBinding.getVariable()).getValue());
                            oidArr = tempBinding.getOid().getValue();
                        }
                        interfaceDTO.setIpAddressType(ipType);

                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            ipAddress = tempBinding.getVariable().toString();
                            oidArr = tempBinding.getOid().getValue();
                        }
                        interfaceDTO.setIpAddress(ipAddress);

                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            maskType = new Integer(((Integer32) tempBinding.getVariable()).getValue());
                            oidArr = tempBinding.getOid().getValue();
                        }
                        interfaceDTO.setIpMaskType(maskType);

                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            ipMask = tempBinding.getVariable().toString();
                            oidArr = tempBinding.getOid().getValue();
                        }
                        interfaceDTO.setIpMask(ipMask);

                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            vlanTag = new Integer(((Integer32) tempBinding.getVariable()).getValue());
                            oidArr = tempBinding.getOid().getValue();
                        }

                        //Here the actual indx object is ifId 
                        //TODO if changing to LONG then this part of the code it needs to modify
                        int sizeOfArr = oidArr.length;
                        ifId = new Integer(oidArr[sizeOfArr - 1]);
                        interfaceDTO.setIfId(ifId);

                        LogUtils.debug(this.getClass(), "DEBUG: insertAlIpXAddrTableValuesFromDeviceToDB (IPv6): Set IP:[" +
                                ipAddress + "] for device id:[" + pk + "] interface id:[" + ifId + "]");

                        interfaceDTO.setVlanTag(vlanTag);

                        interfaceDTO.setDeviceId(pk);

                        InterfaceDTO interfaceDTOFromDB = deviceController.findInterfaceByInterfaceIdAndDeviceId(interfaceDTO.getIfId(), interfaceDTO.getDeviceId());
                        // In the IPv6 layout the IPv4 ip and mask are never set on the new DTO, so
                        // these two copies write null into the stored interface.
                        interfaceDTOFromDB.setIp(interfaceDTO.getIp());
                        interfaceDTOFromDB.setNetMask(interfaceDTO.getNetMask());
                        interfaceDTOFromDB.setVlanTag(interfaceDTO.getVlanTag());
                        interfaceDTOFromDB.setIpAddressType(interfaceDTO.getIpAddressType());
                        interfaceDTOFromDB.setIpAddress(interfaceDTO.getIpAddress());
                        interfaceDTOFromDB.setIpMaskType(interfaceDTO.getIpMaskType());
                        interfaceDTOFromDB.setIpMask(interfaceDTO.getIpMask());
                        interfaceDTOFromDB.setVlanTag(interfaceDTO.getVlanTag());

                        deviceController.updateInterface(interfaceDTOFromDB);
                    }

                    //Start again index zeroing and new objects to null in order to reuse them
                    index = 0;
                    interfaceDTO = new InterfaceDTO();
                }
            }
        } catch (Exception e) {
            String msg = "Exception was thrown in insertAlIpXAddrTableValuesFromDeviceToDB ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }

    }//insertAlIpXAddrTableValuesFromDeviceToDB

    /**
     * Function that unifies allowd host table values from the device into the database.
     * pk - device identificator
     * results - list of data from the device
     */
    private void insertAllowedHostTableValuesFromDeviceToDB(Integer pk, List results) throws ConfigurationException {
        int index = 0;
        String description = null;
        Integer ip = null;
        DeviceAccessListDTO deviceAccessListDTO = new DeviceAccessListDTO();
        Collection allDTOs = new ArrayList();
        String columnIndex = null;
        String prefix = null;

        // The host address column and table prefix differ between layouts: column ".2." of the
        // allowed-hosts table without IPv6, column ".3." of the ACX entry with it.
        boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, pk);
        if (!isIPv6Supported)
        {
            columnIndex = ".2.";
            prefix = TopicDTOToSNMPConstants.allowedHostsTable + columnIndex;
        }
        else
        {
            columnIndex = ".3.";
            prefix = TopicDTOToSNMPConstants.alACXEntry + columnIndex;
        }
        // prefixLen is computed but this loop does not use it; extractIpFromOid parses the full
        // OID.
        int prefixLen = prefix.length();

        try {
            for (int i = 0; i < results.size(); i++) {
                TableEvent event = (TableEvent) results.get(i);
                if (event.getStatus() != TableEvent.STATUS_OK) {
                    LogUtils.error(this.getClass(), "ERROR: TableEvent status is " +
                            event.getStatus() + " instead of " + TableEvent.STATUS_OK + " in insertAllowedHostTableValuesFromDeviceToDB");
                    throw new ConfigurationException();
                }

                VariableBinding[] resultObjectVarBinds = event.getColumns();
                while (index < resultObjectVarBinds.length) {

                    VariableBinding tempBinding =  null;
                    // The OID is read before the null check below, so a null column fails here
                    // rather than being skipped.
                    tempBinding = resultObjectVarBinds[index++];
                    String oid = tempBinding.getOid().toString();

                    //Here the actual indx object is hostIpAddress which we really want to extract from this oid
                    String ipAddress = this.extractIpFromOid(oid);
                    // The host address is taken from the OID index, not from the binding value,
                    // which holds the description.
                    deviceAccessListDTO.setNetAddr(ipAddress);

                    //Now taking the description from the trap so actualy it might not exist
                    if (tempBinding != null) {
                        description = tempBinding.getVariable().toString();
                        deviceAccessListDTO.setHostName(description);
                    }
                    // Each column adds the same DTO again, so a row with several columns adds one
                    // entry per column, all pointing at the same object.
                    allDTOs.add(deviceAccessListDTO);
                    LogUtils.debug(this.getClass(), "deviceAccessListDTO =  " + deviceAccessListDTO.toString());
                }

                //Start again index zeroing and new objects to null in order to reuse them
                index = 0;
                deviceAccessListDTO = new DeviceAccessListDTO();
            }
            // All rows are sent in one call after the loop, so one bad row means none of the list
            // is added.
            deviceController.addDeviceAccessList(pk, allDTOs);
        } catch (Exception e) {
            String msg = "Exception was thrown in insertAllowedHostTableValuesFromDeviceToDB ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }

    }//insertAllowedHostTableValuesFromDeviceToDB

}
