/*
 * Toggles whether stacked-bar charts show full x-axis names, using the same pattern as the other
 * show/hide actions. selectionChanged reads the current setting from the graph's display
 * definition and stores the opposite in isShowAction. actionPerformed applies it to the selected
 * ReportPanel's GraphObj and marks the view changed. Unlike the simpler toggles, the update is
 * wrapped in a catch that logs the failure, warns the user and re-selects the current panel. The
 * enable rules are stricter: they cover the chart model type and whether the graph is busy or
 * empty.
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
 * To set show / hide Full Names In Stack Bars  on graph
 */

public class ShowFullXnamesInStackBarsAction extends AppAbstractAction{
	/**
	 * The value the next click applies; it is set only by setShowState from selectionChanged, so
	 * it starts as true.
	 */
	boolean isShowAction = true;

    static ImageIcon V_ICON = Images.getImageIcon("mon/ok.gif");
    static ImageIcon EMPTY_ICON = Images.getImageIcon("common/empty16.png");
	private static String SHOW_NAME = Msgi18n.getString("Monitoring.Action.SHOW_FULL_XNAME_IN_STACK_BARS");

    public ShowFullXnamesInStackBarsAction() {
        super(SHOW_NAME, EMPTY_ICON, true);
        setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
    	LogUtils.info(getClass(), "Entered user request to 'show full names in x-axis'");
    	// Any exception from the lookup or the update lands in the catch below instead of
    	// propagating out of the Swing event handler.
    	try{
	    	ModuleType monTabType = MonContext.getInstance().getCurrentTab();
	    	if(monTabType ==ModuleType.SHORT_TERM || monTabType == ModuleType.LONG_TERM || monTabType == ModuleType.MOBILE_MON|| monTabType == ModuleType.FAVORITE_VIEW){
				Object selection = MonContext.getInstance().getCurrentSelection();
				if(selection instanceof ReportPanel){
					ReportPanel reportPanel = (ReportPanel) selection;
					GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
					if(isShowAction){
						graphObj.showFullXnamesInStackBars(true);
					}else graphObj.showFullXnamesInStackBars(false);
					
					MonContext.getInstance().setSelection(monTabType, reportPanel);
		            reportPanel.getCurrentViewWrapper().changeOccured();
					
				}
			}
   	 }catch (Exception exc){
	      // The failure is logged with its stack trace before the user sees the generic warning
	      // text.
	      LogUtils.error(getClass(), "could not change full-names-in-xaxis display, because " + exc.getMessage(), exc);
	      Object selection = MonContext.getInstance().getCurrentSelection();
	      String message = AppMsgs.MON_048_FAILED_TO_CHANGE_FULL_NAMES_IN_XAXIS_DISPLAY;
	      AppUtils.showWarningMessage(Controller.getInstance().getFrame(), message);
	      // The selection is read again after the warning is shown, and the current panel is
	      // re-set with the current tab so the context is refreshed after a partial change.
	      selection = MonContext.getInstance().getCurrentSelection();
		   if(selection instanceof ReportPanel){
			   ReportPanel reportPanel = (ReportPanel) selection;
			   ModuleType monTabType = MonContext.getInstance().getCurrentTab();
			   MonContext.getInstance().setSelection(monTabType, reportPanel);
		   }

   	 }
    	LogUtils.info(getClass(), "Exiting user request to 'show full names in x-axis'");
    }
    
    public String getTooltip() {
        return null;
    }


	
	public void selectionChanged(ModuleMgrI moduleMgr) {
		ModuleType tabType = moduleMgr.getAppType();
		Object selection = moduleMgr.getSelection();
		
		if(selection == null){
			setEnabled(false);
		}
		if((tabType ==ModuleType.SHORT_TERM || tabType == ModuleType.LONG_TERM  || tabType == ModuleType.MOBILE_MON|| tabType == ModuleType.FAVORITE_VIEW)&& selection instanceof ReportPanel){
			ReportPanel reportPanel = (ReportPanel) selection;
			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
			if(checkDisableConditions(graphObj))
				setEnabled(false);
			else setEnabled(true);
			// The setting is a nullable Boolean; null counts as not shown, so the next click turns
			// full names on.
			Boolean showFull = graphObj.getGraphDef().getDisplayDef().isShowFullXnamesInStackBars();
			if(showFull != null && showFull.booleanValue()){
				setShowState(false);
			}else {			
				setShowState(true);
			}
		}		
	}

	public void applicationBusy(boolean bBusy) {		
	}
	
	private void setShowState(boolean show){
		isShowAction = show;
		ImageIcon icon = null;
		if(show){
			icon = EMPTY_ICON;
		}else icon = V_ICON;	
		putValue(SMALL_ICON, icon);
	}
	
	/**
	 * Checks run in order and the first match disables. The matches are a cont graph or
	 * utilization template, then table-only mode, then a models type whose value is not 3, then a
	 * busy or empty graph. Example: a non-cont bar graph with models type 3, data present and not
	 * busy is enabled; the same graph with models type 2 is disabled.
	 */
	private boolean checkDisableConditions(GraphObj graphObj){
		//disable for cont mode graphs and utilization graphs
		if(graphObj.getGraphDef().getGraphTemplate().isContGraph() ||  
				graphObj.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName()))
			return true;
		// disable in 'grid only' view
		if(graphObj.getGraphDef().getChartTableDisplayMode() == MonConsts.TABLE_DISPLAY_MODE )
			return true;
		//enable only for models type 3
		if(graphObj.getGraphView().getCurrentView().getSubViewDefs().getModelsType().getValue() != 3)
			return true;
		// Busy and empty are sampled only when selectionChanged runs, and applicationBusy is
		// empty, so the enable state does not follow a graph that finishes loading afterwards.
		if (graphObj.isGraphBusy() || graphObj.isGraphEmpty())
				return true;
		return false;
	}

}
