/*
 * Builds a pipe QoS wire from the panel fields. The maximum bandwidth comes from a MaxBWpanel mode
 * rather than a single text field, and the priority is supplied by the caller. The minimum and any
 * Kbps maximum are converted with Units.kbits2bytes before the wire is created, and validation
 * failures are raised as ValidationException.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.utils.Units;
import com.brivilio.nms.client.data.catalogs.content.qos.common.MaxBWtype;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;

final class PipeWirePanelEnh extends WirePanelEnh {

    public PipeWirePanelEnh(WireDirectionType directionType, WirePanelEnh.Settings settings) {
        super(directionType, settings);
    }

    public void updateView(final QosWire qosWire) {
        PipeWire pipeWire = (PipeWire)qosWire;
        super.updateView(qosWire);
    }

    public QosWire getWire(Integer priority) throws ValidationException {
        Long minInt = minTextField.getText().equals("") ?
                null : new Long(minTextField.getText());
        // The minimum is optional: an empty field yields null, and a value below 1 Kbit is
        // rejected before conversion.
        if (minInt != null &&  minInt < 1)
            throw new ValidationException(AppMsgs.CAT_057_QOS_MIN_BW_LT_1KBIT);

        boolean reserved = false;
        Long minInteger = minInt == null ? null : new Long(Units.kbits2bytes(minInt));
        // A maximum of 0 stands for no Kbps limit in both Maximum Allowed and percent modes; in
        // percent mode the percentage goes to maxPerc instead.
        Long maxInteger = 0L;
        Integer maxPerc = null;
        MaxBWtype type = maxBwPanel.getSelType();
        switch (type) {
            case maxAllowed:
                break;
            case kbps:
                maxInteger = Units.kbits2bytes(maxBwPanel.getValue());
                // A Kbps value that converts to zero is rejected, since zero would otherwise read
                // as no limit in the comparison below.
                if (maxInteger == 0)
                    throw new ValidationException(AppMsgs.CAT_058_QOS_MAX_BW_LT_1KBIT);
                break;
            case percents:
                maxPerc = maxBwPanel.getValue().intValue();
                break;
            default:
                break;
        }

        // The min/max check only runs against a Kbps maximum, with both values in converted units;
        // the percent and maximum-allowed modes skip it.
        if (minInteger != null && maxInteger != 0 && minInteger.compareTo(maxInteger) > 0)
            throw new ValidationException(AppMsgs.CAT_055_QOS_MIN_BW_GT_MAX_BW);

        int id = IdGenerator.getInstance().getId();
        PipeWire pipeWire = new PipeWire(id, State.NEW,
                directionType, priority,
                minInteger, maxInteger,
                reserved, maxPerc);
        return pipeWire;
    }

    public static class Settings extends WirePanelEnh.Settings {

        /**
         * The full pipe shows min, max, priority and reserve-on-demand; the half-duplex variant
         * hides max and reserve-on-demand and sets the half-duplex flag.
         */
        public static final Settings PIPE = new Settings(QosType.BOTH_PIPE, true, true, true, false, true);

        public static final Settings HALF_DUPLEX_PIPE = new Settings(QosType.HALF_DUPLEX_PIPE, true, false, true, true, false);

        public Settings(QosType type, boolean showMinBw, boolean showMaxBw, boolean showPriority, boolean halfDuplex, boolean showReserveOnDemand) {
            super(type, showMinBw, showMaxBw, showPriority, halfDuplex, showReserveOnDemand);
        }
    }

}
