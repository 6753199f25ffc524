/*
 * Submenu that chooses the order in which the selected graph's items are shown. Like the legend
 * convention menu, it listens to the monitoring and application contexts, lets selectionChanged
 * decide whether it is enabled, and rebuilds its radio items on each opening. There is one item
 * per distinct user info type found across the graph's sub-views, followed by an alphabetic
 * option. Each item is backed by a change-order action from MonActionsRepository bound to that
 * graph.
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
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphStackBarModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.MonPopupMenuListener;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class OrderDisplayByMenu extends JMenu implements AppContextListener,MonMenuUtilIf
{
	public static String MENU_NAME = MonLabels.ORDER_DISPLAY_BY_MENU;	
	
	public static ImageIcon MENU_ICON = Images.getImageIcon("mon/orderDisplayBy16.png");

	
  public OrderDisplayByMenu() 
  {     
	super(MENU_NAME);
    
	setIcon(MENU_ICON);
	
    // Each instance registers itself with both contexts so that later selection changes call
    // selectionChanged. Unlike the convention menu, it does not re-apply the current selection
    // here, so it keeps the default JMenu enabled state until the next change.
    MonContext.getInstance().addAppContextListener(this); 
    AppContext.getInstance().addAppContextListener(this);
    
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
    		// Items are rebuilt on every opening to match the current graph.
    		initMenuItems();
    	}
    });
  }// end constructor    

	private void initMenuItems()
	{
        // Drops the previous opening's items; when the menu is disabled the popup stays empty.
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
				GraphSubView[] subViews = graphObj.getGraphView().getGraphViews();
				// Collects user info definitions from every sub-view without duplicates, keeping
				// first-seen order. For example, sub-views with [a, b] and [b, c] give a, b, c,
				// which with the alphabetic entry makes four items.
				Vector userInfoTypes = new Vector();
				//get all order types of user info types 
				for(int i=0; i<subViews.length; i++)
				{
					UserInfoDef[] subViewTypes = subViews[i].getSubViewDefs().getUserInfoDefs();
					for(int j=0; j<subViewTypes.length; j++)
					{
						// contains uses equals, so equal definitions from different sub-views
						// count once.
						if( !userInfoTypes.contains(subViewTypes[j]))
							userInfoTypes.addElement(subViewTypes[j]);
					}
				}
				
				//buttons group
				ButtonGroup group = new ButtonGroup();
			
				popup.addPopupMenuListener(new MonPopupMenuListener(popup));					
				int num = userInfoTypes.size();
				String infoTypeName = null; 
				for( int i=0; i<num; i++ )
				{	
					// The type's name, not the definition itself, is what the action and the
					// current-order check receive.
					infoTypeName = ((UserInfoDef)userInfoTypes.elementAt( i )).getUserInfoType().getName();	
					AbstractAction action = MonActionsRepository.getInstance().getChangeOrderAction(infoTypeName,graphObj);
					JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(action);
					group.add(rbMenuItem);
					if(isOrderCurrentOrder(graphObj,infoTypeName))
					{
						rbMenuItem.setSelected(true);
					}
					popup.add(rbMenuItem);
				}
				// The alphabetic option is always appended last and joins the same group, so it is
				// exclusive with the type-based orders.
				String orderName = MonLabels.ALPHABETIC_ORDER_STR;
				AbstractAction action = MonActionsRepository.getInstance().getChangeOrderAction(orderName,graphObj);
				JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(action);
				group.add(rbMenuItem);
				if(isOrderCurrentOrder(graphObj,orderName))
				{
					rbMenuItem.setSelected(true);
				}
				popup.add(rbMenuItem);
			}
		}
	}
	
	private static boolean isOrderCurrentOrder(GraphObj  graphObj, String orderName)
	{
		try
		{
			// Maps the label to an order name through the view and compares it with the current
			// order. Any exception counts as not current, leaving that item unchecked.
			return graphObj.getGraphView().getCurrentGraphOrder().equals(graphObj.getGraphView().getOrderNameForOrderLabel(orderName));
		} catch (Exception e) 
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
	  
	  // Only the four graph tab types can enable the menu.
	  if (tabType != ModuleType.SHORT_TERM &&
		  tabType != ModuleType.LONG_TERM  &&
		  tabType != ModuleType.MOBILE_MON &&
		  tabType != ModuleType.FAVORITE_VIEW) 
	  {
		  this.setEnabled(false);
		  return;
	  }

	  // Other non-null selections leave the previous enabled state unchanged.
	  if(selection instanceof ReportPanel)
	  {
		  ReportPanel reportPanel = (ReportPanel)selection;
		  GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
		  
		  // In display mode 2, ordering stays available only when the first model of the current
		  // view is a stacked bar model; otherwise the menu is disabled.
		  if(graphObj.getGraphDef().getChartTableDisplayMode() == 2)
		  {
		      GraphModel model = (GraphModel)graphObj.getGraphView().getCurrentView().getMyModels().elementAt(0);
		      if( !(model instanceof GraphStackBarModel))
		      {
		    	  this.setEnabled(false);
		          return;
		      }
		  }
		  
		  // A busy or empty graph disables the menu; otherwise it is enabled.
		  if(graphObj.isGraphBusy() || graphObj.isGraphEmpty())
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
    	// Returns the state computed by selectionChanged; both arguments are ignored.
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
