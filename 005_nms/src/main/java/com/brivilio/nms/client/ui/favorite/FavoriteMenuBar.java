/*
 * Builds the menu bar for the favorites view from the default File, Edit, Applications, Tools,
 * Window and Help menus of AppMenubar, plus its own Actions menu. The Actions menu mixes actions
 * from three places: the repository given to the constructor, the shared monitor action and menu
 * repositories, and the controller's global repository. Separators group these entries.
 */
package com.brivilio.nms.client.ui.favorite;

import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenuType;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenusRepository;

import java.awt.event.KeyEvent;
import javax.swing.JMenu;

public class FavoriteMenuBar extends AppMenubar {
  public FavoriteMenuBar (ActionsRepositoryI actionsRepositoryI){
    // This must be stored before addActionsMenu runs, because that method reads this field for the
    // full-screen and default-view actions.
    this.actionsRepositoryI = actionsRepositoryI;
    this.addDefaultFileMenu(actionsRepositoryI);
    this.addDefaultEditMenu(actionsRepositoryI);
    this.addApplicationsMenu();
    this.addActionsMenu();
    this.addToolsMenu();
    this.addWindowMenu();
    this.addHelpMenu();
  }

public void addActionsMenu (){
    JMenu actions = new JMenu(MonLabels.ACTIONS_MENU);
    // VK_A makes A the keyboard mnemonic of this menu.
    actions.setMnemonic(KeyEvent.VK_A);

    // JMenu.add(Action) creates an item that follows the action's enabled state and text.
    actions.add(actionsRepositoryI.getAction(ActionType.FV_FULL_SCREEN));
    actions.add(actionsRepositoryI.getAction(ActionType.FV_DEFAULT_VIEW));
    actions.addSeparator();
    // get all from the mon repositories
    MonActionsRepository monRep = MonActionsRepository.getInstance();
    MonMenusRepository monMenusRep = MonMenusRepository.getInstance();
    actions.add(monMenusRep.getMenu(MonMenuType.SHOW_BY));
    actions.add(monMenusRep.getMenu(MonMenuType.CHART_STYLE));
    actions.add(monRep.getAction(MonActionType.SHOW_LEGENDS));
    actions.add(monRep.getAction(MonActionType.LESS_POINTS));
    actions.add(monRep.getAction(MonActionType.MORE_POINTS));
    actions.add(monMenusRep.getMenu(MonMenuType.DISPLAY_OPTIONS));
    actions.add(monRep.getAction(MonActionType.CHART_TABLE));
    actions.add(monRep.getAction(MonActionType.ERRORS_LOG));
    actions.addSeparator();
    actions.add(monRep.getAction(MonActionType.BACKWARD));
    actions.add(monRep.getAction(MonActionType.FORWARD));
    actions.add(monRep.getAction(MonActionType.STOP_UPDATE));

    actions.addSeparator();
    actions.add(monRep.getAction(MonActionType.ADD_TO_REPORTS));

    actions.addSeparator();
    actions.add(monRep.getAction(MonActionType.EXPORT));
    actions.add(monRep.getAction(MonActionType.EXPORT_TO_CLI));
    actions.add(monRep.getAction(MonActionType.PRINT_MON));

    // Delete comes from the controller's global repository, not from the one passed in.
    actions.add(Controller.getInstance().getActionsRepository().getAction(ActionType.DELETE));

    actions.addSeparator();
    actions.add(monRep.getAction(MonActionType.PROPERTIES));

    add(actions);
}

     /**
      * Each of these delegates to an AppMenubar default and is public, so a subclass can override
      * a single menu.
      */
     public void addWindowMenu (){
      this.addDefaultWindowsMenu();
    }

      public void addToolsMenu (){
      this.addDefaultToolsMenu();
    }

    public void addApplicationsMenu (){
      this.addDefaultApplicationsMenu();
    }

       public void addHelpMenu (){
      this.addDefaultHelpMenu();
    }

private ActionsRepositoryI actionsRepositoryI;
}
