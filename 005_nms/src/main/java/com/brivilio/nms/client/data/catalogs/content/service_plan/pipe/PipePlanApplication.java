/*
 * Holds one application rule of a pipe plan: its name, conditions, actions, quota ids, ordering
 * number, cost and several rule and action ids, plus a state wrapped into a StatableObjId. The
 * state and id are final, so the StatableI transitions asClean, toDeleted and toDirty each build a
 * new object through the full constructor and copy every other field into it. All other fields
 * have setters and change in place. Copies share the same conditions list, actions object and
 * quota array with their source, because every constructor stores those references exactly as
 * given.
 */
package com.brivilio.nms.client.data.catalogs.content.service_plan.pipe;

import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanActions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;

public class PipePlanApplication implements StatableI {
    /**
     * Fixed for the life of the instance; the transition methods return a new object rather than
     * changing it, and each constructor passes the same value into the StatableObjId it builds.
     */
    private final State state;

    private String name;

    private ArrayList<PlanConditions> conditions;

    private PlanActions actions;

    private int[] quotaIds;

    private int seqNumber;

    protected int actionPlanId;

    private final StatableObjId id;

    /**
     * This id and the two below start at 0 and keep that value when either of the two shorter
     * constructors is used.
     */
    private Integer planToRuleDefId = 0;

    private Integer parentRuleDefId = 0;

    private Integer actionDtoId = 0;

    /**
     * The two shorter constructors set this to -1; only the full constructor and replaceCost store
     * a caller's value.
     */
    private int cost;

    /**
     * Stays false with the two shorter constructors; only the full constructor and the setter
     * change it.
     */
    private boolean syncDataChanged = false;
    
    private boolean isIncluded = true;

    /**
     * Leaves seqNumber at 0, cost at -1 and the three rule and action ids at 0; the id is wrapped
     * together with the given state and the CATALOG_ENTRY object type.
     */
    public PipePlanApplication(State state, String name, ArrayList<PlanConditions> conditions,
            PlanActions actions, int[] quota, int id, int actionPlanId, boolean isIncluded) {
        this.state = state;
        this.name = name;
        this.conditions = conditions;
        this.actions = actions;
        quotaIds = quota;
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        cost = -1;
        this.actionPlanId = actionPlanId;
        this.isIncluded = isIncluded;
    }

    /**
     * Like the first constructor but also sets seqNumber; here id comes before seqNum, while the
     * full constructor takes seqNumber before id.
     */
    public PipePlanApplication(State state, String name, ArrayList<PlanConditions> conditions,
            PlanActions actions, int[] quota, int id, int seqNum, int actionPlanId, boolean isIncluded) {
        this.state = state;
        this.name = name;
        this.conditions = conditions;
        this.actions = actions;
        quotaIds = quota;
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        cost = -1;
        this.seqNumber = seqNum;
        this.actionPlanId = actionPlanId;
        this.isIncluded = isIncluded;
    }

    /**
     * Full constructor used by every copying method; because its argument order is seqNumber then
     * id, the reverse of the constructor above, swapping the two ints compiles but silently mixes
     * them up.
     */
    public PipePlanApplication(State state, String name, ArrayList<PlanConditions> conditions,
            PlanActions actions, int[] quotaId, int seqNumber, int id, Integer planToRuleDefId,
            Integer parentRuleDefId, Integer actionDtoId, int cost, int actionPlanId, boolean isSyncDataChanged, boolean isIncluded) {
        this.state = state;
        this.name = name;
        this.conditions = conditions;
        this.actions = actions;
        quotaIds = quotaId;
        this.seqNumber = seqNumber;
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        this.planToRuleDefId = planToRuleDefId;
        this.parentRuleDefId = parentRuleDefId;
        this.actionDtoId = actionDtoId;
        this.cost = cost;
        this.actionPlanId = actionPlanId;
        syncDataChanged = isSyncDataChanged;
        this.isIncluded = isIncluded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PlanActions getActions() {
        return actions;
    }

    public void setActions(PlanActions actions) {
        this.actions = actions;
    }

    public ArrayList<PlanConditions> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<PlanConditions> conditions) {
        this.conditions = conditions;
    }

    /**
     * Returns the stored array itself, so changes to its elements show in this object and in every
     * copy that shares it.
     */
    public int[] getQuotas() {
        return quotaIds;
    }

    public boolean isSyncDataChanged() {
        return syncDataChanged;
    }

    public void setSyncDataChanged(boolean syncDataChanged) {
        this.syncDataChanged = syncDataChanged;
    }

    public Integer getParentRuleDefId() {
        return parentRuleDefId;
    }

    public void setParentRuleDefId(Integer parentRuleDefId) {
        this.parentRuleDefId = parentRuleDefId;
    }

    public void setQuotaIds(int[] quota) {
        quotaIds = quota;
    }

    @Override
    public StatableI asClean() {
        // Same data under State.CLEAN; the id is read back out of the StatableObjId so the numeric
        // value carries over into the new wrapper.
        return new PipePlanApplication(State.CLEAN, getName(), getConditions(), getActions(),
                getQuotas(), getSeqNumber(), getStatableObjId().getId(), getPlanToRuleDefId(),
                getParentRuleDefId(), getActionDtoId(), getCost(), getActionPlanId(), isSyncDataChanged(), isIncluded());
    }

    @Override
    public StatableObjId getStatableObjId() {
        return id;
    }

    public int getCost() {
        return cost;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public StatableI toDeleted() {
        // The new state is derived from the current one through State.toDeleted; PlanQosType later
        // skips applications in DELETED or NEW_DELETED state when it analyses QoS.
        State state = getState().toDeleted();
        return new PipePlanApplication(state, getName(), getConditions(), getActions(),
                getQuotas(), getSeqNumber(), getStatableObjId().getId(), getPlanToRuleDefId(),
                getParentRuleDefId(), getActionDtoId(), getCost(), getActionPlanId(), isSyncDataChanged(), isIncluded());
    }

    @Override
    public StatableI toDirty() {
        // Same copy as toDeleted, but the state is derived through State.toDirty.
        State state = getState().toDirty();
        return new PipePlanApplication(state, getName(), getConditions(), getActions(),
                getQuotas(), getSeqNumber(), getStatableObjId().getId(), getPlanToRuleDefId(),
                getParentRuleDefId(), getActionDtoId(), getCost(), getActionPlanId(), isSyncDataChanged(), isIncluded());
    }

    public int getSeqNumber() {
        return seqNumber;
    }

    public void setSeqNumber(int seqNumber) {
        this.seqNumber = seqNumber;
    }

    public StatableObjId getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getPlanToRuleDefId() {
        return planToRuleDefId;
    }

    public void setPlanToRuleDefId(Integer planToRuleDefId) {
        this.planToRuleDefId = planToRuleDefId;
    }

    public Integer getActionDtoId() {
        return actionDtoId;
    }

    public void setActionDtoId(Integer actionDtoId) {
        this.actionDtoId = actionDtoId;
    }

    /**
     * Writes the cost into this instance and also returns a copy carrying it, so both objects end
     * up with the new cost and still share the conditions, actions and quota references.
     */
    public PipePlanApplication replaceCost(int cost) {
        this.cost = cost;
        return new PipePlanApplication(
                getState(),
                getName(),
                getConditions(),
                getActions(),
                getQuotas(),
                getSeqNumber(),
                getId().getId(),
                getPlanToRuleDefId(),
                getParentRuleDefId(),
                getActionDtoId(),
                cost, 
                getActionPlanId(),
                isSyncDataChanged(),
                isIncluded()
        );
    }
    
    public int getActionPlanId() {
        return actionPlanId;
    }
    
    public void setActionPlanId(int actionPlanId) {
        this.actionPlanId = actionPlanId;
    }
    
    public boolean isIncluded() {
        return isIncluded;
    }

    public void setIncluded(boolean isIncluded) {
        this.isIncluded = isIncluded;
    }

}
