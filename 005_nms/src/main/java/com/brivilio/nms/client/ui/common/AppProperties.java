/*
 * Typed reads over a raw HashMap keyed by the AppConsts.PROP_* names. Callers put values with
 * put() and read them back here; a missing key gives APP_UNDEFINED for the two ids and null for
 * the source and the CMS object type.
 */
package com.brivilio.nms.client.ui.common;

import com.brivilio.nms.client.data.common.CmsObjType;

import java.util.HashMap;

public class AppProperties extends HashMap {

  public int getAppType() {
    Object appType = this.get(AppConsts.PROP_APP_ID);
    if (appType == null) {
      return AppConsts.APP_UNDEFINED;
    } else {
      // Unlike getAppSubType, this cast is not guarded, so a non-Integer value throws
      // ClassCastException.
      return (Integer) appType;
    }
  }

  public int getAppSubType() {
    Object appSubType = this.get(AppConsts.PROP_SUB_APP_ID);
    if (appSubType == null) {
      return AppConsts.APP_UNDEFINED;
    } else {
      try {
        return (Integer) appSubType;
      } catch (Exception e) {
        return AppConsts.APP_UNDEFINED;
      }
    }
  }

  public Object getAppSourceID() {
    Object obj = this.get(AppConsts.PROP_SOURCE_ID);
    if (obj == null) {
      return null;
    } else {
      return obj;
    }
  }

  public CmsObjType getAppCmsObjType() {
    Object appCmsObjType = this.get(AppConsts.PROP_CMS_OBJ_TYPE);
    if (appCmsObjType == null) {
      return null;
    } else {
      try {
        return (CmsObjType) appCmsObjType;
      } catch (Exception e) {
        return null;
      }
    }
  }


}
