/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

import java.awt.Font;

public class JCTextStyle {
    public static final JCTextStyle DEFAULT_TEXT = new JCTextStyle(new Font("SansSerif", Font.PLAIN, 10));
    public static final JCTextStyle BOLD = new JCTextStyle(new Font("SansSerif", Font.BOLD, 10));
    final Font font;

    public JCTextStyle(Font font) {
        this.font = font;
    }

    public Font getFont() { return font; }
}
