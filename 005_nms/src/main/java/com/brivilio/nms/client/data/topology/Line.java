/*
 * Topology tube of type LINE whose children are pipes, holding a name, id path, cost, filters,
 * action, alert rules and description. Every change method leaves this object as it is and builds
 * a new Line from the current getters, with one value or the state swapped. State moves go through
 * State and TopologyUtils helpers: toDeleted, toDirty, toSynchronize and asClean keep the id,
 * while asNew takes a fresh id and a path under the same parent. The QoS flag is the only value
 * set in place.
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

public final class Line extends Tube
{		

	/**
	 * The constructor does not take this flag, so every copy made by the methods below starts with
	 * false again, whatever the source Line held.
	 */
	boolean isQosChanged = false;
	public Line(String name,
							int tubeId,
							TubeIdPath tubeIdPath,
							boolean enabled,
							AccessRights accessRights,
							boolean fallback,
							int	cost,
							State state,
							ExpandMode expandMode,
							Filter[] filters,
							TubeAction action,
							AlertRule[] alertRules,
							String description)
	{
		super(tubeId,null,tubeIdPath,name,enabled,accessRights,fallback,cost,state,expandMode,filters,action,alertRules,description);
	}

	public CmsObjType getCmsObjType() 
	{
		return CmsObjType.LINE;
	}

	public StatableI toDeleted()
	{
		Filter[] filters = getFilters();
		// The filters are converted as well, so the deleted copy carries deleted filters along
		// with its deleted state, while the action and alert rules are passed as they are.
		filters = TopologyUtils.toDeletedFilters(filters);
		return new Line(getName(),
				getTubeId(),
				getTubeIdPath(),
				isEnabled(),
				getAccessRights(),
				isFallback(),
				getCost(),
				getState().toDeleted(),
				getExpandMode(),
				filters,
				getAction(),
				getAlertRules(),
				getDescription());
	}

	public StatableI toDirty()
	{
		// Only the state changes here; the same filter array, action and path objects are handed
		// to the copy, unlike toDeleted, which converts the filters.
		return new Line(getName(),
				getTubeId(),
				getTubeIdPath(),
				isEnabled(),
				getAccessRights(),
				isFallback(),
				getCost(),
				getState().toDirty(),
				getExpandMode(),
				getFilters(),
				getAction(),
				getAlertRules(),
				getDescription());
	}

	public Tube replaceName(String name)
	{
		// The state is passed unchanged, so a renamed copy is not marked dirty here, unlike the
		// copies made by replaceFilter, addFilter or replaceTubeAction.
		return new Line(name,
									  getTubeId(),
										getTubeIdPath(),
										isEnabled(),
										getAccessRights(),
										isFallback(),
										getCost(),
										getState(),
										getExpandMode(),
										getFilters(),
										getAction(),
										getAlertRules(),
										getDescription());
	}

	public Tube replaceDescription(String description)
	{
		return new Line(getName(),
					                        getTubeId(),
																getTubeIdPath(),
																isEnabled(),
																getAccessRights(),
																isFallback(),
																getCost(),
																getState(),
																getExpandMode(),
																getFilters(),
																getAction(),
																getAlertRules(),
																description);
	}

	public StatableI asClean()
	{
		// The filters, the id path, the action and the state are each put in their clean form,
		// while the alert rules are passed through unchanged.
		Filter[] filters = TopologyUtils.toCleanFilters(getFilters());
		TubeIdPath tubeIdPath = getTubeIdPath().asClean();
		return new Line(getName(),
									getTubeId(),
									tubeIdPath,
									isEnabled(),
									getAccessRights(),
									isFallback(),
									getCost(),
									State.CLEAN,
									getExpandMode(),
									filters,
									(TubeAction) getAction().asClean(),
									getAlertRules(),
									getDescription());
	}
	public Tube asNew()
	{
		// The new id comes from the shared IdGenerator. The path is rebuilt from this line's
		// parent path with the new id appended, marked NEW and of type LINE. The filters, action
		// and alerts are converted to their new form, so the copy and its parts all count as new.
		int newId = IdGenerator.getInstance().getId();
		TubeIdPath newTubeIdPath = getTubeIdPath().getParentPath();
		newTubeIdPath = newTubeIdPath.pathByAddingChild(new StatableObjId(newId,State.NEW,CmsObjType.LINE));
		Line line = new Line(getName(),newId,newTubeIdPath,isEnabled(),getAccessRights(),
												isFallback(),getCost(),State.NEW,getExpandMode(),TopologyUtils.toNewFilters(getFilters()),
												getAction().asNew(),TopologyUtils.toNewAlerts(getAlertRules()),getDescription());
		return line;
	}

	public Tube replaceFilter(Filter filter)
	{
		// The array is copied first so that this Line's own filter array is not changed by the
		// replacement.
		Filter[] filters = new Filter[getFilters().length];
		System.arraycopy(getFilters(),0,filters,0,getFilters().length);
		for(int i=0; i<filters.length; i++)
		{
			Filter filter1 = filters[i];
			// Filters are matched by object id, and every match is replaced. If nothing matches,
			// the copy holds the same filters but still gets the changed state below.
			if (filter1.getCmsObjId().equals(filter.getCmsObjId()))
				filters[i] = filter;
		}
		// A NEW line stays NEW, and any other state goes through toDirty. For example, a CLEAN
		// line with an edited filter comes back in its dirty form.
		State state = State.NEW == getState() ? State.NEW : getState().toDirty();
		return new Line(getName(),getTubeId(),getTubeIdPath(),isEnabled(),getAccessRights(),isFallback(),getCost(),state,getExpandMode(),filters,getAction(),getAlertRules(),getDescription());
	}

	public Tube addFilter(Filter filter)
	{
		// The new array is one slot longer, and the added filter takes the last slot: three
		// filters give an array of four with the new one at index 3. No check for a duplicate id
		// is made.
		Filter[] filters = new Filter[getFilters().length + 1];
		System.arraycopy(getFilters(),0,filters,0,getFilters().length);
		filters[getFilters().length] = filter;
		State state = State.NEW == getState() ? State.NEW : getState().toDirty();
		return new Line(getName(),getTubeId(),getTubeIdPath(),isEnabled(),getAccessRights(),isFallback(),getCost(),state,getExpandMode(),filters,getAction(),getAlertRules(),getDescription());
	}

	public Tube replaceCost(int cost)
	{
		// The state is kept as it is, as in replaceName, so a cost change alone does not mark the
		// copy dirty.
		return new Line(getName(),
				        getTubeId(),
									getTubeIdPath(),
									isEnabled(),
									getAccessRights(),
									isFallback(),
									cost,
									getState(),
									getExpandMode(),
									getFilters(),
									getAction(),
									getAlertRules(),
									getDescription());
	}

	public Tube replaceTubeAction(TubeAction tubeAction)
	{
		// toDirty is called here whatever the state is, even for a NEW line, unlike replaceFilter
		// and addFilter, which keep NEW as it is.
		return new Line(getName(),
											getTubeId(),
											getTubeIdPath(),
											isEnabled(),
											getAccessRights(),
											isFallback(),
											getCost(),
											getState().toDirty(),
											getExpandMode(),
											getFilters(),
											tubeAction,
											getAlertRules(),
											getDescription());
	}

	public CmsObjType getChildType()
	{
		return CmsObjType.PIPE;
	}

	public boolean isChildType(CmsObjType type)
	{
		// Only PIPE is accepted, since that is the single type getChildType returns.
		if (type == getChildType())
			return true;
		else 
			return false;
	}
	
	public Tube toSynchronize()
	{
		// This matches toDirty in every field except the state, which goes through toSynchronize
		// instead.
		return new Line(getName(),
				                        getTubeId(),
																getTubeIdPath(),
																isEnabled(),
																getAccessRights(),
																isFallback(),
																getCost(),
																getState().toSynchronize(),
																getExpandMode(),
																getFilters(),
																getAction(),
																getAlertRules(),
																getDescription());
	}
	public boolean isQosChanged() {
		return isQosChanged;
	}
	public void setQosChanged(boolean isQosChanged) {
		this.isQosChanged = isQosChanged;
	}
}
