/*
 * Popup menu holding a TcaAssignmentsLaunchAction followed by an AddTcaAssignmentAction, each a
 * fresh instance owned by this menu.
 */
package com.brivilio.nms.client.ui.alarm.assign.menus;

import com.brivilio.nms.client.ui.actions.tca.AddTcaAssignmentAction;
import com.brivilio.nms.client.ui.actions.tca.TcaAssignmentsLaunchAction;

import javax.swing.JPopupMenu;

public class TcaPopupMenu extends JPopupMenu {
	
	private TcaAssignmentsLaunchAction tcaAssignmentsLaunchAction = new TcaAssignmentsLaunchAction();
	
	private AddTcaAssignmentAction addTcaAssignmentAction = new AddTcaAssignmentAction();
	
	public TcaPopupMenu() {
		add(tcaAssignmentsLaunchAction);
		add(addTcaAssignmentAction);
	}
}
