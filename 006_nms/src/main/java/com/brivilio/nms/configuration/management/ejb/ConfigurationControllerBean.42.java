package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceCocDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CDateConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CIPPropertiesConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSecurityConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSnmpConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CollectorConfDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.dto.PolicyDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;

/**
 * Builds SNMP varbind lists from topic DTOs and pushes device, collector and security settings to the
 * device controller, with validation of model-specific restrictions.
 */

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private DeviceControllerInternal deviceController;


    /**
     * Builds one varbind list from every non-null topic, then sends it in a single SNMP set. Model
     * restrictions are checked before anything is sent, so a rejected SGVE or SGVE200 request
     * leaves the device untouched. Link aggregation members are written only after the main set
     * succeeds.
     */
    private void setConfigurationToDevice(Integer pk, ConfigurationDTO confDTO) throws ConfigurationException {
        List varbindList = new ArrayList();
        DevicePropertyHelper dph = new DevicePropertyHelper();
        DateTopicDTO dateTopicDTO;
        StatusTopicDTO statusTopicDTO;
        DeviceCOCTopicDTO cocTopic;

        ProductIDKeyTopicDTO pkeyTopicDTO = confDTO.getProductIDKeyTopicDTO();
        SecurityTopicDTO securityTopicDTO = confDTO.getSecurityTopicDTO();
        SnmpTopicDTO snmpTopicDTO = confDTO.getSnmpTopicDTO();
        Collection nicTopicCollection = confDTO.getNicTopicCollection();
        PortsTopicDTO ports = confDTO.getPortsTopicDTO();
        NetworkingTopicDTO networkingTopicDTO = confDTO.getNetworkingTopicDTO();
        DeviceIdentificationTopicDTO dIdentificationTopicDTO = confDTO.getDeviceIdentificationTopicDTO();
        dateTopicDTO = confDTO.getDateTopicDTO();
        statusTopicDTO = confDTO.getStatusTopicDTO();
        cocTopic = confDTO.getCocTopic();

        if (pkeyTopicDTO != null) {
            if (pkeyTopicDTO.isActivationKeyChanged()) {
                String actKey = pkeyTopicDTO.getActivationKey();
                // The license check runs before the box number is derived, so an invalid
                // activation key throws before any device lookup or DTO change.
                licenseValidation(pk, actKey);
                //special handling for getting box number accordingly with activation/key/serial
                DeviceHelper dh = new DeviceHelper();
                Integer modType = dh.getDevice(pk, false).getModelType();
                if (modType != null && (modType.equals(DeviceModelType.SGVE.getModelTypeId()) || modType.equals(DeviceModelType.SGVE200.getModelTypeId()))) {
                    String activationSerial = null;
                    // For SGVE and SGVE200 the box number comes from the activation key. It is
                    // written back into the topic and flagged as changed so that the product key
                    // varbinds built next include it.
                    activationSerial = validateSgveBoxKey(pk, pkeyTopicDTO.getActivationKey(), activationSerial);
                    pkeyTopicDTO.setBoxNumber(activationSerial);
                    pkeyTopicDTO.setBoxNumberChanged(true);
                }
            }
            // The product key varbinds are added even when the activation key is unchanged; the
            // topic's own change flags decide what goes in.
            varbindList = getProductIDKeyTopicVarbindsToSetToDevice(varbindList, pkeyTopicDTO, pk);
        }

        if (securityTopicDTO != null) {
            DeviceHelper dh = new DeviceHelper();
            Integer modType = dh.getDevice(pk, false).getModelType();
            // A telnet change on SGVE or SGVE200 is rejected outright. Nothing is sent, including
            // topics already collected into the list.
            if (modType != null && (modType.equals(DeviceModelType.SGVE.getModelTypeId()) || modType.equals(DeviceModelType.SGVE200.getModelTypeId()))) {
                if (securityTopicDTO.isTelnetEnabledChanged()) {
                    String msg = "Telnet change for device type SVGE id:[" + pk + "] not supported, cannot proceed.";
                    LogUtils.error(this.getClass(), "ERROR: " + msg);
                    ConfigurationException ce = new ConfigurationException(msg);
                    ce.setErrorDescription(msg);
                    throw ce;
                }
            }
            varbindList = getSecurityTopicVarbindsToSetToDevice(varbindList, securityTopicDTO, pk);
        }
        if (snmpTopicDTO != null) {
            varbindList = getSnmpTopicVarbindsToSetToDevice(varbindList, snmpTopicDTO);
        }
        if (networkingTopicDTO != null) {
            // The host lists are validated before any networking varbind is added, so an invalid
            // list stops the whole configuration push.
            validateBypassedAndBlockedHostLists(pk, networkingTopicDTO);
            varbindList = addNetworkingTopicVarbindsToSetToDevice(varbindList, networkingTopicDTO);
            // The network side of the host list is sent only when the device advertises the
            // capability and the topic marks it changed. On other devices the field is silently
            // dropped.
            boolean isHostListNetworkSideSupports = DevicePropertyHelper.isPropertySupportedByDevice(Property.neSelectiveHostListNetworkSide, pk);
            if (isHostListNetworkSideSupports && networkingTopicDTO.isHostListNetworkSideChanged()) {
                varbindList = addHostListNetworkSideToNetworkingTopicVarbinds(varbindList, networkingTopicDTO);
            }
        }

        // add status topic for multi-policy device agents
        if (statusTopicDTO != null) {
            // Multi-policy varbinds need all of these: the capability, a non-null policy
            // collection, and a change to ordering or to secondary enable. Otherwise the status
            // topic adds nothing.
            boolean isMultiPolicySupports = DevicePropertyHelper.isPropertySupportedByDevice(Property.orthogonalPolicySupport, pk);
            if (isMultiPolicySupports && statusTopicDTO.getPolicies() != null
                    && (statusTopicDTO.isPolicyOrderingChanged() || statusTopicDTO.isSecondaryPolicyEnableChanged())) {
                varbindList = addStatusTopicMultiPolicyVarbindsToSetToDevice(varbindList, statusTopicDTO);
            }
        }

        if (dateTopicDTO != null) {
            varbindList = addDateTopicVarbindsToSetToDevice(varbindList, dateTopicDTO, pk);
        }
        if (cocTopic != null) {
            DeviceHelper dh = new DeviceHelper();
            Integer modType = dh.getDevice(pk, false).getModelType();
            // The HTTP CDR or VDR rate cannot be changed on SGVE or SGVE200. Other COC fields
            // still pass for these models.
            if (modType != null && (modType.equals(DeviceModelType.SGVE.getModelTypeId()) || modType.equals(DeviceModelType.SGVE200.getModelTypeId()))) {
                if (cocTopic.isHttpCdrGenerationRatePerSecondChanged() || cocTopic.isVdrGenerationRatePerSecondChanged()) {
                    String msg = "HttpCdr/VDR for device type SVGE id:[" + pk + "] not supported, cannot proceed.";
                    LogUtils.error(this.getClass(), "ERROR: " + msg);
                    ConfigurationException ce = new ConfigurationException(msg);
                    ce.setErrorDescription(msg);
                    throw ce;
                }
            }
          varbindList = addDeviceCOCTopicVarbindsToSetToDevice(varbindList, cocTopic, pk);

        } else {
            // Captive
            boolean isCaptivePortalPassPhrase = false;
            ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.captivePortalEncryption);
            if (pcDto != null) {
                isCaptivePortalPassPhrase = true;
            }

            if (isCaptivePortalPassPhrase) {
                DeviceHelper dh = new DeviceHelper();
                DeviceCocDTO devCoc = dh.getDeviceCocDTO(pk);
                String pass = devCoc.getCaptivePortalPassPrase();
                if (pass == null || pass.equals("")) {
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.captivePortalPassPhrase, new OctetString(ConfigurationDTOConstants.DEFAULT_PASSPHRASE)));
                    devCoc.setCaptivePortalPassPrase(OldEncryptionUtils.ugrade(ConfigurationDTOConstants.DEFAULT_PASSPHRASE));
                    // The local COC record is saved here, before the SNMP set below. If that set
                    // fails, the stored passphrase and the device can disagree.
                    dh.setDeviceCocDTO(devCoc);
                }
            }
        }

        if (nicTopicCollection != null) {
            varbindList = addNicTopicVarbidsToSetToDevice(varbindList, nicTopicCollection, pk);
        }
        if (ports != null) {
            varbindList = addPortsTopicDTOVarbidsToSetToDevice(varbindList, ports, pk);
        }
        if (dIdentificationTopicDTO != null) {
            varbindList = addDeviceIdentificationTopicVarbindsToSetToDevice(varbindList, dIdentificationTopicDTO, pk);
        }

        // Every varbind collected above goes out in this one call. Steps after it run only if it
        // returns without throwing.
        setConfigurationToDeviceWithSNMP(pk, varbindList);

        //Check if the device supports Link Aggregation profile
        ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.neSupportLag);
        // The LAG members need both the neSupportLag capability and a ports topic. Any failure is
        // rethrown as a ConfigurationException with only a description, after the main set has
        // already been applied.
        if (pcDto != null && ports != null) {
            try {
                setLagMembersConfigurationToDevice(pk, ports);
            } catch (Exception e) {
                String msg = "Error in set lags to device id:[" + pk + "] " + e.getMessage();
                ConfigurationException ce = new ConfigurationException();
                ce.setErrorDescription(msg);
                LogUtils.error(this.getClass(), "ERROR: " + msg);
                throw ce;
            }
        }
    }

    /**
     * The value is 1 when the SMF/PCC_Dynamic_Rule parameter is 1, and 2 otherwise. For example, 0
     * and 5 both map to 2. A null parameter or a null int value throws NullPointerException.
     */
    private List getGlobalDynamicRulesVarbind() {
        List varbindList;
        ParameterHelper paramHelper = ParameterHelper.getInstance();
        ParameterDTO paramDTO = paramHelper.getParameter("SMF", "PCC_Dynamic_Rule");
        Integer dynamicRuleEnable = paramDTO.getIntVal();
        Integer valueToSet = (dynamicRuleEnable.equals(1)) ? 1 : 2;
        varbindList = new ArrayList();
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.enableDynamicRules, new Integer32(valueToSet)));
        return varbindList;
    }

    /**
     * The secondary-enable and order varbinds are appended to the caller's list, which is
     * returned. A changed secondary enable with a null value throws NullPointerException.
     */
    private List addStatusTopicMultiPolicyVarbindsToSetToDevice(List varbindList, StatusTopicDTO statusTopicDTO) {

        // secondary policy enable
        if (statusTopicDTO.isSecondaryPolicyEnableChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.enableMultiPolicy,
                    new Integer32(statusTopicDTO.getSecondaryPolicyEnable().intValue())));
        }

        // update both order index of all policies
        Collection<PolicyDTO> policies = statusTopicDTO.getPolicies();
        if (policies != null) {
            // Only policies whose change status is STATUS_UPDATED are written. Each one sends both
            // order indexes, keyed by the OID plus "." plus the policy name, even if just one
            // index changed.
            for (PolicyDTO policyDTO : policies) {
                // we have to write both ordering indexes only once to the device in case only one is changed.
                // assuming inverse GUI checks.
                if (policyDTO.getChangeStatus().equals(DeviceDTOConstants.STATUS_UPDATED)) {
                    String polName = policyDTO.getName();
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.internalToExternalOrder
                            + "." + polName, new Gauge32(policyDTO.getIntToExtOrder().intValue())));
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.externalToInternalOrder
                            + "." + polName, new Gauge32(policyDTO.getExtToIntOrder().intValue())));
                }
            }
        }
        return varbindList;
    }

    /**
     * Adds enableMultiPolicy with a null value.
     */
    private List addStatusTopicMultiPolicyVarbinds(List varbindList) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.enableMultiPolicy, null));
        return varbindList;
    }

    /**
     * The collector varbinds are built from whichever sub-DTOs are non-null. Whether the device
     * has the smpNewSnmpAgent capability decides the SNMP and IP property encoding, and the list
     * is sent in one call.
     */
    private void setConfToCollector(Integer deviceId, CollectorConfDTO confDTO) throws ConfigurationException {
        List varbindList = new ArrayList();
        // The general configuration is read but not used in the list.
        confDTO.getCGeneralConfDTO();
        CSnmpConfDTO cSnmpConfDTO = confDTO.getCSnmpConfDTO();
        CSecurityConfDTO cSecurityConfDTO = confDTO.getCSecurityConfDTO();
        CIPPropertiesConfDTO cIPPropertiesConfDTO = confDTO.getCIPPropertiesConfDTO();
        CDateConfDTO cDateConfDTO = confDTO.getCDateConfDTO();
        DevicePropertyHelper dph = new DevicePropertyHelper();

        //handle new snmp agent
        ProductCapabilityDTO pcDto = dph.getProperty(deviceId, Property.smpNewSnmpAgent);
        boolean isNewSnmpAgent = false;
        if (pcDto != null) {
            isNewSnmpAgent = true;
        }

        if (cSnmpConfDTO != null) {
            varbindList = getCSnmpConfVarbindsToSetToDevice(varbindList, cSnmpConfDTO, isNewSnmpAgent);
        }
        if (cSecurityConfDTO != null) {
            varbindList = getCSecurityConfVarbindsToSetToDevice(varbindList, cSecurityConfDTO, deviceId);
        }
        if (cIPPropertiesConfDTO != null) {
            varbindList = getCIPPropertiesConfVarbindsToSetToDevice(varbindList, cIPPropertiesConfDTO, deviceId, isNewSnmpAgent);
        }
        if (cDateConfDTO != null) {
            varbindList = getCDateConfVarbindsToSetToDevice(varbindList, cDateConfDTO);
        }
        setConfToCollector(deviceId, varbindList);
    }

    /**
     * Copies only the changed security fields into the stored net record, then writes back both
     * the net and status records. Any failure, including a ConfigurationException, is wrapped in a
     * new ConfigurationException with a generic message.
     */
    private void setCSecurityConf(Integer deviceId, CSecurityConfDTO cSecurityConf) throws ConfigurationException {
        try {
            DeviceNetDTO dnetDTO = getDeviceNetDTO(deviceId);
            DeviceStatusDTO dstatusDTO = getDeviceStatusDTO(deviceId);
            if (cSecurityConf.isTelnetEnabledChanged()) {
                dnetDTO.setTelnet(cSecurityConf.getIsTelnetEnabled());
            }
            if (cSecurityConf.isPingEnabledChanged()) {
                dnetDTO.setPing(cSecurityConf.getIsPingEnabled());
            }
            if (cSecurityConf.isConsoleTelnetTimeoutChanged()) {
                dnetDTO.setTimeout(cSecurityConf.getConsoleTelnetTimeout());
            }
            // The access list is written only when the hosts are non-null and flagged changed. It
            // is written separately from the net record and before it.
            if (cSecurityConf.getAllowedHosts() != null && cSecurityConf.isAllowedHostsChanged()) {
                deviceController.setDeviceAccessList(deviceId, cSecurityConf);
            }
            if (cSecurityConf.isEnhancedTcpSecChanged()) {
                dnetDTO.setEnhancedTcpSec(cSecurityConf.getEnhancedTcpSec());
            }
            if (cSecurityConf.isSshChanged()) {
                dnetDTO.setSsh(cSecurityConf.getSsh());
            }
            deviceController.setDeviceNetDTO(deviceId, dnetDTO);
            deviceController.setDeviceStatusDTO(deviceId, dstatusDTO);
        } catch (Exception e) {
            String msg = "Exception was thrown in setCSecurityConf ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }

    /**
     * Copies the changed SNMP identity fields onto the stored device record. The description is
     * replaced only when updates are allowed and the description changed.
     */
    private void setCSnmpConf(Integer deviceId, CSnmpConfDTO cSnmpConf) throws ConfigurationException {
        try {
            DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(deviceId, false);
            if (cSnmpConf.isContactChanged()) {
                deviceDTO.setContact(cSnmpConf.getContact());
            }
            if (cSnmpConf.isLocationChanged()) {
                deviceDTO.setLocation(cSnmpConf.getLocation());
            }
            if (cSnmpConf.isSystemNameChanged()) {
                deviceDTO.setSystemName(cSnmpConf.getSystemName());
            }
            if (cSnmpConf.isAllowUpdate() && cSnmpConf.isSystemDescriptionChanged()) {
                deviceDTO.setDescription(cSnmpConf.getSystemDescription());
            }
            deviceController.modifyDeviceForSnmpTopic(deviceDTO);
        } catch (Exception e) {
            String msg = "Exception was thrown in setCSnmpConf ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }

    /**
     * Copies the changed COC fields onto the stored record and saves it once at the end. Any
     * validation failure throws before the save, so nothing partial is stored.
     */
    private void setDeviceCOCTopicDTO(Integer pk, DeviceCOCTopicDTO cocTopic, boolean isDeviceAdd) throws ConfigurationException {
        try {
            DeviceCocDTO cocDTO = deviceController.getDeviceCocDTO(pk);
            if (cocTopic.isServerPeriodChanged()) {
                cocDTO.setServerPeriod(cocTopic.getServerPeriod());
            }
            if (cocTopic.isServerRetriesChanged()) {
                cocDTO.setServerRetries(cocTopic.getServerRetries());
            }
            if (cocTopic.isServerToutChanged()) {
                cocDTO.setServerTout(cocTopic.getServerTout());
            }
            if (cocTopic.isServicePeriodChanged()) {
                cocDTO.setServicePeriod(cocTopic.getServicePeriod());
            }
            if (cocTopic.isServiceRetriesChanged()) {
                cocDTO.setServiceRetries(cocTopic.getServiceRetries());
            }
            if (cocTopic.isServiceToutChanged()) {
                cocDTO.setServiceTout(cocTopic.getServiceTout());
            }
            if (cocTopic.isPortRedirectionChanged()) {
                cocDTO.setPortRedirection(cocTopic.getPortRedirection());
            }
            if (cocTopic.isRedirectionTechniqueChanged()) {
                cocDTO.setRedirectionTechnique(cocTopic.getRedirectionTechnique());
            }
            if (cocTopic.isCaptivePortalPassPhraseChanged()) {
                cocDTO.setCaptivePortalPassPrase(cocTopic.getCaptivePortalPassPhrase());
            }
            if (cocTopic.isEmbeddedSensorActivationChanged()) {
                // While a device is being added, the embedded sensor activation is accepted as
                // given. On an existing device where the sensor is disabled, only the value 2 is
                // allowed. A null value there throws NullPointerException, which is wrapped below.
                if (!isDeviceAdd) {
                    DeviceHelper dh = new DeviceHelper();
                    boolean isSPEnable = dh.isEmbeddedSensorEnable(pk);
                    if (isSPEnable) {
                        cocDTO.setEmbeddedSensorActivation(cocTopic.getEmbeddedSensorActivation());
                    } else { //is Disable
                        if (cocTopic.getEmbeddedSensorActivation().intValue() != 2) {
                            String msg = "Embedded Sensor Activation cannot be set to active state, disabled.";
                            LogUtils.error(this.getClass(), "ERROR: " + msg);
                            ConfigurationException ce = new ConfigurationException();
                            ce.setErrorDescription(msg);
                            throw ce;
                        }
                        cocDTO.setEmbeddedSensorActivation(cocTopic.getEmbeddedSensorActivation());
                    }
                } else {
                    cocDTO.setEmbeddedSensorActivation(cocTopic.getEmbeddedSensorActivation());
                }
            }
            if (cocTopic.isVoipReportsActivationChanged()) {
                cocDTO.setVoipReportsActivation(cocTopic.getVoipReportsActivation());
            }
            if (cocTopic.isHttpCdrGenerationEnableChanged()) {
                Integer value = cocTopic.getHttpCdrGenerationEnable();
                boolean isFeatureOn = ParameterHelper.getInstance().isToggleHDRAuditBlockedSitesEnabled();
                DevicePropertyHelper dph = new DevicePropertyHelper();
                ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.neAuditBlockedSites);
                boolean isAuditBlockedSites = false;
                if (pcDto != null) {
                    isAuditBlockedSites = true;
                }
                // HttpCdrGenerationEnable value 3 needs both the HDR audit-blocked-sites toggle
                // and the neAuditBlockedSites capability. Other values, including null, are stored
                // unchecked.
                if (value != null && 3 == value.intValue() && (!isFeatureOn || !isAuditBlockedSites)) {
                    String msg = "Wrong value of HttpCdrGenerationEnable :[" + value + "], feature or capability disabled";
                    LogUtils.error(this.getClass(), "ERROR: " + msg);
                    ConfigurationException ce = new ConfigurationException();
                    ce.setErrorDescription(msg);
                    throw ce;
                }
                cocDTO.setHttpCdrGenerationEnable(value);
            }
            if (cocTopic.isHttpCdrGenerationRatePerSecondChanged()) {
                cocDTO.setHttpCdrGenerationRatePerSecond(cocTopic.getHttpCdrGenerationRatePerSecond());
            }
            if (cocTopic.isHttpCdrGenerationCompressionTypeChanged()) {
                cocDTO.setHttpCdrGenerationCompressionType(cocTopic.getHttpCdrGenerationCompressionType());
            }
            if (cocTopic.isVdrGenerationEnableChanged()) {
                cocDTO.setVdrGenerationEnable(cocTopic.getVdrGenerationEnable());
            }
            if (cocTopic.isVdrGenerationRatePerSecondChanged()) {
                cocDTO.setVdrGenerationRatePerSecond(cocTopic.getVdrGenerationRatePerSecond());
            }
            if (cocTopic.isVdrGenerationCompressionTypeChanged()) {
                cocDTO.setVdrGenerationCompressionType(cocTopic.getVdrGenerationCompressionType());
            }
            if (cocTopic.isDynamicGroupActivationChanged()) {
                cocDTO.setIntegratedServiceDynamicGrouping(cocTopic.getIntegratedServiceDynamicGroupingEnable());
            }
            if (cocTopic.isMmdrGenerationEnableChanged()) {
                cocDTO.setMmdrGenerationEnable(cocTopic.getMmdrGenerationEnable());
            }
            if (cocTopic.isMmdrGenerationRatePerSecondChanged()) {
                cocDTO.setMmdrGenerationRatePerSecond(cocTopic.getMmdrGenerationRatePerSecond());
            }
            if (cocTopic.isMmdrGenerationCompressionTypeChanged()) {
                cocDTO.setMmdrGenerationCompressionType(cocTopic.getMmdrGenerationCompressionType());
            }
            deviceController.setDeviceCocDTO(pk, cocDTO);
        } catch (Exception e) {
            // A ConfigurationException from the validations is rethrown unchanged to keep its
            // description. Other exceptions are wrapped, with the original message appended when
            // present.
            if (e instanceof ConfigurationException) {
                throw (ConfigurationException) e;
            } else {
                String msg = "Exception was thrown in setDeviceCOCTopicDTO ";
                if (e.getMessage() != null) {
                    msg = msg + e.getMessage();
                }
                LogUtils.error(this.getClass(), "ERROR: " + msg, e);
                ConfigurationException ce = new ConfigurationException(msg);
                ce.setErrorDescription(msg);
                throw ce;
            }
        }
    }
}
