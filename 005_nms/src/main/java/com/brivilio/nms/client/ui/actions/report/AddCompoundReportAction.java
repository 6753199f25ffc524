/*
 * Handles the user's request to create a compound report. It switches the side tree to the reports
 * view, picks a target folder from the current system-tree selection and shows a modal properties
 * dialog. If the user confirms, it saves the definition on a new thread through the reports data
 * controller given at construction. The save thread marks the application busy while it runs, then
 * writes success to the status line or shows failure in a warning. selectionChanged sets
 * enablement from the user's edit right, the current selection and, below the system root, the
 * user's configuration right.
 */
package com.brivilio.nms.client.ui.actions.report;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.report.CompoundReportDef;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.report.view.compound.CompoundRptPropertiesDlg;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.awt.event.ActionEvent;

public class AddCompoundReportAction extends AppAbstractAction {

	/**
	 * Controller passed in at construction; the save thread uses it to store the new compound
	 * report.
	 */
	private ReportsDataController reportsController; 
	
	public AddCompoundReportAction(ReportsDataController reportsController) {
		super(Msgi18n.getString("Report.Action.NEW_COMPOUND_REPORT"),
				Images.getImageIcon("report/compaddreport16.png"));
		this.reportsController = reportsController;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "Entered user request to create new compound report");
		
		// Any Throwable from switching the tree, building the dialog or starting the thread is
		// caught below, so the user sees the RPT_003 warning instead of an uncaught error.
		try {
			// Change Tree Button
			Controller.getInstance().selectSystemTreeButton(
					SysTreesPanel.REPORTS_BUTTON_LABEL, null);
			
			// Default target folder
			int folderId = 2;
			// Folder rules: a selected folder gives its own id, a selected report gives the folder
			// it sits in, and the system report root gives 1. Any other selection, or a module
			// other than the system tree, keeps the default 2. Example: selecting a report whose
			// getFolderId() is 17 makes folderId 17.
			ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType();
			Object obj = AppContext.getInstance().getActiveModuleMgr().getSelection();
			if((ModuleType.SYSTEM_TREE == moduleType) && (obj != null)) {
				// The cast treats every selection in the system tree as CmsObjI; only REPORT-typed
				// objects are then cast to ReportDef.
				CmsObjType type = ((CmsObjI)obj).getCmsObjType();
				if(type == CmsObjType.REPORT) {
					ReportDef rptDef = (ReportDef)obj;
					if(rptDef.getElementCmsObjType() == CmsObjType.REPORT_FOLDER) {
						folderId = rptDef.getCmsObjId().getId();
					} else if(rptDef.getElementCmsObjType() == CmsObjType.REPORT) {
						folderId = rptDef.getFolderId();
					} else if(rptDef.getElementCmsObjType() == CmsObjType.SYSTEM_REPORT_ROOT) {
						folderId = 1;
					}
				}
			}
			
			CompoundRptPropertiesDlg rptDlg = new CompoundRptPropertiesDlg(null, folderId, true);
	
			AppUtils.centerDialog(rptDlg);
			// Because the dialog is modal, setVisible blocks here until it closes, so isBOk()
			// below reflects the user's final choice.
			rptDlg.setModal(true);
			rptDlg.setVisible(true);
	
			// Cancelling the dialog saves nothing; on confirmation the controller call runs on its
			// own thread rather than the calling one.
			if (rptDlg.isBOk()) {
				Thread thread = new Thread(new SaveReport(rptDlg));
				thread.start();
			}
		} catch(Throwable t) {
			LogUtils.error(getClass(), "Error: RPT_003 error message displayed to user. could not launch create new compound report because " + t , t);
            AppUtils.showWarningWithDetails(
            		Controller.getInstance().getFrame(), 
            		AppMsgs.RPT_003_FAILED_TO_ADD, t.getMessage());
		}
		
		LogUtils.info(getClass(), "Exiting user request to create new report");
	}
	
	/**
	 * Runnable that saves the dialog's compound report definition and reports the outcome to the
	 * user.
	 */
	private class SaveReport implements Runnable {

		private CompoundRptPropertiesDlg rptDlg = null;

		public SaveReport(CompoundRptPropertiesDlg dlg) {
			this.rptDlg = dlg;
		}

		@Override
		public void run() {
			// Status cell 0 shows a saving message with an animated wait icon; a successful save
			// clears all status lines.
			Controller
					.getInstance()
					.getStatusLine()
					.writeCell(
							0,
							Msgi18n.getString("Report.Statusline.SAVING_COMPOUND_REPORT"),
							"",
							Images
									.getImageIcon("common/aniwait16.gif"));

			AppContext.getInstance().setBusy(true);

			// Read before the try so the report name is available for the success message.
			CompoundReportDef reportDef = rptDlg.getReportDef();
			try {
				reportsController.addReport(reportDef, true);
				Controller.getInstance().clearAllStatusLines();
				Controller.getInstance().writeStatusMessage(Msgi18n
						.getString("Report.Statusline.Prefix.COMPOUND_REPORT")
						+ reportDef.getName() + Msgi18n.getString("Report.Statusline.Suffix.CREATED_SUCCESSFULLY"));				
			} catch (ReportingException e1) {
				LogUtils.error(getClass(), "Error creating new compound report", e1);
				// When a description exists, it is joined to the message with a blank line, for
				// example "desc\n\nmsg"; otherwise only the message is used.
				String detailedMessage = (e1.getErrorDescription() == null ? "" : e1.getErrorDescription() + "\n\n") + e1.getMessage();
                AppUtils.showWarningWithDetails(
                		Controller.getInstance().getFrame(), 
                		AppMsgs.RPT_003_FAILED_TO_ADD, detailedMessage);
                return;
			} finally {
				// Runs after both success and failure, including the early return, so the busy
				// flag is always reset.
				AppContext.getInstance().setBusy(false);
			}
		}
	}

	/**
	 * Busy changes are ignored; enablement here depends only on selectionChanged.
	 */
	@Override
	public void applicationBusy(boolean bBusy) {
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		// The edit right is the baseline. A REPORT object selected in the system tree can narrow
		// it: the system report root disables the action, and a selection below the system root
		// enables it only for users allowed to configure users. Any other selection keeps the edit
		// right.
		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
		setEnabled(bCanEdit);

		if (bCanEdit) {
			ModuleType moduleType = AppContext.getInstance()
					.getActiveModuleMgr().getAppType();
			Object obj = AppContext.getInstance().getActiveModuleMgr()
					.getSelection();
			boolean isAdmin = Controller.getInstance().getUserPrincipal()
					.isUsersConfigurationAllowed();
			if ((ModuleType.SYSTEM_TREE == moduleType) && (obj != null)) {
				CmsObjType type = ((CmsObjI) obj).getCmsObjType();
				if (type == CmsObjType.REPORT) {
					ReportDef rptDef = (ReportDef) obj;
					if (rptDef.getElementCmsObjType() == CmsObjType.SYSTEM_REPORT_ROOT) {
						setEnabled(false);
					} else if (ReportsTreePanel.isSelectionBelowSystemRoot()) {
						setEnabled(isAdmin);
					}
				}
			}
		}
	}

	@Override
	public String getTooltip() {
		return Msgi18n.getString("Report.Action.Tooltip.NEW_COMPOUND_REPORT");
	}

}
