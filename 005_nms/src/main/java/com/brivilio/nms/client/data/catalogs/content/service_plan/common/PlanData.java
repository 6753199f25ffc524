/*
 * Abstract base for the data of a service plan catalog entry. It holds the plan type, quota plan
 * and subscriber group ids, the action set, the condition list, a QoS type and excluded charging
 * apps. Three server-side ids default to 0 and can be carried over from an older instance with
 * copyExistingIds. It also keeps a list of ServicePlanObserver instances: register and unregister
 * edit that list, and notifyAllObservers passes this plan to each observer. Subclasses answer the
 * has... queries about their own contents.
 */
package com.brivilio.nms.client.data.catalogs.content.service_plan.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.policy.ServicePlanObserver;
import com.brivilio.nms.client.ui.policy.SpChangeNotifierI;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class PlanData implements EntryDataI, SpChangeNotifierI {

    protected final PlanType planType;
    protected int subscribersGroupId;
    protected PlanActions actions;
    protected ArrayList<PlanConditions> conditions;
    /**
     * actionDtoId, ruleDefId and planToRuleDefId start at 0 and are filled later through their
     * setters or copyExistingIds.
     */
    protected Integer actionDtoId =0;
    protected Integer ruleDefId=0;
    protected Integer planToRuleDefId = 0;
    /**
     * Plain list with no synchronisation, edited by register and unregister and walked by
     * notifyAllObservers.
     */
    protected ArrayList<ServicePlanObserver> servicePlanObserverArr = new ArrayList<>();
    protected boolean isDefaultPlan = false;
    protected PlanQosType qosType;

    protected ArrayList<SpExcludedChargingApp> chargApps;

    protected Integer quotaPlanId;

    /**
     * The conditions and chargApps lists are stored by reference, so changes made to them through
     * the caller or through the getters are seen by this object.
     */
    public PlanData(PlanType planType, Integer quotaPlanId,
                    int subscribersGroups, ArrayList<PlanConditions> conditions, PlanActions actions,
                    PlanQosType planQosType, ArrayList<SpExcludedChargingApp> chargApps) {
        this.planType = planType;
        this.quotaPlanId  = quotaPlanId;
        this.subscribersGroupId = subscribersGroups;
        this.conditions = conditions;
        this.actions = actions;
        this.qosType = planQosType;
        this.chargApps = chargApps;
    }

    public Integer getActionDtoId() {
        return actionDtoId;
    }

    public void setActionDtoId(Integer actionDtoId) {
        this.actionDtoId = actionDtoId;
    }

    public PlanActions getActions(){
        return actions;
    }

    public ArrayList<PlanConditions> getConditions(){
        return conditions;
    }

    public Integer getRuleDefId() {
        return ruleDefId;
    }

    public Integer getPlanToRuleDefId() {
        return planToRuleDefId;
    }

    public void setPlanToRuleDefId(Integer planToRuleDefId) {
        this.planToRuleDefId = planToRuleDefId;
    }

    public void setRuleDefId(Integer ruleDtoId) {
        this.ruleDefId = ruleDtoId;
    }

    public Integer getQuotaPlanId() {
        return quotaPlanId;
    }

    public int getSubscribersGroup() {
        return subscribersGroupId;
    }



    @Override
    public CatalogType getCatalogType() {
        return CatalogType.SERVICE_PLAN;
    }

    @Override
    public PlanType getPlanType() {
        return planType;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        // No subtype is given at this level, so this returns null.
        return null;
    }


    @Override
    public String toString() {
        return "PlanData{" +
                "planType=" + planType +
                ", quotaPlan=" + quotaPlanId +
                ", subscribersGroup=" + subscribersGroupId +
                '}';
    }

    /**
     * Copies only the three server-side ids from oldData and leaves the plan content alone. The
     * new instance then carries the old instance's ids. oldData must not be null.
     */
    public void copyExistingIds(PlanData oldData) {
        this.actionDtoId = oldData.getActionDtoId();
        this.ruleDefId = oldData.getRuleDefId();
        this.planToRuleDefId = oldData.getPlanToRuleDefId();
    }

    @Override
    public void notifyAllObservers(){
        for (Iterator<ServicePlanObserver> iter = servicePlanObserverArr.iterator(); iter
                .hasNext();) {
            ServicePlanObserver ref = iter.next();
            ref.servicePlanChanged(this);
        }
    }

    public boolean isDefaultPlan() {
        return isDefaultPlan;
    }

    public void setDefaultPlan(boolean isDefaultPlan) {
        this.isDefaultPlan = isDefaultPlan;
    }

    public abstract boolean hasBypassAccess();

    public abstract boolean hasEncapEntries();

    public abstract boolean hasUssEntries();

    public abstract boolean hasIfcEntries();

    public abstract boolean hasNotDefaultWebsafeEntries();

    public abstract boolean hasHheWithReplaceAction();

    public abstract boolean hasQoSPriority32();

    public abstract boolean hasNoIgnoreTethering();

    public abstract boolean hasASDefined();

    public abstract boolean hasNoIgnoreHttpHeaderEnrichment();


    @Override
    public void register(ServicePlanObserver observer) {
        // ArrayList.add does not check for duplicates, so an observer registered twice is notified
        // twice.
        servicePlanObserverArr.add(observer);
    }


    @Override
    public void unregister(ServicePlanObserver observer) {
        // Removes only the first occurrence that matches by equals. An observer that was never
        // registered leaves the list unchanged.
        servicePlanObserverArr.remove(observer);
    }

    public PlanQosType getQosType() {
        return qosType;
    }

    public void setQosType(PlanQosType qosType) {
        this.qosType = qosType;
    }

    public void setActions(PlanActions actions) {
        this.actions = actions;
    }

    public ArrayList<SpExcludedChargingApp> getChargApps() {
        return chargApps;
    }

    public void setChargApps(ArrayList<SpExcludedChargingApp> chargApps) {
        this.chargApps = chargApps;
    }

}
