/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

import java.util.ArrayList;
import java.util.List;

/** A page template: its size and the frames the flow fills (one frame inside half-inch margins). */
public class JCPage {
    private final JCUnit.Dimension size;
    private final List<JCFrame> flowFrames = new ArrayList<JCFrame>();

    public JCPage(JCUnit.Dimension size) {
        this.size = size;
        double w = size.getWidth().getAs(JCUnit.INCHES), h = size.getHeight().getAs(JCUnit.INCHES);
        flowFrames.add(new JCFrame(new JCUnit.Dimension(JCUnit.INCHES, w - 1, h - 1), 36, 36));
    }

    public JCUnit.Dimension getSize() { return size; }
    public List getFlowFrameList() { return flowFrames; }
}
