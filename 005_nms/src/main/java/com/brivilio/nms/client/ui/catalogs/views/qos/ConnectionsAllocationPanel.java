/*
 * Edits how connections inside a virtual channel share bandwidth, either as a burst allocation
 * (minimum, maximum, burst size) or as a constant-bit-rate allocation (guaranteed bandwidth,
 * delay). Two grouped radio buttons choose the mode. updateView turns stored bandwidths into
 * kbit/s with Units.bytes2kbits for display. getData validates the typed text and converts it back
 * with Units.kbits2bytes. Focusing any field selects its mode, and the maximum-allowed checkbox
 * puts a localized label into the maximum field and disables it. getData reads only the fields of
 * the selected mode, so text left in the other group is ignored.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.Units;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.BurstAllocation;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.CbrAllocation;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ConnectionsAllocationI;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ShapingMethod;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

//**********************************************************************************************************************

final class ConnectionsAllocationPanel extends GridbagPanel implements ItemListener{
//**********************************************************************************************************************

    private final String MAX_LABEL  = Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.MAX_ALLOWED");
    /**
     * Bandwidth fields hold kbit/s, as their labels state; the delay field holds a plain number
     * with no unit conversion.
     */
    private JTextField minTextField;
    private JTextField maxTextField;
    private JTextField burstSizeTextField;
    private JTextField guaranteedTextField;
    private JTextField delayTextField;

    private JRadioButton burstRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.BURST"));
    private JRadioButton cbrRadioButton;
    private JCheckBox maxCheckBox;

    public ConnectionsAllocationPanel() {
        this.burstRadioButton.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.Tooltip.THIS_CHOICE_INDICATES_THAT_CONNECTIONS_WILL_BE_MANAGED_WTH_CONSIDERATION_TO_MINIMUM_MAXIMUM_AND_BURST_TRAFFIC"));
        JLabel minLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.MINIMUM_BANDWDTH_KBPS"));

        this.minTextField = new JTextField(7);
        this.minTextField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.Tooltip.THIS_IS_THE_MINIMUM_BANDWIDTH_ASSIGNED_TO_A_CONNECTION_WITHIN_A_VIRTUAL_CHANNEL"));

        this.minTextField.setDocument(new MaxLongDocument(19));

        JLabel maxLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.MAXIMUM_BANDWDTH_KBPS"));

        this.maxTextField = new JTextField(7);
        this.maxTextField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.Tooltip.THIS_IS_THE_MAXIMUM_BANDWIDTH_ASSIGNED_TO_A_CONNECTION_WITHIN_A_VIRTUAL_CHANNEL"));

        this.maxTextField.setDocument(new MaxLongDocument(19));

        this.maxCheckBox = new JCheckBox(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.MAXIMUM_ALLOWED"));
        this.maxCheckBox.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.Tooltip.THIS_IS_THE_MAXIMUM_BANDWIDTH_ASSIGNED_TO_A_CONNECTION_WITHIN_A_VIRTUAL_CHANNEL"));

        JLabel burstSizeLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.BURST_SIZE_KBPS"));
        this.burstSizeTextField = new JTextField(7);
        this.burstSizeTextField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.Tooltip.THIS_IS_THE_MAXIMUM_BANDWIDTH_ASSIGNED_TO_A_CONNECTION_WITHIN_A_VIRTUAL_CHANNEL_TO_WHICH_IT_CAN_BURST_TO"));

        this.burstSizeTextField.setDocument(new MaxLongDocument(19));

        this.cbrRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.CBR"));
        this.cbrRadioButton.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.Tooltip.THIS_CHOICE_INDICATES_THAT_CONNECTIONS_WILL_BE_MANAGED_WITH_CONSIDERATION_TO_CONSTANT_BIT_RATE_TRAFFIC"));
        JLabel guaranteedLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.GUARANTEED_BANDWIDTH_KBPS"));

        this.guaranteedTextField = new JTextField(7);
        this.guaranteedTextField.setToolTipText(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.Tooltip.THIS_BANDWIDTH_RATE_WILL_BE_GUARANTEED_TO_BE_ALLOCATED_FOR_EACH_CONNECTION_IN_VIRTUAL_CHANNEL"));
        this.guaranteedTextField.setDocument(new MaxLongDocument(19));

        JLabel delayLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Connections.DELAY_MICROSECS"));

        this.delayTextField = new JTextField(7);
        this.delayTextField.setDocument(new MaxLongDocument(6));

        GridbagPanel burstPanel = new GridbagPanel();
        GridbagPanel cbrPanel = new GridbagPanel();

        setHorizontalFill();

        add(burstRadioButton,0,0,1,1);
        add(burstPanel,1,0,1,1);

        add(cbrRadioButton,0,1,1,1);
        add(cbrPanel,1,1,0,0,100,100);
        burstPanel.setHorizontalFill();

        burstPanel.add(minLabel,0,0,1,1);
        burstPanel.add(minTextField,1,0,1,1);

        burstPanel.add(maxLabel,0,1,1,1);
        burstPanel.add(maxTextField,1,1,1,1);
        burstPanel.add(maxCheckBox,2,1,1,1);

        burstPanel.add(burstSizeLabel,0,2,1,1);
        burstPanel.add(burstSizeTextField,1,2,1,1,100,100);

        cbrPanel.add(guaranteedLabel,0,0,1,1);
        cbrPanel.add(guaranteedTextField,1,0,1,1);

        cbrPanel.add(delayLabel,0,1,1,1);
        cbrPanel.add(delayTextField,1,1,1,1,100,100);

        // The group makes the two modes exclusive. Burst is selected first, so a new entry
        // defaults to burst allocation.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(cbrRadioButton);
        buttonGroup.add(burstRadioButton);

        this.burstRadioButton.setSelected(true);
        // add focus listeners and make auto selection of radio buttons
        MyFocusListener focusListener = new MyFocusListener();

        // One shared listener serves all five fields and picks the mode from whichever field
        // gained focus.
        this.minTextField.addFocusListener(focusListener);
        this.maxTextField.addFocusListener(focusListener);
        this.burstSizeTextField.addFocusListener(focusListener);
        this.guaranteedTextField.addFocusListener(focusListener);
        this.delayTextField.addFocusListener(focusListener);

        // The listener is attached before the box is ticked so that ticking fires
        // itemStateChanged, which writes the label into the max field and disables it. In the
        // opposite order, the field would start enabled and blank.
        this.maxCheckBox.addItemListener(this);
        this.maxCheckBox.setSelected(true);
    }
    //*******************************************************************************************************************

    public void updateView(ConnectionsAllocationI connectionsAllocation) {

        // The casts depend on the shaping method matching the concrete class. BURST must come with
        // a BurstAllocation and anything else with a CbrAllocation, or a ClassCastException
        // follows.
        if (ShapingMethod.BURST == connectionsAllocation.getShapingMethod()) {
            this.burstRadioButton.setSelected(true);
            BurstAllocation burstAllocation = (BurstAllocation) connectionsAllocation;

            // set burst allocation parameters
            Long v = null;
            Long integer = burstAllocation.getMinimumBandwidth();
            if (integer != null && integer > 0) {
                v = new Long(Units.bytes2kbits(integer));
            }
            // A null or zero minimum shows as an empty field.
            minTextField.setText(integer == null || integer == 0 ?
                    "" : v.toString());

            v = null;
            integer = burstAllocation.getMaximumBandwidth();
            if (integer != null && integer > 0) {
                v = new Long(Units.bytes2kbits(integer));
            }
            // A null or zero maximum means no limit: the label is shown and the box is ticked.
            // setText must run after setSelected, because unticking fires itemStateChanged, which
            // clears the field; a real maximum written earlier would be lost.
            String max = (integer == null || integer == 0 ?
                    MAX_LABEL : v.toString());
            maxCheckBox.setSelected(integer == null || integer == 0);

            maxTextField.setText(max);

            v = null;
            integer = burstAllocation.getBurstSize();
            if (integer != null) {
                v = new Long(Units.bytes2kbits(integer));
            }
            // A null or zero burst size shows as an empty field.
            burstSizeTextField.setText(integer == null || integer.intValue() == 0 ?
                    "" : v.toString());

        } else { // CBR
            this.cbrRadioButton.setSelected(true);

            // set cbr parameters
            CbrAllocation cbrAllocation = (CbrAllocation) connectionsAllocation;

            Long v = null;
            Long integer = cbrAllocation.getGuaranteedBandwidth();
            if (integer != null) {
                v = new Long(Units.bytes2kbits(integer));
            }
            guaranteedTextField.setText(integer == null || integer.intValue() == 0 ?
                    "" : v.toString());

            // The delay is shown as its stored number with no unit conversion; zero shows as
            // empty.
            integer = cbrAllocation.getDelay().longValue();
            delayTextField.setText(integer == null || integer.intValue() == 0?
                    "" : integer.toString());
        }

    }
    //*******************************************************************************************************************

    public ConnectionsAllocationI getData() throws ValidationException {
        ConnectionsAllocationI connectionsAllocation = null;
        if (this.burstRadioButton.isSelected()) {
            // Empty text means unset. Text that is not a number throws NumberFormatException from
            // the Long constructor rather than a ValidationException.
            Long minInt = this.minTextField.getText().equals("") ? null : new Long(this.minTextField.getText());
            Long min = null;
            Long maxInt = null;
            // The maximum counts as unset when the field is empty or equals the label, ignoring
            // case, which is the state the checkbox leaves it in.
            if (!(this.maxTextField.getText().equals("")) && !(this.maxTextField.getText().equalsIgnoreCase(MAX_LABEL))) {
                maxInt = new Long(this.maxTextField.getText());
            } else {
                maxInt = null;
            }
            Long max = null;
            // The checks run in order: minimum below 1, maximum below 1, then minimum above
            // maximum. Example: min 500 and max 200 pass the first two and fail the third with
            // CAT_056.
            if(minInt != null && minInt.compareTo(1L) < 0) {
                throw new ValidationException(AppMsgs.CAT_059_QOS_BURST_MIN_BW_LT_1KBIT);
            }
            if(maxInt != null && maxInt.compareTo(1L) < 0){
                throw new ValidationException(AppMsgs.CAT_060_QOS_BURST_MAX_BW_LT_1KBIT);
            }
            if(minInt != null && maxInt != null && minInt.compareTo(maxInt) > 0){
                throw new ValidationException(AppMsgs.CAT_056_QOS_BURST_MIN_BW_GT_MAX_BW);
            }

            // An unset minimum or maximum is stored as 0. updateView turns 0 back into an empty
            // minimum and a ticked maximum checkbox.
            if (minInt != null) {
                min = new Long(Units.kbits2bytes(minInt));
            } else {
                min = new Long(0);
            }
            if (maxInt != null) {
                max = new Long(Units.kbits2bytes(maxInt));
            } else {
                max = new Long(0);
            }

            Long burstSizeDouble = this.burstSizeTextField.getText().equals("") ? null : new Long(this.burstSizeTextField.getText());
            // Only an explicit 0 is refused here; an empty field is stored as 0 further down.
            if (burstSizeDouble != null && burstSizeDouble.compareTo(0L) == 0) {
                throw new ValidationException(AppMsgs.CAT_067_QOS_BURST_SIZE_BW_LT_BURST_MAX_BW);
            }
            Long burst = null;
            if (burstSizeDouble != null) {
                burst = new Long(Units.kbits2bytes(burstSizeDouble));
            } else { // 0
                burst = new Long(0);
            }

            connectionsAllocation = new BurstAllocation(burst, max, min);
        } else { // CBR
            Long guaranteedInteger = this.guaranteedTextField.getText().equals("") ? null : new Long(this.guaranteedTextField.getText());
            Long guaranteed = null;
            // CBR requires a guaranteed bandwidth of at least 1 kbit/s. An empty field and a value
            // below 1 both raise the same CAT_054 message.
            if(guaranteedInteger == null) {
                throw new ValidationException(AppMsgs.CAT_054_QOS_ILLEGAL_GUARANTEED_BW);
            }
            if(guaranteedInteger.compareTo(1L) < 0) {
                throw new ValidationException(AppMsgs.CAT_054_QOS_ILLEGAL_GUARANTEED_BW);
            }
            guaranteed = new Long(Units.kbits2bytes(guaranteedInteger));

            // An empty delay becomes 0. Otherwise the text must parse as an int, and it is passed
            // on with no unit conversion.
            Number delayNumber = this.delayTextField.getText().equals("") ? 0 : new Integer(this.delayTextField.getText());
            Integer delayInteger = 0;
            if (delayNumber != null) {
                delayInteger = new Integer(delayNumber.intValue());

            }

            // Further range checks happen in the CbrAllocation constructor. Its
            // IllegalArgumentException is mapped by message text: a message that mentions
            // guaranteedBw gives CAT_054, and any other message gives the delay-out-of-range
            // error.
            try {
                connectionsAllocation = new CbrAllocation(delayInteger, guaranteed);
            }
            catch (IllegalArgumentException e) {
                if(e.getMessage().indexOf("guaranteedBw") != -1){// if string found
                    throw new ValidationException(AppMsgs.CAT_054_QOS_ILLEGAL_GUARANTEED_BW);
                }
                throw new ValidationException(AppMsgs.CAT_068_QOS_DELAY_OUT_OF_RANGE);
            }
        }
        return connectionsAllocation;
    }
    //*******************************************************************************************************************

    private class MyFocusListener implements FocusListener {
    //*******************************************************************************************************************

        public void focusGained(FocusEvent e) {
            Component comp = e.getComponent();
            // Clicking or tabbing into a field switches the mode to match it, so the fields being
            // edited always belong to the selected mode.
            if (comp == minTextField || comp == maxTextField || comp == burstSizeTextField) {
                burstRadioButton.setSelected(true);
            } else if (comp == guaranteedTextField || comp == delayTextField) {
                cbrRadioButton.setSelected(true);
            } else {
                System.out.println("no caught");
            }
        }

        public void focusLost(FocusEvent e) {
        }
    }
    //*******************************************************************************************************************

    public void itemStateChanged(ItemEvent e) {
        // Ticking shows the label and disables the field. Unticking clears and enables it, and
        // getData treats both the label and an empty field as no maximum.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            maxTextField.setText(MAX_LABEL);
            maxTextField.setEnabled(false);
        } else {
            maxTextField.setText("");
            maxTextField.setEnabled(true);
        }
    }

    /**
     * All controls take the given state, except that the max field stays disabled while the
     * checkbox is selected.
     */
    public void setPanelEnabled(boolean state) {
        this.minTextField.setEnabled(state);
        this.maxTextField.setEnabled(state && !this.maxCheckBox.isSelected());
        this.burstSizeTextField.setEnabled(state);
        this.guaranteedTextField.setEnabled(state);
        this.delayTextField.setEnabled(state);
        // The radio buttons and the checkbox follow the state as well, so a disabled panel cannot
        // switch mode or toggle the maximum.
        this.burstRadioButton.setEnabled(state);
        this.cbrRadioButton.setEnabled(state);
        this.maxCheckBox.setEnabled(state);
    }
}
