/*
 * Opens the table column configuration of the policy module. actionPerformed forwards the request
 * to the active module manager when it is a PolicyModuleMgrI, while selection and busy changes are
 * ignored, so the enabled state is never changed here.
 */
package com.brivilio.nms.client.ui.actions.policy;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.PolicyModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class ChooseColumnsAction extends AppAbstractAction {

	
	//-----------------------------------------------------------------------------------------------------
	public ChooseColumnsAction() {
		// The label is localized, but getTooltip below returns null, so no separate tooltip text
		// is supplied.
		super(Msgi18n.getString("Policy.Action.TABLE_COLUMN_CONFIGURATION"), 
				Images.getImageIcon("common/empty16.png"));
	}//End of Method 

	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e) {
		
		LogUtils.info(getClass(),"Entered user request for choose columns dialog");
		
		ModuleMgrI policyModuleMgr = AppContext.getInstance().getActiveModuleMgr();
		// instanceof is also false for null, so an absent or non-policy module manager makes the
		// action do nothing beyond the entry log; the exit line is logged only when the request
		// was forwarded.
		if (policyModuleMgr != null && (policyModuleMgr instanceof PolicyModuleMgrI)){
			((PolicyModuleMgrI)policyModuleMgr).chooseColumnsRqst();				
			LogUtils.info(getClass(),"Exiting user request for choose columns dialog");
		}
	}//End of Method 

	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		
	}//End of Method 
	

	//-----------------------------------------------------------------------------------------------------
	@Override
	public void applicationBusy(boolean bBusy) {
		
	}//End of Method 
	

	//----------------------------------------------------------------------------------------------------------
	@Override
	public String getTooltip() {
		return null;
	}//End of Method  ------------------------------------------------------------------------------------
	
}
