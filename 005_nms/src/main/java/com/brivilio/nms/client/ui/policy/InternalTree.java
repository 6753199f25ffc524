/*
 * Draws the first column of a PolicyTable by painting one row of an invisible JTree into each
 * table cell. setBounds stretches the tree to the table's full height, and
 * getTableCellRendererComponent maps the table row to a tree row in currentRow. paint then shifts
 * the graphics so that only that tree row lands in the cell. One PolicyTableModel backs both table
 * and tree, and listeners on the table's selection and model copy the table's selected row into
 * the tree selection. expandCollapseAll walks the node hierarchy, changing the model's expanded
 * state and the JTree's path state together; a veto from a will-expand or will-collapse listener
 * is logged and skips only that node.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A specialized tree used in the first column of the table. It is actually not
 * a tree (as it is not visible) but it uses tree capabilities such as expand/collapse
 * and icon + Text renderer.
 *
 */
public final class InternalTree extends JTree implements TableCellRenderer
{
    /**
     * Table whose cells this tree paints; it also supplies the selection, the panel and the
     * multi-line flags used below.
     */
    private PolicyTable table;
    /**
     * Tree row that the next paint call draws. getTableCellRendererComponent writes it before the
     * table paints the returned component, so those two calls must stay paired for each cell.
     */
    private int currentRow;
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    /**
     * Colors given through setForeground and setBackground, used for unselected cells; null means
     * the table's own colors are used instead.
     */
    private Color unselectedForeground;
    private Color unselectedBackground;
    /**
     * Held in a field so that setModel can register the same listener on a newly set
     * PolicyTableModel.
     */
    private MyTableModelListener tableModelListener;

    public InternalTree(PolicyTable table)
    {
        this.table = table;

        // paint translates by getRowHeight() for each row, which lines up with the tree rows only
        // because every row shares this fixed height.
        setRowHeight(24);
        setRootVisible(false);
        setShowsRootHandles(true);
        // Asks the look and feel to draw no connecting lines between nodes.
        putClientProperty("JTree.lineStyle", "None");

        setCellRenderer(new InternalTreeRenderer(table));

        setBorder(noFocusBorder);

        // Expanding or collapsing changes which rows the table shows, so
        // AppContext.selectionChanged is called for the active module manager.
        addTreeExpansionListener(new TreeExpansionListener()
        {
            @Override
            public void treeCollapsed(TreeExpansionEvent event)
            {
            	AppContext.getInstance().selectionChanged(AppContext.getInstance().getActiveModuleMgr());
            }

            @Override
            public void treeExpanded(TreeExpansionEvent event)
            {
            	AppContext.getInstance().selectionChanged(AppContext.getInstance().getActiveModuleMgr());
            }
        });

        // Keeps the tree selection in step with clicks on table rows.
        table.getSelectionModel().addListSelectionListener(new MyListSelectionListener());

        tableModelListener = new MyTableModelListener();
        table.getModel().addTableModelListener(tableModelListener);
    }

    /**
     * Registers the table-model listener on the new model when it is a PolicyTableModel, so model
     * changes re-sync the tree selection; any other TreeModel gets no listener.
     */
    @Override
    public void setModel(TreeModel newModel)
    {
        super.setModel(newModel);

        if (!(newModel instanceof PolicyTableModel))
            return;

        PolicyTableModel newPolicyTableModel = (PolicyTableModel)newModel;
        PolicyTableModel oldPolicyTableModel = (PolicyTableModel)getModel();
        if (oldPolicyTableModel != null)
            oldPolicyTableModel.removeTableModelListener(tableModelListener);
        newPolicyTableModel.addTableModelListener(tableModelListener);
    }

    /**
     * Remembers the color as the unselected foreground; the rendering code calls
     * super.setForeground for transient colors so that this stored value survives.
     */
    @Override
    public void setForeground(Color c)
    {
        super.setForeground(c);
        unselectedForeground = c;
    }

    @Override
    public void setBackground(Color c)
    {
        super.setBackground(c);
        unselectedBackground = c;
    }


    @Override
    public void setBounds(int x, int y, int w, int h) {
       // Ignores the requested y and height: the tree always starts at 0 and is as tall as the
       // whole table, so every row is laid out and paint can reach any of them by translation.
       super.setBounds(x, 0, w, table.getHeight());
    }

    @Override
    public void updateUI() {
       // After a look-and-feel change the stored unselected colors are reset to null, so rendering
       // falls back to the table's current colors.
       super.updateUI();
       setForeground(null);
       setBackground(null);
    }

    @Override
    public void paint(Graphics g)
    {
        // Example: currentRow 3 with row height 24 translates by -72, moving tree row 3 (from y
        // 72) to the top of the cell; x shifts by 1 for the primary policy and by 19 otherwise.
        boolean isPrimary = table.getPanel().isPrimaryPolicy();

        int xForTranslate = isPrimary ? 1 : 19;

        g.translate(xForTranslate, -getRowHeight() * currentRow);
        super.paint(g);
    }

    protected PolicyTable getTable()
    {
        return table;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int iRow,
            int column)
    {
        // The super setters are used so that selection colors do not overwrite the stored
        // unselected colors.
        if (isSelected)
        {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else
        {
            super.setForeground((unselectedForeground != null) ? unselectedForeground : table.getForeground());
            super.setBackground((unselectedBackground != null) ? unselectedBackground : table.getBackground());
        }

        setFont(table.getFont());

        if (hasFocus)
        {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            // Focus colors apply only to editable cells; a focused read-only cell keeps the colors
            // set above but still gets the focus border.
            if (table.isCellEditable(iRow, column))
            {
                super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                super.setBackground(UIManager.getColor("Table.focusCellBackground"));
            }
        }
        else
        {
            setBorder(noFocusBorder);
        }

        // Only Row values move currentRow; for any other value the previously mapped row is
        // painted.
        if (value instanceof Row)
        {
            PolicyTableModel model = (PolicyTableModel) table.getModel();
            PolicyTableNode node = model.getNodeAt(iRow);

            // getPath starts at the topmost ancestor, which may lie above the model root, so the
            // first root.getLevel() entries are dropped and the path starts at the model root.
            // Example: path [P, Q, R, A] with root R at level 2 becomes [R, A].
            TreeNode[] nodes = node.getPath();

            PolicyTableNode root = (PolicyTableNode) model.getRoot();
            TreeNode[] dest = new TreeNode[nodes.length - root.getLevel()];

            System.arraycopy(nodes, root.getLevel(), dest, 0, nodes.length - root.getLevel());

            TreePath treePath = new TreePath(dest);
            currentRow = getRowForPath(treePath);
        }


        return this;
    }

    /**
     * Expands or collapses all nodes starting from @fromNode
     * @param fromNode the node to start the recursive expand/collapse operation.
     *         If it is null, the operation will be executed from the root.
     * @param isExpand true if expanding false if collapsing.
     */
    public void expandCollapseAll(TreeNode fromNode, boolean isExpand)
    {
        TreeNode	 node	= fromNode;

        if (fromNode == null)
        {
            node = (TreeNode)getModel().getRoot();
        }

        // Expansion runs top down so parents open before their children; collapse runs bottom up
        // so children fold before their parents.
        expandAll(isExpand, node);
    }

    private void expandAll(boolean isExpand, TreeNode fromNode)
    {
        if (isExpand)
        {
            expandAll(this, new TreePath(fromNode));
        }
        else
        {
            collapseAll(this, new TreePath(fromNode));
        }
    }

    /**
     * expand entire tree
     *
     * @param tree		JTree to expand.
     * @param parent	expand from this node
     */
    private void expandAll(JTree tree, TreePath parent)
    {
        // Pre-order walk: each node is expanded before its children are visited, so every ancestor
        // is already open when a child path reaches expandPath.
        TreeNode tnode = (TreeNode)parent.getLastPathComponent();

        // The model root itself is never expanded through the model; only its descendants are.
        if (!tnode.equals(getModel().getRoot()))
        {
            PolicyTableModel model	= (PolicyTableModel) getModel();
            PolicyTableNode node	= (PolicyTableNode) tnode;

            // A fallback pipe under a non-fallback parent, with multi-line support on but
            // multi-line editing off, ends this branch: neither it nor any node below it is
            // expanded.
            if (node.getTube().isFallback() && node.getTube().getCmsObjType() == CmsObjType.PIPE && table.isMultiLineSupport() && !table.isMultiLineEditingSupport() && !((PolicyTableNode) node.getParent()).getTube().isFallback())
                return;

            if (node.getAllowsChildren())
            {
                TreePath path = new TreePath(node.getPath());

                try
                {
                    // Only collapsed nodes are changed; nodes that are already expanded are left
                    // as they are, but their children are still visited below.
                    if (node.isCollapsed())
                    {
                        // Will-expand listeners run first; a veto throws ExpandVetoException and
                        // skips both the model change and expandPath for this node.
                        fireTreeWillExpand(path);

                        // The model gets the full node path, while the JTree gets the path trimmed
                        // to the model root, trimmed the same way as in
                        // getTableCellRendererComponent.
                        model.expand(path);

                        Object[] nodes = path.getPath();

                        // The model is read again after expand, and the root used for trimming
                        // comes from that current model.
                        model	= (PolicyTableModel) getModel();

                        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
                        TreeNode[] dest = new TreeNode[nodes.length - root.getLevel()];

                        System.arraycopy(nodes, root.getLevel(), dest, 0, nodes.length - root.getLevel());

                        expandPath(new TreePath(dest));
                    }
                }
                catch (ExpandVetoException e1)
                {
                    LogUtils.error(this.getClass(), "expandAll() path=" + path, e1);
                }
            }
        }

        // Children are visited even when this node was vetoed or was already expanded.
        if (tnode.getChildCount() >= 0)
        {
            for (Enumeration e = tnode.children(); e.hasMoreElements();)
            {
                TreeNode n = (TreeNode)e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path);
            }
        }
    }

    /**
     * Tests the ancestors of node, excluding the topmost one, for an expanded PolicyTableNode, the
     * same way parentLevelCollapsed tests for a collapsed one.
     */
    private boolean parentLevelExpanded(PolicyTableNode node)
    {
        if (node.getParent() == null)
            return false;
        TreeNode curNode = node;
        while (curNode.getParent().getParent() != null)
        {
            curNode = curNode.getParent();
            if (curNode instanceof PolicyTableNode)
            {
                PolicyTableNode parent = (PolicyTableNode) curNode;
                if (parent.isExpanded())
                    return true;
            }
        }
        return false;
    }

    /**
     * Walks up while a grandparent exists, so the topmost ancestor is never tested. Example: for
     * top, A, B, node it checks B and then A; a node directly under the top returns false without
     * testing anything.
     */
    private boolean parentLevelCollapsed(PolicyTableNode node)
    {
        if (node.getParent() == null)
            return false;
        TreeNode curNode = node;
        while (curNode.getParent().getParent() != null)
        {
            curNode = curNode.getParent();
            if (curNode instanceof PolicyTableNode)
            {
                PolicyTableNode parent = (PolicyTableNode) curNode;
                if (parent.isCollapsed())
                    return true;
            }
        }
        return false;
    }

    /**
     * Post-order walk: children are collapsed before their parent, so by the time a parent folds,
     * its subtree is already collapsed in both the model and the JTree.
     */
    private void collapseAll(JTree tree, TreePath parent)
    {
        TreeNode tnode = (TreeNode)parent.getLastPathComponent();

        // Traverse children
        if (tnode.getChildCount() >= 0)
        {
            for (Enumeration e = tnode.children(); e.hasMoreElements();)
            {
                TreeNode n	= (TreeNode)e.nextElement();
                TreePath path	= parent.pathByAddingChild(n);
                collapseAll(tree, path);
            }
        }
        if (!tnode.equals(getModel().getRoot()))
        {
            PolicyTableModel model = (PolicyTableModel) getModel();
            PolicyTableNode node	 = (PolicyTableNode) tnode;

            // Same stop rule as in expansion, but it is checked after the children, so the subtree
            // below has already been collapsed and only this node is left open.
            if (node.getTube().isFallback() && node.getTube().getCmsObjType() == CmsObjType.PIPE && table.isMultiLineSupport() && !table.isMultiLineEditingSupport() && !((PolicyTableNode) node.getParent()).getTube().isFallback())
                return;

            // Nodes under an ancestor that is already collapsed are skipped.
            if (parentLevelCollapsed(node))
                return;
            if (node.getAllowsChildren())
            {
                TreePath path = new TreePath(node.getPath());
                try
                {
                    // Only expanded nodes are collapsed; a veto from a will-collapse listener
                    // skips this node only.
                    if (node.isExpanded())
                    {
                        fireTreeWillCollapse(path);

                        model.collapse(path);

                        Object[] nodes = path.getPath();

                        model	= (PolicyTableModel) getModel();
                        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
                        TreeNode[] dest = new TreeNode[nodes.length - root.getLevel()];

                        System.arraycopy(nodes, root.getLevel(), dest, 0, nodes.length - root.getLevel());

                        collapsePath(new TreePath(dest));
                    }
                }
                catch (ExpandVetoException e1)
                {
                    LogUtils.error(this.getClass(), "expandAll() path=" + path, e1);
                }
            }
        }
    }

    /**
     * Listens to changes in the table row selection and accordingly changes the tree path selection
     */
    private class MyListSelectionListener implements ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            // The table row index is used directly as the tree row index.
            int index		= table.getSelectedRow();
            InternalTree.this.setSelectionRow(index);
        }
    }

    /*
     * When the model is changed - e.g. expand/colapse
     * the selected tree path needs to change according to the model
     * to prevent edit problems (binding edit of editor to row but setting
     * selected by treePath).
     */
    private class MyTableModelListener implements TableModelListener
    {
        @Override
        public void tableChanged(TableModelEvent e)
        {
            // Rows can shift after a model change such as expand or collapse, so the table's
            // selected row is copied into the tree selection again.
            int row		= table.getSelectedRow();
            InternalTree.this.setSelectionRow(row);
        }
    };
}
