package com.brivilio.nms.reporting.common.doc;

import com.brivilio.nms.client.ui.mon.graph.ExportableChart;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.common.export.TableExportData;

/**
 * This class creates specific report printers (generators) - HtmlPrinter, CsvPrinter, etc.
 */
public class PrinterFactory {
    /**
     * Type codes passed as the type argument; any other value is rejected as unsupported.
     */
    public static final int CSV_PRINTER = 1;
    public static final int HTML_PRINTER = 2;
    public static final int JPEG_PRINTER = 3;
    public static final int PDF_PRINTER = 4;
    public static final int PNG_PRINTER = 5;
    public static final int XML_PRINTER = 6;

    /**
     * Returns the relevant report printer object
     *
     * @param type type of printer (see PrinterFactory for types)
     * @param graphObj graph object to print (graph printers only)
     * @param tableObj table object to print (table printers only)
     * @param targetPath target full path to save the report document to
     * @return report printer object
     */
    public static ReportPrinter getReportPrinter(int type, ExportableChart graphObj,
                                                TableExportData [] tableObj, String targetPath) throws ReportDocException {
        // Constructor failures, and the unsupported type error itself, are logged and rethrown as
        // ReportDocException with only the message kept.
        try {
            switch (type) {
                case HTML_PRINTER:
                    return new HtmlPrinter(graphObj, targetPath);
                case JPEG_PRINTER:
                    return new JpegPrinter(graphObj, targetPath);
                case PDF_PRINTER:
                    return new PdfPrinter(graphObj, tableObj, targetPath);
                 case PNG_PRINTER:
                    return new PngPrinter(graphObj, targetPath);
                 case CSV_PRINTER:
                     return new CsvPrinter(tableObj, targetPath);
                 case XML_PRINTER:
                     return new XmlPrinter(tableObj, targetPath);
                 default:
                    throw new ReportDocException("Unsupported type");
            }
        }catch(Throwable t)
        {
            LogUtils.error(PrinterFactory.class,"problem in creating reportPrinter",t);
            throw new ReportDocException(t.getMessage());
        }
    }


    /**
     * Returns the relevant report printer object
     *
     * @param type type of printer (see PrinterFactory for types)
     * @param graphObj graph object to print (graph printers only)
     * @param tableObj table object to print (table printers only)
     * @param targetPath target full path to save the report document to
     * @param bIsStatisticsGraph
     * @return report printer object
     */

    public static ReportPrinter getReportPrinter(int type, ExportableChart graphObj,
                                                TableExportData [] tableObj, String targetPath,boolean bIsStatisticsGraph) throws ReportDocException
    {


            // Only the CSV and XML printers take the statistics flag; graph types ignore it. An
            // unknown type here is thrown without logging.
            switch (type)
            {

                case CSV_PRINTER:
                    return new CsvPrinter(tableObj, targetPath,bIsStatisticsGraph);
                case XML_PRINTER:
                    return new XmlPrinter(tableObj, targetPath,bIsStatisticsGraph);
                case HTML_PRINTER:
                case JPEG_PRINTER:
                case PDF_PRINTER:
                case PNG_PRINTER:

                    // Delegating to the overload means graph printer creation errors are logged
                    // there.
                    return getReportPrinter(type, graphObj, tableObj, targetPath);

                default:
                    throw new ReportDocException("Unsupported type");

            }

    }
}
