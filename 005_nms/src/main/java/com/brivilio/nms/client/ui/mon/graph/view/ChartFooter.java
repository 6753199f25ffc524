/*
 * White footer panel under a chart that shows a bold, centered label along its bottom edge and can
 * later host a horizontal scroller above that label. addScroller must run before setScrollerWidth,
 * which resizes the stored scroller.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class ChartFooter extends JPanel
{
	boolean isScroller = false;
	JLabel footerLabel;
	JScrollBar footerScroller;
	Border panelBorder = BorderFactory.createEmptyBorder(10,0,10,0);
	public ChartFooter(){
		
		setBorder(panelBorder);
		footerLabel = new JLabel();
		footerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		footerLabel.setBackground(Color.white);
		setBackground(Color.white);
		footerLabel.setFont(footerLabel.getFont().deriveFont(Font.BOLD));
		footerLabel.setForeground(Color.DARK_GRAY); //color of the chart footer label
		this.setLayout(new BorderLayout());
		this.add(footerLabel, BorderLayout.SOUTH);
		this.setVisible(true);
		
	}
	
	protected void setLabelText(String text){
		footerLabel.setText(text);
	}
	
	/**
	 * Puts the scroller in the center slot above the label and cuts the top padding from 10 to 0
	 * pixels. The scroller gets a fixed height of 13 pixels and the chart area's width.
	 */
	protected void addScroller(JScrollBar scroller, int chartAreaWidth){
		panelBorder = null;
		panelBorder = BorderFactory.createEmptyBorder(0,0,10,0);
		setBorder(panelBorder);
		footerScroller = scroller;
		this.add(scroller, BorderLayout.CENTER);
		Dimension newDim = new Dimension(chartAreaWidth, 13);
		scroller.setPreferredSize(newDim);
		this.revalidate();
	}

	/**
	 * Throws NullPointerException if no scroller has been added yet.
	 */
	protected void setScrollerWidth(int chartAreaWidth) {
		Dimension newDim = new Dimension(chartAreaWidth, 13);
		footerScroller.setPreferredSize(newDim);
		this.revalidate();
	}

	public JLabel getFooterLabel() {
		return footerLabel;
	}
}
