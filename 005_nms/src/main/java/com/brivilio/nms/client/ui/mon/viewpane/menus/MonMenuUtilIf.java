/*
 * Contract for menus that fill a given popup and report their name, toolbar icon and enabled
 * state.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.ui.app.ModuleType;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public interface MonMenuUtilIf {

  public String getMenuName();
  public ImageIcon getToolbarMenuIcon();
  public void addMenuItems(JPopupMenu popup);
  public boolean getEnableValue(ModuleType tabType, Object selection);

}
