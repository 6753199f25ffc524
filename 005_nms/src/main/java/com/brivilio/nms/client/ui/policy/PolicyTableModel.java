/*
 * Shows a tree of PolicyTableNodes as a flat table. listRows holds the Rows of every listed node
 * in display order, with each node's rows contiguous, and row2nodeMap maps each Row back to its
 * node. TreeModel calls go to a DefaultTreeModel over the same root. expand, collapse,
 * insertNodeInto, removeNodeFromParent and valueForPathChanged update listRows and the map
 * together, then fire table events. Every cell's value is the whole Row. The level constants,
 * which depend on whether the policy is primary, are used to resolve TubeIdPaths to nodes.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.TubePath;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.ui.frm.Controller;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public final class PolicyTableModel extends AbstractTableModel implements TreeModel
{
    /**
     * A Row's index in this list is its table row index.
     */
    private List listRows;
    private DefaultTreeModel treeModel;
    private PolicyTableNode root;
    /**
     * Holds entries only for rows currently in listRows; lookups for rows not listed return null.
     */
    private Map row2nodeMap;
    private String policyName;
    private boolean isPrimary;
    
    public final int LINE_LEVEL;
    public final int PIPE_LEVEL;
    public final int VC_LEVEL;

    public PolicyTableModel(PolicyTableNode root, String policyName)
    {
        this.root = root ;
        this.policyName = policyName;
        // A null policy name or the name "0" makes the policy primary.
        this.isPrimary = policyName==null ? true :
                    policyName.equals("0");
        // Positions of the line, pipe and VC ids within a TubeIdPath; the positions depend on
        // isPrimary.
        LINE_LEVEL = TubeIdPath.getLevel(CmsObjType.LINE, isPrimary);
        PIPE_LEVEL = TubeIdPath.getLevel(CmsObjType.PIPE, isPrimary);
        VC_LEVEL = TubeIdPath.getLevel(CmsObjType.VC, isPrimary);
        
        listRows = new ArrayList();
        row2nodeMap = new HashMap();
        // With asksAllowsChildren set to true, isLeaf depends on whether a node allows children,
        // not on its child count.
        this.treeModel = new DefaultTreeModel(root, true);
        // Only the rows of the root's direct children are listed at first. Deeper nodes appear
        // when their parent is expanded, and the root's own rows never appear.
        Enumeration children = root.children();
        while (children.hasMoreElements())
        {
            PolicyTableNode node = (PolicyTableNode)children.nextElement();

            Enumeration rows = node.rows();

            while (rows.hasMoreElements())
            {
                Row row = (Row)rows.nextElement();
                listRows.add(row);
                row2nodeMap.put(row, node);
            }
        }
    }

    public java.lang.Class getColumnClass(int columnIndex)
    {
        // Every column reports Row, so JTable uses the renderer registered for Row in all columns.
        return Row.class;
    }

    public int getColumnCount()
    {
        // Returns 0; the renderer takes its column types from the table's column model, not from
        // this model.
        return 0;
    }

    public int getRowCount()
    {
        return listRows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // The column index is ignored, so every column of a row gets the same Row.
        return listRows.get(rowIndex);
    }

    public Object getRoot()
    {
        return root;
    }

    public int getChildCount(Object parent)
    {
        return treeModel.getChildCount(parent);
    }

    public boolean isLeaf(Object node)
    {
        return treeModel.isLeaf(node);
    }

    public void addTreeModelListener(TreeModelListener l)
    {
        treeModel.addTreeModelListener(l);
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
        treeModel.removeTreeModelListener(l);
    }

    public Object getChild(Object parent, int index)
    {
        return treeModel.getChild(parent, index);
    }

    public int getIndexOfChild(Object parent, Object child)
    {
        return treeModel.getIndexOfChild(parent, child);
    }

    /**
     * Swaps a node's rows in place when its tube path changes. The old rows are removed, the path
     * is set, and the new rows are inserted at the node's former first index. For example, three
     * rows at 10–12 replaced by two rows end up at 10–11. A node that is not listed (-1) is left
     * completely unchanged, tree included.
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        PolicyTableNode node = (PolicyTableNode)path.getLastPathComponent();

        int iRowIdx = getRowIdxAt(node);
        if (iRowIdx == -1)
            return;

        Row[] rows = node.getRows();

        for (int i=0; i<rows.length; i++)
        {
            Row row = rows[i];
            row2nodeMap.remove(row);
            listRows.remove(row);
        }

        node.setTubePath((TubePath)newValue);

        rows = node.getRows();

        // Inserting from last to first at the same index leaves the rows in their original order.
        for (int i=rows.length-1; i>=0; i--)
        {
            Row row = rows[i];
            row2nodeMap.put(row, node);
            listRows.add(iRowIdx, row);
        }

        treeModel.valueForPathChanged(path, newValue);
        fireTableDataChanged();
    }

    public void catalogChanged()
    {
        fireTableDataChanged();
    }

    /**
     * Returns the table index of the node's first row, or -1 when the node is not listed.
     */
    public int getRowIdxAt(PolicyTableNode node)
    {
        Row row = node.getRowAt(0);
        return listRows.indexOf(row);
    }

    public Row getRowAt(int iRow)
    {
        return (Row)listRows.get(iRow);
    }

    public PolicyTableNode getNodeAt(int iRow)
    {
        // Index -1 stands for the root node.
        if (iRow == -1)
            return root;

        Row row = getRowAt(iRow);
        return (PolicyTableNode)row2nodeMap.get(row);
    }

    /**
     * Walks down from the root, at each level picking the child that matches the next tube in the
     * path; a null path gives the root.
     */
    public PolicyTableNode getNodeAt(TubePath path)
    {
        if (path == null)
            return root;

        Tube[] tubes = path.getPath();

        PolicyTableNode child = root.getChild(tubes[0]);
        for (int i=1; i<tubes.length; i++)
        {
            Tube tube = tubes[i];
            child = child.getChild(tube);
        }
        return child;
    }

    /**
     * Inserts the rows of newly visible descendants right after the parent's own rows. For
     * example, a parent listed at 4 with 2 rows puts its first child's rows at 6. The expanded
     * flag must be set before enumerating, because the enumeration goes only into expanded nodes.
     */
    public void expand(TreePath path)
    {
        PolicyTableNode parent = (PolicyTableNode)path.getLastPathComponent();

        int iParentIdx = getRowIdxAt(parent);
        int iRowIndex = iParentIdx+parent.getRowCount();

        parent.setExpanded(true);
        Enumeration enumeration = new VisibleNodesEnumeration(parent);
        // Skips the first element, which is the parent itself, since its rows are already listed.
        enumeration.nextElement();

        while (enumeration.hasMoreElements())
        {
            PolicyTableNode policyTableNode = (PolicyTableNode)enumeration.nextElement();

            for (int j=0; j<policyTableNode.getRowCount(); j++)
            {
                Row row = policyTableNode.getRowAt(j);
                listRows.add(iRowIndex, row);
                row2nodeMap.put(row, policyTableNode);
                iRowIndex++;
            }
        }
        fireTableDataChanged();
    }

    public void collapse(TreePath path)
    {
        PolicyTableNode parent = (PolicyTableNode)path.getLastPathComponent();
        // Removes the rows of every descendant, visible or not. Removing an unlisted row does
        // nothing, and the descendants keep their own expanded flags.
        Enumeration enumeration = parent.preorderEnumeration();
        enumeration.nextElement();

        while (enumeration.hasMoreElements())
        {
            PolicyTableNode newChild = (PolicyTableNode)enumeration.nextElement();

            Row[] rows = newChild.getRows();
            for (int j=0; j<rows.length; j++)
            {
                Row row = rows[j];
                listRows.remove(row);
                row2nodeMap.remove(row);
            }
        }
        parent.setExpanded(false);

        fireTableDataChanged();
    }

    public void removeNodeFromParent(PolicyTableNode node)
    {
        // The post-order walk includes the node itself, so its own rows are removed along with its
        // subtree's. Each deletion event uses the index read before that row is removed.
        Enumeration enumeration = node.postorderEnumeration();
        while (enumeration.hasMoreElements())
        {
            PolicyTableNode newChild = (PolicyTableNode)enumeration.nextElement();

            Row[] rows = newChild.getRows();
            for (int i=0; i<rows.length; i++)
            {
                Row row = rows[i];

                int index = listRows.indexOf(row);
                if (index > -1)
                {
                    row2nodeMap.remove(row);
                    listRows.remove(row);
                    super.fireTableRowsDeleted(index, index);
                }
            }
        }

        treeModel.removeNodeFromParent(node);
    }

    /**
     * For each tube, finds its node by id path and builds the new TubePath from the parent's path.
     * When the parent has no path, a single-tube path is built. The result is then applied through
     * valueForPathChanged, which replaces the node's rows.
     */
    public void tubesChanged(Tube[] tubes)
    {
        for (int i=0; i<tubes.length; i++)
        {
            Tube tube = tubes[i];

            PolicyTableNode child = getNodeAt(tube.getTubeIdPath());
            PolicyTableNode parentTableNode = (PolicyTableNode)child.getParent();

            TubePath parentPath = parentTableNode.getTubePath();
            TubePath tubePath;
            if (parentPath == null)
            {
                tubePath = new TubePath(tube);
            }
            else
            {
                tubePath = parentPath.pathByAddingChild(tube);
            }

            valueForPathChanged(new TreePath(child.getPath()), tubePath);
        }
    }

    /**
     * Keeps children ordered by ascending cost. Returns the index of the first child with a higher
     * cost, so a tie goes after the existing equal ones. For example, costs [1,3,5] with a new
     * cost of 3 give index 2.
     */
    private int getInsertionIndex(PolicyTableNode parent, int cost)
    {
        int childCount = parent.getChildCount();
        if (childCount == 0)
            return 0;

        Enumeration enumeration = parent.children();
        while (enumeration.hasMoreElements())
        {
            PolicyTableNode aNode = (PolicyTableNode)enumeration.nextElement();
            int tempCost = aNode.getTube().getCost();

            if (tempCost > cost)
                return parent.getIndex(aNode);
        }

        return parent.getChildCount();
    }

    public void insertNodeInto(PolicyTableNode newChild, PolicyTableNode parent)
    {
        int index = getInsertionIndex(parent, newChild.getTube().getCost());

        // Rows go in before the sibling now at that index, or after the parent's listed subtree
        // when appending at the end. If the parent's children are not listed, only the tree changes.
        int iRowIdx = -1;
        if (index < parent.getChildCount())
        {
            PolicyTableNode node = (PolicyTableNode)parent.getChildAt(index);
            iRowIdx = getRowIdxAt(node);
        }
        else if (parent == root || (parent.isExpanded() && getRowIdxAt(parent) != -1))
        {
            // The node after the parent's last leaf is the first node past the parent's subtree in
            // pre-order. With none, the rows are appended at the end. If that node is not listed,
            // the index is -1 and no rows are added.
            PolicyTableNode next = (PolicyTableNode)parent.getLastLeaf().getNextNode();
            iRowIdx = (next == null || !root.isNodeDescendant(next)) ? listRows.size() : getRowIdxAt(next);
        }

        Row[] rows = newChild.getRows();
        rows = newChild.getRows();
        // The loop does nothing when iRowIdx is -1. Inserting in reverse at one index keeps the
        // rows in order.
        for (int i=rows.length-1; iRowIdx != -1 && i>=0; i--)
        {
            Row row = rows[i];
            row2nodeMap.put(row, newChild);
            listRows.add(iRowIdx, row);
        }

        treeModel.insertNodeInto(newChild, parent, index);
        fireTableDataChanged();
    }

    /**
     * Resolves an id path to a node. A single id, or a non-primary path of length VC_LEVEL, gives
     * the root. Otherwise the root's child is chosen by the id at LINE_LEVEL (primary) or VC_LEVEL
     * (otherwise); if that child has no children, it is returned. If it has children, the descent
     * goes on from id index 2, or 3 when multi-policy is supported.
     */
    public PolicyTableNode getNodeAt(TubeIdPath tubeIdPath)
    {
        if (tubeIdPath == null)
            throw new NullPointerException("tubeIdPath");

        CmsObjIdI[] ids = tubeIdPath.getPath();

        if (ids.length == 1)
            return root;
        
        if (ids.length == VC_LEVEL && !isPrimary())
            return root;
			
        PolicyTableNode child = root.getChild(ids[isPrimary() ? LINE_LEVEL : VC_LEVEL]);

        if (child.getChildCount() == 0)
            return child;

        int delta = Controller.getInstance().getDataController().
                    getIsMultiPolicySupported() ? 1 : 0;
        
        for (int i=2 + delta; i<ids.length; i++)
        {
            CmsObjIdI anId = ids[i];
            child = child.getChild(anId);
        }

        return child;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // No cell is editable through the model.
        return false;
    }

    public boolean isPrimary()
    {
        return isPrimary;
    }

    public Object[] getPathToRoot(PolicyTableNode node)
    {
        return node.getPath();
    }

    /**
     * Walks a subtree in pre-order, starting with the root given to it, going into expanded nodes
     * only. A collapsed node's descendants are skipped by moving on until a node is no longer its
     * descendant. The walk ends when it leaves the given root's subtree, and also stops right
     * after an expanded leaf.
     */
    private static class VisibleNodesEnumeration implements Enumeration
    {
        private PolicyTableNode current, root;

        public VisibleNodesEnumeration(PolicyTableNode root)
        {
            this.root = root;
            this.current = root;
        }

        public boolean hasMoreElements()
        {
            return (current != null);
        }

        public Object nextElement()
        {
            PolicyTableNode temp = current;

            if (current.isExpanded())
            {
                if (current.isLeaf())
                    current = null;
                else
                    current = (PolicyTableNode)current.getNextNode();
            }
            else
            {
                PolicyTableNode nextNode = (PolicyTableNode)current.getNextNode();
                while (nextNode != null && current.isNodeDescendant(nextNode))
                {
                    nextNode = (PolicyTableNode)nextNode.getNextNode();
                }
                current = nextNode;

                if (!root.isNodeDescendant(current))
                    current = null;
            }

            return temp;
        }
    }

}
