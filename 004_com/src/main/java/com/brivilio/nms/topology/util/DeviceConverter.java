package com.brivilio.nms.topology.util;

import com.brivilio.nms.configuration.device.dto.DeviceCocDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Converts between the topology view of a device and the device's configuration DTOs. SSL is a
 * Boolean in the topology view and stored as 1 (on) or 2 (off) in the net DTO. The setters copy
 * every topology field they cover, nulls included, and return the DTO they were given; the device
 * setter keeps the host and domain names, administrator, collector, model and type the topology
 * view leaves null (the desktop client sends none of them with a device it changes).
 */
public final class DeviceConverter {

    /**
     * These are the codes of the net DTO's SSL field. On reading, any stored value other than 1
     * shows as false in the topology view.
     */
    private static final int SSL_ON = 1;
    private static final int SSL_OFF = 2;

    private DeviceConverter() {
    }

    /**
     * Builds the topology view of a device; the net, status and registration parts may be null.
     */
    public static DeviceTopologyDTO toTopologyDeviceDTO(DeviceDTO device, DeviceNetDTO net, DeviceStatusDTO status,
            DeviceRegistrationDTO registration) {
        DeviceTopologyDTO topology = new DeviceTopologyDTO();
        topology.setId(device.getId());
        topology.setHostName(device.getHostName());
        topology.setDomainName(device.getDomainName());
        topology.setUiName(device.getUiName());
        topology.setAdministrator(device.getAdministrator());
        topology.setOperational(device.getOperational());
        topology.setLastChange(device.getLastChange());
        topology.setCollectorId(device.getCollectorId());
        topology.setNativeCollectorId(device.getNativeCollectorId());
        topology.setPassword(device.getPassword());
        topology.setModelType(device.getModelType());
        topology.setDeviceType(device.getType());
        topology.setMdType(device.getMdType());
        if (net != null) {
            topology.setNetAddress(net.getNetAddress());
            topology.setGateway(net.getGateway());
            topology.setIpInterface(net.getIpInterface());
            // A stored 2, or any other value but 1, becomes false. A null stays null rather than
            // turning into off.
            topology.setSsl(net.getSsl() == null ? null : Boolean.valueOf(net.getSsl().intValue() == SSL_ON));
        }
        if (status != null) {
            topology.setDevMode(status.getDevMode());
            topology.setBypass(status.getBypass());
            topology.setMultiPolicyEnabled(status.getMultiPolicyState());
        }
        if (registration != null) {
            topology.setActKey(registration.getActKey());
            topology.setSoftVersion(registration.getSoftVersion());
            topology.setLTAllowed(registration.getLtAllow());
            topology.setRTAllowed(registration.getRtAllow());
            topology.setCollectionMode(registration.getCollectMode());
        }
        return topology;
    }

    /**
     * The id is always taken from the topology view. The UI name, operational state, last change,
     * native collector, password and MD type are overwritten even when null, which clears them in
     * the device.
     */
    public static DeviceDTO setTopologyDeviceDTO(DeviceDTO device, DeviceTopologyDTO topology) {
        device.setId(topology.getId());
        if (topology.getHostName() != null) device.setHostName(topology.getHostName());
        if (topology.getDomainName() != null) device.setDomainName(topology.getDomainName());
        device.setUiName(topology.getUiName());
        if (topology.getAdministrator() != null) device.setAdministrator(topology.getAdministrator());
        device.setOperational(topology.getOperational());
        device.setLastChange(topology.getLastChange());
        if (topology.getCollectorId() != null) device.setCollectorId(topology.getCollectorId());
        device.setNativeCollectorId(topology.getNativeCollectorId());
        device.setPassword(topology.getPassword());
        if (topology.getModelType() != null) device.setModelType(topology.getModelType());
        if (topology.getDeviceType() != null) device.setType(topology.getDeviceType());
        device.setMdType(topology.getMdType());
        return device;
    }

    /**
     * SSL is the one field here that keeps its stored value when the topology view leaves it null.
     * The addresses and gateway are copied even when null.
     */
    public static DeviceNetDTO setTopologyDeviceDTO(DeviceNetDTO net, DeviceTopologyDTO topology) {
        net.setDeviceId(topology.getId());
        net.setNetAddress(topology.getNetAddress());
        net.setGateway(topology.getGateway());
        net.setIpInterface(topology.getIpInterface());
        if (topology.getSsl() != null) {
            net.setSsl(topology.getSsl().booleanValue() ? SSL_ON : SSL_OFF);
        }
        return net;
    }

    /**
     * Every registration field is overwritten, so a topology view built without a registration
     * clears the key, version and flags.
     */
    public static DeviceRegistrationDTO setTopologyDeviceDTO(DeviceRegistrationDTO registration, DeviceTopologyDTO topology) {
        registration.setDeviceId(topology.getId());
        registration.setActKey(topology.getActKey());
        registration.setSoftVersion(topology.getSoftVersion());
        registration.setLtAllow(topology.getLTAllowed());
        registration.setRtAllow(topology.getRTAllowed());
        registration.setCollectMode(topology.getCollectionMode());
        return registration;
    }

    /**
     * As with registration, the status fields are overwritten even when the topology view holds
     * null for them.
     */
    public static DeviceStatusDTO setTopologyDeviceDTO(DeviceStatusDTO status, DeviceTopologyDTO topology) {
        status.setDeviceId(topology.getId());
        status.setDevMode(topology.getDevMode());
        status.setBypass(topology.getBypass());
        status.setMultiPolicyState(topology.getMultiPolicyEnabled());
        return status;
    }

    /**
     * The topology view holds no collection-of-content settings, so only the device is set.
     */
    public static DeviceCocDTO setTopologyDeviceCocDTO(DeviceCocDTO coc, DeviceTopologyDTO topology) {
        coc.setDeviceId(topology.getId());
        return coc;
    }

    /**
     * Puts the device among the network element units of the unit (a new network element unit
     * pointing at the unit's collector unit when it is in none of them), so saving the unit updates
     * the device association (and the addresses read for it) at the remote collectors.
     */
    public static TopologyUnitDTO setTopologyDeviceDTO(TopologyUnitDTO unit, DeviceTopologyDTO topology) {
        // Without a collector unit there is nothing to point a new network element unit at, so the
        // unit is returned unchanged.
        if (unit.getCollectorUnit() == null) {
            return unit;
        }
        // A null list is replaced by a new one, which is set on the unit only when a network
        // element unit is added below.
        Collection<RedundantUnitDTO> neUnits = unit.getNeUnits() == null ? new ArrayList<RedundantUnitDTO>() : unit.getNeUnits();
        for (RedundantUnitDTO neUnit : neUnits) {
            for (RedundantToDeviceDTO unitToDevice : neUnit.getUnitToDevices()) {
                // The first match ends the search. The device stays in the unit that already holds
                // it, whatever role it has there.
                if (topology.getId().equals(unitToDevice.getDeviceId())) {
                    return unit;
                }
            }
        }
        RedundantToDeviceDTO unitToDevice = new RedundantToDeviceDTO();
        unitToDevice.setDeviceId(topology.getId());
        // The new unit holds just this device as primary, is named after its UI name and starts
        // enabled.
        unitToDevice.setRole(RedundantToDeviceDTO.ROLE_PRIMARY);
        RedundantUnitDTO neUnit = new RedundantUnitDTO();
        neUnit.setType(RedundantUnitType.DEVICE.getId());
        neUnit.setName(topology.getUiName());
        neUnit.setAdministrator(RedundantUnitDTO.ADMINISTRATOR_ENABLED);
        neUnit.setDeviceUnitId(unit.getCollectorUnit().getId());
        // The element is copied into an ArrayList because a singleton list cannot be added to.
        neUnit.setUnitToDevices(new ArrayList<RedundantToDeviceDTO>(Collections.singletonList(unitToDevice)));
        neUnits.add(neUnit);
        // This is needed when the list was null and created above. Otherwise it sets back the same
        // list.
        unit.setNeUnits(neUnits);
        return unit;
    }
}
