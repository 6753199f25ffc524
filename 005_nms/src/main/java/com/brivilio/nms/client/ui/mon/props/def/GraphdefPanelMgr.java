package com.brivilio.nms.client.ui.mon.props.def;

import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.WizGraphMgrI;

/**
 * Base definition of classes that manage 
 * manipulation of objects which have GraphDef at
 * some point in their inheritance chain.
 * The class passes data from a WorkGraphDef 
 * to panels and back. 
 */
public abstract class GraphdefPanelMgr
	implements WizGraphMgrI
{
	/**
	 * the graph definition being managed, also returned by getGraphDef.
	 */
	public WorkGraphDef workGraphDef = null;
	
	/**
	 * build this panel manager, the workGraphDef is injected into it.
	 * @param workGraphDef
	 * @throws Exception
	 */
	public GraphdefPanelMgr(WorkGraphDef workGraphDef) throws Exception
	{
		// The passed definition is kept by reference, so edits made through this manager change
		// the caller's object too.
		super();
		
		this.workGraphDef = workGraphDef;
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.report.view.wiz.mgr.WizGraphMgrI#getGraphDef()
	 */
	public WorkGraphDef getGraphDef()
	{
		// Narrows the WizGraphMgrI return type to WorkGraphDef; null if the constructor was given
		// null.
		return workGraphDef;
	}
}
