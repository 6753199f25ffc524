/*
 * Remote view of the policy controller that takes on every operation of the local
 * PolicyControllerInternal interface.
 */
package com.brivilio.nms.policy.ejb;

import javax.ejb.Remote;

@Remote
public interface PolicyController extends PolicyControllerInternal {

    public final static String MODULE_NAME = "policy";

}
