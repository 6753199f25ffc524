package com.brivilio.nms.catalog.userspecificservice.ejb;

import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.util.OperationSource;

import java.util.Collection;

import javax.ejb.Local;

/**
 * A local controller for the UserSpecificServiceCatalog.
 */
@Local
public interface UserSpecificServiceControllerInternal {

    /**
     * Add the given entities.
     *
     * @param entries         Collection of entities to be added
     * @param operationSource
     * @return Added entities
     */
    Collection<UserSpecificServiceEntity> addUserSpecificServiceCatalogEntries(Collection<UserSpecificServiceEntity> entries,
                                                                               OperationSource operationSource);

    /**
     * Delete the given UserSpecificService entities
     *
     * @param entries         the list user specific services to be removed
     * @param operationSource
     */
    void deleteUserSpecificServiceCatalogEntries(Collection<UserSpecificServiceEntity> entries, OperationSource operationSource);

    /**
     * Update the given entities
     *
     * @param entries         Collection of entries to be updated
     * @param operationSource
     * @return Updated list of UserSpecificService
     */
    Collection<UserSpecificServiceEntity> updateUserSpecificServiceCatalogEntries(Collection<UserSpecificServiceEntity> entries,
                                                                                  OperationSource operationSource);

    /**
     * Fetch all user specific service catalog entries
     *
     * @return User specific service catalog entries
     */
    Collection<UserSpecificServiceEntity> getUserSpecificServiceCatalogEntries();

    /**
     * Get the user specific service with the given name
     *
     * @param name The name to be searched
     * @return UserSpecificServiceEntity with the given name
     */
    UserSpecificServiceEntity getUserSpecificServiceByName(String name);

    /**
     * Get the user specific service ID with the given name
     *
     * @param name the user specific service name
     * @return the id
     */
    public Integer getIDByName(String name);

    /**
     * Get the user specific service name by id.
     *
     * @param id
     * @return
     */
    public String getNameById(Integer id);

    /**
     * Check the validity of the given user specific service
     *
     * @param entity The user specific to be checked
     */
    public void checkValidity(UserSpecificServiceEntity entity);

    /**
     * Promote the update count in the catalog
     */
    public void increaceCounter();

    /**
     * Ids that match no entry are simply absent from the result.
     */
    Collection<UserSpecificServiceEntity> getUserSpecificServiceCatalogEntriesByIds(Collection<Integer> ids);

    /**
     * Looks up by local id, which is distinct from the global id returned by getId on the entity.
     */
    UserSpecificServiceEntity getUserSpecificServiceByLocalId(Integer localId);
    
    
   /**
    * Returns the problems found for the given entities on the given device.
    */
   Collection<ProblemsDTO> checkProblemsInUserSpecServices(Collection<UserSpecificServiceEntity> allUserSpecificServiceEntities, final Integer devId);

}
