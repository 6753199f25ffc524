/*
 * Declares the operations on network topology: devices, collectors found through a device id,
 * topology units, and SG groups, each read by id or name and created, modified or removed by
 * passing DTOs. Every method declares TopologyException except getTopologyDeviceEntries,
 * getDeviceByName, isDeviceInSGGroup and getSGGroupIdByDeviceId, so those four can be called with
 * no checked handler. Create and modify calls return a DTO of the type they are given. Methods
 * take final parameters throughout, except updateSGGroup.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.topology.dto.SGGroupChanges;
import com.brivilio.nms.topology.dto.SGGroupState;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.topology.exception.TopologyException;

import java.util.Collection;
import java.util.Set;

public interface TopologyFacade {
    Collection<DeviceTopologyDTO> getTopologyDeviceEntries();

    DeviceTopologyDTO getDeviceByName(final String name);

    DeviceTopologyDTO getTopologyDevice(final Integer id) throws TopologyException;

    TopologyUnitDTO getTopologyUnitDTO(final Integer id) throws TopologyException;

    /**
     * The parameter is a Set despite its name, so duplicate ids never reach the lookup.
     */
    Collection<TopologyUnitDTO> getTopologyUnitsByTypeList(final Set<Integer> idList) throws TopologyException;

    DeviceTopologyDTO createTopologyDevice(final DeviceTopologyDTO topologyDeviceDTO) throws TopologyException;

    /**
     * Returns a primitive boolean, so membership is always answered true or false, while the id
     * lookup below returns a boxed Integer.
     */
    boolean isDeviceInSGGroup(final Integer deviceId);

    Integer getSGGroupIdByDeviceId(final Integer deviceId);

    Set<SGGroup> getSGGroups() throws TopologyException;

    CollectorTopologyDTO createTopologyCollector(final CollectorTopologyDTO topologyCollectorDTO) throws TopologyException;

    /**
     * The extra boolean is passed beside the DTO instead of inside it, so each caller chooses it
     * per call.
     */
    DeviceTopologyDTO modifyTopologyDevice(final DeviceTopologyDTO topologyDeviceDTO,
                                           final boolean ignoreStateFlag) throws TopologyException;

    CollectorTopologyDTO getTopologyCollectorByDeviceId(final Integer deviceId) throws TopologyException;

    CollectorTopologyDTO modifyTopologyCollector(final CollectorTopologyDTO topologyCollectorDTO) throws TopologyException;

    /**
     * commitType is a primitive int, so a value must always be given and can never be null.
     */
    void fullExport(final int commitType) throws TopologyException;

    void removeTopologyDevice(final DeviceTopologyDTO topologyDeviceDTO) throws TopologyException;

    void removeTopologyCollector(final CollectorTopologyDTO topologyCollectorDTO) throws TopologyException;

    SGGroup addSGGroup(final SGGroupState sgGroupState, final Integer sgGroupId) throws TopologyException;

    SGGroup getSGGroupByName(final String sgGroupName) throws TopologyException;

    void deleteSGGroup(final Integer sgGroupId, final boolean isMustExist) throws TopologyException;

    SGGroup updateSGGroup(Integer sgGroupId, SGGroupChanges sgGroupChanges) throws TopologyException;

    SGGroup getSGGroup(final Integer sgGroupId) throws TopologyException;

    TopologyUnitDTO createTopologyUnit(final TopologyUnitDTO topologyUnitDTO) throws TopologyException;

    TopologyUnitDTO getTopologyUnitByNameAndType(final String name, final Integer type) throws TopologyException;

    TopologyUnitDTO modifyTopologyUnitDTO(final TopologyUnitDTO topologyUnitDTO) throws TopologyException;

    void removeTopologyUnitDTO(final TopologyUnitDTO topologyUnitDTO) throws TopologyException;
}
