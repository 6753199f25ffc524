/*
 * Builds a top-level menu titled from Alarm.Menu.ACTIONS. It holds acknowledge and clear actions,
 * a sort submenu of seven column check items, the filter action and the repository's properties
 * action. The menu registers itself as its own MenuListener. Each time it is selected, the sort
 * check marks are cleared and set again from the AlarmTable singleton's current sort index. Unlike
 * the alarm popup menu, it sets no enabled state on the ack and clear actions and does not depend
 * on the selected alarm.
 */
package com.brivilio.nms.client.ui.alarm.log.menus;

import com.brivilio.nms.client.ui.actions.alarms.AckAllAction;
import com.brivilio.nms.client.ui.actions.alarms.AckSelectedAction;
import com.brivilio.nms.client.ui.actions.alarms.ClearAllAction;
import com.brivilio.nms.client.ui.actions.alarms.ClearSelectedAction;
import com.brivilio.nms.client.ui.actions.alarms.FilterAlarmAction;
import com.brivilio.nms.client.ui.actions.alarms.SpecificAlarmSortAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmTable;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmsConsts;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenu;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class AlarmsMenu
		extends AppMenu
		implements MenuListener {

	AckSelectedAction ackSelectedAction = new AckSelectedAction();
	AckAllAction ackAllAction = new AckAllAction();
	ClearSelectedAction clearSelectedAction = new ClearSelectedAction();
	ClearAllAction clearAllAction = new ClearAllAction();
	FilterAlarmAction filterAction = new FilterAlarmAction();

	/**
	 * Sort actions carry the AlarmsConsts column index and label; each check-box item wraps one of
	 * them and goes into sortMenu through buildSortList.
	 */
	JMenu sortMenu = new JMenu(Msgi18n.getString("Alarm.Menu.SORT"));
	SpecificAlarmSortAction ackSort = new SpecificAlarmSortAction(AlarmsConsts.ACK_COLUMN_INDEX, AlarmsConsts.ACK_COLUMN_LABEL);
	SpecificAlarmSortAction dateSort = new SpecificAlarmSortAction(AlarmsConsts.DATE_COLUMN_INDEX, AlarmsConsts.DATE_COLUMN_LABEL);
	SpecificAlarmSortAction timeSort = new SpecificAlarmSortAction(AlarmsConsts.TIME_COLUMN_INDEX, AlarmsConsts.TIME_COLUMN_LABEL);
	SpecificAlarmSortAction severitySort = new SpecificAlarmSortAction(AlarmsConsts.SEVERITY_COLUMN_INDEX, AlarmsConsts.SEVERITY_COLUMN_LABEL);
	SpecificAlarmSortAction alertNameSort = new SpecificAlarmSortAction(AlarmsConsts.TCA_COLUMN_INDEX, AlarmsConsts.TCA_COLUMN_LABEL);
	SpecificAlarmSortAction sourceSort = new SpecificAlarmSortAction(AlarmsConsts.SOURCE_COLUMN_INDEX, AlarmsConsts.SOURCE_COLUMN_LABEL);
	SpecificAlarmSortAction descriptionSort = new SpecificAlarmSortAction(AlarmsConsts.DESCRIPTION_COLUMN_INDEX, AlarmsConsts.DESCRIPTION_COLUMN_LABEL);
	JCheckBoxMenuItem ackMenuItem = new JCheckBoxMenuItem(ackSort);
	JCheckBoxMenuItem dateMenuItem = new JCheckBoxMenuItem(dateSort);
	JCheckBoxMenuItem timeMenuItem = new JCheckBoxMenuItem(timeSort);
	JCheckBoxMenuItem severityMenuItem = new JCheckBoxMenuItem(severitySort);
	JCheckBoxMenuItem alertNameMenuItem = new JCheckBoxMenuItem(alertNameSort);
	JCheckBoxMenuItem sourceMenuItem = new JCheckBoxMenuItem(sourceSort);
	JCheckBoxMenuItem descriptionMenuItem = new JCheckBoxMenuItem(descriptionSort);

	AbstractAction propertiesMenuItem = null;
	/**
	 * Field initializers run after super() but before the constructor body, so the Controller must
	 * already hold its actions repository when this menu is created; the properties action is
	 * fetched from it in the constructor.
	 */
	ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

	public AlarmsMenu() {
		super();
		setText(Msgi18n.getString("Alarm.Menu.ACTIONS"));
		// VK_A lets the A key open this menu together with the platform's mnemonic modifier.
		setMnemonic(KeyEvent.VK_A);


		add(ackSelectedAction);
		add(ackAllAction);
		add(new JSeparator());
		add(clearSelectedAction);
		add(clearAllAction);
		add(new JSeparator());
		ImageIcon imageIcon = Images.getImageIcon("common/sort16.png");
		sortMenu.setIcon(imageIcon);
		add(sortMenu);
		// sortMenu was added just above, and buildSortList now fills it in the order ack, date,
		// time, severity, alert name, source, description.
		buildSortList();
		add(new JSeparator());
		add(filterAction);
		add(new JSeparator());

		propertiesMenuItem = this.actionsRepositoryI.getAction(ActionType.PROPERTIES);
		add(propertiesMenuItem);

		// Only menuSelected does any work; deselect and cancel are left empty.
		addMenuListener(this);
	}

	private void buildSortList() {
		sortMenu.add(ackMenuItem);
		sortMenu.add(dateMenuItem);
		sortMenu.add(timeMenuItem);
		sortMenu.add(severityMenuItem);
		sortMenu.add(alertNameMenuItem);
		sortMenu.add(sourceMenuItem);
		sortMenu.add(descriptionMenuItem);
	}

	/**
	 * The check items are not grouped, so each is cleared before the matching one is checked.
	 */
	private void deselectAll() {
		ackMenuItem.setSelected(false);
		dateMenuItem.setSelected(false);
		timeMenuItem.setSelected(false);
		severityMenuItem.setSelected(false);
		alertNameMenuItem.setSelected(false);
		sourceMenuItem.setSelected(false);
		descriptionMenuItem.setSelected(false);
	}

	/**
	 * -1 and 1 both check the date item; 0, 2, 3, 4, 5 and 6 check ack, time, severity, alert
	 * name, source and description; any other value leaves all seven unchecked. The case labels
	 * are literals, not the AlarmsConsts indices passed to the sort actions.
	 */
	private void selectSortedItem() {
		int iSortIndex = AlarmTable.getInstance().getSortIndex();

		deselectAll();
		switch (iSortIndex) {
			case -1:
			case 1:
				dateMenuItem.setSelected(true);
				break;
			case 0:
				ackMenuItem.setSelected(true);
				break;
			case 2:
				timeMenuItem.setSelected(true);
				break;
			case 3:
				severityMenuItem.setSelected(true);
				break;
			case 4:
				alertNameMenuItem.setSelected(true);
				break;
			case 5:
				sourceMenuItem.setSelected(true);
				break;
			case 6:
				descriptionMenuItem.setSelected(true);
				break;
		}
	}

	/**
	 * Runs when the menu is selected, that is opened, so the check marks show the table's sort at
	 * that moment rather than at construction.
	 */
	public void menuSelected(MenuEvent e) {
		selectSortedItem();
	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
	}
}
