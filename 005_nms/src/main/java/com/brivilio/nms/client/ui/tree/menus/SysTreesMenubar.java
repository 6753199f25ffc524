/*
 * Builds the system-trees menu bar in a fixed order: file, edit, applications, actions, tools,
 * window and help. Every menu except Actions is delegated to a default builder of AppMenubar; the
 * Actions menu is assembled here from actions fetched out of the repository, and its contents
 * shift with the stand-alone flag, two parameter toggles and two MonUtil checks. Its submenus for
 * new groups, reports, alarm entries and catalog entries are each built by a helper that appends
 * itself to the Actions menu passed in.
 */
package com.brivilio.nms.client.ui.tree.menus;

import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.actions.catalogs.AddEntryAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.StandAlone;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JMenu;

public class SysTreesMenubar extends AppMenubar
{
	public SysTreesMenubar(ActionsRepositoryI actionsRepository)
	{
		super();

		// The call order fixes the left-to-right order of menus on the bar.
		addFileMenu(actionsRepository);
		addEditMenu(actionsRepository);
		addApplicationsMenu();
		addActionMenu(actionsRepository);
		addToolsMenu();
		addWindowMenu();
		addHelpMenu();
	}

	public void addFileMenu(ActionsRepositoryI actionsRepository)
	{
		addDefaultFileMenu(actionsRepository);
	}

	public void addEditMenu(ActionsRepositoryI actionsRepository)
	{
		addDefaultEditMenu(actionsRepository);
	}

	private void newGroupMenu(JMenu actionsMenu, ActionsRepositoryI actionsRepository)
	{
		JMenu newGroupMenu = new JMenu(Msgi18n.getString("NetworkTree.Menu.NEW_GROUP"));
		newGroupMenu.setIcon(Images.getImageIcon("common/empty16.png"));
		newGroupMenu.add(actionsRepository.getAction(ActionType.ADD_LINE_GROUP));
		newGroupMenu.add(actionsRepository.getAction(ActionType.ADD_PIPE_GROUP));
		newGroupMenu.add(actionsRepository.getAction(ActionType.ADD_VC_GROUP));
		actionsMenu.add(newGroupMenu);
	}

	private void newReportMenu(JMenu actionsMenu, ActionsRepositoryI actionsRepository)
	{
		JMenu newReportMenu = new JMenu(Msgi18n.getString("NetworkTree.Menu.NEW_REPORT_ENTRY"));
		newReportMenu.setIcon(Images.getImageIcon("common/empty16.png"));
		newReportMenu.add(actionsRepository.getAction(ActionType.ADD_REPORT_FOLDER));
		newReportMenu.addSeparator();
		newReportMenu.add(actionsRepository.getAction(ActionType.ADD_REPORT));
		
		// Compound reports only when supported
		if(MonUtil.isCompoundReportSupported())
		{
			newReportMenu.add(actionsRepository.getAction(ActionType.ADD_COMPOUND_REPORT));
		}
	

		actionsMenu.add(newReportMenu);
	}

	private void newAlarmMenu(JMenu actionsMenu, ActionsRepositoryI actionsRepository)
	{
		JMenu newAlarmMenu = new JMenu(Msgi18n.getString("NetworkTree.Menu.NEW_ALARM_ACTION_ENTRY"));
		newAlarmMenu.setIcon(Images.getImageIcon("common/empty16.png"));
		// The submenu is attached before it is filled, and stays empty if neither catalog returns
		// an action.
		actionsMenu.add(newAlarmMenu);

		Action[] actions = actionsRepository.getCatalogActions(CatalogType.ALERT);
		if (actions != null && actions.length > 0)
		{
			// Only the first action of each catalog is used; any further ones are left out.
			newAlarmMenu.add(actions[0]);
		}

		actions = actionsRepository.getCatalogActions(CatalogType.ALERT_ACTION);
		if (actions != null && actions.length > 0)
		{
			newAlarmMenu.add(actions[0]);
		}
	}

	private void addAddCatalogMenu(JMenu actionsMenu, ActionsRepositoryI actionsRepository)
	{
		JMenu addCatalogMenu = new JMenu(Msgi18n.getString("NetworkTree.Menu.NEW_CATALOG_ENTRY"));
		addCatalogMenu.setIcon(Images.getImageIcon("common/empty16.png"));
		// Nineteen catalogs, in the order their sections appear in the submenu.
		Catalog[] catalogs =
		{ Catalog.HOST, Catalog.SERVICE, Catalog.TIME, Catalog.TOS, Catalog.ENCAP, Catalog.QOS, Catalog.COC, Catalog.DOS, Catalog.QUOTA, 
			Catalog.QUOTA_RULE, Catalog.QUOTA_PLAN, Catalog.SERVICE_PLAN, Catalog.IFC, Catalog.CHARGING_APPLICATION, Catalog.CHARGING_PLAN, Catalog.AUTO_SYSTEM, 
			Catalog.HTTP_HEADER_ENRICHMENT, Catalog.NETWORK_DOMAIN, Catalog.WEBSAFE_FILTERS};
		// Created once outside the loop and filled only while the ENCAP catalog is processed.
		JMenu encapGroup = new JMenu(Msgi18n.getString("CatalogPanel.NEW_ENCAP_GROUP"));
		for (int i = 0; i < catalogs.length; i++)
		{
			Catalog catalog = catalogs[i];
			// QoE rules get no entry in this menu
			if(CatalogType.QOE_RULE.equals(catalog.getCatalogType()))
				continue;
			
			Action[] actions = actionsRepository.getCatalogActions(catalog.getCatalogType());
			for (int j = 0; j < actions.length; j++)
			{
				// Only add-entry actions are listed, and the host-search view among them is left
				// out.
				if (actions[j] instanceof AddEntryAction
						&& !((AddEntryAction) actions[j]).getViewType().equals(ViewType.HOST_SEARCH))
				{
					// New sub menu for encap group
					if (catalog.getCatalogType().equals(CatalogType.ENCAP) && actions[j] instanceof AddEntryAction)
					{
						AddEntryAction a = (AddEntryAction) actions[j];
						// For ENCAP, the GRE-group and VLAN-group entries go into the nested
						// submenu while other encap entries stay at top level.
						if (a.getViewType().equals(ViewType.ENCAP_GRE_GROUP)
								|| a.getViewType().equals(ViewType.ENCAP_VLAN_GROUP))
							encapGroup.add(actions[j]);
						else
							addCatalogMenu.add(actions[j]);
					}
					else
						addCatalogMenu.add(actions[j]);
				}
			}
			if (catalog.getCatalogType().equals(CatalogType.ENCAP))
			{
				// The nested submenu lands after ENCAP's own top-level entries and before its
				// separator.
				addCatalogMenu.add(encapGroup);
			}
			// A separator goes between sections but not after the last; a catalog skipped by the
			// QoE check also skips its separator.
			if (i < catalogs.length - 1)
			{
				addCatalogMenu.addSeparator();
			}
		}

		actionsMenu.add(addCatalogMenu);
	}

	private void addActionMenu(ActionsRepositoryI actionsRepository)
	{
		JMenu menu = new JMenu(Msgi18n.getString("NetworkTree.Menu.ACTIONS"));
		// Gives the menu the A key as its mnemonic.
		menu.setMnemonic(KeyEvent.VK_A);
		add(menu);

		// The menu opens with a separator ahead of the add-device entry.
		menu.addSeparator();
		menu.add(actionsRepository.getAction(ActionType.ADD_DEVICE));

		menu.addSeparator();
		// All those actions are not relevant in the Stand Alone App
		if (!StandAlone.isStandAloneApp())
		{
			menu.add(actionsRepository.getAction(ActionType.ADD_COLLECTOR));
			menu.add(actionsRepository.getAction(ActionType.ADD_COLLECTOR_GROUP));
			menu.addSeparator();
			menu.add(actionsRepository.getAction(ActionType.ADD_SMP));
			menu.add(actionsRepository.getAction(ActionType.ADD_SMP_GROUP));
			menu.add(actionsRepository.getAction(ActionType.ADD_SMP_ROUTER));
			menu.addSeparator();
			menu.add(actionsRepository.getAction(ActionType.ADD_DATA_MEDIATION));
			menu.add(actionsRepository.getAction(ActionType.ADD_VDC_EXPANSION));
			menu.addSeparator();
			menu.add(actionsRepository.getAction(ActionType.ADD_CS_BI));
			menu.add(actionsRepository.getAction(ActionType.ADD_CS_BI_HA_GROUP));
			menu.add(actionsRepository.getAction(ActionType.ADD_CS_DW));
			// Both optional groups depend on parameter toggles read only while the menu is built,
			// so flipping a toggle later does not change this menu.
			if (ParameterHelper.getInstance().isToggleExternalCDCEnabled()) {
				menu.addSeparator();
				menu.add(actionsRepository.getAction(ActionType.ADD_CDC));
			}
			if (ParameterHelper.getInstance().isToggleDDoSSecureEnabled()) {
				menu.addSeparator();
				menu.add(actionsRepository.getAction(ActionType.ADD_DDOS_SECURE));
			}
			menu.addSeparator();
		}

		addAddCatalogMenu(menu, actionsRepository);
		menu.add(actionsRepository.getAction(ActionType.EXPORT_TO_CSV));

		// separator
		menu.addSeparator();

		newAlarmMenu(menu, actionsRepository);

		// separator
		menu.addSeparator();

		// When MonUtil.isCsMonitorCollection() is true, the report submenu and its trailing
		// separator are both left out.
		if (!MonUtil.isCsMonitorCollection())
		{
			newReportMenu(menu, actionsRepository);
			menu.addSeparator();
		}

		newGroupMenu(menu, actionsRepository);
		menu.addSeparator();
		menu.add(actionsRepository.getAction(ActionType.ADD_ACCOUNT));
		menu.addSeparator();
		menu.add(actionsRepository.getAction(ActionType.PROPERTIES));
	}

	/**
	 * Populates the menu with window menus.
	 */
	public void addWindowMenu()
	{
		addDefaultWindowsMenu();
	}

	public void addToolsMenu()
	{
		addDefaultToolsMenu();
	}

	public void addApplicationsMenu()
	{
		addDefaultApplicationsMenu();
	}
	
	/**
	 * Overrides the parent's help builder and delegates straight to its default help menu.
	 */
	@Override
	public void addHelpMenu()
	{
		addDefaultHelpMenu();
	}

}
