/*
 * Stand-in for the commercial chart library (com.klg.jclass.util.legend): a plain version written
 * from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.util.legend;

import java.awt.FontMetrics;
import java.util.List;

/** Gives the legend its items: a list of groups, each a list of items. */
public interface JCLegendPopulator {
    List getLegendItems(FontMetrics fontMetrics);
    boolean isTitleItem(JCLegendItem item);
}
