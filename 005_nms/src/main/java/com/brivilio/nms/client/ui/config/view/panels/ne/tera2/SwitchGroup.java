/*
 * Holds the Switch panels of one view and tracks which single switch is highlighted.
 * adjustSelection unhighlights the previous switch and clears its ports, highlights the new one
 * and notifies the NodeSelectionListeners. Switches reach it through the back-reference that
 * addNode sets.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import java.util.ArrayList;

public class SwitchGroup
{
	private ArrayList<Switch> nodes;
	private Switch selectedNode;
	private ArrayList<NodeSelectionListener> listeners;
	
	public SwitchGroup()
	{
		this.nodes = new ArrayList<Switch>();
		this.selectedNode = null;
		this.listeners = new ArrayList<NodeSelectionListener>();
	}
	
	/**
	 * The back-reference is what lets the switch's clicks call adjustSelection.
	 */
	public void addNode(Switch node)
	{
		this.nodes.add(node);
		node.setSwitchGroup(this);
	}
	
	/**
	 * Drops the listeners as well as the nodes, so listeners must be added again after clearing.
	 */
	public void clear()
	{
		this.nodes.clear();
		this.selectedNode = null;
		this.listeners.clear();
	}
	
	/**
	 * null deselects the current switch without notifying listeners. Otherwise the old switch is
	 * unselected (which also clears its ports), the new one is found and selected, and listeners
	 * get (id, true) even if the id matches no node. For example, with 1 selected,
	 * adjustSelection(2) unselects 1 and selects 2. Calling adjustSelection(1) again leaves 1's
	 * port selection as it is.
	 */
	public void adjustSelection(Integer curSelected)
	{
		if ((this.selectedNode != null) && (curSelected != null) && (this.selectedNode.getSwitchId()!=curSelected))
		{
			this.selectedNode.setSelected(false);
		}
		if ((this.selectedNode != null) && ((curSelected==null) || (this.selectedNode.getSwitchId()!=curSelected)))
		{
			clearPortSelection(this.selectedNode.getSwitchId());
		}
		
		if (curSelected == null)
		{
			if (this.selectedNode!=null)
			{
				this.selectedNode.setSelected(false);
			}
			this.selectedNode = null;
			return;
		}
		
		this.selectedNode = findNode(curSelected);
		if (this.selectedNode!=null)
		{
			this.selectedNode.setSelected(true);
		}
		for (NodeSelectionListener listener : this.listeners)
		{
			listener.nodeSelectionChanged(curSelected, true);
		}
	}
	
	public void clearPortSelection(Integer switchId)
	{
		Switch node = findNode(switchId);
		if (node!=null)
		{
			node.clearPortSelection();
		}
	}
	
	/**
	 * Linear search that returns the first node with the id; the Integer is unboxed for the
	 * comparison.
	 */
	public Switch findNode(Integer id)
	{
		if (id==null)
		{
			return null;
		}
		for (Switch cur : this.nodes)
		{
			if (cur.getSwitchId()==id)
			{
				return cur;
			}
		}
		return null;
	}

	public Switch getSelectedNode()
	{
		return selectedNode;
	}

	public void addNodeSelectionListener(NodeSelectionListener listener)
	{
		this.listeners.add(listener);
	}
	
	public void removeNodeSelectionListener(NodeSelectionListener listener)
	{
		this.listeners.remove(listener);
	}
}
