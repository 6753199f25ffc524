/*
 * Offers the alarms-assignment command for the policy editor. It starts disabled, and each
 * selection change enables it only for a single selected tube whose type is not a service-plan VC,
 * service-plan pipe or VC application. When fired, it forwards the request to the active module
 * manager if that manager is a PolicyModuleMgrI.
 */
package com.brivilio.nms.client.ui.actions.policy;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.PolicyModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class AlarmsAssignmentAction extends AppAbstractAction {
	

	public AlarmsAssignmentAction() {
		super(Msgi18n.getString("Policy.Action.ALARMS_ASSIGNMENT"),
				Images.getImageIcon("alarmdef/alarmdefroot16.png"));		
		// Starts disabled, so the command stays unavailable until selectionChanged has evaluated a
		// selection.
		setEnabled(false);
	}

		
	//----------------------------------------------------------------------------------------------------------	
	@Override
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "Entered user request for alarm assignment dialog");
		
		ModuleMgrI policyModuleMgr = AppContext.getInstance().getActiveModuleMgr();
		// Only a policy module manager can handle the request. For any other active module, the
		// action logs its entry and returns, and the exit message is written only when the request
		// was forwarded.
		if (policyModuleMgr != null && (policyModuleMgr instanceof PolicyModuleMgrI)){
			((PolicyModuleMgrI)policyModuleMgr).alarmsAssignmentRqst();				
			LogUtils.info(getClass(), "Exiting user request for alarm assignment dialog");
		}
	}

    //----------------------------------------------------------------------------------------------------------
	@Override
	public String getTooltip() {
		return Msgi18n.getString("Policy.Action.Tooltip.ALARMS_ASSIGNMENT");
	}//End of Method  ------------------------------------------------------------------------------------
	

	@Override
	public void applicationBusy(boolean bBusy) {		
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
			setEnabled(canEnable(moduleMgr));
	}
	
	//----------------------------------------------------------------------------------------------------------
	/**
	 * Checks if the action can be enable or disable.
	 * The action will be enable only when the selection is not null
	 * @param moduleMgr	- the module manager that holds the selected object
	 * @return true if the action can be enable, false else
	 */
	private boolean canEnable(ModuleMgrI moduleMgr){
		boolean canEnable = false;
		Tube tube;		
		// The editor type comes from the active module manager, not from the moduleMgr argument,
		// so the check depends on which module is currently active.
		ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType();		
		
		if (moduleMgr == null)
			return false;
		
		if (ModuleType.POLICY_EDITOR == moduleType){
			// An Object[] selection means several objects are selected, so the action is enabled
			// only for a single selection.
			if (moduleMgr.getSelection() == null || moduleMgr.getSelection() instanceof Object[]){
				canEnable = false;		
			}
			else{ //the selected object is a tube
				tube = (Tube) moduleMgr.getSelection();
				if (tube == null){
					canEnable = false;
				}
				else if ((tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_VC) || (tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_PIPE) 
						|| (tube.getCmsObjType() == CmsObjType.VC_APPLICATION)){
					// Service-plan VCs, service-plan pipes and VC applications are excluded; any
					// other tube type reaches the branch below and enables the action.
					return false;
				}
				else{
					canEnable = true;
				}
			}
		}
		return canEnable;
	}


	

}
