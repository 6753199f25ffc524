/*
 * Converts a collector group (a CollectorGroup with its DeviceGroup list and Redunt2Device
 * members) to and from a TopologyUnitDTO. Going out, collectorGroup2Dto builds one
 * RedundantUnitDTO typed COLLECTOR for the group itself and one typed DEVICE for each device
 * group, and each unit carries its members as RedundantToDeviceDTO entries. Coming back,
 * dto2CollectorGroup rebuilds the group from the collector unit and its members, then turns each
 * NE unit into a DeviceGroup. Roles travel as their type value and are looked up again with
 * Role.getRoleByType. The class keeps no state between calls.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.collector;

import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.DeviceGroup;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.data.topology.Role;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;

import java.util.ArrayList;
import java.util.Collection;

public class CollectorGroupTranslator
{
    /**
     * The collector unit comes from the public redundant2DTO overload. The NE units list holds one
     * entry per device group, in the order getDeviceGroupList returns them, so no device groups
     * gives an empty list rather than null.
     */
    public TopologyUnitDTO collectorGroup2Dto(CollectorGroup collGroup)
    throws DataSrcException
    {
        ArrayList<RedundantUnitDTO> devicesUnitsDTOs = new ArrayList<RedundantUnitDTO>();
        
        TopologyUnitDTO dto = new TopologyUnitDTO();

        RedundantUnitDTO collectorUnitDTO = redundant2DTO(collGroup);

        dto.setCollectorUnit(collectorUnitDTO);
        
        // Because deviceGrp is declared as DeviceGroup, the private overload is chosen, so these
        // units are stamped DEVICE rather than COLLECTOR.
        for (DeviceGroup deviceGrp: collGroup.getDeviceGroupList())
        {
            devicesUnitsDTOs.add(redundant2DTO(deviceGrp));
        }
        dto.setNeUnits(devicesUnitsDTOs);

        return dto;
    }
    /**
     * Reverses collectorGroup2Dto. The collector unit and its unit-to-device list are used without
     * a null check, so both must be present. A null NE unit list is accepted and leaves the group
     * with an empty device-group list.
     */
    public CollectorGroup dto2CollectorGroup(TopologyUnitDTO dto)
    throws DataSrcException
    {
        ArrayList<DeviceGroup> deviceGroups = new ArrayList<DeviceGroup>();
        RedundantUnitDTO collctorUnitDTO =dto.getCollectorUnit();
        CollectorGroup collectorGroup = new CollectorGroup(collctorUnitDTO.getId(), collctorUnitDTO.getSmfId(), collctorUnitDTO.getDeviceUnitId(), 
                collctorUnitDTO.getName(), collctorUnitDTO.getAccessRight(), collctorUnitDTO.getAdministrator(), collctorUnitDTO.getDescription(),
                collctorUnitDTO.getLastChange());
        for (RedundantToDeviceDTO redunt2deviceDTO : collctorUnitDTO.getUnitToDevices())
        {
            collectorGroup.addElement(dto2Device(redunt2deviceDTO));
        }
        if (dto.getNeUnits() != null)
        {
            for (RedundantUnitDTO deviceGroup : dto.getNeUnits())
            {
                deviceGroups.add(dto2Devicegroup(deviceGroup));
            }
        }
        collectorGroup.addDeviceGroupList(deviceGroups);
        return collectorGroup;
    }
    /**
     * The last two constructor arguments are null. A null unit-to-device list gives a group with
     * no members. The DTO's type field is not read, so every NE unit becomes a DeviceGroup
     * whatever its type.
     */
    private DeviceGroup dto2Devicegroup(RedundantUnitDTO dto)
    {
        DeviceGroup deviceGroup = new DeviceGroup(dto.getId(), dto.getSmfId(), dto.getDeviceUnitId(), 
                dto.getName(), dto.getAccessRight(), dto.getAdministrator(), dto.getDescription(),
                dto.getLastChange(), null, null);
        if (dto.getUnitToDevices() != null)
        {
            for (RedundantToDeviceDTO redunt2deviceDTO : dto.getUnitToDevices())
            {
                deviceGroup.addElement(dto2Device(redunt2deviceDTO));
            }
        }
        return deviceGroup;
    }
    /**
     * Role.getRoleByType turns the integer role back into a Role, undoing the getType call in
     * redunt2Device.
     */
    private Redunt2Device dto2Device(RedundantToDeviceDTO redunt2deviceDTO)
    {
        return new Redunt2Device(redunt2deviceDTO.getId(), redunt2deviceDTO.getDeviceId(), redunt2deviceDTO.getRedundantUnitId(), 
                Role.getRoleByType(redunt2deviceDTO.getRole()));
    }

    /**
     * Public, so a collector group's own unit can be converted alone. It copies the identity and
     * metadata fields, converts each redundant element in iteration order and stamps the COLLECTOR
     * type id.
     */
    public RedundantUnitDTO redundant2DTO(CollectorGroup collectorGrp)
        throws DataSrcException
    {
        RedundantUnitDTO dto = new RedundantUnitDTO();

        // Set the elements array
        Collection<RedundantToDeviceDTO> redunt2DeviceArr = new ArrayList<RedundantToDeviceDTO>();
        for (Redunt2Device redunt: collectorGrp.getRedundElemens())
        {
            redunt2DeviceArr.add(redunt2Device(redunt));
        }
        dto.setUnitToDevices(redunt2DeviceArr);
        dto.setId(collectorGrp.getId());
        dto.setSmfId(collectorGrp.getSmfId());
        dto.setDeviceUnitId(collectorGrp.getDeviceUnitId());
        dto.setName(collectorGrp.getName());
        dto.setAccessRight(collectorGrp.getAccessRight());
        dto.setAdministrator(collectorGrp.getAdministrator());
        dto.setDescription(collectorGrp.getDescription());
        dto.setLastChange(collectorGrp.getLastChange());
        dto.setType(RedundantUnitType.COLLECTOR.getId());
        return dto;
    }
    /**
     * Copies the same fields as the collector overload. The only difference between the two
     * overloads is the DEVICE type id stamped here.
     */
    private RedundantUnitDTO redundant2DTO(DeviceGroup deviceGrp)
    throws DataSrcException
    {
        RedundantUnitDTO dto = new RedundantUnitDTO();
        Collection<RedundantToDeviceDTO> redunt2DeviceArr = new ArrayList<RedundantToDeviceDTO>();
        for (Redunt2Device redunt: deviceGrp.getRedundElemens())
        {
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
     * The member's element id becomes the DTO's device id. getRole() is dereferenced, so every
     * member needs a role.
     */
    private RedundantToDeviceDTO redunt2Device(Redunt2Device redunt)
    throws DataSrcException
    {
        RedundantToDeviceDTO dto = new RedundantToDeviceDTO();
        
        dto.setId(redunt.getId());
        dto.setDeviceId(redunt.getElementId());
        dto.setRedundantUnitId(redunt.getRedundantUnitId());
        dto.setRole(redunt.getRole().getType());

        return dto;
    }
}
