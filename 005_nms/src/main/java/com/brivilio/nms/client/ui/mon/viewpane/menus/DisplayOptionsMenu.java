/*
 * Provides a Display Options menu for monitoring graphs that rebuilds its popup each time it is
 * opened. It listens to both MonContext and AppContext, and selectionChanged enables it only for a
 * ReportPanel selection on a short-term, long-term, mobile or favorite tab whose graph is neither
 * busy nor empty. On opening, the menu listener calls initMenuItems, which clears old items and,
 * if the menu is enabled, calls addMenuItems to fill the popup with actions and submenus from the
 * shared action and menu repositories. addMenuItems can also be called with another popup through
 * MonMenuUtilIf.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.view.MonPopupMenuListener;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import com.brivilio.nms.monitor.common.SubjectType;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class DisplayOptionsMenu extends JMenu implements AppContextListener,MonMenuUtilIf {
   /**
    * Shared label and icons; getMenuName and getToolbarMenuIcon return these so a toolbar can show
    * the same menu.
    */
   public static String MENU_NAME = MonLabels.DISPLAY_MENU;
   public static ImageIcon MENU_ICON = Images.getImageIcon("mon/displayOptions.png");
   public static ImageIcon TOOLBAR_MENU_ICON = Images.getImageIcon("mon/displayOptions_v.png");


   public DisplayOptionsMenu(){
     super(MENU_NAME);
     this.setIcon(MENU_ICON);
     // Registering with both contexts means selectionChanged can be driven by either one.
     MonContext.getInstance().addAppContextListener(this);
     AppContext.getInstance().addAppContextListener(this);

     this.addMenuListener(new MenuListener(){
        public void menuCanceled(MenuEvent e) {}
        public void menuDeselected(MenuEvent e) {}
        // Items are rebuilt on each open so they reflect the selection at that moment.
        public void menuSelected(MenuEvent e) {
          initMenuItems();
        }
      });
   }

    private void initMenuItems(){
     // Old items are removed before the enabled check, so a disabled menu opens empty rather than
     // showing entries from an earlier open.
     this.removeAll();
     JPopupMenu popup = this.getPopupMenu();
     if(!this.isEnabled()) return;
     addMenuItems(popup);
    }


  public void selectionChanged(ModuleMgrI moduleMgr) {
    Object selection = moduleMgr.getSelection();
    ModuleType tabType = moduleMgr.getAppType();

    if (selection == null) {
      this.setEnabled(false);
      return;
    }

    if (tabType != ModuleType.SHORT_TERM &&
        tabType != ModuleType.LONG_TERM && tabType != ModuleType.MOBILE_MON && tabType != ModuleType.FAVORITE_VIEW) {
      this.setEnabled(false);
      return;
    }

    // A non-null selection that is not a ReportPanel leaves the enabled state as it was.
    if (selection instanceof ReportPanel) {
      ReportPanel reportPanel = (ReportPanel) selection;
      GraphObj graphObj = (GraphObj) reportPanel.getReportObj();

      if (graphObj.isGraphBusy() || graphObj.isGraphEmpty()) {
        this.setEnabled(false);
      }
      else{
        this.setEnabled(true);
      }
    }
  }

  public void applicationBusy(boolean bBusy) {}

  public ImageIcon getToolbarMenuIcon() {
    return TOOLBAR_MENU_ICON;
  }

  public String getMenuName() {
    return MENU_NAME;
  }

  public void addMenuItems(JPopupMenu popup) {
    // Selection and tab are read from MonContext here, so the popup's contents follow MonContext
    // even though the enabled state was set from a ModuleMgrI.
    Object selection = MonContext.getInstance().getCurrentSelection();
    ModuleType appType = MonContext.getInstance().getCurrentTab();

    if (ModuleType.SHORT_TERM == appType ||
        ModuleType.LONG_TERM == appType || ModuleType.MOBILE_MON == appType || ModuleType.FAVORITE_VIEW == appType) {
      if (selection == null) return;

      if (selection instanceof ReportPanel) {
        ReportPanel reportPanel = (ReportPanel) selection;
        GraphObj graphObj = (GraphObj) reportPanel.getReportObj();

        AbstractAction showAllOthersAction = MonActionsRepository.getInstance().getAction(MonActionType.SHOW_ALL_OTHERS);
        AbstractAction showGridAction = MonActionsRepository.getInstance().getAction(MonActionType.SHOW_GRID);
        AbstractAction showValuesInLegendsAction = MonActionsRepository.getInstance().getAction(MonActionType.
            SHOW_VALUES_IN_LEGENDS);
        AbstractAction showFullXnamesInStackBarsAction = MonActionsRepository.getInstance().getAction(MonActionType.
            SHOW_FULL_XNAMES_IN_STACK_BARS);
        JMenu orderDisplayByMenu = MonMenusRepository.getInstance().getMenu(MonMenuType.ORDER_DISPLAY_BY);

        JMenu nameConventionMenu = MonMenusRepository.getInstance().getMenu(MonMenuType.NAME_CONVENTION);
        JMenu bandwidthUnitnMenu = MonMenusRepository.getInstance().getMenu(MonMenuType.BANDWIDTH_UNIT);
        JMenu showChartValuesMenu = MonMenusRepository.getInstance().getMenu(MonMenuType.SHOW_CHART_VALUES);

        // Attaches a MonPopupMenuListener to the popup being filled before any items are added.
        popup.addPopupMenuListener(new MonPopupMenuListener(popup));

        popup.add(showAllOthersAction);
        popup.add(nameConventionMenu);
        popup.addSeparator();

        // Order Display By is offered only for non-continuous graphs whose template is not
        // Utilization; for a percentile graph whose subject type is not protocol it is shown but
        // disabled.
        if (!(graphObj.isContGraph() ||
              graphObj.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.
            getName()))) {
          popup.add(orderDisplayByMenu);
         if (graphObj.getGraphDef().getGraphTemplate().isPercentileGraph()&&graphObj.getGraphDef().getSubjectType().getValue()!=SubjectType.SubjectTypeConstants.PROTOCOL_VALUE){
          orderDisplayByMenu.setEnabled(false);
         }
        }
        // In chart-table display mode 2 the name convention submenu stays in the popup but is
        // disabled.
        if(graphObj.getGraphDef().getChartTableDisplayMode() == 2){
          nameConventionMenu.setEnabled(false);
        }
        popup.add(bandwidthUnitnMenu);
        popup.addSeparator();

        popup.add(showChartValuesMenu);
        popup.add(showValuesInLegendsAction);
        popup.add(showFullXnamesInStackBarsAction);
        popup.addSeparator();
        popup.add(showGridAction);
      }
    }
  }

  /**
   * Ignores both arguments and reports the state last set by selectionChanged.
   */
  public boolean getEnableValue(ModuleType tabType, Object selection) {
    return this.isEnabled();
  }
}
