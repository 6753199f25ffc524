/*
 * Provides create, read, update and delete of logical groups, each of which links to devices,
 * redundant units and policy distribution groups through three sets of link entities. Writes
 * follow one pattern: every group and every link carries a change status, and a batch method acts
 * only on the groups whose status matches its own operation. Before anything reaches the
 * EntityManager, a group is checked for a unique non-empty name and for duplicate links. Each
 * stored group then triggers a topology bus event. The name-based single-group methods resolve
 * names to ids through helper clients, set the change statuses, and hand off to the batch methods.
 */
package com.brivilio.nms.configuration.logicalgroup.ejb;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.common.dto.TopologyBusDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.client.EventBusMessagingHelper;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.distributiongroups.client.PolicyDistributionGroupsHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitNameTypePair;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Stateless session bean, so it holds no state between calls apart from the injected
 * EntityManager; every helper client is created fresh inside the method that uses it.
 */
@Stateless
public class LogicalGroupControllerBean implements LogicalGroupController, LogicalGroupControllerInternal {


	/**
	 * Container-injected EntityManager for the "nms" unit; all persist, merge, remove and query
	 * calls in this bean go through it.
	 */
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	
	/**
	 * Runs the "LogicalGroupEntity.findAll" named query; addLogicalGroups and updateLogicalGroups
	 * use the result as the base for name-uniqueness checks.
	 */
	@Override
	public Collection<LogicalGroupEntity> findAll() throws ConfigurationException {
		try {
			return DBUtils.getQueryResults(manager, "LogicalGroupEntity.findAll", LogicalGroupEntity.class);
		} catch (Exception e) {
	    	// throwConfigurationException always throws, so the return below never runs; the
	    	// compiler still needs it to end the method.
	    	throwConfigurationException("Failed to look up all logical groups: " + e.getMessage(), e);
	    	return null;
		}
	}

	/**
	 * Persists only the entries marked NEW and silently skips all others. The returned list holds
	 * just the groups that were stored, in input order.
	 */
	@Override
	public Collection<LogicalGroupEntity> addLogicalGroups(Collection<LogicalGroupEntity> groupList) throws ConfigurationException {
		List<LogicalGroupEntity> result = new ArrayList<>(groupList.size());
		// Loaded once before the loop so that every new group is checked against both the stored
		// names and the names of the groups added earlier in this batch.
		Collection<LogicalGroupEntity> allLogicalGroups = findAll();
		for (LogicalGroupEntity dto : groupList) {
			// Validation runs before persist, so a failing group throws before it is written.
			// Groups earlier in the batch have already been persisted and announced by then.
			if (DTOConstants.CHANGE_STATUS_NEW.equals(dto.getChangeStatus())) {
				validateLogicalGroup(dto, allLogicalGroups);
				setFathers(dto);
				manager.persist(dto);
				allLogicalGroups.add(dto);  // add to allLogicalGroups collection for validation of the following groups
				result.add(dto);
				// The event is sent right after persist for each group, not after the whole batch,
				// so one bad group later in the list still leaves earlier events sent.
				EventBusMessagingHelper.getInstance().sendMessage(new TopologyBusDTO(dto, Action.CREATE));

			}
		}
		return result;
	}

	/**
	 * Rejects an empty or null name, a name clash, and duplicate or forbidden links. A clash
	 * counts only against a different id when the group is UPDATED, because the list passed in by
	 * updateLogicalGroups also holds the group itself. For any other status, any equal name fails:
	 * two NEW groups named "A" in one addLogicalGroups batch pass for the first and throw for the
	 * second.
	 */
	private void validateLogicalGroup(LogicalGroupEntity dto, Collection<LogicalGroupEntity> list) throws  ConfigurationException {
		 if (StringUtils.isEmpty(dto.getName())) {
			 throwConfigurationException("Name of Logical Group can't be empty.", null);
		 }
		for (LogicalGroupEntity currDTO : list) {
			if (currDTO.getName().equals(dto.getName())) {
				// Example of an update: group 5 keeps the name "A" and matches itself in the list
				// (same id 5), so it passes. If group 7 is also named "A", the check throws.
				if (dto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
					if (!dto.getId().equals(currDTO.getId())) {
						throwConfigurationException("Logical Group with name '" + currDTO.getName() + "' already exists.", null);
					}
				}
				else {
					throwConfigurationException("Logical Group with name '" + currDTO.getName() + "' already exists.", null);
				}
			}
		}
		// Link checks run only on non-empty sets, so a group with null or empty link sets passes
		// this part.
		if (dto.getDevices() != null && dto.getDevices().size() > 0) {
			validateDevices(dto.getName(), dto.getDevices());
		}
		if (dto.getUnits() != null && dto.getUnits().size() > 0) {
			validateRedundantUnits(dto.getName(), dto.getUnits());
		}
		if (dto.getPolicyDistGroups() != null && dto.getPolicyDistGroups().size() > 0) {
			validatePolicyDistGroups(dto.getName(), dto.getPolicyDistGroups());
		}
	}

	/**
	 * Sets each link's back-reference to its owning group before persist or merge, so the stored
	 * link rows point at this group.
	 */
	private void setFathers(LogicalGroupEntity dto) {
		setFathers(dto.getDevices(), LogicalGroup2DeviceEntity::setLogicalGroup, dto);
		setFathers(dto.getUnits(), LogicalGroup2UnitEntity::setLogicalGroup, dto);
		setFathers(dto.getPolicyDistGroups(), LogicalGroup2PolicyDistGroupEntity::setLogicalGroup, dto);
	}

	/**
	 * Generic helper: applies the given setter to each element, pairing it with the parent group.
	 * A null set is skipped rather than treated as an error.
	 */
	private <V> void setFathers(Set<V> values, BiConsumer<V,LogicalGroupEntity> setKey, LogicalGroupEntity key) {
		if (values != null) {
			values.forEach(value -> setKey.accept(value, key));
		}
	}

	/**
	 * Counts only links not marked DELETED, so a device that is removed and re-added in one update
	 * is seen once. The first repeated device id throws, naming that device's net address, which
	 * is fetched only for the message.
	 */
	private void validateDevices(String logicalGroupName, Set<LogicalGroup2DeviceEntity> deviceList) throws ConfigurationException {
		Set<Integer> set = new HashSet<>();
		DeviceHelper deviceHelper = new DeviceHelper();
		for (LogicalGroup2DeviceEntity entity : deviceList) {
			if (! entity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
				// device id 1 is the built-in collector
				if(entity.getDeviceId().intValue() == 1)
				{
					throwConfigurationException("It is not allowed to have built-in STC/LTC collectors in logical groups", null);
				}
				// The HashSet of ids seen so far turns the duplicate check into a single pass over
				// the set.
				if (set.contains(entity.getDeviceId())) {
					String netAddress = deviceHelper.getDeviceNetAddrById(entity.getDeviceId());
					throwConfigurationException("Device id: " + entity.getDeviceId() + " net address: " + netAddress +
							" already exists in logical group '" + logicalGroupName + "'.", null);
				}
				set.add(entity.getDeviceId());
			}
		}
	}
	
	/**
	 * Same duplicate rule as for devices, applied to redundant unit ids. The unit is looked up
	 * only to put its type and name into the error message.
	 */
	private void validateRedundantUnits(String logicalGroupName, Set<LogicalGroup2UnitEntity> unitList) throws ConfigurationException {
		Set<Integer> set = new HashSet<>();
		RedundantHelper redundantHelper = new RedundantHelper();
		for (LogicalGroup2UnitEntity entity : unitList) {
			if (! entity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
				if (set.contains(entity.getUnitId())) {
					// The lookup happens only on a duplicate, so a normal save makes no calls to
					// the redundant helper.
					RedundantUnitDTO redundantUnitDTO = redundantHelper.getRedundantUnitByPrimaryKey(entity.getUnitId());
					RedundantUnitType groupType = RedundantUnitType.getById(redundantUnitDTO.getType());
					throwConfigurationException(
							groupType+ " Group '" + redundantUnitDTO.getName() + "' already exists in logical group '" + logicalGroupName + "'.", null);
				}
				set.add(entity.getUnitId());
			}
		}
	}

	/**
	 * Same duplicate rule again for policy distribution group ids. The error message reports the
	 * group by the name the helper returns for its id.
	 */
	private void validatePolicyDistGroups(String logicalGroupName, Set<LogicalGroup2PolicyDistGroupEntity> policyDistGroups)
			throws ConfigurationException {
		Set<Integer> set = new HashSet<>();
		PolicyDistributionGroupsHelper policyDistributionGroupsHelper = new PolicyDistributionGroupsHelper();
		for (LogicalGroup2PolicyDistGroupEntity entity : policyDistGroups) {
			if (! entity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
				// Links marked DELETED were never added to the set, so they cannot trigger a
				// duplicate here.
				if (set.contains(entity.getPolicyDistGroupId())) {
					String sgGroupName = policyDistributionGroupsHelper.getPolicyDistributionGroupNameById(entity.getPolicyDistGroupId());
					throwConfigurationException(
							"Device Group '" + sgGroupName + "' already exists in logical group '" + logicalGroupName + "'.", null);
				}
				set.add(entity.getPolicyDistGroupId());
			}
		}
	}

	/**
	 * Acts only on entries marked UPDATED. For each one it validates, wires the back-references,
	 * removes or persists changed links, stamps the time, and merges the group. The returned list
	 * holds just those merged groups.
	 */
	@Override
	public Collection<LogicalGroupEntity> updateLogicalGroups(Collection<LogicalGroupEntity> groupList) throws ConfigurationException {
		List<LogicalGroupEntity> result = new ArrayList<>(groupList.size());

		// get from DB
		Collection<LogicalGroupEntity> dbLogicalGroups = findAll();

		// merge logical groups. Add updated groups from UI into DB groups
		Collection<LogicalGroupEntity> list = mergeLogicalGroups(dbLogicalGroups, groupList);

		// Validation uses the merged list rather than the raw database list, so names are compared
		// against the incoming new names. Example: swapping group 1 "A" to "B" and group 2 "B" to
		// "A" in one batch passes, because the merged map holds 1:"B" and 2:"A".
		for (LogicalGroupEntity dto : groupList) {
			if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dto.getChangeStatus())) {
				validateLogicalGroup(dto, list);
				setFathers(dto);
				// updateChildren removes DELETED links from the set in place, so the set that is
				// merged afterwards no longer contains them.
				if (dto.getDevices() != null) {
					dto.setDevices(dto.getDevices());
					updateChildren(dto.getDevices(), LogicalGroup2DeviceEntity.class);
				}
				if (dto.getUnits() != null) {
					dto.setUnits(dto.getUnits());
					updateChildren(dto.getUnits(), LogicalGroup2UnitEntity.class);
				}
				if (dto.getPolicyDistGroups() != null) {
					dto.setPolicyDistGroups(dto.getPolicyDistGroups());
					updateChildren(dto.getPolicyDistGroups(), LogicalGroup2PolicyDistGroupEntity.class);
				}

				// The last-change time is set just before merge, so it is written with the same
				// merge.
				dto.setLastChange(new Timestamp(System.currentTimeMillis()));

				manager.merge(dto);
				result.add(dto);
				// One UPDATE event per merged group, sent in input order.
				EventBusMessagingHelper.getInstance().sendMessage(new TopologyBusDTO(dto, Action.UPDATE));
			}
		}

		return result;
	}

	/**
	 * Applies each link's change status directly. DELETED links are removed from the database and
	 * from the in-memory set. NEW links are persisted. Links with any other status are left for
	 * the later merge of the parent group.
	 */
	private void updateChildren(Set<? extends CommonDTO> children, Class<? extends CommonDTO> clazz) {
		Iterator<? extends CommonDTO> iterator = children.iterator();
		while (iterator.hasNext()) {
			CommonDTO entity = iterator.next();
			if (DTOConstants.CHANGE_STATUS_DELETED.equals(entity.getChangeStatus())) {
				// getReference gives a handle by id without loading the row, which is enough for
				// remove.
				Object dbEntity = manager.getReference(clazz, entity.getId());
				manager.remove(dbEntity);
				// Removal goes through the iterator because removing from the set while a for-each
				// loop walks it would raise ConcurrentModificationException.
				iterator.remove();
			}
			else
			if (DTOConstants.CHANGE_STATUS_NEW.equals(entity.getChangeStatus())) {
				manager.persist(entity);
			}
		}
	}

	/**
	 * Builds an id-to-group map from the database groups, then overwrites the entries for incoming
	 * UPDATED groups. The result is the set of groups as they will look once the batch is applied.
	 */
	private Collection<LogicalGroupEntity> mergeLogicalGroups(Collection<LogicalGroupEntity> dbLogicalGroups,
			Collection<LogicalGroupEntity> updateLogicalGroups) {
		Map<Integer, LogicalGroupEntity> map = new HashMap<>(dbLogicalGroups.size());
		for (LogicalGroupEntity logicalGroupEntity : dbLogicalGroups) {
			map.put(logicalGroupEntity.getId(), logicalGroupEntity);
		}
		for (LogicalGroupEntity logicalGroupEntity : updateLogicalGroups) {
			if (DTOConstants.CHANGE_STATUS_UPDATED.equals(logicalGroupEntity.getChangeStatus())) {
				// An incoming group replaces the database copy with the same id. Groups whose
				// status is not UPDATED do not affect the result.
				map.put(logicalGroupEntity.getId(), logicalGroupEntity);
			}
		}
		// Returns the map's live values view, so the caller sees exactly one entry per id.
		return map.values();
	}
	
	/**
	 * Removes only the entries marked DELETED, each by a reference to its id. A DELETE event is
	 * sent per group, and the returned list holds the input entities that were removed.
	 */
	@Override
	public Collection<LogicalGroupEntity> deleteLogicalGroups(Collection<LogicalGroupEntity> groupList) throws ConfigurationException {
		List<LogicalGroupEntity> result = new ArrayList<>(groupList.size());
		for (LogicalGroupEntity dto : groupList) {
			if (DTOConstants.CHANGE_STATUS_DELETED.equals(dto.getChangeStatus())) {
				LogicalGroupEntity reference = manager.getReference(LogicalGroupEntity.class, dto.getId());
				manager.remove(reference);
				result.add(dto);
				EventBusMessagingHelper.getInstance().sendMessage(new TopologyBusDTO(dto, Action.DELETE));
			}
		}
		
		return result;
	}

	/**
	 * Returns the first match of the "LogicalGroupEntity.findByName" query, or null when nothing
	 * matches. Query failures are logged and rethrown as ConfigurationException.
	 */
	@Override
	public LogicalGroupEntity getByName(String name) throws ConfigurationException {
		try {
		  List<LogicalGroupEntity> list = DBUtils.getQueryResults(manager, "LogicalGroupEntity.findByName", LogicalGroupEntity.class, 
				  name);
		  if (list != null && list.size() > 0) {
				return list.get(0);
		  }
		} catch (Exception e) {
			throwConfigurationException("Failed to look up logical group by name '" + name + "' : " + e.getMessage(), e);
		}
		
		return null;
	}
	
	/**
	 * EntityManager.find returns null when no group has this id.
	 */
	@Override
	public LogicalGroupEntity getById(Integer id) throws ConfigurationException {
		return manager.find(LogicalGroupEntity.class, id);
	}

	/**
	 * Groups that have a link to the given device, via the "LogicalGroupEntity.findByDeviceId"
	 * query. A failure throws, so the trailing null return never runs.
	 */
	@Override
	public  Collection<LogicalGroupEntity> getByDeviceId(Integer deviceId) throws ConfigurationException {
		
		try {
		    return DBUtils.getQueryResults(manager, "LogicalGroupEntity.findByDeviceId", LogicalGroupEntity.class, 
		    		deviceId);
		  
		} catch (Exception e) {
			throwConfigurationException("Failed to look up logical groups by device id '" + deviceId + "' : " + e.getMessage(), e);
		}
		
		return null;
	}

	/**
	 * Groups linked to the given redundant unit, via "LogicalGroupEntity.findByUnitId"; errors are
	 * handled the same way as for devices.
	 */
	@Override
	public Collection<LogicalGroupEntity> getByRedundantUnitId(Integer redundantUnitId)
			throws ConfigurationException {
		
		try {
		    return DBUtils.getQueryResults(manager, "LogicalGroupEntity.findByUnitId", LogicalGroupEntity.class, 
		    		redundantUnitId);
		  
		} catch (Exception e) {
			throwConfigurationException("Failed to look up logical groups by redundant unit id '" + redundantUnitId + "' : " + e.getMessage(), e);
		}
		
		return null;
	}
	
	/**
	 * Groups linked to the given policy distribution group, via
	 * "LogicalGroupEntity.findByPolicyDistGroupId"; errors are handled the same way.
	 */
	@Override
	public Collection<LogicalGroupEntity> getByPolicyDistGroupId(Integer policyDistGroupId)
			throws ConfigurationException {
		
		try {
		    return DBUtils.getQueryResults(manager, "LogicalGroupEntity.findByPolicyDistGroupId", LogicalGroupEntity.class, 
		    		policyDistGroupId);
		  
		} catch (Exception e) {
			throwConfigurationException("Failed to look up logical groups by policy group id '" + policyDistGroupId + "' : " + e.getMessage(), e);
		}
		
		return null;
	}

	/**
	 * Logs the message with the original exception, which may be null, then always throws. Callers
	 * rely on this to end their control flow.
	 */
	private void throwConfigurationException(String errorMessage, Exception e) throws ConfigurationException {
		LogUtils.error(getClass(), errorMessage, e);
		// Only the message travels with the new exception; the cause appears only in the log
		// entry.
		throw new ConfigurationException(errorMessage);
	}

	/**
	 * Removes every link to the given device from every group that has one, by marking the link
	 * DELETED and the group UPDATED. updateLogicalGroups then deletes the marked links and merges
	 * the groups.
	 */
	@Override
	public void deleteDeviceFromLogicalGroups(Integer deviceId) throws ConfigurationException {
		Collection<LogicalGroupEntity> list = getByDeviceId(deviceId);
		if (list != null && list.size() > 0) {
			
			// set 'updated' change status for logical group and 'deleted' change status for
			//connection from group to device
			for (LogicalGroupEntity dto : list) {
				// Without UPDATED on the group, updateLogicalGroups would skip it and the DELETED
				// mark on its link would never be applied.
				dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				for (LogicalGroup2DeviceEntity deviceEntity : dto.getDevices()) {
					if (deviceEntity.getDeviceId().equals(deviceId)) {
						deviceEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
					}
				}
				// The whole fetched list is passed in, so every group that was already marked goes
				// through validation, link removal and merge.
				updateLogicalGroups(list);
			}
		}
	}
	
	/**
	 * Does the same as deleteDeviceFromLogicalGroups for redundant unit links: marks matching
	 * links DELETED, marks their groups UPDATED, and applies the change through
	 * updateLogicalGroups.
	 */
	@Override
	public void deleteRedundantUnitFromLogicalGroups(Integer reundantUnitId) throws ConfigurationException {
		Collection<LogicalGroupEntity> list = getByRedundantUnitId(reundantUnitId);
		if (list != null && list.size() > 0) {
			
			// set 'updated' change status for logical group and 'deleted' change status for
			//connection from group to redundant unit
			for (LogicalGroupEntity dto : list) {
				dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				for (LogicalGroup2UnitEntity unitEntity : dto.getUnits()) {
					if (unitEntity.getUnitId().equals(reundantUnitId)) {
						unitEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
					}
				}
				updateLogicalGroups(list);
			}
		}
	}
	
	/**
	 * Does the same for policy distribution group links, matched by policyDistGroupId.
	 */
	@Override
	public void deletePolicyDistGroupFromLogicalGroups(Integer policyDistGroupId) throws ConfigurationException {
		Collection<LogicalGroupEntity> list = getByPolicyDistGroupId(policyDistGroupId);
		if (list != null && list.size() > 0) {
			
			// set 'updated' change status for logical group and 'deleted' change status for
			//connection from group to policy distribution group
			for (LogicalGroupEntity dto : list) {
				dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				for (LogicalGroup2PolicyDistGroupEntity policyDistGroupEntity : dto.getPolicyDistGroups()) {
					if (policyDistGroupEntity.getPolicyDistGroupId().equals(policyDistGroupId)) {
						policyDistGroupEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
					}
				}
				updateLogicalGroups(list);
			}
		}
	}
	
	/**
	 * Builds a new group from plain names. Each name is resolved to an id, and a name that cannot
	 * be found throws before anything is stored. The group is then stored through
	 * addLogicalGroups. Null or empty lists leave the matching link set unset.
	 */
	@Override
	public LogicalGroupEntity addLogicalGroup(String name, String description, List<String> deviceNames, 
			List<RedundantUnitNameTypePair> redundantUnits, List<String> sgGroupNames) throws ConfigurationException {
		
		LogicalGroupEntity dto = new LogicalGroupEntity();
		dto.setName(name);
		dto.setDescription(description);
		if (deviceNames != null && deviceNames.size() > 0) {
			// The link sets are created only when there are names to add. The helpers get a null
			// status, so the new links keep whatever change status the entity has by default.
			dto.setDevices(new HashSet<>(deviceNames.size()));
			addNewDevicesToLogicalGroup(dto.getDevices(), deviceNames, null);
		}
		if (redundantUnits != null && redundantUnits.size() > 0) {
			dto.setUnits(new HashSet<>(redundantUnits.size()));
			addNewRedundantUnitsToLogicalGroup(dto.getUnits(), redundantUnits, null);
		}
		
		if (sgGroupNames != null && sgGroupNames.size() > 0) {
			dto.setPolicyDistGroups(new HashSet<>(sgGroupNames.size()));
			addNewSGGroupToLogicalGroup(dto.getPolicyDistGroups(), sgGroupNames, null);
		}
		// NEW is required; addLogicalGroups ignores any other status, and the iterator().next()
		// below would then fail on an empty result.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		Collection<LogicalGroupEntity> list = addLogicalGroups(Collections.singletonList(dto));
		return list.iterator().next();
	}
	
	/**
	 * Updates one group found by name. Null newName or description keeps the current value. For
	 * each link type, removals are marked first and additions appended after, then the group is
	 * marked UPDATED and sent through updateLogicalGroups.
	 */
	@Override
	public LogicalGroupEntity updateLogicalGroup(String name, String newName, String description,  List<String> addDeviceNames, List<RedundantUnitNameTypePair> addRedundantUnits, 
			List<String> addSGGroupNames, List<String> deleteDeviceNames,
			List<RedundantUnitNameTypePair> deleteRedundantUnits, List<String> deleteSGGroupNames) throws ConfigurationException {
		
		// A missing group throws here directly, without the logging that
		// throwConfigurationException adds.
		LogicalGroupEntity dto = getByName(name);
		if (dto == null) {
			throw new ConfigurationException("Logical Group with name '" + name + "' was not found.");
		}
		if (newName != null) {
			dto.setName(newName);
		}
		if (description != null) {
			dto.setDescription(description);
		}
		// The link set is created only when this link type has something to add or delete, so
		// untouched types keep their null or existing sets.
		if (!CollectionUtils.isEmpty(addDeviceNames)  || !CollectionUtils.isEmpty(deleteDeviceNames)) {
			if (dto.getDevices() == null) {
				dto.setDevices(new HashSet<LogicalGroup2DeviceEntity>());
			}
			if (!CollectionUtils.isEmpty(deleteDeviceNames)) {
				DeviceHelper deviceHelper = new DeviceHelper();
				Set<String> deleteDeviceNamesSet = new HashSet<>(deleteDeviceNames);  //remove duplicates
				for (String uiName : deleteDeviceNamesSet) {
					Integer deviceId = deviceHelper.findDeviceIdByUiName(uiName);
					if (deviceId == null) {
						throwConfigurationException("Device with name '" + uiName + "' was not found.", null);						
					}
					// A removal name must resolve to an id and also match a current link of this
					// group. Otherwise the call throws before any change is saved.
					boolean found = false;
					for (LogicalGroup2DeviceEntity entity : dto.getDevices()) {
						if (entity.getDeviceId().equals(deviceId)) {
							entity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
							found = true;
							break;
						}
					}
					if (!found) {
						throwConfigurationException("Device with name '" + uiName + "' doesn't belong to Logical Group '" +
					    		dto.getName() + "'. Nothing to delete.", null);
					}
				}
			}
			// Additions come after removals. A device named in both lists has its old link marked
			// DELETED, and the validator skips DELETED links, so the re-added NEW link is not
			// counted as a duplicate. Adding a device that is already linked without removing it
			// fails validation as a duplicate.
			if (!CollectionUtils.isEmpty(addDeviceNames)) {
				addNewDevicesToLogicalGroup(dto.getDevices(), addDeviceNames, DTOConstants.CHANGE_STATUS_NEW);
			}
		}
		
		// Redundant units are matched by name and type together. Removal and addition follow the
		// same order and rules as for devices.
		if (!CollectionUtils.isEmpty(addRedundantUnits)  || !CollectionUtils.isEmpty(deleteRedundantUnits)) {
			if (dto.getUnits() == null) {
				dto.setUnits(new HashSet<LogicalGroup2UnitEntity>());
			}
			if (!CollectionUtils.isEmpty(deleteRedundantUnits)) {
				RedundantHelper redundantHelper = new RedundantHelper();
				Set<RedundantUnitNameTypePair> redundantUnitsSet = new HashSet<>(deleteRedundantUnits);  //remove duplicates
				for (RedundantUnitNameTypePair redundantUnit : redundantUnitsSet) {
					// The helper looks the unit up by its name and the id of its type; a null
					// result means no unit of that type has that name.
					RedundantUnitDTO ruDTO = redundantHelper.findRedundantUnitByNameAndType(redundantUnit.getName(), redundantUnit.getType().getId());
					if (ruDTO == null) {
						throwConfigurationException(redundantUnit.getType() + " Group with name '" + redundantUnit.getName() + "' was not found.", null);						
					}
					boolean found = false;
					for (LogicalGroup2UnitEntity entity : dto.getUnits()) {
						if (entity.getUnitId().equals(ruDTO.getId())) {
							entity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
							found = true;
							break;
						}
					}
					if (!found) {
						throwConfigurationException(redundantUnit.getType() + "Group with name '" + redundantUnit.getName() + "' doesn't belong to Logical Group '" +
					    		dto.getName() + "'. Nothing to delete.", null);
					}
				}
			}
			if (!CollectionUtils.isEmpty(addRedundantUnits)) {
				addNewRedundantUnitsToLogicalGroup(dto.getUnits(), addRedundantUnits, DTOConstants.CHANGE_STATUS_NEW);
			}
		}
		
		// Policy distribution groups follow the same steps, resolved by name through the policy
		// distribution groups helper.
		if (!CollectionUtils.isEmpty(addSGGroupNames)  || !CollectionUtils.isEmpty(deleteSGGroupNames)) {
			if (dto.getPolicyDistGroups() == null) {
				dto.setPolicyDistGroups(new HashSet<LogicalGroup2PolicyDistGroupEntity>());
			}
			if (!CollectionUtils.isEmpty(deleteSGGroupNames)) {
				PolicyDistributionGroupsHelper policyDistributionHelper = new PolicyDistributionGroupsHelper();
				Set<String> sgGroupNamesSet = new HashSet<>(deleteSGGroupNames);  //remove duplicates
				for (String uiName : sgGroupNamesSet) {
					Integer groupId = policyDistributionHelper.getPolicyDistributionGroupIdByName(uiName);
					if (groupId == null) {
						throwConfigurationException("SG Group with name '" + uiName + "' was not found.", null);						
					}
					boolean found = false;
					for (LogicalGroup2PolicyDistGroupEntity entity : dto.getPolicyDistGroups()) {
						if (entity.getPolicyDistGroupId().equals(groupId)) {
							entity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
							found = true;
							break;
						}
					}
					if (!found) {
						throwConfigurationException("SG Group with name '" + uiName + "' doesn't belong to Logical Group '" +
					    		dto.getName() + "'. Nothing to delete.", null);
					}
				}
			}
			if (!CollectionUtils.isEmpty(addSGGroupNames)) {
				addNewSGGroupToLogicalGroup(dto.getPolicyDistGroups(), addSGGroupNames, DTOConstants.CHANGE_STATUS_NEW);
			}
		}
		
		// UPDATED makes updateLogicalGroups process this group; the single-element result is
		// returned.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		Collection<LogicalGroupEntity> list = updateLogicalGroups(Collections.singletonList(dto));
		return list.iterator().next();
	}

	/**
	 * Turns device UI names into new device links. Names are deduplicated first, so the same name
	 * twice yields one link. An unknown name throws, leaving any links already added to the set in
	 * place.
	 */
	private void addNewDevicesToLogicalGroup(Set<LogicalGroup2DeviceEntity> deviceList, 
			List<String> deviceNames, Integer changeStatus) throws ConfigurationException {
		
		Set<String> deviceNamesSet = new HashSet<>(deviceNames);  //remove duplicates
		
		DeviceHelper deviceHelper = new DeviceHelper();
		for (String uiName : deviceNamesSet) {
			Integer deviceId = deviceHelper.findDeviceIdByUiName(uiName);
			if (deviceId == null) {
				throwConfigurationException("Device with name '" + uiName + "' was not found.", null);						
			}
			LogicalGroup2DeviceEntity entity = new LogicalGroup2DeviceEntity();
			entity.setDeviceId(deviceId);
			// A null status leaves the entity's own default; addLogicalGroup passes null and
			// updateLogicalGroup passes NEW.
			if (changeStatus != null) {
				entity.setChangeStatus(changeStatus);
			}
			deviceList.add(entity);
		}
	}
	
	/**
	 * Turns name/type pairs into new redundant unit links. Duplicate pairs are merged by the
	 * HashSet, and an unknown pair throws.
	 */
	private void addNewRedundantUnitsToLogicalGroup(Set<LogicalGroup2UnitEntity> unitList, 
			List<RedundantUnitNameTypePair> redundantUnits, Integer changeStatus) throws ConfigurationException {
		
		Set<RedundantUnitNameTypePair> redundantUnitsSet = new HashSet<>(redundantUnits);  //remove duplicates
		
		RedundantHelper redundantHelper = new RedundantHelper();
		for (RedundantUnitNameTypePair redundantUnit : redundantUnitsSet) {
			 
			RedundantUnitDTO ruDTO = redundantHelper.findRedundantUnitByNameAndType(redundantUnit.getName(), redundantUnit.getType().getId());
			if (ruDTO == null) {
				throwConfigurationException(redundantUnit.getType() + " Group with name '" + redundantUnit.getName() + "' was not found.", null);						
			}
			LogicalGroup2UnitEntity entity = new LogicalGroup2UnitEntity();
			entity.setUnitId(ruDTO.getId());
			if (changeStatus != null) {
				entity.setChangeStatus(changeStatus);
			}
			unitList.add(entity);
		}
	}
	
	/**
	 * Turns policy distribution group names into new links, deduplicating the names first and
	 * throwing on any name that cannot be resolved.
	 */
	private void addNewSGGroupToLogicalGroup(Set<LogicalGroup2PolicyDistGroupEntity> policyDistGroupList, 
			List<String> sgGroupNames, Integer changeStatus) throws ConfigurationException {
		
		Set<String> sgGroupNamesSet = new HashSet<>(sgGroupNames);  //remove duplicates
		
		PolicyDistributionGroupsHelper policyDistributionHelper = new PolicyDistributionGroupsHelper();
		for (String uiName : sgGroupNamesSet) {
			Integer groupId = policyDistributionHelper.getPolicyDistributionGroupIdByName(uiName);
			if (groupId == null) {
				throwConfigurationException("SG Group with name '" + uiName + "' was not found.", null);						
			}
			LogicalGroup2PolicyDistGroupEntity entity = new LogicalGroup2PolicyDistGroupEntity();
			entity.setPolicyDistGroupId(groupId);
			if (changeStatus != null) {
				entity.setChangeStatus(changeStatus);
			}
			policyDistGroupList.add(entity);
		}
	}
	
	/**
	 * Deletes one group by name by marking it DELETED and passing it to deleteLogicalGroups, which
	 * returns the single removed entity.
	 */
	@Override
	public LogicalGroupEntity deleteLogicalGroup(String name) throws ConfigurationException {
		
		LogicalGroupEntity dto = getByName(name);
		if (dto == null) {
			// An unknown name is logged and thrown here, so the code below always has a non-null
			// group.
			throwConfigurationException("Logical Group with name '" + name + "' was not found.", null);
		}
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		Collection<LogicalGroupEntity> list = deleteLogicalGroups(Collections.singletonList(dto));
		return list.iterator().next();
	}
}
