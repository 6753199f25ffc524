/*
 * Remote view of the CMTS controller; it adds only the MODULE_NAME constant.
 */
package com.brivilio.nms.configuration.netawr.ejb;

import javax.ejb.Remote;

@Remote
public interface CmtsController extends CmtsControllerInternal{
    public static final String MODULE_NAME = "config";
}
