/*
 * Serves three linked sets over one persistence context: the alert catalog through the generic
 * CatalogEntityControllerBean, the alert counters handled directly with the entity manager and
 * named queries, and the alerts set on devices as Device2Alert2ActionEntity rows. Adding or
 * updating an alert first loads its counter by the alertCounter id. A counter used by an alert
 * cannot be deleted, and neither can an alert set on a device. Each counter change bumps the
 * catalog change counter once per call, and each device alert change writes its XML message into a
 * new catalog change log entry before sendToThreadPool is called.
 */
package com.brivilio.nms.catalog.alert.ejb;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogChangeLogEntity;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.communication.XMLMessageBuilder;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.ejb.Device2Alert2ActionEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.ejb.Stateless;

/**
 * The alert catalog (thresholds on counters), the alert counters and the alerts set on devices (TCAs).
 */
@Stateless
public class AlertCatalogControllerBean extends CatalogEntityControllerBean<AlertEntity> implements AlertCatalogController, AlertCatalogControllerInternal {

	public AlertCatalogControllerBean() {
		// Passes the entity class, the alert catalog id and the default entries limit to the base
		// class.
		super(AlertEntity.class, Catalogs.ID_ALERT_CATALOG, null, 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(AlertEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(AlertEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer accessRightOf(AlertEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "alert";
	}

	@Override
	protected Collection<AlertEntity> findAllThroughHelper() {
		return remote().getAlertCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<AlertEntity> addThroughHelper(Collection<AlertEntity> entities) {
		return remote().addAlertCatalogEntries(entities);
	}

	/**
	 * Looked up anew on each call; a lookup failure becomes CatalogException with its cause.
	 */
	private AlertCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(AlertCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + AlertCatalogController.class.getSimpleName(), e);
		}
	}

	public Collection<AlertEntity> getAlertCatalogEntries() {
		return findAllEntries();
	}

	public Collection<AlertEntity> addAlertCatalogEntries(Collection<AlertEntity> dtos) {
		// setCounters runs before addEntries so that what is stored carries the counter entity and
		// not just its id; updates follow the same order.
		setCounters(dtos);
		return addEntries(dtos);
	}

	public Collection<AlertEntity> updateAlertCatalogEntries(Collection<AlertEntity> dtos) {
		setCounters(dtos);
		return updateEntries(dtos);
	}

	/**
	 * The clients name a new alert's counter by its id (alertCounter); the counter itself, which the
	 * devices are sent, is read by that id.
	 */
	private void setCounters(Collection<AlertEntity> dtos) {
		for (AlertEntity alert : dtos) {
			// EntityManager.find throws IllegalArgumentException for a null id, so every alert
			// must name a counter; an id with no stored counter sets the counter to null.
			alert.setCounter(manager.find(AlertCounterEntity.class, alert.getAlertCounter()));
		}
	}

	public void deleteAlertCatalogEntries(Collection<AlertEntity> dtos) {
		for (AlertEntity alert : dtos) {
			// Every alert is checked before deleteEntries runs, so one alert in use blocks the
			// whole batch: deleting A and B while B is set on a device deletes neither. An alert
			// with no id has never been stored and skips the check.
			if (alert.getId() != null && !getByAlertId(alert.getId()).isEmpty()) {
				throw new CatalogException("Alert " + alert.getName() + " is set on a device and cannot be deleted");
			}
		}
		deleteEntries(dtos);
	}

	public AlertEntity getAlertById(Integer id) {
		return findById(id);
	}

	public AlertEntity getByName(String name) {
		return findByName(name);
	}

	public Collection<AlertEntity> getAlertEntriesByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	// ---------------------------------------------------------------- alert counters

	public Collection<AlertCounterEntity> getAlertCounterCatalogEntries() {
		return manager.createNamedQuery("AlertCounterEntity.findAll", AlertCounterEntity.class).getResultList();
	}

	public void deleteAlertCounterCatalogEntries(Collection<AlertCounterEntity> dtos) {
		for (AlertCounterEntity counter : dtos) {
			// The check runs per counter inside the loop, so by the time it throws, the counters
			// earlier in the list have already been passed to remove, and the change counter below
			// is not reached.
			if (!getAlertEntriesByAlertCounters(Collections.singletonList(counter.getId())).isEmpty()) {
				throw new CatalogException("Alert counter " + counter.getId() + " is used by an alert and cannot be deleted");
			}
			AlertCounterEntity stored = manager.find(AlertCounterEntity.class, counter.getId());
			// A counter already gone from the database is skipped rather than treated as an error.
			if (stored != null) {
				manager.remove(stored);
			}
		}
		// One increment per call, however many counters were removed, and also made when the list
		// is empty; catalogId is the base class's id for this catalog.
		incrementCatalogChangecounter(catalogId);
	}

	public Collection<AlertCounterEntity> addAlertCounterCatalogEntries(Collection<AlertCounterEntity> dtos) {
		Collection<AlertCounterEntity> added = new ArrayList<AlertCounterEntity>();
		for (AlertCounterEntity counter : dtos) {
			// Clearing the id makes persist store each counter as a new row, whatever id the
			// client sent; the same objects are returned, so they carry the ids the database
			// generates.
			counter.setId(null);
			manager.persist(counter);
			added.add(counter);
		}
		incrementCatalogChangecounter(catalogId);
		return added;
	}

	public Collection<AlertCounterEntity> updateAlertCounterCatalogEntries(Collection<AlertCounterEntity> dtos) {
		Collection<AlertCounterEntity> updated = new ArrayList<AlertCounterEntity>();
		for (AlertCounterEntity counter : dtos) {
			// Merge runs only for a counter that already exists, since merge would otherwise
			// insert a new row; a null or unknown id throws. merge returns the managed copy, and
			// that copy is what goes into the result.
			if (counter.getId() == null || manager.find(AlertCounterEntity.class, counter.getId()) == null) {
				throw new CatalogException("Alert counter " + counter.getId() + " does not exist");
			}
			updated.add(manager.merge(counter));
		}
		incrementCatalogChangecounter(catalogId);
		return updated;
	}

	public Collection<AlertCounterEntity> getAlertCounterEntriesByIds(Collection<Integer> ids) {
		// A null or empty id list returns an empty list without running the IN query with no
		// values; the OID and counter-id lookups below do the same.
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<AlertCounterEntity>();
		}
		return manager.createNamedQuery("AlertCounterEntity.getByIds", AlertCounterEntity.class).setParameter("idList", ids).getResultList();
	}

	public Collection<AlertCounterEntity> getAlertCounterEntriesByOIds(Collection<String> oid) {
		if (oid == null || oid.isEmpty()) {
			return new ArrayList<AlertCounterEntity>();
		}
		return manager.createNamedQuery("AlertCounterEntity.findByOid", AlertCounterEntity.class).setParameter("oidList", oid).getResultList();
	}

	public AlertCounterEntity findMatch(Integer type, Integer direction, Integer unitType) {
		return first(manager.createNamedQuery("AlertCounterEntity.findMatch", AlertCounterEntity.class).setParameter(1, type).setParameter(2, direction)
				.setParameter(3, unitType).getResultList());
	}

	public AlertCounterEntity findMatchByTypeAndDirection(Integer type, Integer direction) {
		return first(manager.createNamedQuery("AlertCounterEntity.findMatchByTypeAndDirection", AlertCounterEntity.class).setParameter(1, type)
				.setParameter(2, direction).getResultList());
	}

	public String getAlertCounterDescriptionById(Integer id) {
		return first(manager.createNamedQuery("AlertCounterEntity.getDescriptionById", String.class).setParameter(1, id).getResultList());
	}

	public Collection<AlertEntity> getAlertEntriesByAlertCounters(Collection<Integer> counterIds) {
		if (counterIds == null || counterIds.isEmpty()) {
			return new ArrayList<AlertEntity>();
		}
		return manager.createNamedQuery("AlertEntity.getByAlertCounters", AlertEntity.class).setParameter("idList", counterIds).getResultList();
	}

	// ---------------------------------------------------------------- alerts set on devices

	/**
	 * Stores the alert set on a device (added, changed or removed as its change status says) and
	 * sends it to the device through the catalog change log.
	 */
	public void updateDeviceTCA(Device2Alert2ActionDTO dto) {
		Integer status = dto.getChangeStatus();
		// For a new entry, flush forces the insert so the generated id exists and can be copied
		// into the dto before the change log records dto.getId().
		if (DTOConstants.CHANGE_STATUS_NEW.equals(status)) {
			Device2Alert2ActionEntity entity = new Device2Alert2ActionEntity();
			copy(dto, entity);
			manager.persist(entity);
			manager.flush();
			dto.setId(entity.getId());
		} else {
			// Changed and deleted entries need a stored row; a null id or a missing row throws
			// before any change log is written.
			Device2Alert2ActionEntity entity = dto.getId() == null ? null : manager.find(Device2Alert2ActionEntity.class, dto.getId());
			if (entity == null) {
				throw new CatalogException("Alert " + dto.getId() + " is not set on device " + dto.getDeviceId());
			}
			// Any status other than NEW or DELETED counts as a change and is copied onto the
			// managed entity, so it is written without a merge call.
			if (DTOConstants.CHANGE_STATUS_DELETED.equals(status)) {
				manager.remove(entity);
			} else {
				copy(dto, entity);
			}
		}
		CatalogsHelper catalogsHelper = new CatalogsHelper();
		// The log entry is created with the device alert id, then read back by its change id so
		// that the XML built from the dto, which carries the same change id, can be saved as its
		// text. For a deletion, the dto still holds the id of the removed row.
		Integer changeId = catalogsHelper.addToCatalogChangeLog(catalogId, dto.getId(), null);
		CatalogChangeLogEntity changeLog = catalogsHelper.findChangeLogByChangeId(changeId);
		DeviceMessage message = new XMLMessageBuilder().buildXML(Collections.singletonList(dto), changeId);
		changeLog.setText(XMLMappingManager.getInstance().toXML(message));
		catalogsHelper.updateChangeLog(changeLog);
		// Called only after the change log entry has its XML text saved.
		sendToThreadPool();
	}

	/**
	 * Maps alertConfigId to alertId and eventActionId to actionId; the id is not copied, so the
	 * entity keeps its generated or stored id.
	 */
	private static void copy(Device2Alert2ActionDTO dto, Device2Alert2ActionEntity entity) {
		entity.setDeviceId(dto.getDeviceId());
		entity.setAlertId(dto.getAlertConfigId());
		entity.setActionId(dto.getEventActionId());
		entity.setParams(dto.getParams());
	}

	public Collection<Device2Alert2ActionEntity> getDeviceTCAs(Integer deviceId) {
		return manager.createNamedQuery("Device2Alert2ActionEntity.findDeviceTCAs", Device2Alert2ActionEntity.class).setParameter(1, deviceId)
				.getResultList();
	}

	public Collection<Device2Alert2ActionDTO> getDeviceTCADTOs(Integer deviceId) {
		Collection<Device2Alert2ActionDTO> result = new ArrayList<Device2Alert2ActionDTO>();
		for (Device2Alert2ActionEntity entity : getDeviceTCAs(deviceId)) {
			Device2Alert2ActionDTO dto = new Device2Alert2ActionDTO();
			dto.setId(entity.getId());
			dto.setDeviceId(entity.getDeviceId());
			dto.setAlertConfigId(entity.getAlertId());
			dto.setEventActionId(entity.getActionId());
			dto.setParams(entity.getParams());
			// Entries read from the database are marked untouched; the field mapping is the
			// reverse of copy.
			dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
			result.add(dto);
		}
		return result;
	}

	public Collection<Device2Alert2ActionEntity> getByAlertId(Integer alertId) {
		// deleteAlertCatalogEntries calls this to refuse deleting an alert that is still set on a
		// device.
		return manager.createNamedQuery("Device2Alert2ActionEntity.findByAlertId", Device2Alert2ActionEntity.class).setParameter("alertId", alertId)
				.getResultList();
	}

	public String getAlertName(Integer alertConfigId) {
		return findNameById(alertConfigId);
	}

	public Map<Integer, String> getAlertNamesByIds(Collection<Integer> ids) {
		return findNamesByIds(ids);
	}
}
