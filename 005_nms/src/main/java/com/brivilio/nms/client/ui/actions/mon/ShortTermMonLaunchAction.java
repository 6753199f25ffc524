/*
 * Builds and shows a popup menu of the short-term monitoring graph entries held by the shared
 * actions repository, anchored at the component that fired the event. The enable state is first
 * set in the constructor from whether the system tree is relevant to monitoring. It is then
 * recomputed on each selection change, which also requires a non-null selection on the system tree
 * tab. applicationBusy does nothing, so busy periods leave the enable state as it is.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppUtils;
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

/**
 * To display all the short term monitoring windows options
 */

public class ShortTermMonLaunchAction extends AppAbstractAction{

	public ShortTermMonLaunchAction() {
		super(MonLabels.SHORT_TERM_MONITORING, Images.getImageIcon("common/mon16.png"), false);
		initEnableState();
	}

	public void actionPerformed( ActionEvent  e){
		LogUtils.info(getClass(), "Entered user request to launch sohort term monitoring graph");
		JPopupMenu shortTermPopup = new JPopupMenu();
		// The entries arrive as an untyped Vector; a null or empty result returns before anything
		// is shown, so no empty popup appears.
		Vector monItems = MonActionsRepository.getInstance().getMonGraphsItems(ModuleType.SHORT_TERM);
		if(monItems == null || monItems.isEmpty()){
			return;
		}
		int itemsNum = monItems.size();
		for (int i=0; i< itemsNum; i++){
			// An entry flagged by isSeparatorNeededBeforeAction adds only a separator and is not
			// itself added to the menu; an entry that is neither an AbstractAction nor a JMenuItem
			// is skipped.
			if(MonActionsRepository.isSeparatorNeededBeforeAction(monItems.elementAt(i))){
				shortTermPopup.addSeparator();
			}else{
				//each items can either be action or JMenuItem
				if (monItems.elementAt(i) instanceof AbstractAction) {
					shortTermPopup.add((AbstractAction)monItems.elementAt(i));
				}else if (monItems.elementAt(i) instanceof JMenuItem){
					shortTermPopup.add((JMenuItem)monItems.elementAt(i));
				}
			}
		}
		AppUtils.doMenuScrollable(shortTermPopup);
		// The event source is cast to JComponent, so this action has to be fired from a Swing
		// component; the popup opens 20 pixels right of and below that component's origin.
		shortTermPopup.show((JComponent)e.getSource(), 20, 20);
		
		LogUtils.info(getClass(), "Exiting user request to launch sohort term monitoring graph");
		
	
	}
	
	public void selectionChanged(ModuleMgrI moduleMgr) {
		ModuleType tabType = moduleMgr.getAppType();
		Object selection = moduleMgr.getSelection();
		
		// A null selection disables the action before the tab type is even looked at.
		if(selection == null){
			setEnabled(false);
			return;
		}
		//enable only for system tree
		if (tabType != ModuleType.SYSTEM_TREE) {
			setEnabled(false);
			return;
		}
		if(MonUtil.isSystemTreeRelevantToMonitoring())
			setEnabled(true);
		else setEnabled(false);
	}

	public void applicationBusy(boolean bBusy) {		
	}
	public String getTooltip(){
		return MonLabels.SHORT_TERM_MONITORING;
	}
	
	private void initEnableState() {
		//enable only when the system tree is relevant to monitoring
		if(MonUtil.isSystemTreeRelevantToMonitoring())
			setEnabled(true);
		else setEnabled(false);
	}

}
