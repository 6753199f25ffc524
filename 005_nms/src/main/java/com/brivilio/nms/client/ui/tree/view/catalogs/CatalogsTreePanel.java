/*
 * Builds a one-level tree of catalogs under a root node labelled with the panel's name and serves
 * it to the trees panel through TabI. Clicks and focus report a selection change to the
 * application context for this panel's system module manager. A double click or Enter looks up the
 * show-catalog action for the selected catalog's type and runs it. Tab jumps to the work area
 * instead of moving focus inside the panel. Selection queries read the user objects of the
 * selected nodes and skip the root, and printing sends the tree itself through a printer job.
 */
package com.brivilio.nms.client.ui.tree.view.catalogs;

import com.brivilio.nms.client.common.swing.print.PrintTree;
import com.brivilio.nms.client.common.swing.tree.QuickTreeSearch;
import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.TabI;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;


/**
 * CatalogsTreePanel - a tree of catalogs under a named root (the catalogs, or the alarm
 * definitions); a double click or Enter on a catalog opens its entries in the work area.
 */
public class CatalogsTreePanel extends JPanel implements TabI {

    private final String name;
    private final ActionsRepositoryI actionsRepository;
    private final SystemModuleMgrI systemModuleMgr;
    /**
     * Its user object is the name string, not a catalog, so the selection lookups treat a selected
     * root as nothing selected and the renderer leaves it with its default text.
     */
    private final DefaultMutableTreeNode root;
    private final CatalogsTree tree;

    public CatalogsTreePanel(String name, Catalog[] catalogs, ActionsRepositoryI actionsRepository, SystemModuleMgrI systemModuleMgr) {
        LogUtils.info(getClass(), "Creating CatalogsTreePanel " + name + "...");
        this.name = name;
        this.actionsRepository = actionsRepository;
        this.systemModuleMgr = systemModuleMgr;
        setLayout(new BorderLayout());
        root = new DefaultMutableTreeNode(name);
        for (int i = 0; i < catalogs.length; i++) {
            // The false flag makes each catalog node refuse children, so the tree stays exactly
            // two levels deep; catalogs keep the order of the given array.
            root.add(new DefaultMutableTreeNode(catalogs[i], false));
        }
        tree = new CatalogsTree(new DefaultTreeModel(root));
        tree.setCellRenderer(new CatalogRenderer());
        // This listener drives type-to-find on the tree; findRqst creates a separate instance only
        // to show its popup.
        tree.addKeyListener(new QuickTreeSearch(tree));
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Reported on every click, single or double, before the double-click check, so the
                // context learns of the selection even when no catalog is opened.
                AppContext.getInstance().selectionChanged(CatalogsTreePanel.this.systemModuleMgr);
                if (e.getClickCount() == 2) {
                    showSelectedCatalog();
                }
            }
        });
        tree.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    showSelectedCatalog();
                } else if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    Controller.getInstance().tabToArea(AppConsts.TAB_WORK_APPS);
                }
            }
        });
        // Without this, Swing consumes Tab as a focus-traversal key and keyReleased above never
        // sees it, so Tab could not jump to the work area.
        tree.setFocusTraversalKeysEnabled(false);
        tree.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                AppContext.getInstance().selectionChanged(CatalogsTreePanel.this.systemModuleMgr);
            }
        });
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    private void showSelectedCatalog() {
        // getSelectionPath gives the first selected path, so with several catalogs selected only
        // that one is opened.
        CmsObjI selected = getFocusedCmsObj();
        if (selected instanceof Catalog) {
            // The repository picks the action by catalog type; a type with no action yields null
            // and the request is dropped without any message.
            Action action = actionsRepository.getShowCatalogAction(((Catalog) selected).getCatalogType());
            if (action != null) {
                // The tree is the event source and the command string is null, so the action has
                // only the source to go on.
                action.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, null));
            }
        }
    }

    public String getName() {
        return name;
    }

    public Component getPanel() {
        return this;
    }

    /**
     * The selected catalog, or null when nothing or the root is selected.
     */
    public CmsObjI getFocusedCmsObj() {
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return null;
        }
        Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        // Selecting the root yields null here, the same as an empty selection, because its user
        // object is a plain string.
        return userObject instanceof CmsObjI ? (CmsObjI) userObject : null;
    }

    public CmsObjI[] getSelectedCmsObjs() {
        List<CmsObjI> selected = new ArrayList<CmsObjI>();
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                // Non-catalog user objects such as the root name are skipped, so the array can be
                // shorter than the selection, and it is empty rather than null when nothing is
                // selected.
                Object userObject = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
                if (userObject instanceof CmsObjI) {
                    selected.add((CmsObjI) userObject);
                }
            }
        }
        return selected.toArray(new CmsObjI[selected.size()]);
    }

    /**
     * Selects the node of the given catalog, when the tree holds it.
     */
    public void select(CmsObjI cmsObj) {
        // Only the root's direct children are searched, which covers every catalog because catalog
        // nodes take no children. Matching uses the catalog's own equals, and an object that is
        // not found leaves the selection unchanged.
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            if (node.getUserObject().equals(cmsObj)) {
                TreePath path = new TreePath(node.getPath());
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
                return;
            }
        }
    }

    public void findRqst() {
        new QuickTreeSearch(tree).showPopup(true);
    }

    public void paste() {
        // catalogs are not pasted into the tree
    }

    public Transferable copy() {
        return null;
    }

    public Transferable cut() {
        return null;
    }

    public void printContents() {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(tree);
        // printDialog returns false when the user cancels, and then nothing is printed.
        if (printJob.printDialog()) {
            try {
                printJob.print();
            } catch (Exception ex) {
                LogUtils.error(getClass(), "Error printing catalogs tree", ex);
            }
        }
    }

    private static class CatalogsTree extends JTree implements Printable {
        CatalogsTree(DefaultTreeModel model) {
            super(model);
        }

        public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
            // Page layout and splitting across pages are left to PrintTree; this subclass exists
            // so that printContents can hand the tree to the job as a Printable.
            return PrintTree.print(this, g, pageFormat, pageIndex);
        }
    }

    private static class CatalogRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // The superclass call first sets the default text, colours and icon. Only catalog
            // nodes then get their own name and an icon chosen by type: a type whose full icon
            // identifier is X loads "policy/X".
            Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            if (userObject instanceof Catalog) {
                Catalog catalog = (Catalog) userObject;
                setText(catalog.getName());
                setIcon(Images.getImageIcon("policy/" + catalog.getCatalogType().getFullIconIdentifier(), false));
            }
            return this;
        }
    }
}
