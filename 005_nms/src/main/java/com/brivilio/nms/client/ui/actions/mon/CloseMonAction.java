/*
 * Closes the view element that wraps the selected report panel on the short-term, long-term and
 * mobile monitoring tabs. Both the click handler and selectionChanged read the tab and selection
 * from the MonContext singleton rather than from the module manager passed in. While the panel's
 * view manager is in full-screen mode the action is disabled. On the favorite view tab a click
 * does nothing.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewElemIf;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewMgr;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action that removes a mon component
 */

public class CloseMonAction extends AppAbstractAction {

  /**
   * Static, so every instance of this action shares the same icon.
   */
  static ImageIcon CLOSE_ICON  = Images.getImageIcon("mon/close16.png");  
 
  public CloseMonAction() {
    super(Msgi18n.getString("Monitoring.Action.CLOSE"),CLOSE_ICON, true);
    // Starts enabled; only selectionChanged can disable it, and only for a full-screen view
    // manager.
    setEnabled(true);
       
  }

  public void actionPerformed(ActionEvent e) {
    ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    if (monTabType==ModuleType.SHORT_TERM || monTabType==ModuleType.LONG_TERM || monTabType==ModuleType.MOBILE_MON) {
      Object selection = MonContext.getInstance().getCurrentSelection();
      if (selection == null) {
        return;
      }
      if (selection instanceof ReportPanel) {
        ReportPanel reportPanel = (ReportPanel)selection;
        MonViewElemIf monViewElem = reportPanel.getCurrentViewWrapper();
        // The close goes through the panel's view wrapper, so the wrapper decides how its element
        // is removed.
        monViewElem.closeViewElem();
        return;
      }    
    }
    else if (monTabType==ModuleType.FAVORITE_VIEW) {
      
    }
  }

 
   

  public void selectionChanged(ModuleMgrI moduleMgr) {
    // The moduleMgr argument is ignored; the enabled state follows MonContext's current tab and
    // selection.
    Object selection = MonContext.getInstance().getCurrentSelection();
    ModuleType appType = MonContext.getInstance().getCurrentTab();    
    if (ModuleType.SHORT_TERM == appType || ModuleType.LONG_TERM == appType || ModuleType.MOBILE_MON == appType) {
      if (selection!= null && selection instanceof ReportPanel) {
        ReportPanel reportPanel = (ReportPanel)selection;
        // Only a MoInternalFrameObj wrapper gives access to a view manager; for any other wrapper,
        // tab or selection the enabled state stays as it was.
        if(reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj) {
          MonViewMgr monMgr = ((MoInternalFrameObj) reportPanel.getCurrentViewWrapper()).getMonViewMgr();
          if (monMgr.isFullScreenMode()) {
            setEnabled(false);
          } else {
            setEnabled(true);        
          }
        }
      }      
    }
  }

  public String getTooltip() {
    return null;
  }

  public void applicationBusy(boolean bBusy) {
  }

 

}
