/*
 * Builds the right-click menu of the alarm log. It holds acknowledge and clear actions, a sort
 * submenu, filter, show-in-tree and edit-policy actions, monitoring submenus, and find, plus
 * select-all, reload, print and properties actions taken from an actions repository. The
 * constructor builds the whole menu once, so every item that depends on the AlarmTable singleton's
 * selected alarm reflects the selection at construction time. Each time the popup is about to
 * show, the listener refreshes only the sort check marks, setting them from the table's current
 * sort index.
 */
package com.brivilio.nms.client.ui.alarm.log.menus;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Network;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.ui.actions.alarms.AckAllAction;
import com.brivilio.nms.client.ui.actions.alarms.AckSelectedAction;
import com.brivilio.nms.client.ui.actions.alarms.ClearAllAction;
import com.brivilio.nms.client.ui.actions.alarms.ClearSelectedAction;
import com.brivilio.nms.client.ui.actions.alarms.FilterAlarmAction;
import com.brivilio.nms.client.ui.actions.alarms.FindAlarmAction;
import com.brivilio.nms.client.ui.actions.alarms.ShowInTreeAction;
import com.brivilio.nms.client.ui.actions.alarms.SpecificAlarmSortAction;
import com.brivilio.nms.client.ui.actions.common.EditPolicyOfTubeAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmTable;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmsConsts;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class AlarmPopupMenu
		extends JPopupMenu
		implements PopupMenuListener {
	/**
	 * Print, properties and select-all come from the repository passed to the constructor and are
	 * fetched before buildMenu runs, because buildMenu adds them directly.
	 */
	AbstractAction printAlarmAction;
	AbstractAction propertiesAction;
	AbstractAction selectAllAction;

	AckSelectedAction ackSelectedAction = new AckSelectedAction();
	AckAllAction ackAllAction = new AckAllAction();
	ClearSelectedAction clearSelectedAction = new ClearSelectedAction();
	ClearAllAction clearAllAction = new ClearAllAction();

	JMenu sortMenu = new JMenu(Msgi18n.getString("Alarm.Menu.SORT"));
	/**
	 * Each sort action is bound to one table column from AlarmsConsts and wrapped in a check-box
	 * item below. The items are not in a button group, so selectSortedItem is what keeps at most
	 * one of them checked.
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

	/**
	 * These start null and are assigned while buildMenu runs: filterAction and reloadMenuItem
	 * directly, showInTreeAction and editPolicyAction by the two build methods.
	 */
	FilterAlarmAction filterAction = null;
	FindAlarmAction findAction = new FindAlarmAction();
	AbstractAction reloadMenuItem = null;
	JMenu ShortTermMonMenu = null;
	ShowInTreeAction showInTreeAction = null;
	EditPolicyOfTubeAction editPolicyAction = null;
	/**
	 * Read once in the constructor, so a later change of editing permission does not re-enable or
	 * disable the ack and clear actions of a menu that already exists.
	 */
	boolean bCanEdit = false;
	/**
	 * Repository given to the constructor; it supplies print, properties and select-all, and the
	 * short-term, long-term and mobile monitoring submenus.
	 */
	ActionsRepositoryI actionsRepositoryI;

	public AlarmPopupMenu(ActionsRepositoryI actionsRepositoryI) {
		bCanEdit = Controller.getInstance().isUserEditingAllowed();
		this.actionsRepositoryI = actionsRepositoryI;
		printAlarmAction = actionsRepositoryI.getAction(ActionType.PRINT);
		propertiesAction = actionsRepositoryI.getAction(ActionType.PROPERTIES);
		selectAllAction = actionsRepositoryI.getAction(ActionType.SELECT_ALL);
		
		// buildMenu reads bCanEdit and the three repository actions, so it has to run after they
		// are set.
		buildMenu();
		// The menu listens to itself so that each showing re-syncs the sort check marks.
		addPopupMenuListener(this);
	}

	/**
	 * Check-box items toggle on their own when clicked, so all seven are cleared before the
	 * matching one is checked.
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
	 * Maps the table's sort index to a check mark. -1 and 1 both check the date item. 0 checks
	 * ack, and 2 through 6 check time, severity, alert name, source and description. Any other
	 * value leaves all seven unchecked. The case labels are literal numbers, not the AlarmsConsts
	 * column indices given to the sort actions.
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
	 * Adds items in display order, with separators between groups. Ack and clear actions are
	 * enabled only when the user may edit. The show-in-tree and edit-policy build methods must run
	 * before their fields are added, since those fields are still null until the methods assign
	 * them.
	 */
	private void buildMenu() {
		ackSelectedAction.setEnabled(bCanEdit);
		add(ackSelectedAction);
		ackAllAction.setEnabled(bCanEdit);
		add(ackAllAction);
		add(new JSeparator());
		clearSelectedAction.setEnabled(bCanEdit);
		add(clearSelectedAction);
		clearAllAction.setEnabled(bCanEdit);
		add(clearAllAction);
		add(new JSeparator());

		sortMenu.setIcon(Images.getImageIcon("common/sortPlain16.png"));
		add(sortMenu);
		sortMenu.add(ackMenuItem);
		sortMenu.add(dateMenuItem);
		sortMenu.add(timeMenuItem);
		sortMenu.add(severityMenuItem);
		sortMenu.add(alertNameMenuItem);
		sortMenu.add(sourceMenuItem);
		sortMenu.add(descriptionMenuItem);
		filterAction = new FilterAlarmAction();
		add(filterAction);
		add(new JSeparator());
		buildShowInTreeAction();
		buildEditPolicyAction();
		add(showInTreeAction);
		add(editPolicyAction);
		add(new JSeparator());
		buildMonMenus();
		add(new JSeparator());
		add(selectAllAction);
		add(new JSeparator());
		// This local variable shadows the field, so the reload action comes from the Controller's
		// repository rather than the one passed to the constructor.
		ActionsRepositoryI actionsRepositoryI =
				Controller.getInstance().getActionsRepository();
		reloadMenuItem = actionsRepositoryI.getAction(ActionType.RELOAD);
		add(reloadMenuItem);
		add(new JSeparator());
		add(findAction);
		add(new JSeparator());
		add(printAlarmAction);
		add(new JSeparator());
		add(propertiesAction);
	}

	/**
	 * Adds monitoring submenus for the topology object at the selected alarm's path. With no
	 * selection, or if any step throws, two disabled placeholder submenus are added instead. An
	 * exception thrown after some real submenus were added leaves those in place, ahead of the
	 * placeholders. When MonUtil.isCsMonitorCollection() is true and nothing throws, no monitoring
	 * submenu is added at all.
	 */
	private void buildMonMenus() {
		Alarm selAlarm = AlarmTable.getInstance().getSelectedAlarm();
		if (selAlarm == null) {
			buildStandInMonMenus();
			return;
		}
		TubeIdPath tubeIdPath = selAlarm.getPath();
		try {
			TopologyObjI topologyObj =
					Controller.getInstance().getDataController().getTopologyObj(tubeIdPath);
			
			// A topology root is swapped for a new Network object before the submenus are
			// requested for it.
			if (CmsObjType.TOPOLOGY_ROOT == topologyObj.getCmsObjType()) {
				topologyObj = new Network("test");
			}

			if(!MonUtil.isCsMonitorCollection()) {
				JMenu shortTermMenu = actionsRepositoryI.getShortTermMenu(topologyObj);
				// The submenu text becomes its own text, then the localized Alarm.Menu.FOR string,
				// then the object's name; the long-term and mobile submenus get the same
				// treatment.
				shortTermMenu.setText(
						shortTermMenu.getText() + Msgi18n.getString("Alarm.Menu.FOR") + topologyObj.getName());
				shortTermMenu.setIcon(Images.getImageIcon("common/real_time_monitoring-16.png"));
				add(shortTermMenu);

				JMenu longTermMenu = actionsRepositoryI.getLongTermMenu(topologyObj);
				longTermMenu.setText(longTermMenu.getText() + Msgi18n.getString("Alarm.Menu.FOR") + topologyObj.getName());
				longTermMenu.setIcon(Images.getImageIcon("common/long_term_monitoring-16.png"));
				add(longTermMenu);

				// Short-term is enabled by monitoring relevance alone. Long-term is also forced
				// off in stand-alone mode. Mobile instead needs mobile relevance and a passing
				// mobile license check.
				boolean bEnable =
						MonUtil.isCmsObjRelevantToMonitoring(topologyObj);
				shortTermMenu.setEnabled(bEnable);
				longTermMenu.setEnabled(MonUtil.isStandAlone() ? false : bEnable);

				JMenu mobileMonMenu = actionsRepositoryI.getMobileMonMenu(topologyObj);
				mobileMonMenu.setText(
						mobileMonMenu.getText() + Msgi18n.getString("Alarm.Menu.FOR") + topologyObj.getName());
				mobileMonMenu.setIcon(
						Images.getImageIcon("common/mobile_monitoring16.png"));
				add(mobileMonMenu);
				mobileMonMenu.setEnabled(
						MonUtil.isCmsObjRelevantToMobile(topologyObj) && MonUtil.checkMobileLicenseForMonitoring());
			}
		} catch (Exception e) {
			// A null topology object would throw at getCmsObjType and also end up here.
			LogUtils.error(getClass(), "Error building monitoring menu", e);
			buildStandInMonMenus();
		}
	}

	private void buildStandInMonMenus() {
		JMenu standInSTMenu =
				new JMenu(Msgi18n.getString("Alarm.Menu.REAL_TIME_MONITORING"));
		standInSTMenu.setEnabled(false);
		standInSTMenu.setIcon(Images.getImageIcon("common/real_time_monitoring-16.png"));
		add(standInSTMenu);

		JMenu standInLTMenu =
				new JMenu(Msgi18n.getString("Alarm.Menu.LONG_TERM_MONITORING"));
		standInLTMenu.setEnabled(false);
		standInLTMenu.setIcon(Images.getImageIcon("common/long_term_monitoring-16.png"));
		add(standInLTMenu);
	}

	/**
	 * Chooses the show-in-tree action from the selected alarm's source type. No selection, or a
	 * DEVICES_ROOT source, gives a disabled action from the no-argument constructor. Device, line,
	 * pipe, VC, both collectors, mediator, CS_BI, CS_DW, CDC and DDOS_SECURE sources get an action
	 * labeled with the localized prefix, the source name and the localized suffix. Any other type
	 * leaves the field as it was, which on the first call from buildMenu is null.
	 */
	public void buildShowInTreeAction() {
		boolean bDisable = false;

		Alarm selAlarm = AlarmTable.getInstance().getSelectedAlarm();
		if (selAlarm == null) {
			bDisable = true;
		}
		if (selAlarm != null) {
			CmsObjType srcType = selAlarm.getSourceType();

			if (srcType.equals(CmsObjType.DEVICES_ROOT)) {
			
				bDisable = true;    
				
			}
			if (srcType.equals(CmsObjType.DEVICE) ||
					srcType.equals(CmsObjType.LINE) ||
					srcType.equals(CmsObjType.PIPE) ||
					srcType.equals(CmsObjType.VC) ||
					srcType.equals(CmsObjType.LTM_COLLECTOR) ||
					srcType.equals(CmsObjType.STM_COLLECTOR) ||
					srcType.equals(CmsObjType.MEDIATOR) ||
					srcType.equals(CmsObjType.CS_BI) ||
					srcType.equals(CmsObjType.CS_DW) ||
					srcType.equals(CmsObjType.CDC) ||
					srcType.equals(CmsObjType.DDOS_SECURE)) {
				String sName = selAlarm.getSourceName();
				showInTreeAction =
						new ShowInTreeAction(Msgi18n.getString("Alarm.Action.Prefix.SHOW") + sName +
																	Msgi18n.getString(
																			"Alarm.Action.Suffix." +
																			"IN_NETWORK_TREE"));
			}
		}
		if (bDisable) {
			showInTreeAction = new ShowInTreeAction();
			showInTreeAction.setEnabled(false);
		}
	}

	/**
	 * Device, line, pipe and VC sources get an edit-policy action for the source's name and tube
	 * path. No selection, DEVICES_ROOT, both collectors, mediator, CS_BI, CS_DW, CDC and
	 * DDOS_SECURE get a disabled no-argument action. The two type lists share no value, so at most
	 * one branch sets the field. Other types leave it unchanged, which is null on the first call.
	 */
	private void buildEditPolicyAction() {
		boolean bDisable = false;
		
		Alarm selAlarm = AlarmTable.getInstance().getSelectedAlarm();
		if (selAlarm == null) {
			bDisable = true;
		}
		if (selAlarm != null) {
			CmsObjType srcType = selAlarm.getSourceType();
		
			   
				 if (srcType.equals(CmsObjType.DEVICES_ROOT) ||
					srcType.equals(CmsObjType.LTM_COLLECTOR) ||
					 srcType.equals(CmsObjType.STM_COLLECTOR) ||
					 srcType.equals(CmsObjType.MEDIATOR) ||
					 srcType.equals(CmsObjType.CS_BI) ||
					 srcType.equals(CmsObjType.CS_DW) ||
					 srcType.equals(CmsObjType.CDC) ||
					 srcType.equals(CmsObjType.DDOS_SECURE)){
				bDisable = true;
			}
			 
			 
			if (srcType.equals(CmsObjType.DEVICE) ||
					srcType.equals(CmsObjType.LINE) ||
					srcType.equals(CmsObjType.PIPE) ||
					srcType.equals(CmsObjType.VC)){
				String sName = selAlarm.getSourceName();
				TubeIdPath tubeIdPath = selAlarm.getPath();
				editPolicyAction = new EditPolicyOfTubeAction(sName, tubeIdPath);
			}
		}
		if (bDisable) {
			editPolicyAction = new EditPolicyOfTubeAction();
			editPolicyAction.setEnabled(false);
		}
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	/**
	 * The check marks change only here, so they show the table's sort at the moment the popup
	 * opens.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		selectSortedItem();
	}
}
