package com.brivilio.nms.configuration.device.ejb;
import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.device.dto.DeviceCocDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.dto.SensorDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.events.scheduler.EventSchedulerHelperDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Stateless bean that reads and writes device records through the "nms" persistence unit. By
 * default every method joins the caller's transaction or starts one. Most methods log a failure
 * and rethrow it as a ConfigurationException whose message names the device, so callers see a
 * single exception type.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class DeviceControllerBean
implements DeviceController,
DeviceControllerInternal {
    @PersistenceContext(unitName="nms")
    private EntityManager manager;

    @Override
    public void modifyDevice(DeviceDTO dto, boolean modifyRef) throws ConfigurationException {
        try {
            if (modifyRef) {
                // When modifyRef is true, the single-argument overload does the update.
                this.modifyDevice(dto);
            } else {
                DeviceEntity entity = (DeviceEntity)this.manager.find(DeviceEntity.class, dto.getId());
                // The entity is reloaded from the database before the DTO is applied, so the
                // update starts from current stored values and not from a copy cached earlier in
                // this persistence context.
                this.manager.refresh(entity);
                this.applyDeviceDTO(entity, dto);
                // Flushing here makes the SQL run inside the try, so constraint failures are
                // wrapped as a ConfigurationException instead of surfacing at commit.
                this.manager.flush();
            }
            // The last reboot is written only when the DTO carries one. A null leaves the stored
            // value unchanged. This step runs on both branches above.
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

    @Override
    public void deleteDevice(Integer pk) throws ConfigurationException {
        try {
            // If no device has this key, the calls below fail and the caller gets a
            // ConfigurationException.
            DeviceEntity local = (DeviceEntity)this.manager.find(DeviceEntity.class, pk);
            this.manager.remove(local);
            // The caches are cleared only after the remove has been issued, using the id of the
            // loaded entity.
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
            DeviceRegistrationEntity entity = (DeviceRegistrationEntity)EJBUtils.getSingleResult(query.getResultList(), DeviceRegistrationEntity.class);
            dto = this.convertDeviceRegistrationEntity(entity);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to getDeviceRegistrationDTO" + " for device id " + pk + " due to:" + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
        return dto;
    }

    @Override
    public void setDeviceRegistrationDTO(DeviceRegistrationDTO dto) throws ConfigurationException {
        try {
            DeviceEntity local = (DeviceEntity)this.manager.find(DeviceEntity.class, dto.getDeviceId());
            this.manager.refresh(local);
            DeviceRegistrationEntity entity = local.getDeviceRegistration();
            this.applyDeviceRegistrationDTO(entity, dto);
            this.manager.flush();
            // The software version is set after the registration flush, in the same transaction.
            this.setDeviceSoftVersion(dto.getDeviceId(), dto.getSoftVersion());
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to setDeviceRegistrationDTO for device id " + dto.getId();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    @Override
    public DeviceStatusDTO getDeviceStatusDTO(Integer pk) throws ConfigurationException {
        DeviceStatusDTO dto = null;
        try {
            DeviceEntity local = (DeviceEntity)this.manager.find(DeviceEntity.class, pk);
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

    @Override
    public void setDeviceStatusDTO(DeviceStatusDTO dto) throws ConfigurationException {
        try {
            DeviceEntity local = (DeviceEntity)this.manager.find(DeviceEntity.class, dto.getDeviceId());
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

    @Override
    public void setDeviceStatusDTO(Integer pk, DeviceStatusDTO dto) throws ConfigurationException {
        try {
            DeviceEntity local = (DeviceEntity)this.manager.find(DeviceEntity.class, pk);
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

    @Override
    public DeviceCocDTO getDeviceCocDTO(Integer pk) throws ConfigurationException {
        DeviceCocDTO dto = null;
        try {
            DeviceEntity local = (DeviceEntity)this.manager.find(DeviceEntity.class, pk);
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

    /**
     * Uses the device id carried inside the DTO as the key.
     */
    public void setDeviceCocDTO(DeviceCocDTO dto) throws ConfigurationException {
        this.setDeviceCocDTO(dto.getDeviceId(), dto);
    }

    @Override
    public void setDeviceCocDTO(Integer pk, DeviceCocDTO dto) throws ConfigurationException {
        try {
            DeviceEntity local = (DeviceEntity)this.manager.find(DeviceEntity.class, pk);
            this.manager.refresh(local);
            DeviceCocEntity entity = local.getDeviceCoc();
            this.applyDeviceCocDTO(entity, dto);
            this.manager.flush();
            // The device is reloaded after the flush so that its coc association shows the values
            // just written.
            this.refreshDeviceEntity(pk);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to setDeviceCocDTO for device id " + pk;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    public DeviceDTO findDeviceByOperAndIp(Integer oper, Integer ip) throws ConfigurationException {
        try {
            Query query = this.manager.createNamedQuery(DeviceEntityQuery.findDeviceByOperAndIp);
            query.setParameter(1, oper);
            query.setParameter(2, ip);
            DeviceEntity entity = (DeviceEntity)EJBUtils.getSingleResult(query.getResultList(), DeviceEntity.class);
            return this.convertDeviceEntity(entity);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to findDeviceByOperAndIp for oper " + oper + " and ip " + ip;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    public Collection<EventSchedulerHelperDTO> getActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance() throws ConfigurationException {
        try {
            EventSchedulerHelperDTO helperDTO = new EventSchedulerHelperDTO();
            Collection<EventSchedulerHelperDTO> result = new ArrayList<>();
            // The positional parameters must match the named query's order.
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
                // The status and registration DTOs are attached to the device DTO stored just
                // above, so this order must be kept.
                helperDTO.setDeviceDto(this.convertDeviceEntity(deviceLocal));
                helperDTO.getDeviceDto().setDeviceStatus(this.convertDeviceStatusEntity(deviceLocal.getDeviceStatus()));
                helperDTO.getDeviceDto().setDeviceRegistration(this.convertDeviceRegistrationEntity(deviceLocal.getDeviceRegistration()));
                helperDTO.setDeviceNetAddr(deviceLocal.getDeviceNet().getNetAddress());
                helperDTO.setDeviceEventCounter(this.convertDeviceEventCounterEntity(deviceLocal.getDeviceEventCounter()));
                // Each helper gets its own license assist, built from the device id.
                helperDTO.setAssist(new NetEnforcerLicenseAssist(deviceLocal.getId()));
                result.add(helperDTO);
                // A fresh helper is created for each row so that every element of the result is
                // its own object. If one instance were reused, every entry would end up holding
                // the last device's data.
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
                // Each key is (id, UI name, operational), in that order.
                MultiKey deviceKey = new MultiKey(deviceLocal.getId(), deviceLocal.getUiName(), deviceLocal.getOperational());
                result.add(deviceKey);
            }
            return result;
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to get Active And UnReachable Devices due to: ";
            // The message detail is taken in this order: the error description of an
            // NMSServerException; otherwise the exception message; otherwise the description of a
            // wrapped NMSServerException. If none of these applies, the prefix is left as it is.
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
     * REQUIRES_NEW runs the lookup in its own transaction and suspends any caller transaction. An
     * empty result and any other failure both end in the same ConfigurationException, logged only
     * at debug level.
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
            // When several devices share the ip, the first one returned by the query is used.
            return (DeviceDTO)devs.toArray()[0];
        }
        catch (Exception e) {
            String debugMsg = "ERROR: failed to findDeviceByIpNewTransaction for ip " + ip + " Probably exists SMP HA.";
            LogUtils.debug(this.getClass(), debugMsg);
            throw new ConfigurationException(debugMsg);
        }
    }

    public Collection<DeviceDTO> findDevicesByIp(String ip) throws ConfigurationException {
        try {
            Query query = this.manager.createNamedQuery(DeviceEntityQuery.findDevicesByIp);
            query.setParameter(1, ip);
            List<DeviceEntity> selected = query.getResultList();
            // The result holds one DTO per matching row, in query order, and is empty when nothing
            // matches.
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
            // Nothing is logged here. The caller is left to report the failure.
            throw new ConfigurationException(errMsg);
        }
    }

    public void createDeviceEventCounterEntry(Integer pk) throws ConfigurationException {
        try {
            DeviceEventCounterEntity entity;
            // A new counter row starts with every counter at zero. It is persisted without
            // checking whether the device already has one.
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

    @Override
    public void updateDeviceEventCounterEntry(DeviceEventCounterDTO dto) throws ConfigurationException {
        try {
            Query query = this.manager.createNamedQuery(DeviceEventCounterEntityQuery.findDeviceEventCounterByDeviceId);
            query.setParameter(1, dto.getDeviceId());
            DeviceEventCounterEntity entity = (DeviceEventCounterEntity)EJBUtils.getSingleResult(query.getResultList(), DeviceEventCounterEntity.class);
            // The DTO takes the existing row's id before it is applied, so the row is updated in
            // place and no new one is created.
            dto.setId(entity.getId());
            // The refresh discards cached state so that the applied values overwrite what is
            // currently stored.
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

    @Override
    public DeviceEventCounterDTO findDeviceEventCounterDTOByDeviceId(Integer pk) throws ConfigurationException {
        try {
            Query query = this.manager.createNamedQuery(DeviceEventCounterEntityQuery.findDeviceEventCounterByDeviceId);
            query.setParameter(1, pk);
            DeviceEventCounterEntity entity = (DeviceEventCounterEntity)EJBUtils.getSingleResult(query.getResultList(), DeviceEventCounterEntity.class);
            // The refresh makes the returned counters reflect the database and not an earlier
            // cached read.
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
     * Unlike the lookup above, this returns an empty Optional when no row exists, does not
     * refresh, and does not wrap failures. If several rows match, the first is used.
     */
    public Optional<DeviceEventCounterDTO> findByDeviceId(Integer id) {
        Query query = this.manager.createNamedQuery(DeviceEventCounterEntityQuery.findDeviceEventCounterByDeviceId);
        query.setParameter(1, id);
        return query.getResultList().stream().findFirst().map(it -> this.convertDeviceEventCounterEntity((DeviceEventCounterEntity) it));
    }

    /**
     * Runs in the caller's transaction. Only the wording of the error differs from the method
     * above.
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
     * REQUIRES_NEW reads the counters in a separate transaction, so uncommitted changes in the
     * caller's transaction are not seen.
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
     * Any lookup failure, including a missing row, is logged and reported as false. This method
     * never throws.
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
     * The sensor is looked up by the device and sensor id pair. Both parameters are positional and
     * must follow the named query's order.
     */
    public SensorDTO getSensorDTO(Integer deviceId, Integer sensorId) throws ConfigurationException {
        SensorDTO dto = null;
        try {
            Query query = this.manager.createNamedQuery(SensorEntityQuery.findSensorById);
            query.setParameter(1, deviceId);
            query.setParameter(2, sensorId);
            SensorEntity entity = (SensorEntity)EJBUtils.getSingleResult(query.getResultList(), SensorEntity.class);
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
     * The input collection is converted one-to-one and in order. An empty input gives an empty
     * list.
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

    public Collection<InterfaceDTO> findInterfaceByDeviceIdAndPortUsage(Integer pk, Integer portUsage) throws ConfigurationException {
        try {
            Query query = this.manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByDeviceIdAndPortUsage);
            query.setParameter(1, pk);
            query.setParameter(2, portUsage);
            List<InterfaceEntity> localCollection = query.getResultList();
            Collection<InterfaceDTO> result = this.convertInterfaceLocalToDTO(localCollection);
            return result;
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to look up interfaces for device id " + pk + " and portUsage:[" + portUsage + "]";
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    public void setSensorDTO(SensorDTO dto) throws ConfigurationException {
        try {
            SensorEntity entity = this.convertSensorDTO(dto);
            // merge inserts or updates by the entity's identity. The DTO is converted first, and
            // any failure is wrapped.
            this.manager.merge(entity);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to setSensorDTO for device id " + dto.getDeviceId();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Any failure from the lookup counts as "does not exist". This method never throws.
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
}
