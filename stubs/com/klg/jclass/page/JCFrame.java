/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;

/** A rectangle that is filled with text and icons, line by line, left to right. */
public class JCFrame {
    private final JCUnit.Dimension size;
    final double x;
    final double y;
    /** What was put in the frame: each op is placed relative to the frame corner, in points. */
    final List<JCDocument.Op> ops = new ArrayList<JCDocument.Op>();
    private double cursorX;
    private double lineTop;
    private double lineHeight;

    public JCFrame(JCUnit.Dimension size, double x, double y) {
        this.size = size;
        this.x = x;
        this.y = y;
    }

    public JCUnit.Dimension getSize() { return size; }

    double width() { return size.getWidth().getAs(JCUnit.POINTS); }

    /** Height used so far. */
    double usedHeight() { return lineTop + lineHeight; }

    /**
     * Never throws EndOfFrameException, however much is printed, unlike the library, which throws
     * it once the frame is full.
     */
    public void print(JCTextStyle style, String text) throws EndOfFrameException {
        FontMetrics fm = JCDocument.metrics(style.font);
        lineHeight = Math.max(lineHeight, fm.getHeight());
        ops.add(JCDocument.Op.text(cursorX, lineTop + fm.getAscent(), text == null ? "" : text, style.font));
        cursorX += fm.stringWidth(text == null ? "" : text);
    }

    public void newLine(JCTextStyle style) throws EndOfFrameException {
        lineTop += Math.max(lineHeight, JCDocument.metrics(style.font).getHeight());
        lineHeight = 0;
        cursorX = 0;
    }

    /** Moves to the next half-inch tab stop. */
    public void nextTab(JCTextStyle style) throws EndOfFrameException {
        cursorX = (Math.floor(cursorX / 36) + 1) * 36;
    }

    public void pasteIcon(Icon icon, JCUnit.Point at) throws EndOfFrameException {
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = image.getGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        ops.add(JCDocument.Op.image(at.x, lineTop + at.y, image));
        lineHeight = Math.max(lineHeight, icon.getIconHeight());
    }
}
