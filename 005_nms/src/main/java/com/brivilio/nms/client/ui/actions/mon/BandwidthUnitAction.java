/*
 * Per-graph action whose label names a bytes unit. When run, it passes that label to the graph
 * view's updateBytesUnit and marks the panel's current view wrapper as changed. Each instance is
 * bound at construction to one GraphObj and ignores the current selection. selectionChanged and
 * applicationBusy do nothing, so nothing here changes the enabled state after construction.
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

/**
 * Change bytes-unit  for graphs
 */
public class BandwidthUnitAction extends AppAbstractAction {

    /**
     * The same string serves as the action name and as the unit passed to the view.
     */
    String  bytesUnitLabel;
    GraphObj graphObj;
    
	public BandwidthUnitAction(String bytesUnitLbl, GraphObj selGraph) {
		super(bytesUnitLbl, true);
		this.bytesUnitLabel = bytesUnitLbl;
		this.graphObj = selGraph;
	}


	public BandwidthUnitAction(String bytesUnitLbl, GraphObj selGraph, ImageIcon imageIcon) {
        super(bytesUnitLbl, imageIcon, true);
        this.bytesUnitLabel = bytesUnitLbl;
        this.graphObj = selGraph;
    }

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "Entered user request for bytes-unit action");
		// Any Exception from the update is caught, logged, shown as a warning, and followed by
		// selecting the current panel again.
		try { // make sure an exception does not crash the client !!!
		    graphObj.getGraphView().updateBytesUnit(bytesUnitLabel);
			// Not reached when updateBytesUnit throws, so a failed change is not marked on the
			// view wrapper.
			graphObj.getReportPanel().getCurrentViewWrapper().changeOccured();
			
		}
		catch (Exception exc) {
			LogUtils.error(getClass(), "could not change bytes-unit, because " + exc.getMessage(), exc);
			Object selection = MonContext.getInstance().getCurrentSelection();
			String message = AppMsgs.MON_019_FAILED_TO_CHANGE_BYTES_UNIT;
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
			                            message);
			
			// Read again after the warning, and the panel is selected again only if the selection
			// is still a ReportPanel.
			selection = MonContext.getInstance().getCurrentSelection();
    		if (selection instanceof ReportPanel) {
	    		ReportPanel reportPanel = (ReportPanel) selection;
	    		ModuleType monTabType = MonContext.getInstance().getCurrentTab();
	        	
		    	MonContext.getInstance().setSelection(monTabType, reportPanel);
		    	
            }
		}
		LogUtils.info(getClass(), "Exiting user request for bytes unit action");
		
	}

	public String getTooltip() {
		// No tooltip text is supplied.
		return null;
	}


	public void selectionChanged(ModuleMgrI moduleMgr) {
	}

	public void applicationBusy(boolean bBusy) {
	}
}
