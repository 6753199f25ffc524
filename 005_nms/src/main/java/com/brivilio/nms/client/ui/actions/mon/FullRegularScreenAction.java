/*
 * Toggle action that switches a graph in an internal monitoring frame between full-screen and
 * regular view, and keeps its own label and icon in step with the mode. actionPerformed asks the
 * frame's MonViewMgr to shift the view and then flips the local isFullScreenMode flag.
 * selectionChanged reads the mode back from MonViewMgr, so the button matches the panel that
 * becomes selected. The label and icon show the mode a click would switch to, so in full-screen
 * mode the button offers regular view. Both paths act only on short-term, long-term and mobile
 * monitoring tabs with a ReportPanel selected.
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
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewMgr;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class FullRegularScreenAction extends AppAbstractAction {

    /**
     * Local copy of the view mode that decides which label a click sets next; selectionChanged
     * overwrites it from MonViewMgr whenever the selected panel sits in an MoInternalFrameObj.
     */
    boolean isFullScreenMode=false;
    /**
     * Loaded once per class; the FULL_SCREEN icon and name are shown while in regular view, and
     * the REGULAR_SCREEN pair while in full screen.
     */
    static ImageIcon FULL_SCREEN_ICON=Images.getImageIcon("favorite/fullScreen16.png");
    static ImageIcon REGULAR_SCREEN_ICON=Images.getImageIcon("favorite/regularView16.png");

    static String FULL_SCREEN_NAME=MonLabels.FULL_SCREEN;
    static String REGULAR_SCREEN_NAME=MonLabels.REGULAR_SCREEN;
    
    public FullRegularScreenAction() {
        // Starts in regular view, so the first label and icon offer full screen, matching
        // isFullScreenMode being false.
        super(FULL_SCREEN_NAME, FULL_SCREEN_ICON, true);
        setEnabled(true);
    }
    
    public void actionPerformed(ActionEvent e) 
    {
        LogUtils.info(getClass(), "Entered user request to show graph in full screen");
        ModuleType monTabType = MonContext.getInstance().getCurrentTab();
        if (monTabType == ModuleType.SHORT_TERM || monTabType == ModuleType.LONG_TERM  || monTabType == ModuleType.MOBILE_MON) 
        {
            Object selection = MonContext.getInstance().getCurrentSelection();
            if (selection instanceof ReportPanel) {
                ReportPanel reportPanel = (ReportPanel) selection;
                // Only a panel hosted in an MoInternalFrameObj has its screen mode shifted; for
                // any other wrapper the shift is skipped, but the flag and label below still
                // toggle.
                if (reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj) {
                    MoInternalFrameObj internalFrame = (MoInternalFrameObj) reportPanel
                                                    .getCurrentViewWrapper();
                    MonViewMgr monMgr = internalFrame.getMonViewMgr();
                    monMgr.handleFullRegularScreenShift(internalFrame);
                }
                if (!isFullScreenMode) //isFullScreenMode set to true shortly        
                    setStateToFullScreenMode();
                else
                    setStateToRegularScreenMode();
                // The same panel is set again as this tab's selection once the mode change is
                // done.
                MonContext.getInstance().setSelection(monTabType, reportPanel);
            }
        }
        LogUtils.info(getClass(), "Exiting user request to show graph in full screen");    
    }

    /**
     * Disables the action for a null selection and otherwise enables it unless the graph is busy,
     * then syncs the label with the frame's real mode; for other tabs or non-ReportPanel
     * selections the enabled state and label stay as they were.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        ModuleType tabType = moduleMgr.getAppType();
        Object selection = moduleMgr.getSelection();
        if (selection == null)
            setEnabled(false);
        else if ((tabType == ModuleType.SHORT_TERM || tabType==ModuleType.MOBILE_MON || tabType==ModuleType.LONG_TERM)&& selection instanceof ReportPanel) {
            ReportPanel reportPanel = (ReportPanel)selection;
            // A ReportPanel on these tabs must hold a GraphObj; any other report object fails this
            // cast.
            GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
            if (graphObj.isGraphBusy())
                setEnabled(false);
            else
                setEnabled(true);
            if (reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj) {
                MoInternalFrameObj internalFrame = (MoInternalFrameObj) reportPanel
                                .getCurrentViewWrapper();
                MonViewMgr monMgr = internalFrame.getMonViewMgr();
                // This local shadows the field of the same name; the field changes only through
                // the two helpers below.
                boolean isFullScreenMode=monMgr.isFullScreenMode();
                if (!isFullScreenMode)
                    setStateToRegularScreenMode();
                else
                    setStateToFullScreenMode();
            }
                
        }
    }
    
    /**
     * Always returns the full-screen label, while the SHORT_DESCRIPTION value set by the helpers
     * follows the mode.
     */
    public String getTooltip()  {
        return FULL_SCREEN_NAME;
    }


    public void applicationBusy(boolean bBusy)  {
    }    
    
    
    /**
     * Called on entering full screen; from here the button offers a return to regular view.
     */
    private void setStateToFullScreenMode()
    {
        isFullScreenMode=true;
        putValue(Action.SMALL_ICON, REGULAR_SCREEN_ICON);
        putValue(Action.NAME, REGULAR_SCREEN_NAME);
        putValue(Action.SHORT_DESCRIPTION, REGULAR_SCREEN_NAME);
    }
    
    /**
     * Called on entering regular view; from here the button offers full screen again.
     */
    private void setStateToRegularScreenMode()
    {
        isFullScreenMode=false;
        putValue(Action.SMALL_ICON, FULL_SCREEN_ICON);
        putValue(Action.NAME, FULL_SCREEN_NAME);
        putValue(Action.SHORT_DESCRIPTION, FULL_SCREEN_NAME);
    }    
    
    

}
