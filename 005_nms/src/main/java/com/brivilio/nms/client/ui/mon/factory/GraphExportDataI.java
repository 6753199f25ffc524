/*
 * Declares what an exportable report exposes: its name, type, display mode, chart, table data and
 * processing status. Fetching the chart can fail with ReportDocException.
 */
package com.brivilio.nms.client.ui.mon.factory;

import com.brivilio.nms.client.ui.mon.graph.ExportableChart;
import com.brivilio.nms.reporting.common.doc.ReportDocException;
import com.brivilio.nms.reporting.common.export.TableExportData;

public interface GraphExportDataI {
	public String getReportName();
	public ExportableChart getExportableChart() throws ReportDocException;
	public TableExportData[] getTableData();
	public int getDisplayMode();
	public String getReportType();
	public ReportProcessingStatus getReportProcessingStatus();
}
