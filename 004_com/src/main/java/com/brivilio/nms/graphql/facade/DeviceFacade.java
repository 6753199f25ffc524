/*
 * Declares device queries keyed by id, UI name or collector: names, network addresses (including
 * those of deleted devices), operational state, MD type, interfaces and an id-to-name map.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface DeviceFacade {

    Integer findDeviceIdByUiName(String uiName) throws ConfigurationException;

    String getUINameById(Integer id) throws ConfigurationException;

    /**
     * This method and getDeviceMdTypeByDeviceId are the only ones here without
     * ConfigurationException.
     */
    Map<Integer, String> getIdsToNamesMap();

    InterfaceDTO getInterfaceBySwitchIdPortIdAndDeviceId(Integer deviceId, Integer switchId, Integer portId) throws ConfigurationException;

    /**
     * Returns a raw Collection, so the element type is unchecked by the compiler.
     */
    Collection findAllInterfacesByDeviceId(Integer deviceId) throws ConfigurationException;

    String getDeviceNetAddrById(Integer id) throws ConfigurationException;
    /**
     * Each device comes back as an untyped Object[] row whose layout the signature does not fix.
     */
    List<Object[]> findDevicesByCollectorId(Integer collectorId) throws ConfigurationException;
    Integer getDeviceMdTypeByDeviceId(Integer deviceId);
    String getDeletedDeviceNetAddrById(Integer id) throws ConfigurationException;
    Integer getOperationalById(Integer id) throws ConfigurationException;
    Integer findDeviceIdOrNullByUiName(String uiName) throws ConfigurationException;
}
