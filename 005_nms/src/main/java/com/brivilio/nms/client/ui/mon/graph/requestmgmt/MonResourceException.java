package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

/**
 * an exception that this graph's request will not be able to continue and there
 * was a resource exception.
 */
public class MonResourceException extends Exception
{
  /**
   * Thrown by TaskGraphDataProvider when too many fetch threads are still active for one graph.
   */
  public MonResourceException ()
  {
    super ();
  }

  public MonResourceException (String msg)
  {
    super (msg);
  }

}
