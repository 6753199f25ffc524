/*
 * Saves the charging policy of the active editor module through the DataController. A click while
 * the active module is a CHARGING_EDITOR marks the application busy and starts a worker thread.
 * The worker posts status-line updates to the event dispatch thread, calls saveCP with the
 * module's source id, and on success clears the status and disables this action. A finally block,
 * also run on the event thread, clears the busy flag and announces the active module's selection
 * again. selectionChanged and updateState keep the enabled state and the title's edit marker
 * matched to whether editing is allowed and the model has unsaved changes.
 */
package com.brivilio.nms.client.ui.actions.cp;

import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.cp.CPModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.cp.CPPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * This class is called as a result of a user request to save the CP he just edited to the data model
 * and database
 */
public class SaveCPAction extends AppAbstractAction {

	private Frame frame;

	private DataController dataController;

	private AppMgrI appMgr;

	/**
	 * frame and appMgr must be non-null or the constructor throws; dataController is stored
	 * without a check.
	 */
	public SaveCPAction(Frame frame, AppMgrI appMgr, DataController dataController) {
		super(Msgi18n.getString("Common.Action.SAVE"), Images.getImageIcon("common/save16.png"));
		if (frame == null) {
			throw new NullPointerException("frame");
		}
		if (appMgr == null) {
			throw new NullPointerException("appMgr");
		}
		this.frame = frame;
		this.dataController = dataController;
		this.appMgr = appMgr;

	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to save entered.");
		ModuleMgrI mgr = AppContext.getInstance().getActiveModuleMgr();
        // An active module is required here; getAppType is called on it directly.
        ModuleType applicationType = mgr.getAppType();
        if (applicationType == ModuleType.CHARGING_EDITOR) {
            saveCPRqst();
        }
		LogUtils.info(getClass(), "User request to save exited.");
	}

	private void saveCPRqst() {
		// runs on a seperate thread
		Thread t = new Thread(new SaveCPRunnable());
		// Busy is set before the thread starts, so the worker's later setBusy(false) cannot run
		// before it.
		AppContext.getInstance().setBusy(true);
		t.start();
	}

	private class SaveCPRunnable implements Runnable {
		public void run() {
			try {
				// call the datamodel to save the cp of the active module
			    SwingUtilities.invokeLater(new Runnable() {
			        public void run() {
			            Controller.getInstance().getStatusLine().writeCell(0,Msgi18n.getString("Common.Action.Save.Statusline.SAVING_CP"),"",Images.getImageIcon("common/aniwait16.gif"));
			        }
			    });
			    // The source id is read on the worker thread when the save begins, from whichever
			    // module is active at that moment.
			    String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr().getAppSourceId());
				// saveCP blocks this worker thread; a DataModelException skips the success block
				// and goes to the warning dialog.
				dataController.saveCP(sourceId);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Controller.getInstance().clearAllStatusLines();
						Controller.getInstance().writeStatusMessage(Msgi18n.getString("Common.Action.Save.Statusline.CP_SAVED_SUCCESSFULLY"));
						// After a successful save nothing is left unsaved, so the action turns
						// itself off and the title drops its edit marker.
						setEnabled(false);
						Controller.getInstance().updateSelectedTitleEditState(false);
					}
				});
			} catch (final DataModelException e) {
				LogUtils.error(getClass(), "run()", e);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						AppUtils.showWarningWithDetails(frame, AppMsgs.CHP_002_CP_SAVE_FAILED, e.getDetailedMessage());
					}
				});
			} finally {
			    // This runs after success or failure, and also when an unchecked exception
			    // escapes, so busy is always cleared.
			    SwingUtilities.invokeLater(new Runnable() {
			        public void run() {
			            if(AppContext.getInstance().getActiveModuleMgr() instanceof CPPanel){
			                ((CPPanel)AppContext.getInstance().getActiveModuleMgr()).setSelected();
			            }
			            AppContext.getInstance().setBusy(false);
			            // The selection of the current active module is announced again once busy
			            // is cleared, so that state which depends on the selection is evaluated
			            // anew after the save.
			            AppContext.getInstance().selectionChanged(AppContext.getInstance().getActiveModuleMgr());
			        }
			    });
			}
		}

	}

	public String getTooltip() {
		return null;
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
		// While the system tree is the active module there is nothing to save.
		if (AppContext.getInstance().getActiveModuleMgr() instanceof SysTreesPanel ){
		    setEnabled(false);
		    return;
		}
		// Lack of edit permission disables saving even when the model has changes, and clears the
		// title's edit marker.
		if (!appMgr.isUserEditingAllowed()) {
			setEnabled(false);
			Controller.getInstance().updateSelectedTitleEditState(false);
			return;
		}
		ModuleType applicationType = moduleMgr.getAppType();
		// The model key is the active module's source id, the same key that saveCPRqst later saves
		// under.
		String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr().getAppSourceId());
		CPModel policyModel;
        if (applicationType == ModuleType.CHARGING_EDITOR && sourceId != null) {
            // No loaded model for this source id means nothing to save, so the action is disabled.
            if((policyModel = dataController.getCPModel(sourceId)) != null){
                // Example: an edited model gives isChanged true, which enables Save and marks the
                // title; an unchanged model disables both.
                setEnabled(policyModel.isChanged());
                Controller.getInstance().updateSelectedTitleEditState(policyModel.isChanged());
            } 
            else {
                setEnabled(false);
                Controller.getInstance().updateSelectedTitleEditState(false);
            }
		} else {
			setEnabled(false);
			Controller.getInstance().updateSelectedTitleEditState(false);
		}
	}

	public void applicationBusy(boolean bBusy) {
	}

	/**
	 * In case in run-time a cp was changed, we dont want to ask and than parse every cp so we call this to
	 * update this action if the cp was changed
	 * 
	 * @param isChanged
	 */
	public void updateState(boolean isChanged) {
		// The same permission rule as in selectionChanged applies, so an isChanged of true cannot
		// enable saving for a user who may not edit.
		if (!appMgr.isUserEditingAllowed()) {
			setEnabled(false);
			Controller.getInstance().updateSelectedTitleEditState(false);
		} else {
			setEnabled(isChanged);
			Controller.getInstance().updateSelectedTitleEditState(isChanged);
		}
	}

}
