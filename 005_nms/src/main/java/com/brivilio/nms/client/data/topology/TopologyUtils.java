/*
 * Static helpers for the client's topology and policy data, in three groups. The first classifies
 * topology object types and builds tubes (lines, pipes, VCs, service-plan variants and read-only
 * "Fallback" tubes) together with their default filters and actions. Default catalog ids come from
 * "client" ConfigManager properties. Service-plan VCs are filled from the catalog entries that a
 * pipe plan's applications point to. The second group converts filter and alert-rule arrays
 * between states and reads or writes mediator group capacities per SMP mode. The third group
 * checks the server license and device licenses: the server-side checks share the adapter from
 * RegistrationKeyValidator, while device checks decode each device's own key.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.dto.LicenseAttrDTO;
import com.brivilio.nms.admin.license.dto.LicenseDTO;
import com.brivilio.nms.admin.license.dto.LicenseFactory;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.utils.EncodeProcessor;
import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.LicenseFeatureTypes;
import com.brivilio.nms.admin.license.utils.LicenseUtil;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.group.HostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalBulkIPAddressHostListData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanActions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.datasrc.concrete.factory.DatasrcFactory;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.model.topology.TopologyNode;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.policy.ServicePlanObserver;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, so every method works from its arguments, the singleton models and
 * ConfigManager, and keeps no per-call state between calls.
 */
public class TopologyUtils {
  /**
   * Private so the class cannot be instantiated; all access goes through the static members.
   */
  private TopologyUtils() {
  }

  /**
   * Orders types by the rank held in TopologyTypeComparator's map, lowest rank first, so leaf
   * tubes sort before their containers and roots sort last.
   */
  public static final Comparator<CmsObjType> TOPOLOGY_TYPE_LEVEL_ORDER = new TopologyTypeComparator();

  /**
   * Base names for new tubes; the createDefault* methods append " (n)" to tell repeated new tubes
   * apart.
   */
  public static final String NEW_LINE_NAME="New Line";
  public static final String NEW_PIPE_NAME="New Pipe";
  public static final String NEW_VC_NAME="New VC";

  /**
   * Raw-typed, but filled only with CmsObjType values in the static block below and wrapped
   * unmodifiable, so callers can read it but not change it.
   */
  private static List TOPOLOGY_TYPES_LIST;
  private static List TUBE_TYPES_LIST;

  static {
    // Lists the object kinds that count as topology nodes for isTopologyType; the initial capacity
    // is only a sizing hint, and the list grows past it as more entries are added.
    List<CmsObjType> list = new ArrayList<CmsObjType>(6);
    list.add(CmsObjType.TOPOLOGY_ROOT);
    list.add(CmsObjType.DEVICES_ROOT);
    list.add(CmsObjType.COLLECTORS_ROOT);
    list.add(CmsObjType.LTM_COLLECTOR);
    list.add(CmsObjType.STM_COLLECTOR);
    list.add(CmsObjType.MEDIATOR);
    list.add(CmsObjType.MEDIATOR_GROUP);
    list.add(CmsObjType.DEVICE);
    list.add(CmsObjType.SG_GROUP);
    list.add(CmsObjType.LINE);
    list.add(CmsObjType.PIPE);
    list.add(CmsObjType.VC);
    list.add(CmsObjType.DATA_MEDIATION);
    list.add(CmsObjType.VDC);
    list.add(CmsObjType.CS_BI);
    list.add(CmsObjType.CS_DW);
    list.add(CmsObjType.CS_BI_HA_GROUP);
    list.add(CmsObjType.DDOS_SECURE);

    TOPOLOGY_TYPES_LIST = Collections.unmodifiableList(list);
  }

  static {
    // Lines, pipes and VCs are the three plain tube kinds; the service-plan and VC-application
    // variants are not in this list, so isTubeType is false for them.
    List<CmsObjType> list = new ArrayList<CmsObjType>(3);
    list.add(CmsObjType.LINE);
    list.add(CmsObjType.PIPE);
    list.add(CmsObjType.VC);
    TUBE_TYPES_LIST = Collections.unmodifiableList(list);
  }

  /**
   * Linear membership test over three entries; a null argument simply returns false.
   */
  public static boolean isTubeType(final CmsObjType cmsObjType) {
    return TUBE_TYPES_LIST.contains(cmsObjType);
  }

  /**
   * Membership test against the fixed topology list; types such as POLICY or SERVICE_PLAN_VC are
   * ranked by the comparator but still return false here.
   */
  public static boolean isTopologyType(final CmsObjType cmsObjType) {
    return TOPOLOGY_TYPES_LIST.contains(cmsObjType);
  }

  /**
   * Builds a fresh action that copies the guide's reporting action, access type and refs, but
   * takes a new generator id and State.NEW, so it can be saved as a separate object.
   */
  public static TubeAction toNewAction(final TubeAction tubeActionGuide) {
    final int id = IdGenerator.getInstance().getId();
    final ReportingAction reportingAction = tubeActionGuide.getReportingAction();
    final AccessType accessType = tubeActionGuide.getAccessType();
    final Enumeration enumeration = tubeActionGuide.refs();
    final List<Ref> refsList = new ArrayList<Ref>();
    // Drains the legacy Enumeration into a list, because the TubeAction constructor needs the refs
    // as an array.
    while (enumeration.hasMoreElements()) {
      final Ref ref = (Ref) enumeration.nextElement();
      refsList.add(ref);
    }
    // The array is sized exactly to the ref count, so toArray fills it in place and no extra array
    // is allocated.
    final Ref[] refs = new Ref[refsList.size()];
    refsList.toArray(refs);
    return new TubeAction(id, State.NEW, reportingAction, accessType, refs);
  }

  /**
   * Returns all twelve condition ref kinds a filter can carry, in display order; a new array is
   * built on each call, so a caller may change it freely.
   */
  public static RefType[] getFilterRefTypes() {
    return new RefType[] {RefType.SOURCE,
                                              RefType.DESTINATION,
                                              RefType.SERVICE,
                                              RefType.TIME,
                                              RefType.TOS_COND,
                                              RefType.VLAN_COND,
                                              RefType.INTERFACE,
                                              RefType.NEXT_HOP_AS,
                                              RefType.DEST_AS,
                                              RefType.SRC_AS_PATH,
                                              RefType.USS,
                                              RefType.QOE_RULE};
  }


  /**
   * Same list minus SOURCE (eleven kinds), for filters whose internal side is set elsewhere, for
   * example from a service plan's subscriber group.
   */
  public static RefType[] getFilterRefTypesWithoutInternal() {
    return new RefType[] {RefType.DESTINATION,
                                              RefType.SERVICE,
                                              RefType.TIME,
                                              RefType.TOS_COND,
                                              RefType.VLAN_COND,
                                              RefType.INTERFACE,
                                              RefType.NEXT_HOP_AS,
                                              RefType.DEST_AS,
                                              RefType.SRC_AS_PATH,
                                              RefType.USS,
                                              RefType.QOE_RULE};
  }

  /**
   * Same list minus SOURCE and DESTINATION (ten kinds), for editors that must not offer either
   * endpoint.
   */
  public static RefType[] getFilterRefTypesWithoutSourceDest() {
    return new RefType[] {RefType.SERVICE,
                                              RefType.TIME,
                                              RefType.TOS_COND,
                                              RefType.VLAN_COND,
                                              RefType.INTERFACE,
                                              RefType.NEXT_HOP_AS,
                                              RefType.DEST_AS,
                                              RefType.SRC_AS_PATH,
                                              RefType.USS,
                                              RefType.QOE_RULE};
  }

  /**
   * A null device is treated as fully capable, so it gets all four access types including BYPASS;
   * only a device that reports no bypass capability loses that option.
   */
  public static AccessType[] getAccessTypes(Device d) {
      // devices without bypass capability get no BYPASS option
      if (d != null && !d.isCapabilitySupported(Property.bypass))
          return new AccessType[] {AccessType.ACCEPT, AccessType.DROP,
                                    AccessType.REJECT};
      return new AccessType[] {AccessType.ACCEPT, AccessType.DROP,
                                AccessType.REJECT, AccessType.BYPASS};
  }

  /**
   * @return the reporting actions that can be set on a tube action
   */
  public static ReportingAction[] getReportingActions() {
    return new ReportingAction[] {ReportingAction.IGNORE,
    																  ReportingAction.EnableHDRforHTTP,
    																  ReportingAction.EnableHDRforHTTPnHTTPSnQUIC};
  }




  /**
   * The five action ref kinds match the refs built by createDefaultAction and replaced by
   * getCatalogActions, in the same order.
   */
  public static RefType[] getActionRefTypes() {
    return new RefType[] {RefType.QOS,
                                              RefType.COC,
                                              RefType.TOS_ACT,
                                              RefType.DOS,
                                              RefType.HHE};
  }


  /**
   * Security policies offer only the QOS ref on their actions.
   */
  public static RefType[] getActionRefTypesForSecPolicy() {
    return new RefType[] {RefType.QOS};
  }

  /**
   * Builds the default action for a plain tube: the QOS catalog id depends on the tube kind, while
   * COC, TOS, DOS and HHE use shared defaults. Reporting is IGNORE and access is ACCEPT.
   */
  public static TubeAction createDefaultAction(final CmsObjType type, final State state) {
    final int qos;
    // Only LINE, PIPE and VC have a QOS default key; service-plan types must be mapped to PIPE or
    // VC by the caller, as the createDefault* methods do.
    if (CmsObjType.LINE == type) {
      qos = ConfigManager.getIntProperty("tube.default.qos.line", "client");
    } else if (CmsObjType.PIPE == type) {
      qos = ConfigManager.getIntProperty("tube.default.qos.pipe", "client");
    } else if (CmsObjType.VC == type) {
      qos = ConfigManager.getIntProperty("tube.default.qos.vc", "client");
    } else {
      // Any other type is rejected, with the type's text as the message; a null type fails
      // earlier, on toString, with a NullPointerException.
      throw new IllegalArgumentException(type.toString());
    }
    // Each getIntProperty call reads the "client" configuration, so a change to these properties
    // takes effect for tubes created after it.
    final int coc = ConfigManager.getIntProperty("tube.default.coc", "client");
    final int tos = ConfigManager.getIntProperty("tube.default.tos_act", "client");
    final int dos = ConfigManager.getIntProperty("tube.default.dos", "client");
    final int hhe = ConfigManager.getIntProperty("tube.default.hhe", "client");
    // Every ref starts CLEAN, because it points at an existing catalog entry rather than a new
    // one; only COC carries a sub-type (IS_MEMBER).
    final Ref[] refs = new Ref[] {new Ref(RefType.QOS, new EntryId(qos, State.CLEAN, null, CmsObjType.TUBE_ACTION)),
                                  new Ref(RefType.COC, new EntryId(coc, State.CLEAN, CatalogSubType.IS_MEMBER,
                                                                   CmsObjType.TUBE_ACTION)),
                                  new Ref(RefType.TOS_ACT, new EntryId(tos, State.CLEAN, null, CmsObjType.TUBE_ACTION)),
                                  new Ref(RefType.DOS, new EntryId(dos, State.CLEAN, null, CmsObjType.TUBE_ACTION)),
                                  new Ref(RefType.HHE, new EntryId(hhe, State.CLEAN, null, CmsObjType.TUBE_ACTION))};
      // The action id comes from the shared IdGenerator, separate from the tube's own id.
      return new TubeAction(IdGenerator.getInstance().getId(), state,
                                                           ReportingAction.IGNORE, AccessType.ACCEPT, refs);
  }

  /**
   * Dispatches to the fallback builder for the given kind; service-plan kinds and any other type
   * throw IllegalArgumentException.
   */
  public static Tube createFallbackTube(final CmsObjType type, final TubeIdPath parent, final State state) {
    if (CmsObjType.LINE == type) {
      return createFallbackLine(parent, state);
    } else if (CmsObjType.PIPE == type) {
      return createFallbackPipe(parent, state);
    } else if (CmsObjType.VC == type) {
      return createFallbackVc(parent, state);
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Builds a read-only service-plan VC that mirrors the parent tube: same name, filters, alert
   * rules and plan id, with one action ref swapped for the given ref.
   */
  public static Tube createSpVcTube(final Tube parentTube, final Ref ref,final State state) {
    final TubeIdPath parentTubeIdPath = parentTube.getTubeIdPath();
    // Takes the host group id from the SOURCE ref of the parent's first filter, so the parent must
    // have at least one filter carrying a SOURCE ref.
    final int tubeHostGroupId = parentTube.getFilters()[0].getRef(RefType.SOURCE).getEntryId().getId();
    // The VC's id is derived from that host group id and sequence 1, so repeated calls for the
    // same parent produce the same id.
    final int vcId = NMSUtils.getSmsRuleId(tubeHostGroupId, 1);
    final StatableObjId statableObjId = new StatableObjId(vcId, State.NEW,
                                                          CmsObjType.TUBE_INSTANCE);
    final TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
    // Read-only with cost 0 and EXPAND_SRC. The StatableObjId above is always NEW, while the VC
    // itself takes the caller's state.
    final Vc vc = new Vc(parentTube.getName(), IdGenerator.getInstance().getId(), tubeIdPath,
                         true, AccessRights.READ_ONLY, false, 0, state, ExpandMode.EXPAND_SRC,
                         parentTube.getFilters(), parentTube.getAction().replaceRef(ref), parentTube.getAlertRules(),"");
    // Wrapping the VC in ServicePlan with the parent's plan id makes it carry the SERVICE_PLAN_VC
    // type.
    return new ServicePlan(vc, parentTube.getServicePlanId(), CmsObjType.SERVICE_PLAN_VC);
  }

  /**
   * Expands the parent pipe's service plan into one VC application per plan application. Each VC's
   * action and filters are rebuilt from the catalog entries that the application's actions and
   * conditions point to. Throws DataModelException when the plan id matches no SERVICE_PLAN
   * catalog entry.
   */
  public static Collection<Tube> createPipeServiceVcs(final PolicyDataNode parentNode, final State state)  throws DataModelException {
    PipePlanData plan = null;
    final Tube parentTube = parentNode.getTube();
    final Collection<Tube> planApplications = new ArrayList<Tube>();
    final TubeIdPath parentTubeIdPath = parentTube.getTubeIdPath();
    final CatalogsModel catalogsModel = DataController.getInstance().getCatalogsModel();
    final CatalogEntry[] servicePlanEntries = catalogsModel.getCatalogEntries(CatalogType.SERVICE_PLAN);
    // Scans every plan entry without breaking, so if several entries share the id, the last one
    // wins. The cast assumes the matched entry holds PipePlanData.
    for (final CatalogEntry entry : servicePlanEntries) {
      if (entry.getId() == parentTube.getServicePlanId().intValue()) {
        plan = (PipePlanData) entry.getData();
      }
    }
    // A missing plan cannot be recovered here, so the caller gets the no-plan message instead of a
    // null result.
    if (plan == null) {
       throw new DataModelException(AppMsgs.PLC_020_NO_PIPE_SERVICE_PLAN_DEFINED);
    }

    // sort applications of the service plan first
    PipePlanApplication[] catalogApps = Arrays.copyOf(plan.getApplications(), plan.getApplications().length);
    // Sorting a copy leaves the plan's own array order untouched, while the returned VCs follow
    // the comparator's order.
    Arrays.sort(catalogApps, ServicePlanObserver.PIPE_PLAN_APP_COMPARATOR);

    // For every application, the VC id comes from the plan's subscriber group and the
    // application's sequence number. For example, applications with sequence numbers 1 and 2 get
    // two distinct ids under the same parent path.
    for (final PipePlanApplication app : catalogApps) {
      final int vcId = NMSUtils.getSmsRuleId(plan.getSubscribersGroup(), app.getSeqNumber());
      final StatableObjId statableObjId = new StatableObjId(vcId, state, CmsObjType.TUBE_INSTANCE);
      final TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
        // The sequence number is passed as iNewCount only to form a temporary name, which
        // replaceName overwrites at the end of the loop body.
        VcApplication vcApp = (VcApplication) createDefaultVcApplication(tubeIdPath, state, ExpandMode.DO_NOT_EXPAND, app.getSeqNumber(), app.getCost());
        // Builds the action from the default VC action, but it is applied only after the filters,
        // through replaceTubeAction on the final VC.
        TubeAction action = getCatalogActions(catalogsModel, vcApp.getAction(), app.getActions());
        vcApp = (VcApplication) vcApp.replaceCost(app.getCost());
        ArrayList<PlanConditions> apc= app.getConditions();
        // Each existing filter is matched to a plan condition by id. A matched condition
        // overwrites the filter's refs and is removed from apc, so the loop that follows sees only
        // the unmatched conditions.
        for (Filter f : vcApp.getFiltersList()) {
        	PlanConditions c = findCond(f, apc);
        	// A filter with no matching condition is marked deleted rather than dropped, so its
        	// state still records the removal.
        	if(c == null){
        		vcApp = (VcApplication)vcApp.replaceFilter((Filter)f.toDeleted());
        	}else{
        		// Keeps the filter's own SOURCE entry as the internal host group and marks the
        		// rebuilt filter dirty so it is saved as a change.
        		Filter filter = getCatalogConditions(catalogsModel, f, c, f.getRef(RefType.SOURCE).getEntryId());
        		vcApp = (VcApplication)vcApp.replaceFilter((Filter)filter.toDirty());
        		// Removing the condition is what keeps it from being added a second time as a new
        		// filter below.
        		apc.remove(c);
        	}
        }
        // Each leftover condition becomes a new filter whose SOURCE is the plan's subscriber
        // group, taken as a CLEAN HOST_GROUP catalog entry.
        for (PlanConditions c : apc) {
        	Filter f = createDefaultFilter(State.NEW);
        	f = getCatalogConditions(catalogsModel, f, c, new EntryId(plan.getSubscribersGroup(),
                                       State.CLEAN, CatalogSubType.HOST_GROUP,
                                       CmsObjType.CATALOG_ENTRY));
        	vcApp = (VcApplication)vcApp.addFilter(f);
        }
        // Applies the catalog action and the application's name last, so neither is overwritten by
        // the filter changes above.
        planApplications.add(vcApp.replaceTubeAction(action).replaceName(app.getName()));
    }
    return planApplications;
  }


  /**
   * Returns the first condition whose id equals the filter's object id, or null when none matches;
   * the list is only read here.
   */
  private static PlanConditions findCond(Filter f, ArrayList<PlanConditions> pc) {
	for (PlanConditions c : pc) {
		if(f.getCmsObjId().getId() == c.getStatableObjId().getId()){
			return c;
		}
	}
	return null;
}

/**
 * Looks up the QOS, COC, TOS, DOS and HTTP header enrichment catalog entries named by the plan
 * actions and puts their entry ids into the action. Each lookup result is dereferenced, so every
 * id must resolve to an entry.
 */
public static TubeAction getCatalogActions(final CatalogsModel catalogsModel, final TubeAction action,
                                      final PlanActions actions) {
    // Each new Ref replaces the action's existing ref of the same type, so refs of other types
    // stay as they were.
    final Ref qosRef = new Ref(RefType.QOS, catalogsModel.getCatalogEntry(CatalogType.QOS, actions.getQosId()).getEntryId());
    final CatalogEntry coc = catalogsModel.getCatalogEntry(CatalogType.COC, actions.getCocId());
    final Ref cocRef = new Ref(RefType.COC, coc.getEntryId());
    final Ref tosRef = new Ref(RefType.TOS_ACT, catalogsModel.getCatalogEntry(CatalogType.TOS,
                                                                              actions.getTosId()).getEntryId());
    final Ref dosRef = new Ref(RefType.DOS, catalogsModel.getCatalogEntry(CatalogType.DOS, actions.getDosId()).getEntryId());
    final Ref hheRef = new Ref(RefType.HHE, catalogsModel.getCatalogEntry(CatalogType.HTTP_HEADER_ENRICHMENT,
                                                                          actions.getHheId()).getEntryId());
    // Access type and reporting action are copied from the plan as well, so the result mirrors the
    // plan's actions entirely.
    return action.replaceRef(qosRef).replaceRef(cocRef).replaceRef(tosRef).replaceRef(dosRef).replaceRef(hheRef).
        replaceAccessType(actions.getAccessType()).replaceReportingAction(actions.getReportingAction());
}

  /**
   * Fills a filter from plan conditions: SOURCE is the host group the caller passes in, while the
   * other refs come from catalog entries named by the condition ids. Tethering and congestion
   * state are copied directly.
   */
  public static Filter getCatalogConditions(final CatalogsModel catalogsModel, final Filter filter,
                                            final PlanConditions conditions, final EntryId hostGrId) {
    // The caller decides the internal side; createPipeServiceVcs passes either the filter's own
    // SOURCE or the plan's subscriber group.
    final Ref intRef = new Ref(RefType.SOURCE, hostGrId);
    final Ref extRef = new Ref(RefType.DESTINATION, catalogsModel.getCatalogEntry(CatalogType.HOST,conditions.getExtId()).getEntryId());
    final Ref serviceRef = new Ref(RefType.SERVICE, catalogsModel.getCatalogEntry(CatalogType.SERVICE,conditions.getServiceId()).getEntryId());
    final Ref timeRef = new Ref(RefType.TIME, catalogsModel.getCatalogEntry(CatalogType.TIME, conditions.getTimeId()).getEntryId());
    final Ref tosRef = new Ref(RefType.TOS_COND, catalogsModel.getCatalogEntry(CatalogType.TOS, conditions.getTosId()).getEntryId());
    final Ref vlanRef = new Ref(RefType.VLAN_COND, catalogsModel.getCatalogEntry(CatalogType.ENCAP, conditions.getVlanId()).getEntryId());
    final Ref ifcRef = new Ref(RefType.INTERFACE, catalogsModel.getCatalogEntry(CatalogType.IFC, conditions.getIfcId()).getEntryId());

    final Ref nextHopAS = new Ref(RefType.NEXT_HOP_AS, catalogsModel.getCatalogEntry(CatalogType.AUTO_SYSTEM, conditions.getNextHopAS()).getEntryId());
    final Ref destAS = new Ref(RefType.DEST_AS, catalogsModel.getCatalogEntry(CatalogType.AUTO_SYSTEM, conditions.getDestAS()).getEntryId());
    final Ref srcASPath = new Ref(RefType.SRC_AS_PATH, catalogsModel.getCatalogEntry(CatalogType.AUTO_SYSTEM, conditions.getSrcAsPath()).getEntryId());
    final Ref uss = new Ref(RefType.USS, catalogsModel.getCatalogEntry(CatalogType.USER_SPECIFIC_SERVICE, conditions.getUssId()).getEntryId());

    // The QOE_RULE ref is not among the replaced refs, so the filter keeps the value it already
    // had for it.
    return filter.replaceRef(intRef).replaceRef(extRef).replaceRef(serviceRef).
        replaceRef(timeRef).replaceRef(tosRef).replaceRef(vlanRef).replaceRef(ifcRef).replaceTethering(conditions.getTethering()).
        replaceCongState(conditions.getCongState()).
        replaceRef(nextHopAS).replaceRef(destAS).replaceRef(srcASPath).replaceRef(uss);
  }

  /**
   * Builds the catch-all VC for a service-plan pipe: read-only, named "Fallback", with a default
   * filter and the default VC action. The plan lookup and its DataModelException match
   * createPipeServiceVcs.
   */
  public static PolicyDataNode createPipeSpFallback(final PolicyDataNode parentNode) throws DataModelException {
    PipePlanData plan = null;
    final Tube parentTube = parentNode.getTube();
    final TubeIdPath parentTubeIdPath = parentTube.getTubeIdPath();
    final CatalogsModel catalogsModel = DataController.getInstance().getCatalogsModel();
    final CatalogEntry[] servicePlanEntries = catalogsModel.getCatalogEntries(CatalogType.SERVICE_PLAN);
    for (final CatalogEntry entry : servicePlanEntries) {
      if (entry.getId() == parentTube.getServicePlanId().intValue()) {
        plan = (PipePlanData) entry.getData();
      }
    }
    if (plan == null) {
       throw new DataModelException(AppMsgs.PLC_020_NO_PIPE_SERVICE_PLAN_DEFINED);
    }

    // Uses sequence 65535 with the subscriber group, giving the fallback an id of its own that is
    // derived the same way as the application VCs.
    final int vcId = NMSUtils.getSmsRuleId(plan.getSubscribersGroup(), 65535);
    final StatableObjId statableObjId = new StatableObjId(vcId, State.NEW, CmsObjType.TUBE_INSTANCE);
    final TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
    // Integer.MAX_VALUE sits in the numeric slot where default tubes pass 0 and VC applications
    // pass their cost. The default filter here uses the plain "tube.default.service" key.
    return new PolicyDataNode(new Vc("Fallback", IdGenerator.getInstance().getId(), tubeIdPath,
                                     true, AccessRights.READ_ONLY, true, Integer.MAX_VALUE, State.NEW,
                                     ExpandMode.DO_NOT_EXPAND,
                                     new Filter[] {createDefaultFilter(State.NEW)},
                                     createDefaultAction(CmsObjType.VC, State.NEW), new AlertRule[0],""));
  }

  /**
   * The fallback line's filter is always NEW; only the action and the line take the caller's
   * state.
   */
  public static Line createFallbackLine(final TubeIdPath parentTubeIdPath, final State state) {
    final Filter filter = createDefaultFilter(State.NEW);
    TubeAction tubeAction = createDefaultAction(CmsObjType.LINE, state);
    // The child id comes from generateId, so it is one above the current children's largest id
    // plus a generator id.
    final int lineId = generateId(parentTubeIdPath);
    final StatableObjId statableObjId = new StatableObjId(lineId, State.NEW,
                                                          CmsObjType.TUBE_INSTANCE);
    final TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
    // Fallback tubes are READ_ONLY and take Integer.MAX_VALUE in the same slot that
    // createPipeSpFallback uses.
    final Line line = new Line("Fallback", IdGenerator.getInstance().getId(), tubeIdPath,
                               true, AccessRights.READ_ONLY, true, Integer.MAX_VALUE, state,
                               ExpandMode.DO_NOT_EXPAND,
                               new Filter[] {filter}, tubeAction, new AlertRule[0],"");
    return line;
  }

  /**
   * Same construction as createFallbackLine, but with the PIPE default QOS and the Pipe type.
   */
  public static Pipe createFallbackPipe(final TubeIdPath parentTubeIdPath, final State state) {
    final Filter filter = createDefaultFilter(State.NEW);
    final TubeAction tubeAction = createDefaultAction(CmsObjType.PIPE, state);
    final int pipeId = generateId(parentTubeIdPath);
    final StatableObjId statableObjId = new StatableObjId(pipeId, State.NEW,
                                                          CmsObjType.TUBE_INSTANCE);
    final TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
    return new Pipe("Fallback", IdGenerator.getInstance().getId(), tubeIdPath,
                               true, AccessRights.READ_ONLY, true, Integer.MAX_VALUE, state,
                               ExpandMode.DO_NOT_EXPAND,
                               new Filter[] {filter}, tubeAction, new AlertRule[0],"");
  }

  /**
   * Same construction as createFallbackLine, but with the VC default QOS and the Vc type.
   */
  public static Vc createFallbackVc(final TubeIdPath parentTubeIdPath, final State state) {
    final Filter filter = createDefaultFilter(State.NEW);
    final TubeAction tubeAction = createDefaultAction(CmsObjType.VC, state);
    final int vcId = generateId(parentTubeIdPath);
    final StatableObjId statableObjId = new StatableObjId(vcId, State.NEW,
                                                          CmsObjType.TUBE_INSTANCE);
    final TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
    return new Vc("Fallback", IdGenerator.getInstance().getId(), tubeIdPath,
                         true, AccessRights.READ_ONLY, true, Integer.MAX_VALUE, state,
                         ExpandMode.DO_NOT_EXPAND,
                         new Filter[] {filter}, tubeAction, new AlertRule[0],"");
  }

  /**
   * Creates a writable NEW tube of the requested kind under the parent; iNewCount only affects the
   * name suffix. Any other type throws IllegalArgumentException naming it.
   */
  public static Tube createDefaultTube(final TubeIdPath parentTubeIdPath, final CmsObjType tubeType,
                                       final ExpandMode expandMode, int iNewCount) {
    if (CmsObjType.LINE == tubeType) {
      return createDefaultLine(parentTubeIdPath, State.NEW, expandMode, iNewCount);
    } else if (CmsObjType.PIPE == tubeType) {
      return createDefaultPipe(parentTubeIdPath, State.NEW, expandMode, iNewCount);
    } else if (CmsObjType.SERVICE_PLAN_PIPE == tubeType) {
      return createDefaultSpPipe(parentTubeIdPath, State.NEW, expandMode, iNewCount);
    }else if (CmsObjType.VC == tubeType) {
      return createDefaultVc(parentTubeIdPath, State.NEW, expandMode, iNewCount);
    } else if (CmsObjType.SERVICE_PLAN_VC == tubeType) {
      return createDefaultSpVc(parentTubeIdPath, State.NEW, expandMode, iNewCount);
    } else {
      throw new IllegalArgumentException("no such tube type "+tubeType);
    }
  }

  /**
   * Builds an editable NEW-style line whose default filter uses the "tube.default.service2"
   * service key.
   */
  public static Line createDefaultLine(final TubeIdPath parentTubeIdPath, final State state,
                                       final ExpandMode expandMode,
                                       int iNewCount) {
    final Filter filter = createDefaultFilter(State.NEW, true);
    TubeAction tubeAction = createDefaultAction(CmsObjType.LINE, state);

    int id =generateId(parentTubeIdPath);
    final StatableObjId statableObjId = new StatableObjId(id, State.NEW, CmsObjType.TUBE_INSTANCE);

    final TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
    // iNewCount is the number of existing new tubes. A value of 0 gives "New Line", and 2 gives
    // "New Line (3)", because the count is incremented before it is appended; negative values add
    // no suffix.
    String sNewName = NEW_LINE_NAME;
    if (iNewCount>0) {
      iNewCount++;
      sNewName += " (" + iNewCount + ")";
    }

    // Writable line with cost slot 0; the expand mode comes from the caller.
    return new Line(sNewName, IdGenerator.getInstance().getId(), tubeIdPath, true, AccessRights.READ_WRITE,
                               false, 0, state, expandMode,
                               new Filter[] {filter}, tubeAction, new AlertRule[0],"");
  }

  /**
   * Same as createDefaultLine but with the PIPE action defaults and the "New Pipe" base name.
   */
  private static Tube createDefaultPipe(final TubeIdPath parentTubeIdPath, final State aState,
                                        final ExpandMode expandMode, int iNewCount) {
    final Filter filter = createDefaultFilter(State.NEW, true);
    TubeAction tubeAction = createDefaultAction(CmsObjType.PIPE, aState);
    int id =generateId(parentTubeIdPath);
    final StatableObjId statableObjId = new StatableObjId(id, State.NEW, CmsObjType.TUBE_INSTANCE);
    final TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
    String sNewName = NEW_PIPE_NAME;
    if (iNewCount>0) {
      iNewCount++;
      sNewName += " (" + iNewCount + ")";
    }

    final Pipe pipe = new Pipe(sNewName, IdGenerator.getInstance().getId(), tubeIdPath, true,
                               AccessRights.READ_WRITE, false, 0, aState,
                               expandMode, new Filter[] {filter}, tubeAction, new AlertRule[0],"");
    return pipe;
  }

  /**
   * Builds the same pipe as createDefaultPipe, then wraps it as SERVICE_PLAN_PIPE.
   */
  private static Tube createDefaultSpPipe(final TubeIdPath parentTubeIdPath, final State aState,
                                          final ExpandMode expandMode, int iNewCount) {
    final Filter filter = createDefaultFilter(State.NEW, true);
    TubeAction tubeAction = createDefaultAction(CmsObjType.PIPE, aState);
    int id =generateId(parentTubeIdPath);
    final StatableObjId statableObjId = new StatableObjId(id, State.NEW, CmsObjType.TUBE_INSTANCE);
    final TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
    String sNewName = NEW_PIPE_NAME;
    if (iNewCount>0) {
      iNewCount++;
      sNewName += " (" + iNewCount + ")";
    }

    final Pipe pipe = new Pipe(sNewName, IdGenerator.getInstance().getId(), tubeIdPath, true,
                               AccessRights.READ_WRITE, false, 0, aState,
                               expandMode, new Filter[] {filter}, tubeAction, new AlertRule[0],"");
    // The plan id is null because a newly created service-plan pipe has no plan assigned yet.
    return new ServicePlan(pipe, null, CmsObjType.SERVICE_PLAN_PIPE);
  }

  /**
   * Same as createDefaultLine but with the VC action defaults and the "New VC" base name.
   */
  private static Tube createDefaultVc(final TubeIdPath parentTubeIdPath, final State aState, final ExpandMode expandMode,
                                      int iNewCount) {
    final Filter filter = createDefaultFilter(State.NEW, true);
    TubeAction tubeAction = createDefaultAction(CmsObjType.VC, aState);
    int id =generateId(parentTubeIdPath);
    final StatableObjId statableObjId = new StatableObjId(id, State.NEW, CmsObjType.TUBE_INSTANCE);
    final TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
    String sNewName = NEW_VC_NAME;
    if (iNewCount>0) {
      iNewCount++;
      sNewName += " (" + iNewCount + ")";
    }

    final Vc vc = new Vc(sNewName, IdGenerator.getInstance().getId(), tubeIdPath, true,
                         AccessRights.READ_WRITE, false, 0, aState, expandMode,
                         new Filter[] {filter}, tubeAction, new AlertRule[0],"");
    return vc;
  }


  /**
   * Unlike the other builders, this takes the final tube path as given and calls no generateId,
   * because createPipeServiceVcs already derived the VC id from the plan. The cost goes into the
   * numeric slot.
   */
  public static Tube createDefaultVcApplication(final TubeIdPath tubeIdPath, final State aState, final ExpandMode expandMode,
		      						   int iNewCount, int cost) {
	    final Filter filter = createDefaultFilter(State.NEW, true);
	    TubeAction tubeAction = createDefaultAction(CmsObjType.VC, aState);
	    String sNewName = NEW_VC_NAME;
	    if (iNewCount>0) {
	      iNewCount++;
	      sNewName += " (" + iNewCount + ")";
	    }
	    // The name built here is a placeholder; createPipeServiceVcs replaces it with the
	    // application's name.
	    final VcApplication vcApp = new VcApplication(sNewName, IdGenerator.getInstance().getId(), tubeIdPath, true,
	                         AccessRights.READ_WRITE, false, cost, aState, expandMode,
	                         new Filter[] {filter}, tubeAction, new AlertRule[0],"");
	    return vcApp;
  }

  /**
   * Builds a default VC and wraps it as SERVICE_PLAN_VC with no plan id, as createDefaultSpPipe
   * does for pipes.
   */
  private static Tube createDefaultSpVc(final TubeIdPath parentTubeIdPath, final State aState, final ExpandMode expandMode,
		      						   int iNewCount) {
    final Filter filter = createDefaultFilter(State.NEW, true);
    TubeAction tubeAction = createDefaultAction(CmsObjType.VC, aState);
    final int id =generateId(parentTubeIdPath);
    final StatableObjId statableObjId = new StatableObjId(id, State.NEW, CmsObjType.TUBE_INSTANCE);
    final TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
    String sNewName = NEW_VC_NAME;
    if (iNewCount>0) {
      iNewCount++;
      sNewName += " (" + iNewCount + ")";
    }
    final Vc vc = new Vc(sNewName, IdGenerator.getInstance().getId(), tubeIdPath, true,
                         AccessRights.READ_WRITE, false, 0, aState, expandMode,
                         new Filter[] {filter}, tubeAction, new AlertRule[0],"");
    return new ServicePlan(vc, null, CmsObjType.SERVICE_PLAN_VC);
  }

  /**
   * The one-argument form uses the plain service default; the tube builders call the two-argument
   * form with true instead.
   */
  public static Filter createDefaultFilter(final State state) {
    return createDefaultFilter(state,false);
  }
  // serviceSettings selects the "tube.default.service2" service instead of "tube.default.service"
  public static Filter createDefaultFilter(final State state, boolean serviceSettings) {
    // The filter id comes from the shared generator; every catalog id below is read from "client"
    // configuration on each call.
    final int id = IdGenerator.getInstance().getId();
    final int source = ConfigManager.getIntProperty("tube.default.source", "client");
    final int destination = ConfigManager.getIntProperty("tube.default.destination", "client");
    final int service;
    if (serviceSettings) {
        service = ConfigManager.getIntProperty("tube.default.service2", "client");
    } else {
        service = ConfigManager.getIntProperty("tube.default.service", "client");
    }
    final int time = ConfigManager.getIntProperty("tube.default.time", "client");
    final int tos = ConfigManager.getIntProperty("tube.default.tos_cond", "client");
    final int vlan = ConfigManager.getIntProperty("tube.default.vlan", "client");
    final int ifc = ConfigManager.getIntProperty("tube.default.ifc", "client");
    final int tethering = ConfigManager.getIntProperty("tube.default.tethering", "client");
    final int nextHopAS = ConfigManager.getIntProperty("tube.default.nextHopAS", "client");
    final int destAS = ConfigManager.getIntProperty("tube.default.destAS", "client");
    final int uss = ConfigManager.getIntProperty("tube.default.uss", "client");
    final int congState = ConfigManager.getIntProperty("tube.default.congState", "client");

    // All refs are CLEAN because they point at existing catalog defaults. Host, service, VLAN and
    // interface refs carry a member or port sub-type, which getCatalogConditions later replaces
    // with plain catalog entry ids.
    final Ref[] refs = new Ref[] {new Ref(RefType.SOURCE, new EntryId(source, State.CLEAN,
                                                                      CatalogSubType.HOST_MEMBER, CmsObjType.FILTER)),
                                  new Ref(RefType.DESTINATION, new EntryId(destination, State.CLEAN,
                                                                           CatalogSubType.HOST_MEMBER,
                                                                           CmsObjType.FILTER)),
                                  new Ref(RefType.SERVICE, new EntryId(service, State.CLEAN,
                                                                       CatalogSubType.SERVICE_MEMBER, CmsObjType.FILTER)),
                                  new Ref(RefType.TIME, new EntryId(time, State.CLEAN, null, CmsObjType.FILTER)),
                                  new Ref(RefType.TOS_COND, new EntryId(tos, State.CLEAN, null, CmsObjType.FILTER)),
                                  new Ref(RefType.VLAN_COND, new EntryId(vlan, State.CLEAN,
                                                                         CatalogSubType.ENCAP_VLAN_MEMBER, CmsObjType.FILTER)),
                                  new Ref(RefType.INTERFACE, new EntryId(ifc, State.CLEAN, CatalogSubType.IFC_PORT,
                                                                         CmsObjType.FILTER)),
                                  new Ref(RefType.NEXT_HOP_AS, new EntryId(nextHopAS, State.CLEAN, null, CmsObjType.FILTER)),
                                  new Ref(RefType.DEST_AS, new EntryId(destAS, State.CLEAN, null, CmsObjType.FILTER)),
                                  new Ref(RefType.SRC_AS_PATH, new EntryId(destAS, State.CLEAN, null, CmsObjType.FILTER)),
                                  new Ref(RefType.USS, new EntryId(uss, State.CLEAN, null, CmsObjType.FILTER)),
                                  new Ref(RefType.QOE_RULE, new EntryId(uss, State.CLEAN, null, CmsObjType.FILTER))};

    // New filters are enabled and bidirectional. The tethering and congestion integers are mapped
    // to enum values by their own lookups.
    return new Filter(id, state, Filter.Status.ENABLED, Filter.Direction.BIDIRECTIONAL, Tethering.getByValue(tethering),
                                     CongestionStateEnum.getById(congState), refs);
  }

  /**
   * Gives each type a rank; compare orders by rank, lowest first. Types of different areas may
   * share a rank (VC, CS_BI and SERVICE_PLAN_VC are all 0), and those compare as equal.
   */
  private static class TopologyTypeComparator implements Comparator<CmsObjType> {
    /**
     * Built once in the constructor and only read afterwards; the single instance is shared
     * through TOPOLOGY_TYPE_LEVEL_ORDER.
     */
    private Map<CmsObjType, Integer> map = new HashMap<CmsObjType, Integer>();
    TopologyTypeComparator() {
      map.put(CmsObjType.TOPOLOGY_ROOT, new Integer(13));
      map.put(CmsObjType.DEVICES_ROOT, new Integer(12));
      map.put(CmsObjType.COLLECTORS_ROOT, new Integer(12));
      map.put(CmsObjType.POLICY, new Integer(3));
      map.put(CmsObjType.DEVICE, new Integer(8));
      map.put(CmsObjType.SG_GROUP, new Integer(9));
      map.put(CmsObjType.VC, new Integer(0));
      map.put(CmsObjType.SERVICE_PLAN_VC, new Integer(0));
      map.put(CmsObjType.VC_APPLICATION, new Integer(0));
      map.put(CmsObjType.PIPE, new Integer(1));
      map.put(CmsObjType.SERVICE_PLAN_PIPE, new Integer(1));
      map.put(CmsObjType.LINE, new Integer(2));
      // CS_BI & CS_DW order type
      map.put(CmsObjType.CS_BI, new Integer(0));
      map.put(CmsObjType.CS_BI_HA_GROUP, new Integer(1));
      map.put(CmsObjType.CS_DW, new Integer(2));
      map.put(CmsObjType.MEDIATOR_GROUP, new Integer(3));
      map.put(CmsObjType.COLLECTOR_GROUP, new Integer(3));
      map.put(CmsObjType.MEDIATOR, new Integer(4));
      map.put(CmsObjType.VDC, new Integer(5));
      map.put(CmsObjType.DATA_MEDIATION, new Integer(6));
      map.put(CmsObjType.LTM_COLLECTOR, new Integer(11));
      map.put(CmsObjType.STM_COLLECTOR, new Integer(11));
      map.put(CmsObjType.CDC, new Integer(8));
      map.put(CmsObjType.DDOS_SECURE, new Integer(10));

    }
    /**
     * Both types must be in the map: for an unmapped type, map.get returns null and the intValue
     * call throws NullPointerException.
     */
    public int compare(CmsObjType o1, CmsObjType o2) {
      Integer i1 = map.get(o1);
      Integer i2 = map.get(o2);
      // STM and LTM collectors share rank 11, so this tie-break is the only thing that puts STM
      // first; other equal ranks return 0.
      if(i1.intValue() == i2.intValue()){
    	  //put stm always above ltm
    	  if(o1 == CmsObjType.STM_COLLECTOR && o2 ==CmsObjType.LTM_COLLECTOR) {
    		  return -1;
    	  }
    	  if(o1 == CmsObjType.LTM_COLLECTOR && o2 ==CmsObjType.STM_COLLECTOR){
    		  return 1;
    	  }
      }
      // Example: sorting [LINE, VC, PIPE] gives [VC, PIPE, LINE], because their ranks are 2, 0 and
      // 1.
      return i1.compareTo(i2);
    }

  }

  /**
   * Converts array of filters to the array of clean filters.
   * @param dirtyFilters the array of filters
   * @return the array of clean filters
   * @exception NullPointerException if dirtyFilters is null
   */
  public static Filter[] toCleanFilters(final Filter[] dirtyFilters) {
    // The null check comes first so an empty array and a null array are told apart; an empty array
    // returns an empty array.
    if (dirtyFilters == null)
      throw new NullPointerException();
    final Filter[] filters = new Filter[dirtyFilters.length];
    for (int i=0; i<dirtyFilters.length; i++) {
      final Filter dirtyFilter = dirtyFilters[i];
      // Position and length are kept, so the result lines up index by index with the input.
      filters[i] = (Filter) dirtyFilter.asClean();
    }
    return filters;
  }

  /**
   * Converts array of filters to the array of deleted filters.
   * @param filters
   * @return filters with the State==DELETED or State==NEW_DELETED,
   * while State has changed from CLEAN to DELETED or NEW to NEW_DELETED,
   * and State was not changed while DELETED or NEW_DELETED remain.
   * @exception NullPointerException if filters is null
   */
  public static Filter[] toDeletedFilters(final Filter[] filters) {
    if (filters == null)
      throw new NullPointerException();
    final Filter[] deletedFilters = new Filter[filters.length];
    for (int i=0; i<filters.length; i++) {
      final Filter filter = filters[i];
      final State state = filter.getState();
      // Only filters not already deleted are converted, so applying this twice leaves the states
      // unchanged; already-deleted elements are kept as the same objects.
      if (State.DELETED != state && State.NEW_DELETED != state) {
        deletedFilters[i] = (Filter) filter.toDeleted();
      } else {
        deletedFilters[i] = filter;
      }
    }
    return deletedFilters;
  }

  /**
   * Converts array of filters to the array of new filters.
   * @param filters array of filters
   * @return filters with the State==NEW, exclude
   * State==DELETED or State==NEW_DELETED
   * @exception NullPointerException if filters is null
   */
  public static Filter[] toNewFilters(final Filter[] filters) {
    if (filters == null)
      throw new NullPointerException();
    final List<Filter> list = new ArrayList<Filter>();
    for (int i=0; i<filters.length; i++) {
      final Filter filter = filters[i];
      final State state = filter.getState();
      // Deleted filters are dropped, so the result can be shorter than the input and indexes no
      // longer match.
      if (!state.isDeleted()) {
        list.add(filter.asNew());
      }
    }
    // The array is sized from the list, so an all-deleted input returns a zero-length array, not
    // null.
    final Filter[] newFilters = new Filter[list.size()];
    list.toArray(newFilters);
    return newFilters;
  }

  /**
   * Converts array of alert rules to the array of new alert rules.
   * @param alerts array of alert rules
   * @return alert rules with the State==NEW, exclude
   * State==DELETED or State==NEW_DELETED
   * @exception NullPointerException if alerts is null
   */
  public static AlertRule[] toNewAlerts(final AlertRule[] alerts) {
      // Same filtering as toNewFilters, applied to alert rules; deleted rules are dropped and the
      // others become NEW.
      if (alerts == null)
        throw new NullPointerException();
      final List<AlertRule> list = new ArrayList<AlertRule>();
      for (int i=0; i<alerts.length; i++) {
        final AlertRule alert = alerts[i];
        final State state = alert.getState();
        if (!state.isDeleted()) {
          list.add((AlertRule) alert.asNew());
        }
      }
      final AlertRule[] newAlertRule = new AlertRule[list.size()];
      list.toArray(newAlertRule);
      return newAlertRule;
  }

  /**
   * capacitySubject 1 selects the subscriber limit; any other value selects the IP-session limit,
   * the 2 that getSmpCapacityTypeFromLicense returns. Returns 0 for a mode without a case here,
   * for a null value or for a non-Integer value.
   */
  public static int getMediatorGroupCapacity(MediatorGroup mdGroup, NMSAttrTypes smpMode, int capacitySubject) throws ValidationException {
      try {
          Object inGroupUse = null;
          // Each case reads one pair of group limits; the default case (for example
          // subscriberMonitoring) leaves inGroupUse null, which leads to 0 below.
          switch (smpMode) {
              case TieredServices:
                  inGroupUse = capacitySubject == 1 ?
                          mdGroup.getMaxTieredServicesSubscribers() : mdGroup.getMaxTieredServicesIPSessions();
                  break;
              case TieredServicesGx:
                  inGroupUse = capacitySubject == 1 ?
                          mdGroup.getMaxTieredServicesGxSubscribers(): mdGroup.getMaxTieredServicesGxIPSessions();
                  break;
              case QuotaManagement:
                  inGroupUse = capacitySubject == 1 ?
                          mdGroup.getMaxQuotaManagementSubscribers(): mdGroup.getMaxQuotaManagementIPSessions();
                  break;
              case VolumeReporting:
                  inGroupUse = capacitySubject == 1 ?
                          mdGroup.getMaxVolumeReportingSubscribers(): mdGroup.getMaxVolumeReportingIPSessions();
                  break;
              case OnlineCharging:
                  inGroupUse = capacitySubject == 1 ?
                          mdGroup.getMaxOnlineChargingSubscribers(): mdGroup.getMaxOnlineChargingIPSessions();
                  break;
              case OfflineCharging:
                  inGroupUse = capacitySubject == 1 ?
                          mdGroup.getMaxOfflineChargingSubscribers(): mdGroup.getMaxOfflineChargingIPSessions();
                  break;
              case MobileReportsSMP:
                  inGroupUse = capacitySubject == 1 ?
                          mdGroup.getMaxMobileReportsSmpSubscribers(): mdGroup.getMaxMobileReportsSmpIPSession();
                  break;
              default:
                  break;
          }

          // Zero is the "no capacity set" result; validateSmpGroupsDefs treats it as a failed
          // group definition.
          if (inGroupUse == null)
              return 0;


          // The getters return objects, so the type check guards the Integer cast below; any other
          // type counts as unset.
          if (! (inGroupUse instanceof Integer))
              return 0;

          return ((Integer)inGroupUse).intValue();

      } catch (Throwable t) {
          // Any failure, including a runtime error from a getter, is logged with the group name
          // and turned into a ValidationException, so callers handle a single exception type.
          LogUtils.error(TopologyUtils.class, "Error trying to get mediator group capacity; group name: "+mdGroup.getName(), t);
          throw new ValidationException("Error trying to get get mediator group capacity; group name: "+mdGroup.getName());
      }
  }

  /**
   * Mirror of getMediatorGroupCapacity: the same mode cases and the same capacitySubject rule (1
   * for subscribers, anything else for IP sessions). A mode with no case here changes nothing.
   */
  public static void setMediatorGroupCapacity(MediatorGroup mdGroup, NMSAttrTypes smpMode, int capacitySubject, int value) throws ValidationException {
      try {

          // The setters change mdGroup in place; nothing is saved here.
          switch (smpMode) {
              case TieredServices:
                  if (capacitySubject == 1)
                      mdGroup.setMaxTieredServicesSubscribers(value);
                  else
                      mdGroup.setMaxTieredServicesIPSessions(value);
                  break;
              case TieredServicesGx:
                  if (capacitySubject == 1)
                      mdGroup.setMaxTieredServicesGxSubscribers(value);
                  else
                      mdGroup.setMaxTieredServicesGxIPSessions(value);
                  break;
              case QuotaManagement:
                  if (capacitySubject == 1)
                      mdGroup.setMaxQuotaManagementSubscribers(value);
                  else
                      mdGroup.setMaxQuotaManagementIPSessions(value);
                  break;
              case VolumeReporting:
                  if (capacitySubject == 1)
                      mdGroup.setMaxVolumeReportingSubscribers(value);
                  else
                      mdGroup.setMaxVolumeReportingIPSessions(value);
                  break;
              case OnlineCharging:
                  if (capacitySubject == 1)
                      mdGroup.setMaxOnlineChargingSubscribers(value);
                  else
                      mdGroup.setMaxOnlineChargingIPSessions(value);
                  break;
              case OfflineCharging:
                  if (capacitySubject == 1)
                      mdGroup.setMaxOfflineChargingSubscribers(value);
                  else
                      mdGroup.setMaxOfflineChargingIPSessions(value);
                  break;
              case MobileReportsSMP:
                  if (capacitySubject == 1)
                      mdGroup.setMaxMobileReportsSmpSubscribers(value);
                  else
                      mdGroup.setMaxMobileReportsSmpIPSession(value);
                  break;
              default:
                  break;
          }
      } catch (Throwable t) {
          LogUtils.error(TopologyUtils.class, "Error trying to set mediator group capacity; "+mdGroup.getName(), t);
          throw new ValidationException("Error trying to get set mediator group capacity; "+mdGroup.getName());
      }
  }

    /**
     * Compares by numeric type id and returns the same labels as the TIERED_SERVICES… constants
     * below. Modes not listed, such as subscriberMonitoring, give the empty string.
     */
    public static String getStrForSmpMode(NMSAttrTypes smpMode) {
        if (smpMode.getTypeId().intValue() == NMSAttrTypes.TieredServices.getTypeId().intValue()) {
            return "Tiered Services";
        } else if (smpMode.getTypeId().intValue() == NMSAttrTypes.TieredServicesGx.getTypeId().intValue()) {
            return "Tiered Services Gx";
        } else if (smpMode.getTypeId().intValue() == NMSAttrTypes.QuotaManagement.getTypeId().intValue()) {
            return "Quota Management";
        } else if (smpMode.getTypeId().intValue() == NMSAttrTypes.VolumeReporting.getTypeId().intValue()) {
            return "Volume Reporting";
        } else if (smpMode.getTypeId().intValue() == NMSAttrTypes.OnlineCharging.getTypeId().intValue()) {
            return "Online Charging";
        } else if (smpMode.getTypeId().intValue() == NMSAttrTypes.OfflineCharging.getTypeId().intValue()) {
            return "Offline Charging";
        } else if (smpMode.getTypeId().intValue() == NMSAttrTypes.MobileReportsSMP.getTypeId().intValue()) {
            return "Mobile Reports";
        } else
            return "";

    }

    /**
     * @return 1 (subscribers) or 2 (IP sessions)
     */
    public static int getSmpCapacityTypeFromLicense() throws ValidationException {
        // Any error inside the try, including the ValidationExceptions thrown there, is caught at
        // the end and rethrown as a new ValidationException carrying the same message.
        try {
            LicenseAdapter adapter= RegistrationKeyValidator.getInstance().getServerLicenseAdapter();

            if ( adapter == null ) {
                throw new LicenseException("no license was received from server");
            }

            // The first enabled mode in this order decides the result, so a real SMP mode is
            // chosen over subscriberMonitoring when both are enabled.
            NMSAttrTypes[] smpModesArr = new NMSAttrTypes[] {NMSAttrTypes.TieredServices,
                                                             NMSAttrTypes.TieredServicesGx, NMSAttrTypes.QuotaManagement,
                                                             NMSAttrTypes.VolumeReporting, NMSAttrTypes.subscriberMonitoring};  // real smp types first
            NMSAttrTypes enabledMode = null;
            // Each check calls isAttrEnabledInLicense, which reads the server license again.
            for (int i=0; i< smpModesArr.length; i++) {
                if ( isAttrEnabledInLicense(smpModesArr[i]) ) {
                    enabledMode = smpModesArr[i];
                    break;
                }
            }
            if ( enabledMode == null ) {
                throw new ValidationException("no smp mode was found in license");
            }

            LicenseAttrDTO modeAttr = adapter.getAttribute(enabledMode.getTypeId());
            if ( modeAttr == null ) {
                throw new ValidationException("smp mode was not found in license; "+NMSAttrTypes.getName(enabledMode.getTypeId()));
            }

            // A subscriber limit that is present and not the unlimited marker makes the capacity
            // type subscribers (1). This test comes before IP sessions, so it wins when both are
            // limited.
            Object subsObj = adapter.getAttributeValue(enabledMode.getTypeId(), LimitParamTypes.ActiveSubs);
            if ( subsObj != null ) {
                if ( LicenseAdapter.UNLIMIT_NUMBERS.intValue() != ((Integer)subsObj).intValue() ) {
                   return 1;
                }
            }
            // Reached only when the subscriber limit is absent or unlimited; a limited IP-session
            // value gives 2.
            Object ipSessObj = adapter.getAttributeValue(enabledMode.getTypeId(), LimitParamTypes.ActSubsIP);
            if ( ipSessObj != null ) {
                if ( LicenseAdapter.UNLIMIT_NUMBERS.intValue() != ((Integer)ipSessObj).intValue() ) {
                    return 2;
                }
            }
            // Both limits absent or unlimited means neither type can be chosen.
            throw new ValidationException("could not figure smp capacity type ('Subscribers' or 'IP Sessions') from license");
        } catch (Throwable t) {
            // The log keeps the original cause, but the rethrown ValidationException carries only
            // its message.
            LogUtils.error(TopologyUtils.class, "Error in getSmpCapacityTypeFromLicense(); "+t.getMessage(), t);
             throw new ValidationException(t.getMessage());
        }
    }

    /**
     * @return the maximal value in the application server license for the given smp mode and capacity type
     * @param smpMode the current smp mode
     * @param capacityType  the input capacity type
     */
    public static int getMaxValInLicenseForSmpModeAndCapacityType(NMSAttrTypes smpMode, LimitParamTypes capacityType) throws ValidationException {
        // Reads the license through AdminHelper.getNewLicense, not the RegistrationKeyValidator
        // adapter used by the other license helpers.
        try {
            AdminHelper adminHelper = new AdminHelper();
            LicenseAdapter adapter = adminHelper.getNewLicense();

            if ( adapter == null ) {
                throw new LicenseException("No server license");
            }

            LicenseAttrDTO modeAttr = adapter.getAttribute(smpMode.getTypeId());
            if ( modeAttr == null ) {
                throw new ValidationException("smp mode was not found in license; "+NMSAttrTypes.getName(smpMode.getTypeId()));
            }
            Object val = adapter.getAttributeValue(smpMode.getTypeId(), capacityType);
            if ( val == null ) {
                throw new ValidationException("Could not find value in license for this smp mode and capacity type: "+NMSAttrTypes.getName(smpMode.getTypeId())+", "+LimitParamTypes.getName(capacityType.getTypeId()));
            }
            // The value is unboxed as an Integer; a value of another type makes a
            // ClassCastException, which the catch below wraps.
            return (Integer)val;
        } catch (Throwable e) {
            LogUtils.error(TopologyUtils.class, "Error trying to fetch max capaicty from application server license key", e);
            String msg = "Error trying to fetch max capaicty from application server license key. ";
            throw new ValidationException(msg+e.getMessage());
        }
    }

    /**
     * Client side id generation based on the ids of the existing children.
     * @param parentPath TubeIdPath
     * @return an id > max id of the existing children (nodes)
     */
    private static int generateId(TubeIdPath parentPath) {
        // Client-side id for a new child: the generator id is added to one more than the largest
        // last-path id among the parent's current children. Any failure falls back to a plain
        // generator id.
        try {
            TopologyModel model = Controller.getInstance().getDataController().getTopologyModel();
            TopologyNode parentNode = model.findByPath(parentPath);
            // Without a parent node in the model, the child ids cannot be read, so the generator
            // id is used alone.
            if ( parentNode == null ) {
                return IdGenerator.getInstance().getId();
            }
            // Only the direct children's ids are compared.
            TopologyObjI[] children = model.getChildren(parentNode.getTopologyObj());

            int max = 0;
            int childId;
            // Example: children whose last path ids are 3 and 7 give max 7; with no children, max
            // stays 0.
            for (TopologyObjI child : children) {
                childId = child.getTubeIdPath().getLastPathComponent().getId();
                if ( childId > max ) {
                    max = childId;
                }
            }

            // With max 7 and a generator value of 100, the id is 7 + 100 + 1 = 108, which is
            // always above the largest child id while the generator value is non-negative.
            int id = max + IdGenerator.getInstance().getId() + 1;
            LogUtils.debug(TopologyUtils.class, "Current children's max="+max+", returned ID="+id);
            return id;
        } catch (Throwable t) {
            // Errors are logged and do not stop tube creation; the id simply comes from the
            // generator.
            LogUtils.error(TopologyUtils.class, "Failed generate ID", t);
            LogUtils.info(TopologyUtils.class, "Since failed to generate id by TopologyModel, going to generate id by IdGenerator.getInstance().getId()");
            return IdGenerator.getInstance().getId();
        }
    }


    /**
     * Reads the Status limit of the attribute from the server license and compares it with the
     * enabled marker; a missing status means disabled. Throws LicenseException when no server
     * license is loaded.
     */
    public static boolean isAttrEnabledInLicense(NMSAttrTypes attr) throws LicenseException {
        LicenseAdapter licenseAdapter = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();

        if (licenseAdapter == null) {
            throw new LicenseException("No server license");
        }

        Object val = licenseAdapter.getAttributeValue(attr.getTypeId(), LimitParamTypes.Status);

        if ( val == null ) {
            return false;
        }

        // The status is unboxed as a Long; a value of another type throws ClassCastException,
        // which this method does not catch.
        return ((Long)val).longValue() == LicenseAdapter.STATUS_ENABLE.longValue() ;
    }

    /**
     * @return the smp modes enabled in the application server license;
     * exactly one of TieredServices / TieredServicesGx comes first
     */
    public static ArrayList<NMSAttrTypes> getSmpModesFromServerLicense() throws ValidationException {
        // Builds the list of enabled SMP modes after checking three rules: TieredServices and
        // TieredServicesGx are not both enabled, at least one of them is, and TieredServices is
        // not enabled together with VolumeReporting.
        try {
            ArrayList<NMSAttrTypes> smpModesArr = new ArrayList<NMSAttrTypes>();

            boolean isTieredServices = isAttrEnabledInLicense(NMSAttrTypes.TieredServices);
            boolean isTieredServicesGX = isAttrEnabledInLicense(NMSAttrTypes.TieredServicesGx);
            boolean isQuotaMgmt = isAttrEnabledInLicense(NMSAttrTypes.QuotaManagement);
            boolean isVolumeReporting = isAttrEnabledInLicense(NMSAttrTypes.VolumeReporting);
            boolean isOnlineCharging = isAttrEnabledInLicense(NMSAttrTypes.OnlineCharging);
            boolean isOfflineCharging = isAttrEnabledInLicense(NMSAttrTypes.OfflineCharging);
            boolean isMobileReportsSmp = isAttrEnabledInLicense(NMSAttrTypes.MobileReportsSMP);
            String validationMsg = "SMP modes in license are not valid.";

            // Both tiered modes enabled together is one of the invalid combinations.
            if ( (isTieredServices && isTieredServicesGX) )
                throw new ValidationException(validationMsg);

            if ( !(isTieredServices || isTieredServicesGX) )  // exactly one of these two must be enabled
                throw new ValidationException(validationMsg);

            // Example: TieredServices with VolumeReporting fails here, while TieredServicesGx with
            // VolumeReporting passes.
            if ( isTieredServices && isVolumeReporting)
                throw new ValidationException(validationMsg);

            // The tiered mode always comes first, followed by the optional modes in fixed order;
            // for example, Gx with quota and volume reporting gives [TieredServicesGx,
            // QuotaManagement, VolumeReporting].
            smpModesArr.add( isTieredServices ? NMSAttrTypes.TieredServices : NMSAttrTypes.TieredServicesGx );

            if ( isQuotaMgmt ) smpModesArr.add(NMSAttrTypes.QuotaManagement);
            if ( isVolumeReporting ) smpModesArr.add(NMSAttrTypes.VolumeReporting);
            if ( isOnlineCharging ) smpModesArr.add(NMSAttrTypes.OnlineCharging);
            if ( isOfflineCharging ) smpModesArr.add(NMSAttrTypes.OfflineCharging);
            if ( isMobileReportsSmp ) smpModesArr.add(NMSAttrTypes.MobileReportsSMP);

            return smpModesArr;
        } catch (Throwable t) {
            LogUtils.info(TopologyUtils.class, "Fails to get smp modes from license", t);
            if ( t instanceof ValidationException ) {
                throw (ValidationException)t;
            }
            // Validation failures are rethrown unchanged so the caller keeps the message; other
            // errors, such as a missing license, are wrapped.
            throw new ValidationException("Fails to get smp modes from license; "+t.getMessage());
        }
    }

    /**
     * Returns false as soon as one group has a zero capacity for a checked mode. It returns true
     * when there are no groups, when a version2 license finds no old SMP in any group, or when
     * only subscriber monitoring is licensed.
     */
    public static boolean validateSmpGroupsDefs() throws ValidationException {
        try {
            MediatorGroup[] groups = DataController.getInstance().getTopologyModel().getMediatorsGroups();

            // With no mediator groups there is nothing to validate.
            if (groups == null || groups.length == 0)
                return true;

            // A version2 license makes the group check unnecessary only when every group's
            // mediators support version2.
            boolean isVersion2 = getServerLicenseVersion() == KeyVersionEnum.version2.getTypeId().intValue();
            if ( isVersion2 && isAllGroupsSmpsSupportSchema2(groups) ) {
                LogUtils.info(TopologyUtils.class, "License is of schema-II and all groups-smps are support it; no need to validate smp group definitions vs. license");
                return true;
            }

            ArrayList<NMSAttrTypes> smpModesArr=null;
            // When the license has no valid SMP modes, an enabled subscriberMonitoring attribute
            // makes the whole check pass; otherwise the original ValidationException propagates.
            try {
                smpModesArr = getSmpModesFromServerLicense();
            }
            catch(Throwable s) {
                if(!isAttrEnabledInLicense(NMSAttrTypes.subscriberMonitoring))  // no smp modes: do not check smp values/state when subscriber monitoring is enabled
                    throw s;
                else
                    return true;

            }
            // One capacity type (1 or 2), read from the license, applies to every group and mode.
            int capacityType = getSmpCapacityTypeFromLicense();
            int val;

            // Online and offline charging are skipped. On version2 licenses, groups made only of
            // version2-capable mediators are skipped too, so only old groups must carry values.
            for (MediatorGroup mdGroup : groups) {
                for (int i=0; i<smpModesArr.size(); i++) {
                    // ignore online/offline charging value
                    if ( smpModesArr.get(i).getTypeId().intValue() == NMSAttrTypes.OnlineCharging.getTypeId().intValue() ||
                         smpModesArr.get(i).getTypeId().intValue() == NMSAttrTypes.OfflineCharging.getTypeId().intValue() ) {
                            continue;
                         }

                    // on version2, only if group includes an old smp
                    if ( isVersion2 && !isGroupcontainOldSmp(mdGroup) ) {
                        continue;
                    }

                    // A zero here means unset, unknown or unreadable, and it fails the whole
                    // validation at once.
                    val = getMediatorGroupCapacity(mdGroup, smpModesArr.get(i), capacityType);
                    if ( val == 0 ) {
                        return false;
                    }

                }
            }
            return true;
        } catch (Throwable t) {
            LogUtils.error(TopologyUtils.class, "Fails to validate smp modes of existing smp groups", t);
            if ( t instanceof ValidationException ) {
                throw (ValidationException)t;
            }
            throw new ValidationException("Fails to validate smp modes of existing smp groups "+t.getMessage());
        }
    }

    /**
     * True when any filter's SOURCE host is a dynamic host group or an external bulk IP host list
     * whose name matches a service plan. Each filter must carry a SOURCE ref.
     */
    public static boolean isTubeContainSPHostGroupInternal(Tube tube) {
        Filter[] filters = tube.getFilters();

        for (Filter f : filters) {
            // The host is looked up in the HOST catalog by the ref's entry id; a host not found
            // there is skipped.
            Ref ref = f.getRef(RefType.SOURCE);
            CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();
            CatalogEntry host= model.getCatalogEntry(CatalogType.HOST, ref.getEntryId());
            if ( host != null ) {
                if ( host.getData() instanceof HostGroupData ) {
                    HostGroupData d = (HostGroupData)host.getData();
                    // Static host groups are never treated as service-plan groups, even when their
                    // name matches a plan.
                    if (d.getGroupType() == DtoConstants.HOST_GROUP_TYPE_DYNAMIC.intValue() &&
                         isSpHostGroup(host)) {
                        return true;
                    }
                } else if ( host.getData() instanceof ExternalBulkIPAddressHostListData ) {
                    // External bulk IP lists need only the name match.
                    if ( isSpHostGroup(host) )
                        return true;
                }
            }
        }
        return false;
    }


    /**
     * True when any mediator of the group lacks the licenseVersion2Support capability. When the
     * children cannot be read from the model, it returns false.
     */
    private static boolean isGroupcontainOldSmp(MediatorGroup mdGroup) {
        boolean groupContainsOldSmp = false;
        TopologyObjI[] children;

        try {
            children = Controller.getInstance().getDataController().getTopologyModel().getChildren(mdGroup);
        } catch (Throwable t1) {
            LogUtils.error(TopologyUtils.class, "error in isGroupcontainOldSmp; ", t1);
            return groupContainsOldSmp;
        }

        try {
            if ( children.length == 0 ) {   // mediators not in the model; fetch them from the data source
                children = DatasrcFactory.getInstance().getDataSrcI().getGroupMediators(mdGroup.getId());
            }
            for (int i=0; i<children.length; i++) {
                // Every child is cast to Collector, so the model or data source must return
                // Collector instances; the first old mediator ends the scan.
                if ( !((Collector)children[i]).isCapabilitySupported(Property.licenseVersion2Support) ) {
                    groupContainsOldSmp = true;
                    break;
                }
            }
        } catch (Throwable t) {
            // An error during the fetch or the scan is logged, and the result found so far is
            // returned, which is false unless an old mediator was already seen.
            LogUtils.error(TopologyUtils.class, "error in isGroupcontainOldSmp; ", t);
        }

        return groupContainsOldSmp;

    }

    /**
     * An empty array returns true. A group whose children cannot be read counts as supporting
     * schema 2, because isGroupcontainOldSmp returns false for it.
     */
    public static boolean isAllGroupsSmpsSupportSchema2(MediatorGroup[] groups) {
        for (int i=0; i<groups.length; i++) {
            if ( isGroupcontainOldSmp(groups[i]) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * A host group counts as a service-plan group when its name equals any service plan entry's
     * name, compared exactly and case-sensitively.
     */
    private static boolean isSpHostGroup(CatalogEntry hg) {
        CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();
        CatalogEntry[] sps = model.getCatalogEntries(CatalogType.SERVICE_PLAN);
        for (CatalogEntry sp : sps) {
            if ( hg.getName().equals(sp.getName()) ) {
                return true;
            }
        }
        return false;
    }


    /**
     * Display labels for SMP modes, identical to the strings that getStrForSmpMode returns.
     */
    public static final String TIERED_SERVICES="Tiered Services";
    public static final String TIERED_SERVICES_GX="Tiered Services Gx";
    public static final String QUOTA_MANAGEMENT="Quota Management";
    public static final String VOLUME_REPORTING="Volume Reporting";
    public static final String ONLINE_CHARGING="Online Charging";
    public static final String OFFLINE_CHARGING="Offline Charging";
    public static final String MOBILE_REPORTS_SMP="Mobile Reports";

    /**
     * Sets the SMF PCC_Policy_Base parameter to the session-based value when it differs, then
     * reloads that parameter in ParamCacheMGR so the client sees the new value.
     */
    public static void setSMPPolicyBasedWithSessionValue() {
        try {
            ParameterHelper paramHelper = ParameterHelper.getInstance();
            // A parameter with a null int value makes the unboxing below throw, which ends in the
            // catch.
            ParameterDTO paramDTO = paramHelper.getParameter("SMF", "PCC_Policy_Base");
            Integer policyBased = paramDTO.getIntVal();
            int requiredPolicyBased = EnterpriseMobileTopicDTO.PCC_POLICY_BASED_SESSION;
            // Writes only when the value differs, so repeated calls make no extra modifyParameter
            // calls or cache reloads.
            if ( requiredPolicyBased != policyBased.intValue() ) {
                paramDTO.setIntVal(requiredPolicyBased);
                paramHelper.modifyParameter(paramDTO);
                LogUtils.debug(TopologyUtils.class, "Policy based param was update with value "+requiredPolicyBased);
                ParamCacheMGR paramMGR = ParamCacheMGR.getInstance();
                // The cache reload comes after the server write; reversed, the cache could reload
                // the old value.
                paramMGR.init("SMF", "PCC_Policy_Base");
            }
        } catch (Throwable e) {
            // All failures are logged and swallowed, so callers get no sign that the update did
            // not happen.
            LogUtils.error(TopologyUtils.class, "ERROR:Exception was thrown in  setSMPPolicyBased ", e);
        }
    }

    /**
     * With checkAllDevices true, every device must have the attribute active, and an error counts
     * as inactive. With false, one active device is enough and errors are skipped. A null or empty
     * list returns false in both modes.
     */
    public static boolean isNeLicenseAttrSupported(ArrayList<Device> devices, EnforcerAttrTypes attrType, boolean checkAllDevices) {
        if ( devices == null || devices.isEmpty() ) {
            return false;
        }
        for (int i=0; i<devices.size(); i++) {
            try {
                boolean isActive = isNeLicenseAttrActiveInDevice(devices.get(i), attrType, null);
                // In all-devices mode the first inactive device decides the result.
                if ( !isActive && checkAllDevices ) {
                    return false;
                }
                // In any-device mode the first active device decides the result.
                if ( isActive ) {
                    if (!checkAllDevices)
                        return true;
                }
            } catch (Throwable t) {
                // The error is logged at info level; only all-devices mode treats it as a failure.
                LogUtils.info(TopologyUtils.class, "in isNeLicenseAttrSupported; Error when trying to check license attribute for device "+devices.get(i).getName(), t);
                if (checkAllDevices)
                    return false;
            }
        }
        // Reaching this line means every device passed in all-devices mode, or none was active in
        // any-device mode.
        if (checkAllDevices)
            return true;
        return false;
    }

    /**
     * Decodes the given license string, or else the device's activation key, builds the device
     * license adapter and checks the attribute. Any failure, a missing key or a schema mismatch
     * returns false.
     */
    public static boolean isNeLicenseAttrActiveInDevice(Device device, EnforcerAttrTypes attrType, String endcodedLicenseStr) {
        if ( device == null ) {
            return false;
        }
        Integer attrTypeId = attrType.getTypeId();
        try {

            String licenseStrDecoded = null;
            // A device with no activation key gives a null license, which leads to the false
            // result below.
            if ( endcodedLicenseStr == null ) {
                licenseStrDecoded = device.getActKey() == null ? null : EncodeProcessor.doDecoding(device.getActKey());
            } else {
                licenseStrDecoded = EncodeProcessor.doDecoding(endcodedLicenseStr);
            }
            LicenseDTO licenseDTO = licenseStrDecoded == null ? null : LicenseUtil.getLicenseFromStr(licenseStrDecoded);
            // The adapter is built with the device id, so the license is read in the context of
            // that device.
            LicenseAdapter licenseAdapter = licenseDTO == null ? null : LicenseFactory.getLicense(licenseDTO, Integer.valueOf(device.getDeviceId()));
            if ( licenseAdapter == null ) {
                LogUtils.error(TopologyUtils.class, "in isNeLicenseAttrSupported; Error when trying to get license adapter for device "+device.getName());
                return false;
            }

            // schema-II attributes (type id >= 50) can't be checked against a schema-I device license
            int deviceLicenseVersion = licenseAdapter.getLicenseHeader().getKeyVersion();
            // The thrown Exception is caught below and turned into false, so callers see only "not
            // active".
            if ( deviceLicenseVersion == KeyVersionEnum.version1.getTypeId().intValue() && attrTypeId.intValue() >= 50 ) {
                throw new Exception("Trying to check EnforcerAttrType of license schema-II but device license is of schema-I; ("+attrType+")");
            }

            boolean isActive;
            // A version2 device license with an attribute id below 50 is checked as a feature
            // through NetEnforcerLicenseAssist, together with the server license; other
            // combinations use the device license alone.
            if ( deviceLicenseVersion == KeyVersionEnum.version2.getTypeId().intValue() &&
                 attrTypeId.intValue() < 50 ) {

                LicenseAdapter nmsLicenseAdapter = null;
                try {
                    nmsLicenseAdapter = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
                } catch (Throwable w) {
                    LogUtils.info(TopologyUtils.class, "Exception when trying to get NMS Server license");
                    // we can continue and use only device license
                }

                // nmsLicenseAdapter may be null here when the server license could not be read;
                // the check then relies on the device license.
                NetEnforcerLicenseAssist licenseAssit = new NetEnforcerLicenseAssist(licenseAdapter, nmsLicenseAdapter);
                LicenseFeatureTypes featureType = enforcerType2FeatureType(attrType);
                isActive = featureType == null ? false : licenseAssit.isActiveFeature(featureType);  // no matching feature type: not active
            }
            else {
                // Attributes of the device's own schema are checked directly against the device
                // license and the device's SGCC number.
                isActive = licenseAdapter.isActive(attrTypeId, device.getSgccNum());
            }


            return isActive;
        } catch (Throwable t) {
            // Errors are logged at info level only and reported as inactive.
            LogUtils.info(TopologyUtils.class, "in isNeLicenseAttrSupported; Error when trying to check license attribute for device "+device.getName(), t);
            return false;
        }
    }

    /**
     * Maps an enforcer attribute to the feature type that has the same numeric id;
     * isNeLicenseAttrActiveInDevice treats a null result as not active.
     */
    public static LicenseFeatureTypes enforcerType2FeatureType(EnforcerAttrTypes attrType) {
        Integer typeId = attrType.getTypeId();
        return LicenseFeatureTypes.valueOf(typeId);
    }

    /**
     * Returns the key version from the server license header, which validateSmpGroupsDefs compares
     * with version2. A missing license or an unreadable header throws LicenseException.
     */
    public static int getServerLicenseVersion() throws LicenseException {
        LicenseAdapter licenseAdapter= RegistrationKeyValidator.getInstance().getServerLicenseAdapter();

        if (licenseAdapter== null)
            throw new LicenseException("No server license");

        try {
            // Header read errors are logged and wrapped with their message, so callers get a
            // LicenseException rather than a runtime exception.
            return licenseAdapter.getLicenseHeader().getKeyVersion();
        } catch (Throwable t) {
            LogUtils.error(TopologyUtils.class, "Error while getting license version", t);
            throw new LicenseException("Error while getting license version, because "+t.getMessage());
        }
    }

}
