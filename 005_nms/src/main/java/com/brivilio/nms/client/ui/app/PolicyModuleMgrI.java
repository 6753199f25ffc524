/*
 * Module-manager contract for policy editing, covering requests to choose columns, move or insert
 * tubes, and assign alarms, along with expanding or collapsing tree nodes and reading the selected
 * node.
 */
package com.brivilio.nms.client.ui.app;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.ExpandMode;

import javax.swing.tree.TreeNode;

public interface PolicyModuleMgrI extends ModuleMgrI
{
//----------------------------------------------------
// public methods
//----------------------------------------------------

    void chooseColumnsRqst();
    void moveTubeRqst(int moveCode);
    void alarmsAssignmentRqst();
    public void insertTubeRqst(ExpandMode mode, CmsObjType type);
    public void expandCollapsePolicy(TreeNode node, boolean expand);
    
    /**
     * @return the selected node
     */
    public TreeNode getSelectedNode();
}
