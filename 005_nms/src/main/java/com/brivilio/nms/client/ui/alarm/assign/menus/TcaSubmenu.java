/*
 * Submenu with an icon that carries the same two actions as TcaPopupMenu, launch followed by add,
 * each a fresh instance.
 */
package com.brivilio.nms.client.ui.alarm.assign.menus;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.actions.tca.AddTcaAssignmentAction;
import com.brivilio.nms.client.ui.actions.tca.TcaAssignmentsLaunchAction;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import javax.swing.JMenu;

public class TcaSubmenu extends JMenu {
	private TcaAssignmentsLaunchAction tcaAssignmentsLaunchAction = new TcaAssignmentsLaunchAction();
	
	private AddTcaAssignmentAction addTcaAssignmentAction = new AddTcaAssignmentAction();
	
	public TcaSubmenu() {
		// The title is the string form of CatalogType.ALERT joined directly to the localized
		// suffix, with no separator added between them.
		super(CatalogType.ALERT + Msgi18n.getString("TcaAssign.Menu.Suffix.ASSIGNMENTS"));
		setIcon(Images.getImageIcon("alarm/showTcaAssign16.gif"));
		add(tcaAssignmentsLaunchAction);
		add(addTcaAssignmentAction);
	}
}
