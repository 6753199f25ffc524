/*
 * Submenu that lets the user pick the legend naming convention of the selected graph. It listens
 * to both the monitoring context and the application context. selectionChanged enables it only for
 * a graph panel on the short-term, long-term, mobile or favorite tab whose legends are shown and
 * usable. Its radio items are rebuilt from scratch each time the menu opens. Each item carries an
 * action from MonActionsRepository bound to the graph, and the item matching the graph's current
 * convention starts selected.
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
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.view.MonPopupMenuListener;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class NameConventionMenu extends JMenu implements AppContextListener,MonMenuUtilIf
{
	/**
	 * Returned by getMenuName, while the icon below is returned by getToolbarMenuIcon.
	 */
	public static String MENU_NAME = MonLabels.LEGEND_CONVENTION;	
	
	public static ImageIcon MENU_ICON = Images.getImageIcon("mon/legendConvention.png"); 

	
	public NameConventionMenu()
	{     
		super(MENU_NAME);
		
		setIcon(MENU_ICON);
		
		// Registered with both contexts so that selection changes from either reach
		// selectionChanged; each new instance adds its own listener.
		MonContext.getInstance().addAppContextListener(this); 
		AppContext.getInstance().addAppContextListener(this);
    
		//Re-apply the current graph selection of the current tab so the listeners get notified
		ModuleType monTabType = MonContext.getInstance().getCurrentTab();
		Object selection = MonContext.getInstance().getCurrentSelection();
		if(selection instanceof ReportPanel)
		{
			ReportPanel reportPanel = (ReportPanel)selection;
			MonContext.getInstance().setSelection(monTabType, reportPanel);
		}
		
		addMenuListener(new MenuListener()
		{
			public void menuCanceled(MenuEvent e) 
			{
				//do nothing
			}

			public void menuDeselected(MenuEvent e) 
			{
				//do nothing
			}

			public void menuSelected(MenuEvent e) 
			{
				// Items are built on opening rather than in the constructor, so they reflect the
				// graph selected at that moment.
				initMenuItems();
			}
		});
	}// end constructor    

	private void initMenuItems()
	{
        // Clears the items from the previous opening, so a disabled menu opens empty.
        removeAll();       										
    
        JPopupMenu popup = getPopupMenu();
        if (this.isEnabled()) 
        {
			addMenuItems(popup);
		}
	}

	public void addMenuItems(JPopupMenu popup) 
	{
		Object selection = MonContext.getInstance().getCurrentSelection();
		ModuleType appType = MonContext.getInstance().getCurrentTab();
		
		// These are the same four tab types that selectionChanged accepts; any other tab adds no
		// items.
		if (ModuleType.SHORT_TERM == appType || 
			ModuleType.LONG_TERM == appType  || 
			ModuleType.MOBILE_MON == appType ||
			ModuleType.FAVORITE_VIEW == appType) 
		{
			if(selection == null)
				return;
			
			if(selection instanceof ReportPanel)
			{
				ReportPanel reportPanel = (ReportPanel)selection;
				GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
				// Eight conventions in display order; each label maps to an action and to an
				// internal convention name.
				String nameOptionsLabels[] = 
				{
						MonLabels.SIMPLE_NAME_CONVENTION,
						MonLabels.DEVICE_PATH_ORIGIN_CONVENTION,
						MonLabels.LINE_PATH_ORIGIN_CONVENTION,
						MonLabels.PIPE_PATH_ORIGIN_CONVENTION,
						MonLabels.ONLY_DEVICE_CONVENTION,	
						MonLabels.ONLY_LINE_CONVENTION,
						MonLabels.ONLY_PIPE_CONVENTION,
						MonLabels.DEVICE_AND_PIPE_CONVENTION
				};
				
				//buttons group
				ButtonGroup group = new ButtonGroup();
			
				popup.addPopupMenuListener(new MonPopupMenuListener(popup));					
				for(int i=0; i<nameOptionsLabels.length; i++)
				{	
					AbstractAction action = MonActionsRepository.getInstance().getNameConventionAction(nameOptionsLabels[i],graphObj);
					JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(action);
					// The group keeps at most one convention checked.
					group.add(rbMenuItem);
					
					if(isConventionCurrentConvention(graphObj,nameOptionsLabels[i]))
					{
						rbMenuItem.setSelected(true);
					}
					
					popup.add(rbMenuItem);
				}
			}
		}
	}
	
	private static boolean isConventionCurrentConvention(GraphObj  graphObj, String nameConventionLabel)
	{
		try
		{
			// Compares the view's current convention with the name mapped from the label. Any
			// exception, such as a missing view, counts as not current, so that item stays
			// unchecked.
			return graphObj.getGraphView().getCurrentNameConvention().equals(MonUtil.getNameCnvtNameForNameCnvtLabel(nameConventionLabel));
			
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

  public void selectionChanged(ModuleMgrI moduleMgr) 
	{
	  Object selection = moduleMgr.getSelection();
	  ModuleType tabType = moduleMgr.getAppType();

	  if(selection == null)
	  {
		  this.setEnabled(false);
		  return;
	  }

	  // Any tab other than these four disables the menu.
	  if (tabType != ModuleType.SHORT_TERM &&
		  tabType != ModuleType.LONG_TERM  &&
		  tabType != ModuleType.MOBILE_MON &&
		  tabType != ModuleType.FAVORITE_VIEW) 
	  {
		  this.setEnabled(false);
		  return;
	  }

	  // A non-null selection that is not a ReportPanel leaves the enabled state as it was.
	  if(selection instanceof ReportPanel)
	  {
		  ReportPanel reportPanel = (ReportPanel)selection;
		  GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
		  if (graphObj.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName()))
		  {
			  this.setEnabled(false);
			  return;
		  }
		  if( !graphObj.isShowLegends())
		  {
			  this.setEnabled(false);
			  return;
		  }
		  // Display mode 2 disables the menu, as do Utilization graphs and hidden legends.
		  if(graphObj.getGraphDef().getChartTableDisplayMode() == 2)
		  {
			  this.setEnabled(false);
			  return;
		  }
		  // Final checks: the legend type must be relevant and the graph must be neither busy nor
		  // empty; only then is the menu enabled.
		  boolean isRelevantLegendType = graphObj.getIsRelevantLegendType();
		  if( !isRelevantLegendType)
		  {
			  this.setEnabled(false);
		  }
		  else if(graphObj.isGraphBusy() || graphObj.isGraphEmpty())
		  {
			  this.setEnabled(false);
		  }
		  else
		  {
			  this.setEnabled(true);
		  }
	  }
	}// end selectionChanged

	public boolean getEnableValue(ModuleType moduleType, Object selectedObj) 
	{
    	// Ignores its arguments and reports the state last set by selectionChanged.
    	return isEnabled();
	}

	public void applicationBusy(boolean bBusy)
	{
		// do nothing
	} 

	public ImageIcon getToolbarMenuIcon() 
	{
		return MENU_ICON;
	}

	public String getMenuName() 
	{
		return MENU_NAME;
	}
}
