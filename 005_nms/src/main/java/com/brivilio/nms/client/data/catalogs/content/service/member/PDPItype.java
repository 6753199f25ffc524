/*
 * Three shared PDPI settings whose display names are looked up in the localised message bundle
 * when the class loads; toString returns that name.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public final class PDPItype {

  public static final PDPItype DISABLED = new PDPItype(0, Msgi18n.getString("PDPI.DISABLED"));
  public static final PDPItype ENABLED = new PDPItype(1, Msgi18n.getString("PDPI.ENABLED"));
  public static final PDPItype EXCLUSIVE = new PDPItype(2, Msgi18n.getString("PDPI.EXCLUSIVE"));


  /**
   * Null only if a caller passes a null name, in which case toString returns null.
   */
  private String _sName = null;

  public PDPItype(int iId, String sName) {
    _sName = sName;
  }

  public String toString() {
    return _sName;
  }
}
