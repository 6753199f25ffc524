/*
 * Edits a DoS catalog entry as a Swing form with a connection limit, a connection-establishment
 * rate limit, and the action (DROP or REJECT) taken when either limit is exceeded. updateView
 * fills the fields from a DosData. getData parses the fields through getValue, checks them, and
 * builds a new DosData. An empty field means an unset limit in both directions: a null limit shows
 * as empty text, and empty text comes back as null. setAccessRights turns the whole form on or
 * off.
 */
package com.brivilio.nms.client.ui.catalogs.views.dos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.dos.DosData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class DosView extends JPanel implements EntryViewI {
	private JLabel maxConnectionsLabel = new JLabel(Msgi18n.getString("Catalog.Dos.PropertiesDlg.MAXIMUM_NUMBER_OF_CONNECTIONS"));
	private JTextField maxConnectionsTextField = new JTextField(7);
	private JLabel maxCerLabel;
	private JTextField maxCerTextField;
	private JComboBox actionComboBox;
	private JLabel actionLabel;
	private JLabel maxConnectionsUnitLabel;
	private JLabel maxCerUnitLabel;


	public DosView() {
		maxConnectionsTextField
				.setToolTipText(Msgi18n.getString("Catalog.Dos.PropertiesDlg.Tooltip.INDICATES_MAXIMUM_NUMBER_OF_LIVE_CONNECTIONS_ALLOWED_WITHIN_THE_TUBE"));
		maxConnectionsUnitLabel = new JLabel(Msgi18n.getString("Catalog.Dos.PropertiesDlg.CONNECTIONS"));
		maxCerLabel = new JLabel(Msgi18n.getString("Catalog.Dos.PropertiesDlg.MAXIMUM_CONNECTIONS_ESTABLISHMENT_RATE"));
		maxCerTextField = new JTextField(6);
		maxCerTextField
				.setToolTipText(Msgi18n.getString("Catalog.Dos.PropertiesDlg.Tooltip.INDICATES_MAXIMUM_NEW_CONNECTION_ESTABLISHMENT_RATE"));
		maxCerUnitLabel = new JLabel(Msgi18n.getString("Catalog.Dos.PropertiesDlg.CONNECTIONS_SEC"));
		actionLabel = new JLabel(Msgi18n.getString("Catalog.Dos.PropertiesDlg.Tooltip.IF_MAXIMUM_NUMBER_OF_CONNECTIONS_EXCEEDED_OR_MAXIMUM_CONNECTIONS_ESTABLISHMENT_RATE_EXCEEDED"));
		actionComboBox = new JComboBox();
		actionComboBox
				.setToolTipText(Msgi18n.getString("Catalog.Dos.PropertiesDlg.Tooltip.INDICATES_WHAT_TO_DO_WITH_ADDITIONAL_CONNECTIONS_EXCEEDING_THE_LIMITS"));
		GridbagPanel gridbagPanel = new GridbagPanel();
		this.setLayout(new BorderLayout());
		this.add(gridbagPanel, BorderLayout.CENTER);

		gridbagPanel.add(maxConnectionsLabel, 0, 0, 1, 1);
		gridbagPanel.add(maxConnectionsTextField, 1, 0, 1, 1);
		gridbagPanel.add(maxConnectionsUnitLabel, 2, 0, 1, 1);

		gridbagPanel.add(maxCerLabel, 0, 1, 1, 1);
		gridbagPanel.add(maxCerTextField, 1, 1, 1, 1);
		gridbagPanel.add(maxCerUnitLabel, 2, 1, 1, 1);

		gridbagPanel.add(actionLabel, 0, 2, 1, 1);
		gridbagPanel.add(actionComboBox, 1, 2, 1, 1, 100, 100);

		// Each limit field gets its own document from createIntDocument, with a different argument
		// per field; getValue parses whatever text these documents accept.
		Document document = DocumentsFactory.createIntDocument(1999999);
		maxConnectionsTextField.setDocument(document);
		document = DocumentsFactory.createIntDocument(999999);
		maxCerTextField.setDocument(document);

		// DefaultComboBoxModel selects the first element of a non-empty array, so a new form
		// starts with DROP selected.
		AccessType[] actions = new AccessType[]{AccessType.DROP, AccessType.REJECT};
		ComboBoxModel comboBoxModel = new DefaultComboBoxModel(actions);
		actionComboBox.setModel(comboBoxModel);
	}

	public CatalogType getCatalogType() {
		return CatalogType.DOS;
	}

	/**
	 * Both fields are parsed before any check. At least one limit must be set. A limit that is set
	 * must not be below its DosData minimum. An empty limit skips its range check and is passed on
	 * as null.
	 */
	public EntryDataI getData() throws ValidationException {
		Integer maxConnInteger = null;
		Integer maxCerInteger = null;
		AccessType accessType = null;
		maxCerInteger = getValue(maxCerTextField);
		maxConnInteger = getValue(maxConnectionsTextField);
		if (maxCerInteger == null && maxConnInteger == null) {
			throw new ValidationException(AppMsgs.CAT_051_DOS_MAX_CER_OR_MAX_CONNS_MUST_BE_DEFINED);
		}
		if (maxConnInteger != null) {
			// compareTo is positive only when the minimum exceeds the value, so a value equal to
			// the minimum passes; with a minimum of 5, input 4 fails and input 5 passes.
			if (DosData.MIN_CONNECTIONS.compareTo(maxConnInteger) > 0) {
				throw new ValidationException(AppMsgs.CAT_049_DOS_MAXIMUM_NUMBER_OF_CONNECTIONS_VALUE_IS_INVALID);
			}
		}
		if (maxCerInteger != null) {
			if (DosData.MIN_CER.compareTo(maxCerInteger) > 0) {
				throw new ValidationException(AppMsgs.CAT_050_DOS_MAXIMUM_CONNECTIONS_ESTABLISHMENT_RATE_IS_INVALID);
			}
		}

		accessType = (AccessType) actionComboBox.getSelectedItem();

		return new DosData(maxCerInteger, maxConnInteger, accessType);
	}


	/**
	 * This view uses no entry id, controller, editor context or parent dialog, so these hooks do
	 * nothing.
	 */
	public void setEntryId(int entryId) {
	}

	public JComponent getView() {
		return this;
	}

	public void init(DataController dataController, EditorContext editorContext) {
	}

	/**
	 * Controls are enabled only for READ_WRITE; READ_ONLY, any other value or null disables the
	 * whole form, and the fields keep their text.
	 */
	public void setAccessRights(AccessRights accessRights) {
		maxCerLabel.setEnabled(AccessRights.READ_WRITE == accessRights);
		maxCerUnitLabel.setEnabled(AccessRights.READ_WRITE == accessRights);
		maxCerTextField.setEnabled(AccessRights.READ_WRITE == accessRights);
		maxConnectionsLabel.setEnabled(AccessRights.READ_WRITE == accessRights);
		maxConnectionsUnitLabel.setEnabled(AccessRights.READ_WRITE == accessRights);
		maxConnectionsTextField.setEnabled(AccessRights.READ_WRITE == accessRights);
		actionLabel.setEnabled(AccessRights.READ_WRITE == accessRights);
		actionComboBox.setEnabled(AccessRights.READ_WRITE == accessRights);
	}


	/**
	 * Empty text becomes null, the unset value getData checks for; any other text, even spaces,
	 * goes to new Integer, which throws NumberFormatException if it is not a number.
	 */
	private Integer getValue(JTextField textField) {
		String valueS = textField.getText();
		if ("".equals(valueS)) {
			return null;
		} else {
			return new Integer(valueS);
		}
	}

	/**
	 * Throws ClassCastException for any entry that is not a DosData. Null limits become empty
	 * text, so a following getData returns them as null again.
	 */
	public void updateView(EntryDataI entryData) {
		DosData dosData = (DosData) entryData;
		Integer maxConns = dosData.getMaxConnections();
		Integer maxCer = dosData.getMaxCer();
		AccessType accessType = dosData.getAccessType();

		String maxConnS = (maxConns == null) ? "" : maxConns.toString();
		String maxCerS = (maxCer == null) ? "" : maxCer.toString();

		maxConnectionsTextField.setText(maxConnS);
		maxCerTextField.setText(maxCerS);

		actionComboBox.setSelectedItem(accessType);
	}

	public void setParentDialog(EntryEditorDialog dialog) {
	}


}
