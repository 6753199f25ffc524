/*
 * Shows the current entry scope as text beside a button; the button opens EntryScopeDialog. A
 * confirmed choice goes through updateView, which sets the text, stores the scope as a client
 * property and calls every registered ScopeChangedListener. init supplies the device list that
 * updateView searches for names and that the dialog offers, so it must run before a
 * device-specific scope is shown. The constructor starts at the global scope, which needs no
 * devices.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.common;

import com.brivilio.nms.client.common.swing.combo.TextControl;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;

/**
 * Presents an entry scope. User can change the scope
 */
public class EntryScopeControl extends GridbagPanel {

	private TextControl scopeTextControl;
	private EntryScope entryScope;
	private Device[] devices;
	/**
	 * Passed to the dialog to decide whether the global choice can be picked; true until init says
	 * otherwise.
	 */
	private boolean isGlobalEnabled = true;

	public static final String SCOPE_CHANGED_PROPERTY = "scopeChanged";

	private ArrayList<ScopeChangedListener> listeners = new ArrayList<ScopeChangedListener>();

	public EntryScopeControl() {
		JLabel scopeLabel = new JLabel(Msgi18n.getString("Catalog.Host.PropertiesDlg.Common.SCOPE"));
		scopeTextControl = new TextControl(12);
		scopeTextControl.getTextField().setToolTipText(Msgi18n.getString("Catalog.Host.PropertiesDlg.Common.Tooltip.INDICATES_IF_CATALOG_ENTRY_IS_SPECIFIC_TO"));

		constraints.insets = new Insets(0, 0, 0, 0);
		add(scopeLabel, 0, 0, 1, 1, 0, 0);
		constraints.insets = new Insets(0, 5, 0, 0);
		constraints.fill = GridBagConstraints.NONE;
		add(scopeTextControl, 1, 0, 1, 1, 100, 100);

		scopeTextControl.getButton().addActionListener(new MyActionListener());
		updateView(EntryScope.GLOBAL);
		scopeTextControl.getButton().setToolTipText(Msgi18n
				.getString("Catalog.Host.PropertiesDlg.Common.Tooltip.CHANGE_HOST_ENTRY_SCOPE.ENABLE_FOR_NEW_ENTRIES_ONLY"));
	}

	public void init(Device[] devices) {
		this.devices = devices;
		isGlobalEnabled = true;
	}

	public void init(Device[] devices, boolean isGlobal) {
		this.devices = devices;
		isGlobalEnabled = isGlobal;
		// Only a non-global init with at least one device changes the view, switching it to the
		// first device; otherwise the shown scope stays as it was.
		if ((!isGlobal) && (devices != null) && (devices.length > 0)) {
			updateView(new EntryScope(devices[0].getDeviceId()));
		}
	}

	public void addListener(ScopeChangedListener l) {
		listeners.add(l);
	}

	public void removeListener(ScopeChangedListener l) {
		listeners.remove(l);
	}

	public void updateView(EntryScope entryScope) {
		this.entryScope = entryScope;
		// Reference comparison with the shared GLOBAL instance; every other scope is resolved to a
		// device name by searching devices.
		if (entryScope != EntryScope.GLOBAL) {
			boolean foundDevice = false;
			for (int i = 0; i < devices.length; i++) {
				Device device = devices[i];
				if (device.getDeviceId() == entryScope.getDeviceId()) {
					scopeTextControl.setText(device.getName());
					foundDevice = true;
					break;
				}
			}
			if (!foundDevice) {
				// this device was already removed. We don't have name but show device id instead
				scopeTextControl.setText("device id=" + entryScope.getDeviceId());
			}
		} else {
			scopeTextControl.setText(Msgi18n.getString("Catalog.Host.PropertiesDlg.Common.GLOBAL"));
		}

		// The client property and the listeners are both updated on every call, so listeners are
		// called even when the same scope is set again.
		putClientProperty(SCOPE_CHANGED_PROPERTY, getEntryScope());
		for (ScopeChangedListener l : listeners)
			l.scopeChanged();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		scopeTextControl.setEnabled(enabled);
	}

	public EntryScope getEntryScope() {
		return entryScope;
	}

	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			doEntryScopeDialog();
		}
	}

	private void doEntryScopeDialog() {
		// The dialog returns null on cancel, which leaves the current scope, the text and the
		// listeners untouched.
		EntryScope entryScope = EntryScopeDialog.getEntryScope(this, devices, this.entryScope, isGlobalEnabled);
		if (entryScope != null) {
			updateView(entryScope);
		}
	}
}
