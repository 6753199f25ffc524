/*
 * Keeps the editable tree of policy tubes for one device or service group, records every edit in a
 * PolicyChangeList and tells registered PolicyModelListener objects about each change. One of the
 * init methods must run before anything else, because it creates the change list and the
 * cost-ordered set of root nodes, then marks service plan tubes whose catalog entry no longer
 * matches. insertTube, setTube, moveTube and deleteTube locate nodes by id path, change the tree,
 * append a change record, prune changes that sit under deleted ancestors and fire an event.
 * synchServicePlan rewrites the marked service plan tubes from the catalog. sanityCheck runs a
 * chain of checks, most of which ask the user a yes/no question, to decide whether the pending
 * changes may be saved.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.client.common.address.Port;
import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.coc.CocDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.ISGroupItem;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvGrData;
import com.brivilio.nms.client.data.catalogs.content.coc.UrData;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvItem;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineWire;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWire;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortType;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.PolicyChange;
import com.brivilio.nms.client.data.policy.PolicyChangeList;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.policy.PolicySubTreeUtil;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.TubePath;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.ServicePlan;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.data.topology.VcApplication;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.policy.ServicePlanObserver;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeSet;

/**
 * Acts as a java.util.Observer so that an Observable can push a new port redirection mode through
 * update, which overwrites the value read from configuration.
 */
public class PolicyModel implements Observer {
	/**
	 * Positions within a TubeIdPath where the VC and line ids sit, derived in the constructor from
	 * whether the policy is primary; the Tube-based find starts matching roots at LINE_LEVEL for
	 * primary lookups and at VC_LEVEL for secondary ones, skipping the ids before that position.
	 */
	private final int VC_LEVEL;
	private final int LINE_LEVEL;

    /**
     * Static, so the values are shared by every PolicyModel instance; this class only reads and
     * writes them through the static accessors.
     */
    private static  int secLineId=0x0000;
    private static int secPipeId =0X0000;

    /**
     * Goes false once any ServicePlan tube is found out of step with its catalog entry;
     * synchServicePlan and the public checkConsistency set it back to true.
     */
    private boolean bIsServicePlanSync = true;
    /**
     * Raised through setLineQosChanged and lowered by clearChangeList; when raised,
     * isUserAllowChangeLineQos may ask the user before saving.
     */
    private boolean isLineQosChange = false;
    private Device device = null;
    /**
     * Compared with CocDataI port redirection constants; 0 is the value used when reading the
     * device configuration fails.
     */
    private int portRedirectionMode= 0;
    /**
     * Tubes that still need rewriting from their service plan; filled by checkConsistency and
     * inconsistence, emptied at the end of synchServicePlan.
     */
    private HashSet<Tube> unSynchArr = null;



    /**
     * Orders root nodes by ascending tube cost, e.g. costs 10 and 30 give -20, so the cost-10 node
     * comes first. Because the TreeSet uses only this comparator, two roots with equal cost count
     * as the same element and only one of them is kept, so root costs must stay distinct.
     */
    public class PolicyTableNodeComparator implements Comparator {
        public PolicyTableNodeComparator() {
        }

        @Override
        public int compare(Object o1, Object o2) {
            PolicyDataNode tableNode1 = (PolicyDataNode) o1;
            PolicyDataNode tableNode2 = (PolicyDataNode) o2;

            int cost1 = tableNode1.getTube().getCost();
            int cost2 = tableNode2.getTube().getCost();
            return cost1 - cost2;
        }
    }

    /**
     * Root nodes ordered by cost; for a secondary policy, insertTube, moveTube and deleteTube also
     * add or remove non-root nodes here.
     */
    TreeSet<PolicyDataNode> listDataNodes;
	private List<PolicyModelListener> listListeners;
	/**
	 * Created in init and bound to the device; every tree mutation appends a PolicyChange and the
	 * sanity checks read its compressed form.
	 */
	private PolicyChangeList changeList;

    /**
     * Decides in checkConsistency whether a ServicePlan node still matches its catalog entry.
     */
    private ServicePlanObserver catalogSyncObserver;
    private CatalogsModel catalogsModel = null;

    private String policyName;

    private boolean isPrimary;

    private boolean isSgGroup;

	/**
	 * A policy name of "0" marks the primary policy, and the two level indexes depend on that. If
	 * getCatalogsModel throws, the exception is only logged: the listener list, the observer and
	 * the unsynchronised set are already in place, but catalogsModel and policyName remain null.
	 */
	public PolicyModel(final PolicyModelListener savePolicyAction, ServicePlanObserver servicePlanObserver, String policyName) {
		isPrimary = policyName.equals("0");
        VC_LEVEL = TubeIdPath.getLevel(CmsObjType.VC,isPrimary);
        LINE_LEVEL = TubeIdPath.getLevel(CmsObjType.LINE,isPrimary);
		try {
            listListeners = new ArrayList<PolicyModelListener>();
            this.catalogSyncObserver = servicePlanObserver;
            addPolicyModelListener(savePolicyAction);
            unSynchArr = new HashSet<Tube>();
            catalogsModel = DataController.getInstance().getCatalogsModel();
            this.policyName=policyName;
        } catch (DataModelException e) {
            LogUtils.error(getClass(), "PolicyModel()", e);
        }
    }

    /**
     * True for a service group model even when the name is not "0", whereas the isPrimary field
     * reflects the name only. setTube and the recursive finds use this method, while find(Tube),
     * moveTube, deleteTube and the sanity checks read the field directly.
     */
    public boolean isPrimaryPolicy() {
        return isSgGroup || isPrimary;
    }

    public String getPolicyName() {
        return policyName;
    }

    /**
     * Stores the device, starts an empty change list for it, loads the roots into the cost-ordered
     * set, reads the port redirection mode, scans every subtree for unsynchronised service plans
     * and sends one structure-changed event to the listeners.
     */
    void init(Device device,  PolicyDataNode[] dataNodes) {
		this.device = device;
        changeList = new PolicyChangeList(device);
		listDataNodes 
			= new TreeSet<PolicyDataNode>(new PolicyTableNodeComparator());
		listDataNodes.addAll(Arrays.asList(dataNodes));
        initPortRedirectionMode();
        // Every root's subtree is scanned for unsynchronised service plans here.
        for (PolicyDataNode node : listDataNodes) {
            checkConsistency(node);
        }
        fireDataStructureChanged();
	}

    /**
     * Same sequence as the device variant, using the group's first device for configuration and
     * change tracking, so the group must hold at least one device. Setting isSgGroup makes
     * isPrimaryPolicy return true for this model.
     */
    void init(SgGroup sgGroup, PolicyDataNode[] dataNodes) {
		this.device = sgGroup.getDevices().get(0);
        this.isSgGroup = true; 
        changeList = new PolicyChangeList(device);
		listDataNodes 
			= new TreeSet<PolicyDataNode>(new PolicyTableNodeComparator());
		listDataNodes.addAll(Arrays.asList(dataNodes));
        initPortRedirectionMode();
        for (PolicyDataNode node : listDataNodes) {
            checkConsistency(node);
        }
        fireDataStructureChanged();
	}

    /**
     * Any exception from the configuration lookup, including a null DTO, resets the mode to 0
     * instead of propagating.
     */
    private  void initPortRedirectionMode() {
		try {
            ConfigurationHelper configurationHelper = new ConfigurationHelper();
            DeviceCOCTopicDTO cocDTO = null;
            cocDTO = configurationHelper.getDeviceCOCTopicDTO(device.getDeviceId());
            portRedirectionMode = cocDTO.getPortRedirection();
		} catch (Exception e) {
			portRedirectionMode= 0;
		}
	}

    public Device getDevice() {
        return device;
    }


    /**
     * The congestion check only warns and never blocks. The remaining checks are joined with &&,
     * so the first one that returns false ends the chain and the later dialogs never appear. For
     * example, answering No to the port redirection question skips every other check. A false
     * result means the pending changes should not be saved. Only qosPercentsCheck refuses
     * outright, without giving the user a choice.
     */
    public boolean sanityCheck() throws DataModelException, DataSrcException {
        congestionStateCheckForWarning();
        return isUserAllowPortRedirectionDisable()
                && isUserAllowIntSrvWithoutLocalSrv()
                && isUserAllowNonCompleteServicePlan()
                && isUserAllowChangeLineQos()
                && httpRedirectionSanity()
                && qosPriorityCheck()
                && qosPercentsCheck();
    }

    /**
     * Returns true at once for a secondary policy. Otherwise it walks every compressed change,
     * deletions included, resolves the tube's COC catalog entry, skips missing entries and stops
     * at the first entry that refers to a virtual service with no internal service on this device.
     * The message names that service, the chain holding it if there is one, and the device. The
     * user's answer becomes the result.
     */
    private boolean isUserAllowIntSrvWithoutLocalSrv() {
        if (!isPrimary)  {
            return true;
        }
        String intSrvName = null;
        String chainName = null;
        for (PolicyChange change : changeList.getCompressedChanges()) {
            Ref cocRef = change.getPolicyDataNode().getTube().getAction().getRef(RefType.COC);
            CatalogEntry c = catalogsModel.getCatalogEntry(CatalogType.COC,cocRef.getEntryId());
            if (c == null) {
                continue;
            }
            String[] res = isIntSrvContainLocalForDevice(c);
            intSrvName = res[0];
            chainName = res[1];
            if (intSrvName != null) {
                break;
            }
        }
        if (intSrvName != null) {
            String msg = Msgi18n.getString("PolicyModel.INT_SRV") + " "+intSrvName;
            if (chainName != null) {
                msg += Msgi18n.getString("PolicyModel.IN_THE_CHAIN") +" "+ chainName;
            }
            msg += Msgi18n.getString("PolicyModel.NOT_CONTAIN")+ " " + device.getName();
            msg += Msgi18n.getString("PolicyModel.CONTINUE");
            return AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
                    msg,
                    AppMsgs.SYSTEM_MESSAGE);
        }
        return true;
    }
    /**
     * Result slot 0 holds the name of the virtual service lacking a local internal service and
     * slot 1 the name of the group that contained it; both stay null when nothing is missing. For
     * a group entry, each item is resolved in the COC catalog and only VirtSrvData items are
     * tested; the first failing one is returned.
     */
    private String[] isIntSrvContainLocalForDevice(CatalogEntry c) {
           String[] res = new String[2];
            if (c.getData() instanceof IntSrvGrData) {
               IntSrvGrData data = ((IntSrvGrData)c.getData());
               ISGroupItem[] items = data.getItems();
               for (ISGroupItem item : items){
                   CatalogEntry ce = Controller.getInstance().getDataController().getCatalogsModel().
                                                    getCatalogEntry(CatalogType.COC,item.getRefEntryId());
                   if (ce.getData() instanceof VirtSrvData) {
                       if (!isVScontainsLocalForDevice(((VirtSrvData)ce.getData()))){
                           res[0] = ce.getName();
                           res[1] = c.getName();
                           return res;
                       }
                         }
               }
            } else if (c.getData() instanceof VirtSrvData) {
                      if (! isVScontainsLocalForDevice(((VirtSrvData)c.getData()))) {
                          res[0] = c.getName();
                          return res;
                      }
                  }
            return res;
        }

    /**
     * True when at least one item refers to an IntSrvData whose device id equals this model's
     * device. Items on devices A and B with the model on B give true, and an empty item array
     * gives false. Every referenced entry is cast to IntSrvData.
     */
    private boolean isVScontainsLocalForDevice(VirtSrvData data) {
        VirtSrvItem[] items = data.getItems();
        boolean contain = false;

        for (VirtSrvItem item: items) {
            IntSrvData d = (IntSrvData)Controller.getInstance().getDataController().getCatalogsModel().
                                                    getCatalogEntry(CatalogType.COC,item.getRefEntryId()).getData();
             if (d.getDeviceId().equals(device.getDeviceId())) {
                 contain = true;
             }
        }
        return contain;
    }

    /**
     * A cached "not supported" mode returns at once without re-reading the configuration, so that
     * value persists until update supplies another one. Any other cached value is refreshed first.
     * The user is asked only when the refreshed mode is neither "not supported" nor "enabled" and
     * some changed tube uses a COC entry of type PORT_REDIRECTION.
     */
    private boolean isUserAllowPortRedirectionDisable() {
        boolean isPortRedirectionDefinedInTube = false;
        if (portRedirectionMode == CocDataI.PORT_REDIRECTION_NOT_SUPPORT)
            return true;
        initPortRedirectionMode();
        if (portRedirectionMode == CocDataI.PORT_REDIRECTION_NOT_SUPPORT
                || portRedirectionMode == CocDataI.PORT_REDIRECTION_ENABLE)
            return true;

        for (PolicyChange change : changeList.getCompressedChanges()) {
            Ref cocRef = change.getPolicyDataNode().getTube().getAction().getRef(RefType.COC);
            // Unlike isUserAllowIntSrvWithoutLocalSrv, the catalog entry here is used without a
            // null test, so every changed tube's COC reference must resolve.
            EntryDataI d = catalogsModel.getCatalogEntry(CatalogType.COC,cocRef.getEntryId()).getData();
            if (d instanceof CocDataI) {
                CocDataI cocData = (CocDataI) d;
                if (cocData.getCocType() == CocType.PORT_REDIRECTION) {
                    isPortRedirectionDefinedInTube = true;
                    break;
                }
            }
        }
         if (isPortRedirectionDefinedInTube) {
            return AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
                    AppMsgs.PLC_023_PORT_REDIRECTION_DISABLED,
                    AppMsgs.SYSTEM_MESSAGE);
        } else {
            return true;
        }
    }

    /**
     * Skipped for secondary policies. isSpHasCompletion returns true for every tube, so
     * isServicePlanComplete returns true here and the question dialog is not reached.
     */
    private boolean isUserAllowNonCompleteServicePlan() throws DataModelException, DataSrcException {
        if (!isPrimary) return true;
        if (!isServicePlanComplete()) {
            return AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
                    AppMsgs.PLC_025_SERVICE_PLAN_NON_COMPLETE+Msgi18n.getString("Policy.Prompt.Suffix.CONTINUE_WITH_SAVING"),
                    AppMsgs.SYSTEM_MESSAGE);
        }
        return true;
    }

    /**
     * Checks only non-deleted changes. For each one, the full COC catalog is searched for the
     * entry matching the tube's COC reference. The first change whose entry is UrData decides the
     * whole result through isHttpRedirectionValid, and later changes are not examined.
     */
    private boolean httpRedirectionSanity() {
        if (!isPrimary)  {
            return true;
        }
        for (PolicyChange change : changeList.getCompressedChanges()) {
            if (change.getChangeType() == ChangeType.DELETE)
                continue;
            Ref cocRef = change.getPolicyDataNode().getTube().getAction().getRef(RefType.COC);
            CatalogEntry[] cocCatalogEntries = catalogsModel.getCatalogEntries(CatalogType.COC);
            for (CatalogEntry entry : cocCatalogEntries) {
                if (entry.getEntryId().equals(cocRef.getEntryId())){
                    if (entry.getData() instanceof UrData) {
                        return isHttpRedirectionValid(change);
                    }
                }
            }
        }
        return true;
    }

    /**
     * isPriorityValid returns either an empty array or a pair holding the priority-0 tube label in
     * slot 0 and the prioritised tube label in slot 1; the warning names the best-effort tube
     * twice and lets the user continue.
     */
    private boolean qosPriorityCheck() {
        String[] res = isPriorityValid();
        if (res.length!= 0) {
            String beTube = res[0];
            String priorityTube = res[1];
            String msg = Msgi18n.getString("PolicyModel.WARN1") + beTube + Msgi18n.getString("PolicyModel.WARN2")+
                         priorityTube + Msgi18n.getString("PolicyModel.WARN3") +
                         Msgi18n.getString("PolicyModel.WARN4")+ beTube + Msgi18n.getString("PolicyModel.WARN5");
            return AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
                    msg,
                    AppMsgs.SYSTEM_MESSAGE);
        }
        return true;
    }

    /**
     * The one check that cannot be overridden: an overflowing bandwidth share shows a warning and
     * blocks the save.
     */
    private boolean qosPercentsCheck() {
        if (!isQosPercentsValid()) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                    AppMsgs.PLC_030_QOS_PERC);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Warns only when the device supports congestion, the QoE toggle is on and no rule engine
     * collector exists. Then, for each non-deleted change with a parent, the siblings are gathered
     * one by one and the growing list is tested after each addition. The break leaves only the
     * inner loop; needWarning stays true once set. A changed root has no parent, so its level is
     * not examined.
     */
    private void congestionStateCheckForWarning(){

        if (!device.isCapabilitySupported(Property.neCongestionSupport)){
            return;
        };
        if (!ParameterHelper.getInstance().isToggleQoeRuleEnabled()){
            return;
        }
        Collector[] ruleEngines = Controller.getInstance().getDataController().getTopologyModel().getRuleEngines();
        if (ruleEngines.length > 0){
            return;
        }
        boolean needWarning = false;
        for (PolicyChange change : changeList.getCompressedChanges()){
            if (change.getChangeType() == ChangeType.DELETE){
                continue;
            }
            PolicyDataNode parent = getParent(change.getPolicyDataNode().getTube());
            if (parent != null) {
                Enumeration<PolicyDataNode> ch = parent.children();
                ArrayList<Tube> tubeList = new ArrayList<Tube>();
                while (ch.hasMoreElements()) {
                    tubeList.add(ch.nextElement().getTube());
                    if (hasNonIgnoredCongestion(tubeList)) {
                        needWarning=true;
                        break;
                    }
                }
            }
        }

        if (needWarning) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                    "<html>Congestion state execution in a policy requires setup of the Rule Engine server. <br>" +
                    "Once the Rule Engine is defined, the QoE rules conditions will become active</html>");
        }
    }
    /**
     * True at the first filter whose congestion state is set and is not IGNORED; a null state
     * counts as no congestion condition.
     */
    private boolean hasNonIgnoredCongestion(ArrayList<Tube> tubeList){
        for (Tube t : tubeList) {
            Collection<Filter> filtersList = t.getFiltersList();
            for (Filter f : filtersList){
                if(f.getCongState()!=null && !CongestionStateEnum.IGNORED.equals(f.getCongState())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies only to devices with enhanced QoS. For each non-deleted change with a parent, the
     * max bandwidth percentages of all children of that parent, the changed tube included, are
     * summed per direction; BOTH adds to both sums. The check fails as soon as one parent reaches
     * 100. For example, sibling wires BOTH 40 and INBOUND 60 give sumIn 100 and sumOut 40, so the
     * result is false.
     */
    private boolean isQosPercentsValid() {
        if (!device.isCapabilitySupported(Property.enhancedQoS)) {
            return true;
        }
        for (PolicyChange change : changeList.getCompressedChanges()) {
            if (change.getChangeType() == ChangeType.DELETE)
                continue;
            PolicyDataNode parent = getParent(change.getPolicyDataNode().getTube());
            if (parent != null) {
                Enumeration<PolicyDataNode> ch = parent.children();
                ArrayList<Tube> tubeList = new ArrayList<Tube>();
                while (ch.hasMoreElements()) {
                    tubeList.add(ch.nextElement().getTube());
                }
                // The sums start again for every changed tube, so each parent's children are
                // measured on their own.
                int sumIn = 0;
                int sumOut = 0;

                for (Tube t : tubeList) {
                    Ref tQosRef = t.getAction().getRef(RefType.QOS);
                    CatalogEntry e = catalogsModel.getCatalogEntry(CatalogType.QOS,tQosRef.getEntryId());

                    // Tubes whose QoS reference has no catalog entry add nothing to the sums.
                    if (e != null) {
                        QosData ed = (QosData) e.getData();

                        // Ignore-type and read-only QoS entries are left out of the totals.
                        if (ed.getQosType().equals(QosType.IGNORE) || e.getAccessRights().
                         equals(AccessRights.READ_ONLY)) {
                            continue;
                        }

                        // The line, pipe and VC branches differ only in the wire class cast; wires
                        // with a null percentage are skipped, and a direction that is neither BOTH
                        // nor INBOUND counts as outbound.
                        if (ed instanceof LineQosData) {
                            QosWire[] wires = ((LineQosData) ed).getWires();
                            for (QosWire w : wires) {
                                LineWire lw = (LineWire) w;
                                if (lw.getMaxBandwidthPerc()!= null){
                                WireDirectionType dir = w.getDirectionType();
                                if (dir.equals(WireDirectionType.BOTH)) {
                                    sumIn += lw.getMaxBandwidthPerc().intValue();
                                    sumOut += lw.getMaxBandwidthPerc().intValue();
                                } else {
                                    if (dir.equals(WireDirectionType.INBOUND)) {
                                        sumIn += lw.getMaxBandwidthPerc().intValue();
                                    } else {
                                        sumOut += lw.getMaxBandwidthPerc().intValue();
                                    }
                                }
                              }
                            }
                        } else if (ed instanceof PipeQosData) {
                            QosWire[] wires = ((PipeQosData) ed).getWires();
                            for (QosWire w : wires) {
                                PipeWire lw = (PipeWire) w;
                                if (lw.getMaxBandwidthPerc()!= null){
                                WireDirectionType dir = w.getDirectionType();
                                if (dir.equals(WireDirectionType.BOTH)) {
                                    sumIn += lw.getMaxBandwidthPerc().intValue();
                                    sumOut += lw.getMaxBandwidthPerc().intValue();
                                } else {
                                    if (dir.equals(WireDirectionType.INBOUND)) {
                                        sumIn += lw.getMaxBandwidthPerc().intValue();
                                    } else {
                                        sumOut += lw.getMaxBandwidthPerc().intValue();
                                    }
                                }
                              }
                            }
                        } else if (ed instanceof VcQosData) {
                            QosWire[] wires = ((VcQosData) ed).getWires();
                            for (QosWire w : wires) {
                                VcWire lw = (VcWire) w;
                                if (lw.getMaxBandwidthPerc()!= null){
                                WireDirectionType dir = w.getDirectionType();
                                if (dir.equals(WireDirectionType.BOTH)) {
                                    sumIn += lw.getMaxBandwidthPerc().intValue();
                                    sumOut += lw.getMaxBandwidthPerc().intValue();
                                } else {
                                    if (dir.equals(WireDirectionType.INBOUND)) {
                                        sumIn += lw.getMaxBandwidthPerc().intValue();
                                    } else {
                                        sumOut += lw.getMaxBandwidthPerc().intValue();
                                    }
                                }
                             }
                            }
                        }
                    }
                }
                // Reaching exactly 100 already fails: 50 plus 50 inbound gives sumIn 100, so the
                // result is false.
                if (sumIn >= 100 || sumOut >= 100) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns an empty array when the device lacks enhanced QoS or no conflict is found. A
     * conflict exists when a changed tube and a sibling under the same parent, using different QoS
     * entries, differ in priority: one has a priority-0 wire and the other a non-zero one. The
     * first conflict found is returned as a pair whose slot 0 always names the priority-0 tube and
     * slot 1 the prioritised tube.
     */
    private String[] isPriorityValid() {
        String[] res = new String[2];
        if (!device.isCapabilitySupported(Property.enhancedQoS)) {
            return new String[0];
        }

        for (PolicyChange change : changeList.getCompressedChanges()) {
            if (change.getChangeType() == ChangeType.DELETE)
                continue;
            Ref qosRef = change.getPolicyDataNode().getTube().getAction().getRef(RefType.QOS);
            CatalogEntry entry = catalogsModel.getCatalogEntry(CatalogType.QOS,qosRef.getEntryId());
            if (entry != null) {

                QosData d = (QosData) entry.getData();
                // -1 means no wire of that kind was seen. Any priority-0 wire sets priority0 to 0,
                // and priority keeps the last non-zero priority. Wires with priorities 0 and 3
                // give priority0 0 and priority 3.
                int priority0 = -1;
                int priority = -1;
                if (d instanceof LineQosData) {
                    QosWire[] wires = ((LineQosData) d).getWires();
                    for (QosWire w : wires) {
                        if (w.getPriority() == 0)
                            priority0 = 0;
                        else
                            priority = w.getPriority();
                    }
                }
                if (d instanceof PipeQosData) {
                    QosWire[] wires = ((PipeQosData) d).getWires();
                    for (QosWire w : wires) {
                        if (w.getPriority() == 0)
                            priority0 = 0;
                        else
                            priority = w.getPriority();
                    }
                }
                if (d instanceof VcQosData) {
                    QosWire[] wires = ((VcQosData) d).getWires();
                    for (QosWire w : wires) {
                        if (w.getPriority() == 0)
                            priority0 = 0;
                        else
                            priority = w.getPriority();
                    }
                }

                // Ignore-type and expedited forwarding entries take no part; the test comes after
                // the wire scan, so the scan's values are simply discarded.
                if (d.getQosType().equals(QosType.IGNORE) || d.isExpeditedForwarding()) {
                    continue;
                }

                // A read-only QoS entry is treated as purely priority 0, whatever its wires say.
                if (entry.getAccessRights().equals(AccessRights.READ_ONLY)){
                    priority0 = 0;
                    priority = -1;
                }

                // Only the changed tube's own parent is searched, and a root tube has none, so
                // roots are never compared.
                PolicyDataNode parent = getParent(change.getPolicyDataNode().getTube());
                if (parent != null) {
                    Enumeration<PolicyDataNode> ch = parent.children();
                    ArrayList<Tube> tubeList = new ArrayList<Tube>();
                    while (ch.hasMoreElements()) {
                        tubeList.add(ch.nextElement().getTube());
                    }
                    for (Tube t : tubeList) {
                        Ref tQosRef = t.getAction().getRef(RefType.QOS);
                        CatalogEntry e = catalogsModel.getCatalogEntry(CatalogType.QOS,tQosRef.getEntryId());
                        if (e != null) {
                            // Siblings that share the changed tube's QoS entry are not compared
                            // with it; this also skips the changed tube itself.
                            if (e.equals(entry))
                                continue;
                            QosData ed = (QosData) e.getData();
                            if (ed.getQosType().equals(QosType.IGNORE) || ed.isExpeditedForwarding() ) {
                                continue;
                            }

                            // A read-only sibling counts as best effort, so it conflicts only when
                            // the changed tube has a non-zero priority wire; the label uses the
                            // sibling's QoS kind, and any kind other than line or pipe is labelled
                            // VC.
                            if (e.getAccessRights().equals(AccessRights.READ_ONLY)) {
                                if (priority != -1){
                                     String type;
                                        if (ed instanceof LineQosData)
                                            type = Msgi18n.getString("PolicyModel.LINE");
                                        else if (ed instanceof PipeQosData)
                                            type = Msgi18n.getString("PolicyModel.PIPE");
                                        else type = Msgi18n.getString("PolicyModel.VC");
                                       res[1] = type + change.getPolicyDataNode().getTube().getName();
                                       res[0] = type + t.getName();
                                       return res;
                                }
                                continue;
                            }

                            if (ed instanceof LineQosData) {
                                QosWire[] wires = ((LineQosData) ed).getWires();
                                for (QosWire w : wires) {

                                    // Example: the changed tube has one wire with priority 0 and
                                    // the sibling has a wire with priority 3, so the changed tube
                                    // goes into slot 0 and the sibling into slot 1. The opposite
                                    // case below swaps the slots.
                                    if (w.getPriority() != 0 && priority0 == 0) {
                                        res[0] = Msgi18n.getString("PolicyModel.LINE") + change.getPolicyDataNode().getTube().getName();
                                        res[1] = Msgi18n.getString("PolicyModel.LINE") + t.getName();
                                        return res;
                                    }

                                    if (w.getPriority() == 0 && priority != -1) {
                                        res[1] = Msgi18n.getString("PolicyModel.LINE") + change.getPolicyDataNode().getTube().getName();
                                        res[0] = Msgi18n.getString("PolicyModel.LINE") + t.getName();
                                        return res;
                                    }
                                }
                            } else if (ed instanceof PipeQosData) {
                                QosWire[] wires = ((PipeQosData) ed).getWires();
                                for (QosWire w : wires) {
                                    if (w.getPriority() != 0 && priority0 == 0) {
                                        res[0] = Msgi18n.getString("PolicyModel.PIPE") + change.getPolicyDataNode().getTube().getName();
                                        res[1] = Msgi18n.getString("PolicyModel.PIPE") + t.getName();
                                        return res;
                                    }

                                    if (w.getPriority() == 0 && priority != -1) {
                                        res[1] = Msgi18n.getString("PolicyModel.PIPE") + change.getPolicyDataNode().getTube().getName();
                                        res[0] = Msgi18n.getString("PolicyModel.PIPE") + t.getName();
                                        return res;
                                    }
                                }
                            } else if (ed instanceof VcQosData) {
                                QosWire[] wires = ((VcQosData) ed).getWires();
                                for (QosWire w : wires) {
                                    if (w.getPriority() != 0 && priority0 == 0) {
                                        res[0] =  Msgi18n.getString("PolicyModel.VC") + change.getPolicyDataNode().getTube().getName();
                                        res[1] =  Msgi18n.getString("PolicyModel.VC") + t.getName();
                                        return res;
                                    }

                                    if (w.getPriority() == 0 && priority != -1) {
                                        res[1] =  Msgi18n.getString("PolicyModel.VC") + change.getPolicyDataNode().getTube().getName();
                                        res[0] =  Msgi18n.getString("PolicyModel.VC") + t.getName();
                                        return res;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return new String[0];
    }

    /**
     * Only the tube's first filter and its SERVICE reference are examined, so the tube must have
     * at least one filter. A primary member or a service group is tested, and any other service
     * type counts as valid. When the service is not valid, the user may still accept it, and that
     * answer is returned.
     */
    private boolean isHttpRedirectionValid(PolicyChange change){
        boolean bHttpRedirectionValid = true;
        String serviceName = "N/A";
        String tubeName = "N/A";
        Tube tube = change.getPolicyDataNode().getTube();

        tubeName = tube.getName();

        Collection<Filter> filters = tube.getFiltersList();
        Filter filter = filters.iterator().next();
        Ref serviceRef = filter.getRef(RefType.SERVICE);
        CatalogEntry serviceCatalogEntry = catalogsModel.getCatalogEntry(CatalogType.SERVICE,serviceRef.getEntryId().getId());
        serviceName = serviceCatalogEntry.getName();
        if (serviceCatalogEntry.getData() instanceof PrimaryMemberData ){
            bHttpRedirectionValid = isHttpRedirectionValid((PrimaryMemberData)serviceCatalogEntry.getData());
        }else if (serviceCatalogEntry.getData() instanceof ServiceGroupData){
            bHttpRedirectionValid = isHttpRedirectionValid((ServiceGroupData)serviceCatalogEntry.getData());
        }
        if (!bHttpRedirectionValid){
            return getUseDecision(AppMsgs.PLC_026_HTTP_REDIRECTION_WITH_NON_TCP_SERVICE
                    +"\nRule: " +tubeName+", Service: "+serviceName
                    +Msgi18n.getString("Policy.Prompt.Suffix.CONTINUE_WITH_SAVING"),
                    serviceName, tubeName);
        }
        return bHttpRedirectionValid;
    }

    /**
     * Valid when the application type entry is named exactly "HTTP". Otherwise a TCP-capable type
     * is valid only if every port item is an HTTP port, and any other type is not valid. The
     * catalog entry is looked up twice, once for its data and once for its name.
     */
    private boolean isHttpRedirectionValid(PrimaryMemberData memberData){
        AppTypeData appTypeData = (AppTypeData) catalogsModel.
                getCatalogEntry(CatalogType.APP_TYPE,memberData.getAppTypeId()).getData();
        if (catalogsModel.
                getCatalogEntry(CatalogType.APP_TYPE,memberData.getAppTypeId()).getName().equals("HTTP")) {
            return true;
        }else if (appTypeData.isTcpSupported()){
            return isAllPortsHttp(memberData);
        }
        return false;
    }

    /**
     * Every item must be of FALLBACK type, must not be the whole range, must be a single port and
     * must be 80, 8080 or 443. For example, 80-80 passes, while 80-81 or a single 8443 fails. An
     * empty item array passes.
     */
    private boolean isAllPortsHttp(PrimaryMemberData memberData){
        PortItem[] items = memberData.getPortItems();
        for (PortItem item:items){
            if (item.getPortType()!= PortType.FALLBACK)
                return false;

            PortRange range = item.getPortRange();
            if (PortRange.WHOLE_RANGE.equals(range)){
                return false;
            }
            Port fromPort = range.getFromPort();
            Port toPort = range.getToPort();
            if (!fromPort.equals(toPort)){
                return false;
            }
            if (!((toPort.intValue() == 8080)||
                    (toPort.intValue() == 80)||
                    (toPort.intValue() == 443))){
                return false;
            }
        }
        return true;
    }

    /**
     * Every group item must pass; each is cast to PrimaryMemberData, so the items are expected to
     * refer to primary members. An empty group passes.
     */
    private boolean isHttpRedirectionValid(ServiceGroupData memberData){
        GroupItem[] items = memberData.getGroupItems();
        for (int i=0; i< items.length;i++){
            CatalogEntry catalogEntry = catalogsModel.getCatalogEntry
                    (CatalogType.SERVICE, items[i].getRefEntryId());
            if (!isHttpRedirectionValid((PrimaryMemberData)catalogEntry.getData()))
                return false;
        }
        return true;
    }

    /**
     * Returns the user's yes/no answer to msg.
     */
    private boolean getUseDecision(String msg, String portBaseServiceName, String tubeName){
        return AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
                msg,
                AppMsgs.SYSTEM_MESSAGE);

    }
    /**
     * Returns true for any tube; isServicePlanComplete calls it once per tube.
     */
    public boolean isSpHasCompletion(Tube tube) {
        return true;
    }

    /**
     * For a primary policy it visits every tube in the tree. Any Throwable raised during the walk
     * is logged and the plan is then treated as complete.
     */
    public boolean isServicePlanComplete() {
        try {
            if (isPrimary) {
                Collection<Tube> tubeList = getTubesList();
                for (Tube tube : tubeList) {
                    if(!isSpHasCompletion(tube)){
                        return false;
                    }
                }
            }
            return true;
        }catch (Throwable e) {
            LogUtils.error(getClass(), "error in 'isServicePlanComplete'; because " + e.getMessage(),e);
            return true;
        }

    }


    /**
     * Linear search over the service plan catalog; IllegalArgumentException when no entry has the
     * id.
     */
    private CatalogEntry getCatalogSp(Integer spId) {
        CatalogEntry[] spCatalogEntries = catalogsModel.getCatalogEntries(CatalogType.SERVICE_PLAN);
        for (CatalogEntry entry : spCatalogEntries) {
            if (entry.getId() == spId) {
                return entry;
            }
            
        }
        throw new IllegalArgumentException();
    }

    /**
     * True when any tube in the list carries a non-null service plan id equal to the entry's id.
     */
    private boolean isPlanInPolicy(CatalogEntry spOnQuotaCompletion, Collection<Tube> tubeList, int cost) {
        for (Tube tube : tubeList) {
            Integer policySpId = tube.getServicePlanId();
            if (policySpId != null && policySpId == spOnQuotaCompletion.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns every tube in post-order, root by root in cost order. A line L holding pipe P
     * holding VC V gives [V, P, L].
     */
    private List<Tube> getTubesList() {
        ArrayList<Tube> list = new ArrayList<Tube>();
        for (PolicyDataNode node : listDataNodes) {
            getTubesList(node, list);
        }
        return list;
    }

    private void getTubesList(PolicyDataNode node, ArrayList<Tube> list) {
        Enumeration<PolicyDataNode> en = node.children();
        while (en.hasMoreElements()) {
            getTubesList(en.nextElement(), list);
        }
        list.add(node.getTube());
    }

    /**
     * Asks only when the line QoS flag is set and the device model's reboot_on_line_qos_change
     * feature is true; the feature value is cast to Boolean and unboxed, so it must be present for
     * that model type.
     */
    private boolean isUserAllowChangeLineQos() {
            if (!isLineQosChange){
                return true;
            } else {
               Integer modelTypeId = device.getModelType();
               DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(modelTypeId);
               if ((Boolean) DeviceModelUtil.
                        getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.reboot_on_line_qos_change)){
                    return AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
                             AppMsgs.PLC_024_LINE_QOS_CHANGED,
                             AppMsgs.SYSTEM_MESSAGE);
               } else {
                    return true;
               }
            }
    }

    public void setLineQosChanged(boolean b) {
        isLineQosChange = b;
    }

    /**
     * Splits the unsynchronised tubes into VC and pipe service plans and syncs the VC plans before
     * the pipe plans; tubes of other types are dropped when the set is cleared. A structure event
     * is sent only if there was something to sync. The tethering warning appears when either pass
     * found a plan that uses tethering on a device without the tethering license.
     */
    public void synchServicePlan() throws DataModelException {
        ArrayList<Tube> pipeServicePlans = new ArrayList<Tube>();
        ArrayList<Tube> vcServicePlans = new ArrayList<Tube>();
        boolean tethWarning = false;
        for (Tube tube:unSynchArr) {
            if (tube.getCmsObjType()== CmsObjType.SERVICE_PLAN_PIPE){
                  pipeServicePlans.add(tube);
            }
            if (tube.getCmsObjType()== CmsObjType.SERVICE_PLAN_VC){
                  vcServicePlans.add(tube);
            }
        }
        if (vcServicePlans.size()>0) {
                boolean vcWarning = syncVcServicePlan(vcServicePlans);
                if (!tethWarning) tethWarning = vcWarning;
        }
        if (pipeServicePlans.size()> 0) {
                    boolean pipeWarning = syncPipeServicePlan(pipeServicePlans);
                    if (!tethWarning) tethWarning = pipeWarning;
        }
        if (unSynchArr.size()>0)
            fireDataStructureChanged();
        unSynchArr.clear();     
        if (tethWarning) {
            String message  = "Device doesn\ufffdt have license for tethering detection. Tethering rule condition is ignored";
             AppUtils.showWarningMessage(Controller.getInstance().getFrame(), message);

        }

    }
    /**
     * Reads the device's tethering license once. For each VC plan tube it fetches the plan, merges
     * the plan actions into the tube action, marks the current filters deleted, adds one new
     * filter per plan condition sourced from the plan's subscribers group, and stores the result,
     * renamed after the plan, through setTube. The tethering flag is set by the first plan with a
     * non-ignored tethering condition and not tested again.
     */
    private boolean  syncVcServicePlan(Collection<Tube> tubes) throws DataModelException {
        boolean supportTeth =false;
        if (device!= null) {
            ArrayList<Device> devices = new ArrayList<Device>();
            devices.add(device);
            supportTeth = TopologyUtils.isNeLicenseAttrSupported(devices,EnforcerAttrTypes.Tethering,true );
        }
        boolean res = false;
          for (Tube tube : tubes) {
              PolicyDataNode wrapperDataNode = find(tube).getParent();
              wrapperDataNode.getTube();
              CatalogEntry entry = getPlanCatalogEntry(tube.getServicePlanId());
              PlanData plan = (PlanData) entry.getData();
              if (!supportTeth && (!res)) {
                      res = plan.hasNoIgnoreTethering();
              }
              TubeAction action = TopologyUtils.getCatalogActions(catalogsModel,tube.getAction(),plan.getActions());
              ArrayList<PlanConditions> pc = plan.getConditions();

              // Old filters stay on the tube but are marked deleted, and the plan's conditions are
              // then added as new filters, so the tube ends up carrying exactly the plan's
              // condition set.
              for (Filter f : tube.getFiltersList()){
                  tube = tube.replaceFilter((Filter)f.toDeleted());
              }
              for (PlanConditions c : pc) {
                  Filter f = TopologyUtils.createDefaultFilter(State.NEW);
                  // The condition source is a clean host-group entry id built from the plan's
                  // subscribers group.
                  EntryId srcId = new EntryId(plan.getSubscribersGroup(),State.CLEAN,
                                                                         CatalogSubType.HOST_GROUP,CmsObjType.CATALOG_ENTRY);
                  Filter filter = TopologyUtils.getCatalogConditions(catalogsModel, f, c, srcId);
                  tube = tube.addFilter(filter);
              }
              // setTube checks names and template rules against the current siblings and records
              // an UPDATE.
              setTube(tube.replaceTubeAction(action).replaceName(entry.getName()));
          }
        bIsServicePlanSync = true;
        return res;

    } 

    /**
     * Collects work in three queues (deletions, updates and insertions grouped by parent pipe
     * node) and applies them only after all tubes are processed. The pipe tube and each matching
     * application child are rebuilt from the plan. Children whose sequence number matches no plan
     * application are deleted unless they are the fallback. Plan applications with no child get a
     * new VcApplication. Returns whether a tethering warning is needed, as in the VC sync.
     */
    private boolean syncPipeServicePlan(Collection<Tube> tubes) throws DataModelException {
          ArrayList<Tube> tubes2Delete  = new ArrayList<Tube>();
          ArrayList<Tube> tubes2Update = new ArrayList<Tube>();
          HashMap<PolicyDataNode,ArrayList<Tube> > tubes2Insert = new  HashMap<PolicyDataNode, ArrayList<Tube>>();
          Filter filter = null;
          TubeAction action = null;
          boolean supportTeth =false;
          if (device!= null) {
            ArrayList<Device> devices = new ArrayList<Device>();
            devices.add(device);
            supportTeth = TopologyUtils.isNeLicenseAttrSupported(devices,EnforcerAttrTypes.Tethering,true );
          }
          boolean res = false;
          for (Tube tube : tubes) {
              CatalogEntry entry = getPlanCatalogEntry(tube.getServicePlanId());
              PipePlanData plan = (PipePlanData) entry.getData();
              if (!supportTeth && (!res)) {
                   res = plan.hasNoIgnoreTethering();
              }
              // The shared action variable is reassigned here for each pipe and again for each
              // application inside the loops, so each use reads the value set just before it.
              action = TopologyUtils.getCatalogActions(catalogsModel,tube.getAction(),plan.getActions());
              ArrayList<PlanConditions> pc = plan.getConditions();

              for (Filter f : tube.getFiltersList()){
                  tube = tube.replaceFilter((Filter)f.toDeleted());
              }
              for (PlanConditions c : pc) {
                  Filter f = TopologyUtils.createDefaultFilter(State.NEW);
                  EntryId srcId = new EntryId(plan.getSubscribersGroup(),State.CLEAN,
                                                                         CatalogSubType.HOST_GROUP,CmsObjType.CATALOG_ENTRY);
                  filter = TopologyUtils.getCatalogConditions(catalogsModel, f, c, srcId);
                  tube = tube.addFilter(filter);
              }
              tube = tube.replaceTubeAction(action).replaceName(entry.getName());
              // A dirty copy of the rebuilt pipe is queued; the local tube is used afterwards only
              // to locate the pipe's node by its id path.
              tubes2Update.add((Tube)tube.replaceTubeAction(action).replaceName(entry.getName()).toDirty());           

              PolicyDataNode pipeNode = find(tube);

               // A child and an application match on the low byte of the child's id; see
               // getAppByTube.
               Enumeration<PolicyDataNode> childs = pipeNode.children();
              while (childs.hasMoreElements()) {
                  PolicyDataNode appNode = childs.nextElement();
                  PipePlanApplication app  = getAppByTube(appNode, plan);
                  if (app == null && (!appNode.getTube().isFallback())) {
                       tubes2Delete.add(appNode.getTube());
                       continue;
                  }
                  if (app != null) {
                        Tube t = appNode.getTube();
                        ArrayList<PlanConditions> apc = app.getConditions();
                        for (Filter f : t.getFiltersList()){
                                   t = t.replaceFilter((Filter)f.toDeleted());
                               }
                        for (PlanConditions c : apc) {
                               Filter f = TopologyUtils.createDefaultFilter(State.NEW);
                               EntryId srcId = new EntryId(plan.getSubscribersGroup(),State.CLEAN,
                                                                             CatalogSubType.HOST_GROUP,CmsObjType.CATALOG_ENTRY);
                               filter = TopologyUtils.getCatalogConditions(catalogsModel, f, c, srcId);
                               t = t.addFilter(filter);
                         }
                    // The child first takes the pipe-level action, and its queued copy then
                    // replaces it with the action built from the child's own action and the
                    // application's actions, together with the application's cost and name.
                    t = t.replaceTubeAction(action).replaceName(entry.getName());
                    action = TopologyUtils.getCatalogActions(catalogsModel,appNode.getTube().getAction(),app.getActions());
                    tubes2Update.add((Tube)t.replaceTubeAction(action).replaceCost(app.getCost()).replaceName(app.getName()).toDirty());
                  }
              }
              for (PipePlanApplication app : plan.getApplications()) {
                  Tube tubeVcApp = getTubeByApp(app,pipeNode);
                  if (tubeVcApp == null) {
                            // The new application's id path is the pipe's path plus an id built
                            // from the subscribers group and the sequence number; getAppByTube and
                            // getTubeByApp later compare the low byte of that id with the sequence
                            // number.
                            TubeIdPath parentTubeIdPath = tube.getTubeIdPath();
                            int vcId = NMSUtils.getSmsRuleId(plan.getSubscribersGroup(),app.getSeqNumber());
                            StatableObjId statableObjId = new StatableObjId(vcId,State.NEW,CmsObjType.TUBE_INSTANCE);
                            TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(statableObjId);
                            VcApplication vcApp = (VcApplication)TopologyUtils.createDefaultVcApplication(tubeIdPath,State.NEW,
                                                                                                  ExpandMode.DO_NOT_EXPAND,app.getSeqNumber(),app.getCost());
                            action = TopologyUtils.getCatalogActions(catalogsModel,vcApp.getAction(),app.getActions());
                            ArrayList<PlanConditions> apc = app.getConditions();
                              for (Filter f : vcApp.getFiltersList()){
                                  vcApp = (VcApplication)vcApp.replaceFilter((Filter)f.toDeleted());
                              }
                            for (PlanConditions c : apc) {
                                  Filter f = TopologyUtils.createDefaultFilter(State.NEW);
                                  EntryId srcId = new EntryId(plan.getSubscribersGroup(),State.CLEAN,
                                                                         CatalogSubType.HOST_GROUP,CmsObjType.CATALOG_ENTRY);
                                  filter = TopologyUtils.getCatalogConditions(catalogsModel, f, c, srcId);
                                  vcApp = (VcApplication)vcApp.addFilter(filter);
                             }
                            vcApp = (VcApplication)vcApp.replaceTubeAction(action).replaceName(entry.getName());
                            vcApp = (VcApplication)vcApp.replaceCost(app.getCost());
                            // New applications are grouped by their pipe node, so each pipe's
                            // insertions are added together.
                            ArrayList<Tube> v = tubes2Insert.get(pipeNode);
                            if (v== null) {
                                v = new ArrayList<Tube>();
                            }
                            v.add(vcApp.replaceTubeAction(action).replaceName(app.getName()));
                            tubes2Insert.put(pipeNode,v);
                   }
              }
          }
        // Deletions run before updates, so removed children no longer count as siblings when
        // setTube checks names for the updated ones.
        for (Tube tubeToDelete : tubes2Delete) {
            deleteTube(tubeToDelete);
        }
        for (Tube tubeToUpdate : tubes2Update) {
             setTube(tubeToUpdate);
        }
        ArrayList<Tube> tubesToInsert = new ArrayList<Tube>();
        Iterator<Map.Entry<PolicyDataNode, ArrayList<Tube>>> iter=tubes2Insert.entrySet().iterator();

        while(iter.hasNext()) {
            Map.Entry<PolicyDataNode, ArrayList<Tube>> entry=iter.next();
            PolicyDataNode parent = entry.getKey();
            for (Tube t : entry.getValue()){
                PolicyDataNode policyDataNode = new PolicyDataNode(t);
                parent.add(policyDataNode);
                PolicyDataNode clone = PolicySubTreeUtil.cloneDataNode(policyDataNode);
                PolicyChange policyChange = new PolicyChange(ChangeType.INSERT, clone);
                changeList.add(policyChange);
                tubesToInsert.add(t);
            }
        }
        if (tubesToInsert.size()!= 0) {
            // The array passed to toArray is sized by the number of parent pipes, never more than
            // the number of tubes; when it is smaller, toArray returns a new array of the right
            // size.
            fireTubeInserted(tubesToInsert.toArray(new Tube[tubes2Insert.size()]));
        }
        bIsServicePlanSync = true;
        return res;
      }


    /**
     * Example: a child id of 0x1203 masked with 0xFF gives 3, so it matches the application whose
     * sequence number is 3; null when no application matches.
     */
    private PipePlanApplication getAppByTube(PolicyDataNode appNode, PipePlanData plan) {
        // the low byte of the tube id is the application sequence number
        int seqNo = appNode.getTube().getCmsObjId().getId() & 0xFF;
        for (PipePlanApplication app : plan.getApplications()) {
            if (seqNo == app.getSeqNumber()){
                return app;
            }
        }
        return null;

    }
    /**
     * Reverse of getAppByTube: returns the first child whose low id byte equals the application's
     * sequence number, or null.
     */
    private Tube getTubeByApp(PipePlanApplication app, PolicyDataNode pipeNode) {
        Enumeration<PolicyDataNode> childs = pipeNode.children();
        while (childs.hasMoreElements()) {
            PolicyDataNode appNode = childs.nextElement();
            int seqNo = appNode.getTube().getCmsObjId().getId() & 0xFF;
            if (seqNo == app.getSeqNumber()) {
                return appNode.getTube();
            }
        }
        return null;
    }

    /**
     * Linear search over the service plan catalog by id; when nothing matches, a
     * DataModelException with the catalog-update failure message is thrown, which propagates out
     * of synchServicePlan.
     */
    private CatalogEntry getPlanCatalogEntry(Integer tubeServicePlanId) throws DataModelException {
        CatalogEntry[] servicePlanEntries 
               = catalogsModel.getCatalogEntries(CatalogType.SERVICE_PLAN);
        for(CatalogEntry entry: servicePlanEntries) {
            if (entry.getId()== tubeServicePlanId)
                return entry;
        }
        throw  new DataModelException(AppMsgs.CAT_005_FAILED_TO_UPDATE_CATALOG_ENTRY);
    }

    /**
     * Post-order walk in which only ServicePlan tubes are checked with the observer. It clears
     * nothing itself, so earlier marks remain unless the caller resets them first, as the public
     * overload does.
     */
    private void checkConsistency(PolicyDataNode node) {
        Enumeration<PolicyDataNode> en = node.children();
        while(en.hasMoreElements()) {
            checkConsistency(en.nextElement());
        }
        if (node.getTube() instanceof ServicePlan) {
            if (!catalogSyncObserver.isTubeSync(node)) {
                bIsServicePlanSync = false;
                unSynchArr.add(node.getTube());
            }
        }
    }

    /**
     * Resets the flag and the pending set, then rescans every root, so only the current mismatches
     * remain marked.
     */
    public void checkConsistency() {
        bIsServicePlanSync = true;
        unSynchArr.clear();
        for (PolicyDataNode node : listDataNodes) {
            checkConsistency(node);
        }
    }

    /**
     * Marks a tube for the next synchServicePlan without asking the observer.
     */
    public void inconsistence(Tube tube){

            bIsServicePlanSync = false;
             unSynchArr.add(tube);
     }

    /**
     * Root tubes as lines, in cost order with the fallback last, as arranged by getLines.
     */
    private Enumeration getRootTubes() {
		List<Tube> listTubes = new ArrayList<Tube>();

		Line[] lines = getLines();
		for (int i = 0, length = lines.length; i < length; ++i) {
			Tube tube = lines[i];
			listTubes.add(tube);
		}

		return Collections.enumeration(listTubes);
	}

     /**
      * Same as getRootTubes but for the secondary policy's root VCs, via getSecVcs.
      */
     private Enumeration getSecRootTubes() {
		List<Tube> listTubes = new ArrayList<Tube>();

		Vc[] secVcs = getSecVcs();
		for (int i = 0, length = secVcs.length; i < length; ++i) {
			Tube tube = secVcs[i];
			listTubes.add(tube);
		}

		return Collections.enumeration(listTubes);
	}


    /**
     * Null both when the tube is not found and when it is a root.
     */
    public PolicyDataNode getParent(Tube tube) {
		PolicyDataNode child = find(tube);
		if (child != null)
			return child.getParent();
		return null;
	}
	/**
	 * A null path returns the roots, lines for a primary model and VCs otherwise; a path that does
	 * not resolve returns null.
	 */
	public Enumeration tubes(TubePath tubePath) {
		if (tubePath == null) {
            return isPrimaryPolicy() ? getRootTubes() : getSecRootTubes();
        }

		PolicyDataNode dataNode = find(tubePath);
		return dataNode == null ? null : dataNode.tubes();
	}

    /**
     * Like tubes, but a null path always returns the secondary roots.
     */
    public Enumeration sectubes(TubePath tubePath) {
         if (tubePath == null) {
             return getSecRootTubes();
         }
          PolicyDataNode dataNode = find(tubePath);
          return dataNode == null ? null : dataNode.tubes();
      }

    public void addPolicyModelListener(PolicyModelListener l) {
		listListeners.add(l);
	}

	public void removePolicyModelListener(PolicyModelListener l) {
		listListeners.remove(l);
	}

	/**
	 * Removes every listener through the iterator, leaving the list empty.
	 */
	public void removeAllPolicyModelListener() {
		Iterator listenersIter = listListeners.iterator();
		while (listenersIter.hasNext()) {
			listenersIter.next();
			listenersIter.remove();
        }
    }

	/**
	 * Matches the path's first tube against the roots by CmsObjId and then descends one level per
	 * path element. A path [line, pipe, vc] resolves the line among the roots, the pipe among its
	 * children and the VC among the pipe's children. Null when no root matches.
	 */
	private PolicyDataNode find(TubePath path) {
		Tube[] tubes = path.getPath();

		int iLevel = 0;
		Tube tube = tubes[iLevel];
		CmsObjIdI idI = tube.getCmsObjId();

		Iterator listDataNodesIter = listDataNodes.iterator();
		while (listDataNodesIter.hasNext()) {
			PolicyDataNode dataNode = (PolicyDataNode) listDataNodesIter.next();
			CmsObjIdI dataId = dataNode.getTube().getCmsObjId();
			if (dataId.equals(idI)) {
				/* end of path */
				if (iLevel == tubes.length - 1)
					return dataNode;

				/* recursive call to child elements */
				return find(tubes, iLevel + 1, dataNode);
			}
		}
		return null;
	}

    /**
     * Uses the isPrimary field, not isPrimaryPolicy, to choose the starting level.
     */
    public PolicyDataNode find(Tube tube2find) {
        return find(tube2find,isPrimary);
    }

	/**
	 * Matching starts at LINE_LEVEL or VC_LEVEL in the tube's id path, and the ids before that
	 * index are ignored. The isPrimary argument can differ from the field; insertTube passes one
	 * derived from its own policy name. Null when no root matches.
	 */
	public PolicyDataNode find(Tube tube2find, boolean isPrimary) {
		TubeIdPath tubeIdPath = tube2find.getTubeIdPath();
		StatableObjId[] ids = tubeIdPath.getPath();
		int iLevel = isPrimary ? LINE_LEVEL : VC_LEVEL;
		StatableObjId idI = ids[iLevel];

		Iterator listDataNodesIter = listDataNodes.iterator();
		while (listDataNodesIter.hasNext()) {
			PolicyDataNode dataNode = (PolicyDataNode) listDataNodesIter.next();
			CmsObjIdI dataId = dataNode.getTube().getCmsObjId();
			if (dataId.equals(idI)) {
				/* end of path */
				if (iLevel == ids.length - 1)
					return dataNode;

				/* recursive call to child elements */
				return find(ids, iLevel + 1, dataNode);
			}
		}
		return null;
	}

	/**
	 * Scans the parent's children linearly for the id at iLevel and returns null when none matches
	 * at that level.
	 */
	private PolicyDataNode find(StatableObjId[] ids, int iLevel,
			PolicyDataNode parent) {

		CmsObjIdI id = ids[iLevel];

		for (int i = 0; i < parent.getChildCount(); ++i) {
			PolicyDataNode dataNode = parent.getChildAt(i);
			CmsObjIdI nodeId = dataNode.getTube().getCmsObjId();
			if (id.equals(nodeId)) {
				/* end of path */
				if (iLevel == ids.length - 1)
					return dataNode;

				/* secondary policy: no deeper search */
                if (!isPrimaryPolicy()){
                    return dataNode;
                }

				/* recursive call to child elements */
				return find(ids, iLevel + 1, dataNode);
			}
		}
		return null;
	}

	/**
	 * Same descent as the id-based variant, but comparing the CmsObjId of each Tube in the path.
	 */
	private PolicyDataNode find(Tube[] tubes, int iLevel,
			PolicyDataNode parent) {

		Tube tube = tubes[iLevel];
		CmsObjIdI id = tube.getCmsObjId();

		for (int i = 0; i < parent.getChildCount(); ++i) {
			PolicyDataNode dataNode = parent.getChildAt(i);
			CmsObjIdI nodeId = dataNode.getTube().getCmsObjId();
			if (id.equals(nodeId)) {
				/* end of path */
				if (iLevel == tubes.length - 1)
					return dataNode;

				/* secondary policy: no deeper search */
                if (!isPrimaryPolicy()){
					return dataNode;
                }

				/* recursive call to child elements */
				return find(tubes, iLevel + 1, dataNode);
			}
		}
		return null;
	}

	/**
	 * Listeners are called in registration order on the caller's thread; the fire methods below
	 * follow the same pattern with an event carrying the affected tubes.
	 */
	private void fireDataStructureChanged() {
		for (int i = 0; i < listListeners.size(); i++) {
			PolicyModelListener dataListener = listListeners
					.get(i);
			dataListener.policyStructureChanged();
		}
	}

	private void fireTubeInserted(Tube[] children) {
		PolicyModelEvent event = new PolicyModelEvent(children);

		for (int i = 0; i < listListeners.size(); i++) {
			PolicyModelListener dataListener = listListeners
					.get(i);
			dataListener.tubesInserted(event);
		}
	}

	private void fireTubeChanged(Tube[] children) {
		PolicyModelEvent event = new PolicyModelEvent(children);

		for (int i = 0; i < listListeners.size(); i++) {
			PolicyModelListener policyListener = listListeners
					.get(i);
			policyListener.tubesChanged(event);
		}
	}

	private void fireTubeRemoved(Tube[] children) {
		PolicyModelEvent event = new PolicyModelEvent(children);

		for (int i = 0; i < listListeners.size(); i++) {
			PolicyModelListener policyListener = listListeners
					.get(i);
			policyListener.tubesRemoved(event);
		}
	}

		/**
		 * Inserts into the primary policy by passing the name "0".
		 */
		void insertTube(PolicyDataNode policyDataNode, Tube nextTube)
			throws DataModelException {
            insertTube(policyDataNode, nextTube,"0");
    }

	/**
	 * The new node goes immediately before nextTube's node, under the same parent. A service plan
	 * duplicate is checked before the name, so that error is reported first. The cost must be
	 * adjusted before the node is added to the cost-ordered root set, because a TreeSet fixes an
	 * element's position when it is added. A secondary policy also adds non-root nodes to that
	 * set. The change is recorded with a cloned subtree and listeners get a tubesInserted event.
	 */
	void insertTube(PolicyDataNode policyDataNode, Tube nextTube, String policyName)
			throws DataModelException {
        boolean isPrimary  = policyName.equals("0");
		PolicyDataNode nextSibling = find(nextTube,isPrimary);
		if (nextSibling == null)
			throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);

		PolicyDataNode parent = nextSibling.getParent();
		Tube tubeToInsert = policyDataNode.getTube();

        validateSpDuplicate(parent, tubeToInsert);
		validateName(parent, tubeToInsert);

		/* check if a VC template can be added to this pipe */
		if (parent != null) {
			Tube parentTube = parent.getTube();
			if (tubeToInsert.isTemplate() && parentTube.isTemplate()
					&& parentTube.getCmsObjType() != CmsObjType.LINE)
				/* cannot insert VC template into a Pipe template */
				throw new DataModelException(
						AppMsgs.DSC_013_CANT_INSERT_VC_TEMPLATE_IN_PIPE_TEMPLATE);
		}

		/* get tube new cost */
        tubeToInsert = isPrimary ?
                CostMgr.getInstance().adjustCost(tubeToInsert,
                nextSibling, changeList, this) : CostMgr.getInstance().adjustSecondaryCost
                (tubeToInsert, nextSibling, changeList, this);

		policyDataNode.setTube(tubeToInsert);

		// A root insertion only enters the sorted set, whose order comes from the adjusted cost
		// rather than from nextSibling's position.
		if (parent == null) {
			listDataNodes.add(policyDataNode);
		} else {
            if (!isPrimary) {
                listDataNodes.add(policyDataNode);
            }
			int index = parent.getIndex(nextSibling);
			parent.insert(policyDataNode, index);
		}

		PolicyDataNode clone = PolicySubTreeUtil.cloneDataNode(policyDataNode);
		PolicyChange policyChange = new PolicyChange(ChangeType.INSERT, clone);
		changeList.add(policyChange);
		fireTubeInserted(new Tube[] { tubeToInsert });
	}

	/**
	 * Replaces the old node under its parent and records the replacement as a DELETE of the old
	 * tube followed by an INSERT of a clone carrying newTube and linked to the live parent; the
	 * parent must not be null. The pruning pass then drops changes under deleted ancestors.
	 */
	private void updateTube(PolicyDataNode newNode, PolicyDataNode oldNode,
			Tube newTube) throws DataModelException {
		PolicyDataNode parentNode = oldNode.getParent();
		parentNode.replaceChild(oldNode, newNode);

        /* update change list */
		Tube deletedTube = (Tube) oldNode.getTube().toDeleted();
		PolicyDataNode deletedPolicyDataNode = new PolicyDataNode(deletedTube);
		PolicyChange deleteChange = new PolicyChange(ChangeType.DELETE,
				deletedPolicyDataNode);
		changeList.add(deleteChange);

		PolicyDataNode newPolicyDataNode = PolicySubTreeUtil
				.cloneDataNode(newNode);
		newPolicyDataNode.replaceTube(newTube);
		newPolicyDataNode.setParent(parentNode);
		PolicyChange insertChange = new PolicyChange(ChangeType.INSERT,
				newPolicyDataNode);
		changeList.add(insertChange);

		updateChangeList();

	}

	/**
	 * Names are compared case-insensitively among the siblings, or among the roots when there is
	 * no parent; "Web" clashes with an existing "web". The node with the same CmsObjId is skipped,
	 * so a tube may keep its own name when updated.
	 */
	private void validateName(PolicyDataNode parent, Tube tubeToInsert)
			throws DataModelException {
		Enumeration children;

		if (parent == null) {
			children = Collections.enumeration(listDataNodes);
		} else {
			children = parent.children();
		}

		while (children.hasMoreElements()) {
			PolicyDataNode aDataNode = (PolicyDataNode) children.nextElement();
			Tube tube = aDataNode.getTube();

			if (tube.getCmsObjId().equals(tubeToInsert.getCmsObjId())) {
				continue;
			}

			String name = tube.getName();
            if (tubeToInsert.getName().equalsIgnoreCase(name)) {
				String sMessage = AppMsgs.PLC_010_DUPLICATE_TUBE_NAME_PREFIX
						+ tube.getName()
						+ AppMsgs.PLC_010_DUPLICATE_TUBE_NAME_SUFFIX;
				throw new DataModelException(sMessage);
			}
		}
	}

     /**
      * Does nothing for a tube without a service plan. Otherwise any sibling or root with the same
      * plan id is rejected; the tube itself is not skipped, because insertTube calls this before
      * the new node is in the tree.
      */
     private void validateSpDuplicate(PolicyDataNode parent, Tube tubeToInsert)
			throws DataModelException {
         if (tubeToInsert.getServicePlanId() == null) {
             return;
         }
         Enumeration children;

         if (parent == null) {
             children = Collections.enumeration(listDataNodes);
         } else {
             children = parent.children();
         }

         while (children.hasMoreElements()) {
             PolicyDataNode aDataNode = (PolicyDataNode) children.nextElement();
             Tube tube = aDataNode.getTube();
             Integer spId = tube.getServicePlanId();

             if (tubeToInsert.getServicePlanId().equals(spId)) {
                 String sMessage = AppMsgs.PLC_010_DUPLICATE_TUBE_NAME_PREFIX
                                                 + Msgi18n.getString("Policy.Prompt.SERVICE_PLAN")
                                                 + tube.getName()
                                                 + AppMsgs.PLC_010_DUPLICATE_TUBE_NAME_SUFFIX;
                 throw new DataModelException(sMessage);
             }
         }
     }

	/**
	 * Looks the node up with isPrimaryPolicy, checks the name against its siblings, and refuses a
	 * template that has template children other than pipes or service plan pipes. It also refuses
	 * a template placed under a template parent that is not a line. The tube is marked dirty,
	 * swapped into the node, recorded as UPDATE with a cloned subtree, the change list is pruned
	 * and a tubesChanged event is sent. The node keeps its place in the root set.
	 */
	void setTube(Tube tubeToSet) throws DataModelException {

		PolicyDataNode dataNode = find(tubeToSet, isPrimaryPolicy());

		if (dataNode == null)
			throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
		PolicyDataNode parentTube = dataNode.getParent();

		validateName(parentTube, tubeToSet);

		if (tubeToSet.isTemplate()) {
			int children = dataNode.getChildCount();
			for (int index = 0; index < children; ++index) {
				/* exclude pipe children */
				if (dataNode.getChildAt(index).getTube().isTemplate()
						&& dataNode.getChildAt(index).getTube().getCmsObjType() != CmsObjType.PIPE
                        && dataNode.getChildAt(index).getTube().getCmsObjType() != CmsObjType.SERVICE_PLAN_PIPE)
					throw new DataModelException(
							AppMsgs.DSC_018_CANT_SET_PIPE_TEMPLATE_WITH_VC_CHILD_TEMPLATE);
			}
		}

		/* check if a VC template can be added to this pipe */
		if (parentTube != null) {
			if (tubeToSet.isTemplate() && parentTube.getTube().isTemplate()
					&& parentTube.getTube().getCmsObjType() != CmsObjType.LINE)
				/* cannot insert VC template into a Pipe template */
				throw new DataModelException(
						AppMsgs.DSC_013_CANT_INSERT_VC_TEMPLATE_IN_PIPE_TEMPLATE);
		}

		tubeToSet = (Tube) tubeToSet.toDirty();
		dataNode.replaceTube(tubeToSet);

        /* update change list */
		PolicyDataNode clone = PolicySubTreeUtil.cloneDataNode(dataNode);
		PolicyChange policyChange = new PolicyChange(ChangeType.UPDATE, clone);
		changeList.add(policyChange);

		updateChangeList();

		fireTubeChanged(new Tube[] { tubeToSet });
	}

	/**
	 * Moves the tube to just before nextTube's node, with a cost adjusted by CostMgr, records an
	 * UPDATE and sends a structure-changed event.
	 */
	void moveTube(Tube tubeToMove, Tube nextTube) throws DataModelException {
		PolicyDataNode dataNode = find(tubeToMove,isPrimary);
		PolicyDataNode nextSibling = find(nextTube,isPrimary);

		if (nextSibling == null)
			throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);

		PolicyDataNode parent = nextSibling.getParent();

		/* get tube new cost */
        tubeToMove = isPrimary ?
                CostMgr.getInstance().adjustCost(tubeToMove,
                nextSibling, changeList, this) : CostMgr.getInstance().adjustSecondaryCost
                (tubeToMove, nextSibling, changeList, this);

		tubeToMove = (Tube) tubeToMove.toDirty();

		// A root is removed from the sorted set before its tube, and with it its cost, is
		// replaced, and then added back. Removing it after the cost change would search at the new
		// position and miss the node.
		if (parent == null) {
			listDataNodes.remove(dataNode);
			dataNode.replaceTube(tubeToMove);
			listDataNodes.add(dataNode);
		} else {
            if (!isPrimary) {
                listDataNodes.remove(dataNode);
			dataNode.replaceTube(tubeToMove);
                listDataNodes.add(dataNode);
            }
			// move tube inside the pipe
			int nextIndex = parent.getIndex(nextSibling);
			int index = parent.getIndex(dataNode);
			dataNode.replaceTube(tubeToMove);

			if (nextIndex > index)
				parent.insert(dataNode, nextIndex - 1);
			else
				parent.insert(dataNode, nextIndex);
		}

		PolicyDataNode clone = PolicySubTreeUtil.cloneDataNode(dataNode);
		PolicyChange policyChange = new PolicyChange(ChangeType.UPDATE, clone);
		changeList.add(policyChange);

		fireDataStructureChanged();
	}

	/**
	 * The recorded node holds the deleted form of the tube and the old parent. The live node is
	 * also given the deleted tube before it is detached, so any recorded change whose parent chain
	 * runs through it is dropped by updateChangeList. Throws when the tube cannot be found.
	 */
	void deleteTube(Tube tube) throws DataModelException {
		PolicyDataNode dataNode = find(tube,isPrimary);
		if (dataNode == null)
			throw new DataModelException(AppMsgs.PLC_013_CANT_FIND_TUBE);

		Tube deletedTube = (Tube) tube.toDeleted();

		// update change list
		PolicyDataNode deletedPolicyDataNode = new PolicyDataNode(deletedTube);
		deletedPolicyDataNode.setParent(dataNode.getParent());

		dataNode.replaceTube(deletedTube);

		// Roots leave only the sorted set. Nested nodes leave their parent, and for a secondary
		// policy also the set.
		if (dataNode.getParent() == null) {
			listDataNodes.remove(dataNode);
		} else {
			if (!isPrimary) {
				listDataNodes.remove(dataNode);
			}
			dataNode.getParent().remove(dataNode);
		}

		PolicyChange policyChange = new PolicyChange(ChangeType.DELETE,
				deletedPolicyDataNode);
		changeList.add(policyChange);

		updateChangeList();

		fireTubeRemoved(new Tube[] { tube });
	}

	/**
	 * Collects every non-delete change that has an ancestor in DELETED or NEW_DELETED state by
	 * walking its parent chain, then removes the collected changes in a second pass rather than
	 * while iterating the list.
	 */
	private void updateChangeList() {
		ArrayList<PolicyChange> tmpList = new ArrayList<PolicyChange>();
		PolicyChange elem = null;
		Iterator elements = changeList.getChanges().iterator();
		while (elements.hasNext()) {
			elem = (PolicyChange) elements.next();
			// drop changes of tubes that lie under a deleted ancestor
			if (elem.getChangeType() != ChangeType.DELETE) {
				PolicyDataNode node = elem.getPolicyDataNode().getParent();
				while (node != null) {
					if (node.getTube().getState().equals(State.DELETED)
							|| node.getTube().getState().equals(
									State.NEW_DELETED)) {
						tmpList.add(elem);
					}
					node = node.getParent();
				}
			}
		}

		Iterator iter = tmpList.iterator();
		while (iter.hasNext()) {
			changeList.remove((PolicyChange) iter.next());
		}
	}


    /**
     * A service plan pipe gets its plan VCs and a fallback. Any other type gets a chain of
     * fallback tubes, one per child level. A tube with no type gets nothing.
     */
    public void createSubTree(PolicyDataNode policyDataNode) throws DataModelException {
       CmsObjType type = policyDataNode.getTube().getCmsObjType();
        if (type == null) {
            return;
        }
        if (type == CmsObjType.SERVICE_PLAN_PIPE) {
           createPlanSubVcs(policyDataNode,State.NEW);
        }else {
           createTubeSubTree(policyDataNode);
        }
   }


       /**
        * Adds one fallback child of the tube's child type and recurses into it, stopping when a
        * level has no child type.
        */
       private void createTubeSubTree(PolicyDataNode policyDataNode) {
          Tube tube = null;
          CmsObjType type = policyDataNode.getTube().getChildType();
          if (type == null) {
               return;
          }
           TubeIdPath tubeIdPath = policyDataNode.getTube().getTubeIdPath();

           tube = TopologyUtils.createFallbackTube(type,tubeIdPath,State.NEW);
           PolicyDataNode childNode = new PolicyDataNode(tube);
           policyDataNode.add(childNode);
           createTubeSubTree(childNode);
       }

       /**
        * Adds one child per VC that TopologyUtils builds for the plan, in the given state, then
        * appends the plan fallback as the last child.
        */
       private void createPlanSubVcs(PolicyDataNode policyDataNode, State state) throws DataModelException {
           Collection<Tube> tubes = null;
           tubes =  TopologyUtils.createPipeServiceVcs(policyDataNode,state);
           for (Tube tube: tubes) {
               PolicyDataNode childNode = new PolicyDataNode(tube);
               policyDataNode.add(childNode);
           }
          policyDataNode.add(TopologyUtils.createPipeSpFallback(policyDataNode));
      }

       /**
        * Gives the node the catalog's IGNORE QoS entry and marks it new. It then adds a service
        * plan VC carrying the node's original QoS reference and a VC fallback, in that order.
        * Nothing happens when the tube has no child type.
        */
       private void createPlanSubVc(PolicyDataNode policyDataNode) throws DataModelException {
          Tube tube = null;
          CmsObjType type = policyDataNode.getTube().getChildType();
          if (type == null) {
          return;
      }
       Ref orgRef = policyDataNode.getTube().getAction().getRef(RefType.QOS);
       Ref ignoreQosRef = new Ref(RefType.QOS, getIgnoreQosId(DataController.getInstance().getCatalogsModel()));

      TubeAction tubeAction =  policyDataNode.getTube().getAction().replaceRef(ignoreQosRef);

         policyDataNode.replaceTube(policyDataNode.getTube()
                                                                 .replaceTubeAction(tubeAction).asNew());
      tube = TopologyUtils.createSpVcTube(policyDataNode.getTube(), orgRef, State.NEW);

      PolicyDataNode childNode = new PolicyDataNode(tube);
      policyDataNode.add(childNode);
      TubeIdPath tubeIdPath = policyDataNode.getTube().getTubeIdPath();
      policyDataNode.add(new PolicyDataNode(TopologyUtils.createFallbackTube(CmsObjType.VC, tubeIdPath,State.NEW)));
   }


   /**
    * Returns the first QoS catalog entry of type IGNORE and throws IllegalArgumentException when
    * the catalog has none.
    */
   private EntryId getIgnoreQosId(CatalogsModel model) {
       CatalogEntry[] entries = model.getCatalogEntries(CatalogType.QOS);
       for (CatalogEntry entry: entries) {
           if (((QosData)entry.getData()).getQosType().equals(QosType.IGNORE)){
               return entry.getEntryId();
           }
       }
       throw new IllegalArgumentException();
   }


    /**
     * The path must resolve to a node, because the result of find is dereferenced directly.
     */
    public Enumeration filters(TubePath path) {

		PolicyDataNode dataNode = find(path);
		return dataNode.getTube().filters();
	}

	public PolicyChangeList getChangeList() {
		return changeList;
	}

	/**
	 * With n roots of which one is the fallback, the other n - 1 fill slots 0 to n-2 in cost order
	 * and the fallback fills slot n-1. Every root tube is cast to Vc.
	 */
	public Vc[] getSecVcs() {
		Vc[] vcs = new Vc[listDataNodes.size()];
		int index = 0;

		Iterator listDataNodesIter = listDataNodes.iterator();
		PolicyDataNode fallbackNode = null;
		while (listDataNodesIter.hasNext()) {
			PolicyDataNode dataNode = (PolicyDataNode) listDataNodesIter.next();

			if (dataNode.getTube().isFallback()) {
				fallbackNode = dataNode;
				continue;
			}

			vcs[index++] = (Vc) dataNode.getTube();
		}
		vcs[index] = (Vc) fallbackNode.getTube();
		return vcs;
	}

	/**
	 * Same layout as getSecVcs, with every root cast to Line.
	 */
	public Line[] getLines() {
		Line[] lines = new Line[listDataNodes.size()];
		int index = 0;

		Iterator listDataNodesIter = listDataNodes.iterator();
        PolicyDataNode fallbackNode = null;
		while (listDataNodesIter.hasNext()) {
			PolicyDataNode dataNode = (PolicyDataNode) listDataNodesIter.next();

			if (dataNode.getTube().isFallback()) {
				fallbackNode = dataNode;
				continue;
			}

			lines[index++] = (Line) dataNode.getTube();
		}
		lines[index] = (Line) fallbackNode.getTube();
		return lines;
	}

	/**
	 * A null path counts the roots; any other path must resolve to a node.
	 */
	public int getChildTubesCount(TubePath parentPath) {
		if (parentPath == null) {
			return listDataNodes.size();
		}

		PolicyDataNode dataNode = find(parentPath);
		return dataNode.getChildCount();
	}

	/**
	 * Logs a warning and throws when the tube is not in the tree; otherwise returns a clone of its
	 * subtree built by PolicySubTreeUtil.
	 */
	public PolicyDataNode getSubTree(Tube tube) throws DataModelException {
		PolicyDataNode dataNode = find(tube);
		if (dataNode == null) {
			LogUtils.warn(getClass(), "cannot find " + tube.toString());
			throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
		}

		return PolicySubTreeUtil.cloneDataNode(dataNode);
	}

	/**
	 * Also lowers the line QoS flag, so the line QoS question is asked again only after another
	 * line QoS change.
	 */
	void clearChangeList() {
		changeList.clear();
        isLineQosChange = false;
	}

	/**
	 * A secondary path returns false without searching. Otherwise throws when the tube is missing,
	 * and is true only when the tube has a parent whose tube is a template.
	 */
	public boolean checkIfParentTemplate(Tube tube) throws DataModelException {
        if (!tube.getTubeIdPath().isPrimary()) {
              return false;
        }
		PolicyDataNode node = find(tube);
		if (node == null)
			throw new DataModelException(AppMsgs.PLC_013_CANT_FIND_TUBE);
		if (node.getParent() != null && node.getParent().getTube().isTemplate())
			return true;
		return false;
	}

    public boolean isServicePlanSync() {
        return bIsServicePlanSync;
    }

    public boolean isSgGroup() {
        return isSgGroup;
    }

    /**
     * Static accessors for the shared ids; a value set here is seen by every instance.
     */
    public static int getSecLineId() {
        return secLineId;
    }

    public static int getSecPipeId() {
        return secPipeId;
    }

    public static void setSecLineId(int secLineId) {
        PolicyModel.secLineId = secLineId;
    }

    public static void setSecPipeId(int secPipeId) {
        PolicyModel.secPipeId = secPipeId;
    }

    /**
     * arg must be a non-null Integer: the cast and the unboxing fail on any other value. The
     * pushed mode replaces the cached one until the next refresh in
     * isUserAllowPortRedirectionDisable or initPortRedirectionMode.
     */
    @Override
    public void update(Observable o, Object arg) {
        Integer portEna = (Integer)arg;
        this.portRedirectionMode = portEna;
    }



}
