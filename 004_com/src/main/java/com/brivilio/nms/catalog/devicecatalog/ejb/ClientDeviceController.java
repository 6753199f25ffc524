/*
 * Remote view of the client device controller, with a module name.
 */
package com.brivilio.nms.catalog.devicecatalog.ejb;

import javax.ejb.Remote;

@Remote
public interface ClientDeviceController extends ClientDeviceControllerInternal{
    String MODULE_NAME = "catalog";
}
