/*
 * Offers a submenu of radio items, one per chart type available in the selected graph's current
 * sub view, with the current chart type marked; each item's action from MonActionsRepository
 * changes the chart type of that graph. It enables itself only for a ReportPanel selection in the
 * short-term, long-term, mobile or favorite tabs whose graph is not in chart-table display mode 2,
 * is not built from the Utilization template, and is neither busy nor empty. Items are rebuilt
 * from the current MonContext selection every time the menu opens.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.MonPopupMenuListener;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ChartStyleMenu extends JMenu implements AppContextListener,MonMenuUtilIf {


	public static String MENU_NAME = MonLabels.CHART_STYLE_MENU;
	public static ImageIcon MENU_ICON = Images.getImageIcon("mon/chartStyle16.png");

	/**
	 * Returned by getToolbarMenuIcon in place of MENU_ICON.
	 */
	public static ImageIcon TOOLBAR_MENU_ICON = Images.getImageIcon("mon/chartStyle16_v.png");


	public ChartStyleMenu() {
		super(MENU_NAME);
		// add icon
		setIcon(MENU_ICON);

		MonContext.getInstance().addAppContextListener(this);
		AppContext.getInstance().addAppContextListener(this);

		this.addMenuListener(new MenuListener() {
			public void menuCanceled(MenuEvent e) {
			}
			public void menuDeselected(MenuEvent e) {
			}
			public void menuSelected(MenuEvent e) {
				initMenuItems();
			}
		});


	}

	/**
	 * Clears items on every opening so they follow the current selection and chart type; a
	 * disabled menu opens empty.
	 */
	private void initMenuItems() {
		removeAll();
		JPopupMenu popup = getPopupMenu();
		if (this.isEnabled()) {
			addMenuItems(popup);
		}
	}

	public void addMenuItems(JPopupMenu popup){
	  Object selection = MonContext.getInstance().getCurrentSelection();
	  ModuleType appType = MonContext.getInstance().getCurrentTab();
	  if ((ModuleType.SHORT_TERM == appType) ||
	      (ModuleType.LONG_TERM == appType) ||
	      (ModuleType.MOBILE_MON == appType) ||
	      (ModuleType.FAVORITE_VIEW == appType))
	  {
	    // Nothing is added outside the four graph tabs or without a ReportPanel selection; the
	    // report object must be a GraphObj.
	    if ( selection == null )
	    {
	      return ;
	    }
	    if ( selection instanceof ReportPanel )
	    {
	      ReportPanel reportPanel = (ReportPanel)selection ;
	      GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
	      GraphSubView currentView = graphObj.getGraphView().getCurrentView();
	      Vector availableChartTypes = currentView.getSubViewDefs().getAvailableChartTypes();
	      ButtonGroup group = new ButtonGroup();
	      popup.addPopupMenuListener(new MonPopupMenuListener(popup));

	      for (int i=0,num=availableChartTypes.size(); i < num; i++)
	      {
	        try
	        {
	          // Each available chart type must be an Integer, since a ClassCastException here is
	          // not caught. A MonClientException thrown inside this block is logged and skips only
	          // that chart type.
	          int chartType = ((Integer)availableChartTypes.elementAt(i)).intValue();
	          String chartTypeLabel = MonUtil.getDisplayLabelForChartType(chartType);
	          AbstractAction action = MonActionsRepository.getInstance().getChangeChartTypeAction(chartTypeLabel, chartType, graphObj);
	          JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(action);
	          group.add(rbMenuItem);
	          // Only an item whose type equals the sub view's current chart type is pre-selected;
	          // if no available type matches, none is.
	          if ( chartType == currentView.getSubViewDefs().getCurrentChartType() )
	          {
	            rbMenuItem.setSelected(true);
	          }
	          popup.add(rbMenuItem);
	        }
	        catch (MonClientException e)
	        {
	          String msg = "cannot create a change-chart-type menuItem, because " + e ;
	          LogUtils.error(getClass(), msg);
	        }
	      }
	    }
	  }
	}


	public String getTooltip()	{
		return null; //no tip for menu
	}

	/**
	 * Checks run in order and the first that fails disables the menu; a non-null selection in an
	 * allowed tab that is not a ReportPanel leaves the enabled state as it was.
	 */
	public void selectionChanged(ModuleMgrI moduleMgr )	{
		Object selection = moduleMgr.getSelection();
		ModuleType tabType = moduleMgr.getAppType();

		if ( selection==null )	{
			setEnabled(false);
			return ;
		}

		if (((ModuleType.SHORT_TERM != tabType)
				&&(ModuleType.LONG_TERM != tabType )
				&&(ModuleType.MOBILE_MON != tabType)
								&&(ModuleType.FAVORITE_VIEW != tabType )))
		{
			setEnabled(false);
			return ;
		}
		
		if ( selection instanceof ReportPanel ) {
			ReportPanel reportPanel = (ReportPanel)selection;

			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
			if(graphObj.getGraphDef().getChartTableDisplayMode() == 2){
				setEnabled(false);
				return ;
			}

			// Graphs whose template enum value equals the Utilization constant never get a chart
			// style choice.
			if(graphObj.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Utilization_VALUE){
				setEnabled(false);
				return ;
			}
			
			if ( graphObj.isGraphBusy() || graphObj.isGraphEmpty() ) {
				setEnabled(false);
				return ;
			}
			setEnabled(true);
		}
	}


	/**
	 * Returns the state kept by selectionChanged; both arguments are ignored.
	 */
	public boolean getEnableValue(ModuleType tabType , Object selection) {
		return this.isEnabled();
	}

	public void applicationBusy(boolean bBusy) {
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
