/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page.adobe.pdf;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import java.awt.Graphics2D;
import java.io.OutputStream;
import java.util.List;

/** Writes the pages as a PDF file (through iText). */
public class JCPDFPrinter extends JCPrinter {
    private final OutputStream out;

    public JCPDFPrinter(OutputStream out) {
        this.out = out;
    }

    protected void printPages(List<List<JCDocument.Op>> pages, double widthPoints, double heightPoints) throws Exception {
        Document pdf = new Document(new Rectangle((float) widthPoints, (float) heightPoints));
        PdfWriter writer = PdfWriter.getInstance(pdf, out);
        pdf.open();
        for (int i = 0; i < pages.size(); i++) {
            if (i > 0) pdf.newPage();
            PdfContentByte content = writer.getDirectContent();
            Graphics2D g = content.createGraphics((float) widthPoints, (float) heightPoints);
            draw(g, pages.get(i));
            g.dispose();
        }
        pdf.close();
    }
}
