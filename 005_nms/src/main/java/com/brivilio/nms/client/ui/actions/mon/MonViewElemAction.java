/*
 * Swing action that brings one monitoring view element (panel, list, etc.) forward through the
 * view manager, labelled with the element's report name. Both constructors store the element, the
 * manager, two flags and the parent menu name. When the action fires, it can first switch the main
 * work pane to that menu, and then it asks the manager to select the element. Selection changes,
 * busy state and tooltip are not used.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewElemIf;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewMgr;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 *
 * Monitoring view element Action (Panel, List , etc.)
 */
public class MonViewElemAction extends AppAbstractAction {
	MonViewMgr monMgr;
	MonViewElemIf viewElem;
	boolean shiftToTab = false;
	boolean isTabSelectionNeeded = false;
	String parentMenuName = null;
	
	public MonViewElemAction (MonViewElemIf monViewElem, MonViewMgr monMgr, boolean shiftToTab, boolean isTabSelectionNeeded,
			String menuName) {
		// monViewElem and its report panel are dereferenced here, so neither may be null when the
		// action is built.
		super (monViewElem.getReportPanel().getReportName(),true);
		this.monMgr = monMgr;
		this.viewElem = monViewElem;
		this.shiftToTab = shiftToTab;
		this.isTabSelectionNeeded = isTabSelectionNeeded;
		parentMenuName = menuName;
	}
	
	public MonViewElemAction (MonViewElemIf monViewElem, MonViewMgr monMgr, boolean shiftToTab, boolean isTabSelectionNeeded,
			String menuName, ImageIcon imageIcon) {
		super (monViewElem.getReportPanel().getReportName(),imageIcon,true);
		this.monMgr = monMgr;
		this.viewElem = monViewElem;
		this.shiftToTab = shiftToTab;
		this.isTabSelectionNeeded = isTabSelectionNeeded;
		parentMenuName = menuName;		
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		LogUtils.info (this.getClass(), "Entered user request for monitoring view element action");
		// The work pane named by parentMenuName is selected only when shiftToTab is set, and
		// always before the element itself is selected.
		if (shiftToTab)
				Controller.getInstance().selectWorkPane(parentMenuName);
		// isTabSelectionNeeded is passed through unchanged; how it is applied is up to MonViewMgr.
		monMgr.setViewElemSelected(viewElem,isTabSelectionNeeded);
		LogUtils.info (this.getClass(), "Exiting user request for monitoring view element action");

	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}

	@Override
	public String getTooltip() 
	{
		//We do not use tooltip here, the name is there.
		return null;
	}
}
