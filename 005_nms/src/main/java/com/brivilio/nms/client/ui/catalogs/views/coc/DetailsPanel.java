/*
 * Controls that choose which server port a redirection uses: a combo of port policy types taken
 * from CocSettings, and a field of at most five characters for a fixed port. Selecting a type
 * publishes it as the client property "portPolicyType", which fires a property change event for
 * outer views, and refreshes the fixed port field. freezeBehavior sets a freeze flag that blocks
 * editing and shows an explanatory tooltip, and setAccessRights combines that flag with write
 * access. The combo is enabled only when more than one policy type is configured.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.swing.document.IntDocument;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

final class DetailsPanel extends GridbagPanel {

    /**
     * The same string serves as the client property key and as the name of the fired property
     * change event.
     */
    public static final String PROPERTY_NAME_PORT_POLICY_TYPE = "portPolicyType";
    public static final String PROPERTY_NAME_TECHNIQUE = "technique";
    private JLabel portPolicyLabel;
    private JComboBox portPolicyCombo;
    private JLabel fixedPortLabel;
    private JTextField portTextField;
    private CocSettings cocSettings;
    /**
     * Kept so that setAccessRights cannot re-enable the controls while the server table has
     * entries.
     */
    private boolean isFreezed = false;

    public DetailsPanel(CocSettings cocSettings) {
        this.cocSettings = cocSettings;
        portPolicyLabel = new JLabel(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.SERVER_PORT_TO_USE"));
        final PortPolicyType[] portPolicyTypes = cocSettings.getPortPolicyTypes();
        portPolicyCombo = new JComboBox<PortPolicyType>(portPolicyTypes);
        fixedPortLabel = new JLabel(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.FIXED_PORT"));

        portTextField = new JTextField(5);
        IntDocument doc = new IntDocument();
        // Caps input at five characters.
        doc.setMaxLength(5);
        portTextField.setDocument(doc);

        add(portPolicyLabel, 0, 1, 1, 1);
        add(portPolicyCombo, 1, 1, 1, 1);
        add(fixedPortLabel, 2, 1, 1, 1);
        add(portTextField, 3, 1, 1, 1, 100, 100);

        portPolicyCombo.setEnabled(portPolicyTypes.length > 1);
        // The fixed port controls start disabled until FIXED_PORT is selected through the item
        // listener.
        fixedPortLabel.setEnabled(false);
        portTextField.setEnabled(false);
        // Narrows the visible width to four columns, replacing the five given at construction.
        portTextField.setColumns(4);

        portPolicyCombo.addItemListener(new PortPolicyTypeItemListener());
    }

    public void setAccessRights(AccessRights accessRight) {
        // Only READ_WRITE enables editing. The combo also needs no freeze and more than one policy
        // type, while the text field needs only write access and no freeze.
        boolean bEnable = (accessRight == AccessRights.READ_WRITE);
        final int portPolicyTypesCount = cocSettings.getPortPolicyTypes().length;
        portPolicyCombo.setEnabled(bEnable && !isFreezed && portPolicyTypesCount > 1);
        portTextField.setEnabled(bEnable && !isFreezed);
    }

    private void updatePortView() {
        boolean b = portPolicyCombo.getSelectedItem().equals(PortPolicyType.FIXED_PORT);
        portTextField.setEnabled(b);
        fixedPortLabel.setEnabled(b);
        // Switching away from FIXED_PORT discards any port already typed.
        if (!b) {
            portTextField.setText("");
        }
    }

    /**
     * For example, with three types and FIXED_PORT selected, true disables the combo, the field
     * and the label and sets the explanatory tooltip. false re-enables all three, because 3 > 1
     * and the type is fixed.
     */
    public void freezeBehavior(boolean bFreeze) {
        isFreezed = bFreeze;
        String sMsg = "";
        final int portPolicyTypesCount = cocSettings.getPortPolicyTypes().length;
        portPolicyCombo.setEnabled(!bFreeze && portPolicyTypesCount > 1);
        PortPolicyType portPolicyType = (PortPolicyType) portPolicyCombo.getSelectedItem();
        portTextField.setEnabled(!bFreeze && (portPolicyType == PortPolicyType.FIXED_PORT));
        fixedPortLabel.setEnabled(!bFreeze && (portPolicyType == PortPolicyType.FIXED_PORT));
        if (bFreeze) {
            sMsg = Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.TO_ENABLE_THIS_COMBO_BOX_FIRST_DELETE_ALL_SERVER_TABLE_ENTRIES_ABOVE");
        }
        // With a single type the combo stays disabled anyway, so no tooltip is set.
        if (portPolicyTypesCount > 1) {
            portPolicyLabel.setToolTipText(sMsg);
            portPolicyCombo.setToolTipText(sMsg);
        }
    }

    /**
     * Compares the selected item with equals, so an empty selection would throw a
     * NullPointerException here and in isFixed.
     */
    public boolean isOriginal() {
        PortPolicyType sPrtPlcy = (PortPolicyType) portPolicyCombo.getSelectedItem();
        if (sPrtPlcy.equals(PortPolicyType.ORIGINAL_PORT)) {
            return true;
        }
        return false;
    }

    public boolean isFixed() {
        PortPolicyType sPrtPlcy = (PortPolicyType) portPolicyCombo.getSelectedItem();
        if (sPrtPlcy.equals(PortPolicyType.FIXED_PORT)) {
            return true;
        }
        return false;
    }

    public PortPolicyType getPortPolicyType() {
        return (PortPolicyType) portPolicyCombo.getSelectedItem();
    }

    public String getFixedPort() {
        return portTextField.getText();
    }

    /**
     * The selection is made before the text is set. If the selection change fires the listener,
     * updatePortView runs first and cannot clear the port written afterwards.
     */
    void setPortPolicy(PortPolicy portPolicy) {
        portPolicyCombo.setSelectedItem(portPolicy.getType());
        if (portPolicy.getType().equals(PortPolicyType.FIXED_PORT)) {
            portTextField.setText("" + portPolicy.getPort());
        }

    }

    private class PortPolicyTypeItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // A change fires DESELECTED for the old item and SELECTED for the new one. Filtering
            // keeps the work to one pass per change.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                PortPolicyType portPolicyType = (PortPolicyType) portPolicyCombo.getSelectedItem();
                // putClientProperty fires a property change only when the stored value differs, so
                // reselecting the same type notifies no one.
                putClientProperty(PROPERTY_NAME_PORT_POLICY_TYPE, portPolicyType);
                updatePortView();
            }
        }

    }
}
