/*
 * Builds the favorites toolbar from the default system buttons, the full-screen action from the
 * given repository, and monitor actions and menus from the shared singleton repositories, ending
 * with the corporate logo. It matches most of the Actions menu in FavoriteMenuBar but has no
 * default-view, export, print, delete or properties buttons, and it keeps no reference to the
 * repository.
 */
package com.brivilio.nms.client.ui.favorite;

import com.brivilio.nms.client.ui.actions.mon.MonToolbarButtonAction;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.AppToolbarButton;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenuType;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenuUtilIf;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenusRepository;

public class FavoriteToolbar extends AppToolbar {
  public FavoriteToolbar (ActionsRepositoryI actionsRepositoryI){
    this.addDefaultSystemButtons(this);
    this.addAction(actionsRepositoryI.getAction(ActionType.FV_FULL_SCREEN));

    this.setSeparator();

    // get all from the mon repositories
    MonActionsRepository monRep = MonActionsRepository.getInstance();
    // add the buttons
    MonMenusRepository monMenusRep = MonMenusRepository.getInstance();
    // Menus from MonMenusRepository are cast to MonMenuUtilIf and wrapped in
    // MonToolbarButtonAction so that one button can stand for a whole menu; an entry of any other
    // type throws ClassCastException here.
    MonMenuUtilIf monMenu = (MonMenuUtilIf) monMenusRep.getMenu(MonMenuType.SHOW_BY);
    this.add(new AppToolbarButton(new MonToolbarButtonAction(monMenu)));

    MonMenuUtilIf chartStyleMenu = (MonMenuUtilIf) monMenusRep.getMenu(MonMenuType.CHART_STYLE);
    this.add(new AppToolbarButton(new MonToolbarButtonAction(chartStyleMenu)));
    // Plain monitor actions go straight into buttons without a menu wrapper.
    this.add(new AppToolbarButton(monRep.getAction(MonActionType.SHOW_LEGENDS)));
    this.add(new AppToolbarButton(monRep.getAction(MonActionType.LESS_POINTS)));
    this.add(new AppToolbarButton(monRep.getAction(MonActionType.MORE_POINTS)));
    MonMenuUtilIf displayMenu = (MonMenuUtilIf) monMenusRep.getMenu(MonMenuType.DISPLAY_OPTIONS);
    this.add(new AppToolbarButton(new MonToolbarButtonAction(displayMenu)));
    this.add(new AppToolbarButton(monRep.getAction(MonActionType.CHART_TABLE)));
    this.add(new AppToolbarButton(monRep.getAction(MonActionType.ERRORS_LOG)));
    this.add(new AppToolbarButton(monRep.getAction(MonActionType.BACKWARD)));
    this.add(new AppToolbarButton(monRep.getAction(MonActionType.FORWARD)));
    this.add(new AppToolbarButton(monRep.getAction(MonActionType.STOP_UPDATE)));

    // Separators split the view controls, the report action and the logo into groups.
    this.setSeparator();
    this.add(new AppToolbarButton(monRep.getAction(MonActionType.ADD_TO_REPORTS)));

    this.setSeparator();
    this.addCorporateLogo();
   }
}
