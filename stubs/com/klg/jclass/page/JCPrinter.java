/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

import java.util.ArrayList;
import java.util.List;

/** Receives the laid-out pages of a document and writes them to its output. */
public abstract class JCPrinter {
    private final List<JCPrintListener> listeners = new ArrayList<JCPrintListener>();
    protected boolean ready;

    public void addPrintListener(JCPrintListener listener) { listeners.add(listener); }

    /** Makes the printer ready for a document. */
    public void setup() { ready = true; }

    void fire(int kind, int page) {
        JCPrintEvent e = new JCPrintEvent(this, page);
        for (JCPrintListener l : listeners) {
            if (kind == 0) l.openDocument(e);
            else if (kind == 1) l.beginPage(e);
            else if (kind == 2) l.endPage(e);
            else l.closeDocument(e);
        }
    }

    /** Draws one page on a graphics whose unit is the point. */
    protected static void draw(java.awt.Graphics2D g, List<JCDocument.Op> ops) {
        g.setColor(java.awt.Color.black);
        for (JCDocument.Op op : ops) {
            if (op.text != null) {
                g.setFont(op.font);
                g.drawString(op.text, (float) op.x, (float) op.y);
            } else if (op.image != null) {
                g.drawImage(op.image, (int) op.x, (int) op.y, (int) op.width, (int) op.height, null);
            } else {
                g.drawRect((int) op.x, (int) op.y, (int) op.width, (int) op.height);
            }
        }
    }

    /** Writes the pages; each page is a list of ops in points from the top left corner. */
    protected abstract void printPages(List<List<JCDocument.Op>> pages, double widthPoints, double heightPoints) throws Exception;
}
