/*
 * Tiles all graph frames on a monitoring desktop. Two modes are fixed at construction by
 * shiftToTab. With shiftToTab set, the action first selects the work pane named by moduleName and
 * takes the MonViewMgr from that module's manager. Otherwise it takes the manager from the view
 * wrapper of the panel currently selected in MonContext. selectionChanged disables the action
 * while that manager is in full-screen mode.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonPane;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewMgr;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class TileAllGraphsAction extends AppAbstractAction 
{
    static ImageIcon TILE_ICON = Images.getImageIcon("mon/tile16.png");
    private static String TILE_NAME = Msgi18n.getString("Monitoring.Action.TILE");

    /**
     * Only read when shiftToTab is true, where it must be non-null because getMonMgr calls equals
     * on it.
     */
    private String moduleName = null;
    /**
     * Chooses between the by-name lookup and the selection lookup in both actionPerformed and
     * getMonMgr; isTabSelectionNeeded is not stored at all.
     */
    private boolean shiftToTab = false;

    /**
     * 
     * @param shiftToTab true if we want the default behaviour i.e. to select the monitor tab, false otherwise
     * @param isTabSelectionNeeded not used
     * @param moduleName name of the monitoring work pane to select and tile
     */
    public TileAllGraphsAction(boolean shiftToTab, boolean isTabSelectionNeeded, String moduleName) 
    {
        super(TILE_NAME, TILE_ICON, true);
        setEnabled(true);
        this.shiftToTab = shiftToTab;
        this.moduleName = moduleName;
    }     
    
    @Override
    public String getTooltip() {
        return TILE_NAME;
    }

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) 
    {
       // Ignores the moduleMgr argument and reads tab and selection from MonContext instead.
       Object selection = MonContext.getInstance().getCurrentSelection();
       ModuleType appType = MonContext.getInstance().getCurrentTab();
       
       // Favorite view is not listed here, so on that tab, or with no ReportPanel selected, the
       // enabled state stays as it was.
       if ((ModuleType.SHORT_TERM == appType || ModuleType.MOBILE_MON == appType || ModuleType.LONG_TERM == appType)  && 
               (selection != null) && (selection instanceof ReportPanel)) {
           ReportPanel reportPanel = (ReportPanel) selection;
           if (reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj)
           {
               MonViewMgr monMgr = ((MoInternalFrameObj)reportPanel.getCurrentViewWrapper()).getMonViewMgr();
               // Tiling is disabled while the view manager is in full-screen mode and re-enabled
               // when it leaves it.
               if (monMgr.isFullScreenMode())
                   setEnabled(false);
               else
                   setEnabled(true);
           }
       }
    }

    @Override
    public void applicationBusy(boolean bBusy) 
    {
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        LogUtils.info(getClass(), "Entered user request for monitoring tile action");
        // The named work pane is brought forward before the desktop is tiled.
        if (shiftToTab)
            Controller.getInstance().selectWorkPane(moduleName);
        
        MonViewMgr monMgr = getMonMgr();
        // When no manager is found, nothing is tiled and only the log entries are written.
        if (monMgr != null)
            monMgr.getMonDesktop().tileAll();
        LogUtils.info(getClass(), "Exiting user request for monitoring tile action");
    }

    private MonViewMgr getMonMgr() 
    {
        if (shiftToTab)
        {
        ModuleMgrI moduleMgr = null;
        // The real-time label maps to SHORT_TERM and the mobile label to MOBILE_MON; every other
        // name falls through to LONG_TERM.
        if (moduleName.equals(AppConsts.APP_MON_REAL_TIME_LBL))
            moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.SHORT_TERM);
        else if (moduleName.equals(AppConsts.APP_MON_MOBILE_LBL))
            moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.MOBILE_MON);
        else
           moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.LONG_TERM);
        // A module manager that is not a MonPane has no view manager, so null is returned and the
        // click does nothing.
        if (moduleMgr instanceof MonPane)
            return ((MonPane)moduleMgr).getMonViewMgr();
        else
            return null;
        }
        else
        {
        // Uses the same tab and selection tests as selectionChanged, returning null if the
        // selected panel's view wrapper is not an internal frame.
        Object selection = MonContext.getInstance().getCurrentSelection();
        ModuleType appType = MonContext.getInstance().getCurrentTab();
        if ((ModuleType.SHORT_TERM == appType || ModuleType.LONG_TERM == appType || ModuleType.MOBILE_MON == appType) &&
            (selection != null) && (selection instanceof ReportPanel))
        {
            ReportPanel reportPanel = (ReportPanel) selection;
            if (reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj)
            {
                return ((MoInternalFrameObj)reportPanel.getCurrentViewWrapper()).getMonViewMgr();
            }
        }
        return null;
        }
    }
}
