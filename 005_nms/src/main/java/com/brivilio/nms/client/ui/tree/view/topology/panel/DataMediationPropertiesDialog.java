/*
 * Runs a modal form for adding or editing one data mediation server. Each of the two static entry
 * points builds the dialog, blocks in open() until it is hidden and then returns the stored
 * result. Save reads a Collector from the embedded properties panel and checks it against the
 * topology model for a clashing name and a clashing address and type. Only a Collector that passes
 * becomes the result; Cancel and closing the window leave it null. Adding a server is refused
 * first when the registration key check says no more collectors are allowed.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal add/edit dialog for a data mediation server. Callers get the saved Collector, or null when
 * the dialog is cancelled or closed.
 */
public class DataMediationPropertiesDialog extends JDialog {
	private DataMediationPropertiesPanel dmPanel;

	/**
	 * Set only by a successful ok(). It stays null after Cancel or a window close, which is how
	 * callers tell a save from an abort.
	 */
	private Collector result = null;

	private JButton okButton;

	private JButton cancelButton;

	private TopologyModel topologyModel;

	/**
	 * Owner, edit mode and model are required; dm may be null only in ADD mode.
	 */
	private DataMediationPropertiesDialog(Frame owner, EditMode editMode, Collector dm, TopologyModel topologyModel) throws HeadlessException {
		// Modal, so setVisible(true) in open() blocks the caller until ok() or cancel() hides the
		// dialog.
		super(owner, true);
		setResizable(false);
		if (null == owner) {
			throw new NullPointerException("owner");
		}
		if (editMode == null) {
			throw new NullPointerException("editMode");
		}
		// In ADD mode dm stays null and the panel builds a fresh Collector instead.
		if ((EditMode.UPDATE == editMode) && (null == dm)) {
			throw new NullPointerException("dm");
		}
		if (topologyModel == null) {
			throw new NullPointerException("topologyModel");
		}
		this.topologyModel = topologyModel;

		setTitle(Msgi18n.getString("Server.DataMediation.PropertiesDlg.DATA_MEDIATION_PROPERTIES") + " - " + editMode.getName());
		okButton = new JButton(Msgi18n.getString("Server.DataMediation.PropertiesDlg.SAVE"));
		cancelButton = new JButton(Msgi18n.getString("Server.DataMediation.PropertiesDlg.CANCEL"));
		// Without editing rights the dialog still opens and shows the fields, but Save cannot be
		// pressed.
		if (!Controller.getInstance().isUserEditingAllowed()) {
			okButton.setEnabled(false);
		}
		final JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

		dmPanel = new DataMediationPropertiesPanel(dm);
		dmPanel.constraints.insets = new Insets(2, 5, 2, 5);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(dmPanel, BorderLayout.NORTH);
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		GuiUtils.installDefaultDialogBehavior(this, okButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		addWindowListener(new MyWindowAdapter());
	}

	private void cancel() {
		// Clearing the result matters because the caller reads getResult() as soon as the dialog
		// is hidden.
		result = null;
		setVisible(false);
	}

	/**
	 * A validation failure leaves the dialog open and shows a warning.
	 */
	private void ok() {
		try {
			// getData throws ValidationException for a blank name or a bad address, and the catch
			// below handles that in the same way as the uniqueness failures.
			Collector dm = dmPanel.getData();
			if (!isNameUnique(dm)) {
				throw new ValidationException(AppMsgs.NET_010_COLLECTOR_NAME_NOT_UNIQUE);
			}
			if (!isCollectorAddressUnique(dm)) {
				throw new ValidationException(AppMsgs.NET_011_COLLECTOR_ADDRESS_NOT_UNIQUE);
			}
			this.result = dm;
			this.setVisible(false);
		} catch (ValidationException e) {
			LogUtils.error(this.getClass(), "ok()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	/**
	 * Names are compared after trim and upper-case against devices and collectors; the server
	 * being edited is skipped by its CMS id.
	 */
	private boolean isNameUnique(Collector collector) {
		CmsObjI[] devicesAndCollectors = topologyModel.getDevicesAndCollectors();
		for (CmsObjI aCmsObj : devicesAndCollectors) {
			// Devices count as well as collectors. For example, a server named "core-1 " clashes
			// with an existing device named "CORE-1", because both become "CORE-1".
			if (aCmsObj != null && !collector.getCmsObjId().equals(aCmsObj.getCmsObjId())
					&& collector.getName().trim().toUpperCase().equals(aCmsObj.getName().trim().toUpperCase())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Two collectors clash only when both the address and the type match.
	 */
	private boolean isCollectorAddressUnique(Collector collector) {
		for (Collector aCollector : topologyModel.getCollectors()) {
			// The type comparison handles null: the same address with both types null also
			// clashes, while the same address with different types is allowed.
			if (aCollector != null && !collector.getCmsObjId().equals(aCollector.getCmsObjId())
					&& collector.getNetAddress().equals(aCollector.getNetAddress())
					&& (collector.getType() == null ? aCollector.getType() == null : collector.getType().equals(aCollector.getType()))) {
				return false;
			}
		}
		return true;
	}

	private Collector getResult() {
		return result;
	}

	public static Collector addDataMediator(Frame parentFrame, TopologyModel topologyModel) {
		// Without a registered server key, adding is refused when a collector already exists.
		if (RegistrationKeyValidator.getInstance().isServerKeyNotRegisteredAndCollectorExists()) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER);
			return null;
		}
		DataMediationPropertiesDialog dialog = new DataMediationPropertiesDialog(parentFrame, EditMode.ADD, null, topologyModel);
		// Blocks until the dialog is hidden, so getResult below sees the final outcome.
		dialog.open();
		return dialog.getResult();
	}

	public static Collector editDataMediator(Frame parentFrame, Collector dm, TopologyModel topologyModel) {
		DataMediationPropertiesDialog dialog = new DataMediationPropertiesDialog(parentFrame, EditMode.UPDATE, dm, topologyModel);
		dialog.open();
		return dialog.getResult();
	}

	private void open() {
		pack();
		AppUtils.centerDialog(this);
		this.setVisible(true);
	}

	private final class MyWindowAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			// Handles a close from the window frame, which goes through neither ok() nor cancel().
			result = null;
		}
	}
}
