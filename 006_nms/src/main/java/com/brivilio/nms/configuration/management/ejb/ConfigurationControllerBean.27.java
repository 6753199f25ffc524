package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DateTimeDTO;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.dto.WorkServerBaseClassDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.dto.EventTrapDTO;
import com.brivilio.nms.events.exception.EventException;
import java.util.Vector;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * A stateless bean whose methods all require a transaction, so these helpers run inside the
 * caller's transaction or a new one.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean
    implements ConfigurationController, ConfigurationControllerInternal {
    /**
     * Builds the date topic from one SNMP response. The agent generation decides which bindings
     * are read. Any exception, checked or not, is logged and rethrown as a ConfigurationException
     * without its cause.
     */
    private DateTopicDTO createDateTopicFromSnmpResponse(SNMPResponse r, Integer deviceId, boolean isNewSnmpAgent) throws ConfigurationException {
        try{
            DateTopicDTO dto = new DateTopicDTO();
            String tempString = "";
            // Older agents report the time zone directly and all three work servers. Every one of
            // them is marked as changed.
            if (!isNewSnmpAgent){
                tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.timeZone).toString();
                dto.setTimeZone(tempString);
                dto.setTimeZoneChanged(true);

                // The 6 is passed the same way in both branches to select the work servers for
                // this topic.
                WorkServerBaseClassDTO wsBaseClass = generateWSBaseClassFromSnmp(r, new Integer(6), deviceId);
                dto.setPrimaryWorkServerDTO(wsBaseClass.getPrimaryWorkServerDTO());
                dto.setSecondaryWorkServerDTO(wsBaseClass.getSecondaryWorkServerDTO());
                dto.setTertiaryWorkServerDTO(wsBaseClass.getTertiaryWorkServerDTO());

                dto.setPrimaryWorkServerDTOChanged(true);
                dto.setSecondaryWorkServerChanged(true);
                dto.setTertiaryWorkServerChanged(true);

                dto.setUpdateAllow(true);
            } else{
                // Newer agents return a time value, and the time zone is taken from the parsed
                // result. Only the primary work server is filled, so the secondary and tertiary
                // servers keep their defaults and are not flagged as changed.
                tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.deviceTimeSMP).toString();
                DateTimeDTO dt = parseDateHexToDateTimeForSMP(tempString);
                dto.setTimeZone(dt.getTimezone());
                dto.setTimeZoneChanged(true);

                WorkServerDTO ws = generateWSByServerTypeAndPriorityFromNewSnmpSMP(r, new Integer(6), deviceId);
                dto.setPrimaryWorkServerDTO(ws);
                dto.setPrimaryWorkServerDTOChanged(true);

                dto.setUpdateAllow(true);
            }

            return dto;
        } catch(Exception e) {
            String msg = "Exception was thrown in createDateTopicFromSnmpResponse ";
            LogUtils.error(getClass(), (new StringBuilder()).append("ERROR: ").append(msg).toString(), e);
            throw new ConfigurationException(msg);
        }
    }

    /**
     * Unlike the other event builders, this one does not set a device id on the event. Only the
     * name, the IP and the calculated server IP are attached, under keys 1, 12 and 15.
     */
    private void createDeleteDeviceDueToDuplicateOwnersEvent(Integer deviceId, String deviceUiName, String deviceIp, String calculatedASIP) throws EventException
    {
        ASEventDTO asEventDTO = new ASEventDTO();
        asEventDTO.setEventTypeId("1.0.0.18");
        asEventDTO.addVarToMap(new Integer(1), deviceUiName);
        asEventDTO.addVarToMap(new Integer(12), deviceIp);
        asEventDTO.addVarToMap(new Integer(15), calculatedASIP);
        EventHelper eHelper = new EventHelper();
        eHelper.insertASEvent(asEventDTO);
    }

    /**
     * Only a RuntimeException is caught and turned into a ConfigurationException. That covers a
     * ClassCastException when a binding is not the expected SNMP type, and a NullPointerException
     * when a binding in the ip-redirection, port-redirection or dynamic-grouping blocks is
     * missing. The original exception is logged here and is not chained to the one thrown, so the
     * log is the only place the cause appears.
     */
    private DeviceCOCTopicDTO createDeviceCocTopicFromSnmpResponse(SNMPResponse r, boolean ipRedirection, boolean portRedirection, boolean isIntegratedServicesSupported, boolean isRedirectTechique, boolean isSpSensorActivation, boolean isVoipReportsActivation, boolean isCaptivePortalPassPhrase, boolean isHttpCdrConfSupport, boolean isVdrConfSupport, boolean isDynamicGroupingActivationSupport, boolean isMmdrConfSupport) throws ConfigurationException {
        try {
            DeviceCOCTopicDTO dto = new DeviceCOCTopicDTO();
            int tempInt = 0;
            if (ipRedirection) {
                tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.cocServerPeriod)).getValue();
                dto.setServerPeriod(new Integer(tempInt));
                dto.setServerPeriodChanged(true);

                tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.cocServerRetries)).getValue();
                dto.setServerRetries(new Integer(tempInt));
                dto.setServerRetriesChanged(true);

                tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.cocServerTimeOut)).getValue();
                dto.setServerTout(new Integer(tempInt));
                dto.setServerToutChanged(true);

                tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.cocServicePeriod)).getValue();
                dto.setServicePeriod(new Integer(tempInt));
                dto.setServicePeriodChanged(true);

                tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.cocServiceRetries)).getValue();
                dto.setServiceRetries(new Integer(tempInt));
                dto.setServiceRetriesChanged(true);

                tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.cocServiceTimeOut)).getValue();
                dto.setServiceTout(new Integer(tempInt));
                dto.setServiceToutChanged(true);
            }

            if (portRedirection) {
                tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.cocPortRedirection)).getValue();
                dto.setPortRedirection(new Integer(tempInt));
                dto.setPortRedirectionChanged(true);
            }

            if (isDynamicGroupingActivationSupport) {
                tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.dynamicGroupingActivation)).getValue();

                dto.setIntegratedServiceDynamicGroupingEnable(new Integer(tempInt));
                dto.setDynamicGroupActivationChanged(true);
            }

            if (isRedirectTechique) {
                Variable var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.redirectionTechnique);

                tempInt = 1;

                // Only the optional groups from here on check for an absent or SNMP Null value. In
                // that case a fixed default is stored and still marked as changed, so the device
                // value and the default are treated the same downstream. The defaults used are 1
                // for the redirection technique, 2 for the activation and enable states, 0 for the
                // rates, and 1 for the compression types.
                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for redirection technique for device");
                    dto.setRedirectionTechnique(new Integer(tempInt));
                    dto.setRedirectionTechniqueChanged(true);
                } else {
                    // The binding is fetched a second time rather than casting var. The cast still
                    // throws if the device returns a type other than Integer32.
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.redirectionTechnique)).getValue();
                    dto.setRedirectionTechnique(new Integer(tempInt));
                    dto.setRedirectionTechniqueChanged(true);
                }
            }

            if (isSpSensorActivation) {
                Variable var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.spActivationState);

                tempInt = 2;

                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for Embedded Sensor Activation for device");
                    dto.setEmbeddedSensorActivation(new Integer(tempInt));
                    dto.setEmbeddedSensorActivationChanged(true);
                } else {
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.spActivationState)).getValue();
                    dto.setEmbeddedSensorActivation(new Integer(tempInt));
                    dto.setEmbeddedSensorActivationChanged(true);
                }
            }

            if (isVoipReportsActivation) {
                Variable var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.voipActivationState);

                tempInt = 2;

                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for Voip Reports Activation for device");
                    dto.setVoipReportsActivation(new Integer(tempInt));
                    dto.setVoipReportsActivationChanged(true);
                } else {
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.voipActivationState)).getValue();
                    dto.setVoipReportsActivation(new Integer(tempInt));
                    dto.setVoipReportsActivationChanged(true);
                }
            }

            if (isCaptivePortalPassPhrase) {
                Variable var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.captivePortalPassPhrase);

                // A missing passphrase is stored as null, not as an empty string, and is still
                // flagged as changed.
                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for captive portal passphrase for device");
                    dto.setCaptivePortalPassPhrase(null);
                    dto.setCaptivePortalPassPhraseChanged(true);
                } else {
                    String tempPass = ((OctetString) r.getVariableBindingValue(TopicDTOToSNMPConstants.captivePortalPassPhrase)).toString();
                    // The raw OctetString text goes through OldEncryptionUtils.ugrade before it is
                    // stored, so the DTO holds the converted form and not the value read from the
                    // device.
                    dto.setCaptivePortalPassPhrase(OldEncryptionUtils.ugrade(tempPass));
                    dto.setCaptivePortalPassPhraseChanged(true);
                }
            }

            if (isHttpCdrConfSupport) {
                Variable var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.httpCdrGenerationEnable);

                tempInt = 2;

                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for httpCdrGenerationEnable for device");
                    dto.setHttpCdrGenerationEnable(tempInt);
                    dto.setHttpCdrGenerationEnableChanged(true);
                } else {
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.httpCdrGenerationEnable)).getValue();
                    dto.setHttpCdrGenerationEnable(tempInt);
                    dto.setHttpCdrGenerationEnableChanged(true);
                }

                // var is reused for the next binding in the same group. Each of the three reads
                // below has its own null check and its own default.
                var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.httpCdrGenerationRatePerSecond);

                tempInt = 0;

                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for httpCdrGenerationRatePerSecond for device");
                    dto.setHttpCdrGenerationRatePerSecond(tempInt);
                    dto.setHttpCdrGenerationRatePerSecondChanged(true);
                } else {
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.httpCdrGenerationRatePerSecond)).getValue();
                    dto.setHttpCdrGenerationRatePerSecond(tempInt);
                    dto.setHttpCdrGenerationRatePerSecondChanged(true);
                }

                var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.httpCdrGenerationCompressionType);

                tempInt = 1;

                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for httpCdrGenerationCompressionType for device");
                    dto.setHttpCdrGenerationCompressionType(tempInt);
                    dto.setHttpCdrGenerationCompressionTypeChanged(true);
                } else {
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.httpCdrGenerationCompressionType)).getValue();
                    dto.setHttpCdrGenerationCompressionType(tempInt);
                    dto.setHttpCdrGenerationCompressionTypeChanged(true);
                }
            }

            if (isVdrConfSupport) {
                Variable var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.vdrGenerationEnable);

                tempInt = 2;

                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for vdrGenerationEnable for device");
                    dto.setVdrGenerationEnable(tempInt);
                    dto.setVdrGenerationEnableChanged(true);
                } else {
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.vdrGenerationEnable)).getValue();
                    dto.setVdrGenerationEnable(tempInt);
                    dto.setVdrGenerationEnableChanged(true);
                }

                var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.vdrGenerationRatePerSecond);

                tempInt = 0;

                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for vdrGenerationRatePerSecond for device");
                    dto.setVdrGenerationRatePerSecond(tempInt);
                    dto.setVdrGenerationRatePerSecondChanged(true);
                } else {
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.vdrGenerationRatePerSecond)).getValue();
                    dto.setVdrGenerationRatePerSecond(tempInt);
                    dto.setVdrGenerationRatePerSecondChanged(true);
                }

                var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.vdrGenerationCompressionType);

                tempInt = 1;

                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for vdrGenerationCompressionType for device");
                    dto.setVdrGenerationCompressionType(tempInt);
                    dto.setVdrGenerationCompressionTypeChanged(true);
                } else {
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.vdrGenerationCompressionType)).getValue();
                    dto.setVdrGenerationCompressionType(tempInt);
                    dto.setVdrGenerationCompressionTypeChanged(true);
                }
            }

            if (isMmdrConfSupport) {
                Variable var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.mmdrGenerationEnable);

                tempInt = 2;

                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for mmdrGenerationEnable for device");
                    dto.setMmdrGenerationEnable(tempInt);
                    dto.setMmdrGenerationEnableChanged(true);
                } else {
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.mmdrGenerationEnable)).getValue();
                    dto.setMmdrGenerationEnable(tempInt);
                    dto.setMmdrGenerationEnableChanged(true);
                }

                var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.mmdrGenerationRatePerSecond);

                tempInt = 0;

                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for mmdrGenerationRatePerSecond for device");
                    dto.setMmdrGenerationRatePerSecond(tempInt);
                    dto.setMmdrGenerationRatePerSecondChanged(true);
                } else {
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.mmdrGenerationRatePerSecond)).getValue();
                    dto.setMmdrGenerationRatePerSecond(tempInt);
                    dto.setMmdrGenerationRatePerSecondChanged(true);
                }

                var = (Variable) r.getVariableBindingValue(TopicDTOToSNMPConstants.mmdrGenerationCompressionType);

                tempInt = 1;

                if ((var == null) || ((var instanceof Null))) {
                    LogUtils.debug(getClass(), "Not defined value for mmdrGenerationCompressionType for device");
                    dto.setMmdrGenerationCompressionType(tempInt);
                    dto.setMmdrGenerationCompressionTypeChanged(true);
                } else {
                    tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.mmdrGenerationCompressionType)).getValue();
                    dto.setMmdrGenerationCompressionType(tempInt);
                    dto.setMmdrGenerationCompressionTypeChanged(true);
                }
            }

            return dto;
        } catch (RuntimeException e) {
            String msg = "Exception was thrown in createDeviceCocTopicFromSnmpResponse ";
            LogUtils.error(getClass(), (new StringBuilder()).append("ERROR: ").append(msg).toString(), e);
            throw new ConfigurationException(msg);
        }
    }

    /**
     * Key 2 holds 1 here. The unreachable event uses the same key with 4, so the two events differ
     * only in type id and in that value.
     */
    private void createDeviceReachableEvent(Integer deviceId, String deviceUiName) throws EventException {
        ASEventDTO asEventDTO = new ASEventDTO();
        asEventDTO.setEventTypeId("1.0.0.4");
        asEventDTO.setDeviceId(deviceId);
        asEventDTO.addVarToMap(new Integer(1), deviceUiName);
        asEventDTO.addVarToMap(new Integer(2), new Integer(1));
        EventHelper eHelper = new EventHelper();
        eHelper.insertASEvent(asEventDTO);
    }

    /**
     * Builds a device status trap that the server raises itself, rather than one received from the
     * device. The bindings are stored in this exact order: two bindings with only an OID and no
     * value, the caller's change variable and change value, and then two identical bindings
     * holding -1.
     */
    private void createDeviceStatusDownEvent(Integer deviceId, VariableBinding changeVar, VariableBinding changeValue) {
        // The device address is looked up by id so that the trap carries the IP of the device it
        // describes.
        String deviceNetAddress = new DeviceHelper().getDeviceNetAddrById(deviceId);
        EventTrapDTO eventTrapDTO = new EventTrapDTO();
        // The event time is set to 0 instead of a current timestamp.
        eventTrapDTO.setEventTime((long) 0);
        eventTrapDTO.setIp(deviceNetAddress);
        eventTrapDTO.setDeviceId(deviceId);
        eventTrapDTO.setTrapOid("1.3.6.1.4.1.2603.0.17");
        eventTrapDTO.setGeneratedByAS(true);
        Vector allVarBinds = new Vector();

        VariableBinding vb = new VariableBinding();
        vb.setOid(new OID("1.1.1.1.0"));
        allVarBinds.add(vb);

        vb = new VariableBinding();
        vb.setOid(new OID("1.1.1.1.1"));
        allVarBinds.add(vb);
        // changeVar and changeValue are added as given, so a null argument becomes a null element
        // in the vector.
        allVarBinds.add(changeVar);

        allVarBinds.add(changeValue);

        vb = new VariableBinding();
        vb.setOid(new OID("1.1.2.3.4.5"));
        vb.setVariable(new Integer32(-1));
        allVarBinds.add(vb);

        vb = new VariableBinding();
        vb.setOid(new OID("1.1.2.3.4.5"));
        vb.setVariable(new Integer32(-1));
        allVarBinds.add(vb);

        eventTrapDTO.setAllVarBinds(allVarBinds);

        EventHelper helper = new EventHelper();
        helper.insertSnmpEventTraps(eventTrapDTO);
    }

    /**
     * Mirrors createDeviceReachableEvent, except that it uses a different type id and key 2 holds
     * 4.
     */
    private void createDeviceUnReachableEvent(Integer deviceId, String deviceUiName) throws EventException {
        ASEventDTO asEventDTO = new ASEventDTO();
        asEventDTO.setEventTypeId("1.0.0.3");
        asEventDTO.setDeviceId(deviceId);

        asEventDTO.addVarToMap(new Integer(1), deviceUiName);
        asEventDTO.addVarToMap(new Integer(2), new Integer(4));
        EventHelper eHelper = new EventHelper();
        eHelper.insertASEvent(asEventDTO);
    }

    /**
     * All five counters must be present as Integer32. A missing or differently typed binding fails
     * on the cast or on getValue, and is rethrown as a ConfigurationException with no message.
     */
    private DeviceEventCounterDTO createEventCounterDTOFromSnmpResponse(SNMPResponse r, Integer deviceId) throws ConfigurationException {
        try {
            Integer32 policyCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.eventPolicyCounter);

            Integer32 configurationCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.eventConfigurationCounter);

            Integer32 defaultCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.eventDefCounter);

            Integer32 catalogCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.eventCatalogCounter);

            Integer32 snmpRebootCounter = (Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.snmpRebootCounter);

            DeviceEventCounterDTO counterDTO = new DeviceEventCounterDTO();
            counterDTO.setPolicyCounter(new Integer(policyCounter.getValue()));
            counterDTO.setConfigurationCounter(new Integer(configurationCounter.getValue()));
            counterDTO.setDefaultCounter(new Integer(defaultCounter.getValue()));
            counterDTO.setCatalogCounter(new Integer(catalogCounter.getValue()));
            counterDTO.setSnmpRebootCounter(new Integer(snmpRebootCounter.getValue()));
            counterDTO.setDeviceId(deviceId);

            return counterDTO;
        } catch (Exception e) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in createEventCounterDTOFromSnmpResponse ", e);
            throw new ConfigurationException();
        }
    }

    /**
     * Attaches the device id, the name under key 1 and the IP under key 12. Key 12 is also used by
     * the duplicate-owners event.
     */
    private void createExistingASIPInTrapTableEvent(Integer deviceId, String deviceUiName, String deviceIp) throws EventException
    {
        ASEventDTO asEventDTO = new ASEventDTO();
        asEventDTO.setEventTypeId("1.0.0.17");
        asEventDTO.setDeviceId(deviceId);
        asEventDTO.addVarToMap(new Integer(1), deviceUiName);
        asEventDTO.addVarToMap(new Integer(12), deviceIp);
        EventHelper eHelper = new EventHelper();
        eHelper.insertASEvent(asEventDTO);
    }
}
