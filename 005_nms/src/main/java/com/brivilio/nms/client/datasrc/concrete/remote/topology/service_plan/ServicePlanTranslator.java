/*
 * Translates service plan catalog entries to and from ServicePlanEntity DTOs in both directions.
 * entry2Dto copies the entry's header fields onto a new entity and hands the plan body to
 * ServicePlan2Dto helpers. dto2entry wraps the result of createPlanData in a CLEAN CatalogEntry.
 * createPlanData reads the first pipe rule definition and branches on plan type: a VC plan takes
 * its actions and filters from the first VC rule definition, while a PIPE plan takes them from the
 * pipe definition and turns every VC rule definition into a PipePlanApplication. Small per-filter
 * helpers turn nullable filter ids into EntryId references, and two of them throw DataSrcException
 * when a required interface or encapsulation reference is missing.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service_plan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanActions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanQosType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.QoSTypeException;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.SpExcludedChargingApp;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.vc.VcPlanData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;
import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.dto.VcRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.ejb.GxUsageEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * Has no fields, so a single instance keeps no state between calls and the two directions can be
 * called in any order.
 */
public class ServicePlanTranslator implements EntryTranslatorI {
//Entry -> DTO
//DTO ->Entry
	@Override
	public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException {

		// The entry's data must be a PlanData, or the cast throws ClassCastException;
		// ServicePlan2Dto.getType picks the entity's type from that data before any other field is
		// set.
		PlanData planData = (PlanData) catalogEntry.getData();
		ServicePlanEntity planDTO = new ServicePlanEntity(
						ServicePlan2Dto.getType(planData));

		// Access rights and entry state are mapped to integer codes by TranslationUtils, which is
		// the reverse of the mapping dto2entry applies to the same fields.
		Integer accessRights = TranslationUtils.getAccessRights(catalogEntry
				.getAccessRights());

		planDTO.setAccessRight(accessRights);

		Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry
				.getState());

		planDTO.setChangeStatus(changeStatus);

		planDTO.setName(catalogEntry.getName());

		planDTO.setDescription(catalogEntry.getDescription());

		planDTO.setId(new Integer(catalogEntry.getId()));

		planDTO.setLocalId(new Integer(catalogEntry.getLocalId()));

		// The timestamp is the current time, not the entry's own last-changed value. The same Date
		// object is passed to getPipeApplications, so the plan and its pipe rule definitions share
		// one change stamp.
		Date lastChange = new Date(System.currentTimeMillis());

		planDTO.setLastChange(lastChange);

		Set<PipeRuleDefinitionDTO> apps = ServicePlan2Dto.getPipeApplications(
				planData, lastChange, catalogEntry);

		// host group id is set only for entries that are not new
		if (!catalogEntry.getState().equals(State.NEW)
				&& !catalogEntry.getState().equals(State.NEW_DIRTY)) {

			// For NEW and NEW_DIRTY entries setHostGroupId is never called, so the entity keeps
			// whatever host group id it was constructed with.
			planDTO.setHostGroupId(planData.getSubscribersGroup());
		}
		planDTO.setPipeRuleDefinitions(apps);

		// Gx usages come from the plan data alone. createCaFromGx performs the matching conversion
		// on the way back.
		planDTO.setGxUsages(ServicePlan2Dto.getGxUsages(planData));

		return planDTO;
	}

	/**
	 * Builds the entry as State.CLEAN whatever change status the DTO carries. The DTO must be a
	 * ServicePlanEntity or the cast fails.
	 */
	@Override
	public CatalogEntry dto2entry(Object dto) throws DataSrcException {

		ServicePlanEntity planDto = (ServicePlanEntity) dto;

		AccessRights accessRights = null;
		PlanData planData = null;

		int id = planDto.getId();

		accessRights = TranslationUtils.getAccessRights(planDto
				.getAccessRight());

		long lastChanged = TranslationUtils.getLastChanged(planDto
				.getLastChange());

		// A missing local id becomes -1. For example, getLocalId() == null gives localId -1, while
		// 12 stays 12.
		int localId = planDto.getLocalId() == null ? -1 : planDto.getLocalId();

		planData = createPlanData(planDto);

		return new CatalogEntry(id, planDto.getName(),
				planDto.getDescription(), accessRights, State.CLEAN, localId,
				lastChanged, planData);
	}
	
	/**
	 * Reads only the first element of the pipe rule definition set. An empty set makes next()
	 * throw NoSuchElementException, and with several elements the one chosen depends on the set's
	 * iteration order. Returns null for any plan type other than VC or PIPE.
	 */
	private PlanData createPlanData(ServicePlanEntity planDTO)
			throws DataSrcException {

		PlanType planType = Dto2ServicePlan.getType(planDTO);
		// data part
		Set<PipeRuleDefinitionDTO> pipeDefs = planDTO.getPipeRuleDefinitions();
		PipeRuleDefinitionDTO pipeDef = pipeDefs.iterator().next();

		// The VC branch reads only vcDefs[0], so the array needs at least one element or an
		// ArrayIndexOutOfBoundsException is thrown; any further VC definitions are ignored.
		if (PlanType.VC.equals(planType)) {
			VcRuleDefinitionDTO[] vcDefs = pipeDef.getVcRuleDefinitions();
			// Sp Top level
			Integer quotaPlanId = vcDefs[0].getQuotaPlanId();
			int qosId = vcDefs[0].getAction().getQos();

			int cocId;
			CatalogSubType cocType;
			// Precedence is coc member, then virtual server, then coc group. For example, with coc
			// = 5 and vs = 7 the result is IS_MEMBER 5, and vs is ignored.
			if (vcDefs[0].getAction().getCoc() != null) {

				cocId = vcDefs[0].getAction().getCoc();
				cocType = CatalogSubType.IS_MEMBER;
			} else if (vcDefs[0].getAction().getVs() != null) {

				cocId = vcDefs[0].getAction().getVs();
				cocType = CatalogSubType.VIRT_SRV;
			} else {
				cocType = CatalogSubType.IS_GROUP;
				cocId = vcDefs[0].getAction().getCocGroup();

			}
			EntryId cocEntryId = new EntryId(cocId, State.CLEAN, cocType,
					CmsObjType.CATALOG_ENTRY);

			int tosId = vcDefs[0].getAction().getTos();
			int dosId = vcDefs[0].getAction().getDos();

			// A missing hhe defaults to 1 here. The PIPE branch passes its top-level hhe through
			// as a possibly null Integer.
			int hheId = vcDefs[0].getAction().getHhe() == null ? 1 : vcDefs[0]
					.getAction().getHhe();
			AccessType access = Dto2ServicePlan.getAccess(vcDefs[0].getAction()
					.getAccess());
			ReportingAction reporting = Dto2ServicePlan
					.getReporting(vcDefs[0].getAction().getReporting());
			PlanActions planActions = new PlanActions(qosId, tosId, cocEntryId,
					dosId, hheId, reporting, access);

			// SpPipeApplication
			ArrayList<PlanConditions> pc = new ArrayList<PlanConditions>();
			// Each filter becomes one PlanConditions. The host is the external host member if set,
			// else the host group; the service is the member if set, else the group, with
			// isServiceGroup recording which was used.
			for (FilterDTO f : vcDefs[0].getFilters()) {
				Integer hId = f.getHostExternal();
				EntryId hostId;
				if (hId == null) {
					hostId = new EntryId(f.getHostGroupExternal(),
							State.CLEAN, CatalogSubType.HOST_GROUP,
							CmsObjType.CATALOG_ENTRY);
				} else {
					hostId = new EntryId(hId, State.CLEAN,
							CatalogSubType.HOST_MEMBER, CmsObjType.CATALOG_ENTRY);
				}
				Integer srvId = f.getService();
				EntryId serviceId;
				boolean isServiceGroup;
				if (srvId == null) {
					serviceId = new EntryId(f.getServiceGroup(),
							State.CLEAN, CatalogSubType.SERVICE_GROUP,
							CmsObjType.CATALOG_ENTRY);
					isServiceGroup = true;
				} else {
					serviceId = new EntryId(srvId, State.CLEAN,
							CatalogSubType.SERVICE_MEMBER, CmsObjType.CATALOG_ENTRY);
					isServiceGroup = false;
				}
				// This reassignment of tosId comes after planActions was built, so the actions
				// keep the action's tos and only the conditions get the filter's tos.
				tosId = f.getTos();
				int timeId = f.getTimeCatalog();
				// getVlanId and getIfcId throw DataSrcException when the filter has no such
				// reference, which aborts the whole translation.
				EntryId vlanId = getVlanId(f);
				EntryId ifcId = getIfcId(f);
				// A tethering value that getByValue doesn't map falls back to Ignore, and a null
				// congestion state falls back to IGNORED, so every condition carries non-null
				// values for both.
				Tethering tethering = Tethering.getByValue(f.getTethering());
				if (tethering == null) {
					tethering = Tethering.Ignore;
				}
				EntryId nextHopAs = getNextHopAs(f); 
				EntryId destAs = getDestAs(f);
				EntryId srcAsPath = getSrcAs(f);
				EntryId uss = getUss(f);
				EntryId qoeRule = getQoeRule(f);
				CongestionStateEnum congState = f.getCongestionState();
				if (congState == null) {
					congState = CongestionStateEnum.IGNORED;
				}
				PlanConditions planConditions = new PlanConditions(hostId,
						serviceId, isServiceGroup, tosId, timeId, vlanId, ifcId,
						tethering, f.getId(), State.CLEAN, nextHopAs, destAs, srcAsPath, uss, qoeRule, congState);

				pc.add(planConditions);
			}
			// sub'r group
			int subscribersGroup = planDTO.getHostGroupId();

			// check qosType
			PlanQosType qosType = null;
			// No application array is passed because a VC plan has none. A QoSTypeException leaves
			// qosType null rather than failing the translation.
			try {
				qosType = PlanQosType.analyzeQosType(qosId, null);
			} catch (QoSTypeException e) {
				// qos type stays null if it cannot be analyzed
			}
			Set<GxUsageEntity> gx = planDTO.getGxUsages();

			ArrayList<SpExcludedChargingApp> ca = new ArrayList<SpExcludedChargingApp>();
			// Without Gx usages the excluded charging app list stays empty, not null.
			if (gx != null) {
				ca = createCaFromGx(gx);
			}
			

			VcPlanData data = new VcPlanData(planType, quotaPlanId,
					subscribersGroup, pc, planActions, qosType, ca);

			// The DTO ids of the pipe definition, its action, the VC definition, that definition's
			// parent and the VC action are kept on the plan data alongside the translated values.
			data.setActionDtoId(pipeDef.getAction().getId());
			data.setRuleDefId(pipeDef.getId());
			data.setVcRuleDefId(vcDefs[0].getId());
			data.setVcParentRuleDefId(vcDefs[0].getParentRuleDefinitionId());
			data.setVcActionDtoId(vcDefs[0].getAction().getId());
			return data;
		} else if (PlanType.PIPE.equals(planType)) {
			// In the PIPE branch the quota plan and top-level actions come from pipeDef itself,
			// while vcDefs supplies the per-application rules that are built further down.
			VcRuleDefinitionDTO[] vcDefs = pipeDef.getVcRuleDefinitions();
			// Sp Top level
			Integer quotaPlanId = pipeDef.getQuotaPlanId();
			int qosId = pipeDef.getAction().getQos();

			int cocId;
			CatalogSubType cocType;
			if (pipeDef.getAction().getCoc() != null) {

				cocId = pipeDef.getAction().getCoc();
				cocType = CatalogSubType.IS_MEMBER;
			} else if (pipeDef.getAction().getVs() != null) {

				cocId = pipeDef.getAction().getVs();
				cocType = CatalogSubType.VIRT_SRV;
			} else {
				cocType = CatalogSubType.IS_GROUP;
				cocId = pipeDef.getAction().getCocGroup();

			}

			int tosId = pipeDef.getAction().getTos();
			int dosId = pipeDef.getAction().getDos();
			// Kept as Integer with no default, unlike the VC branch and the per-application hhe
			// below, which fall back to 1.
			Integer hheId = pipeDef.getAction().getHhe();
			AccessType access = Dto2ServicePlan.getAccess(pipeDef.getAction()
					.getAccess());
			ReportingAction reporting = Dto2ServicePlan
					.getReporting(pipeDef.getAction().getReporting());
			EntryId cocEntryId = new EntryId(cocId, State.CLEAN, cocType,
					CmsObjType.CATALOG_ENTRY);
			PlanActions planActions = new PlanActions(qosId, tosId, cocEntryId,
					dosId, hheId, reporting, access);

			// SpPipeApplication
			ArrayList<PlanConditions> pc = new ArrayList<PlanConditions>();

			// In this case pc holds one default-constructed PlanConditions rather than staying
			// empty, and the pipe definition's filters are not read at all.
			if (planDTO.getAccessRight().intValue() == 0) {
				// no PIPE conditions when access right is 0
				PlanConditions planConditions = new PlanConditions();
				pc.add(planConditions);

			} else {
				// normal pipe
				if (pipeDef.getFilters().size() == 0) {
					 // Outside the access-right-0 case a pipe definition needs at least one
					 // filter; the plan name is put into the exception message.
					 throw new DataSrcException("Service Plan"
							+planDTO.getName()+"have not filters");
				}

				for (FilterDTO f : pipeDef.getFilters()) {

					Integer hId = f.getHostExternal();
					EntryId hostId;
					if (hId == null) {
						hostId = new EntryId(f.getHostGroupExternal(),
								State.CLEAN, CatalogSubType.HOST_GROUP,
								CmsObjType.CATALOG_ENTRY);
					} else {
						hostId = new EntryId(hId, State.CLEAN,
								CatalogSubType.HOST_MEMBER,
								CmsObjType.CATALOG_ENTRY);
					}
					Integer srvId = f.getService();
					EntryId serviceId;
					boolean isServiceGroup;
					if (srvId == null) {
						serviceId = new EntryId(f.getServiceGroup(),
								State.CLEAN, CatalogSubType.SERVICE_GROUP,
								CmsObjType.CATALOG_ENTRY);
						isServiceGroup = true;
					} else {
						serviceId = new EntryId(srvId, State.CLEAN,
								CatalogSubType.SERVICE_MEMBER,
								CmsObjType.CATALOG_ENTRY);
						isServiceGroup = false;
					}

					// As in the VC branch, this overwrites tosId after planActions was built, so
					// the actions keep the action's tos.
					tosId = f.getTos();

					int timeId = f.getTimeCatalog();
					EntryId vlanId = getVlanId(f);
					EntryId ifcId = getIfcId(f);

					Tethering tethering = Tethering.getByValue(f.getTethering());
					if (tethering == null) {
						tethering = Tethering.Ignore;
					}
					EntryId nextHopAs = getNextHopAs(f); 
					EntryId destAs = getDestAs(f);
					EntryId srcAsPathId = getSrcAs(f);
					EntryId ussId = getUss(f);
					EntryId qoeId = getQoeRule(f);
					CongestionStateEnum congState = f.getCongestionState();
					if (congState == null) {
						congState = CongestionStateEnum.IGNORED;
					}
					PlanConditions planConditions = new PlanConditions(hostId,
							serviceId, isServiceGroup, tosId, timeId, vlanId,
							ifcId, tethering, f.getId(), State.CLEAN, nextHopAs, destAs, srcAsPathId, ussId, qoeId, congState);

					pc.add(planConditions);
				}
			}

			// sub'r group
			int subscribersGroupId = planDTO.getHostGroupId();

			// vc rules
			ArrayList<PipePlanApplication> apps = new ArrayList<PipePlanApplication>();
			// Each VC rule definition becomes one PipePlanApplication. Its state comes from its
			// own change status, while its conditions and actions are marked CLEAN.
			for (VcRuleDefinitionDTO vcRuleDefinitionEntity : vcDefs) {

				State state = TranslationUtils.getState(vcRuleDefinitionEntity
						.getChangeStatus());
				String name = vcRuleDefinitionEntity.getName();

				// actionPlanId, aquotaId and planToRuleDefId are passed as the constants -1, an
				// empty array and 0 for every application.
				int actionPlanId = -1;
				int aqosId = vcRuleDefinitionEntity.getAction().getQos();

				int acocId;
				CatalogSubType acocType;
				if (vcRuleDefinitionEntity.getAction().getCoc() != null) {

					acocId = vcRuleDefinitionEntity.getAction().getCoc();
					acocType = CatalogSubType.IS_MEMBER;
				} else if (vcRuleDefinitionEntity.getAction().getVs() != null) {

					acocId = vcRuleDefinitionEntity.getAction().getVs();
					acocType = CatalogSubType.VIRT_SRV;
				} else {
					acocType = CatalogSubType.IS_GROUP;
					acocId = vcRuleDefinitionEntity.getAction().getCocGroup();
				}

				int atosId = vcRuleDefinitionEntity.getAction().getTos();
				int adosId = vcRuleDefinitionEntity.getAction().getDos();

				// A missing hhe defaults to 1, the same as in the VC branch.
				int ahheId = vcRuleDefinitionEntity.getAction().getHhe() == null ? 1
						: vcRuleDefinitionEntity.getAction().getHhe();
				AccessType aaccess = Dto2ServicePlan
						.getAccess(vcRuleDefinitionEntity.getAction()
								.getAccess());
				ReportingAction reportingAction = Dto2ServicePlan
						.getReporting(vcRuleDefinitionEntity.getAction()
								.getReporting());

				EntryId acocEntryId = new EntryId(acocId, State.CLEAN,
						acocType, CmsObjType.CATALOG_ENTRY);
				PlanActions aPlanActions = new PlanActions(aqosId, atosId,
						acocEntryId, adosId, ahheId, reportingAction, aaccess);

				ArrayList<PlanConditions> apc = new ArrayList<PlanConditions>();
				Iterator<FilterDTO> iteratorFilter = vcRuleDefinitionEntity
						.getFilters().iterator();
				while (iteratorFilter.hasNext()) {
					FilterDTO f = iteratorFilter.next();
					Integer hId = f.getHostExternal();
					EntryId hostId;
					if (hId == null) {
						hostId = new EntryId(f.getHostGroupExternal(),
								State.CLEAN, CatalogSubType.HOST_GROUP,
								CmsObjType.CATALOG_ENTRY);
					} else {
						hostId = new EntryId(hId, State.CLEAN,
								CatalogSubType.HOST_MEMBER,
								CmsObjType.CATALOG_ENTRY);
					}
					Integer srvId = f.getService();
					EntryId serviceId;
					boolean isServiceGroup;
					if (srvId == null) {
						serviceId = new EntryId(f.getServiceGroup(),
								State.CLEAN, CatalogSubType.SERVICE_GROUP,
								CmsObjType.CATALOG_ENTRY);
						isServiceGroup = true;
					} else {
						serviceId = new EntryId(srvId, State.CLEAN,
								CatalogSubType.SERVICE_MEMBER,
								CmsObjType.CATALOG_ENTRY);
						isServiceGroup = false;
					}

					// This runs after aPlanActions was built, so the application's actions keep
					// the action's tos and only the conditions get the filter's tos.
					atosId = f.getTos();

					int atimeId = f.getTimeCatalog();
					EntryId avlanId = getVlanId(f);
					EntryId aifcId = getIfcId(f);

					Tethering tethering = Tethering.getByValue(f.getTethering());
					if (tethering == null) {
						tethering = Tethering.Ignore;
					}
					EntryId nextHopAs = getNextHopAs(f);
					EntryId destAs = getDestAs(f);
					EntryId srcAsPathId = getSrcAs(f);
					EntryId ussId = getUss(f);
					EntryId qoeId = getQoeRule(f);

					CongestionStateEnum congState = f.getCongestionState();
					if (congState == null) {
						congState = CongestionStateEnum.IGNORED;
					}
					PlanConditions aPlanConditions = new PlanConditions(hostId,
							serviceId, isServiceGroup, atosId, atimeId, avlanId,
							aifcId, tethering, f.getId(), State.CLEAN, nextHopAs, destAs, srcAsPathId, ussId, qoeId, congState);

					apc.add(aPlanConditions);
				}

				int[] aquotaId = new int[0]; 
				Integer sn = vcRuleDefinitionEntity.getSeqNumber();
				// A missing sequence number becomes 1. A missing cost becomes Integer.MAX_VALUE
				// (2147483647).
				int seqNumber = sn == null ? 1 : sn;
				int id = vcRuleDefinitionEntity.getId();
				int planToRuleDefId = 0;
				int parentRuleDefinitionId = vcRuleDefinitionEntity
						.getParentRuleDefinitionId();
				int actionDtoId = vcRuleDefinitionEntity.getAction().getId();
				Integer cost = vcRuleDefinitionEntity.getCost();
				if (cost == null) {
					cost = Integer.MAX_VALUE;
				}
                // isInclude is true when no subscriber quota is set. When one is set, it is true
                // only if it equals VcRuleDefinitionDTO.IncludeSubscriberQuota.
                boolean isInclude = true;
                if (vcRuleDefinitionEntity.getSubscriberQuota() != null) {
                    isInclude = vcRuleDefinitionEntity.getSubscriberQuota().equals(VcRuleDefinitionDTO.IncludeSubscriberQuota);
                }
				PipePlanApplication app = new PipePlanApplication(state, name,
						apc, aPlanActions, aquotaId, seqNumber, id, 
						Integer.valueOf(parentRuleDefinitionId),
						Integer.valueOf(planToRuleDefId), Integer.valueOf(actionDtoId),
						cost, actionPlanId, false, isInclude);
				apps.add(app);
			}

			// Copies the applications into an array in list order, which keeps the VC definitions'
			// array order.
			PipePlanApplication[] aapps = new PipePlanApplication[apps.size()];
			for (int i = 0; i < apps.size(); i++) {
				aapps[i] = apps.get(i);
			}

			// identify predefined plans: unlim and block
			if (planDTO.getName().equals(
					"Unlimited Service Plan")) {
				planType = PlanType.UNLIM;
			}
			if (planDTO.getName().equals(
			"Block Service Plan")) {
				planType = PlanType.BLOCK;
			}

			PlanQosType qosType = null;
			try {
				// Unlike the VC branch, the application array is passed in, so the QoS type is
				// analysed from the top-level qos together with every application. A failure
				// leaves qosType null.
				qosType = PlanQosType.analyzeQosType(planActions.getQosId(), aapps);
			} catch (QoSTypeException e) {
				// qos type stays null if it cannot be analyzed
			}

			Set<GxUsageEntity> gx = planDTO.getGxUsages();
			ArrayList<SpExcludedChargingApp> ca = new ArrayList<SpExcludedChargingApp>();
			if (gx != null) {
				ca = createCaFromGx(gx);
			}

			PipePlanData data = new PipePlanData(planType,
					quotaPlanId, subscribersGroupId, pc, planActions,
					qosType, aapps, ca);

			// Marking the default plan by name is independent of the UNLIM/BLOCK override above.
			if (planDTO.getName().equals(
					"Default Service Plan")) {
				data.setDefaultPlan(true);
			}
			// Unlike VcPlanData, only the pipe action id and rule definition id are recorded here.
			// Each application already carries its own ids.
			data.setActionDtoId(pipeDef.getAction().getId());
			data.setRuleDefId(pipeDef.getId());
			return data;
		}
		return null;
	}
	/**
	 * getUss and the four helpers after it share one pattern: a null filter id gives null,
	 * otherwise a CLEAN catalog-entry EntryId with no subtype.
	 */
	private EntryId getUss(FilterDTO f) {

		Integer ussId = f.getUserSpecificService();
		if (ussId == null) {
			return null;
		}
		return new EntryId(ussId, State.CLEAN,
				null, CmsObjType.CATALOG_ENTRY);
	}
	private EntryId getQoeRule(FilterDTO f) {

		Integer qoeId = f.getQoeRuleDef();
		if (qoeId == null) {
			return null;
		}
		return new EntryId(qoeId, State.CLEAN,
				null, CmsObjType.CATALOG_ENTRY);
	}
	private EntryId getDestAs(FilterDTO f) {
		
		Integer destAsId = f.getDestinationAS();
		if (destAsId == null) {
			return null;
		}
		return new EntryId(destAsId, State.CLEAN,
				null, CmsObjType.CATALOG_ENTRY);
		
	}
	
	private EntryId getSrcAs(FilterDTO f) {
		
		Integer srcAsId = f.getSourceASPath();
		if (srcAsId == null) {
			return null;
		}
		return new EntryId(srcAsId, State.CLEAN,
				null, CmsObjType.CATALOG_ENTRY);
		
	}
	

	private EntryId getNextHopAs (FilterDTO f) {
		Integer nextHopId = f.getNextHopAS();
		if (nextHopId == null) {
			return null;
		}
		return new EntryId(nextHopId, State.CLEAN,
				null, CmsObjType.CATALOG_ENTRY);
	}

	/**
	 * Creates one excluded charging app per Gx usage, taking its state from the usage's change
	 * status. The list order follows the set's iteration order.
	 */
	private ArrayList<SpExcludedChargingApp> createCaFromGx(
			Set<GxUsageEntity> gx) throws DataSrcException {
		ArrayList<SpExcludedChargingApp> res = new ArrayList<SpExcludedChargingApp>();
		for (GxUsageEntity dto : gx) {
			SpExcludedChargingApp excludedApp = new SpExcludedChargingApp(dto.getChargingApplicationId(), dto.getId(), TranslationUtils.getState(dto.getChangeStatus()));
			res.add(excludedApp);
		}
		return res;
	}
	
	/**
	 * The interface port takes precedence over the interface group. The initial id and subtype are
	 * always overwritten or abandoned by the exception, so they never reach the result.
	 */
	private EntryId getIfcId (FilterDTO filterDTO) throws DataSrcException {		
		
		Integer id = 1;
		CatalogSubType cst = CatalogSubType.IFC_PORT;

		if (filterDTO.getIfcPort() != null) {
			id = filterDTO.getIfcPort();
			cst = CatalogSubType.IFC_PORT;
		} else if (filterDTO.getIfcGroup() != null) {
			id = filterDTO.getIfcGroup();
			cst = CatalogSubType.IFC_GROUP;
		} else {
			throw new DataSrcException("interface id cannot be null");
		}

		return new EntryId(id, State.CLEAN, cst, CmsObjType.CATALOG_ENTRY);

	}

	
	/**
	 * Checks vlan, vlan group, gre and gre group in that order, and the first non-null one wins.
	 * For example, a filter with both vlan 3 and gre 9 gives ENCAP_VLAN_MEMBER 3.
	 */
	private EntryId getVlanId (FilterDTO filterDTO) throws DataSrcException {
		
		Integer id;
		CatalogSubType cst;
		// Mutually exclusive group: Vlan, VlanGroup, GRE, GreGroup

		if (filterDTO.getVlan() != null) {
			id = filterDTO.getVlan();
			cst = CatalogSubType.ENCAP_VLAN_MEMBER;
		} else if (filterDTO.getVlanGroup() != null) {
			id = filterDTO.getVlanGroup();
			cst = CatalogSubType.ENCAP_VLAN_GROUP;
		} else if (filterDTO.getGre() != null) {
			id = filterDTO.getGre();
			cst = CatalogSubType.ENCAP_GRE_MEMBER;
		} else if (filterDTO.getGreGroup() != null) {
			id = filterDTO.getGreGroup();
			cst = CatalogSubType.ENCAP_GRE_GROUP;
		} else {
			throw new DataSrcException("encapsulation id cannot be null");
		}

		return new EntryId(id, State.CLEAN, cst, CmsObjType.CATALOG_ENTRY);

	}
}
