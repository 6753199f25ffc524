/*
 * Legend row pairing a colour with a caption: a transparent 180x30 panel holds a 40x18 colour
 * swatch followed by a 120x26 white caption label in bold. Both labels have a gray border, and
 * JPanel's default flow layout places them side by side. The main method shows one element in a
 * frame for a quick visual check.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class LegendElement extends JPanel {
    public LegendElement(Color color, String text) {
        setOpaque(false);

        Tera2UiUtils.configSize(this, new Dimension(180,30));
        JLabel l = new JLabel();
        Tera2UiUtils.configSize(l, new Dimension(40,18));

        // The label must be opaque for its background colour to be painted as the swatch.
        l.setOpaque(true);
        l.setBackground(color);
        l.setBorder(new LineBorder(Color.GRAY));

        add(l);
        l = new JLabel(text);
        l.setHorizontalAlignment(SwingConstants.CENTER);
        l.setOpaque(true);
        // Keeps the default font's name and size and only makes it bold.
        l.setFont(new Font(l.getFont().getFontName(), Font.BOLD, l.getFont().getSize()));
        Tera2UiUtils.configSize(l, new Dimension(120,26));
        l.setBackground(Color.WHITE);
        l.setBorder(new LineBorder(Color.GRAY));

        add(l);
    }

    public static void main(String[] args) {

        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        LegendElement p = new LegendElement(Tera2UiUtils.COLOR_EXT_MANAGEMENT, "Ext Management");
        f.getContentPane().setBackground(Color.WHITE);
        f.getContentPane().add(p);

        f.setSize(400, 400);
        f.setVisible(true);
    }
}
