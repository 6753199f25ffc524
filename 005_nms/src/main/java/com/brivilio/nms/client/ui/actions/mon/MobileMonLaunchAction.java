/*
 * Toolbar action that pops up a menu of mobile monitoring graph items for the current system tree
 * selection. actionPerformed gets the MOBILE_MON items from MonActionsRepository and returns
 * quietly if there are none. It then warns and stops if MonUtil.checkMobileLicenseForMonitoring()
 * fails, and otherwise builds a scrollable popup with separators and shows it under the source
 * component. Enablement needs a client that is not stand-alone, and selection changes also need a
 * non-null selection in the system tree tab.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

@SuppressWarnings("serial")
public class MobileMonLaunchAction extends AppAbstractAction 
{
	public MobileMonLaunchAction() 
	{
		super(MonLabels.MOBILE_MONITORING, Images.getImageIcon("common/mob16.png"), false);
		initEnableState();
	}

	/**
	 * Specifies Action behavior
	 * 
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) 
	{
		LogUtils.info(getClass(),"Entered user request to launch mobile monitoring graph");

		JPopupMenu mobilePopup = new JPopupMenu();		
		Vector monItems = MonActionsRepository.getInstance().getMonGraphsItems(ModuleType.MOBILE_MON);
		
		if (monItems==null || monItems.isEmpty()) // monitoring is not relevant for selected tree item type
			return;
		
		// The license check runs after the empty-items test, so a tree item with no mobile items
		// never shows this warning.
		if (!MonUtil.checkMobileLicenseForMonitoring())
		{
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),Msgi18n.getString("Monitoring.Actions.Moible.NO_DEVICES_WITH_LICENSE"));
			return;
		}
		
		int itemsNum=monItems.size();
		for (int i=0;i<itemsNum;i++)
		{			
			// An item flagged for a separator yields only a separator and is not added itself.
			if (MonActionsRepository.isSeparatorNeededBeforeAction(monItems.elementAt(i)))
				mobilePopup.addSeparator();
			else
			{
				// Items that are neither an AbstractAction nor a JMenuItem are left out of the
				// menu.
				if (monItems.elementAt(i) instanceof AbstractAction)
					mobilePopup.add((AbstractAction)monItems.elementAt(i));
				else if (monItems.elementAt(i) instanceof JMenuItem)
					mobilePopup.add((JMenuItem)monItems.elementAt(i));
			}
		}
		
		AppUtils.doMenuScrollable(mobilePopup);
		// The event source must be a JComponent; the menu opens 20 pixels right of and below its
		// top-left corner.
		mobilePopup.show((JComponent)e.getSource(), 20, 20);

		LogUtils.info(getClass(),"Exiting user request to launch mobile monitoring graph");
	}	
	
    public void selectionChanged(ModuleMgrI moduleMgr) 
    {
        ModuleType tabType = moduleMgr.getAppType();
        Object selection = moduleMgr.getSelection();
        
        if (selection == null)
        {
        	setEnabled(false);
        	return;
        }
        
        if (tabType!=ModuleType.SYSTEM_TREE) // Mobile Monitoring option only available in System tree panel
        {
        	setEnabled(false);
            return;
        }
        
        // Stand-alone mode disables the action whatever is selected.
        if (MonUtil.isStandAlone())
        {
        	setEnabled(false);
        	return;
        }
        
        // The mobile-specific relevance check for the selected tree item has the final say here.
        if (MonUtil.isSystemTreeRelevantToMobile())
            setEnabled(true);
        else
        	setEnabled(false);
    }
	
    public void applicationBusy(boolean bBusy) {}
	
	public String getTooltip() 
	{
		return Msgi18n.getString("Monitoring.Action.Tooltip.MOBILE_MONITORING");
	}

	private void initEnableState()
	{
		if (MonUtil.isStandAlone())
		{
			setEnabled(false);
			return;
		}
		
		// The initial state uses the general monitoring relevance check; the first selection event
		// replaces it with the result of the mobile check above.
		if (MonUtil.isSystemTreeRelevantToMonitoring())
            setEnabled(true);
        else
        	setEnabled(false);
	}	
}
