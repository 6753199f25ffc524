/*
 * Specializes WirePanel for line wires. updateView also sets the reserved-on-demand checkbox from
 * the LineWire, and getWire reads priority, minimum and maximum bandwidth in kbps, validates them
 * and builds a new LineWire in the panel's direction. The nested Settings supplies presets for
 * full-duplex and half-duplex lines.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.utils.Units;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineWire;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;

final class LineWirePanel extends WirePanel {
    public LineWirePanel(WireDirectionType directionType, WirePanel.Settings settings) {
        super(directionType, settings);
    }

    public void updateView(QosWire qosWire) {
        // The cast comes before the super call, so a non-line wire throws ClassCastException
        // before any control is changed.
        LineWire lineWire = (LineWire) qosWire;
        super.updateView(qosWire);
        reservedCheckBox.setSelected(lineWire.isReservedOnDemand());
    }

    public QosWire getWire() throws ValidationException {
        int priorityI;
        if (priority1button.isSelected()) {
            priorityI = 1;
        } else {
            priorityI = ((Integer) prioritySpinner.getValue()).intValue();
        }

        // An empty minimum means no minimum. An empty maximum, or the text "Max Allowed" in any
        // case, means no maximum (null).
        Long minInt = minTextField.getText().equals("") ? null : new Long(minTextField.getText());
        Long maxInt = (maxTextField.getText().equals("") || maxTextField.getText().equalsIgnoreCase("Max Allowed")) ? null : new Long(maxTextField.getText());
        // Checks run in a fixed order: minimum below 1, maximum below 1, then minimum above
        // maximum, all compared in kbps; for example, a minimum of 512 and a maximum of 256 raises
        // CAT_055.
        if (minInt != null && minInt < 1) {
            throw new ValidationException(AppMsgs.CAT_057_QOS_MIN_BW_LT_1KBIT);
        }

        if (maxInt != null && maxInt < 1) {
            throw new ValidationException(AppMsgs.CAT_058_QOS_MAX_BW_LT_1KBIT);
        }

        if (minInt != null && maxInt != null && minInt.compareTo(maxInt) > 0) {
            throw new ValidationException(AppMsgs.CAT_055_QOS_MIN_BW_GT_MAX_BW);
        } else

        {
            boolean reserved = reservedCheckBox.isSelected();
            // Values are converted to bytes only after validation, and a null stays null.
            Long minInteger = minInt == null ? null : new Long(Units.kbits2bytes(minInt));
            Long maxInteger = maxInt == null ? null : new Long(Units.kbits2bytes(maxInt));

            // Each call takes a new id, and the wire is always marked NEW.
            int id = IdGenerator.getInstance().getId();

            LineWire lineWire = new LineWire( id, State.NEW, directionType, priorityI, minInteger, maxInteger, reserved, null);
            return lineWire;
        }
    }


    public static class Settings extends WirePanel.Settings {

        /**
         * The flags follow the constructor order. LINE shows everything except the half-duplex
         * mode, while HALF_DUPLEX_LINE hides the maximum and reserve-on-demand fields and turns
         * half-duplex on.
         */
        public static final Settings LINE = new Settings(QosType.BOTH_LINE, true, true, true, false, true);

        public static final Settings HALF_DUPLEX_LINE = new Settings(QosType.HALF_DUPLEX_LINE, true, false, true, true, false);

        public Settings(QosType type, boolean showMinBw, boolean showMaxBw, boolean showPriority, boolean halfDuplex, boolean showReserveOnDemand) {
            super(type, showMinBw, showMaxBw, showPriority, halfDuplex, showReserveOnDemand);
        }
    }


}
