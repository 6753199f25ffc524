/*
 * GraphObj subclass that passes construction straight to GraphObj and only supplies its own colour
 * setup.
 */
package com.brivilio.nms.client.ui.mon.graph;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;

import java.awt.Color;

public class LTGraphObj extends GraphObj
{
	public LTGraphObj(GraphDef graphDefinitions, Integer hostingAppType, ReportPanel reportPanel)
			throws MonClientException
	{
		super(graphDefinitions, hostingAppType, reportPanel);
	}

	@Override
	protected void initSpecificStLtFeatures()
	{
		basicGraphColor = Color.WHITE;
		chartAreaColor = Color.WHITE;
		// Mobile graph templates replace the basic graph colour with mobileChartColor, while the
		// chart area stays white.
		if (graphDef.getGraphTemplate().isMobileGraph()) {
			basicGraphColor = mobileChartColor;
		}
	}
}
