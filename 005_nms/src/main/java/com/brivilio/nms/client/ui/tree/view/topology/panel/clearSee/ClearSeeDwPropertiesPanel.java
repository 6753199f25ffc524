/*
 * Lays out the DW name field above a separator and a ClearSeeDwGeneralPanel, fills them from the
 * collector being edited, and turns the entered values into a new Collector. The constructor
 * builds the widgets and then calls init to fill them. getData validates the name and address,
 * copies each field it does not edit from the original collector, and uses fixed defaults when
 * adding.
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

/**
 * Panel for ClearSee DW properties.
 */

public class ClearSeeDwPropertiesPanel extends GridbagPanel {

    /**
     * Null when adding a DW; it decides every default in getData.
     */
    private Collector dw2update = null;

    // general panel
    private ClearSeeDwGeneralPanel generalPanel;

    private JLabel nameLabel;
    private final JTextField nameTextField;

    public ClearSeeDwPropertiesPanel(TopologyModel topologyModel, Collector dw,  boolean isIpv6support) {

        this.dw2update = dw;

        nameLabel = new JLabel(Msgi18n.getString("ClearSeeDW.PropertiesDlg.NAME"));
        nameTextField = new JTextField(26);
        nameTextField.setDocument(DocumentsFactory.createClearSeeNameDocumnet());

        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
        generalPanel = new ClearSeeDwGeneralPanel(isIpv6support);

        setBothFill();
        constraints.insets = new Insets(2,2,2,2);
        // The general panel goes in row 2, spanning both columns, below the name in row 0 and the
        // separator in row 1. The insets are reassigned before each group so each row gets its own
        // spacing.
        add(generalPanel, 0, 2, 2, 1, 1, 1);

        constraints.insets = new Insets(18,8,8,8);
        add(nameLabel, 0, 0, 1, 1);
        add(nameTextField, 1, 0, 1, 1);

        constraints.insets = new Insets(8,8,8,8);
        add(separator, 0, 1, 2, 1);
        // Runs last, after every widget exists, because generalPanel.init adds its details
        // section.
        init();
    }

    private void init() {

        // Called even when dw2update is null; the general panel then returns at once.
        generalPanel.init(dw2update);

        if (dw2update != null) {
            nameTextField.setText(this.dw2update.getName());
        }
    }

    public Collector getData() throws ValidationException {

        // Blank or spaces-only names are rejected: for example, "   " trims to length 0. The
        // untrimmed text is what goes into the Collector. This check runs before the address is
        // read, so a missing name is reported first.
        if (nameTextField.getText().trim().length() == 0) {
            throw new ValidationException(AppMsgs.NET_058_SPECIFY_CS_DW_NAME);
        }

        Integer collectMode = null;
        Integer bRuotingEnable = null;
        ArrayList<Integer> smpGroupIds = new ArrayList<Integer>();

        Integer backupCollector = (dw2update == null ? null : dw2update.getBackupCollectorId());
        Integer deviceId = (dw2update == null ? null : dw2update.getDeviceId());
        // A new DW takes a fresh id from IdGenerator, while an edited one keeps its collector id.
        Integer id = (dw2update == null   ? IdGenerator.getInstance().getId() :  dw2update.getCollectorId().intValue());
        Integer type = (dw2update == null ? generalPanel.getType() : dw2update.getType());
        Integer operational = (dw2update == null  ? null : dw2update.getOperational());
        Integer administrator = (dw2update == null  ? null : dw2update.getAdministrator());
        Integer mdType = (dw2update == null  ? null : dw2update.getMDType());
        Integer persistenceMode = (dw2update == null ? Collector.PERSISTENCE_MODE_NONE : dw2update.getPersistenceMode());
        boolean wbEnabled = (dw2update == null? false : dw2update.getWidebandEnabled());

        // New DWs get collection mode 5 and a null routing flag; edited ones keep both from the
        // original.
        if ( dw2update == null ){
            collectMode =  5;
        } else {
            collectMode = dw2update.getCollectionMode();
            bRuotingEnable = dw2update.isRouterEnable();
        }

        ClearSeeDeviceProperties csDeviceProps = null;

        // Status is always UNKNOWN, the group id and device properties are null, and the SMP unit
        // list is empty. For a new DW, type is generalPanel.getType(), persistence is
        // PERSISTENCE_MODE_NONE, wideband is false and SSL is FALSE. getNetAddress may throw
        // ValidationException here.
        return new Collector(id,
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
                null,
                null,
                persistenceMode,
                null,
                wbEnabled,
                csDeviceProps,
                (dw2update == null ? Boolean.FALSE : dw2update.getSsl()));
    }
}
