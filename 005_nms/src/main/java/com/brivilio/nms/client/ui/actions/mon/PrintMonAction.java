/*
 * Prints the report shown in the selected monitoring panel. selectionChanged enables the action
 * only when a short-term, long-term, mobile or favorite-view tab has a ReportPanel selected whose
 * graph is not busy. actionPerformed then re-reads the current tab and selection from MonContext
 * rather than using the ModuleMgrI passed to selectionChanged. It calls printReport only if that
 * tab and selection still point at a ReportPanel in one of those tabs.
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
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PrintMonAction extends AppAbstractAction
{
    static ImageIcon PRINT_ICON = Images.getImageIcon("common/print16.png");
    static String PRINT_NAME = Msgi18n.getString("Monitoring.Action.PRINT");

	public PrintMonAction()
	{
		super(PRINT_NAME, PRINT_ICON, true);
		setEnabled(false);  //default has no valid action.
	}

    /**
     * This method is called when this action is performed. and is the core
     * functionality of the object.
     *
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
    	LogUtils.info(getClass(), "Entered user request for graph print");
    	ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    	// Checked again here because the action reads MonContext, not the state seen at the last
    	// selectionChanged; any other tab or selection does nothing but log.
    	if ( (monTabType == ModuleType.SHORT_TERM) ||
             (monTabType == ModuleType.LONG_TERM) ||
             (monTabType == ModuleType.MOBILE_MON) ||
             (monTabType == ModuleType.FAVORITE_VIEW)) {
	    	Object selection = MonContext.getInstance().getCurrentSelection();
	    	if (selection instanceof ReportPanel) {
	    		ReportPanel reportPanel = (ReportPanel)selection;	    		
	    		reportPanel.printReport();
	    	}
    	}
    	LogUtils.info(getClass(), "Exiting user request for graph print");
    }

    /**
     * Enables the action when a report panel whose graph is not busy is selected
     * in a monitoring tab.
     *
     * @param moduleMgr
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
    	ModuleType tabType = moduleMgr.getAppType();  	
    	Object selection = moduleMgr.getSelection();  	
        // An empty selection disables printing in every tab.
        if (selection == null) {
        	setEnabled(false);
        	return;
        }	        
        if ( (tabType == ModuleType.SHORT_TERM) ||
             (tabType == ModuleType.LONG_TERM) ||
             (tabType == ModuleType.MOBILE_MON) ||
             (tabType == ModuleType.FAVORITE_VIEW)) {
        	// In a monitoring tab, a selection that is not a ReportPanel falls through and leaves
        	// the enabled state unchanged.
        	if (selection instanceof ReportPanel) {
        		ReportPanel reportPanel = (ReportPanel)selection;
        		// Assumes each ReportPanel's report object is a GraphObj; printing is enabled only
        		// while that graph reports not busy.
        		GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
    			if ((! graphObj.isGraphBusy()))
    				setEnabled(true);
    			else 
    				setEnabled(false);
        		return;
        	}
        } else {
        	// Any tab outside the four monitoring types disables the action.
        	setEnabled(false);
        	return;
        }        
    }

    public String getTooltip() {
        return Msgi18n.getString("Monitoring.Action.Tooltip.PRINT");
    }

    public void applicationBusy(boolean bBusy){}

}
