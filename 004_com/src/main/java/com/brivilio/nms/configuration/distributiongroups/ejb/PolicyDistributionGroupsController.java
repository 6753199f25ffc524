/*
 * Remote view of the controller; it inherits every operation from the local interface and adds
 * only MODULE_NAME.
 */
package com.brivilio.nms.configuration.distributiongroups.ejb;

import javax.ejb.Remote;

/**
 * PolicyDistributionGroups EJB API
 */
@Remote
public interface PolicyDistributionGroupsController extends
		PolicyDistributionGroupsControllerInternal {

	public static final String MODULE_NAME = "config";
}
