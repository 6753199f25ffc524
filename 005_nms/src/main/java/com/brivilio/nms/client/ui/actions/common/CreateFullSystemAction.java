package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.panel.createSystem.CreateFullSystemDlg;
import com.brivilio.nms.client.ui.tree.view.topology.panel.createSystem.SystemIpsObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Tools-menu action that asks for system IPs and creates a full setup on a background thread.
 */
public class CreateFullSystemAction extends AppAbstractAction {
	
	/**
	 * Constructor.
	 */
	public CreateFullSystemAction() {
		super(Msgi18n.getString("Frame.ToolsMenu.CreateFullSystemAction.CREATE_FULL_SYSTEM")); //$NON-NLS-1$
		setEditableState();
	}

	/**
	 * Executed when action is performed
	 * 
	 * @param e
	 *            the event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "Entered user request to create full system"); 
		
		// A null return means the dialog was cancelled, so nothing is started and the busy flag is
		// left untouched.
		SystemIpsObj sytemIps = CreateFullSystemDlg.SetNewSystem(Controller.getInstance().getFrame());
		
		if (sytemIps == null) {
			return;
		}
		
		// Start the external thread that will run the action
		Runnable runnable = new CreateFullSystemRunnable(sytemIps);
		Thread thread = new Thread(runnable);
		// Busy is set before start so the worker cannot clear it first. Every exit path of run
		// must reset it.
		AppContext.getInstance().setBusy(true);
		thread.start();

		LogUtils.info(getClass(), "CreateFullSystemRunnable triggered... Exiting user request to create full system"); 
		
	}
	
	/**
	 * Notification about current selection changed
	 * 
	 * @param moduleMgr
	 *            the module manager whose selection changed
	 */
	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		setEditableState();
	}
	
	/**
	 * Notification about application status changed
	 * 
	 * @param bBusy
	 *            the application busy status true in case application is busy
	 */
	@Override
	public void applicationBusy(boolean bBusy) {
		// Nothing to do
	}
	
		
	/**
	 * Get the action tooltip text
	 */
	@Override
	public String getTooltip() {
		return "Create New System";
	}

	/**
	 * Sets the editable state
	 */
	private void setEditableState () {
		boolean bEnabled = isCreateSystemAvailable();
		setEnabled(bEnabled);
	}
	
	/**
	 * Determines if can be enabled
	 *
	 * @return boolean true if can be enabled else false
	 */
	private boolean isCreateSystemAvailable() {
		
		// Always available. After a successful creation, the next selectionChanged re-enables the
		// action.
		return true;
	}
	
	
	/**
	 * Runs the creation off the event thread. The dialog result is held for one run only.
	 */
	private class CreateFullSystemRunnable implements Runnable {
		SystemIpsObj systemIpsObj;
		
		public CreateFullSystemRunnable(SystemIpsObj systemIps) {
			super();
			systemIpsObj = systemIps;
		}

		/**
		 * the main run function
		 */
		@Override
		public void run() {
			//set status line animatedGif and text
			SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();		
			StatusLine statusLine = moduleMgr.getStatusLine();
			
			// Cell 0 shows a wait animation until the status lines are cleared on success.
			statusLine.writeCell(0, 
					Msgi18n.getString("CreateFullSystem.Statusline.CREATING_FULL_SYSTEM"),
					"",
					Images.getImageIcon("common/aniwait16.gif"));//$NON-NLS-1$ //$NON-NLS-2$  

 			try {
				// Create full system		
				ConfigurationHelper congifHelper = new ConfigurationHelper();
				// The array order must match the createFullSetup parameters: device, second
				// device, SMP, DM, BIDW, WSP, second WSP.
				String [] ips = { systemIpsObj.getDeviceIp() , systemIpsObj.getSecondDeviceIp() , systemIpsObj.getSmpIp() , systemIpsObj.getDmIp() ,
						systemIpsObj.getBidwIp(), systemIpsObj.getWspIp(), systemIpsObj.getSecondWspIp() };
			
				congifHelper.createFullSetup(ips[0] , ips[1] , ips[2] , ips[3] , ips[4] , ips[5] , ips[6] );
				LogUtils.info(getClass(), "create-full-system at server completed successfully.");
				
				
				// Busy is cleared before the client sync. If syncFullSystem throws, the catch
				// block clears it a second time, which is harmless.
				AppContext.getInstance().setBusy(false);
				DataController.getInstance().syncFullSystem();
				LogUtils.info(getClass(), "sync-full-system at client completed successfully.");
				
				
				//After successful creating the full system clear the status lines and write success to the status bar
				Controller.getInstance().clearAllStatusLines();										
				Controller.getInstance().writeStatusMessage(Msgi18n.getString("CreateFullSystem.Statusline.FULL_SYSTEM_CREATED_SUCCESSFULLY"));
				
				//donot let the user create full system if it is already created.
				CreateFullSystemAction.this.setEnabled(false);
				
			} catch (Throwable t) {
				// DataModelException carries a fuller detail message than getMessage. Other
				// throwables show their plain message, which may be null.
				String detailedMsg = t.getMessage();
				if(t instanceof DataModelException){
					detailedMsg = ((DataModelException)t).getDetailedMessage();
				}
				LogUtils.error(getClass(), "Error while running CreateFullSystemRunnable", t);
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.FUS_001_CREATE_FULL_SYSTEM_FAILED,
						detailedMsg);		
				AppContext.getInstance().setBusy(false);
			}
			
		}
	}


	/**
	 * True only when the topology holds no devices, mediators or mediator groups, data mediations,
	 * ClearSee BIs or BI groups, or DWs. Null arrays and null lists count as empty.
	 */
	public static boolean isTopologyTreeClean(){
		
		TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();
		
		//Check the Devices
		Device [] realDevices = Controller.getInstance().getDataController().getTopologyModel().getDevices();
		if(realDevices != null && realDevices.length > 0)
			return false;
		
		//Check the Mediators and Mediator Groups
		Collector [] smps = Controller.getInstance().getDataController().getTopologyModel().getMediators();
		MediatorGroup [] smpGroups = Controller.getInstance().getDataController().getTopologyModel().getMediatorsGroups();
		if( (smps != null && smps.length > 0) || (smpGroups != null && smpGroups.length > 0))
			return false;
	
		//Check the Data Mediations
		Collector[] dmColls = topologyModel.getDataMediations();
		if(dmColls != null &&  dmColls.length > 0)
			return false;
		
		//Check ClearSee bi's and bi groups
		Collector [] singleNodeBIs = Controller.getInstance().getDataController().getTopologyModel().getSingleNodeClearSeeBIs();
		ClearSeeBiGroup[] biGroups = Controller.getInstance().getDataController().getTopologyModel().getClearSeeBiGroups();
		if( (singleNodeBIs != null && singleNodeBIs.length > 0) || (biGroups != null && biGroups.length > 0) )
			return false;
		
		//Check ClearSee DW's
		ArrayList<Collector> allDWs = Controller.getInstance().getDataController().getTopologyModel().getClearSeeDWs();
		if(allDWs != null && allDWs.size() > 0)
			return false;
		
		return true;
	}
}
