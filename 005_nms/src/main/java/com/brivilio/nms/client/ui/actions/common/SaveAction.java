/*
 * Saves whatever the active module is editing, choosing the route by the module type. Favorite
 * views and the event-type pane save directly on the calling thread. Policy editors save on a
 * worker thread through the DataController, using policy name "0" for the policy editor and "1"
 * for the secure-policy editor. While that worker runs, the application busy flag is set, and the
 * worker's finally block clears it. selectionChanged, the inner model listener and isNeedSaveFV
 * all recompute the enabled state and the selected title's edit mark from two inputs: editing
 * permission and pending changes.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.PolicyChangeList;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.PolicyModel;
import com.brivilio.nms.client.model.topology.PolicyModelEvent;
import com.brivilio.nms.client.model.topology.PolicyModelListener;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.eventtype.view.EventTypePane;
import com.brivilio.nms.client.ui.favorite.FavoritePane;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.policy.PolicyPanel;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class SaveAction extends AppAbstractAction {

	/**
	 * Parent window for the warning dialog shown when a policy save fails.
	 */
	private Frame frame;

	/**
	 * Performs the policy save and supplies the policy models whose change lists decide whether
	 * saving is enabled.
	 */
	private DataController dataController;

	private AppMgrI appMgr;

	public SaveAction(Frame frame, AppMgrI appMgr, DataController dataController) {
		super(Msgi18n.getString("Common.Action.SAVE"), Images.getImageIcon("common/save16.png")); //$NON-NLS-1$ //$NON-NLS-2$
		// frame and appMgr are checked here, so a missing one fails at construction rather than at
		// the first save or permission check.
		if (frame == null) {
			throw new NullPointerException("frame"); //$NON-NLS-1$
		}
		if (appMgr == null) {
			throw new NullPointerException("appMgr"); //$NON-NLS-1$
		}
		this.frame = frame;
		this.dataController = dataController;
		this.appMgr = appMgr;
	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to save entered."); //$NON-NLS-1$
		ModuleMgrI mgr = AppContext.getInstance().getActiveModuleMgr();
		ModuleType applicationType = mgr.getAppType();
		// Only four module types do anything; any other type only logs entry and exit.
		if (applicationType == ModuleType.FAVORITE_VIEW) {
			if (mgr instanceof FavoritePane) {
				((FavoritePane) mgr).save();
			} else {
				// When the favorite-view manager is not a FavoritePane, only a selected
				// ReportPanel has its current view saved; any other selection is ignored.
				Object selection = mgr.getSelection();
				if (selection instanceof ReportPanel) {
					((ReportPanel) selection).getCurrentViewWrapper().save();
				}
			}
		} else if (applicationType == ModuleType.EVENT_TYPE) {
			EventTypePane.getInstance().saveChanges();
		} else if (applicationType == ModuleType.POLICY_EDITOR) {
			// The policy editor uses "0" and the secure editor uses "1"; selectionChanged looks up
			// models with the same keys.
			savePolicyRqst();
		} else if (applicationType == ModuleType.SEC_POLICY_EDITOR) {
			savePolicyRqst("1"); //$NON-NLS-1$
		}

		LogUtils.info(getClass(), "User request to save exited."); //$NON-NLS-1$

	}

	private void savePolicyRqst(String policyName) {
		Thread thread = new Thread(new SavePolicyRunnable(policyName));
		// Busy is set before the thread starts, so it cannot overtake the worker's finally block
		// that clears it.
		AppContext.getInstance().setBusy(true);
		thread.start();
	}

	private void savePolicyRqst() {
		savePolicyRqst("0"); //$NON-NLS-1$
	}

	/******************************************************************************
	 * MyPolicyModelListener
	 ******************************************************************************/
	public class MyPolicyModelListener implements PolicyModelListener {

		/**
		 * Disables only when the user lacks editing permission and no favorite-view change is
		 * pending; otherwise enables without checking the change count.
		 */
		public void tubesChanged(PolicyModelEvent e) {
			/* If user doesn't have policy editing permission */
			if ((!appMgr.isUserEditingAllowed()) && (!isNeedSaveFV())) {
				setEnabled(false);
				Controller.getInstance().updateSelectedTitleEditState(false);
			} else {
				setEnabled(true);
				Controller.getInstance().updateSelectedTitleEditState(true);
			}
		}

		/**
		 * Same permission rule as tubesChanged.
		 */
		public void tubesInserted(PolicyModelEvent e) {
			/* If user doesn't have policy editing permission */
			if ((!appMgr.isUserEditingAllowed()) && (!isNeedSaveFV())) {
				setEnabled(false);
				Controller.getInstance().updateSelectedTitleEditState(false);
			} else {
				setEnabled(true);
				Controller.getInstance().updateSelectedTitleEditState(true);
			}
		}

		/**
		 * Same permission rule as tubesChanged.
		 */
		public void tubesRemoved(PolicyModelEvent e) {
			/* If user doesn't have policy editing permission */
			if ((!appMgr.isUserEditingAllowed()) && (!isNeedSaveFV())) {
				setEnabled(false);
				Controller.getInstance().updateSelectedTitleEditState(false);
			} else {
				setEnabled(true);
				Controller.getInstance().updateSelectedTitleEditState(true);
			}
		}

		public void policyStructureChanged() {
			// A structure change always disables saving, whatever the user's permission.
			setEnabled(false);
			Controller.getInstance().updateSelectedTitleEditState(false);
		}

	}

	/**
	 * Runs the blocking policy save away from the event thread and always restores the UI state in
	 * finally.
	 */
	private class SavePolicyRunnable implements Runnable {

		String policyName;

		SavePolicyRunnable(String policyName) {
			this.policyName = policyName;
		}

		public void run() {
			try {
				// Shows the saving message with an animated icon in status cell 0 before the
				// blocking call.
				Controller.getInstance().getStatusLine().writeCell(
						0,
						Msgi18n.getString("Common.Action.Save.Statusline.SAVING_POLICY"), //$NON-NLS-1$
						"", //$NON-NLS-1$
						Images.getImageIcon("common/aniwait16.gif")); //$NON-NLS-1$
				// The module is cast to PolicyPanel unchecked here. Its expanded state is stored
				// before the save so the finally block can reload it.
				String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr()
						.getAppSourceId());
				((PolicyPanel) AppContext.getInstance().getActiveModuleMgr())
						.saveExpandedState(null);
				// Only DataModelException is caught. Any other exception skips the success
				// messages, but the finally block still runs.
				dataController.savePolicy(sourceId, policyName);
				Controller.getInstance().clearAllStatusLines();
				Controller.getInstance()
						.writeStatusMessage(
								Msgi18n
										.getString("Common.Action.Save.Statusline.POLICY_SAVED_SUCCESSFULLY")); //$NON-NLS-1$
				// After a successful save nothing is pending, so the action and the title edit
				// mark are cleared.
				setEnabled(false);
				Controller.getInstance().updateSelectedTitleEditState(false);
			} catch (DataModelException e) {
				// On failure the enabled state is left as it was; the selectionChanged call in
				// finally then recomputes it.
				LogUtils.error(this.getClass(), "run()", e); //$NON-NLS-1$
				AppUtils.showWarningWithDetails(frame, AppMsgs.PLC_001_POLICY_SAVE_FAILED, e
						.getDetailedMessage());
			} finally {
				if (AppContext.getInstance().getActiveModuleMgr() instanceof PolicyPanel) {
					((PolicyPanel) AppContext.getInstance().getActiveModuleMgr())
							.reloadSavedExpandedState();
				}
				// Busy is cleared first, then selectionChanged is re-fired so that each listener,
				// this action included, re-reads the saved model.
				AppContext.getInstance().setBusy(false);
				AppContext.getInstance().selectionChanged(
						AppContext.getInstance().getActiveModuleMgr());
			}
		}

	}

	@Override
	public String getTooltip() {
		return null;
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		// A SysTreesPanel always disables the action, even before the permission check, and leaves
		// the title edit mark untouched.
		if (AppContext.getInstance().getActiveModuleMgr() instanceof SysTreesPanel) {
			setEnabled(false);
			return;
		}

		/* If user doesn't have editing permission */
		if ((!appMgr.isUserEditingAllowed()) && (!isNeedSaveFV())) {
			setEnabled(false);
			Controller.getInstance().updateSelectedTitleEditState(false);
			return;
		}
		ModuleType applicationType = moduleMgr.getAppType();
		// String.valueOf never returns null, so the sourceId checks below always pass; each branch
		// depends on the type and on a model existing.
		String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr()
				.getAppSourceId());
		PolicyModel policyModel;
		// If no model exists for the key, the chain falls through to the final else and disables
		// the action.
		if (applicationType == ModuleType.POLICY_EDITOR && sourceId != null
				&& (policyModel = dataController.getPolicyModel(sourceId, "0")) != null) { //$NON-NLS-1$
			PolicyChangeList changeList = policyModel.getChangeList();
			// A null change list disables the action without updating the title mark.
			if (changeList == null) {
				setEnabled(false);
			} else {
				// For example, 3 pending changes enable the action and mark the title; 0 pending
				// changes clear both.
				int iChangeCount = changeList.getChangeCount();
				setEnabled(iChangeCount != 0);
				Controller.getInstance().updateSelectedTitleEditState(iChangeCount != 0);
			}
		} else if (applicationType == ModuleType.SEC_POLICY_EDITOR && sourceId != null
				&& (policyModel = dataController.getPolicyModel(sourceId, "1")) != null) { //$NON-NLS-1$
			PolicyChangeList changeList = policyModel.getChangeList();
			if (changeList == null) {
				setEnabled(false);
			} else {
				int iChangeCount = changeList.getChangeCount();
				setEnabled(iChangeCount != 0);
				Controller.getInstance().updateSelectedTitleEditState(iChangeCount != 0);
			}

		} else if (applicationType == ModuleType.FAVORITE_VIEW) {
			if (moduleMgr instanceof FavoritePane) {
				// Only view 0 can enable saving; other views always disable it.
				if (((FavoritePane) moduleMgr).getView() == 0) {
					if (((FavoritePane) moduleMgr).isChangeOccured()) {
						setEnabled(true);
						Controller.getInstance().updateSelectedTitleEditState(true);
					} else {
						setEnabled(false);
						Controller.getInstance().updateSelectedTitleEditState(false);
					}
				} else {
					setEnabled(false);
					Controller.getInstance().updateSelectedTitleEditState(false);
				}
			}
		} else if (applicationType == ModuleType.EVENT_TYPE) {
			setEnabled(EventTypePane.getInstance().hasChanged());
			Controller.getInstance().updateSelectedTitleEditState(
					EventTypePane.getInstance().hasChanged());
		} else if (applicationType == ModuleType.SYSTEM_TREE) {
			// The selection is cast to CmsObjI. The listed object types disable saving; a null
			// selection or any other type leaves the enabled state unchanged.
			CmsObjI cmsObj = (CmsObjI) moduleMgr.getSelection();
			if (cmsObj != null
					&& (cmsObj.getCmsObjType() == CmsObjType.STM_COLLECTOR
							|| cmsObj.getCmsObjType() == CmsObjType.LTM_COLLECTOR
							|| cmsObj.getCmsObjType() == CmsObjType.MEDIATOR
							|| cmsObj.getCmsObjType() == CmsObjType.CS_BI
							|| cmsObj.getCmsObjType() == CmsObjType.CS_DW
							|| cmsObj.getCmsObjType() == CmsObjType.CS_BI_HA_GROUP
							|| cmsObj.getCmsObjType() == CmsObjType.CDC || cmsObj.getCmsObjType() == CmsObjType.DDOS_SECURE)) {
				setEnabled(false);
				Controller.getInstance().updateSelectedTitleEditState(false);
			}
		}

		else {
			// Any other module type disables saving.
			setEnabled(false);
			Controller.getInstance().updateSelectedTitleEditState(false);
		}
	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}

	/**
	 * True only for a FavoritePane in view 0 with changes pending. This lets a user without
	 * editing permission still save a favorite view.
	 */
	private boolean isNeedSaveFV() {
		boolean isNeed = false;
		ModuleMgrI mgr = AppContext.getInstance().getActiveModuleMgr();
		ModuleType applicationType = mgr.getAppType();
		if ((applicationType == ModuleType.FAVORITE_VIEW)
				&& (mgr instanceof FavoritePane)) {
			if (((FavoritePane) mgr).getView() == 0) {
				if (((FavoritePane) mgr).isChangeOccured()) {
					isNeed = true;
				} else {
					isNeed = false;
				}
			} else {
				isNeed = false;
			}
		}
		return isNeed;
	}
}
