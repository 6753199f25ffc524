package com.brivilio.nms.catalog.charging.ca.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.policy.exception.PolicyException;

import java.util.Collection;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.Local;
import javax.ejb.RemoveException;

/**
 * Local view of the controller; the remote interface extends it, so both expose the same
 * operations.
 */
@Local
public interface ChargingApplicationControllerInternal
{
    /**
     * Add list of charging application entities into the DB
     *
     * @param _col - list of entities
     * @throws CreateException
     * @throws ServiceLocatorException
     * @throws FinderException
     * @throws CatalogException - Exception
     * @return list of added entities
     */
    Collection<ChargingApplicationEntity> addChargingApplicationEntities(Collection<ChargingApplicationEntity> _col)
            throws CreateException, ServiceLocatorException, FinderException, CatalogException;

    /**
     * Update list of charging application entities in the DB
     *
     * @param _col - list of entities
     * @throws EJBException
     * @throws CreateException
     * @throws FinderException
     * @throws RemoveException
     * @throws ServiceLocatorException
     * @throws CatalogException - Exception
     * @return Collection of updated entities
     */
    Collection<ChargingApplicationEntity> updateChargingApplication(Collection<ChargingApplicationEntity> _col)
            throws EJBException, CreateException, ServiceLocatorException, FinderException, RemoveException, CatalogException;

    /**
     * remove charging application entities
     */
    void delete(Collection<ChargingApplicationEntity> col) throws EJBException, ServiceLocatorException, FinderException, PolicyException, RemoveException, CatalogException;

    /**
     * Get all charging application entities
     *
     * @return Collection<ChargingApplicationEntity>
     * @throws CatalogException - Exception
     */
    Collection<ChargingApplicationEntity> getAllCatalogs() throws CatalogException;

    /**
     * Looks up by database id, not by local id.
     */
    ChargingApplicationEntity getById(int id) throws CatalogException;

    /**
     * Get by local id (not DB id)
     * @param localId is the charging application local id field
     * @return charging application entity
     * @throws CatalogException - Exception
     */
    ChargingApplicationEntity getByLocalId(int localId) throws CatalogException;

    /**
     * Get by name
     * @param name is the charging application name field
     * @return charging application entity
     * @throws CatalogException - Exception
     */
    ChargingApplicationEntity getByName(String name) throws CatalogException;

    /**
     * Get by IDs
     * @param ids is the Collection of charging application table IDs
     * @return Collection<ChargingApplicationEntity>
     * @throws CatalogException - Exception
     */
    Collection<ChargingApplicationEntity> getByIds(Collection<Integer> ids) throws CatalogException;

    /**
     * Get ID by name
     * @param name is the  name field in the DB
     * @return ChargingApplicationEntity id
     * @throws CatalogException - Exception
     */
    Integer getIDByName(String name) throws CatalogException;

    /**
     * Check if service or group has been used in the charging application
     * ( as apart of the charging application)
     *
     * @param id - service or group id
     * @return true - if in use, false - otherwise
     * @throws CatalogException - Exception
     */
    boolean checkServiceAndGroupsInUse(int id) throws CatalogException;

    /**
     * Returns Charging Application name representation using its id
     *
     * @param id - {@link ChargingApplicationEntity} id
     * @return name - {@link ChargingApplicationEntity} name
     */
    String getNameById(int id);

    /**
     * return Map<Local Id, Name>
     * @return Map<Integer, String> {@link ChargingApplicationEntity}
     */
    Map<Integer, String> getLocalIdsToNamesMap();

}
