/*
 * Declares the local contract for managing logical groups: create, update and delete, each as a
 * batch of entities or as a single item, plus lookups by name, by id, or by a member id. It also
 * declares calls that take a device, redundant unit or policy distribution group id and act on the
 * groups. Every method is declared to throw ConfigurationException, and the remote interface
 * inherits all of them unchanged.
 */
package com.brivilio.nms.configuration.logicalgroup.ejb;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitNameTypePair;

import java.util.Collection;
import java.util.List;

import javax.ejb.Local;

@Local
public interface LogicalGroupControllerInternal {
	
	// CRUD methods
	public Collection<LogicalGroupEntity> findAll() throws ConfigurationException;

	public Collection<LogicalGroupEntity> addLogicalGroups(Collection<LogicalGroupEntity> logicalGroups) throws ConfigurationException;
	
	/**
	 * A single group is created from plain lists. Devices and policy distribution groups are given
	 * as strings, redundant units as name/type pairs, and the resulting entity is returned.
	 */
	public LogicalGroupEntity addLogicalGroup(String name, String description, List<String> devices, List<RedundantUnitNameTypePair> units, List<String> policyDistGroups) throws ConfigurationException;
	
	public Collection<LogicalGroupEntity> updateLogicalGroups(Collection<LogicalGroupEntity> logicalGroups) throws ConfigurationException;
	
	/**
	 * Takes both full member lists and added/removed deltas. Added units arrive as name/type pairs
	 * but removed units as plain strings, so each list must be given in its own form.
	 */
	public LogicalGroupEntity updateLogicalGroup(String name, String newName, String description, List<String> devices, List<RedundantUnitNameTypePair> units, List<String> addedDevices, List<String> removedDevices, List<RedundantUnitNameTypePair> addedUnits, List<String> removedUnits) throws ConfigurationException;

	public Collection<LogicalGroupEntity> deleteLogicalGroups(Collection<LogicalGroupEntity> logicalGroups) throws ConfigurationException;
	
	public LogicalGroupEntity deleteLogicalGroup(String name) throws ConfigurationException;

	public LogicalGroupEntity getByName(String name) throws ConfigurationException;

	public LogicalGroupEntity getById(Integer id) throws ConfigurationException;
	
	/**
	 * Returns a collection because the join queries on the entity can match several groups for one
	 * member id.
	 */
	public Collection<LogicalGroupEntity> getByDeviceId(Integer deviceId) throws ConfigurationException;
	
	public Collection<LogicalGroupEntity> getByRedundantUnitId(Integer redundantUnitId) throws ConfigurationException;

	public Collection<LogicalGroupEntity> getByPolicyDistGroupId(Integer policyDistGroupId) throws ConfigurationException;
		
	public void deleteDeviceFromLogicalGroups(Integer deviceId) throws ConfigurationException;
	
	public void deleteRedundantUnitFromLogicalGroups(Integer unitId) throws ConfigurationException;
	
	public void deletePolicyDistGroupFromLogicalGroups(Integer policyDistGroupId) throws ConfigurationException;
	
}
