/*
 * Remote interface that inherits every local operation unchanged and adds the module name
 * "config".
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.ejb;

import javax.ejb.Remote;

@Remote
public interface FacebookTrafficControlController extends FacebookTrafficControlControllerInternal {

    public static final String MODULE_NAME = "config";
}
