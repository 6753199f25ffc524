/*
 * Remote EJB view of all local quota catalog operations, plus a module constant.
 */
package com.brivilio.nms.sms.quota.ejb;

import javax.ejb.Remote;

@Remote
public interface QuotaCatalogController extends QuotaCatalogControllerInternal {
  public static final String MODULE_NAME = "sms";
}
