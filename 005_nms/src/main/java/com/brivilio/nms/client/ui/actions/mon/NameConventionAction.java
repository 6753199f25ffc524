/*
 * Menu action bound to one name-convention label and one graph. When fired, it asks the graph's
 * view to relabel itself with that convention and then marks the report panel's current view
 * wrapper as changed. On any exception it logs, warns the user, and sets the current MonContext
 * selection again on the current tab so dependent controls refresh. The selection, busy and
 * tooltip hooks do nothing.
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
 * Name Convention Action
 * this action changes the name convention of graph view
 */
public class NameConventionAction extends AppAbstractAction {
	String nameConventionLabel;
	/**
	 * Fixed at construction; the action always works on this graph, not on whatever is selected
	 * when it fires.
	 */
	GraphObj graphObj;

	public NameConventionAction (String nameConventionLbl, GraphObj selGraph) {
		super (nameConventionLbl,true);
		nameConventionLabel = nameConventionLbl;
		graphObj = selGraph;
	}
	
	public NameConventionAction (String nameConventionLbl, GraphObj selGraph, ImageIcon imageIcon) {
		super (nameConventionLbl,imageIcon,true);
		nameConventionLabel = nameConventionLbl;
		graphObj = selGraph;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		LogUtils.info (this.getClass(), "Entered user request for name convention action");
		
		try {
			// changeOccured follows only a successful update, so the wrapper is not told of a
			// change when relabelling throws.
			graphObj.getGraphView().updateNameConvention(nameConventionLabel);
			graphObj.getReportPanel().getCurrentViewWrapper().changeOccured();
		} catch (Exception exc) {
			LogUtils.error(this.getClass(),"could not change name convention, because " + 
					exc.getMessage(), exc);
			
			// invalidate selection and then re-validate
			MonContext.getInstance().getCurrentSelection();

	  		String msg = AppMsgs.MON_004_FAILED_TO_CHANGE_NAME_CONVENTION;
	  		AppUtils.showWarningMessage(Controller.getInstance().getFrame(),msg);
	  		
			// Setting the same panel as the selection on the current tab triggers selection
			// handling again; a null or non-ReportPanel selection is left alone.
			Object selection = MonContext.getInstance().getCurrentSelection();
			if (selection instanceof ReportPanel) {
				ReportPanel reportPanel = (ReportPanel) selection;
				ModuleType monTabType = MonContext.getInstance().getCurrentTab();
				MonContext.getInstance().setSelection(monTabType, reportPanel);
			}
		}

		LogUtils.info (this.getClass(), "Exiting user request for name convention action");
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {

	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}

	@Override
	public String getTooltip() 
	{
		//We do not use tooltip here, the name is there.
		return null;
	}
}
