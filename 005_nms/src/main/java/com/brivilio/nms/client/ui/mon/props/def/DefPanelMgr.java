package com.brivilio.nms.client.ui.mon.props.def;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.WizGraphMgrI;

/**
 * Definition of the class that creates and manages definition panels, ie manipulates 
 * data for them, passes the managed data to them, and retrieves data from them when
 * the user requests it.
  */
public abstract class DefPanelMgr
	implements WizGraphMgrI
{
	/**
	 * the derivative of DefPanel that is managed 
	 */
	DefPanel defPanel = null;
	
	/**
	 * build the manager. all initialization of managed data in managed objects should be 
	 * performed here
	 * @throws MonClientException
	 */
	public DefPanelMgr() throws MonClientException
	{
		// Has no work of its own; derivatives that throw MonClientException here abort
		// construction, so a manager is never half built.
		super();
	}
	
	/**
	 * ask the manager to store all values from the panel into the definition objects
	 * @throws MonClientException
	 */
	public abstract void mgrToDef() throws MonClientException;
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.report.view.wiz.mgr.WizGraphMgrI#getGraphDef()
	 */
	public abstract GraphDef getGraphDef();
	
	/**
	 * @return the derivative of DefPanel being managed 
	 */
	public DefPanel getDefPanel()
	{
		// Null until a derivative or another class in this package assigns defPanel; nothing in
		// this class sets it.
		return defPanel;
	}
}
