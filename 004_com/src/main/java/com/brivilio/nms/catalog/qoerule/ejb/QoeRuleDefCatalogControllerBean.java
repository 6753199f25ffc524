/*
 * Serves the QoE rule definition catalog by plugging QoeRuleDefEntity into the generic
 * CatalogEntityControllerBean. The constructor gives the entity class, catalog id, table name and
 * limits. The protected overrides expose the entity's admin, local id and access right. The public
 * methods forward straight to the base class's find, add, update, delete and id-mapping routines.
 * The three ThroughHelper overrides reach the same operations on the remote
 * QoeRuleDefCatalogController, located through ServiceLocator.
 */
package com.brivilio.nms.catalog.qoerule.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;

import javax.ejb.Stateless;

/**
 * The QoE rule definition catalog.
 */
@Stateless
public class QoeRuleDefCatalogControllerBean extends CatalogEntityControllerBean<QoeRuleDefEntity> implements QoeRuleDefCatalogController, QoeRuleDefCatalogControllerInternal {

	public QoeRuleDefCatalogControllerBean() {
		super(QoeRuleDefEntity.class, Catalogs.ID_QOE_RULE_DEF_CATALOG, "QOE_RULE_DEF", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		// Pairs with the admin accessors: QoeRuleDefEntity's findAll and findByName queries skip
		// rows whose admin is 3. Entries marked that way stay in the table but drop out of those
		// two lookups.
		return true;
	}

	@Override
	protected Integer getAdmin(QoeRuleDefEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(QoeRuleDefEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(QoeRuleDefEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(QoeRuleDefEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(QoeRuleDefEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "qoerule";
	}

	@Override
	protected Collection<QoeRuleDefEntity> findAllThroughHelper() {
		return remote().getQoeRuleDefCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<QoeRuleDefEntity> addThroughHelper(Collection<QoeRuleDefEntity> entities) {
		return remote().addQoeRuleDefCatalogEntries(entities);
	}

	private QoeRuleDefCatalogController remote() {
		// The remote bean is looked up again on every call rather than kept. A
		// ServiceLocatorException becomes a CatalogException naming the interface; the method
		// declares no throws, so CatalogException is unchecked.
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(QoeRuleDefCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + QoeRuleDefCatalogController.class.getSimpleName(), e);
		}
	}

	public Collection<QoeRuleDefEntity> getQoeRuleDefCatalogEntries() {
		return findAllEntries();
	}

	public void deleteQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> dtos) {
		deleteEntries(dtos);
	}

	public Collection<QoeRuleDefEntity> addQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> dtos) {
		return addEntries(dtos);
	}

	public Collection<QoeRuleDefEntity> updateQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> dtos) {
		return updateEntries(dtos);
	}

	public Collection<QoeRuleDefEntity> getQoeRuleDefEntriesByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	public QoeRuleDefEntity getByName(String name) {
		return findByName(name);
	}

	public Integer getQoeRuleDefID(Integer localId) {
		return localIdToId(localId);
	}

	/**
	 * Overload of the protected getLocalId(entity). This one maps a stored catalog id to its local
	 * id through idToLocalId, while getQoeRuleDefID maps the other way.
	 */
	public Integer getLocalId(Integer QoeRuleDefID) {
		return idToLocalId(QoeRuleDefID);
	}
}
