/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;

/** Prints the pages on a system printer chosen in the print dialog. */
public class JCAWTPrinter extends JCPrinter {
    private final PrinterJob job = PrinterJob.getPrinterJob();
    private final PageFormat pageFormat;

    /**
     * Shows the print dialog; cancelling it throws PrinterJobCancelledException, and a machine
     * without a printer throws PrinterException.
     */
    public JCAWTPrinter(PageFormat pageFormat) throws PrinterJobCancelledException, PrinterException {
        this.pageFormat = pageFormat;
        if (job.getPrintService() == null) {
            throw new PrinterException("No printer is available");
        }
        if (!job.printDialog()) {
            throw new PrinterJobCancelledException();
        }
    }

    protected void printPages(final List<List<JCDocument.Op>> pages, double widthPoints, double heightPoints) throws Exception {
        job.setPrintable((graphics, format, index) -> {
            if (index >= pages.size()) return java.awt.print.Printable.NO_SUCH_PAGE;
            Graphics2D g = (Graphics2D) graphics;
            g.translate(format.getImageableX(), format.getImageableY());
            double scale = Math.min(1, Math.min(format.getImageableWidth() / widthPoints, format.getImageableHeight() / heightPoints));
            g.scale(scale, scale);
            draw(g, pages.get(index));
            return java.awt.print.Printable.PAGE_EXISTS;
        }, pageFormat);
        job.print();
    }

    public static class PrinterJobCancelledException extends Exception {
        public PrinterJobCancelledException() {
            super("The print job was cancelled");
        }
    }
}
