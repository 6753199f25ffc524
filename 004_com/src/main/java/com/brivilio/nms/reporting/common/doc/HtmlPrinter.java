/*
 * Exports a chart as an HTML page that shows it as a JPEG image. generateReport first has a
 * JpegPrinter write the image beside the target file. It then writes a fixed page whose img tag
 * names that image by its bare file name, so both files must stay in one directory.
 */
package com.brivilio.nms.reporting.common.doc;

import com.brivilio.nms.client.ui.mon.graph.ExportableChart;
import com.brivilio.nms.common.logging.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class HtmlPrinter extends ReportPrinter {

    public HtmlPrinter(ExportableChart chart, String filePath) {
        super(chart, filePath);
    }

    private void writeHtml(PrintWriter printWriter) {
        printWriter.println("<HTML>");
        printWriter.println("<HEAD>");
        printWriter.println("<TITLE></TITLE>");
        printWriter.println("</HEAD>");
        printWriter.println("<BODY>");
        printWriter.println("<CENTER>");
        printWriter.println("<img src=\"" + getFileNameToken() + ".jpg" + "\" align=center broder=1>");
        printWriter.println("</CENTER>");
        printWriter.println("</BODY>");
        printWriter.println("</HTML>");
    }


    private String getFileNameToken() {
        // Tries a backslash first, then a slash; for C:\out\cpu.html the token is cpu, and a path
        // with neither separator gives null, which the img tag prints as null.jpg.
        int iOffset = filePath.lastIndexOf("\\");

        if (iOffset == -1)
            iOffset = filePath.lastIndexOf("/");

        if (iOffset == -1)
            return null;

        String tok = filePath.substring(iOffset + 1, filePath.length() - 5);

        return tok;
    }

    private void createJpeg(boolean bAddComponentToFrame) throws ReportDocException {
        // Drops the last five characters, so /out/cpu.html becomes /out/cpu.jpg; filePath is
        // expected to end in a five-character suffix such as .html.
        String jpegPath = filePath.substring(0, filePath.length() - 5);

        jpegPath += ".jpg";
        JpegPrinter jpegPrinter = new JpegPrinter(chart, jpegPath);
        jpegPrinter.generateReport(bAddComponentToFrame);
    }

    @Override
    public void generateReport(boolean bAddComponentToFrame) throws ReportDocException {
        try {
            // The image is written first, so if that fails no HTML file is created.
            createJpeg(bAddComponentToFrame);
            FileOutputStream fileStream = new FileOutputStream(new File(filePath));
            PrintWriter printWriter = new PrintWriter(fileStream, true);
            writeHtml(printWriter);
            printWriter.close();
        } catch (FileNotFoundException f) {
            LogUtils.error(getClass(), "Failed to generate report", f);
            throw new ReportDocException("Failed to generate report");
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Failed to generate report", e);
            throw new ReportDocException("Failed to generate report");
        }
    }
}
