/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page.pcl;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Writes the text of the pages as PCL: each text placed at its position (in decipoints), a form feed per page. Images and rules are left out. */
public class JCPCLPrinter extends JCPrinter {
    private static final String ESC = "\u001b";
    private final OutputStream out;

    public JCPCLPrinter(OutputStream out) {
        this.out = out;
    }

    protected void printPages(List<List<JCDocument.Op>> pages, double widthPoints, double heightPoints) throws Exception {
        StringBuilder pcl = new StringBuilder(ESC + "E" + ESC + "&l1O");
        for (List<JCDocument.Op> page : pages) {
            for (JCDocument.Op op : page) {
                if (op.text == null) continue;
                pcl.append(ESC).append("&a").append(Math.round(op.x * 10)).append("h").append(Math.round(op.y * 10)).append("V");
                pcl.append(ESC).append("(s").append(op.font.isBold() ? 3 : 0).append("B").append(op.text);
            }
            pcl.append('\f');
        }
        pcl.append(ESC).append("E");
        out.write(pcl.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
