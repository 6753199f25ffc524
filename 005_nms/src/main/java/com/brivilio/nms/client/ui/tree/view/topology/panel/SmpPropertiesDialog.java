/*
 * Shows a modal dialog for adding or editing a collector and returns the resulting Collector, or
 * null when the user cancels, closes the window, or the registration check stops the dialog from
 * opening. Each static entry point builds the dialog, calls open, which blocks in setVisible(true)
 * because the dialog is modal, and then reads the result that ok, cancel or the window listener
 * left behind. ok asks the panel to validate and build the data; in update mode it rebuilds the
 * collector so that it keeps the edited collector's id and group id. A validation failure shows a
 * warning and keeps the dialog open for correction.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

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

public class SmpPropertiesDialog extends JDialog {

	private SmpPropertiesPanel smpPanel;
	/**
	 * Stays null unless ok succeeds, so callers get null for cancel, window close, or an open that
	 * was refused.
	 */
	private Collector result = null;
	private Collector mediator2update;
	private JButton okButton;
	private JButton cancelButton;
	private EditMode editMode;

	private SmpPropertiesDialog(Frame owner, EditMode editMode,
			Collector mediator, TopologyModel topologyModel) throws HeadlessException {
		// Modal, so setVisible(true) in open does not return until ok, cancel or the window close
		// hides the dialog.
		super(owner, true);
		setResizable(false);
		if (null == owner) {
			throw new NullPointerException("owner");
		}
		if (editMode == null) {
			throw new NullPointerException("editMode");
		}
		// Update mode needs the edited collector, because ok reads its id and group id.
		if (EditMode.UPDATE == editMode && null == mediator) {
			throw new NullPointerException("collector");
		}
		if (topologyModel == null) {
			throw new NullPointerException("topologyModel");
		}
		this.editMode = editMode;
		this.mediator2update = mediator;
		setTitle(Msgi18n.getString("SMP.PropertiesDlg.SMP_PROPERTIES") + " "
				+ editMode.getName());
		okButton = new JButton(Msgi18n.getString("SMP.PropertiesDlg.SAVE"));
		cancelButton = new JButton(Msgi18n.getString("SMP.PropertiesDlg.CANCEL"));
		// Save is disabled when editing is not allowed; Cancel still works, so the dialog can only
		// end with a null result.
		if (!Controller.getInstance().isUserEditingAllowed()) {
			okButton.setEnabled(false);
		}
		
		JPanel okCancelPanel = 
			PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		
		// A new collector is assumed to support IPv6; only an existing collector in update mode is
		// asked for its IPv6 management capability.
		boolean isIPv6Supported = true;
		
		if (mediator != null  && EditMode.UPDATE.equals(editMode)) {
			isIPv6Supported = mediator.isCapabilitySupported(Property.IPv6MngSupport);
		}
		
		
		smpPanel = new SmpPropertiesPanel(topologyModel, mediator, isIPv6Supported);
		
		smpPanel.constraints.insets = new Insets(2, 5, 2, 5);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(smpPanel, BorderLayout.NORTH);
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
		this.result = null;
		setVisible(false);
	}

	private void ok() {
		try {
			Collector mediator = smpPanel.getData();
			if (EditMode.UPDATE == editMode) {
				// The panel builds its collector with a null group id, so update mode restores the
				// edited collector's id and group id here and carries the rest over from the
				// panel's data.
				mediator = new Collector(
								mediator2update.getCollectorId(),
								mediator2update.getGroupId(),
								mediator.getName(),
								mediator.getNetAddress(),
								mediator.getCollectorStatus(),
								mediator.getBackupCollectorId(),
								mediator.getDeviceId(),
								mediator.getType(),
								mediator.getMDType(),
								mediator.getOperational(),
								mediator.getAdministrator(),
								mediator.getCollectionMode(),
								mediator.getSmpUnitIds(),
								mediator.isRouterEnable(), 
								null, 
								null, 
								mediator.getPersistenceMode(), 
								null,
								mediator.getWidebandEnabled(),
								mediator.getCsDeviceProperties(),
								mediator.getSsl());
			}
			this.result = mediator;
			setVisible(false);
		} catch (ValidationException e) {
			LogUtils.error(getClass(), "ok()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	private Collector getResult() {
		return result;
	}

	public static Collector addMediator(Frame parentFrame, TopologyModel topologyModel) {
		SmpPropertiesDialog dialog = new SmpPropertiesDialog(parentFrame,
				EditMode.ADD, null, topologyModel);
		dialog.open();
		return dialog.getResult();
	}

	public static Collector edit(Frame parentFrame,
			Collector collector, TopologyModel topologyModel) {
		SmpPropertiesDialog dialog = new SmpPropertiesDialog(parentFrame,
				EditMode.UPDATE, collector, topologyModel);
		dialog.open();
		return dialog.getResult();
	}

	/**
	 * If this check fails, a warning is shown and the dialog is never made visible, so both add
	 * and edit return null.
	 */
	private void open() {
		if (RegistrationKeyValidator.getInstance()
				.isServerKeyNotRegisteredAndCollectorExists()) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER);
			return;
		}
		pack();
		AppUtils.centerDialog(this);
		setVisible(true);
	}

	/**
	 * JDialog hides itself on close by default; clearing result here makes a window close count as
	 * a cancel.
	 */
	private final class MyWindowAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			result = null;
		}
	}
}
