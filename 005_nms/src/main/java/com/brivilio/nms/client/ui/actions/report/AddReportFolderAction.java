package com.brivilio.nms.client.ui.actions.report;

import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptFolderDef;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.report.view.wiz.panels.ReportFolderDialog;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.awt.event.ActionEvent;
import java.sql.Timestamp;

/**
 * Creates a new report folder. After switching the tree to reports, it picks a parent folder from
 * the current system-tree selection and asks for a name in a modal dialog that lists the folders
 * visible to the current user. On confirmation it starts a Runnable that builds the folder
 * definition and saves it through the reports data controller. The Runnable sets the owner to the
 * logged-in user, or to -1 when the tree selection lies below the system root, and reports the
 * outcome on the status line or in a warning. Enablement follows the edit right, narrowed to the
 * configuration right at or below the system report root.
 */
public class AddReportFolderAction extends  AppAbstractAction {

	/**
	 * Controller used both to list the folders shown in the dialog and to save the new folder.
	 */
	private ReportsDataController reportsController; 

	public AddReportFolderAction(ReportsDataController reportsController) {
		super(Msgi18n.getString("Report.Action.REPORT_FOLDER"), Images.getImageIcon("report/addreportfolder16.png"));
		this.reportsController = reportsController;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "Entered user request to create new report folder");
		
		// Change Tree Button
		Controller.getInstance().selectSystemTreeButton(
				SysTreesPanel.REPORTS_BUTTON_LABEL, null);
		Controller.getInstance().selectSystemTreeButton(
				SysTreesPanel.REPORTS_BUTTON_LABEL, null);
		// Default parent folder
		int parentId = 2;
		// Parent rules: a selected folder gives its own id, a selected report gives its folder,
		// and the system root gives 1; otherwise the parent stays 2. Example: selecting a report
		// filed in folder 9 gives parentId 9.
		ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType();
		Object obj = AppContext.getInstance().getActiveModuleMgr().getSelection();
		if((ModuleType.SYSTEM_TREE == moduleType) && (obj != null)) {
			CmsObjType type = ((CmsObjI)obj).getCmsObjType();
			if(type == CmsObjType.REPORT) {
				ReportDef rptDef = (ReportDef)obj;
				if(rptDef.getElementCmsObjType() == CmsObjType.REPORT_FOLDER) {
					parentId = rptDef.getCmsObjId().getId();
				} else if(rptDef.getElementCmsObjType() == CmsObjType.REPORT) {
					parentId = rptDef.getFolderId();
				} else if(rptDef.getElementCmsObjType() == CmsObjType.SYSTEM_REPORT_ROOT) {
					parentId = 1;
				}
			}
		}
		// The dialog gets the folders visible to the logged-in user's id, fetched on this thread
		// before the dialog opens.
		ReportFolderDialog folderDialog = new ReportFolderDialog(null,
				reportsController.getFoldersVisibleToUser(Controller.getInstance().getUserPrincipal().getUserId()));
		AppUtils.centerDialog(folderDialog);
		folderDialog.setModal(true);
		// Modal, so this blocks until the dialog closes. The dialog is not given parentId; only
		// the name entered in it is used.
		folderDialog.show();

		if (folderDialog.isOk()) {
			// Name and parent are copied into the Runnable at this point, so later changes to
			// these locals or the dialog do not reach the save.
			Thread thread = new Thread(new SaveReportFolder(folderDialog.getFolderName(), parentId));
			thread.start();
		}
		
		LogUtils.info(getClass(), "Exiting user request to create new report folder");
	}

	/**
	 * Runnable that builds and saves one folder from the name and parent id it was given.
	 */
	private class SaveReportFolder implements Runnable {

		private String name = null;
		private int parentId;

		public SaveReportFolder(String name, int parentId) {
			this.name = name;
			this.parentId = parentId;
		}

		@Override
		public void run() {
			Controller
					.getInstance()
					.getStatusLine()
					.writeCell(0, Msgi18n.getString("Saving Report Folder..."), "",
							Images.getImageIcon("common/aniwait16.gif"));

			AppContext.getInstance().setBusy(true);
			try {
				// The owner id stays 0 when no principal is logged in.
				int iUserId = 0;
				AppPrincipal principal = Controller.getInstance().getUserPrincipal();
				if (principal != null) {
					iUserId = principal.getUserId();
				}
				// Folders below the system root are not owned by a single user
				if (ReportsTreePanel.isSelectionBelowSystemRoot()) {
					// Evaluated on this thread when the save runs, so it reflects the tree
					// selection at that moment rather than when the dialog was confirmed.
					iUserId = -1;
				}
				// The new folder gets a fresh id from IdGenerator, the owner and parent computed
				// above, read-write access, the current time as its timestamp, and two empty
				// ReportDef arrays.
				ReportDef folder = new ReportDef(IdGenerator.getInstance().getId(), iUserId, parentId, 
						new RptFolderDef(name, AccessRights.READ_WRITE, new Timestamp(System.currentTimeMillis()), new ReportDef[]{}, new ReportDef[]{}));
				reportsController.addReportFolder(folder, true);
				Controller.getInstance().clearAllStatusLines();
				Controller.getInstance().writeStatusMessage("Report Folder " + folder.getRptFolderDef().getName() + " created succesfully");
			} catch (ReportingException e1) {
				LogUtils.error(getClass(), "Error creating new report", e1);
				// Adds the description and a blank line before the message only when a description
				// exists.
				String detailedMessage = (e1.getErrorDescription() == null ? "" : e1.getErrorDescription() + "\n\n") + e1.getMessage();
				AppUtils.showWarningWithDetails(
						Controller.getInstance().getFrame(), 
						AppMsgs.RPT_003_FAILED_TO_ADD, detailedMessage);
				return;
			} finally {
				// Clears busy on both paths, including after the early return on failure.
				AppContext.getInstance().setBusy(false);
			}
		}
	}
	@Override
	public void applicationBusy(boolean bBusy) {
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		// The edit right is the baseline. For a REPORT object in the system tree, the system root
		// or any selection below it requires the user-configuration right; other selections keep
		// the edit right.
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
		return Msgi18n.getString("New Report Folder");
	}

}
