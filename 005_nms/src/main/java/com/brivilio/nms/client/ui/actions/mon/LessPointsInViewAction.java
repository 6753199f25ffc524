/*
 * Action that cuts the number of points shown in the selected graph's view by a fixed step of ten.
 * actionPerformed passes the step to GraphObj.lessPointsInView as a negative delta and sets the
 * panel as the tab's selection again. selectionChanged enables the action only when the chart
 * panel supports adjustable points, the graph is not busy and more than ten unscrolled points are
 * allowed. It starts disabled until a suitable selection arrives.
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

@SuppressWarnings("serial")
public class LessPointsInViewAction extends AppAbstractAction
{
    boolean isStopAction=true;
    static ImageIcon LESS_POINTS_ICON=Images.getImageIcon("mon/lessPoints.png");
    static String LESS_POINTS_NAME="Less Points";
    
    // change amount of points in view by lessVal
    int lessVal=10;
    
    public LessPointsInViewAction() {
        super(LESS_POINTS_NAME, LESS_POINTS_ICON, true);
        // Stays disabled until selectionChanged finds a suitable graph.
        setEnabled(false);
    }
    
    public void actionPerformed(ActionEvent e) 
    {
        ModuleType monTabType = MonContext.getInstance().getCurrentTab();
        if (monTabType == ModuleType.SHORT_TERM || monTabType == ModuleType.LONG_TERM  || monTabType == ModuleType.MOBILE_MON || monTabType == ModuleType.FAVORITE_VIEW) 
        {
            Object selection = MonContext.getInstance().getCurrentSelection();
            if (selection instanceof ReportPanel) {
                ReportPanel reportPanel = (ReportPanel) selection;
                GraphObj graphObj = ((GraphObj) reportPanel.getReportObj());
                // negative because need to reduce that amount.
                graphObj.lessPointsInView(-1*lessVal); 
                MonContext.getInstance().setSelection(monTabType, reportPanel);
            }
        }   
    }

    public void selectionChanged(ModuleMgrI moduleMgr) {
        ModuleType tabType = moduleMgr.getAppType();
        Object selection = moduleMgr.getSelection();
        // For other tabs or non-ReportPanel selections the earlier enabled state is kept.
        if (selection == null)
            setEnabled(false);
        else if ((tabType == ModuleType.SHORT_TERM || tabType==ModuleType.LONG_TERM || tabType==ModuleType.MOBILE_MON || tabType == ModuleType.FAVORITE_VIEW) && selection instanceof ReportPanel) {
            ReportPanel reportPanel = (ReportPanel)selection;
            GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
            
            // Checked first, so a chart with a fixed point count disables the action even when the
            // graph is idle.
            if (!graphObj.getGraphView().getChartPanel().isAdjustablePointsInViewSupported())
            {
                setEnabled(false); // disable graphs that amount of points in view is not adjustable (static)
                return;
            }
            
            // Example: with getMaxUnScrolledPoints() at 25 the action is enabled; at 10 or fewer
            // it is disabled, so a step is offered only while more than 10 points are allowed.
            if (graphObj.isGraphBusy())
                setEnabled(false);
            else if (graphObj.getGraphView().getChartPanel().getMaxUnScrolledPoints()<=lessVal)
                setEnabled(false); // if current points in view is same as less val then the less action is not required.
            else
                setEnabled(true);
        }
    }
    
    /**
     * The tooltip comes from the BACKWARD key of the message bundle, not from the action name.
     */
    public String getTooltip() { 
        return Msgi18n.getString("Monitoring.Action.Tooltip.BACKWARD");
    }

    public void applicationBusy(boolean bBusy) {}
    
}
