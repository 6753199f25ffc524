/*
 * Builds a two-item radio submenu that sets whether chart values appear on mouse-over or all the
 * time for the graph in the selected report panel. Like ShowByMenu, it listens to MonContext and
 * AppContext, takes its enabled state from selectionChanged, and rebuilds its items from
 * MonContext's current selection on every opening. To be enabled, the graph's current sub-view
 * must also have chart type 9 or 11. Choosing an item runs the repository's show-value-in-chart
 * action with that item's label.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.view.MonPopupMenuListener;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ShowChartValuesMenu extends JMenu implements AppContextListener,  MonMenuUtilIf
{
	public static String MENU_NAME = MonLabels.SHOW_CHART_VALUES_MENU;
	public static ImageIcon MENU_ICON =  Images.getImageIcon("common/empty16.png");

	
	public ShowChartValuesMenu()
	{
		super(MENU_NAME);
	     setIcon(MENU_ICON);

	     MonContext.getInstance().addAppContextListener(this);
	     AppContext.getInstance().addAppContextListener(this);

	     // At construction, a selected ReportPanel is handed back to MonContext.setSelection for
	     // the current tab. This happens after registration above, so if setSelection notifies
	     // listeners, this menu is one of them. A null or non-panel selection is skipped by the
	     // instanceof test.
	     ModuleType monTabType = MonContext.getInstance().getCurrentTab();
	     Object selection = MonContext.getInstance().getCurrentSelection();

	     if (selection instanceof ReportPanel)
	     {
	    	 ReportPanel reportPanel = (ReportPanel)selection;
	    	 MonContext.getInstance().setSelection(monTabType, reportPanel);
	     }

	     addMenuListener(new MenuListener()
	     {
	    	 public void menuCanceled(MenuEvent e){}

	    	 public void menuDeselected(MenuEvent e){}

	    	 public void menuSelected(MenuEvent e){ ShowChartValuesMenu.this.initMenuItems(); }
	     });
	}

	private void initMenuItems()
	{
		// Clears the previous opening's items before rebuilding; when the menu is disabled, the
		// popup stays empty.
		removeAll();
		JPopupMenu popup = getPopupMenu();
		if (isEnabled())
        {
			addMenuItems(popup);
        }
	}

	public void addMenuItems(JPopupMenu popup)
	{
		Object selection = MonContext.getInstance().getCurrentSelection();
		ModuleType appType = MonContext.getInstance().getCurrentTab();

		// Repeats the four-tab filter from selectionChanged because this public method can be
		// called without the enabled check in initMenuItems.
		if ((ModuleType.SHORT_TERM != appType) && (ModuleType.LONG_TERM != appType) && (ModuleType.MOBILE_MON != appType) && (ModuleType.FAVORITE_VIEW != appType))
		{
			return;
        }
		if (selection == null) return;

		if (selection instanceof ReportPanel)
		{
			ReportPanel reportPanel = (ReportPanel)selection;
			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();

			// The array order sets the item order, mouse-over first and all-the-time second, and
			// each label is also the key that isCurrentShowValuesOption tests.
			String[] valuesOptionsLabels = {MonLabels.ON_MOUSE_OVER, MonLabels.ALL_THE_TIME};
			
			// The ButtonGroup allows only one of the two options to be checked at a time.
			ButtonGroup group = new ButtonGroup();
			popup.addPopupMenuListener(new MonPopupMenuListener(popup));
			
			for (int i=0; i < valuesOptionsLabels.length; i++)
			{
				AbstractAction action = MonActionsRepository.getInstance().getShowValueInChartAction(valuesOptionsLabels[i], graphObj);
				JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(action);
				group.add(rbMenuItem);
				
				if (isCurrentShowValuesOption(graphObj, valuesOptionsLabels[i]))
				{
					rbMenuItem.setSelected(true);
				}
				popup.add(rbMenuItem);
			}
		}
	}

	/**
	 * Maps the display definition's single flag onto the two labels. When
	 * isShowChartValuesAllTheTime is true, the all-the-time item is checked and the mouse-over
	 * item is not; when it is false, the reverse holds. Any label other than ON_MOUSE_OVER counts
	 * as the all-the-time option. An exception anywhere in the call chain returns false for both
	 * labels, so neither item starts checked.
	 */
	private static boolean isCurrentShowValuesOption(GraphObj graphObj, String valuesOptionsLabel)
	{
		try
		{
			if (valuesOptionsLabel.equals(MonLabels.ON_MOUSE_OVER))
			{
				return !graphObj.getGraphView().getGraphDef().getDisplayDef().isShowChartValuesAllTheTime();
			}
			else
			{
				return graphObj.getGraphView().getGraphDef().getDisplayDef().isShowChartValuesAllTheTime();
			}
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public String getTooltip()
	{
		return null;
	}

	/**
	 * A null selection, or a tab outside the four monitoring tabs, disables the menu; a
	 * non-ReportPanel selection on a valid tab leaves the state unchanged.
	 */
	public void selectionChanged(ModuleMgrI moduleMgr)
	{
		Object selection = moduleMgr.getSelection();
		ModuleType tabType = moduleMgr.getAppType();
		if (selection == null)
		{
			setEnabled(false);
			return;
		}
		if ((tabType != ModuleType.SHORT_TERM) && (tabType != ModuleType.LONG_TERM) && (tabType != ModuleType.MOBILE_MON) && (tabType != ModuleType.FAVORITE_VIEW))
		{
			setEnabled(false);
        }
		else if (selection instanceof ReportPanel)
		{
			ReportPanel reportPanel = (ReportPanel)selection;
			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();

			// display mode 2: the graph is shown as a table
			if (graphObj.getGraphDef().getChartTableDisplayMode() == 2)
			{
				setEnabled(false);
				return;
			}
			
			// The type is read from the current sub-view, so the result depends on which view was
			// active when the selection last changed.
			int currentChartType = graphObj.getGraphView().getCurrentView().getSubViewDefs().getCurrentChartType();
			
			// chart values are offered only for chart types 9 and 11
			if (currentChartType != 9 && currentChartType != 11)
			{
				setEnabled(false);
				return;
			}
			// Reached only in chart mode with an accepted chart type; a busy or empty graph still
			// disables the menu.
			if (graphObj.isGraphBusy() || graphObj.isGraphEmpty())
			{
				setEnabled(false);
			}
			else
			{
				setEnabled(true);
			}
		}
	}

	public boolean getEnableValue(ModuleType tabType, Object selection)
	{
		return isEnabled();
	}

  	/**
  	 * Busy state is ignored here; it is checked per graph in selectionChanged instead.
  	 */
  	public void applicationBusy(boolean bBusy){}

  	public ImageIcon getToolbarMenuIcon()
  	{
  		return MENU_ICON;
  	}

  	public String getMenuName()
  	{
  		return MENU_NAME;
  	}
}
