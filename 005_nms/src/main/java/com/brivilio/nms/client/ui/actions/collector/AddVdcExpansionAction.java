/*
 * Creates a new VDC expansion collector from VdcPropertiesDialog on a background thread. The
 * constructor reads the standalone parameter once and works out the enabled state.
 * selectionChanged enables the action only while the collectors root is selected, and even then
 * only if the user may edit and the client is not standalone; SMP availability is not checked
 * here. When invoked, actionPerformed switches to the network tree and addVdcExpansionRqst opens
 * the dialog. A returned Collector goes to AddVDC, which stores it through addCollector. The busy
 * flag is raised before the worker starts and cleared by it in every outcome.
 */
package com.brivilio.nms.client.ui.actions.collector;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.tree.view.topology.panel.VdcPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * The Action object that adds a new VDC expansion.
 * 
 */
public class AddVdcExpansionAction extends AppAbstractAction {
	private DataController dataController;

	private Frame frame;

	/**
	 * True only when the GUI standalone parameter equals 1; read once at construction.
	 */
	private boolean bStandalone = false;

	/**
	 * Constructor for the action.
	 * 
	 * @param frame
	 */
	public AddVdcExpansionAction(Frame frame, DataController dataController) {
		super(Msgi18n.getString("VDC.Action.NEW_VDC"), Images //$NON-NLS-1$
				.getImageIcon("policy/newVdc16.png"));

		this.dataController = dataController;
		this.frame = frame;

		// setEditableState reads bStandalone, so that flag must be set first.
		setupStandaloneState();
		setEditableState();
	}

	private void setupStandaloneState() {
		ParameterDTO standAloneParam;
		try {
			standAloneParam = ParameterHelper.getInstance()
					.isStandaloneForGui();
			// A missing parameter, any other value or a ConfigurationException leaves standalone
			// mode off.
			if (standAloneParam != null && standAloneParam.getIntVal().equals(1)) {
				bStandalone = true;
			}
		} catch (ConfigurationException e) {
			bStandalone = false;
		}

	}

	private void addVdcExpansionRqst() {
		Collector vdc = VdcPropertiesDialog.addVDC(frame, dataController
				.getTopologyModel());
		// A null dialog result ends the request with no thread started.
		if (vdc == null)
			return;

		Runnable runnable = new AddVDC(vdc, dataController, frame);
		Thread thread = new Thread(runnable);
		// Set before start so the worker's finally block cannot clear the flag first.
		AppContext.getInstance().setBusy(true);
		thread.start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(this.getClass(), "Entered user request to add VideoClass Expansion");
		Controller.getInstance().selectSystemTreeButton(
				SysTreesPanel.NETWORK_BUTTON_LABEL, null);
		addVdcExpansionRqst();
		LogUtils.info(this.getClass(), "Exiting user request to add VideoClass Expansion");
	}

	/**
	 * Stores one VDC collector off the event thread; parentFrame is accepted but not kept.
	 */
	private static class AddVDC implements Runnable {

		private DataController dataController;

		private Collector vdc;

		/**
		 * Constructor for AddVDC
		 * @param vdc
		 * @param dataController
		 * @param parentFrame
		 */
		public AddVDC(Collector vdc, DataController dataController,
				Frame parentFrame) {
			this.vdc = vdc;
			this.dataController = dataController;
		}

		public void run() {
			SystemModuleMgrI moduleMgr = AppContext.getInstance()
					.getSystemModuleMgr();
			StatusLine statusLine = moduleMgr.getStatusLine();
			statusLine.writeCell(0, Msgi18n.getString("VDC.Statusline.CREATING_NEW_VDC"), //$NON-NLS-1$
					"", Images.getImageIcon("common/aniwait16.gif")); //$NON-NLS-1$ //$NON-NLS-2$

			try {
				// The returned collector replaces the dialog's object, so the status text and the
				// selection use the stored VDC.
				vdc = dataController.addCollector(vdc);
				statusLine.writeCell(0, Msgi18n.getString("VDC.Statusline.Prefix.VDC") //$NON-NLS-1$
						+ vdc.getName()
						+ Msgi18n.getString("VDC.Statusline.Suffix.CREATED"), "", //$NON-NLS-1$ //$NON-NLS-2$
						null);
				
				moduleMgr.select(vdc);

			} catch (DataModelException e) {
				LogUtils.error(this.getClass(), "run()", e);
				// A failure shows the VDC add-failed warning over the main frame, with the
				// exception's detailed message.
				AppUtils.showWarningWithDetails(Controller.getInstance()
						.getFrame(), AppMsgs.NET_053_VDC_ADD_FAILED, e
						.getDetailedMessage());
				return;
			} finally {
				// Runs on success and on any exception, so the busy flag is always cleared.
				AppContext.getInstance().setBusy(false);
			}
		}
	}

	public String getTooltip() {
		return null;
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
		// only react if the defined tree is in focus:
		if (!(moduleMgr instanceof SysTreesPanel)) {
			return;
		}

		Object selection = moduleMgr.getSelection();
		if (selection == null) {
			setEnabled(false);
		} else {
			// Only the collectors root can enable the action; any other node type, including
			// individual collectors, disables it. Example: selecting the root as an editing user
			// with standalone off enables it.
			if (((CmsObjI) selection).getCmsObjType() == CmsObjType.COLLECTORS_ROOT) {
				setEditableState();
			} else {
				setEnabled(false);
			}
		}
	}

	private void setEditableState() {
		// Two gates, edit permission then standalone mode; either one failing disables the action.
		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
		if (!bCanEdit) {
			setEnabled(false);
			return;
		}

		if (bStandalone) {
			setEnabled(false);
			return;
		}

		setEnabled(true);

	}

	public void applicationBusy(boolean bBusy) {
	}
}
