/*
 * Shows a modal dialog for adding or editing a router collector and returns the resulting
 * Collector, or null on cancel, window close, or a refused registration check. The flow matches
 * the other collector dialog: a static entry point builds the dialog, open blocks while the modal
 * dialog is visible, and the result set by ok, cancel or the window listener is returned. The
 * panel is filled from the edited collector inside the constructor; ok takes the panel's data and,
 * in update mode, rebuilds it with the edited collector's id and group id.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SmpRouterPropertiesDialog extends JDialog {
	private SmpRouterPropertiesPanel smpRouterPropertiesPanel;
	/**
	 * Stays null unless ok succeeds.
	 */
	private Collector result = null;
	private Collector mediator2update;
	private JButton okButton;
	private JButton cancelButton;
	private EditMode editMode;

	private SmpRouterPropertiesDialog(Frame owner, EditMode editMode,
			Collector mediator, TopologyModel topologyModel) throws HeadlessException {
	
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
		setTitle(Msgi18n.getString("SMP.PropertiesDlg.SMP_ROUTER_PROPERTIES")
				+ editMode.getName());
		okButton = new JButton(Msgi18n.getString("SMP.PropertiesDlg.SAVE"));
		cancelButton = new JButton(Msgi18n.getString("SMP.PropertiesDlg.CANCEL"));
		// Save is disabled when editing is not allowed, leaving Cancel as the only way out with a
		// null result.
		if (!Controller.getInstance().isUserEditingAllowed()) {
			okButton.setEnabled(false);
		}
		
		JPanel okCancelPanel = 
			PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		
		// A new router is assumed to support IPv6; only an existing collector in update mode is
		// asked for its IPv6 management capability.
		boolean isIPv6Supported = true;
		
		if (mediator != null  && EditMode.UPDATE.equals(editMode)) {
			isIPv6Supported = mediator.isCapabilitySupported(Property.IPv6MngSupport);
		}
		
		
		smpRouterPropertiesPanel = new SmpRouterPropertiesPanel(topologyModel, isIPv6Supported);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(smpRouterPropertiesPanel, BorderLayout.NORTH);
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		GuiUtils.installDefaultDialogBehavior(this, okButton);
		// In add mode mediator is null and init does nothing, so the fields start empty.
		smpRouterPropertiesPanel.init(mediator);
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
			Collector mediator = smpRouterPropertiesPanel.getData();
			if (EditMode.UPDATE == editMode) {
				// In edit mode the panel already copies id and group id from the same collector,
				// so this rebuild keeps them and carries every other field over from the panel's
				// data.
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
								mediator.getSsl());
			}
			this.result = mediator;
			setVisible(false);
		} catch (ValidationException e) {
			LogUtils.error(getClass(), "ok()",e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					e.getMessage());
		}
	}

	private Collector getResult() {
		return result;
	}

	public static Collector addSmpRouter(Frame parentFrame, TopologyModel topologyModel) {
		SmpRouterPropertiesDialog dialog = new SmpRouterPropertiesDialog(parentFrame, EditMode.ADD, null, topologyModel);
		dialog.open();
		return dialog.getResult();
	}

	public static Collector edit(Frame parentFrame, Collector collector, TopologyModel topologyModel) {
		SmpRouterPropertiesDialog dialog = new SmpRouterPropertiesDialog(parentFrame, 
				EditMode.UPDATE, collector, topologyModel);
		dialog.open();
		return dialog.getResult();
	}

	/**
	 * A failed registration check shows a warning and skips setVisible, so the static methods
	 * return null without showing anything.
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
	 * Window close relies on JDialog hiding itself by default; clearing result makes it equal to
	 * Cancel.
	 */
	private final class MyWindowAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			result = null;
		}
	}

}
