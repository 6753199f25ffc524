/*
 * Provides a Drill Down menu that lists drill-down graph actions for a clicked chart entity and
 * builds them fresh each time the menu opens. The main constructor stores the pressed subjects and
 * time range, labels the menu after the drill-down target, and registers for AppContext selection
 * changes. selectionChanged decides whether the menu is enabled. On opening, initMenuItems clears
 * the popup and, when enabled, addMenuItems clones the selected graph's definition and asks
 * MonActionsRepository for actions built from the subjects, the clone and the time range. The
 * no-argument constructor gives a disabled placeholder with no listeners and no subjects.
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
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.TimeAndResolutionObj;
import com.brivilio.nms.client.ui.mon.graph.view.MonPopupMenuListener;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewMgr;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.Subject;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class DrillDownMenu extends JMenu implements AppContextListener, MonMenuUtilIf {
    public static String MENU_NAME = MonLabels.DRILL_DOWN_MENU;
    public static ImageIcon MENU_ICON = Images.getImageIcon("mon/drillDown16.png");
    public static ImageIcon TOOLBAR_MENU_ICON = Images.getImageIcon("mon/drillDown16_v.png");
    /**
     * Entity and time range captured at construction; they are passed unchanged to
     * getDrillDownGraphActions each time the popup is filled.
     */
    private Subject[] pressedEntity = null;
    private TimeAndResolutionObj timeAndResObj = null;

    /**
     * pressedEntity must hold at least one element, since its first subject is read for the label.
     * For example, with drilldownName "Hosts" the text is MENU_NAME, INTO and "Hosts" joined by
     * spaces, unless the first subject has a PercentileDefiner, in which case the percentile group
     * label replaces the name.
     */
    public DrillDownMenu(Subject[] pressedEntity, TimeAndResolutionObj timeAndResObj, String drilldownName) {
        super(MENU_NAME + " "+ MonLabels.INTO + " " + drilldownName);
        this.setIcon(MENU_ICON);
        this.pressedEntity = pressedEntity;
        this.timeAndResObj = timeAndResObj;
        if (pressedEntity[0].getDefiner() instanceof PercentileDefiner) {
            String percentileName = MonLabels.SIMPLE_PERCENTILES_LBL + " " + MonUtil.getLabelForPercentileGroup(((PercentileDefiner) pressedEntity[0].getDefiner()).getPercentileType());
            this.setText(MENU_NAME + " " + MonLabels.INTO + " " + percentileName);
        }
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

    private void initMenuItems() {
        // Clearing first means a disabled menu opens empty instead of keeping items from an
        // earlier open.
        this.removeAll();
        JPopupMenu popup = this.getPopupMenu();
        if (!this.isEnabled()) return;
        addMenuItems(popup);
    }

    /**
     * Placeholder form: disabled, not registered with any context and without a menu listener, so
     * opening it adds no items.
     */
    public DrillDownMenu() {
        super(MENU_NAME);
        this.setIcon(MENU_ICON);
        this.setEnabled(false);
    }

    public void addMenuItems(JPopupMenu popup) {
        Action[] graphsActions = null;
        Object selection = MonContext.getInstance().getCurrentSelection();
        ModuleType appType = MonContext.getInstance().getCurrentTab();

        // Mobile tabs are left out here, unlike the display options menu, so nothing is added for
        // them.
        if (ModuleType.SHORT_TERM == appType ||
                ModuleType.LONG_TERM == appType || ModuleType.FAVORITE_VIEW == appType) {
            if (selection == null) return;

            if (selection instanceof ReportPanel) {
                ReportPanel reportPanel = (ReportPanel) selection;
                GraphObj graphObj = (GraphObj) reportPanel.getReportObj();

                GraphDef orgGraphDef = null;
                try {
                    // The update-mode change below is applied to this clone; if cloning fails, the
                    // error is logged and no items are added.
                    orgGraphDef = (GraphDef) graphObj.getGraphDef().clone();
                } catch (CloneNotSupportedException ce) {
                    LogUtils.error(this.getClass(), "cannot drill down, because " + ce, ce);
                }

                if (orgGraphDef == null) return;

                // Update mode is carried over as 1 when the graph is updating and 0 otherwise.
                if (graphObj.isInUpdateMode()) {
                    orgGraphDef.getDisplayDef().setUpdateMode(1);
                } else {
                    orgGraphDef.getDisplayDef().setUpdateMode(0);
                }

                graphsActions = MonActionsRepository.getInstance().getDrillDownGraphActions(pressedEntity, orgGraphDef, timeAndResObj);
                // A null result disables the menu, and it stays disabled until the next
                // selectionChanged enables it again.
                if (graphsActions == null) {
                    this.setEnabled(false);
                    return;
                }

                popup.addPopupMenuListener(new MonPopupMenuListener(popup));
                for (int i = 0; i < graphsActions.length; i++) {
                    // Separator markers from the repository become separators and are not added as
                    // actions themselves.
                    if (MonActionsRepository.isSeparatorNeededBeforeAction(graphsActions[i])) {
                        popup.addSeparator();
                    } else {
                        popup.add(graphsActions[i]);
                    }
                }
            }
        }
    }

    public String getTooltip() {
        return null;
    }

    /**
     * Checks run in order and the first match disables the menu: no selection, a tab other than
     * short-term, long-term or favorite, a view in full-screen mode, a Statistics graph on a
     * group, a service plan subscriber graph, a mobile graph template, and finally a busy or empty
     * graph. A non-null selection that is not a ReportPanel leaves the state unchanged.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        Object selection = moduleMgr.getSelection();
        ModuleType tabType = moduleMgr.getAppType();

        if (selection == null) {
            this.setEnabled(false);
            return;
        }

        if (tabType != ModuleType.SHORT_TERM &&
                tabType != ModuleType.LONG_TERM && tabType != ModuleType.FAVORITE_VIEW) {
            this.setEnabled(false);
            return;
        }

        if (selection instanceof ReportPanel) {
            ReportPanel reportPanel = (ReportPanel) selection;
            if (reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj) {
                MonViewMgr monMgr = ((MoInternalFrameObj) reportPanel.getCurrentViewWrapper()).getMonViewMgr();
                if (monMgr.isFullScreenMode()) {
                    this.setEnabled(false);
                    return;
                }
            }
            GraphObj graphObj = (GraphObj) reportPanel.getReportObj();
            boolean isGroup = graphObj.getGraphDef().getGraphTreeSelectedItem().isGroup();
            String graphName = graphObj.getGraphDef().getGraphTemplate().getGraphTemplateName();

            //disable drilldown for statistics for Group
            boolean isStatistics = graphName.equals(GraphTemplateName.Statistics.getName());
            if (isGroup && isStatistics) {
                this.setEnabled(false);
                return;
            }
          //disable drilldown for Service plan subscribers(all subscribers) graph
            boolean isSPsubscriber = graphName.equals(GraphTemplateName.Service_Plans_Most_Active_Subscribers.getName()) ||
                    graphName.equals(GraphTemplateName.Service_Plans_Subscribers_Distribution.getName());
            if (isSPsubscriber) {
                this.setEnabled(false);
                return;
            }
      //mobile templates - disable the drilldown menu
            if (graphObj.getGraphDef().getGraphTemplate().isMobileGraph()){
                this.setEnabled(false);
                return;
            }


            if (graphObj.isGraphBusy() || graphObj.isGraphEmpty()) {
                this.setEnabled(false);
            } else {
                this.setEnabled(true);
            }
        }
    }

    /**
     * Returns the state set by selectionChanged or addMenuItems; both arguments are ignored.
     */
    public boolean getEnableValue(ModuleType tabType, Object selection) {
        return this.isEnabled();
    }

    public void applicationBusy(boolean bBusy) {
    }

    public ImageIcon getToolbarMenuIcon() {
        return TOOLBAR_MENU_ICON;
    }

    public String getMenuName() {
        return MENU_NAME;
    }

}
