/*
 * Checks that a ComputeNode built with 1 and then set not OK draws a red line border.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;

import org.junit.Test;

public class ComputeNodeTest {

    @Test
    public void aFailedNewNodeGetsTheRedBorder() {
        ComputeNode node = new ComputeNode(1);
        node.setCNok(false);
        // Child index 1 is the main panel whose border shows the node's state.
        JComponent mainPanel = (JComponent) node.getComponent(1);
        assertEquals(Color.RED, ((LineBorder) mainPanel.getBorder()).getLineColor());
    }
}
