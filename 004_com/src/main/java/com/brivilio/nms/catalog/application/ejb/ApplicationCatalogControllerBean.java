/*
 * Runs the application catalog as a stateless bean on top of the generic catalog controller base.
 * It supplies the base with the entity's admin, local id and access right, and with hooks that
 * attach or drop the child rows: parameter values and key links. The public add, update and delete
 * methods first run a checker that fills a problem list, hand that list to throwIfProblems, then
 * call the base operation. The ThroughHelper hooks look up the remote form of this same bean and
 * call it. Two check methods return problems instead of throwing: one for name rules, one for
 * primary services whose application is missing.
 */
package com.brivilio.nms.catalog.application.ejb;

import com.brivilio.nms.catalog.application.dto.utils.ApplicationAddChecker;
import com.brivilio.nms.catalog.application.dto.utils.ApplicationDeleteChecker;
import com.brivilio.nms.catalog.application.dto.utils.ApplicationUpdateChecker;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.dto.utils.service.ProblemsServiceDTO;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.OperationSource;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.ejb.Stateless;

/**
 * The application catalog: the applications services are identified by, with their content keys and parameter values.
 */
@Stateless
public class ApplicationCatalogControllerBean extends CatalogEntityControllerBean<ApplicationEntity> implements ApplicationCatalogController, ApplicationCatalogControllerInternal {

	public ApplicationCatalogControllerBean() {
		super(ApplicationEntity.class, Catalogs.ID_APPLICATION_CATALOG, "APPL_CAT", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(ApplicationEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(ApplicationEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(ApplicationEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(ApplicationEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(ApplicationEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected Collection<ApplicationEntity> findAllThroughHelper() {
		return remote().getAllApplicationEntities();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<ApplicationEntity> addThroughHelper(Collection<ApplicationEntity> entities) {
		return addRemote(entities);
	}

	/**
	 * Looks the remote bean up again on every call. A ServiceLocatorException is rethrown as
	 * CatalogException, which this method need not declare, so the ThroughHelper hooks stay free
	 * of checked exceptions.
	 */
	private ApplicationCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(ApplicationCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + ApplicationCatalogController.class.getSimpleName(), e);
		}
	}

	/**
	 * Always passes sendToDevice as false, so entries added through the helper path take the add
	 * path without that flag set.
	 */
	private Collection<ApplicationEntity> addRemote(Collection<ApplicationEntity> entities) {
		return remote().addApplicationEntities(entities, false);
	}

	@Override
	protected void linkChildren(ApplicationEntity entity) {
		if (entity.getParamValuesEntities() != null) {
			for (ApplicationParamValueEntity value : entity.getParamValuesEntities()) {
				value.setId(null);
				value.setApplicationEntity(entity);
			}
		}
		if (entity.getApplication2KeyEntities() != null) {
			for (Application2KeyEntity key : entity.getApplication2KeyEntities()) {
				key.setId(null);
				key.setApplicationId(entity.getId());
			}
		}
	}

	@Override
	protected void removeChildren(ApplicationEntity stored) {
		if (stored.getParamValuesEntities() != null) {
			// Iterates over a copy, so removing rows cannot disturb the collection being walked.
			// Clearing it afterwards stops the entity from still holding the removed rows.
			for (ApplicationParamValueEntity value : new ArrayList<ApplicationParamValueEntity>(stored.getParamValuesEntities())) {
				manager.remove(value);
			}
			stored.getParamValuesEntities().clear();
		}
		if (stored.getApplication2KeyEntities() != null) {
			for (Application2KeyEntity key : new ArrayList<Application2KeyEntity>(stored.getApplication2KeyEntities())) {
				manager.remove(key);
			}
			stored.getApplication2KeyEntities().clear();
		}
		// Sends the deletes to the database now rather than at commit. Unlike the autonomous
		// system bean, it flushes even when both child collections are null.
		manager.flush();
	}

	public Collection<ApplicationEntity> addApplicationEntities(Collection<ApplicationEntity> applicationsToAdd, boolean sendToDevice) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		// Validation runs before anything is stored, and the problem list goes to throwIfProblems
		// before addEntries is reached.
		new ApplicationAddChecker(applicationsToAdd, problems).validate();
		throwIfProblems(problems);
		Collection<ApplicationEntity> added = addEntries(applicationsToAdd, sendToDevice);
		// Key links store only the application id, so every link of each added application is
		// given the id assigned on insert.
		for (ApplicationEntity application : added) {
			// The key links hold the application id, known only once it is stored.
			if (application.getApplication2KeyEntities() != null) {
				for (Application2KeyEntity key : application.getApplication2KeyEntities()) {
					key.setApplicationId(application.getId());
				}
			}
		}
		return added;
	}

	public Collection<ApplicationEntity> getAllApplicationEntities() {
		return findAllEntries();
	}

	public void deleteApplicationEntities(Collection<ApplicationEntity> applications, boolean sendToDevice, OperationSource operationSource) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		new ApplicationDeleteChecker(applications, problems, null).validate();
		throwIfProblems(problems);
		// Logs the count and the source of the operation before deleting; the message holds the
		// size of the input collection, not a count of rows removed.
		LogUtils.info(getClass(), applications.size() + " applications deleted by " + operationSource);
		deleteEntries(applications, sendToDevice);
	}

	public Collection<ApplicationEntity> updateApplicationEntities(Collection<ApplicationEntity> applicationsToUpdate, boolean sendToDevice,
			OperationSource operationSource) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		new ApplicationUpdateChecker(applicationsToUpdate, problems).validate();
		throwIfProblems(problems);
		LogUtils.info(getClass(), applicationsToUpdate.size() + " applications updated by " + operationSource);
		return updateEntries(applicationsToUpdate, sendToDevice);
	}

	public ApplicationEntity getApplicationEntityByLocalId(Integer localId) {
		return findByLocalId(localId);
	}

	public ApplicationEntity getApplicationEntityByName(String name) {
		return findByName(name);
	}

	public Collection<ApplicationEntity> getApplicationEntitiesByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	/**
	 * Problems of the applications: each must keep the name rules and have a name no other
	 * application has.
	 */
	public Collection<ProblemsDTO> checkProblemsInApplications(Collection<ApplicationEntity> applicationsToAdd, Integer deviceId) {
		// Uses the update checker and returns the list rather than throwing. The list is empty
		// when nothing is wrong.
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		new ApplicationUpdateChecker(applicationsToAdd, problems).validate();
		return problems;
	}

	/**
	 * Services whose application is not among the given applications.
	 */
	public Collection<ProblemsDTO> checkServicesBasedOnApplicationsProblems(Collection<ApplicationEntity> applicationEntities,
			Collection<ServiceEntity> serviceEntities) {
		// A hash set of the known application ids makes each service lookup constant time. An
		// application with a null id puts null into the set.
		Set<Integer> applicationIds = new HashSet<Integer>();
		for (ApplicationEntity application : applicationEntities) {
			applicationIds.add(application.getId());
		}
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		for (ServiceEntity service : serviceEntities) {
			// Only services whose type equals the PRIMARY ordinal are checked. For example, with
			// applications 4 and 7, a primary service with application id 9 yields "Service X uses
			// application 9 that does not exist", while a non-primary service with id 9 yields
			// nothing.
			if (DTOConstants.serviceTypes.PRIMARY.ordinal() == service.getType() && !applicationIds.contains(service.getApplicationId())) {
				problems.add(new ProblemsServiceDTO(service, "Service " + service.getName() + " uses application " + service.getApplicationId()
						+ " that does not exist"));
			}
		}
		return problems;
	}

	public void checkApplicationValidityForAdd(ApplicationEntity applicationEntity) {
		checkValidityForAdd(applicationEntity);
	}

	public Integer getLocalIdById(Integer id) {
		return idToLocalId(id);
	}

	public Integer getIdByLocalId(Integer localId) {
		return localIdToId(localId);
	}

	public Integer findIdByName(String name) {
		return getIDByName(name);
	}

	/**
	 * Sends the stored version of the application to the devices as an update.
	 */
	public void createAndSendXmlForUpdateAppl(ApplicationEntity dto) {
		// Works on the stored entity found by the dto's id, not on the dto, so any unsaved changes
		// in the dto are not sent.
		ApplicationEntity stored = findOrThrow(dto.getId());
		stored.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		// The entity goes to distribute wrapped in an immutable single-element list.
		distribute(Collections.singletonList(stored));
	}

	public String getNameById(Integer id) {
		return findNameById(id);
	}
}
