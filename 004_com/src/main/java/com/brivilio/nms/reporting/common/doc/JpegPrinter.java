/*
 * Renders a chart component to JPEG with the JClass encoder, either into a caller's stream through
 * the static writeReportToStream or into filePath through generateReport. When asked to, both
 * first place the chart in an undisplayed JFrame at a fixed size and set the width of the legend
 * pane, so the component is laid out before it is encoded, and dispose the frame afterwards. Both
 * expect the chart component to be a JSplitPane holding a JCChart on the left and a JScrollPane on
 * the right, and cast to those types without checking.
 */
package com.brivilio.nms.reporting.common.doc;

import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.mon.graph.ExportableChart;
import com.brivilio.nms.client.ui.mon.graph.view.MyLegend;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.swing.encode.EncoderException;
import com.klg.jclass.util.swing.encode.JCEncodeComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class JpegPrinter extends ReportPrinter {


    public JpegPrinter(ExportableChart chart, String filePath) {
        super(chart, filePath);
    }


    /**
     * Uses a 600 by 290 frame and lets IOException and EncoderException reach the caller instead
     * of wrapping them.
     */
    public static void writeReportToStream(boolean bAddComponentToFrame, ExportableChart chart, OutputStream output) throws IOException, EncoderException {

        LogUtils.info(JpegPrinter.class, "in generateReport of JpegPrinter");
        JFrame frame = null;
        if (bAddComponentToFrame) {
            // Set dimension and preferred size
            chart.getChartComponent().setSize(600, 290);
            chart.getChartComponent().setPreferredSize(new Dimension(600, 290));

            frame = new JFrame();
            // addNotify makes the frame displayable without showing it, so pack can lay out the
            // chart inside it.
            frame.addNotify();
            frame.setSize(600, 290);

            frame.getContentPane().setLayout(new BorderLayout());
            frame.getContentPane().add("Center", chart.getChartComponent());

            JSplitPane splitPane = (JSplitPane) chart.getChartComponent();

            JScrollPane scrollPane = (JScrollPane) splitPane.getRightComponent();

            JCChart klgChart = (JCChart) splitPane.getLeftComponent();
            // The header is cast to JLabel to read the title, which decides the legend width
            // below.
            String chartTitle = ((JLabel) klgChart.getHeader()).getText();


            boolean isSimpleLegend = true;
            Object legendObj = klgChart.getLegend();
            if (!(legendObj instanceof MyLegend)) {
                isSimpleLegend = false;
            }

            // A MyLegend on a chart whose title lacks the statistics graph name gets a legend pane
            // exactly as wide as the legend needs; any other legend gets a preferred width of 175
            // pixels and no minimum.
            if (isSimpleLegend && !chartTitle.contains(MonLabels.STATISTICS_GRAPH_DISPLAY_NAME)) {
                int legendRequiredWidth = ((MyLegend) klgChart.getLegend()).getRequiredWidth();
                LogUtils.debug(JpegPrinter.class, "required length is: " + legendRequiredWidth);
                scrollPane.setMinimumSize(new Dimension(legendRequiredWidth, 0));
                scrollPane.setPreferredSize(new Dimension(legendRequiredWidth, 0));
            } else {
                scrollPane.setPreferredSize(new Dimension(175, 0));
            }


            frame.pack();
            LogUtils.info(JpegPrinter.class, "has created a frame and added the chart to it.");
        }

        com.klg.jclass.util.swing.encode.JCEncodeComponent.encode(JCEncodeComponent.JPEG, chart.getChartComponent(), output);
        chart = null;
        if (frame != null) {
            frame.dispose();
        }
        frame = null;
        LogUtils.info(JpegPrinter.class, "has done with encoding of chart");

    }


    @Override
    public void generateReport(boolean bAddComponentToFrame) throws ReportDocException {
        JFrame frame = null;
        try {
            LogUtils.info(getClass(), "in generateReport of JpegPrinter");
            if (bAddComponentToFrame) {
                // Set dimension and preferred size
                int x = 984 - 35;
                int y = 557 - 29;
                chart.getChartComponent().setSize(x, y);
                chart.getChartComponent().setPreferredSize(new Dimension(x, y));

                JSplitPane splitPane = (JSplitPane) chart.getChartComponent();
                JScrollPane scrollPane = (JScrollPane) splitPane.getRightComponent();
                JCChart klgChart = (JCChart) splitPane.getLeftComponent();
                String chartTitle = ((JLabel) klgChart.getHeader()).getText();

                String fontName = AppLookAndFeel.getDefaultFontName();
                LogUtils.debug(getClass(), "default font is: " + fontName);
                // For any default font other than Dialog, the legend font is switched to plain
                // 11-point Tahoma before layout.
                if (!fontName.equals("Dialog")) {
                    klgChart.getLegend().setFont(new Font("Tahoma", Font.PLAIN, 11));
                }

                boolean isSimpleLegend = true;
                Object legendObj = klgChart.getLegend();
                if (!(legendObj instanceof MyLegend)) {
                    isSimpleLegend = false;
                }

                if (isSimpleLegend && !chartTitle.contains(MonLabels.STATISTICS_GRAPH_DISPLAY_NAME)) {
                    int legendRequiredWidth = ((MyLegend) klgChart.getLegend()).getRequiredWidth();
                    LogUtils.debug(getClass(), "required length is: " + legendRequiredWidth);
                    scrollPane.setMinimumSize(new Dimension(legendRequiredWidth, 0));
                    scrollPane.setPreferredSize(new Dimension(legendRequiredWidth, 0));
                } else {
                    scrollPane.setPreferredSize(new Dimension(175, 0));
                }

                // Unlike the static variant, here the legend pane is sized before the chart goes
                // into the frame; pack then lays everything out from those preferred sizes.
                frame = new JFrame();
                frame.addNotify();
                frame.setSize(x, y);

                frame.getContentPane().setLayout(new BorderLayout());
                frame.getContentPane().add("Center", chart.getChartComponent());
                frame.pack();
            }

            // With bAddComponentToFrame false, the chart is encoded at whatever size and layout it
            // already has.
            com.klg.jclass.util.swing.encode.JCEncodeComponent.encode(JCEncodeComponent.JPEG, chart.getChartComponent(), new File(filePath));
            if (frame != null) {
                frame.dispose();
            }

        } catch (EncoderException ee) {
            LogUtils.error(getClass(), "Failed to generate report", ee);
            if (frame != null) {
                frame.dispose();
            }
            throw new ReportDocException("Failed to generate report");
        } catch (IOException io) {
            LogUtils.error(getClass(), "Failed to generate report", io);
            if (frame != null) {
                frame.dispose();
            }
            throw new ReportDocException("Failed to generate report");
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Failed to generate report", e);
            if (frame != null) {
                frame.dispose();
            }
            throw new ReportDocException("Failed to generate report");
        }
    }

}
