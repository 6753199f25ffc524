package com.brivilio.nms.client.ui.mon.viewpane;

import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.mon.viewpane.menus.EditMonMenu;
import com.brivilio.nms.client.ui.mon.viewpane.menus.FileMonMenu;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonOptionsMenu;
import com.brivilio.nms.common.logging.LogUtils;

/**
 * this class contains the menubars of client; 
 */
public class MonMenuBar extends AppMenubar {

  /**
   * Menus are added left to right in this order; options uses the field instance, while file and
   * edit are fresh instances, not the fields.
   */
  public MonMenuBar ()
  {
    addFileMenu();
    addEditMenu();
    
    addApplicationsMenu();
    add(optionsMenu);
    addToolsMenu();
    addWindowMenu();
    addHelpMenu();
  }

  public void addFileMenu() {
    add(new FileMonMenu());
  }
  
  public void addEditMenu() {
    add(new EditMonMenu());
  }
  
  /**
   * redefined in <code>AppMenubar</code> (implementing windows menu functionality);
   */
  public void addWindowMenu() {
    addDefaultWindowsMenu();
  }

  /**
   * redefined in <code>AppMenubar.java</code> (implementing tools menu functionality);
   * <br>
   */
  public void addToolsMenu() {
    // A failure building the tools menu is logged and the bar is built without it.
    try{
      addDefaultToolsMenu();
    }catch(Throwable t) {
      LogUtils.info(getClass(),"could not add toolsMenu; " + t.getMessage());
    }
  }

  /**
   * redefined in <code>AppMenubar.java</code> (implementing applications menu functionality);
   * <br>
   */  
  public void addApplicationsMenu() {
    // A failure building the applications menu is logged and the bar is built without it.
    try{
      addDefaultApplicationsMenu();
    }catch(Throwable t) {
      LogUtils.info(getClass(),"could not add applicationsMenu; " + t.getMessage());
    }
  }

  /**
   * redefined in <code>AppMenubar.java</code> (implementing help menu functionality);
   * <br>
   */
  public void addHelpMenu() {
    addDefaultHelpMenu();
  }

  /**
   * Field initializers run before the constructor body, so optionsMenu is set when it is added.
   */
  FileMonMenu fileMenu = new FileMonMenu();
  EditMonMenu editMenu = new EditMonMenu();
  MonOptionsMenu optionsMenu = new MonOptionsMenu ();
}
