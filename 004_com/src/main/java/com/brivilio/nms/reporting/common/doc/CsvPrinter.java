/*
 * Writes the first table of the export data to a CSV file: one header line of column names, then
 * one line per row with the cell strings joined by commas. generateReport opens the file stream
 * and a PrintWriter over it. printTable writes the header through printColHeader and then the rows
 * through printTableContent. Closing the writer at the end flushes everything to disk. Values are
 * written as they are, without quoting or escaping.
 */
package com.brivilio.nms.reporting.common.doc;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.common.export.TableExportData;

import java.io.FileOutputStream;
import java.io.PrintWriter;

public class CsvPrinter extends ReportPrinter {

    private PrintWriter printWriter;
    private boolean bIsStatisticsGraph = false;

    public CsvPrinter(TableExportData[] tableData, String filePath) {
        super(tableData, filePath);
    }

    public CsvPrinter(TableExportData[] tableData, String filePath,
                      boolean bIsStatisticsGraph) {
        super(tableData, filePath);
        this.bIsStatisticsGraph = bIsStatisticsGraph;
    }

    @Override
    public void generateReport(boolean bAddComponentToFrame) throws ReportDocException {
        try {
            this.fileStream = new FileOutputStream(filePath);
            printWriter = new PrintWriter(this.fileStream);

            int iTableCnt = tableData.length;

            // IMPORTANT : only one table is exported at a time
            if (iTableCnt >= 1) {
                // Tables after index 0 are ignored, and an empty array yields an empty file.
                printTable(tableData[0]);
            }

            // Closing the writer flushes it and closes fileStream.
            printWriter.close();
        } catch (Throwable e) {
            // The cause is only logged; the thrown ReportDocException carries a fixed message.
            LogUtils.error(getClass(), "Failed to generate report", e);
            throw new ReportDocException("Failed to generate report");
        }
    }

    private void printTable(TableExportData table) {
        table.getColumnCount();
        String[] colNames = table.getColumnNames();

        // print the header of the table -- the column names
        printColHeader(colNames);

        // the data
        printTableContent(table);
    }

    private void printTableContent(TableExportData table) {
        int iRowCnt = table.getRowCount();

        for (int i = 0; i < iRowCnt; i++) {
            String sRowLine = "";


            // print the row
            String[] rowCells = table.getRowValues(i);

            // For cells a, 5 and x this builds the line a,5,x; the comma is skipped after the last
            // cell, and a row with no cells prints an empty line.
            for (int j = 0; j < rowCells.length; j++) {
                sRowLine += rowCells[j];

                if (j != rowCells.length - 1) {
                    sRowLine += ",";
                }
            }
            printWriter.println(sRowLine);
        }
    }

    private void printTableName(TableExportData table) {
        printWriter.println(table.getTableTargetStr());
    }

    private String getTableTimeStart(TableExportData table) {
        return table.getTableTimeStart();
    }

    private String getTableTimeEnd(TableExportData table) {
        return table.getTableTimeEnd();
    }

    private void printColHeader(String[] colNames) {
        String headerLine = "";
        // The header follows the same joining rule as the rows, so it has as many fields as there
        // are column names.
        for (int i = 0; i < colNames.length; ++i) {
            headerLine += colNames[i];

            if (i != colNames.length - 1) {
                headerLine += ",";
            }
        }

        PrintWriter printWriter = this.printWriter;
        printWriter.println(headerLine);
    }

}
