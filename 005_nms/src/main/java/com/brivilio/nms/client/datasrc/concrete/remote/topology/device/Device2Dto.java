/*
 * Static helpers that read fields of a client Device and turn them into the values a device DTO
 * expects; DeviceTranslator.device2Dto calls them. Most methods copy a field unchanged. The others
 * convert the management port, gateway, host name and device status. The status is split into two
 * DTO codes through the fixed tables operMap and modeMap, which are built once at class load and
 * then made read-only. A status missing from a table makes the lookup fail with DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.device;

import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.DeviceMgmtPort;
import com.brivilio.nms.client.data.topology.DeviceStatus;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Device to DTO translator
 */
public class Device2Dto
{
    /**
     * converts Device's device status into DTO's 'oper'
     */
    private static Map<DeviceStatus, Integer> operMap;

    /**
     * All four ON_* statuses collapse to one "on" code, so the operational value alone cannot tell
     * them apart. Dto2Device.getDeviceStatus rebuilds that distinction from the DTO's bypass and
     * mode fields.
     */
    static
    {
        operMap = new HashMap<DeviceStatus, Integer>();
        operMap.put(DeviceStatus.OFF, DtoConstants.DEVICE_OPER_OFF);
        operMap.put(DeviceStatus.ON_ACTIVE, DtoConstants.DEVICE_OPER_ON);
        operMap.put(DeviceStatus.ON_BYPASS, DtoConstants.DEVICE_OPER_ON);
        operMap.put(DeviceStatus.ON_TAP, DtoConstants.DEVICE_OPER_ON);
        operMap.put(DeviceStatus.ON_UNKNOWN, DtoConstants.DEVICE_OPER_ON);
        operMap.put(DeviceStatus.UNKNOWN, DtoConstants.DEVICE_OPER_UNKNOWN);
        operMap.put(DeviceStatus.HARDWARE_CHANGE, DtoConstants.DEVICE_OPER_HARDWARE_CHNAGE);
        operMap.put(DeviceStatus.UNREACHABLE, DtoConstants.DEVICE_OPER_UNREACHABLE);
        // Wrapping the map after it is filled makes any later put throw
        // UnsupportedOperationException.
        operMap = Collections.unmodifiableMap(operMap);
    }

    /**
     * converts Device's device status into DTO's 'mode'
     */
    private static Map<DeviceStatus, Integer> modeMap;

    static
    {
        // ON_BYPASS, HARDWARE_CHANGE and UNREACHABLE have no entry here, so getMode throws for
        // them. OFF and both unknown statuses share the unknown mode code.
        modeMap = new HashMap<DeviceStatus, Integer>();
        modeMap.put(DeviceStatus.OFF, DtoConstants.DEVICE_MODE_UNKNOWN);
        modeMap.put(DeviceStatus.ON_ACTIVE, DtoConstants.DEVICE_MODE_ACTIVE);
        modeMap.put(DeviceStatus.ON_TAP, DtoConstants.DEVICE_MODE_TAP);
        modeMap.put(DeviceStatus.ON_UNKNOWN, DtoConstants.DEVICE_MODE_UNKNOWN);
        modeMap.put(DeviceStatus.UNKNOWN, DtoConstants.DEVICE_MODE_UNKNOWN);
        modeMap = Collections.unmodifiableMap(modeMap);
    }

    /**
     * Maps the device's management port to the DTO's ip interface value, or null if none is set.
     */
    public static Integer getIpInterface(Device device)
    {
        // Calling equals on the constant keeps a null port from throwing; a null port reaches the
        // null result.
        if (DeviceMgmtPort.IN_BAND.equals(device.getDeviceMgmtPort()))
        {
            return DtoConstants.DEVICE_IP_INTERFACE_INBAND;
        }
        else if (DeviceMgmtPort.OUT_OF_BAND.equals(device.getDeviceMgmtPort()))
        {
            return DtoConstants.DEVICE_IP_INTERFACE_OUTBAND;
        }
        else
        {
            return null;
        }
    }

    public static String getNetAddress(Device device)
    {
        return device.getNetAddress();
    }

    public static Integer getGateway(Device device)
    {
        Ip ip = device.getGateway();
        if (ip != null)
        {
            // The gateway address value is narrowed to an int for the DTO, and
            // Dto2Device.getGateway rebuilds an Ip from that int.
            return new Integer((int) ip.getInetAddress());
        }
        return null;
    }


    public static String getHostName(Device device)
    {
        HostName hostName = device.getHostName();
        // A missing host name yields null for both the computer part and the domain part.
        if (hostName == null)
        {
            return null;
        }
        return hostName.getComputerName();
    }

    public static String getDomainName(Device device)
    {
        HostName hostName = device.getHostName();
        if (hostName == null)
        {
            return null;
        }
        return device.getHostName().getDomainName();
    }

    public static Integer getOperational(Device device) throws DataSrcException
    {
        // A null status, or one absent from operMap, gets null from the map and is reported as
        // DataSrcException naming the device.
        Integer integer = operMap.get(device.getDeviceStatus());
        if (integer == null)
        {
            throw DataSrcException.createUnsupportedArgumentException(device);
        }
        return integer;
    }

    public static Integer getMode(Device device) throws DataSrcException
    {
        Integer integer = modeMap.get(device.getDeviceStatus());
        if (integer == null)
        {
            throw DataSrcException.createUnsupportedArgumentException(device);
        }
        return integer;
    }


    public static Integer getNativeCollectorId(Device device)
    {
        return device.getNativeCollectorId();
    }

    public static Integer getCollectorId(Device device)
    {
        return device.getCollectorId();
    }

    // Collector PD Display Group ID
    public static Integer getCollectorUnitId(Device device)
    {
        // The device's collector group id is sent as the DTO's collector unit id, and
        // Dto2Device.getCollectorGroup reads it back.
        return device.getCollectorGroupId();
    }

    public static String getPassword(Device device)
    {
        return device.getPassword();
    }

    public static Integer getCollectionMode(Device device)
    {
        return device.getCollectionMode();
    }

    public static Integer getLTAllowed(Device device)
    {
        return device.getLTAllowed();
    }

    public static Integer getMdType(Device device)
    {
        return device.getMdType();
    }

    public static String getSwVersion(Device device)
    {
        return device.getSwVersion();
    }

    public static Integer getRedundancyMode(Device device)
    {
        return device.getRedundancyMode();
    }

    public static Integer getRTAllowed(Device device)
    {
        return device.getRTAllowed();
    }

    public static String getActKey(Device device)
    {
        return device.getActKey();
    }

    public static Integer getSgccNum(Device device)
    {
        return device.getSgccNum();
    }

    public static DeviceEventCounterDTO getDeviceEventCounter(Device device)
    {
        return device.getDeviceEventCounter();
    }

    public static Boolean getSsl(Device device)
    {
        return device.getSsl();
    }
}
