/*
 * Switches the selected graph's chart to the sub-view whose title matches the name the action was
 * built with. The title is looked up on the graph view at click time. If no sub-view has that
 * title, the action only logs an error and leaves the current chart unchanged.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ChangeGraphViewAction extends AppAbstractAction {

  
  /**
   * Used both as the action label and as the title to look up among the graph view's sub-views.
   */
  String  viewName;
  GraphObj graphObj;
  
  
  public ChangeGraphViewAction(String graphViewName, GraphObj selGraph) {
    super(graphViewName,true);
    viewName = graphViewName;
    this.graphObj = selGraph;      
    
  }

  public ChangeGraphViewAction(String graphViewName, GraphObj selGraph, ImageIcon imageIcon) {
    super(graphViewName, imageIcon,true);
    viewName = graphViewName;
    this.graphObj = selGraph;      
        
  }

  
  public void actionPerformed(ActionEvent e) {        
      
      // Lookup is by title, so viewName must match a title the graph view holds; a null result
      // means no match.
      GraphSubView reqView =  graphObj.getGraphView().getSubViewByViewTitle(viewName);
      if (reqView == null) {
        LogUtils.error(this.getClass(),"Error: no sub-view by this name: " + viewName);
        return;
      }
      // Only reached with a non-null sub-view, so the chart view is never set to null here.
      graphObj.getGraphView().updateCurrentChartView(reqView);
        
  }
  


 
   

  
  public String getTooltip() {
     return null;
   }

  public void selectionChanged(ModuleMgrI moduleMgr) {    
  }

  public void applicationBusy(boolean bBusy) {
  }


}
