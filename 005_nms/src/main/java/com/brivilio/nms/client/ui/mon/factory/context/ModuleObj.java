/*
 * Adapts a monitoring selection to the application's ModuleMgrI interface by pairing a module type
 * with the selected object, as MonContext.setSelection does for selections that are not reports.
 * Only printing and properties do any work, and both act only when the selection is a ReportPanel;
 * the other operations do nothing or return null.
 */
package com.brivilio.nms.client.ui.mon.factory.context;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewMgr;

import java.awt.datatransfer.Transferable;

public class ModuleObj implements ModuleMgrI {

	ModuleType appType;
	Object selection;

	public ModuleObj(ModuleType  appType, Object selection) {
		this.appType = appType;
		this.selection = selection;
	}

	public ModuleType getAppType() {
		return appType;
	}

	public String getAppSourceId() {
		return null;
	}

	public Object getSelection() {
		return selection;
	}

	public void printContents() {
		// Printing applies only to the short-term, long-term and mobile monitoring types.
		if ((appType != ModuleType .SHORT_TERM) && (appType != ModuleType .LONG_TERM) &&  (appType != ModuleType .MOBILE_MON) ) {
			return;
		} 

		if (selection instanceof ReportPanel) {
			ReportPanel reportPanel = (ReportPanel)selection;
			// Printing goes through the internal frame's view manager, so a report held by any
			// other wrapper prints nothing.
			if (reportPanel.getCurrentViewWrapper() instanceof MoInternalFrameObj) {
				MoInternalFrameObj internalFrame = (MoInternalFrameObj)reportPanel.getCurrentViewWrapper();
				MonViewMgr monMgr = internalFrame.getMonViewMgr();
				monMgr.printMonPane();
			}
		}
        
	}
	
	public void findRqst() {
		
	}

	public void properties() {
		if (selection instanceof ReportPanel) {
			ReportPanel reportPanel = (ReportPanel)selection;
			OpenGraphFlowMgr.getInstance().openGraphProperties(reportPanel);
			// After the properties open, the panel is selected again so the context's tab and
			// selection point back to it.
			MonContext.getInstance().setSelection(appType, reportPanel);
		}
	}

	public void selectAll() {
	}

	public void delete() {
	}

	public void reload() {
	}

	public void paste() {
	}

	public Transferable copy() {
		return null;
	}

	public Transferable cut() {
		return null;
	}
}
