/*
 * Toolbar action that raises the number of points a graph shows by a fixed step, for graphs on the
 * short-term, long-term, mobile or favorite monitoring tabs. selectionChanged enables it only when
 * the selection is a ReportPanel on one of those tabs whose chart supports adjustable points, is
 * not busy, and holds more time points than fit unscrolled. actionPerformed reads the current tab
 * and selection from the shared MonContext and widens the graph. It then sets the same selection
 * again so that enabled states are re-evaluated.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Graph more points in view action
 */
public class MorePointsInViewAction extends AppAbstractAction {
    boolean isStopAction = true;
    static ImageIcon MORE_POINTS_ICON = Images.getImageIcon("mon/morePoints.png");
    static String MORE_POINTS_NAME = "More Points";
    /**
     * Step passed to morePointsInView on each click.
     */
    int moreVal = 10;

    public MorePointsInViewAction() {
        super(MORE_POINTS_NAME, MORE_POINTS_ICON, true);
        // Stays disabled until a selectionChanged call decides otherwise.
        setEnabled(false); //initial state
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ModuleType monTabType = MonContext.getInstance().getCurrentTab();
        if ((monTabType == ModuleType.SHORT_TERM) ||
                (monTabType == ModuleType.LONG_TERM) ||
                (monTabType == ModuleType.MOBILE_MON) ||
                (monTabType == ModuleType.FAVORITE_VIEW)) {
            Object selection = MonContext.getInstance().getCurrentSelection();
            if (selection instanceof ReportPanel) {
                ReportPanel reportPanel = (ReportPanel) selection;
                // The report object is cast to GraphObj without a check, so any ReportPanel on
                // these tabs is taken to hold a graph.
                GraphObj graphObj = (GraphObj) reportPanel.getReportObj();
                graphObj.morePointsInView (moreVal);

                //enabling the action (maybe) and chart buttons (surely)
                MonContext.getInstance().setSelection(monTabType, reportPanel);
            }
        }
    }

    public void selectionChanged (ModuleMgrI moduleMgr) {
        ModuleType tabType = moduleMgr.getAppType();
        Object selection = moduleMgr.getSelection();
        // A null selection disables the action, but a non-null selection on another tab or of
        // another type leaves the enabled state as it was.
        if (selection == null) {
            //null selection
            setEnabled (false);
        }
        else {
            if (((tabType == ModuleType.SHORT_TERM) ||
                    (tabType == ModuleType.LONG_TERM) ||
                    (tabType == ModuleType.MOBILE_MON) ||
                    (tabType == ModuleType.FAVORITE_VIEW)) &&
                    selection instanceof ReportPanel) {
                ReportPanel reportPanel = (ReportPanel) selection;
                GraphObj graphObj = (GraphObj) reportPanel.getReportObj();
                // Charts that cannot adjust points in view disable the action before the busy and
                // point-count checks run.
                if (!graphObj.getGraphView().getChartPanel().isAdjustablePointsInViewSupported()) {
                    setEnabled(false);
                    return;
                }
                if (graphObj.isGraphBusy()) {
                    setEnabled (false); 
                }
                else {
                    // Example: with 500 time points and a 300-point unscrolled maximum the action
                    // is enabled, while 300 points against 300 disables it because every point
                    // already fits.
                    if (graphObj.getGraphView().getChartPanel().getAllTimePointsNum() <= 
                    	graphObj.getGraphView().getChartPanel().getMaxUnScrolledPoints())
                    	setEnabled (false);
                    else
                    	setEnabled (true);
                }
            }
        }
    }

    @Override
    public String getTooltip() 
    {
    	return Msgi18n.getString("Monitoring.Action.Tooltip.BACKWARD");
    }
    
    public void applicationBusy(boolean bBusy) 
    {
    	
    }
}
