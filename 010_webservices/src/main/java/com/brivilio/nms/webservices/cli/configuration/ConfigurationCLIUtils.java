/*
 * Static checks that devices may form a policy distribution group: all must share model type,
 * software version and three protocol pack counters, and a mismatch throws an Exception naming the
 * differing property.
 */
package com.brivilio.nms.webservices.cli.configuration;

import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.util.Collection;

public class ConfigurationCLIUtils {

    public static void validateDevicesForAddPolicyDistributionGroup(Collection<DeviceTopologyDTO> devices) throws Exception {
        // Null, empty and single-device collections pass unchecked.
        if (devices != null && !devices.isEmpty()) {
           if (devices.size() > 1) {
              DeviceTopologyDTO[] validationArray = devices.toArray(new DeviceTopologyDTO[0]);
              // Only neighbours in iteration order are compared, which suffices because equality
              // carries along the chain; for model types A, A, B the second pair throws the
              // hardware message.
              for (int i = 0; i < validationArray.length - 1; i++) {
                 DeviceTopologyDTO curr = validationArray[i];
                 DeviceTopologyDTO next = validationArray[i + 1];
                 if (!curr.getModelType().equals(next.getModelType())) {
                    throw new Exception("Group with different device hardware type is invalid!");
                 } else if (!curr.getSoftVersion().equals(next.getSoftVersion())) {
                    throw new Exception ("Group with different device software version and build is invalid!");
                 } else {
                     validatePP(curr, next);
                 }
              }
           }
        }
    }

    public static void validatePP(DeviceTopologyDTO curr, DeviceTopologyDTO next) throws Exception {
        // Current, major and patch counters are compared; a difference in any one throws.
        if (!curr.getDeviceEventCounter().getWuCurrentCounter().equals(next.getDeviceEventCounter().getWuCurrentCounter()) ||
                !curr.getDeviceEventCounter().getWuCurrentMajorCounter().equals(next.getDeviceEventCounter().getWuCurrentMajorCounter()) ||
                !curr.getDeviceEventCounter().getWuCurrentPatchCounter().equals(next.getDeviceEventCounter().getWuCurrentPatchCounter())) {
             throw new Exception ("devices with different protocol packs!");
        }
    }

}
