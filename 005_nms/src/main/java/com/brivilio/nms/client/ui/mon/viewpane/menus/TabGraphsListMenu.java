/*
 * Builds a radio list of the graph elements held by a MonViewMgr and checks the element that the
 * manager reports as selected. There are two modes. The named constructor targets the monitoring
 * tab whose label matches the name, found through Controller, and also appends tile and cascade
 * actions. The default constructor follows MonContext's current selection and reaches the manager
 * through the selected report panel's view wrapper. Both modes register with MonContext and
 * AppContext and rebuild the items on every opening, and every MonViewElemAction receives the mode
 * flags and menuName.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.ui.actions.mon.CascadeAllGraphsAction;
import com.brivilio.nms.client.ui.actions.mon.MonViewElemAction;
import com.brivilio.nms.client.ui.actions.mon.TileAllGraphsAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.view.MonPopupMenuListener;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonPane;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewElemIf;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewMgr;

import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class TabGraphsListMenu extends JMenu implements AppContextListener,  MonMenuUtilIf
{
	public static String MENU_NAME = MonLabels.GRAPHS_LIST_MENU;
	public static ImageIcon MENU_ICON = Images.getImageIcon("mon/graphList16.png");
	/**
	 * shiftToTab and menuName are set only by the named constructor. In the default mode, menuName
	 * stays null, and addMenuItems uses that to skip the tile and cascade entries.
	 */
	private boolean shiftToTab = false;
	String menuName = null;
	/**
	 * Only the default constructor sets this to true, so it and shiftToTab are never true
	 * together.
	 */
	boolean isTabSelectionNeeded = false;
	
	public TabGraphsListMenu(String name)
	{
		super(name);
	     shiftToTab = true;
	     menuName = name;
	     init();
	}

	public TabGraphsListMenu()
	{
		super(MENU_NAME);
	     setIcon(MENU_ICON);
	     isTabSelectionNeeded = true;
	     init();
	}

	private void init()
	{
		MonContext.getInstance().addAppContextListener(this);
	     AppContext.getInstance().addAppContextListener(this);

	     addMenuListener(new MenuListener()
	     {
	    	 public void menuCanceled(MenuEvent e){}

	    	 public void menuDeselected(MenuEvent e){}

	    	 public void menuSelected(MenuEvent e){ TabGraphsListMenu.this.initMenuItems(); }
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

	public void selectionChanged(ModuleMgrI moduleMgr)
	{
		// In named mode, the menu is enabled when its name differs from the selected work title;
		// when the names match, the state is left as it was. Selection and tab are not checked.
		if (shiftToTab)
		{
			if (!menuName.equals(Controller.getInstance().getSelectedWorkTitle()))
			{
				setEnabled(true);
			}
			return;
		}
		
		Object selection = moduleMgr.getSelection();
		ModuleType tabType = moduleMgr.getAppType();
		if (selection == null)
		{
			setEnabled(false);
			return;
		}
		// Unlike the chart menus, this filter excludes the favorite view tab, and only a busy
		// graph disables the menu; an empty graph still enables it.
		if ((tabType != ModuleType.SHORT_TERM) && (tabType != ModuleType.MOBILE_MON) && (tabType != ModuleType.LONG_TERM))
		{
			setEnabled(false);
        }
		else if (selection instanceof ReportPanel)
		{
			ReportPanel reportPanel = (ReportPanel)selection;
			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();

			if (graphObj.isGraphBusy())
			{
				setEnabled(false);
			}
			else
			{
				setEnabled(true);
			}
		}
	}


  	public void applicationBusy(boolean bBusy)
    {
    }

  	public ImageIcon getToolbarMenuIcon()
  	{
  		return MENU_ICON;
  	}

  	public String getMenuName()
  	{
  		return MENU_NAME;
  	}
  
  	/**
  	 * In named mode, the label picks the tab: the real-time label maps to SHORT_TERM, the mobile
  	 * label to MOBILE_MON, and any other name to LONG_TERM. The manager is returned only if that
  	 * module is a MonPane. The default mode needs one of three tabs, a ReportPanel selection and a
  	 * MoInternalFrameObj wrapper; if any of these is missing, it returns null.
  	 */
  	private MonViewMgr getMonMgr()
    {
  		if (shiftToTab)
  		{
  			ModuleMgrI moduleMgr = null;
  			if (menuName.equals(AppConsts.APP_MON_REAL_TIME_LBL))
  			{
  				moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.SHORT_TERM);
  			}
  			else if (menuName.equals(AppConsts.APP_MON_MOBILE_LBL))
  			{
  				moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.MOBILE_MON);
  			}
  			else //Long term
  			{
  				moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.LONG_TERM);
  			}
  			
  			if (moduleMgr instanceof MonPane)
  			{
  				return ((MonPane)moduleMgr).getMonViewMgr();	
  			}
  			else
  			{
  				return null;
  			}

  		}
  		Object selection = MonContext.getInstance().getCurrentSelection();
		ModuleType appType = MonContext.getInstance().getCurrentTab();

		if (((ModuleType.SHORT_TERM == appType) || (ModuleType.LONG_TERM == appType) || (ModuleType.MOBILE_MON == appType)) && (selection != null))
		{
	        if ((selection == null) || !(selection instanceof ReportPanel))
			{
	      	  return null;
	        }
	        ReportPanel reportPanel = (ReportPanel)selection;
	        if (reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj)
	        {
	      	  return ((MoInternalFrameObj)reportPanel.getCurrentViewWrapper()).getMonViewMgr();
	        }
		}
        
        return null;
    }

  	public void addMenuItems(JPopupMenu popup)
  	{
  		Vector monElemsVec = null;

  	    MonViewMgr monMgr = getMonMgr();
  	    // With no manager, the popup stays empty, and no listener or separator is added.
  	    if (monMgr == null) return;
  	    // Each element is cast to MonViewElemIf, so a null vector or an element of another type
  	    // throws here.
  	    monElemsVec = monMgr.getMonViewGraphsElems();
  	    int num = monElemsVec.size();
  	    ButtonGroup group = new ButtonGroup();
  		popup.addPopupMenuListener(new MonPopupMenuListener(popup));
  	    for (int i=0; i < num; i++)
  	    {
  	  	  MonViewElemIf viewElem = (MonViewElemIf)monElemsVec.elementAt(i);
  	  	  // Each element gets its own action, which carries the mode flags and menuName so the
  	  	  // action can tell which menu mode built it.
  	  	  JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(new MonViewElemAction(viewElem, monMgr, shiftToTab, isTabSelectionNeeded, menuName));
		  setItemToolTipText(rbMenuItem, viewElem);

  	  	  group.add(rbMenuItem);

  	  	  if (isElemSelected(viewElem, monMgr))
  	  	  {
  	  		  rbMenuItem.setSelected(true);
  	  	  }
  	  	  popup.add(rbMenuItem);
  	    }
  	    
  	    // The default mode stops after the element list; named mode appends a separator and then
  	    // the tile and cascade actions for that tab name.
  	    if (menuName == null) return;
  	    
  	    popup.addSeparator();
  	    popup.add(new TileAllGraphsAction(true, true, menuName));
  	    popup.add(new CascadeAllGraphsAction(true, true, menuName));
  	}

  	private boolean isElemSelected(MonViewElemIf viewElem, MonViewMgr monMgr)
  	{
  	  return monMgr.isElemSelected(viewElem);
  	}

  	public boolean getEnableValue(ModuleType tabType, Object selection)
  	{
  		return isEnabled();
  	}
  	
  	/**
  	 * Only graphs whose parent is the work pane get a tooltip, built from the template display
  	 * name through the chart panel's header tooltip; other items get no tooltip.
  	 */
  	private void setItemToolTipText(JRadioButtonMenuItem rbMenuItem, MonViewElemIf viewElem)
  	{
  		GraphObj graphObj = (GraphObj)viewElem.getReportPanel().getReportObj(); 
		if (graphObj.isParentIsWorkPane())
		{
			String graphName = graphObj.getGraphDef().getGraphTemplate().getGraphTemplateDisplayName();
			String tooltipText = graphObj.getGraphView().getChartPanel().constructHeaderToolTipStr(graphName, false);
		    rbMenuItem.setToolTipText(tooltipText);
		}
  	}
  	
}
