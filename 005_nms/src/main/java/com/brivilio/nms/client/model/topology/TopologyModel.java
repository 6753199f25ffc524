/*
 * Keeps an in-memory tree of topology objects, answers queries against it and applies changes to
 * it, telling registered listeners about each insertion, removal or in-place change. The tree has
 * a root node with two branch nodes: one for network devices and device groups, and one for
 * collectors and collector groups. Both branches are created only when their Network and
 * Collectors objects are passed to addTopologyObj, so queries that read them need that to happen
 * first. Lookups turn a TubeIdPath into a node by starting at the right branch and matching each
 * id with a depth-first search that also enters group nodes. Mutations are synchronized on the
 * model and notify listeners on the calling thread, with the event path naming the parent and the
 * index giving the child's position in it.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.Collectors;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.Network;
import com.brivilio.nms.client.data.topology.Policy;
import com.brivilio.nms.client.data.topology.RedundantGroup;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyRoot;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.tree.view.topology.panel.MdType;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

public class TopologyModel {
    /**
     * Listeners in registration order; every fire method walks this list by index, so listeners
     * are told in the order they were added, and the one added by the constructor comes first
     * unless it is removed.
     */
    private List<TopologyModelListener> listListeners;
    /**
     * Root node; removal and change events take their index from the affected node's own parent.
     */
    private TopologyNode topologyNode;
    /**
     * Branch node for devices and SgGroups; it stays null until a Network object goes through
     * addTopologyObj, and the methods that read it need that done first.
     */
    private TopologyNode networkNode;
    /**
     * Branch node for collectors and collector, mediator and BI groups; it stays null until a
     * Collectors object goes through addTopologyObj.
     */
    private TopologyNode collectorsNode;

    /**
     * Builds only the root node; the network and collectors branches are attached later by
     * addTopologyObj. The CollectorsMapper singleton is registered here so it hears every event
     * from the first mutation on.
     */
    TopologyModel(TopologyRoot topologyRoot) {
        LogUtils.info(getClass(), "in TopologyModel constructor ...");
        listListeners = new ArrayList();
        topologyNode = new TopologyNode(topologyRoot);
        addDataModelListener(CollectorsMapper.getInstance());
        LogUtils.info(getClass(), "*** exiting TopologyModel constructor ...");
    }

    /**
     * The cast holds because the root node is created only here in the constructor, from the
     * TopologyRoot passed in, and is never reassigned.
     */
    public synchronized TopologyRoot getTopologyRoot() {
        return (TopologyRoot) topologyNode.getTopologyObj();
    }

    public synchronized TopologyObjI getTopologyNetwork() {
        return networkNode.getTopologyObj();
    }

    public synchronized TopologyObjI getTopologyCollectors() {
        return collectorsNode.getTopologyObj();
    }

    /**
     * Returns the devices directly under the network branch first and then, for each SgGroup found
     * there, the devices listed by the group object itself rather than its tree children. Example:
     * two loose devices and one group listing three give five entries, with the loose ones first.
     */
    public synchronized Device[] getDevices() {
        List<Device> list = new ArrayList();
        for (int i = 0; i < networkNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) networkNode.getChildAt(i);
            if (node.getTopologyObj() instanceof Device) {
                list.add((Device) node.getTopologyObj());
            }
        }
        SgGroup[] sgGroups = getSgGroups();

        if (sgGroups.length > 0) {
            Stream.of(sgGroups).forEach(sgGroup -> list.addAll(sgGroup.getDevices()));
        }
        return list.toArray(new Device[0]);
    }

    /**
     * Same scan as the first half of getDevices but without SgGroup members, so devices inside
     * groups are left out.
     */
    public synchronized Device[] getUngrouppedDevices() {
        List<Device> list = new ArrayList();
        for (int i = 0; i < networkNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) networkNode.getChildAt(i);
            if (node.getTopologyObj() instanceof Device) {
                list.add((Device) node.getTopologyObj());
            }
        }
        return list.toArray(new Device[0]);
    }

    /**
     * Searches getDevices(), so grouped devices count, and returns the first device whose id
     * matches, or null.
     */
    public Device getDeviceById(int deviceId) {
        Device[] devices = getDevices();

        for (Device device : devices) {
            if (device.getDeviceId() == deviceId) {
                return device;
            }
        }
        return null;
    }

    /**
     * Compares the policy's device id with each device's CMS object id. It searches getDevices()
     * first and then each SgGroup's own device list, and returns null when nothing matches.
     */
    public synchronized Device getDeviceForPolicy(Policy p) {
        Device[] dd = getDevices();
        for (Device d : dd) {
            if (d.getCmsObjId().getId() == p.getDeviceId()) {
                return d;
            }
        }
        SgGroup[] sgGroups = getSgGroups();
        for (SgGroup sgGroup : sgGroups) {
            List<Device> devicesList = sgGroup.getDevices();
            for (Device devInGroup : devicesList) {
                if (devInGroup.getCmsObjId().getId() == p.getDeviceId()) {
                    return devInGroup;
                }
            }
        }
        return null;
    }

    /**
     * Only direct Collector children of the collectors branch count, so collectors held inside
     * group nodes are not returned.
     */
    public synchronized Collector[] getCollectors() {
        List<Collector> list = new ArrayList();
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof Collector) {
                list.add((Collector) node.getTopologyObj());
            }
        }
        Collector[] collectors = new Collector[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            collectors[i] = list.get(i);
        }
        return collectors;
    }

    /**
     * Like getCollectors, but a collector is kept only when MdType.isMediator accepts its MD type.
     */
    public synchronized Collector[] getMediators() {
        List<Collector> list = new ArrayList();
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof Collector
                    && MdType.isMediator(((Collector) node.getTopologyObj()).getMDType())) {
                list.add((Collector) node.getTopologyObj());
            }
        }

        Collector[] collectors = new Collector[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            collectors[i] = list.get(i);
        }
        return collectors;
    }

    /**
     * Same direct-children scan, filtered with MdType.isDataMediation.
     */
    public synchronized Collector[] getDataMediations() {
        List<Collector> list = new ArrayList();
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof Collector
                    && MdType.isDataMediation(((Collector) node.getTopologyObj()).getMDType())) {
                list.add((Collector) node.getTopologyObj());
            }
        }

        Collector[] collectors = new Collector[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            collectors[i] = list.get(i);
        }
        return collectors;
    }

    /**
     * Same direct-children scan, filtered with MdType.isRuleEngine.
     */
    public synchronized Collector[] getRuleEngines() {
        ArrayList<Collector> list = new ArrayList();
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof Collector
                    && MdType.isRuleEngine(((Collector) node.getTopologyObj()).getMDType())) {
                list.add((Collector) node.getTopologyObj());
            }
        }
        Collector[] collectors = new Collector[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            collectors[i] = list.get(i);
        }
        return collectors;
    }

    /**
     * Picks direct Collector children whose MD type is BI or BI DW. With onlyHA true, it also
     * requires the HA mode id to equal HA_MODE_HA's id; otherwise every such collector is kept.
     * Because only direct children are scanned, collectors inside a BI group node are not seen
     * here.
     */
    public synchronized Collector[] getUnattachedClearSeeBIs(boolean onlyHA) {
        ArrayList<Collector> list = new ArrayList();
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof Collector) {
                Collector col = (Collector) node.getTopologyObj();
                int mdType = col.getMDType();
                if (MdType.isCsBI(mdType) || MdType.isCsBiDW(mdType)) {

                    // getCsDeviceProperties() must be non-null for every BI or BI DW collector,
                    // since it is read before the onlyHA test. The returned HA mode is unboxed
                    // only when onlyHA is true.
                    Integer haMode = col.getCsDeviceProperties().getHaMode();
                    if (onlyHA) {
                        if (CsDevicePropDTO.HaMode.HA_MODE_HA.getId().intValue() == haMode.intValue()) {
                            list.add(col);
                        }
                    } else {
                        list.add(col);
                    }
                }
            }
        }

        Collector[] collectors = new Collector[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            collectors[i] = list.get(i);
        }
        return collectors;
    }

    /**
     * Keeps direct BI and BI DW collectors whose deployment type id equals DEPL_TYPE_SINGLE's id.
     * The deployment type is unboxed, so it must be set for each such collector.
     */
    public synchronized Collector[] getSingleNodeClearSeeBIs() {
        ArrayList<Collector> list = new ArrayList();
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof Collector) {
                Collector col = (Collector) node.getTopologyObj();
                int mdType = col.getMDType();
                if (MdType.isCsBI(mdType) || MdType.isCsBiDW(mdType)) {

                    Integer deploymentType = col.getCsDeviceProperties().getDeploymentType();
                    if (CsDevicePropDTO.DeploymentType.DEPL_TYPE_SINGLE.getId().intValue() == deploymentType.intValue()) {
                        list.add(col);
                    }
                }
            }
        }

        Collector[] collectors = new Collector[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            collectors[i] = list.get(i);
        }
        return collectors;
    }

    /**
     * The argument must be a ClearSeeBiGroup, or the cast throws ClassCastException. Its node is
     * found through a redundant-group path built from its id and type, and every child node is
     * taken as a Collector. A missing node throws DataModelException with DSC_011_MISSING_DATA; an
     * empty group gives an empty array.
     */
    public TopologyObjI[] getGroupBIs(TopologyObjI parentTopologyObjI) throws DataModelException {
        ClearSeeBiGroup biGroup = (ClearSeeBiGroup) parentTopologyObjI;
        TubeIdPath path = TubeIdPath.createRedundantGroupPath(biGroup.getId(), biGroup.getCmsObjType());
        TopologyNode nodeGroup = findByPath(path);
        if (nodeGroup == null) {
            throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
        }

        Collector[] BIs = new Collector[nodeGroup.getChildCount()];

        for (int i = 0; i < BIs.length; ++i) {
            TopologyNode node = (TopologyNode) nodeGroup.getChildAt(i);
            BIs[i] = (Collector) node.getTopologyObj();
        }
        return BIs;
    }

    /**
     * The argument must be an SgGroup. Reads the group's tree children, not getDevices(), through
     * an SgGroup path built from its id. Each child is cast to Device, and a missing group node
     * raises DataModelException.
     */
    public TopologyObjI[] getSgGroupDevices(TopologyObjI parentTopologyObjI) throws DataModelException {
        SgGroup sgGroup = (SgGroup) parentTopologyObjI;
        TubeIdPath path = TubeIdPath.createSgGroupPath(sgGroup.getId());
        TopologyNode nodeGroup = findByPath(path);
        if (nodeGroup == null) {
            throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
        }

        Device[] devices = new Device[nodeGroup.getChildCount()];

        for (int i = 0; i < devices.length; ++i) {
            TopologyNode node = (TopologyNode) nodeGroup.getChildAt(i);
            devices[i] = (Device) node.getTopologyObj();
        }
        return devices;
    }


    /**
     * Returns the direct collectors whose MD type passes MdType.isCsDW, as a new ArrayList instead
     * of an array.
     */
    public synchronized ArrayList<Collector> getClearSeeDWs() {
        ArrayList<Collector> list = new ArrayList<Collector>();
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof Collector) {
                Collector col = (Collector) node.getTopologyObj();
                int mdType = col.getMDType();
                if (MdType.isCsDW(mdType)) {
                    list.add(col);
                }
            }
        }
        return list;
    }

    /**
     * The cast needs a MediatorGroup. getCollector calls this only for MediatorGroup children.
     */
    public TopologyObjI[] getGroupMediators(TopologyObjI parentTopologyObjI) throws DataModelException {
        // Each child is cast to Collector, so the group node must hold only collectors; the result
        // length is the node's child count.
        MediatorGroup mdGroup = (MediatorGroup) parentTopologyObjI;
        TubeIdPath path = TubeIdPath.createRedundantGroupPath(mdGroup.getId(), mdGroup.getCmsObjType());
        TopologyNode nodeGroup = findByPath(path);
        if (nodeGroup == null) {
            throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
        }

        Collector[] mediators = new Collector[nodeGroup.getChildCount()];

        for (int i = 0; i < mediators.length; ++i) {
            TopologyNode node = (TopologyNode) nodeGroup.getChildAt(i);
            mediators[i] = (Collector) node.getTopologyObj();
        }
        return mediators;
    }

    /**
     * Same lookup and cast as getGroupMediators, for a CollectorGroup; a missing node throws
     * DataModelException.
     */
    public TopologyObjI[] getGroupCollectors(TopologyObjI parentTopologyObjI) throws DataModelException {
        CollectorGroup collectorGroup = (CollectorGroup) parentTopologyObjI;
        TubeIdPath path = TubeIdPath.createRedundantGroupPath(collectorGroup.getId(), collectorGroup.getCmsObjType());
        TopologyNode nodeGroup = findByPath(path);
        if (nodeGroup == null) {
            throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
        }

        Collector[] collectors = new Collector[nodeGroup.getChildCount()];

        for (int i = 0; i < collectors.length; ++i) {
            TopologyNode node = (TopologyNode) nodeGroup.getChildAt(i);
            collectors[i] = (Collector) node.getTopologyObj();
        }
        return collectors;
    }

    /**
     * Collects the direct ClearSeeBiGroup children of the collectors branch, in tree order.
     */
    public synchronized ClearSeeBiGroup[] getClearSeeBiGroups() {
        ArrayList<ClearSeeBiGroup> list = new ArrayList();
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof ClearSeeBiGroup) {
                list.add((ClearSeeBiGroup) node.getTopologyObj());
            }
        }
        ClearSeeBiGroup[] biGroups = new ClearSeeBiGroup[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            biGroups[i] = list.get(i);
        }
        return biGroups;
    }


    /**
     * SgGroup nodes are looked for only among the direct children of the network branch.
     */
    public synchronized SgGroup[] getSgGroups() {
        List<SgGroup> list = new ArrayList();
        for (int i = 0; i < networkNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) networkNode.getChildAt(i);
            if (node.getTopologyObj() instanceof SgGroup) {
                list.add((SgGroup) node.getTopologyObj());
            }
        }
        return list.toArray(new SgGroup[0]);
    }

    /**
     * Collects the direct MediatorGroup children of the collectors branch, in tree order.
     */
    public synchronized MediatorGroup[] getMediatorsGroups() {
        ArrayList<MediatorGroup> list = new ArrayList();
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof MediatorGroup) {
                list.add((MediatorGroup) node.getTopologyObj());
            }
        }
        MediatorGroup[] mediatorsGroups = new MediatorGroup[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            mediatorsGroups[i] = list.get(i);
        }
        return mediatorsGroups;
    }

    /**
     * Scans getMediatorsGroups() and returns the first group whose id equals the given one, or
     * null. The id must be non-null, since equals is called on it.
     */
    public MediatorGroup getMediatorGroupById(Integer id) {
        MediatorGroup[] smpGroups = getMediatorsGroups();
        for (MediatorGroup group : smpGroups) {
            if (id.equals(group.getId())) {
                return group;
            }
        }
        return null;
    }

    /**
     * Collects the direct CollectorGroup children of the collectors branch.
     */
    public synchronized CollectorGroup[] getCollectorsGroups() {
        ArrayList<CollectorGroup> list = new ArrayList();
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof CollectorGroup) {
                list.add((CollectorGroup) node.getTopologyObj());
            }
        }
        CollectorGroup[] collectorsGroups = new CollectorGroup[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            collectorsGroups[i] = list.get(i);
        }

        return collectorsGroups;
    }


    /**
     * Collects every direct child whose object is a RedundantGroup, whatever its concrete kind;
     * getChildren uses it for the collectors root.
     */
    public synchronized RedundantGroup[] getGroups() {
        ArrayList<RedundantGroup> list = new ArrayList();
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof RedundantGroup) {
                list.add((RedundantGroup) node.getTopologyObj());
            }
        }
        RedundantGroup[] redundantGroups = new RedundantGroup[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            redundantGroups[i] = list.get(i);
        }

        return redundantGroups;
    }

    /**
     * Puts devices first (grouped ones included, as getDevices returns them) and then direct
     * collectors. Example: 3 devices and 2 collectors give an array of 5, with the collectors at
     * indexes 3 and 4.
     */
    public synchronized CmsObjI[] getDevicesAndCollectors() {
        Device[] devices = getDevices();
        Collector[] collectors = getCollectors();
        CmsObjI[] list = new CmsObjI[devices.length + collectors.length];
        System.arraycopy(devices, 0, list, 0, devices.length);
        System.arraycopy(collectors, 0, list, devices.length, collectors.length);
        return list;
    }

    /**
     * Uses a plain device path when the device is in no SgGroup, and otherwise a path through the
     * group, because grouped device nodes sit under their group node. Every child is cast to
     * Policy, so this fits only device nodes whose children are policies.
     */
    public synchronized Policy[] getPolicies(int iDeviceId) throws DataModelException {
        int groupId = getDeviceInGroup(iDeviceId);
        TubeIdPath path = (groupId == -1)?TubeIdPath.createDevicePath(iDeviceId):TubeIdPath.createDeviceInGroupPath(groupId, iDeviceId);

        TopologyNode nodeDevice = findByPath(path);
        if (nodeDevice == null) {
            throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
        }
        Policy[] policies = new Policy[nodeDevice.getChildCount()];
        for (int i = 0; i < policies.length; ++i) {
            TopologyNode node = (TopologyNode) nodeDevice.getChildAt(i);
            policies[i] = (Policy) node.getTopologyObj();
        }
        return policies;
    }

    /**
     * Scans the SgGroup objects and returns the id of the first group whose getDeviceById finds
     * the device, or -1 when no group holds it. Callers read -1 as not grouped.
     */
    public int getDeviceInGroup(int iDeviceId) {
        SgGroup[] sgGroups = getSgGroups();

        if (sgGroups == null || sgGroups.length == 0) {
            return -1;
        }
        for(SgGroup group : sgGroups) {
            if(group.getDeviceById(iDeviceId) != null) {
                return group.getId();
            }
        }

        return -1;
    }

    /**
     * Same path choice as getPolicies; each child of the device node is cast to Line.
     */
    public synchronized Line[] getLines(int iDeviceId) throws DataModelException {
        int groupId = getDeviceInGroup(iDeviceId);
        TubeIdPath path = (groupId == -1)?TubeIdPath.createDevicePath(iDeviceId):TubeIdPath.createDeviceInGroupPath(groupId, iDeviceId);

        TopologyNode nodeDevice = findByPath(path);
        if (nodeDevice == null) {
            throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
        }
        Line[] lines = new Line[nodeDevice.getChildCount()];
        for (int i = 0; i < lines.length; ++i) {
            TopologyNode node = (TopologyNode) nodeDevice.getChildAt(i);
            lines[i] = (Line) node.getTopologyObj();
        }
        return lines;
    }

    /**
     * Passes the device's SgGroup id, or -1, so TubeIdPath.createPolicyPath can build the path
     * through the group. The policy node's children are cast to Tube.
     */
    public synchronized Tube[] getTubes(int iDeviceId, boolean isPrimary) throws DataModelException {
        TubeIdPath path = TubeIdPath.createPolicyPath(iDeviceId, isPrimary, getDeviceInGroup(iDeviceId));
        TopologyNode nodePolicy = findByPath(path);
        if (nodePolicy == null) {
            throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
        }
        Tube[] tubes = new Tube[nodePolicy.getChildCount()];
        for (int i = 0; i < tubes.length; ++i) {
            TopologyNode node = (TopologyNode) nodePolicy.getChildAt(i);
            tubes[i] = (Tube) node.getTopologyObj();
        }
        return tubes;
    }

    /**
     * The same group id lookup feeds createLinePath, and the line node's children are returned as
     * pipes.
     */
    public synchronized Tube[] getPipes(int iDeviceId, int iLineId) throws DataModelException {
        TubeIdPath path = TubeIdPath.createLinePath(iDeviceId, iLineId, getDeviceInGroup(iDeviceId));
        TopologyNode nodeLine = findByPath(path);
        if (nodeLine == null) {
            throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
        }
        Tube[] pipes = new Tube[nodeLine.getChildCount()];
        for (int i = 0; i < pipes.length; ++i) {
            TopologyNode node = (TopologyNode) nodeLine.getChildAt(i);
            pipes[i] = (Tube) node.getTopologyObj();
        }
        return pipes;
    }

    /**
     * Resolves the device, line and pipe ids, plus the device's group id, into a pipe node and
     * returns its children as VCs. A missing node throws DataModelException.
     */
    public synchronized Tube[]
    getVcs(int iDeviceId, int iLineId, int iPipeId) throws DataModelException {
        TubeIdPath path = TubeIdPath.createPipePath(iDeviceId, iLineId, iPipeId, getDeviceInGroup(iDeviceId));

        TopologyNode nodePipe = findByPath(path);
        if (nodePipe == null) {
            throw new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
        }
        Tube[] vcs = new Tube[nodePipe.getChildCount()];
        for (int i = 0; i < vcs.length; ++i) {
            TopologyNode node = (TopologyNode) nodePipe.getChildAt(i);
            vcs[i] = (Tube) node.getTopologyObj();
        }
        return vcs;
    }

    /**
     * With isCollector true, only collector-kind paths resolve, through their last id under the
     * collectors branch; otherwise the full path is walked by findByPath. Returns null instead of
     * throwing when nothing matches.
     */
    public synchronized TopologyObjI getTopologyObj(TubeIdPath idPath, boolean isCollector) {
        TopologyNode node;
        if (isCollector) {
            node = findCollectorByPath(idPath);
        } else {
            node = findByPath(idPath);
        }
        if (node == null) {
            return null;
        }
        return node.getTopologyObj();
    }

    /**
     * Searches direct collectors and, for each redundant-group child, its members, returning the
     * first collector whose net address equals the argument, or null. A group that is neither a
     * MediatorGroup nor a CollectorGroup is read as a BI group, whose cast in getGroupBIs needs a
     * ClearSeeBiGroup.
     */
    public Collector getCollector(String netAddress) {
        for (int i = 0; i < collectorsNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) collectorsNode.getChildAt(i);
            if (node.getTopologyObj() instanceof Collector) {
                Collector collector = (Collector) node.getTopologyObj();
                if (collector.getNetAddress().equals(netAddress)) {
                    return collector;
                }
            } else if (node.getTopologyObj() instanceof RedundantGroup) {
                try {
                    TopologyObjI group = node.getTopologyObj();
                    TopologyObjI[] smps = (group instanceof MediatorGroup) ? getGroupMediators(group)
                            : (group instanceof CollectorGroup) ? getGroupCollectors(group) : getGroupBIs(group);
                    for (int c = 0; c < smps.length; c++) {
                        Collector collector = (Collector) smps[c];
                        if (collector.getNetAddress().equals(netAddress)) {
                            return collector;
                        }
                    }
                } catch (DataModelException e) {
                    // group node missing; continue with the next child
                }
            }
        }
        return null;
    }

    /**
     * Only devices directly under the network branch are checked, so a device inside an SgGroup
     * gives null here.
     */
    public Device getDevice(String netAddr) {
        for (int i = 0; i < networkNode.getChildCount(); ++i) {
            TopologyNode node = (TopologyNode) networkNode.getChildAt(i);
            if (node.getTopologyObj() instanceof Device) {
                Device device = (Device) node.getTopologyObj();
                if (device.getNetAddress().equals(netAddr)) {
                    return device;
                }
            }
        }

        return null;
    }

    /**
     * Does nothing if the device node is missing. The index is taken from the device's parent, so
     * it is the child's position in the parent named by the event.
     */
    private void deleteDevice(Device device) {
        // The group id decides whether the device node is looked up under its SgGroup or directly
        // under the network branch.
        int groupId = getDeviceInGroup(device.getDeviceId());
        TubeIdPath path = (groupId == -1)?TubeIdPath.createDevicePath(device.getDeviceId()):TubeIdPath.createDeviceInGroupPath(groupId, device.getDeviceId());

        TopologyNode nodeDevice = findByPath(path);
        if (nodeDevice == null) {
            return;
        }
        // The index and path are read before removeFromParent, because once the node is detached
        // it has no parent to report.
        int[] ints = new int[]{nodeDevice.getParent().getIndex(nodeDevice)};
        TopologyPath dataPath = nodeDevice.getTopologyPath();
        TopologyObjI[] children = new TopologyObjI[]{device};
        nodeDevice.removeFromParent();
        // The event names the former parent's path, matching the index taken from that parent.
        fireDataRemoved(dataPath.getParentPath(), ints, children);
    }

    /**
     * Deletes each device from a snapshot array, so removals during the loop do not change what is
     * iterated. Grouped devices are removed from their SgGroup node, and each removal fires its
     * own event.
     */
    public synchronized void deleteAllDevices() {
        Device[] ds = getDevices();
        for (Device d : ds) {
            deleteDevice(d);
        }
    }

    /**
     * Same index rule as deleteDevice: the index comes from the collector's parent.
     */
    private void deleteCollector(Collector collector) {
        // The path is built from the device id, collector id, group id and MD type.
        // findCollectorByPath, however, uses only its last component, and only when the path
        // reports isCollector.
        TubeIdPath path = TubeIdPath.createCollectorPath(collector.getDeviceId(), collector.getCollectorId(),
                collector.getGroupId(), collector.getMDType());
        TopologyNode nodeCollector = findCollectorByPath(path);
        // A collector with no node is ignored, and no event fires.
        if (nodeCollector != null) {
            int[] ints = new int[]{nodeCollector.getParent().getIndex(nodeCollector)};
            TopologyPath dataPath = nodeCollector.getTopologyPath();
            TopologyObjI[] children = new TopologyObjI[]{(TopologyObjI) collector};
            nodeCollector.removeFromParent();
            fireDataRemoved(dataPath.getParentPath(), ints, children);
        }
    }

    /**
     * There is no duplicate check: adding the same listener twice makes it hear each event twice.
     */
    public synchronized void addDataModelListener(TopologyModelListener dataListener) {
        listListeners.add(dataListener);
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice stays registered
     * once.
     */
    public synchronized void removeDataModelListener(TopologyModelListener dataListener) {
        listListeners.remove(dataListener);
    }

    /**
     * Builds one event and hands it to each listener in order, on the calling thread. A listener
     * that throws stops the rest from being told.
     */
    private void fireDataInserted(TopologyPath path, int[] childIndices, TopologyObjI[] children) {
        TopologyModelEvent event = new TopologyModelEvent(path, childIndices, children);
        for (int i = 0; i < listListeners.size(); ++i) {
            TopologyModelListener dataListener = listListeners.get(i);
            dataListener.topologyElementInserted(event);
        }
    }

    /**
     * Same delivery as fireDataInserted, but through topologyElementChanged.
     */
    private void fireDataChanged(TopologyPath path, int[] childIndices, TopologyObjI[] children) {
        TopologyModelEvent event = new TopologyModelEvent(path, childIndices, children);
        for (int i = 0; i < listListeners.size(); ++i) {
            TopologyModelListener dataListener = listListeners.get(i);
            dataListener.topologyElementChanged(event);
        }
    }

    /**
     * Sends topologyElementChanged with null index and child arrays, so listeners receive only the
     * path.
     */
    private void fireStructureChanged(TopologyPath path) {
        TopologyModelEvent event = new TopologyModelEvent(path, (int[]) null, (TopologyObjI[]) null);
        for (int i = 0; i < listListeners.size(); ++i) {
            TopologyModelListener dataListener = listListeners.get(i);
            dataListener.topologyElementChanged(event);
        }
    }

    /**
     * Delivers through topologyElementRemoved. Callers pass the parent's path and the removed
     * child's old index.
     */
    private void fireDataRemoved(TopologyPath path, int[] childIndices, TopologyObjI[] children) {
        TopologyModelEvent event = new TopologyModelEvent(path, childIndices, children);
        for (int i = 0; i < listListeners.size(); ++i) {
            TopologyModelListener dataListener = listListeners.get(i);
            dataListener.topologyElementRemoved(event);
        }
    }

    /**
     * A null path returns the root node. Otherwise the walk starts at the collectors branch for
     * collector or mediator-group paths and at the network branch for all others, then matches
     * each id in turn with findChildById; the first unmatched id gives null. Since findChildById
     * also enters group nodes, one id can reach a node nested under a group.
     */
    public TopologyNode findByPath(TubeIdPath path) {
        Enumeration enumeration;
        TopologyNode node = topologyNode;
        if (path == null) {
            return node;
        }
        if (path.isCollector() || path.isMediatorGroup()) {
            node = collectorsNode;
        } else {
            node = networkNode;
        }
        enumeration = path.ids();
        CmsObjIdI objIdI = null;
        while (enumeration.hasMoreElements()) {
            objIdI = (CmsObjIdI) enumeration.nextElement();
            node = findChildById(node, objIdI);
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    /**
     * Unlike findByPath, this ignores all but the last id and returns null for any path that is
     * not a collector path. A null path gives the collectors branch itself.
     */
    private TopologyNode findCollectorByPath(TubeIdPath path) {
        if (path == null) {
            return collectorsNode;
        }
        TopologyNode node = null;
        if (path.isCollector()) {
            node = collectorsNode;
            CmsObjIdI objIdI = path.getLastPathComponent();
            node = findChildById(node, objIdI);
            if (node == null) {
                return null;
            }
            return node;
        }
        return null;
    }

    /**
     * There is no kind check here: the last id of any non-null path is searched under the
     * collectors branch, groups included.
     */
    private TopologyNode findCollectorGroupByPath(TubeIdPath path) {
        TopologyNode node = null;
        if (path == null) {
            return collectorsNode;
        }
        CmsObjIdI objIdI = path.getLastPathComponent();
        node = findChildById(collectorsNode, objIdI);
        return node;
    }

    /**
     * Searches the network branch for the last id only when the path is an SgGroup path, and
     * otherwise returns null. A null path gives the network branch.
     */
    private TopologyNode findSgGroupByPath(TubeIdPath path) {
        if (path == null) {
            return networkNode;
        }
        if (path.isSgGroup()) {
            TopologyNode node = networkNode;
            CmsObjIdI objIdI = path.getLastPathComponent();
            node = findChildById(node, objIdI);
            return node;
        }
        return null;
    }

    /**
     * Same logic as findCollectorByPath, so a redundant group is found only when its path reports
     * isCollector.
     */
    private TopologyNode findRedundantGroupByPath(TubeIdPath path) {
        if (path == null) {
            return collectorsNode;
        }
        TopologyNode node = null;
        if (path.isCollector()) {
            node = collectorsNode;
            CmsObjIdI objIdI = path.getLastPathComponent();
            node = findChildById(node, objIdI);
            if (node == null) {
                return null;
            }
            return node;
        }
        return null;
    }

    /**
     * Works depth-first. Each child is checked for the id before its subtree, and only
     * RedundantGroup and SgGroup children are entered, so policies, lines and tubes under devices
     * are never searched. Example: with children device 5 and group 9 holding device 7, id 7 fails
     * on device 5, skips its subtree, fails on group 9, then matches inside it. The first match
     * wins.
     */
    private TopologyNode findChildById(TopologyNode parent, CmsObjIdI idI) {
        Enumeration myEnum = parent.children();
        while (myEnum.hasMoreElements()) {
            TopologyNode treeNode = (TopologyNode) myEnum.nextElement();
            CmsObjI cmsObjI = treeNode.getTopologyObj();
            // Matching uses idI.equals on the child's CMS object id, so the id type's equals
            // decides which ids are the same.
            if (idI.equals(cmsObjI.getCmsObjId())) {
                return treeNode;
            }
            if (!(treeNode.getTopologyObj() instanceof RedundantGroup)
                    && !(treeNode.getTopologyObj() instanceof SgGroup)) {
                continue;
            }
            TopologyNode node = findChildById(treeNode, idI);
            if (node != null) {
                return node;
            }
        }

        return null;
    }

    /**
     * Dispatches on the parent's CMS type to the matching getter. An unknown type throws
     * IllegalArgumentException carrying the object's text, and missing nodes surface as
     * DataModelException from those getters.
     */
    public synchronized TopologyObjI[] getChildren(TopologyObjI parentTopologyObjI) throws DataModelException {
        CmsObjType type = parentTopologyObjI.getCmsObjType();
        // The root view joins devices (grouped ones too), SgGroups, direct collectors, mediator
        // groups and BI groups, in that order. Example: 2 devices, 1 group and 3 collectors put
        // the mediator groups from index 6.
        if (CmsObjType.TOPOLOGY_ROOT == type) {
            TopologyObjI[] devices = getDevices();
            TopologyObjI[] sgGroups = getSgGroups();
            TopologyObjI[] collectors = getCollectors();
            TopologyObjI[] mediatorGroups = getMediatorsGroups();
            TopologyObjI[] biGroups = getClearSeeBiGroups();
            TopologyObjI[] devicesAndCollectors = new TopologyObjI[devices.length + sgGroups.length +
                    collectors.length + mediatorGroups.length + biGroups.length];
            System.arraycopy(devices, 0, devicesAndCollectors, 0, devices.length);
            System.arraycopy(sgGroups, 0, devicesAndCollectors, devices.length, sgGroups.length);
            System.arraycopy(collectors, 0, devicesAndCollectors, devices.length + sgGroups.length, collectors.length);
            System.arraycopy(mediatorGroups, 0, devicesAndCollectors, devices.length + sgGroups.length + collectors.length,
                    mediatorGroups.length);
            System.arraycopy(biGroups, 0, devicesAndCollectors,
                    devices.length + sgGroups.length + collectors.length + mediatorGroups.length,
                    biGroups.length);
            return devicesAndCollectors;

        } else if (CmsObjType.DEVICES_ROOT == type) {
            // The devices root shows loose devices and SgGroups, leaving grouped devices to their
            // group nodes.
            return getDevicesAndSgGroups();

        } else if (CmsObjType.COLLECTORS_ROOT == type) {
            // The collectors root lists direct collectors first, then every redundant group.
            TopologyObjI[] collectors = getCollectors();
            TopologyObjI[] groups = getGroups();
            TopologyObjI[] collectorsAndGroups = new TopologyObjI[collectors.length + groups.length];
            System.arraycopy(collectors, 0, collectorsAndGroups, 0, collectors.length);
            System.arraycopy(groups, 0, collectorsAndGroups, collectors.length, groups.length);
            return collectorsAndGroups;

        } else if (CmsObjType.DEVICE == type) {
            // Policies go under a device in multi-policy mode and lines otherwise, which mirrors
            // addTopologyObj adding policy nodes only in multi-policy mode.
            int iDeviceId = parentTopologyObjI.getTubeIdPath().getDeviceId().getId();
            if (Controller.getInstance().getDataController().getIsMultiPolicySupported()) {
                return getPolicies(iDeviceId);
            } else {
                return getLines(iDeviceId);
            }
        } else if (CmsObjType.POLICY == type) {
            Policy p = (Policy) parentTopologyObjI;
            // A policy's tubes are chosen by its device id and by whether it is the primary
            // policy.
            return getTubes(parentTopologyObjI.getTubeIdPath().getDeviceId().getId(), p.isPrimary());

        } else if (CmsObjType.LINE == type) {
            return getPipes(parentTopologyObjI.getTubeIdPath().getDeviceId().getId(),
                    parentTopologyObjI.getTubeIdPath().getLineId().getId());

        } else if (CmsObjType.PIPE == type || CmsObjType.SERVICE_PLAN_PIPE == type) {
            // Plain pipes and service-plan pipes share the same VC lookup.
            return getVcs(parentTopologyObjI.getTubeIdPath().getDeviceId().getId(),
                    parentTopologyObjI.getTubeIdPath().getLineId().getId(),
                    parentTopologyObjI.getTubeIdPath().getPipeId().getId());

        } else if (CmsObjType.MEDIATOR_GROUP == type) {
            return getGroupMediators(parentTopologyObjI);

        } else if (CmsObjType.CS_BI_HA_GROUP == type) {
            return getGroupBIs(parentTopologyObjI);

        } else if (CmsObjType.COLLECTOR_GROUP == type) {
            return getGroupCollectors(parentTopologyObjI);

        } else if (CmsObjType.SG_GROUP == type) {
            return getSgGroupDevices(parentTopologyObjI);
        }

        throw new IllegalArgumentException(parentTopologyObjI.toString());
    }

    /**
     * Loose devices come first, then SgGroups. Example: 4 loose devices and 2 groups give 6
     * entries, with the groups at indexes 4 and 5.
     */
    public synchronized TopologyObjI[] getDevicesAndSgGroups() {
        Device[] devices = getUngrouppedDevices();
        SgGroup[] sgGroups = getSgGroups();
        TopologyObjI[] list = new TopologyObjI[devices.length + sgGroups.length];
        System.arraycopy(devices, 0, list, 0, devices.length);
        System.arraycopy(sgGroups, 0, list, devices.length, sgGroups.length);
        return list;
    }

    /**
     * Finds the parent node and any existing node for the object according to its kind. If the
     * object already has a node, it returns with no event; otherwise it attaches a new node, adds
     * any default children, and fires a single insertion event for the new node.
     */
    synchronized void addTopologyObj(TopologyObjI topologyObj) {
        // A null tube path gives a null parent path, and findByPath(null) returns the root, which
        // is the parent kept by the final else branch.
        TubeIdPath parentPath = (topologyObj.getTubeIdPath() == null) ? null : topologyObj.getTubeIdPath().getParentPath();
        TopologyNode nodeParent = findByPath(parentPath);
        TopologyNode node = null;
        if (topologyObj instanceof Network) {
            nodeParent = topologyNode;
            // Keeps any existing branch, so a second Network object is stopped by the duplicate
            // check below.
            node = networkNode == null ? null : networkNode;

        } else if (topologyObj instanceof Collectors) {
            nodeParent = topologyNode;
            node = collectorsNode == null ? null : collectorsNode;

        } else if (topologyObj instanceof Collector) {
            nodeParent = collectorsNode;
            // A collector with a parent path is placed under the group named by that path's last
            // id.
            if (parentPath != null) {
                nodeParent = findCollectorGroupByPath(parentPath);
            }
            node = findCollectorByPath(topologyObj.getTubeIdPath());
        } else if (topologyObj instanceof Device) {
            nodeParent = networkNode;
            // A device without a parent path is still placed under its SgGroup when a group object
            // lists it.
            if (parentPath == null) {
                int deviceId = ((Device) topologyObj).getDeviceId();
                int sgGroupId = getDeviceInGroup(deviceId);
                parentPath = (sgGroupId == -1) ? null : TubeIdPath.createSgGroupPath(sgGroupId);
            }
            if (parentPath != null) {
                nodeParent = findByPath(parentPath);
            }
            node = findByPath(topologyObj.getTubeIdPath());

        } else if (topologyObj instanceof RedundantGroup) {
            nodeParent = collectorsNode;
            node = findCollectorByPath(topologyObj.getTubeIdPath());
        } else if (topologyObj instanceof SgGroup) {
            nodeParent = networkNode;
            node = findByPath(topologyObj.getTubeIdPath());
        } else {
            node = findByPath(topologyObj.getTubeIdPath());
        }

        // Duplicate guard: an object that already has a node is left as it is, and no event fires.
        if (node != null) {
            return;
        }

        TopologyNode nodeChild = new TopologyNode(topologyObj);

        // The branch fields are set here, so later lookups start from these nodes.
        if (topologyObj instanceof Network) {
            networkNode = nodeChild;
        } else if (topologyObj instanceof Collectors) {
            collectorsNode = nodeChild;
        }
        // The parent found above must exist at this point, since add is called on it.
        nodeParent.add(nodeChild);

        if (topologyObj instanceof Device) {
            // In multi-policy mode each new device gets a primary policy node, and a secondary one
            // only when the device supports orthogonal policies and has security enabled.
            if (Controller.getInstance().getDataController().getIsMultiPolicySupported()) {
                Device d = (Device) topologyObj;
                Policy primary = new Policy(d.getDeviceId(), true);
                nodeChild.add(new TopologyNode(primary));
                if (d.isCapabilitySupported(Property.orthogonalPolicySupport) && d.isSecEnabled()) {
                    Policy secondary = new Policy(d.getDeviceId(), false);
                    nodeChild.add(new TopologyNode(secondary));
                }
            }
        } else if (topologyObj instanceof SgGroup) {
            // Member device nodes and their policies are built from the group's own device list
            // inside the new group node. They get no insertion events of their own, only the
            // group's event below.
            SgGroup sgGroup = (SgGroup) topologyObj;
            List<Device> devicesList = sgGroup.getDevices();
            devicesList.forEach(dev -> {
                TopologyNode deviceNode = new TopologyNode(dev);
                nodeChild.add(deviceNode);
                if (Controller.getInstance().getDataController().getIsMultiPolicySupported()) {
                    Policy primary = new Policy(dev.getDeviceId(), true);
                    deviceNode.add(new TopologyNode(primary));
                    if (dev.isCapabilitySupported(Property.orthogonalPolicySupport) && dev.isSecEnabled()) {
                        Policy secondary = new Policy(dev.getDeviceId(), false);
                        deviceNode.add(new TopologyNode(secondary));
                    }
                }
            });
        }

        // As in the delete paths, the event index here is the child's real position within its
        // parent.
        TopologyPath dataPath = nodeParent.getTopologyPath();
        int[] ints = new int[]{nodeParent.getIndex(nodeChild)};
        TopologyObjI[] children = new TopologyObjI[]{topologyObj};
        fireDataInserted(dataPath, ints, children);
    }

    /**
     * Null is ignored. Devices and the listed collector kinds go through their own removers, which
     * do nothing when no node exists; any other kind is found with findByPath and must have a
     * node.
     */
    synchronized void deleteTopologyObj(TopologyObjI topologyObj) {

        if (topologyObj == null) {
            return;
        }
        CmsObjType type = topologyObj.getCmsObjType();
        if (CmsObjType.DEVICE == type) {
            Device device = (Device) topologyObj;
            deleteDevice(device);
        } else if (CmsObjType.STM_COLLECTOR == type || CmsObjType.LTM_COLLECTOR == type || CmsObjType.MEDIATOR == type
                || CmsObjType.DATA_MEDIATION == type || CmsObjType.VDC == type || CmsObjType.CS_BI == type
                || CmsObjType.CS_DW == type || CmsObjType.CDC == type || CmsObjType.DDOS_SECURE == type) {
            Collector collector = (Collector) topologyObj;
            deleteCollector(collector);
        } else {
            TubeIdPath path = topologyObj.getTubeIdPath();
            TopologyNode aNode = findByPath(path);
            // As in deleteDevice, the index and path are read before the node is detached.
            int[] ints = new int[]{aNode.getParent().getIndex(aNode)};
            TopologyPath dataPath = aNode.getTopologyPath();
            TopologyObjI[] children = new TopologyObjI[]{topologyObj};
            aNode.removeFromParent();
            fireDataRemoved(dataPath.getParentPath(), ints, children);
        }
    }

    /**
     * Finds the existing node with the finder for the object's kind, and only logs when none is
     * found. A changed name, a changed security flag on a device, a changed member count on an
     * SgGroup, or a changed cost on a Tube replaces the node by deleting and re-adding it, firing
     * a removal and then an insertion. Any other update puts the object into the node and fires a
     * change event.
     */
    synchronized void updateTopologyObj(TopologyObjI topologyObj) {
        LogUtils.debug(getClass(), "updateTopologyObj() topologyObj=" + topologyObj);
        TubeIdPath path = topologyObj.getTubeIdPath();
        TopologyNode node = null;
        if (topologyObj instanceof Collector) {
            node = findCollectorByPath(path);
        } else if (topologyObj instanceof RedundantGroup) {
            node = findRedundantGroupByPath(path);
        } else if (topologyObj instanceof SgGroup) {
            node = findSgGroupByPath(path);
        } else {
            node = findByPath(path);
        }
        if (node == null) {
            LogUtils.debug(getClass(), "node isn't found for path=" + path);
            return;
        }
        TopologyPath dataPath = node.getTopologyPath();
        if (!(topologyObj.getName().equals(dataPath.getLastPathComponent().getName()))) {
            // Delete must come first, because addTopologyObj does nothing while a node for the
            // object exists. The new node holds only the children addTopologyObj creates.
            deleteTopologyObj(topologyObj);
            addTopologyObj(topologyObj);
        } else if ((topologyObj instanceof Device) && ((Device) dataPath.getLastPathComponent()).isSecEnabled() != ((Device) topologyObj).isSecEnabled()) {
            deleteTopologyObj(topologyObj);
            addTopologyObj(topologyObj);
        } else if ((topologyObj instanceof SgGroup) && ((SgGroup) dataPath.getLastPathComponent()).getDevices().size() != ((SgGroup) topologyObj).getDevices().size()) {
            deleteTopologyObj(topologyObj);
            addTopologyObj(topologyObj);
        } else if ((topologyObj instanceof Tube) && ((Tube) topologyObj).getCost() != ((Tube) node.getTopologyObj()).getCost()) {
            deleteTopologyObj(topologyObj);
            addTopologyObj(topologyObj);
        } else {
            // An in-place update keeps the node and its children; the event carries the parent
            // path and the node's current index.
            node.setCmsObj(topologyObj);
            int[] ints = new int[]{node.getParent().getIndex(node)};
            TopologyObjI[] objs = new TopologyObjI[]{topologyObj};
            fireDataChanged(dataPath.getParentPath(), ints, objs);
        }
    }

    /**
     * Removes only the old collector, through deleteTopologyObj, which fires a removal event when
     * its node exists.
     */
    synchronized void updateCollectorPath(Collector mediatorOldPath, Collector mediatorNewPath) {
        LogUtils.debug(getClass(), "updateCollectorTopologyObjPath()");
        deleteTopologyObj(mediatorOldPath);
    }

    /**
     * Returns the first SgGroup under the network branch with this id, or null.
     */
    public SgGroup getSgGroup(int sgGroupId) {
        return Arrays.stream(getSgGroups()).filter(sgGroup -> sgGroup.getId() == sgGroupId).findFirst().orElse(null);
    }
}
