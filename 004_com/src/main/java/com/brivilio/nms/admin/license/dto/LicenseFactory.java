/*
 * Picks the license adapter class from the header's device type and key version. Any key version
 * other than version1 or version2 gives null, so callers must handle a null adapter.
 */
package com.brivilio.nms.admin.license.dto;

import com.brivilio.nms.admin.license.utils.DeviceNames;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;

/**
 * The type of license depends on key and device type.
 */
public final class LicenseFactory {

    /*
     * 2 key versions
     * 2 device types - NE and NMS
     * full dimension is 2x2=4
     */    

    public static LicenseAdapter getLicense(LicenseDTO lic) {
        Integer keyVer = lic.getHeader().getKeyVersion();
        // Device type is compared as a string with the NMS enum name; any other value takes the NE
        // branch. A null device type makes equals throw.
        if (lic.getHeader().getDeviceType().equals(DeviceNames.NMS.name())) {
            if (KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version1)) {
                return new LicenseAdapterNmsSchema1(lic);
            } else if (KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2)) {
                return new LicenseAdapterNmsSchema2(lic);
            }
        } else {
            if (KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version1)) {
                return new LicenseAdapterNeSchema1(lic);
            } else if (KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2)) {
                return new LicenseAdapterNeSchema2(lic);
            }                
        }      
        return null;
    }
    
    /**
     * Never checks the header's device type; only the key version chooses between the two NE
     * adapters, and both receive deviceId.
     */
    public static LicenseAdapter getLicense(LicenseDTO lic, Integer deviceId) {
        Integer keyVer = lic.getHeader().getKeyVersion();
           if (KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version1)) {
                return new LicenseAdapterNeSchema1(lic, deviceId);
            } else if (KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2)) {
                return new LicenseAdapterNeSchema2(lic, deviceId);
            }
        return null;
    }            
}
