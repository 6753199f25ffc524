/*
 * Static helpers that read a DeviceTopologyDTO and produce the values the client Device
 * constructor needs; DeviceTranslator.dto2Device calls them. The private constructor keeps the
 * class from being instantiated. Most methods pass a DTO field through. getDeviceStatus rebuilds
 * one status from three codes, getHostName joins, validates and parses the name parts, and
 * getGateway and getMgmtPort rebuild address and port types. A missing net address or password
 * raises DataSrcException, while an invalid host name is only logged and becomes null.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.device;

import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.msgs.Msgs;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.client.common.validators.ValidatorsFactory;
import com.brivilio.nms.client.data.topology.DeviceMgmtPort;
import com.brivilio.nms.client.data.topology.DeviceStatus;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

/**
 * DTO to Device translator
 */
public class Dto2Device {
    private Dto2Device() {
    }

    /**
     * Derives the device status from the DTO's operational, bypass and mode values.
     */
    public static DeviceStatus getDeviceStatus(DeviceTopologyDTO deviceTopologyDTO) throws DataSrcException {
        Integer oper = deviceTopologyDTO.getOperational();
        Integer bypass = deviceTopologyDTO.getBypass();
        Integer devmode = deviceTopologyDTO.getDevMode();
        // If any one of the three codes is missing, the result is ON_UNKNOWN rather than an error.
        if (bypass == null || oper == null || devmode == null) {
            return DeviceStatus.ON_UNKNOWN;
        } else {
            // Checks run in a fixed order: off comes first, and for an on device bypass wins over
            // mode. Example: oper on, bypass set, mode tap gives ON_BYPASS; oper on, no bypass,
            // mode tap gives ON_TAP.
            if (oper.equals(DtoConstants.DEVICE_OPER_OFF)) {
                return DeviceStatus.OFF;
            }
            if (oper.equals(DtoConstants.DEVICE_OPER_ON)) {
                if (bypass.equals(DtoConstants.DEVICE_BYPASS)) {
                    return DeviceStatus.ON_BYPASS;
                }
                if (devmode.equals(DtoConstants.DEVICE_MODE_ACTIVE)) {
                    return DeviceStatus.ON_ACTIVE;
                }
                // The not-applicable mode is treated the same as active.
                if (devmode.equals(DtoConstants.DEVICE_MODE_NOT_APPLIC)) {
                    return DeviceStatus.ON_ACTIVE;
                }
                if (devmode.equals(DtoConstants.DEVICE_MODE_TAP)) {
                    return DeviceStatus.ON_TAP;
                }
                if (devmode.equals(DtoConstants.DEVICE_MODE_UNKNOWN)) {
                    return DeviceStatus.ON_UNKNOWN;
                }
            }
            //unknown operStatus, fall to the final exception
            if (oper.equals(DtoConstants.DEVICE_OPER_UNREACHABLE)) {
                return DeviceStatus.UNREACHABLE;
            }
            if (oper.equals(DtoConstants.DEVICE_OPER_UNKNOWN)) {
                return DeviceStatus.UNKNOWN;
            }
            if (oper.equals(DtoConstants.DEVICE_OPER_HARDWARE_CHNAGE)) {
                return DeviceStatus.HARDWARE_CHANGE;
            } else {
                throw DataSrcException.createUnsupportedArgumentException(deviceTopologyDTO);
            }
        }
    }

    public static String getNetAddress(DeviceTopologyDTO dto) throws DataSrcException {
        String netAddr = dto.getNetAddress();
        if (netAddr == null) {
            throw DataSrcException.createUnsupportedArgumentException(dto);
        }
        return netAddr;
    }

    public static String getPassword(DeviceTopologyDTO dto) throws DataSrcException {
        String password = dto.getPassword();
        if (password == null) {
            throw DataSrcException.createUnsupportedArgumentException(dto);
        }
        return password;
    }

    public static HostName getHostName(DeviceTopologyDTO dto) {
        // Names are trimmed first, so a blank computer name counts as none and returns null
        // without the domain being read.
        String computerNameS = (dto.getHostName() == null) ? null : dto.getHostName().trim();
        if (computerNameS == null || "".equals(computerNameS)) {
            //no computer name
            return null;
        }

        String domainNameS = (dto.getDomainName() == null) ? null : dto.getDomainName().trim();
        String hostnameS;
        if (domainNameS == null || "".equals(domainNameS)) {
            //computer name only, no domain name
            hostnameS = computerNameS;
        } else {
            //both computer name and domain name are set.
            hostnameS = computerNameS + "." + domainNameS;
        }
        // The joined name is validated before parsing; for example, " a " with domain "b" becomes
        // "a.b". A validator message is logged together with the DTO, and null is returned.
        ValidatorI validator = ValidatorsFactory.createHostNameValidator();
        MsgI msg = validator.validate(hostnameS);
        HostName hostName = null;
        if (msg != null) {
            String s = Msgs.getMessage(msg);
            LogUtils.warn(Dto2Device.class, s + " - " + dto);
        } else {
            // A name the validator accepted can still be rejected by the HostName constructor;
            // that case is logged and also yields null.
            try {
                hostName = new HostName(hostnameS);
            }
            catch (IllegalAddressException e) {
                LogUtils.warn(Dto2Device.class, "getHostName()", e);
            }

        }
        return hostName;
    }

    // the mask is not taken from the DTO; a fixed bit count is used
    public static Ip getMask(DeviceTopologyDTO dto) throws DataSrcException {
        // The bit count is fixed, so the result is the same for every DTO; the DTO is used only to
        // build the exception.
        Integer integer = new Integer(2);
        try {
            String maskS = NetAddr.maskBits2Ipv4Addr(integer);
            return new Ip(maskS, true);
        }
        catch (IllegalArgumentException e) {
            LogUtils.error(Dto2Device.class, "getMask()", e);
            throw DataSrcException.createUnsupportedArgumentException(dto);
        } catch(IllegalAddressException e) {
            LogUtils.error(Dto2Device.class, "getMask()", e);
            throw DataSrcException.createUnsupportedArgumentException(dto);
        }
    }

    public static Ip getGateway(DeviceTopologyDTO dto) {
        Integer integer = dto.getGateway();
        if (integer == null) {
            return null;
        } else {
            // The stored int is turned back into an Ip, the reverse of Device2Dto.getGateway.
            return new Ip(integer.intValue());
        }
    }

    public static DeviceMgmtPort getMgmtPort(DeviceTopologyDTO dto) {

        // Only the in-band code maps to IN_BAND, and every other value, including null, gives
        // OUT_OF_BAND. A device saved with no port therefore comes back as out-of-band.
        DeviceMgmtPort deviceMgmtPort =
                DtoConstants.DEVICE_IP_INTERFACE_INBAND.equals(dto.getIpInterface()) ?
                        DeviceMgmtPort.IN_BAND : DeviceMgmtPort.OUT_OF_BAND;
        return deviceMgmtPort;
    }

    public static Integer getNativeCollectorId(DeviceTopologyDTO dto) {
        return dto.getNativeCollectorId();
    }

    public static Integer getCollectorId(DeviceTopologyDTO dto) {
        return dto.getCollectorId();
    }


    /**
     * The DTO's collector unit id fills the Device's collector group slot, mirroring
     * Device2Dto.getCollectorUnitId.
     */
    public static Integer getCollectorGroup(DeviceTopologyDTO dto) {
        return dto.getCollectorUnitId();
    }


    public static Integer getMdType(DeviceTopologyDTO dto) {
        return dto.getMdType();
    }


    public static Integer getCollectionMode(DeviceTopologyDTO dto) {
        return dto.getCollectionMode();
    }

    public static Integer getLTAllowed(DeviceTopologyDTO dto) {
        return dto.getLTAllowed();
    }


    public static Integer getModelType(DeviceTopologyDTO dto) {
        return dto.getModelType();
    }


    public static Integer getRTAllowed(DeviceTopologyDTO dto) {
        return dto.getRTAllowed();
    }

    public static String getSwVersion(DeviceTopologyDTO dto) {
        return dto.getSoftVersion();
    }

    public static Integer getRedundancyMode(DeviceTopologyDTO dto) {
        return dto.getRedundancyMode();
    }

    public static String getActKey(DeviceTopologyDTO dto) {
        return dto.getActKey();
    }

    public static Integer getSgccNum(DeviceTopologyDTO dto) {
        return dto.getSgccNum();
    }

    public static boolean getSecEnabled(DeviceTopologyDTO dto) {
        // A null multi-policy flag counts as disabled, and the result is true only when the flag
        // equals MULTI_POLICY_ENABLE.
        return dto.getMultiPolicyEnabled() != null ?
                dto.getMultiPolicyEnabled().equals(DeviceTopologyDTO.MULTI_POLICY_ENABLE) : false;
    }

	public static DeviceEventCounterDTO getDeviceEventCounter(DeviceTopologyDTO dto) {
		return dto.getDeviceEventCounter();
	}	

    public static Boolean getSsl(DeviceTopologyDTO dto) {
        return dto.getSsl();
    }
}
