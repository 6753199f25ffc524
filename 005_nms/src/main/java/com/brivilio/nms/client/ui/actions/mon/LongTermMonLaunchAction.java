/*
 * Toolbar action that pops up a menu of long-term monitoring graph items for the current system
 * tree selection. actionPerformed fetches the LONG_TERM items from MonActionsRepository, turns
 * marked entries into separators and the rest into menu entries, makes the menu scrollable and
 * shows it under the source component. Enablement is set at construction and on each selection
 * change. It needs a client that is not stand-alone, and on a selection change also a non-null
 * selection in the system tree tab, with MonUtil.isSystemTreeRelevantToMonitoring() giving the
 * final answer.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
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
public class LongTermMonLaunchAction extends AppAbstractAction
{
	public LongTermMonLaunchAction() 
	{
		super(MonLabels.LONG_TERM_MONITORING, Images.getImageIcon("common/ltm16.png"), false);
		// The enable state is computed at once, so the button is right before any selection event
		// arrives.
		initEnableState();
	}
	
	/**
	 * Specifies Action behavior<br>
	 * 
	 * @param e ActionEvent<br>
	 */
	public void actionPerformed(ActionEvent e) 
	{
		LogUtils.info(getClass(),"Entered user request to launch long-term monitoring graph");

		JPopupMenu longTermPopup = new JPopupMenu();		
		Vector monItems = MonActionsRepository.getInstance().getMonGraphsItems(ModuleType.LONG_TERM);
		
		if (monItems==null || monItems.isEmpty()) // monitoring is not relevant for selected tree item type
			return;

		int itemsNum=monItems.size();
		for (int i=0;i<itemsNum;i++)
		{			
			// An item flagged for a separator yields only a separator; the item itself is not
			// added to the menu.
			if (MonActionsRepository.isSeparatorNeededBeforeAction(monItems.elementAt(i)))
				longTermPopup.addSeparator();
			else
			{
				// Items that are neither an AbstractAction nor a JMenuItem are left out of the
				// menu without notice.
				if (monItems.elementAt(i) instanceof AbstractAction)
					longTermPopup.add((AbstractAction)monItems.elementAt(i));
				else if (monItems.elementAt(i) instanceof JMenuItem)
					longTermPopup.add((JMenuItem)monItems.elementAt(i));
			}
		}
		
		AppUtils.doMenuScrollable(longTermPopup);
		// The event source must be a JComponent, such as a toolbar button; the menu opens 20
		// pixels right of and below its top-left corner.
		longTermPopup.show((JComponent)e.getSource(), 20, 20);
		
        LogUtils.info(getClass(),"Exiting user request to launch long-term monitoring graph");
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
        
        if (tabType!=ModuleType.SYSTEM_TREE) // monitoring option only available in System tree panel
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
        
        if (MonUtil.isSystemTreeRelevantToMonitoring())
            setEnabled(true);
        else
        	setEnabled(false);
    }   
    
    public void applicationBusy(boolean bBusy) {}
    
	public String getTooltip() 
	{
		return Msgi18n.getString("Monitoring.Action.Tooltip.LONG_TERM_REPORTING");
	}	
	
	/**
	 * Runs the same checks as selectionChanged minus the selection and tab tests, since no
	 * selection exists yet.
	 */
	private void initEnableState()
	{
		if (MonUtil.isStandAlone())
		{
			setEnabled(false);
			return;
		}
		
		if (MonUtil.isSystemTreeRelevantToMonitoring())
            setEnabled(true);
        else
        	setEnabled(false);
	}

}
