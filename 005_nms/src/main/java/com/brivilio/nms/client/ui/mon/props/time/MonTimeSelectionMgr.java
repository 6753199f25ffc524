/*
 * Lazily created singleton whose getTimePanel picks resolution labels and relative units for
 * short-term or long-term graphs. It then builds a MonDateRangePanel in one of three modes taken
 * from the GraphDef: an hours-of-day window, a relative range, or absolute start and end times. In
 * every mode, the graph's resolution is selected afterwards when a label exists for it.
 */
package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.util.Calendar;
import java.util.Vector;

/**
 * Builds the date range panel of a graph's time step, opened on the graph's current time frame:
 * by hours of the day, relative, or between specific times.
 */
public class MonTimeSelectionMgr
{
	private static MonTimeSelectionMgr instance = null;

	private MonTimeSelectionMgr()
	{
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized MonTimeSelectionMgr getInstance()
	{
		if (instance == null)
		{
			instance = new MonTimeSelectionMgr();
		}
		return instance;
	}

	public MonDateRangePanel getTimePanel(ModuleType appType, GraphDef graphDef, TimeGraphdefPanel parent)
	{
		// Every module type other than SHORT_TERM is treated as LONG_TERM for both resolutions and
		// units.
		ModuleType resolutionApp = (appType == ModuleType.SHORT_TERM) ? ModuleType.SHORT_TERM : ModuleType.LONG_TERM;
		Vector resolutions = (resolutionApp == ModuleType.SHORT_TERM) ? ResolutionParams.getInstance().getST_RES_LABELS()
				: ResolutionParams.getInstance().getLT_RES_LABELS();
		Vector relativeUnits = getRelativeUnits(resolutionApp);

		MonDateRangePanel panel;
		// Hours mode is checked first, so it wins even when the GraphDef also carries a relative
		// unit or absolute times.
		if (graphDef.isShowInHoursMode())
		{
			panel = new MonDateRangePanel(graphDef.getShowInHoursStart(), graphDef.getShowInHoursEnd(),
					graphDef.getHoursModeXdaysAgoVal(), resolutions, relativeUnits, parent);
		}
		else if (graphDef.getRelativeTimeUnit() != null)
		{
			panel = new MonDateRangePanel(relativeUnits, resolutions, parent);
			panel.setSelectedRelativeUnit(graphDef.getRelativeTimeUnit().getName());
			// A relative value of 0 or less is not applied, so the panel keeps the range it was
			// built with.
			if (graphDef.getRelativeTimeVal() > 0)
			{
				panel.setRelativeRange(graphDef.getRelativeTimeVal());
			}
			panel.setRelativeMidnightEndsingParams(graphDef.isRelativeMidnightEnding(), graphDef.getRelativeXdaysAgoVal());
		}
		else
		{
			Calendar start = null;
			Calendar end = null;
			// A value of -1 in either time means no absolute range. Both calendars then stay null,
			// and the panel opens without dates.
			if (graphDef.getStartUTCTime() != -1 && graphDef.getEndUTCTime() != -1)
			{
				start = Calendar.getInstance();
				start.setTimeInMillis(graphDef.getStartUTCTime());
				end = Calendar.getInstance();
				end.setTimeInMillis(graphDef.getEndUTCTime());
			}
			panel = new MonDateRangePanel(start, end, resolutions, relativeUnits, parent);
		}

		if (graphDef.getResolutionType() != null)
		{
			// A resolution type with no label for this module leaves the panel's resolution
			// selection unchanged.
			String resolutionLabel = ResolutionParams.getInstance().getLabelForResAggrType(resolutionApp, graphDef.getResolutionType());
			if (resolutionLabel != null)
			{
				panel.setSelectedResolutionUnit(resolutionLabel);
			}
		}
		return panel;
	}

	/**
	 * The relative units offered: seconds to days for short-term graphs, hours to years otherwise.
	 */
	private Vector getRelativeUnits(ModuleType resolutionApp)
	{
		Vector units = new Vector();
		if (resolutionApp == ModuleType.SHORT_TERM)
		{
			units.addElement(RelativeTimeUnit.SEC.getName());
			units.addElement(RelativeTimeUnit.MIN.getName());
			units.addElement(RelativeTimeUnit.HOUR.getName());
			units.addElement(RelativeTimeUnit.DAY.getName());
		}
		else
		{
			units.addElement(RelativeTimeUnit.HOUR.getName());
			units.addElement(RelativeTimeUnit.DAY.getName());
			units.addElement(RelativeTimeUnit.WEEK.getName());
			units.addElement(RelativeTimeUnit.MONTH.getName());
			units.addElement(RelativeTimeUnit.YEAR.getName());
		}
		return units;
	}
}
