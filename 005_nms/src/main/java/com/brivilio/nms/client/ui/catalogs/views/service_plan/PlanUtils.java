/*
 * Static helpers for service-plan views: lookups of plans and quotas in the catalogs model by
 * name, id or plan type, and predicates that scan plan conditions or actions for entries set to
 * something other than their neutral value. Lookups made through the DataController singleton
 * swallow DataModelException and return null, the same result as no match. The encap, interface,
 * header-enrichment and QoS predicates resolve ids through the catalogs model and return false as
 * soon as they meet a read-only entry.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.coc.WsSrvData;
import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderEnrichData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanActions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.catalogs.content.uss.UssData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.frm.Controller;

import java.util.ArrayList;

public class PlanUtils {
	
	public static final String UNLIMITED_PLAN_NAME = "Unlimited Service Plan";
	public static final String BLOCK_PLAN_NAME = "Block Service Plan";
	public static final String DEFAULT_PLAN_NAME = "Default Service Plan";
    public static final String DEFAULT_APP_NAME = "Default VC";
	/**
	 * The hheId value that containsNoIgnoreHHE treats like 0.
	 */
	private static final int HHE_IGNORE=1;

	/**
	 * Get the plan by name
	 * @param name Plan name
	 * @return The plan with <code>name</code> name. Null if plan wasn't found.
	 */
	public static CatalogEntry getPlan(String name) {
		// Scans service plans in catalog order and returns the first exact, case-sensitive name
		// match.
		try {
			CatalogEntry[] plans = DataController.getInstance().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
			for (CatalogEntry plan: plans) {
				if (plan.getName().equals(name)) {
					return plan;
				}
			}
		} catch (DataModelException e) {
		}
		return null;
	}
	
	/**
	 * Gets the plan by id.
	 * @param id Plan Id.
	 * @return The plan with id. Null if plan wasn't found.
	 */
	public static CatalogEntry getPlan(int id) {
		try {
			CatalogEntry[] plans = DataController.getInstance().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
			for (CatalogEntry plan: plans) {
				// Matches on the numeric part of each plan's CMS object id.
				if (plan.getCmsObjId().getId() == id) {
					return plan;
				}
			}
		} catch (DataModelException e) {
		}
		return null;
	}
	
	/**
	 * Checks that the first quota of every application is "Block" or "Unlimited".
	 */
	private static boolean allAppsWithoutQuota(CatalogEntry plan, CatalogsModel model) {
		// Assumes plan data is PipePlanData and every application has at least one quota id; a
		// plan with no applications returns true.
		PipePlanData d = (PipePlanData) plan.getData();
		PipePlanApplication[] apps = d.getApplications();
		for (PipePlanApplication app : apps) {
			int[] quotaIds = app.getQuotas();
			CatalogEntry firstQuota = model.getCatalogEntry(CatalogType.QUOTA, quotaIds[0]);
			if (!firstQuota.getName().equals("Block") && !firstQuota.getName().equals("Unlimited")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Return the Block quota from the Quota Catatlog
	 * @param model - catalog model
	 * @return CatalogEntry of "Block" quota
	 */
	public static CatalogEntry getBlockQuota(CatalogsModel model) {
		// Uses the given model rather than the DataController singleton, and matches the literal
		// name "Block" case-sensitively.
		CatalogEntry[] quotas = model.getCatalogEntries(CatalogType.QUOTA);
		for (int i=0; i<quotas.length; i++) {
			if (quotas[i].getName().equals("Block")) {
				return quotas[i];
			}
		}
		return null;
	}
	
	/**
	 * Return the Unlimited quota from the Quota Catatlog
	 * @return the "Unlimited" quota
	 */
	public static CatalogEntry getUnlimitedQuota() {
		try {
			CatalogsModel model = DataController.getInstance().getCatalogsModel();
			CatalogEntry[] quotas = model.getCatalogEntries(CatalogType.QUOTA);
			for (int i=0; i<quotas.length; i++) {
				if (quotas[i].getName().equals("Unlimited")) {
					return quotas[i];
				}
			}
		} catch (DataModelException e) {
		}
		return null;
	}
	
	/**
	 * Gets Unlimited plan
	 * @return Unlimited plan
	 */
	public static CatalogEntry getUnlimitedPlan() {
		try {
			CatalogsModel model = DataController.getInstance().getCatalogsModel();
			CatalogEntry[] plans = model.getCatalogEntries(CatalogType.SERVICE_PLAN);
			// Selects by PlanType.UNLIM rather than by name, returning the first such plan.
			for (int i=0; i<plans.length; ++i) {
				PlanData p = (PlanData) plans[i].getData();
				if (p.getPlanType().equals(PlanType.UNLIM)) {
					return plans[i];
				}
			}
		} catch (DataModelException e) {
		}
		return null;
	}
	
	/**
	 * Gets Block plan
	 * @return Block plan
	 */
	public static CatalogEntry getBlockPlan() {
		try {
			CatalogsModel model = DataController.getInstance().getCatalogsModel();
			CatalogEntry[] plans = model.getCatalogEntries(CatalogType.SERVICE_PLAN);
			// Same scan as getUnlimitedPlan, keyed on PlanType.BLOCK.
			for (int i=0; i<plans.length; ++i) {
				PlanData p = (PlanData) plans[i].getData();
				if (p.getPlanType().equals(PlanType.BLOCK)) {
					return plans[i];
				}
			}
		} catch (DataModelException e) {
		}
		return null;
	}	
	
	public static boolean containEncapExceptVlan(ArrayList<PlanConditions> conds) {
		// Checks conditions in order: a read-only encap entry ends the scan with false even if a
		// later condition would match; otherwise the first VLAN-group, GRE-group or GRE-member id
		// gives true.
		CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();
		for (PlanConditions c: conds) {
			EntryId id = c.getVlanId();
			CatalogEntry e = model.getCatalogEntry(CatalogType.ENCAP, id);
			if (e != null) {
				if (e.getAccessRights().equals(AccessRights.READ_ONLY))
					return false;
			}
			// The subtype is read from the id itself, so this test runs even when no catalog entry
			// was found.
			if (id.getCatalogSubType().equals(CatalogSubType.ENCAP_VLAN_GROUP) ||
				id.getCatalogSubType().equals(CatalogSubType.ENCAP_GRE_GROUP) ||
				id.getCatalogSubType().equals(CatalogSubType.ENCAP_GRE_MEMBER)) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean containIfc(ArrayList<PlanConditions> conds) {
		// Same scan as containEncapExceptVlan over interface ids, matching group or port subtypes.
		CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();
		for (PlanConditions c: conds) {
			EntryId id = c.getIfcId();
			CatalogEntry e = model.getCatalogEntry(CatalogType.IFC, id);
			if (e != null) {
				if (e.getAccessRights().equals(AccessRights.READ_ONLY))
					return false;
			}
			if (id.getCatalogSubType().equals(CatalogSubType.IFC_GROUP) ||
				id.getCatalogSubType().equals(CatalogSubType.IFC_PORT)) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean containHheWithReplaceAction(PlanActions actions) {
		CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();
		int id = actions.getHheId();
		// True only for an existing, writable entry whose enrichment data is not of the add action
		// type.
		CatalogEntry e = model.getCatalogEntry(CatalogType.HTTP_HEADER_ENRICHMENT, id);
	
		if (e != null) {
			if (e.getAccessRights().equals(AccessRights.READ_ONLY)) {
				return false;
			}
		}
		if ((e != null) && (e.getData() != null) && (e.getData() instanceof HttpHeaderEnrichData)) {
			HttpHeaderEnrichData data = (HttpHeaderEnrichData) e.getData();
			if (!data.isAddActionType())
				return true;
		}
		return false;
	}
	
	public static boolean containQosPriorityMore4(PlanActions actions) {
		CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();
		int id = actions.getQosId();
		// Same pattern as the header check, true when the QoS data reports a priority above 4.
		CatalogEntry e = model.getCatalogEntry(CatalogType.QOS, id);
	
		if (e != null) {
			if (e.getAccessRights().equals(AccessRights.READ_ONLY)) {
				return false;
			}
		}
		if ((e != null) && (e.getData() != null) && (e.getData() instanceof QosData)) {
			QosData data = (QosData) e.getData();
			if (data.hasPriorityMore4())
				return true;
		}
		return false;
	}
	
	public static boolean containNoIgnoreTethering(ArrayList<PlanConditions> conds) {
		// True as soon as any condition's tethering differs from Ignore; an empty list gives
		// false.
		for (PlanConditions c: conds) {
			Tethering t = c.getTethering();
			if (!t.equals(Tethering.Ignore))
				return true;
		}
		return false;
	}
	public static boolean containNoAnyUss(ArrayList<PlanConditions> conds) {
		for (PlanConditions c: conds) {
			EntryId id = c.getUssId();
			// True for the first USS id that UssData does not report as any.
			if (!UssData.isAny(id.getId()))
				return true;
		}
		return false;
	}
	
	public static boolean containASDefined(ArrayList<PlanConditions> conditions) {
		// Null AS references are skipped; a destination or next-hop AS id other than 1 makes the
		// result true.
		for (PlanConditions cond: conditions)
			if ((cond.getDestAS() != null && cond.getDestAS().getId()!= 1) ||
				(cond.getNextHopAS() != null && cond.getNextHopAS().getId()!= 1))
				return true;
		return false;
	}
	
	public static boolean containsNoIgnoreHHE(PlanActions actions){
		// Both 0 and HHE_IGNORE give false; any other id gives true.
		if (actions.getHheId()!=0 && actions.getHheId()!= HHE_IGNORE)
			return true;
		return false;
	}
	
	public static boolean containNotDefaultWebsafeEntries(PlanActions actions) {
		// A null COC id, a missing entry or data that is not WsSrvData all give false; unlike the
		// checks above, access rights are not consulted.
		if (actions.getCocId()!=null) {
			CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();
			CatalogEntry e = model.getCatalogEntry(CatalogType.COC, actions.getCocId());
			if (e!=null && e.getData()instanceof WsSrvData) {
				WsSrvData data =(WsSrvData) e.getData();
				if (! data.isDefault()) {
					return true;
				}
			}
		} 
		return false;
	}
		
}
