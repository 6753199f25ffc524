/*
 * Remote view of the network domain controller, adding only a module name constant.
 */
package com.brivilio.nms.sms.domain.ejb;

import javax.ejb.Remote;

@Remote
public interface NetworkDomainController extends NetworkDomainControllerInternal{
	String MODULE_NAME = "sms";

}
