/*
 * Declares the local EJB operations over asymmetry groups and their devices. These cover group
 * lookups by several keys, bulk creation and deletion, per-device health and asymmetry status
 * updates, allocation of the next group id, and per-device sync and recreation. Group and device
 * lookups return DTOs, apart from getAsymDeviceByDeviceId, which hands back the persistent entity
 * itself. Only getNextAsymGroupId declares the checked ConfigurationException.
 */
package com.brivilio.nms.configuration.asymmetric.ejb;

import com.brivilio.nms.configuration.asymmetric.dto.AsymDeviceDTO;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface AsymControllerInternal{
	public Collection<AsymGroupDTO> getGroups();
	public AsymGroupDTO getGroup(Integer id);
	public AsymGroupDTO getGroupByAsymId(Integer id);
	public AsymGroupDTO getGroupByName(String name);
	
	public void createGroups(Collection<AsymGroupDTO> groups);
	public void deleteGroups(Collection<AsymGroupDTO> deleteGroups);
	public void updateHealthStatus(Integer groupId,Integer devId,Integer asymDevId,Integer status);
	public void updateAsymmetryStatus(Integer groupId,Integer devId,Integer asymDevId, Integer asymStatus);
	public Integer getNextAsymGroupId() throws ConfigurationException;
	public void deleteDeviceFromAsymGroup(Integer id);
	public AsymDeviceDTO getAsymDeviceByAsymGroupIdAndAsymId(Integer groupId,Integer asymId);
	public boolean isDeviceInAsymmetryGroup(Integer id);
	public AsymGroupDTO getAsymGroupByNEDeviceID(Integer id);
	public void syncDeviceWithAsymGroup(Integer id);
	public AsymDeviceEntity getAsymDeviceByDeviceId(Integer id);
	public void recreateAsymmetry(Integer devId);
}
