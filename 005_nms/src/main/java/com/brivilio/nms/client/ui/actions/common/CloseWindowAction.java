package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * This is the "close window" action
 */
public class CloseWindowAction extends AppAbstractAction
{
	/**
	 * CTOR
	 */
	public CloseWindowAction()
	{
		super( Msgi18n.getString("CloseWindowAction.CLOSE") );
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
        LogUtils.info(getClass(), "User request to close work pane entered.");
        Controller.getInstance().closeSelectedWorkPane();
        LogUtils.info(getClass(), "Exiting user request to close work pane.");
	}
	
	/**
	 * This method charges when the selection of the active module is changed
	 * 
	 * @param moduleMgr the new active module manager
	 */
	public void selectionChanged(ModuleMgrI moduleMgr)
	{
	}
	
	/**
	 * The application has become busy if bBusy=true and not busy if bBusy=false
	 */
	public void applicationBusy( boolean bBusy )
	{
	}

	/**
	 * Gets action tooltip
	 */
	public String getTooltip()
	{
		return  Msgi18n.getString("CloseWindowAction.CLOSE") ;
	}

}
