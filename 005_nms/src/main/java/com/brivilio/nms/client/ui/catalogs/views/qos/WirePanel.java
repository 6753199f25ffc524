/*
 * Builds the Swing editor for one direction of a QoS wire. It offers a priority choice (fixed
 * priority 1 or a spinner value), minimum and maximum bandwidth fields in kbps, a "maximum
 * allowed" checkbox and, for pipe settings, a reserved-on-demand checkbox. The constructor lays
 * out only the rows that the Settings flags ask for. It also wires listeners that keep the spinner
 * and the max field enabled in step with their controlling buttons. updateView loads a QosWire of
 * the panel's own direction into the widgets, subclasses read them back through getWire, and a
 * private listener shows a one-time warning when the reserved checkbox is first ticked.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.Units;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineWire;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The widgets are protected fields so that subclasses can read their state when building a wire in
 * getWire.
 */
abstract class WirePanel extends JPanel implements ItemListener {
    protected JRadioButton priority1button;
    protected JRadioButton priorityNot1button;
    protected JSpinner prioritySpinner;
    protected JTextField minTextField;
    protected JTextField maxTextField;
    protected JCheckBox reservedCheckBox;
    private JCheckBox maxCheckbBox;
    /**
     * Fixed at construction; it titles the border, and updateView rejects wires of any other
     * direction.
     */
    protected WireDirectionType directionType;
    /**
     * Stays null unless the settings are pipe or line settings; updateView writes its flag for
     * PipeWire and LineWire input.
     */
    private MinimumBandwidthReserved minimumBandwidthReserved = null;


    public WirePanel(WireDirectionType directionType, Settings settings) {
        this.directionType = directionType;

        priority1button = new JRadioButton(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.LOW_PRIORITY_TRAFFIC_P2P_PRIORITY1"));
        priorityNot1button = new JRadioButton(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.PRIORITY_2_LOWEST_10_HIGHEST"));

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(priority1button);
        buttonGroup.add(priorityNot1button);

        // The priority ceiling defaults to 32 and is replaced by the QoS/MAX_PRIORITY parameter
        // when that parameter exists with an integer value.
        int maxPriority = 32;
        ParameterDTO maxPriorityParameter = ParameterHelper.getInstance().getParameter("QoS", "MAX_PRIORITY");
        if (maxPriorityParameter != null && maxPriorityParameter.getIntVal() != null){
            maxPriority = maxPriorityParameter.getIntVal();
        }

        // The spinner starts at the ceiling and runs from 1 to it in steps of 1; with a parameter
        // of 16 it opens at 16, allows 1..16, and the tooltip shows 16 between its prefix and
        // suffix.
        prioritySpinner = new JSpinner(new SpinnerNumberModel(maxPriority, 1, maxPriority, 1));

        prioritySpinner.setFont(priorityNot1button.getFont());
        String ttText = Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_PREFIX")
                + " " + maxPriority + " "
                + Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_VALUE_INDICATES_THE_PRIORITY_TO_BE_ASSIGNED_TO_UNSATISFIED_BANDWIDTH_SUFFIX");
        prioritySpinner.setToolTipText(ttText);

        JLabel minLabel = new JLabel(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.MINIMUM_BANDWIDTH_KBPS"));
        minTextField = new JTextField(7);
        // Both bandwidth fields use MaxLongDocument(19), and 19 is the digit count of
        // Long.MAX_VALUE.
        minTextField.setDocument(new MaxLongDocument(19));
        minTextField.setToolTipText(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_IS_THE_MINIMUM_BANDWIDTH_ASSIGNED_TO_THE_TUBE"));

        JLabel maxLabel = new JLabel(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.MAXIMUM_BANDWIDTH_KBPS"));
        maxTextField = new JTextField(7);
        maxTextField.setToolTipText(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_IS_THE_MAXIMUM_BANDWIDTH_ASSIGNED_TO_THE_TUBE"));
        maxTextField.setDocument(new MaxLongDocument(19));

        maxCheckbBox = new JCheckBox(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.MAXIMUM_ALLOWED"));
        maxCheckbBox.setToolTipText(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_IS_TH_MINIMUM_BANDWIDTH_ASSIGNED_TO_THE_TUBE"));
        reservedCheckBox = new JCheckBox(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.MINIMUM_BANDWIDTH_RESERVED_ON_USE"));
        reservedCheckBox.setToolTipText(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_CHOICE_INDICATES_WHETHER_OR_NOT_ALL_THE_MINIMUM_BANDWIDTH"));
        // Only pipe and line settings get the warning listener on the reserved checkbox, so other
        // panels never show the warning.
        if (settings instanceof PipeWirePanel.Settings ||
                settings instanceof LineWirePanel.Settings) {
            minimumBandwidthReserved = new MinimumBandwidthReserved();
            reservedCheckBox.addChangeListener(minimumBandwidthReserved);
        }
        GridbagPanel gridbagPanel = new GridbagPanel();

        setLayout(new BorderLayout());
        add(gridbagPanel);

        // Rows 0 to 2 hold the priority controls and a separator; fill is then set to NONE for the
        // cells added after them.
        if (settings.isShowPriority()) {
            gridbagPanel.add(priority1button, 0, 0, 2, 1);
            gridbagPanel.add(priorityNot1button, 0, 1, 1, 1);
            gridbagPanel.add(prioritySpinner, 1, 1, 1, 1);

            JSeparator separator = new JSeparator();
            separator.setPreferredSize(new Dimension(368, 2));
            gridbagPanel.add(separator, 0, 2, 3, 1);
            gridbagPanel.constraints.fill = GridBagConstraints.NONE;
        }

        if (settings.showMinBw) {
            gridbagPanel.add(minLabel, 0, 3, 1, 1);
            gridbagPanel.add(minTextField, 1, 3, 1, 1);
        }

        gridbagPanel.add(maxLabel, 0, 4, 1, 1);

        // Row 4 gets the max field and checkbox in both branches; only pipe settings with
        // reserve-on-demand also get the reserved checkbox in row 5.
        if (settings.showReserveOnDemand) {
            gridbagPanel.add(maxTextField, 1, 4, 1, 1);
            gridbagPanel.add(maxCheckbBox, 2, 4, 1, 1, 100, 100);
            if (settings instanceof PipeWirePanel.Settings) {
                gridbagPanel.add(reservedCheckBox, 0, 5, 2, 1);
            }
        }
        else {
            gridbagPanel.add(maxTextField, 1, 4, 1, 1);
            gridbagPanel.add(maxCheckbBox, 2, 4, 1, 1, 100, 100);
        }

        setBorder(BorderFactory.createTitledBorder(directionType.getName()));

        // This button is selected before the change listener below is attached, so the spinner
        // starts enabled without that listener running.
        priorityNot1button.setSelected(true);
        maxCheckbBox.addItemListener(this);
        // Choosing priority 1 disables the spinner; choosing the other button re-enables it and
        // moves focus into its text field so a value can be typed at once.
        priority1button.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (priority1button.isSelected()) {
                    prioritySpinner.setEnabled(false);
                }
                else {
                    prioritySpinner.setEnabled(true);
                    ((JSpinner.DefaultEditor) prioritySpinner.getEditor()).getTextField().requestFocus();
                }
            }
        });

        // This runs after itemStateChanged is registered, so the SELECTED event fills the max
        // field with "Max Allowed" and disables it from the start.
        maxCheckbBox.setSelected(true);

        // Clicking the spinner while priority 1 is chosen switches to the numbered option, and the
        // listener above then enables the spinner.
        prioritySpinner.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (priority1button.isSelected()) {
                    priorityNot1button.setSelected(true);
                }
                super.mouseClicked(e);
            }
        });
        ((JSpinner.DefaultEditor) prioritySpinner.getEditor()).getTextField().addMouseListener(new MouseAdapter() {
            // The editor's text field receives its own mouse clicks rather than the spinner, so it
            // needs the same handler.
            public void mouseClicked(MouseEvent e) {
                if (priority1button.isSelected()) {
                    priorityNot1button.setSelected(true);
                }
                super.mouseClicked(e);
            }
        });

    }

    /**
     * Throws IllegalArgumentException when the wire's direction differs from this panel's.
     */
    public void updateView(QosWire qosWire) {
        if (qosWire.getDirectionType() != directionType) {
            throw new IllegalArgumentException("illegal direction type <" + directionType + ">");
        }
        Integer priorityInteger = new Integer(qosWire.getPriority());
        // A null or zero bandwidth counts as unset, which leaves the min field empty and shows the
        // max as "Max Allowed"; set values are converted with Units.bytes2kbits for the kbps
        // fields.
        Long minInteger = (qosWire.getMinBandwidth() == null || qosWire.getMinBandwidth().intValue() == 0) ? null : qosWire.getMinBandwidth();
        Long maxInteger = (qosWire.getMaxBandwidth() == null || qosWire.getMaxBandwidth().intValue() == 0) ? null : qosWire.getMaxBandwidth();
        Long min = minInteger == null ? null : new Long(Units.bytes2kbits(minInteger));
        Long max = maxInteger == null ? null : new Long(Units.bytes2kbits(maxInteger));


        // Priority 1 selects the fixed button, whose listener disables the spinner and leaves its
        // value as it was; any other priority is shown in the spinner.
        if (priorityInteger.intValue() == 1) {
            priority1button.setSelected(true);
        }
        else {
            priorityNot1button.setSelected(true);
            prioritySpinner.setValue(priorityInteger);
        }
        // A change to the checkbox fires itemStateChanged, which overwrites the max text, so the
        // text is set afterwards; unticking to show a stored max would otherwise leave the field
        // blank.
        maxCheckbBox.setSelected(max == null);
        minTextField.setText(min == null ? "" : min.toString());
        maxTextField.setText(max == null ? "Max Allowed" : max.toString());
        // The flag is primed from the wire's reserved-on-demand value, so an already reserved wire
        // shows no warning when the box is ticked; the checkbox selection itself is not changed
        // here.
        if (qosWire instanceof PipeWire) {
            minimumBandwidthReserved.isChecked = ((PipeWire) qosWire).isReservedOnDemand();
        }
        if (qosWire instanceof LineWire) {
            minimumBandwidthReserved.isChecked = ((LineWire) qosWire).isReservedOnDemand();
        }
    }

    /**
     * Subclasses build the wire from the widget state and throw ValidationException when it cannot
     * be built.
     */
    public abstract QosWire getWire() throws ValidationException;

    /**
     * Ticking "maximum allowed" replaces the max text with "Max Allowed" and locks the field;
     * unticking clears the field and unlocks it for a number.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            maxTextField.setText("Max Allowed");
            maxTextField.setEnabled(false);
        }
        else {
            maxTextField.setText("");
            maxTextField.setEnabled(true);
        }
    }

    /**
     * Holds flags, chosen per wire kind, that decide which rows the constructor lays out; the
     * constructor reads showPriority, showMinBw and showReserveOnDemand, and tests the subclass
     * type for the reserved checkbox.
     */
    public static abstract class Settings {
        private boolean showPriority;
        private boolean showMinBw;
        private boolean showMaxBw;
        private boolean halfDuplex;
        private boolean showReserveOnDemand;
        private QosType type;

        public Settings(QosType type, boolean showMinBw, boolean showMaxBw, boolean showPriority, boolean halfDuplex, boolean showReserveOnDemand) {
            this.type = type;
            this.showPriority = showPriority;
            this.showMinBw = showMinBw;
            this.showMaxBw = showMaxBw;
            this.halfDuplex = halfDuplex;
            this.showReserveOnDemand = showReserveOnDemand;
        }

        public QosType getType() {
            return type;
        }

        public boolean isShowMinBw() {
            return showMinBw;
        }

        public boolean isShowPriority() {
            return showPriority;
        }

        public boolean isHalfDuplex() {
            return halfDuplex;
        }

        public boolean isShowMaxBw() {
            return showMaxBw;
        }

        public boolean isShowReservedOnDemand() {
            return showReserveOnDemand;
        }
    }

    /**
     * Only controls that are enabled now are changed, so a control already disabled by its own
     * logic stays disabled, such as the spinner under priority 1 or the max field under "maximum
     * allowed".
     */
    public void setPanelEnabled(boolean enabled) {
        if (priority1button.isEnabled()) {
            priority1button.setEnabled(enabled);
        }
        if (priorityNot1button.isEnabled()) {
            priorityNot1button.setEnabled(enabled);
        }
        if (prioritySpinner.isEnabled()) {
            prioritySpinner.setEnabled(enabled);
        }
        if (minTextField.isEnabled()) {
            minTextField.setEnabled(enabled);
        }
        if (maxTextField.isEnabled()) {
            maxTextField.setEnabled(enabled);
        }
        if (reservedCheckBox.isEnabled()) {
            reservedCheckBox.setEnabled(enabled);
        }
        if (maxCheckbBox.isEnabled()) {
            maxCheckbBox.setEnabled(enabled);
        }

    }


    /**
     * Shows the reserved-bandwidth warning the first time the checkbox is seen selected while the
     * flag is clear, then sets the flag. Later change events, which also fire on arming and
     * rollover, show nothing more until the flag is cleared.
     */
    private class MinimumBandwidthReserved implements ChangeListener {
        private boolean isChecked = false;

        public void stateChanged(ChangeEvent e) {
            if (!isChecked) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    isChecked = true;
                    JOptionPane.showConfirmDialog(null, AppMsgs.CAT_091_QOS_RESERVED_WARNING, AppMsgs.SYSTEM_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                }
            }
        }

        /**
         * Clearing the flag lets the next selection show the warning again.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

}
