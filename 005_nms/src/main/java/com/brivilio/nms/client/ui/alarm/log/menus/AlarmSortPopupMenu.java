/*
 * A popup holding only the seven column sort choices, each a check-box item bound to a sort action
 * for one alarm-table column. The constructor adds the items and registers the menu as its own
 * popup listener. Each time the popup is about to show, every check mark is cleared and the item
 * matching the AlarmTable singleton's current sort index is checked.
 */
package com.brivilio.nms.client.ui.alarm.log.menus;

import com.brivilio.nms.client.ui.actions.alarms.SpecificAlarmSortAction;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmTable;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmsConsts;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class AlarmSortPopupMenu
		extends JPopupMenu
		implements PopupMenuListener {

	/**
	 * Column index and label of each action come from AlarmsConsts; the check boxes below wrap
	 * these actions and appear in the order buildSortList adds them.
	 */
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

	public AlarmSortPopupMenu() {
		buildSortList();
	}

	private void buildSortList() {
		add(ackMenuItem);
		add(dateMenuItem);
		add(timeMenuItem);
		add(severityMenuItem);
		add(alertNameMenuItem);
		add(sourceMenuItem);
		add(descriptionMenuItem);

		addPopupMenuListener(this);
	}

	/**
	 * No button group ties the items together, and a click toggles an item on its own, so all are
	 * cleared before one is checked.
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
	 * -1 and 1 check the date item, 0 ack, 2 time, 3 severity, 4 alert name, 5 source and 6
	 * description; any other index leaves nothing checked. The labels are literal numbers, not the
	 * AlarmsConsts indices given to the actions.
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

	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	/**
	 * The check marks are set only here, so they follow the table's sort as it is when the popup
	 * opens.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		selectSortedItem();
	}
}
