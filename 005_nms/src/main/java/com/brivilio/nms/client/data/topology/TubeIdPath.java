/*
 * Builds and queries linked chains of StatableObjId that address topology objects from a root down
 * to line, pipe and VC levels. The root can be a device, an SG group, a collector group or the
 * network root. Each instance holds one element plus a link to its parent path, so getPath,
 * getPathCount and getPathComponent walk that chain and return components root-first. The static
 * factories assemble a root-first id array whose layout depends on two things: whether
 * DataController reports multi-policy support, which inserts a POLICY element whose id is the
 * device id plus 1 (primary) or plus 2 (secondary), and whether an SG group id other than -1 is
 * given. getLineId, getPipeId, getVcId, getRefCmsObjType and getLevel read the same layouts back
 * by position. Primary status comes from PolicyHelper's policy name for the line ("0" means
 * primary) and is copied down the chain, while secondary VC paths drop their line and pipe levels
 * and keep them in secLineId and secPipeId instead.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.policy.client.PolicyHelper;

import java.util.Enumeration;

/**
 * A TubeIdPath represents an ordered collection of information about tube View objects.
 * A path is comprised of the TubeView Objects instances between the root(Network) and the tube node.
 *
 * Notice: no wildcards supported. The identifier of each tube view object must be specified.
 *
 * You can use TubeIdPath to obtain the id for each tube view level.
 */
public final class TubeIdPath {
    /**
     * Link to the path one level up; null at the root node, and also for collector paths built
     * without a parent, where the chain holds only the leaf.
     */
    TubeIdPath parentPath;
    /**
     * The id this node adds to the path; getPath collects these from every node up to the root.
     */
    StatableObjId lastPathComponent;

    /**
     * Set only by the array constructor when createParent is false, from the first array slot;
     * getDeviceId returns it in place of the root element.
     */
    StatableObjId deviceIdForCollector; // the device ID of a path that relates to a collector
    /**
     * When set on the receiver, isDescendant accepts any other collector path regardless of ids.
     */
    boolean isCollector= false; // indicates if the path relates to a collector
    boolean isMediatorGroup = false; // indicates if the path relates to an HA mediator group
    /**
     * When set, isDescendant accepts any non-collector path as lying under this one.
     */
    boolean isNetwork = false; // indicates if the path relates to the network root

    /**
     * Each node has its own flag; the child constructor copies or derives it, and equals compares
     * it on the two leaves.
     */
    boolean isPrimary = true;
    boolean isDeviceInGroup = false;
    boolean isSgGroup = false;
    /**
     * Line and pipe ids of a secondary VC path whose chain leaves out those levels; 0 means unset,
     * which getLineId and getPipeId check before using them.
     */
    private int secLineId;
    private int secPipeId;
    /**
     * Filled lazily by getDataController and shared by all paths; stays null if the lookup fails.
     */
    private static DataController dataController=null;

    /**
     * Cached at construction from the ids only, so setPrimary and the other flag setters do not
     * change it; equal paths still share it because equals also requires equal ids.
     */
    private int hashcode;

    /**
     * Shared lookup that maps a line id to its policy name; the factories below treat the name "0"
     * as primary.
     */
    private static PolicyHelper policyHelper = new PolicyHelper();

    /**
     * Level types indexed by path length, with DEVICES_ROOT at index 0 above the device: a
     * one-element device path maps to DEVICE, [DEVICE, LINE] to LINE. getRefCmsObjType and
     * getLevel index into these; the other three tables add an SG_GROUP level, a POLICY level, or
     * both.
     */
    private static CmsObjType[] types = {
        CmsObjType.DEVICES_ROOT,
        CmsObjType.DEVICE,
        CmsObjType.LINE,
        CmsObjType.PIPE,
        CmsObjType.VC,
    };
    private static CmsObjType[] typesWithSgGroupLevel = {
        CmsObjType.DEVICES_ROOT,
        CmsObjType.SG_GROUP,
        CmsObjType.DEVICE,
        CmsObjType.LINE,
        CmsObjType.PIPE,
        CmsObjType.VC,
    };
    private static CmsObjType[] typesIfSupportedMultiPolicy = {
        CmsObjType.DEVICES_ROOT,
        CmsObjType.DEVICE,
        CmsObjType.POLICY,
        CmsObjType.LINE,
        CmsObjType.PIPE,
        CmsObjType.VC,
    };

    private static CmsObjType[] typesIfSupportedMultiPolicyWithinSgGroup = {
        CmsObjType.DEVICES_ROOT,
        CmsObjType.SG_GROUP,
        CmsObjType.DEVICE,
        CmsObjType.POLICY,
        CmsObjType.LINE,
        CmsObjType.PIPE,
        CmsObjType.VC,
    };

    /**
     * create a path containing a single element
     */
    public TubeIdPath(StatableObjId singlePath) {
        // A null element is rejected up front because equals dereferences each node's element.
        if(singlePath == null) {
            throw new IllegalArgumentException("singlePath");
        }
        lastPathComponent = singlePath;
        parentPath = null;
        hashcode = createHashCode();
    }

    public boolean isDeviceInGroup() {
        return isDeviceInGroup;
    }

    public void setDeviceInGroup(boolean deviceInGroup) {
        isDeviceInGroup = deviceInGroup;
    }

    /**
     * create a path from another path, adding one element
     */
    protected TubeIdPath(TubeIdPath parent, StatableObjId lastElement) {
        // Same null check as the single-element constructor; the parent is read right after, so it
        // must be non-null as well.
        if(lastElement == null) {
            throw new IllegalArgumentException("lastElement");
        }
        parentPath = parent;
        lastPathComponent = lastElement;
        hashcode = createHashCode();
        // When a POLICY is added under a DEVICE, the flag is derived from the ids: policy 101
        // under device 100 is primary, any other id is secondary. Every other child inherits the
        // parent's flag.
        if(parent.getLastPathComponent().isSameCmsObjType(CmsObjType.DEVICE) && lastElement.isSameCmsObjType(CmsObjType.POLICY)) {
            if(lastElement.getId() == parent.getLastPathComponent().getId() + 1) {
                isPrimary = true;
            }
            else {
                isPrimary = false;
            }
        }
        else {
            isPrimary = parent.isPrimary;
        }
        // The secondary line and pipe ids travel down to the child so its getLineId and getPipeId
        // still answer for levels the chain omits.
        secLineId = parent.secLineId;
        secPipeId = parent.secPipeId;
    }

    /**
     * Builds the chain recursively from the first length slots of a root-first array: each call
     * takes slot length-1 as its own element and, if createParent is set, recurses on length-1 for
     * its parent, so [A, B, C] becomes C -> B -> A. Every node gets isPrim.
     */
    protected TubeIdPath(StatableObjId[] path, int length, boolean createParent, boolean isPrim) {
        lastPathComponent = path[length - 1];
        isPrimary = isPrim;
        if(length > 1 && createParent) {
            parentPath = new TubeIdPath(path, length - 1, createParent, isPrim);
        }
        else if(!createParent) {
            deviceIdForCollector = path[0];
            isCollector = true;
        }
        // Computed after the parent chain exists, because the hash walks the whole path.
        hashcode = createHashCode();
    }

    /**
     * A single DEVICE element, primary, with no parent.
     */
    public static TubeIdPath createDevicePath(int iDeviceId) {
        StatableObjId[] idIs = new StatableObjId[]{
                new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE)
        };
        return new TubeIdPath(idIs, true, true);
    }

    public static TubeIdPath createPolicyPath(int iDeviceId, boolean isPrimary, int groupId) {
        // Policy ids are derived from the device id: device 100 gives policy 101 when primary and
        // 102 when secondary. The child constructor and createPath apply the same rule to read the
        // flag back.
        int policyId;
        if(isPrimary) {
            policyId = iDeviceId + 1 ;
        }
        else {
            policyId = iDeviceId + 2 ;
        }
        StatableObjId[] idIs_withoutGroup = new StatableObjId[]{
                new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE),
                new StatableObjId(policyId, State.CLEAN, CmsObjType.POLICY)
        };
        StatableObjId[] idIs_withGroup = new StatableObjId[]{
            new StatableObjId(groupId, State.CLEAN, CmsObjType.SG_GROUP),
            new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE),
            new StatableObjId(policyId, State.CLEAN, CmsObjType.POLICY)
        };

        // A groupId of -1 means no SG group; otherwise the path is rooted at the SG_GROUP element,
        // e.g. [SG_GROUP 5, DEVICE 100, POLICY 101].
        TubeIdPath path = new TubeIdPath(groupId == -1 ? idIs_withoutGroup : idIs_withGroup, true, isPrimary);
        path.setPrimary(isPrimary);

        return path;
    }

    /**
     * The network root uses -1 as its DEVICES_ROOT id; the isNetwork flag makes isDescendant
     * accept any non-collector path under it.
     */
    public static TubeIdPath createNetworkPath() {
        StatableObjId[] idIs = new StatableObjId[]{
                new StatableObjId(-1, State.CLEAN, CmsObjType.DEVICES_ROOT)
        };
        TubeIdPath path = new TubeIdPath(idIs, true, true);
        path.isNetwork = true;
        return path;
    }

    /**
     * The collectors root uses -1 as its id; its collector flag makes isDescendant accept any
     * collector path under it.
     */
    public static TubeIdPath createCollectorsRootPath() {
        StatableObjId[] idIs = new StatableObjId[]{
                new StatableObjId(-1, State.CLEAN, CmsObjType.COLLECTORS_ROOT)
        };
        TubeIdPath path = new TubeIdPath(idIs, true, true);
        path.setIsCollector(true);
        return path;
    }

    public static TubeIdPath createCollectorPath(int iDeviceId, int iCollectorId, int iGroupId, Integer mdType) {
        StatableObjId deviceStatableObjId = null;
        StatableObjId mdGroupStatableObjId = null;
        // A -1 device or group id leaves that slot null. The array is reshaped below or built
        // without a parent, so a null slot never becomes a node of a parented chain.
        if(iDeviceId != -1) {
            deviceStatableObjId = new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE);
        }
        if(iGroupId != -1) {
            CmsObjType cmsType;
            // mdType 1 selects COLLECTOR_GROUP, 11 selects CS_BI_HA_GROUP and any other value
            // MEDIATOR_GROUP; mdType is read only when a group id is given.
            if (mdType.equals(1)) {
                cmsType = CmsObjType.COLLECTOR_GROUP;
            }
            else if (mdType.equals(11)) {
                cmsType = CmsObjType.CS_BI_HA_GROUP;
            }
            else {
                cmsType = CmsObjType.MEDIATOR_GROUP;
            }
            mdGroupStatableObjId = new StatableObjId(iGroupId, State.CLEAN, cmsType);
        }
        StatableObjId[] idIs = new StatableObjId[]{
                deviceStatableObjId,
                mdGroupStatableObjId,
                new StatableObjId(iCollectorId, State.CLEAN, CmsObjType.DEVICE)
        };
        // Without a group (iGroupId == -1) createParent is false, so the path holds only the
        // collector element and the device goes to deviceIdForCollector. With a group and no
        // device (iDeviceId == -1) the device slot is left out, so the group is the root.
        if (iGroupId != -1 && deviceStatableObjId == null) {
            idIs = new StatableObjId[]{ mdGroupStatableObjId, idIs[2] };
        }
        // With both a group and a device the chain is DEVICE -> group -> collector; in every case
        // the collector's own element is typed DEVICE.
        TubeIdPath newTube = new TubeIdPath(idIs, (iGroupId != -1), true);
        newTube.setIsCollector(true);
        return newTube;
    }

    /**
     * Two-level chain [SG_GROUP, DEVICE]; neither equals nor the hash looks at the device-in-group
     * flag set here.
     */
    public static TubeIdPath createDeviceInGroupPath(int groupId, int iDeviceId) {
        StatableObjId[] idIs = new StatableObjId[]{
            new StatableObjId(groupId, State.CLEAN, CmsObjType.SG_GROUP),
            new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE)
        };
        TubeIdPath tubeIdPath = new TubeIdPath(idIs, true, true);
        tubeIdPath.setDeviceInGroup(true);
        return tubeIdPath;
    }

    /**
     * One-element chain rooted at the SG_GROUP, flagged through setSgGroup.
     */
    public static TubeIdPath createSgGroupPath(int groupId) {
        StatableObjId[] idIs = new StatableObjId[]{
            new StatableObjId(groupId, State.CLEAN, CmsObjType.SG_GROUP),
        };
        TubeIdPath newTube = new TubeIdPath(idIs, true, true);
        newTube.setSgGroup(true);
        return newTube;
    }

    /**
     * Built with createParent false from a one-slot array, so the group element is both the leaf
     * and, through slot 0, the value getDeviceId returns; a -1 id leaves both null.
     */
    public static TubeIdPath createRedundantGroupPath(int iReduntGroupId, CmsObjType type) {
        StatableObjId mdGroupStatableObjId = null;
        if(iReduntGroupId != -1) {
            mdGroupStatableObjId = new StatableObjId(iReduntGroupId, State.CLEAN, type);
        }
        StatableObjId[] idIs = new StatableObjId[]{
                mdGroupStatableObjId
        };
        TubeIdPath newTube = new TubeIdPath(idIs, false, true);
        newTube.setIsCollector(true);
        return newTube;
    }

    public static TubeIdPath createLinePath(int iDeviceId, int iLineId, int groupId) {
        // Primary when PolicyHelper names the line's policy "0"; the same flag picks the POLICY id
        // below.
        boolean isPrimary = policyHelper.getPolicyNameByLineId(iLineId).equals("0");

        StatableObjId[] idIs = new StatableObjId[]{
            new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE),
            new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE),
        };
        // Layout without multi-policy: [DEVICE, LINE], or [SG_GROUP, DEVICE, LINE] when groupId is
        // not -1.
        if(groupId != -1) {
            idIs = new StatableObjId[3];
            idIs[0] = new StatableObjId(groupId, State.CLEAN, CmsObjType.SG_GROUP);
            idIs[1] = new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE);
            idIs[2] = new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE);
        }

        if (getDataController().getIsMultiPolicySupported()) {
            int policyId;
            if(isPrimary) {
                policyId = iDeviceId + 1 ;
            }
            else {
                policyId = iDeviceId + 2 ;
            }

            idIs = groupId == -1 ? new StatableObjId[3] : new StatableObjId[4];
            idIs[0] = groupId == -1 ? new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE) :
                new StatableObjId(groupId, State.CLEAN, CmsObjType.SG_GROUP);

            idIs[1] = groupId == -1 ? new StatableObjId(policyId, State.CLEAN, CmsObjType.POLICY) :
                new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE);

            idIs[2] = groupId == -1 ? new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE) :
                new StatableObjId(policyId, State.CLEAN, CmsObjType.POLICY);

            if(groupId != -1) {
                idIs[3] = new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE);
            }
        }
        // The constructor marks every node with isPrimary, so each prefix of the chain carries the
        // same flag.
        TubeIdPath path = new TubeIdPath(idIs, true, isPrimary);
        path.setPrimary(isPrimary);

        return path;
    }

    public static TubeIdPath createPipePath(int iDeviceId, int iLineId, int iPipeId, int groupId) {
        // Same scheme as createLinePath with a PIPE leaf: [DEVICE, LINE, PIPE], one slot longer
        // with an SG_GROUP or a POLICY level, and [SG_GROUP, DEVICE, POLICY, LINE, PIPE] with
        // both.
        boolean isPrimary = policyHelper.getPolicyNameByLineId(iLineId).equals("0");

        StatableObjId[] idIs = new StatableObjId[]{
                new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE),
                new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE),
                new StatableObjId(iPipeId, State.CLEAN, CmsObjType.PIPE)
        };
        if(groupId != -1) {
            idIs = new StatableObjId[4];
            idIs[0] = new StatableObjId(groupId, State.CLEAN, CmsObjType.SG_GROUP);
            idIs[1] = new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE);
            idIs[2] = new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE);
            idIs[3] = new StatableObjId(iPipeId, State.CLEAN, CmsObjType.PIPE);
        }

        // The POLICY id again follows device+1 or device+2 from the line's primary flag.
        if (getDataController().getIsMultiPolicySupported()) {
            int policyId;
            if(isPrimary) {
                policyId = iDeviceId + 1 ;
            }
            else {
                policyId = iDeviceId + 2 ;
            }

            idIs = groupId == -1 ? new StatableObjId[4] : new StatableObjId[5];
            idIs[0] = groupId == -1 ? new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE) : new StatableObjId(groupId, State.CLEAN, CmsObjType.SG_GROUP);
            idIs[1] = groupId == -1 ? new StatableObjId(policyId, State.CLEAN, CmsObjType.POLICY) : new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE);
            idIs[2] = groupId == -1 ? new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE) : new StatableObjId(policyId, State.CLEAN, CmsObjType.POLICY);
            idIs[3] = groupId == -1 ? new StatableObjId(iPipeId, State.CLEAN, CmsObjType.PIPE) : new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE);

            if(groupId != -1) {
                idIs[4] = new StatableObjId(iPipeId, State.CLEAN, CmsObjType.PIPE);
            }

        }
        TubeIdPath path = new TubeIdPath(idIs, true, isPrimary);
        path.setPrimary(isPrimary);

        return path;
    }

    public static TubeIdPath createVcPath(int iDeviceId, int iLineId, int iPipeId, int iVcId, int groupId) {
        // Same scheme with a VC leaf; the longest form is [SG_GROUP, DEVICE, POLICY, LINE, PIPE,
        // VC], six slots.
        boolean isPrimary = policyHelper.getPolicyNameByLineId(iLineId).equals("0");

        StatableObjId[] idIs = new StatableObjId[]{
                new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE),
                new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE),
                new StatableObjId(iPipeId, State.CLEAN, CmsObjType.PIPE),
                new StatableObjId(iVcId, State.CLEAN, CmsObjType.VC)
        };
        if(groupId != -1) {
            idIs = new StatableObjId[5];
            idIs[0] = new StatableObjId(groupId, State.CLEAN, CmsObjType.SG_GROUP);
            idIs[1] = new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE);
            idIs[2] = new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE);
            idIs[3] = new StatableObjId(iPipeId, State.CLEAN, CmsObjType.PIPE);
            idIs[4] = new StatableObjId(iVcId, State.CLEAN, CmsObjType.VC);
        }

        if (getDataController().getIsMultiPolicySupported()) {
            int policyId;
            if(isPrimary) {
                policyId = iDeviceId + 1 ;
            }
            else {
                policyId = iDeviceId + 2 ;
            }

            idIs = groupId == -1 ? new StatableObjId[5] : new StatableObjId[6];
            idIs[0] = groupId == -1 ? new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE) : new StatableObjId(groupId, State.CLEAN, CmsObjType.SG_GROUP);
            idIs[1] = groupId == -1 ? new StatableObjId(policyId, State.CLEAN, CmsObjType.POLICY) : new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE);
            idIs[2] = groupId == -1 ? new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE) : new StatableObjId(policyId, State.CLEAN, CmsObjType.POLICY);
            idIs[3] = groupId == -1 ? new StatableObjId(iPipeId, State.CLEAN, CmsObjType.PIPE) : new StatableObjId(iLineId, State.CLEAN, CmsObjType.LINE);
            idIs[4] = groupId == -1 ? new StatableObjId(iVcId, State.CLEAN, CmsObjType.VC) : new StatableObjId(iPipeId, State.CLEAN, CmsObjType.PIPE);

            if(groupId != -1) {
                idIs[5] = new StatableObjId(iVcId, State.CLEAN, CmsObjType.VC);
            }

        }
        TubeIdPath path = new TubeIdPath(idIs, true, isPrimary);
        path.setPrimary(isPrimary);

        return path;
    }

    /**
     * create a path for vc view of a line in secondary policy
     */
    public static TubeIdPath createSecVcPath(int iDeviceId, int lineId, int pipeId, int iVcId) {
        // Always secondary, so with multi-policy the POLICY id is device+2; e.g. device 100, VC 9
        // gives [DEVICE 100, POLICY 102, VC 9].
        boolean isPrimary = false;

        StatableObjId[] idIs = new StatableObjId[]{
                new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE),
                new StatableObjId(iVcId, State.CLEAN, CmsObjType.VC)
        };

        // Without multi-policy support the path is the DEVICE and the VC.
        if (getDataController().getIsMultiPolicySupported()) {
            int policyId;
            if(isPrimary) {
                policyId = iDeviceId + 1 ;
            }
            else {
                policyId = iDeviceId + 2 ;
            }

            // The path is DEVICE, POLICY, VC, so the VC sits at index 2.
            idIs = new StatableObjId[3];
            idIs[0] = new StatableObjId(iDeviceId, State.CLEAN, CmsObjType.DEVICE);
            idIs[1] = new StatableObjId(policyId, State.CLEAN, CmsObjType.POLICY);

            // the line and pipe levels are left out of the path; they are kept in secLineId / secPipeId
            idIs[2] = new StatableObjId(iVcId, State.CLEAN, CmsObjType.VC);
        }
        TubeIdPath path = new TubeIdPath(idIs, true, isPrimary);
        path.setPrimary(isPrimary);

        // These are kept on the new path and its parents, so getLineId and getPipeId return this
        // path's line and pipe, also for a path later built under one of its parents.
        for (TubeIdPath p = path; p != null; p = p.parentPath) {
            p.secLineId = lineId;
            p.secPipeId = pipeId;
        }

        return path;
    }

    /**
     * Convenience form that passes the full array length to the recursive constructor.
     */
    private TubeIdPath(StatableObjId[] idIs, boolean createParent, boolean isPrim) {
        this(idIs, idIs.length, createParent, isPrim);
        this.hashcode = this.createHashCode();
    }

    /**
     * Concatenates the decimal hash codes of the non-null ids root-first and hashes that string:
     * ids hashing to 5 and 17 give "517". Different paths can produce the same string, and equals
     * then tells them apart.
     */
    private int createHashCode() {
        StatableObjId[] ids = this.getPath();

        StringBuffer buffer = new StringBuffer();
        for (int i=0; i < ids.length; i++)
        {
            StatableObjId id = ids[i];
            if (id!=null) buffer.append(id.hashCode());
        }
        return buffer.toString().hashCode();
    }

    /**
     * Walks from leaf to root and fills the array from the end, so index 0 is the root: a chain C
     * -> B -> A yields [A, B, C]. Each call returns a new array.
     */
    public StatableObjId[] getPath() {
        int i = getPathCount();
        StatableObjId[] result = new StatableObjId[i--];

        for (TubeIdPath path = this; path != null; path = path.parentPath) {
            result[i--] = path.lastPathComponent;
        }
        return result;
    }

    public StatableObjId getLastPathComponent() {
        return lastPathComponent;
    }

    /**
     * Counts nodes by following parentPath; each call walks the whole chain.
     */
    public int getPathCount() {
        int result = 0;

        for (TubeIdPath path = this; path != null; path = path.parentPath) {
            result++;
        }
        return result;
    }

    /**
     * Index 0 is the root; the loop climbs pathLength-1-element steps from the leaf, so in a
     * four-element path element 1 needs two steps.
     */
    public StatableObjId getPathComponent(int element) {
        int pathLength = getPathCount();

        if(element < 0 || element >= pathLength) {
            throw new IllegalArgumentException("Index " + element + " is out of the specified range");
        }

        TubeIdPath path = this;
        for (int i = pathLength-1; i != element; i--) {
            path = path.parentPath;
        }
        return path.lastPathComponent;
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        }

        if(o instanceof TubeIdPath) {
            TubeIdPath oTreePath = (TubeIdPath) o;

            // Paths with equal ids but different primary flags on their leaves are unequal; the
            // collector, network and group flags are not compared.
            if(isPrimary() != oTreePath.isPrimary) {
                return false;
            }
            if (getPathCount() != oTreePath.getPathCount()) {
                return false;
            }

            // Compares leaf to root in lockstep; the equal counts checked above guarantee both
            // chains end together.
            for (TubeIdPath path = this; path != null; path = path.parentPath) {
                if (!path.lastPathComponent.equals(oTreePath.lastPathComponent)) {
                    return false;
                }
                oTreePath = oTreePath.parentPath;
            }
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.hashcode;
    }

    /**
     * True when this path is aDataPath or one of its ancestors. Two shortcuts come first: a
     * collector path accepts any collector path, and the network path accepts any non-collector
     * path, whatever their ids.
     */
    public boolean isDescendant(TubeIdPath aDataPath) {
        if ((isCollector && aDataPath.isCollector()) || (isNetwork && !aDataPath.isCollector()))
            return true;

        if (aDataPath == this) {
            return(true);
        }
        if(aDataPath != null) {
            int pathLength = getPathCount();
            int oPathLength = aDataPath.getPathCount();

            if(oPathLength < pathLength) {
                return false;
            }

            // Climbs the longer path until both have the same length, e.g. two steps for a
            // length-4 path against this length-2 path. equals then also checks the primary flags
            // of the two nodes.
            while(oPathLength-- > pathLength) {
                aDataPath = aDataPath.getParentPath();
            }
            return equals(aDataPath);
        }
        return false;
    }

    /**
     * Returns a new path whose parent is this path; this path is linked as the parent rather than
     * copied and keeps its own flags.
     */
    public TubeIdPath pathByAddingChild(StatableObjId child) {
        if(child == null) {
            throw new NullPointerException("Null child not allowed");
        }
        return new TubeIdPath(this, child);
    }

    public TubeIdPath getParentPath() {
        return parentPath;
    }

    @Override
    public String toString()
    {
        // Prints components root-first, e.g. "[a, b]", using each id's toString; each
        // getPathComponent call walks the chain again.
        StringBuffer tempSpot = new StringBuffer("[");

        int maxCounter = getPathCount();
        for(int counter = 0; counter < maxCounter; counter++) {
            if (counter > 0) {
                tempSpot.append(", ");
            }
            tempSpot.append(getPathComponent(counter));
        }
        tempSpot.append("]");
        return tempSpot.toString();
    }

    /**
     * Collector paths built without a parent carry the device in deviceIdForCollector; every other
     * path returns its root element.
     */
    public StatableObjId getDeviceId() {
        if(deviceIdForCollector == null)
            return getPathComponent(0);
        else
            return deviceIdForCollector;
    }
    /**
     * Secondary paths built by createSecVcPath take the line from secLineId; other paths read it
     * from the path. The POLICY slot is skipped when multi-policy is on. Paths with an SG_GROUP
     * level are shifted by one more slot.
     */
    public StatableObjId getLineId(){
        // A nonzero secLineId marks a secondary path built by createSecVcPath; getPipeId uses the
        // same test.
        if (!isPrimary && secLineId != 0)
            return new StatableObjId(secLineId,State.CLEAN,CmsObjType.LINE);
        if (getDataController().getIsMultiPolicySupported())
            return getPathComponent(2 + sgGroupOffset());
        else
            return getPathComponent(1 + sgGroupOffset());
    }
    /**
     * Same positions as getLineId, one level deeper; the secondary branch also keys on secLineId,
     * not secPipeId.
     */
    public StatableObjId getPipeId(){
        if (!isPrimary && secLineId != 0)
            return new StatableObjId(secPipeId,State.CLEAN,CmsObjType.PIPE);
        if (getDataController().getIsMultiPolicySupported())
            return getPathComponent(3 + sgGroupOffset());
        else
            return getPathComponent(2 + sgGroupOffset());
    }
    /**
     * Returns 1 when the root is an SG_GROUP, which pushes every later level one slot deeper, and
     * 0 otherwise.
     */
    private int sgGroupOffset() {
        return getPathComponent(0).isSameCmsObjType(CmsObjType.SG_GROUP) ? 1 : 0;
    }
    public StatableObjId getVcId(){
        // A secondary VC is the leaf, both in the layout built by createSecVcPath and in the full
        // layout built by createVcPath.
        if (!isPrimary)
            return getLastPathComponent();
        // A primary VC is at index 3, or 4 with a POLICY level, plus one more with an SG_GROUP
        // root.
        if (getDataController().getIsMultiPolicySupported())
            return getPathComponent(4 + sgGroupOffset());
        else
            return getPathComponent(3 + sgGroupOffset());
    }


    /**
     * Treats the path as having no SG_GROUP level.
     */
    public static CmsObjType getRefCmsObjType(TubeIdPath path){
        return getRefCmsObjType(path, false);
    }

    public static CmsObjType getRefCmsObjType(TubeIdPath path, boolean withinSgGroup) {
        StatableObjId[] ids = path.getPath();
        if(getDataController().getIsMultiPolicySupported()) {
            return withinSgGroup ? typesIfSupportedMultiPolicyWithinSgGroup[ids.length] : typesIfSupportedMultiPolicy[ids.length];
        }
        return withinSgGroup ? typesWithSgGroupLevel[ids.length] : types[ids.length];
    }


    /**
     * Enumerates the array from getPath taken at construction, root first; call nextElement only
     * after hasMoreElements returns true.
     */
    private class Enum implements Enumeration {
        private int i;
        StatableObjId[] ids;
        public Enum() {
            ids= getPath();
            i=0;
        }
        public boolean hasMoreElements() {
            return(i<ids.length);
        }
        public Object nextElement() {
            Object o = ids[i];
            i++;
            return o;
        }
    }
    /**
     * Each call starts a fresh enumeration over the ids, root first.
     */
    public Enumeration ids(){
        return new Enum();
    }

    /**
     * Builds the chain node by node through pathByAddingChild, so each child inherits or derives
     * its primary flag. The collector flag goes on the first node, and the child constructor does
     * not carry it to later nodes.
     */
    public static TubeIdPath createPath(StatableObjId[] ids, boolean isCollector) {
        if(ids == null) {
            throw new NullPointerException("ids");
        }

        TubeIdPath tubeIdPath = new TubeIdPath(ids[0]);
        tubeIdPath.setIsCollector(isCollector);
        for (int i = 1; i < ids.length; i++) {
            tubeIdPath = tubeIdPath.pathByAddingChild(ids[i]);
        }
        if(ids.length > 1) {
            boolean isPrimary;
            // If slot 1 is already a POLICY, the flag comes from comparing the leaf's id with its
            // parent's under the +1 rule; otherwise slot 1 is taken as a line id and looked up in
            // PolicyHelper.
            if(ids[1].isSameCmsObjType(CmsObjType.POLICY)) {
                int policyId = tubeIdPath.getLastPathComponent().getId();
                int deviceId = tubeIdPath.getParentPath().getLastPathComponent().getId();
                isPrimary = policyId == deviceId + 1;
            }
            else {
                isPrimary = policyHelper.getPolicyNameByLineId(ids[1].getId()).equals("0");
            }
            if ( getDataController().getIsMultiPolicySupported() && !ids[1].isSameCmsObjType(CmsObjType.POLICY)) {
                int iDeviceId = ids[0].getId();
                int policyId;
                if(isPrimary) {
                    policyId = iDeviceId + 1 ;
                }
                else {
                    policyId = iDeviceId + 2 ;
                }

                StatableObjId[] oldPath = tubeIdPath.getPath();
                StatableObjId[] idIs = new StatableObjId[oldPath.length + 1];
                idIs[0] = oldPath[0];
                idIs[1] = new StatableObjId(policyId, State.CLEAN, CmsObjType.POLICY);
                for(int i = 1 ; i < oldPath.length ; i++ ) {
                    idIs[i+1] = oldPath[i];
                }
                TubeIdPath path = new TubeIdPath(idIs, true, isPrimary);
                path.setPrimary(isPrimary);

                tubeIdPath = path;
            }
        }
        return tubeIdPath;

    }

    /**
     * Builds a path from bare ids typed COMMON and reads ids[1] as a line id below; an empty array
     * returns null.
     */
    public static TubeIdPath createPath(int[] ids) {
        TubeIdPath tubeIdPath = null;
        if (ids.length == 0)
            return null;
        StatableObjId statableObjId = new StatableObjId(ids[0], State.CLEAN, CmsObjType.COMMON);
        tubeIdPath = new TubeIdPath(statableObjId);

        for (int i = 1; i < ids.length; i++) {
            statableObjId = new StatableObjId(ids[i], State.CLEAN, CmsObjType.COMMON);
            tubeIdPath = tubeIdPath.pathByAddingChild(statableObjId);
        }
        if(ids.length > 1) {
            // Without multi-policy the COMMON-typed chain is returned as built, with every node
            // keeping the root's default of primary.
            boolean isPrimary = policyHelper.getPolicyNameByLineId(ids[1]).equals("0");
            if ( getDataController().getIsMultiPolicySupported()) {
                int iDeviceId = ids[0];
                int policyId;
                if(isPrimary) {
                    policyId = iDeviceId + 1 ;
                }
                else {
                    policyId = iDeviceId + 2 ;
                }

                StatableObjId[] oldPath = tubeIdPath.getPath();
                StatableObjId[] idIs = new StatableObjId[oldPath.length + 1];
                idIs[0] = oldPath[0];
                idIs[1] = new StatableObjId(policyId, State.CLEAN, CmsObjType.POLICY);
                for(int i = 1 ; i < oldPath.length ; i++ ) {
                    idIs[i+1] = oldPath[i];
                }

                // a secondary-policy vc path is built without its line and pipe levels
                TubeIdPath path = (!isPrimary && idIs.length == 5) ?
                        createSecVcPath (ids[0], ids[1], ids[2], ids[3]) :
                        new TubeIdPath(idIs, true, isPrimary);
                path.setPrimary(isPrimary);
                tubeIdPath = path;
            }
        }
        return tubeIdPath;
    }


    /**
     * Unlike isDescendant, this is true only when this path is strictly longer than idPath and
     * starts with all of idPath's ids. It tests the opposite direction and ignores the primary and
     * collector flags.
     */
    public boolean isDescendent(TubeIdPath idPath) {
        StatableObjId[] ids = this.getPath();
        if (ids.length <= idPath.getPath().length)
            return false;

        StatableObjId[] hisIds = idPath.getPath();
        for (int i = 0; i < hisIds.length; i++) {
            if (!ids[i].equals(hisIds[i]))
                return false;
        }
        return true;
    }

    /**
     * Rebuilds the path from its raw ids, so the element types become COMMON, the flags are
     * recomputed, and a POLICY level may be added again. The secondary line and pipe are kept.
     */
    public TubeIdPath asClean() {
        // Every path has at least one node, so ids is never empty and createPath does not return
        // null here.
        StatableObjId[] ids = this.getPath();
        int[] newIds = new int[ids.length];
        for (int i=0; i<ids.length; i++)
        {
            StatableObjId id = ids[i];
            newIds[i] = id.getId();
        }
        TubeIdPath path = TubeIdPath.createPath(newIds);
        path.secLineId = secLineId;
        path.secPipeId = secPipeId;
        return path;
    }

    /**
     * Private, so outside this class the collector flag is whatever the building factory set.
     */
    private void setIsCollector(boolean isCollector) {
        this.isCollector = isCollector;
    }
    public boolean isCollector() {
        return isCollector;
    }
    public boolean isMediatorGroup() {
        return isMediatorGroup;
    }
    public boolean isNetwork() {
        return isNetwork;
    }
    public boolean isPrimary() {
        return isPrimary;
    }
    /**
     * Changes only this node's flag, not its parents', and leaves the cached hash untouched.
     */
    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public boolean isSgGroup()
    {
        return isSgGroup;
    }

    public void setSgGroup( boolean sgGroup )
    {
        isSgGroup = sgGroup;
    }

    /**
     * Returns the level counted from DEVICE as 0: LINE is 1, or 2 with multi-policy, and a
     * secondary VC is fixed at 2, its slot in createSecVcPath's [DEVICE, POLICY, VC] layout.
     * DEVICES_ROOT gives -1, a type missing from the table gives 0 like DEVICE, and the SG_GROUP
     * tables are not consulted.
     */
    public static int getLevel(CmsObjType type, boolean isPrimary)
    {
        if(type.equals(CmsObjType.VC) && !isPrimary)
               return 2;
        CmsObjType[] arrayTypes = null;
        if (getDataController().getIsMultiPolicySupported())
            arrayTypes = typesIfSupportedMultiPolicy;
        else
            arrayTypes = types;

        for (int i = 0; i < arrayTypes.length; i++)
        {
            if (arrayTypes[i].equals(type))
                return i-1;
        }
        return 0;
    }

    /**
     * Nonzero only on paths from createSecVcPath, paths built under them, and asClean copies of
     * them.
     */
    public int getSecLineId() {
        return secLineId;
    }
    public int getSecPipeId() {
        return secPipeId;
    }
    /**
     * Looks up the DataController once and caches it in the static field. Any Throwable from the
     * lookup is logged, and the current value is returned, which is null if the lookup never
     * succeeded; callers call getIsMultiPolicySupported on the result directly.
     */
    private static DataController getDataController() {
        try {
            if(dataController==null)
            {
                dataController = DataController.getInstance();
            }
        } catch (Throwable t) {
            LogUtils.error(TubeIdPath.class, "Error while trying to get dataController, because " + t.getMessage(), t);
        }
        return   dataController;
    }


}
