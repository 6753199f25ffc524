/*
 * Subclasses the chart library's chart area and passes both constructors, painting and axis-parent
 * setup straight to the superclass unchanged.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;

import java.awt.Graphics;
import java.util.Locale;

public class MyChartArea extends JCChartArea {

	public MyChartArea() {
		super();
	}


	public MyChartArea(Locale locale) {
		super(locale);
	}

	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);		
	}
	
	protected void setParentOnAxes(JCChart theChart) {
		super.setParentOnAxes(theChart);
		
	}
	

}
