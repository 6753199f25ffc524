/*
 * Chart grid that prints the increment, start and stop values to standard output each time they
 * are read, and returns the superclass values unchanged.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.klg.jclass.chart.JCGrid;

public class MyAxisGrid extends JCGrid {

	public double getIncrementValue() {
		double val = super.getIncrementValue();
		System.out.println("increment val: " + val);
		return val;
	}

	public double getStartValue() {
		double val = super.getStartValue();
		System.out.println("start val: " + val);
		return val;
	}

	public double getStopValue() {
		double val = super.getStopValue();
		System.out.println("stop val: " + val);
		return val;
	}

}
