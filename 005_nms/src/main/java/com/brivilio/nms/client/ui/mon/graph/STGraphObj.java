/*
 * GraphObj subclass that adds automatic update handling on top of the same colour setup as
 * LTGraphObj. isAutomaticUpdateAvailable rules out some graph kinds. isAutomaticUpdateRequired
 * decides from the request end time and sets the update rate. startUpdate queues a current-time
 * request with the data provider and registers at the timer, and stopUpdate unregisters.
 */
package com.brivilio.nms.client.ui.mon.graph;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.TimeAndResolutionObj;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Color;

public class STGraphObj extends GraphObj
{

	public STGraphObj(GraphDef graphDefinitions, Integer hostingAppType, ReportPanel reportPanel)
			throws MonClientException
	{
		super(graphDefinitions, hostingAppType, reportPanel);
	}

	/**
	 * An update is required only when the request's end time reaches the current time, and then
	 * the update rate becomes the request's resolution. The display definition's update mode is
	 * set to -1 on both paths.
	 */
	@Override
	protected boolean isAutomaticUpdateRequired(TimeAndResolutionObj timeAndResObj)
	{
		boolean updateRequired = false;
		if (isRequestEndTimeUpToCurrent(timeAndResObj)) {
			currentUpdateRate = timeAndResObj.getResolution();
			updateRequired = true;
		} else {
			updateRequired = false;
		}
		graphDef.getDisplayDef().setUpdateMode(-1);
		return updateRequired;
	}

	/**
	 * Percentile, SP popularity and time-of-day templates, and mixed configs of the most-selection
	 * type, never update automatically. Every other graph can.
	 */
	@Override
	public boolean isAutomaticUpdateAvailable()
	{
		if (graphDef.getGraphTemplate().isPercentileGraph()) {
			return false;
		}

		if (graphDef.getGraphTemplate().isSPsPopularityGraph()) {
			return false;
		}

		if (graphDef.getGraphTemplate() != null && graphDef.getGraphTemplate().isTimeOfDayGraph()) {
			return false;
		}

		if (graphDef.isMixedConfig() && graphDef.isMostSelectionType()) {
			return false;
		}
		return true;
	}

	@Override
	public void stopUpdate()
	{
		// Returns early with an info log, so calling stop when not updating does nothing.
		if (!isInUpdateMode()) {
			LogUtils.info(getClass(), "there is nothing to stop because not in update mode (or provider/timer are nulls)");
			return;
		}
		unRegisterFromTimer();
	}

	@Override
	public void startUpdate()
	{
		try {
			boolean isForwardRequest = false;
			boolean requestWasAdded = myDataProvider.addRequestForCurrentTime(graphDef, isForwardRequest);
			// Registration happens whether or not a request was added. When none was added and the
			// parent graph is already updating, the header icon and repaint flag are set directly.
			registerAtTimer();
			if (!requestWasAdded) {
				if (graphView.getParentGraphObj().isInUpdateMode()) {
					graphView.getChartPanel().setHeaderDynamicIcon();
					graphView.getChartPanel().setChartChangedForRepaint(true);
				}
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, so the caller is not told that starting failed.
			LogUtils.error(getClass(), e.getMessage(), e);
		}
	}

	@Override
	protected void initSpecificStLtFeatures()
	{
		basicGraphColor = Color.WHITE;
		chartAreaColor = Color.WHITE;
		if (graphDef.getGraphTemplate().isMobileGraph()) {
			basicGraphColor = mobileChartColor;
		}
	}
}
