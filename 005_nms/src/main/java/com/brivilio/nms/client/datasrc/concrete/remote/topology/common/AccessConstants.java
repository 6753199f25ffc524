/*
 * Enumerates the four access actions, each tied to its DtoConstants code, and looks up a constant
 * from a raw integer code.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.common;

import java.util.Arrays;
import java.util.Optional;

public enum AccessConstants {
    
    ADMIT(DtoConstants.ACCESS_ADMIT),
    REJECT(DtoConstants.ACCESS_REJECT),
    DROP(DtoConstants.ACCESS_DROP),
    BYPASS(DtoConstants.ACCESS_BYPASS);

    private Integer value;
 
    private AccessConstants(Integer value) {
      this.value = value;
    }
    /**
     * The Integer field is unboxed for the comparison. An unknown code gives an empty Optional
     * rather than an exception.
     */
    public static Optional<AccessConstants> valueOf(int value) {
        return Arrays.stream(AccessConstants.values())
          .filter(v -> v.value == value)
          .findFirst();
    }
}
