/*
 * Enhanced line wire editor: getWire takes its priority from the caller rather than from controls,
 * reads an optional minimum in kbps, and reads the maximum from maxBwPanel as either an absolute
 * kbps value or a percentage. It validates these values and builds a new LineWire with
 * reserved-on-demand always false. updateView only checks that the wire is a LineWire and leaves
 * the rest to WirePanelEnh.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.utils.Units;
import com.brivilio.nms.client.data.catalogs.content.qos.common.MaxBWtype;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineWire;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;

/**
 * Line wire panel
 */
final class LineWirePanelEnh extends WirePanelEnh {
	
    public LineWirePanelEnh(WireDirectionType directionType, WirePanelEnh.Settings settings) {
        super(directionType, settings);
    }

    public void updateView(QosWire qosWire) {
        // The cast rejects wires that are not LineWires with ClassCastException; the loaded
        // variable is not used further.
        LineWire lineWire = (LineWire) qosWire;
        super.updateView(qosWire);
     }

    
    public QosWire getWire(Integer priority) throws ValidationException {

        // An empty field means no minimum; a value below 1 kbps raises CAT_057.
        Long minInt = minTextField.getText().equals("") ? null : new Long(minTextField.getText());
        if (minInt != null && minInt < 1) {
            throw new ValidationException(AppMsgs.CAT_057_QOS_MIN_BW_LT_1KBIT);
        }
        


        boolean reserved = false;
        Long minInteger = minInt == null ? null : new Long(Units.kbits2bytes(minInt));
        // A maximum of 0 means there is no absolute maximum; it stays 0 in percentage mode and for
        // any other selection.
        Long maxInteger = 0L;
        Integer maxPerc = null;
        
     
        MaxBWtype type = maxBwPanel.getSelType();
		switch(type){
		case kbps:
			 // The kbps value is converted to bytes, and a converted result of 0 raises CAT_058.
			 maxInteger = Units.kbits2bytes(maxBwPanel.getValue());
	        if (maxInteger == 0) {
	            throw new ValidationException(AppMsgs.CAT_058_QOS_MAX_BW_LT_1KBIT);
	        }
			break;
		case percents:
			 // The percentage is truncated to an int and passed separately as maxPerc.
			 maxPerc = maxBwPanel.getValue().intValue();
			break;
		default:
			break;
		}
		
		 // The check compares values in bytes and is skipped when the maximum is 0, so in
		 // percentage mode it never fires; for example, a minimum of 512 kbps against a maximum of
		 // 256 kbps raises CAT_055.
		 if (minInteger != null && maxInteger != 0 && minInteger.compareTo(maxInteger) > 0) {
	            throw new ValidationException(AppMsgs.CAT_055_QOS_MIN_BW_GT_MAX_BW);
	        }

        int id = IdGenerator.getInstance().getId();

        // The caller's priority is used as is, and reserved is always false here.
        LineWire lineWire = new LineWire(id, State.NEW, directionType, priority, minInteger, maxInteger,reserved,maxPerc);
        return lineWire;

    }

    public static class Settings extends WirePanelEnh.Settings {
    	
        /**
         * These presets carry the same flag values as the ones in LineWirePanel.Settings.
         */
        public static final Settings LINE = new Settings(QosType.BOTH_LINE, true, true, true, false, true);

        public static final Settings HALF_DUPLEX_LINE = new Settings(QosType.HALF_DUPLEX_LINE, true, false, true, true, false);

        public Settings(QosType type, boolean showMinBw, boolean showMaxBw, boolean showPriority, boolean halfDuplex, boolean showReserveOnDemand) {
            super(type, showMinBw, showMaxBw, showPriority, halfDuplex, showReserveOnDemand);
        }
    }


}
