/*
 * Builds the monitoring Actions drop-down once, in its constructor. Submenus come from
 * MonMenusRepository and plain items from the actions singleton. Separators split them into
 * groups: chart display, navigation and updates, adding to favorites or reports, export and print
 * plus close, screen mode, and properties.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.frm.AppMenu;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MonOptionsMenu extends AppMenu 
{
  public MonOptionsMenu() 
  {
    super();
     
    // define Drop menu properties   
    setText(MonLabels.ACTIONS_MENU);
    // Alt+A opens the menu from the keyboard.
    setMnemonic(KeyEvent.VK_A);
    
    // get actions repository
    MonActionsRepository monRep = MonActionsRepository.getInstance(); 
    // Each getMenu call returns a new submenu, so this menu owns its own copies.
    MonMenusRepository monMenusRep = MonMenusRepository.getInstance();
    
    add(monMenusRep.getMenu(MonMenuType.SHOW_BY));
    add(monMenusRep.getMenu(MonMenuType.CHART_STYLE));
    add(monRep.getAction(MonActionType.SHOW_LEGENDS));
    add(monRep.getAction(MonActionType.LESS_POINTS));
    add(monRep.getAction(MonActionType.MORE_POINTS));
    add(monMenusRep.getMenu(MonMenuType.DISPLAY_OPTIONS));
    add(monRep.getAction(MonActionType.CHART_TABLE));
    add(monRep.getAction(MonActionType.ERRORS_LOG));
    addSeparator();
    add(monRep.getAction(MonActionType.BACKWARD));
    add(monRep.getAction(MonActionType.FORWARD));
    add(monRep.getAction(MonActionType.STOP_UPDATE));
    addSeparator();
    add(monRep.getAction(MonActionType.ADD_TO_FV));
    add(monRep.getAction(MonActionType.ADD_TO_REPORTS));
    addSeparator();
    add(monRep.getAction(MonActionType.EXPORT));
    add(monRep.getAction(MonActionType.EXPORT_TO_CLI));
    add(monRep.getAction(MonActionType.PRINT_MON));
    // The item Swing creates for the close action is kept so that the Delete key, with no
    // modifier, can trigger it.
    JMenuItem menuItem = add(monRep.getAction(MonActionType.CLOSE_MON));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    addSeparator();
    add(monRep.getAction(MonActionType.FULL_REG_SCREEN));
    addSeparator();
    add(monRep.getAction(MonActionType.PROPERTIES));
  }
}
