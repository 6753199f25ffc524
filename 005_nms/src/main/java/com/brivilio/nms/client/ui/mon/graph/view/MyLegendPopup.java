/*
 * Popup menu that, when shown over a MyLegend, moves 25 pixels right and 10 down; other invokers
 * keep the given point.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import java.awt.Component;

import javax.swing.JPopupMenu;

public class MyLegendPopup extends JPopupMenu {

	public MyLegendPopup() {
		super();
		
	}

	/**
	 * @param label
	 */
	public MyLegendPopup(String label) {
		super(label);
		
	}

	public void show(Component invoker, int x, int y) {
		if (invoker instanceof MyLegend) {
			x += 25;
			y += 10;
		}
		super.show(invoker, x, y);
	}
	
}
