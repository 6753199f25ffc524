package com.brivilio.nms.client.common.swing.table;

import javax.swing.JTable;

public interface Value2textConvertorI {


    /**
     * Convert the value of the given cell to text
     * @param table the table to use for conversion
     * @param value the value
     * @param selected true if the cell is selected
     * @param hasFocus true if the cell has the focus
     * @param row the row
     * @param column the column
     * @return the string representation of the table cell
     */
    String convertValueToText(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column);
}
