package com.brivilio.nms.client.ui.catalogs.views.host.common;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * Entry Scope properties dialog
 */
public class EntryScopeDialog extends JDialog {

	/** Combo-box of all available devices */
	private JComboBox devicesCombo;

	/** Entry scope being edited */
	private EntryScope entryScope;

	/** Indicates entry scope should be global */
	private JRadioButton globalRadioButton;

	/** Indicates entry scope should be specific device */
	private JRadioButton specificRadioButton;

	private JLabel specificLabel = new JLabel(
			Msgi18n.getString("Catalog.Host.EntryScopeDialog.ENTRY_USAGE_WILL_BE_LIMITED_TO_SELECTED_DEVICE_ONLY"));

	private JLabel globalLabel = new JLabel(
			Msgi18n.getString("Catalog.Host.EntryScopeDialog.ENTRY_WILL_BE_AVAILABLE_FOR_ALL_DEVICES"));

	/** OK button. Disabled when there are no devices and global scope is not available */
	private JButton okButton;

	private EntryScopeDialog(Frame owner, Device[] devices, EntryScope entryScope, boolean isGlobalEnabled)
			throws HeadlessException {
		super(owner, Msgi18n.getString("Catalog.Host.EntryScopeDialog.ENTRY_SCOPE_PROPERTIES"), true);

		setResizable(false);

		// create components
		okButton = new JButton(Msgi18n.getString("Catalog.Host.EntryScopeDialog.OK"));
		JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Host.EntryScopeDialog.CANCEL"));
		globalRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Host.EntryScopeDialog.GLOBAL"));
		globalRadioButton.setEnabled(isGlobalEnabled);
		specificRadioButton = new JRadioButton(
				Msgi18n.getString("Catalog.Host.EntryScopeDialog.SPECIFIC_DEVICE"));
		devicesCombo = new JComboBox();

		GridbagPanel gridbagPanel = new GridbagPanel();

		// create border
		Border emptyBorder = BorderFactory.createEmptyBorder(6, 6, 5, 5);
		Border titledBorder = BorderFactory
				.createTitledBorder(Msgi18n.getString("Catalog.Host.EntryScopeDialog.ENTRY_SCOPE"));
		Border compoundBorder = BorderFactory.createCompoundBorder(emptyBorder, titledBorder);
		gridbagPanel.setBorder(compoundBorder);

		// create OK/CANCEL panel
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

		// layout dialog
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		getContentPane().add(gridbagPanel, BorderLayout.CENTER);
		gridbagPanel.add(globalRadioButton, 0, 0, 1, 1);
		gridbagPanel.add(globalLabel, 2, 0, 1, 1);
		gridbagPanel.constraints.insets = new Insets(5, 5, 5, 0);
		gridbagPanel.add(specificRadioButton, 0, 1, 1, 1);
		gridbagPanel.constraints.insets = new Insets(5, 0, 5, 5);
		gridbagPanel.add(devicesCombo, 1, 1, 1, 1);
		gridbagPanel.constraints.insets = new Insets(5, 5, 5, 5);
		gridbagPanel.add(specificLabel, 2, 1, 1, 1, 100, 100);

		okButton.addActionListener(new OkActionListener());
		cancelButton.addActionListener(new CancelActionListener());
		devicesCombo.addItemListener(new DevicesItemListener());

		// create and add button group
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(globalRadioButton);
		buttonGroup.add(specificRadioButton);
		// Selected before updateView, so global is the default when the given scope is global.
		globalRadioButton.setSelected(true);

		// create and install combo-box renderer
		devicesCombo.setRenderer(new DeviceListCellRenderer());

		init(devices);
		// Must follow init, since it searches the combo model that init fills.
		updateView(entryScope);

		GuiUtils.installDefaultDialogBehavior(this, okButton);
	}

	/**
	 * Show the dialog and receive the changed or same entry scope
	 * 
	 * @param component Component used to find the dialog's owner frame
	 * @param devices Available devices
	 * @param entryScope The entry scope to show
	 * @param isGlobalEnabled Whether the global scope may be chosen
	 * @return The chosen entry scope, or null if the dialog was cancelled
	 */
	static public EntryScope getEntryScope(Component component, Device[] devices, EntryScope entryScope,
			boolean isGlobalEnabled) {
		Frame owner = JOptionPane.getFrameForComponent(component);
		EntryScopeDialog dialog = new EntryScopeDialog(owner, devices, entryScope, isGlobalEnabled);
		dialog.pack();
		AppUtils.centerDialog(dialog);
		dialog.setVisible(true);
		// The dialog is modal, so setVisible returns only after OK or Cancel has disposed it. The
		// field then holds the chosen scope, or null after Cancel.
		return dialog.entryScope;
	}

	/**
	 * Init the dialog
	 * 
	 * @param devices Available devices
	 */
	public void init(Device[] devices) {
		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(devices);
		devicesCombo.setModel(comboBoxModel);

		// With no devices the specific choice is impossible. OK is disabled only when global is
		// not selectable, so the caller cannot confirm an empty specific scope, yet global stays
		// confirmable.
		if (devices.length == 0) {
			devicesCombo.setEnabled(false);
			specificRadioButton.setEnabled(false);
			if (!globalRadioButton.isEnabled())
				okButton.setEnabled(false);
		}
	}

	/**
	 * Show entry scope
	 * 
	 * @param entryScope Entry scope to show
	 */
	public void updateView(EntryScope entryScope) {
		// Reference comparison to the GLOBAL instance. A device id missing from the combo leaves
		// the first device selected under the specific radio button. An empty combo selects global.
		if (EntryScope.GLOBAL != entryScope && devicesCombo.getItemCount() > 0) {
			specificRadioButton.setSelected(true);
			for (int i = 0; i < devicesCombo.getItemCount(); i++) {
				Device device = (Device) devicesCombo.getItemAt(i);
				if (device.getDeviceId() == entryScope.getDeviceId()) {
					devicesCombo.setSelectedIndex(i);
					break;
				}
			}
		} else {
			globalRadioButton.setSelected(true);
		}
	}

	/**
	 * Update entry scope
	 */
	public void updateData() {
		if (specificRadioButton.isSelected()) {
			// Assumes a selected device exists. With an empty combo this reads null, which only an
			// enabled OK button with no devices could reach.
			Device device = (Device) devicesCombo.getSelectedItem();
			entryScope = new EntryScope(device.getDeviceId());
		} else {
			entryScope = EntryScope.GLOBAL;
		}
	}

	/**
	 * Perform OK actions
	 */
	private void ok() {
		updateData();
		dispose();
	}

	/**
	 * Perform CANCEL actions
	 */
	private void cancel() {
		// A null scope tells getEntryScope that the dialog was cancelled.
		entryScope = null;
		dispose();
	}

	private class OkActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			ok();
		}
	}

	private class CancelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}

	/**
	 * Picking a device in the combo implies a specific scope, so the matching radio button is
	 * selected.
	 */
	private class DevicesItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			specificRadioButton.setSelected(true);
		}
	}
}
