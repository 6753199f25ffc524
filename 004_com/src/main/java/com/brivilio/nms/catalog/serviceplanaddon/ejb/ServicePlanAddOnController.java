/*
 * Remote view of the add-on controller that adds only the catalog module name.
 */
package com.brivilio.nms.catalog.serviceplanaddon.ejb;

import javax.ejb.Remote;

@Remote
public interface ServicePlanAddOnController extends ServicePlanAddOnControllerInternal {
    final String MODULE_NAME = "catalog";
}
