/*
 * Lets the user pick a QoS maximum bandwidth in one of three modes (maximum allowed, an absolute
 * Kbps value, or a percentage) through a group of radio buttons, each of which enables only its
 * own input. setData loads a stored mode and value. When the type is fixed, it also disables the
 * buttons that would switch to other modes. getSelType and getValue read the choice back, and
 * getValue turns the Kbps text into a Long or raises a ValidationException. The percentage row is
 * shown only when a QoS configuration parameter enables it.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.qos.common.MaxBWtype;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatter;

/**
 * Panel containing all selections for maximum bandwith in QOS
 */
public class MaxBWpanel extends GridbagPanel {

    private JRadioButton rbMaxAllowed;
    private JRadioButton rbKbps;
    private JRadioButton rbPercent;
    private JTextField tfKbps;
    private JSpinner sPercent;
    /**
     * Set once in the constructor; when false, setData disables the radio buttons that would
     * switch away from the loaded mode.
     */
    private boolean canChangeType;

    /**
     * Constructor
     * @param changeBWtype whether the type of BW can be changed
     */
    public MaxBWpanel(boolean changeBWtype) {
        constraints.insets = new Insets(0, 0, 5, 0);

        canChangeType = changeBWtype;
        rbMaxAllowed = new JRadioButton("Maximum Allowed");
        // These listeners use tfKbps and sPercent, which are assigned further down; they only run
        // on later user clicks, after construction has finished. Leaving Kbps mode clears the
        // text, so no stale number is kept.
        rbMaxAllowed.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tfKbps.setEnabled(false);
                tfKbps.setText("");
                sPercent.setEnabled(false);
            }
        });
        rbKbps = new JRadioButton("in Kbps: ");
        rbKbps.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tfKbps.setEnabled(true);
                sPercent.setEnabled(false);
            }
        });
        rbPercent = new JRadioButton("in %: ");
        rbPercent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tfKbps.setEnabled(false);
                tfKbps.setText("");
                sPercent.setEnabled(true);
            }
        });
        // The group makes the buttons mutually exclusive, so getSelType can rely on a single
        // selected button; Maximum Allowed is the starting choice.
        ButtonGroup bg = new ButtonGroup();
        bg.add(rbMaxAllowed);
        bg.add(rbKbps);
        bg.add(rbPercent);
        rbMaxAllowed.setSelected(true);

        tfKbps = new JTextField(7);
        tfKbps.setToolTipText(Msgi18n.getString("Catalog.Qos.Wire.PropertiesDlg.Tooltip.THIS_IS_THE_MAXIMUM_BANDWIDTH_ASSIGNED_TO_THE_TUBE"));
        // 2^63-1 = 9223372036854775807 ; 19 digits
        tfKbps.setDocument(new MaxLongDocument(19));

        sPercent = new JSpinner(new SpinnerNumberModel(1,1,99,1));
        JSpinner.NumberEditor editor = (JSpinner.NumberEditor)sPercent.getEditor();
        // With invalid edits disallowed on the editor's formatter, typed text that is not a valid
        // value is rejected instead of being accepted provisionally.
        JFormattedTextField field = editor.getTextField();
        ((DefaultFormatter) (field.getFormatter())).setAllowsInvalid(false);
        field.setHorizontalAlignment(SwingConstants.LEFT);

        setHorizontalFill();
        // Column 0 holds the radio buttons and column 1 their inputs; Maximum Allowed has no
        // input, so it spans both columns.
        add(rbMaxAllowed, 0,0, 2,1);
        add(rbKbps, 0,1, 1,1);
        add(tfKbps, 1,1, 1,1);
        // When the parameter is off, the percent row is not added, but rbPercent stays in the
        // button group, so setData with percents can still select it.
        if (percParamEnabled()) {
            add(rbPercent, 0,2, 1,1);
            add(sPercent, 1,2, 1,1);
        }

        // Update to default state
        tfKbps.setEnabled(false);
        tfKbps.setText("");
        sPercent.setEnabled(false);
    }

    /**
     * Check if percent param enabled
     * @return true if param 'BW_PERCENTS_ENABLE'==1
     */
    private boolean percParamEnabled() {
        // Only a value of exactly 1 enables the percent row; any other number hides it.
        ParameterHelper ph = ParameterHelper.getInstance();
        Integer en = ph.getParameter("QoS", "BW_PERCENTS_ENABLE").getIntVal();
        return en.equals(1);
    }

    /**
     * Initializer - set data
     * @param type type of max bandwidth
     * @param value percents OR bandwidth
     */
    public void setData(MaxBWtype type, Long value) {
        // Each case sets both inputs' enabled state to match the selected mode. setSelected does
        // not fire the buttons' action events, so the listeners above do not run here.
        switch (type) {
            case maxAllowed:
                rbMaxAllowed.setSelected(true);
                // With a fixed type, only the percent button is disabled, so Maximum Allowed and
                // Kbps stay switchable.
                if (!canChangeType)
                    rbPercent.setEnabled(false);
                tfKbps.setEnabled(false);
                tfKbps.setText("");
                sPercent.setEnabled(false);
                break;
            case kbps:
                rbKbps.setSelected(true);
                tfKbps.setText(""+value);
                if (!canChangeType)
                    rbPercent.setEnabled(false);
                tfKbps.setEnabled(true);
                sPercent.setEnabled(false);
                break;
            case percents:
                rbPercent.setSelected(true);
                sPercent.setValue(value);
                // In percent mode with a fixed type, both other buttons are disabled, locking the
                // panel to percentages.
                if (!canChangeType) {
                    rbKbps.setEnabled(false);
                    rbMaxAllowed.setEnabled(false);
                }
                tfKbps.setEnabled(false);
                tfKbps.setText("");
                sPercent.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Get selection type
     * @return type of max bandwidth selected
     */
    public MaxBWtype getSelType() {
        // Percents is the fallthrough when neither other button is selected.
        if (rbMaxAllowed.isSelected())
            return MaxBWtype.maxAllowed;
        else if (rbKbps.isSelected())
            return MaxBWtype.kbps;
        else
            return MaxBWtype.percents;
    }

    /**
     * Get entered max bandwidth value
     * @return a value to be stored: percents OR bandwidth, null for maximum allowed
     * @throws ValidationException in case of validation problem
     */
    public Long getValue() throws ValidationException {
        if (rbMaxAllowed.isSelected())
            return null;
        if (rbKbps.isSelected()) {
            try {
                // Surrounding spaces are trimmed, so " 512 " yields 512. An empty field, or a
                // number beyond the Long range, makes valueOf throw, which becomes a
                // ValidationException.
                return Long.valueOf(tfKbps.getText().trim());
            } catch (NumberFormatException e) {
                throw new ValidationException(AppMsgs.CAT_137_QOS_MAX_BW);
            }
        }
        else
            return ((Number)sPercent.getValue()).longValue();
    }

    /**
     * Set visibility of the panel
     * @param aFlag whether visible or not
     */
    public void setVisible(boolean aFlag) {
        rbMaxAllowed.setVisible(aFlag);
        rbKbps.setVisible(aFlag);
        rbPercent.setVisible(aFlag);
        tfKbps.setVisible(aFlag);
        sPercent.setVisible(aFlag);
        super.setVisible(aFlag);
    }
}
