/*
 * Base for tube records in the topology: the constructor checks every required part and copies the
 * filter array, and subclasses build changed copies through the abstract replace, add, state and
 * asNew methods. A tube's object id comes from the last component of its TubeIdPath, kept apart
 * from the numeric tubeId field. Expand mode decides whether a tube is a template. Only the
 * template instance id and name have setters, so they are the only values changed after
 * construction. Three comparators order or match tubes by id, equality and cost.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.monitor.common.InstanceID;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

public abstract class Tube implements TopologyObjI, StatableI {

    /**
     * Sorts by descending tubeId: it returns the second id minus the first, so for ids 3 and 7
     * compare gives 4 and the tube with id 7 comes first.
     */
    public static final Comparator ID_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            Tube tube1 = (Tube) o1;
            Tube tube2 = (Tube) o2;
            return tube2.getTubeId() - tube1.getTubeId();
        }
    };

    /**
     * Only tells equal tubes from unequal ones: 0 when equals holds, -1 otherwise, so it gives no
     * real ordering.
     */
    public static final Comparator EQUALITY_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            Tube tube1 = (Tube) o1;
            Tube tube2 = (Tube) o2;
            return tube2.equals(tube1) ? 0 :-1; 
        }
    };

    private final String name;

    private final TubeAction action;

    private final ExpandMode expandMode;

    private boolean enabled;

    private final AccessRights accessRights;

    private boolean fallback;

    private int cost;
    private final State state;

    private final String description;

    private int tubeId;

    /**
     * Stays null unless a subclass passes a plan id; Vc always passes null.
     */
    private Integer servicePlanId = null;
    
    /**
     * Set only through setTemplateInstanceId; a non-null value on a template marks it as a
     * template instance.
     */
    private InstanceID instanceId = null;

    private String instanceName = null;

    private final Filter[] filters;

    /**
     * Created lazily by filters() and reused for every later call.
     */
    private FiltersEnum filtersEnum;

    public final static int FALLBACK_COST = Integer.MAX_VALUE;

    /**
     * A Comparator which orders tubes by ascending cost
     */
    public static final Comparator<Tube> COST_ORDER = new CostComparator();

    private  TubeIdPath tubeIdPath;

    private AlertRule[] alertRules;

    /**
     * Rejects a null path, access rights, expand mode, name, action, state, filters or alert
     * rules, an empty name, an empty filter array, a negative cost, and a tube that is both
     * fallback and template. The description and service plan id may be null.
     */
    Tube(int tubeId, Integer servicePlanId, TubeIdPath tubeIdPath, String name, boolean enabled, AccessRights accessRights,
         boolean fallback, int cost, State state, ExpandMode expandMode, Filter[] filters,
         TubeAction action, AlertRule[] alertRules, String description) {

        if (tubeIdPath == null) {
            throw new NullPointerException("tubeIdPath");
        }
        this.tubeIdPath = tubeIdPath;
        if (accessRights == null) {
            throw new NullPointerException("access rights cannot be null");
        }

        if (expandMode == null) {
            throw new NullPointerException("expand mode cannot be null");
        }

        if (name == null) {
            throw new NullPointerException("tube name cannot be null");
        }

        if (name.equals("")) {
            throw new IllegalArgumentException("tube name cannot be empty");
        }

        if (action == null) {
            throw new NullPointerException("action cannot be null");
        }

        // A fallback tube must use DO_NOT_EXPAND, since any other mode makes it a template.
        if (fallback & expandMode != ExpandMode.DO_NOT_EXPAND) {
            throw new IllegalArgumentException(name + " cannot be both fallback and template tube");
        }

        if (state == null) {
            throw new NullPointerException(name + "state");
        }

        if (filters == null) {
            throw new NullPointerException("filters");
        }

        if (filters.length == 0) {
            throw new IllegalArgumentException("a tube should have at least one filter");
        }

        if (cost < 0) {
            throw new IllegalArgumentException("cost=" + cost);
        }

        if (alertRules == null) {
            throw new NullPointerException("alertRules");
        }

        this.tubeId = tubeId;
        this.servicePlanId = servicePlanId;
        this.name = name;
        this.enabled = enabled;
        this.accessRights = accessRights;
        this.fallback = fallback;
        this.cost = cost;
        // The filter array is copied, so later changes to the caller's array do not reach this
        // tube.
        this.filters = new Filter[filters.length];
        System.arraycopy(filters, 0, this.filters, 0, filters.length);
        this.action = action;
        this.expandMode = expandMode;
        this.state = state;
        this.alertRules = new AlertRule[alertRules.length];
        System.arraycopy(alertRules, 0, this.alertRules, 0, alertRules.length);
        this.alertRules = alertRules;
        this.description = description;
    }


    public String getName() {
        return name;
    }

    /**
     * @return expand mode of the tube
     */
    public ExpandMode getExpandMode() {
        return expandMode;
    }

    public Filter[] getFilters() {
        return filters;
    }

    public boolean isTemplate() {
        return ExpandMode.DO_NOT_EXPAND != expandMode;
    }

    /**
     * True only after setTemplateInstanceId has given a template tube a non-null instance id.
     */
    public boolean isTemplateInstance() {
        return isTemplate() && instanceId != null;
    }

    public TubeAction getAction() {
        return action;
    }

    /**
     * Returns a fresh copy of the array, so callers can change it without touching this tube.
     */
    public AlertRule[] getAlertRules() {
        AlertRule[] alertRules = new AlertRule[this.alertRules.length];
        System.arraycopy(this.alertRules, 0, alertRules, 0 , alertRules.length);
        return alertRules;
    }
    
    public int getAlertRulesCount() {
    	return alertRules.length;
    }
    
    public Enumeration alertRules() {
        return Collections.enumeration(Arrays.asList(alertRules));
    }

    /**
     * True as soon as one rule is not in a deleted state; false for no rules or when all are
     * deleted.
     */
    public boolean isAlertRulesAssigned() {
        boolean ret=false;
        for (int i = 0; i < alertRules.length; i++) {
            AlertRule rl = alertRules[i];
            if(!rl.getState().isDeleted()) {
                return true;
            }
        }
        return ret;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public AccessRights getAccessRights() {
        return accessRights;
    }

    public boolean isFallback() {
        return fallback;
    }

    public int getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Appends a suffix to the type's icon id; the template suffix wins over fallback, though the
     * constructor never lets both hold.
     */
    public String getIconIdentifier() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getCmsObjType().getIconIdentifier());

        if (isTemplate()) {
            buffer.append("_template");
        } else if (isFallback()) {
            buffer.append("_fallback");
        }
        return buffer.toString();

    }

    /**
     * Both ids come from the last component of the tube path, not from the tubeId field.
     */
    public StatableObjId getStatableObjId() {
        return tubeIdPath.getLastPathComponent();
    }

    public CmsObjIdI getCmsObjId() {
        return tubeIdPath.getLastPathComponent();
    }

    public State getState() {
        return state;
    }

    /**
     * Uses the path id, which can differ from getTubeId; Vc.asNew, for one, keeps the path id but
     * draws a new tubeId.
     */
    public int getId() {
        return tubeIdPath.getLastPathComponent().getId();
    }

    /**
     * The replace, add, asNew and state methods return new tubes; each subclass chooses which
     * state the copy gets.
     */
    public abstract Tube replaceName(String name);

    public abstract Tube replaceDescription(String description);

    public abstract Tube replaceFilter(Filter filter);

    public abstract Tube addFilter(Filter filter);

    public abstract Tube replaceCost(int cost);

    /**
     * One enumerator per tube is shared by all callers and rewound to the first filter on each
     * call.
     */
    public Enumeration filters() {
        if (filtersEnum == null) {
            filtersEnum = new FiltersEnum();
        }
        filtersEnum.counter = 0;
        return filtersEnum;
    }

    public Collection<Filter> getFiltersList(){
       return Arrays.asList(filters);
    }

    public int getTubeId() {
        return tubeId;
    }


    public Integer getServicePlanId() {
        return servicePlanId;
    }

    public InstanceID getTemplateInstanceId() {
        return instanceId;
    }

    public String getTemplateInstanceName() {
        return instanceName;
    }


    public void setTemplateInstanceId(InstanceID instanceId) {
        this.instanceId = instanceId;
    }

    public void setTemplateInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }
    public String toString() {
        return "Tube{" +
                "accessRights=" + accessRights +
                ", name='" + name + '\'' +
                ", action=" + action +
                ", expandMode=" + expandMode +
                ", enabled=" + enabled +
                ", fallback=" + fallback +
                ", cost=" + cost +
                ", state=" + state +
                ", description='" + description + '\'' +
                ", tubeId=" + tubeId +
                ", filters=" + (filters == null ? null : Arrays.asList(filters)) +
                ", tubeIdPath=" + tubeIdPath +
                '}';
    }

    public abstract Tube toSynchronize();

    public abstract Tube replaceTubeAction(TubeAction tubeAction);

    public abstract Tube asNew();

    /**
     * Walks the tube's filter array by index, reading the field directly rather than a copy.
     */
    private class FiltersEnum implements Enumeration {
        private int counter;

        public boolean hasMoreElements() {
            return counter < filters.length;
        }

        public Object nextElement() {
            return filters[counter++];
        }
    }

    /**
     * Ascending cost via subtraction: costs 5 and 2 give 3, so the cost-2 tube comes first.
     */
    private static class CostComparator implements Comparator<Tube> {
        public int compare(Tube o1, Tube o2) {
            return o1.getCost() - o2.getCost();
        }
    }

    public TubeIdPath getTubeIdPath() {
        return tubeIdPath;
    }

    /**
     * Compares content only: tubeId, service plan id, path and template instance fields are not
     * part of equality.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Tube)) {
            return false;
        }

        final Tube tube = (Tube) o;

        if (cost != tube.cost) {
            return false;
        }
        if (enabled != tube.enabled) {
            return false;
        }
        if (fallback != tube.fallback) {
            return false;
        }
        if (!accessRights.equals(tube.accessRights)) {
            return false;
        }
        if (!action.equals(tube.action)) {
            return false;
        }
        if (description != null && tube.description != null && !description.equals(tube.description)) {
            return false;
        }
        if (!expandMode.equals(tube.expandMode)) {
            return false;
        }
        if (!Arrays.equals(filters, tube.filters)) {
            return false;
        }
        if (!name.equals(tube.name)) {
            return false;
        }
        if (!state.equals(tube.state)) {
            return false;
        }
        if (!Arrays.equals(alertRules, tube.alertRules)) {
            return false;
        }

        return true;
    }

    /**
     * The hash uses the name, which equals also compares; keep this in mind
     * when changing either one.
     */
    public int hashCode() {
        return name.hashCode();
    }
}
