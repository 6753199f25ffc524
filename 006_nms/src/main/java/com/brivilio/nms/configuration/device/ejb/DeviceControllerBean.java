/*
 * Stateless session bean that converts device-related JPA entities (device, net, status,
 * registration, Coc, interfaces, boards, sensors, LAGs, interface stacks, access lists, event
 * counters) to DTOs and back, and runs the queries and updates behind them. Readers run a named
 * query or find, convert the result, and on failure log it and throw ConfigurationException.
 * Writers either persist a freshly converted entity, or find, refresh, apply DTO fields and flush.
 * Device lookups are mirrored in the injected NMSCache, which setAllDeviceCaches and
 * removeAllDeviceCaches keep in step, and link-translation properties files in an Interfaces
 * folder feed that cache. Business methods join the caller's transaction, except two REQUIRES_NEW
 * lookups.
 */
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
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.util.DeviceConverter;
import java.util.Collection;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.persistence.Query;
import javax.sql.DataSource;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.ejb.CsDevicePropEntity;
import com.brivilio.nms.collectors.management.ejb.CsDevicePropEntityQuery;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import java.io.IOException;
import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.events.scheduler.EventSchedulerHelperDTO;
import java.util.Optional;
import org.apache.commons.collections.keyvalue.MultiKey;
import com.brivilio.nms.admin.license.utils.LicenseFeatureTypes;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSecurityConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.catalog.host.util.HostUtils;
import com.brivilio.nms.collectors.management.ejb.CDCDevicePropEntity;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.FileUtils;
import com.brivilio.nms.configuration.device.service.LinkFileListener;
import com.brivilio.nms.infra.watchService.WatchServiceMgr;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Map;
import java.util.regex.Pattern;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.topology.util.TopologyUtil;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.persistence.TypedQuery;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class DeviceControllerBean implements DeviceController , DeviceControllerInternal {

	/**
	 * Injected shared cache that holds per-device lookup values: net address and id in both
	 * directions, soft version, last reboot, md type, SSL flag, host-name/IP pairs, physical
	 * addresses and link translations. The cache methods near the end of the class are thin
	 * wrappers around it. Writers here must update it after the database changes, because nothing
	 * else in this class reloads it.
	 */
	@EJB
	private NMSCache nmsCache;

	/**
	 * Container-managed persistence context for unit "nms", bound to the current JTA transaction.
	 * An entity found in one call stays managed until the transaction ends, so many writers only
	 * set fields on it. They rely on a later flush or on commit to write those changes to the
	 * database.
	 */
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	/**
	 * Public constant with value 1. Several methods below test device id 1 with the literal
	 * instead of this constant: setSGCCToTopologyDeviceDTO, getNumActiveCoreControllers and
	 * areAddressOrNameOccupied. A change to this value would therefore not reach them.
	 */
	public static final int DEVICE_AS_ID = 1;

	/**
	 * Native SQL used by getDeviceEventCounterIdByDeviceId over a raw JDBC connection. Its single
	 * positional parameter is bound to the device id, and only the id column is read from the
	 * result.
	 */
	private static final String DEVICE_EVENT_COUNTER_BY_DEVICE_ID_STATEMENT = "select c.id from DEVICE_EVENT_COUNTER c where c.device_id=? ";

	/**
	 * Copies every LAG column into a new DTO, including the database id. updateLag and deleteLag
	 * look the row up by that id, so the DTO can be passed back to them.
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
	 * Builds a new, unmanaged LagEntity without copying the id, so createLag always persists a new
	 * row whatever id the DTO carries.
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
	 * Overwrites every LAG column except the id on an entity that updateLag has already loaded.
	 * The entity must be managed for these setter calls to reach the database at the following
	 * flush.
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
	 * Static so that it can be called without a bean instance. The IPv6 management fields are
	 * copied only when the board's device supports the IPv6 management property. For other devices
	 * those DTO fields keep BoardDTO's defaults, even if the row holds values.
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

		// The capability is looked up on every call through DevicePropertyHelper, keyed by the
		// board's device id. Converting many boards of one device, as getDeviceBoards does,
		// therefore repeats the same lookup once per board.
		boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, boardEntity.getDeviceId());
		//Set properties for ipv6 configuration
		if (isIPv6Supported) {
			// Each IPv6 field is copied only when it is non-null, so a missing column leaves the
			// DTO's default in place instead of writing an explicit null.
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
		// The row stores the activity status as a raw type value, which
		// BoardActivityStatus.getActivityStatus maps back to the enum. A null column leaves the
		// DTO status unset.
		if (boardEntity.getActivityStatus() != null) {
			boardDTO.setActivityStatus(BoardActivityStatus.getActivityStatus(boardEntity.getActivityStatus()));
		}
		return boardDTO;
	}

	/**
	 * Copies DTO values onto an existing board entity, as addUpdateBoard does for a managed row.
	 * Unlike convertBoardEntity it never touches the IPv6 management fields. A null activity
	 * status in the DTO leaves the stored status unchanged instead of clearing it.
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
		if (boardDTO.getActivityStatus() != null) {
			// The enum is stored by its getType() value. This is the inverse of the
			// getActivityStatus mapping used when a board is read.
			board.setActivityStatus(boardDTO.getActivityStatus().getType());
		}
	}

	/**
	 * Builds a new board entity for createBoard. Unlike applyBoardEntity it also copies the DTO
	 * id, so a DTO that already carries an id gives an entity with that id set before persist.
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
	 * An interface-stack row links a higher-layer interface to a lower-layer interface on one
	 * device. setLagTopicDTO uses these rows to record LAG membership, with the LAG as the higher
	 * layer.
	 */
	public IfStackDTO convertIfStackEntity(IfStackEntity ifStackEntity) {
		IfStackDTO ifStackDTO = new IfStackDTO();
		ifStackDTO.setId(ifStackEntity.getId());
		ifStackDTO.setDeviceId(ifStackEntity.getDeviceId());
		ifStackDTO.setHigherLayer(ifStackEntity.getHigherLayer());
		ifStackDTO.setLowerLayer(ifStackEntity.getLowerLayer());
		return ifStackDTO;
	}

	/**
	 * Copies the id as well. setLagTopicDTO does not use this method; it builds its own
	 * IfStackEntity objects with a null id.
	 */
	public IfStackEntity convertIfStackDTO(IfStackDTO ifStackDTO) {
		IfStackEntity ifStackEntity = new IfStackEntity();
		ifStackEntity.setId(ifStackDTO.getId());
		ifStackEntity.setDeviceId(ifStackDTO.getDeviceId());
		ifStackEntity.setHigherLayer(ifStackDTO.getHigherLayer());
		ifStackEntity.setLowerLayer(ifStackDTO.getLowerLayer());
		return ifStackEntity;
	}

	/**
	 * Plain field copy of a sensor row, including its database id, its device-scoped sensor id and
	 * the board it belongs to.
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

	/**
	 * Copies the DTO id, which decides what setSensorDTO's merge does. A non-null id updates the
	 * row with that id; a null id makes merge insert a new row.
	 */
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
	 * Copies every field, the id included, onto an existing sensor entity. The caller passes the
	 * entity's own id in the DTO.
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
	 * Copies both the ip and the net address from the entity. In the other direction, the
	 * DTO-to-entity methods below write only net address, host name and device id, so the ip is
	 * read but never written through this bean.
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
		return convertDeviceAccessListDTO(deviceAccessListDTO, new DeviceAccessListEntity());
	}

	/**
	 * Fills the given entity in place and returns it. updateAccessList uses this on a managed row,
	 * so the change is written at the next flush; the one-argument overload uses it on a fresh
	 * entity. Neither the id nor the ip is written.
	 */
	public DeviceAccessListEntity convertDeviceAccessListDTO(DeviceAccessListDTO deviceAccessListDTO, DeviceAccessListEntity deviceAccessListEntity) {
		deviceAccessListEntity.setNetAddr(deviceAccessListDTO.getNetAddr());
		deviceAccessListEntity.setHostName(deviceAccessListDTO.getHostName());
		deviceAccessListEntity.setDeviceId(deviceAccessListDTO.getDeviceId());
		return deviceAccessListEntity;
	}

	/**
	 * The field names differ between the two sides. The entity's reboot counter becomes the DTO's
	 * SNMP reboot counter, and the entity's WU major and patch current counters become the DTO's
	 * current major and patch counters.
	 */
	public DeviceEventCounterDTO convertDeviceEventCounterEntity(DeviceEventCounterEntity entity) {
		DeviceEventCounterDTO dto = new DeviceEventCounterDTO();
		dto.setId(entity.getId());
		dto.setDeviceId(entity.getDeviceId());
		dto.setCatalogCounter(entity.getCatalogCounter());
		dto.setPolicyCounter(entity.getPolicyCounter());
		dto.setDefaultCounter(entity.getDefaultCounter());
		dto.setConfigurationCounter(entity.getConfigurationCounter());
		dto.setSnmpRebootCounter(entity.getRebootCounter());
		dto.setWuBaseCounter(entity.getWUBaseCounter());
		dto.setWuCurrentCounter(entity.getWUCurrentCounter());
		dto.setWuCurrentMajorCounter(entity.getWuMajorCurrentCounter());
		dto.setWuCurrentPatchCounter(entity.getWuPatchCurrentCounter());
		dto.setAsFileCounter(entity.getAsFileCounter());

		return dto;
	}

	/**
	 * Builds a new entity with id and device id. createDeviceEventCounterEntry calls it with the
	 * id left unset, so persist inserts a new row.
	 */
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
	 * Updates only the counter columns and leaves id and device id alone, so
	 * updateDeviceEventCounterEntry can never move a counter row to another device.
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
	 * Builds a new interface entity for persist. It does not copy the typed address fields
	 * (ipAddressType, ipAddress, ipMaskType, ipMask) that applyInterfaceDTO writes, so interfaces
	 * created through addInterface or createInterface start without them.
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
	 * Copies every writable interface field except the id onto a loaded entity. This includes the
	 * typed address fields, which the two convert methods skip in both directions, so they can be
	 * changed only through updateInterface.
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

	/**
	 * Entity-to-DTO copy used by every interface lookup in this bean. The typed address fields are
	 * not read, so DTOs returned by these lookups never carry them, even when the row holds
	 * values.
	 */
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
	 * Builds a new Coc entity for createTopologyDeviceDTO. Unlike applyDeviceCocDTO and
	 * convertDeviceCocEntity, it does not carry the integrated-service dynamic grouping flag. A
	 * newly created row therefore starts with the entity's default for that flag.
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
	 * Updates every Coc setting on a loaded entity, including the dynamic grouping flag. Id and
	 * device id are left untouched, which keeps the row bound to its device.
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


    /**
     * Reads all Coc settings, the dynamic grouping flag included, into a new DTO. getDeviceCocDTO
     * uses this after refreshing the device.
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
     * Copies only the device's own columns, password included. Related rows (net, status,
     * registration, access list, interfaces) are attached separately: by getDeviceDTO when loadRef
     * is true, and by getTopologyDeviceDTO for the topology view.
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
     * Creates an unmanaged entity that carries the DTO id. createTopologyDeviceDTO clears that id
     * before persist so that the database assigns a fresh one.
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
     * The accessor names shift between the two sides: getSSH and setSsh, getBwLimitType and
     * setBwLimitsType, getNetAddrIp0 and setNetAddressIp0. A new net field must be added
     * consistently to all three net methods.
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
     * New net entity carrying the DTO's id and device id. createDeviceNet and
     * createTopologyDeviceDTO then overwrite the device id with the owning device's id.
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
     * Unlike most apply methods, this one also writes the id and the device id, so whatever keys
     * the DTO holds are written too. modifyDevice copies the entity's own keys into the DTO first
     * for that reason.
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
     * Status rows are keyed by device id alone, so no separate row id is copied in either
     * direction. The entity's pdpiState maps to the DTO's enablePDPI, and ipv6State maps to
     * IPv6State.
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
     * New status entity for createDeviceStatus and createTopologyDeviceDTO. It has the same fields
     * as applyDeviceStatusDTO plus the device id.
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
     * Updates every status field except the device id on a loaded entity. A null in the DTO
     * overwrites the stored value.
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
     * The entity's LTAllow and RTAllow map to the DTO's ltAllow and rtAllow.
     * modifyTopologyDeviceDTO compares the stored values with the topology DTO to decide whether
     * to update the registration and notify the collector manager.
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

    /**
     * Copies the id as well. createDeviceRegistration afterwards overwrites the device id with the
     * owning device's id.
     */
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
     * Like applyDeviceNetDTO, this also writes id and device id. Callers either copy them from the
     * entity first, as modifyDevice does, or rely on the DTO already holding the right keys, as
     * setDeviceRegistrationDTO does.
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
     * Sets the SGCC count only for devices other than id 1 whose md type is 0; all others are
     * returned unchanged. The count defaults to 1 when the DeviceHelper lookup fails or yields 0.
     * For example, a lookup result of 3 gives 3, and a result of 0 gives 1.
     */
    private DeviceTopologyDTO setSGCCToTopologyDeviceDTO(DeviceTopologyDTO deviceTopologyDTO) {
        Integer deviceId = deviceTopologyDTO.getId();
        // Both tests use equals on boxed values, so a null id or a null md type throws here
        // instead of skipping the device.
        if (!deviceId.equals(1) && deviceTopologyDTO.getMdType().equals(0)) {
            DeviceHelper deviceHelper = new DeviceHelper();
            Integer sgccNum = 1;
            Integer sgccNumDB = 0;
            // A failed lookup is only logged and leaves sgccNumDB at 0. The check below turns that
            // into the default of 1, so the topology DTO is still produced.
            try {
                sgccNumDB = deviceHelper.getNumActiveCoreControllers(deviceId);
            } catch (Exception e) {
                LogUtils.error(this.getClass(), "Cannot get SGCC for device id:[" + deviceId + "] in DB");
            }

            if (sgccNumDB > 0) {
                sgccNum = sgccNumDB;
            }
            deviceTopologyDTO.setSgccNum(sgccNum);

        }
        return deviceTopologyDTO;
    }

    /**
     * Common converter behind every findTopologyDevice* method. Each related row is optional and
     * is passed to DeviceConverter as null when missing. The method then adds collector-unit ids
     * from the redundancy units, the SGCC count and, for device type 0, the event counter. These
     * extra helper calls and a JDBC query are paid once for every device returned.
     */
    @Override
    public DeviceTopologyDTO getTopologyDeviceDTO(DeviceEntity local) {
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
        // Only devices that belong to some collector redundancy unit are scanned. Each of the
        // device's units whose parent unit (getDeviceUnitId) has collector type sets
        // collectorUnitId to the parent and deviceUnitId to the device's own unit. When several
        // units qualify, the last one in the collection wins.
        if (redundantHelper.isInUnit(deviceId, RedundantUnitType.COLLECTOR.getId())) {
            Collection<RedundantUnitDTO> neRedundantUnitDTOs = redundantHelper.getRedundantUnitByDevice(topologyDeviceDTO.getId());
            if (neRedundantUnitDTOs != null) {
                for (RedundantUnitDTO neRedundantUnitDTO : neRedundantUnitDTOs) {
                    if (neRedundantUnitDTO != null && neRedundantUnitDTO.getDeviceUnitId() != null) {
                        RedundantUnitDTO collectorUnit = redundantHelper.getRedundantUnitByPrimaryKey(neRedundantUnitDTO.getDeviceUnitId());
                        if (collectorUnit.getType().intValue() == RedundantUnitType.COLLECTOR.getId()) {
                            topologyDeviceDTO.setCollectorUnitId(neRedundantUnitDTO.getDeviceUnitId());
                            topologyDeviceDTO.setDeviceUnitId(neRedundantUnitDTO.getId());
                        }
                    }
                }
            }
        }

        topologyDeviceDTO = setSGCCToTopologyDeviceDTO(topologyDeviceDTO);

        // The event counter is attached only for device type 0. The JDBC lookup first checks
        // whether a counter row exists, and the JPA lookup, which throws ConfigurationException on
        // failure, runs only when an id was found. Devices without a row get a null counter.
        if (topologyDeviceDTO.getDeviceType().equals(0)) {
            Integer eventCounterId = getDeviceEventCounterIdByDeviceId(deviceId);
            DeviceEventCounterDTO deviceEventCounter = null;
            if (eventCounterId != null) {
                deviceEventCounter = findDeviceEventCounterDTOByDeviceId(deviceId);
            }
            topologyDeviceDTO.setDeviceEventCounter(deviceEventCounter);
        }

        return topologyDeviceDTO;
    }

	/**
	 * Get DeviceEventCounterId from Device Id using JDBC call.
	 * @param deviceId
	 * @return the id of the device event counter, or null if none exists
	 */
	private Integer getDeviceEventCounterIdByDeviceId(Integer deviceId) {
		
		// Bypasses the EntityManager: it looks up a data source through JNDI on every call and
		// runs the native statement on its own connection. A counter entity persisted in this
		// transaction but not yet flushed is therefore not visible here.
		Integer result = null;
		String fullStatement = DEVICE_EVENT_COUNTER_BY_DEVICE_ID_STATEMENT;	//native query
                
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			Context ctx = new InitialContext();
			DataSource ds = (DataSource) ctx.lookup("java:/AllotDS");
			
			con = ds.getConnection();
			
			stmt = con.prepareStatement(fullStatement, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setInt(1, deviceId);
			rs = stmt.executeQuery();
			// When several rows match, the loop keeps the id of the last one read. With no rows
			// the result stays null, which getTopologyDeviceDTO reads as "no counter".
			while (rs.next()) {
				 result = rs.getInt(1);
			}
		}
		catch (Exception e) {
			// Any failure, a failed JNDI lookup included, is rethrown with its cause.
			// ConfigurationException must be unchecked, because this private method declares no
			// throws clause.
			throw new ConfigurationException(e);
		}
		finally {			
			// Result set, statement and connection are closed in the reverse order of opening, and
			// also when the query has failed.
			try {
			    DBUtils.closeQuietly(rs);
			    DBUtils.closeQuietly(stmt);
			    DBUtils.closeQuietly(con);
			}
			catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		
		return result;
	}

	/**
	 * This method retrieves topology device by specified device id.
	 * @param pk primary key
	 * @return topology device DTO
	 * @throws ConfigurationException
	 */
	public DeviceTopologyDTO findTopologyDeviceByPrimaryKey(Integer pk) throws ConfigurationException{
		// Loads the device by primary key through the named query and converts it with
		// getTopologyDeviceDTO. Any failure is logged with its stack trace and rethrown as a new
		// ConfigurationException that carries only the message, not the original cause.
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceByPrimaryKey);
			query.setParameter(1, pk);
			DeviceEntity local = EJBUtils.getSingleResult(query.getResultList(), DeviceEntity.class);
			
			return getTopologyDeviceDTO(local);
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up device topology for device id "+pk+" due to: "+e.getMessage();
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}

	/**
	 * This method retrieves topology devices by device md type
	 * @param mdType device md type
	 * @return Collection of topology devices
	 * @throws ConfigurationException
	 */
	public Collection<DeviceTopologyDTO> findTopologyDevicesByMdType(Integer mdType) throws ConfigurationException{
		// Converts each device of the md type with getTopologyDeviceDTO. An empty result gives an
		// empty list, and a failure on any one device aborts the whole call.
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDevicesByMdType);
			query.setParameter(1, mdType);
			List<DeviceEntity> selected = query.getResultList();
			List<DeviceTopologyDTO> retval = new ArrayList<DeviceTopologyDTO>(selected.size());
			
			Iterator<DeviceEntity> i = selected.iterator();
			while (i.hasNext()) {
			    DeviceEntity local = i.next();
			    DeviceTopologyDTO dto = getTopologyDeviceDTO(local);
			    retval.add(dto);
			}
			return retval;
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up topology devices";
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}

	public Collection<Integer> findDeviceIdsByMdType(Integer mdType) throws ConfigurationException{
		try {
			// Returns the raw id list of the named query without any conversion. The generic cast
			// is unchecked, so the query must select Integer ids.
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceIdsByMdType);
			query.setParameter(1, mdType);
			return query.getResultList();
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up topology devices";
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}

	public Collection<Object[]> findDeviceNamesAndIdsByMdType(Integer mdType) throws ConfigurationException{
		try {
			// Each Object[] row holds whatever the named query selects. The column order is fixed
			// by the query definition and is not checked here.
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceNamesAndIdsByMdType);
			query.setParameter(1, mdType);
			return query.getResultList();
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up topology devices";
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}

	/**
	 * This method retrieves topology devices by device md type and oper
	 * @param mdType device md type
	 * @param operational operational state
	 * @return Collection of topology devices
	 * @throws ConfigurationException
	 */
	public Collection<DeviceTopologyDTO> findTopologyDevicesByMdTypeAndOper(Integer mdType, Integer operational) throws ConfigurationException{
		try {
			// Same conversion loop as findTopologyDevicesByMdType, with the operational state
			// bound as the second positional parameter.
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDevicesByMdTypeAndOper);
			query.setParameter(1, mdType);
			query.setParameter(2, operational);
			List<DeviceEntity> selected = query.getResultList();
			List<DeviceTopologyDTO> retval = new ArrayList<DeviceTopologyDTO>(selected.size());
			
			Iterator<DeviceEntity> i = selected.iterator();
			while (i.hasNext()) {
			    DeviceEntity local = i.next();
			    DeviceTopologyDTO dto = getTopologyDeviceDTO(local);
			    retval.add(dto);
			}
			return retval;
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up all topology devices with operational "+operational;
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}

	/**
	 * This method retrieves device ids by device md type and oper
	 * @param mdType device md type
	 * @param operational operational state
	 * @return Collection of device ids
	 * @throws ConfigurationException
	 */
	public Collection<Integer> findDeviceIdsMdTypeAndOper(Integer mdType, Integer operational) throws ConfigurationException{
		try {
			// Returns ids only, with no topology conversion, so it avoids the per-device helper
			// calls and JDBC query that findTopologyDevicesByMdTypeAndOper makes.
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceIdsByMdTypeAndOper);
			query.setParameter(1, mdType);
			query.setParameter(2, operational);
			List<Integer> selected = query.getResultList();
						
			return selected;
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up all topology devices with operational "+operational;
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}

	/**
	 * This method retrieves topology device(s) by net address or ui name
	 * @param netAddress net address
	 * @param uiName UI name
	 * @return Collection of topology devices
	 * @throws ConfigurationException
	 */
	public Collection<DeviceTopologyDTO> findTopologyDevicesByNetAddressOrUiName(String netAddress, String uiName) throws ConfigurationException{
		try {
			// The net address and the UI name are bound as parameters 1 and 2. The result may hold
			// several devices, and each one is converted with getTopologyDeviceDTO.
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceByNetAddressOrUiName);
			query.setParameter(1, netAddress);
			query.setParameter(2, uiName);
			List<DeviceEntity> selected = query.getResultList();
			List<DeviceTopologyDTO> retval = new ArrayList<DeviceTopologyDTO>(selected.size());
			
			Iterator<DeviceEntity> i = selected.iterator();
			while (i.hasNext()) {
			    DeviceEntity local = i.next();
			    DeviceTopologyDTO dto = getTopologyDeviceDTO(local);
			    retval.add(dto);
			}
			return retval;
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up device topology by netAddress for netAddress "+netAddress + " and ui name "+uiName;
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}

	/**
	 * With loadRef it walks the entity's net, registration, status, access-list and interface
	 * associations, which may load them from the database. A missing association leaves the
	 * matching DTO field unset rather than empty.
	 */
	private DeviceDTO getDeviceDTO(DeviceEntity local,boolean loadRef){
		DeviceDTO dto = convertDeviceEntity(local);
		
		if(loadRef){		
			if(local.getDeviceNet() != null){
				DeviceNetEntity localNet = local.getDeviceNet();
				DeviceNetDTO dnet = convertDeviceNetEntity(localNet);
				dto.setDeviceNet(dnet);
			}
			if(local.getDeviceRegistration() != null){
				DeviceRegistrationEntity localDeviceRegistration = local.getDeviceRegistration();
				DeviceRegistrationDTO dRegistration = convertDeviceRegistrationEntity(localDeviceRegistration);
				dto.setDeviceRegistration(dRegistration);
			}
			if(local.getDeviceStatus() != null){
				DeviceStatusEntity localDeviceStatus = local.getDeviceStatus();
				DeviceStatusDTO dStatus = convertDeviceStatusEntity(localDeviceStatus);
				dto.setDeviceStatus(dStatus);
			}
			// The access-list and interface collections are copied into new lists of DTOs, so
			// later changes to the DTO lists never touch the managed collections.
			if(local.getDeviceAccessList() != null){
				Collection<DeviceAccessListEntity> deviceAccessListLocalsCollection = local.getDeviceAccessList();
				List<DeviceAccessListDTO> deviceAccessListDTOCollection = new ArrayList<DeviceAccessListDTO>(); 
				Iterator<DeviceAccessListEntity> i = deviceAccessListLocalsCollection.iterator();
	            while (i.hasNext()) {
	            	DeviceAccessListEntity deviceAccessListLocal = i.next();
	            	deviceAccessListDTOCollection.add(convertDeviceAccessListEntity(deviceAccessListLocal));
	            }
				dto.setDeviceAccessList(deviceAccessListDTOCollection);
			}
			if(local.getDeviceInterface() != null){
				Collection<InterfaceEntity> deviceLinkLocalsCollection = local.getDeviceInterface();
				List<InterfaceDTO> deviceLinkDTOCollection = new ArrayList<InterfaceDTO>(); 
				Iterator<InterfaceEntity> i = deviceLinkLocalsCollection.iterator();
	            while (i.hasNext()) {
	            	InterfaceEntity deviceLinkLocal = i.next();
	            	deviceLinkDTOCollection.add(convertInterfaceEntity(deviceLinkLocal));
	            }
	            dto.setDeviceInterface(deviceLinkDTOCollection);
			}
		}
		
		return dto;
	}

	/**
	 * Convenience overload that always loads the related rows.
	 */
	@Override
	public DeviceDTO findDeviceByPrimaryKey(Integer pk) throws ConfigurationException{
		return findDeviceByPrimaryKey(pk,true);
	}

	@Override
	public DeviceDTO findDeviceByPrimaryKey(Integer pk,boolean loadRef) throws ConfigurationException{
		// Unlike getDeviceDTO(Integer), this honours loadRef and attaches related rows. The error
		// message also includes the cause's message.
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceByPrimaryKey);
			query.setParameter(1, pk);
			DeviceEntity local = EJBUtils.getSingleResult(query.getResultList(), DeviceEntity.class);
			return getDeviceDTO(local,loadRef);
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up device by Primary key for device id "+pk+" due to:" +e.getMessage();
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}

	/**
	 * This method retrieves device id by it ui name.
	 * @param uiName UI Name
	 * @return Device Id
	 * @throws ConfigurationException
	 */
	@Override
	public Integer findDeviceIdByUiName(String uiName) throws ConfigurationException{
		// JPA getSingleResult throws when no device, or more than one device, has the name. Both
		// cases become ConfigurationException, so getLinkPropToCache and removeLinkTranslation
		// fail for a file whose name matches no device.
		try {
			Integer id = (Integer) manager
					.createNamedQuery(DeviceEntityQuery.findDeviceIdByUiName)
					.setParameter(1, uiName).getSingleResult();
			
			return id;
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up device id by name " + uiName + " due to:" +e.getMessage();
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}

	/**
	 * Like findDeviceIdByUiName(), but uses getResultList() instead of getSingleResult():
	 * returns the first matching device id, or null when no device has this name.
	 * @param uiName UI Name
	 * @return Integer:Device Id or null
	 * @throws ConfigurationException
	 */
	public Integer findDeviceIdOrNullByUiName(String uiName) throws ConfigurationException{
		try {
			@SuppressWarnings("unchecked")
		    List<Integer> idList = (List<Integer>) manager
		    		.createNamedQuery(DeviceEntityQuery.findDeviceIdByUiName)
		    		.setParameter(1, uiName).getResultList();
			
			// No match yields null instead of an exception. When several devices have the name,
			// the first id in the query's order is returned.
			if (idList == null || idList.isEmpty()) {
				return null;
			}
			return idList.get(0);
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up device id by name " + uiName + " due to:" +e.getMessage();
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}

	public DeviceDTO findDeviceByPrimaryKeyOnly(Integer pk,boolean loadRef) throws Exception
	{
			// Uses a different named query from findDeviceByPrimaryKey and catches nothing. Any
			// exception reaches the caller unchanged, which is why the method declares throws
			// Exception.
			Query query = manager
					.createNamedQuery(DeviceEntityQuery.findDeviceByPrimaryKeyOnly);
			query.setParameter(1, pk);
			
		
			DeviceEntity local = EJBUtils.getSingleResult(
					query.getResultList(), DeviceEntity.class);
			return getDeviceDTO(local,loadRef);
	}

	@Override
	public DeviceDTO getDeviceDTO(Integer pk) throws ConfigurationException{
		try {
			// Returns only the device's own columns. Related rows are never attached, whatever
			// data they hold.
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceByPrimaryKey);
			query.setParameter(1, pk);
			DeviceEntity local = EJBUtils.getSingleResult(query.getResultList(), DeviceEntity.class);
			return convertDeviceEntity(local);
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to get device DTO for device id "+pk ;	
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}

	public Collection<DeviceDTO> findDevicesByDataMediationId(Integer dmId) throws ConfigurationException{
		try {
			// The device ids come from the DM configuration, then one query loads all of those
			// devices. An empty id set skips the query, so no empty collection is ever bound to
			// its idList parameter. The TreeSet copy sorts the ids, but the result order is
			// whatever the query returns.
			DmConfigHelper dmHelper = new DmConfigHelper();
			Set<Integer> deviceIds = dmHelper.getDeviceIdsByDm(dmId);
			List<DeviceDTO> retval = new ArrayList<DeviceDTO>(deviceIds.size());
			
			if (!deviceIds.isEmpty()) {
				
				Collection<DeviceEntity> selected = findDevicesByIds(new TreeSet<Integer>(deviceIds));
				
				for (DeviceEntity deviceEntity : selected) {				
	                DeviceDTO dto = convertDeviceEntity(deviceEntity);
	                retval.add(dto);
                }
			}		
			return retval;
			
		}catch (Exception e) {
			String errMsg = "ERROR: failed to get devices by datamediation id:"+dmId;
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}

	/**
	 * Converts the query result directly. getDeviceNetDTO is the variant that returns null when no
	 * net entity comes back.
	 */
	public DeviceNetDTO getDeviceNetByDeviceId(Integer deviceId) throws ConfigurationException{
		try {
			Query query = manager.createNamedQuery(DeviceNetEntityQuery.findDeviceNetByDeviceId);
			query.setParameter(1, deviceId);
			DeviceNetEntity local = EJBUtils.getSingleResult(query.getResultList(), DeviceNetEntity.class);
			return convertDeviceNetEntity(local);
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to get deviceNetDTO for device id "+deviceId ;	
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}

	@Override
	public DeviceNetDTO getDeviceNetDTO(Integer pk) throws ConfigurationException{
		try {
			// Stays null when getSingleResult gives no entity, so callers must handle a device
			// without a net row.
			DeviceNetDTO dnetDTO = null;
			Query query = manager.createNamedQuery(DeviceNetEntityQuery.findDeviceNetByDeviceId);
			query.setParameter(1, pk);
			
			DeviceNetEntity local =  EJBUtils.getSingleResult(query.getResultList(), DeviceNetEntity.class);
			
			if (local != null) {
				dnetDTO = convertDeviceNetEntity(local);
			}
			
			return dnetDTO;
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to get deviceNetDTO for device id "+pk ;	
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}

	/**
	 * Delegates using the DTO's own device id as the key.
	 */
	public void setDeviceNetDTO(DeviceNetDTO dto) throws ConfigurationException{
		setDeviceNetDTO(dto.getDeviceId(), dto);
	}

	@Override
	public void setDeviceNetDTO(Integer pk,DeviceNetDTO dto) throws ConfigurationException{
		// find followed by refresh discards any unflushed changes to the device and reloads its
		// net association before the DTO is applied. An unknown id, or a device without a net row,
		// ends in the catch as a ConfigurationException.
		try {
			DeviceEntity local = manager.find(DeviceEntity.class, pk);
			manager.refresh(local);
			DeviceNetEntity entity = local.getDeviceNet();
			applyDeviceNetDTO(entity, dto);
			manager.flush();
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to get deviceNetDTO for device id "+pk ;	
			LogUtils.error(getClass(), errMsg, e);			
			throw new  ConfigurationException(errMsg);
		}
	}

	/**
	 * Creates a device and all of its one-to-one rows from a single topology DTO. The device is
	 * persisted first so that its id exists. Net, registration, status and Coc entities are then
	 * built from the same DTO, given that id and attached to the device. They are not persisted
	 * explicitly here, so they reach the database through the device entity's cascade mapping.
	 */
	public DeviceTopologyDTO createTopologyDeviceDTO(DeviceTopologyDTO topologyDeviceDTO) throws ConfigurationException{
		try { 
			
			// lastChange is set on the caller's DTO before conversion, so the caller's object is
			// changed as well.
			topologyDeviceDTO.setLastChange(new Date());
			DeviceDTO deviceDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceDTO(),topologyDeviceDTO);	
			DeviceEntity local = convertDeviceDTO(deviceDTO);
			// Clearing the id makes persist insert a new row whatever id the DTO carried.
			// local.getId() is read straight after persist and used as the foreign key for every
			// related row.
			local.setId(null);
			manager.persist(local);
			
			topologyDeviceDTO.setId(local.getId());
			
			DeviceNetDTO deviceNetDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceNetDTO(),topologyDeviceDTO);	
			DeviceNetEntity deviceNetEntity = convertDeviceNetDTO(deviceNetDTO);
			deviceNetEntity.setDeviceId(local.getId());
			local.setDeviceNet(deviceNetEntity);
			
			
			DeviceRegistrationDTO deviceRegistrationDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceRegistrationDTO(),topologyDeviceDTO);	
			DeviceRegistrationEntity deviceRegistrationEntity = convertDeviceRegistrationDTO(deviceRegistrationDTO);
			deviceRegistrationEntity.setDeviceId(local.getId());
			local.setDeviceRegistration(deviceRegistrationEntity);
			


			DeviceStatusDTO deviceStatusDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceStatusDTO(),topologyDeviceDTO);	
			DeviceStatusEntity deviceStatusEntity = convertDeviceStatusDTO(deviceStatusDTO);
			deviceStatusEntity.setDeviceId(local.getId());
			local.setDeviceStatus(deviceStatusEntity);
			
			DeviceCocDTO deviceCocDTO = DeviceConverter.setTopologyDeviceCocDTO(new DeviceCocDTO(),topologyDeviceDTO);	
			DeviceCocEntity deviceCocEntity = convertDeviceCocDTO(deviceCocDTO);
			deviceCocEntity.setDeviceId(local.getId());
			local.setDeviceCoc(deviceCocEntity);
			
			
			// getTopologyDeviceDTO builds a fresh DTO that has no resolve IP, so the incoming
			// value is saved first and copied back.
			String resolveIP = topologyDeviceDTO.getResolveIP();
			topologyDeviceDTO = getTopologyDeviceDTO(local);
			topologyDeviceDTO.setResolveIP(resolveIP);
			
			// Flushing before the cache update means a database error aborts the method before any
			// cache entry for the new device is created.
			manager.flush();
			
			//update the device caches with the new device details (SSL: 1 = on, 2 = off)
			setAllDeviceCaches(topologyDeviceDTO.getId(), topologyDeviceDTO.getNetAddress(), topologyDeviceDTO.getSoftVersion(),
					                    null/*Timestamp*/, topologyDeviceDTO.getMdType(), topologyDeviceDTO.getSsl()?1:2, topologyDeviceDTO.getResolveIP());
			
			//Trigger update Of DeviceLink Translation Cache
			if (topologyDeviceDTO.getMdType().intValue() == 0) {
				// Only md type 0 devices load a link-translation file into the cache. The file is
				// named after the device's UI name.
				updateLinkTranslationCache(topologyDeviceDTO.getUiName(),topologyDeviceDTO.getId());
			}
			
			return topologyDeviceDTO;
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to create device topology";	
			LogUtils.error(getClass(), errMsg, e);			
			throw new  ConfigurationException(errMsg);
		}
	}

	/**
	 * Reads the interfaces properties file of the device and stores it in the link translation cache
	 */
	private void updateLinkTranslationCache(String uiName,Integer deviceId){
		// The path is <server base dir>/nms-tmp/Interfaces/<uiName>.properties, the same layout
		// used by getInterfacesFolder and modifyNELinkTranslationFileName. A missing file leaves
		// any existing cache entry untouched. An unreadable file still stores whatever
		// readLinkProperies loaded, possibly nothing.
		StringBuffer filePath = new StringBuffer(System.getProperty("jboss.server.base.dir")+File.separator);
		filePath.append("nms-tmp"+File.separator);
		filePath.append("Interfaces"+ File.separator);
		filePath.append(uiName+".properties");
		
		Properties prop = readLinkProperies(filePath.toString());
		if(prop !=null){
			nmsCache.setDeviceLinkTranslation(deviceId, prop);
			LogUtils.debug(getClass(),"linkTranslationValueCache was updated with properties from file "+filePath.toString());
		}
	}

	/**
	 * Applies a topology DTO to an existing device in stages: device columns, net row, collector
	 * topology or redundancy units, registration, and finally the caches. Without fullUpdate, only
	 * UI name, password, native collector and md type are written on the device. The later refresh
	 * calls reload the entity from the database, so each stage's changes are flushed before the
	 * next stage refreshes.
	 */
	public void modifyTopologyDeviceDTO(DeviceTopologyDTO topologyDeviceDTO, boolean fullUpdate)
			throws ConfigurationException {
		try {
			
			topologyDeviceDTO.setLastChange(new Date());
			
			// find followed by refresh reloads the device from the database, which discards
			// changes made to it earlier in the same transaction that were not yet flushed.
			DeviceEntity local = manager.find(DeviceEntity.class, topologyDeviceDTO.getId());
			manager.refresh(local);
			
			if (fullUpdate) {
			
				// The current entity is turned into a DTO, DeviceConverter lays the topology
				// values over it, and the result is copied back. Fields that DeviceConverter does
				// not set keep their stored values.
				DeviceDTO deviceDTO = convertDeviceEntity(local);
				deviceDTO = DeviceConverter.setTopologyDeviceDTO(deviceDTO, topologyDeviceDTO);
				applyDeviceDTO(local, deviceDTO);
				
			} else {
				
				// For md type 0 the link-translation file is renamed from the stored UI name to
				// the new one. This must run before setUiName below, while local.getUiName() still
				// returns the old name.
				if ((topologyDeviceDTO.getMdType()).intValue() == 0){
					modifyNELinkTranslationFileName(topologyDeviceDTO.getId(),local.getUiName(),topologyDeviceDTO.getUiName());	
				}
				
				local.setUiName(topologyDeviceDTO.getUiName());
				local.setPassword(topologyDeviceDTO.getPassword());
				local.setNativeCollectorId(topologyDeviceDTO.getNativeCollectorId());
                local.setMdType(topologyDeviceDTO.getMdType());
			}
			
			manager.flush();
			
			//Create or alter deviceNet according existing data.
			if (topologyDeviceDTO.getNetAddress() == null ){
				// A null net address unlinks the net row. A device without a net row gets a new
				// one built from the topology DTO. Otherwise the row is either fully re-applied
				// (fullUpdate) or given only the new net address and SSL flag, with true stored as
				// 1 and false as 2.
				local.setDeviceNet(null);
			} else if (local.getDeviceNet() == null) {
				DeviceNetDTO deviceNetDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceNetDTO(), topologyDeviceDTO);
				local.setDeviceNet(createDeviceNet(local, deviceNetDTO));		
			} else if (fullUpdate) {
				
				DeviceNetDTO deviceNetDTO = convertDeviceNetEntity(local.getDeviceNet());
				deviceNetDTO = DeviceConverter.setTopologyDeviceDTO(deviceNetDTO, topologyDeviceDTO);
				manager.refresh(local);
				DeviceNetEntity entity = local.getDeviceNet();
				applyDeviceNetDTO(entity, deviceNetDTO);
				
			} else{
				
			local.getDeviceNet().setNetAddress(topologyDeviceDTO.getNetAddress());
			local.getDeviceNet().setSsl(topologyDeviceDTO.getSsl().booleanValue() ? 1 : 2);
		
			}
			
			// Update the device net address at remote collector units.
			RedundantHelper redundantHelper = new RedundantHelper();
			// Collector-unit membership decides which topology units receive the new address. If
			// the device is in a collector unit, every collector-type unit linked to it is
			// updated. If not, only the primary unit named by collectorUnitId is updated, when
			// that unit exists.
			boolean isInCollectorUnit = redundantHelper.isInUnit(topologyDeviceDTO.getId(), 
						Integer.valueOf(RedundantUnitType.COLLECTOR.getId()));
			
			TopologyHelper topologyHelper = new TopologyHelper();
			Collection<TopologyUnitDTO> topologyUnitDTOs = null;
			
			// if device has reason to contact topology - for primary collector change or for any distributed unit association
			if ((topologyDeviceDTO.getCollectorUnitId() != null) || (isInCollectorUnit)) {				
				if (isInCollectorUnit) {
					// change the IPs for all units, which are connected to the device
					topologyUnitDTOs = topologyHelper
							.getTopologyUnitsByDeviceIdAndCollectorUnitType(topologyDeviceDTO.getId(),
									RedundantUnitType.COLLECTOR.getId());	
				} else { // change the IP for primary unit - the device does not yet associated with any distributed collector
					TopologyUnitDTO topologyUnitDTO = topologyHelper.getTopologyUnitDTO(topologyDeviceDTO.getCollectorUnitId());
					if (topologyUnitDTO != null) {
						topologyUnitDTOs = new ArrayList<>();
						topologyUnitDTOs.add(topologyUnitDTO);
					}
				}
			}
			
					
			// When no topology unit was selected, each of the device's redundancy units is saved
			// again through modifyRedundantUnit, without changes made here.
			if (topologyUnitDTOs != null) {
				for (TopologyUnitDTO topologyUnitDTO : topologyUnitDTOs) {
					topologyUnitDTO = 
						DeviceConverter.setTopologyDeviceDTO(topologyUnitDTO, topologyDeviceDTO);
					topologyHelper.modifyTopologyUnitDTO(topologyUnitDTO);
				}
			}else{
				Collection<RedundantUnitDTO> redundants = redundantHelper.getRedundantUnitByDevice(topologyDeviceDTO.getId());
				for (RedundantUnitDTO redundant: redundants) {
					redundantHelper.modifyRedundantUnit(redundant);
				}
			}
 
			//license information
		 	if (local.getDeviceRegistration() == null){
			    // A device without a registration row gets one built from the topology DTO. For an
			    // md type 0 device the collector manager is then notified.
			    DeviceRegistrationDTO deviceRegistrationDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceRegistrationDTO(), topologyDeviceDTO);
			    local.setDeviceRegistration(createDeviceRegistration(local, deviceRegistrationDTO));
			    if (local.getMdType().intValue() == 0) {
					CollectorManagerHelper CollectorManagerHelper = new CollectorManagerHelper();
					CollectorManagerHelper.deviceChanged(topologyDeviceDTO.getId());
				}
		 	}else{
			    // Notify the collector manager only if the registration data below was changed.
			if (local.getMdType().intValue() == 0) {
				// The registration is updated, and the collector manager notified, only when the
				// collect mode or LT allowance changed. On devices that support the
				// enhanced-license property, a change of RT allowance also counts. For example,
				// changing only the RT allowance on a device without that property neither stores
				// the new value nor sends a notice. Devices with other md types never update here.
				boolean needChange = false;
				if (!(local.getDeviceRegistration().getCollectMode().equals(topologyDeviceDTO.getCollectionMode())) ||
					((!local.getDeviceRegistration().getLTAllow().equals(topologyDeviceDTO.getLTAllowed())))) {
						needChange = true;
					} 
						
				DevicePropertyHelper dph = new DevicePropertyHelper();
				boolean isEnhLicense = dph.isSupported(local.getDeviceRegistration().getDeviceId(), Property.enhancedLicense);			
				if (isEnhLicense && ((!local.getDeviceRegistration().getCollectMode().equals(topologyDeviceDTO.getCollectionMode())) ||
					(!local.getDeviceRegistration().getRTAllow().equals(topologyDeviceDTO.getRTAllowed())))) {
						needChange = true;
				}
				
				if (needChange) {
					DeviceRegistrationDTO deviceRegistrationDTO = convertDeviceRegistrationEntity(local.getDeviceRegistration());
					deviceRegistrationDTO = DeviceConverter.setTopologyDeviceDTO(deviceRegistrationDTO, topologyDeviceDTO);
					// The merged DTO was built before this refresh. The refresh only reloads the
					// entity onto which those values are then applied.
					manager.refresh(local);
					DeviceRegistrationEntity entity = local.getDeviceRegistration();
					applyDeviceRegistrationDTO(entity, deviceRegistrationDTO);
					CollectorManagerHelper CollectorManagerHelper = new CollectorManagerHelper();
					CollectorManagerHelper.deviceChanged(topologyDeviceDTO.getId());
				}
			}
		}
			
		// The last flush writes any pending registration and net changes before the caches are
		// updated. The cache takes the stored last reboot from the entity, and the SSL flag mapped
		// true to 1 and false to 2.
		manager.flush();
		setAllDeviceCaches(topologyDeviceDTO.getId(), topologyDeviceDTO.getNetAddress(), topologyDeviceDTO.getSoftVersion(), local.getLastReboot(), topologyDeviceDTO.getMdType(), topologyDeviceDTO.getSsl().booleanValue() ? 1 : 2, topologyDeviceDTO.getResolveIP());
		} catch (Exception e) {
			String errMsg = "ERROR: failed to modify device topology for device id " + topologyDeviceDTO.getId();
			LogUtils.error(((Object) this).getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	/**
	 * Only sets the name on the managed entity, which is written at flush or commit. Unlike the
	 * non-full path of modifyTopologyDeviceDTO, the link-translation file is not renamed.
	 */
	public void modifyTopologyDeviceUiName(Integer deviceId, String uiName) throws ConfigurationException{
		try {
			DeviceEntity local = manager.find(DeviceEntity.class, deviceId);
			
			local.setUiName(uiName);
			
		} catch (Exception e) {
			String errMsg = "ERROR: failed to modify device topology UI name for device Id " + deviceId;
			LogUtils.error(((Object) this).getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
		
	}

	//Rename the file name for the device: old_file_name.properties to new_file_name.properties
	private void modifyNELinkTranslationFileName( Integer deviceId,String oldName, String newName){
		  // Renames <old>.properties to <new>.properties in the Interfaces folder. Both canonical
		  // paths must stay inside that folder, so a name such as "../x" is refused with a logged
		  // error. This method never throws, so the device rename in the caller goes ahead either
		  // way.
		  StringBuffer filePath = new StringBuffer(System.getProperty("jboss.server.base.dir") + File.separator);
		  filePath.append("nms-tmp" + File.separator);
		  filePath.append("Interfaces" + File.separator);
		  
		  File file = new File(filePath.toString()+oldName+".properties");
		  File newFileName = new File(filePath.toString()+newName+".properties");
		  File baseDir = new File(filePath.toString());
		  
		  // Both paths are checked, because either name could point outside the folder once
		  // canonicalized.
		  if (!isInsideFolder(baseDir, file) || !isInsideFolder(baseDir, newFileName)){
				String errMsg = "ERROR: failed to modify device linkMap name for device Id: "+ deviceId+", invalid file name: "+newName+".properties";
				LogUtils.error(((Object) this).getClass(), errMsg);
				return;
		  }
		
		  // The rename runs only when the old file exists and the new name is free. In every other
		  // case a clash is logged if the old file exists, and the cache is reloaded from the file
		  // under the new name, if there is one. After a successful rename the cache is not
		  // reloaded here.
		  if (file.exists() && !newFileName.exists()){
		    	boolean success = file.renameTo(newFileName);
		    	if (!success){
					String errMsg = "ERROR: failed to modify device linkMap name for device Id: "+ deviceId+", file name: "+oldName+".properties";
					LogUtils.error(((Object) this).getClass(), errMsg);
				}
		   }else{
				//cant rename old file name to new file name.
				if (file.exists()){
					String errMsg = "ERROR: failed to modify device linkMap name for device Id: "+ deviceId+", file with name: "+newName+" already exists";
					LogUtils.error(((Object) this).getClass(), errMsg);
				}
				updateLinkTranslationCache( newName,deviceId);
		   }
	}

	/**
	 * Compares canonical paths, which resolves "..", "." and symbolic links. A separator is
	 * appended to the base so that a sibling such as Interfaces2 is not treated as inside
	 * Interfaces. For example, /t/Interfaces/../a.properties becomes /t/a.properties, does not
	 * start with /t/Interfaces/, and returns false. An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Marks the device with administrator value 3 instead of deleting the row, then removes it
	 * from every DM. For md types 11, 12 and 13 it also marks the CS property row as deleted, and
	 * it always drops all cache entries. The administrator change is written at the next flush or
	 * commit.
	 */
	public void removeTopologyDeviceDTO(Integer deviceId) throws ConfigurationException {
		try {
			DeviceEntity local = manager.find(DeviceEntity.class, deviceId);
			local.setAdministrator(3);
			
			//remove device from the DMs
			DmConfigHelper dmHelper = new DmConfigHelper();
			// Removal from the DMs happens inside the same try, so a failure there skips the cache
			// cleanup and surfaces as ConfigurationException.
			dmHelper.removeDeviceFromDms(deviceId);
			
			
			//update admin state in CS_DEVICE_PROP
			boolean isMdTypeBi = 11 == local.getMdType().intValue();
			boolean isMdTypeBiDw = 12 == local.getMdType().intValue();
			boolean isMdTypeDw = 13 == local.getMdType().intValue();
			boolean isCsType = isMdTypeBi || isMdTypeBiDw || isMdTypeDw ;
			
			if (isCsType) {
				
				// The device's CS property row is looked up by device id, given the deleted admin
				// constant, and flushed at once.
				Query query = manager.createNamedQuery(CsDevicePropEntityQuery.findByDeviceId);
				query.setParameter(1, deviceId);
				@SuppressWarnings("unchecked")
				List<CsDevicePropEntity> devicePropList = query.getResultList();
				CsDevicePropEntity entity = EJBUtils.getSingleResult(devicePropList, CsDevicePropEntity.class);
				entity.setAdmin(DTOConstants.ADMIN_DELETED);
				
				manager.flush();
				
			}
			// Caches are cleared last, so a failure above leaves them intact.
			// removeAllDeviceCaches reads the cached net address before it removes the other
			// entries.
			removeAllDeviceCaches(deviceId);
		} catch (Exception e) {
			String errMsg = "ERROR: failed to modify device Admin for device id " + deviceId; 
			LogUtils.error(((Object) this).getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
		
		
	}

	/**
	 * Persists a net row with only ip, net address, gateway and interface set; every other column
	 * keeps the entity's default.
	 */
	private  DeviceNetEntity createDeviceNet(DeviceEntity deviceLocal, 
			Integer ip, String netAddress, Integer gateway, Integer ipInterface ) {
	     DeviceNetEntity entity = new DeviceNetEntity();
	     entity.setDeviceId(deviceLocal.getId());
	     entity.setIp(ip);
	     entity.setNetAddress(netAddress);
	     entity.setGateway(gateway);
	     entity.setIpInterface(ipInterface);
	     
	     manager.persist(entity);
	     return entity;
	}

	/**
	 * Persists a net row built from the DTO but bound to the given device's id, whatever device id
	 * the DTO holds. It is not flushed here.
	 */
	private  DeviceNetEntity createDeviceNet(DeviceEntity deviceLocal, 
										     DeviceNetDTO dto) {
	     DeviceNetEntity entity = convertDeviceNetDTO(dto);
	     entity.setDeviceId(deviceLocal.getId());
	     
	     manager.persist(entity);
	     return  entity;
	}

	/**
	 * After persisting, the device is refreshed and the context flushed. The refresh reloads the
	 * device's own state from the database, so any of its changes not yet flushed are replaced by
	 * the stored values.
	 */
	private  DeviceRegistrationEntity createDeviceRegistration(DeviceEntity deviceLocal, DeviceRegistrationDTO dto) {
		DeviceRegistrationEntity entity = convertDeviceRegistrationDTO(dto);
		entity.setDeviceId(deviceLocal.getId());

	     manager.persist(entity);
	     manager.refresh(deviceLocal);
	     manager.flush();
	     return entity;
		}

	/**
	 * Persists a status row bound to the given device. Nothing is flushed, so the insert is
	 * written with the next flush or commit.
	 */
	private  DeviceStatusEntity createDeviceStatus(DeviceEntity deviceLocal, DeviceStatusDTO dto) {
		DeviceStatusEntity entity = convertDeviceStatusDTO(dto);
		entity.setDeviceId(deviceLocal.getId());
	     
	     manager.persist(entity);
	     return entity;
		}

	/**
	 * Removes the row by its id, then refreshes the owning device, found through the DTO's device
	 * id, from the database.
	 */
	private void deleteAccessList(DeviceAccessListDTO deviceAccessListDto) {
		
		DeviceAccessListEntity local = manager.find(DeviceAccessListEntity.class, deviceAccessListDto.getId());
		manager.remove(local);
        refreshDeviceEntity(deviceAccessListDto.getDeviceId());

	}

	/**
	 * Here the DTO's id field carries the device id, not a row id. modifyDevice,
	 * setDeviceAccessList and addDeviceAccessList each put the device key into it before calling.
	 * The new row is persisted but not flushed.
	 */
	@Override
	public DeviceAccessListEntity addAccessList(DeviceAccessListDTO deviceAccessListDto) {
        DeviceAccessListEntity entity = convertDeviceAccessListDTO(deviceAccessListDto);
        entity.setDeviceId(deviceAccessListDto.getId());
        manager.persist(entity);

		return entity;

	}

	/**
	 * Loads the row by its id and copies net address, host name and device id onto it in place.
	 * The managed entity is written at the next flush.
	 */
	private void updateAccessList(DeviceAccessListDTO deviceAccessListDto) {
		
		DeviceAccessListEntity local = manager.find(DeviceAccessListEntity.class, deviceAccessListDto.getId());
		convertDeviceAccessListDTO(deviceAccessListDto, local);

	}

	/**
	 * Removes the interface by primary key, then refreshes the owning device named by the DTO's
	 * device id.
	 */
	private void deleteInterface(InterfaceDTO deviceLinkDto){
		
        InterfaceEntity local = manager.find(InterfaceEntity.class, deviceLinkDto.getId());
        manager.remove(local);
        refreshDeviceEntity(deviceLinkDto.getDeviceId());

	    
	}

	/**
	 * Loads the interface row by id and applies every DTO field except the id. Nothing is flushed
	 * here. An unknown id ends in ConfigurationException.
	 */
	@Override
	public void updateInterface(InterfaceDTO ifcDto) throws ConfigurationException{
		try {
			convertInterfaceDTO(ifcDto);
			InterfaceEntity local = manager.find(InterfaceEntity.class, ifcDto.getId());
			applyInterfaceDTO(local, ifcDto);
		}catch (Exception e){
			String errMsg = "ERROR: failed to updateInterface  id " + ifcDto.getId();
			LogUtils.error(((Object) this).getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	/**
	 * Persists a new interface without the typed address fields. modifyDevice clears the DTO id
	 * beforehand so that a new key is generated.
	 */
	private InterfaceEntity addInterface(InterfaceDTO deviceLinkDto){

        InterfaceEntity entity = convertInterfaceDTO(deviceLinkDto);
		manager.persist(entity);
		return entity;
	}

	/**
	 * Copies every device column except the id, password included, onto a managed entity. A null
	 * value in the DTO overwrites the stored value.
	 */
	private void applyDeviceDTO(DeviceEntity entity, DeviceDTO dto) {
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
	}

	/**
	 * Updates a device and, through the DTO, each related row. Net, registration and status are
	 * unlinked when null in the DTO, created when missing, and applied otherwise. Access-list and
	 * interface entries are handled by status: clean entries skipped, deleted removed, new added,
	 * updated applied. Both collections must be non-null, because they are iterated without a
	 * check.
	 */
	@Override
	public void modifyDevice(DeviceDTO dto) throws ConfigurationException {
		try {
			DeviceEntity local = manager.find(DeviceEntity.class, dto.getId());
			manager.refresh(local);
			applyDeviceDTO(local, dto);
			
			// Setting the association to null only unlinks it from the entity. Whether the row
			// itself is deleted depends on the entity mapping, not on this code.
			if (dto.getDeviceNet() == null) {
				local.setDeviceNet(null);
			} else if(local.getDeviceNet() == null) {
				local.setDeviceNet(createDeviceNet(local, dto.getDeviceNet()));
			} else {
				DeviceNetEntity entity = local.getDeviceNet();
				DeviceNetDTO deviceNetDTO = dto.getDeviceNet();
				// The DTO receives the entity's own id and device id because applyDeviceNetDTO
				// writes both. This keeps the existing keys whatever the caller's DTO held.
				deviceNetDTO.setDeviceId(entity.getDeviceId());
				deviceNetDTO.setId(entity.getId());
				applyDeviceNetDTO(entity, deviceNetDTO);
				manager.flush();
			}
			
			if (dto.getDeviceRegistration() == null){
				local.setDeviceRegistration(null);
			} else if(local.getDeviceRegistration() == null) {
				local.setDeviceRegistration(createDeviceRegistration(local, dto.getDeviceRegistration()));
			} else {
				DeviceRegistrationEntity entity = local.getDeviceRegistration();
				DeviceRegistrationDTO deviceRegistrationDTO = dto.getDeviceRegistration();
				// Same key copy as for the net row, because applyDeviceRegistrationDTO also writes
				// the id and the device id.
				deviceRegistrationDTO.setDeviceId(entity.getDeviceId());
				deviceRegistrationDTO.setId(entity.getId());
				applyDeviceRegistrationDTO(entity, deviceRegistrationDTO);
				manager.flush();
			}
			
			if (dto.getDeviceStatus() == null){
				local.setDeviceStatus(null);
			} else if(local.getDeviceStatus() == null) {
				local.setDeviceStatus(createDeviceStatus(local, dto.getDeviceStatus()));
			} else {
				DeviceStatusEntity entity = local.getDeviceStatus();
				DeviceStatusDTO deviceStatusDTO = dto.getDeviceStatus();
				// Status rows are keyed only by device id, and applyDeviceStatusDTO never writes
				// it, so the copy only keeps the DTO consistent.
				deviceStatusDTO.setDeviceId(entity.getDeviceId());
				applyDeviceStatusDTO(entity, deviceStatusDTO);
				manager.flush();
			}

            Collection<DeviceAccessListDTO> deviceAccessListDTOs = dto.getDeviceAccessList();
            Iterator<DeviceAccessListDTO> iterator = deviceAccessListDTOs.iterator();
            while (iterator.hasNext())
            {
            	DeviceAccessListDTO deviceAccessListDTO = iterator.next();
            	// The status is compared with equals on the DTO's value, so an entry with a null
            	// status throws and aborts the whole update.
            	if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_CLEAN)) continue;
            	
            	if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_DELETED)){
				    deleteAccessList(deviceAccessListDTO);
            	}
            	else {
            		if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_NEW)){
               		 // addAccessList reads the device key from the DTO's id field, so the device
               		 // id is placed there first.
               		 deviceAccessListDTO.setId(dto.getId());
               		 addAccessList(deviceAccessListDTO);
            		} else {
                		if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED)){
                			updateAccessList(deviceAccessListDTO);
                		}
            		}
            	}
            }
		    
            Collection<InterfaceDTO> deviceLinkDTOs = dto.getDeviceInterface(); 
            
            Iterator<InterfaceDTO> iterator1 = deviceLinkDTOs.iterator();
            while (iterator1.hasNext())
            {
            	InterfaceDTO deviceInterfaceDTO = iterator1.next();
            	if (deviceInterfaceDTO.getStatus().equals(DeviceDTOConstants.STATUS_CLEAN)) continue;
            	
            	if (deviceInterfaceDTO.getStatus().equals(DeviceDTOConstants.STATUS_DELETED)){
				    deleteInterface(deviceInterfaceDTO);
            	}
            	else {
	               	if (deviceInterfaceDTO.getStatus().equals(DeviceDTOConstants.STATUS_NEW)){
               		 // New interfaces are linked to the device and get a generated id when persisted.
               		 deviceInterfaceDTO.setId(null);
               		 deviceInterfaceDTO.setDeviceId(dto.getId());
               		 addInterface(deviceInterfaceDTO);
            		} else {
            			// Updated interfaces go through the public updateInterface. A failure
            			// there is wrapped in ConfigurationException, then wrapped again by the
            			// outer catch.
            			if (deviceInterfaceDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED)){
                			updateInterface(deviceInterfaceDTO);
            			}
            		}
            	}
            }
			
		
		// A single flush at the end writes the remaining pending inserts, removals and field
		// changes.
		manager.flush();
		} catch (Exception e) {
			String errMsg = "ERROR: failed to modify device for device id " + dto.getId(); 
			LogUtils.error(((Object) this).getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	
	}

    /**
     * With modifyRef, the full related-row update runs; without it, only the device columns are
     * applied and flushed. In both cases a non-null last reboot is also pushed into the cache,
     * after the database write.
     */
    @Override
    public void modifyDevice(DeviceDTO dto, boolean modifyRef) throws ConfigurationException {
        try {
            if (modifyRef) {
                this.modifyDevice(dto);
            } else {
                DeviceEntity entity = this.manager.find(DeviceEntity.class, dto.getId());
                this.manager.refresh(entity);
                this.applyDeviceDTO(entity, dto);
                this.manager.flush();
            }
            if (dto.getLastReboot() != null) {
                this.setDeviceIdLastReboot(dto.getId(), dto.getLastReboot());
            }
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to modify device for device id " + dto.getId();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Removes the device row, then clears its cache entries using the id still held by the removed
     * instance. The delete itself is written at flush or commit, so the cache is cleared before
     * the database change is final.
     */
    @Override
    public void deleteDevice(Integer pk) throws ConfigurationException {
        try {
            DeviceEntity local = this.manager.find(DeviceEntity.class, pk);
            this.manager.remove(local);
            this.removeAllDeviceCaches(local.getId());
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to delete device for device id " + pk;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    @Override
    public DeviceRegistrationDTO getDeviceRegistrationDTO(Integer pk) throws ConfigurationException {
        DeviceRegistrationDTO dto = null;
        try {
            Query query = this.manager.createNamedQuery(DeviceRegistrationEntityQuery.findByDeviceId);
            query.setParameter(1, pk);
            DeviceRegistrationEntity entity = EJBUtils.getSingleResult(query.getResultList(), DeviceRegistrationEntity.class);
            dto = this.convertDeviceRegistrationEntity(entity);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to getDeviceRegistrationDTO" + " for device id " + pk + " due to:" + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
        return dto;
    }

    /**
     * Applies the DTO, including id and device id, to the device's registration, flushes, and then
     * pushes the soft version into the cache. The cache changes only after the database write has
     * succeeded.
     */
    @Override
    public void setDeviceRegistrationDTO(DeviceRegistrationDTO dto) throws ConfigurationException {
        try {
            DeviceEntity local = this.manager.find(DeviceEntity.class, dto.getDeviceId());
            this.manager.refresh(local);
            DeviceRegistrationEntity entity = local.getDeviceRegistration();
            this.applyDeviceRegistrationDTO(entity, dto);
            this.manager.flush();
            this.setDeviceSoftVersion(dto.getDeviceId(), dto.getSoftVersion());
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to setDeviceRegistrationDTO for device id " + dto.getId();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * The device is refreshed before its status is read, so the result reflects the database and
     * not unflushed changes in this transaction.
     */
    @Override
    public DeviceStatusDTO getDeviceStatusDTO(Integer pk) throws ConfigurationException {
        DeviceStatusDTO dto = null;
        try {
            DeviceEntity local = this.manager.find(DeviceEntity.class, pk);
            this.manager.refresh(local);
            DeviceStatusEntity entity = local.getDeviceStatus();
            dto = this.convertDeviceStatusEntity(entity);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to getDeviceStatusDTO for device id " + pk;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
        return dto;
    }

    /**
     * Uses the DTO's device id as the key. Refreshing first means the DTO values are applied over
     * the stored state.
     */
    @Override
    public void setDeviceStatusDTO(DeviceStatusDTO dto) throws ConfigurationException {
        try {
            DeviceEntity local = this.manager.find(DeviceEntity.class, dto.getDeviceId());
            this.manager.refresh(local);
            DeviceStatusEntity entity = local.getDeviceStatus();
            this.applyDeviceStatusDTO(entity, dto);
            this.manager.flush();
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to setDeviceStatusDTO for device id " + dto.getDeviceId();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Uses pk as the key and ignores the DTO's device id, which applyDeviceStatusDTO never writes.
     */
    @Override
    public void setDeviceStatusDTO(Integer pk, DeviceStatusDTO dto) throws ConfigurationException {
        try {
            DeviceEntity local = this.manager.find(DeviceEntity.class, pk);
            this.manager.refresh(local);
            DeviceStatusEntity entity = local.getDeviceStatus();
            this.applyDeviceStatusDTO(entity, dto);
            this.manager.flush();
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to setDeviceStatusDTO for device id " + dto.getDeviceId();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Same refresh-then-read pattern as getDeviceStatusDTO. A device without a Coc row fails
     * inside the converter and surfaces as ConfigurationException.
     */
    @Override
    public DeviceCocDTO getDeviceCocDTO(Integer pk) throws ConfigurationException {
        DeviceCocDTO dto = null;
        try {
            DeviceEntity local = this.manager.find(DeviceEntity.class, pk);
            this.manager.refresh(local);
            DeviceCocEntity entity = local.getDeviceCoc();
            dto = this.convertDeviceCocEntity(entity);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to getDeviceCocDTO for device id " + pk;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
        return dto;
    }

    public void setDeviceCocDTO(DeviceCocDTO dto) throws ConfigurationException {
        this.setDeviceCocDTO(dto.getDeviceId(), dto);
    }

    /**
     * After the flush, refreshDeviceEntity finds and refreshes the device again. For the rest of
     * the transaction, the managed device and its Coc association then reflect the row just
     * written.
     */
    @Override
    public void setDeviceCocDTO(Integer pk, DeviceCocDTO dto) throws ConfigurationException {
        try {
            DeviceEntity local = this.manager.find(DeviceEntity.class, pk);
            this.manager.refresh(local);
            DeviceCocEntity entity = local.getDeviceCoc();
            this.applyDeviceCocDTO(entity, dto);
            this.manager.flush();
            this.refreshDeviceEntity(pk);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to setDeviceCocDTO for device id " + pk;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * The ip is an Integer here, matched against the stored numeric ip together with the
     * operational state.
     */
    public DeviceDTO findDeviceByOperAndIp(Integer oper, Integer ip) throws ConfigurationException {
        try {
            Query query = this.manager.createNamedQuery(DeviceEntityQuery.findDeviceByOperAndIp);
            query.setParameter(1, oper);
            query.setParameter(2, ip);
            DeviceEntity entity = EJBUtils.getSingleResult(query.getResultList(), DeviceEntity.class);
            return this.convertDeviceEntity(entity);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to findDeviceByOperAndIp for oper " + oper + " and ip " + ip;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Builds one EventSchedulerHelperDTO per device returned: device, status, registration, net
     * address, event counter and a license assist. Every device needs status, registration, net
     * and event-counter rows. A missing one throws in the conversion and fails the whole call.
     */
    public Collection<EventSchedulerHelperDTO> getActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance() throws ConfigurationException {
        try {
            EventSchedulerHelperDTO helperDTO = new EventSchedulerHelperDTO();
            Collection<EventSchedulerHelperDTO> result = new ArrayList<>();
            Query query = this.manager.createNamedQuery(DeviceEntityQuery.findDeviceByThreeOperTypesAndDeviceType);
            // three operational types followed by the device type
            query.setParameter(1, Integer.valueOf(1));
            query.setParameter(2, Integer.valueOf(4));
            query.setParameter(3, Integer.valueOf(0));
            query.setParameter(4, Integer.valueOf(0));
            Collection<DeviceEntity> deviceColl = query.getResultList();
            Iterator<DeviceEntity> i = deviceColl.iterator();
            while (i.hasNext()) {
                DeviceEntity deviceLocal = i.next();
                helperDTO.setDeviceDto(this.convertDeviceEntity(deviceLocal));
                helperDTO.getDeviceDto().setDeviceStatus(this.convertDeviceStatusEntity(deviceLocal.getDeviceStatus()));
                helperDTO.getDeviceDto().setDeviceRegistration(this.convertDeviceRegistrationEntity(deviceLocal.getDeviceRegistration()));
                helperDTO.setDeviceNetAddr(deviceLocal.getDeviceNet().getNetAddress());
                helperDTO.setDeviceEventCounter(this.convertDeviceEventCounterEntity(deviceLocal.getDeviceEventCounter()));
                helperDTO.setAssist(new NetEnforcerLicenseAssist(deviceLocal.getId()));
                result.add(helperDTO);
                // A new helper is created after each add, so every list element is a distinct
                // object, not the same instance reused.
                helperDTO = new EventSchedulerHelperDTO();
            }
            return result;
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to get Active And UnReachable Devices";
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Same query and parameters as the method above, but it returns lightweight MultiKey triples
     * of id, UI name and operational state instead of full DTOs.
     */
    public Collection<MultiKey> getPairActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance() throws ConfigurationException {
        try {
            Collection<MultiKey> result = new ArrayList<MultiKey>();
            Query query = this.manager.createNamedQuery(DeviceEntityQuery.findDeviceByThreeOperTypesAndDeviceType);
            // three operational types followed by the device type
            query.setParameter(1, Integer.valueOf(1));
            query.setParameter(2, Integer.valueOf(4));
            query.setParameter(3, Integer.valueOf(0));
            query.setParameter(4, Integer.valueOf(0));
            Collection<DeviceEntity> deviceColl = query.getResultList();
            Iterator<DeviceEntity> i = deviceColl.iterator();
            while (i.hasNext()) {
                DeviceEntity deviceLocal = i.next();
                MultiKey deviceKey = new MultiKey(deviceLocal.getId(), deviceLocal.getUiName(), deviceLocal.getOperational());
                result.add(deviceKey);
            }
            return result;
        }
        catch (Exception e) {
            // The message prefers the NMSServerException description, then the exception's own
            // message, then the description of an NMSServerException cause.
            String errMsg = "ERROR: failed to get Active And UnReachable Devices due to: ";
            if (e instanceof NMSServerException) {
                errMsg = errMsg + ((NMSServerException)e).getErrorDescription();
            } else if (null != e.getMessage()) {
                errMsg = errMsg + e.getMessage();
            } else if (null != e.getCause() && e.getCause() instanceof NMSServerException) {
                errMsg = errMsg + ((NMSServerException)e.getCause()).getErrorDescription();
            }
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Runs in its own transaction when called through the container, so the lookup is isolated
     * from the caller's pending work. No match and any other failure both become
     * ConfigurationException, logged only at debug level. With several matches, the first in query
     * order is returned.
     */
    @TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
    public DeviceDTO findDeviceByIpNewTransaction(String ip) throws ConfigurationException {
        try {
            Collection<DeviceDTO> devs = this.findDevicesByIp(ip);
            if (devs == null || devs.size() <= 0) {
                String debugMsg = "ERROR: failed to findDeviceByIpNewTransaction for ip " + ip + " Probably exists SMP HA.";
                LogUtils.debug(this.getClass(), debugMsg);
                throw new ConfigurationException(debugMsg);
            }
            return (DeviceDTO)devs.toArray()[0];
        }
        catch (Exception e) {
            String debugMsg = "ERROR: failed to findDeviceByIpNewTransaction for ip " + ip + " Probably exists SMP HA.";
            LogUtils.debug(this.getClass(), debugMsg);
            throw new ConfigurationException(debugMsg);
        }
    }

    /**
     * Converts every device with the given ip. Failures are rethrown as ConfigurationException
     * without being logged here.
     */
    public Collection<DeviceDTO> findDevicesByIp(String ip) throws ConfigurationException {
        try {
            Query query = this.manager.createNamedQuery(DeviceEntityQuery.findDevicesByIp);
            query.setParameter(1, ip);
            List<DeviceEntity> selected = query.getResultList();
            List<DeviceDTO> retval = new ArrayList<>(selected.size());
            Iterator<DeviceEntity> i = selected.iterator();
            while (i.hasNext()) {
                DeviceEntity local = i.next();
                DeviceDTO dto = this.convertDeviceEntity(local);
                retval.add(dto);
            }
            return retval;
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to findDevicesByIp for ip " + ip;
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Inserts a counter row for the device with the configuration, catalog, policy, default and
     * asFile counters set to 0. The reboot and WU counters keep the DTO's defaults.
     */
    public void createDeviceEventCounterEntry(Integer pk) throws ConfigurationException {
        try {
            DeviceEventCounterEntity entity;
            DeviceEventCounterDTO dto = new DeviceEventCounterDTO();
            dto.setDeviceId(pk);
            dto.setConfigurationCounter(0);
            dto.setCatalogCounter(0);
            dto.setPolicyCounter(0);
            dto.setDefaultCounter(0);
            dto.setAsFileCounter(0);
            entity = this.convertDeviceEventCounterDTO(dto);
            this.manager.persist(entity);
        }
        catch (Exception e) {
            String errMsg = "ERROR:  failed to createDeviceEventCounterEntry for device id " + pk;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Finds the counter row by device id, copies its id into the caller's DTO, refreshes it,
     * applies only the counter fields and flushes. Unflushed changes to the entity are therefore
     * replaced by the DTO values.
     */
    @Override
    public void updateDeviceEventCounterEntry(DeviceEventCounterDTO dto) throws ConfigurationException {
        try {
            Query query = this.manager.createNamedQuery(DeviceEventCounterEntityQuery.findDeviceEventCounterByDeviceId);
            query.setParameter(1, dto.getDeviceId());
            DeviceEventCounterEntity entity = EJBUtils.getSingleResult(query.getResultList(), DeviceEventCounterEntity.class);
            dto.setId(entity.getId());
            this.manager.refresh(entity);
            this.applyDeviceEventCounterDTO(entity, dto);
            this.manager.flush();
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to updateDeviceEventCounterEntry for device id " + dto.getId();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Refreshes the entity before converting, so repeated reads in one transaction return database
     * values rather than a stale managed instance.
     */
    @Override
    public DeviceEventCounterDTO findDeviceEventCounterDTOByDeviceId(Integer pk) throws ConfigurationException {
        try {
            Query query = this.manager.createNamedQuery(DeviceEventCounterEntityQuery.findDeviceEventCounterByDeviceId);
            query.setParameter(1, pk);
            DeviceEventCounterEntity entity = EJBUtils.getSingleResult(query.getResultList(), DeviceEventCounterEntity.class);
            this.manager.refresh(entity);
            return this.convertDeviceEventCounterEntity(entity);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to findDeviceEventCounterDTOByDeviceId for device id " + pk;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * No row gives Optional.empty(). With several rows, the first in query order is used. There is
     * no refresh, so an instance already in the persistence context is returned as it stands.
     * Exceptions are not caught.
     */
    public Optional<DeviceEventCounterDTO> findByDeviceId(Integer id) {
        Query query = this.manager.createNamedQuery(DeviceEventCounterEntityQuery.findDeviceEventCounterByDeviceId);
        query.setParameter(1, id);
        return query.getResultList().stream().findFirst().map(it -> this.convertDeviceEventCounterEntity((DeviceEventCounterEntity) it));
    }

    /**
     * Joins the caller's transaction; only the error message differs from the wrapped call.
     */
    public DeviceEventCounterDTO findDeviceEventCounterDTOByDeviceIdNotNewTR(Integer pk) throws ConfigurationException {
        try {
            return this.findDeviceEventCounterDTOByDeviceId(pk);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to findDeviceEventCounterDTOByDeviceIdNotNewTR for device id " + pk;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * When called through the container, runs the same lookup in a new transaction, so it reads
     * committed data independent of the caller's pending work.
     */
    @TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
    public DeviceEventCounterDTO findDeviceEventCounterDTOByDeviceIdNewTR(Integer pk) throws ConfigurationException {
        try {
            return this.findDeviceEventCounterDTOByDeviceId(pk);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to findDeviceEventCounterDTOByDeviceIdNewTR for device id " + pk;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Any failure, including no row, is logged and reported as false, so callers cannot tell a
     * missing row from a database error.
     */
    public boolean isDeviceEventCounterExists(Integer deviceId) {
        boolean result = false;
        try {
            DeviceEventCounterDTO dto = this.findDeviceEventCounterDTOByDeviceId(deviceId);
            if (dto != null) {
                result = true;
            }
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to findDeviceEventCounterDTOByDeviceId in isDeviceEventCounterExists" + "for device id " + deviceId + " returning " + result;
            LogUtils.error(this.getClass(), errMsg);
        }
        return result;
    }

    /**
     * Matches on the device id and the device-scoped sensor id, not on the row id.
     */
    public SensorDTO getSensorDTO(Integer deviceId, Integer sensorId) throws ConfigurationException {
        SensorDTO dto = null;
        try {
            Query query = this.manager.createNamedQuery(SensorEntityQuery.findSensorById);
            query.setParameter(1, deviceId);
            query.setParameter(2, sensorId);
            SensorEntity entity = EJBUtils.getSingleResult(query.getResultList(), SensorEntity.class);
            dto = this.convertSensorEntity(entity);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to getSensorDTO for device id " + deviceId;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
        return dto;
    }

    /**
     * Converts with a list presized to the input; an empty input gives an empty list.
     */
    private Collection<InterfaceDTO> convertInterfaceLocalToDTO(Collection<InterfaceEntity> interfaceLocalCollection) {
        ArrayList<InterfaceDTO> retval = new ArrayList<InterfaceDTO>(interfaceLocalCollection.size());
        Iterator<InterfaceEntity> i = interfaceLocalCollection.iterator();
        while (i.hasNext()) {
            InterfaceEntity local = i.next();
            InterfaceDTO dto = this.convertInterfaceEntity(local);
            retval.add(dto);
        }
        return retval;
    }

    /**
     * Both the device id and the port usage are bound positionally. The result is converted
     * through convertInterfaceLocalToDTO.
     */
    public Collection<InterfaceDTO> findInterfaceByDeviceIdAndPortUsage(Integer pk, Integer portUsage) throws ConfigurationException {
        try {
            Query query = this.manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByDeviceIdAndPortUsage);
            query.setParameter(1, pk);
            query.setParameter(2, portUsage);
            List<InterfaceEntity> localCollection = query.getResultList();
            return this.convertInterfaceLocalToDTO(localCollection);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to look up interfaces for device id " + pk + " and portUsage:[" + portUsage + "]";
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Merges a fresh entity. With an id, every DTO field is written over that row; with a null id,
     * a new row is created. The managed copy returned by merge is not passed back to the caller.
     */
    public void setSensorDTO(SensorDTO dto) throws ConfigurationException {
        try {
            SensorEntity entity = this.convertSensorDTO(dto);
            this.manager.merge(entity);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to setSensorDTO for device id " + dto.getDeviceId();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Any exception from the lookup counts as "absent"; otherwise the result is whether
     * getSensorDTO returned non-null.
     */
    public boolean isSensorExist(Integer deviceId, Integer sensorId) {
        SensorDTO dto;
        try {
            dto = this.getSensorDTO(deviceId, sensorId);
        }
        catch (Exception e) {
            return false;
        }
        return dto != null;
    }

    /**
     *  InterfaceDTO by 1. DeviceId 2. SwitchId 3. PortId
     */
    public InterfaceDTO getInterfaceBySwitchIdPortIdAndDeviceId(Integer deviceId, Integer switchId, Integer portId)
            throws ConfigurationException {
        // Failures are logged without a stack trace and yield null. The declared
        // ConfigurationException is never thrown.
        InterfaceDTO result = null;
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByDeviceIdSwitchIdAndPortId);
            query.setParameter(1, deviceId);
            query.setParameter(2, switchId);
            query.setParameter(3, portId);
            InterfaceEntity entity = EJBUtils.getSingleResult(query.getResultList(), InterfaceEntity.class);
            result = convertInterfaceEntity(entity);
        } catch (Exception e) {
            String errMsg = "ERROR: failed to getInterfaceBySwitchIdPortIdAndDeviceId by device id=[" + deviceId + "] switch id=[" + switchId + "] and port id=[" + portId + "]";
            LogUtils.error(this.getClass(), errMsg);
        }
        return result;
    }

    /**
     * This method returns all interfaces from the database by the given device id
     * @param deviceId the given device id.
     * @return a <code>Collection<InterfaceDTO></code> representing all interfaces of the device, or null on failure.
     * @throws ConfigurationException
     */
    @Override
    public Collection<InterfaceDTO> findAllInterfacesByDeviceId(final Integer deviceId) throws ConfigurationException {
        // On failure it returns null rather than an empty list, so callers must check for null as
        // well as for emptiness.
        Collection<InterfaceDTO> result = null;
        try {
            final Query query = manager.createNamedQuery(InterfaceEntityQuery.findAllInterfacesByDeviceId);

            query.setParameter(1, deviceId);
            final List<InterfaceEntity> locals = query.getResultList();

            result = new ArrayList<InterfaceDTO>();
            for (InterfaceEntity obj : locals) {
                InterfaceDTO dto = convertInterfaceEntity(obj);
                result.add(dto);
            }
        } catch (Exception e) {
            String errMsg = "ERROR: failed to findAllInterfacesByDeviceId by device id=[" + deviceId + "]";
            LogUtils.error(this.getClass(), errMsg);
        }
        return result;
    }

    /**
     * Returns the interface id of the first asymmetry interface of the device,
     * or null if the device has none.
     */
    @Override
    public Integer getAsymPort(Integer deviceId) {
        // Returns the ifId of the first element of the helper's collection, in the helper's order.
        // An empty collection gives null, and so does any exception, which is only logged.
        InterfaceDTO obj;
        try {
            DeviceHelper dh = new DeviceHelper();
            Collection<InterfaceDTO> coll = dh.getAsymmetryInterfacesByDeviceId(deviceId);
            if(coll.isEmpty())
                return null;
            Iterator iterator = coll.iterator();
            if(!iterator.hasNext())
                return null;
            obj = (InterfaceDTO)iterator.next();
            
            InterfaceDTO ifc = obj;
            return ifc.getIfId();
        } catch (Exception e) {
            String errMsg = "ERROR: failed to getAsymPort by device id=[" + deviceId + "]";
            LogUtils.error(this.getClass(), errMsg);
            return null;
        }
    }

    /**
     * Matches on the row id and the device id. Failures are logged and return null.
     */
    public InterfaceDTO findInterfaceByIdAndDeviceId(Integer intId, Integer pk) {
        InterfaceDTO result = null;
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByIdAndDeviceId);
            query.setParameter(1, intId);
            query.setParameter(2, pk);
            InterfaceEntity entity = EJBUtils.getSingleResult(query.getResultList(), InterfaceEntity.class);
            result = convertInterfaceEntity(entity);
        } catch (Exception e) {
            String errMsg = "ERROR: failed to findInterfaceByIdAndDeviceId by interface id:[" + intId + "] device id=[" + pk + "]";
            LogUtils.error(this.getClass(), errMsg);
        }
        return result;
    }

    @Override
    public boolean isEmbeddedSensorEnable(Integer pk) {
        boolean isEnable = false;
        try {
            DevicePropertyHelper dph = new DevicePropertyHelper();
            ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.embeddedSensor);
            if (pcDto == null || Boolean.FALSE.equals(pcDto.getBitValue())) {
                LogUtils.debug(this.getClass(), "EmbeddedSensor property not defined for this device id:[" + pk + "]");
                return false;
            }
            NetEnforcerLicenseAssist assist = new NetEnforcerLicenseAssist(pk);
            boolean isSPEnables = assist.isActiveFeature(LicenseFeatureTypes.SPEmbeddedSensorFeature);
            if (!isSPEnables) {
                LogUtils.debug(this.getClass(), "SPEmbeddedSensor entry not defined in license for this device id:[" + pk + "]");
                return false;
            }

            CocCatalogHelper cHelper = new CocCatalogHelper();
            Collection<CocEntity> catalogs = cHelper.getCocCatalogEntries();

            boolean hasSPDefined = true;
            // Scans the catalog entries of all devices. Entries with a null device id are skipped,
            // and one matching entry is enough to make the result false.
            for (CocEntity cocDTO : catalogs) {
                if (cocDTO.getDeviceId() != null && cocDTO.getDeviceId().equals(pk) && cocDTO.getServiceType().equals(CocEntity.COC_SERVICE_TYPE_SERVICE_PROTECTOR)) {
                    LogUtils.debug(this.getClass(), "SP catalog entry defined for this device id:[" + pk + "]");
                    hasSPDefined = false;
                }
            }
            return hasSPDefined;
        } catch (Exception e) {
            String errMsg = "ERROR: Cannot execute request for Embedded Sensor enabling for device id=[" + pk + "]";
            LogUtils.error(this.getClass(), errMsg);
        }
        return isEnable;
    }

    /**
     * No match gives an empty list. Null comes back only when the query itself fails, because the
     * list is created after the query runs. A failure during conversion returns the partial list.
     * Failures are logged only at debug level.
     */
    public Collection<DeviceNetDTO> findDeviceNetByHaIP(String ip) {
        ArrayList<DeviceNetDTO> arrList = null;
        try {
            Query query = manager.createNamedQuery(DeviceNetEntityQuery.findDeviceNetByHaIP);
            query.setParameter(1, ip);
            List<DeviceNetEntity> coll = query.getResultList();
            arrList = new ArrayList<DeviceNetDTO>();
            if (coll == null || coll.isEmpty())
                return arrList;
            for (DeviceNetEntity obj : coll) {
                DeviceNetDTO dto = convertDeviceNetEntity(obj);
                arrList.add(dto);
            }
        } catch (Exception e) {
            String errMsg = "DEBUG: Not found DeviceNetDTO for SMP HA, ip:[" + ip + "]";
            LogUtils.debug(this.getClass(), errMsg);
        }
        return arrList;
    }

    /**
     * Device id 1 always gets 0 without a query. Otherwise the count is the number of boards
     * returned by the core-controller query. A null id or any failure also gives 0, so a 0 cannot
     * be told apart from a failed lookup.
     */
    public Integer getNumActiveCoreControllers(Integer deviceId) {
        Integer count = 0;
        try {
            if (deviceId.equals(1))
                return count;
            Query query = manager.createNamedQuery(BoardEntityQuery.findCoreControllersByDeviceId);
            query.setParameter(1, deviceId);
            List<BoardEntity> boards = query.getResultList();
            count = boards.size();
        } catch (Exception e) {
            String errMsg = "DEBUG: Not found Core Controllers for device, id:[" + deviceId + "] " + e.getMessage();
            LogUtils.debug(this.getClass(), errMsg);
        }
        return count;
    }

    /**
     * Returns every interface matching the device and interface id. On failure, the exception
     * message goes into the error description, and the ConfigurationException thrown carries no
     * cause.
     */
    public Collection<InterfaceDTO> findInterfaceForUpdate(Integer deviceId, Integer ifcId) throws ConfigurationException {

        final Collection<InterfaceDTO> result = new ArrayList<InterfaceDTO>();
        try {
            final Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceForUpdate);
            query.setParameter(1, deviceId);
            query.setParameter(2, ifcId);

            List<InterfaceEntity> locals = query.getResultList();

            for (final InterfaceEntity obj : locals) {
                final InterfaceDTO dto = convertInterfaceEntity(obj);
                result.add(dto);
            }

            return result;
        } catch (Exception ex) {
            final String errMsg = "ERROR: failed to findInterfaceByDeviceIdAndIfcId by device id=[" + deviceId + "] and interface id=[" + ifcId
                    + "], exception message:[" + ex.getMessage() + "]";
            LogUtils.error(this.getClass(), errMsg);

            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Two count queries give active and non-active PSU sensors, formatted as "<active> active out
     * of <total>". For example, 2 active and 1 not active gives "2 active out of 3", and a device
     * with no PSU sensors gives "0 active out of 0". The Long counts are narrowed to int for the
     * total.
     */
    public String getAOSPowerState(final Integer deviceId) throws ConfigurationException {
        try {
            final Query queryA = manager.createNamedQuery(SensorEntityQuery.getCountOfActivePsuByDeviceId);
            queryA.setParameter(1, deviceId);
            final Long szActive = (Long) queryA.getSingleResult();

            final Query queryN = manager.createNamedQuery(SensorEntityQuery.getCountOfNotActivePsuByDeviceId);
            queryN.setParameter(1, deviceId);
            final Long szNotActive = (Long) queryN.getSingleResult();
            int total = szActive.intValue()+szNotActive.intValue();

            final StringBuilder sb = new StringBuilder().append(szActive).append(" active out of ");
            sb.append(total);

            return sb.toString();
        } catch (Exception ex) {
            final String errMsg = "ERROR: in getAOSPowerState id=[" + deviceId + "]" + "exception message:[" + ex.getMessage() + "]";
            LogUtils.error(this.getClass(), errMsg);

            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Same scheme for fan sensors: for example, 4 active and 0 not active gives "4 active out of
     * 4".
     */
    public String getAOSFansState(final Integer deviceId) throws ConfigurationException {
        try {
            final Query queryA = manager.createNamedQuery(SensorEntityQuery.getCountOfActiveFansByDeviceId);
            queryA.setParameter(1, deviceId);
            final Long szActive = (Long) queryA.getSingleResult();

            final Query queryN = manager.createNamedQuery(SensorEntityQuery.getCountOfNotActiveFansByDeviceId);
            queryN.setParameter(1, deviceId);
            final Long szNotActive = (Long) queryN.getSingleResult();
            int total = szActive.intValue()+szNotActive.intValue();

            final StringBuilder sb = new StringBuilder().append(szActive).append(" active out of ");
            sb.append(total);
            
            return sb.toString();
        } catch (Exception ex) {
            final String errMsg = "ERROR: in getAOSFansState id=[" + deviceId + "]" + "exception message:[" + ex.getMessage() + "]";
            LogUtils.error(this.getClass(), errMsg);

            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Persists the converted entity and returns it in managed state. The typed address fields are
     * not part of that conversion.
     */
    @Override
    public InterfaceEntity createInterface(InterfaceDTO dto) throws ConfigurationException {
        try {
            InterfaceEntity entity = convertInterfaceDTO(dto);
            manager.persist(entity);
            return entity;
        } catch (Exception ex) {
            String errMsg = "ERROR: in createInterface dto=" + dto + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Matches on the device-scoped ifId, not on the row id. Failures become ConfigurationException
     * carrying only a description.
     */
    @Override
    public InterfaceDTO findInterfaceByInterfaceIdAndDeviceId(Integer ifId, Integer deviceId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByIfIdAndDeviceId);
            query.setParameter(1, ifId);
            query.setParameter(2, deviceId);
            InterfaceEntity entity = EJBUtils.getSingleResult(query.getResultList(), InterfaceEntity.class);
            return convertInterfaceEntity(entity);
        } catch (Exception ex) {
            String errMsg = "ERROR: in findInterfaceByInterfaceIdAndDeviceId ifId=" + ifId + ", deviceId=" + deviceId + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Returns every interface of the device with the given IANA type, converted in order.
     */
    @Override
    public Collection<InterfaceDTO> findInterfaceByIanaTypeAndDeviceId(Integer ianaType, Integer deviceId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByIanaTypeAndDeviceId);
            query.setParameter(1, ianaType);
            query.setParameter(2, deviceId);
            List<InterfaceEntity> localCollection = query.getResultList();
            Collection<InterfaceDTO> result = convertInterfaceLocalToDTO(localCollection);
            return result;
        } catch (Exception ex) {
            String errMsg = "ERROR: in findInterfaceByIanaTypeAndDeviceId ianaType=" + ianaType + ", deviceId=" + deviceId + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Same as the IANA-type lookup, restricted by the named query to rows with a non-null ip.
     */
    @Override
    public Collection<InterfaceDTO> findInterfaceByIanaTypeAndDeviceIdAndIpNotNull(Integer ianaType, Integer deviceId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByIanaTypeAndDeviceIdAndIpNotNull);
            query.setParameter(1, ianaType);
            query.setParameter(2, deviceId);
            List<InterfaceEntity> localCollection = query.getResultList();
            Collection<InterfaceDTO> result = convertInterfaceLocalToDTO(localCollection);
            return result;
        } catch (Exception ex) {
            String errMsg = "ERROR: in findInterfaceByIanaTypeAndDeviceIdAndIpNotNull ianaType=" + ianaType + ", deviceId=" + deviceId + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * A null from getSingleResult is passed through as null instead of being converted.
     */
    @Override
    public InterfaceDTO findInterfaceByTypeAndDeviceId(Integer type, Integer deviceId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByTypeAndDeviceId);
            query.setParameter(1, type);
            query.setParameter(2, deviceId);
            InterfaceEntity entity =  EJBUtils.getSingleResult(query.getResultList(), InterfaceEntity.class);
            if (entity == null)
            	return null;
            return convertInterfaceEntity(entity);
        } catch (Exception ex) {
            String errMsg = "ERROR: in findInterfaceByTypeAndDeviceId type=" + type + ", deviceId=" + deviceId + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Persists the converted stack row and returns it managed. The DTO's id is copied, so a null
     * id is needed for a new key.
     */
    @Override
    public IfStackEntity createIfStack(IfStackDTO dto) throws ConfigurationException {
        try {
            IfStackEntity entity = convertIfStackDTO(dto);
            manager.persist(entity);
            return entity;
        } catch (Exception ex) {
            String errMsg = "ERROR: in createIfStack dto=" + dto + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * getReference gives a proxy without loading the row, which is enough for remove. An unknown
     * id may only surface when the removal is carried out.
     */
    private void deleteIfStack(IfStackDTO ifStackDto) {
        IfStackEntity entity = manager.getReference(IfStackEntity.class, ifStackDto.getId());
        manager.remove(entity);
    }

    /**
     * Converts every stack row of the device. An empty result gives an empty list.
     */
    private Collection<IfStackDTO> findIfStackPerDevice(Integer pk) {
        Query query = manager.createNamedQuery(IfStackEntityQuery.findIfStackByDeviceId);
        query.setParameter(1, pk);
        Collection<IfStackEntity> selected = query.getResultList();

        ArrayList<IfStackDTO> retval = new ArrayList<IfStackDTO>(selected.size());
        Iterator<IfStackEntity> i = selected.iterator();
        while (i.hasNext()) {
            IfStackEntity local = i.next();
            IfStackDTO dto = convertIfStackEntity(local);
            retval.add(dto);
        }
        return retval;
    }

    /**
     * Removes all lags related to device.
     * @param deviceId the device in consideration for removing all lags.
     */  
    @Override
    public void removeAllLagsFromDevice(final Integer deviceId) {
        // Deletes the device's LAGs one at a time. deleteLag flushes after every removal, so each
        // delete reaches the database before the next one starts.
        final Collection<LagDTO> allLags = getDeviceLags(deviceId);
        if (allLags != null && allLags.size() > 0) {
            for (Iterator<LagDTO> i = allLags.iterator(); i.hasNext(); ) {
                final LagDTO dto = i.next();

                deleteLag(dto);
            }
        }
    }

    @Override
    public void removeAllIfStackFromDevice(Integer deviceId) throws ConfigurationException  {
        // Deletes the stack rows individually first, then clears the device's association and
        // flushes, so both the database rows and the in-memory association are empty afterwards.
        try {
            Collection<IfStackDTO> allIfStack = findIfStackPerDevice(deviceId);
            for (Iterator i = allIfStack.iterator(); i.hasNext(); ) {
                IfStackDTO dto = (IfStackDTO)i.next();
                deleteIfStack(dto);
            }

            //Refresh the device entity before clearing its if-stack
            DeviceEntity entity = manager.find(DeviceEntity.class, deviceId);
            manager.refresh(entity);
            entity.setIfStack(null);
            manager.merge(entity);
            manager.flush();

        } catch (Exception ex) {
            String errMsg = "ERROR: in removeAllIfStackFromDevice  deviceIdo=" + deviceId + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Any failure returns null silently, without logging, so callers cannot tell "not found" from
     * an error.
     */
    @Override
    public IfStackDTO findIfStackByHigherLayerAndLowerLayerAndDeviceId(Integer higherLayer, Integer lowerLayer, Integer deviceId) {
        IfStackDTO result = null;
        try {
            Query query = manager.createNamedQuery(IfStackEntityQuery.findIfStackByHigherLayerAndLowerLayerAndDeviceId);
            query.setParameter(1, higherLayer);
            query.setParameter(2, lowerLayer);
            query.setParameter(3, deviceId);
            IfStackEntity local = EJBUtils.getSingleResult(query.getResultList(), IfStackEntity.class);
            result = convertIfStackEntity(local);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A query failure is logged at debug level and returns an empty list, which setLagTopicDTO
     * treats as "no current members". Only failures during conversion reach the outer catch.
     */
    @Override
    public Collection<IfStackDTO> findIfStackByHigherLayerAndDeviceId(Integer higherLayer, Integer pk) throws ConfigurationException {
        try {
            Collection<IfStackEntity> selected = null;
            ArrayList<IfStackDTO> retval = null;
            try {
                Query query = manager.createNamedQuery(IfStackEntityQuery.findIfStackByHigherLayerAndDeviceId);
                query.setParameter(1, higherLayer);
                query.setParameter(2, pk);
                selected = query.getResultList();
                retval = new ArrayList<IfStackDTO>(selected.size());
            } catch (Exception e) {
                String msg = "Cannot find Lag members for device id:[" + pk + "] and interface id:[" + higherLayer+ "]";
                LogUtils.debug(this.getClass(), msg);
                return new ArrayList<IfStackDTO>();
            }
    
            Iterator<IfStackEntity> i = selected.iterator();
            while (i.hasNext()) {
                IfStackEntity local = i.next();
                IfStackDTO dto = convertIfStackEntity(local);
                retval.add(dto);
            }
            return retval;
        } catch (Exception ex) {
            String errMsg = "ERROR: in findIfStackByHigherLayerAndDeviceId  higherLayero=" + higherLayer + " pk=" + pk + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Persists a board entity that keeps the DTO id. Failures become ConfigurationException
     * carrying only a description.
     */
    @Override
    public BoardEntity createBoard(BoardDTO dto) throws ConfigurationException {
        try {
            BoardEntity entity = convertBoardDTO(dto);
            manager.persist(entity);
            return entity;
        } catch (Exception ex) {
            String errMsg = "ERROR: in createBoard  dto=" + dto + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Failures are logged at error level and return null. A null result, from either cause, makes
     * addUpdateBoard create a new board.
     */
    @Override
    public BoardEntity findBoardByDeviceIdAndBoardId(Integer deviceId, Integer boardId) {
        BoardEntity local = null;
        try {
            Query query = manager.createNamedQuery(BoardEntityQuery.findBoardByDeviceIdAndBoardId);
            query.setParameter(1, deviceId);
            query.setParameter(2, boardId);
            local = EJBUtils.getSingleResult(query.getResultList(), BoardEntity.class);
        } catch (Exception e) {
            String msg = "Board id " + boardId + " for device id " + deviceId + " was not found in DB";
            LogUtils.error(this.getClass(), msg);
        }
        return local;
    }

    /**
     * Insert-or-update keyed by device id and board id. A missing board is persisted through
     * createBoard; an existing one gets the DTO values through applyBoardEntity and is flushed.
     * Every failure is only logged, so callers never learn that the write failed.
     */
    public void addUpdateBoard(BoardDTO dto) {
        try {
            final BoardEntity entity = findBoardByDeviceIdAndBoardId(dto.getDeviceId(), dto.getBoardId());
            if (entity == null) {
                createBoard(dto);
            } else {
                applyBoardEntity(entity, dto);
                manager.flush();
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), "ERROR has occurred when trying to addUpdate board");
        }
    }

    /**
     * Each board is converted with convertBoardEntity, which checks the device's IPv6 capability
     * once per board.
     */
    @Override
    public Collection<BoardDTO> getDeviceBoards(Integer pk) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery(BoardEntityQuery.findBoardByDeviceId);
            query.setParameter(1, pk);

            Collection<BoardEntity> boards = query.getResultList();
            List<BoardDTO> result = new ArrayList<>(boards.size());
            Iterator<BoardEntity> i = boards.iterator();
            while (i.hasNext()) {
                BoardEntity boardLocal = i.next();
                result.add(convertBoardEntity(boardLocal));
            }
            return result;
        } catch (Exception ex) {
            String errMsg = "ERROR: in getDeviceBoards  pk=" + pk + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Removes each board of the device and then refreshes the device. Nothing is flushed here, so
     * the deletes are written later.
     */
    @Override
    public void removeAllBoardsFromDevice(Integer deviceId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery(BoardEntityQuery.findBoardByDeviceId);
            query.setParameter(1, deviceId);

            Collection<BoardEntity> boards = query.getResultList();
            Iterator<BoardEntity> i = boards.iterator();
            while (i.hasNext()) {
                BoardEntity boardEnt = i.next();
                manager.remove(boardEnt);
            }
            refreshDeviceEntity(deviceId);
        } catch (Exception ex) {
            String errMsg = "ERROR: in removeAllBoardsFromDevices  deviceId=" + deviceId + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Persists the converted sensor, id included, and returns it managed.
     */
    @Override
    public SensorEntity createSensor(SensorDTO dto) throws ConfigurationException {
        try {
            final SensorEntity entity = convertSensorDTO(dto);
            manager.persist(entity);
            return entity;
        } catch (Exception ex) {
            String errMsg = "ERROR: in rcreateSensor  dto=" + dto + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }

    }

    /**
     * Writes only host and domain name plus the net row. An existing net row is replaced by
     * merging a detached entity built from the DTO under the DTO's net id. Every net column, nulls
     * included, then takes the DTO's value.
     */
    @Override
    public void modifyDeviceForDeviceIdentificationTopic(DeviceDTO dto) throws ConfigurationException {
        try {
            DeviceEntity local = manager.find(DeviceEntity.class, dto.getId());
            local.setHostName(dto.getHostName());
            local.setDomainName(dto.getDomainName());

            if (dto.getDeviceNet() == null) {
                local.setDeviceNet(null);
            } else if (local.getDeviceNet() == null) {
                local.setDeviceNet(createDeviceNet(local, dto.getDeviceNet()));
            } else {
                final DeviceNetEntity detachedEntity = convertDeviceNetDTO(dto.getDeviceNet());
                detachedEntity.setId(dto.getDeviceNet().getId());
                final DeviceNetEntity entity = manager.merge(detachedEntity);
                local.setDeviceNet(entity);
            }
        } catch (Exception ex) {
            String errMsg = "ERROR: in modifyDeviceForDeviceIdentificationTopic  dto=" + dto + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Writes only contact, location, system name and description, and flushes at once.
     */
    @Override
    public void modifyDeviceForSnmpTopic(DeviceDTO dto) throws ConfigurationException {
        try {
            DeviceEntity local = manager.find(DeviceEntity.class, dto.getId());
            local.setContact(dto.getContact());
            local.setLocation(dto.getLocation());
            local.setSystemName(dto.getSystemName());
            local.setDescription(dto.getDescription());
            manager.flush();
        } catch (Exception ex) {
            String errMsg = "ERROR: in modifyDeviceForSnmpTopic  dto=" + dto + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Loads the device's access-list rows and removes any one that hasSameNetaddress reports as
     * matching ip, then flushes. At most one row is removed, even if several match. The device is
     * then refreshed. Failures are logged, never thrown.
     */
    @Override
    public void deleteAccessList(final String ip, Integer deviceId) {
        try {
            final List<DeviceAccessListEntity> list =
                    DBUtils.getQueryResults(manager, DeviceAccessListEntityQuery.findAccessListByDeviceId, DeviceAccessListEntity.class, deviceId);

            list.stream().filter(entity -> {
                final DeviceAccessListDTO convertDeviceAccessListEntity = this.convertDeviceAccessListEntity(entity);
                return convertDeviceAccessListEntity.hasSameNetaddress(ip);
            }).findAny().ifPresent(dal -> {
                manager.remove(dal);
                manager.flush();
            });
            refreshDeviceEntity(deviceId);
        } catch (Exception e) {
            String msg = "Device access list with ip = " + ip + " for device id " + deviceId + " was not found and can't be deleted";
            LogUtils.error(this.getClass(), msg);
        }
    }

    /**
     * Sets speed option, mode and action on the interface with the topic's id. Usage is written
     * only when port usage is supported and the new value is positive, so 0 or a negative value
     * leaves the stored usage.
     */
    private void updateNicTopic(Integer pk, NicTopicDTO nicTopicDto, boolean isSupportsPortUsage) {
        InterfaceEntity deviceInterfaceLocal = manager.find(InterfaceEntity.class, nicTopicDto.getId());
        deviceInterfaceLocal.setSpeedOption(nicTopicDto.getSpeedOption());
        deviceInterfaceLocal.setModeFlag(nicTopicDto.getMode());
        deviceInterfaceLocal.setAction(nicTopicDto.getAction());
        if (isSupportsPortUsage) {
            if (nicTopicDto.getUsage().intValue() > 0) {
                deviceInterfaceLocal.setUsage(nicTopicDto.getUsage());
            }
        }
    }

    /**
     * Queries by device id rather than through the entity's collection. Under the default AUTO
     * flush mode, rows persisted earlier in the transaction are flushed before the query and
     * included.
     */
    @Override
    public Collection<DeviceAccessListDTO> getDeviceAccessList(Integer pk) {
        Query query = manager.createNamedQuery(DeviceAccessListEntityQuery.findAccessListByDeviceId);
        query.setParameter(1, pk);
        Collection<DeviceAccessListEntity> deviceAccessListLocalsCollection = query.getResultList();
        List<DeviceAccessListDTO> deviceAccessListDTOCollection = new ArrayList<>(deviceAccessListLocalsCollection.size());
        Iterator<DeviceAccessListEntity> i = deviceAccessListLocalsCollection.iterator();
        while (i.hasNext()) {
            DeviceAccessListEntity deviceAccessListLocal = i.next();
            deviceAccessListDTOCollection.add(convertDeviceAccessListEntity(deviceAccessListLocal));
        }
        return deviceAccessListDTOCollection;
    }

    /**
     * findAny().get() throws NoSuchElementException when nothing matches. That exception is caught
     * and logged at info level, so no match returns null.
     */
    @Override
    public DeviceAccessListDTO getDeviceAccessListByIp(final String ip, Integer deviceId) {
        DeviceAccessListDTO result = null;
        try {
            result = getDeviceAccessList(deviceId).stream().filter(dal -> dal.hasSameNetaddress(ip)).findAny().get();
        } catch (Exception e) {
            String msg = "Device access list with ip = " + ip + " for device id " + deviceId + " was not found";
            LogUtils.info(this.getClass(), msg);
        }
        return result;
    }

    /**
     * Same status dispatch as in modifyDevice, applied to the allowed hosts of a security
     * configuration. The raw collection is cast element by element, so every element must be a
     * DeviceAccessListDTO with a non-null status.
     */
    @Override
    public void setDeviceAccessList(Integer pk, CSecurityConfDTO cSecurityConf) {

        Collection deviceAccessListDTOs = cSecurityConf.getAllowedHosts();
        Iterator iterator = deviceAccessListDTOs.iterator();
        while (iterator.hasNext()) {
            DeviceAccessListDTO deviceAccessListDTO = (DeviceAccessListDTO) iterator.next();
            if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_CLEAN)) {
                continue;
            } else if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_DELETED)) {
                deleteAccessList(deviceAccessListDTO);
                continue;
            } else if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_NEW)) {
                deviceAccessListDTO.setId(pk);
                addAccessList(deviceAccessListDTO);
                continue;
            } else if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED)) {
                updateAccessList(deviceAccessListDTO);
                continue;
            }
        }

    }

    /**
     * Adds every DTO as a new row for pk, without checking status or duplicates. Each DTO's id
     * field is overwritten with pk.
     */
    @Override
    public void addDeviceAccessList(Integer pk, Collection<DeviceAccessListDTO> deviceAccessListDTOs) {
        Iterator<DeviceAccessListDTO> iterator = deviceAccessListDTOs.iterator();
        while (iterator.hasNext()) {
            DeviceAccessListDTO deviceAccessListDTO = iterator.next();
            deviceAccessListDTO.setId(pk);
            addAccessList(deviceAccessListDTO);
        }
    }

    /**
     * Loads all the device interfaces from the database
     */
    @Deprecated
    public Collection<InterfaceDTO> getDeviceInterface(Integer pk) {
        // The refresh first reloads the device from the database, so the result reflects stored
        // interfaces rather than unflushed changes to the collection.
        DeviceEntity local = manager.find(DeviceEntity.class, pk);
        manager.refresh(local);
        Collection<InterfaceEntity> deviceInterfaceLocalsCollection = local.getDeviceInterface();
        List<InterfaceDTO> deviceInterfaceDTOCollection = new ArrayList<>();
        Iterator<InterfaceEntity> i = deviceInterfaceLocalsCollection.iterator();
        while (i.hasNext()) {
            InterfaceEntity deviceInterfaceLocal = i.next();
            deviceInterfaceDTOCollection.add(convertInterfaceEntity(deviceInterfaceLocal));
        }
        return deviceInterfaceDTOCollection;
    }

    /**
     * Returns every sensor of the device, converted in query order.
     */
    @Override
    public Collection<SensorDTO> getDeviceSensore(Integer pk) {
        Query query = manager.createNamedQuery(SensorEntityQuery.findSensorByDeviceId);
        query.setParameter(1, pk);

        List<SensorEntity> sensors = query.getResultList();
        List<SensorDTO> result = new ArrayList<>();
        Iterator<SensorEntity> i = sensors.iterator();
        while (i.hasNext()) {
            SensorEntity sensorLocal = i.next();
            final SensorDTO convertSensorEntity = convertSensorEntity(sensorLocal);
            result.add(convertSensorEntity);
        }
        return result;
    }

    /**
     * Sets only the time zone and flushes straight away. An unknown id throws, and the exception
     * is not caught.
     */
    @Override
    public void modifyDeviceForDateTopic(DeviceDTO dto) {
        DeviceEntity local = manager.find(DeviceEntity.class, dto.getId());
        local.setTimeZone(dto.getTimeZone());
        manager.persist(local);
        manager.flush();
    }

    /**
     * Reloads the device from the database. Unflushed changes to its own fields are lost, and its
     * associations are read again. With an unknown id, find returns null and refresh then throws
     * IllegalArgumentException.
     */
    private void refreshDeviceEntity(Integer pk) {
        DeviceEntity entity = manager.find(DeviceEntity.class, pk);
        manager.refresh(entity);
    }

    /**
     * No refresh: returns the instance already in the persistence context, if there is one,
     * together with its unflushed changes.
     */
    @Override
    public DeviceDTO findDeviceDTO(Integer pk) {
        DeviceEntity local = manager.find(DeviceEntity.class, pk);
        return convertDeviceEntity(local);
    }

    /**
     * Refreshes first so the collection matches the database, removes each interface, then sets
     * the collection to null and flushes.
     */
    @Override
    public void removeAllInterfacesFromDevice(Integer deviceId) {
        DeviceEntity entity = manager.find(DeviceEntity.class, deviceId);
        manager.refresh(entity);
        Collection<InterfaceEntity> deviceInterfaceLocalsCollection = entity.getDeviceInterface();

        for (InterfaceEntity iEnt : deviceInterfaceLocalsCollection) {
            manager.remove(iEnt);
        }
        entity.setDeviceInterface(null);
        manager.persist(entity);
        manager.flush();
    }

    /**
     * Unlike the interface variant, there is no refresh first. The entities removed are those in
     * the device's current in-memory collection, including ones added earlier in the transaction.
     */
    @Override
    public void removeAllDeviceAccessListFromDevice(Integer deviceId) {
        DeviceEntity entity = manager.find(DeviceEntity.class, deviceId);
        Collection<DeviceAccessListEntity> list = entity.getDeviceAccessList();
        for (DeviceAccessListEntity dal : list) {
            manager.remove(dal);
        }

        entity.setDeviceAccessList(null);
        manager.persist(entity);
        manager.flush();
    }

    /**
     * Finds the sensors by query rather than through the device, removes them, then refreshes the
     * device. The deletes are written at the next flush.
     */
    @Override
    public void removeAllSensorsFromDevice(Integer deviceId) {
        Query query = manager.createNamedQuery(SensorEntityQuery.findSensorByDeviceId);
        query.setParameter(1, deviceId);

        List<SensorEntity> sensors = query.getResultList();
        Iterator<SensorEntity> i = sensors.iterator();
        while (i.hasNext()) {
            SensorEntity sensorEntity = i.next();
            manager.remove(sensorEntity);
        }

        refreshDeviceEntity(deviceId);
    }

    /**
     * A failed lookup becomes an unchecked ConfigurationException that carries the cause.
     */
    @Override
    public DeviceNetDTO findDeviceNetByDeviceId(Integer id) {
        final Query query = manager.createNamedQuery(DeviceNetEntityQuery.findDeviceNetByDeviceId);
        query.setParameter(1, id);
        DeviceNetEntity entity = null;
        try {
            entity = EJBUtils.getSingleResult(query.getResultList(), DeviceNetEntity.class);
        } catch (final Exception e) {
            throw new ConfigurationException(e);
        }
        return convertDeviceNetEntity(entity);
    }

    /**
     * Named query referenced by a string literal. A device without LAGs gives an empty list.
     */
    private Collection<LagDTO> getDeviceLags(Integer pk) {
        Query query = manager.createNamedQuery("Lag.findLagsByDeviceId");
        query.setParameter(1, pk);

        Collection<LagEntity> lags = query.getResultList(); // may be empty
        List<LagDTO> result = new ArrayList<>();
        Iterator<LagEntity> i = lags.iterator();
        while (i.hasNext()) {
            LagEntity lagLocal = i.next();
            result.add(convertLagEntity(lagLocal));
        }
        return result;

    }

    /**
     * Parameter 1 is the LAG's interface id and parameter 2 the device id. No match gives an empty
     * list.
     */
    @Override
    public Collection<LagDTO> getLagByIfcAndDeviceId(Integer ifcId, Integer pk) {

        Query query = manager.createNamedQuery("Lag.findLagByIfcIdAndDeviceId");
        query.setParameter(1, ifcId);
        query.setParameter(2, pk);
        Collection<LagEntity> lags = query.getResultList(); // may be empty
        List<LagDTO> result = new ArrayList<>();
        Iterator<LagEntity> i = lags.iterator();
        while (i.hasNext()) {
            LagEntity lagLocal = i.next();
            result.add(convertLagEntity(lagLocal));
        }
        return result;

    }

    /**
     * The entity has no id, so persist inserts a new row. The same instance becomes managed and is
     * returned.
     */
    @Override
    public LagEntity createLag(LagDTO dto) {
        final LagEntity detachedEntity = convertLagDTO(dto);
        manager.persist(detachedEntity);
        return detachedEntity;
    }

    /**
     * Flushes after each remove, so the delete reaches the database at once.
     */
    private void deleteLag(LagDTO dto) {
        LagEntity entity = manager.find(LagEntity.class, dto.getId());
        manager.remove(entity);
        manager.flush();
    }

    /**
     * Applies every field except the id, flushes, then refreshes, so any values the database sets
     * on write are read back into the managed entity.
     */
    @Override
    public void updateLag(LagDTO dto) {
        LagEntity entity = manager.find(LagEntity.class, dto.getId());
        applyLagDTO(entity, dto);
        manager.flush();
        manager.refresh(entity);
    }

    /**
     * For each LAG topic: updated NIC properties go to the LAG interface, changed LAG properties
     * go to updateLag, and a changed member list replaces the LAG's stack rows. Every current
     * member row is removed and one row is inserted per new member id; an empty list inserts a
     * single row with lower layer 0. For example, members [3,5] on LAG 12 leave rows (12,3) and
     * (12,5).
     */
    @Override
    public void setLagTopicDTO(Integer pk, Collection<LagTopicDTO> lags) {
        // isSupportsPortUsage stays false in this method, so updateNicTopic never changes the
        // usage from here.
        boolean isSupportsPortUsage = false;
        Iterator iterator = lags.iterator();
        Object obj = null;
        while (iterator.hasNext()) {

            obj = iterator.next();
            // Each element is read both as a NicTopicDTO and as a LagTopicDTO. Elements must
            // therefore be LagTopicDTO instances that are also NicTopicDTOs.
            NicTopicDTO nicTopicDTO = (NicTopicDTO) obj;

            if (nicTopicDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED)) {

                updateNicTopic(pk, nicTopicDTO, isSupportsPortUsage);
            }

            LagTopicDTO lagTopicDTO = (LagTopicDTO) obj;
            if (lagTopicDTO.isPropChanged()) {
                updateLag(lagTopicDTO.getProp());
            }
            if (lagTopicDTO.isMemberIdsChanged()) {
                List<Integer> listIds = lagTopicDTO.getMemberIds();
                Integer lagId = lagTopicDTO.getIfId();

                Collection<IfStackDTO> lagMembers = findIfStackByHigherLayerAndDeviceId(lagId, pk);
                for (IfStackDTO ifStackDTO : lagMembers) {
                    // Each current member row is looked up again by higher layer, lower layer and
                    // device, then removed and flushed one by one. A failed lookup aborts the
                    // whole method with ConfigurationException.
                    Query query = manager.createNamedQuery(IfStackEntityQuery.findIfStackByHigherLayerAndLowerLayerAndDeviceId);
                    query.setParameter(1, lagId);
                    query.setParameter(2, ifStackDTO.getLowerLayer());
                    query.setParameter(3, pk);
                    try {
                        final IfStackEntity ifStackEntity = EJBUtils.getSingleResult(query.getResultList(), IfStackEntity.class);
                        manager.remove(ifStackEntity);
                        manager.flush();
                    } catch (final Exception e) {
                        throw new ConfigurationException(e);
                    }
                }
                // An empty member list is stored as a single placeholder row with lower layer 0.
                // That row is removed like any member on the next change. listIds must be
                // non-null, because the loop below iterates it.
                if (listIds != null && listIds.size() == 0) {
                    IfStackEntity entity = new IfStackEntity();
                    entity.setId(null);
                    entity.setDeviceId(pk);
                    entity.setHigherLayer(lagId);
                    entity.setLowerLayer(0);
                    manager.persist(entity);
                }
                for (Integer id : listIds) {
                    IfStackEntity entity = new IfStackEntity();
                    entity.setId(null);
                    entity.setDeviceId(pk);
                    entity.setHigherLayer(lagId);
                    entity.setLowerLayer(id);
                    manager.persist(entity);
                }

            }

        }

    }

    /**
     * Builds and persists a new CS property row bound to deviceId, whatever device id the DTO
     * holds. Nothing is flushed here.
     */
    @Override
    public CsDevicePropEntity createCsDevicePropEntity(Integer deviceId, CsDevicePropDTO dto) throws ConfigurationException {
        final CsDevicePropEntity entity = new CsDevicePropEntity();
        entity.setId(null);
        entity.setDeviceId(deviceId);
        entity.setServerType(dto.getServerType());
        entity.setDeploymentType(dto.getDeploymentType());
        entity.setCollectionMethod(dto.getCollectionMethod());
        entity.setHaMode(dto.getHaMode());
        entity.setHaStatus(dto.getHaStatus());
        entity.setHaType(dto.getHaType());
        entity.setDbReplicationNumber(dto.getDbReplicationNumber());
        entity.setOperationMode(dto.getOperationMode());
        entity.setAdmin(dto.getAdmin());
        manager.persist(entity);
        return entity;
    }

    /**
     * The DTO produced has no row id, because convertCsDevicePropEntity copies only the device id
     * and the property columns.
     */
    public CsDevicePropDTO getCsDevicePropDTO(Integer pk) throws ConfigurationException {
        try {
            CsDevicePropDTO dto = null;
            Query query = manager.createNamedQuery(CsDevicePropEntityQuery.findByDeviceId);
            query.setParameter(1, pk);
            CsDevicePropEntity local = EJBUtils.getSingleResult(query.getResultList(), CsDevicePropEntity.class);
            dto = convertCsDevicePropEntity(local);
            return dto;
        } catch (Exception e) {
            String errMsg = "ERROR: failed to look up CsProperties for device id " + pk + " due to: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

	/**
	 * Finds the row by the DTO's device id and copies the fields onto the managed entity, which is
	 * written at the next flush or commit. The device id column is rewritten with the value used
	 * for the lookup.
	 */
	@Override
	public void updateCsDevicePropEnity(CsDevicePropDTO dto) throws ConfigurationException{
    	try {
    		Query query = manager.createNamedQuery(CsDevicePropEntityQuery.findByDeviceId);
    		query.setParameter(1, dto.getDeviceId());
    		CsDevicePropEntity entity = EJBUtils.getSingleResult(query.getResultList(), CsDevicePropEntity.class);
    		applyCsDevicePropDTO(entity, dto);
    	} catch (Exception e){
    		String errMsg = "ERROR: failed to updateCsCollectorPropEnity for device id "+ dto.getDeviceId();
    		LogUtils.error(this.getClass(),errMsg,e);
        	throw new ConfigurationException(errMsg);
    	} 
	
	}

	/**
	 * Copies the device id and every property column except the row id.
	 */
	private void applyCsDevicePropDTO(CsDevicePropEntity entity, CsDevicePropDTO dto){
		entity.setDeviceId(dto.getDeviceId());
		entity.setServerType(dto.getServerType());
		entity.setDeploymentType(dto.getDeploymentType());
		entity.setCollectionMethod(dto.getCollectionMethod());
		entity.setHaMode(dto.getHaMode());
		entity.setHaStatus(dto.getHaStatus());
		entity.setHaType(dto.getHaType());
		entity.setDbReplicationNumber(dto.getDbReplicationNumber());
		entity.setOperationMode(dto.getOperationMode());
		entity.setAdmin(dto.getAdmin());
	}

	/**
	 * Reverse of applyCsDevicePropDTO; the row id is not carried into the DTO.
	 */
	private CsDevicePropDTO convertCsDevicePropEntity(CsDevicePropEntity local) {
		CsDevicePropDTO dto = new CsDevicePropDTO();
		
		dto.setDeviceId(local.getDeviceId());
		dto.setServerType(local.getServerType());
		dto.setDeploymentType(local.getDeploymentType());
		dto.setCollectionMethod(local.getCollectionMethod());
		dto.setHaMode(local.getHaMode());
		dto.setHaStatus(local.getHaStatus());
		dto.setHaType(local.getHaType());
		dto.setDbReplicationNumber(local.getDbReplicationNumber());
		dto.setOperationMode(local.getOperationMode());
		dto.setAdmin(local.getAdmin());
		return dto;
	}

    /**
     * A null argument is replaced by an empty entity. In both cases the id is cleared and the
     * device id set before persist, so the caller's own object becomes the new managed row.
     */
    public CDCDevicePropEntity createCDCDevicePropEntity(Integer deviceId, CDCDevicePropEntity cdcPropEntity) throws ConfigurationException {
    	if(cdcPropEntity == null)
    		cdcPropEntity = new CDCDevicePropEntity();
    	
    	cdcPropEntity.setId(null);
    	cdcPropEntity.setDeviceId(deviceId);
    	manager.persist(cdcPropEntity);  
    	
    	return cdcPropEntity;
    }

    /**
     * Returns the first matching managed entity, or null when there is none. Changes the caller
     * makes to the returned entity are written at flush.
     */
    public CDCDevicePropEntity getCDCDevicePropEntity(Integer deviceId) throws ConfigurationException {
    	try {
    		Query query = manager.createNamedQuery("CDCDevicePropEntity.findByDeviceId");
    		query.setParameter(1, deviceId);
    		@SuppressWarnings("unchecked")
			List<CDCDevicePropEntity> list = query.getResultList();
    		if(list == null || list.size() <= 0)
    			return null;
    		return list.get(0);
    	} catch (Exception e){
    		String errMsg = "ERROR: failed to look up CDCProperties for device id "+ deviceId + " due to: " + e.getMessage();  
    		LogUtils.error(this.getClass(),errMsg,e);
    		throw new ConfigurationException(errMsg);
    	} 
    }

    /**
     * merge copies the detached state into the managed row with the same id, or inserts a row when
     * none exists. The managed copy is not returned, so later edits to the argument are not
     * tracked.
     */
    public void updateCDCDevicePropEntity(CDCDevicePropEntity dto) throws ConfigurationException {
    	manager.merge(dto);
    }

    /**
     * Removes through a reference proxy, so the row is not loaded first.
     */
    public void removeCDCDevicePropEntity(CDCDevicePropEntity dto) throws ConfigurationException {
    	CDCDevicePropEntity entity = manager.getReference(CDCDevicePropEntity.class, dto.getId());
    	manager.remove(entity);
    }

    /**
     * Returns the managed entities of the named query as they are, without conversion.
     */
    public Collection<CDCDevicePropEntity> getAvailableCDCDeviceProperties() throws ConfigurationException {
    	return manager.createNamedQuery("CDCDevicePropEntity.findAllAvailable").getResultList();
    }

    /**
     * Combines the board lookup with the static converter. The board is expected to exist, because
     * the lookup result is passed to the converter as it is.
     */
    public BoardDTO getBoardDtoByDeviceIdandBoardId(Integer deviceId, Integer boardId) {
		BoardEntity boardEntity = findBoardByDeviceIdAndBoardId(deviceId, boardId);
		return convertBoardEntity(boardEntity);
	}

    /********************************
     * Device Cache access
     ********************************/
    @Override
    public String getSoftVersion(Integer deviceId) throws ConfigurationException {
    	// Reads the cache only; this method has no fallback to the database.
    	return nmsCache.getDeviceSoftVersion(deviceId);
    }

    public String getDeviceIpById(Integer deviceId) throws ConfigurationException {
		// When the cached net address is not an IP address, it is taken to be a host name, and the
		// cached resolved IP for that name is returned instead. For example, a device registered
		// by host name gives the cached IP for that name, or null when none is cached.
		String netAddr = nmsCache.getDeviceNetAddrById(deviceId);
		IPAddress.IPAddressType type = NetAddr.getIPAddressType(netAddr, false);
    	if(type == IPAddress.IPAddressType.UNKNOWN){
    		netAddr = nmsCache.getDeviceIpByHostName(netAddr);  //if netAddress isn't an ip then its a hostname and we must resolve it
    	}
    	return netAddr;
    }

    /**
     * Exact cache lookup by registered net address, with no host-name or physical-address
     * fallback; getDeviceIdByIpOrNetAddr adds those.
     */
    public Integer getDeviceIdByNetAddr(String netAddress) throws ConfigurationException {
    	return nmsCache.getDeviceIdByNetAddr(netAddress);
    }

    /**
     * Three cache lookups in order: the address as a registered net address; the host name cached
     * for that IP, used as a net address; the address as a physical address. The first non-null id
     * wins, and null comes back when all three fail.
     */
    public Integer getDeviceIdByIpOrNetAddr(String deviceIp) throws ConfigurationException {
    	Integer deviceId = nmsCache.getDeviceIdByNetAddr(deviceIp);
    	if(deviceId == null) {
    		//Look by hostname
    		String hostName = nmsCache.getDeviceHostNameByIp(deviceIp);
    		if(hostName != null)
        		deviceId = nmsCache.getDeviceIdByNetAddr(hostName);
    		//Lookup by physical ip
    		if(deviceId == null)
    			deviceId = nmsCache.getDeviceIdByPhysicalNetAddr(deviceIp);
    	}
    	return deviceId;
    }

    @Override
    public String getDeviceNetAddrById(Integer deviceId) throws ConfigurationException {
    	return nmsCache.getDeviceNetAddrById(deviceId);
    }

    /**
     * The output follows the input's iteration order and holds null for any id without a cached
     * address.
     */
    public List<String> getDeviceNetAddrsByIds(Collection<Integer> ids) {
    	List<String> ips = new ArrayList<String>(ids.size());
    	ids.forEach(id -> {
    		ips.add(this.getDeviceNetAddrById(id));

    	});
    	
    	return ips;
    }

    /**
     * Reads from the database, because removeAllDeviceCaches drops the cache entries of removed
     * devices. getSingleResult throws when there is no row or more than one.
     */
    public String getDeletedDeviceNetAddrById(Integer deviceId) throws ConfigurationException {
    	String netAddr = (String)manager.createNamedQuery(DeviceNetEntityQuery.findDeletedDeviceIpById).setParameter(1, deviceId).getSingleResult();
    	return netAddr;
    }

    @Override
	public Integer getDeviceMdTypeByDeviceId(Integer device_id) {
		return nmsCache.getDeviceMdType(device_id);
	}

    /**
     * Each of these wrappers touches one cache map only. setAllDeviceCaches and
     * removeAllDeviceCaches are the methods that keep the maps consistent with each other.
     */
    public void setDeviceIdByNetAddr(String netAddr, Integer deviceId) throws ConfigurationException {
    	nmsCache.setDeviceIdByNetAddr(netAddr, deviceId);
    }

    public void removeDeviceIdByNetAddr(String netAddr) throws ConfigurationException {
    	nmsCache.removeDeviceIdByNetAddr(netAddr);
    }

    public void setDeviceNetAddrById(Integer deviceId, String netAddr) throws ConfigurationException {
    	nmsCache.setDeviceNetAddrById(deviceId, netAddr);
    }

    public void removeDeviceNetAddrById(Integer deviceId) throws ConfigurationException {
    	nmsCache.removeDeviceNetAddrById(deviceId);
    }

    /**
     * Cache-only read of the last reboot time. It is set by setAllDeviceCaches and by
     * modifyDevice(dto, modifyRef).
     */
    public Timestamp getDeviceIdLastReboot(Integer deviceId) throws ConfigurationException {
    	return nmsCache.getDeviceIdLastReboot(deviceId);
    }

    public void setDeviceIdLastReboot(Integer deviceId, Timestamp lastReboot) throws ConfigurationException {
    	nmsCache.setDeviceIdLastReboot(deviceId, lastReboot);
    }

    public void removeDeviceIdLastReboot(Integer deviceId) throws ConfigurationException {
    	nmsCache.removeDeviceIdLastReboot(deviceId);
    }

    public void setDeviceSoftVersion(Integer deviceId, String softVersion) throws ConfigurationException {
    	nmsCache.setDeviceSoftVersion(deviceId, softVersion);
    }

    public void removeDeviceSoftVersion(Integer deviceId) throws ConfigurationException {
    	nmsCache.removeDeviceSoftVersion(deviceId);
    }

    /**
     * Clears every cache entry of the device. The net address is read first because it is the key
     * of the address-to-id map and of the host-name maps.
     */
    public void removeAllDeviceCaches(Integer deviceId) throws ConfigurationException {
    	String netAddr = nmsCache.getDeviceNetAddrById(deviceId);
    	nmsCache.removeDeviceIdByNetAddr(netAddr);
    	nmsCache.removeDeviceIdLastReboot(deviceId);
    	nmsCache.removeDeviceNetAddrById(deviceId); //must be called after getDeviceNetAddrById() ^
    	nmsCache.removeDeviceSoftVersion(deviceId);
    	// The link translation is removed only when one is present.
    	if(nmsCache.getDeviceLinkTranslation(deviceId) != null)
    		nmsCache.removeDeviceLinkTranslation(deviceId);
    	nmsCache.removeDeviceMdType(deviceId);
    	nmsCache.removeSslByDeviceId(deviceId);
    	// When the net address is not an IP, it is a host name. The resolved IP is read before
    	// that entry is removed, so the reverse IP-to-host-name entry can be removed as well.
    	IPAddress.IPAddressType type = NetAddr.getIPAddressType(netAddr, false);
    	if(type == IPAddress.IPAddressType.UNKNOWN){
    		String resolvedIP = nmsCache.getDeviceIpByHostName(netAddr);
    		nmsCache.removeDeviceIpByHostName(netAddr);
    		nmsCache.removeDeviceHostNameByIp(resolvedIP);
    	}
    	nmsCache.removePhysicalNetAddrsByDeviceId(deviceId);
    }

	/**
	 * Net address and id are set in both directions, and md type always. Soft version, last reboot
	 * and SSL are set only when non-null, so a null keeps the previous value. A given resolved IP
	 * stores the host-name and IP pair in both directions. createTopologyDeviceDTO passes a null
	 * last reboot, so no reboot time is cached at creation.
	 */
	@Override
	public void setAllDeviceCaches(Integer deviceId, String netAddr, String softVersion, Timestamp lastReboot, Integer mdType, Integer ssl, String ip) throws ConfigurationException {
		nmsCache.setDeviceIdByNetAddr(netAddr, deviceId);
    	nmsCache.setDeviceNetAddrById(deviceId, netAddr);
    	if(softVersion != null)
    		nmsCache.setDeviceSoftVersion(deviceId, softVersion);
    	if(lastReboot != null)
    		nmsCache.setDeviceIdLastReboot(deviceId, lastReboot);
    	nmsCache.setDeviceMdType(deviceId, mdType);
    	if(ssl != null)
    		nmsCache.setSslByDeviceId(deviceId, ssl);
    	if(ip != null){
        	nmsCache.setDeviceHostNameByIp(ip, netAddr);
        	nmsCache.setDeviceIpByHostName(netAddr, ip);
    	}
	}

	/**
	 * The device id and the set of model types are bound as named parameters, and the serial
	 * strings come back as they are.
	 */
	public Collection<String> getAllSerialsByType(Integer pk,Set<Integer> modTypes) throws ConfigurationException{
		try {
    		Query query = manager.createNamedQuery("Device.findAllSerialsByTypeAndDeviceIdExclusive");
    		query.setParameter ("id", pk);
    		query.setParameter("modelTypes", modTypes);
    		@SuppressWarnings("unchecked")
    		Collection<String> result = query.getResultList();
    		
    		return result;
    	} catch (Exception ex){
    		String errMsg = "ERROR: in getAllSerialsByType  pk=" + pk + " due to:" + ex.getMessage();
    		LogUtils.error(this.getClass(),errMsg);
    		ConfigurationException ce = new ConfigurationException();
        	ce.setErrorDescription(errMsg);
        	throw ce; 
    	}
	}

	/**
	 * Returns null when the file does not exist. Otherwise a Properties object is always returned,
	 * even if loading fails, holding whatever was read before the failure. Entries whose values
	 * fail isValidForAcceptedChars are removed through the iterator and logged.
	 */
	public Properties readLinkProperies(String filepath){
		Boolean exists = new File(filepath).exists();
		Properties prop = null;
		if(!exists)
			LogUtils.debug(this.getClass(), "Can't load properties from file: " + filepath + ". File doesn't exist");
		else{
			prop = new Properties();
			InputStream input = null;
			try {
				input = new FileInputStream(filepath);

				// load a properties file
				prop.load(input);
				//Remove properties whose values contain unaccepted chars
				Iterator<Map.Entry<Object, Object>> iter = prop.entrySet().iterator();
				// Removing through the iterator, not the map, lets invalid entries be dropped
				// during the loop.
				while(iter.hasNext()){
					Map.Entry<Object, Object> entry = iter.next();
					if(!isValidForAcceptedChars((String)entry.getValue())){
						iter.remove();
						LogUtils.error(this.getClass(), "Error loading property from file: " + filepath
								+ " property " + entry.getKey() + "=" + entry.getValue() + " value is not valid!");
					}
				}

			} catch (IOException ex) {
				LogUtils.debug(this.getClass(), "Error loading properties from file: " + filepath);
			} finally{
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						LogUtils.debug(this.getClass(), "Error closing properties from file: " + filepath, e);
					}
				}
			}
		}
		return prop;
	}

	/**
	 * Accepts only ASCII letters, digits, space and the listed punctuation. For example, "Port 1
	 * (uplink)" passes, while "eth0/1" fails because of the slash. A null value throws.
	 */
	private boolean isValidForAcceptedChars(String text) {
		String acceptedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-^()+=[]{}. ";
	    for (int i = 0; i < text.length(); i++) {
	        if(acceptedChars.indexOf(String.valueOf(text.charAt(i))) ==  -1)
	            return false;
	    }
	    return true;
	}

	/**
	 * Registers a LinkFileListener for the Interfaces folder with the shared watch service;
	 * getInterfacesFolder creates the folder when needed. When the folder cannot be made or
	 * registration fails, only an error is logged.
	 */
	public void registerLinksFiles(){
		WatchServiceMgr mgr = WatchServiceMgr.getInstance();
		LinkFileListener listener = new LinkFileListener();

		File folder = getInterfacesFolder();
		if(folder != null){
			try {
				mgr.register(folder.toPath(), listener);
				LogUtils.debug(this.getClass(), "Register Interfaces folder "
						+ folder.toPath().toString());
			} catch (IOException e) {
				LogUtils.error(this.getClass(), "Cannot register link folder with watch service!");
			}
		}else
			LogUtils.error(this.getClass(), "Cannot register link folder with watch service!");
	}

	/**
	 * Returns the translation for one link label from the device's cached properties. It is null
	 * when the device has no cached file or the label is missing.
	 */
	public String getLinkTranslation(Integer deviceId, String linkLabel){
		Properties prop = nmsCache.getDeviceLinkTranslation(deviceId);
		return prop != null ? prop.getProperty(linkLabel): null;		
	}

	/**
	 * Makes sure <server base dir>/nms-tmp/ and then its Interfaces/ subfolder exist through
	 * FileUtils.getDirectory, and returns null if either step fails. Errors are logged under the
	 * HostUtils class.
	 */
	private File getInterfacesFolder(){
		File folder = null;
		
		StringBuffer directory = new StringBuffer(System.getProperty("jboss.server.base.dir")+File.separator);
		directory.append("nms-tmp" + File.separator) ;

		boolean success = FileUtils.getDirectory(directory.toString());
		if (!success)
			LogUtils.error(HostUtils.class, directory + " directory creation failed");
		else{
			directory.append("Interfaces" + File.separator);
			success = FileUtils.getDirectory(directory.toString());
			if (!success)
				LogUtils.error(HostUtils.class, directory + " directory creation failed");
			else 
				folder = new File(directory.toString());
		}
		return folder;
	}

	/**
	 * Takes the last path element and splits it on ".properties", which String.split treats as a
	 * regular expression where the dot matches any character. For /t/Interfaces/dev1.properties
	 * the result is "dev1". The separator is quoted so that a backslash separator is matched
	 * literally.
	 */
	private String getDeviceNameFromPath(String fullPath){
		String[] filename = fullPath.split(Pattern.quote(File.separator));
		String[] aftersplit = filename[filename.length-1].split(".properties");
		return aftersplit[0];
	}

	/**
	 * Loads one properties file into the cache, under the device whose UI name matches the file
	 * name. An unknown name makes findDeviceIdByUiName throw ConfigurationException, which
	 * propagates to the caller.
	 */
	public void getLinkPropToCache(String fullPath) { 
		String name = getDeviceNameFromPath(fullPath);
		Properties linksProp = readLinkProperies(fullPath);
		if (linksProp == null){
			LogUtils.error(this.getClass(), "Link properties file " + fullPath + " not found!");
			return;
		}
		LogUtils.debug(this.getClass(), "Properties to add to cache: " + linksProp);
		
		nmsCache.setDeviceLinkTranslation(findDeviceIdByUiName(name), linksProp);
		LogUtils.debug(this.getClass(), "deviceLinkTranslationValueCache was updated with properties from file " + fullPath);
				
	}

	/**
	 * Drops the cached translation only when the file is really gone, so a call for a file that
	 * still exists leaves the cache alone.
	 */
	public void removeLinkTranslation(String fullPath){
		if(!new File(fullPath).exists()){
			String name = getDeviceNameFromPath(fullPath);
			LogUtils.debug(this.getClass(), "removeLinkTranslation " + fullPath);
			nmsCache.removeDeviceLinkTranslation(findDeviceIdByUiName(name));
		}	
	}

	/**
	 * Returns managed entities for the id set, which is bound to the idList named parameter.
	 */
	@Override
	public Collection<DeviceEntity> findDevicesByIds(Set<Integer> idList) throws ConfigurationException {
		try {
    		return manager.createNamedQuery("DeviceEntity.findDevicesByIds").setParameter("idList", idList).getResultList();
    	} catch (Exception e){
    		String errMsg = "ERROR: failed to look up devices by id list "+ idList+" due to:" + e.getMessage();
    		LogUtils.error(this.getClass(),errMsg,e);
        	throw new ConfigurationException(errMsg);
    	} 
	}

	/**
	 * Returns the raw managed entities of the named query, with failures wrapped in
	 * ConfigurationException.
	 */
	@Override
	public Collection<DeviceEntity> findNECDCUpdateDevices() throws ConfigurationException {
		try {
    		return manager.createNamedQuery("Device.findNECDCUpdateDevices").getResultList();
    	} catch (Exception e){
    		String errMsg = "ERROR: failed to look up findNECDCUpdateDevices due to:" + e.getMessage();
    		LogUtils.error(this.getClass(),errMsg,e);
        	throw new ConfigurationException(errMsg);
    	} 
	}

	/**
	 * Returns the label only, without loading the whole interface. Failures are logged and return
	 * null.
	 */
	public String findInterfaceLabelByInterfaceIdAndDeviceId(Integer ifId, Integer deviceId){
    	String label = null;
    	
    	try {
    		Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceLabelByIfIdAndDeviceId)
    				.setParameter(1, ifId)
    				.setParameter(2, deviceId);
    		label = EJBUtils.getSingleResult(query.getResultList(), String.class);
    	} catch (Exception ex){
    		LogUtils.error(this.getClass(),"ERROR: in findInterfaceLabelByInterfaceIdAndDeviceId ifId=" + ifId + ", deviceId=" + deviceId + " due to:" + ex.getMessage());
    	}
    	
    	return label;
	}

	/**
	 * Both the md-type set and the collector's operational state are bound as named parameters;
	 * the ids are returned as they are.
	 */
	public Collection<Integer> findDeviceIDsByMdTypesAndCollectorOper(Set<Integer> mdTypes, Integer oper) throws ConfigurationException {
		try {
    		return manager.createNamedQuery("Device.findDeviceIDsByMdTypesAndCollectorOper")
    				.setParameter("mdTypes", mdTypes)
    				.setParameter("oper", oper)
    				.getResultList();
    	} catch (Exception e){
    		String errMsg = "ERROR: failed to look up devices by md types "+ mdTypes+" due to:" + e.getMessage();
    		LogUtils.error(this.getClass(),errMsg,e);
        	throw new ConfigurationException(errMsg);
    	} 
	}

	/**
	 * Changes the entity and the md-type cache together. The cache changes at once, while the
	 * entity change is written at flush or commit, so a rollback leaves the cache ahead of the
	 * database.
	 */
	public void modifyDeviceMdType(Integer deviceId, Integer mdType) throws ConfigurationException {
    	try {
    		DeviceEntity local = manager.find(DeviceEntity.class, deviceId);
    		local.setMdType(mdType);
    		nmsCache.setDeviceMdType(deviceId, mdType);
    	} catch (Exception ex){
    		String errMsg = "ERROR: in modifyDeviceMdType deviceId=" + deviceId + " due to:" + ex.getMessage();
    		LogUtils.error(this.getClass(),errMsg);
    		ConfigurationException ce = new ConfigurationException();
        	ce.setErrorDescription(errMsg);
        	throw ce; 
    	}
    }

	 /**
	  * Each Object[] row holds whatever the named query selects for devices of that md type.
	  */
	 public Collection<Object[]> findDeviceOperByMdType (Integer mdType) throws ConfigurationException{
		 try{
			 Query query = manager.createNamedQuery(DeviceEntityQuery.findDevicesOperByMdType);
			 query.setParameter(1, mdType);
			 @SuppressWarnings("unchecked")
			 List<Object[]> retval = query.getResultList();
			 return retval;
		 }catch(Exception e){
			 String errMsg = "ERROR: failed to look up topology devices oper";
			 LogUtils.error(this.getClass(), errMsg,e);
			 throw new ConfigurationException(errMsg);
		 }
	 }

	/**
	 * Reads only the password column of the device. getSingleResult decides the outcome when there
	 * is no row.
	 */
	public String getDevicePassword(Integer pk)
			throws ConfigurationException {
		
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDevicePasswordByPrimaryKey);
			query.setParameter(1,pk);
			return EJBUtils.getSingleResult(query.getResultList(), String.class);
	    }
	    catch (Exception e)
	    {
			String errMsg = "ERROR: failed to look up device password for device id "+pk+" due to: "+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
	    }

	}

	/**
	 * Returns the raw rows of devices that belong to the given collector.
	 */
	public List<Object[]> findDevicesByCollectorId(Integer collectorId)
			throws ConfigurationException {
		
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDevicesByCollectorId);
			query.setParameter(1,collectorId);
			return query.getResultList();
	    }
	    catch (Exception e)
	    {
			String errMsg = "ERROR: failed to look up device id collectorId "+collectorId+" due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
	    }
	}

	 /**
	  * Failures are logged and return null; the declared exception is never thrown.
	  */
	 @Override
	 @SuppressWarnings({ "unchecked" })
	public String getUINameById(Integer id) throws ConfigurationException
	 {
		 String name = null;

		 try
		 {
			 Query query = manager.createNamedQuery("Device.getUINameById").setParameter(1, id);

			 name = EJBUtils.getSingleResult(query.getResultList(), String.class);
		 }
		 catch (Exception ex) {

			 LogUtils.error(getClass(),"ERROR: in getUINameById deviceId="+id+" due to:"+ex.getMessage());
		 }
		 return name;
	 }

	 /**
	  * Same pattern: the operational value, or null after a logged failure.
	  */
	 @Override
	 public Integer getOperationalById(Integer id) throws ConfigurationException
	 {
		 Integer operational = null;

		 try
		 {
			 Query query = manager.createNamedQuery("Device.getOperationalById").setParameter(1, id);

			 operational = EJBUtils.getSingleResult(query.getResultList(), Integer.class);
			 
		 }
		 catch (Exception ex) {

			 LogUtils.error(getClass(),"ERROR: in getOperationalById deviceId="+id+" due to:"+ex.getMessage(),ex);
		 }
		 return operational;
	 }

	/**
	 * Same pattern for the model type. The log message reuses the text of getOperationalById.
	 */
	public Integer getModelTypeById(Integer id) throws ConfigurationException
	 {
		 Integer modelType = null;

		 try
		 {
			 Query query = manager.createNamedQuery("Device.getModelTypeById").setParameter(1, id);

			 modelType = EJBUtils.getSingleResult(query.getResultList(),Integer .class);
			 
		 }
		 catch (Exception ex) {

			 LogUtils.error(getClass(),"ERROR: in getOperationalById deviceId="+id+" due to:"+ex.getMessage(),ex);
		 }
		 return modelType;
	 }

	 /**
	  * Each row is [id, UI name]. A repeated id keeps the name from the last row. Exceptions are
	  * not caught.
	  */
	 @Override
	 public Map<Integer, String> getIdsToNamesMap()
	 {
		Collection<Object[]> idsAndNames = manager.createNamedQuery("Device.findNamesAndIds").getResultList();
		Map<Integer, String> ids2Names = new HashMap<Integer, String>();
		Iterator<Object[]> iter = idsAndNames.iterator();
		while (iter.hasNext())
		 {
		 Object[] id2name = iter.next();
		ids2Names.put((Integer) id2name[0], (String) id2name[1]);
		}
		 return ids2Names;
	 }

	 /**
	  * Each row is [ip, name]. When several rows share an ip, only the last name is kept.
	  */
	 @Override
	 public Map<String, String> getIpsToNamesMap()
	 {
		Collection<Object[]> ipsAndNames = manager.createNamedQuery(DeviceNetEntityQuery.findNamesAndIps).getResultList();         
		Map<String, String> ips2Names = new HashMap<String, String>();
		Iterator<Object[]> iter = ipsAndNames.iterator();
		while (iter.hasNext())
		 {
		 Object[] ip2name = iter.next();
		ips2Names.put((String) ip2name[0],
		 (String) ip2name[1]);
		 }
		 return ips2Names;
	 }

	/**
	 * Each row is [device id, soft version]. An empty result gives an empty map, and the casts
	 * require Integer ids and String versions.
	 */
	public Map<Integer, String>  findDeviceIdsAndSoftVersions()throws ConfigurationException{
		try {
			Map<Integer, String> map = new HashMap<Integer, String>();
			 Collection<Object[]> list = manager.createNamedQuery(DeviceRegistrationEntityQuery.findDeviceIdsAndSoftVersions).getResultList();
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = iter.next();
						map.put((Integer)arr[0],(String)arr[1]);
						
					}
			 }
			 return map;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up DeviceIds and SoftVersions due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
		}
		
	}

	/**
	 * Each row is [device id, net address], collected into a new map.
	 */
	public Map<Integer, String> findDeviceIdsAndNetAddresses()
			throws ConfigurationException {
		try {
			Map<Integer, String> map = new HashMap<Integer, String>();
			 Collection<Object[]> list = manager.createNamedQuery(DeviceNetEntityQuery.findDeviceIdsAndNetAddresses).getResultList();
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = iter.next();
						map.put((Integer)arr[0],(String)arr[1]);
						
					}
			 }
			 return map;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up DeviceIds and Net addresses due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
		}
		
	}

	/**
	 * Each row is [device id, SSL value]. The values follow the 1/2 mapping used when caches are
	 * filled.
	 */
	public Map<Integer, Integer> findDeviceIdsAndSSL()
			throws ConfigurationException {
		try {
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			 Collection<Object[]> list = manager.createNamedQuery(DeviceNetEntityQuery.findDeviceIdsAndSsl).getResultList();
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = iter.next();
						map.put((Integer)arr[0],(Integer)arr[1]);
						
					}
			 }
			 return map;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up DeviceIds and SSLs due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
		}
		
	}

	/**
	 * Each row is [device id, last reboot timestamp].
	 */
	public Map<Integer, Timestamp> findDeviceIdsAndLastReboots()
			throws ConfigurationException {
		try {
			Map<Integer, Timestamp> map = new HashMap<Integer, Timestamp>();
			 Collection<Object[]> list = manager.createNamedQuery("Device.findIdsAndLastReboots").getResultList();
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = iter.next();
						map.put((Integer)arr[0],(Timestamp)arr[1]);
						
					}
			 }
			 return map;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up DeviceIds and Last reboots due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
		}
		
		
	}

	/**
	 * Each row is [device id, md type].
	 */
	public Map<Integer, Integer> findDeviceIdsAndMdTypes()
			throws ConfigurationException {
		try {
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			 Collection<Object[]> list = manager.createNamedQuery("Device.findIdsAndMdTypes").getResultList();
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = iter.next();
						map.put((Integer)arr[0],(Integer)arr[1]);
						
					}
			 }
			 return map;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up DeviceIds and md types due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
		}
		
		
	}

	/**
	 * Each row from findAllCollectorsAndDevicesByTypes is read by position: device entity,
	 * collector id, the collector's device id, collector type, name, oper, description. Collector
	 * types 5 and 6 also get the CS properties of the collector's device. As in the scheduler
	 * method above, every device needs status, registration, net and counter rows.
	 */
	public Collection<EventSchedulerHelperDTO> getEventSchedulersForCollectorDataPoller(Collection<Integer> types) throws ConfigurationException {
		try
		{
			
			
			CollectorManagerHelper colHelper = new CollectorManagerHelper();
			
			Collection<Object[]> devsCols = colHelper.findAllCollectorsAndDevicesByTypes(types);
			EventSchedulerHelperDTO helperDTO = new EventSchedulerHelperDTO();
			Collection<EventSchedulerHelperDTO> result = new ArrayList<EventSchedulerHelperDTO>();
			Iterator i = devsCols.iterator();
			while (i.hasNext()) {
				Object[] dc = (Object[]) i.next();
				DeviceEntity device = (DeviceEntity)dc[0];
				helperDTO.setDeviceDto(convertDeviceEntity(device));
				helperDTO.getDeviceDto().setDeviceStatus(convertDeviceStatusEntity(device.getDeviceStatus()));
				helperDTO.getDeviceDto().setDeviceRegistration(convertDeviceRegistrationEntity(device.getDeviceRegistration()));
				helperDTO.setDeviceNetAddr(device.getDeviceNet().getNetAddress());
				helperDTO.setDeviceEventCounter(convertDeviceEventCounterEntity(device.getDeviceEventCounter()));
				Integer collectorDeviceId = (Integer)dc[2];
				Integer collectorType = (Integer)dc[3];
				CollectorDTO tmpColl = new CollectorDTO();
				tmpColl.setId((Integer)dc[1]);
				tmpColl.setDevice_id(collectorDeviceId);
				tmpColl.setType(collectorType);
				tmpColl.setName((String)dc[4]);
				tmpColl.setOper((Integer)dc[5]);
				tmpColl.setDescription((String)dc[6]);
				if (collectorType.equals(5) || collectorType.equals(6)) {
					CsDevicePropDTO csPropDto = new DeviceHelper().getCsDevicePropDTO(collectorDeviceId);
					tmpColl.setCsDevicePropDto(csPropDto);
				}
				helperDTO.setCollectorDto(tmpColl);
				result.add(helperDTO);
				helperDTO = new EventSchedulerHelperDTO();
			}
			
			return result;
		}
		catch (Exception e)
		{
			String errMsg = "ERROR: failed to get Device For Collector Data Poller";
			LogUtils.error(getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	/**
	 * Copies the helper's collection into a new list.
	 */
	@Override
	public List<Integer> getDmIdsByDevice(Integer deviceId) {
		DmConfigHelper dmHelper = new DmConfigHelper();
		
		return dmHelper.getDmIdsByDevice(deviceId)
		.stream()
		.collect(Collectors.<Integer>toList());
	}

	/**
	 * Reports whether the duplicates query finds any device for the given id, name and address.
	 * For ids other than 1, every address form from NetAddr.getAllNetAddr is checked; IPv6 forms
	 * are normalized and deduplicated, so two spellings of one IPv6 address count once. Device id
	 * 1 uses a simpler query with the raw address and at most one result.
	 */
	public boolean areAddressOrNameOccupied(Integer deviceId, String netaddress, String name){
		List<Integer> occupiedIds = null;

		if (deviceId.intValue() != 1){
			
			ArrayList<String> addrs = NetAddr.getAllNetAddr(netaddress);
			
			// IPv6 addresses are compared in their normalized form
			ArrayList<String> addrsFixed  = new ArrayList<>(); 
			// Non-IPv6 forms are kept as they are. contains() keeps the list free of duplicates in
			// both branches.
			for (String addr: addrs){
				IPAddress.IPAddressType type = NetAddr.getIPAddressType(addr, false);
				if (type == IPAddress.IPAddressType.IPV6){
					String normAddr = NetAddr.normalizeInetAddress(addr);
					if (!addrsFixed.contains(normAddr)){
						addrsFixed.add(normAddr);
					}
				}
				else {
					if (!addrsFixed.contains(addr)){
						addrsFixed.add(addr);	
					}
				}
				
			}

			Query query = manager.createNamedQuery("Device.findDuplicatesByNetAddrsAndUIName");
			query.setParameter("id", deviceId);
			query.setParameter("uiName", name);
			query.setParameter("netAdrrList", addrsFixed).getResultList();
			
			occupiedIds = query.getResultList();
			
		} else {

			occupiedIds = 
					DBUtils.getQuery(manager, "Device.findDuplicates", Integer.class, 
							deviceId, 
							netaddress, 
							name)
					.setMaxResults(1)
					.getResultList();

		}

		// Any id returned means the address or name is already in use.
		return !occupiedIds.isEmpty();
	}

	/**
	 * Only a cached 1 means SSL is enforced. A missing entry or any other value gives false.
	 */
	public boolean isEnforceSSLConnectionToDevice(Integer deviceId) throws ConfigurationException {
		Integer ssl = nmsCache.getSslByDeviceId(deviceId);
		if( ssl == null){
			return false;
		}else{
			return ssl.equals(1);
		}
	}

	/**
	 * Delegates entirely to the cache, which rebuilds its host-name and IP maps.
	 */
	public void refreshDeviceIpByHostNameCacheAndViceVersa() throws ConfigurationException{
		nmsCache.refreshDeviceIpByHostNameCacheAndViceVersa();
	}

	/**
	 * Each row is [device id, first physical address, second physical address], and non-null
	 * addresses map to the id. For example, a row (7, A, null) gives only A -> 7. An address
	 * shared by two devices maps to the id from the last row.
	 */
	public Map<String, Integer> findPhysicalAddressesAndDeviceIds() {
		List<Object[]> deviceIdsAndPhysicalAddresses =
				manager.createNamedQuery("DeviceNet.findDeviceIdsAndPhysicalAddresses", Object[].class)
				.getResultList();
		Map<String, Integer> physicalAddressesToDeviceIds = new HashMap<>();
		deviceIdsAndPhysicalAddresses.forEach((deviceIdAndPhysicalAddresses) -> {
			Integer deviceId = (Integer)deviceIdAndPhysicalAddresses[0];
			String firstPhysicalAddress = (String)deviceIdAndPhysicalAddresses[1];
			String secondPhysicalAddress = (String)deviceIdAndPhysicalAddresses[2];
			
			Stream.of(firstPhysicalAddress, secondPhysicalAddress)
			.filter(Objects::nonNull)
			.forEach((physicalAddress) -> physicalAddressesToDeviceIds.put(physicalAddress, deviceId));
		});

		return physicalAddressesToDeviceIds;
	}

	/**
	 * check if a device is smp.
	 * @param deviceId
	 * @return - true if the device is smp
	 */
	public boolean isSmp(Integer deviceId){
		// Loads the device without related rows through DeviceHelper and asks TopologyUtil whether
		// its md type includes SMF.
		DeviceDTO dd = new DeviceHelper().getDevice(deviceId, false);
		return TopologyUtil.isMdTypeIncludesSMF(dd.getMdType());
	}

	/**
	 * check if is a netenforcer
	 * @param deviceId
	 * @return true if it is a netenforcer device 
	 */
	public boolean isNetenforcer(Integer deviceId){
		// True only for md type 0. A null md type throws.
		DeviceDTO dd = new DeviceHelper().getDevice(deviceId, false);
		boolean isNetenforcer = 0 == dd.getMdType().intValue();
		return isNetenforcer;
	}

	/**
	 * Typed JPQL query by device id. It gives Optional.empty() when there is no row, and otherwise
	 * the first row.
	 */
	public Optional<DeviceHostVersionEntity> findDeviceHostVersion(Integer deviceId) {
		TypedQuery<DeviceHostVersionEntity> query = manager.createQuery("SELECT e FROM DeviceHostVersionEntity e WHERE e.deviceId = :deviceId", DeviceHostVersionEntity.class);
		query.setParameter("deviceId", deviceId);
		return query.getResultList().stream().findFirst();
	}

	/**
	 * merge inserts or updates by id and returns the managed copy, which callers should use from
	 * then on.
	 */
	public DeviceHostVersionEntity saveDeviceHostVersion(DeviceHostVersionEntity entity) {
		return manager.merge(entity);
	}

	/**
	 * Bulk JPQL delete of every row. Bulk deletes bypass the persistence context, so host-version
	 * entities already loaded in this transaction stay in it.
	 */
	public void clearDeviceHostVersions(){
		manager.createQuery("DELETE FROM DeviceHostVersionEntity").executeUpdate();
	}

	/**
	 * Returns null, not an empty set, when no device matches. Collecting into a Set relies on
	 * DeviceTopologyDTO equality, so DTOs that compare equal collapse into one.
	 */
	public Set<DeviceTopologyDTO> findTopologyDevicesByPrimaryKeys(
			Set<Integer> pks) throws ConfigurationException {
		try
		{
			
			List<DeviceEntity> devList = 
	    			manager.createNamedQuery(DeviceEntityQuery.findDevicesByIds).
	    			setParameter("idList", pks).
	    			getResultList();
	    	if (devList == null || devList.isEmpty()){
	    		return null;
	    	}
	    	
	    	Set<DeviceTopologyDTO> results = devList.stream()
	    			.map(ent -> getTopologyDeviceDTO(ent))
	    			.collect(Collectors.<DeviceTopologyDTO>toSet());
			return !results.isEmpty() ? results : null;
	    }
	    catch (Exception e)
	    {
			String errMsg = "ERROR: failed to look up device topology for device ids "+pks+" due to: "+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
	    }
	}

	/**
	 * Each row is [id, password]. The map is null when no id matches.
	 */
	public Map<Integer, String> findPasswordsByIds(Set<Integer> pks)
			throws ConfigurationException {
		 try
		 {
			 Map<Integer, String> results = new HashMap<>();
			 
			 Collection<Object[]> list = 
					 manager.createNamedQuery(
							 DeviceEntityQuery.findPasswordsByIds).
					 setParameter("idList", pks).
					 getResultList();
			 
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = iter.next();
						results.put((Integer)arr[0],(String)arr[1]);
						
					}
			 }
			 
			 return !results.isEmpty() ? results : null;
		    }
		    catch (Exception e)
		    {
				String errMsg = "ERROR: failed to look up passwords by device ids "+pks+" due to: "+e.getMessage();
				LogUtils.error(getClass(),errMsg,e);
				throw new ConfigurationException(errMsg);
		    }
	}

	/**
	 * Returns the matching ids as a set, or null when there are none. What counts as unreachable
	 * is decided by the named query.
	 */
	public Set<Integer> findUnreachablesByIds(Set<Integer> pks)
			throws ConfigurationException {
		 try
		 {
			 Set<Integer> results = new HashSet<>();
			 
			 List<Integer> list = 
					 manager.createNamedQuery(
							 DeviceEntityQuery.findUnreachablesByIds).
					 setParameter("idList", pks).
					 getResultList();
			 
			 if (list != null && list.size() > 0){
					results = list.stream().collect(Collectors.<Integer>toSet());
			 }
			 
			 return !results.isEmpty() ? results : null;
		    }
		    catch (Exception e)
		    {
				String errMsg = "ERROR: failed to look up passwords by device ids "+pks+" due to: "+e.getMessage();
				LogUtils.error(getClass(),errMsg,e);
				throw new ConfigurationException(errMsg);
		    }
	}
}
