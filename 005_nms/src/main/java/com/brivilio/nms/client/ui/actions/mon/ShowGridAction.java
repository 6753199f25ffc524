/*
 * Toggles grid lines on the selected monitoring graph, using the same pattern as the other
 * show/hide actions. selectionChanged reads isShowGrid from the graph, stores the opposite in
 * isShowAction and picks the icon, so it has to run for the graph before a click toggles in the
 * right direction. actionPerformed applies the stored value to the GraphObj of the ReportPanel
 * selected in MonContext, then re-sets the selection and marks the view changed. The action is
 * disabled for utilization graphs, table-only mode and period graphs of chart type 11.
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
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.util.MonConsts;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * To set show / hide Grid  on graph
 */

public class ShowGridAction extends AppAbstractAction{
	
	/**
	 * The value the next click applies: true turns the grid on, false turns it off.
	 */
	boolean isShowAction = true;

    static ImageIcon V_ICON = Images.getImageIcon("mon/ok.gif");
    static ImageIcon EMPTY_ICON = Images.getImageIcon("common/empty16.png");
	private static String SHOW_NAME = Msgi18n.getString("Monitoring.Action.SHOW_GRID");

    public ShowGridAction() {
        super(SHOW_NAME, EMPTY_ICON, true);
        setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
    	LogUtils.info(getClass(), "Entered user request to 'show Grid'");
    	ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    	if(monTabType ==ModuleType.SHORT_TERM || monTabType == ModuleType.LONG_TERM || monTabType == ModuleType.MOBILE_MON|| monTabType == ModuleType.FAVORITE_VIEW){
			Object selection = MonContext.getInstance().getCurrentSelection();
			if(selection instanceof ReportPanel){
				ReportPanel reportPanel = (ReportPanel) selection;
				GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
				// The stored value is applied as is; the graph's current grid state is not re-read
				// here.
				if(isShowAction){
					graphObj.showGrid(true);
				}else graphObj.showGrid(false);
				
				MonContext.getInstance().setSelection(monTabType, reportPanel);
                reportPanel.getCurrentViewWrapper().changeOccured();
				
			}
		}
    	LogUtils.info(getClass(), "Exiting user request to 'show Grid'");
    }
    
    public String getTooltip() {
        return null;
    }


	
	public void selectionChanged(ModuleMgrI moduleMgr) {
		ModuleType tabType = moduleMgr.getAppType();
		Object selection = moduleMgr.getSelection();
		
		// A null selection disables the action but does not return; it fails the instanceof test
		// below, so nothing else changes.
		if(selection == null){
			setEnabled(false);
		}
		if((tabType ==ModuleType.SHORT_TERM || tabType == ModuleType.LONG_TERM  || tabType == ModuleType.MOBILE_MON|| tabType == ModuleType.FAVORITE_VIEW)&& selection instanceof ReportPanel){
			ReportPanel reportPanel = (ReportPanel) selection;
			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
			if(checkDisableConditions(graphObj))
				setEnabled(false);
			else setEnabled(true);
			// Example: with the grid currently visible, setShowState(false) stores false and shows
			// V_ICON, so the next click hides the grid.
			if(graphObj.isShowGrid()){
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
	 * Returns true to disable. The checks are, in order, a utilization template, table-only
	 * display mode, and a period graph whose current chart type is 11; any other graph returns
	 * false and stays enabled.
	 */
	private boolean checkDisableConditions(GraphObj graphObj){
		// disable for utilization graphs
		if(graphObj.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName()))
			return true;
		// disable in 'grid only' view
		if(graphObj.getGraphDef().getChartTableDisplayMode() == MonConsts.TABLE_DISPLAY_MODE)
			return true;
		
		//period graphs: disable for chart type 11
		if(graphObj.getGraphDef() instanceof PeriodGraphDef ){
			// The chart type is read from the current view's sub-view definitions, and only for
			// period graphs; other graph definitions skip this check.
			int chartType = graphObj.getGraphView().getCurrentView().getSubViewDefs().getCurrentChartType();
		   	if (chartType == 11){
		   		return true;		   		
		   	}
		}
		return false;
	}

}
