/*
 * Builds the form for a ClearSee BI and turns its input into a Collector. The constructor lays out
 * a name row, a separator and a ClearSeeBiGeneralPanel, and init fills them from the Collector
 * being edited, if one is given. getData checks the name, then takes the name and net address from
 * the form. Most other fields come from the edited Collector or, in add mode, from fixed defaults
 * and a new id.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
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
import javax.swing.SwingConstants;

/**
 * ClearSee BI properties UI panel
 */
public class ClearSeeBiPropertiesPanel extends GridbagPanel {

    /**
     * Null when adding; getData uses it to choose between copying stored values and using
     * defaults.
     */
    private Collector bi2update = null;

    private ClearSeeBiGeneralPanel generalPanel;

    private JLabel nameLabel;
    private final JTextField nameTextField;

    /**
     * C'tor
     *
     * @param topologyModel the topology model
     * @param bi            the ClearSee BI (Collector)
     * @param isIpv6support whether IPv6 management is supported
     */
    public ClearSeeBiPropertiesPanel(TopologyModel topologyModel, Collector bi, boolean isIpv6support) {

        this.bi2update = bi;

        nameLabel = new JLabel(Msgi18n.getString("ClearSeeBI.PropertiesDlg.NAME"));
        nameTextField = new JTextField(26);

        nameTextField.setDocument(DocumentsFactory.createClearSeeNameDocumnet());

        final JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);

        // The IPv6 flag is only passed on to the general panel, which is built here and filled by
        // init.
        generalPanel = new ClearSeeBiGeneralPanel(isIpv6support);

        setBothFill();

        constraints.insets = new Insets(2, 2, 5, 2);

        add(generalPanel, 0, 2, 2, 1, 1, 1);

        constraints.insets = new Insets(18, 8, 8, 8);

        add(nameLabel, 0, 0, 1, 1);
        add(nameTextField, 1, 0, 1, 1);

        constraints.insets = new Insets(8, 8, 8, 8);

        add(separator, 0, 1, 2, 1);

        init();
    }

    /**
     * Initialize the GUI.
     *
     */
    private void init() {

        generalPanel.init(bi2update);

        if (bi2update != null) {
            nameTextField.setText(bi2update.getName());
        }
    }

    /**
     * Builds the BI from the panel fields.
     *
     * @return the BI (Collector)
     * @throws ValidationException if any field is not valid
     */
    public Collector getData() throws ValidationException {

        // Only the name is checked here, and whitespace alone counts as empty. A blank name throws
        // before any id is drawn from IdGenerator.
        if (nameTextField.getText().trim().length() == 0) {
            throw new ValidationException(AppMsgs.NET_056_SPECIFY_CS_BI_NAME); // NOI18N
        }

        Integer collectMode = null;
        Integer bRuotingEnable = null;
        // Always empty and never filled in this method, so the built Collector carries no smp unit
        // ids.
        ArrayList<Integer> smpGroupIds = new ArrayList<Integer>();


        Integer backupCollector = bi2update == null ? null : bi2update.getBackupCollectorId();

        Integer deviceId = bi2update == null ? null : bi2update.getDeviceId();
        // In add mode a fresh id is drawn on each getData call; in update mode the edited
        // Collector's id is reused.
        Integer id = bi2update == null ? IdGenerator.getInstance().getId() : bi2update.getCollectorId().intValue();
        // The type comes from the general panel only when adding; an edited BI keeps its stored
        // type.
        Integer type = bi2update == null ? generalPanel.getType() : bi2update.getType();
        Integer operational = bi2update == null ? null : bi2update.getOperational();
        Integer administrator = bi2update == null ? null : bi2update.getAdministrator();
        Integer mdType = bi2update == null ? null : bi2update.getMDType();
        Integer persistenceMode = bi2update == null ? Collector.PERSISTENCE_MODE_NONE : bi2update.getPersistenceMode();
        boolean wbEnabled = bi2update == null ? false : bi2update.getWidebandEnabled();

        // A new BI gets collection mode 5 and a null routing flag; an edited one keeps both stored
        // values.
        if (bi2update == null) {
        	collectMode = 5;
        } else {
        	collectMode = this.bi2update.getCollectionMode();
        	bRuotingEnable = this.bi2update.isRouterEnable();
        }
        ClearSeeDeviceProperties csDeviceProps = bi2update == null ? null : bi2update.getCsDeviceProperties();
        
        // Status is always UNKNOWN and the group id is always null, and ssl is false for a new BI.
        // For an edited BI, the net address is the only value besides the name that is read from
        // the form.
        return new Collector(id.intValue(),
                             null,
                             nameTextField.getText(),
                             generalPanel.getNetAddress(),
                             CollectorStatus.UNKNOWN,
                             backupCollector,
                             deviceId,
                             type,
                             mdType,
                             operational,
                             administrator,
                             collectMode,
                             smpGroupIds,
                             bRuotingEnable,
        					 null, null, persistenceMode,
        					 null,wbEnabled,csDeviceProps,bi2update == null ? Boolean.valueOf(false) : bi2update.getSsl());
                             
    }
}
