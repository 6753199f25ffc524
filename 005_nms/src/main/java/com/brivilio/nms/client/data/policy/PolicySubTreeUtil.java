/*
 * Copies, clones and moves trees of PolicyDataNode objects, each of which wraps a Tube such as a
 * Line, Pipe, Vc or service plan. copyNode gives the root a new tube under the same parent path,
 * then createSubTree walks the children depth first, building each copy under its new parent's
 * path through createTube. createTube picks a constructor by CmsObjType, draws new ids and marks
 * copies State.NEW; service plan tubes are rebuilt from the catalogs model through createCopiedSP
 * and getSpTube. cloneDataNode duplicates only the node structure and keeps the same Tube
 * instances. move rewrites the leading part of every tube's id path in a subtree with
 * replaceParentId.
 */
package com.brivilio.nms.client.data.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.ServicePlan;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * set of utilities for policy sub tree clonation
 *
 */
public class PolicySubTreeUtil {
    /**
     * Only static methods are offered, so instances are never created.
     */
    private PolicySubTreeUtil() {
    }

    /**
     * copy node and sub tree of this node and change all Ids
     *
     * @param dataNode PolicyDataNode
     * @return new created node and sub tree
     */
    public static PolicyDataNode copyNode(PolicyDataNode dataNode) {
        if (dataNode == null) {
            // Fails at once with the argument name rather than later, on the getTube call.
            throw new NullPointerException("dataNode");
        }

        Tube tube = dataNode.getTube();
        // get parent path
        TubeIdPath parentTubeIdPath = tube.getTubeIdPath().getParentPath();
        // The root copy is hung under the original's parent path, so it becomes a path sibling of
        // the original with new ids.
        Tube newTube = createTube(parentTubeIdPath, tube);
        PolicyDataNode newDataNode = new PolicyDataNode(newTube);
        // Passing true makes every descendant a new tube with new ids as well, not a shared
        // reference.
        createSubTree(dataNode, newDataNode, true);
        return newDataNode;
    }

    /**
     * clone node and sub tree of this node keeping the same Tube instances
     *
     * @param dataNode PolicyDataNode
     * @return new created node and sub tree
     */
    public static PolicyDataNode cloneDataNode(PolicyDataNode dataNode) {
        if (dataNode == null) {
            throw new NullPointerException("dataNode");
        }

        Tube tube = dataNode.getTube();

        PolicyDataNode newDataNode = new PolicyDataNode(tube);
        // Copies the original's parent reference onto the clone, so the clone reports the same
        // parent while its children are new nodes.
        newDataNode.setParent(dataNode.getParent());
        // Passing false shares every descendant Tube, so changing one of those tubes shows through
        // both trees.
        createSubTree(dataNode, newDataNode, false);
        return newDataNode;
    }

    /**
     * copy sub tree of dataNode into newDataNode, creating new Tube instances if createNewTube is set
     */
    public static void createSubTree(PolicyDataNode dataNode, PolicyDataNode newDataNode, boolean createNewTube) {
        // copy sub tree 
        for (Enumeration enumeration = dataNode.children(); enumeration.hasMoreElements();) {
            PolicyDataNode childDataNode = (PolicyDataNode) enumeration.nextElement();
            Tube childTube = childDataNode.getTube();

            // Each child copy's path is built from the new parent's tube, not the old one, so
            // paths follow the copied ancestry all the way down.
            Tube newTube = newDataNode.getTube();

            Tube newChildTube = null;
            if (createNewTube) {
                newChildTube = createTube(newTube.getTubeIdPath(), childTube);
                // A null copy (a service plan that could not be rebuilt) drops that child and its
                // whole subtree from the copy.
                if (newChildTube == null) {
                    continue;
                }
            } else {
                newChildTube = childTube;
            }

            PolicyDataNode newChildDataNode = new PolicyDataNode(newChildTube);
            newDataNode.add(newChildDataNode);
            // Recursion gives a depth-first copy that keeps each node's child order.
            createSubTree(childDataNode, newChildDataNode, createNewTube);
        }
    }

    /**
     * create equivalent tube with new id and new parent path
     */
    private static Tube createTube(TubeIdPath parentTubeIdPath, Tube guideTube) {
        // Returns null when the guide is a service plan whose copy could not be built; copyNode
        // wraps whatever comes back in a node, createSubTree skips a child whose copy is null.
        Tube tube = null;

        // Any type other than LINE, PIPE or the two service plan types falls through to the Vc
        // branch.
        CmsObjType type = (guideTube.getCmsObjType());

        // There are two separate getId calls: this one names the new path component as a
        // TUBE_INSTANCE, and the one inside each constructor gives the tube its own id, so the two
        // ids come from different draws.
        int id = IdGenerator.getInstance().getId();
        StatableObjId statableObjId = new StatableObjId(id, State.NEW, CmsObjType.TUBE_INSTANCE);

        // The filter collection is turned into an array because TopologyUtils.toNewFilters takes
        // an array.
        Collection colFilters = guideTube.getFiltersList();
        Filter[] filters = new Filter[colFilters.size()];
        colFilters.toArray(filters);

        AlertRule[] guideTubeAlertRules = guideTube.getAlertRules();
        AlertRule[] alertRules = new AlertRule[guideTubeAlertRules.length];

        System.arraycopy(guideTubeAlertRules, 0, alertRules, 0, guideTubeAlertRules.length);

        // Name, flags, access rights, cost, expand mode and description are carried over, while
        // filters, action and alerts pass through the TopologyUtils.toNew* helpers.
        if (CmsObjType.LINE == type) {
            tube = new Line(  // new  line
                    (guideTube.getName()),
                    IdGenerator.getInstance().getId(),// new id
                    parentTubeIdPath.pathByAddingChild(statableObjId),//new parent 
                    guideTube.isEnabled(),
                    (guideTube.getAccessRights()),
                    guideTube.isFallback(),
                    (guideTube.getCost()),
                    State.NEW,//yes this is right (state) 
                    (guideTube.getExpandMode()),
                    TopologyUtils.toNewFilters(filters),
                    TopologyUtils.toNewAction(guideTube.getAction()),
                    TopologyUtils.toNewAlerts(guideTubeAlertRules),
                    (guideTube.getDescription()));
        } else if (CmsObjType.PIPE == type) {
            tube = new Pipe(  // crate new Pipe 
                    (guideTube.getName()),
                    IdGenerator.getInstance().getId(),// new id
                    parentTubeIdPath.pathByAddingChild(statableObjId),//new parent 
                    guideTube.isEnabled(),
                    (guideTube.getAccessRights()),
                    guideTube.isFallback(),
                    (guideTube.getCost()),
                    State.NEW,//yes this is right (state) 
                    (guideTube.getExpandMode()),
                    TopologyUtils.toNewFilters(filters),
                    TopologyUtils.toNewAction(guideTube.getAction()),
                    TopologyUtils.toNewAlerts(guideTubeAlertRules),
                    (guideTube.getDescription()));
        } else if ((CmsObjType.SERVICE_PLAN_PIPE == type) || (CmsObjType.SERVICE_PLAN_VC == type)) {
            // A service plan is rebuilt from its catalog entry rather than copied field by field,
            // and it may come back null.
            tube = createCopiedSP(guideTube, parentTubeIdPath.pathByAddingChild(statableObjId));

        } else {
            tube = new Vc(  // crate new VC 
                    (guideTube.getName()),
                    IdGenerator.getInstance().getId(),// new id
                    parentTubeIdPath.pathByAddingChild(statableObjId),//new parent 
                    guideTube.isEnabled(),
                    (guideTube.getAccessRights()),
                    guideTube.isFallback(),
                    (guideTube.getCost()),
                    State.NEW,//yes this is right (state) 
                    (guideTube.getExpandMode()),
                    TopologyUtils.toNewFilters(filters),
                    TopologyUtils.toNewAction(guideTube.getAction()),
                    TopologyUtils.toNewAlerts(guideTubeAlertRules),
                    (guideTube.getDescription()));
        }

        return tube;
    }


    /**
     * Rebuilds a service plan tube from the catalogs: it looks up the plan entry by the tube's
     * service plan id, finds the HOST_GROUP entry matching the plan's subscribers group, and
     * returns null if that group is missing or a DataModelException is thrown.
     */
    private static Tube createCopiedSP(Tube t, TubeIdPath tubeIdPath) {
        try {
            CatalogEntry hostCatalogEntry = null;
            CatalogsModel catalogsModel = DataController.getInstance().getCatalogsModel();

            // intValue() needs the guide tube to carry a service plan id.
            CatalogEntry servicePlanentry = catalogsModel.getCatalogEntry(CatalogType.SERVICE_PLAN, t.getServicePlanId().intValue());
            CatalogEntry[] hostCatalogEntries = catalogsModel.getCatalogEntries(CatalogType.HOST);
            PlanData plan = (PlanData) servicePlanentry.getData();

            // find source group
            for (CatalogEntry entry : hostCatalogEntries) {
                // The loop does not stop at the first match, so if several host entries match, the
                // last one wins.
                if (entry.getEntryId().getCatalogSubType() == CatalogSubType.HOST_GROUP && entry.getId() == plan.getSubscribersGroup()) {
                    hostCatalogEntry = entry;
                }
            }

            if (hostCatalogEntry == null) {
                LogUtils.error(PolicySubTreeUtil.class, "hostCatalogEntry = null");
                // A null result here makes createSubTree skip this child.
                return null;
            }
            // Starts from a plain Vc or Pipe built by getSpTube and then swaps in the plan's own
            // action and conditions.
            Tube tube = getSpTube(t, plan, tubeIdPath, t.getCmsObjType());

            // The tube's action is merged with the plan's catalog actions.
            TubeAction action = TopologyUtils.getCatalogActions(catalogsModel, tube.getAction(), plan.getActions());

            // The service plan type comes from the plan's PlanType, not from the guide tube's
            // type.
            CmsObjType spType = CmsObjType.SERVICE_PLAN_PIPE;
            if (plan.getPlanType().equals(PlanType.VC)) {
                spType = CmsObjType.SERVICE_PLAN_VC;
            }
            
            ArrayList<PlanConditions> pc = plan.getConditions();
            for (Filter f:tube.getFiltersList()) {
                // Existing filters are kept but switched to their deleted form, so the result
                // holds the old filters as deletions plus the new ones below.
                tube = tube.replaceFilter((Filter) f.toDeleted());
            }
            
            for (PlanConditions c:pc) {
                // Each plan condition becomes one new filter, and its source ref is then pointed
                // at the subscribers host-group entry found above.
                Filter f = TopologyUtils.createDefaultFilter(State.NEW);
                EntryId srcId = new EntryId(plan.getSubscribersGroup(), State.CLEAN, CatalogSubType.HOST_GROUP, CmsObjType.CATALOG_ENTRY);
                Filter filter = TopologyUtils.getCatalogConditions(catalogsModel, f, c, srcId);
                Ref srcRef = new Ref(RefType.SOURCE, hostCatalogEntry.getEntryId());
                filter = filter.replaceRef(srcRef);
                tube = tube.addFilter(filter);
            }

            
            // This intermediate ServicePlan has no plan id; it serves only to produce asNew() and
            // to carry the service plan type.
            ServicePlan servicePlan = new ServicePlan(tube.replaceTubeAction(action),
                                                      null,
                                                      spType);
            
            
            // The returned plan takes the catalog entry's id and the original tube's name and
            // description.
            return new ServicePlan(servicePlan.asNew(),
                    Integer.valueOf(servicePlanentry.getId()),
                    t.getName(),
                    t.getDescription(),
                    servicePlan.getCmsObjType());
        } catch (DataModelException e) {
            // Catalog lookups fail soft: the error is logged and null is returned, which drops
            // this node from a copy.
            LogUtils.error(PolicySubTreeUtil.class, e.getMessage());
            return null;
        }
    }

    /*
     *  create the Vc or Pipe tube of a service plan from incoming tube.
     * for this purpose:
     *  1. rule id is taken for the plan's subscribers group
     *  2. rebuilded TubeIdPath, according to sp passed
    */
    private static Tube getSpTube(Tube tube, PlanData plan, TubeIdPath parentTubeIdPath, CmsObjType type) {
        // For a VC, the last path component gets an id from NMSUtils.getSmsRuleId for the
        // subscribers group (second argument 1), typed VC and appended to the given parent path.
        if (type == CmsObjType.SERVICE_PLAN_VC) {
            int id = NMSUtils.getSmsRuleId(plan.getSubscribersGroup(), 1);
            // create new tubepaht
            TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(new StatableObjId(id, State.NEW, CmsObjType.VC));
            // Keeps the tube id, name, expand mode, filters and action, but resets it to enabled,
            // READ_WRITE, not fallback, cost 0, no alert rules and an empty description.
            return new Vc(tube.getName(),
                    tube.getId(),
                    tubeIdPath,
                    true,
                    AccessRights.READ_WRITE,
                    false,
                    0,
                    State.NEW,
                    tube.getExpandMode(),
                    tube.getFilters(), tube.getAction(),
                    new AlertRule[0],
                    "");
        } else {
            NMSUtils.getSmsRuleId(plan.getSubscribersGroup(), 0).intValue();
            // create new tubepaht
            TubeIdPath tubeIdPath = new TubeIdPath(new StatableObjId(tube.getTubeIdPath().getLastPathComponent().getId(), State.NEW, CmsObjType.PIPE));
            return new Pipe(tube.getName(),
                    tube.getId(),
                    tubeIdPath,
                    true,
                    AccessRights.READ_WRITE,
                    false,
                    0,
                    State.NEW,
                    tube.getExpandMode(),
                    tube.getFilters(), tube.getAction(),
                    new AlertRule[0],
                    "");
        }

    }


    /*
     *  walk through tree and change each Tube (policy object) id path appropriatelly with given  parent path
     */
    public static void move(PolicyDataNode dataNode, TubeIdPath parentTubeIdPath) {
        // Every node in the subtree gets the same parent-prefix swap, and each tube's new path is
        // worked out from its own ids only, so visit order does not change the result.
        Enumeration enumeration = dataNode.postorderEnumeration();
        while (enumeration.hasMoreElements()) {
            PolicyDataNode policyDataNode = (PolicyDataNode) enumeration.nextElement();
            Tube aTube = policyDataNode.getTube();
            // Tubes are rebuilt rather than changed in place, so the node must be given the new
            // instance.
            aTube = replaceParentId(aTube, parentTubeIdPath);
            policyDataNode.setTube(aTube);
        }
    }

    /**
     * replace Tube parent path Id by appropriate parentPath
     */
    private static Tube replaceParentId(Tube tube, TubeIdPath parentPath) {

        TubeIdPath tubeIdPath = tube.getTubeIdPath();
        StatableObjId[] ids = tubeIdPath.getPath();


        StatableObjId[] parentIds = parentPath.getPath();

        TubeIdPath aTubeIdPath = parentPath;

        // The parent path must be strictly shorter than every tube path in the subtree, or the
        // move stops with an exception partway through the walk.
        if (parentIds.length >= ids.length) {
            throw new IllegalArgumentException("parentPath>=childPath");
        }

        // Keeps the components from index parentIds.length onward; for example, a tube path
        // [L,P,V] moved under [L2] becomes [L2,P,V].
        for (int i = parentIds.length; i < ids.length; i++) {
            StatableObjId id = ids[i];
            aTubeIdPath = aTubeIdPath.pathByAddingChild(id);
        }

        CmsObjType type = tube.getCmsObjType();


        Collection colFilters = tube.getFiltersList();
        Filter[] filters = new Filter[colFilters.size()];
        colFilters.toArray(filters);

        // Alert rules are read through the enumeration and turned into an array for the
        // constructor.
        Enumeration enumeration = tube.alertRules();
        List alertRulesList = Collections.list(enumeration);

        AlertRule[] alertRules = new AlertRule[alertRulesList.size()];
        alertRulesList.toArray(alertRules);


        if (CmsObjType.LINE == type) {
            // Unlike createTube, the tube id and state are kept as they were; only the id path
            // changes.
            tube = new Line(tube.getName(), // new  line
                    tube.getTubeId(),
                    aTubeIdPath,//new parent 
                    tube.isEnabled(),
                    tube.getAccessRights(),
                    tube.isFallback(),
                    tube.getCost(),
                    tube.getState(),
                    tube.getExpandMode(),
                    filters,
                    tube.getAction(),
                    alertRules,
                    tube.getDescription());
        } else if (CmsObjType.PIPE == type) {
            tube = new Pipe(tube.getName(), // crate new Pipe
                    tube.getTubeId(),
                    aTubeIdPath,//new parent 
                    tube.isEnabled(),
                    tube.getAccessRights(),
                    tube.isFallback(),
                    tube.getCost(),
                    tube.getState(),
                    tube.getExpandMode(),
                    filters,
                    tube.getAction(),
                    alertRules,
                    tube.getDescription());
        } else {

            // Service plan types also fall through to here and are rebuilt as a plain Vc.
            tube = new Vc(tube.getName(), // crate new VC
                    tube.getTubeId(),
                    aTubeIdPath,//new parent 
                    tube.isEnabled(),
                    tube.getAccessRights(),
                    tube.isFallback(),
                    tube.getCost(),
                    tube.getState(),
                    tube.getExpandMode(),

                    filters,
                    tube.getAction(),
                    alertRules,
                    tube.getDescription());
        }

        return tube;
    }
}
