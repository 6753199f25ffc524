package com.brivilio.nms.client.ui.catalogs.views.chargApp.serviceInApp;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree of services available to a charging application: the root, taken (absent) and
 * unselectable nodes cannot be selected, and a double click on a service moves it to the
 * application.
 */
public class AppServiceTree extends JTree implements TreeSelectionListener
{
    private final AppServicesPanel parentPanel;

    public AppServiceTree(AppServiceTreeModel model, AppServicesPanel panel)
    {
        super(model);
        parentPanel = panel;
        addTreeSelectionListener(this);
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                TreePath path = getSelectionPath();
                // The move uses the current selection, not the clicked spot; only a leaf is moved,
                // and disallowed nodes have already been removed from the selection.
                if (path != null && e.getClickCount() == 2 && ((TreeNode) path.getLastPathComponent()).isLeaf())
                {
                    parentPanel.doAvailToSel();
                }
            }
        });
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath[] paths = getSelectionPaths();
        // With nothing selected there is nothing to check.
        if (paths == null) return;
        List<TreePath> notSelectable = new ArrayList<TreePath>();
        for (TreePath path : paths)
        {
            // Every node in the tree must be an AppServiceTreeNode, otherwise the cast throws
            // ClassCastException.
            AppServiceTreeNode node = (AppServiceTreeNode) path.getLastPathComponent();
            if (node.isRoot() || node.isAbsent() || !node.isSelectable()) notSelectable.add(path);
        }
        if (!notSelectable.isEmpty())
        {
            // Removing paths fires valueChanged again, but the remaining paths all pass, so the
            // removal does not repeat.
            removeSelectionPaths(notSelectable.toArray(new TreePath[notSelectable.size()]));
        }
    }

    /**
     * Expands or collapses the whole tree; the root always stays expanded.
     */
    protected void expandCollapseAll(boolean expand)
    {
        TreeNode root = (TreeNode) getModel().getRoot();
        expandCollapseAll(new TreePath(root), expand);
        // Collapsing all collapses the root too, so it is expanded again to keep the first level
        // of services visible.
        expandPath(new TreePath(root));
    }

    private void expandCollapseAll(TreePath parent, boolean expand)
    {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        for (Enumeration e = node.children(); e.hasMoreElements();)
        {
            // Recursion goes depth first through every descendant, leaves included.
            expandCollapseAll(parent.pathByAddingChild(e.nextElement()), expand);
        }
        // Children first, so collapsing goes from the bottom up.
        if (expand) expandPath(parent);
        else collapsePath(parent);
    }
}
