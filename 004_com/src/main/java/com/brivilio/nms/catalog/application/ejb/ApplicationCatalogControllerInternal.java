package com.brivilio.nms.catalog.application.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.util.OperationSource;

import java.util.Collection;

import javax.ejb.Local;

/**
 *  Session Bean interface for the ApplicationCatalog item.
 */
@Local
public interface ApplicationCatalogControllerInternal {

	/**
	 * adds applications to the Application catalog.
	 * 
	 * @param applicationsToAdd Collection of ApplicationEntity objects that should be used to add to the Application catalog.
	 * @param sendToDevice should query for device.
	 * @return Collection of ApplicationEntity that were processed out from the applicationsToAdd collection.
	 * @throws CatalogException
	 */
	Collection<ApplicationEntity> addApplicationEntities(Collection<ApplicationEntity> applicationsToAdd, boolean sendToDevice) throws CatalogException;

	/**
	 * get list of all ApplicationEntity.
	 * @return collection with all ApplicationEntity entities.
	 */
	public Collection<ApplicationEntity> getAllApplicationEntities();

	/**
	 * remove items in the collection from the applications catalog.
	 *
	 * @param applications Collection of ApplicationEntity that should be deleted from the Application catalog.
	 * @param sendToDevice send info to device
	 * @param operationSource operation source
	 * @throws CatalogException CatalogException
	 */
	void deleteApplicationEntities(Collection<ApplicationEntity> applications, boolean sendToDevice, OperationSource operationSource) throws CatalogException;

	/**
	 * call this method in order to save Applications in the Application Catalog.
	 * @param applicationsToUpdate updated Applications
	 * @param sendToDevice should query for device.
	 * @param operationSource operation source
	 * @return collection of the updated applications.
	 * @throws CatalogException CatalogException
	 */
	Collection<ApplicationEntity> updateApplicationEntities(Collection<ApplicationEntity> applicationsToUpdate, boolean sendToDevice, OperationSource operationSource) throws CatalogException;

	/**
	 * get entity by its local id
	 * @param localId local id
	 * @return the entity that matches the local id
	 */
	ApplicationEntity getApplicationEntityByLocalId(Integer localId);
	/**
	 * gets entity by its name
	 * @param name name
	 * @return ApplicationEntity 
	 */
	ApplicationEntity getApplicationEntityByName(String name);
	
	/**
	 * gets collection of application entities by their IDs
	 * @param ids collection of entities ids
	 * @return Collection of application entities
	 * @throws CatalogException CatalogException
	 */
	public Collection<ApplicationEntity> getApplicationEntitiesByIds    (Collection<Integer> ids) throws CatalogException;
    /**
     * gets id of entity by its name
     * @param name
     * @return ApplicationEntity id if it exists in database catalog if not null
     * @throws CatalogException CatalogException
     */
	Integer getIDByName(String name) throws CatalogException;


	/**
	 * check the list of applications. will return the applications that are not valid.
	 * @param applicationsToAdd applications to check
	 * @param deviceId deviceId
	 * @return list of applications that weren't valid.
	 */
	Collection<ProblemsDTO> checkProblemsInApplications(Collection<ApplicationEntity> applicationsToAdd, Integer deviceId);

	/**
	 * checks dependencies for services when the entities are being managed (add/delete)
	 * @param applicationEntities collection of application entities that has changed (add/delete)
	 * @param serviceEntities all services in catalog
	 * @return all the problems found in the services check, or empty collection if there were no problems.
	 */
	Collection<ProblemsDTO> checkServicesBasedOnApplicationsProblems(
			Collection<ApplicationEntity> applicationEntities,
			Collection<ServiceEntity> serviceEntities);
	
	/**
	 * checks validity of the added application entity in catalog
	 * @param applicationEntity application entity to check
	 */
	void checkApplicationValidityForAdd(ApplicationEntity applicationEntity);

	/**
	 * get application local id by its id.
	 * @param id application id
	 * @return the application local id
	 */
	Integer getLocalIdById(Integer id);

	/**
	 * get application id by it's local unique id.
	 * @param localId
	 * @return the found application id.
	 */
	Integer getIdByLocalId(Integer localId);

	/**
	 * find application id by it's name
	 * @param name
	 * @return the found application id
	 */
	Integer findIdByName(String name);

	/**
	 * Builds the update XML for one application and sends it.
	 */
	void createAndSendXmlForUpdateAppl(ApplicationEntity dto);

	/**
	 * gets application name by application id
	 * @param id int application id
	 * @return string application name
	 */
	String getNameById(Integer id);
}
