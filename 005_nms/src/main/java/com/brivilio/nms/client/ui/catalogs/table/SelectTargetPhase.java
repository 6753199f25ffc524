/*
 * Shows the service catalog as a single-selection tree and, when the wizard commits this phase,
 * turns the chosen node into the move target and moves the entries. The constructor builds the
 * tree once from the service catalog entries through ServiceTreeController and hangs the returned
 * top-level nodes under a root whose user object wraps Catalog.SERVICE. updateData reads the
 * selection, rejects moving a group into its own subtree or past the maximum path length, stores
 * the target in MoveServiceData, and calls DataController.moveServiceEntries only when that data
 * reports itself complete. updateView is empty, so the tree keeps the catalog as it was when the
 * phase was constructed.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.tree.QuickTreeSearch;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.ServiceUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Move Service target selection:
 * /service entries
 * service group ...
 *         service
 *         service ...
 *         service group ...
 *         ....
 * <p/>
 * Move
 *   service1 , service2, service group 1, service group 2 ...
 * to
 *   service3
 * or
 *   service group x
 * or
 *   / library
 */
class SelectTargetPhase extends JPanel implements WizPhaseI {
    /**
     * Built in the constructor and read again in updateData, which takes both the target and the
     * group-subtree check from this tree's model.
     */
    private JTree tree;
    private DataController dataController;
    private JLabel titleLabel;
    /**
     * Kept after construction so updateData can map an entry to move back to its TreePath in the
     * same model this controller built.
     */
    private ServiceTreeController serviceTreeController;

    public SelectTargetPhase(DataController dataController, CatalogsModel catalogsModel) {
        this.dataController = dataController;
        titleLabel = new JLabel(Msgi18n.getString("Catalog.Service.MoveService.SELECT_THE_LOCATION_TO_MOVE_SELECTED_ENTRIES"));
        tree = new JTree();
        // updateData reads only getSelectionPath, so exactly one target node can be chosen.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // set scroll pane
        JScrollPane scrollPane = new JScrollPane(tree);
        setLayout(new BorderLayout(5, 5));
        add(titleLabel, BorderLayout.NORTH);
        add(scrollPane);

        setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));

        // set cell renderer
        ServiceTreeCellRenderer catalogsTreeRenderer = new ServiceTreeCellRenderer();
        tree.setCellRenderer(catalogsTreeRenderer);

        // set preferred width and height
        scrollPane.setPreferredSize(new Dimension(360, 150));

        CatalogEntry[] entries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);

        // set tree in scroll pane
        serviceTreeController = new ServiceTreeController(catalogsModel);

        // buildDirectoryTree returns only the top-level nodes; they are attached under the root
        // below.
        DefaultMutableTreeNode[] nodes = serviceTreeController.buildDirectoryTree(entries);

        // create the root node
        TreeUserObject treeUserObject = new TreeUserObject(Catalog.SERVICE, TreeUserObjectType.ROOT);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(treeUserObject);
        for (int i = 0; i < nodes.length; i++) {
            DefaultMutableTreeNode node = nodes[i];
            root.add(node);
        }

        DefaultTreeModel model = new DefaultTreeModel(root);
        tree.setModel(model);

        // Key presses on the tree are handed to QuickTreeSearch.
        tree.addKeyListener(new QuickTreeSearch(tree));
    }

    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return Msgi18n.getString("Catalog.Service.MoveService.SELECT_TARGET");
    }

    public String getPhaseTitle() {
        return Msgi18n.getString("Catalog.Service.MoveService.SELECT_TARGET");
    }

    public void updateView(WizDataI data) {
    }

    /**
     * Returns true only after the move has succeeded; every other path returns false, with a
     * warning shown except when nothing is selected or the data is incomplete.
     */
    public boolean updateData(WizDataI data) {
        MoveServiceData moveServiceData = (MoveServiceData) data;
        CatalogEntry[] entries2move = moveServiceData.getEntries2move();

        CatalogEntry toEntry = null;

        TreePath toEntryTreePath = tree.getSelectionPath();
        if (null == toEntryTreePath) {// selection not made
            return false;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) toEntryTreePath.getLastPathComponent();
        TreeUserObject aTreeUserObject = (TreeUserObject) node.getUserObject();

        CmsObjI cmsObj = aTreeUserObject.getCmsObj();
        CmsObjType cmsObjType = cmsObj.getCmsObjType();

        // Only a catalog entry node becomes the target; any other object type, such as the root's
        // catalog, keeps toEntry null.
        if (CmsObjType.CATALOG_ENTRY == cmsObjType) {
            aTreeUserObject = (TreeUserObject) node.getUserObject();
            toEntry = (CatalogEntry) aTreeUserObject.getCmsObj();
        }

        for (int i = 0; i < entries2move.length; i++) {
            CatalogEntry anEntry2move = entries2move[i];
            ServiceDataI serviceData = (ServiceDataI) anEntry2move.getData();
            ServiceType serviceType = serviceData.getServiceType();
            // Only groups are checked, because only a group carries children that could contain
            // the target or add depth below it.
            if (ServiceType.GROUP == serviceType) {
                DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
                TreePath entry2movePath = serviceTreeController.getTreePath(treeModel, anEntry2move);
                // TreePath.isDescendant is also true for an equal path, so choosing the group
                // itself as its own target is rejected here as well.
                if (entry2movePath.isDescendant(toEntryTreePath)) {// cannot move parent to child
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_027_SRV_CANNOT_MOVE_SERVICE);
                    return false;
                } else {// resulting path must not exceed the maximum length
                    DefaultMutableTreeNode entry2moveNode = (DefaultMutableTreeNode) entry2movePath.getLastPathComponent();
                    // getDepth counts the levels below the group, 0 for a group with no children.
                    int depth = entry2moveNode.getDepth();// service group depth
                    DefaultMutableTreeNode toNode = (DefaultMutableTreeNode) toEntryTreePath.getLastPathComponent();
                    int level = toNode.getLevel();
                    // The +1 counts the group node itself under the target. Example: target at
                    // level 2 and a group of depth 1 give 2 + 1 + 1 = 4, rejected when
                    // MAX_SERVICE_PATH_LENGTH is below 4.
                    if (level + depth + 1 > ServiceUtils.MAX_SERVICE_PATH_LENGTH) {
                        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_027_SRV_CANNOT_MOVE_SERVICE);
                        return false;
                    }
                }
            }
        }

        try {
            // setToEntry may refuse the target with a ValidationException, whose message is shown
            // to the user.
            moveServiceData.setToEntry(toEntry);
        } catch (ValidationException e) {
            LogUtils.error(getClass(), "updateData() data=" + data, e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
            return false;
        }

        // The move runs only if MoveServiceData reports itself complete after the target is set.
        if (moveServiceData.isComplete()) {
            try {
                dataController.moveServiceEntries(entries2move, toEntry);
            } catch (DataModelException e) {
                // On failure the user sees the detailed message from DataModelException, and the
                // phase stays unfinished.
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.CAT_028_SRV_FAILED_TO_MOVE_SERVICE_ENTRIES, e.getDetailedMessage());
                LogUtils.error(getClass(), "updateData() data=" + data, e);
                return false;
            }
        } else {
            LogUtils.error(getClass(), "updateData() incompeleteData data=" + moveServiceData);
            return false;
        }

        return true;
    }
}
