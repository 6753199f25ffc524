/*
 * Converts a ClearSee or BI redundant group between the client ClearSeeBiGroup and the transport
 * TopologyUnitDTO, whose collector unit (a RedundantUnitDTO) holds the group fields and its device
 * links. Going out, biGroup2Dto hands off to redundant2DTO, which turns each member into a link
 * through redunt2Device and stamps the BI unit type. Coming in, dto2BiGroup builds the group from
 * the collector unit and adds each link through dto2Device. A role travels as its integer type and
 * is resolved back with Role.getRoleByType.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.collector;

import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.data.topology.Role;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;

import java.util.ArrayList;
import java.util.Collection;

public class  ClearSeeBiGroupTranslator
{
	//Only in case of ClearSee or BI Server
	public ClearSeeBiGroupTranslator(){}
	/**
	 * Convert ClearSeeBiGroup to TopologyUnitDTO
	 */
	public TopologyUnitDTO biGroup2Dto (ClearSeeBiGroup biGroup) throws DataSrcException{
		TopologyUnitDTO dto = new TopologyUnitDTO();
		RedundantUnitDTO biReduntUnitDTO = redundant2DTO(biGroup);
		dto.setCollectorUnit(biReduntUnitDTO);
		return dto;
	}
	

	/**
	 * Convert TopologyUnitDTO to ClearSeeBiGroup.
	 */
	public ClearSeeBiGroup dto2BiGroup(TopologyUnitDTO dto) throws DataSrcException{
		// Only the collector unit is read, and it must be non-null; its unit type code is not
		// consulted on the way in.
		RedundantUnitDTO collctorUnitDTO = dto.getCollectorUnit();
        String vIp = collctorUnitDTO.getVipNetAddr();
		ClearSeeBiGroup biGroup = new ClearSeeBiGroup(collctorUnitDTO.getId(), collctorUnitDTO.getSmfId(), collctorUnitDTO.getDeviceUnitId(),
				collctorUnitDTO.getName(), vIp,collctorUnitDTO.getAccessRight(), collctorUnitDTO.getAdministrator(), 
				collctorUnitDTO.getDescription(), collctorUnitDTO.getLastChange());
		// Links are added in the order the DTO's collection yields them.
		for (RedundantToDeviceDTO redunt2deviceDTO :  collctorUnitDTO.getUnitToDevices()) {
			biGroup.addElement(dto2Device(redunt2deviceDTO));
		}
		
		return biGroup;
	}
	
	/**
	 * Convert a redundant-to-device DTO to a redundant unit device.
	 */
	private Redunt2Device dto2Device(RedundantToDeviceDTO redunt2deviceDTO){
		return new Redunt2Device(redunt2deviceDTO.getId(), redunt2deviceDTO.getDeviceId(),redunt2deviceDTO.getRedundantUnitId(), Role.getRoleByType(redunt2deviceDTO.getRole()));
	}
	
	
	/**
	 * Convert collectorUnit to DTO.
	 * @param biGroup - insert ClearSeeBiGroup
	 * @return RedundantUnitDTO constructed from collectorUnit.
	 */
	public RedundantUnitDTO redundant2DTO (ClearSeeBiGroup biGroup) throws DataSrcException{
		RedundantUnitDTO dto = new RedundantUnitDTO();
		
		Collection<RedundantToDeviceDTO> redunt2DeviceArr  = new ArrayList<RedundantToDeviceDTO>();
		// Members are copied into an ArrayList in the order getRedundElemens returns them.
		for (Redunt2Device redunt : biGroup.getRedundElemens()) {
			redunt2DeviceArr.add(redunt2Device(redunt));
		}
	
		dto.setUnitToDevices(redunt2DeviceArr);
		dto.setId(biGroup.getId());
		dto.setSmfId(biGroup.getSmfId());
		dto.setDeviceUnitId(biGroup.getDeviceUnitId());
		dto.setName(biGroup.getName());
		dto.setAccessRight(biGroup.getAccessRight());
		dto.setAdministrator(biGroup.getAdministrator());
		dto.setDescription(biGroup.getDescription());
		dto.setLastChange(biGroup.getLastChange());
		// The type is always set to BI's id, whatever the group held.
		dto.setType(RedundantUnitType.BI.getId());
		// A null VIP is skipped, so the DTO keeps whatever default its constructor gives.
		if(biGroup.getVipNetAddr() != null)
		 dto.setVipNetAddr(biGroup.getVipNetAddr());

		return dto;
	}
	
	
	private RedundantToDeviceDTO redunt2Device(Redunt2Device redunt) throws DataSrcException{
		RedundantToDeviceDTO dto = new RedundantToDeviceDTO();
		dto.setId(redunt.getId());
		dto.setDeviceId(redunt.getElementId());
		dto.setRedundantUnitId(redunt.getRedundantUnitId());
		// The role is stored as its integer type, so every member must have a non-null role.
		dto.setRole(redunt.getRole().getType());
		return dto;
	}
}
