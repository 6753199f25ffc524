/*
 * Toolbar action that wraps a MonMenuUtilIf and shows its popup menu. The wrapped menu supplies
 * the name, toolbar icon and items, and decides enablement from the current tab type and
 * selection. Each click builds a fresh popup, so its items match the state at that moment.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenuUtilIf;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/*
 * Toolbar button action that shows the popup menu of a MonMenuUtilIf
 */


@SuppressWarnings("serial")
public class MonToolbarButtonAction extends AppAbstractAction
{
	MonMenuUtilIf monMenu;
	
	/**
	 * @param monMenu	menu supplying the name, icon, items and enable state
	 */
	public MonToolbarButtonAction(MonMenuUtilIf monMenu) 
	{
		super(monMenu.getMenuName(), monMenu.getToolbarMenuIcon(), true);	
		this.monMenu=monMenu;		
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		LogUtils.info(getClass(),"Entered user request for monitoring toolbar action");
		
		// Guards against a click while disabled, so no popup opens for a menu that rejected the
		// current selection.
		if (!isEnabled())
			return;
		
		JPopupMenu popup=new JPopupMenu();
		// The popup is rebuilt on every click, and the wrapped menu adds the items; nothing is
		// cached in this action.
		monMenu.addMenuItems(popup);
		AppUtils.doMenuScrollable(popup);
		popup.show((JComponent)e.getSource(), 20, 20);

		LogUtils.info(getClass(),"Exiting user request for monitoring toolbar action");
	}
	
    public void selectionChanged(ModuleMgrI moduleMgrI) 
    {
		ModuleType appType=moduleMgrI.getAppType();
		Object selection=moduleMgrI.getSelection();
		
		// The enable state comes entirely from the wrapped menu and is evaluated again on every
		// selection change.
		setEnabled(monMenu.getEnableValue(appType,selection));
    }
    
    public void applicationBusy(boolean bBusy) {}   
    
	public String getTooltip() 
	{
		return monMenu.getMenuName();
	}
}
