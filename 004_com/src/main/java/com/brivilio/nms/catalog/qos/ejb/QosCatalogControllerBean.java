/*
 * Runs the QoS catalog on the generic CatalogEntityControllerBean and adds QoS-specific hooks.
 * validate hands an entity to QosValidator. linkChildren points the PCMM and wire children back at
 * their QoS as new rows. removeChildren deletes the stored children and flushes. The public
 * methods forward to the base class's find, add, update, delete and id-mapping routines.
 * getQosTypeEnhByIds classifies types in one query, and the static getRuleLevelFromQos turns a QoS
 * type into a rule level name. The ThroughHelper overrides reach QosCatalogController remotely
 * through ServiceLocator.
 */
package com.brivilio.nms.catalog.qos.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.qos.dto.QosTypeEnh;
import com.brivilio.nms.catalog.qos.validators.QosValidator;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.Stateless;

/**
 * The QoS catalog.
 */
@Stateless
public class QosCatalogControllerBean extends CatalogEntityControllerBean<QosEntity> implements QosCatalogController, QosCatalogControllerInternal {

	public QosCatalogControllerBean() {
		super(QosEntity.class, Catalogs.ID_QOS_CATALOG, "QOS", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(QosEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(QosEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(QosEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(QosEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(QosEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "qos";
	}

	@Override
	protected Collection<QosEntity> findAllThroughHelper() {
		return remote().getQosCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<QosEntity> addThroughHelper(Collection<QosEntity> entities) {
		return remote().addQosCatalogEntries(entities);
	}

	private QosCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(QosCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + QosCatalogController.class.getSimpleName(), e);
		}
	}

	/**
	 * Whether a QoS applies to a whole session (pipe) or to an application (virtual channel).
	 */
	public enum QosRuleType {
		/**
		 * getRuleLevelFromQos returns these constants' names as plain strings, not the enum
		 * values.
		 */
		SESSION, APPLICATION, NA
	}

	@Override
	protected void validate(QosEntity entity) {
		new QosValidator().validate(entity);
	}

	@Override
	protected void linkChildren(QosEntity entity) {
		// Null child sets are skipped. Each PCMM loses its id so it is written as a new row, and
		// gets its back-reference to this QoS.
		if (entity.getQosPcmms() != null) {
			for (QosPcmmEntity pcmm : entity.getQosPcmms()) {
				pcmm.setId(null);
				pcmm.setQosEntity(entity);
			}
		}
		if (entity.getQosWires() != null) {
			// Wires whose change status is deleted are dropped from the incoming set before the
			// loop, so they are never re-linked or written. Only the remaining wires get a cleared
			// id and the back-reference.
			entity.getQosWires().removeIf(wire -> DTOConstants.CHANGE_STATUS_DELETED.equals(wire.getChangeStatus()));
			for (QosWireEntity wire : entity.getQosWires()) {
				wire.setId(null);
				wire.setQosEntity(entity);
			}
		}
	}

	@Override
	protected void removeChildren(QosEntity stored) {
		if (stored.getQosPcmms() != null) {
			// Iterates over a copy, then clears the stored set so the managed QoS no longer
			// references the removed rows.
			for (QosPcmmEntity pcmm : new ArrayList<QosPcmmEntity>(stored.getQosPcmms())) {
				manager.remove(pcmm);
			}
			stored.getQosPcmms().clear();
		}
		if (stored.getQosWires() != null) {
			for (QosWireEntity wire : new ArrayList<QosWireEntity>(stored.getQosWires())) {
				manager.remove(wire);
			}
			stored.getQosWires().clear();
		}
		// The flush sends both kinds of delete to the database at once, before any replacement
		// children are written.
		manager.flush();
	}

	public Collection<QosEntity> getQosCatalogEntries() {
		return findAllEntries();
	}

	public void deleteQosCatalogEntries(Collection<QosEntity> entities) {
		deleteEntries(entities);
	}

	public QosEntity getQosByName(String name) {
		return findByName(name);
	}

	public Collection<QosEntity> addQosCatalogEntries(Collection<QosEntity> qosEntries) {
		return addEntries(qosEntries);
	}

	public Collection<QosEntity> updateQosCatalogEntries(Collection<QosEntity> qosEntries) {
		return updateEntries(qosEntries);
	}

	public Collection<QosEntity> getQosEntriesByIds(final Collection<Integer> idList) {
		return findByIds(idList);
	}

	public String getNameById(Integer id) {
		return findNameById(id);
	}

	/**
	 * Maps a stored id to its local id; getQosID below maps the other way.
	 */
	public Integer getLocalId(Integer id) {
		return idToLocalId(id);
	}

	public Integer getQosID(Integer localID) {
		return localIdToId(localID);
	}

	/**
	 * The type of each given QoS and whether it is an enhanced type, by id.
	 */
	public Map<Integer, QosTypeEnh> getQosTypeEnhByIds(Collection<Integer> idList) {
		Map<Integer, QosTypeEnh> result = new HashMap<Integer, QosTypeEnh>();
		// Null or empty input returns an empty map without running the query. Ids that match no
		// row are simply absent from the result.
		if (idList == null || idList.isEmpty()) {
			return result;
		}
		for (Object[] row : manager.createNamedQuery("QosEntity.getTypeEnhByIds", Object[].class).setParameter("idList", idList).getResultList()) {
			Integer type = (Integer) row[1];
			// Enhanced means a non-null type within ENCHANCED_TYPE_BEGIN to ENCHANCED_TYPE_END,
			// both ends included. A null type gives false but is still stored in the result.
			boolean enhanced = type != null && type >= QosEntity.ENCHANCED_TYPE_BEGIN && type <= QosEntity.ENCHANCED_TYPE_END;
			result.put((Integer) row[0], new QosTypeEnh((Integer) row[0], type, enhanced));
		}
		return result;
	}

	public Map<Integer, String> getQoSNamesByIds(Collection<Integer> idsList) {
		return findNamesByIds(idsList);
	}

	public QosEntity getQosCatalogByName(String name) {
		return findByName(name);
	}

	/**
	 * The level the subscriber management server applies the QoS rule at: a virtual channel (VC)
	 * QoS is per application, a pipe QoS per subscriber session, the other types have none (NA).
	 */
	public static String getRuleLevelFromQos(QosEntity qos) {
		// qos must not be null. The type is used as an ordinal into QosEntity.Type, and a null,
		// negative or too-large type gives NA. Otherwise the constant's name decides: ending in
		// _VC gives APPLICATION, ending in _PIPE gives SESSION, anything else gives NA. For
		// example, a constant named X_PIPE at the given ordinal yields SESSION.
		Integer type = qos.getType();
		if (type == null || type < 0 || type >= QosEntity.Type.values().length) {
			return "NA";
		}
		String name = QosEntity.Type.values()[type].name();
		if (name.endsWith("_VC")) {
			return "APPLICATION";
		}
		return name.endsWith("_PIPE") ? "SESSION" : "NA";
	}
}
