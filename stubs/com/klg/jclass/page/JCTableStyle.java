/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

/** How a table is drawn: with or without ruling lines round its cells. */
public class JCTableStyle {
    public static final JCTableStyle STYLE_8 = new JCTableStyle(true);
    final boolean ruled;

    public JCTableStyle(boolean ruled) {
        this.ruled = ruled;
    }
}
