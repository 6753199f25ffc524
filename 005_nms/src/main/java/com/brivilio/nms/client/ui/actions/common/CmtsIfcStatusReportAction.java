package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.cmts.CmtsStatusDlg;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * Opens the CMTS status dialog as a modal window.
 */
public class CmtsIfcStatusReportAction  extends AppAbstractAction
{

	
	public CmtsIfcStatusReportAction()
	{
		super(Msgi18n.getString("CmtsIfcStatusReportAction.REPORT"));
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
        try {
			CmtsStatusDlg statusDlg = new CmtsStatusDlg(Controller.getInstance().getFrame());
			// Because the dialog is modal, setVisible blocks, and the selection refresh below runs
			// only after it closes, so actions can update their enabled state to match any
			// changes.
			statusDlg.setModal(true);
			AppUtils.centerDialog(statusDlg);
			statusDlg.setVisible(true);
			AppContext.getInstance().selectionChanged(AppContext.getInstance().getActiveModuleMgr());
            LogUtils.info(getClass(), "Exiting user request to display Cmts Table");
        }
        catch( Throwable t){
        	LogUtils.error(getClass(), "Error trying to open Cmts Table", t);
        	AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "Error trying to open Cmts Table");
        }
		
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
	public String getTooltip(){
		return null;
	}
	
}
