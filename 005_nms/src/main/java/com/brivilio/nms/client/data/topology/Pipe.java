/*
 * Models a pipe as an immutable Tube whose children are VC objects. Each edit or state move builds
 * a fresh Pipe from the current getters with one value swapped. Name, description and cost edits
 * keep the state. Filter edits keep NEW and otherwise make the state dirty, and a new action
 * always goes through toDirty. asClean and asNew also convert the path and filters through
 * TubeIdPath and TopologyUtils.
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

// ----------------------------------------------------------------------------
/**
 * An immutable implementation of Pipe.
 */
public final class Pipe extends Tube
{
    /**
     * The name comes first here but is moved into the Tube argument order in the super call; every
     * copy method below calls this constructor positionally, so a change to this parameter list
     * must be mirrored in all of them.
     */
    public Pipe(String name,
                int tubeId,
                TubeIdPath tubeIdPath,
                boolean enabled,
                AccessRights accessRights,
                boolean fallback,
                int cost,
                State state,
                ExpandMode expandMode,
                Filter[] filters,
                TubeAction action,
                AlertRule[] alertRules,
                String description)
    {
        // The second super argument is null; ServicePlan fills that same slot with its plan id, so
        // a plain Pipe carries none.
        super(tubeId,
              null,
              tubeIdPath,
              name,
              enabled,
              accessRights,
              fallback,
              cost,
              state,
              expandMode,
              filters,
              action,
              alertRules,
              description);
    }

    @Override
    public CmsObjType getCmsObjType()
    {
        return CmsObjType.PIPE;
    }

    @Override
    public StatableI toDeleted()
    {
        // Identical copy except that the state goes through State.toDeleted(); filters, action and
        // alert rules are handed over as they are, not converted.
        return new Pipe(getName(), 
                        getTubeId(),
                        getTubeIdPath(), 
                        isEnabled(),
                        getAccessRights(),
                        isFallback(),
                        getCost(),
                        getState().toDeleted(),
                        getExpandMode(),
                        getFilters(),
                        getAction(),
                        getAlertRules(),
                        getDescription());
    }

    @Override
    public StatableI toDirty()
    {
        // Same as toDeleted but through State.toDirty(); there is no NEW check here, unlike
        // replaceFilter and addFilter.
        return new Pipe(getName(), 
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
    
    @Override
    public  StatableI asClean()
    {
        // Filters go through TopologyUtils.toCleanFilters and the path through asClean, so more
        // than the pipe's own state is cleaned; action and alert rules pass on unchanged.
        Filter[] filters = TopologyUtils.toCleanFilters(getFilters());
        TubeIdPath tubeIdPath = getTubeIdPath().asClean();
        
        // State is set to CLEAN outright rather than derived from the current state.
        return new Pipe(getName(), 
                        getTubeId(),
                        tubeIdPath, 
                        isEnabled(),
                        getAccessRights(),
                        isFallback(),
                        getCost(),
                        State.CLEAN,
                        getExpandMode(),
                        filters,
                        getAction(),
                        getAlertRules(),
                        getDescription());
    }
    
    @Override
    public Tube asNew()
    {
        // The copy's path is the parent of the current path plus one appended PIPE element in
        // state NEW, so the copy sits under the same parent.
        TubeIdPath parentTubeIdPath = getTubeIdPath().getParentPath();
        // The appended element is built from getId(), while the copy's tube id comes from
        // IdGenerator in the constructor call below.
        TubeIdPath newTubeIdPath = parentTubeIdPath.pathByAddingChild(new StatableObjId(getId(),
                                                                                        State.NEW,
                                                                                        CmsObjType.PIPE));
        // Filters and alert rules are converted through TopologyUtils and the action through its
        // own asNew; name, flags, cost and description are copied.
        Pipe pipe = new Pipe(getName(), 
                             IdGenerator.getInstance().getId(),
                             newTubeIdPath, 
                             isEnabled(),
                             getAccessRights(),
                             isFallback(),
                             getCost(),
                             State.NEW,
                             getExpandMode(),
                             TopologyUtils.toNewFilters(getFilters()),
                             getAction().asNew(),
                             TopologyUtils.toNewAlerts(getAlertRules()),
                             getDescription());
        return pipe; 
    }
    
    @Override
    public Tube replaceName(String name)
    {
        // Only the name changes and the state is kept, so a rename alone does not mark the pipe
        // dirty; replaceDescription and replaceCost follow the same rule.
        return new Pipe( name,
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
    
    @Override
    public Tube replaceDescription(String description)
    {
        return new Pipe( getName(),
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
    
    @Override
    public Tube replaceFilter(Filter filter)
    {
        // The replacement is written into a fresh copy, so this pipe's filter array is not
        // modified by this method.
        Filter[] filters = new Filter[getFilters().length];
        System.arraycopy(getFilters(), 0, filters, 0, getFilters().length);
        
        // Replaces every element whose CmsObjId equals the given filter's id, not just the first.
        // With ids [4, 7, 9] and a filter with id 7, the result is [4, new 7, 9]. When nothing
        // matches, the copy is unchanged but the state below is still updated.
        for(int i = 0; i < filters.length; i++)
        {
            Filter filter1 = filters[i];
            if(filter1.getCmsObjId().equals(filter.getCmsObjId()))
            {
                filters[i] = filter;
            }
        }
        
        // a new pipe stays new, otherwise it becomes dirty
        State state = (State.NEW == getState()) ? State.NEW : getState().toDirty();
        
        return new Pipe(getName(),
                        getTubeId(),
                        getTubeIdPath(),
                        isEnabled(),
                        getAccessRights(),
                        isFallback(),
                        getCost(),
                        state,
                        getExpandMode(),
                        filters,
                        getAction(),
                        getAlertRules(),
                        getDescription());
    }
    
    @Override
    public Tube addFilter(Filter filter)
    {
        // One more slot than the current filters is allocated and the old ones are copied in
        // order, so three filters give four slots with the new one at index 3. No check is made
        // for a filter that already has the same id.
        Filter[] filters = new Filter[getFilters().length + 1];
        System.arraycopy(getFilters(), 0, filters, 0, getFilters().length);
        
        filters[getFilters().length] = filter;

        // a new pipe stays new, otherwise it becomes dirty
        State state = (State.NEW == getState()) ? State.NEW : getState().toDirty();
        
        return new Pipe(getName(),
                        getTubeId(),
                        getTubeIdPath(),
                        isEnabled(),
                        getAccessRights(),
                        isFallback(),
                        getCost(),
                        state,
                        getExpandMode(),
                        filters,
                        getAction(),
                        getAlertRules(),
                        getDescription());
    }

    @Override
    public Tube replaceCost(int cost)
    {
        return new Pipe(getName(),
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

    @Override
    public Tube replaceTubeAction(TubeAction tubeAction)
    {
        // Unlike the filter edits, the state always goes through toDirty here, with no case for
        // NEW; the result for a NEW state is decided by State.
        return new Pipe(getName(),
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

    @Override
    public CmsObjType getChildType()
    {
        return CmsObjType.VC;
    }
    
    @Override
    public boolean isChildType(CmsObjType type)
    {
        // Only the VC constant returned by getChildType matches; any other type, including null,
        // gives false.
        if(type == getChildType())
        {
            return true;
        }
        
        return false;
    }
    
    @Override
    public Tube toSynchronize()
    {
        // The state moves through State.toSynchronize(), and all other values are carried over as
        // they are.
        return new Pipe(getName(), 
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
    
}
