/*
 * Holds an immutable chain of Tubes ordered from root to leaf, where each node keeps its last
 * component and a link to its parent path. The hash is computed once at construction from the
 * CmsObjIds of all components, and equals compares those ids position by position. The getLine,
 * getPipe and getVc accessors assume a Line at index 0, a Pipe at 1 and a Vc at 2.
 */
package com.brivilio.nms.client.data.policy;

import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.Vc;

/**
 * Tubes path from QoS Line to Service vc
 */
public final class TubePath {
    private TubePath parentPath;
    /**
     * Marked transient, so a serialized path loses its components while the cached hashcode
     * survives.
     */
    private transient Tube lastPathComponent;
    private int hashcode;

    public TubePath(Tube[] path) {
        // Check for null 
        if (path == null || path.length == 0) {
            throw new IllegalArgumentException
                    ("path in TubePath must be non null and not empty.");
        }
        lastPathComponent = path[path.length - 1];
        if (path.length > 1) {
            // Builds the parent chain recursively from shorter prefixes: [L,P,V] becomes V with
            // parent (L,P), which becomes P with parent L.
            parentPath = new TubePath(path, path.length - 1);
        }
        hashcode = getHashCode(this);

    }

    /**
     * Joins each component's CmsObjId hash with '_' and hashes the string; ids hashing to 3 and 7
     * give "3_7_". This matches equals, which compares the same ids.
     */
    private static int getHashCode(TubePath tubePath) {
        Tube[] tubes = tubePath.getPath();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < tubes.length; i++) {
            Tube tube = tubes[i];
            buffer.append(tube.getCmsObjId().hashCode());
            buffer.append('_');
        }
        return buffer.toString().hashCode();
    }

    public TubePath(Tube singlePath) {
        // Check for null, but don't create an array 
        if (singlePath == null) {
            throw new IllegalArgumentException
                    ("path in TubePath must be non null.");
        }
        lastPathComponent = singlePath;
        parentPath = null;
        hashcode = getHashCode(this);

    }

    protected TubePath(TubePath parent, Tube lastElement) {
        if (lastElement == null) {
            throw new IllegalArgumentException
                    ("path in TopologyPath must be non null.");
        }
        parentPath = parent;
        lastPathComponent = lastElement;
        hashcode = getHashCode(this);

    }

    /**
     * Has no null or range checks; length must be between 1 and path.length.
     */
    protected TubePath(Tube[] path, int length) {
        lastPathComponent = path[length - 1];
        if (length > 1) {
            parentPath = new TubePath(path, length - 1);
        }
        hashcode = getHashCode(this);

    }


    public Tube[] getPath() {
        int i = getPathCount();
        // The array is sized to the full count and then filled from the end backward while walking
        // up to the root.
        Tube[] result = new Tube[i--];

        for (TubePath path = this; path != null; path = path.parentPath) {
            result[i--] = path.lastPathComponent;
        }

        return result;
    }

    public Tube getLastPathComponent() {
        return lastPathComponent;
    }

    public int getPathCount() {
        int result = 0;

        for (TubePath path = this; path != null; path = path.parentPath) {
            result++;
        }

        return result;
    }

    public Tube getPathComponent(int element) {

        int pathLength = getPathCount();
        if (element < 0 || element >= pathLength) {
            throw new IllegalArgumentException("Index " + element +
                    " is out of the specified range");
        }

        TubePath path = this;

        // Walks up pathLength-1-element links; for length 3 and element 0, that is two steps to
        // reach the root.
        for (int i = pathLength - 1; i != element; i--) {
            path = path.parentPath;
        }

        return path.lastPathComponent;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;

        if (o instanceof TubePath) {
            TubePath oTreePath = (TubePath) o;
            if (getPathCount() != oTreePath.getPathCount()) {
                return false;
            }
            for (TubePath path = this; path != null; path = path.parentPath) {
                // Compares the two chains leaf first, advancing both together; the lengths were
                // already found equal.
                if (!path.lastPathComponent.getCmsObjId().equals(oTreePath.lastPathComponent.getCmsObjId())) {
                    return false;

                }
                oTreePath = oTreePath.parentPath;
            }
            return true;
        }
        return false;
    }


    public int hashCode() {
        return hashcode;
    }

    /**
     * Returns true when this path is the given path or one of its ancestors; the other path is cut
     * back to this length and then compared.
     */
    public boolean isDescendant(TubePath aDataPath) {
        if ((aDataPath == this))
            return true;
        if (aDataPath != null) {
            int pathLength = getPathCount();
            int oPathLength = aDataPath.getPathCount();

            if (oPathLength < pathLength)
                // Can't be a descendant, has fewer components in the path.
                return false;
            // A path [L,P,V] is cut to [L,P] before being compared with a path of length 2.
            while (oPathLength-- > pathLength)
                aDataPath = aDataPath.getParentPath();


            return equals(aDataPath);
        }
        return false;
    }

    public TubePath pathByAddingChild(Tube child) {
        if (child == null)
            throw new NullPointerException("Null child not allowed");


        return new TubePath(this, child);
    }

    public TubePath getParentPath() {
        return parentPath;
    }

    public String toString() {
        StringBuffer tempSpot = new StringBuffer("[");
        int counter = 0;
        int maxCounter = getPathCount();

        for (; counter < maxCounter; counter++) {
            if (counter > 0) {
                tempSpot.append(", ");
            }
            // Each getPathComponent call walks the chain again, so building the string takes
            // quadratic steps in the path length.
            tempSpot.append(getPathComponent(counter));
        }
        tempSpot.append("]");
        return tempSpot.toString();
    }

    public Line getLine() {
        // Throws ClassCastException if the component is not of this type, and
        // ArrayIndexOutOfBoundsException if the path is too short.
        return (Line) getPath()[0];
    }

    public Pipe getPipe() {
        return (Pipe) getPath()[1];
    }

    public Vc getVc() {
        return (Vc) getPath()[2];
    }

   
}
