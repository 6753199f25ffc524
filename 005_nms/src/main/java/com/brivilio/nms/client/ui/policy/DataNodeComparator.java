/*
 * Checks whether a policy tree node's tube still matches the service-plan catalog entry it was
 * built from. isTubeSync finds the catalog entry whose id equals the tube's service plan id and
 * passes it to isSync. isSync compares the names, then hands PIPE plans to isPipeSpSync and VC
 * plans to isVcSpSync. Both compare the action references, access type, reporting action and the
 * filter/condition sets, and the pipe check also compares each child application node. The catalog
 * model is read once, at construction, and is shared by all these calls.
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
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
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

public class DataNodeComparator implements Comparator<PolicyDataNode> { 
	
	/**
	 * Taken from the controller singleton in the constructor, so the controller's data layer must
	 * exist before this comparator is created.
	 */
	private CatalogsModel catalogsModel;
	
	public DataNodeComparator() {
		this.catalogsModel = Controller.getInstance().getDataController().getCatalogsModel();
	}

	/**
	 * Reports every pair as equal, so a stable sort leaves the nodes in their existing order.
	 */
	@Override
	public int compare(PolicyDataNode o1, PolicyDataNode o2) {		
		return 0;
	}
	
	/**
	 * Returns true for tubes that are not ServicePlan instances and for plans with no catalog
	 * entry carrying their id. Only the first matching entry is compared; for example, plan id 7
	 * against entries 3, 7 and 9 compares only with entry 7.
	 */
	public boolean isTubeSync(PolicyDataNode dataNode) {
		Tube tube = null;
		CatalogEntry[] spCatalogEntries = this.catalogsModel.getCatalogEntries(CatalogType.SERVICE_PLAN);
		tube = dataNode.getTube(); 
		if (! (tube instanceof ServicePlan))
			return true;
		// look for the link between the catalog entry and the tube (same plan ID)
		for (CatalogEntry entry : spCatalogEntries) {
			if (tube.getServicePlanId() == entry.getId()) {
				return isSync(dataNode, entry);
			}
		}
		return true;			
	}	
	
	/**
	 * A name mismatch returns false before the plan data is read. Plan types other than PIPE and
	 * VC count as in sync once the names match. The entry data is cast to PlanData, so a
	 * service-plan entry with other data would throw ClassCastException.
	 */
	private boolean isSync(PolicyDataNode planNode, CatalogEntry entry) {
		// check name
		if (! planNode.getTube().getName().equals(entry.getName()))
			return false;
		boolean isSync = true;
		EntryDataI entryData = entry.getData();
		PlanData planData = (PlanData)entryData;
		// check actions params, conditions, members, etc.
		if (planData.getPlanType() == PlanType.PIPE) {
			isSync = isPipeSpSync (planNode, (PipePlanData)planData);
		}
		else if (planData.getPlanType() == PlanType.VC) {
			isSync = isVcSpSync (planNode, (VcPlanData)planData);
		}
		return isSync;		
	}
	
	/**
	 * QOS, TOS_ACT, DOS and HHE references are compared by numeric id, while COC is compared by
	 * equals on the whole entry id. The first difference returns false.
	 */
	private boolean isPipeSpSync(PolicyDataNode planNode, PipePlanData pipePlanData) {
		if (planNode.getTube().getAction().getRef(RefType.QOS).getEntryId().getId() != pipePlanData.getActions().getQosId() )
			return false;
		if (!planNode.getTube().getAction().getRef(RefType.COC).getEntryId().equals(pipePlanData.getActions().getCocId()))
			return false;		
		if (planNode.getTube().getAction().getRef(RefType.TOS_ACT).getEntryId().getId() != pipePlanData.getActions().getTosId())
			return false;		
		if (planNode.getTube().getAction().getRef(RefType.DOS).getEntryId().getId() != pipePlanData.getActions().getDosId())
			return false;		
		if (planNode.getTube().getAction().getRef(RefType.HHE).getEntryId().getId() != pipePlanData.getActions().getHheId())
			return false;		
		if (!planNode.getTube().getAction().getAccessType().equals(pipePlanData.getActions().getAccessType()))
			return false;		
		if (!planNode.getTube().getAction().getReportingAction().equals(pipePlanData.getActions().getReportingAction()))
			return false;		
		if (!this.sameDataTubeSp(planNode.getTube().getFiltersList(), pipePlanData.getConditions()))
			return false;		
		// The count check must come before isContentSame, which indexes children by catalog
		// position; with too few children its get(i) would throw instead of returning false.
		if (!this.isCountSame(planNode, pipePlanData))
			return false;		
		if (!this.isContentSame(planNode, pipePlanData))
			return false;		
		return true;		
	}
	
	/**
	 * Matches filters to conditions as a multiset, so order does not matter but duplicates must
	 * pair one to one. For example, filters [A, A] against conditions [A, B] return false: the
	 * first A consumes A and the second finds nothing. Working on a copy leaves the plan's own
	 * list untouched.
	 */
	private boolean sameDataTubeSp(Collection<Filter> filtersList, ArrayList<PlanConditions> conditions) {
		if (filtersList.size() != conditions.size())
			return false;
		ArrayList<PlanConditions> copyOfCond = new ArrayList<PlanConditions>(conditions);
		for (Filter f : filtersList) {
			PlanConditions c = this.findCond(f, copyOfCond);
			if (c==null)
				return false;
			// Removing the matched condition stops a later identical filter from reusing it.
			copyOfCond.remove(c);
		}
		return true;
	}

	/**
	 * Returns the first condition on which all ten fields agree, or null. DESTINATION, SERVICE,
	 * VLAN_COND, INTERFACE, DEST_AS and NEXT_HOP_AS use equals on the entry id; TIME and TOS_COND
	 * compare numeric ids. Every field is evaluated even after a mismatch.
	 */
	private PlanConditions findCond(Filter f, ArrayList<PlanConditions> conditions) {
		for (PlanConditions c : conditions) {
			boolean equals = true;
			if (! f.getRef(RefType.DESTINATION).getEntryId().equals(c.getExtId())) 
				equals = false;
			if (! f.getRef(RefType.SERVICE).getEntryId().equals(c.getServiceId())) 
				equals = false;
			if (f.getRef(RefType.TIME).getEntryId().getId() != c.getTimeId()) 
				equals = false;
			if (f.getRef(RefType.TOS_COND).getEntryId().getId() != c.getTosId()) 
				equals = false;
			if (! f.getRef(RefType.VLAN_COND).getEntryId().equals(c.getVlanId())) 
				equals = false;
			if (! f.getRef(RefType.INTERFACE).getEntryId().equals(c.getIfcId())) 
				equals = false;
			if (! f.getTethering().equals(c.getTethering())) 
				equals = false;
			// A filter with no congestion state matches any condition's congestion state.
			if (f.getCongState() != null && !f.getCongState().equals(c.getCongState())) 
				equals = false;
			if (! f.getRef(RefType.DEST_AS).getEntryId().equals(c.getDestAS())) 
				equals = false;
			if (! f.getRef(RefType.NEXT_HOP_AS).getEntryId().equals(c.getNextHopAS())) 
				equals = false;
			if (equals)
				return c;
		}
		return null;
	}

	/**
	 * Expects one child per catalog application plus one DEFAULT child; for example, 3 catalog
	 * applications require exactly 4 children.
	 */
	private boolean isCountSame(PolicyDataNode planNode, PipePlanData pipePlanData) {
		int appCount = 0;
		//count DEFAULT + other apps
		appCount = planNode.getChildCount();		
		if (pipePlanData.getApplications().length + 1 != appCount)
			return false;
		return true;
	}
	
	/**
	 * Pairs child i with the i-th catalog application after sorting, so children must already be
	 * in PIPE_PLAN_APP_COMPARATOR order. The loop runs only over the catalog length, so the last
	 * child, the extra one counted by isCountSame, is never compared.
	 */
	private boolean isContentSame(PolicyDataNode planNode, PipePlanData pipePlanData) {
		ArrayList<Tube> policyApps = new ArrayList<Tube>();
		Enumeration<PolicyDataNode> enumeration = planNode.children();
		while (enumeration.hasMoreElements()) {
			policyApps.add(enumeration.nextElement().getTube());
		}
		// Sorting a copy leaves the plan data's own application array in its original order.
		PipePlanApplication[] catalogApps = Arrays.copyOf(pipePlanData.getApplications(), pipePlanData.getApplications().length);
		Arrays.sort(catalogApps, ServicePlanObserver.PIPE_PLAN_APP_COMPARATOR);
		for (int i =0; i<pipePlanData.getApplications().length; i++) {
			if (!policyApps.get(i).getName().equals(catalogApps[i].getName()))
				return false;
			if (policyApps.get(i).getAction().getRef(RefType.QOS).getEntryId().getId() != catalogApps[i].getActions().getQosId())
				return false;
			if (!policyApps.get(i).getAction().getRef(RefType.COC).getEntryId().equals(catalogApps[i].getActions().getCocId()))
				return false;		
			if (policyApps.get(i).getAction().getRef(RefType.TOS_ACT).getEntryId().getId() != catalogApps[i].getActions().getTosId())
				return false;		
			if (policyApps.get(i).getAction().getRef(RefType.DOS).getEntryId().getId() != catalogApps[i].getActions().getDosId())
				return false;		
			if (policyApps.get(i).getAction().getRef(RefType.HHE).getEntryId().getId() != catalogApps[i].getActions().getHheId())
				return false;		
			if (!policyApps.get(i).getAction().getAccessType().equals(catalogApps[i].getActions().getAccessType()))
				return false;		
			if (!policyApps.get(i).getAction().getReportingAction().equals(catalogApps[i].getActions().getReportingAction()))
				return false;			
			if (!this.sameDataTubeSp(policyApps.get(i).getFiltersList(), catalogApps[i].getConditions()))
				return false;		
		}
		return true;
	}	
	
	/**
	 * Same action and condition checks as the pipe case, but a VC plan has no child applications
	 * to compare.
	 */
	private boolean isVcSpSync(PolicyDataNode planNode, VcPlanData vcPlanData) {
		if (planNode.getTube().getAction().getRef(RefType.QOS).getEntryId().getId() != vcPlanData.getActions().getQosId() )
			return false;
		if (!planNode.getTube().getAction().getRef(RefType.COC).getEntryId().equals(vcPlanData.getActions().getCocId()))
			return false;		
		if (planNode.getTube().getAction().getRef(RefType.TOS_ACT).getEntryId().getId() != vcPlanData.getActions().getTosId())
			return false;		
		if (planNode.getTube().getAction().getRef(RefType.DOS).getEntryId().getId() != vcPlanData.getActions().getDosId())
			return false;		
		if (planNode.getTube().getAction().getRef(RefType.HHE).getEntryId().getId() != vcPlanData.getActions().getHheId())
			return false;		
		if (!planNode.getTube().getAction().getAccessType().equals(vcPlanData.getActions().getAccessType()))
			return false;		
		if (!planNode.getTube().getAction().getReportingAction().equals(vcPlanData.getActions().getReportingAction()))
			return false;		
		if (!this.sameDataTubeSp(planNode.getTube().getFiltersList(), vcPlanData.getConditions()))
			return false;		
		return true;	
	}	

}
