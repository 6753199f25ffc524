/*
 * Holds one AWT chart component given at construction and returns it unchanged.
 */
package com.brivilio.nms.client.ui.mon.graph;

import java.awt.Component;

public class ExportableChart
{
	Component chartComponent;

	public ExportableChart(Component chartComponent)
	{
		this.chartComponent = chartComponent;
	}

	public Component getChartComponent()
	{
		return chartComponent;
	}
}
