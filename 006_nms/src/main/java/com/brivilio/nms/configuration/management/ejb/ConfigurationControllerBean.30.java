package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerControllerInternal;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.device.dto.BoardActivityStatus;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CDateConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CGeneralConfDTO;
import com.brivilio.nms.configuration.management.dto.DateTimeDTO;
import com.brivilio.nms.configuration.management.dto.SnmpWorkServerDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.apache.commons.lang.ArrayUtils;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

/**
 * This class is used as SLSB(Stateless session bean) to implement the
 * interfaces ConfigurationController and ConfigurationControllerInternal.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements
		ConfigurationController, ConfigurationControllerInternal {

      @EJB
      private DeviceControllerInternal deviceController;
      @EJB
      private CollectorManagerControllerInternal collectorController;

    /**
     * Builds a WorkServerDTO from one row of the device's servers table, or returns null when no
     * IP address could be read. When caller is 1 and the reported status is anything other than 2,
     * it also raises a data-source-down event for that server.
     */
    private WorkServerDTO generateWSByServerTypeAndPriorityFromSnmp(SNMPResponse r,
                                                                    String tableIndex,
                                                                    Integer serverType, Integer deviceId, int caller) {

        // lets get the NetAddr
                WorkServerDTO tempWorkServer = null;

        boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport,deviceId);
        //we need different OIDs in case this is IPv6 supported device

        String tempIpString = null;
        OID ipOID;
        // IPv4 and IPv6 devices report the server address in different columns, and the same
        // column OID is kept for the down event varbind.
        if(!isIPv6Supported){ //IPv4 device
            Variable tempIpBinding = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("." + tableIndex));
            // Syntax values of 128 and above are the SNMP exception markers, such as noSuchObject,
            // noSuchInstance and endOfMibView. A missing cell therefore leaves the value null and
            // does not fail the cast.
            if (tempIpBinding.getSyntax()<128) {
                 tempIpString = ((IpAddress) tempIpBinding).toString();
            }
            ipOID = new OID(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("." + tableIndex));
        }
        else{ //IPv6 device
            Variable tempIpBinding = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("." + tableIndex));
              if (tempIpBinding.getSyntax()<128) {
                 tempIpString = tempIpBinding.toString();
              }
                NetAddr.getIPAddressType(tempIpString,false);
                ipOID = new OID(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("." + tableIndex));


        }

        Variable tempBinding = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("." + tableIndex));  // description
        String tempString = null;
        if (tempBinding.getSyntax()<128){
            tempString = tempBinding.toString();
        }

        tempBinding = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("." + tableIndex));  // status
        Integer tempStatus = null;
        if (tempBinding.getSyntax()<128) {
            tempStatus = new Integer(((org.snmp4j.smi.Integer32)tempBinding).getValue());
        }
        // The status varbind of the down event uses the description column OID.
        OID statusOID = new OID(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("." + tableIndex));


        if (tempIpString != null) {
            tempWorkServer = new WorkServerDTO();
            tempWorkServer.setNetAddr(tempIpString);
            tempWorkServer.setType(serverType);
            tempWorkServer.setDescription(tempString);
            tempWorkServer.setOper(tempStatus);

            if (tempStatus != null && tempStatus.intValue() != 2 && caller == 1) {
            // report the server as down
                  VariableBinding vbIp = new VariableBinding();
                      vbIp.setOid(ipOID);
                      vbIp.setVariable(new IpAddress(tempIpString));

                      VariableBinding vbStatus = new VariableBinding();
                      vbStatus.setOid(statusOID);
                      vbStatus.setVariable(new Integer32(tempStatus));
                   createDataSourceDownEvent(deviceId, vbIp, vbStatus);
            }
        }

        return tempWorkServer;
    }

    /**
     * Converts the rows of a boards table walk into one BoardDTO per row, all tagged with device
     * pk. Any row whose status is not STATUS_OK, or any failure while reading a row, aborts the
     * whole call with a ConfigurationException, so no partial list is returned.
     */
    private List<BoardDTO> getBoardsFromSnmpTable(Integer pk, List results)
        throws ConfigurationException {
        List<BoardDTO> result = new ArrayList<BoardDTO>();

        // Get data from table and convert to BoardDTO and fill the result list
        TableEvent event;
        VariableBinding[] resultObjectVarBinds;
        VariableBinding tempBinding;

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
        //IPv6
        Integer boardIPv6MgmtIpAddrType = null;
        String boardIPv6MgmtIpAddr = null;
        Integer boardIPv6MgmtSubnetMaskType = null;
        String boardIPv6MgmtSubnetMask = null;
        Integer boardIPv6DefaultGatewayType = null;
        String boardIPv6DefaultGateway = null;
        boolean isBoardManagementIpSupport =
            DevicePropertyHelper.isPropertySupportedByDevice(Property.boardManagementIp,
                                                               pk);
        boolean isBoardHostActivitySupport =
            DevicePropertyHelper.isPropertySupportedByDevice(Property.deviceBoardActivitySupport,
                                                               pk);
        boolean isIPv6Supported =
            DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport,
                                                               pk);
        try {
            for (int i = 0; i < results.size(); i++) {
                event = (TableEvent) results.get(i);

                if (event.getStatus() != TableEvent.STATUS_OK) {
                    LogUtils.error(this.getClass(), "ERROR: TableEvent status is " + event.getStatus() +
                                                    " instead of " + TableEvent.STATUS_OK +
                                                    " in getBoardsFromSnmpTable");
                    throw new ConfigurationException();
                }

                resultObjectVarBinds = event.getColumns();

                // Column positions in resultObjectVarBinds follow the order built by
                // getBoardsTableColumnsOIDs: six fixed columns, then three management IP columns
                // and six IPv6 columns when both are supported, then the activity status column.
                // Both methods must test the same device properties in the same order, or every
                // later index reads the wrong column.
                tempBinding = resultObjectVarBinds[index++];
                // The board id is the part of the OID that follows the
                // boards table type column OID.
                String tempOID = tempBinding.getOid().toString();
                // The board id is the text after the type column OID plus the separating dot. For
                // example, a column OID of "<boardsTableType>.3" gives board id 3. Integer.valueOf
                // throws if the suffix has more than one arc.
                String boardId =
                    tempOID.substring(SNMPOidConstants.boardsTableType.length() +
                                      1);
                board.setBoardId(Integer.valueOf(boardId));

                String temp;
                temp = tempBinding.getVariable().toString();
                if (tempBinding != null) {
                    // The value text is read on the line above before this null check, so a null
                    // binding fails there first and never reaches this branch.
                    type =
                            new Integer(((Integer32)tempBinding.getVariable()).getValue());
                }
                board.setType(type);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    serialNumber = tempBinding.getVariable().toString();
                }
                // The local values are not cleared between rows. A null binding therefore carries
                // the previous row's value into this board.
                board.setSerialNumber(serialNumber);


                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    softwareVersion = tempBinding.getVariable().toString();
                }
                board.setSoftwareVersion(softwareVersion);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    hardwareVersion = tempBinding.getVariable().toString();
                }
                board.setHardwareVersion(hardwareVersion);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    softwareStatus =
                            new Integer(((Integer32)tempBinding.getVariable()).getValue());
                }
                board.setSoftwareStatus(softwareStatus);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    hardwareStatus =
                            new Integer(((Integer32)tempBinding.getVariable()).getValue());
                }
                board.setHardwareStatus(hardwareStatus);

                if (isBoardManagementIpSupport) {
                    tempBinding = resultObjectVarBinds[index++];
                    if (tempBinding != null) {
                        mngmtIp = tempBinding.getVariable().toString();
                        board.setManagementIp(mngmtIp);
                    }

                    tempBinding = resultObjectVarBinds[index++];
                    if (tempBinding != null) {
                        mngmntSubnetMask =
                                tempBinding.getVariable().toString();
                        board.setManagementSubnetMask(mngmntSubnetMask);
                    }

                    tempBinding = resultObjectVarBinds[index++];
                    if (tempBinding != null) {
                        defaultGateway = tempBinding.getVariable().toString();
                        board.setDefaultGateway(defaultGateway);
                    }
                    if(isIPv6Supported){
                        // IPv6 support
                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            boardIPv6MgmtIpAddrType =
                                    new Integer(((Integer32)tempBinding.getVariable()).getValue());
                            board.setBoardIPv6MgmtIpAddrType(boardIPv6MgmtIpAddrType);
                        }

                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            boardIPv6MgmtIpAddr = tempBinding.getVariable().toString();
                            board.setBoardIPv6MgmtIpAddr(boardIPv6MgmtIpAddr);
                        }

                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            boardIPv6MgmtSubnetMaskType =
                                    new Integer(((Integer32)tempBinding.getVariable()).getValue());
                            board.setBoardIPv6MgmtSubnetMaskType(boardIPv6MgmtSubnetMaskType);
                        }

                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            boardIPv6MgmtSubnetMask = tempBinding.getVariable().toString();
                            board.setBoardIPv6MgmtSubnetMask(boardIPv6MgmtSubnetMask);
                        }

                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            boardIPv6DefaultGatewayType =
                                    new Integer(((Integer32)tempBinding.getVariable()).getValue());
                            board.setBoardIPv6DefaultGatewayType(boardIPv6DefaultGatewayType);
                        }

                        tempBinding = resultObjectVarBinds[index++];
                        if (tempBinding != null) {
                            boardIPv6DefaultGateway = tempBinding.getVariable().toString();
                            board.setBoardIPv6DefaultGateway(boardIPv6DefaultGateway);
                        }
                    }
                }

                if (isBoardHostActivitySupport) {
                    tempBinding = resultObjectVarBinds[index++];
                    if (tempBinding != null) {
                        activityStatus =
                                new Integer(((Integer32)tempBinding.getVariable()).getValue());
                        board.setActivityStatus(BoardActivityStatus.getActivityStatus(activityStatus));
                    }
                }

                board.setDeviceId(pk);
                result.add(board);
                //init
                index = 0;

                board = new BoardDTO();
            }
            return result;
        } catch (Exception e) {
            String msg =
                "Exception was thrown in getBoardsFromSnmpTable ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }

    /**
     * Builds the column list for the boards table walk. The order here defines the column indexes
     * read in getBoardsFromSnmpTable, so a new column must be appended at the matching place in
     * both methods. For example, a device with management IP and IPv6 support but no activity
     * support gives 6 + 3 + 6 = 15 columns.
     */
    private OID[] getBoardsTableColumnsOIDs(Integer pk) {
         // Get all the columns
        Object[] columnOIDs = new OID[6]; // support table with 6 columns at least

        columnOIDs[0] = new OID(SNMPOidConstants.boardsTableType);
        columnOIDs[1] = new OID(SNMPOidConstants.boardsTableSerialNumber);
        columnOIDs[2] = new OID(SNMPOidConstants.boardsTableSoftwareVersion);
        columnOIDs[3] = new OID(SNMPOidConstants.boardsTableHardwareVersion);
        columnOIDs[4] = new OID(SNMPOidConstants.boardsTableSoftwareStatus);
        columnOIDs[5] = new OID(SNMPOidConstants.boardsTableHWStatus);

        boolean isBoardManagementIpSupport =
            DevicePropertyHelper.isPropertySupportedByDevice(Property.boardManagementIp,
                                                               pk);
        //IPv6
        boolean isIPv6Supported =
            DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport,
                                                               pk);

        if (isBoardManagementIpSupport) {
            columnOIDs =
                (Object[])ArrayUtils.add(columnOIDs, new OID(SNMPOidConstants.boardsMgmtIpAddr));
            columnOIDs =
                    (Object[])ArrayUtils.add(columnOIDs, new OID(SNMPOidConstants.boardsMgmtSubnetMask));
            columnOIDs =
                    (Object[])ArrayUtils.add(columnOIDs, new OID(SNMPOidConstants.boardsDefaultGateway));
            if(isIPv6Supported){
                //IPv6
                columnOIDs =
                        (Object[])ArrayUtils.add(columnOIDs, new OID(SNMPOidConstants.alBoardIPv6MgmtIpAddrType));
                columnOIDs =
                        (Object[])ArrayUtils.add(columnOIDs, new OID(SNMPOidConstants.alBoardIPv6MgmtIpAddr));
                columnOIDs =
                        (Object[])ArrayUtils.add(columnOIDs, new OID(SNMPOidConstants.alBoardIPv6MgmtSubnetMaskType));
                columnOIDs =
                        (Object[])ArrayUtils.add(columnOIDs, new OID(SNMPOidConstants.alBoardIPv6MgmtSubnetMask));
                columnOIDs =
                        (Object[])ArrayUtils.add(columnOIDs, new OID(SNMPOidConstants.alBoardIPv6DefaultGatewayType));
                columnOIDs =
                        (Object[])ArrayUtils.add(columnOIDs, new OID(SNMPOidConstants.alBoardIPv6DefaultGateway));
            }
        }

        boolean isBoardHostActivityStatusSupport =
            DevicePropertyHelper.isPropertySupportedByDevice(Property.deviceBoardActivitySupport,
                                                               pk);

        if (isBoardHostActivityStatusSupport) {
            columnOIDs =
                    (Object[])ArrayUtils.add(columnOIDs, new OID(SNMPOidConstants.boardsTableHostActivityStatus));
        }

        return (OID[])columnOIDs;
    }

    /**
     * Assembles the date configuration for a device. Time values are read from the device only
     * while its collector is neither OFF nor UNKNOWN; otherwise the date/time stays null. The
     * primary NTP server is always taken from the stored work servers, server type 6 with sequence
     * order 1.
     */
    private CDateConfDTO getCDateConf(Integer deviceId) throws ConfigurationException {
        CDateConfDTO dateTopicDTO = new CDateConfDTO();
        DeviceDTO deviceDTO = getDeviceDTO(deviceId);
        WorkServerHelper wsHelper = new WorkServerHelper();
        DevicePropertyHelper dph = new DevicePropertyHelper();
        // the property is defined only for devices with the new SMP SNMP agent
        ProductCapabilityDTO pdto = dph.getProperty(deviceId, Property.smpNewSnmpAgent);
        //is the device a new smp
        boolean isNewSmp = pdto != null;
	        String deviceIp = deviceController.getDeviceNetAddrById(deviceId);
	        Integer operational = collectorController.getCollectorOperByDeviceId(deviceId);
        if (isNewSmp) {

            DateTimeDTO dateTime = null;
            if (!operational.equals(DTOConstants.OPERATION_OFF) && !operational.equals(DTOConstants.OPERATION_UNKNOWN)) {
                dateTime = getDateFromSMPDevice(deviceIp);

                // This runs only in the operational branch. getDateFromSMPDevice's result is used
                // without a null check, so a null result here would throw.
                dateTopicDTO.setTimeZone(dateTime.getTimezone());

                //get the old ntp server before update it with new value from new SMP
                WorkServerDTO oldNtpDTO = wsHelper.getServerForDeviceByTypeAndSeqOrder(new Integer(6), deviceId, new Integer(1));
                 SNMPHelper snmpHelper = new SNMPHelper();
                List varbindList = new ArrayList();
                boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport,deviceId);
                if (isIPv6Supported) { //IPv6 device
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpNtpIpv6, null));
                } else {
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpNtpIp, null));
                }
                try {
                    SNMPResponse r = snmpHelper.getRequest(deviceIp, varbindList);

                    String ntpIP = null;
                    //NTP server address as reported by the device
                    if (isIPv6Supported) { //IPv6 device
                        ntpIP = r.getVariableBindingValue(TopicDTOToSNMPConstants.smpNtpIpv6).toString();
                    } else {
                        ntpIP = r.getVariableBindingValue(TopicDTOToSNMPConstants.smpNtpIp).toString();
                    }
                    // When no server is stored, oldNtpDTO is null and the dereference throws. That
                    // exception is swallowed by the catch below, so the stored data is kept
                    // unchanged.
                    if (ntpIP != null && !ntpIP.equals(oldNtpDTO.getNetAddr())){
                        oldNtpDTO.setNetAddr(ntpIP);
                        oldNtpDTO.setDescription(ntpIP);
                        oldNtpDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                        wsHelper.addUpdateWorkServerForDevice(deviceId, oldNtpDTO, new Integer(1));
                    }
                }
                catch(Exception e)   { //something went wrong. log and use the previous ntp server info
                    LogUtils.debug(this.getClass(), "NTP IP cannot be requested from device id:[" + deviceId + "], used previously defined in DB.");
                }
            } dateTopicDTO.setDateTime(dateTime);
        } else {
            DateTimeDTO dateTime = null;
            if (!operational.equals(DTOConstants.OPERATION_OFF) && !operational.equals(DTOConstants.OPERATION_UNKNOWN)) {
                dateTime = getDateFromDevice(deviceIp);
            }   dateTopicDTO.setDateTime(dateTime);
            dateTopicDTO.setTimeZone(deviceDTO.getTimeZone());
        }
        // This read comes after the possible update above, so the returned primary server reflects
        // a newly reported NTP address.
        dateTopicDTO.setPrimaryWorkServerDTO(
                wsHelper.getServerForDeviceByTypeAndSeqOrder(new Integer(6), deviceId, new Integer(1)));

        return dateTopicDTO;
    }
    /**
     * Appends the date/time OID and the NTP address OID used by new-agent devices to the given
     * list and returns that same list. The NTP address OID depends on IPv6 support.
     */
    private List getCDateConfSMPVarbinds(List varbindList, Integer deviceId) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.deviceTimeSMP, null));
        //we need different OIDs in case this is IPv6 supported device
        boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport,deviceId);
        if (isIPv6Supported) { //IPv6 device
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpNtpIpv6, null));
        } else {
              varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpNtpIp, null));
        }
       return  varbindList;
    }

    /**
     * Appends the get-request OIDs for the time zone and the three server-table rows of server
     * type 6 to the given list, and returns that same list. Each row contributes its IP, status
     * and description columns. IPv6 devices also get address-type and IPv6 address columns for
     * each row.
     */
    private List getCDateConfVarbinds(List varbindList, Integer deviceId) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.timeZone, null));
        /* Primary */
        SnmpWorkServerDTO snmpWSDTO = new SnmpWorkServerDTO();
        // The primary, secondary and third row indexes of the server table come from this lookup,
        // so every OID below depends on it.
        snmpWSDTO = getServerTableIndexByServerType(new Integer(6), snmpWSDTO);
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("." + snmpWSDTO.getPrimaryIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("." + snmpWSDTO.getPrimaryIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("." + snmpWSDTO.getPrimaryIndex()), null));


        /* Secondary */
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("." + snmpWSDTO.getSecondaryIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("." + snmpWSDTO.getSecondaryIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("." + snmpWSDTO.getSecondaryIndex()), null));

        /* Third */
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("." + snmpWSDTO.getThirdIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("." + snmpWSDTO.getThirdIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("." + snmpWSDTO.getThirdIndex()), null));
        //we need different OIDs in case this is IPv6 supported device
        boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport,deviceId);
        if (isIPv6Supported) { //IPv6 device
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType.concat("." + snmpWSDTO.getPrimaryIndex()), null));

            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType.concat("." + snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType.concat("." + snmpWSDTO.getThirdIndex()), null));

            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("." + snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("." + snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("." + snmpWSDTO.getThirdIndex()), null));

        }
        return varbindList;
    }

    /**
     * Only a changed time zone is written back to the device. An unchanged DTO leaves the list as
     * passed in.
     */
    private List getCDateConfVarbindsToSetToDevice(List varbindList, CDateConfDTO cDateConfDTO) {
        // Time zone
        if (cDateConfDTO.isTimeZoneChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.timeZone, cDateConfDTO.getTimeZone()));
        }
        return varbindList;
    }

    /**
     * Combines the serial number and software version from the registration record with the model
     * type from the device record.
     */
    private CGeneralConfDTO getCGeneralConf(Integer deviceId) {
        CGeneralConfDTO dto = new CGeneralConfDTO();

        DeviceRegistrationDTO rDTO = getDeviceRegistrationDTO(deviceId);
        DeviceDTO deviceDTO = getDeviceDTO(deviceId);
        dto.setBoxNumber(rDTO.getSerial());
        dto.setSoftwareVersion(rDTO.getSoftVersion());
        dto.setModelType(deviceDTO.getModelType());

        return dto;
    }
}
