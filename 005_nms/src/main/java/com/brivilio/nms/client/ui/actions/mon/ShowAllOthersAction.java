/*
 * Toggles the "all others" series on the monitoring graph currently selected. selectionChanged
 * reads the graph's current state and stores the opposite in isShowAction, showing a check icon
 * when the series is already on. actionPerformed then applies that stored value to the GraphObj of
 * the ReportPanel selected in MonContext. The toggle therefore goes the right way only if
 * selectionChanged ran for the same graph before the click; before that, the initial true means a
 * click shows the series. Only the short-term, long-term, mobile and favorite view tabs are
 * handled.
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
 * To set show / hide 'all others' on graph
 */

public class ShowAllOthersAction extends AppAbstractAction{
	
	/**
	 * The value the next click applies: true shows all others, false hides them; it is changed
	 * only through setShowState.
	 */
	boolean isShowAction = true;

    static ImageIcon V_ICON = Images.getImageIcon("mon/ok.gif");
    static ImageIcon EMPTY_ICON = Images.getImageIcon("common/empty16.png");
	private static String SHOW_NAME = Msgi18n.getString("Monitoring.Action.ALL_OTHERS");

    public ShowAllOthersAction() {
        super(SHOW_NAME, EMPTY_ICON, true);
        setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
    	LogUtils.info(getClass(), "Entered user request to 'show all others'");
    	ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    	if(monTabType ==ModuleType.SHORT_TERM || monTabType == ModuleType.LONG_TERM || monTabType == ModuleType.MOBILE_MON || monTabType == ModuleType.FAVORITE_VIEW){
			Object selection = MonContext.getInstance().getCurrentSelection();
			if(selection instanceof ReportPanel){
				ReportPanel reportPanel = (ReportPanel) selection;
				// Assumes the panel's report object is a GraphObj.
				GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
				if(isShowAction){
					graphObj.showAllOthers(true);
				}else graphObj.showAllOthers(false);
				
				// Done after the graph is changed, so that anything reacting to the re-set
				// selection or to the view change sees the new all-others state.
				MonContext.getInstance().setSelection(monTabType, reportPanel);
                reportPanel.getCurrentViewWrapper().changeOccured();
				
			}
		}
    	LogUtils.info(getClass(), "Exiting user request to 'show all others'");
    }
    
    public String getTooltip() {
        return null;
    }


	
	public void selectionChanged(ModuleMgrI moduleMgr) {
		ModuleType tabType = moduleMgr.getAppType();
		Object selection = moduleMgr.getSelection();
		
		// No return here; a null selection also fails the instanceof test below, so the action
		// simply stays disabled.
		if(selection == null){
			setEnabled(false);
		}
		if((tabType ==ModuleType.SHORT_TERM || tabType == ModuleType.LONG_TERM  || tabType == ModuleType.MOBILE_MON|| tabType == ModuleType.FAVORITE_VIEW)&& selection instanceof ReportPanel){
			ReportPanel reportPanel = (ReportPanel) selection;
			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
			if(checkDisableConditions(graphObj))
				setEnabled(false);
			else setEnabled(true);
			// Example: with all others currently shown, setShowState(false) stores false and puts
			// up V_ICON, so the next click hides them.
			if(graphObj.isShowAllOthers()){
				setShowState(false);
			}else {			
				setShowState(true);
			}
		}		
	}

	public void applicationBusy(boolean bBusy) {		
	}
	
	/**
	 * EMPTY_ICON means the next click turns the option on, and V_ICON means it is already on.
	 */
	private void setShowState(boolean show){
		isShowAction = show;
		ImageIcon icon = null;
		if(show){
			icon = EMPTY_ICON;
		}else icon = V_ICON;	
		putValue(SMALL_ICON, icon);
	}
	
	/**
	 * Returns true to disable. That happens for a utilization template, for a table-only display
	 * mode, for a cont graph that does not request all others, and for a period graph that does
	 * not request all others or has a splitter type set. Example: a period graph that requests all
	 * others but has a splitter type is disabled; every other graph kind not listed stays enabled.
	 */
	private boolean checkDisableConditions(GraphObj graphObj){
		// disable for utilization graphs
		if(graphObj.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName()))
			return true;
		// disable in 'grid only' view

		if(graphObj.getGraphDef().getChartTableDisplayMode() == MonConsts.TABLE_DISPLAY_MODE)
			return true;
		//cont and period graphs are enabled only when they request all others
		if(graphObj.getGraphDef().getGraphTemplate().isContGraph()){
			if(!graphObj.getGraphDef().getGraphTemplate().isRequestAllOthers())
				return true;
			else return false;
		}else if(graphObj.getGraphDef() instanceof PeriodGraphDef ){
			if(!graphObj.getGraphDef().getGraphTemplate().isRequestAllOthers())
				return true;
			else if (((PeriodGraphDef)graphObj.getGraphDef()).getSplitterType() != null)
				return true;
			else return false;
		}else return false;
	}

}
