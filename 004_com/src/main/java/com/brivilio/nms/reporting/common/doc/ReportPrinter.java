package com.brivilio.nms.reporting.common.doc;

import com.brivilio.nms.client.ui.mon.graph.ExportableChart;
import com.brivilio.nms.reporting.common.export.TableExportData;

import java.io.FileOutputStream;

/**
 * This is the base abstract class for all reports document printers (i.e. graph or table report printers).
 */

public abstract class ReportPrinter {
    protected String reportName = null;
    protected ExportableChart chart = null;
    protected String filePath = null;
    /**
     * Subclasses open and own this stream; the base class never closes it.
     */
    protected FileOutputStream fileStream = null;
    protected TableExportData [] tableData = null;
    

    /**
     * Alternative Constructor
     *
     * @param chart ExportedChart object to print
     * @param filePath target full path to save the report document to
     */

    public ReportPrinter(ExportableChart chart, String filePath) {
        this.chart = chart;
        this.filePath = filePath;
    }


    /**
     * Alternative Constructor
     *
     * @param tableData table object to print
     * @param filePath target full path to save the report document to
     */
    public ReportPrinter(TableExportData[] tableData, String filePath)
    {
        this.tableData = tableData;
        this.filePath = filePath;
    }

    /**
     * Alternative Constructor
     *
     * @param chart ExportedChart object to print
     * @param tableData table object to print
     * @param filePath target full path to save the report document to
     */

    public ReportPrinter(ExportableChart chart, TableExportData[] tableData, String filePath)
    {
        this.chart = chart;
        this.tableData = tableData;
        this.filePath = filePath;
    }

    /**
     * Generates the report document
     *
     * @param bAddComponentToFrame - if this is true, we manually build the relevant diagram report on a new closed frame,
     * and dispose it later; in any other case we just extract the relevant component from the already opened frame.
     */

    public abstract void generateReport(boolean bAddComponentToFrame) throws ReportDocException;
}
