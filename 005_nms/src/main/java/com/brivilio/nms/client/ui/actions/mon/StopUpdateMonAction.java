/*
 * Toggles automatic updating of the selected graph between stopped and running, flipping the
 * action's name, tooltip and icon to match. selectionChanged syncs the label with the graph's
 * update mode and decides when the action may be used. actionPerformed reads isStopAction to
 * choose between graph.stopUpdate and graph.startUpdate and then switches to the opposite label.
 * isStopAction is false while the Stop label is shown and true while the Restart label is shown,
 * so it names the state the action will leave on the next click.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class StopUpdateMonAction extends AppAbstractAction 
{
    /**
     * Set only by the two setStateTo methods: false with the Stop label and icon, true with the
     * Restart label and icon.
     */
    boolean isStopAction = true;
    static ImageIcon STOP_ICON = Images.getImageIcon("mon/stopUdate16.png");
    static ImageIcon START_ICON = Images.getImageIcon("mon/dynamic.png");
    static String STOP_NAME = MonLabels.STOP_UPDATE;
    static String START_NAME = MonLabels.RESTART_UPDATE;

    public StopUpdateMonAction() 
    {
        // Created with the Stop name and icon; selectionChanged realigns the label once a graph is
        // selected.
        super(STOP_NAME, STOP_ICON, true);
        setEnabled(true);
    }     
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        LogUtils.info(getClass(), "Entered user request stop / start graph");
        ModuleType monTabType = MonContext.getInstance().getCurrentTab();

        
        if (monTabType ==  ModuleType.SHORT_TERM || monTabType == ModuleType.LONG_TERM ||
            monTabType == ModuleType.MOBILE_MON || monTabType ==  ModuleType.FAVORITE_VIEW)
        {
            Object selection = MonContext.getInstance().getCurrentSelection();
            if (selection instanceof ReportPanel)
            {
                ReportPanel reportPanel = (ReportPanel) selection;
                GraphObj graphObj =  (GraphObj) reportPanel.getReportObj();

                // With the Stop label showing (isStopAction false) the graph is stopped and the
                // action switches to Restart; otherwise updating resumes and the label returns to
                // Stop.
                if (!isStopAction) 
                {
                    graphObj.stopUpdate();
                    setStateToStartAction();
                }
                else
                {
                    graphObj.startUpdate();
                    setStateToStopAction();
                }

                // The same panel is handed back to MonContext for the current tab after the update
                // mode changes.
                MonContext.getInstance().setSelection(monTabType, reportPanel);
            }
        }
        LogUtils.info(getClass(), "Exiting user request stop / start graph");
    }

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) 
    {
        ModuleType tabType = moduleMgr.getAppType();
        Object selection =  moduleMgr.getSelection();
        // A null selection only disables the action; the else-if chain leaves the label untouched.
        if (selection == null )
        {
            setEnabled(false);
        }
        else if (tabType == ModuleType.SHORT_TERM ||  tabType == ModuleType.FAVORITE_VIEW)
        {
            if (selection instanceof ReportPanel)
            {

                ReportPanel reportPanel = (ReportPanel) selection;
                GraphObj graphObj =  (GraphObj) reportPanel.getReportObj();
                if (graphObj.isGraphBusy())
                {
                    setEnabled(false);
                }
                else if (graphObj.getGraphDef().getAppType() == ModuleType.SHORT_TERM) 
                    setEnabled(true);
                else setEnabled(false);

                // Checked after the previous decision, so a graph without automatic update stays
                // disabled even when it is short-term and idle.
                if (!graphObj.isAutomaticUpdateAvailable())
                    setEnabled(false);
                
                // A running graph shows Stop; a stopped short-term graph shows Restart; any other
                // graph shows Stop, and it is already disabled by the app-type test above.
                if (graphObj.isInUpdateMode()) setStateToStopAction();
                else 
                {
                   if (graphObj.getGraphDef().getAppType() == ModuleType.SHORT_TERM)
                       setStateToStartAction();
                   else setStateToStopAction();
                    
                }
            }
        }
        else if (tabType == ModuleType.LONG_TERM || tabType == ModuleType.MOBILE_MON)
        {
               // Long-term and mobile tabs always get the Stop label and a disabled action.
               setStateToStopAction();
                   setEnabled(false);
        }
        
    }

    @Override
    public String getTooltip()
    {
     return "Stop update";   
    }

        @Override
        public void applicationBusy(boolean bBusy) {}

    /**
     * Also updates NAME and SHORT_DESCRIPTION so the menu text and tooltip match the icon.
     */
    private void setStateToStartAction()
    {
        isStopAction = true;
        putValue(SMALL_ICON, START_ICON);
        putValue(NAME,START_NAME);
        putValue(AbstractAction.SHORT_DESCRIPTION, START_NAME);

    }

    private void setStateToStopAction()
    {
        isStopAction = false;
        putValue(SMALL_ICON, STOP_ICON);
        putValue(NAME,STOP_NAME);
        putValue(AbstractAction.SHORT_DESCRIPTION, STOP_NAME);
    }
}
