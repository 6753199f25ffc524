/*
 * Builds a TreeItemsSelectionPaneMgr for pipes while DataController.getInstance returns a
 * deep-stubbed controller. That controller's topology holds a network with one pipe child. The
 * test searches the manager's panel for its JTree and expects the tree's root to already report
 * one child. The static mock is in force only inside the try block, so the manager must be built
 * there.
 */
package com.brivilio.nms.client.ui.common.components.treeitems;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.DataController;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTree;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * The pipe selection of an account shows the network's children as soon as it is opened, without
 * the user expanding the root.
 */
public class TreeItemsSelectionPaneMgrTest {

    /**
     * Checks the component itself first, then each child in order, depth-first, and returns the
     * first JTree found or null.
     */
    private static JTree findTree(Component c) {
        if (c instanceof JTree) {
            return (JTree) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JTree tree = findTree(child);
                if (tree != null) {
                    return tree;
                }
            }
        }
        return null;
    }

    @Test
    public void theRootShowsItsChildrenWhenOpened() throws Exception {
        DataController dataController = mock(DataController.class, RETURNS_DEEP_STUBS);
        TopologyObjI network = mock(TopologyObjI.class);
        TopologyObjI pipe = mock(TopologyObjI.class);
        // Only the child's type is stubbed, and it is PIPE, the same type the manager is created
        // for.
        when(pipe.getCmsObjType()).thenReturn(CmsObjType.PIPE);
        when(dataController.getTopologyModel().getTopologyNetwork()).thenReturn(network);
        when(dataController.getTopologyModel().getChildren(network)).thenReturn(new TopologyObjI[] { pipe });
        try (MockedStatic<DataController> controllers = Mockito.mockStatic(DataController.class)) {
            controllers.when(DataController::getInstance).thenReturn(dataController);

            JTree tree = findTree(new TreeItemsSelectionPaneMgr(CmsObjType.PIPE, null, false).getTreeItemsPanel());

            // Counts through the tree model, so the result does not depend on whether the root row
            // is expanded on screen.
            assertEquals(1, tree.getModel().getChildCount(tree.getModel().getRoot()));
        }
    }
}
