package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerControllerInternal;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.attribute.dto.SmpAvpAttributeDTO;
import com.brivilio.nms.configuration.attribute.ejb.SmpAvpAttributeEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.RedirectionTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.SmpAttributeDTO;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless facade that applies configuration "topic" DTOs to devices and shared parameters. Every
 * public method runs in a REQUIRED transaction, so any entity merges done here join the caller's
 * transaction when there is one.
 */
@Stateless
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private DeviceControllerInternal deviceController;

    @EJB
    private TopologyControllerInternal topologyController;

    @EJB 
    private CollectorManagerControllerInternal collectorController;
    
    @EJB
    private NMSCache nmsCache;

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    private void setLagTopicDTO(Integer pk, Collection<LagTopicDTO> lags) {
        deviceController.setLagTopicDTO(pk, lags);
    }

    private void modifySmpAvpAttributeDTO(SmpAvpAttributeDTO dto) throws ConfigurationException {
        try {
            // The stored entity is looked up only to supply the name for the detached copy. If no
            // row matches, entity is null and the resulting exception is reported as a
            // ConfigurationException.
            SmpAvpAttributeEntity entity = manager.find(SmpAvpAttributeEntity.class, dto.getName());
            SmpAvpAttributeEntity detachedEntity = convertSmpAvpAttributeDTO(dto);
            detachedEntity.setName(entity.getName());
            // Merge writes every field of the converted DTO onto the row, not just the fields that
            // changed.
            manager.merge(detachedEntity);
        } catch (Exception e) {
            String errMsg = "failed to modify SmpAvpAttributeDTO = " + dto;
            LogUtils.debug(this.getClass(), errMsg);
            throw new ConfigurationException(errMsg);
        }
    }

    @Override
    public void setMobileTopicDTO(EnterpriseMobileTopicDTO mtDTO) {
        // The service plan id is replaced by its host group id before the parameters are built.
        // The mapped flag tells later consumers that this value has already been converted.
        if (mtDTO.isDefaultServicePlanChanged()) {
            Integer hostGroupId = mapServicePlanID2HostGroupID(mtDTO.getDefaultServicePlan());
            mtDTO.setDefaultServicePlan(hostGroupId);
            // mark that this is servicePlan but must be transformed to hostGroup
            mtDTO.setServicePlanMapped(true);
        }

        // The shared parameters are saved before the SMP attribute merges and before distribution
        // to devices. If a later step throws, the parameter change has already been submitted.
        Collection<ParameterDTO> params = mobileTopicDTO2ParameterDTO(mtDTO);
        ParameterHelper.getInstance().modifyParameters(params);

        if (mtDTO.isPccDynamicRuleChanged()) {
            distributeGlobalDynamicRulesToNE();
        }

        // Only attributes flagged as changed are merged. A null or empty map skips this step.
        if (mtDTO.getSmpAttributeMap() != null &&
                !mtDTO.getSmpAttributeMap().isEmpty()) {
            Collection<SmpAttributeDTO> smpAttributes = mtDTO.getSmpAttributeMap().values();
            for (SmpAttributeDTO smpAttributeDTO : smpAttributes) {
                if (smpAttributeDTO.isChanged()) {
                    SmpAvpAttributeDTO smpAvpAttributeDTO = toSmpAvpAttributeDTO(smpAttributeDTO);
                    modifySmpAvpAttributeDTO(smpAvpAttributeDTO);
                }
            }
        }

        if (mtDTO.getSmpSessionUpdatesAttributeMap() != null &&
                !mtDTO.getSmpSessionUpdatesAttributeMap().isEmpty()) {
            Collection<SmpSessionUpdatesAttributeEntity> smpSesUpdAttributes =
                    mtDTO.getSmpSessionUpdatesAttributeMap().values();
            for (SmpSessionUpdatesAttributeEntity smpSessUpdAttrEntity : smpSesUpdAttributes) {
                if (smpSessUpdAttrEntity.getIsChanged()) {
                    modifySmpSessionUpdatesAvpAttributeDTO(smpSessUpdAttrEntity);
                }
            }
        }

        if (mtDTO.isSmpRadiusTargetsChanged()) {
            Set<SmpRadiusTargetEntity> targets = mtDTO.getSmpRadiusTargets();
            // A changed flag with a null or empty target set leaves the stored targets untouched.
            if (targets != null && targets.size() > 0) {
                updateSmpRadiusTargets(targets);
            }
        }

        // Mobile topic targets are the SMF topology entries plus the operational collectors of md
        // type 5. When both exist, the collectors are appended into the collection returned by the
        // topology controller. When there are no SMF entries, the collector collection is used
        // directly.
        Collection<Object[]> smfs = topologyController.getLightTopologySMFsEntries();
        Collection<Object[]> rtrs = collectorController.findCollectorsOperByMdType(5);
        if (rtrs != null) {
        	if(smfs == null) {
        		smfs = rtrs;
        	}
        	else {
        		smfs.addAll(rtrs);
        	}
        }
        if (smfs != null) {
            DeviceHelper deviceHelper = new DeviceHelper();
            // Element 0 of each entry is taken as the device id and must be an Integer, otherwise
            // the cast throws outside the try block.
            for (Object[] smp : smfs) {
                Integer deviceId = (Integer)smp[0];
                String ipAddress = deviceHelper.getDeviceNetAddrById(deviceId);
                // A failure for one device is logged and the loop moves on, so one unreachable
                // device does not stop distribution to the rest. The caller is not told that any
                // device failed.
                try {
                    distributeMobileTopicDTO2SMP(ipAddress, mtDTO);
                } catch (Exception e) {
                    String msg = "Exception in distribute Mobile Topic to SMP for ip:[" + ipAddress + "]";
                    LogUtils.error(this.getClass(), msg);
                }
            }
        }
        // User awareness upload runs last, only when the group mapping, excluded IPs or excluded
        // users changed.
        if (mtDTO.isGroupSpMappingChanged() || mtDTO.isExcludeIpsChanged() || mtDTO.isExcludeUsersChanged()) {
            handleUserAwarenessFileUpload(mtDTO);
        }
    }
    
    /**
     * Builds SMF "sd_*" parameters only for fields flagged as changed. It returns an empty list
     * when none changed.
     */
    private Collection<ParameterDTO> mobileTopicDTO2SdParameterDTO(EnterpriseMobileTopicDTO mtDTO){
        Collection<ParameterDTO> params = new ArrayList<ParameterDTO>();
        if(mtDTO.isPlmnChanged()){
        	ParameterDTO parameterDTO = getParameterDTO("SMF", "sd_plmn");
        	parameterDTO.setIntVal(mtDTO.getPlmn());
        	params.add(parameterDTO);
        }
        
        if(mtDTO.isRaiChanged()){
        	ParameterDTO parameterDTO = getParameterDTO("SMF", "sd_rai");
        	parameterDTO.setIntVal(mtDTO.getRai());
        	params.add(parameterDTO);
        }
        
        if(mtDTO.isTaiChanged()){
        	ParameterDTO parameterDTO = getParameterDTO("SMF", "sd_tai");
        	parameterDTO.setIntVal(mtDTO.getTai());
        	params.add(parameterDTO);
        }
        
        if(mtDTO.isUserLocationChanged()){
        	ParameterDTO parameterDTO = getParameterDTO("SMF", "sd_user_location");
        	parameterDTO.setIntVal(mtDTO.getUserLocation());
        	params.add(parameterDTO);
        }
        
        return params;
    }

    /**
     * The entity comes straight from the DTO map and is merged as given, with no lookup first.
     */
    private void modifySmpSessionUpdatesAvpAttributeDTO(SmpSessionUpdatesAttributeEntity smpSesUpdAtrrEntity) throws ConfigurationException {
        try {
            manager.merge(smpSesUpdAtrrEntity);
        } catch (Exception e) {
            String errMsg = "failed to modify SmpAvpAttributeDTO = " + smpSesUpdAtrrEntity;
            LogUtils.debug(this.getClass(), errMsg);
            throw new ConfigurationException(errMsg);
        }
    }

    @Override
    public void setNetworkingTopicDTO(Integer pk, NetworkingTopicDTO networkingTopicDTO) throws ConfigurationException {
        try {
            DeviceStatusDTO dstatusDTO = deviceController.getDeviceStatusDTO(pk);
            if (networkingTopicDTO.isSpanningTreeStatusChanged()) {
                dstatusDTO.setSpt(networkingTopicDTO.getSpanningTreeStatus());
            }
            if (networkingTopicDTO.isLearningBridgeEnabledChanged()) {
                dstatusDTO.setBridgeLearning(networkingTopicDTO.getIsLearningBridgeEnabled());
            }
            if (networkingTopicDTO.isDoubleSessionChanged()) {
                dstatusDTO.setDoubleSession(networkingTopicDTO.getDoubleSession());
            }
            if (networkingTopicDTO.isRedundencyModeChanged()) {
                Integer redundancyMode = networkingTopicDTO.getRedundencyMode();
                dstatusDTO.setRedundency(redundancyMode);
            }
            if (networkingTopicDTO.isBypassUnitChanged()) {
                dstatusDTO.setBypassUnit(networkingTopicDTO.getBypassUnit());
            }
            if (networkingTopicDTO.isDeviceModeChanged()) {
                dstatusDTO.setDevMode(networkingTopicDTO.getDeviceMode());
            }
            if (networkingTopicDTO.isInternalRedundancyChanged()) {
                dstatusDTO.setInternalRedundancy(networkingTopicDTO.getInternalRedundancy());
            }

            // A device counts as supporting a feature whenever the property lookup returns a
            // capability entry. Its content is not checked.
            boolean isUdsSupported = false;
            DevicePropertyHelper dph = new DevicePropertyHelper();
            ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.userDefinedSignature);
            if (pcDto != null) {
                isUdsSupported = true;
            }

            if (networkingTopicDTO.isUdsStateChanged()) {
                if(!isUdsSupported) {
                    String msg = new String("Device not supported UDS id=["+ pk +"], cannot proceed.");
                    LogUtils.error(this.getClass(), msg);
                    throw new ConfigurationException(msg);
                }
                dstatusDTO.setUdsState(networkingTopicDTO.getUdsState());
            }

            boolean isPDPISupported = false;
            pcDto = dph.getProperty(pk, Property.PDPI);
            if (pcDto != null) {
                isPDPISupported = true;
            }
            
            if(networkingTopicDTO.isEnablePDPIChanged()){
                if(!isPDPISupported) {
                    String msg = new String("Device not supported PDPI id=["+ pk +"], cannot proceed.");
                    LogUtils.error(this.getClass(), msg);
                    throw new ConfigurationException(msg);
                }
                dstatusDTO.setEnablePDPI(networkingTopicDTO.getEnablePDPI());
            }
            
            boolean isSelectiveBypassSupported = false;
            pcDto = dph.getProperty(pk, Property.PDPI);
            if (pcDto != null) {
                isSelectiveBypassSupported = true;
            }
            
            if(networkingTopicDTO.isSelectiveBypassChanged()){
                if(!isSelectiveBypassSupported) {
                    String msg = new String("Device not supported SelectiveBypass id=["+ pk +"] for status, cannot proceed.");
                    LogUtils.error(this.getClass(), msg);
                    throw new ConfigurationException(msg);
                }
                dstatusDTO.setSelectiveBypass(networkingTopicDTO.getSelectiveBypass());
            }
            
            if(networkingTopicDTO.isVlanGroupIdChanged()){
                if(!isSelectiveBypassSupported) {
                    String msg = new String("Device not supported SelectiveBypass id=["+ pk +"] for Vlan Group Id, cannot proceed.");
                    LogUtils.error(this.getClass(), msg);
                    throw new ConfigurationException(msg);
                }
                dstatusDTO.setSelectiveBypassVlanGroupId(networkingTopicDTO.getVlanGroupId());
            }
            
            boolean isSelectiveBypassHostListSupported = false;
            pcDto = dph.getProperty(pk, Property.selectiveBypassEnhancedSupport);
            if (pcDto != null) {
                isSelectiveBypassHostListSupported = true;
            }
            
            if(networkingTopicDTO.isHostListIdChanged()){
                if(!isSelectiveBypassHostListSupported) {
                    String msg = new String("Device not supported SelectiveBypass Host List id=["+ pk +"] for Vlan Group Id, cannot proceed.");
                    LogUtils.error(this.getClass(), msg);
                    throw new ConfigurationException(msg);
                }
                dstatusDTO.setSelectiveBypassHostListId(networkingTopicDTO.getHostListId());
            }
            
            boolean isHostListNetworkSideSupported = false;
            pcDto = dph.getProperty(pk, Property.neSelectiveHostListNetworkSide);
            if (pcDto != null) {
                isHostListNetworkSideSupported = true;
            }
            
            if(networkingTopicDTO.isHostListNetworkSideChanged()){
                if(!isHostListNetworkSideSupported) {
                    String msg = new String("Device not supported SelectiveBypass Host List Network Side, cannot proceed.");
                    LogUtils.error(this.getClass(), msg);
                    throw new ConfigurationException(msg);
                }
                dstatusDTO.setHostListNetworkSide(networkingTopicDTO.getHostListNetworkSide());
            }
            
            // Host list validation runs before the bypassed and blocked ids are copied, so an
            // invalid combination throws before either is set.
            validateBypassedAndBlockedHostLists(pk, networkingTopicDTO);
            if(networkingTopicDTO.isBypassedHostListIdChanged()){
                dstatusDTO.setSelectiveBypassBypassedHostListId(networkingTopicDTO.getBypassedHostListId());
            }
            if(networkingTopicDTO.isBlockedHostListIdChanged()){
                dstatusDTO.setSelectiveBypassBlockedHostListId(networkingTopicDTO.getBlockedHostListId());
            }
                        
            boolean isTetheringStatusSupported = false;
            pcDto = dph.getProperty(pk, Property.tethering);
            if (pcDto != null) {
                isTetheringStatusSupported = true;
            }
            if(networkingTopicDTO.isTetherDetectStateChanged()) {
                if(!isTetheringStatusSupported) {
                    String msg = new String("Device not supported TetherDetectState id=["+ pk +"], cannot proceed.");
                    LogUtils.error(this.getClass(), msg);
                    throw new ConfigurationException(msg);
                }
                dstatusDTO.setTetherDetectState(networkingTopicDTO.getTetherDetectState());
            }

            if (networkingTopicDTO.isIpv6SupportChanged()) {
                Integer ipv6 = networkingTopicDTO.getIpv6Support();
                dstatusDTO.setIPv6State(ipv6);
            }

            if (networkingTopicDTO.isMultiHttpGetsSupportChanged()) {
                Integer mhg = networkingTopicDTO.getMultiHttpGetsSupport();
                dstatusDTO.setMultiHttpGetsState(mhg);
            }
            
            boolean isInternalDQosSupported = false;
            pcDto = dph.getProperty(pk, Property.deviceInternalDQOSSupport);
            if (pcDto != null) {
                isInternalDQosSupported = true;
            }
            
            // Unlike the checks above, an internal DQoS change on a device without the capability
            // is ignored without any error.
            if (isInternalDQosSupported && networkingTopicDTO.isInternalDQosSupportChanged()) {
                Integer newStatusToSet = networkingTopicDTO.getInternalDQosSupport();
                dstatusDTO.setInternalDQosState(newStatusToSet);
            }
            
            // This is the only write of the status DTO. Everything set above is persisted together
            // here.
            deviceController.setDeviceStatusDTO(pk, dstatusDTO);
        } catch (Exception e) {
            String msg =  "Exception was thrown in setNetworkingTopicDTO ";
            // A ConfigurationException keeps its type and gets this method's prefix added to its
            // description before it is rethrown. Any other exception becomes a new
            // ConfigurationException with only the generic message, and its cause appears only in
            // the log.
            if (e instanceof ConfigurationException) {
                msg = msg + ((ConfigurationException) e).getErrorDescription();
                ((ConfigurationException)e).setErrorDescription(msg);
                LogUtils.error(this.getClass(), "ERROR: " + msg, e);
                throw e;
            }
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }

    @Override
    public void setProductIDKeyTopicDTO(Integer pk, ProductIDKeyTopicDTO topicDTO) throws ConfigurationException {
        try {
            // The device registration and network DTOs are edited in place. They are then set back
            // on the device DTO and saved in one modifyDevice call.
            DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(pk);
            DeviceRegistrationDTO deviceRegistrationDTO = deviceDTO.getDeviceRegistration();
            if (topicDTO.isProductModelChanged()) {
                deviceRegistrationDTO.setModel(topicDTO.getProductModel());
            }
            if (topicDTO.isSoftwareVersionChanged()) {
                deviceRegistrationDTO.setSoftVersion(topicDTO.getSoftwareVersion());
            }
            if (topicDTO.isBackplaneVersionChanged()) {
                deviceRegistrationDTO.setBackVersion(topicDTO.getBackplaneVersion());
            }
            if (topicDTO.isBoxNumberChanged()) {
                deviceRegistrationDTO.setSerial(topicDTO.getBoxNumber());
            }
            if (topicDTO.isActivationKeyChanged()) {
                deviceRegistrationDTO.setActKey(topicDTO.getActivationKey());
            }

            DeviceNetDTO netDTO = deviceDTO.getDeviceNet();
            if(topicDTO.isBwLimitsTypeChanged()){
            	netDTO.setBwLimitsType(topicDTO.getBwLimitsType());
            }
            if(topicDTO.isBwLimitsInChanged()){
            	netDTO.setBwLimitsIn(topicDTO.getBwLimitsIn());
            }
            if(topicDTO.isBwLimitsOutChanged()){
            	netDTO.setBwLimitsOut(topicDTO.getBwLimitsOut());
            }
            
            deviceDTO.setDeviceRegistration(deviceRegistrationDTO);
            deviceDTO.setDeviceNet(netDTO);
            deviceController.modifyDevice(deviceDTO);
        } catch (Exception e) {
            // Any failure, including one from the license-related fields, is reported with this
            // single generic message.
            String msg =  "Exception was thrown in setProductIDKeyTopicDTO (may be not inserted new license) ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }

    @Override
    public void setRedirectionTopicDTO(Integer pk, RedirectionTopicDTO topicDTO) {
        try {
            // The network DTO is fetched separately and attached to a device DTO loaded with the
            // false flag before the update call.
            DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(pk);
            DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(pk, false);
            deviceDTO.setDeviceNet(dnetDTO);
            deviceController.modifyDeviceForDeviceIdentificationTopic(deviceDTO);
        } catch (Exception e) {
            String msg = "failed in setRedirectionTopicDTO, pk=" + pk + " due to" + e.getMessage();
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }

    @Override
    public void setSecurityTopicDTO(Integer pk, SecurityTopicDTO securityTopicDTO) throws ConfigurationException {
        try {
            DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(pk);
            DeviceStatusDTO dstatusDTO = deviceController.getDeviceStatusDTO(pk);

            if (securityTopicDTO.isTelnetEnabledChanged()) {
                dnetDTO.setTelnet(securityTopicDTO.getIsTelnetEnabled());
            }
            if (securityTopicDTO.isPingEnabledChanged()) {
                dnetDTO.setPing(securityTopicDTO.getIsPingEnabled());
            }
            if (securityTopicDTO.isHttpChanged()) {
                dnetDTO.setHttp(securityTopicDTO.getHttp());
            }
            if (securityTopicDTO.isConsoleTelnetTimeoutChanged()) {
                dnetDTO.setTimeout(securityTopicDTO.getConsoleTelnetTimeout());
            }
            if(securityTopicDTO.getAllowedHosts() != null && securityTopicDTO.isAllowedHostsChanged()) {
            }
            if (securityTopicDTO.isLcdEnabledChanged()) {
                dstatusDTO.setLcdEnabled(securityTopicDTO.getLcdEnabled());
            }
            if (securityTopicDTO.isEnhancedTcpSecChanged()) {
	            dnetDTO.setEnhancedTcpSec(securityTopicDTO.getEnhancedTcpSec());
	        }
            if (securityTopicDTO.isSshChanged()) {
                dnetDTO.setSsh(securityTopicDTO.getSsh());
            }
            // The SSL value reaches the network DTO only when the device supports the ssl
            // property.
            if (securityTopicDTO.isSslChanged()){
                boolean sslProperty = DevicePropertyHelper.isPropertySupportedByDevice(Property.ssl, pk);
                if(sslProperty){
                    dnetDTO.setSsl(securityTopicDTO.getSsl());
                }
            }
            // The network DTO is written before the status DTO. Both are written even when no flag
            // changed.
            deviceController.setDeviceNetDTO(pk, dnetDTO);
            deviceController.setDeviceStatusDTO(pk, dstatusDTO);
            // The cache is updated after both writes, whenever the SSL flag changed, whether or
            // not the device supports the ssl property.
            if (securityTopicDTO.isSslChanged()) {
            	nmsCache.setSslByDeviceId(pk, securityTopicDTO.getSsl());// add/replace the device ssl state in the cache
            }
        } catch (Exception e) {
            String msg =  "Exception was thrown in setSecurityTopicDTO ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }

    @Override
    public void setSnmpTopicDTO(Integer pk, SnmpTopicDTO snmpTopicDTO) throws ConfigurationException {
        try {
            DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(pk, false);
            if (snmpTopicDTO.isContactChanged()) {
                deviceDTO.setContact(snmpTopicDTO.getContact());
            }
            if (snmpTopicDTO.isLocationChanged()) {
                deviceDTO.setLocation(snmpTopicDTO.getLocation());
            }
            if (snmpTopicDTO.isSystemNameChanged()) {
                deviceDTO.setSystemName(snmpTopicDTO.getSystemName());
            }
            // The system description is only applied when the topic also allows updates. A changed
            // flag alone is not enough.
            if (snmpTopicDTO.isAllowUpdate() && snmpTopicDTO.isSystemDescriptionChanged()) {
                deviceDTO.setDescription(snmpTopicDTO.getSystemDescription());
            }
            deviceController.modifyDeviceForSnmpTopic(deviceDTO);
        } catch (Exception e) {
            String msg =  "Exception was thrown in setSnmpTopicDTO ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }
}
