package com.brivilio.nms.client.ui.mon.props.elements.link;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A node of the link selection tree holding a LinkTreeElem. Its children are loaded lazily by the
 * panel, which also tells whether the element is a leaf; the filter hides nodes and bolds matches.
 */
public class LinkSelTreeNode extends DefaultMutableTreeNode
{
	private final LinkSelectionPanelI panel;
	/**
	 * Nodes start visible and plain until the filter marks them.
	 */
	private boolean isVisible = true;
	private boolean isBold = false;

	public LinkSelTreeNode(LinkTreeElem linkTreeElem, LinkSelectionPanelI panel)
	{
		super(linkTreeElem);
		this.panel = panel;
	}

	/**
	 * A node whose children are not loaded yet is a leaf only if the panel says its element is one.
	 */
	public boolean isLeaf()
	{
		// Once children are loaded the node is a branch without asking the panel.
		if (getChildCount() > 0)
		{
			return false;
		}
		return panel.isNodeLeaf((LinkTreeElem) getUserObject());
	}

	/**
	 * Link nodes are built from the elements the tree holds now, so none stands for an absent
	 * element.
	 */
	public boolean isAbsent()
	{
		return false;
	}

	/**
	 * When the filter is active the index counts only the visible children.
	 */
	public TreeNode getChildAt(int index, boolean filterIsActive)
	{
		if (!filterIsActive)
		{
			return super.getChildAt(index);
		}
		// DefaultMutableTreeNode leaves children null until the first child is added.
		if (children == null)
		{
			throw new ArrayIndexOutOfBoundsException("node has no children");
		}
		// Example: children visible, hidden, visible; index 1 returns the third child.
		int visibleIndex = -1;
		Enumeration e = children.elements();
		while (e.hasMoreElements())
		{
			LinkSelTreeNode node = (LinkSelTreeNode) e.nextElement();
			if (node.isVisible) visibleIndex++;
			if (visibleIndex == index) return node;
		}
		// An index at or past the visible count throws, like an index out of range of the full
		// list.
		throw new ArrayIndexOutOfBoundsException("index unmatched");
	}

	/**
	 * When the filter is active only the visible children are counted.
	 */
	public int getChildCount(boolean filterIsActive)
	{
		if (!filterIsActive)
		{
			return super.getChildCount();
		}
		if (children == null)
		{
			return 0;
		}
		int count = 0;
		Enumeration e = children.elements();
		while (e.hasMoreElements())
		{
			if (((LinkSelTreeNode) e.nextElement()).isVisible) count++;
		}
		return count;
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}

	public boolean isBold()
	{
		return isBold;
	}

	public void setBold(boolean isBold)
	{
		this.isBold = isBold;
	}
}
