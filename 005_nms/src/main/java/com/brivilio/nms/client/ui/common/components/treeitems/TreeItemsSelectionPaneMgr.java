package com.brivilio.nms.client.ui.common.components.treeitems;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Selection of topology tubes of one kind (for example pipes): the network tree on the left,
 * loaded level by level as it is expanded, whose tubes of that kind are its leaves, and the
 * selected tubes on the right, moved between the two with the add and remove buttons.
 */
public class TreeItemsSelectionPaneMgr {

    private static final int PANEL_WIDTH = 750;
    private static final int PANEL_HEIGHT = 240;

    private final CmsObjType itemType;
    private final TopologyModel topologyModel;
    private final JPanel treeItemsPanel = new JPanel(new BorderLayout(5, 5));
    private final DefaultListModel selectedModel = new DefaultListModel();
    private final JList selectedList = new JList(selectedModel);
    private final JTree availTree;

    /**
     * @param itemType the kind of tube offered
     * @param defaultItems the tubes selected at first, or null for none
     * @param readOnly whether the selection is only shown, the buttons being disabled
     */
    public TreeItemsSelectionPaneMgr(CmsObjType itemType, Tube[] defaultItems, boolean readOnly) throws DataModelException {
        this.itemType = itemType;
        this.topologyModel = DataController.getInstance().getTopologyModel();
        // Default items are added as given, without the duplicate check that the add button
        // applies.
        if (defaultItems != null) {
            for (Tube tube : defaultItems) {
                selectedModel.addElement(tube);
            }
        }
        // The root's children are loaded here because the tree shows the root already open and
        // sends no will-expand event for it.
        ItemNode rootNode = new ItemNode(topologyModel.getTopologyNetwork());
        rootNode.loadChildren();
        availTree = new JTree(new DefaultTreeModel(rootNode));
        // Children are fetched only when a node is about to open. The loaded flag in ItemNode
        // keeps a second expansion from adding them twice.
        availTree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent event) {
                ((ItemNode) event.getPath().getLastPathComponent()).loadChildren();
            }

            public void treeWillCollapse(TreeExpansionEvent event) {
            }
        });

        JButton addButton = new JButton(Msgi18n.getString("Npp.AccountPropertiesDlg.ADD"));
        JButton removeButton = new JButton(Msgi18n.getString("Npp.AccountPropertiesDlg.REMOVE"));
        addButton.setEnabled(!readOnly);
        removeButton.setEnabled(!readOnly);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addSelectedTreeItems();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object[] values = selectedList.getSelectedValues();
                for (Object value : values) {
                    // removeElement drops only the first equal entry, so each selected row removes
                    // one element.
                    selectedModel.removeElement(value);
                }
            }
        });

        JPanel buttonsPanel = new JPanel(new GridLayout(2, 1, 5, 5));
        buttonsPanel.add(addButton);
        buttonsPanel.add(removeButton);
        JPanel buttonsColumn = new JPanel(new BorderLayout());
        buttonsColumn.add(buttonsPanel, BorderLayout.NORTH);

        JPanel listsPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        listsPanel.add(new JScrollPane(availTree));
        listsPanel.add(new JScrollPane(selectedList));
        treeItemsPanel.add(listsPanel, BorderLayout.CENTER);
        treeItemsPanel.add(buttonsColumn, BorderLayout.EAST);
        treeItemsPanel.setSize(PANEL_WIDTH, PANEL_HEIGHT);
    }

    /**
     * The tree leaves selected are added to the selection, each tube once.
     */
    private void addSelectedTreeItems() {
        TreePath[] paths = availTree.getSelectionPaths();
        if (paths == null) {
            return;
        }
        for (TreePath path : paths) {
            TopologyObjI obj = (TopologyObjI) ((ItemNode) path.getLastPathComponent()).getUserObject();
            // Only nodes of the offered kind are added, so selecting a branch adds nothing from
            // under it. The duplicate check goes by equals on the topology object.
            if (obj.getCmsObjType() == itemType && !selectedModel.contains(obj)) {
                selectedModel.addElement(obj);
            }
        }
    }

    public JPanel getTreeItemsPanel() {
        return treeItemsPanel;
    }

    /**
     * The selected tubes, in the order they were selected.
     */
    public ArrayList getSelectedItems() {
        // The list is a new copy, so changing it does not change the selection shown.
        ArrayList items = new ArrayList();
        for (int i = 0; i < selectedModel.size(); i++) {
            items.add(selectedModel.get(i));
        }
        return items;
    }

    /**
     * A node of the network tree; a tube of the offered kind is a leaf, any other object gets its
     * children from the topology model when first expanded.
     */
    private class ItemNode extends DefaultMutableTreeNode {
        private boolean loaded = false;

        ItemNode(TopologyObjI obj) {
            super(obj);
        }

        /**
         * A node of the offered kind never expands. Any other node shows as expandable before its
         * children are loaded, and stays so if it turns out to have none.
         */
        public boolean isLeaf() {
            return ((TopologyObjI) getUserObject()).getCmsObjType() == itemType;
        }

        void loadChildren() {
            if (loaded) {
                return;
            }
            // The flag is set before the fetch, so a node whose fetch failed is not fetched again
            // when it is next expanded.
            loaded = true;
            try {
                for (TopologyObjI child : topologyModel.getChildren((TopologyObjI) getUserObject())) {
                    add(new ItemNode(child));
                }
            } catch (DataModelException e) {
                // The node is left without children; the failure is only logged.
                LogUtils.error(getClass(), "loadChildren()", e);
            }
        }

        public String toString() {
            return ((TopologyObjI) getUserObject()).getName();
        }
    }
}
