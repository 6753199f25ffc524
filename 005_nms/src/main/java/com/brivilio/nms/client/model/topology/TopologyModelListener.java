package com.brivilio.nms.client.model.topology;

 /**
   *  listener that gets the Topology model changes and populate it to the views
  */
public interface TopologyModelListener
{
  /**
     * The content of  one of the {@link com.brivilio.nms.client.data.topology.TopologyObjI} objects has changed
     * @param e the event object that specififys the changed object and additional details.
     */
  public void topologyElementChanged(TopologyModelEvent e);

  /**
     * One or more {@link com.brivilio.nms.client.data.topology.TopologyObjI}'s have been inserted into the Topology.
     * @param e the event object that specififys the changed object and additional details.
     */
  public void topologyElementInserted(TopologyModelEvent e);

  /**
     * One or more {@link com.brivilio.nms.client.data.topology.TopologyObjI}'s have been removed from the Topology.
     * @param e the event object that specififys the changed object and additional details.
     */
  public void topologyElementRemoved(TopologyModelEvent e);

  /**
     * The structure of the topology has changed.
     * @param e the event object that specififys the changed object and additional details.
     */
  public void topologyStructureChanged(TopologyModelEvent e);
}
