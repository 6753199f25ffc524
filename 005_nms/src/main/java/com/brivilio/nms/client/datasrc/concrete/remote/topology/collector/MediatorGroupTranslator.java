/*
 * Translates mediator groups between the client model (MediatorGroup, Redunt2Device, Cmts) and the
 * remote topology DTOs (TopologyUnitDTO, RedundantUnitDTO, RedundantToDeviceDTO, CmtsEntity), in
 * both directions. Outbound, mediatorGroup2Dto wraps redundant2DTO's result as the collector unit.
 * redundant2DTO copies identity fields, member links and capacity limits, and copies CMTS entries
 * only when the group flags them as changed. Inbound, dto2MediatorGroup resolves the collector
 * through the DatasrcFactory data source, builds the group, then applies capacity limits, the CMTS
 * list and member links. The class holds no state, so calls can come in any order.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.collector;

import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Cmts;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.DeviceGroup;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.data.topology.Role;
import com.brivilio.nms.client.datasrc.concrete.factory.DatasrcFactory;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.configuration.netawr.dto.CmtsEntity;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;

import java.util.ArrayList;
import java.util.Collection;

public class MediatorGroupTranslator {
    
    /**
     * Translating SMP Mediator Group to TopologyUnitDTO object
     * @param mdGroup
     * @return
     * @throws DataSrcException
     */
    public TopologyUnitDTO mediatorGroup2Dto(MediatorGroup mdGroup) throws DataSrcException {
        // The NE unit list is sent empty; device members travel as unit-to-device links inside the
        // collector unit instead.
        ArrayList<RedundantUnitDTO> devicesUnitsDTOs = new ArrayList<>();
        TopologyUnitDTO dto = new TopologyUnitDTO();
        // The whole field copy, including the CMTS change flag and the SMP type tag, happens in
        // redundant2DTO.
        RedundantUnitDTO mediatorUnitDTO = redundant2DTO(mdGroup);
        dto.setCollectorUnit(mediatorUnitDTO);
        dto.setNeUnits(devicesUnitsDTOs);
        return dto;
    }


    /**
     * Translating SMP Mediator Group DTO to  MediatorGroup object
     * @param dto
     * @return
     * @throws DataSrcException
     */
    public MediatorGroup dto2MediatorGroup(TopologyUnitDTO dto) throws DataSrcException {
        ArrayList<DeviceGroup> deviceGroups = new ArrayList<>();
        RedundantUnitDTO mediatorUnitDTO = dto.getCollectorUnit();
        // The collector is fetched from the shared data source, keyed by the unit id, and element
        // 0 of the returned array is taken. An empty array would throw
        // ArrayIndexOutOfBoundsException here.
        Collector smp = DatasrcFactory.getInstance().getDataSrcI().getGroupMediatorsFromMap(mediatorUnitDTO.getId(),
                mediatorUnitDTO)[0];
        String vIp = mediatorUnitDTO.getVipNetAddr();
        // The VIP address is passed through unchanged, so a DTO without one gives a group with a
        // null VIP.
        MediatorGroup mediatorGroup = new MediatorGroup(
                mediatorUnitDTO.getId(),
                mediatorUnitDTO.getSmfId(),
                mediatorUnitDTO.getDeviceUnitId(),
                mediatorUnitDTO.getName(),
                vIp,
                smp,
                null,
                mediatorUnitDTO.getAccessRight(),
                mediatorUnitDTO.getAdministrator(),
                mediatorUnitDTO.getDescription(),
                mediatorUnitDTO.getLastChange());
            // Capacity limits and the CMTS list are not constructor arguments, so they are copied
            // onto the built group afterwards.
            setMeiatorGroupSmpCapacity(mediatorUnitDTO, mediatorGroup);
            setCmtsList(mediatorUnitDTO,mediatorGroup);
        // Each unit-to-device link becomes one member; a null link collection would throw
        // NullPointerException in this loop.
        for (RedundantToDeviceDTO redunt2deviceDTO : mediatorUnitDTO.getUnitToDevices()) {
            mediatorGroup.addElement(dto2Device(redunt2deviceDTO));
        }
        mediatorGroup.addDeviceGroupList(deviceGroups);
        return mediatorGroup;
    }


    /**
     * Turns the DTO's CMTS entities into Cmts objects, carrying only name, IP and SNMP community;
     * the entity change status is not read.
     */
    private void setCmtsList(RedundantUnitDTO mediatorUnitDTO, MediatorGroup mediatorGroup) {
        Collection<CmtsEntity> list = mediatorUnitDTO.getCmtsEntities();
        // A missing collection yields an empty list, so this path never leaves the group with a
        // null CMTS list.
        if (list == null) {
            mediatorGroup.setCmtsList(new ArrayList<>());
            return;
        }
        ArrayList<Cmts> res = new ArrayList<>();
        for(CmtsEntity c : list){
            Cmts e = new Cmts(c.getName(), c.getIp(), c.getSnmpCommunity());
            res.add(e);
        }
        mediatorGroup.setCmtsList(res);
        
    }


 

    /**
     * Inverse of redunt2Device: the integer role code is turned back into a Role through
     * Role.getRoleByType, and the other ids are copied as is.
     */
    private Redunt2Device dto2Device(RedundantToDeviceDTO redunt2deviceDTO) {

        return new Redunt2Device(
        redunt2deviceDTO.getId(),
        redunt2deviceDTO.getDeviceId(),
        redunt2deviceDTO.getRedundantUnitId(),
        Role.getRoleByType(redunt2deviceDTO.getRole()));
    }


    /**
     * Translating SMP Mediator Group object to RedundantUnitDTO object
     * @param mediatorGrp
     * @return
     * @throws DataSrcException
     */
    public RedundantUnitDTO redundant2DTO(MediatorGroup mediatorGrp) throws DataSrcException {
        RedundantUnitDTO dto = new RedundantUnitDTO();
        Collection<RedundantToDeviceDTO> redunt2DeviceArr = new ArrayList<RedundantToDeviceDTO>();
        for(Redunt2Device redunt : mediatorGrp.getRedundElemens()) {
            redunt2DeviceArr.add(redunt2Device(redunt));
        }
        dto.setUnitToDevices(redunt2DeviceArr);
        dto.setId(mediatorGrp.getId());
        dto.setSmfId(mediatorGrp.getSmfId());
        dto.setDeviceUnitId(mediatorGrp.getDeviceUnitId());


        dto.setName(mediatorGrp.getName());
        dto.setAccessRight(mediatorGrp.getAccessRight());
        dto.setAdministrator(mediatorGrp.getAdministrator());
        setDtoSmpCapacity(dto, mediatorGrp);
        dto.setDescription(mediatorGrp.getDescription());
        dto.setLastChange(mediatorGrp.getLastChange());
        // The SMP type tag marks this unit as a mediator group, while the DeviceGroup variant
        // below uses DEVICE.
        dto.setType(RedundantUnitType.SMP.getId());
        // When the VIP is null the setter is skipped, leaving whatever default the new DTO has.
        if (mediatorGrp.getVipNetAddr() != null) {
            dto.setVipNetAddr(mediatorGrp.getVipNetAddr());
        }
        setCmtsToDto(dto,mediatorGrp);
        return dto;
    }


    /**
     * The change flag is always copied, but entities are attached only when it is set. For
     * example, a group holding three CMTS entries that is not flagged as changed sends false and
     * no entity list, so the receiver can tell "unchanged" from "now empty".
     */
    private void setCmtsToDto(RedundantUnitDTO dto,MediatorGroup mediatorGrp) throws DataSrcException {
        dto.setCmtsEntitiesChanged(mediatorGrp.isCmtsListChanged());
        if(!mediatorGrp.isCmtsListChanged()){
            return;
        }
        ArrayList<CmtsEntity> res = new ArrayList<>();
        for (Cmts c : mediatorGrp.getCmtsList()) {
            CmtsEntity e = new CmtsEntity();
            // Every entry is stamped NEW whatever its earlier state, so a changed list is sent as
            // a complete fresh set.
            e.setChangeStatus(TranslationUtils.getChangeStatus(State.NEW)); 
            e.setName(c.getName());
            e.setIp(c.getIp());
            e.setSnmpCommunity(c.getSnmpCom());
            res.add(e);
        }
        dto.setCmtsEntities(res);
    }


    /**
     * Translating Device Group object to RedundantUnitDTO object
     * @param deviceGrp - Device Group
     * @return RedundantUnitDTO
     */
    private RedundantUnitDTO redundant2DTO(DeviceGroup deviceGrp) throws DataSrcException {
        RedundantUnitDTO dto = new RedundantUnitDTO();
        Collection<RedundantToDeviceDTO> redunt2DeviceArr = new ArrayList<RedundantToDeviceDTO>();
        for(Redunt2Device redunt : deviceGrp.getRedundElemens()) {
            redunt2DeviceArr.add(redunt2Device(redunt));
        }
        dto.setUnitToDevices(redunt2DeviceArr);
        dto.setId(deviceGrp.getId());
        dto.setSmfId(deviceGrp.getSmfId());
        dto.setDeviceUnitId(deviceGrp.getDeviceUnitId());
        dto.setName(deviceGrp.getName());
        dto.setAccessRight(deviceGrp.getAccessRight());
        dto.setAdministrator(deviceGrp.getAdministrator());
        dto.setDescription(deviceGrp.getDescription());
        dto.setLastChange(deviceGrp.getLastChange());
        dto.setType(RedundantUnitType.DEVICE.getId());
        return dto;
    }


    /**
     * The element id becomes the DTO's device id, and the role is sent as its type code. A member
     * with a null role would throw NullPointerException.
     */
    private RedundantToDeviceDTO redunt2Device(Redunt2Device redunt) throws DataSrcException {
        RedundantToDeviceDTO dto = new RedundantToDeviceDTO();
        dto.setId(redunt.getId());
        dto.setDeviceId(redunt.getElementId());
        dto.setRedundantUnitId(redunt.getRedundantUnitId());
        dto.setRole(redunt.getRole().getType());
        return dto;
    }

    /**
     * Copies the fourteen capacity limits one to one: subscribers and IP sessions for each service
     * kind.
     */
    private void setDtoSmpCapacity(RedundantUnitDTO dto, MediatorGroup mediatorGroup) {
        dto.setMaxTieredServicesSubscribes(mediatorGroup.getMaxTieredServicesSubscribers());
        dto.setMaxTieredServicesIPSessions(mediatorGroup.getMaxTieredServicesIPSessions());
        dto.setMaxTieredServicesGxSubscribes(mediatorGroup.getMaxTieredServicesGxSubscribers());
        dto.setMaxTieredServicesGxIPSessions(mediatorGroup.getMaxTieredServicesGxIPSessions());
        dto.setMaxQuotaManagementSubscribes(mediatorGroup.getMaxQuotaManagementSubscribers());
        dto.setMaxQuotaManagementIPSessions(mediatorGroup.getMaxQuotaManagementIPSessions());
        dto.setMaxVolumeReportingSubscribes(mediatorGroup.getMaxVolumeReportingSubscribers());
        dto.setMaxVolumeReportingIPSessions(mediatorGroup.getMaxVolumeReportingIPSessions());
        dto.setMaxOnlineChargingSubscribers(mediatorGroup.getMaxOnlineChargingSubscribers());
        dto.setMaxOnlineChargingIPSessions(mediatorGroup.getMaxOnlineChargingIPSessions());
        dto.setMaxOfflineChargingSubscribers(mediatorGroup.getMaxOfflineChargingSubscribers());
        dto.setMaxOfflineChargingIPSessions(mediatorGroup.getMaxOfflineChargingIPSessions());
        dto.setMaxMobileReportsSubscribers(mediatorGroup.getMaxMobileReportsSmpSubscribers());
        dto.setMaxMobileReportsIPSessions(mediatorGroup.getMaxMobileReportsSmpIPSession());
    }
    /**
     * Inverse of setDtoSmpCapacity, pairing the same fourteen limits from DTO getters to group
     * setters.
     */
    private void setMeiatorGroupSmpCapacity(RedundantUnitDTO dto, MediatorGroup mediatorGroup) {
        
        mediatorGroup.setMaxTieredServicesSubscribers(dto.getMaxTieredServicesSubscribes());
        mediatorGroup.setMaxTieredServicesIPSessions(dto.getMaxTieredServicesIPSessions());
        mediatorGroup.setMaxTieredServicesGxSubscribers(dto.getMaxTieredServicesGxSubscribes());
        mediatorGroup.setMaxTieredServicesGxIPSessions(dto.getMaxTieredServicesGxIPSessions());
        mediatorGroup.setMaxQuotaManagementSubscribers(dto.getMaxQuotaManagementSubscribes());
        mediatorGroup.setMaxQuotaManagementIPSessions(dto.getMaxQuotaManagementIPSessions());
        mediatorGroup.setMaxVolumeReportingSubscribers(dto.getMaxVolumeReportingSubscribes());
        mediatorGroup.setMaxVolumeReportingIPSessions(dto.getMaxVolumeReportingIPSessions());
        mediatorGroup.setMaxOnlineChargingSubscribers(dto.getMaxOnlineChargingSubscribers());
        mediatorGroup.setMaxOnlineChargingIPSessions(dto.getMaxOnlineChargingIPSessions());
        mediatorGroup.setMaxOfflineChargingSubscribers(dto.getMaxOfflineChargingSubscribers());
        mediatorGroup.setMaxOfflineChargingIPSessions(dto.getMaxOfflineChargingIPSessions());
        mediatorGroup.setMaxMobileReportsSmpSubscribers(dto.getMaxMobileReportsSubscribers());
        mediatorGroup.setMaxMobileReportsSmpIPSession(dto.getMaxMobileReportsIPSessions());
    }
}
