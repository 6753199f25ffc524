/*
 * White 550x58 header for the wizard: a left-aligned text label, a graph icon on the right, and an
 * etched separator line along the bottom edge. The icon starts as the bar graph image. Subclasses
 * can switch it through setPicIcon to any of the preloaded protected icons, and read it back
 * through getPicIcon. setSubtitle sets the visible header text.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.ui.images.Images;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class HeaderPane extends JPanel {

	private JLabel headerLabel = new JLabel();
	private JLabel picLabel = new JLabel();
	private JLabel subHeaderLabel = new JLabel();
	private JPanel seperatorLine = new JPanel();

	protected ImageIcon barIcon = Images.getImageIcon("mon/barGraph.png");
	protected ImageIcon distIcon = Images.getImageIcon("mon/distGraph.png");
	protected ImageIcon stackBarIcon = Images.getImageIcon("mon/stackBarGraph.png");
	protected ImageIcon statIcon = Images.getImageIcon("mon/statGraph.png");	
	protected ImageIcon utilIcon = Images.getImageIcon("mon/utilGraph.png");
	protected ImageIcon pieIcon = Images.getImageIcon("mon/pieGraph.png");

	public HeaderPane() {
		buildComponents();
	}

	private void buildComponents() {
		setLayout(null);
		setSize(550, 58);

		headerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		headerLabel.setText("");
		add(headerLabel);
		// The text label spans x 12 to 522, so the icon placed at x 453 lies over its right end.
		headerLabel.setBounds(12,0,510,44);

		picLabel.setBounds(453,4,91,46);
		picLabel.setIcon(barIcon);
		add(picLabel);

		subHeaderLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		subHeaderLabel.setHorizontalAlignment(SwingConstants.LEFT);
		subHeaderLabel.setText("");
		subHeaderLabel.setBounds(12,22,550,22);

		seperatorLine.setLayout(null);

		seperatorLine.setBorder(new EtchedBorder());
		// At y 56 with height 2, the line fills the last two rows of the 58 px pane.
		seperatorLine.setBounds(0,56,550,2);
		add(seperatorLine);

		setVisible(true);
		setBackground(Color.white);
	}

	public void setTitle(String title) {
	}

	public void setSubtitle(String title) {
		// Writes to headerLabel, the label that is added to the pane.
		headerLabel.setText(title);
	}

	public Dimension getPreferredSize() {
		return new Dimension(550, 58);
	}

	protected void setPicIcon(ImageIcon icon) {
		picLabel.setIcon(icon);
	}

	protected ImageIcon getPicIcon() {
		// Icons reach picLabel only through buildComponents and setPicIcon, which set ImageIcons,
		// so the cast matches what is stored.
		return (ImageIcon)picLabel.getIcon();
	}

}
