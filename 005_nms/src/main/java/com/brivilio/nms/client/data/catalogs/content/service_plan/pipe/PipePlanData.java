/*
 * Holds the data of a pipe-type service plan: the plan-level fields kept by PlanData plus an array
 * of PipePlanApplication entries. The constructor accepts only the PIPE, BLOCK and UNLIM plan
 * types, together with a non-null array. asNew produces a fresh copy for a new catalog entry. The
 * has… methods answer capability questions by testing the plan-level conditions or actions first
 * and then those of each application, returning true on the first match.
 */
package com.brivilio.nms.client.data.catalogs.content.service_plan.pipe;

import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanActions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanQosType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.SpExcludedChargingApp;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.catalogs.views.service_plan.PlanUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class that stores information about service plan the type of which is Pipeline plan.
 */
public final class PipePlanData extends PlanData {


    /**
     * Private members.
     */
    PipePlanApplication[] applications;


    /**
     * Constructor.
     * @param planType - plan type.
     * @param quotaPlanId - quota plan id.
     * @param subscribersGroup - subscribers group.
     * @param conditions - plan list of conditions.
     * @param actions - plan actions.
     * @param pipePlanType - pipe plan type.
     * @param apps - application list.
     * @param chargApps - charging application list.
     */
    public PipePlanData(PlanType planType,
                        Integer quotaPlanId,
                        int subscribersGroup,
                        ArrayList<PlanConditions> conditions,
                        PlanActions actions,
                        PlanQosType pipePlanType,
                        PipePlanApplication[] apps,
                        ArrayList<SpExcludedChargingApp> chargApps) {
        // The superclass is built before the checks below run, so an invalid type or a null array
        // is rejected only after super has returned.
        super(planType, quotaPlanId, subscribersGroup, conditions, actions, pipePlanType, chargApps);
        // Reference comparison is enough because PlanType has a private constructor and exposes
        // only its four constants; names cannot tell the types apart, since PIPE, UNLIM and BLOCK
        // all share the name "Pipe Plan". VC is the one constant this rejects.
        if (PlanType.PIPE != planType && PlanType.BLOCK != planType && PlanType.UNLIM != planType) {
            throw new IllegalArgumentException(planType.toString());
        }
        
        
        if (apps == null) {
            throw new NullPointerException("Pipe plan apps cannot be null");
        }

        // The array is stored without copying, so later changes the caller makes to its slots or
        // elements show in this plan.
        applications = apps;        
    }

    
    /**
     * Method getIconIdentifier.
     * @return String.
     */
    @Override
    public String getIconIdentifier() {
        String iconIdentifier;
        
        // A PIPE plan falls through to the last branch, whose literal equals the icon identifier
        // of PlanType.PIPE; VC cannot reach this method because the constructor rejects it.
        if (getPlanType().equals(PlanType.UNLIM)) {
            iconIdentifier = ViewType.UNLIM_SERVICE_PLAN.getIconIdentifier();
        } else if (getPlanType().equals(PlanType.BLOCK)) {
            iconIdentifier = ViewType.BLOCK_SERVICE_PLAN.getIconIdentifier();
        } else {
            iconIdentifier = "pipeplan";
        }
        
        return iconIdentifier;
    }


    /**
     * Method asNew.
     * @return EntryDataI.
     */
    @Override
    public EntryDataI asNew() {
        // Applications whose state reports deleted are dropped; each remaining one is rebuilt with
        // State.NEW and a fresh id from IdGenerator. For example, three applications with one
        // deleted give a new plan with two. The shorter constructor used here resets cost to -1,
        // the rule and action ids to 0 and the sync flag to false, while conditions, actions and
        // quotas stay shared with the source.
        final List<PipePlanApplication> list = new ArrayList<>();
        for (int i = 0; i < this.applications.length; i++) {
            final PipePlanApplication app = this.applications[i];
            final State state = app.getState();
            if (! state.isDeleted()) {
                list.add(new PipePlanApplication(State.NEW,
                                                 app.getName(),
                                                 app.getConditions(),
                                                 app.getActions(),
                                                 app.getQuotas(),
                                                 IdGenerator.getInstance().getId(),
                                                 app.getSeqNumber(), 
                                                 app.getActionPlanId(), 
                                                 app.isIncluded()));
            }
        }
        // The list is copied into an array because the constructor takes a PipePlanApplication[];
        // a plan whose applications are all deleted yields an empty, non-null array, which passes
        // the null check.
        final PipePlanApplication[] newApps = new PipePlanApplication[list.size()];
        for (int i = 0; i < list.size(); i++) {
            newApps[i] = list.get(i);
        }
        // Plan-level values, including the excluded charging apps and the stored qosType, are
        // passed through unchanged.
        return new PipePlanData(getPlanType(),
                                                   getQuotaPlanId(),
                                                   getSubscribersGroup(),
                                                   getConditions(),
                                                   getActions(), this.qosType, newApps, getChargApps());
    }


    /**
     * Method getApplications.
     * @return PipePlanApplication[].
     */
    public PipePlanApplication[] getApplications() {
        // Shallow copy: replacing slots in the returned array leaves the plan alone, but the
        // application objects are the same ones the plan holds.
        PipePlanApplication[] apps = new PipePlanApplication[this.applications.length];
        System.arraycopy(this.applications, 0, apps, 0, apps.length);
        return apps;
    }


    /**
     * Method setApplications.
     * @param applications - application list.
     * @return void.
     */
    public void setApplications(PipePlanApplication[] applications) {
        // Unlike the constructor this does no null check, yet getApplications and every has… scan
        // dereference the array, so callers must pass a non-null one.
        this.applications = applications;
    }


    @Override
    public boolean hasBypassAccess() {
        // Plan-level actions are tested first; the loop then checks every application in the
        // array, deleted ones included since no state is checked, and stops at the first BYPASS.
        if (getActions().getAccessType().equals(AccessType.BYPASS)) return true;

        for (PipePlanApplication p : this.applications) {
            if (p.getActions().getAccessType().equals(AccessType.BYPASS)) return true;
        }

        return false;
    }

    /**
     * Method toString.
     * @return String.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("PipePlanData");
        // Only the applications are printed; plan-level fields from PlanData do not appear.
        sb.append("{apps=").append((this.applications == null) ? null : Arrays.asList(this.applications));
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean hasEncapEntries() {
        // Same order as hasBypassAccess but applied to conditions through PlanUtils: plan level
        // first, then each application, true on the first hit, and false when nothing matches or
        // the array is empty.
        if (PlanUtils.containEncapExceptVlan(getConditions())) return true;

        for (PipePlanApplication p : this.applications) {
            if (PlanUtils.containEncapExceptVlan(p.getConditions())) return true;
        }

        return false;
    }

    @Override
    public boolean hasIfcEntries() {
        // Same plan-then-applications scan over conditions, here using PlanUtils.containIfc.
        if (PlanUtils.containIfc(getConditions())) return true;

        for (PipePlanApplication p : this.applications) {
            if (PlanUtils.containIfc(p.getConditions())) return true;
        }

        return false;
    }

    @Override
    public boolean hasNoIgnoreTethering() {
        if (PlanUtils.containNoIgnoreTethering(getConditions())) return true;

        for (PipePlanApplication p : this.applications) {
            if (PlanUtils.containNoIgnoreTethering(p.getConditions())) return true;
        }

        return false;
    }

    @Override
    public boolean hasASDefined() {
        if (PlanUtils.containASDefined(getConditions())) return true;

        for (PipePlanApplication p : this.applications) {
            if (PlanUtils.containASDefined(p.getConditions())) return true;
        }

        return false;
    }

    @Override
    public boolean hasNoIgnoreHttpHeaderEnrichment() {
        // This scan and the ones below test actions instead of conditions, keeping the same
        // plan-first, stop-on-first-match order.
        if (PlanUtils.containsNoIgnoreHHE(getActions())) return true;

        for (PipePlanApplication p : this.applications) {
            if (PlanUtils.containsNoIgnoreHHE(p.getActions())) return true;
        }

        return false;
    }

    @Override
    public boolean hasHheWithReplaceAction() {
        if (PlanUtils.containHheWithReplaceAction(getActions())) return true;

        for (PipePlanApplication p : this.applications) {
            if (PlanUtils.containHheWithReplaceAction(p.getActions())) return true;
        }

        return false;
    }

    @Override
    public boolean hasQoSPriority32() {
        // The result is whatever PlanUtils.containQosPriorityMore4 reports for the plan's actions
        // or for any application's actions.
        if (PlanUtils.containQosPriorityMore4(getActions())) return true;

        for (PipePlanApplication p : this.applications) {
            if (PlanUtils.containQosPriorityMore4(p.getActions())) return true;
        }

        return false;
    }

    @Override
    public boolean hasUssEntries() {
        // Returns true as soon as PlanUtils.containNoAnyUss matches the plan's conditions or any
        // application's conditions.
        if (PlanUtils.containNoAnyUss(getConditions())) return true;

        for (PipePlanApplication p : this.applications) {
            if (PlanUtils.containNoAnyUss(p.getConditions())) return true;
        }

        return false;
    }

    @Override
    public boolean hasNotDefaultWebsafeEntries() {
       // Last of the scans; like the others it also covers applications in a deleted state.
       if (PlanUtils.containNotDefaultWebsafeEntries(getActions())) return true;

        for (PipePlanApplication p : this.applications) {
            if (PlanUtils.containNotDefaultWebsafeEntries(p.getActions())) return true;
        }

        return false;
    }
}
