/*
 * Lets the user create an ordinary report through a modal wizard. It switches the tree to reports
 * and derives a target folder from the current system-tree selection. When the wizard reports that
 * the report can be saved, it hands the wizard to a background Runnable that stores the report
 * through the reports data controller. That Runnable sets the application busy flag around the
 * save and writes the outcome to the status line or a warning dialog. Enablement follows the
 * user's edit right, narrowed to the configuration right at the system report root and below it.
 */
package com.brivilio.nms.client.ui.actions.report;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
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
import com.brivilio.nms.client.ui.report.view.wiz.panels.RptWizardDlg;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.awt.event.ActionEvent;

public class AddReportAction extends AppAbstractAction {
	
	private ReportsDataController reportsController; 

	public AddReportAction(ReportsDataController reportsController) {
		super(Msgi18n.getString("Report.Action.NEW_REPORT"), Images.getImageIcon("report/addreport16.png"));
		this.reportsController = reportsController;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Nothing in this method is caught here, so an exception from the tree switch, the
		// selection or the wizard propagates to the caller.
		LogUtils.info(getClass(), "Entered user request to create new report");
		
		// Change Tree Button
		Controller.getInstance().selectSystemTreeButton(SysTreesPanel.REPORTS_BUTTON_LABEL, null);

		// Default target folder
		int folderId = 2;
		// Folder rules: a selected folder gives its own id, a selected report gives its containing
		// folder, and the system report root gives 1; otherwise the default stays 2. Example: a
		// selected folder whose CmsObjId id is 5 gives folderId 5.
		ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType();
		Object obj = AppContext.getInstance().getActiveModuleMgr().getSelection();
		if((ModuleType.SYSTEM_TREE == moduleType) && (obj != null)) {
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
		
		RptWizardDlg wizard = new RptWizardDlg(null, 1, 1, folderId, true);
		AppUtils.centerDialog(wizard);
		wizard.setModal(true);
		// show() on a modal dialog blocks until the wizard closes, so canSaveReport() sees the
		// wizard's final state.
		wizard.show();

		// If the wizard cannot save, the method only logs and returns; otherwise the save runs on
		// a new thread.
		if (wizard.canSaveReport()) {
			Thread thread = new Thread(new SaveReport(wizard));
			thread.start();
		}
		
		LogUtils.info(getClass(), "Exiting user request to create new report");
	}
	
	/**
	 * Background task that takes the finished report from the wizard and persists it through the
	 * controller.
	 */
	private class SaveReport implements Runnable {

		private RptWizardDlg wizDlg = null;

		public SaveReport(RptWizardDlg wizDlg) {
			this.wizDlg = wizDlg;
		}

		@Override
		public void run() {
			Controller
					.getInstance()
					.getStatusLine()
					.writeCell(
							0,
							Msgi18n.getString("Report.Statusline.SAVING_REPORT"),
							"",
							Images
									.getImageIcon("common/aniwait16.gif"));

			AppContext.getInstance().setBusy(true);

			// Taken before the try so report.getName() can build the success message.
			ReportDef report = wizDlg.getReport();
			try {
				reportsController.addReport(report, true);
				Controller.getInstance().clearAllStatusLines();
				Controller.getInstance().writeStatusMessage(
						Msgi18n.getString("Report.Statusline.Prefix.REPORT")
								+ report.getName()
								+ Msgi18n.getString("Report.Statusline.Suffix.CREATED_SUCCESSFULLY"));
			} catch (ReportingException e1) {
				LogUtils.error(getClass(), "Error creating new report", e1);
				// The detail text is the description plus a blank line before the exception
				// message when a description is present; otherwise it is just the message.
				String detailedMessage = (e1.getErrorDescription() == null ? "" : e1.getErrorDescription() + "\n\n") + e1.getMessage();
                AppUtils.showWarningWithDetails(
                		Controller.getInstance().getFrame(), 
                		AppMsgs.RPT_003_FAILED_TO_ADD, detailedMessage);
                return;
			} finally {
				// Busy is cleared whether the save succeeded or failed.
				AppContext.getInstance().setBusy(false);
			}
		}
	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		// The edit right is the baseline. For a REPORT object in the system tree, both the system
		// report root and anything below it require the user-configuration right. Example: an
		// editor without that right who selects the system root sees the action disabled.
		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
		setEnabled(bCanEdit);

		if (bCanEdit) {
			ModuleType moduleType = AppContext.getInstance()
					.getActiveModuleMgr().getAppType();
			Object obj = AppContext.getInstance().getActiveModuleMgr()
					.getSelection();
			// Read before the selection checks; it is used only when the selection is at or below
			// the system root.
			boolean isAdmin = Controller.getInstance().getUserPrincipal()
					.isUsersConfigurationAllowed();
			if ((ModuleType.SYSTEM_TREE == moduleType) && (obj != null)) {
				CmsObjType type = ((CmsObjI) obj).getCmsObjType();
				if (type == CmsObjType.REPORT) {
					ReportDef rptDef = (ReportDef) obj;
					if (rptDef.getElementCmsObjType() == CmsObjType.SYSTEM_REPORT_ROOT) {
						setEnabled(isAdmin);
					} else if (ReportsTreePanel.isSelectionBelowSystemRoot()) {
						setEnabled(isAdmin);
					}
				}
			}
		}
	}

	@Override
	public String getTooltip() {
		return Msgi18n.getString("Report.Action.Tooltip.NEW_REPORT");
	}

}
