/*
 * Stand-in for the commercial chart library (com.klg.jclass.util.legend): a plain version written
 * from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.util.legend;

import java.awt.Font;
import java.awt.Graphics;

public interface JCLegendRenderer {
    void drawLegendItem(Graphics gc, Font useFont, JCLegendItem item);
}
