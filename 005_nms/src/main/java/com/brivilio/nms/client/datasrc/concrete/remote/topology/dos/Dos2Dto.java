/*
 * Converts the DoS-specific fields of a DosData into the values stored on a DosEntity. Each of the
 * two numeric limits is written as -1 when it is unset, and the access type becomes a violation
 * action code. DosTranslator.entry2Dto calls each method once per entry, and Dto2Dos does the
 * reverse mapping.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.dos;

import com.brivilio.nms.client.data.catalogs.content.dos.DosData;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

public class Dos2Dto {

  /**
   * Holds DROP, REJECT and ACCEPT, matching the violation actions Dto2Dos reads back.
   */
  private static Map accessType2violationActionMap = new HashMap();
  static {
    accessType2violationActionMap.put(AccessType.DROP,
                                      DtoConstants.DOS_VIOLATION_ACTION_DROP);
    accessType2violationActionMap.put(AccessType.REJECT,
                                      DtoConstants.DOS_VIOLATION_ACTION_REJECT);
    accessType2violationActionMap.put(AccessType.ACCEPT,
                                      DtoConstants.DOS_VIOLATION_ACTION_ACCEPT);

  }

  /**
   * A null limit becomes -1, so the entity always gets a value. Dto2Dos.getMaxCer turns -1 back
   * into null, so an unset limit survives a round trip. A limit of, say, 500 passes through
   * unchanged.
   */
  public static Integer getMaxCER(DosData dosData) {
    Integer cer = dosData.getMaxCer();
    if (cer == null) {
      cer = new Integer(-1);
    }
    return cer;
  }


  /**
   * Uses the same -1-for-null rule as getMaxCER, and Dto2Dos.getMaxConns reverses it.
   */
  public static Integer getMaxCon(DosData dosData) {
    Integer max = dosData.getMaxConnections();
    if (max == null) {
      max = new Integer(-1);
    }
    return max;
  }

  /**
   * Throws for any access type not in the map, including null.
   */
  public static Integer getViolationAction(DosData dosData) throws DataSrcException {

    // HashMap.get returns null for any key that was never put, and the check below turns that null
    // into the exception.
    Integer i = (Integer) accessType2violationActionMap.get(dosData.getAccessType());
    if (i == null) {
       throw DataSrcException.createUnsupportedArgumentException(dosData);
    }
    return  i;
  }

}
