package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.attribute.ejb.SmpAvpFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpMessageTriggerEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusMessageEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpServicePlanFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSourceIpFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpTargetIpEntity;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.device.ejb.DeviceHREntity;
import com.brivilio.nms.configuration.device.ejb.DeviceHRStorageEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.SystemPropertyTopicDTO;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private DeviceControllerInternal deviceController;

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Applies each target's change status: NEW is persisted, UPDATED is merged onto a reference,
     * DELETED is removed from both the collection and the database, and UNTOUCHED is left alone.
     * The collection passed in is changed in place, and surviving entries end up marked UPDATED.
     */
    public void updateSmpRadiusTargets(Collection<SmpRadiusTargetEntity> targets) throws ConfigurationException {
        // Validation runs before any persist, merge or remove, so a duplicate name rejects the
        // whole batch without touching the database.
        validateSmpRadiusTargetNameUniqueness(targets);
        Iterator<SmpRadiusTargetEntity> it = targets.iterator();
        while (it.hasNext()) {
            SmpRadiusTargetEntity smpRadiusTargetEntity = it.next();
            if (DTOConstants.CHANGE_STATUS_NEW.equals(smpRadiusTargetEntity.getChangeStatus())) {
                // The id is cleared so persist treats this as a new row even if the client sent a
                // temporary id.
                smpRadiusTargetEntity.setId(null);
                createSmpRadiusTarget(smpRadiusTargetEntity);
                smpRadiusTargetEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(smpRadiusTargetEntity.getChangeStatus())) {
                // getReference only needs the id, so the row is not loaded here; a missing id
                // surfaces when the reference is used.
                SmpRadiusTargetEntity local = manager.getReference(SmpRadiusTargetEntity.class, smpRadiusTargetEntity.getId());
                updateSmpRadiusTarget(local, smpRadiusTargetEntity);
                smpRadiusTargetEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(smpRadiusTargetEntity.getChangeStatus())) {
                // Removing through the iterator keeps the loop valid and leaves only surviving
                // targets in the caller's collection.
                it.remove();
                SmpRadiusTargetEntity local = manager.getReference(SmpRadiusTargetEntity.class, smpRadiusTargetEntity.getId());
                manager.remove(local);
            } else if (DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(smpRadiusTargetEntity.getChangeStatus())) {
            }
        }

    }

    /**
     * Throws on the second non-deleted target that has a given name. Deleted entries are ignored,
     * so a row may reuse the name of a target deleted in the same batch. For example, names A, B,
     * A (none deleted) fail on the third entry.
     */
    private void validateSmpRadiusTargetNameUniqueness(Collection<SmpRadiusTargetEntity> targets) throws ConfigurationException {
        HashMap<String, Integer> namesMap = new HashMap<String, Integer>();
        Iterator<SmpRadiusTargetEntity> it = targets.iterator();
        while (it.hasNext()) {
            SmpRadiusTargetEntity smpRadiusTargetEntity = it.next();
            String name = smpRadiusTargetEntity.getName();
            if (!DTOConstants.CHANGE_STATUS_DELETED.equals(smpRadiusTargetEntity.getChangeStatus())) {
                if (!namesMap.containsKey(name)) {
                    namesMap.put(name, 1);
                } else {
                    Integer val = namesMap.get(name);
                    if (val.intValue() == 1) {
                        ConfigurationException ce = new ConfigurationException();
                        ce.setErrorDescription("Defined duplicate SMP Radius Target with name:[" + name + "], cannot proceed.");
                        throw ce;
                    }
                }
            }
        }
    }

    /**
     * Before the cascade on persist, every child gets a null id and a back-reference to the new
     * parent, so the children are inserted as new rows linked to it.
     */
    private void createSmpRadiusTarget(SmpRadiusTargetEntity smpRadiusTargetEntity) {
        SmpRadiusMessageEntity message = smpRadiusTargetEntity.getMessage();
        if (message != null) {
            message.setId(null);
            message.setRadiusTargetEntity(smpRadiusTargetEntity);
        }

        Set<SmpTargetIpEntity> targetIps = smpRadiusTargetEntity.getTargetIps();
        if (targetIps != null && targetIps.size() > 0) {
            for (SmpTargetIpEntity tmp : targetIps) {
                tmp.setId(null);
                tmp.setRadiusTargetEntity(smpRadiusTargetEntity);
            }
        }

        Set<SmpMessageTriggerEntity> triggers = smpRadiusTargetEntity.getMessageTriggers();
        if (triggers != null && triggers.size() > 0) {
            for (SmpMessageTriggerEntity tmp : triggers) {
                tmp.setId(null);
                tmp.setRadiusTargetEntity(smpRadiusTargetEntity);
            }
        }

        Set<SmpServicePlanFilterEntity> spFilters = smpRadiusTargetEntity.getServicePlanFilterIds();
        if (spFilters != null && spFilters.size() > 0) {
            for (SmpServicePlanFilterEntity tmp : spFilters) {
                tmp.setId(null);
                tmp.setRadiusTargetEntity(smpRadiusTargetEntity);
            }
        }

        Set<SmpSourceIpFilterEntity> sourceIpFilters = smpRadiusTargetEntity.getSourceIpFilters();
        if (sourceIpFilters != null && sourceIpFilters.size() > 0) {
            for (SmpSourceIpFilterEntity tmp : sourceIpFilters) {
                tmp.setId(null);
                tmp.setRadiusTargetEntity(smpRadiusTargetEntity);
            }
        }

        Set<SmpAvpFilterEntity> avpFilters = smpRadiusTargetEntity.getAvpFilters();
        if (avpFilters != null && avpFilters.size() > 0) {
            for (SmpAvpFilterEntity tmp : avpFilters) {
                tmp.setId(null);
                tmp.setRadiusTargetEntity(smpRadiusTargetEntity);
            }
        }

        // The parent is persisted only after all children have been linked above.
        manager.persist(smpRadiusTargetEntity);
        smpRadiusTargetEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    }

    /**
     * For each child collection, a changed flag selects per-item processing by change status.
     * Otherwise only the parent link is reset to the managed reference. The detached parent is
     * merged last, after its children are settled.
     */
    private void updateSmpRadiusTarget(SmpRadiusTargetEntity local, SmpRadiusTargetEntity smpRadiusTargetEntity) {
        // The message is touched only when flagged as changed, and then only when its status is
        // UPDATED or UNTOUCHED.
        if (smpRadiusTargetEntity.isMessageChanged()) {
            SmpRadiusMessageEntity message = smpRadiusTargetEntity.getMessage();
            if (DTOConstants.CHANGE_STATUS_UPDATED.equals(message.getChangeStatus())) {
                message.setRadiusTargetEntity(local);
                manager.merge(message);
            } else if (DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(message.getChangeStatus())) {
                message.setRadiusTargetEntity(local);
            }
        }

        if (smpRadiusTargetEntity.isTargetIpsChanged()) {
            Set<SmpTargetIpEntity> targetIps = smpRadiusTargetEntity.getTargetIps();
            for (Iterator<SmpTargetIpEntity> it = targetIps.iterator(); it.hasNext();) {
                SmpTargetIpEntity tmp = it.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(tmp.getChangeStatus())) {
                    tmp.setId(null);
                    tmp.setRadiusTargetEntity(local);
                    manager.persist(tmp);
                    tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(tmp.getChangeStatus())) {
                    manager.merge(tmp);
                    tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(tmp.getChangeStatus())) {
                    // The deleted child is removed from the incoming set, from the managed
                    // parent's set and from the database, so a later merge of the parent does not
                    // bring it back.
                    it.remove();
                    SmpTargetIpEntity localDb = manager.getReference(SmpTargetIpEntity.class, tmp.getId());
                    local.getTargetIps().remove(localDb);
                    manager.remove(localDb);
                }

                // Every child that stays, whatever its status, ends up pointing at the managed
                // parent before the final merge.
                if (tmp.getRadiusTargetEntity() == null) {
                    tmp.setRadiusTargetEntity(local);
                }
            }

        } else {
            for (SmpTargetIpEntity tmp : smpRadiusTargetEntity.getTargetIps()) {
                tmp.setRadiusTargetEntity(local);
            }
        }

        if (smpRadiusTargetEntity.isMessageTriggersChanged()) {
            Set<SmpMessageTriggerEntity> triggers = smpRadiusTargetEntity.getMessageTriggers();
            for (Iterator<SmpMessageTriggerEntity> it = triggers.iterator(); it.hasNext();) {
                SmpMessageTriggerEntity tmp = it.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(tmp.getChangeStatus())) {
                    tmp.setId(null);
                    tmp.setRadiusTargetEntity(local);
                    manager.persist(tmp);
                    tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(tmp.getChangeStatus())) {
                    manager.merge(tmp);
                    tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(tmp.getChangeStatus())) {
                    it.remove();
                    SmpMessageTriggerEntity localDb = manager.getReference(SmpMessageTriggerEntity.class, tmp.getId());
                    local.getMessageTriggers().remove(localDb);
                    manager.remove(localDb);
                }

                if (tmp.getRadiusTargetEntity() == null) {
                    tmp.setRadiusTargetEntity(local);
                }
            }

        } else {
            for (SmpMessageTriggerEntity tmp : smpRadiusTargetEntity.getMessageTriggers()) {
                tmp.setRadiusTargetEntity(local);
            }
        }

        if (smpRadiusTargetEntity.isServicePlanFilterIdsChanged()) {
            Set<SmpServicePlanFilterEntity> spFilters = smpRadiusTargetEntity.getServicePlanFilterIds();
            for (Iterator<SmpServicePlanFilterEntity> it = spFilters.iterator(); it.hasNext();) {
                SmpServicePlanFilterEntity tmp = it.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(tmp.getChangeStatus())) {
                    tmp.setId(null);
                    tmp.setRadiusTargetEntity(local);
                    manager.persist(tmp);
                    tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(tmp.getChangeStatus())) {
                    manager.merge(tmp);
                    tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(tmp.getChangeStatus())) {
                    it.remove();
                    SmpServicePlanFilterEntity localDb = manager.getReference(SmpServicePlanFilterEntity.class, tmp.getId());
                    local.getServicePlanFilterIds().remove(localDb);
                    manager.remove(localDb);
                }

                if (tmp.getRadiusTargetEntity() == null) {
                    tmp.setRadiusTargetEntity(local);
                }
            }

        } else {
            for (SmpServicePlanFilterEntity tmp : smpRadiusTargetEntity.getServicePlanFilterIds()) {
                tmp.setRadiusTargetEntity(local);
            }
        }

        if (smpRadiusTargetEntity.isSourceIpFiltersChanged()) {
            Set<SmpSourceIpFilterEntity> sourceIpFilters = smpRadiusTargetEntity.getSourceIpFilters();
            for (Iterator<SmpSourceIpFilterEntity> it = sourceIpFilters.iterator(); it.hasNext();) {
                SmpSourceIpFilterEntity tmp = it.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(tmp.getChangeStatus())) {
                    tmp.setId(null);
                    tmp.setRadiusTargetEntity(local);
                    manager.persist(tmp);
                    tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(tmp.getChangeStatus())) {
                    manager.merge(tmp);
                    tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(tmp.getChangeStatus())) {
                    it.remove();
                    SmpSourceIpFilterEntity localDb = manager.getReference(SmpSourceIpFilterEntity.class, tmp.getId());
                    local.getSourceIpFilters().remove(localDb);
                    manager.remove(localDb);
                }

                if (tmp.getRadiusTargetEntity() == null) {
                    tmp.setRadiusTargetEntity(local);
                }
            }

        } else {
            for (SmpSourceIpFilterEntity tmp : smpRadiusTargetEntity.getSourceIpFilters()) {
                tmp.setRadiusTargetEntity(local);
            }
        }

        if (smpRadiusTargetEntity.isAvpFiltersChanged()) {
            Set<SmpAvpFilterEntity> avpFilters = smpRadiusTargetEntity.getAvpFilters();
            for (Iterator<SmpAvpFilterEntity> it = avpFilters.iterator(); it.hasNext();) {
                SmpAvpFilterEntity tmp = it.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(tmp.getChangeStatus())) {
                    tmp.setId(null);
                    tmp.setRadiusTargetEntity(local);
                    manager.persist(tmp);
                    tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(tmp.getChangeStatus())) {
                    manager.merge(tmp);
                    tmp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(tmp.getChangeStatus())) {
                    it.remove();
                    SmpAvpFilterEntity localDb = manager.getReference(SmpAvpFilterEntity.class, tmp.getId());
                    local.getAvpFilters().remove(localDb);
                    manager.remove(localDb);
                }

                if (tmp.getRadiusTargetEntity() == null) {
                    tmp.setRadiusTargetEntity(local);
                }
            }

        } else {
            for (SmpAvpFilterEntity tmp : smpRadiusTargetEntity.getAvpFilters()) {
                tmp.setRadiusTargetEntity(local);
            }
        }

        // The final merge copies the incoming parent's state, including its now-reconciled child
        // sets, onto the managed row.
        manager.merge(smpRadiusTargetEntity);
    }

    /**
     * Reads the host-resources device and storage tables from the device over SNMP, using its IPv4
     * address. Any failure, including a missing device or an SNMP error, becomes a
     * ConfigurationException whose description carries the cause's message.
     */
    public SystemPropertyTopicDTO getSystemPropertyTopicDTO(Integer pk) throws ConfigurationException {
        SystemPropertyTopicDTO topic = new SystemPropertyTopicDTO(pk);
        try {
            DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(pk);
            Integer ip = dnetDTO.getIp();
            SNMPHelper helper = new SNMPHelper();
            // The device address is stored as an integer and is converted to dotted IPv4 form for
            // the SNMP request.
            String sIP = NetAddr.toIpv4Addr(ip);
            OID[] columnOIDs = getHRDeviceTableColumnsOIDs();
            List hrDeviceTableResult = helper.getBulkRequest(sIP, columnOIDs, null, null);
            Set<DeviceHREntity> entities = getDeviceHREntityFromResponses(hrDeviceTableResult);
            topic.setDeviceEntities(entities);

            // The same helper and address are reused for the second table; the device table is
            // fully parsed first, so its errors stop the storage request.
            columnOIDs = getHRStorageTableColumnsOIDs();
            List hrStorageResult = helper.getBulkRequest(sIP, columnOIDs, null, null);
            Set<DeviceHRStorageEntity> storageEntities = getDeviceHRStorageEntityFromResponse(hrStorageResult);
            topic.setStorageEntities(storageEntities);

        } catch (Exception e) {
            ConfigurationException ce = new ConfigurationException(e);
            ce.setErrorDescription("Error in load device data for SystemPropertyTopicDTO: " + e.getMessage());
            throw ce;
        }
        return topic;
    }

    private Set<DeviceHRStorageEntity> getDeviceHRStorageEntityFromResponse(List hrStorageResult) {

        int index = 0;
        Set<DeviceHRStorageEntity> storageEntities = new HashSet<DeviceHRStorageEntity>();
        try {
            for (int i = 0; i < hrStorageResult.size(); i++) {
                // default values
                Integer storageIndex = null;
                String storageType = null;
                String storageDescr = null;
                Integer storageAllocUnits = null;
                Integer storageSize = null;
                Integer storageUsed = null;

                DeviceHRStorageEntity infoDto = new DeviceHRStorageEntity();

                TableEvent event = (TableEvent) hrStorageResult.get(i);
                // One row with a non-OK status aborts the whole table; no partial set is returned.
                if (event.getStatus() != TableEvent.STATUS_OK) {
                    String msg = "ERROR: TableEvent status is " + event.getStatus() + " instead of " + TableEvent.STATUS_OK + " in DeviceTable";
                    LogUtils.error(this.getClass(), msg);
                    throw new ConfigurationException(msg);
                }

                VariableBinding[] resultObjectVarBinds = event.getColumns();
                // Columns are read by position, so this index must follow the order of the OIDs
                // returned by getHRStorageTableColumnsOIDs: index, type, description, allocation
                // units, size, used. Adding or reordering a column there means changing the reads
                // below in the same order.
                VariableBinding tempBinding = resultObjectVarBinds[index++];
                String tempString = null;
                if (tempBinding != null) {
                    storageIndex = new Integer(((Integer32) tempBinding.getVariable()).getValue());
                }
                infoDto.setStorageIndex(storageIndex);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    // The type column holds an OID value, and only its last sub-identifier is
                    // passed on to getStorageType.
                    OID oid = new OID((tempBinding.getVariable()).toString());
                    storageType = getStorageType(oid.last());
                }
                infoDto.setStorageType(storageType);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    storageDescr = tempBinding.getVariable().toString();
                }
                infoDto.setStorageDescr(storageDescr);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    storageAllocUnits = new Integer(((Integer32) tempBinding.getVariable()).getValue());
                }
                infoDto.setStorageAllocationUnits(storageAllocUnits);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    storageSize = new Integer(((Integer32) tempBinding.getVariable()).getValue());
                }
                infoDto.setStorageSize(storageSize);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    storageUsed = new Integer(((Integer32) tempBinding.getVariable()).getValue());
                }
                infoDto.setStorageUsed(storageUsed);

                storageEntities.add(infoDto);
                // Reset so the next row starts reading at column zero again; without this the
                // second row would read past the six columns.
                index = 0;
            }
        } catch (Exception e) {
            String msg = "Exception was thrown in getDeviceHRStorageEntityFromResponse ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(msg);
            throw ce;

        }
        return storageEntities;
    }

    private Set<DeviceHREntity> getDeviceHREntityFromResponses(List hrDeviceTableResult) {

        int index = 0;
        Set<DeviceHREntity> listInfoDtos = new HashSet<DeviceHREntity>();
        try {
            for (int i = 0; i < hrDeviceTableResult.size(); i++) {
                DeviceHREntity infoDto = new DeviceHREntity();
                // default values
                Integer deviceIndex = null;
                String deviceType = null;
                String deviceDescr = null;
                String deviceStatus = null;

                TableEvent event = (TableEvent) hrDeviceTableResult.get(i);
                // As with the storage table, any non-OK row aborts the whole device table.
                if (event.getStatus() != TableEvent.STATUS_OK) {
                    String msg = "ERROR: TableEvent status is " + event.getStatus() + " instead of " + TableEvent.STATUS_OK + " in DeviceTable";
                    LogUtils.error(this.getClass(), msg);
                    throw new ConfigurationException(msg);
                }

                VariableBinding[] resultObjectVarBinds = event.getColumns();
                // Positional read matching getHRDeviceTableColumnsOIDs: index, type, description,
                // status. A null binding leaves that field null on the entity rather than failing
                // the row.
                VariableBinding tempBinding = resultObjectVarBinds[index++];
                String tempString = null;
                if (tempBinding != null) {
                    deviceIndex = new Integer(((Integer32) tempBinding.getVariable()).getValue());
                }
                infoDto.setDeviceIndex(deviceIndex);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    // The type value is turned into a sub-index OID, and only its last
                    // sub-identifier is passed on to getHostResourcesDeviceType.
                    OID oid = tempBinding.getVariable().toSubIndex(true);
                    deviceType = getHostResourcesDeviceType(oid.last());
                }
                infoDto.setDeviceType(deviceType);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    deviceDescr = tempBinding.getVariable().toString();
                }
                infoDto.setDeviceDescr(deviceDescr);

                tempBinding = resultObjectVarBinds[index++];
                if (tempBinding != null) {
                    // The status is parsed from the variable's string form, so a value that is not
                    // a decimal integer throws NumberFormatException, which the catch below turns
                    // into a ConfigurationException.
                    Integer status = Integer.valueOf(tempBinding.getVariable().toString());
                    deviceStatus = getStatusStr(status);
                }
                infoDto.setDeviceStatus(deviceStatus);

                listInfoDtos.add(infoDto);
                // Reset so each row is read from its first column.
                index = 0;
            }
        } catch (Exception e) {
            String msg = "Exception was thrown in mergeDeviceHREntityFromResponse ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(msg);
            throw ce;

        }

        return listInfoDtos;
    }

}
