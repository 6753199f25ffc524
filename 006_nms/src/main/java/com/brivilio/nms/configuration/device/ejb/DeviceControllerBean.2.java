package com.brivilio.nms.configuration.device.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceCocDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.util.DeviceConverter;
import java.util.Collection;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Every public method joins the caller's transaction or starts one, so entities passed in may
 * still be managed, and the apply methods then write straight to the database on commit.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class DeviceControllerBean implements DeviceController, DeviceControllerInternal {

    /**
     * Straight field copy with no defaults. Null entity values stay null in the DTO. The
     * integrated-service grouping flag is read through its ...Enable getter.
     */
    public DeviceCocDTO convertDeviceCocEntity(DeviceCocEntity entity) {
        DeviceCocDTO dto = new DeviceCocDTO();
        dto.setId(entity.getId());
        dto.setDeviceId(entity.getDeviceId());
        dto.setServiceTout(entity.getServiceTout());
        dto.setServicePeriod(entity.getServicePeriod());
        dto.setServiceRetries(entity.getServiceRetries());
        dto.setServerTout(entity.getServerTout());
        dto.setServerPeriod(entity.getServerPeriod());
        dto.setServerRetries(entity.getServerRetries());
        dto.setPortRedirection(entity.getPortRedirection());
        dto.setRedirectionTechnique(entity.getRedirectionTechnique());
        dto.setCaptivePortalPassPrase(entity.getCaptivePortalPassPrase());
        dto.setEmbeddedSensorActivation(entity.getEmbeddedSensorActivation());
        dto.setVoipReportsActivation(entity.getVoipReportsActivation());
        dto.setHttpCdrGenerationEnable(entity.getHttpCdrGenerationEnable());
        dto.setHttpCdrGenerationRatePerSecond(entity.getHttpCdrGenerationRatePerSecond());
        dto.setHttpCdrGenerationCompressionType(entity.getHttpCdrGenerationCompressionType());
        dto.setVdrGenerationEnable(entity.getVdrGenerationEnable());
        dto.setVdrGenerationRatePerSecond(entity.getVdrGenerationRatePerSecond());
        dto.setVdrGenerationCompressionType(entity.getVdrGenerationCompressionType());
        dto.setIntegratedServiceDynamicGrouping(entity.getIntegratedServiceDynamicGroupingEnable());
        dto.setMmdrGenerationEnable(entity.getMmdrGenerationEnable());
        dto.setMmdrGenerationRatePerSecond(entity.getMmdrGenerationRatePerSecond());
        dto.setMmdrGenerationCompressionType(entity.getMmdrGenerationCompressionType());
        return dto;
    }

    /**
     * Maps only the device's own columns, including the password. Child records are converted
     * separately by their own methods.
     */
    public DeviceDTO convertDeviceEntity(DeviceEntity entity) {
        DeviceDTO dto = new DeviceDTO();
        dto.setId(entity.getId());
        dto.setType(entity.getType());
        dto.setModelType(entity.getModelType());
        dto.setMdType(entity.getMdType());
        dto.setHostName(entity.getHostName());
        dto.setDomainName(entity.getDomainName());
        dto.setDescription(entity.getDescription());
        dto.setSystemName(entity.getSystemName());
        dto.setUiName(entity.getUiName());
        dto.setLocation(entity.getLocation());
        dto.setTimeZone(entity.getTimeZone());
        dto.setContact(entity.getContact());
        dto.setAdministrator(entity.getAdministrator());
        dto.setOperational(entity.getOperational());
        dto.setAlarmStatus(entity.getAlarmStatus());
        dto.setCollectorId(entity.getCollectorId());
        dto.setEngineId(entity.getEngineId());
        dto.setLastChange(entity.getLastChange());
        dto.setLastReboot(entity.getLastReboot());
        dto.setPassword(entity.getPassword());
        dto.setNativeCollectorId(entity.getNativeCollectorId());
        dto.setCdcUpdate(entity.getCdcUpdate());
        dto.setCdcDeviceGroup(entity.getCdcDeviceGroup());

        return dto;
    }

    /**
     * Copies only the scalar columns onto a new entity. Net, status and registration children are
     * not set, so they must be attached separately.
     */
    public DeviceEntity convertDeviceDTO(DeviceDTO dto) {
        DeviceEntity entity = new DeviceEntity();
        entity.setId(dto.getId());
        entity.setType(dto.getType());
        entity.setModelType(dto.getModelType());
        entity.setMdType(dto.getMdType());
        entity.setHostName(dto.getHostName());
        entity.setDomainName(dto.getDomainName());
        entity.setDescription(dto.getDescription());
        entity.setSystemName(dto.getSystemName());
        entity.setUiName(dto.getUiName());
        entity.setLocation(dto.getLocation());
        entity.setTimeZone(dto.getTimeZone());
        entity.setContact(dto.getContact());
        entity.setAdministrator(dto.getAdministrator());
        entity.setOperational(dto.getOperational());
        entity.setAlarmStatus(dto.getAlarmStatus());
        entity.setCollectorId(dto.getCollectorId());
        entity.setEngineId(dto.getEngineId());
        entity.setLastChange(dto.getLastChange());
        entity.setLastReboot(dto.getLastReboot());
        entity.setPassword(dto.getPassword());
        entity.setNativeCollectorId(dto.getNativeCollectorId());
        entity.setCdcUpdate(dto.getCdcUpdate());
        entity.setCdcDeviceGroup(dto.getCdcDeviceGroup());
        return entity;
    }

    /**
     * One-to-one copy of the net entity. The SSH and bandwidth-limit getters use different names
     * on the entity and DTO sides, so both sides must be renamed together.
     */
    public DeviceNetDTO convertDeviceNetEntity(DeviceNetEntity entity) {
        DeviceNetDTO dto = new DeviceNetDTO();
        dto.setId(entity.getId());
        dto.setDeviceId(entity.getDeviceId());
        dto.setIp(entity.getIp());
        dto.setNetAddress(entity.getNetAddress());
        dto.setGateway(entity.getGateway());
        dto.setGatewayOB(entity.getGatewayOB());
        dto.setIpInterface(entity.getIpInterface());
        dto.setHttp(entity.getHttp());
        dto.setTelnet(entity.getTelnet());
        dto.setPing(entity.getPing());
        dto.setTimeout(entity.getTimeout());
        dto.setEnhancedTcpSec(entity.getEnhancedTcpSec());
        dto.setSsh(entity.getSSH());
        dto.setBwLimitsType(entity.getBwLimitType());
        dto.setBwLimitsIn(entity.getBwLimitIn());
        dto.setBwLimitsOut(entity.getBwLimitOut());
        dto.setSsl(entity.getSsl());
        dto.setIsHA(entity.getIsHA());
        dto.setNetAddressIp0(entity.getNetAddrIp0());
        dto.setNetAddressIp1(entity.getNetAddrIp1());
        dto.setDirectAccessStatus(entity.getDirectAccessStatus());
        dto.setGatewayOBX(entity.getGatewayOBX());

        return dto;
    }

    /**
     * Builds a new, detached entity with every field taken from the DTO, including its id.
     */
    public DeviceNetEntity convertDeviceNetDTO(DeviceNetDTO dto) {
        DeviceNetEntity entity = new DeviceNetEntity();
        entity.setId(dto.getId());
        entity.setDeviceId(dto.getDeviceId());
        entity.setIp(dto.getIp());
        entity.setNetAddress(dto.getNetAddress());
        entity.setGateway(dto.getGateway());
        entity.setGatewayOB(dto.getGatewayOB());
        entity.setIpInterface(dto.getIpInterface());
        entity.setHttp(dto.getHttp());
        entity.setTelnet(dto.getTelnet());
        entity.setPing(dto.getPing());
        entity.setTimeout(dto.getTimeout());
        entity.setEnhancedTcpSec(dto.getEnhancedTcpSec());
        entity.setSSH(dto.getSsh());
        entity.setBwLimitType(dto.getBwLimitsType());
        entity.setBwLimitIn(dto.getBwLimitsIn());
        entity.setBwLimitOut(dto.getBwLimitsOut());
        entity.setSsl(dto.getSsl());
        entity.setIsHA(dto.getIsHA());
        entity.setNetAddrIp0(dto.getNetAddressIp0());
        entity.setNetAddrIp1(dto.getNetAddressIp1());
        entity.setDirectAccessStatus(dto.getDirectAccessStatus());
        entity.setGatewayOBX(dto.getGatewayOBX());
        return entity;

    }

    /**
     * Overwrites all fields of an existing net entity, including its id and device id, so the DTO
     * must carry the entity's own keys or the entity will be re-keyed.
     */
    public void applyDeviceNetDTO(DeviceNetEntity entity, DeviceNetDTO dto) {
        entity.setId(dto.getId());
        entity.setDeviceId(dto.getDeviceId());
        entity.setIp(dto.getIp());
        entity.setNetAddress(dto.getNetAddress());
        entity.setGateway(dto.getGateway());
        entity.setGatewayOB(dto.getGatewayOB());
        entity.setIpInterface(dto.getIpInterface());
        entity.setHttp(dto.getHttp());
        entity.setTelnet(dto.getTelnet());
        entity.setPing(dto.getPing());
        entity.setTimeout(dto.getTimeout());
        entity.setEnhancedTcpSec(dto.getEnhancedTcpSec());
        entity.setSSH(dto.getSsh());
        entity.setBwLimitType(dto.getBwLimitsType());
        entity.setBwLimitIn(dto.getBwLimitsIn());
        entity.setBwLimitOut(dto.getBwLimitsOut());
        entity.setSsl(dto.getSsl());
        entity.setIsHA(dto.getIsHA());
        entity.setNetAddrIp0(dto.getNetAddressIp0());
        entity.setNetAddrIp1(dto.getNetAddressIp1());
        entity.setDirectAccessStatus(dto.getDirectAccessStatus());
        entity.setGatewayOBX(dto.getGatewayOBX());
        
    }

    /**
     * The PDPI and IPv6 flags carry different names on each side, and convertDeviceStatusDTO and
     * applyDeviceStatusDTO map them back. A field added here must also be added to both of those
     * methods.
     */
    public DeviceStatusDTO convertDeviceStatusEntity(DeviceStatusEntity entity) {
        DeviceStatusDTO dto = new DeviceStatusDTO();
        dto.setDeviceId(entity.getDeviceId());
        dto.setDevMode(entity.getDevMode());
        dto.setRedundency(entity.getRedundency());
        dto.setBypassSetting(entity.getBypassSetting());
        dto.setSpt(entity.getSpt());
        dto.setMngmntPort(entity.getMngmntPort());
        dto.setBridgeLearning(entity.getBridgeLearning());
        dto.setLcdEnabled(entity.getLcdEnabled());
        dto.setFan(entity.getFan());
        dto.setPower(entity.getPower());
        dto.setDoubleSession(entity.getDoubleSession());
        dto.setBypass(entity.getBypass());
        dto.setRemoteBypass(entity.getRemoteBypass());
        dto.setBypassUnit(entity.getBypassUnit());
        dto.setInternalRedundancy(entity.getInternalRedundancy());
        dto.setUdsState(entity.getUdsState());
        dto.setEnablePDPI(entity.getPdpiState());
        dto.setSelectiveBypass(entity.getSelectiveBypass());
        dto.setSelectiveBypassVlanGroupId(entity.getSelectiveBypassVlanGroupId());
        dto.setSelectiveBypassHostListId(entity.getSelectiveBypassHostListId());
        dto.setSelectiveBypassBypassedHostListId(entity.getSelectiveBypassBypassedHostListId());
        dto.setSelectiveBypassBlockedHostListId(entity.getSelectiveBypassBlockedHostListId());
        dto.setTetherDetectState(entity.getTetherDetectState());
        dto.setIPv6State(entity.getIpv6State());
        dto.setMultiHttpGetsState(entity.getMultiHttpGetsState());
        dto.setMultiPolicyState(entity.getMultiPolicyState());
        dto.setInternalDQosState(entity.getInternalDQosState());
        dto.setHostListNetworkSide(entity.getHostListNetworkSide());

        return dto;
    }

    /**
     * Builds a new, detached entity. Callers updating a stored row should use applyDeviceStatusDTO
     * instead, which keeps the existing device id.
     */
    public DeviceStatusEntity convertDeviceStatusDTO(DeviceStatusDTO dto) {
        DeviceStatusEntity entity = new DeviceStatusEntity();
        entity.setDeviceId(dto.getDeviceId());
        entity.setDevMode(dto.getDevMode());
        entity.setRedundency(dto.getRedundency());
        entity.setBypassUnit(dto.getBypassUnit());
        entity.setSpt(dto.getSpt());
        entity.setMngmntPort(dto.getMngmntPort());
        entity.setBridgeLearning(dto.getBridgeLearning());
        entity.setLcdEnabled(dto.getLcdEnabled());
        entity.setFan(dto.getFan());
        entity.setPower(dto.getPower());
        entity.setDoubleSession(dto.getDoubleSession());
        entity.setBypass(dto.getBypass());
        entity.setRemoteBypass(dto.getRemoteBypass());
        entity.setBypassSetting(dto.getBypassSetting());
        entity.setInternalRedundancy(dto.getInternalRedundancy());
        entity.setUdsState(dto.getUdsState());
        entity.setPdpiState(dto.getEnablePDPI());
        entity.setSelectiveBypass(dto.getSelectiveBypass());
        entity.setSelectiveBypassVlanGroupId(dto.getSelectiveBypassVlanGroupId());
        entity.setSelectiveBypassHostListId(dto.getSelectiveBypassHostListId());
        entity.setSelectiveBypassBypassedHostListId(dto.getSelectiveBypassBypassedHostListId());
        entity.setSelectiveBypassBlockedHostListId(dto.getSelectiveBypassBlockedHostListId());
        entity.setTetherDetectState(dto.getTetherDetectState());
        entity.setIpv6State(dto.getIPv6State());
        entity.setMultiHttpGetsState(dto.getMultiHttpGetsState());
        entity.setMultiPolicyState(dto.getMultiPolicyState());
        entity.setInternalDQosState(dto.getInternalDQosState());
        entity.setHostListNetworkSide(dto.getHostListNetworkSide());
        return entity;
    }
    
    /**
     * Copies every status field except the device id, so the entity keeps its existing owner even
     * if the DTO carries a different id.
     */
    public void applyDeviceStatusDTO(DeviceStatusEntity entity, DeviceStatusDTO dto) {
        entity.setDevMode(dto.getDevMode());
        entity.setRedundency(dto.getRedundency());
        entity.setBypassUnit(dto.getBypassUnit());
        entity.setSpt(dto.getSpt());
        entity.setMngmntPort(dto.getMngmntPort());
        entity.setBridgeLearning(dto.getBridgeLearning());
        entity.setLcdEnabled(dto.getLcdEnabled());
        entity.setFan(dto.getFan());
        entity.setPower(dto.getPower());
        entity.setDoubleSession(dto.getDoubleSession());
        entity.setBypass(dto.getBypass());
        entity.setRemoteBypass(dto.getRemoteBypass());
        entity.setBypassSetting(dto.getBypassSetting());
        entity.setInternalRedundancy(dto.getInternalRedundancy());
        entity.setUdsState(dto.getUdsState());
        entity.setPdpiState(dto.getEnablePDPI());
        entity.setSelectiveBypass(dto.getSelectiveBypass());
        entity.setSelectiveBypassVlanGroupId(dto.getSelectiveBypassVlanGroupId());
        entity.setSelectiveBypassHostListId(dto.getSelectiveBypassHostListId());
        entity.setSelectiveBypassBypassedHostListId(dto.getSelectiveBypassBypassedHostListId());
        entity.setSelectiveBypassBlockedHostListId(dto.getSelectiveBypassBlockedHostListId());
        entity.setTetherDetectState(dto.getTetherDetectState());
        entity.setIpv6State(dto.getIPv6State());
        entity.setMultiHttpGetsState(dto.getMultiHttpGetsState());
        entity.setMultiPolicyState(dto.getMultiPolicyState());
        entity.setInternalDQosState(dto.getInternalDQosState());
        entity.setHostListNetworkSide(dto.getHostListNetworkSide());
    }

    /**
     * Mirrors convertDeviceRegistrationDTO field for field. The LT and RT allow getters differ in
     * case between entity and DTO.
     */
    public DeviceRegistrationDTO convertDeviceRegistrationEntity(DeviceRegistrationEntity entity) {
        DeviceRegistrationDTO dto = new DeviceRegistrationDTO();
        dto.setId(entity.getId());
        dto.setDeviceId(entity.getDeviceId());
        dto.setActKey(entity.getActKey());
        dto.setSerial(entity.getSerial());
        dto.setModel(entity.getModel());
        dto.setSoftVersion(entity.getSoftVersion());
        dto.setBackVersion(entity.getBackVersion());
        dto.setLtAllow(entity.getLTAllow());
        dto.setRtAllow(entity.getRTAllow());
        dto.setRealBandwidth(entity.getRealBandwidth());
        dto.setCollectMode(entity.getCollectMode());
        dto.setDsVersion(entity.getDsVersion());
        return dto;
    }

    public DeviceRegistrationEntity convertDeviceRegistrationDTO(DeviceRegistrationDTO dto) {
        DeviceRegistrationEntity entity = new DeviceRegistrationEntity();
        entity.setDeviceId(dto.getDeviceId());
        entity.setId(dto.getId());
        entity.setActKey(dto.getActKey());
        entity.setSerial(dto.getSerial());
        entity.setModel(dto.getModel());
        entity.setSoftVersion(dto.getSoftVersion());
        entity.setBackVersion(dto.getBackVersion());
        entity.setLTAllow(dto.getLtAllow());
        entity.setRTAllow(dto.getRtAllow());
        entity.setRealBandwidth(dto.getRealBandwidth());
        entity.setCollectMode(dto.getCollectMode());
        entity.setDsVersion(dto.getDsVersion());
        return entity;
    }

    /**
     * Like the net variant, this also copies the id and device id onto the existing entity. Every
     * field is replaced, including null ones.
     */
    public void applyDeviceRegistrationDTO(DeviceRegistrationEntity entity, DeviceRegistrationDTO dto) {
        entity.setDeviceId(dto.getDeviceId());
        entity.setId(dto.getId());
        entity.setActKey(dto.getActKey());
        entity.setSerial(dto.getSerial());
        entity.setModel(dto.getModel());
        entity.setSoftVersion(dto.getSoftVersion());
        entity.setBackVersion(dto.getBackVersion());
        entity.setLTAllow(dto.getLtAllow());
        entity.setRTAllow(dto.getRtAllow());
        entity.setRealBandwidth(dto.getRealBandwidth());
        entity.setCollectMode(dto.getCollectMode());
        entity.setDsVersion(dto.getDsVersion());
    }

    /**
     * Fills in the core-controller count only for devices whose id is not 1 and whose MD type is
     * 0; any other device is returned with its SGCC count left as the converter set it. The same
     * object is updated in place and returned, so callers may ignore the return value.
     */
    private DeviceTopologyDTO setSGCCToTopologyDeviceDTO(DeviceTopologyDTO deviceTopologyDTO) {
        Integer deviceId = deviceTopologyDTO.getId();
        if (!deviceId.equals(1) && deviceTopologyDTO.getMdType().equals(0)) {
            DeviceHelper deviceHelper = new DeviceHelper();
            Integer sgccNum = 1;
            Integer sgccNumDB = 0;
            // A failed lookup is logged and swallowed so that building the topology view never
            // fails here. The default of 1 is used instead.
            try {
                sgccNumDB = deviceHelper.getNumActiveCoreControllers(deviceId);
            } catch (Exception e) {
                LogUtils.error(this.getClass(), "Cannot get SGCC for device id:[" + deviceId + "] in DB");
            }

            // The count never falls below 1. If the lookup returns 3, the DTO gets 3; if it
            // returns 0 or a negative number, or the lookup throws, the DTO gets the default of 1.
            if (sgccNumDB > 0) {
                sgccNum = sgccNumDB;
            }
            deviceTopologyDTO.setSgccNum(sgccNum);

        }
        return deviceTopologyDTO;
    }

    @Override
    public DeviceTopologyDTO getTopologyDeviceDTO(DeviceEntity local) {
        // Builds the topology view from the device and whichever child records are present. A
        // missing net, status or registration record is passed on as null and not treated as an
        // error.
        DeviceDTO deviceDTO = convertDeviceEntity(local);
        DeviceNetDTO deviceNetDTO = null;
        if (local.getDeviceNet() != null)
            deviceNetDTO = convertDeviceNetEntity(local.getDeviceNet());

        DeviceStatusDTO deviceStatus = null;
        if (local.getDeviceStatus() != null)
            deviceStatus = convertDeviceStatusEntity(local.getDeviceStatus());

        DeviceRegistrationDTO deviceRegistration = null;
        if (local.getDeviceRegistration() != null) {
            deviceRegistration = convertDeviceRegistrationEntity(local.getDeviceRegistration());
        }

        DeviceTopologyDTO topologyDeviceDTO = DeviceConverter.toTopologyDeviceDTO(deviceDTO, deviceNetDTO, deviceStatus, deviceRegistration);

        RedundantHelper redundantHelper = new RedundantHelper();
        Integer deviceId = topologyDeviceDTO.getId();
        // Collector redundancy data is attached only when the device belongs to a collector-type
        // unit. Devices outside such a unit keep whatever unit ids the converter gave them.
        if (redundantHelper.isInUnit(deviceId, RedundantUnitType.COLLECTOR.getId())) {
            Collection<RedundantUnitDTO> neRedundantUnitDTOs = redundantHelper.getRedundantUnitByDevice(topologyDeviceDTO.getId());
            if (neRedundantUnitDTOs != null) {
                // Each unit the device belongs to is resolved to its parent unit, and only parents
                // of collector type are used. If several parents qualify, the last one in
                // iteration order decides both ids.
                for (RedundantUnitDTO neRedundantUnitDTO : neRedundantUnitDTOs) {
                    if (neRedundantUnitDTO != null && neRedundantUnitDTO.getDeviceUnitId() != null) {
                        RedundantUnitDTO collectorUnit = redundantHelper.getRedundantUnitByPrimaryKey(neRedundantUnitDTO.getDeviceUnitId());
                        if (collectorUnit.getType().intValue() == RedundantUnitType.COLLECTOR.getId()) {
                            // The collector id is the parent unit's key, while the device unit id
                            // is the key of the device's own membership entry. Swapping them would
                            // point the topology at the wrong unit.
                            topologyDeviceDTO.setCollectorUnitId(neRedundantUnitDTO.getDeviceUnitId());
                            topologyDeviceDTO.setDeviceUnitId(neRedundantUnitDTO.getId());
                        }
                    }
                }
            }
        }

        // This runs after the redundancy ids are set. It reads only the id and MD type, so its
        // position relative to that block is not load-bearing.
        topologyDeviceDTO = setSGCCToTopologyDeviceDTO(topologyDeviceDTO);

        // Event counters are attached only for device type 0. For other types the counter field is
        // left untouched.
        if (topologyDeviceDTO.getDeviceType().equals(0)) {
            // The counter id is checked first, so a device with no counter row gets an explicit
            // null instead of triggering a lookup by device id.
            Integer eventCounterId = getDeviceEventCounterIdByDeviceId(deviceId);
            DeviceEventCounterDTO deviceEventCounter = null;
            if (eventCounterId != null) {
                deviceEventCounter = findDeviceEventCounterDTOByDeviceId(deviceId);
            }
            topologyDeviceDTO.setDeviceEventCounter(deviceEventCounter);
        }

        return topologyDeviceDTO;
    }
}
