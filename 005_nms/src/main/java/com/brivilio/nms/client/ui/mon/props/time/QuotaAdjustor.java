package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.monitor.common.QuotaType;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

/**
 * Time adjustor of quota graphs: quotas are counted in whole UTC days, or whole UTC months for a
 * monthly quota, so only dates (or months) are chosen and the range covers them whole.
 */
public class QuotaAdjustor extends TimeAdjustor
{
	protected final GraphDef graphDef;
	protected final TimeGraphdefPanel parent;
	protected MonDateRangePanel dateRangePanel = null;

	public QuotaAdjustor(GraphDef graphDef, TimeGraphdefPanel parent)
	{
		this.graphDef = graphDef;
		this.parent = parent;
	}

	@Override
	protected void init(MonDateRangePanel dateRangePanel)
	{
		this.dateRangePanel = dateRangePanel;
		// A radio button reports both selection and deselection, so switching the quota type
		// either way re-applies the period.
		parent.getMonthlyQuotaRadioButt().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				adjustDatePanelToQuotaTypeChange();
			}
		});
		// monthly is the default quota period; the panel is told when daily is chosen
		setPanelForPeriod(true);
	}

	/**
	 * A monthly quota is chosen by months, a daily one by days.
	 */
	public void adjustDatePanelToQuotaTypeChange()
	{
		setPanelForPeriod(isMonthly());
	}

	private void setPanelForPeriod(boolean isMonthly)
	{
		// Monthly quotas show no day chooser, and their date fields show no day part.
		dateRangePanel.setDayChooserVisible(!isMonthly);
		dateRangePanel.formatDateTFs(isMonthly ? MonDateRangePanel.NO_DAYS_DATE_FORMAT : MonDateRangePanel.DEFAULT_DATE_FORMAT);
	}

	private boolean isMonthly()
	{
		// Any quota type other than DAILY counts as monthly, including a null type.
		return parent.getQuotaType() != QuotaType.DAILY;
	}

	@Override
	protected void doFinalAdjust()
	{
		// The calendars are read after forceCalendarUpdate, then widened to whole days or, for a
		// monthly quota, whole months.
		dateRangePanel.forceCalendarUpdate();
		setPeriodStart(dateRangePanel.getSpecificStartTimeCalendar());
		setPeriodEnd(dateRangePanel.getSpecificEndTimeCalendar());
	}

	/**
	 * The range runs from the start of the first day (month) to the end of the last one, told in
	 * UTC.
	 */
	@Override
	protected void setDateRange(MonDateRange dateRange, Calendar startCal, Calendar endCal)
	{
		// The boundaries are set on the caller's calendars before those calendars go to the UTC
		// adjustment.
		setPeriodStart(startCal);
		setPeriodEnd(endCal);
		dateRange.setAbsoluteStartCalendar(adjustStartCalToIndicateGivenUtc(startCal));
		dateRange.setAbsoluteEndCalendar(adjustEndCalToIndicateGivenUtc(endCal));
	}

	private void setPeriodStart(Calendar cal)
	{
		if (isMonthly())
		{
			// Only for monthly quotas is the start moved back to the 1st.
			cal.set(Calendar.DAY_OF_MONTH, 1);
		}
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	private void setPeriodEnd(Calendar cal)
	{
		if (isMonthly())
		{
			// getActualMaximum gives the length of that calendar's month, e.g. 30 for April and 28
			// or 29 for February, depending on the year.
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		// The end is the last whole second of the day, 23:59:59.000.
		cal.set(Calendar.MILLISECOND, 0);
	}
}
