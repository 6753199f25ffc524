package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the "close all" action
 * 
 */
public class CloseAllAction extends AppAbstractAction implements ChangeListener {

	/**
	 * Ensures the tab change listener is added only once, since selectionChanged runs many times.
	 */
	private boolean bListenerAdded = false;
	/**
	 * CTOR
	 */
	public CloseAllAction() {
		super( Msgi18n.getString("CloseAllAction.CLOSE_ALL") );
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "User request to close all work panes entered.");
        Controller.getInstance().closeAllWorkPanes(); 
        LogUtils.info(getClass(), "Exiting user request to close all work panes.");
	}
	
	/**
	 * This method charges when the selection of the active module is changed
	 * 
	 * @param moduleMgr the new active module manager
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {
		
		// The listener is added on the first selection change, not in the constructor.
		if (!bListenerAdded){
			Controller.getInstance().addWorkTabbedPaneChangeListener(this);
			bListenerAdded = true;
		}
		adjustEnabledState();
		
	}
	
	/**
	 * The application has become busy if bBusy=true and not busy if bBusy=false
	 */
	public void applicationBusy(boolean bBusy) {
		//do nothing
	}

	/**
	 * Gets action tooltip
	 */
	public String getTooltip() {
		return  Msgi18n.getString("CloseAllAction.CLOSE_ALL") ;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent evt) {
		adjustEnabledState();
	}
	
	/**
	 * Enabled only while at least one work pane is open.
	 */
	private void adjustEnabledState(){
		if (Controller.getInstance().getOpenAppsList().size()==0){
			this.setEnabled(false);
		}
		else{
			this.setEnabled(true);
		}
	}
	
}
