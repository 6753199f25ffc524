/*
 * Builds a submenu of radio items, one per sub-view of the graph behind the selected report panel,
 * so the user can switch which view that graph shows. The menu registers with MonContext and
 * AppContext, and selectionChanged sets its enabled state from the module manager's selection and
 * tab type. Each time the menu is opened, its items are thrown away and rebuilt from MonContext's
 * current selection and tab, so the list matches the graph at that moment and not at construction.
 * Choosing an item runs the repository's change-view action for that view title.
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
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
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

public class ShowByMenu extends JMenu implements AppContextListener,  MonMenuUtilIf
{
	public static String MENU_NAME = MonLabels.SHOW_DATA_BY_MENU;
	public static ImageIcon MENU_ICON = Images.getImageIcon("mon/showDataBy16.png");
	public static ImageIcon TOOLBAR_MENU_ICON = Images.getImageIcon("mon/showDataBy16_v.png");
	

	public ShowByMenu()
	{
		super(MENU_NAME);
	     setIcon(MENU_ICON);

	     // Registering with both contexts lets them call selectionChanged and applicationBusy on
	     // this menu; without this, the enabled state would stay at the JMenu default.
	     MonContext.getInstance().addAppContextListener(this);
	     AppContext.getInstance().addAppContextListener(this);

	     addMenuListener(new MenuListener()
	     {
	    	 public void menuCanceled(MenuEvent e){}

	    	 public void menuDeselected(MenuEvent e){}

	    	 public void menuSelected(MenuEvent e){ ShowByMenu.this.initMenuItems(); }
	     });
	}

	private void initMenuItems()
	{
		// removeAll drops the items from the previous opening; without it, each opening would
		// append a second copy of every entry. A disabled menu is left with an empty popup.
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

		// addMenuItems is public, so it checks the tab again instead of relying on the enabled
		// state. Only the short-term, long-term, mobile and favorite tabs get items, and any other
		// tab or a null selection leaves the popup empty.
		if ((ModuleType.SHORT_TERM != appType) && (ModuleType.LONG_TERM != appType) && (ModuleType.MOBILE_MON != appType) && (ModuleType.FAVORITE_VIEW != appType))
		{
			return;
        }
		if (selection == null) return;

		if (selection instanceof ReportPanel)
		{
			ReportPanel reportPanel = (ReportPanel)selection;
			// The cast assumes the report object of every ReportPanel is a GraphObj; any other
			// type throws ClassCastException here.
			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();

			GraphSubView[] subViews = graphObj.getGraphView().getGraphViews();
			
			// The ButtonGroup makes the sub-view items mutually exclusive, so choosing one
			// unchecks the others.
			ButtonGroup group = new ButtonGroup();
			popup.addPopupMenuListener(new MonPopupMenuListener(popup));
			
			for (int i=0; i < subViews.length; i++)
			{
				String viewName = subViews[i].getSubViewDefs().getViewTitle();
				AbstractAction action = MonActionsRepository.getInstance().getChangeViewAction(viewName, graphObj);
				JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(action);
				group.add(rbMenuItem);
				
				// For example, with sub-views titled A and B and current view B, only the second
				// item starts checked.
				if (isViewCurrentView(graphObj, viewName))
				{
					rbMenuItem.setSelected(true);
				}
				popup.add(rbMenuItem);
			}
		}
	}

	/**
	 * Matches on view title only, so sub-views that share a title would all be checked. A null
	 * current title gives false, but a null viewName would throw.
	 */
	private static boolean isViewCurrentView(GraphObj graphObj, String viewName)
	{
		String currentViewName =  graphObj.getGraphView().getCurrentView().getSubViewDefs().getViewTitle();
		return viewName.equals(currentViewName);
	}

	public String getTooltip()
	{
		return null;
	}

	/**
	 * A null selection, or a tab outside the four monitoring tabs, disables the menu. A graph
	 * panel enables it only when it is not in table mode and is neither busy nor empty. A
	 * non-ReportPanel selection on a valid tab leaves the previous state unchanged.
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
			}
			else if (graphObj.isGraphBusy() || graphObj.isGraphEmpty())
            {
				setEnabled(false);
            }
			else
			{
				setEnabled(true);
			}
		}
	}

	/**
	 * Both arguments are ignored; the method returns the state last set by selectionChanged.
	 */
	public boolean getEnableValue(ModuleType tabType, Object selection)
	{
		return isEnabled();
	}

  	public void applicationBusy(boolean bBusy)
    {
    }

  	public ImageIcon getToolbarMenuIcon()
  	{
  		return TOOLBAR_MENU_ICON;
  	}

  	public String getMenuName()
  	{
  		return MENU_NAME;
  	}

}
