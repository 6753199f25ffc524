package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceCocDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.events.dto.EntityEventDTO;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * <p/>
 * Description: This bean implements the ConfigurationController interface.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {
    @EJB
    private DeviceControllerInternal deviceController;


    /**
     * Applies one device configuration change, carried by an entity event, to the stored device
     * record. The changed OID's position in getConfigurationVars() picks the field to update, so
     * the case numbers below are tied to the order of that list. Inserting or reordering an entry
     * there shifts every later case onto the wrong field.
     */
    private void handleDeviceConfigurationChangeEvent(EntityEventDTO entityEventDTO) throws ConfigurationException {


        Integer deviceId = entityEventDTO.getDeviceId();
        // Var 12 of the event holds the OID of the changed value and var 13 holds its new value.
        // The value's runtime type must match the cast in the selected case, or a
        // ClassCastException is thrown.
        String changedValueId = (String) entityEventDTO.getVarFromMap(new Integer(12));
        Object value = entityEventDTO.getVarFromMap(new Integer(13));

        // the position of the changed OID in the configuration vars list selects the field to update
        List tmpConfigurationVars = getConfigurationVars();
        // indexOf returns -1 when the OID is not an exact entry in the list. Table column OIDs
        // carry a row index suffix, so they never match exactly; they fall through to the default
        // branch and are routed by prefix.
        int listIndex = tmpConfigurationVars.indexOf(changedValueId);

        DeviceHelper dh = new DeviceHelper();
        List ls = null;

        // Every failure in the switch, including a bad cast or a null DTO, is logged and rethrown
        // as a ConfigurationException. Because the bean runs under REQUIRED, the change is not
        // applied on its own; the caller's transaction sees the failure.
        try {
            // Each case reads the current DTO, changes one field and writes the whole DTO back. A
            // write made by someone else between the get and the set can therefore be overwritten.
            switch (listIndex) {

                case 0:
                    DeviceRegistrationDTO deviceRegistrationDTO = dh.getDeviceRegistrationDTO(deviceId);
                    deviceRegistrationDTO.setModel((String) value);
                    dh.setDeviceRegistrationDTO(deviceRegistrationDTO);
                    break;

                case 1:
                    DeviceRegistrationDTO deviceRegistrationDTO2 = dh.getDeviceRegistrationDTO(deviceId);
                    deviceRegistrationDTO2.setSoftVersion((String) value);
                    dh.setDeviceRegistrationDTO(deviceRegistrationDTO2);
                    break;

                case 2:
                    DeviceRegistrationDTO deviceRegistrationDTO3 = dh.getDeviceRegistrationDTO(deviceId);
                    deviceRegistrationDTO3.setBackVersion((String) value);
                    dh.setDeviceRegistrationDTO(deviceRegistrationDTO3);
                    break;

                case 3:
                    DeviceRegistrationDTO deviceRegistrationDTO4 = dh.getDeviceRegistrationDTO(deviceId);
                    deviceRegistrationDTO4.setSerial((String) value);
                    dh.setDeviceRegistrationDTO(deviceRegistrationDTO4);
                    break;

                case 4:
                    DeviceRegistrationDTO deviceRegistrationDTO5 = dh.getDeviceRegistrationDTO(deviceId);
                    String actKey = (String) value;
                    deviceRegistrationDTO5.setActKey(actKey);
                    dh.setDeviceRegistrationDTO(deviceRegistrationDTO5);
                    // The license handling runs only after the new activation key has been stored,
                    // so it sees the updated registration record.
                    handleDeviceLicenseChange(deviceId, actKey, deviceRegistrationDTO5);
                    break;

                case 5:
                    DeviceStatusDTO deviceStatusDTO = dh.getDeviceStatusDTO(deviceId);
                    deviceStatusDTO.setSpt((Integer) value);
                    dh.setDeviceStatusDTO(deviceStatusDTO);
                    break;

                case 6:
                    DeviceStatusDTO deviceStatusDTO2 = dh.getDeviceStatusDTO(deviceId);
                    deviceStatusDTO2.setBridgeLearning((Integer) value);
                    dh.setDeviceStatusDTO(deviceStatusDTO2);
                    break;

                case 7:
                    DeviceStatusDTO deviceStatusDTO3 = dh.getDeviceStatusDTO(deviceId);
                    deviceStatusDTO3.setLcdEnabled((Integer) value);
                    dh.setDeviceStatusDTO(deviceStatusDTO3);
                    break;

                case 8:
                    DeviceStatusDTO deviceStatusDTO4 = dh.getDeviceStatusDTO(deviceId);
                    deviceStatusDTO4.setDoubleSession((Integer) value);
                    dh.setDeviceStatusDTO(deviceStatusDTO4);
                    break;

                case 9:
                    DeviceNetDTO deviceNetDTO = dh.getDeviceNetDTO(deviceId);
                    deviceNetDTO.setTelnet((Integer) value);
                    dh.setDeviceNetDTO(deviceNetDTO);
                    break;

                case 10:
                    DeviceNetDTO deviceNetDTO2 = dh.getDeviceNetDTO(deviceId);
                    deviceNetDTO2.setPing((Integer) value);
                    dh.setDeviceNetDTO(deviceNetDTO2);
                    break;

                case 11:
                    DeviceNetDTO deviceNetDTO3 = dh.getDeviceNetDTO(deviceId);
                    deviceNetDTO3.setTimeout((Integer) value);
                    dh.setDeviceNetDTO(deviceNetDTO3);
                    break;

                case 12:
                    DeviceNetDTO deviceNetDTO4 = dh.getDeviceNetDTO(deviceId);
                    deviceNetDTO4.setHttp((Integer) value);
                    dh.setDeviceNetDTO(deviceNetDTO4);
                    break;

                case 13:
                    DeviceStatusDTO deviceStatusDTO5 = dh.getDeviceStatusDTO(deviceId);
                    deviceStatusDTO5.setDevMode((Integer) value);
                    dh.setDeviceStatusDTO(deviceStatusDTO5);
                    // Only this devMode case publishes to the event bus; case 29 sets the same
                    // field without publishing. Keep the two separate when editing.
                    sendToEventBus(deviceId);
                    break;

                case 14:
                    DeviceStatusDTO deviceStatusDTO6 = dh.getDeviceStatusDTO(deviceId);
                    deviceStatusDTO6.setRedundency((Integer) value);
                    dh.setDeviceStatusDTO(deviceStatusDTO6);
                    break;

                case 15:
                    DeviceStatusDTO deviceStatusDTO7 = dh.getDeviceStatusDTO(deviceId);
                    deviceStatusDTO7.setPower((Integer) value);
                    dh.setDeviceStatusDTO(deviceStatusDTO7);
                    break;

                case 16:
                    DeviceStatusDTO deviceStatusDTO8 = dh.getDeviceStatusDTO(deviceId);
                    deviceStatusDTO8.setFan((Integer) value);
                    dh.setDeviceStatusDTO(deviceStatusDTO8);
                    break;

                case 17:
                    DeviceDTO deviceDTO = dh.getDevice(deviceId, false);
                    deviceDTO.setTimeZone((String) value);
                    dh.modifyDevice(deviceDTO, false);
                    break;

                case 18:
                    DeviceNetDTO deviceNetDTO5 = dh.getDeviceNetDTO(deviceId);
                    Integer intVal = new Integer(NetAddr.toIntIpv4((String) value));
                    deviceNetDTO5.setGateway(intVal);
                    dh.setDeviceNetDTO(deviceNetDTO5);
                    break;

                case 19:
                    DeviceDTO deviceDTO2 = dh.getDevice(deviceId, false);
                    deviceDTO2.setHostName((String) value);
                    dh.modifyDevice(deviceDTO2, false);
                    break;

                case 20:
                    DeviceDTO deviceDTO3 = dh.getDevice(deviceId, false);
                    deviceDTO3.setDomainName((String) value);
                    dh.modifyDevice(deviceDTO3, false);
                    break;

                case 21:
                    DeviceNetDTO deviceNetDTO6 = dh.getDeviceNetDTO(deviceId);
                    // The out-of-band gateway uses the same dotted-string to int conversion as the
                    // gateway in case 18.
                    Integer tempIntVal = new Integer(NetAddr.toIntIpv4((String) value));
                    deviceNetDTO6.setGatewayOB(tempIntVal);
                    dh.setDeviceNetDTO(deviceNetDTO6);
                    break;

                case 22:
                    DeviceDTO deviceDTO4 = dh.getDevice(deviceId, false);
                    deviceDTO4.setContact((String) value);
                    dh.modifyDevice(deviceDTO4, false);
                    break;

                case 23:
                    DeviceDTO deviceDTO5 = dh.getDevice(deviceId, false);
                    deviceDTO5.setLocation((String) value);
                    dh.modifyDevice(deviceDTO5, false);
                    break;

                case 24:
                    DeviceDTO deviceDTO6 = dh.getDevice(deviceId, false);
                    deviceDTO6.setSystemName((String) value);
                    dh.modifyDevice(deviceDTO6, false);
                    break;

                case 25:
                    DeviceDTO deviceDTO7 = dh.getDevice(deviceId, false);
                    deviceDTO7.setDescription((String) value);
                    dh.modifyDevice(deviceDTO7, false);
                    break;

                case 26:
                    DeviceNetDTO deviceNetDTO7 = dh.getDeviceNetDTO(deviceId);
                    deviceNetDTO7.setSsh((Integer) value);
                    dh.setDeviceNetDTO(deviceNetDTO7);
                    break;

                case 27:
                    DeviceStatusDTO deviceStatus = dh.getDeviceStatusDTO(deviceId);
                    deviceStatus.setBypassUnit((Integer) value);
                    dh.setDeviceStatusDTO(deviceStatus);
                    break;

                case 28:
                    DeviceNetDTO deviceNet = dh.getDeviceNetDTO(deviceId);
                    deviceNet.setEnhancedTcpSec((Integer) value);
                    dh.setDeviceNetDTO(deviceNet);
                    break;

                case 29:
                    DeviceStatusDTO deviceStat = dh.getDeviceStatusDTO(deviceId);
                    deviceStat.setDevMode((Integer) value);
                    dh.setDeviceStatusDTO(deviceStat);
                    break;


                case 30:
                    DeviceNetDTO deviceNet30 = dh.getDeviceNetDTO(deviceId);
                    deviceNet30.setBwLimitsType((Integer) value);
                    dh.setDeviceNetDTO(deviceNet30);
                    break;

                case 31:
                    DeviceNetDTO deviceNet31 = dh.getDeviceNetDTO(deviceId);
                    deviceNet31.setBwLimitsIn((Integer) value);
                    dh.setDeviceNetDTO(deviceNet31);
                    break;

                case 32:
                    DeviceNetDTO deviceNet32 = dh.getDeviceNetDTO(deviceId);
                    deviceNet32.setBwLimitsOut((Integer) value);
                    dh.setDeviceNetDTO(deviceNet32);
                    break;

                case 33:
                    DeviceCocDTO deviceCoc33 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc33.setServerPeriod((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc33);
                    break;

                case 34:
                    DeviceCocDTO deviceCoc34 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc34.setServerRetries((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc34);
                    break;

                case 35:
                    DeviceCocDTO deviceCoc35 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc35.setServerTout((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc35);
                    break;

                case 36:
                    DeviceCocDTO deviceCoc36 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc36.setServicePeriod((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc36);
                    break;

                case 37:
                    DeviceCocDTO deviceCoc37 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc37.setServiceRetries((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc37);
                    break;

                case 38:
                    DeviceCocDTO deviceCoc38 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc38.setServiceTout((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc38);
                    break;

                case 39:
                    DeviceCocDTO deviceCoc39 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc39.setPortRedirection((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc39);
                    break;

                case 40:
                    DeviceNetDTO deviceNet40 = dh.getDeviceNetDTO(deviceId);
                    deviceNet40.setDirectAccessStatus((Integer) value);
                    dh.setDeviceNetDTO(deviceNet40);
                    break;

                case 41:
                    DeviceCocDTO deviceCoc41 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc41.setHttpCdrGenerationEnable((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc41);
                    break;

                case 42:
                    DeviceCocDTO deviceCoc42 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc42.setHttpCdrGenerationRatePerSecond((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc42);
                    break;

                case 43:
                    DeviceCocDTO deviceCoc43 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc43.setHttpCdrGenerationCompressionType((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc43);
                    break;

                case 44:
                    DeviceCocDTO deviceCoc44 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc44.setVoipReportsActivation((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc44);
                    break;

                case 45:
                    DeviceCocDTO deviceCoc45 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc45.setRedirectionTechnique((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc45);
                    break;

                case 46:
                    DeviceCocDTO deviceCoc46 = dh.getDeviceCocDTO(deviceId);
                    deviceCoc46.setIntegratedServiceDynamicGrouping((Integer) value);
                    dh.setDeviceCocDTO(deviceCoc46);
                    break;

                case 47:
                    DeviceStatusDTO deviceStatus47 = dh.getDeviceStatusDTO(deviceId);
                    deviceStatus47.setInternalDQosState((Integer) value);
                    dh.setDeviceStatusDTO(deviceStatus47);
                    break;

                default:
                    // Prefix tests run in this order, so a more general prefix placed earlier
                    // would capture OIDs meant for a later branch. New tables must be added with
                    // that in mind.
                    if (changedValueId.startsWith(TopicDTOToSNMPConstants.serversTable)) {
                        // This result is discarded; the servers table change itself is handled by
                        // handleServersTable.
                        dh.getDeviceNetDTO(deviceId);
                        handleServersTable(changedValueId, (Integer) value, deviceId);
                    } else if (changedValueId.startsWith(TopicDTOToSNMPConstants.interfaceHelperTable)) {
                        handleInterfaceTableConfChange(changedValueId, (Integer) value, deviceId);
                    } else if (changedValueId.startsWith(TopicDTOToSNMPConstants.allowedHostsTableColumnRowStatus) ||
                            changedValueId.startsWith(TopicDTOToSNMPConstants.alACXRowStatus)) {
                        handleAllowedHostConfChange(changedValueId, (Integer) value, deviceId);
                    } else if (changedValueId.startsWith(TopicDTOToSNMPConstants.boardsTable)) {
                        // Board table values are treated as address strings, unlike most other
                        // tables, which take an Integer.
                        String addrValue = (String) value;
                        handleBoardConfChange(changedValueId, addrValue, deviceId);
                    } else if (changedValueId.startsWith(TopicDTOToSNMPConstants.lagsTable)) {
                        handleLagTableConfChange(changedValueId, value, deviceId);
                    } else if (changedValueId.startsWith(TopicDTOToSNMPConstants.multiPolicyTable)) {
                        handleMultiPolicyTableConfChange(changedValueId, value, deviceId);
                    } else if (changedValueId.startsWith(TopicDTOToSNMPConstants.selectiveBypass)) {
                        handleSelectiveBypassConfChange(changedValueId, value, deviceId);
                    } else if (changedValueId.startsWith(TopicDTOToSNMPConstants.vdrGenerationTable)) {
                        handleVDRConfChange(changedValueId, value, deviceId);
                    } else if (changedValueId.startsWith(TopicDTOToSNMPConstants.mmdrGenerationTable)) {
                        handleMmdrConfChange(changedValueId, value, deviceId);
                    } else {

                        // OIDs that match neither the list nor a known table prefix are only
                        // logged at debug level and otherwise ignored. listIndex is -1 here.
                        LogUtils.debug(this.getClass(), "DEBUG:handleDeviceConfigurationChangeEvent (not required handling) case: " + listIndex);
                    }
                    break;
            }


        } catch (Exception co) {
            // Only the message of the cause is logged, and the thrown exception does not carry the
            // cause.
            String msg = "Error: Exception was thrown in handleDeviceConfigurationChangeEvent ";
            LogUtils.error(this.getClass(), msg + co.getMessage());
            throw new ConfigurationException(msg);
        }

    }

    /**
     * Updates one VDR generation setting in the device COC record, chosen by OID prefix.
     */
    private void handleVDRConfChange(String changedValueId, Object value, Integer deviceId) {
        DeviceHelper dh = new DeviceHelper();
        DeviceCocDTO deviceCocDTO = dh.getDeviceCocDTO(deviceId);
        if (changedValueId.startsWith(TopicDTOToSNMPConstants.vdrGenerationEnable))
            deviceCocDTO.setVdrGenerationEnable((Integer) value);
        else if (changedValueId.startsWith(TopicDTOToSNMPConstants.vdrGenerationRatePerSecond))
            deviceCocDTO.setVdrGenerationRatePerSecond((Integer) value);
        else if (changedValueId.startsWith(TopicDTOToSNMPConstants.vdrGenerationCompressionType))
            deviceCocDTO.setVdrGenerationCompressionType((Integer) value);

        // The DTO is written back even when no prefix matched, which stores it unchanged.
        dh.setDeviceCocDTO(deviceCocDTO);
    }

    /**
     * Updates one MMDR generation setting in the device COC record, chosen by OID prefix. It
     * follows the same read-modify-write pattern as the VDR handler.
     */
    private void handleMmdrConfChange(String changedValueId, Object value, Integer deviceId) {
        DeviceHelper dh = new DeviceHelper();
        DeviceCocDTO deviceCocDTO = dh.getDeviceCocDTO(deviceId);
        if (changedValueId.startsWith(TopicDTOToSNMPConstants.mmdrGenerationEnable))
            deviceCocDTO.setMmdrGenerationEnable((Integer) value);
        else if (changedValueId.startsWith(TopicDTOToSNMPConstants.mmdrGenerationRatePerSecond))
            deviceCocDTO.setMmdrGenerationRatePerSecond((Integer) value);
        else if (changedValueId.startsWith(TopicDTOToSNMPConstants.mmdrGenerationCompressionType))
            deviceCocDTO.setMmdrGenerationCompressionType((Integer) value);

        // Like the VDR handler, this writes the DTO back even when no prefix matched.
        dh.setDeviceCocDTO(deviceCocDTO);
    }


    /**
     * Unlike the other handlers, this one goes through the injected DeviceControllerInternal
     * instead of a new DeviceHelper. It updates one selective bypass field by OID prefix.
     */
    private void handleSelectiveBypassConfChange(String changedValueId, Object value, Integer deviceId) {
        DeviceStatusDTO status = deviceController.getDeviceStatusDTO(deviceId);
        // The order of these checks matters because they test prefixes, not exact OIDs. If an
        // earlier constant is a prefix of a later OID, the earlier branch takes it.
        if (changedValueId.startsWith(TopicDTOToSNMPConstants.selectiveBypassState))
            status.setSelectiveBypass((Integer) value);
        else if (changedValueId.startsWith(TopicDTOToSNMPConstants.selectiveVlanGroup))
            status.setSelectiveBypassVlanGroupId((Integer) value);
        else if (changedValueId.startsWith(TopicDTOToSNMPConstants.selectiveHostList))
            status.setSelectiveBypassHostListId((Integer) value);
        else if (changedValueId.startsWith(TopicDTOToSNMPConstants.selectiveHostListNetworkSide))
            status.setHostListNetworkSide((Integer) value);
        else if (changedValueId.startsWith("1.3.6.1.4.1.2603.5.2.6.28.5.0"))
            status.setSelectiveBypassBypassedHostListId((Integer) value);
        else if (changedValueId.startsWith("1.3.6.1.4.1.2603.5.2.6.28.7.0"))
            status.setSelectiveBypassBlockedHostListId((Integer) value);

        // The status is written back even when no branch matched.
        deviceController.setDeviceStatusDTO(status);
    }


}
