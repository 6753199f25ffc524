/*
 * Represents one VC application entry in the topology as a leaf tube whose values are never
 * changed in place. Every modifier builds a new VcApplication from the current getters and changes
 * only the requested field and, where needed, the state. Filter changes move a non-NEW object to
 * its dirty state. asClean and asNew reset the state to CLEAN or NEW. The name, description, cost
 * and action replacements keep the state as it is.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;

public class VcApplication
        extends Tube
{
    /**
     * Each construction, including every copy made below, draws a fresh value from IdGenerator for
     * the second argument to the Tube constructor, while tubeId is passed through unchanged, so
     * two copies of the same application share tubeId but not that generated value.
     */
    public VcApplication(String name, int tubeId, TubeIdPath tubeIdPath,
                         boolean enabled, AccessRights accessRights, boolean fallback,
                         int cost, State state, ExpandMode expandMode, Filter[] filters, 
                         TubeAction action, AlertRule[] alertRules, String description)
    {
        super(tubeId, IdGenerator.getInstance().getId(), tubeIdPath, name, enabled, accessRights, fallback,
                cost, state, expandMode, filters, action, alertRules, description);
    }

    /**
     * Copies every field and changes only the state, through State.toDeleted; toDirty below
     * follows the same pattern with State.toDirty.
     */
    public StatableI toDeleted()
    {
        return new VcApplication(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(),
                getCost(), getState().toDeleted(), getExpandMode(), getFilters(), getAction(), getAlertRules(), getDescription());
    }

    public StatableI toDirty()
    {
        return new VcApplication(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(),
                getCost(), getState().toDirty(), getExpandMode(), getFilters(), getAction(), getAlertRules(), getDescription());
    }


    /**
     * Besides setting the state to CLEAN, the filters and the id path are also converted to their
     * clean forms, so nested objects do not keep their earlier state marking.
     */
    public StatableI asClean()
    {
        Filter[] filters = TopologyUtils.toCleanFilters(getFilters());
        TubeIdPath tubeIdPath = getTubeIdPath().asClean();
        return new VcApplication(getName(), getTubeId(), tubeIdPath, isEnabled(), getAccessRights(), isFallback(),
                getCost(), State.CLEAN, getExpandMode(), filters, getAction(), getAlertRules(), getDescription());
    }
    /**
     * Like the description, cost and tube action replacements, this keeps the current state rather
     * than moving it to dirty as the filter methods do.
     */
    public Tube replaceName(String name)
    {
        return new VcApplication(name, getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(),
                getCost(), getState(), getExpandMode(), getFilters(), getAction(), getAlertRules(), getDescription());
    }

    public Tube replaceDescription(String description)
    {
        return new VcApplication(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(),
                getCost(), getState(), getExpandMode(), getFilters(), getAction(), getAlertRules(), description);
    }


    /**
     * Replaces every filter whose CmsObjId equals that of the given filter, working on a copy so
     * the array returned by getFilters is not modified; for filters [A, B] where only B has the
     * same id, the result is [A, filter]. If no id matches, the filters stay as they were but the
     * state still moves to dirty.
     */
    public Tube replaceFilter(Filter filter)
    {
        Filter[] filters = new Filter[getFilters().length];
        System.arraycopy(getFilters(), 0, filters, 0, getFilters().length);
        for (int i = 0; i < filters.length; i++)
        {
            Filter filter1 = filters[i];
            if (filter1.getCmsObjId().equals(filter.getCmsObjId()))
            {
                filters[i] = filter;
            }
        }
        // A NEW object stays NEW; any other state is turned into its dirty form via toDirty.
        State state = State.NEW == getState() ? State.NEW : getState().toDirty();
        return new VcApplication(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(),
                getCost(), state, getExpandMode(), filters, getAction(), getAlertRules(), getDescription());
    }

    /**
     * Appends the filter after the existing ones in a copy one element longer; with three filters
     * the new one lands at index 3.
     */
    public Tube addFilter(Filter filter)
    {
        Filter[] filters = new Filter[getFilters().length + 1];
        System.arraycopy(getFilters(), 0, filters, 0, getFilters().length);
        filters[getFilters().length] = filter;
        State state = State.NEW == getState() ? State.NEW : getState().toDirty();
        return new VcApplication(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(),
                getCost(), state, getExpandMode(), filters, getAction(), getAlertRules(), getDescription());
    }

    public Tube replaceCost(int cost)
    {
        return new VcApplication(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(),
                cost, getState(), getExpandMode(), getFilters(), getAction(), getAlertRules(), getDescription());
    }

    public Tube replaceTubeAction(TubeAction tubeAction)
    {
        return new VcApplication(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(),
                getCost(), getState(), getExpandMode(), getFilters(), tubeAction, getAlertRules(), getDescription());
    }

    /**
     * Builds an independent copy with state NEW. The id path keeps the parent path but ends in a
     * fresh NEW child id, the tubeId comes from a separate IdGenerator call, so the two generated
     * values differ, and filters, action and alert rules are converted to their NEW forms.
     */
    public Tube asNew()
    {
        TubeIdPath newTubeIdPath = getTubeIdPath().getParentPath();
        // newTubeIdPath becomes the parent path with a new child id added at the end.
        newTubeIdPath = newTubeIdPath.pathByAddingChild(new StatableObjId(IdGenerator.getInstance().getId(), State.NEW, CmsObjType.VC_APPLICATION));
        VcApplication vc = new VcApplication(getName(),
                IdGenerator.getInstance().getId(), newTubeIdPath,
                isEnabled(), getAccessRights(), isFallback(), getCost(), State.NEW, getExpandMode(),
                TopologyUtils.toNewFilters(getFilters()), getAction().asNew(), TopologyUtils.toNewAlerts(getAlertRules()), getDescription());
        return vc;
    }


	/**
	 * @return null because this it a leaf
	 * @see com.brivilio.nms.client.data.topology.Tube#getChildType()
	 */
	public CmsObjType getChildType()
	{
		return null;
	}	
	
	/**
	 * @return false because this it a leaf
     * @param type
	 * @see com.brivilio.nms.client.data.topology.Tube#isChildType(CmsObjType)
	 */
	public boolean isChildType(CmsObjType type)
	{
		return false;
	}	

	/**
	 * @return the CmsObjType of this object
	 * @see com.brivilio.nms.client.data.topology.Tube#getCmsObjType()
	 */
	public CmsObjType getCmsObjType()
	{
		return CmsObjType.VC_APPLICATION;
	}

    /**
     * Same copy pattern as toDeleted, with the state passed through State.toSynchronize.
     */
    public Tube toSynchronize()
    {
        return new VcApplication(getName(), getTubeId(), getTubeIdPath(), isEnabled(),
                getAccessRights(), isFallback(), getCost(), getState().toSynchronize(),
                getExpandMode(), getFilters(), getAction(), getAlertRules(), getDescription());
    }

}
