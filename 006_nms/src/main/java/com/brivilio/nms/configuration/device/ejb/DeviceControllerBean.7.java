package com.brivilio.nms.configuration.device.ejb;
import com.brivilio.nms.collectors.management.ejb.CsDevicePropEntity;
import com.brivilio.nms.collectors.management.ejb.CsDevicePropEntityQuery;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.IfStackDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.dto.LagDTO;
import com.brivilio.nms.configuration.device.dto.SensorDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CSecurityConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class DeviceControllerBean implements DeviceController, DeviceControllerInternal {

    /**
     * manager - the jpa entity manager object
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;


    /**
     * Returns null when no row matches or the lookup fails, and only logs the error. Callers such
     * as addUpdateBoard take null to mean the board does not exist yet.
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
     * Creates the board when no row exists for this device and board id, otherwise copies the DTO
     * onto the managed row and flushes. Any failure is logged and swallowed, so the caller gets no
     * error.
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
     * Boards are removed through the query result, and the device is then refreshed so its cached
     * board collection no longer holds the removed rows.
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

    @Override
    public void modifyDeviceForDeviceIdentificationTopic(DeviceDTO dto) throws ConfigurationException {
        try {
            // find returns null for an unknown id; the resulting NullPointerException is caught
            // and rethrown as a ConfigurationException.
            DeviceEntity local = (DeviceEntity) manager.find(DeviceEntity.class, dto.getId());
            local.setHostName(dto.getHostName());
            local.setDomainName(dto.getDomainName());

            // A null deviceNet in the DTO clears the link. A new one is created when the device
            // has none yet. Otherwise the DTO is converted, given the DTO's id and merged, so the
            // existing row is updated in place and not inserted again.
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

    @Override
    public void modifyDeviceForSnmpTopic(DeviceDTO dto) throws ConfigurationException {
        try {
            DeviceEntity local = (DeviceEntity) manager.find(DeviceEntity.class, dto.getId());
            local.setContact(dto.getContact());
            local.setLocation(dto.getLocation());
            local.setSystemName(dto.getSystemName());
            local.setDescription(dto.getDescription());
        } catch (Exception ex) {
            String errMsg = "ERROR: in modifyDeviceForSnmpTopic  dto=" + dto + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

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
     * Usage is only overwritten when the device supports port usage and the new value is positive,
     * so zero or negative values leave the stored usage unchanged. pk is not used here.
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
                // The device primary key is stored through setId before addAccessList, as in
                // addDeviceAccessList below.
                deviceAccessListDTO.setId(pk);
                addAccessList(deviceAccessListDTO);
                continue;
            } else if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED)) {
                updateAccessList(deviceAccessListDTO);
                continue;
            }
        }

    }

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

    @Override
    public void modifyDeviceForDateTopic(DeviceDTO dto) {
        DeviceEntity local = manager.find(DeviceEntity.class, dto.getId());
        local.setTimeZone(dto.getTimeZone());
        // The entity found is already managed, so the change is written by the flush; persist on a
        // managed entity has no further effect.
        manager.persist(local);
        manager.flush();
    }

    private void refreshDeviceEntity(Integer pk) {
        DeviceEntity entity = manager.find(DeviceEntity.class, pk);
        manager.refresh(entity);
    }

    @Override
    public DeviceDTO findDeviceDTO(Integer pk) {
        DeviceEntity local = manager.find(DeviceEntity.class, pk);
        return convertDeviceEntity(local);
    }

    // ------------------------- IF_INDEX RELATED METHODES ---------------------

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

    @Override
    public void removeAllDeviceAccessListFromDevice(Integer deviceId) {
        // The device is not refreshed here, so only access list entries already visible through
        // the device's collection are removed.
        DeviceEntity entity = manager.find(DeviceEntity.class, deviceId);
        Collection<DeviceAccessListEntity> list = entity.getDeviceAccessList();
        for (DeviceAccessListEntity dal : list) {
            manager.remove(dal);
        }

        entity.setDeviceAccessList(null);
        manager.persist(entity);
        manager.flush();
    }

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

        // Refreshing the device drops the removed sensors from any collection it holds in memory.
        refreshDeviceEntity(deviceId);
    }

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

    @Override
    public LagEntity createLag(LagDTO dto) {
        final LagEntity detachedEntity = convertLagDTO(dto);
        manager.persist(detachedEntity);
        return detachedEntity;
    }

    private void deleteLag(LagDTO dto) {
        LagEntity entity = manager.find(LagEntity.class, dto.getId());
        manager.remove(entity);
        manager.flush();
    }

    @Override
    public void updateLag(LagDTO dto) {
        LagEntity entity = manager.find(LagEntity.class, dto.getId());
        applyLagDTO(entity, dto);
        manager.flush();
        manager.refresh(entity);
    }

    @Override
    public void setLagTopicDTO(Integer pk, Collection<LagTopicDTO> lags) {
        // This flag is never set to true here, so updateNicTopic never applies the usage value on
        // this path.
        boolean isSupportsPortUsage = false;
        Iterator iterator = lags.iterator();
        Object obj = null;
        while (iterator.hasNext()) {

            obj = iterator.next();
            // Each element is cast both to NicTopicDTO and to LagTopicDTO, so every element must
            // be a LagTopicDTO that is also a NicTopicDTO, or a ClassCastException ends the loop.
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
                // An empty member list is still recorded as one row with lower layer 0, so a LAG
                // with no members keeps a marker row. A null listIds skips this row and then makes
                // the loop below throw a NullPointerException.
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
     * Failures, including a failed single-result lookup, are logged with their cause and rethrown
     * as a ConfigurationException carrying the message.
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

}
