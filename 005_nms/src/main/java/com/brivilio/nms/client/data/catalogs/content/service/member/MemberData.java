/*
 * Base for service member entries. Each one carries an application type id and local id set at
 * construction, reports the service catalog type with the service-member subtype, and holds a
 * settable parent catalog entry and PDPI setting. PDPI stays null until setPdpi is called, and
 * subclasses may also assign the protected fields directly.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;

public abstract class MemberData implements ServiceDataI {

  private CatalogEntry parent;
  protected PDPItype pdpi = null;

  protected int appTypeId;
  protected int appLocalId;

  protected MemberData(int appTypeId, int appLocalId) {
    this.appTypeId = appTypeId;
    this.appLocalId = appLocalId;
  }

  public int getAppTypeId() {
    return appTypeId;
  }

  public int getAppLocalId() {
    return appLocalId;
  }

  public CatalogSubType getCatalogSubType() {
    return CatalogSubType.SERVICE_MEMBER;
  }

  public CatalogType getCatalogType() {
    return CatalogType.SERVICE;
  }

  public CatalogEntry getParent() {
    return parent;
  }

  public void setParent(final CatalogEntry parent) {
    this.parent = parent;
  }

  public PDPItype getPdpi() {
    return pdpi;
  }

  public void setPdpi(PDPItype pdpi) {
    this.pdpi = pdpi;
  }
}
