/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import java.awt.Point;
import javax.swing.JComponent;
import javax.swing.JLabel;

/** A text label on the chart, attached to a pixel place of the chart (1), a data place (2) or a data point (3). */
public class JCChartLabel {
    private final JLabel component;
    private int attachMethod = 1;
    private int anchor;
    private Point coord = new Point(0, 0);
    private JCDataCoord dataCoord;
    private JCDataIndex dataIndex;
    private boolean dwellLabel;
    private boolean connected;

    public JCChartLabel() { this(""); }

    public JCChartLabel(String text) {
        component = new JLabel(text);
    }

    public JComponent getComponent() { return component; }
    public void setText(String text) { component.setText(text); }
    public String getText() { return component.getText(); }
    public int getAttachMethod() { return attachMethod; }
    public void setAttachMethod(int attachMethod) { this.attachMethod = attachMethod; }
    public int getAnchor() { return anchor; }
    public void setAnchor(int anchor) { this.anchor = anchor; }
    public Point getCoord() { return coord; }
    public void setCoord(Point coord) { this.coord = coord; attachMethod = 1; }
    public JCDataCoord getDataCoord() { return dataCoord; }
    public void setDataCoord(JCDataCoord dataCoord) { this.dataCoord = dataCoord; attachMethod = 2; }
    public JCDataIndex getDataIndex() { return dataIndex; }
    public void setDataIndex(JCDataIndex dataIndex) { this.dataIndex = dataIndex; attachMethod = 3; }
    public boolean isDwellLabel() { return dwellLabel; }
    public void setDwellLabel(boolean dwellLabel) { this.dwellLabel = dwellLabel; }
    public void setConnected(boolean connected) { this.connected = connected; }
}
