/*
 * Form that combines a name field with a DDoSGeneralPanel address row and turns both into a
 * Collector. The constructor lays out the name, separator and address rows, then prefills them
 * from the collector being edited, if there is one. getData validates the name and, through the
 * general panel, the address. It fills each remaining field either from the edited collector or,
 * in add mode, from fixed defaults and a newly generated id.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.ddosSecure;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The main container panel for a DDoS Secure collector.
 * <code>generalPanel</code>  is the general configuration panel
 *
 */

public class DDoSPropertiesPanel extends GridbagPanel {

  // ===============================================================================
    // Data members
    // ===============================================================================

	private Collector ddosSecure2update = null;

	// ===============================================================================
    // Data members
    // ===============================================================================

    private DDoSGeneralPanel generalPanel;
    private JLabel nameLabel;
    private final JTextField nameTextField;

    // ===============================================================================
    // Constructors
    // ===============================================================================

    /**
	 * Instantiates a new collector properties panel.
	 *
	 * @param ddosSecure the DDoS Secure used to init the properties panel
	 * @param isIpv6support whether IPv6 is supported (true) or not (false)
	 */
	public DDoSPropertiesPanel(TopologyModel topologyModel,final Collector ddosSecure, final boolean isIpv6support) {

		// Null in add mode; decides whether getData copies values from this collector or uses
		// defaults.
		ddosSecure2update = ddosSecure;

		// Create
		nameLabel = new JLabel(Msgi18n.getString("CDC.PropertiesDlg.NAME"));
		nameTextField = new JTextField(26);
		nameTextField.setDocument(DocumentsFactory.createClearSeeNameDocumnet());

		// Create and add the general panel
		final JSeparator separator = new JSeparator(SwingUtilities.HORIZONTAL);
		// The IPv6 flag is passed straight through, and the general panel combines it with the
		// feature toggle.
		generalPanel = new DDoSGeneralPanel(isIpv6support);
		setBothFill();

		// add general screen
		constraints.insets = new Insets(2, 2, 5, 2);
		// Grid rows are 0 for the name, 1 for the separator and 2 for the address panel, whatever
		// the order of the add calls; each add uses the insets assigned just before it.
		add(generalPanel,0, 2, 2, 1,1,1);

		// Add name
		constraints.insets = new Insets(18, 8, 8, 8);
		add(nameLabel,0, 0, 1, 1);
		add(nameTextField,1, 0, 1, 1);

		constraints.insets = new Insets(8, 8, 8, 8);
		add(separator,0, 1, 2, 1);

		// init panel
		init();
	}

	/** Init */
	private void init(){
		// Called with null too, in which case the general panel leaves its editors empty.
		generalPanel.init(ddosSecure2update);
		if (ddosSecure2update != null){
			nameTextField.setText(ddosSecure2update.getName());
		}
	}

	/*
	 * get the data of the Collector and some parameters from the General Screen
	 */
	public Collector getData() throws ValidationException {

		// Checked first, so a blank name is reported before the address is validated; a name made
		// only of spaces counts as blank.
		if (nameTextField.getText().trim().length() == 0){
			throw new ValidationException(AppMsgs.NET_069_SPECIFY_DDOS_SECURE_NAME);
		}

		Integer collectMode = null;
		Integer bRuotingEnable = null;
		ArrayList<Integer> smpGroupIds = new ArrayList<Integer>();

		Integer backupCollector = (null == ddosSecure2update ? null : ddosSecure2update.getBackupCollectorId());
		Integer deviceId = (null == ddosSecure2update ? null : ddosSecure2update.getDeviceId());
		// In add mode IdGenerator.getId is called on each getData, before the address is
		// validated.
		Integer id = (null == ddosSecure2update ? IdGenerator.getInstance().getId() : ddosSecure2update.getCollectorId().intValue());
		// In add mode the type comes from the general panel; in update mode the edited collector's
		// type is kept.
		Integer type = (null == ddosSecure2update ? generalPanel.getType() : ddosSecure2update.getType());
		Integer operational = (null == ddosSecure2update ? null : ddosSecure2update.getOperational());
		Integer administrator = (null == ddosSecure2update ? null : ddosSecure2update.getAdministrator());
		Integer mdType = 15;
		Integer persistenceMode =  (null == ddosSecure2update ? Collector.PERSISTENCE_MODE_NONE : ddosSecure2update.getPersistenceMode());
		boolean wbEnabled = (null == ddosSecure2update ? false : ddosSecure2update.getWidebandEnabled());
		// Add mode gets a fixed collection mode and no routing flag; update mode copies both from
		// the edited collector.
		if (ddosSecure2update == null){
			collectMode = 5;
		}else{
			collectMode = ddosSecure2update.getCollectionMode();
			bRuotingEnable = ddosSecure2update.isRouterEnable();
		}

        // The group id is passed as null here, and in update mode the dialog's ok() rebuilds the
        // collector with the original group id. If getNetAddress throws ValidationException, no
        // collector is returned.
        return new Collector(id.intValue(), null, nameTextField.getText(),
				generalPanel.getNetAddress(), CollectorStatus.UNKNOWN, backupCollector, deviceId, type, mdType, operational,
				administrator, collectMode, smpGroupIds, bRuotingEnable, null,
				null, persistenceMode, null, wbEnabled, null, Boolean.valueOf(false));

	}

}
