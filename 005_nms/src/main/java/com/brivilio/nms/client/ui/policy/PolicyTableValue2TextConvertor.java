package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.table.Value2textConvertorI;

import javax.swing.JTable;

/**
 * Converts a value into a text - used for formatting table cell.
 * Returns the tube name for the first row of a tube, otherwise an empty text.
 *
 */
final class PolicyTableValue2TextConvertor implements Value2textConvertorI {

    public String convertValueToText(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        // Reads the Row from column 0 whatever column is asked for, so every cell of a tube's
        // first row shows the tube name.
        Row policyTableRow = (Row)table.getValueAt(row,0);
        int filterIdx = policyTableRow.getFilterIdx();
        String txt = "";
        // Rows after a tube's first filter row get empty text.
        if (filterIdx == 0){
            txt = policyTableRow.getTube().getName();
        }
        return txt;
    }
}
