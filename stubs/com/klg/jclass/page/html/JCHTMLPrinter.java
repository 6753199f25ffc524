/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page.html;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/** Writes the pages as one HTML file, each item placed where it stands on its page. */
public class JCHTMLPrinter extends JCPrinter {
    private final OutputStream out;

    public JCHTMLPrinter(OutputStream out) {
        this.out = out;
    }

    protected void printPages(List<List<JCDocument.Op>> pages, double widthPoints, double heightPoints) throws Exception {
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        w.write("<html><head><meta charset=\"UTF-8\"></head><body>\n");
        for (List<JCDocument.Op> page : pages) {
            w.write("<div style=\"position:relative;width:" + widthPoints + "pt;height:" + heightPoints + "pt;border-bottom:1px dashed gray\">\n");
            for (JCDocument.Op op : page) {
                String at = "position:absolute;left:" + op.x + "pt;top:";
                if (op.text != null) {
                    w.write("<div style=\"" + at + (op.y - op.font.getSize()) + "pt;font:" + (op.font.isBold() ? "bold " : "") + op.font.getSize() + "pt sans-serif\">" + escape(op.text) + "</div>\n");
                } else if (op.image != null) {
                    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(op.image.getWidth(null), op.image.getHeight(null), java.awt.image.BufferedImage.TYPE_INT_ARGB);
                    image.getGraphics().drawImage(op.image, 0, 0, null);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    javax.imageio.ImageIO.write(image, "png", png);
                    w.write("<img style=\"" + at + op.y + "pt;width:" + op.width + "pt;height:" + op.height + "pt\" src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()) + "\">\n");
                } else {
                    w.write("<div style=\"" + at + op.y + "pt;width:" + op.width + "pt;height:" + op.height + "pt;border:1px solid black\"></div>\n");
                }
            }
            w.write("</div>\n");
        }
        w.write("</body></html>\n");
        w.flush();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
