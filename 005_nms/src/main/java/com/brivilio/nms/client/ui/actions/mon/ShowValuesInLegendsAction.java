/*
 * Provides a toggle that shows or hides values in the legends of the selected monitoring graph.
 * selectionChanged reads the selected graph to decide whether the action is enabled and whether
 * the next click should show or hide values. It records that choice in isShowAction through
 * setShowState, which also swaps the menu icon. actionPerformed later applies that stored choice
 * to the graph and hands the same panel back to MonContext. It only works correctly after
 * selectionChanged has run for the current selection.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.util.MonConsts;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * this action is responsible to show the values in the legends of graph
 */
public class ShowValuesInLegendsAction extends AppAbstractAction 
{
    /**
     * True means the next click turns legend values on, false means it turns them off; only
     * setShowState changes it, never actionPerformed itself.
     */
    boolean isShowAction = true;
    /**
     * Shown while the graph already displays legend values, that is while isShowAction is false.
     */
    static ImageIcon V_ICON = Images.getImageIcon("mon/ok.gif");
    static ImageIcon EMPTY_ICON = Images.getImageIcon("common/empty16.png");

    private static String SHOW_NAME = Msgi18n.getString("Monitoring.Action.SHOW_VALUES_IN_LEGENDS");

    public ShowValuesInLegendsAction() 
    {
        // Starts with the empty icon, which matches the initial isShowAction of true.
        super(SHOW_NAME, EMPTY_ICON, true);
       setEnabled(true);
    }     
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        LogUtils.info(getClass(), "Entered user request to 'show values in legends'");
        try
        {
            // Only these four monitoring tabs are handled; on any other tab the click is just
            // logged.
            ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    
            if (monTabType == ModuleType.SHORT_TERM || monTabType == ModuleType.LONG_TERM ||
                monTabType == ModuleType.MOBILE_MON || monTabType ==  ModuleType.FAVORITE_VIEW)
            {
                Object selection = MonContext.getInstance().getCurrentSelection();
                if (selection instanceof ReportPanel)
                {
                ReportPanel reportPanel = (ReportPanel) selection;
                // Assumes the panel holds a GraphObj; a ClassCastException here lands in the catch
                // block and shows the warning.
                GraphObj graphObj = (GraphObj) reportPanel.getReportObj();
                
                // Uses the flag set by the last selectionChanged, for example false after a graph
                // already showing values was selected, so the click hides them.
                if (isShowAction) graphObj.showValuesInLegends(true);
                else graphObj.showValuesInLegends(false);
                
                // The flag is not flipped here, so the icon and next action only update when
                // selectionChanged next reads the graph's isShowValuesInLegends.
                MonContext.getInstance().setSelection(monTabType, reportPanel);
                // Notifies the panel's view wrapper that its content changed so the new legend
                // mode is picked up.
                reportPanel.getCurrentViewWrapper().changeOccured();
                }
            }
        }
        catch (Exception exc)
        {
                // Any failure, including a null graph or view wrapper, is logged with its message
                // and then reported to the user as a warning.
                LogUtils.error(getClass(),  "could not change values-in-legends display, because "+exc.getMessage(),exc);
                
                MonContext.getInstance().getCurrentSelection();
                String message = AppMsgs.MON_045_FAILED_TO_CHANGE_LEGENDS_VALUE_DISPLAY;
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), message);
                
                // The selection is read again and set back on the current tab so the monitoring
                // context still points at the panel after the failed change.
                Object selection = MonContext.getInstance().getCurrentSelection();
                 if (selection instanceof ReportPanel)
                 {
                     ReportPanel reportPanel = (ReportPanel) selection;
                         ModuleType monTabType = MonContext.getInstance().getCurrentTab();
                        MonContext.getInstance().setSelection(monTabType, reportPanel);
                 }
        }
        LogUtils.info(getClass(), "Exiting user request to show values in legends");
    }

    @Override
    public String getTooltip() { return null; }

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) 
    {
         ModuleType tabType = moduleMgr.getAppType();
        Object selection =  moduleMgr.getSelection();
        // A null selection disables the action; the instanceof test below is then false, so
        // nothing else changes.
        if (selection == null )
        {
            setEnabled(false);
        }
        
        // For other tab types, or a selection that is not a ReportPanel, the enabled state and
        // icon are left as they were.
        if (tabType == ModuleType.SHORT_TERM ||tabType == ModuleType.LONG_TERM || tabType == ModuleType.MOBILE_MON ||
            tabType == ModuleType.FAVORITE_VIEW )
        {
                
            if (selection instanceof ReportPanel)
            {
                ReportPanel reportPanel = (ReportPanel) selection;
                GraphObj graphObj =  (GraphObj) reportPanel.getReportObj();

              // Enabled exactly when checkDisableConditions finds no reason to disable.
              if (checkDisableConditions(graphObj)) setEnabled(false);
              else setEnabled(true);
            
                // Inverted on purpose: a graph already showing values gets setShowState(false), so
                // the check icon appears and the next click hides them.
                if (graphObj.isShowValuesInLegends()) setShowState(false);
                else setShowState(true);
            }
        }
    }

    @Override
    public void applicationBusy(boolean bBusy) 
    {
    }

    /**
     * show true selects the empty icon, show false the check-mark icon, keeping icon and
     * isShowAction in step.
     */
    private void setShowState(boolean show)
    {
        isShowAction = show;
        ImageIcon icon;
        if (show) icon = EMPTY_ICON;
        else icon = V_ICON;
        putValue(SMALL_ICON, icon);
    }

    /**
     * Returns true as soon as any test fails; for example a non-busy, non-empty chart-mode graph
     * of chart type 11 with a non-continuous, non-utilization template passes every test and
     * returns false.
     */
    private boolean checkDisableConditions(GraphObj graphObj) 
    {
        //in case of continuos or utilization graph the show value bar shall be disabled
        if (graphObj.getGraphDef().getGraphTemplate().isContGraph() ||
            graphObj.getGraphDef().getGraphTemplate().getGraphTemplateName().
            equals(GraphTemplateName.Utilization.getName())) return true;
        
        // Checked before the chart type, so a graph in table display mode is disabled whatever its
        // chart type.
        if (graphObj.getGraphDef().getChartTableDisplayMode() == MonConsts.TABLE_DISPLAY_MODE)
                return true; //this display mode does not support show value in legends
        
            //only chart types 9 and 11 support values in legends
        int currentChartType = graphObj.getGraphView().getCurrentView().getSubViewDefs().getCurrentChartType();
        if (currentChartType != 9 && 
            currentChartType != 11)
            return true;
        
        // Busy or empty graphs are also excluded, so the toggle is disabled while a graph has no
        // data to label.
        if (graphObj.isGraphBusy() || graphObj.isGraphEmpty()) return true;
        return false;
    }

}
