/*
 * Converts a client Device to a DeviceTopologyDTO and back, handing each field to the static
 * helpers in Device2Dto and Dto2Device. device2Dto fills a new DTO field by field. dto2Device
 * gathers every value first and passes them all to one Device constructor. Either direction fails
 * with DataSrcException when a helper rejects a status or a required value.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.device;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

/**
 * Device Translator
 */
public class DeviceTranslator {
    public DeviceTopologyDTO device2Dto(Device device) throws DataSrcException {
        DeviceTopologyDTO dto = new DeviceTopologyDTO();
        dto.setNativeCollectorId(Device2Dto.getNativeCollectorId(device));
        // The collector id is sent as null whatever the device holds, so only the native collector
        // id and the collector unit id carry collector data to the DTO.
        dto.setCollectorId(null);
        dto.setPassword(Device2Dto.getPassword(device));
        dto.setId(new Integer(device.getDeviceId()));
        dto.setUiName(device.getName());

        dto.setIpInterface(Device2Dto.getIpInterface(device));
        dto.setNetAddress(Device2Dto.getNetAddress(device));
        dto.setGateway(Device2Dto.getGateway(device));

        dto.setMdType(Device2Dto.getMdType(device));


        dto.setCollectorUnitId(Device2Dto.getCollectorUnitId(device));                //PD Display Group
        // Throws DataSrcException when the device status has no operational code, which aborts the
        // whole conversion.
        dto.setOperational(Device2Dto.getOperational(device));
        dto.setCollectionMode(Device2Dto.getCollectionMode(device));
        dto.setLTAllowed(Device2Dto.getLTAllowed(device));

        dto.setSoftVersion(Device2Dto.getSwVersion(device));

        dto.setRedundancyMode(Device2Dto.getRedundancyMode(device));
        dto.setRTAllowed(Device2Dto.getRTAllowed(device));

        dto.setActKey(Device2Dto.getActKey(device));
        dto.setSgccNum(Device2Dto.getSgccNum(device));
        dto.setDeviceEventCounter(Device2Dto.getDeviceEventCounter(device));
        dto.setSsl(Device2Dto.getSsl(device));

        return dto;
    }

    /**
     * The DTO id must be non-null because intValue is called on it. Net address and password are
     * required as well and raise DataSrcException when null; a bad host name only turns into null.
     */
    public Device dto2Device(DeviceTopologyDTO dto) throws DataSrcException {
        Device device = null;
        // The arguments are positional, so their order must stay in step with the Device
        // constructor's parameter list, or values land in the wrong fields without any error.
        device = new Device(
                dto.getId().intValue(),                         // device id
                dto.getUiName(),                         // device's name
                Dto2Device.getMgmtPort(dto),         // mgmt port: in/out
                Dto2Device.getNetAddress(dto),       // Ip address
                Dto2Device.getGateway(dto),          // gateway
                Dto2Device.getHostName(dto),         // HostName object
                Dto2Device.getDeviceStatus(dto),     // device status
                Dto2Device.getNativeCollectorId(dto),// native collector id


                Dto2Device.getCollectorId(dto),      // collector id
                Dto2Device.getCollectorGroup(dto),   // collector group

                Dto2Device.getPassword(dto),         // password
                Dto2Device.getCollectionMode(dto),   // collection mode

                Dto2Device.getLTAllowed(dto),        // LTAllowed
                Dto2Device.getMdType(dto),           // mdType
                Dto2Device.getModelType(dto),           // model type

                Dto2Device.getRTAllowed(dto),        // RT allowed
                Dto2Device.getSwVersion(dto),        // SW Version
                Dto2Device.getActKey(dto),           // Activation key

                Dto2Device.getRedundancyMode(dto),   // redundancy mode
                Dto2Device.getSgccNum(dto),          // sgcc number
                Dto2Device.getSecEnabled(dto),        // is security management enabled on the device

                Dto2Device.getSsl(dto),					// Use Ssl

                Dto2Device.getDeviceEventCounter(dto)
        );


        return device;
    }
}
