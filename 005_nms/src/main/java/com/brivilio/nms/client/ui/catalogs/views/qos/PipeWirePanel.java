package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.utils.Units;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;

/**
 * Pipe wire panel
 */
final class PipeWirePanel extends WirePanel {

    /**
     * Constructor
     * @param directionType either upstream or downstream or pipe
     * @param settings panel settings
     */
    public PipeWirePanel(WireDirectionType directionType, WirePanel.Settings settings) {
        super(directionType, settings);
    }

    public void updateView(final QosWire qosWire) {
        // The cast makes this panel accept only PipeWire data and throws ClassCastException for
        // any other wire.
        PipeWire pipeWire = (PipeWire)qosWire;
        super.updateView(qosWire);
        reservedCheckBox.setSelected(pipeWire.isReservedOnDemand());
    }

    /**
     * Get wire data
     * @return a wire containing the settings of the panel
     * @throws ValidationException in case of validation problem
     */
    public QosWire getWire() throws ValidationException {
        // build the new wire
        int priorityI;
        if (priority1button.isSelected())
            priorityI = 1;
        else
            priorityI = (Integer)prioritySpinner.getValue();
        // Only an empty field counts as unset; non-numeric text throws NumberFormatException,
        // which is not wrapped in a ValidationException.
        Long minInt = minTextField.getText().equals("") ?
                null : new Long(minTextField.getText());

        // MaxBW - for max, we have no text, or value Max Allowed
        Long maxInt = (maxTextField.getText().equals("")
                    || maxTextField.getText().equalsIgnoreCase(MaxLongDocument.MAX_LABEL)) ?
                null : new Long(maxTextField.getText());
        // validation...
        if (minInt != null &&  minInt < 1)
            throw new ValidationException(AppMsgs.CAT_057_QOS_MIN_BW_LT_1KBIT);
        // Bandwidth is entered in kbits and must be at least 1; a null value means unlimited.
        if (maxInt != null &&  maxInt < 1)
            throw new ValidationException(AppMsgs.CAT_058_QOS_MAX_BW_LT_1KBIT);
        // The min/max comparison is done in kbits, before both values are converted to bytes.
        if (minInt != null && maxInt != null  && minInt.compareTo(maxInt) > 0)
            throw new ValidationException(AppMsgs.CAT_055_QOS_MIN_BW_GT_MAX_BW);

        boolean reserved = reservedCheckBox.isSelected();
        Long minInteger = minInt == null ? null : new Long(Units.kbits2bytes(minInt));
        Long maxInteger = maxInt == null ? null : new Long(Units.kbits2bytes(maxInt));

        // A fresh id is assigned on every call, so calling twice creates two separate NEW wires.
        int id = IdGenerator.getInstance().getId();
        PipeWire pipeWire = new PipeWire(id, State.NEW,
                directionType, priorityI,
                minInteger, maxInteger,
                reserved, null);
        return pipeWire;
    }

    /**
     * Settings class for pipe wire
     */
    public static class Settings extends WirePanel.Settings {

        /**
         * Settings for full duplex pipe wire
         */
        public static final Settings PIPE = new Settings(QosType.BOTH_PIPE, true, true, true, false, true);

        /**
         * Settings for half duplex pipe wire
         */
        public static final Settings HALF_DUPLEX_PIPE = new Settings(QosType.HALF_DUPLEX_PIPE, true, false, true, true, false);

        /**
         * Constructor
         * @param type type of wire
         * @param showMinBw whether to show Min BW
         * @param showMaxBw whether to show Max BW
         * @param showPriority whether to show priority selection
         * @param halfDuplex whether Pipe or Half-Duplex pipe
         * @param showReserveOnDemand whether to show Reserve on Demand checkbox
         */
        public Settings(QosType type, boolean showMinBw, boolean showMaxBw, boolean showPriority, boolean halfDuplex, boolean showReserveOnDemand) {
            super(type, showMinBw, showMaxBw, showPriority, halfDuplex, showReserveOnDemand);
        }
    }

}
