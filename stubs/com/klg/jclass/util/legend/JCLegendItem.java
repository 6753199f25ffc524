/*
 * Stand-in for the commercial chart library (com.klg.jclass.util.legend): a plain version written
 * from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/** One entry of a legend: what it shows, what it stands for, and where its parts are placed. */
public class JCLegendItem {
    public Object contents;
    public Object itemInfo;
    public int drawType;
    public Point pos;
    public Dimension dim;
    public Point symbolPos;
    public Dimension symbolDim;
    public Point textPos;
    public Dimension textDim;
    public Rectangle pickRectangle;
}
