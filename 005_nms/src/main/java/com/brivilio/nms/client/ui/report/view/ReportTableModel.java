/*
 * Serves a fixed two-column, ten-row Swing table of report details, with localized row labels in
 * the first column and fixed text values in the second. The report passed in is kept and can be
 * read back with getReport or swapped with updateReport. updateReport also tells every attached
 * view to reload all of its cells.
 */
package com.brivilio.nms.client.ui.report.view;

import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.table.AbstractTableModel;

public class ReportTableModel extends AbstractTableModel {

    /**
     * Holds whatever the constructor or updateReport last passed in, including null.
     */
    private ReportDef report = null;

    public ReportTableModel(ReportDef report) {
        this.report = report;
    }

    public ReportDef getReport() {
        return report;
    }

    /**
     * fireTableDataChanged makes any listening JTable re-query every cell; without it the view
     * would keep showing stale content after the swap.
     */
    public void updateReport(ReportDef report) {
        this.report = report;
        fireTableDataChanged();
    }

    /**
     * Column 0 gets the localized header and column 1 a blank header; any other index also falls
     * back to the empty string.
     */
    public String getColumnName(int i) {
        String columnName = "";
        switch (i) {
            case 0:
                columnName = Msgi18n.getString("Report.Table.DETAILS");
                break;
            case 1:
                columnName = "";
                break;
        }
        return columnName;
    }

    public int getColumnCount() {
        return 2;
    }

    /**
     * Ten rows, matching the ten row cases handled in getValueAt.
     */
    public int getRowCount() {
        return 10;
    }

    /**
     * Column 0 maps each row to a localized label and column 1 to a fixed string. A column 0 row
     * outside 0..9 drops into the column 1 switch, matches nothing there and ends at null, as does
     * any other column.
     */
    public Object getValueAt(int row, int col) {
        switch (col) {
            case 0:
                switch (row) {
                    case 0:
                        return Msgi18n.getString("Report.Table.NAME");
                    case 1:
                        return Msgi18n.getString("Report.Table.DESCRIPTION");
                    case 2:
                        return Msgi18n.getString("Report.Table.FORMAT");
                    case 3:
                        return Msgi18n.getString("Report.Table.EMAIL_TO");
                    case 4:
                        return Msgi18n.getString("Report.Table.SCOPE");
                    case 5:
                        return Msgi18n.getString("Report.Table.SUBJECT");
                    case 6:
                        return Msgi18n.getString("Report.Table.DATE_TIME_COVERAGE");
                    case 7:
                        return Msgi18n.getString("Report.Table.SORT_BY");
                    case 8:
                        return Msgi18n.getString("Report.Table.SCOPE_LIMITATION");
                    case 9:
                        return Msgi18n.getString("Report.Table.SCHEDULING");
                }
            case 1:
                switch (row) {
                    case 0:
                        return "Monthly Custs";
                    case 1:
                        return "Creates a csv report once a month on customer list";
                    case 2:
                        return "csv file";
                    case 3:
                        return "admin@reports.example";
                    case 4:
                        return "Line ZZZ in NetEnforcer WestCoast";
                    case 5:
                        return "Pipes Distribution";
                    case 6:
                        return "Last 1 month";
                    case 7:
                        return "In & Out Bandwidth";
                    case 8:
                        return "Cust1 Pipe, Cust 2 Pipe, Cust 3 Pipe, Cust 4 Pipe, Cust 5 Pipe";
                    case 9:
                        return "1 of month at 12:00 AM";
                }
        }
        return null;
    }
}
