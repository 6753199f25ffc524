/*
 * A wizard page on which the user picks service entries to move from a tree of every SERVICE
 * catalog entry. The tree is built by ServiceTreeController from the catalogs model. updateData
 * copies the catalog entries of the selected nodes into MoveServiceData. updateView selects the
 * stored entries again by CMS object id. The tree field's initializer runs before the constructor
 * body, so the tree already exists when the scroll pane wraps it.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.common.swing.tree.QuickTreeSearch;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class SelectSourcePhase extends JPanel implements WizPhaseI {
    public SelectSourcePhase(CatalogsModel catalogsModel) {
        // The tree is already built here by its field initializer. The scroll pane wraps that
        // instance, which then gets its model later in this constructor.
        JScrollPane scrollPane = new JScrollPane(tree);

        JLabel titleLabel = new JLabel(Msgi18n.getString("Catalog.Service.MoveService.SELECT_SOURCE_SERVICE_ENTRY_TO_MOVE"));
        setLayout(new BorderLayout(5,5));
        add(titleLabel,  BorderLayout.NORTH);
        add(scrollPane);
        setBorder(BorderFactory.createEmptyBorder(6,6,5,5));
        ServiceTreeCellRenderer catalogsTreeRenderer = new ServiceTreeCellRenderer();
        tree.setCellRenderer(catalogsTreeRenderer);

        scrollPane.setPreferredSize(new Dimension(360, 150));
        tree.setRootVisible(false);

        CatalogEntry[] entries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
        treeController = new ServiceTreeController(catalogsModel);
        // The same controller is kept in a field, because updateView later uses its find method to
        // locate nodes in the tree it built.
        DefaultMutableTreeNode root = treeController.build(entries, false);
        DefaultTreeModel model = new DefaultTreeModel(root);
        tree.setModel(model);
        tree.setShowsRootHandles(true);
        tree.addKeyListener(new QuickTreeSearch(tree));


    }
     private JTree tree = new JTree();
    private ServiceTreeController treeController;

    public JPanel getPanel() {
        return this;
    }

    /**
     * The phase id and the title return the same localized string.
     */
    public String getPhaseId() {
        return Msgi18n.getString("Catalog.Service.MoveService.SELECT_SOURCE");
    }

    public String getPhaseTitle() {
        return(Msgi18n.getString("Catalog.Service.MoveService.SELECT_SOURCE"));
    }

    /**
     * Returns false and leaves the data untouched if nothing is selected. Otherwise the selected
     * nodes are collected in the order that getSelectionPaths returns them. Each node's user
     * object must be a TreeUserObject; anything else throws ClassCastException. Only when every
     * selected node carries an entry is the stored array replaced.
     */
    public boolean updateData(WizDataI data) {
        MoveServiceData moveServiceData = (MoveServiceData)(data);
        TreePath[] treePaths  = tree.getSelectionPaths();

        if (treePaths == null) {
             return false;
        }
        if (treePaths.length == 0) {
             return false;
        }
        Collection entries2moveCollection = new ArrayList();

        for (int i = 0; i <  treePaths.length; i++) {
            TreePath treePath = treePaths[i];
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
            TreeUserObject treeUserObject = (TreeUserObject)node.getUserObject();

            CatalogEntry entry2move = (CatalogEntry)treeUserObject.getCmsObj();
            // A single selected node without a catalog entry rejects the whole selection. The
            // entries collected so far are discarded and the stored data keeps its previous value.
            if (entry2move == null) {
                return false;
            }
            entries2moveCollection.add(entry2move);
        }
        CatalogEntry[] entries2move = new CatalogEntry[entries2moveCollection.size()];
        entries2moveCollection.toArray(entries2move);

        moveServiceData.setEntries2move(entries2move);
        return true;
    }

    /**
     * Restores the stored selection when the phase is shown. Each entry found is added to the
     * selection, so all stored entries stay selected.
     */
    public void updateView(WizDataI data) {
        // Nodes are found by CMS object id, and an entry with no matching node is skipped without
        // error. The current selection is not cleared first, so these paths are added to anything
        // already selected.
        MoveServiceData moveServiceData = (MoveServiceData)(data);
        // selecting the service entries to move

        CatalogEntry[] entries2move = moveServiceData.getEntries2move();
        for (int i = 0; i < entries2move.length; i++) {
            CatalogEntry entry2move = entries2move[i];
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
            DefaultMutableTreeNode selected = treeController.find(root, entry2move.getCmsObjId());
            if (selected != null) {
                TreePath path = new TreePath(selected.getPath());
                tree.addSelectionPath(path);
                // The tree scrolls to each path in turn, so the last entry that is found ends up
                // in view.
                tree.scrollPathToVisible(path);
            }
        }
    }

}
