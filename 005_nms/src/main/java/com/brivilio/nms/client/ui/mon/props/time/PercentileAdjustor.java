package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;

/**
 * Time adjustor of 95 percentile graphs: the range is chosen like for other graphs, but the
 * resolution is the graph's own, so it is not offered.
 */
public class PercentileAdjustor extends TimeResolutionAdjustor
{
	public PercentileAdjustor(GraphDef graphDef, TimeGraphdefPanel parent)
	{
		super(graphDef, parent);
	}

	@Override
	protected void init(MonDateRangePanel dateRangePanel)
	{
		super.init(dateRangePanel);
		// Hidden after super.init, so the rest of the panel is still set up as for other
		// resolution graphs.
		dateRangePanel.setShowDataResolutionComponents(false);
	}
}
