package com.brivilio.nms.configuration.device.ejb;

import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.configuration.device.dto.BoardActivityStatus;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceCocDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.IfStackDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.dto.LagDTO;
import com.brivilio.nms.configuration.device.dto.SensorDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless bean that maps device-related entities to DTOs and back. Methods run in the caller's
 * transaction or start one (REQUIRED), so entities changed through the apply methods are written
 * when that transaction commits.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class DeviceControllerBean implements DeviceController , DeviceControllerInternal {

	@EJB
	private NMSCache nmsCache;

	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	public static final int DEVICE_AS_ID = 1;

	private static final String DEVICE_EVENT_COUNTER_BY_DEVICE_ID_STATEMENT = "select c.id from DEVICE_EVENT_COUNTER c where c.device_id=? ";

	/**
	 * Copies all fields including the id, so the DTO can later be matched back to its row.
	 */
	private LagDTO convertLagEntity(LagEntity lagEntity)
	{
		LagDTO lagDTO = new LagDTO();
		lagDTO.setId(lagEntity.getId());
		lagDTO.setDeviceId(lagEntity.getDeviceId());
		lagDTO.setIfcId(lagEntity.getIfcId());
		lagDTO.setMaxMembers(lagEntity.getMaxMembers());
		lagDTO.setNumActivePorts(lagEntity.getNumActivePorts());
		lagDTO.setMinActivePorts(lagEntity.getMinActivePorts());
		lagDTO.setMaxActivePorts(lagEntity.getMaxActivePorts());
		lagDTO.setDistributionFunction(lagEntity.getDistributionFunction());
		lagDTO.setLagMode(lagEntity.getLagMode());
		lagDTO.setMacAddrPolicy(lagEntity.getMacAddrPolicy());
		lagDTO.setPrimaryMember(lagEntity.getPrimaryMember());
		return lagDTO;
	}

	/**
	 * Builds a new entity from the DTO's device, interface, member and policy fields.
	 */
	private  LagEntity convertLagDTO(LagDTO lagDTO) {
		LagEntity lagEntity = new LagEntity();
		lagEntity.setDeviceId(lagDTO.getDeviceId());
		lagEntity.setIfcId(lagDTO.getIfcId());
		lagEntity.setMaxMembers(lagDTO.getMaxMembers());
		lagEntity.setNumActivePorts(lagDTO.getNumActivePorts());
		lagEntity.setMinActivePorts(lagDTO.getMinActivePorts());
		lagEntity.setMaxActivePorts(lagDTO.getMaxActivePorts());
		lagEntity.setDistributionFunction(lagDTO.getDistributionFunction());
		lagEntity.setLagMode(lagDTO.getLagMode());
		lagEntity.setMacAddrPolicy(lagDTO.getMacAddrPolicy());
		lagEntity.setPrimaryMember(lagDTO.getPrimaryMember());
		return lagEntity;
	}

	/**
	 * Overwrites every listed field of an existing entity, including the device and interface ids,
	 * but keeps the entity id.
	 */
	private void applyLagDTO(LagEntity lagEntity, LagDTO lagDTO)  {
		lagEntity.setDeviceId(lagDTO.getDeviceId());
		lagEntity.setIfcId(lagDTO.getIfcId());
		lagEntity.setMaxMembers(lagDTO.getMaxMembers());
		lagEntity.setMinActivePorts(lagDTO.getMinActivePorts());
		lagEntity.setMaxActivePorts(lagDTO.getMaxActivePorts());
		lagEntity.setNumActivePorts(lagDTO.getNumActivePorts());
		lagEntity.setDistributionFunction(lagDTO.getDistributionFunction());
		lagEntity.setLagMode(lagDTO.getLagMode());
		lagEntity.setMacAddrPolicy(lagDTO.getMacAddrPolicy());
		lagEntity.setPrimaryMember(lagDTO.getPrimaryMember());
	}

	/**
	 * This is static so board conversion can be called without a bean instance. It still calls
	 * DevicePropertyHelper, so the result depends on the device's properties at call time, not
	 * only on the entity.
	 */
	public static BoardDTO convertBoardEntity(BoardEntity boardEntity) {
		BoardDTO boardDTO = new BoardDTO();
		boardDTO.setId(boardEntity.getId());
		boardDTO.setDeviceId(boardEntity.getDeviceId());
		boardDTO.setBoardId(boardEntity.getBoardId());
		boardDTO.setType(boardEntity.getType());
		boardDTO.setSerialNumber(boardEntity.getSerialNumber());
		boardDTO.setSoftwareVersion(boardEntity.getSoftVersion());
		boardDTO.setHardwareVersion(boardEntity.getHardwareVersion());
		boardDTO.setSoftwareStatus(boardEntity.getSoftStatus());
		boardDTO.setHardwareStatus(boardEntity.getHardwareStatus());
		boardDTO.setManagementIp(boardEntity.getManagementIp());
		boardDTO.setManagementSubnetMask(boardEntity.getManagementSubnetMask());
		boardDTO.setDefaultGateway(boardEntity.getDefaultGateway());

		// The IPv6 management fields are copied only when the device's product properties report
		// IPv6 management support. For other devices they stay at the DTO defaults, even if the
		// entity holds values.
		boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, boardEntity.getDeviceId());
		//Set properties for ipv6 configuration
		if (isIPv6Supported) {
			// Each IPv6 field is copied only when it is non-null, so a missing column never
			// overwrites the DTO's own default with null.
			if(boardEntity.getBoardIPv6MgmtIpAddrType() != null) {
				boardDTO.setBoardIPv6MgmtIpAddrType(boardEntity.getBoardIPv6MgmtIpAddrType());
			}
			if(boardEntity.getBoardIPv6MgmtIpAddr() != null) {
				boardDTO.setBoardIPv6MgmtIpAddr(boardEntity.getBoardIPv6MgmtIpAddr());
			}
			if(boardEntity.getBoardIPv6MgmtSubnetMaskType() != null) {
				boardDTO.setBoardIPv6MgmtSubnetMaskType(boardEntity.getBoardIPv6MgmtSubnetMaskType());
			}
			if(boardEntity.getBoardIPv6MgmtSubnetMask() != null) {
				boardDTO.setBoardIPv6MgmtSubnetMask(boardEntity.getBoardIPv6MgmtSubnetMask());
			}
			if(boardEntity.getBoardIPv6DefaultGatewayType() != null) {
				boardDTO.setBoardIPv6DefaultGatewayType(boardEntity.getBoardIPv6DefaultGatewayType());
			}
			if(boardEntity.getBoardIPv6DefaultGateway() != null) {
				boardDTO.setBoardIPv6DefaultGateway(boardEntity.getBoardIPv6DefaultGateway());
			}
		}
		// The stored activity status is a raw value that BoardActivityStatus.getActivityStatus
		// maps back to the enum. A null column leaves the DTO's status unset rather than passing
		// null to the lookup.
		if (boardEntity.getActivityStatus() != null) {
			boardDTO.setActivityStatus(BoardActivityStatus.getActivityStatus(boardEntity.getActivityStatus()));
		}
		return boardDTO;
	}

	/**
	 * Updates an existing board entity in place. The entity id is never touched, so the row
	 * identity is kept. A null activity status on the DTO leaves the entity's stored status as it
	 * was instead of clearing it.
	 */
	public static void applyBoardEntity(BoardEntity board, BoardDTO boardDTO) {
		board.setDeviceId(boardDTO.getDeviceId());
		board.setBoardId(boardDTO.getBoardId());
		board.setType(boardDTO.getType());
		board.setSerialNumber(boardDTO.getSerialNumber());
		board.setSoftVersion(boardDTO.getSoftwareVersion());
		board.setHardwareVersion(boardDTO.getHardwareVersion());
		board.setSoftStatus(boardDTO.getSoftwareStatus());
		board.setHardwareStatus(boardDTO.getHardwareStatus());
		board.setManagementIp(boardDTO.getManagementIp());
		board.setManagementSubnetMask(boardDTO.getManagementSubnetMask());
		board.setDefaultGateway(boardDTO.getDefaultGateway());
		// getType() is the inverse of BoardActivityStatus.getActivityStatus used when reading.
		// Both must stay in step or a round trip changes the status.
		if (boardDTO.getActivityStatus() != null) {
			board.setActivityStatus(boardDTO.getActivityStatus().getType());
		}
	}

	/**
	 * Unlike applyBoardEntity, this builds a new entity and copies the DTO id. The result stands
	 * for an existing row when the id is set. IPv6 management fields are not carried in this
	 * direction.
	 */
	public BoardEntity convertBoardDTO(BoardDTO boardDTO) {
		BoardEntity boardEntity = new BoardEntity();
		boardEntity.setId(boardDTO.getId());
		boardEntity.setDeviceId(boardDTO.getDeviceId());
		boardEntity.setBoardId(boardDTO.getBoardId());
		boardEntity.setType(boardDTO.getType());
		boardEntity.setSerialNumber(boardDTO.getSerialNumber());
		boardEntity.setSoftVersion(boardDTO.getSoftwareVersion());
		boardEntity.setHardwareVersion(boardDTO.getHardwareVersion());
		boardEntity.setSoftStatus(boardDTO.getSoftwareStatus());
		boardEntity.setHardwareStatus(boardDTO.getHardwareStatus());
		boardEntity.setManagementIp(boardDTO.getManagementIp());
		boardEntity.setManagementSubnetMask(boardDTO.getManagementSubnetMask());
		boardEntity.setDefaultGateway(boardDTO.getDefaultGateway());
		if (boardDTO.getActivityStatus() != null) {
			boardEntity.setActivityStatus(boardDTO.getActivityStatus().getType());
		}
		return boardEntity;
	}

	/**
	 * Copies the id and both layer references, so the DTO keeps the stack link between the higher
	 * and lower layer.
	 */
	public IfStackDTO convertIfStackEntity(IfStackEntity ifStackEntity) {
		IfStackDTO ifStackDTO = new IfStackDTO();
		ifStackDTO.setId(ifStackEntity.getId());
		ifStackDTO.setDeviceId(ifStackEntity.getDeviceId());
		ifStackDTO.setHigherLayer(ifStackEntity.getHigherLayer());
		ifStackDTO.setLowerLayer(ifStackEntity.getLowerLayer());
		return ifStackDTO;
	}

	public IfStackEntity convertIfStackDTO(IfStackDTO ifStackDTO) {
		IfStackEntity ifStackEntity = new IfStackEntity();
		ifStackEntity.setId(ifStackDTO.getId());
		ifStackEntity.setDeviceId(ifStackDTO.getDeviceId());
		ifStackEntity.setHigherLayer(ifStackDTO.getHigherLayer());
		ifStackEntity.setLowerLayer(ifStackDTO.getLowerLayer());
		return ifStackEntity;
	}

	/**
	 * Copies all fields including the id, so the DTO points back to the same sensor row and keeps
	 * its board reference.
	 */
	public SensorDTO convertSensorEntity(SensorEntity sensorEntity) {
		SensorDTO sensorDTO = new SensorDTO();
		sensorDTO.setId(sensorEntity.getId());
		sensorDTO.setDeviceId(sensorEntity.getDeviceId());
		sensorDTO.setSensorId(sensorEntity.getSensorId());
		sensorDTO.setType(sensorEntity.getType());
		sensorDTO.setValue(sensorEntity.getValue());
		sensorDTO.setBoardId(sensorEntity.getBoardId());
		return sensorDTO;
	}

	public SensorEntity convertSensorDTO(SensorDTO sensorDTO) {
		SensorEntity sensorEntity = new SensorEntity();
		sensorEntity.setDeviceId(sensorDTO.getDeviceId());
		sensorEntity.setId(sensorDTO.getId());
		sensorEntity.setSensorId(sensorDTO.getSensorId());
		sensorEntity.setType(sensorDTO.getType());
		sensorEntity.setValue(sensorDTO.getValue());
		sensorEntity.setBoardId(sensorDTO.getBoardId());
		return sensorEntity;
	}

	/**
	 * The id is overwritten from the DTO too. Applying a DTO with a different or null id to a
	 * managed entity changes its identity, so callers should pass a DTO read for that same sensor.
	 */
	public void applySensorDTO(SensorEntity sensorEntity, SensorDTO sensorDTO) {
		sensorEntity.setDeviceId(sensorDTO.getDeviceId());
		sensorEntity.setId(sensorDTO.getId());
		sensorEntity.setSensorId(sensorDTO.getSensorId());
		sensorEntity.setType(sensorDTO.getType());
		sensorEntity.setValue(sensorDTO.getValue());
		sensorEntity.setBoardId(sensorDTO.getBoardId());
	}

	/**
	 * Copies the IP along with the address, host name and device id, so the DTO shows the full
	 * access-list entry.
	 */
	public DeviceAccessListDTO convertDeviceAccessListEntity(DeviceAccessListEntity deviceAccessListEntity) {
		DeviceAccessListDTO deviceAccessListDTO = new DeviceAccessListDTO();
		deviceAccessListDTO.setId(deviceAccessListEntity.getId());
		deviceAccessListDTO.setIp(deviceAccessListEntity.getIP());
		deviceAccessListDTO.setNetAddr(deviceAccessListEntity.getNetAddr());
		deviceAccessListDTO.setHostName(deviceAccessListEntity.getHostName());
		deviceAccessListDTO.setDeviceId(deviceAccessListEntity.getDeviceId());
		return deviceAccessListDTO;
	}

	public DeviceAccessListEntity convertDeviceAccessListDTO(DeviceAccessListDTO deviceAccessListDTO) {
		// Delegates with a fresh entity, so creating and updating share a single field list.
		return convertDeviceAccessListDTO(deviceAccessListDTO, new DeviceAccessListEntity());
	}

	/**
	 * Fills a caller-supplied entity so the same mapping serves both creation and update of a
	 * managed entity. Only the network address, host name and device id are written, and the same
	 * entity is returned for chaining.
	 */
	public DeviceAccessListEntity convertDeviceAccessListDTO(DeviceAccessListDTO deviceAccessListDTO, DeviceAccessListEntity deviceAccessListEntity) {
		deviceAccessListEntity.setNetAddr(deviceAccessListDTO.getNetAddr());
		deviceAccessListEntity.setHostName(deviceAccessListDTO.getHostName());
		deviceAccessListEntity.setDeviceId(deviceAccessListDTO.getDeviceId());
		return deviceAccessListEntity;
	}

	public DeviceEventCounterDTO convertDeviceEventCounterEntity(DeviceEventCounterEntity entity) {
		DeviceEventCounterDTO dto = new DeviceEventCounterDTO();
		dto.setId(entity.getId());
		dto.setDeviceId(entity.getDeviceId());
		dto.setCatalogCounter(entity.getCatalogCounter());
		dto.setPolicyCounter(entity.getPolicyCounter());
		dto.setDefaultCounter(entity.getDefaultCounter());
		dto.setConfigurationCounter(entity.getConfigurationCounter());
		// The entity names this the reboot counter while the DTO calls it the SNMP reboot counter.
		// They map to each other in both directions.
		dto.setSnmpRebootCounter(entity.getRebootCounter());
		dto.setWuBaseCounter(entity.getWUBaseCounter());
		dto.setWuCurrentCounter(entity.getWUCurrentCounter());
		// The naming order differs between sides (major-current versus current-major). Keep the
		// pairing if either name changes.
		dto.setWuCurrentMajorCounter(entity.getWuMajorCurrentCounter());
		dto.setWuCurrentPatchCounter(entity.getWuPatchCurrentCounter());
		dto.setAsFileCounter(entity.getAsFileCounter());

		return dto;
	}

	public DeviceEventCounterEntity convertDeviceEventCounterDTO(DeviceEventCounterDTO dto) {
		DeviceEventCounterEntity entity = new DeviceEventCounterEntity();
		entity.setId(dto.getId());
		entity.setDeviceId(dto.getDeviceId());
		entity.setCatalogCounter(dto.getCatalogCounter());
		entity.setPolicyCounter(dto.getPolicyCounter());
		entity.setDefaultCounter(dto.getDefaultCounter());
		entity.setConfigurationCounter(dto.getConfigurationCounter());
		entity.setRebootCounter(dto.getSnmpRebootCounter());
		entity.setWUBaseCounter(dto.getWuBaseCounter());
		entity.setWUCurrentCounter(dto.getWuCurrentCounter());
		entity.setWuMajorCurrentCounter(dto.getWuCurrentMajorCounter());
		entity.setWuPatchCurrentCounter(dto.getWuCurrentPatchCounter());
		entity.setAsFileCounter(dto.getAsFileCounter());
		return entity;
	}

	/**
	 * The id and device id are left untouched, so an existing counter row stays bound to its
	 * device. Only the counter values change.
	 */
	public void applyDeviceEventCounterDTO(DeviceEventCounterEntity entity, DeviceEventCounterDTO dto) {
		entity.setCatalogCounter(dto.getCatalogCounter());
		entity.setPolicyCounter(dto.getPolicyCounter());
		entity.setDefaultCounter(dto.getDefaultCounter());
		entity.setConfigurationCounter(dto.getConfigurationCounter());
		entity.setRebootCounter(dto.getSnmpRebootCounter());
		entity.setWUBaseCounter(dto.getWuBaseCounter());
		entity.setWUCurrentCounter(dto.getWuCurrentCounter());
		entity.setWuMajorCurrentCounter(dto.getWuCurrentMajorCounter());
		entity.setWuPatchCurrentCounter(dto.getWuCurrentPatchCounter());
		entity.setAsFileCounter(dto.getAsFileCounter());
	}

	/**
	 * Builds a new entity that includes the DTO id. With a set id it refers to an existing row
	 * rather than a new one.
	 */
	public InterfaceEntity convertInterfaceDTO(InterfaceDTO interfaceDTO) {
		InterfaceEntity interfaceEntity = new InterfaceEntity();
		interfaceEntity.setDeviceId(interfaceDTO.getDeviceId());
		interfaceEntity.setId(interfaceDTO.getId());
		interfaceEntity.setIfId(interfaceDTO.getIfId());
		interfaceEntity.setIp(interfaceDTO.getIp());
		interfaceEntity.setNetMask(interfaceDTO.getNetMask());
		interfaceEntity.setVlanTag(interfaceDTO.getVlanTag());
		interfaceEntity.setDescription(interfaceDTO.getDescription());
		interfaceEntity.setType(interfaceDTO.getType());
		interfaceEntity.setIanaType(interfaceDTO.getIanaType());
		interfaceEntity.setAdmin(interfaceDTO.getAdmin());
		interfaceEntity.setOper(interfaceDTO.getOper());
		interfaceEntity.setSpeedOption(interfaceDTO.getSpeedOption());
		interfaceEntity.setModeFlag(interfaceDTO.getModeFlag());
		interfaceEntity.setSpeed(interfaceDTO.getSpeed());

		interfaceEntity.setLabel(interfaceDTO.getLabel());
		interfaceEntity.setLastChange(interfaceDTO.getLastChange());
		interfaceEntity.setSupport(interfaceDTO.getSupport());
		interfaceEntity.setAction(interfaceDTO.getAction());
		interfaceEntity.setUsage(interfaceDTO.getUsage());
		interfaceEntity.setUsageCapabilities(interfaceDTO.getUsageCapabilities());
		interfaceEntity.setSwitchId(interfaceDTO.getSwitchId());
		interfaceEntity.setPortId(interfaceDTO.getPortId());
		interfaceEntity.setSupportedAction(interfaceDTO.getSupportedAction());
		interfaceEntity.setBoardId(interfaceDTO.getBoardId());
		interfaceEntity.setActiveLagMember(interfaceDTO.getActiveLagMember());
		return interfaceEntity;
	}

	/**
	 * Updates a managed interface in place and keeps its id. The IP address type, address, mask
	 * type and mask are written here as well as the plain ip and net mask, so both address forms
	 * on the entity follow the DTO.
	 */
	public void applyInterfaceDTO(InterfaceEntity interfaceEntity, InterfaceDTO interfaceDTO) {
		interfaceEntity.setDeviceId(interfaceDTO.getDeviceId());
		interfaceEntity.setIfId(interfaceDTO.getIfId());
		interfaceEntity.setIp(interfaceDTO.getIp());
		interfaceEntity.setNetMask(interfaceDTO.getNetMask());
		interfaceEntity.setVlanTag(interfaceDTO.getVlanTag());
		interfaceEntity.setDescription(interfaceDTO.getDescription());
		interfaceEntity.setType(interfaceDTO.getType());
		interfaceEntity.setIanaType(interfaceDTO.getIanaType());
		interfaceEntity.setAdmin(interfaceDTO.getAdmin());
		interfaceEntity.setOper(interfaceDTO.getOper());
		interfaceEntity.setSpeedOption(interfaceDTO.getSpeedOption());
		interfaceEntity.setModeFlag(interfaceDTO.getModeFlag());
		interfaceEntity.setSpeed(interfaceDTO.getSpeed());

		interfaceEntity.setLabel(interfaceDTO.getLabel());
		interfaceEntity.setLastChange(interfaceDTO.getLastChange());
		interfaceEntity.setSupport(interfaceDTO.getSupport());
		interfaceEntity.setAction(interfaceDTO.getAction());
		interfaceEntity.setUsage(interfaceDTO.getUsage());
		interfaceEntity.setUsageCapabilities(interfaceDTO.getUsageCapabilities());
		interfaceEntity.setSwitchId(interfaceDTO.getSwitchId());
		interfaceEntity.setPortId(interfaceDTO.getPortId());
		interfaceEntity.setSupportedAction(interfaceDTO.getSupportedAction());
		interfaceEntity.setBoardId(interfaceDTO.getBoardId());
		interfaceEntity.setIpAddressType(interfaceDTO.getIpAddressType());
		interfaceEntity.setIpAddress(interfaceDTO.getIpAddress());
		interfaceEntity.setIpMaskType(interfaceDTO.getIpMaskType());
		interfaceEntity.setIpMask(interfaceDTO.getIpMask());
		interfaceEntity.setActiveLagMember(interfaceDTO.getActiveLagMember());
	}

	public InterfaceDTO convertInterfaceEntity(InterfaceEntity interfaceEntity) {
		InterfaceDTO interfaceDTO = new InterfaceDTO();
		interfaceDTO.setId(interfaceEntity.getId());
		interfaceDTO.setDeviceId(interfaceEntity.getDeviceId());
		interfaceDTO.setIp(interfaceEntity.getIp());
		interfaceDTO.setNetMask(interfaceEntity.getNetMask());
		interfaceDTO.setVlanTag(interfaceEntity.getVlanTag());
		interfaceDTO.setIfId(interfaceEntity.getIfId());
		interfaceDTO.setType(interfaceEntity.getType());
		interfaceDTO.setIanaType(interfaceEntity.getIanaType());
		interfaceDTO.setAdmin(interfaceEntity.getAdmin());
		interfaceDTO.setOper(interfaceEntity.getOper());
		interfaceDTO.setSpeedOption(interfaceEntity.getSpeedOption());
		interfaceDTO.setModeFlag(interfaceEntity.getModeFlag());
		interfaceDTO.setSpeed(interfaceEntity.getSpeed());
		interfaceDTO.setDescription(interfaceEntity.getDescription());
		interfaceDTO.setLabel(interfaceEntity.getLabel());
		interfaceDTO.setLastChange(interfaceEntity.getLastChange());
		interfaceDTO.setSupport(interfaceEntity.getSupport());
		interfaceDTO.setAction(interfaceEntity.getAction());
		interfaceDTO.setUsage(interfaceEntity.getUsage());
		interfaceDTO.setUsageCapabilities(interfaceEntity.getUsageCapabilities());
		interfaceDTO.setSwitchId(interfaceEntity.getSwitchId());
		interfaceDTO.setPortId(interfaceEntity.getPortId());
		interfaceDTO.setSupportedAction(interfaceEntity.getSupportedAction());
		interfaceDTO.setBoardId(interfaceEntity.getBoardId());
		interfaceDTO.setActiveLagMember(interfaceEntity.getActiveLagMember());
		return interfaceDTO;
	}

	/**
	 * Creates a new entity carrying the DTO id and device id, along with all the service, server,
	 * redirection and record-generation settings.
	 */
	public DeviceCocEntity convertDeviceCocDTO(DeviceCocDTO dto) {
		DeviceCocEntity entity = new DeviceCocEntity();
		entity.setId(dto.getId());
		entity.setServiceTout(dto.getServiceTout());
		entity.setServiceRetries(dto.getServiceRetries());
		entity.setServicePeriod(dto.getServicePeriod());
		entity.setServerTout(dto.getServerTout());
		entity.setServerRetries(dto.getServerRetries());
		entity.setServerPeriod(dto.getServerPeriod());
		entity.setPortRedirection(dto.getPortRedirection());
		entity.setRedirectionTechnique(dto.getRedirectionTechnique());
		entity.setCaptivePortalPassPrase(dto.getCaptivePortalPassPrase());
		entity.setEmbeddedSensorActivation(dto.getEmbeddedSensorActivation());
		entity.setVoipReportsActivation(dto.getVoipReportsActivation());
		entity.setHttpCdrGenerationEnable(dto.getHttpCdrGenerationEnable());
		entity.setHttpCdrGenerationRatePerSecond(dto.getHttpCdrGenerationRatePerSecond());
		entity.setHttpCdrGenerationCompressionType(dto.getHttpCdrGenerationCompressionType());
		entity.setVdrGenerationEnable(dto.getVdrGenerationEnable());
		entity.setVdrGenerationRatePerSecond(dto.getVdrGenerationRatePerSecond());
		entity.setVdrGenerationCompressionType(dto.getVdrGenerationCompressionType());
		entity.setDeviceId(dto.getDeviceId());
		entity.setMmdrGenerationEnable(dto.getMmdrGenerationEnable());
		entity.setMmdrGenerationRatePerSecond(dto.getMmdrGenerationRatePerSecond());
		entity.setMmdrGenerationCompressionType(dto.getMmdrGenerationCompressionType());
		return entity;
	}

	/**
	 * The id and device id are not changed, so the configuration stays attached to the same
	 * device. Every other listed setting is replaced, including with null when the DTO holds null.
	 */
	public void applyDeviceCocDTO(DeviceCocEntity entity, DeviceCocDTO dto) {
		entity.setServiceTout(dto.getServiceTout());
		entity.setServiceRetries(dto.getServiceRetries());
		entity.setServicePeriod(dto.getServicePeriod());
		entity.setServerTout(dto.getServerTout());
		entity.setServerRetries(dto.getServerRetries());
		entity.setServerPeriod(dto.getServerPeriod());
		entity.setPortRedirection(dto.getPortRedirection());
		entity.setRedirectionTechnique(dto.getRedirectionTechnique());
		entity.setCaptivePortalPassPrase(dto.getCaptivePortalPassPrase());
		entity.setEmbeddedSensorActivation(dto.getEmbeddedSensorActivation());
		entity.setVoipReportsActivation(dto.getVoipReportsActivation());
		entity.setHttpCdrGenerationEnable(dto.getHttpCdrGenerationEnable());
		entity.setHttpCdrGenerationRatePerSecond(dto.getHttpCdrGenerationRatePerSecond());
		entity.setHttpCdrGenerationCompressionType(dto.getHttpCdrGenerationCompressionType());
		entity.setVdrGenerationEnable(dto.getVdrGenerationEnable());
		entity.setVdrGenerationRatePerSecond(dto.getVdrGenerationRatePerSecond());
		entity.setVdrGenerationCompressionType(dto.getVdrGenerationCompressionType());
		entity.setIntegratedServiceDynamicGroupingEnable(dto.getIntegratedServiceDynamicGrouping());
		entity.setMmdrGenerationEnable(dto.getMmdrGenerationEnable());
		entity.setMmdrGenerationRatePerSecond(dto.getMmdrGenerationRatePerSecond());
		entity.setMmdrGenerationCompressionType(dto.getMmdrGenerationCompressionType());
	}

}
