/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

import java.awt.Component;

/** Fills the document from top to bottom: text, tables and pictures of components. */
public class JCFlow {
    private final JCDocument document;

    public JCFlow(JCDocument document) {
        this.document = document;
    }

    public void print(String text) { document.items.add(text); }
    public void print(JCPageTable table) { document.items.add(table); }
    public void newLine() { document.items.add(JCDocument.NEW_LINE); }

    /** Puts a picture of the component, scaled to the given size, into the flow. */
    public void floatComponent(Component component, JCUnit.Dimension size) {
        document.items.add(new Object[] { component, size });
    }

    public void endFlow() { document.items.add(JCDocument.NEW_LINE); }
}
