package com.brivilio.nms.reporting.common.doc;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.common.export.TableExportData;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * This class creates and generates an XML report of the first table's data.
 */
public class XmlPrinter extends ReportPrinter {

    private java.io.PrintWriter printWriter;
    /**
     * Stored but not read in generateReport, so the output is the same either way.
     */
    private boolean bIsStatisticsGraph = false;

    /**
     * Alternative Constructor
     *
     * @param tableData table object to print
     * @param targetPath target full path to save the report document to
     */

    public XmlPrinter(TableExportData[] tableData, String targetPath) {
        super(tableData,targetPath);

    }


    public XmlPrinter(TableExportData[] tableData, String targetPath, boolean bIsStatisticsGraph)
    {
        super(tableData, targetPath);
        this.bIsStatisticsGraph = bIsStatisticsGraph;
    }
    /**
     * This method generate the relevant report to a file
     */

    public void generateReport(boolean bAddComponentToFrame) throws ReportDocException {

           try {

              fileStream = new FileOutputStream(filePath);
          
              printWriter = new java.io.PrintWriter(fileStream);

              // A null tableData throws here and is reported as ReportDocException.
              int iTableCnt = tableData.length;

              printWriter.println("<report>");

              //only the first table is printed
              if (iTableCnt >= 1){
                  printTable(tableData[0]);
              }

              printWriter.println("</report>");

                              
              // The writer is flushed here; the underlying stream is closed in the finally block.
              printWriter.flush();

           }
           catch (Throwable e) { // end "try"
               LogUtils.error(getClass(), "Failed to generate report", e );
                throw new ReportDocException("Failed to generate report");
           }
           finally {
               if (fileStream != null) {
                   try {
                       fileStream.close();
                   }
                   catch (java.io.IOException e) {
                       LogUtils.error(getClass(), "Failed to close report file", e );
                   }
               }
           }
      }


  /**
   * this method prints a certain table
   *
   * @param table the table data to be printed
   */

  private void printTable(TableExportData table) {

      table.getColumnCount();
      String[] colNames = table.getColumnNames();

          printTableName(table);
          printColHeader(colNames);
  
      printTableContent(table);
  }

  /**
   * this method prints the table content (the data values)
   *
   * @param table the table to be printed
   */

  private void printTableContent(TableExportData table) {
      String sRowLine = "";
      int iRowCnt = table.getRowCount();

      for (int i=0; i<iRowCnt; i++) {
          sRowLine = "";
          String rowCells[] = table.getRowValues(i);
              // Row times are not written, unlike the PDF and CSV row layout.
              sRowLine = "<data>";
          for (int j=0;j<rowCells.length;j++)
          {
              // A null cell goes through escapeXml as null and is written as the text "null".
              sRowLine += escapeXml(rowCells[j]);

                  if (j != rowCells.length - 1) sRowLine += ",";
          }

          sRowLine += "</data>";
          printWriter.println(sRowLine);
      }
  }


  /**
   * this method prints the xml title element that contains the name of the table
   *
   * @param table the table
   */

  private void printTableName(TableExportData table) {
      String sTableName = "<title>";
      
      sTableName += escapeXml(table.getTableTargetStr()) + "</title>";
      printWriter.println(sTableName);
  }


  /**
   * this method returns table time start
   *
   * @param table the table
   */

  private String getTableTimeStart(TableExportData table) {
      return table.getTableTimeStart();
  }

  /**
   * this method returns table time end
   *
   * @param table the table
   */

  private String getTableTimeEnd(TableExportData table) {
      return table.getTableTimeEnd();
  }

  /**
   * this method prints the xml header element with the column names
   *
   * @param colNames the column names
   */

  private void printColHeader(String[] colNames) {
      String headerLine = "";

     
          headerLine = "<header>";
          for (int i=0; i<colNames.length; i++) {
              headerLine += escapeXml(colNames[i]);
              if (i != colNames.length - 1) headerLine += ",";
          }

          headerLine += "</header>";
          printWriter.println(headerLine);
    
  }

  /**
   * escapes the xml markup characters of the given text; null is returned as is
   */

  private static String escapeXml(String text) {
      if (text == null) return null;
      // Ampersand must be replaced first, or the ampersands in the new entities would be escaped a
      // second time. Quotes are left as is, which is fine for element text.
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
