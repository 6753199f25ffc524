/*
 * Offers a submenu of radio items for the value units of the selected graph: automatic, or KB, MB
 * or GB, labelled as bytes when the graph definition requires volume. As a context listener it
 * enables itself only for a ReportPanel selection in the short-term, long-term, mobile or favorite
 * tabs whose current view is of bytes type and whose graph is neither busy nor empty. Items are
 * rebuilt from the current MonContext selection each time the menu opens, each with an action from
 * MonActionsRepository for its label and graph.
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
import com.brivilio.nms.client.ui.mon.util.MonUtil;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class BandwidthUnitsMenu extends JMenu implements AppContextListener,MonMenuUtilIf {
	

	public static String MENU_NAME = MonLabels.BANDWIDTH_UNITS;	
	public static ImageIcon MENU_ICON = Images.getImageIcon("common/empty16.png");


	public BandwidthUnitsMenu() {
		super(MENU_NAME);
		// add icon
		setIcon(MENU_ICON);

		MonContext.getInstance().addAppContextListener(this);
		AppContext.getInstance().addAppContextListener(this);

		// add current MonContext selection
		ModuleType monTabType = MonContext.getInstance().getCurrentTab();
		Object selection = MonContext.getInstance().getCurrentSelection();
		// Only a ReportPanel selection is passed back to MonContext.setSelection with the current
		// tab; any other selection is left untouched.
		if (selection instanceof ReportPanel) {
			ReportPanel reportPanel = (ReportPanel)selection;
			MonContext.getInstance().setSelection(monTabType, reportPanel);
		}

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
	 * Clears old items on every opening so the list reflects the selection at that moment; a
	 * disabled menu opens empty.
	 */
	private void initMenuItems() {
		removeAll();
		JPopupMenu popup = getPopupMenu();
		if (this.isEnabled()) {
			addMenuItems(popup);
		}
		
	}

	public void addMenuItems(JPopupMenu popup)
	{
	  Object selection = MonContext.getInstance().getCurrentSelection();
	  ModuleType appType = MonContext.getInstance().getCurrentTab();
	  if (ModuleType.SHORT_TERM == appType ||
	      ModuleType.LONG_TERM == appType ||
	      (ModuleType.MOBILE_MON == appType) ||
	      (ModuleType.FAVORITE_VIEW == appType))
	  {
	    // Outside the four graph tabs, with no selection, or with a selection that is not a
	    // ReportPanel, nothing is added; the report object must be a GraphObj or the cast throws.
	    if ( selection == null )
	    {
	      return ;
	    }
	    if ( selection instanceof ReportPanel )
	    {
	      ReportPanel reportPanel = (ReportPanel)selection ;
	      GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
	      boolean isVolumeReq = graphObj.getGraphDef().isVolumeReq();
	 	  String[] unitsOptionsLabels =
	        {MonLabels.AUTOMATIC,
	         isVolumeReq?MonLabels.KB_UNIT_BYTES:MonLabels.KB_UNIT,
	         isVolumeReq?MonLabels.MB_UNIT_BYTES:MonLabels.MB_UNIT,
	         isVolumeReq?MonLabels.GB_UNIT_BYTES:MonLabels.GB_UNIT};
	      ButtonGroup group = new ButtonGroup();
	      popup.addPopupMenuListener(new MonPopupMenuListener(popup));
			
	      for (int i = 0; i < unitsOptionsLabels.length; i++)
            {
              AbstractAction action = MonActionsRepository.getInstance().getBandwidthUnitAction(unitsOptionsLabels[i], graphObj);
              JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(action);
              group.add(rbMenuItem);
	      // The ButtonGroup keeps at most one item selected; if the check fails for all four
	      // labels, none is.
	      if(isBandwidthCurrentUnit(graphObj, unitsOptionsLabels[i])){
				rbMenuItem.setSelected(true);
			}
              popup.add(rbMenuItem);
            }
	    }
	  }
	}

	/**
	 * Automatic matches exactly when the display definition uses automatic units, and then no
	 * fixed unit matches; otherwise MonUtil maps the label to a unit name, which is compared with
	 * the stored bytes unit. Example: with automatic off and a stored unit equal to the name
	 * mapped from the MB label, only the MB item returns true. Any exception, such as a null along
	 * the call chain, yields false.
	 */
	private static boolean isBandwidthCurrentUnit(GraphObj graphObj ,String unitsOptionsLabel){
		try{
			if(unitsOptionsLabel.equals(MonLabels.AUTOMATIC)){
				return graphObj.getGraphView().getGraphDef().getDisplayDef().isAutomaticUnit();
			}
			if(graphObj.getGraphView().getGraphDef().getDisplayDef().isAutomaticUnit()){
				return false;
			}
			return (graphObj.getGraphView().getGraphDef().getDisplayDef().getBytesUnit()).equals(MonUtil.getBytesUnitNameForBytesUnitLabel(unitsOptionsLabel));
		}catch(Exception e){
			return false;
		}
		
	}

	public String getTooltip()
	{
		return null; //no tip for menu
	}

	/**
	 * Checks run in order and the first failing one disables the menu; a non-null selection in an
	 * allowed tab that is not a ReportPanel leaves the enabled state unchanged.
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
				&&(ModuleType.MOBILE_MON != tabType )
				&&(ModuleType.FAVORITE_VIEW != tabType )))
		{
			setEnabled(false);
			return ;
		}
		
		if ( selection instanceof ReportPanel ) {
			ReportPanel reportPanel = (ReportPanel)selection;
			
			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
			boolean isRelevantSubViewType = graphObj.getGraphView().isCurrViewBytesType();
			if (!isRelevantSubViewType){
				setEnabled(false);
				return;
			}
			
			if ( graphObj.isGraphBusy() || graphObj.isGraphEmpty() ) {
				setEnabled(false);
				return ;
			}
			setEnabled(true);
		}
	}
	

	/**
	 * Ignores both arguments and reports the state last set by selectionChanged.
	 */
	public boolean getEnableValue(ModuleType tabType , Object selection) {
		return this.isEnabled();
	}


	public void applicationBusy(boolean bBusy) {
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
