/*
 * Prints the contents of the active module manager, with enabling decided per module on each
 * selection change. The constructor registers this action as a listener of the application
 * context. An active AsyMainPanel disables printing, a ConfigPane follows its own isPrintEnabled
 * flag, and any other manager enables it. A CatalogPanel argument is then checked separately and
 * disables printing only for the MOBILE catalog type.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.asymmetry.view.panels.main.AsyMainPanel;
import com.brivilio.nms.client.ui.catalogs.table.CatalogPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * PrintAction
 */
public class PrintAction extends AppAbstractAction {

	/**
	 * Constructor
	 */
	public PrintAction() {
		super(Msgi18n.getString("Common.Action.PRINT"), Images.getImageIcon("common/print16.png"));
		AppContext.getInstance().addAppContextListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#applicationBusy(boolean)
	 */
	public void applicationBusy(boolean bBusy) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#selectionChanged(ModuleMgrI)
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {
		// This check uses the context's active manager, while the checks below use the argument.
		if (AppContext.getInstance().getActiveModuleMgr() instanceof AsyMainPanel) {
			setEnabled(false);
		} else if (moduleMgr instanceof ConfigPane) {
			setEnabled(((ConfigPane) moduleMgr).isPrintEnabled());
		} else {
			setEnabled(true);
		}
		// Runs after the branches above and overrides their result, so a CatalogPanel argument is
		// enabled even while the active manager is an AsyMainPanel, unless its type is MOBILE.
		if (moduleMgr instanceof CatalogPanel){
		
			if(((CatalogPanel) moduleMgr).getCatalogType().equals(CatalogType.MOBILE)){
				setEnabled(false);
			}else{
				setEnabled(true);
			}
			
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#getTooltip()
	 */
	public String getTooltip() {
		return Msgi18n.getString("Common.Action.Tooltip.PRINT");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#actionPerformed(java.awt.event. ActionEvent)
	 */

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to print entered.");
		ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();

		// Printing targets the active manager, which can differ from the manager whose selection
		// last set the enabled state.
		moduleMgr.printContents();

		LogUtils.info(getClass(), "Exiting user request to print.");
	}

}
