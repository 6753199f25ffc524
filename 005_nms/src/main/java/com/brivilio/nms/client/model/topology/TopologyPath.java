/*
 * Holds a path through the topology as a linked chain in which each node stores one component and
 * a reference to the node for its prefix, so child paths share their parent chain. Each
 * constructor builds the chain and then scans the full component array to record the index of each
 * level type (SG group, device, line, pipe, VC). The level getters use those indexes to pick a
 * typed component out of a freshly built array. Equality, descendant checks and indexing walk the
 * parent links from the leaf toward the root.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.RedundantGroup;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.Tube;

import java.util.HashMap;
import java.util.Map;

public class TopologyPath {

    /**
     * Path made of all components but the last; it is null for a one-element path, which makes
     * that node the root of the chain.
     */
    private TopologyPath parentPath;

    /**
     * The only component this node owns; every other component is reached through parentPath.
     */
    private transient TopologyObjI lastPathComponent;

    /**
     * Filled by every constructor, so each level type always has an entry for the level getters.
     */
    private Map<CmsObjType, Integer> tubeLevelsMap = new HashMap<CmsObjType, Integer>();
    /**
     * Level types whose indexes writeTubeTypeLevels records; each one becomes a key in
     * tubeLevelsMap.
     */
    private CmsObjType LEVEL_TYPES[] = { CmsObjType.SG_GROUP, CmsObjType.DEVICE, CmsObjType.LINE, CmsObjType.PIPE, CmsObjType.VC };
    private CmsObjType LEVEL_TYPES_WITHOUT_SG_GROUPS[] = { CmsObjType.DEVICE, CmsObjType.LINE, CmsObjType.PIPE, CmsObjType.VC };

    private CmsObjType[] getLevelTypes() {
        return(LEVEL_TYPES);
    }

    /**
     * Builds the parent chain recursively from shorter prefixes of the same array, and an empty
     * array fails on the index read. Example: [a, b, c] yields c with parent [a, b], whose parent
     * is [a].
     */
    public TopologyPath(TopologyObjI[] path) {

        lastPathComponent = path[path.length - 1];
        if (path.length > 1) {
            parentPath = new TopologyPath(path, path.length - 1);
        }
        writeTubeTypeLevels(path);
    }

    /**
     * One-component root path; the level map is filled from the single-element array that getPath
     * returns.
     */
    public TopologyPath(TopologyObjI singlePath) {
        if (singlePath == null) {
            throw (new IllegalArgumentException("path in TopologyPath must be non null."));
        }
        lastPathComponent = singlePath;
        parentPath = null;
        writeTubeTypeLevels(getPath());
    }

    /**
     * parentPath must be assigned before getPath is called, since getPath walks the parent links
     * to collect the components the levels are computed from.
     */
    protected TopologyPath(TopologyPath parent, TopologyObjI lastElement) {
        if (lastElement == null) {
            throw (new IllegalArgumentException("path in TopologyPath must be non null."));
        }
        parentPath = parent;
        lastPathComponent = lastElement;
        writeTubeTypeLevels(getPath());
    }

    /**
     * Uses only the first length entries of path, and each recursive level fills its own
     * tubeLevelsMap for its own prefix.
     */
    protected TopologyPath(TopologyObjI[] path, int length) {

        lastPathComponent = path[length - 1];
        if (length > 1) {
            parentPath = new TopologyPath(path, length - 1);
        }
        writeTubeTypeLevels(getPath());
    }

    /**
     * Records the index in the path of each tube level type; -1 when the type is absent.
     */
    private void writeTubeTypeLevels(TopologyObjI[] path) {
        // Every level is reset to -1 first, so a type missing from the path still has an entry and
        // reads as absent.
        for (int type = 0; type < getLevelTypes().length; type++) {
            tubeLevelsMap.put(getLevelTypes()[type], -1);
        }
        // Types outside LEVEL_TYPES are skipped, and if a type occurs twice the later index wins.
        // Example: [sgGroup, device, line] maps SG_GROUP to 0, DEVICE to 1, LINE to 2, and PIPE
        // and VC to -1.
        for (int i = 0; i < path.length; i++) {
            CmsObjType currType = path[i].getCmsObjType();
            if (tubeLevelsMap.containsKey(currType))
                tubeLevelsMap.put(currType, new Integer(i));
        }
    }

    /**
     * Builds a new root-first array on each call by walking from this node up to the root and
     * filling slots from the end.
     */
    public TopologyObjI[] getPath() {
        TopologyObjI[] result = new TopologyObjI[getPathCount()];

        int i = result.length - 1;

        for (TopologyPath path = this; path != null; path = path.parentPath) {
            result[i--] = path.lastPathComponent;
        }
        return result;
    }

    public TopologyObjI getLastPathComponent() {
        return lastPathComponent;
    }

    public int getPathCount() {
        int result = 0;

        for (TopologyPath path = this; path != null; path = path.parentPath) {
            result++;
        }
        return result;
    }

    /**
     * Walks pathLength - 1 - element steps up the chain, with index 0 being the root. Example:
     * with 4 components, element 1 takes two steps and returns that node's component.
     */
    public TopologyObjI getPathComponent(int element) {
        int pathLength = getPathCount();

        if (element < 0 || element >= pathLength) {
            throw (new IllegalArgumentException("Index " + element + " is out of the specified range"));
        }
        TopologyPath path = this;

        for (int i = pathLength - 1; i != element; i--) {
            path = path.parentPath;
        }
        return path.lastPathComponent;
    }

    /**
     * Paths are equal when they have the same length and equal components at each position,
     * compared from the leaf back to the root.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TopologyPath) {
            TopologyPath oTreePath = (TopologyPath) o;

            if (getPathCount() != oTreePath.getPathCount()) {
                return false;
            }
            for (TopologyPath path = this; path != null; path = path.parentPath) {
                if (!path.lastPathComponent.equals(oTreePath.lastPathComponent)) {
                    return false;
                }
                oTreePath = oTreePath.parentPath;
            }
            return true;
        }
        return false;
    }

    /**
     * Hashes only the last component, which stays consistent with equals because equal paths
     * always share an equal last component.
     */
    public int hashCode() {
        return lastPathComponent.hashCode();
    }

    /**
     * True when aDataPath equals this path or extends it. The longer path is cut back to this
     * length before comparing. Example: if this path has 2 components and aDataPath has 4, two
     * parent steps are taken first. A shorter or null argument gives false.
     */
    public boolean isDescendant(TopologyPath aDataPath) {
        if (aDataPath == this) {
            return true;
        }
        if (aDataPath != null) {
            int pathLength = getPathCount();
            int oPathLength = aDataPath.getPathCount();

            if (oPathLength < pathLength) {
                return false;
            }
            while (oPathLength-- > pathLength) {
                aDataPath = aDataPath.getParentPath();
            }
            return equals(aDataPath);
        }
        return false;
    }

    /**
     * Returns a new path that shares this one as its parent; this path is not changed.
     */
    public TopologyPath pathByAddingChild(TopologyObjI child) {
        if (child == null) throw (new NullPointerException("Null child not allowed"));
        return new TopologyPath(this, child);
    }

    public TopologyPath getParentPath() {
        return parentPath;
    }

    /**
     * @return a string representing the path components
     */
    public String toString() {

        // Each component is fetched by index, which walks the chain anew for every position.
        StringBuffer tempSpot = new StringBuffer("[");
        int maxCounter = getPathCount();
        for (int counter = 0; counter < maxCounter; counter++) {
            if (counter > 0)
                tempSpot.append(", ");
            tempSpot.append(getPathComponent(counter));
        }
        tempSpot.append("]");
        return tempSpot.toString();
    }

    /**
     * Returns the component at the recorded DEVICE index, or null when the path has no device
     * level; the other level getters follow the same scheme.
     */
    public Device getDevice() {
        // The map holds every level type, so the unboxing here always has a value to read.
        int deviceLevel = tubeLevelsMap.get(CmsObjType.DEVICE);
        if (deviceLevel != -1) {
            TopologyObjI[] topologyObjs = getPath();
            return (Device) topologyObjs[deviceLevel];
        }
        return null;
    }

    public SgGroup getSgGroup() {
        int sgLevel = tubeLevelsMap.get(CmsObjType.SG_GROUP);
        if (sgLevel != -1) {
            TopologyObjI[] topologyObjs = getPath();
            return (SgGroup) topologyObjs[sgLevel];
        }
        return null;
    }

    public Tube getLine() {
        int lineLevel = tubeLevelsMap.get(CmsObjType.LINE);
        if (lineLevel != -1) {
            TopologyObjI[] topologyObjs = getPath();
            return (Tube) topologyObjs[lineLevel];
        }
        return null;
    }

    public Tube getPipe() {
        int pipeLevel = tubeLevelsMap.get(CmsObjType.PIPE);
        if (pipeLevel != -1) {
            TopologyObjI[] topologyObjs = getPath();
            return (Tube) topologyObjs[pipeLevel];
        }
        return null;
    }

    public Tube getVc() {
        int vcLevel = tubeLevelsMap.get(CmsObjType.VC);
        if (vcLevel != -1) {
            TopologyObjI[] topologyObjs = getPath();
            return (Tube) topologyObjs[vcLevel];
        }
        return null;
    }

    /**
     * Scans root-first and returns the first Collector; throws ArrayIndexOutOfBoundsException when
     * none is present.
     */
    public Collector getCollector() {
        TopologyObjI[] topologyObjs = getPath();

        for (TopologyObjI obj : topologyObjs) {
            if (obj instanceof Collector) {
                return (Collector) obj;
            }
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * Casts the component at index 2 without checking its type or the path length.
     */
    private RedundantGroup getRedundantGroup() {
        TopologyObjI[] topologyObjs = getPath();
        return (RedundantGroup) topologyObjs[2];
    }


}
