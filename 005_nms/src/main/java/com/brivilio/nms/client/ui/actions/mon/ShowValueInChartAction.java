/*
 * Applies one show-value option, identified by its label, to a GraphObj fixed when the action is
 * built; a caller creates one instance per option label. On a click the label goes to the graph
 * view's updateShowValueInChart, and the graph's report panel view is marked changed. Unlike the
 * toggle actions, it does not look up the graph through MonContext. Its selectionChanged and
 * applicationBusy are empty, so this class never updates the enable state after construction.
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

/*
 * Applies the given show-value option to the chart of the graph.
 */
public class ShowValueInChartAction extends AppAbstractAction{

	/**
	 * The same string serves as the menu text and as the option value passed to
	 * updateShowValueInChart.
	 */
	String showValueOptionLabel;
	/**
	 * Bound at construction, so a click acts on this graph even if the selection in MonContext has
	 * moved since.
	 */
	GraphObj graphObj;
	
	public ShowValueInChartAction(String showValueOptionLbl, GraphObj selGraph){
		super(showValueOptionLbl, true);
		showValueOptionLabel = showValueOptionLbl;
		graphObj = selGraph;
	}
	/**
	 * Same as the constructor above, with an icon for the menu entry.
	 */
	public ShowValueInChartAction(String showValueOptionLbl, GraphObj selGraph, ImageIcon imageIcon){
        super(showValueOptionLbl, imageIcon, true);
        showValueOptionLabel = showValueOptionLbl;
        graphObj = selGraph;
    }
	public void actionPerformed(ActionEvent e) {
     	LogUtils.info(getClass(), "Entered user request for show-value-in-chart action");		
    	// Any exception from the update is caught. It is logged, a warning is shown on the main
    	// frame, and the panel currently selected in MonContext is re-set. That panel is not
    	// necessarily this graph's panel.
    	try{
    		graphObj.getGraphView().updateShowValueInChart(showValueOptionLabel);
    		graphObj.getReportPanel().getCurrentViewWrapper().changeOccured();
    	}catch(Exception exc){
	       LogUtils.error(getClass(), "could not change chart value display, because " + exc.getMessage(), exc);
   	       Object selection = MonContext.getInstance().getCurrentSelection();
   	       String message = AppMsgs.MON_043_FAILED_TO_CHANGE_CHART_VALUE_DISPLAY;
   	       AppUtils.showWarningMessage(Controller.getInstance().getFrame(), message);
		   selection = MonContext.getInstance().getCurrentSelection();
		   if(selection instanceof ReportPanel){
			   ReportPanel reportPanel = (ReportPanel) selection;
			   ModuleType monTabType = MonContext.getInstance().getCurrentTab();
			   MonContext.getInstance().setSelection(monTabType, reportPanel);
		   }
    	}
		LogUtils.info(getClass(), "Exiting user request for show-value-in-chart action");
	}

	public String getTooltip() {
		return null;
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
		
	}

	public void applicationBusy(boolean bBusy) {
		
	}

}
