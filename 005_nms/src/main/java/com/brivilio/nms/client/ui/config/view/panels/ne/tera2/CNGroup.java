/*
 * Keeps a set of compute nodes, one selected node and a list of selection listeners.
 * adjustSelection moves the selection flag between nodes and then notifies the listeners.
 * processHighlight marks the nodes and ports linked to a given switch port. Each node gets a
 * back-reference to the group as it is added.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import java.util.ArrayList;

public class CNGroup
{

    private ArrayList<ComputeNode> nodes = new ArrayList<ComputeNode>();
    private ComputeNode selectedNode = null;
    private ArrayList<NodeSelectionListener> listeners = new ArrayList<NodeSelectionListener>();

    public void addNode(ComputeNode node)
    {
        nodes.add(node);
        node.setCnGroup(this);
    }

    public void clear()
    {
        nodes.clear();
        selectedNode = null;
        // Listeners are dropped as well, so any that still need events must register again after a
        // clear.
        listeners.clear();
    }

    /**
     * Marks the node with the given id as selected and notifies the listeners.
     * A null id clears the selection without notifying the listeners.
     *
     * @param curSelected id of the node to select, or null
     */
    public void adjustSelection(Integer curSelected)
    {
        if(selectedNode != null)
            selectedNode.setSelected(false);

        if(curSelected == null)
        {
            selectedNode = null;
            return;
        }

        // When no node has the id, the selection ends up null, yet the listeners below are still
        // told about the requested id.
        selectedNode = findNode(curSelected);
        if(selectedNode != null)
            selectedNode.setSelected(true);

        for(NodeSelectionListener listener : listeners)
        {
            listener.nodeSelectionChanged(curSelected, false);
        }
    }

    public ComputeNode findNode(Integer id)
    {
        if(id == null)
            return null;
        // Returns the first node whose id matches by int value.
        for(ComputeNode cur : nodes)
        {
            if(cur.getNodeId() == id.intValue())
                return cur;
        }

        return null;
    }

    public ComputeNode getSelectedNode()
    {
        return selectedNode;
    }

    public void addNodeSelectionListener(NodeSelectionListener listener)
    {
        listeners.add(listener);
    }

    public void removeNodeSelectionListener(NodeSelectionListener listener)
    {
        listeners.remove(listener);
    }

    public void processHighlight(Integer switchId, Integer switchPortId)
    {
        //Each highlighted node may have more than one highlighted port  
        ArrayList<Integer> nodesToHighlight = Tera2Conn.getNodeIdsBySwitchPort(switchPortId);
        
        // Every node is updated. Matching nodes get the port list for that switch and port; the
        // rest get an empty list, which removes highlights left by an earlier call.
        for(ComputeNode node : nodes)
        {
            boolean nodeHl = nodesToHighlight.contains(node.getNodeId());
            node.setHighLighted(nodeHl);

            if(nodeHl)
            {
                node.setPortsHighlighted(Tera2Conn.getNodePortsBySwitchIdPort(switchId, switchPortId));
            }
            else
            {
                node.setPortsHighlighted(new ArrayList<>());
            }
        }
    }
}
