/*
 * Reorders the graphs shown by one graph object using the order type name the action was built
 * with, then marks the view that holds it as changed. The same string serves as the action's label
 * and as the key passed to the graph view. On any exception it logs the error and shows a warning
 * over the main frame. It then re-applies the current monitoring selection, but only when that
 * selection is a report panel.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ChangeGraphOrderAction extends AppAbstractAction {

  
  /**
   * Order type handed to updateGraphOrder on each click; it is the same string shown as the
   * action's label.
   */
  String  orderInfoTypeName;
  /**
   * Graph to reorder, fixed at construction, so each graph needs its own action instance.
   */
  GraphObj graphObj;
  
  
  public ChangeGraphOrderAction(String graphOrderName, GraphObj selGraph) {
    super(graphOrderName,true);
    orderInfoTypeName = graphOrderName;
    this.graphObj = selGraph;      
    
  }

  public ChangeGraphOrderAction(String graphOrderName, GraphObj selGraph, ImageIcon imageIcon) {
    super(graphOrderName, imageIcon,true);
    orderInfoTypeName = graphOrderName;
    this.graphObj = selGraph;      
        
  }

  
  public void actionPerformed(ActionEvent e) {
    try {
      graphObj.getGraphView().updateGraphOrder( orderInfoTypeName);
     
      // Runs only when updateGraphOrder returns normally; a throw skips it and goes straight to
      // the warning path.
      graphObj.getReportPanel().getCurrentViewWrapper().changeOccured();
    }
    catch (Exception exc) {
      LogUtils.error(this.getClass(), "could not change graph display order, because " + exc.getMessage(),exc);
    
      MonContext.getInstance().getCurrentSelection();
      String message = AppMsgs.MON_003_FAILED_TO_CHANGE_GRAPH_ORDER;
      AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                                  message);
      // re-apply the current selection
      Object selection = MonContext.getInstance().getCurrentSelection();
      // Only a ReportPanel selection is re-set for the current tab; any other selection is left as
      // it is.
      if (selection instanceof ReportPanel) {
        ReportPanel reportPanel = (ReportPanel) selection;
        ModuleType monTabType = MonContext.getInstance().getCurrentTab();
        MonContext.getInstance().setSelection(monTabType, reportPanel);
      }    
    }
    
        
  }
  


 
   

  
  public String getTooltip() {
     return null;
   }

  public void selectionChanged(ModuleMgrI moduleMgr) {    
  }

  public void applicationBusy(boolean bBusy) {
  }


}
