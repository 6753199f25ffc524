/*
 * Toggles the legend on the selected monitoring graph, using the same pattern as the other
 * show/hide actions. Unlike them, it swaps between two distinct show and hide images. setShowState
 * also rewrites the action's name and short description to "Show Legends" or "Hide Legends",
 * replacing the MonLabels.LEGEND name given in the constructor once selectionChanged has run for a
 * graph. Utilization graphs stay enabled even in table-only mode.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.util.MonConsts;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * To set show / hide Legend settings  on graph
 */

public class ShowLegendsAction extends AppAbstractAction{
	
	/**
	 * The value the next click applies: true shows legends, false hides them; it starts as true,
	 * matching the show icon set in the constructor.
	 */
	boolean isShowAction = true;

    /**
     * V_ICON, the hide image, is shown while legends are visible; EMPTY_ICON, the show image, is
     * shown while they are hidden and is the initial icon.
     */
    static ImageIcon V_ICON = Images.getImageIcon("mon/hideLegends.png");
    static ImageIcon EMPTY_ICON = Images.getImageIcon("mon/showLegends.png");
	static String SHOW_NAME = MonLabels.LEGEND;

    public ShowLegendsAction() {
        super(SHOW_NAME, EMPTY_ICON, true);
        setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
    	LogUtils.info(getClass(), "Entered user request show legend action");
    	ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    	if(monTabType ==ModuleType.SHORT_TERM || monTabType == ModuleType.LONG_TERM || monTabType == ModuleType.MOBILE_MON|| monTabType == ModuleType.FAVORITE_VIEW){
			Object selection = MonContext.getInstance().getCurrentSelection();
			if(selection instanceof ReportPanel){
				ReportPanel reportPanel = (ReportPanel) selection;
				GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
				if(isShowAction){
					graphObj.showLegends(true);
				}else graphObj.showLegends(false);
				
				MonContext.getInstance().setSelection(monTabType, reportPanel);
                reportPanel.getCurrentViewWrapper().changeOccured();
				
			}
		}
    	LogUtils.info(getClass(), "Exiting user request show legend action");
    }
    
    public String getTooltip() {
        return null;
    }


	
	public void selectionChanged(ModuleMgrI moduleMgr) {
		ModuleType tabType = moduleMgr.getAppType();
		Object selection = moduleMgr.getSelection();
		
		// A null selection disables the action but does not return; it fails the instanceof test
		// below, so the rest is skipped.
		if(selection == null){
			setEnabled(false);
		}
		if((tabType ==ModuleType.SHORT_TERM || tabType == ModuleType.LONG_TERM  || tabType == ModuleType.MOBILE_MON|| tabType == ModuleType.FAVORITE_VIEW)&& selection instanceof ReportPanel){
			ReportPanel reportPanel = (ReportPanel) selection;
			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
			if(checkDisableConditions(graphObj))
				setEnabled(false);
			else setEnabled(true);
			// Example: with legends visible, setShowState(false) stores false, shows the hide
			// image and renames the action to "Hide Legends".
			if(graphObj.isShowLegends()){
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
		String nameVal = null;
		String shortNameVal = null;
		if(show){
			icon = EMPTY_ICON;
			// The name and the short description get the same text, so the menu label and the
			// description always match the next click's effect.
			nameVal = "Show Legends";
			shortNameVal = nameVal;
		}else {
			icon = V_ICON;	
			nameVal = "Hide Legends";
			shortNameVal = nameVal;
		}
		putValue(SMALL_ICON, icon);
		putValue(NAME, nameVal);
		putValue(SHORT_DESCRIPTION, shortNameVal);
	}
	
	/**
	 * The utilization check returns false before the table-mode check, so a utilization graph
	 * stays enabled even in table-only mode; any other graph is disabled only in table-only mode.
	 */
	private boolean checkDisableConditions(GraphObj graphObj){
		// always enabled for utilization graphs
	    if(graphObj.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName()))
            return false;

		// disable in 'grid only' view
		if(graphObj.getGraphDef().getChartTableDisplayMode() == MonConsts.TABLE_DISPLAY_MODE)
			return true;
	
		return false;
	}

}
