package com.brivilio.nms.reporting.common.doc;

import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.mon.graph.ExportableChart;
import com.brivilio.nms.client.ui.mon.graph.view.MyLegend;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.reporting.common.export.TableExportData;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;
import com.klg.jclass.util.swing.encode.JCEncodeComponent;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Writes a graph report as PDF: the chart component is floated on a landscape letter page, with a
 * header line and location and creation time lines below it.
 */
public class PdfPrinter
    extends ReportPrinter
{
    /**
     * Hides the reportName field of ReportPrinter, so setReportName only affects this class's
     * copy, which supplies the page header.
     */
    private String reportName = null;
    


    /**
     * this constructor is used when we export both defined graph and it's table data to a pdf file
     *
     * @param filePath the pdf file full path
     * @param chart the chart obj being exported to the pdf file
     * @param tableData the table data being exported to the pdf file
     */
    public PdfPrinter(ExportableChart chart, TableExportData[] tableData, String filePath) {
        // Keeps tableData in the base class, but generateReport never prints it; the table helpers
        // below have no caller here.
        super(chart, tableData, filePath);
    }

    /**
     * this method generates the graph report to the pdf file;
     *
     */

    public void generateReport(boolean bAddComponentToFrame) throws ReportDocException {

           // Set only when bAddComponentToFrame is true, so the dispose calls below run just for a
           // frame built here.
           JFrame frame = null;
          

           //open a file stream for the pdf file
           try{
              // Opened before the main try block, so a bad path is reported as its own failure and
              // no document is created.
              fileStream = new FileOutputStream(filePath);
           }catch(Throwable e)
           {
                LogUtils.error(getClass(), "Failed to create FileOutputStream for this report: " + filePath, e);
                // The cause is logged but not chained, so callers see only the path in the
                // message.
                throw new ReportDocException("Failed to generate report at " + filePath);
           }

           try {

               //create the JCChart 2 Pdf printer and document
               JCPrinter printer = new JCPDFPrinter(fileStream);
               // Page size is eleven by eight and a half, i.e. landscape, which leaves room for
               // the nine inch wide floated chart.
               JCDocument document = new JCDocument(printer,JCDocument.BLANK_11X8p5);
               document.setFlushPolicy(2);

               //create the document flow
               JCFlow flow = new JCFlow(document);

               //create the 'size' value for the floating(!) component
               JCUnit.Dimension dim = new JCUnit.Dimension(JCUnit.INCHES, 9, 5);
               // Blank line ahead of the header, so the header does not sit at the very top edge
               // of the page.
               flow.newLine();
               //print the document's header

               String header = reportName != null ? reportName : "NetXplorer Report";
               flow.print(header);
               flow.newLine();



               // The casts below assume the chart component is a split pane with the chart on the
               // left and a scroll pane on the right; any other layout throws ClassCastException,
               // reported as ReportDocException.
               if (bAddComponentToFrame)
               {
                   LogUtils.info(getClass(), "in generateReport: adjusting chart and adding to frame");

                   //we need to manually calculate the size of the panel containing the table and frame it, so that it has a suitable width
                   JSplitPane splitPane = (JSplitPane) chart.getChartComponent();
                   splitPane.setBorder(null);
                   JScrollPane scrollPane = (JScrollPane) splitPane.getRightComponent();
                   scrollPane.setBorder(null);
                   JCChart klgChart = (JCChart) splitPane.getLeftComponent();

                   // Assumes the chart header is a JLabel; the title decides the legend width rule
                   // further down.
                   String chartTitle = ((JLabel) klgChart.getHeader()).getText();

                   // For data views of chart type 0 or 12, the bottom plot inset grows by 30
                   // pixels, leaving room below the plot.
                   if (klgChart.getDataView(0).getChartType() == 0 || klgChart.getDataView(0).getChartType() == 12)
                   {
                     klgChart.getChartArea().getPlotArea().setBottom(klgChart.getChartArea().getPlotArea().getBottom()+30);
                   }

                   String fontName = AppLookAndFeel.getDefaultFontName();

                   // The legend is set to a 12 point plain font before recalc, so the recomputed
                   // layout and the required legend width use that size.
                   klgChart.getLegend().setFont(new java.awt.Font(fontName, Font.PLAIN, 12));

                   klgChart.recalc();
                   klgChart.setBorder(null);

                   // The component is laid out at 949 by 528 pixels, then floated into the 9 by 5
                   // inch box.
                   int x = 949;
                   int y = 528;

                   chart.getChartComponent().setPreferredSize(new Dimension(x, y));

                   // Must run after recalc; it stops at the first chart label that is not a
                   // JLabel.
                   adjustDwellLabelsSize(klgChart);

                   ((JSplitPane) chart.getChartComponent()).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

                   Object legendObj = klgChart.getLegend();

                   boolean isSimpleLegend = true;
                   // Only a MyLegend can report its required width; any other legend uses the
                   // fixed 175 pixel width below.
                   if ( ! (legendObj instanceof MyLegend))
                       isSimpleLegend = false;

                   // Statistics graphs use the fixed width even when the legend is a MyLegend.
                   if ( isSimpleLegend && !(chartTitle.contains(MonLabels.STATISTICS_GRAPH_DISPLAY_NAME)))
                   {
                       int legendRequiredWidth = ((MyLegend)klgChart.getLegend()).getRequiredWidth();

                       LogUtils.debug(getClass(), "required length is: " + legendRequiredWidth);
                       // Height 0 leaves the height to the split pane, so only the width is fixed.
                       scrollPane.setMinimumSize(new Dimension(legendRequiredWidth, 0));
                       scrollPane.setPreferredSize(new Dimension(legendRequiredWidth, 0));
                   }
                   else
                   {
                       // Here only the preferred width is set, so the split pane may still shrink
                       // the legend column.
                       scrollPane.setPreferredSize(new Dimension(175, 0));
                   }
                   frame = new JFrame();
                   // addNotify gives the frame a native peer, so pack can lay out the split pane
                   // without the frame being shown.
                   frame.addNotify();
                   frame.setSize(x, y);
                   frame.getContentPane().setLayout(new BorderLayout());
                   // Adding splitPane reparents it from any container it was in before.
                   frame.getContentPane().add("Center", splitPane);

                   frame.pack();


              }
              //float the Swing component at the top of this page
              flow.floatComponent(chart.getChartComponent(), dim);
              flow.newLine();

               //print the report as taken and time created
               printFlowLine(flow, this.getLocationStr());
               printFlowLine(flow, this.getGenerationTimeStr());

               // The flow must end before document.print, or the floated chart and the trailing
               // lines are not on the page.
               flow.endFlow();
               document.print();
               document.dispose();
               fileStream.flush();
               fileStream.close();

           // The frame is disposed only after printing, because the floated component is still in
           // it while the page renders.
           if (frame != null) frame.dispose();
      }
      catch (Throwable t) { // end "try"
        // Any failure, including a bad component layout, becomes a ReportDocException; fileStream
        // is not closed on this path.
        LogUtils.error(getClass(), "Error writing report to pdf. " + t);
        if (frame != null) frame.dispose();
        throw new ReportDocException("Failed to generate report. " + t.getMessage());
      }
  }

  /**
   * Returns an empty string when there is no naming environment or the server address lookup
   * fails, so the report still prints.
   */
  private String getLocationStr()
  {
      try {

          Context ctx = new InitialContext();
          Hashtable h = ctx.getEnvironment();

          if (h == null) return "";

          String sAppServer = ServiceLocator.getInstance().getServerIP();

          return "Report generated on:" + sAppServer;
      } catch(Exception e) {
            // The exception is dropped; only the empty location line shows that the lookup failed.
            e.getStackTrace();
            return "";
      }
  }

  /**
   * Draws the chart through iText instead of JClass, on an A4 page, into a 600 by 290 template
   * scaled to 85 percent; it has no caller here.
   */
  private void writeSwingObjToPdf(FileOutputStream fileStream,boolean bAddComponentToFrame )
  {

      Document document = new Document(PageSize.A4);
      try
      {
        PdfWriter writer = PdfWriter.getInstance(document, fileStream);
        writer.setStrictImageSequence(true);

        document.open();
        String header = reportName != null ? reportName : "NetXplorer Report";


        Paragraph headerParagraph = new Paragraph("swing " + header,FontFactory.getFont(FontFactory.TIMES_ROMAN,12));
        document.add(headerParagraph);

        PdfContentByte cb = writer.getDirectContent();
        PdfTemplate pt = cb.createTemplate(600,290);
        Graphics2D g2 = pt.createGraphics(600, 290);

        ((JComponent)chart.getChartComponent()).print(g2);

        g2.dispose();
        Image image = Image.getInstance(pt);
        image.scalePercent(85);
        document.add(image);

        document.add(new Paragraph(getLocationStr(),FontFactory.getFont(FontFactory.TIMES_ROMAN,12)));
        document.add(new Paragraph(getGenerationTimeStr(),FontFactory.getFont(FontFactory.TIMES_ROMAN,12)));
        // Closing here and again in finally is harmless, since a second close on an iText document
        // does nothing.
        document.close();
      }

      catch(DocumentException de)
      {
        de.printStackTrace();
        LogUtils.error(getClass(),"problem in writing chart to pdf",de);
        // Errors are only logged; the caller cannot tell that the PDF failed.
        return;

      }
      catch(Throwable t)
      {
        t.printStackTrace();
        LogUtils.error(getClass(),"problem in writing chart to pdf",t);
        return;
      }
      finally {
        if (document != null)
          document.close();
      }

  }

  /**
   * Like writeSwingObjToPdf, but first encodes the component with the first JClass encoding into
   * memory and then embeds the decoded image; it also has no caller here.
   */
  private void writeImageToPdf(FileOutputStream fileStream,boolean bAddComponentToFrame )
  {

      Document document = new Document(PageSize.A4);
      try
      {
        PdfWriter writer = PdfWriter.getInstance(document, fileStream);
        writer.setStrictImageSequence(true);

        document.open();
        String header = reportName != null ? reportName : "NetXplorer Report";


       Paragraph headerParagaph = new Paragraph("image " + header,FontFactory.getFont(FontFactory.TIMES_ROMAN,12));
        document.add(headerParagaph);

        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        JCEncodeComponent.encode(JCEncodeComponent.ENCODINGS[0], chart.getChartComponent(), boas);
        java.awt.Image awtImage = new ImageIcon(boas.toByteArray()).getImage();
        System.out.println("got my image");
        Image image = Image.getInstance(awtImage, null);
        // Alignment 4 centers the image on the page.
        image.setAlignment(4);
        image.scalePercent(80);
        document.add(image);

        document.add(new Paragraph(getLocationStr(),FontFactory.getFont(FontFactory.TIMES_ROMAN,12)));
        document.add(new Paragraph(getGenerationTimeStr(),FontFactory.getFont(FontFactory.TIMES_ROMAN,12)));
        document.close();
      }

      catch(DocumentException de)
      {
        de.printStackTrace();
        return;

      }
      catch(FileNotFoundException fe)
      {
        fe.printStackTrace();
        return;
      }
      catch(Throwable t)
      {
        t.printStackTrace();
        return;
      }
      finally {
        if (document != null)
          document.close();
      }

  }
  /**
   * this method returns the report generation time string
   *
   * @return the string of report generation time
   */

  private String getGenerationTimeStr() {
      Date date = new Date();
      DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM); //returns extended - for example May 23, 2003
      DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
      String sDate = dateFormat.format(date);
      String sTime = timeFormat.format(date);

      return "Report created at:" + sDate + " " + sTime;
  }

  /**
   * this method prints given line to specified flow
   *
   * @param flow the JCFlow object
   * @param line the string that we want to be printed to the specified flow
   */

  private void printFlowLine(JCFlow flow, String line) {
    // The line break comes before the text, so each call starts on a fresh line.
    flow.newLine();
    flow.print(line);
  }


  /**
   * this method prints a certain table
   *
   * @param flow the JCFlow object in which the table should be shown
   * @param table the table data to be printed
   * @param index the current table number - we don't print the table header if the table is a secondary one for the same time period
   */

  private void printTable(JCFlow flow, TableExportData table, int index) {

      // The return value is ignored; the column count comes from the column names array.
      table.getColumnCount();
      String[] colNames = table.getColumnNames();

      // Only the first table gets the name and column header; later tables for the same period add
      // rows only.
      if (index ==0) {
          printTableName(flow, table); //for graphs
          printColHeader(flow, colNames);
      }
      printTableContent(flow, table);
  }

  /**
   * this method prints the table content (the data values)
   *
   * @param flow the JCFlow object
   * @param table the table to be printed
   */

  private void printTableContent(JCFlow flow, TableExportData table) {
      String sRowLine = "";
      int iRowCnt = table.getRowCount();

      for (int i=0; i<iRowCnt; i++) {
          sRowLine = "";
          String sTimeFrom = "";
          String sTimeTo = "";
          String rowCells[] = table.getRowValues(i);
          // Every row begins with the same table-wide start and end time, not a per-row time.
          sTimeFrom = this.getTableTimeStart(table);
          sTimeTo = this.getTableTimeEnd(table);

          // Example: start T1, end T2, cells 5 and 7 give "T1,T2,5,7". Cell values are not quoted,
          // so a comma in a value splits it into two columns.
          sRowLine = sTimeFrom + "," + sTimeTo + ",";
          for (int j=0;j<rowCells.length;j++)
          {
             sRowLine += rowCells[j];
             if (j != rowCells.length - 1) sRowLine += ",";
          }

          printFlowLine(flow, sRowLine);
      }
  }


  /**
   * this method prints the line that contains the name of the table
   *
   * @param flow the JCFlow object
   * @param table the table
   */

  private void printTableName(JCFlow flow, TableExportData table) {
      printFlowLine(flow, table.getTableTargetStr());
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
   * this method prints the column header line to the flow
   *
   * @param flow the JCFlow object
   * @param colNames the column names
   */

  private void printColHeader(JCFlow flow, String[] colNames) {
      String headerLine = "";
      // The two extra leading columns match the time prefix that printTableContent puts on each
      // row.
      headerLine += "From Time,To Time,";
      for (int i=0; i<colNames.length; i++) {
          headerLine += colNames[i];
          if (i != colNames.length - 1) headerLine += ",";
      }

      printFlowLine(flow, headerLine);
  }

    /**
     * @return Returns the reportName.
     */
    public String getReportName() {
        return reportName;
    }
    /**
     * @param reportName The reportName to set.
     */
    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    /**
     * Sets the font of the chart labels (data tool tips etc.) to a larger size,
     * so that they stay readable in the report.
     * Stops at the first label whose component is not a JLabel.
     * @param klgChart
     */
    private void adjustDwellLabelsSize(JCChart klgChart)
    {
        List chartLabels = klgChart.getChartLabelManager().getChartLabels();

        // A null label list means no labels, so nothing changes.
        if (chartLabels == null)
            return;

        Iterator iter = chartLabels.iterator();

        while (iter.hasNext())
        {
            JCChartLabel label = (JCChartLabel) iter.next();

            if (!(label.getComponent() instanceof JLabel))
                return;

            String fontName = AppLookAndFeel.getDefaultFontName();
            label.getComponent().setFont(new Font(fontName, Font.PLAIN, 18));
        }
    }

}
