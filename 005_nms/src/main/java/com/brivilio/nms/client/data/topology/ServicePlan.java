/*
 * Wraps an existing Tube as a service plan. The super fields are copied from the wrapped tube
 * together with a plan id, and the object type is the one given at construction. Each edit or
 * state move is delegated to the wrapped tube, and the result is rewrapped with the same plan id
 * and type through the first constructor, so the copied fields are read afresh from the changed
 * tube. Child types come from the wrapped tube.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.policy.Filter;

public class ServicePlan extends Tube
{

    private Tube tube;
    private final CmsObjType servicePlanType;

    /**
     * Name and description are copied from the tube, so the super fields and the wrapped tube
     * agree.
     */
    public ServicePlan(Tube tube, Integer servicePlanID, CmsObjType servicePlanType)
    {
        super(tube.getTubeId(), // define tubeId
                servicePlanID, // define servicePlanID
                tube.getTubeIdPath(),
                tube.getName(),
                tube.isEnabled(),
                tube.getAccessRights(),
                tube.isFallback(),
                tube.getCost(),
                tube.getState(),
                tube.getExpandMode(),
                tube.getFilters(),
                tube.getAction(),
                tube.getAlertRules(),
                tube.getDescription());

        this.tube = tube;
        this.servicePlanType = servicePlanType;
    }

    public ServicePlan(Tube tube, Integer servicePlanID, String name, String description, CmsObjType servicePlanType)
    {
        super(tube.getTubeId(), // define tubeId
                servicePlanID, // define servicePlanID
                tube.getTubeIdPath(),
                name,
                tube.isEnabled(),
                tube.getAccessRights(),
                tube.isFallback(),
                tube.getCost(),
                tube.getState(),
                tube.getExpandMode(),
                tube.getFilters(),
                tube.getAction(),
                tube.getAlertRules(),
                description);

        // The given name and description are applied to the wrapped tube too, keeping it in step
        // with the super fields set above.
        this.tube = tube.replaceName(name).replaceDescription(description);
        this.servicePlanType = servicePlanType;
    }

    @Override
    public String getIconIdentifier() 
    {
        return super.getIconIdentifier();
    }

    @Override
    public Tube replaceName(String name)
    {

        // Renames the wrapped tube and rewraps it; the first constructor copies the name from that
        // tube, so the new name reaches both places. The other edit methods below follow the same
        // pattern.
        return new ServicePlan(tube.replaceName(name),
                getServicePlanId(), getCmsObjType());

    }

    @Override
    public Tube replaceDescription(String description)
    {

        return new ServicePlan(tube.replaceDescription(description),
                getServicePlanId(), getCmsObjType());

    }

    @Override
    public Tube replaceFilter(Filter filter)
    {
        return new ServicePlan(tube.replaceFilter(filter),
                getServicePlanId(), getCmsObjType());
    }

    @Override
    public Tube addFilter(Filter filter)
    {
        return new ServicePlan(tube.addFilter(filter),
                getServicePlanId(), getCmsObjType());
    }

    @Override
    public Tube replaceCost(int cost)
    {
        return new ServicePlan(tube.replaceCost(cost),
                getServicePlanId(), getCmsObjType());
    }

    @Override
    public Tube replaceTubeAction(TubeAction tubeAction)
    {
        return new ServicePlan(tube.replaceTubeAction(tubeAction),
                getServicePlanId(), getCmsObjType());
    }

    @Override
    public Tube asNew()
    {
        // The wrapped tube's asNew supplies the new tube id and path, while the plan id is carried
        // over unchanged.
        ServicePlan sp = new ServicePlan(tube.asNew(),
                getServicePlanId(), getCmsObjType());
        return sp;
    }

    @Override
    public CmsObjType getChildType()
    {
        // Delegates to the wrapped tube, so a plan around a Pipe accepts VC children.
        return tube.getChildType();
    }

    @Override
    public boolean isChildType(CmsObjType type)
    {
        return tube.isChildType(type);
    }

    @Override
    public CmsObjType getCmsObjType()
    {
        // Returns the plan type given at construction; the rewrapping calls pass it on through
        // this method.
        return servicePlanType;
    }

    public Tube getTube()
    {
        return tube;
    }

    @Override
    public StatableI toDirty()
    {
        // The cast relies on the wrapped tube's toDirty returning a Tube, as Pipe's does;
        // toDeleted and asClean make the same cast.
        return new ServicePlan((Tube) tube.toDirty(), getServicePlanId(), getCmsObjType());
    }

    @Override
    public StatableI toDeleted()
    {
        return new ServicePlan((Tube) tube.toDeleted(), getServicePlanId(), getCmsObjType());
    }

    @Override
    public Tube toSynchronize()
    {
        return new ServicePlan(tube.toSynchronize(), getServicePlanId(), getCmsObjType());
    }

    @Override
    public StatableI asClean()
    {
        return new ServicePlan((Tube) tube.asClean(), getServicePlanId(), getCmsObjType());
    }

    @Override
    public String getName()
    {
        // Returns the super copy, which the constructors set from the tube's name or from the
        // given name.
        return super.getName();
    }
}
