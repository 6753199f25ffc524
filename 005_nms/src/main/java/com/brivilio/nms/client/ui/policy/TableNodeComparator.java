/*
 * Checks whether a policy table node's tube still matches the service-plan catalog entry it refers
 * to. isTubeSync finds the catalog entry with the tube's service-plan id and passes it to isSync.
 * isSync compares names, then picks the pipe or VC check by plan type. Both checks compare the
 * action references, the access type, the reporting action, and the tube's filters against the
 * plan's conditions. Pipe plans also compare the node's child application tubes with the plan's
 * applications. Every check returns false at the first difference.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.vc.VcPlanData;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.ServicePlan;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.frm.Controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;

public class TableNodeComparator implements Comparator<PolicyTableNode> {
    /**
     * Read once from the controller singleton when the comparator is built, so the controller's
     * data controller must already exist at that point.
     */
    private CatalogsModel catalogsModel = Controller.getInstance().getDataController().getCatalogsModel();

    public TableNodeComparator() {
    }

    /**
     * Returns true when the tube is not a ServicePlan, or when no service-plan catalog entry has
     * its id. Only a plan tube with a matching entry can therefore be reported as out of sync.
     */
    public boolean isTubeSync(PolicyTableNode dataNode) {
        Tube tube = null;
        CatalogEntry[] spCatalogEntries = catalogsModel.getCatalogEntries(CatalogType.SERVICE_PLAN);
        tube = dataNode.getTube();

        if (!(tube instanceof ServicePlan)) {
            return true;
        }
        for (CatalogEntry entry : spCatalogEntries) {
            // The tube's service-plan id must be non-null, because it is unboxed here; the first
            // entry with an equal id decides the result.
            if (tube.getServicePlanId().intValue() == entry.getId()) {
                return isSync(dataNode, entry);
            }
        }
        return true;
    }

    /**
     * A name mismatch ends the check at once. Plan types other than PIPE and VC keep isSync true,
     * and the cast assumes every service-plan entry carries PlanData.
     */
    private boolean isSync(PolicyTableNode planNode, CatalogEntry entry) {
        if (!planNode.getTube().getName().equals(entry.getName())) {
            return false;
        }
        boolean isSync = true;
        EntryDataI entryData = entry.getData();
        PlanData planData = (PlanData) entryData;
        if (planData.getPlanType() == PlanType.PIPE) {
            isSync = isPipeSpSync(planNode, (PipePlanData) planData);
        } else if (planData.getPlanType() == PlanType.VC) {
            isSync = isVcSpSync(planNode, (VcPlanData) planData);
        }
        return isSync;
    }

    /**
     * QOS, TOS_ACT, DOS and HHE are compared as primitive ids, while COC compares the whole entry
     * id with equals. The filters are checked next, then the number of child nodes, then their
     * content.
     */
    private boolean isPipeSpSync(PolicyTableNode planNode, PipePlanData pipePlanData) {
        if (planNode.getTube().getAction().getRef(RefType.QOS).getEntryId().getId() !=
                pipePlanData.getActions().getQosId()) {
            return false;
        }
        if (!planNode.getTube().getAction().getRef(RefType.COC).getEntryId().
                equals(pipePlanData.getActions().getCocId())) {
            return false;
        }
        if (planNode.getTube().getAction().getRef(RefType.TOS_ACT).getEntryId().getId() !=
                pipePlanData.getActions().getTosId()) {
            return false;
        }
        if (planNode.getTube().getAction().getRef(RefType.DOS).getEntryId().getId() !=
                pipePlanData.getActions().getDosId()) {
            return false;
        }
        if (planNode.getTube().getAction().getRef(RefType.HHE).getEntryId().getId() !=
                pipePlanData.getActions().getHheId()) {
            return false;
        }
        if (!planNode.getTube().getAction().getAccessType().equals(
                pipePlanData.getActions().getAccessType())) {
            return false;
        }
        if (!planNode.getTube().getAction().getReportingAction().equals(
                pipePlanData.getActions().getReportingAction())) {
            return false;
        }
        if (!sameDataTubeSp(planNode.getTube().getFiltersList(), pipePlanData.getConditions())) {
            return false;
        }
        if (!isCountSame(planNode, pipePlanData)) {
            return false;
        }
        if (!isContentSame(planNode, pipePlanData)) {
            return false;
        }
        return true;
    }

    /**
     * Filters in the NEW_DELETED state are skipped in both the count and the matching. For
     * example, three filters with one NEW_DELETED give realFilterSize 2, so the plan needs exactly
     * two conditions.
     */
    private boolean sameDataTubeSp(Collection<Filter> filtersList, ArrayList<PlanConditions> conditions) {
        int realFilterSize = filtersList.size();
        for (Filter f : filtersList) {
            if (f.getState().equals(State.NEW_DELETED)) {
                realFilterSize--;
            }
        }
        if (realFilterSize != conditions.size()) {
            return false;
        }
        // The list is copied so that removing matched conditions leaves the caller's list intact.
        // Each removal makes every live filter claim a different condition, so two identical
        // filters cannot both match one condition.
        ArrayList<PlanConditions> copyOfCond = new ArrayList<>(conditions);


        for (Filter f : filtersList) {
            if (f.getState().equals(State.NEW_DELETED)) {
                continue;
            }
            PlanConditions c = findCond(f, copyOfCond);
            if (c == null) return false;
            copyOfCond.remove(c);
        }
        return true;
    }

    /**
     * Returns the first condition that agrees on every field, or null. References are compared
     * through their entry ids.
     */
    private PlanConditions findCond(Filter f, ArrayList<PlanConditions> conditions) {
        for (PlanConditions c : conditions) {
            boolean equals = true;
            if (!f.getRef(RefType.DESTINATION).getEntryId().equals(c.getExtId())) equals = false;
            if (!f.getRef(RefType.SERVICE).getEntryId().equals(c.getServiceId())) equals = false;
            if (f.getRef(RefType.TIME).getEntryId().getId() != c.getTimeId()) equals = false;
            if (f.getRef(RefType.TOS_COND).getEntryId().getId() != c.getTosId()) equals = false;
            if (!f.getRef(RefType.VLAN_COND).getEntryId().equals(c.getVlanId())) equals = false;
            if (!f.getRef(RefType.INTERFACE).getEntryId().equals(c.getIfcId())) equals = false;
            if (!f.getTethering().equals(c.getTethering())) equals = false;
            // The congestion state is compared only when the filter has one, so a filter without
            // it matches any condition's congestion state.
            if (f.getCongState() != null && !f.getCongState().equals(c.getCongState())) equals = false;
            if (!f.getRef(RefType.DEST_AS).getEntryId().equals(c.getDestAS())) equals = false;
            if (!f.getRef(RefType.NEXT_HOP_AS).getEntryId().equals(c.getNextHopAS())) equals = false;
            if (equals) {
                return c;
            }
        }
        return null;
    }

    /**
     * The node must have exactly one more child than the plan has applications; for example, three
     * applications require four child nodes.
     */
    private boolean isCountSame(PolicyTableNode planNode, PipePlanData pipePlanData) {
        int appCount = 0;
        appCount = planNode.getChildCount();
        if (pipePlanData.getApplications().length + 1 != appCount) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private boolean isContentSame(PolicyTableNode planNode, PipePlanData pipePlanData) {
        ArrayList<Tube> policyApps = new ArrayList<>();
        // Child tubes are collected in tree order. The i-th child is then compared with the i-th
        // application after sorting.
        Enumeration<PolicyTableNode> en = (Enumeration) planNode.children();
        while (en.hasMoreElements())
            policyApps.add(en.nextElement().getTube());
        // The applications are sorted on a copy, so the plan data's own array keeps its order. The
        // children must already follow PIPE_PLAN_APP_COMPARATOR order for the checks to succeed.
        PipePlanApplication[] catalogApps = Arrays.copyOf(pipePlanData.getApplications(), pipePlanData.getApplications().length);
        Arrays.sort(catalogApps, ServicePlanObserver.PIPE_PLAN_APP_COMPARATOR);
        // The loop bound is the application count, so the last child node, which isCountSame
        // requires, is never compared here.
        for (int i = 0; i < pipePlanData.getApplications().length; i++) {
            if (!policyApps.get(i).getName().equals(catalogApps[i].getName())) {
                return false;
            }
            if (policyApps.get(i).getAction().getRef(RefType.QOS).getEntryId().getId() !=
                    catalogApps[i].getActions().getQosId()) {
                return false;
            }
            if (!policyApps.get(i).getAction().getRef(RefType.COC).getEntryId().
                    equals(catalogApps[i].getActions().getCocId())) {
                return false;
            }
            if (policyApps.get(i).getAction().getRef(RefType.TOS_ACT).getEntryId().getId() !=
                    catalogApps[i].getActions().getTosId()) {
                return false;
            }
            if (policyApps.get(i).getAction().getRef(RefType.DOS).getEntryId().getId() !=
                    catalogApps[i].getActions().getDosId()) {
                return false;
            }
            if (policyApps.get(i).getAction().getRef(RefType.HHE).getEntryId().getId() !=
                    catalogApps[i].getActions().getHheId()) {
                return false;
            }
            if (!policyApps.get(i).getAction().getAccessType().equals(
                    catalogApps[i].getActions().getAccessType())) {
                return false;
            }
            if (!policyApps.get(i).getAction().getReportingAction().equals(
                    catalogApps[i].getActions().getReportingAction())) {
                return false;
            }
            if (!sameDataTubeSp(policyApps.get(i).getFiltersList(), catalogApps[i].getConditions())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the same action and filter checks as the pipe case, with no child-count or application
     * checks.
     */
    private boolean isVcSpSync(PolicyTableNode planNode, VcPlanData vcPlanData) {
        if (planNode.getTube().getAction().getRef(RefType.QOS).getEntryId().getId() !=
                vcPlanData.getActions().getQosId()) {
            return false;
        }
        if (!planNode.getTube().getAction().getRef(RefType.COC).getEntryId().
                equals(vcPlanData.getActions().getCocId())) {
            return false;
        }
        if (planNode.getTube().getAction().getRef(RefType.TOS_ACT).getEntryId().getId() !=
                vcPlanData.getActions().getTosId()) {
            return false;
        }
        if (planNode.getTube().getAction().getRef(RefType.DOS).getEntryId().getId() !=
                vcPlanData.getActions().getDosId()) {
            return false;
        }
        if (planNode.getTube().getAction().getRef(RefType.HHE).getEntryId().getId() !=
                vcPlanData.getActions().getHheId()) {
            return false;
        }
        if (!planNode.getTube().getAction().getAccessType().equals(
                vcPlanData.getActions().getAccessType())) {
            return false;
        }
        if (!planNode.getTube().getAction().getReportingAction().equals(
                vcPlanData.getActions().getReportingAction())) {
            return false;
        }
        if (!sameDataTubeSp(planNode.getTube().getFiltersList(), vcPlanData.getConditions())) {
            return false;
        }
        return true;
    }

    @Override
    public int compare(PolicyTableNode o1, PolicyTableNode o2) {
//		TODO : implement
        return 0;
    }


}
