/*
 * Builds a time-of-day submenu of graph-opening actions from MonActionsRepository, either for the
 * whole tab type or for one object when one is given. The two-argument constructor enables the
 * menu and attaches a listener that rebuilds the items on every opening. The no-argument
 * constructor leaves the menu disabled and attaches no listener, so it never builds items. isTOD
 * is passed to the repository lookup and set on every OpenGraphAction it returns.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.ui.actions.mon.OpenGraphAction;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class TODgraphsMenu extends JMenu implements AppContextListener, MonMenuUtilIf
{
	public static String MENU_NAME = MonLabels.TIME_OF_DAY;
	/**
	 * EMPTY_ICON is null, so this menu and its toolbar entry show no icon.
	 */
	static ImageIcon EMPTY_ICON =  null;
	/**
	 * cmsObj picks which repository lookup addMenuItems uses; null means the tab-wide action list.
	 */
	private CmsObjI cmsObj = null;
	private ModuleType appType = null;
	private static final boolean isTOD = true;
	
	public TODgraphsMenu(ModuleType appType, CmsObjI cmsObj)
	{
		super(MENU_NAME);
	     setIcon(EMPTY_ICON);
	     this.cmsObj = cmsObj;
	     this.appType = appType;
	     
	     setEnableState();
	     AppContext.getInstance().addAppContextListener(this);
	     
	     // A menu that is disabled at this point gets no menu listener and so never builds items.
	     if (!isEnabled()) return;
	     
	     addMenuListener(new MenuListener()
	     {
	    	 public void menuCanceled(MenuEvent e){}

	    	 public void menuDeselected(MenuEvent e){}

	    	 public void menuSelected(MenuEvent e){ TODgraphsMenu.this.initMenuItems(); }
	     });
	}

	private void initMenuItems()
	{
		removeAll();
		JPopupMenu popup = getPopupMenu();
		if (isEnabled())
        {
			addMenuItems(popup);
        }
	}
	
	public TODgraphsMenu()
	{
		super(MENU_NAME);
	     setIcon(EMPTY_ICON);
	     this.setEnabled(false);
	}

	public void addMenuItems(JPopupMenu popup)
	{
		Action[] graphsActions = null;
		if (cmsObj == null)
        {
	    	graphsActions = MonActionsRepository.getInstance().getMonGraphsActions(appType, isTOD);
	    }
		else
		{
			graphsActions = MonActionsRepository.getInstance().getMonGraphsActionsForCmsObj(appType, cmsObj, isTOD);
		}
		// An action flagged by isSeparatorNeededBeforeAction becomes only a separator in the
		// popup; that action itself is not added.
		for (int i=0; i < graphsActions.length; i++)
		{
			if (MonActionsRepository.isSeparatorNeededBeforeAction(graphsActions[i]))
			{
				popup.addSeparator();
			}
			else
			{
				// The TOD flag is set on each OpenGraphAction before it is added, on the object
				// returned by the repository.
				if (graphsActions[i] instanceof OpenGraphAction)
				{
					((OpenGraphAction)graphsActions[i]).setTODgraph(isTOD);	
				}
				popup.add(graphsActions[i]);
			}
		}
	}

	public String getTooltip()
	{
		return null;
	}

	private void setEnableState()
	{
		boolean toEnable = true;
		if (toEnable)
		{
			setEnabled(true);
		}
		else
		{
			setEnabled(false);
		}
	}

	/**
	 * The selection is ignored; the enabled state is fixed at construction.
	 */
	public void selectionChanged(ModuleMgrI moduleMgr)
	{
	}

	public boolean getEnableValue(ModuleType tabType, Object selection)
	{
		return isEnabled();
	}

  	public void applicationBusy(boolean bBusy){}

  	public ImageIcon getToolbarMenuIcon()
  	{
  		return EMPTY_ICON;
  	}

  	public String getMenuName()
  	{
  		return MENU_NAME;
  	}
  
}
