/*
 * Reverses Dos2Dto by reading a DosEntity's limits and violation action back into client values. A
 * limit of -1 becomes null, meaning unset. Violation action codes map back to ACCEPT, DROP or
 * REJECT through a static table built once when the class loads.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.dos;

import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

public class Dto2Dos {

  /**
   * This is the inverse of Dos2Dto's table and uses the same DtoConstants codes as keys, so both
   * tables must change together when an action is added.
   */
  private static Map violationAction2accessType = new HashMap();
  static {
    violationAction2accessType.put(DtoConstants.DOS_VIOLATION_ACTION_ACCEPT,
                                   AccessType.ACCEPT);
    violationAction2accessType.put(DtoConstants.DOS_VIOLATION_ACTION_DROP,
                                   AccessType.DROP);
    violationAction2accessType.put(DtoConstants.DOS_VIOLATION_ACTION_REJECT,
                                   AccessType.REJECT);
  }

  public static Integer getMaxConns(DosEntity dosDto) {
    Integer max = dosDto.getMaxCon();
    // Calling equals on the constant lets a null limit pass through as null with no
    // NullPointerException. For example, -1 becomes null and 100 stays 100.
    if (new Integer( -1).equals(max)) {
      max = null;
    }
    return max;
  }

  public static Integer getMaxCer(DosEntity dosDto) {
    Integer cer = dosDto.getMaxCER();
    if (new Integer( -1).equals(cer)) {
      cer = null;
    }
    return cer;
  }

  public static AccessType getAccessType(DosEntity dosDto) throws DataSrcException {

    // Any code that is not one of the three keys, null included, gives null and therefore the
    // exception.
    AccessType accessType = (AccessType) violationAction2accessType.get(dosDto.
        getViolationAction());
    if (accessType == null) {
      throw DataSrcException.createUnsupportedArgumentException(dosDto);
    }
    return accessType;
  }

}
