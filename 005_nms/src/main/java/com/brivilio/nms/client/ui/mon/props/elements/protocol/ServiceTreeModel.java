package com.brivilio.nms.client.ui.mon.props.elements.protocol;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The available-services tree model: while the text filter is active it shows only the nodes the
 * filter left visible.
 */
public class ServiceTreeModel extends DefaultTreeModel
{
	/**
	 * Protected so subclasses can read the filter state.
	 */
	protected boolean filterIsActive = false;

	public ServiceTreeModel(TreeNode root)
	{
		super(root);
	}

	public void activateFilter(boolean newValue)
	{
		filterIsActive = newValue;
	}

	public Object getChild(Object parent, int index)
	{
		return ((ServiceTreeNode) parent).getChildAt(index, filterIsActive);
	}

	public int getChildCount(Object parent)
	{
		return ((ServiceTreeNode) parent).getChildCount(filterIsActive);
	}

	/**
	 * Counts only what the filter leaves, so the index agrees with getChild; a hidden child gives
	 * -1.
	 */
	public int getIndexOfChild(Object parent, Object child)
	{
		if (parent == null || child == null)
			return -1;
		int count = getChildCount(parent);
		for (int i = 0; i < count; i++)
		{
			if (getChild(parent, i) == child)
				return i;
		}
		return -1;
	}
}
