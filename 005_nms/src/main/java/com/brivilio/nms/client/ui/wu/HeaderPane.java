/*
 * Draws the fixed-size white header strip at the top of the web-update wizard. It places a text
 * label, the wizard icon and an etched separator at absolute positions. Because there is no layout
 * manager, the bounds set in buildComponents decide where each part appears. getPreferredSize
 * reports the same 550 by 58 size so that enclosing layouts reserve exactly that space. The header
 * text is supplied through setSubtitle.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.ui.images.Images;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/*
 * This class shows the top side for a wizard dialog
 */
public class HeaderPane extends JPanel {
    private JLabel headerLabel = new JLabel();
    private JLabel iconLabel = new JLabel();
    private JLabel subHeaderLabel = new JLabel();
    private JPanel seperatorLine = new JPanel();
    
    public HeaderPane() {
        buildComponents();
    }

    private void buildComponents() {
        // Absolute layout: each child appears only where its setBounds call puts it.
        setLayout(null);

        setSize(550, 58);

        headerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        headerLabel.setText("");

        add(headerLabel);
        headerLabel.setBounds(12, 0, 510, 44);

        iconLabel.setBounds(490, 4, 49, 49);
        iconLabel.setIcon(Images.getImageIcon("policy/webWizardUpdate.png"));


        add(iconLabel);

        subHeaderLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        subHeaderLabel.setHorizontalAlignment(SwingConstants.LEFT);
        subHeaderLabel.setText("");


        subHeaderLabel.setBounds(12, 22, 550, 22);

        seperatorLine.setLayout(null);

        seperatorLine.setBorder(new EtchedBorder());
        // A two-pixel strip at y 56 fills the bottom of the 58-pixel height.
        seperatorLine.setBounds(0, 56, 550, 2);


        add(seperatorLine);

        setVisible(true);

        this.setBackground(Color.white);
    }

    public void setTitle(String title) {
    }

    public void setSubtitle(String title) {
        headerLabel.setText(title);
    }

    public Dimension getPreferredSize() {
        return new Dimension(550, 58);
    }
}
