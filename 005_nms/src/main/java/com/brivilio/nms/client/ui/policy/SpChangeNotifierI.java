/*
 * Declares how ServicePlanObserver instances are registered and removed, how all of them are
 * notified, and which PlanType applies.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;

public interface SpChangeNotifierI {
    void register(ServicePlanObserver o);

    void unregister(ServicePlanObserver o);

    void notifyAllObservers();

    PlanType getPlanType();
}
