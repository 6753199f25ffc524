package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.TubePath;
import com.brivilio.nms.client.data.topology.Tube;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree-Table node representation.
 *
 */
public final class PolicyTableNode extends DefaultMutableTreeNode {
    // logical line rows - one row per non-deleted filter.
    private Row[] rows;
    /**
     * Null only for the root node; every other constructor path sets it through setTubePath, which
     * also builds rows.
     */
    private TubePath tubePath;
    // expanded state of the node
    private boolean expanded;

    /**
     * Create a root node.
     */
    public static PolicyTableNode createRoot() {
        // The root has no tube path and no rows, so getRowCount, getRowAt, getRows and rows() must
        // not be called on it.
        return new PolicyTableNode();
    }

    /**
     * Create a root node.
     */
    private PolicyTableNode() {
        // By definition - root is expanded
        expanded = true;
    }

    /**
     * Constructor for nodes that represents any object in the path other than root.
     *
     * @param tubePath
     *            tube path
     */
    public PolicyTableNode(TubePath tubePath) {
        super();

        // verifier
        if (tubePath == null) {
            // Checked here because setTubePath dereferences the path immediately to build the
            // rows.
            throw new NullPointerException("tube path cannot be null");
        }

        // Point to the tube-path.
        setTubePath(tubePath);

        // Initial state is not expanded
        expanded = false;
    }

    /**
     * @see javax.swing.tree.TreeNode#getAllowsChildren()
     *
     *      Rules :
     *      The root of the tree is regarded as having children.
     *      All logical lines have children.
     *      VCs, ACVCs and service plan VCs don't have children.
     */
    public boolean getAllowsChildren() {
        if (isRoot()) {
            return true;
        }
        // Is the tube represents a 'leaf' tube ?
        Tube tube = tubePath.getLastPathComponent();
        // Only VC, VC_APPLICATION and SERVICE_PLAN_VC tubes are leaves; any other tube type is
        // allowed children.
        return ((tube.getCmsObjType() != CmsObjType.VC) && (tube.getCmsObjType() != CmsObjType.VC_APPLICATION) && (tube
                .getCmsObjType() != CmsObjType.SERVICE_PLAN_VC));
    }

    /**
     * Enumeration of rows.
     */
    public Enumeration rows() {
        return new RowsEnumeration();
    }

    // Rows enumeration helper class.
    private class RowsEnumeration implements Enumeration {
        int iCounter;

        public RowsEnumeration() {
            super();
        }

        public boolean hasMoreElements() {
            // Reads the rows field on each call, so a setTubePath during enumeration switches to
            // the new array mid-walk.
            return (iCounter < rows.length);
        }

        public Object nextElement() {
            Row row = rows[iCounter];
            iCounter++;
            return row;
        }
    }

    /**
     * Returns the node's tube.
     */
    public Tube getTube() {
        if (tubePath == null) {
            return null;
        }
        return tubePath.getLastPathComponent();
    }

    /**
     * Returns true if the tree-node is expanded.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Returns true if the tree-node is collapsed.
     */
    public boolean isCollapsed() {
        return !expanded;
    }

    /**
     * Sets the node expanded state.
     *
     * @param expanded
     *            true/false
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Returns the node row count.
     */
    public int getRowCount() {
        return rows.length;
    }

    /**
     * Returns the indexed row.
     *
     * @param iRowIndex
     *            index.
     */
    public Row getRowAt(int iRowIndex) {
        return rows[iRowIndex];
    }

    /**
     * Returns a node string representation.
     */
    public String toString() {
        if (tubePath == null) {
            return "";
        }
        Tube tube = tubePath.getLastPathComponent();
        return tube.toString();
    }

    /**
     * Returns the tube-path.
     */
    public TubePath getTubePath() {
        return tubePath;
    }

    /**
     * Returns a child by tube.
     */
    public PolicyTableNode getChild(Tube tube) {
        PolicyTableNode childNode;
        for (Enumeration e = children(); e.hasMoreElements();) {
            childNode = (PolicyTableNode) e.nextElement();
            // Compares ids with ==, so this matches by primitive id value, unlike the overload
            // below which uses equals.
            if (childNode.getTube().getId() == tube.getId()) {
                return childNode;
            }
        }
        return null;
    }

    /**
     * Returns a child by ID.
     */
    public PolicyTableNode getChild(CmsObjIdI id) {
        PolicyTableNode childNode;
        for (Enumeration e = children(); e.hasMoreElements();) {
            childNode = (PolicyTableNode) e.nextElement();
            // Every child must have a tube path; a child built as root would fail here on the null
            // tube.
            if (childNode.getTube().getCmsObjId().equals(id)) {
                return childNode;
            }
        }
        return null;
    }

    /**
     * Sets the node's tube-path , recreate rows.
     */
    public void setTubePath(TubePath tubePath) {
        this.tubePath = tubePath;
        // recreate rows.
        Tube tube = tubePath.getLastPathComponent();
        Enumeration enu = tube.filters();
        List rowsList = new ArrayList();
        int i = 0;
        while (enu.hasMoreElements()) {
            Filter filter = (Filter) enu.nextElement();
            State state = filter.getState();
            // Deleted and new-deleted filters get no row, so the row index i counts only visible
            // filters.
            if ((State.DELETED != state) && (State.NEW_DELETED != state)) {
                // The index is dense: with filters [live, deleted, live] the rows get indexes 0
                // and 1, and index 0 marks the tube's first row.
                Row row = new Row(tubePath, filter, i);
                rowsList.add(row);
                i++;
            }
        }
        // Fill rows to array
        Row[] rows = new Row[rowsList.size()];
        this.rows = (Row[]) rowsList.toArray(rows);
    }

    /**
     * Returns the node rows - each row is represented by a Row instance.
     *
     */
    public Row[] getRows() {
        // Returns a copy so callers cannot replace entries in the node's own array.
        Row[] rows = new Row[this.rows.length];
        System.arraycopy(this.rows, 0, rows, 0, rows.length);
        return rows;
    }
}
