package com.brivilio.nms.client.ui.mon.props.def;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;

import javax.swing.JPanel;

/**
 * Definition of the JPanel derivatives that display the content of the definition objects
 * The panels request the definition objects from the manager and render them for the user 
 */
public abstract class DefPanel extends JPanel
{
	/**
	 * @return the manager that created this panel
	 */
	public abstract DefPanelMgr getPanelMgr();
	
	/**
	 * ask the panel to validate its panels
	 * @return true if valid, false otherwise
	 */
	public abstract boolean validatePanels();
	
	/**
	 * ask the panel to store its contents into the panelmgr
	 * @throws MonClientException
	 */
	public abstract void panelToMgr() throws MonClientException;
	
	/**
	 * give the panel a manager, and ask it to initiate its contents
	 * @throws MonClientException
	 */
	public abstract void mgrToPane(DefPanelMgr panelMgr) throws MonClientException;
	
}
