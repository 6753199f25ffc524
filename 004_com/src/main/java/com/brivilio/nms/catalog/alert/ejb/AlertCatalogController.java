/*
 * Remote view of the alert catalog controller, adding a module-name constant.
 */
package com.brivilio.nms.catalog.alert.ejb;

import javax.ejb.Remote;

 @Remote
public interface  AlertCatalogController extends AlertCatalogControllerInternal {

     String MODULE_NAME = "catalog";

 }
