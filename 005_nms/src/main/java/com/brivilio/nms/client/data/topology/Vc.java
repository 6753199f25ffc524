/*
 * Concrete tube of type VC with no child types and no service plan id. Each change method builds a
 * new Vc through the Tube constructor, so the same checks run on every copy, and each picks the
 * new state: name, description and cost keep it, filter changes keep NEW but otherwise mark dirty,
 * and an action change always marks dirty. asClean also cleans the filters and path, while asNew
 * gives the copy a new tubeId and passes its filters, action and alert rules through their NEW
 * conversions.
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

public final class Vc extends Tube {


    public Vc(String name, int tubeId, TubeIdPath tubeIdPath, boolean enabled, AccessRights accessRights,
              boolean fallback, int cost, State state, ExpandMode expandMode, Filter[] filters, TubeAction action,
              AlertRule[] alertRules, String description) {
        super(tubeId, null, tubeIdPath, name, enabled, accessRights, fallback, cost, state, expandMode, filters, action, alertRules, description);
    }

    public CmsObjType getCmsObjType() {
        return CmsObjType.VC;
    }

    public StatableI toDeleted() {
        return new Vc(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(),
            getCost(), getState().toDeleted(), getExpandMode(), getFilters(), getAction(), getAlertRules(), getDescription());
    }

    public StatableI toDirty() {
        return new Vc(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(),
            getCost(), getState().toDirty(), getExpandMode(), getFilters(), getAction(), getAlertRules(), getDescription());
    }

    /**
     * Cleans the filters and the path as well as the tube's own state.
     */
    public StatableI asClean() {
        Filter[] filters = TopologyUtils.toCleanFilters(getFilters());
        TubeIdPath tubeIdPath = getTubeIdPath().asClean();
        return new Vc(getName(), getTubeId(), tubeIdPath, isEnabled(), getAccessRights(), isFallback(), getCost(),
            State.CLEAN, getExpandMode(), filters, getAction(), getAlertRules(),
            getDescription());
    }

    public Tube replaceName(String name) {
        return new Vc(name, getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(), getCost(),
            getState(), getExpandMode(), getFilters(), getAction(), getAlertRules(),getDescription());
    }

    public Tube replaceDescription(String description) {
        return new Vc(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(), getCost(),
            getState(), getExpandMode(), getFilters(), getAction(), getAlertRules(), description);
    }

    /**
     * Copies the filters and swaps each one whose object id matches the given filter; with no
     * match the filters stay as they were, but the state still moves to dirty unless it is NEW.
     */
    public Tube replaceFilter(Filter filter) {
        Filter[] filters = new Filter[getFilters().length];
        System.arraycopy(getFilters(), 0, filters, 0, getFilters().length);
        for (int i = 0; i < filters.length; i++) {
            Filter filter1 = filters[i];
            if (filter1.getCmsObjId().equals(filter.getCmsObjId())) {
                filters[i] = filter;
            }
        }
        State state = State.NEW == getState() ? State.NEW : getState().toDirty();
        return new Vc(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(), getCost(),
            state, getExpandMode(), filters, getAction(), getAlertRules(), getDescription());
    }

    /**
     * Appends at the end, so a tube with two filters yields one with three, the new one at index
     * 2.
     */
    public Tube addFilter(Filter filter) {
        Filter[] filters = new Filter[getFilters().length + 1];
        System.arraycopy(getFilters(), 0, filters, 0, getFilters().length);
        filters[getFilters().length] = filter;
        State state = State.NEW == getState() ? State.NEW : getState().toDirty();
        return new Vc(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(), getCost(),
            state, getExpandMode(), filters, getAction(),getAlertRules(), getDescription());
    }

    public Tube replaceCost(int cost) {
        return new Vc(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(), cost,
            getState(), getExpandMode(), getFilters(), getAction(), getAlertRules(), getDescription());
    }

    /**
     * Unlike replaceFilter, this always calls toDirty, even on a NEW tube.
     */
    public Tube replaceTubeAction(TubeAction tubeAction) {
        return new Vc(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(), getCost(),
            getState().toDirty(), getExpandMode(), getFilters(), tubeAction, getAlertRules(), getDescription());
    }

    /**
     * Keeps the parent path and adds a NEW child carrying the current path id, while tubeId comes
     * from IdGenerator; filters, action and alert rules go through TopologyUtils.toNewFilters,
     * TubeAction.asNew and TopologyUtils.toNewAlerts.
     */
    public Tube asNew() {
        TubeIdPath parentTubeIdPath = getTubeIdPath().getParentPath();
        TubeIdPath newTubeIdPath = parentTubeIdPath.pathByAddingChild(new StatableObjId(getId(), State.NEW, CmsObjType.VC));
        Vc vc = new Vc(getName(), IdGenerator.getInstance().getId(), newTubeIdPath, isEnabled(),
            getAccessRights(), isFallback(), getCost(), State.NEW, getExpandMode(),
            TopologyUtils.toNewFilters(getFilters()), getAction().asNew(), TopologyUtils.toNewAlerts(getAlertRules()),
            getDescription());
        return vc;
    }

    /**
     * A VC is a leaf: it reports no child type and accepts none.
     */
    public CmsObjType getChildType() {
        return null;
    }

    public boolean isChildType(CmsObjType type) {
        return false;
    }

    /**
     * Same tube with the state passed through toSynchronize; nothing else changes.
     */
    public Tube toSynchronize() {
        return new Vc(getName(), getTubeId(), getTubeIdPath(), isEnabled(), getAccessRights(), isFallback(), getCost(),
            getState().toSynchronize(), getExpandMode(), getFilters(), getAction(), getAlertRules(), getDescription());

    }
}
