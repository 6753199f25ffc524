/*
 * Writes the chart component to a PNG file at filePath. When bAddComponentToFrame is true, the
 * component is first given a fixed 949x528 size and its right-hand scroll pane is sized from the
 * legend. It is then placed in a hidden JFrame and packed, so it is laid out before encoding. The
 * frame is disposed in finally, and any failure is turned into a single ReportDocException
 * afterwards.
 */
package com.brivilio.nms.reporting.common.doc;

import com.brivilio.nms.client.ui.mon.graph.ExportableChart;
import com.brivilio.nms.client.ui.mon.graph.view.MyLegend;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.swing.encode.EncoderException;
import com.klg.jclass.util.swing.encode.JCEncodeComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class PngPrinter
    extends ReportPrinter
{

    /**
     * this constructor is used when we export a defined graph to a png file.
     *
     * @param chart the defined graph
     * @param filePath the access path of the png file
     */

    public PngPrinter(ExportableChart chart, String filePath) {
        // Uses the chart-only base constructor, so tableData stays null.
        super(chart,filePath);
    }


    /**
     * this method generates the graph report to the png file;
     */

    public void generateReport(boolean  bAddComponentToFrame) throws ReportDocException {
           JFrame frame = null;
           // All three catch branches set this flag. The exception is thrown only after finally
           // has disposed the frame, and the cause's message is not carried into it.
           boolean exceptionOccurred = false;

           try {
                LogUtils.info(getClass(),"in generateReport of pngPrinter");
                if (bAddComponentToFrame) // We want to add the component to a jframe so that it gets laid out
                {
                    int x = 949;
                    int y = 528;
                    // frame.pack() sizes the frame from the preferred size, so this preferred size
                    // is what the layout ends up using.
                    chart.getChartComponent().setSize(x, y);
                    chart.getChartComponent().setPreferredSize(new Dimension(x, y));

                    //this segment rearranges the position of the table in the report.
                    JSplitPane splitPane = (JSplitPane) chart.getChartComponent();
                    JScrollPane scrollPane = (JScrollPane) splitPane.getRightComponent();
                    JCChart klgChart = (JCChart) splitPane.getLeftComponent();
                    String chartTitle = ((JLabel) klgChart.getHeader()).getText();
                    Object legendObj = klgChart.getLegend();
                    boolean isSimpleLegend = true;
                    if ( ! (legendObj instanceof MyLegend))
                        isSimpleLegend = false;

                    // For a MyLegend on a non-statistics chart, the scroll pane gets the legend's
                    // required width as both its minimum and preferred width. For example, 240
                    // makes it 240 wide. Otherwise it falls back to a fixed 175.
                    if ( isSimpleLegend && !(chartTitle.contains(MonLabels.STATISTICS_GRAPH_DISPLAY_NAME)))
                    {
                        int legendRequiredWidth = ((MyLegend)klgChart.getLegend()).getRequiredWidth();

                        LogUtils.debug(getClass(), "required length is: " + legendRequiredWidth);
                        scrollPane.setMinimumSize(new Dimension(legendRequiredWidth, 0));
                        scrollPane.setPreferredSize(new Dimension(legendRequiredWidth, 0));
                    }
                    else
                    {
                        scrollPane.setPreferredSize(new Dimension(175, 0));
                    }

                     frame = new JFrame();
                     // addNotify creates the native peer, so layout can run without the frame ever
                     // being shown.
                     frame.addNotify();
                     frame.setSize(x, y);
                     frame.getContentPane().setLayout(new BorderLayout());
                     frame.getContentPane().add("Center", chart.getChartComponent());

                     frame.pack();
                }
                // When no frame is built, the component is encoded as it is currently laid out in
                // its existing window.
                JCEncodeComponent.encode(JCEncodeComponent.PNG, chart.getChartComponent(), new File(filePath));
           }
           catch (EncoderException ee)
           {
              exceptionOccurred = true;
              ee.printStackTrace();
           }
           catch (IOException io)
           {
               exceptionOccurred = true;
               io.printStackTrace();
           }
           catch (Throwable e) { // end "try"
               LogUtils.error(getClass(), "Failed to generate report", e );
               exceptionOccurred = true;
           }

           finally
           {
               if (frame != null) frame.dispose();
           }
           if (exceptionOccurred)
            throw new ReportDocException("Failed to generate report");
      }
}
