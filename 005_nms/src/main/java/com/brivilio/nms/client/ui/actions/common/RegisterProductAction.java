/*
 * Opens a modal server registration dialog and enables that action only for users whose principal
 * allows user configuration. The standalone flag is read once in the constructor, and when it is
 * set the action stays disabled. After the dialog closes, the action re-announces the current
 * selection so all listening actions refresh their enabled state.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.users.ServerRegistrationDlg;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.event.ActionEvent;

public class RegisterProductAction extends AppAbstractAction 
{	
	/**
	 * Set only by the constructor, so a change to the standalone parameter at runtime is not seen.
	 */
	boolean bStandalone = false;
	public RegisterProductAction()
	{
		super(WLUtils.processWhiteLabeling(ConfigManager.getProperty("productname", "product") + Msgi18n.getString("Frame.ToolsMenu.APPLICATION_SERVER_REGISTRATION")));	
		
		//check for standalone mode
		try
		{
			ParameterDTO standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
			// Only an integer value of 1 means standalone. A null parameter, any other value or a
			// ConfigurationException leaves the flag false.
			if (standAloneParam != null && standAloneParam.getIntVal().equals(1))
					bStandalone = true;
		}
		catch (ConfigurationException e)
		{
			//ignored, not standalone
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		LogUtils.info(this.getClass(),"Entered user request to register NetXplorer server");
		ServerRegistrationDlg  dlg = new ServerRegistrationDlg(Controller.getInstance().getFrame());
		// Being modal, show() blocks until the dialog closes, so isKeyRegisteredOK is read after
		// the user is done.
		dlg.setModal(true);
		AppUtils.centerDialog(dlg);
		dlg.show();
		if (dlg.isKeyRegisteredOK())
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.LIC_012_LICENSE_SUCCESSFULLY_REGISTERED);
		// Registration can change what is allowed, so selectionChanged is fired for the active
		// module to make actions recompute enablement.
		AppContext.getInstance().selectionChanged(AppContext.getInstance().getActiveModuleMgr());
		LogUtils.info(this.getClass(),"Exiting user request to register NetXplorer server");
	}

	public void applicationBusy(boolean bBusy)
	{
		
		
	}

	public void selectionChanged(ModuleMgrI moduleMgr)
	{
		
		// Stays false when there is no principal, keeping the action disabled.
		boolean bCanConfigure=false;
		//update is based on user principal, not on moduleMgr
		if (bStandalone)
		{
			// Standalone mode disables the action whatever the principal allows.
			setEnabled(false);
			return;
		}
		
		AppPrincipal principal = Controller.getInstance().getUserPrincipal(); 
		
		if (principal!= null)
			bCanConfigure = principal.isUsersConfigurationAllowed();
		
		setEnabled(bCanConfigure);// update is based on user Principal
		
	}

	public String getTooltip()
	{
		return Msgi18n.getString("Frame.ToolsMenu.ApplicationServerRegistration.Tooltip.REGISTER_NMS_PRODUCT");
		
	}

}
