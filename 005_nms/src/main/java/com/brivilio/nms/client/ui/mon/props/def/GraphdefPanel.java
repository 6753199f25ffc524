package com.brivilio.nms.client.ui.mon.props.def;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.WizMgrI;
import com.brivilio.nms.client.ui.report.view.wiz.panels.WizPanel;

/**
 * Base class of panels that edit the content of graph definition objects
 */
public abstract class GraphdefPanel extends WizPanel
{
	/**
	 * Panels use absolute positioning, so this width and DEF_PANEL_HEIGHT fix the room every
	 * derivative lays its components into.
	 */
	private static final int PANEL_WIDTH = 520;
	/**
	 * height of extra space at bottom of definition panels, if needed
	 */
	public static final int EXTRA_HEIGHT = 0;
	/**
	 * height of definition panels, whether a derrivative uses the extra space at the end or not 
	 */
	public static final int DEF_PANEL_HEIGHT = 510;
	
	/**
	 * construct me
	 */
	public GraphdefPanel()
	{
		super();
        // With a null layout the children must be placed with setBounds and the panel size must be
        // set explicitly, as done next.
        setLayout( null );
		setSize( PANEL_WIDTH, DEF_PANEL_HEIGHT );
	}// GraphdefPanel
	
	/**
	 * ask the derivative to init itself with properties taken from the manager
	 * @throws MonClientException
	 */
	protected abstract void initContent() throws MonClientException;

	/**
	 * tell the derivative to use the GraphdefPanelMgr as its "manager"
	 * @param graphDefPanelMgr
	 * @throws MonClientException
	 */
	protected abstract void setGraphdefPanelMgr(GraphdefPanelMgr graphDefPanelMgr) throws MonClientException;

	/**
	 * retrieves a GraphdefPanelMgr that works closely with this derivative of GraphdefPanel
	 * @return the GraphdefPanelMgr
	 */
	protected abstract GraphdefPanelMgr getGraphdefPanelMgr();
	
	/**
	 * ask the GraphdefPanel to perform its actions when an outside event causes the definition objects
	 * to change their contents 
	 * @throws MonClientException
	 */
	public abstract void adjustToOutsideChanges() throws MonClientException;
	
	public abstract int getPanelType();
	public abstract String getPanelName();
	public abstract String getPanelTitle();
	public abstract String getPanelSubtitle();
	public abstract boolean validatePanel(boolean showErrorMessage);
	public abstract void panelToMgr() throws Exception;
	public abstract void flushPanel();
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.report.view.wiz.panels.WizPanel#getMgr()
	 */
	public WizMgrI getMgr()
	{
		// Returns whatever the derivative holds, which is null until mgrToPanel has installed a
		// manager.
		return this.getGraphdefPanelMgr();
	}
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.report.view.wiz.panels.WizPanel#mgrToPanel(com.brivilio.nms.client.ui.report.view.wiz.mgr.WizMgrI)
	 */
	public void mgrToPanel(WizMgrI mgr) throws Exception
	{
		// Make sure we have right subclass mgr!
	   	if (!(mgr instanceof GraphdefPanelMgr))
    	{
    		// Rejecting other WizMgrI kinds here keeps the cast below from failing with a
    		// ClassCastException.
    		throw new MonClientException("mgr is not a graphDef mgr");    		
    	}

	   	// Use correct manager.
	   	this.setGraphdefPanelMgr((GraphdefPanelMgr)mgr); 
	   	// Must come after setGraphdefPanelMgr, since initContent reads its properties from the
	   	// manager just installed.
	   	this.initContent();
	}
}
