/*
 * Edits the settings of one virtual-channel wire for a single direction: a priority (fixed 1 or a
 * spinner value up to a configured maximum), a minimum and a maximum bandwidth in kbps, and a
 * nested connections-allocation panel. updateView fills the controls from a VcWire, turning stored
 * values into kbps with Units.bytes2kbits and showing zero or null as an empty min or as the
 * max-allowed label. getVcWire reads the controls back, validates them, converts them with
 * Units.kbits2bytes and builds a new VcWire. The panel listens to its own max checkbox, while
 * listeners on the priority controls keep the spinner enabled only when the non-1 priority is
 * chosen. Zero stands for an unset bandwidth in both directions of the conversion.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.LongDocument;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.Units;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.BurstAllocation;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.CbrAllocation;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ConnectionsAllocationI;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ShapingMethod;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWire;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registered as item listener only on maxCheckBox, so itemStateChanged handles that box alone.
 */
final class VcWirePanel extends JPanel implements ItemListener {

    /**
     * Text shown in the max field when no maximum is set; getVcWire also accepts it, in any letter
     * case, as meaning no maximum, which it stores as 0.
     */
    private final String MAX_LABEL = Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.MAX_ALLOWED");
    protected JRadioButton priority1button;
    protected JRadioButton priorityNot1button;
    private JSpinner prioritySpinner;
    private JTextField minTextField;
    private JTextField maxTextField;
    /**
     * Fixed at construction; updateView rejects a wire of any other direction and getVcWire stamps
     * this direction on its result.
     */
    private WireDirectionType directionType;
    private ConnectionsAllocationPanel connectionsAllocationPanel;
    private JCheckBox maxCheckBox;

    public VcWirePanel(WireDirectionType directionType) {
        super();
        this.directionType = directionType;

        priority1button = new JRadioButton(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.LOW_PRIORITY_TRAFFIC_P2P_PRIORITY_1"));
        priorityNot1button = new JRadioButton(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.PRIORITY_2_LOWEST_10_HIGHEST"));

        ButtonGroup bg = new ButtonGroup();
        bg.add(priority1button);
        bg.add(priorityNot1button);

        // Default top priority used when the QoS/MAX_PRIORITY parameter is missing or has no
        // integer value; with no parameter the spinner runs from 1 to 32 and starts at 32.
        int maxPriority = 32;
        ParameterDTO p = ParameterHelper.getInstance().getParameter("QoS", "MAX_PRIORITY");
        if (p != null && p.getIntVal() != null)
            maxPriority = p.getIntVal().intValue();

        // The spinner starts at the highest allowed value, and the same bound is written into its
        // tooltip text.
        prioritySpinner = new JSpinner(new SpinnerNumberModel(maxPriority, 1, maxPriority, 1));
        prioritySpinner.setFont(priority1button.getFont());
        String ttText = Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_PREFIX") +
            " " + maxPriority + " " +
            Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_SUFFIX");
        prioritySpinner.setToolTipText(ttText);

        JLabel minLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.MINIMUM_BANDWIDTH_KBPS"));
        minTextField = new JTextField(7);
        minTextField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.Tooltip.THIS_IS_THE_MINIMUM_BANDWIDTH_ASSIGNED_TO_THE_VIRTUAL_CHANNEL"));
        JLabel maxLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.MAXIMUM_BANDWIDTH_KBPS"));
        maxTextField = new JTextField(7);
        maxTextField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.Tooltip.THIS_IS_THE_MAXIMUM_BANDWIDTH_ASSIGNED_TO_THE_VIRTUAL_CHANNEL"));
        maxCheckBox = new JCheckBox(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.Tooltip.MAXIMUM_ALLOWED"));
        maxCheckBox.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.Tooltip.THIS_IS_THE_MAXIMUM_BANDWIDTH_ASSIGNED_TO_THE_VIRTUAL_CHANNEL"));

        // Both fields are limited to 19 characters, the digit count of Long.MAX_VALUE; the max
        // field uses MaxLongDocument rather than the LongDocument of the min field.
        LongDocument minIntDoc = new LongDocument();
        minIntDoc.setMaxLength(19);
        MaxLongDocument maxIntDoc = new MaxLongDocument(19);

        minTextField.setDocument(minIntDoc);
        maxTextField.setDocument(maxIntDoc);

        GridbagPanel gridbagPanel = new GridbagPanel();

        connectionsAllocationPanel = new ConnectionsAllocationPanel();

        this.setLayout(new BorderLayout());
        this.add(gridbagPanel);

        gridbagPanel.add(priority1button, 0, 0, 2, 1);
        gridbagPanel.add(priorityNot1button, 0, 1, 1, 1);
        gridbagPanel.add(prioritySpinner, 1, 1, 1, 1);
        final JSeparator s = new JSeparator();
        // A fixed preferred width gives the separator a visible size across the three grid columns
        // it spans.
        s.setPreferredSize(new Dimension(368, 2));
        gridbagPanel.add(s, 0, 2, 3, 1);
        // Components added after this keep their preferred size instead of stretching, so the
        // 7-column text fields stay narrow.
        gridbagPanel.constraints.fill = GridBagConstraints.NONE;
        gridbagPanel.add(minLabel, 0, 3, 1, 1);
        gridbagPanel.add(minTextField, 1, 3, 1, 1);
        gridbagPanel.add(maxLabel, 0, 4, 1, 1);
        gridbagPanel.add(maxTextField, 1, 4, 1, 1);
        gridbagPanel.add(maxCheckBox, 2, 4, 1, 1);

        // The connections panel spans all three columns below the bandwidth rows.
        gridbagPanel.add(connectionsAllocationPanel, 0, 5, 3, 1, 100, 100);

        connectionsAllocationPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Qos.PropertiesDlg.VCWire.CONNECTIONS_ALLOCATIONS")));

        this.setBorder(BorderFactory.createTitledBorder(directionType.getName()));
        // Selected before the change listener is attached, so the spinner starts enabled without
        // that listener running.
        priorityNot1button.setSelected(true);
        // Attached before the checkbox is selected below, so that selection fires itemStateChanged
        // and puts MAX_LABEL into a disabled max field.
        maxCheckBox.addItemListener(this);

        // A ChangeListener fires on many button changes, not only selection; the else branch acts
        // only while the spinner is still disabled, so focus moves to the spinner text only on the
        // switch away from priority 1.
        priority1button.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (priority1button.isSelected()) {
                    prioritySpinner.setEnabled(false);
                } else if (!prioritySpinner.isEnabled()) {
                    prioritySpinner.setEnabled(true);
                    ((JSpinner.DefaultEditor) prioritySpinner.getEditor()).getTextField().requestFocus();
                }
            }
        });

        maxCheckBox.setSelected(true);

        // Clicking the spinner while priority 1 is chosen selects the other button, which through
        // the change listener re-enables the spinner.
        prioritySpinner.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (priority1button.isSelected())
                    priorityNot1button.setSelected(true);
                super.mouseClicked(e);
            }
        });
        ((JSpinner.DefaultEditor) prioritySpinner.getEditor()).getTextField().addMouseListener(new MouseAdapter() {
            // Same switch for clicks on the spinner's editor text field, which gets mouse events
            // of its own apart from the spinner.
            public void mouseClicked(MouseEvent e) {
                if (priority1button.isSelected())
                    priorityNot1button.setSelected(true);
                super.mouseClicked(e);
            }
        });
    }

    /**
     * Throws IllegalArgumentException when the wire's direction differs from the one this panel
     * was built for.
     */
    public void updateView(VcWire vcWire) {
        if (vcWire.getDirectionType() != directionType) {
            throw new IllegalArgumentException("illegal direction type <" + directionType + ">");
        }

        Integer priorityInteger = new Integer(vcWire.getPriority());
        // A null or zero bandwidth counts as unset: min then shows empty text and max shows
        // MAX_LABEL, while set values become kbps text through Units.bytes2kbits.
        Long minInteger = ((vcWire.getMinBandwidth() != null) && (vcWire.getMinBandwidth().longValue() != 0l)) ? vcWire.getMinBandwidth() : null;
        Long maxInteger = ((vcWire.getMaxBandwidth() != null) && (vcWire.getMaxBandwidth().longValue() != 0l)) ? vcWire.getMaxBandwidth() : null;
        String min = (minInteger == null) ? "" : new Long(Units.bytes2kbits(minInteger)).toString();
        String max = (maxInteger == null) ? MAX_LABEL : new Long(Units.bytes2kbits(maxInteger)).toString();

        // Priority 1 maps to its own button; any other value goes into the spinner.
        if (priorityInteger.intValue() == 1) {
            priority1button.setSelected(true);
        } else {
            priorityNot1button.setSelected(true);
            prioritySpinner.setValue(priorityInteger);
        }

        maxCheckBox.setSelected(maxInteger == null);
        minTextField.setText(min);
        maxTextField.setText(max);
        // The nested panel receives the wire's allocation object as is.
        connectionsAllocationPanel.updateView(vcWire.getConnectionsAllocation());
    }

    /**
     * Reads and checks every control and builds a VcWire in State.NEW; the first failed rule
     * throws ValidationException and no wire is returned.
     */
    public VcWire getVcWire() throws ValidationException {
        int priorityI;

        if (priority1button.isSelected()) {
            priorityI = 1;
        } else {
            priorityI = ((Integer) prioritySpinner.getValue()).intValue();
        }

        Long minInt;
        Long maxInt;

        // Empty min text means unset and becomes 0.
        minInt = minTextField.getText().equals("") ? new Long(0) : new Long(minTextField.getText());

        // A literal 0 in the max field is rejected before parsing, because 0 otherwise stands for
        // no maximum.
        if (maxTextField.getText().trim().equals("0")) {
            throw new ValidationException(AppMsgs.CAT_058_QOS_MAX_BW_LT_1KBIT);
        }
        // Empty text or MAX_LABEL, in any case, means no maximum, stored as 0.
        if (maxTextField.getText().equals("") || maxTextField.getText().equalsIgnoreCase(MAX_LABEL)) {
            maxInt = new Long(0);
        } else {
            maxInt = new Long(maxTextField.getText());
        }

        // Non-zero values below 1 are negatives and are rejected; zero passes as unset.
        if (minInt.longValue() != 0 && minInt < 1) {
            throw new ValidationException(AppMsgs.CAT_057_QOS_MIN_BW_LT_1KBIT);
        }
        if (maxInt.longValue() != 0 && maxInt < 1)
            throw new ValidationException(AppMsgs.CAT_058_QOS_MAX_BW_LT_1KBIT);

        // Min and max are compared only when both are set; min 500 with max 200 kbps throws
        // CAT_055, while min 500 with no max passes.
        if (minInt.longValue() != 0 && maxInt.longValue() != 0) {
            if (minInt.compareTo(maxInt) > 0) {
                throw new ValidationException(AppMsgs.CAT_055_QOS_MIN_BW_GT_MAX_BW);
            }
        }

        // Zero stays zero; other kbps values go through Units.kbits2bytes, so the allocation
        // checks below compare byte values.
        Long minInteger = (minInt.longValue() == 0) ? new Long(0) : new Long(Units.kbits2bytes(minInt.intValue()));
        Long maxInteger = (maxInt.longValue() == 0) ? new Long(0) : new Long(Units.kbits2bytes(maxInt.intValue()));

        // Only BURST and CBR allocations get cross-checks; any other shaping method passes through
        // unchecked.
        ConnectionsAllocationI connectionsAllocation = connectionsAllocationPanel.getData();
        ShapingMethod shapingMethod = connectionsAllocation.getShapingMethod();
        // In each burst rule a zero on either side means unset and skips that comparison.
        if (ShapingMethod.BURST == shapingMethod) {
            BurstAllocation burstAllocation = (BurstAllocation) connectionsAllocation;
            Long burstMin = burstAllocation.getMinimumBandwidth();
            if (minInteger.longValue() != 0 && burstMin.longValue() != 0 && burstMin.compareTo(minInteger) > 0) {
                throw new ValidationException(AppMsgs.CAT_061_QOS_BURST_MIN_BW_GT_VC_MIN_BW);
            }
            if (maxInteger.longValue() != 0 && burstMin.longValue() != 0 && burstMin.compareTo(maxInteger) > 0) {
                throw new ValidationException(AppMsgs.CAT_062_QOS_BURST_MIN_BW_GT_VC_MAX_BW);
            }
            Long burstMax = burstAllocation.getMaximumBandwidth();
            // The burst maximum may not exceed the VC maximum; both are byte values here.
            if (maxInteger.longValue() != 0 && burstMax.longValue() != 0 && burstMax.compareTo(maxInteger) > 0) {
                throw new ValidationException(AppMsgs.CAT_063_QOS_BURST_MAX_BW_GT_VC_MAX_BW);
            }
            Long burstSize = burstAllocation.getBurstSize();
            // A burst size needs a burst maximum and may not be below it; size 0 passes, while a
            // non-zero size with burst maximum 0 throws CAT_066.
            if (burstSize.longValue() != 0 && burstMax.longValue() == 0) {
                throw new ValidationException(AppMsgs.CAT_066_QOS_BURST_SIZE_REQUIRES_BURST_MAX_BW);
            }
            if (burstSize.longValue() != 0 && burstMax.longValue() != 0 && burstSize.compareTo(burstMax) < 0) {
                throw new ValidationException(AppMsgs.CAT_067_QOS_BURST_SIZE_BW_LT_BURST_MAX_BW);
            }

            //maxBandwidth of Connection should be smaller then VC max bandwidth
            Long connBwMax = burstAllocation.getMaximumBandwidth();
            // The allocation maximum is turned back into kbps and compared with maxInt, the kbps
            // value read from the field, rather than with the byte value.
            Long connBwMaxInteger = null;
            if (connBwMax.longValue() != 0) {
                connBwMaxInteger = new Long(Units.bytes2kbits(connBwMax));
            }
            if (connBwMaxInteger != null && maxInt.longValue() != 0 && maxInt.compareTo(connBwMaxInteger) < 0) {
                throw new ValidationException(AppMsgs.CAT_070_QOS_CONN_MAX_BW_GT_VC_MAX_BW);
            }
        } else if (ShapingMethod.CBR == shapingMethod) {
            // The CBR guaranteed bandwidth may not exceed the VC min or max in bytes, checked only
            // when both sides are non-zero.
            CbrAllocation cbrAllocation = (CbrAllocation) connectionsAllocation;
            Long guaranteed = cbrAllocation.getGuaranteedBandwidth();
            if (guaranteed.longValue() != 0 && minInteger.longValue() != 0 && guaranteed.compareTo(minInteger) > 0) {
                throw new ValidationException(AppMsgs.CAT_064_QOS_GUARANTEED_BW_GT_VC_MIN_BW);
            }
            if (guaranteed.longValue() != 0 && maxInteger.longValue() != 0 && guaranteed.compareTo(maxInteger) > 0) {
                throw new ValidationException(AppMsgs.CAT_065_QOS_GUARANTEED_BW_GT_VC_MAX_BW);
            }
        }
        // Each call draws an id from IdGenerator; the last constructor argument, which the sibling
        // panel fills with a max percent, is null here.
        int id = IdGenerator.getInstance().getId();
        return new VcWire(
            id,
            State.NEW,
            directionType,
            priorityI,
            minInteger,
            maxInteger,
            connectionsAllocation,
            null);
    }

    /**
     * Checking the box shows MAX_LABEL and disables the field; unchecking clears it for input, so
     * any max shown before is dropped.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            maxTextField.setText(MAX_LABEL);
            maxTextField.setEnabled(false);
        } else {
            maxTextField.setText("");
            maxTextField.setEnabled(true);
        }
    }

    /**
     * All controls take the given state, except that the spinner stays disabled while priority 1
     * is chosen and the max field while the max checkbox is selected.
     */
    public void setPanelEnabled(boolean enabled) {
        priority1button.setEnabled(enabled);
        priorityNot1button.setEnabled(enabled);
        prioritySpinner.setEnabled(enabled && !priority1button.isSelected());
        minTextField.setEnabled(enabled);
        maxTextField.setEnabled(enabled && !maxCheckBox.isSelected());
        maxCheckBox.setEnabled(enabled);

        // The nested allocation panel takes the plain flag, without the checkbox or priority
        // exceptions used above.
        connectionsAllocationPanel.setPanelEnabled(enabled);

    }
}
