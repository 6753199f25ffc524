/*
 * Builds the monitoring tool bar entirely in its constructor. It first adds the inherited default
 * system buttons, then the monitoring buttons taken from the singleton action and menu
 * repositories. Menu-backed entries wrap a MonMenuUtilIf in a MonToolbarButtonAction, while the
 * other entries use repository actions directly. The order of the add calls sets the order of the
 * buttons.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import com.brivilio.nms.client.ui.actions.common.NewAction;
import com.brivilio.nms.client.ui.actions.common.OpenAction;
import com.brivilio.nms.client.ui.actions.mon.MonToolbarButtonAction;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.AppToolbarButton;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenuType;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenuUtilIf;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenusRepository;

public class MonToolBar extends AppToolbar {
	
	public MonToolBar() {
		super();
		
		addDefaultSystemButtons(this);
		addApplicButtons();
	}

	

	/**
	 * Adds fresh New and Open actions followed by a separator; the constructor shown does not call
	 * it itself.
	 */
	protected void addFileButtons() {
		AppToolbarButton newButton =  new AppToolbarButton(new NewAction());
		this.add(newButton);
		this.add(new AppToolbarButton(new OpenAction()));
		
		setSeparator();
	}
	
	/**
	 * Each getMenu result is cast to MonMenuUtilIf, so a menu type registered with a different
	 * class fails here with a ClassCastException while the tool bar is built.
	 */
	protected void addApplicButtons() {
		MonActionsRepository monRep = MonActionsRepository.getInstance();
		MonMenusRepository monMenusRep = MonMenusRepository.getInstance();
		
		//= Show by
		MonMenuUtilIf monMenu = (MonMenuUtilIf) monMenusRep.getMenu(MonMenuType.SHOW_BY);
		this.add(new AppToolbarButton(new MonToolbarButtonAction(monMenu)));
		
		//= chart styles
		MonMenuUtilIf chartStyleMenu = (MonMenuUtilIf) monMenusRep.getMenu(MonMenuType.CHART_STYLE);
		this.add(new AppToolbarButton(new MonToolbarButtonAction(chartStyleMenu)));

		//= chart Legend
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.SHOW_LEGENDS)));
		
		//= less points
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.LESS_POINTS)));	

		//= more points
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.MORE_POINTS)));

		//= display options
		MonMenuUtilIf displayMenu = (MonMenuUtilIf) monMenusRep.getMenu(MonMenuType.DISPLAY_OPTIONS);
		this.add(new AppToolbarButton(new MonToolbarButtonAction(displayMenu)));
		
		//= Display chart / table
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.CHART_TABLE)));
		
		//= Errors Log
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.ERRORS_LOG)));
		
		//= back
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.BACKWARD)));

		//= forward
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.FORWARD)));
		
		//= stop update
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.STOP_UPDATE)));
		
		//= add to favorite views
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.ADD_TO_FV)));

		//= add to reports
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.ADD_TO_REPORTS)));

		// Separates the chart, view and navigation controls from the graph-list and window-layout
		// group.
		setSeparator();

		//= Graphs list
		MonMenuUtilIf graphsListMenu = (MonMenuUtilIf) monMenusRep.getMenu(MonMenuType.TAB_GRAPHS_LIST);
		this.add(new AppToolbarButton(new MonToolbarButtonAction(graphsListMenu)));

		//= Tile charts
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.TILE)));

		//= Cascade charts
		this.add(new AppToolbarButton(monRep.getAction(MonActionType.CASCADE)));
		
		// add Corporate logo
		setSeparator();
		// The logo goes last, after its own separator, so it follows every functional button.
		addCorporateLogo();	
	}
	
}
