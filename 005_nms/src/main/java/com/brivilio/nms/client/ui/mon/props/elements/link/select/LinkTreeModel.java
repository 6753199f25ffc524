/*
 * Tree model that sends child lookups to the filter-aware methods of LinkSelTreeNode, so setting
 * the public filterIsActive flag changes which children the tree sees. Every parent passed in must
 * be a LinkSelTreeNode, or the cast fails.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link.select;

import com.brivilio.nms.client.ui.mon.props.elements.link.LinkSelTreeNode;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The available-links tree model: while the text filter is active it shows only the nodes the
 * filter left visible.
 */
public class LinkTreeModel extends DefaultTreeModel
{
	public boolean filterIsActive = false;

	public LinkTreeModel(TreeNode root)
	{
		super(root);
	}

	public void activateFilter(boolean newValue)
	{
		filterIsActive = newValue;
	}

	public Object getChild(Object parent, int index)
	{
		return ((LinkSelTreeNode) parent).getChildAt(index, filterIsActive);
	}

	public int getChildCount(Object parent)
	{
		return ((LinkSelTreeNode) parent).getChildCount(filterIsActive);
	}

	public int getIndexOfChild(Object parent, Object child)
	{
		if (parent == null || child == null)
			return -1;
		// A linear scan over getChild keeps the returned index in the same filtered positions that
		// getChild uses.
		int count = getChildCount(parent);
		for (int i = 0; i < count; i++)
		{
			if (getChild(parent, i) == child)
				return i;
		}
		return -1;
	}
}
