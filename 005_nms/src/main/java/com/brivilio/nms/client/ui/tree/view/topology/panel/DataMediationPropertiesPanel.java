/*
 * Form with a name field and an IP field for one data mediation server, prefilled from the server
 * being edited. getData validates both fields and returns a new Collector. When adding, it has a
 * fresh id, unknown status, the fixed type codes below and all other settings empty. When editing,
 * every other property is copied from the edited server and only the name and address come from
 * the fields. A failed check moves focus to the field at fault before the exception is thrown.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Name and address of a data mediation server. Everything else the server holds (bucket types,
 * output profiles, persistence mode, source units, wideband, analytics-system properties) is carried over
 * from the server being edited.
 */
public class DataMediationPropertiesPanel extends GridbagPanel {
	/** collector type and mediator type of a data mediation server */
	private static final int DM_TYPE = 3;
	private static final int DM_MD_TYPE = 8;

	/**
	 * Null in add mode; getData chooses its branch by this field.
	 */
	private Collector dm2update;

	private final JTextField nameTextField;

	private IpTextField ipTextField;

	/**
	 * dm is null when adding; when editing, its name and address prefill the fields.
	 */
	public DataMediationPropertiesPanel(Collector dm) {
		this.dm2update = dm;

		JLabel nameLabel = new JLabel(Msgi18n.getString("Server.DataMediation.PropertiesDlg.NAME"));
		nameTextField = new JTextField(12);
		nameTextField.setDocument(DocumentsFactory.createNameDocument(128));

		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

		JLabel ipLabel = new JLabel(Msgi18n.getString("Server.DataMediation.PropertiesDlg.IP"));
		ipTextField = new IpTextField();

		GridbagPanel generalPanel = new GridbagPanel();
		generalPanel.setBothFill();
		generalPanel.constraints.insets = new Insets(15, 5, 15, 5);
		generalPanel.setBorder(BorderFactory.createTitledBorder(""));
		generalPanel.add(ipLabel, 0, 0, 1, 1);
		generalPanel.constraints.insets = new Insets(15, 5, 15, 200);
		generalPanel.add(ipTextField, 1, 0, 1, 1, 1, 1);

		setBothFill();
		setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));

		constraints.insets = new Insets(10, 5, 5, 5);
		add(nameLabel, 0, 0, 1, 1);
		add(nameTextField, 1, 0, 2, 1);

		add(separator, 0, 1, 3, 1, 100, 100);
		constraints.insets = new Insets(12, 5, 5, 5);
		add(generalPanel, 0, 2, 3, 2);
		if (dm2update != null) {
			nameTextField.setText(dm2update.getName());
			ipTextField.setText(dm2update.getNetAddress());
		}
	}

	/**
	 * Rejects a blank name and a bad address. When adding, a new id is taken from IdGenerator.
	 */
	public Collector getData() throws ValidationException {
		// Only the trimmed length is tested; the name is stored as typed, including any
		// surrounding spaces.
		if (nameTextField.getText().trim().length() == 0) {
			nameTextField.requestFocus();
			throw new ValidationException(AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
		}
		String dmIp = getIpAddress();
		if (dm2update == null) {
			// Each call in add mode draws a new id from IdGenerator, so a second Save after a
			// failed check uses another id.
			return new Collector(IdGenerator.getInstance().getId(), null, nameTextField.getText(), dmIp,
					CollectorStatus.UNKNOWN, null, null, DM_TYPE, DM_MD_TYPE, null, null, null,
					new ArrayList<Integer>(), null, null, null, null, null, false, null, false);
		}
		// Keeps the edited server's collector id, group, status, types and all other settings;
		// only the name and address change.
		return new Collector(dm2update.getCollectorId().intValue(),
				Integer.valueOf(dm2update.getGroupId()),
				nameTextField.getText(),
				dmIp,
				dm2update.getCollectorStatus(),
				dm2update.getBackupCollectorId(),
				dm2update.getDeviceId(),
				dm2update.getType(),
				dm2update.getMDType(),
				dm2update.getOperational(),
				dm2update.getAdministrator(),
				dm2update.getCollectionMode(),
				dm2update.getSmpUnitIds(),
				dm2update.isRouterEnable(),
				dm2update.getBucketTypesSet(),
				dm2update.getProfilesList(),
				dm2update.getPersistenceMode(),
				dm2update.getSourceUnits(),
				dm2update.getWidebandEnabled(),
				dm2update.getCsDeviceProperties(),
				dm2update.getSsl());
	}

	/**
	 * Returns the text unchanged once it parses as an Ip.
	 */
	public String getIpAddress() throws ValidationException {
		try {
			// The Ip object is built only to validate the text and is then discarded; the typed
			// string itself is returned, not a normalised form.
			new Ip(ipTextField.getText());
			return ipTextField.getText();
		} catch (IllegalAddressException e) {
			LogUtils.error(this.getClass(), "getIpAddress()", e);
			ipTextField.requestFocus();
			// The parse error is logged and replaced by a validation message for the user, with
			// focus already on the address field.
			throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
		}
	}
}
