/*
 * Gives empty bodies for all four TopologyModelListener callbacks, so a subclass overrides only
 * the events it needs.
 */
package com.brivilio.nms.client.model.topology;

 /**
   *  {@link  TopologyModelListener} adapter
  */
public abstract class TopologyModelAdapter
  implements TopologyModelListener
{
  public void topologyElementChanged(TopologyModelEvent event) {}
  public void topologyElementInserted(TopologyModelEvent event) {}
  public void topologyElementRemoved(TopologyModelEvent event) {}
  public void topologyStructureChanged(TopologyModelEvent event) {}
}
