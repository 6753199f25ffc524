/*
 * Local contract for managing client devices and device groups: get, add, delete and update by
 * collection, plus lookups by id, name and local id. Device changes take an OperationSource, but
 * group changes do not. The checkers in this package rely on two methods:
 * checkClientDeviceValidity, whose failures they catch as CatalogException, and
 * getClientDeviceByName, whose null result the delete checker treats as not found.
 */
package com.brivilio.nms.catalog.devicecatalog.ejb;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceGroupEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.util.OperationSource;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface ClientDeviceControllerInternal {

    Collection<ClientDeviceGroupEntity> getClientDeviceGroupEntities();

    Collection<ClientDeviceGroupEntity> addClientDeviceGroupEntities(Collection<ClientDeviceGroupEntity> clientDeviceGroupEntities);

    void deleteClientDeviceGroupEntities(Collection<ClientDeviceGroupEntity> clientDeviceGroupEntities);

    Collection<ClientDeviceGroupEntity> updateClientDeviceGroupEntities(Collection<ClientDeviceGroupEntity> clientDeviceGroupEntities);

    Collection<ClientDeviceGroupEntity> getClientDeviceGroupEntriesByIds(Collection<Integer> clientDeviceGroupIds);

    Collection<ClientDeviceEntity> getClientDeviceEntities();

    Collection<ClientDeviceEntity> addClientDeviceEntities(Collection<ClientDeviceEntity> clientDevices, OperationSource source);

    void deleteClientDeviceEntities(Collection<ClientDeviceEntity> clientDeviceEntities, OperationSource source);

    Collection<ClientDeviceEntity> updateClientDeviceEntities(Collection<ClientDeviceEntity> clientDeviceEntities, OperationSource source);

    Collection<ClientDeviceEntity> getClientDeviceEntriesByIds(Collection<Integer> clientDeviceIds);

    /**
     * Returns the findings as ProblemsDTO entries; type is a bare Integer code.
     */
    Collection<ProblemsDTO> checkProblemsInClientDevices(Collection<ClientDeviceEntity> devices, Integer type);

    ClientDeviceEntity getClientDeviceByName(String name);

    /**
     * Returns nothing; callers learn of an invalid device only through an exception.
     */
    void checkClientDeviceValidity(ClientDeviceEntity device);

    Integer getClientDeviceIdByName(String deviceName);

    String getClientDeviceNameById(Integer id);

    Integer getClientDeviceGroupIdByName(String name);

    Integer getLocalId(Integer id, Integer type);

    Integer getClientDeviceIdByLocalId(Integer id);

    void incrementCounter();

    Integer getClientDeviceLocalIdByName(String name);
}
