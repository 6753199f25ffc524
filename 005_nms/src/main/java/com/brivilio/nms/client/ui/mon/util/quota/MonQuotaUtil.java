/*
 * Builds the text shown for quota-in-service-plan monitoring graphs: tooltips, legend names and
 * titles, series hover labels and quota period descriptions, all read from QuotaInSpDefiner and
 * its QuotaDefiner. Byte limits are scaled by asking CapacityValUnit for the optimal unit and then
 * converting the limit into that unit. Legend and label strings drop the fraction when the first
 * decimal is zero. Which suffix a legend gets depends on the graph template name. Expected
 * per-resolution amounts divide the limit by hours or days, taken from the peak window or from
 * fixed figures of 24, 30 or 4.5 weeks. A shared DateFormatSymbols instance supplies short weekday
 * names for monthly peak windows.
 */
package com.brivilio.nms.client.ui.mon.util.quota;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.QuotaDefiner;
import com.brivilio.nms.monitor.common.QuotaDirection;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.QuotaInSpInfo;
import com.brivilio.nms.monitor.common.QuotaType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.DateFormatSymbols;

/**
 * Utils functions for  monitoring.
 */
public class MonQuotaUtil {

	/**
	 * Uses default-locale symbols; getShortWeekdays() is indexed by Calendar weekday constants, so
	 * the monthly peak day values are used directly as array indices and must fall in that range.
	 */
	static DateFormatSymbols dfs =  new DateFormatSymbols() ;


	/**
	 * Builds the HTML tooltip: the name, then, only when the info is valid, direction and amount
	 * on one line, the period on the next, and the completion plan last. Each value sits between
	 * appendFont(true, ...) and appendFont(false, ...) calls in dark blue (0, 0, 160).
	 */
	public static String getTooltipForQuotaInSp(QuotaInSpDefiner quotaInSpDefiner)
	{
		HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();

		Color myColor = new Color(0, 0, 160);

		String name;
		// A rule parent id of -1 marks a pipe-level quota, shown with the pipe-level label and the
		// quota's own name; any other id uses the definer's name.
		if (quotaInSpDefiner.getInfo().getRuleDefParentId() == -1)
			name = MonLabels.PIPE_LEVEL + " - " + quotaInSpDefiner.getInfo().getQuotaDefiner().getName();
		else
			name = quotaInSpDefiner.getName();
		displayStr.appendString(name);

		// Without valid info the tooltip is just the name.
		if (quotaInSpDefiner.isInfoValid()) {
			QuotaInSpInfo info = quotaInSpDefiner.getInfo();
			displayStr.appendBreak();

			String directionLbl = getShortLabelForQuotaDirection(info.getQuotaDefiner().getQuotaDirection());

			BigDecimal limit = info.getQuotaDefiner().getQuotaLimit();
			// The unit is chosen from the size of the limit, and then the limit is converted into
			// that unit, so value and unit label always agree.
			String unit = CapacityValUnit.getOptimalUnit(limit);
			double displayVal = CapacityValUnit.getValueByUnit(limit, unit).doubleValue();

			if (displayVal*10 % 10 == 0)
				displayVal = new Double(displayVal).intValue();

			String displayUnit = MonUtil.getDisplayStrForUnit("bytes", true, unit);

			displayStr.appendString(MonLabels.DIRECTION+": ");
			displayStr.appendFont(true, myColor);
			displayStr.appendString(directionLbl+", ");
			displayStr.appendFont(false, myColor);

			displayStr.appendString(MonLabels.QUOTA_AMOUNT+": ");
			displayStr.appendFont(true, myColor);
			displayStr.appendString(displayVal+" "+displayUnit);
			displayStr.appendFont(false, myColor);

			displayStr.appendBreak();
			displayStr.appendString(MonLabels.QUOTA_PERIOD+": ");
			displayStr.appendFont(true, myColor);
			displayStr.appendString(getQuotaPeriodLbl(info.getQuotaDefiner()));
			displayStr.appendFont(false, myColor);
			displayStr.appendBreak();
			// The completion plan name is appended without the font styling used for the other
			// values.
			displayStr.appendString(MonLabels.PLAN_ON_QUOTA_COMPLETION+": "+ info.getRuleDefActionSpName());
		}

		return displayStr.getText();
	}

	/**
	 * Describes a period as type, window, and for monthly quotas the start day, e.g. DAILY, 8:05
	 * to 17:30 for a daily peak from 8:05 to 17:30.
	 */
	public static String getQuotaPeriodLbl(QuotaDefiner quotaDefiner)
	{
		StringBuffer buff = new StringBuffer();

		buff.append(getQuotaTypeLbl(quotaDefiner.getQuotaType())).append(", ");

		// Quota type value 2 counts as daily and every other value takes the monthly branch, the
		// same split getQuotaTypeLbl uses.
		boolean isDaily = quotaDefiner.getQuotaType().getValue() == 2;

		if (quotaDefiner.isFullPeriod()) {
			if (isDaily)
				buff.append(MonLabels.FULL_DAY);
			else
				buff.append(MonLabels.FULL_MONTH);
		}
		else //not full day
		{
			if (isDaily) {
				int startMin = quotaDefiner.getDailyPeakStartMin();
				// Minutes under 10 get a leading zero, so 5 becomes "05"; hours are not padded,
				// giving e.g. "8:05".
				String startMinStr = (startMin < 10) ? "0"+startMin : startMin+"";

				int endMin = quotaDefiner.getDailyPeakEndMin();
				String endMinStr = (endMin < 10) ? "0"+endMin : endMin+"";

				buff.append(quotaDefiner.getDailyPeakStartHour()).append(":").append(startMinStr);
				buff.append(" to ").append(quotaDefiner.getDailyPeakEndHour()).append(":").append(endMinStr);
			}
			else {
				// Monthly peak windows are shown as weekday names, start THROUGH end, from the
				// shared symbols.
				String startDay = dfs.getShortWeekdays()[quotaDefiner.getMonthlyPeakStartDay()];
				String endDay = dfs.getShortWeekdays()[quotaDefiner.getMonthlyPeakEndDay()];

				buff.append(startDay).append(" ").append(MonLabels.THROUGH).append(" ").append(endDay);
			}
		}

		// Every monthly period, full or partial, ends with the day of the month on which the quota
		// starts.
		if (!isDaily)
			buff.append(", ").append(MonLabels.START_AT).append(" ").append(quotaDefiner.getMonthlyStartAt()).append(" ").append(MonLabels.OF_EVERY_MONTH);

		return buff.toString();
	}

	public static String getQuotaTypeLbl(QuotaType quotaType)
	{
		// Only value 2 maps to the daily label; anything else is labelled monthly.
		if (quotaType.getValue() == 2)
			return MonLabels.DAILY;

		return MonLabels.MONTHLY;
	}

	public static String getLabelForQuotaDirection(QuotaDirection quotaDirection)
	{
		// Value 1 selects the in label, 2 the out label, and any other value keeps the total
		// label; the two checks cannot both match, so their order does not matter.
		String direction = MonLabels.TOTAL_QUOTA_DIRECTION;
		if (quotaDirection.getValue() == 1)
			direction = MonLabels.IN_QUOTA_DIRECTION;
		if (quotaDirection.getValue() == 2)
			direction = MonLabels.OUT_QUOTA_DIRECTION;

		return direction;
	}

	/**
	 * Short version of the label for quota direction
	 * @param quotaDirection
	 * @return
	 */
	public static String getShortLabelForQuotaDirection(QuotaDirection quotaDirection)
	{
		// Same value mapping as getLabelForQuotaDirection, but returning the short in, out and
		// in/out labels used inside tooltips.
		String direction = MonLabels.IN_OUT_DIRECTION;
		if (quotaDirection.getValue() == 1)
			direction = MonLabels.IN_DIRECTION;
		if (quotaDirection.getValue() == 2)
			direction = MonLabels.OUT_DIRECTION;

		return direction;
	}	



	/**
	 * Starts from the direction label of the view's first model. Volume-analysis templates append
	 * the expected amount per resolution and usage-analysis templates append the quota-amount
	 * label. Any other template in the sub-view named spRegisteredSubscribersView gets the service
	 * plan label in place of the title.
	 */
	public static String getLegendsTitle(GraphView graphView)
	{
		QuotaDirection quotaDirection = getQuotaViewQuotaDirection(graphView.getCurrentView());
		String title = MonQuotaUtil.getLabelForQuotaDirection(quotaDirection);

		if (graphView.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.A_Service_Plan_Volume_Analysis.getName()) ||
				graphView.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.A_Subscriber_Volume_Analysis.getName()))
			title += "  (" + getExpectedTitleLbl(graphView) + ")";

		else if (graphView.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.A_Service_Plan_Usage_Analysis.getName()) ||
				graphView.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.A_Subscriber_Usage_Analysis.getName()))
			title += "  (" + MonLabels.QUOTA_AMOUNT + ")";

		else if (graphView.getCurrentView().getSubViewDefs().getViewName().equals("spRegisteredSubscribersView"))
			title = MonLabels.SERVICE_PLAN_SUBJECT_TYPE;

		return title;
	}

	public static String getExpectedTitleLbl(GraphView graphView) {

		String expectedLbl = MonLabels.QUOTA_EXPECTED + " ";
		AggregationResType resType = graphView.getGraphDef().getResolutionType();
		String resLabel = ResolutionParams.getInstance().getLabelForResAggrType(graphView.getGraphDef().getAppType(), resType);
		// Drops a leading "1 " so that, e.g., a resolution label "1 Day" reads as "Day" after the
		// expected label.
		if (resLabel.startsWith("1 "))
			resLabel = resLabel.substring(2,resLabel.length());
		return expectedLbl + resLabel;
	}

	/**
	 * Chooses a base name as the tooltip does, except that invalid info falls back to the definer
	 * name and non-pipe rules are shortened by getQuotaInSpShortName. It then appends the limit
	 * for usage templates or the expected amount per resolution for volume templates.
	 */
	public static String getLegendNameForSerie(SubjectType serieType, MonitorDefiner definer, String originUnit, GraphDef graphDef)
	{
		QuotaInSpDefiner quotaInSpDefiner = (QuotaInSpDefiner)definer;
		String name;
		if (!quotaInSpDefiner.isInfoValid())
			name = definer.getName();		
		else if (quotaInSpDefiner.getInfo().getRuleDefParentId() == -1)
			name = MonLabels.PIPE_LEVEL + " - " +  quotaInSpDefiner.getInfo().getQuotaDefiner().getName();
		else
			name = getQuotaInSpShortName(quotaInSpDefiner.getInfo());

		if (!quotaInSpDefiner.isInfoValid())
			return name;
		
		// Series whose origin unit is "Path from Device" keep the bare name with no amount suffix.
		if (originUnit.equals("Path from Device"))
			return name;
		
			
		BigDecimal limit = quotaInSpDefiner.getInfo().getQuotaDefiner().getQuotaLimit();
			
		
		

		// Usage templates show the full quota limit in its optimal unit.
		if (graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.A_Service_Plan_Usage_Analysis.getName()) ||
				graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.A_Subscriber_Usage_Analysis.getName())) {
			String unitConst = CapacityValUnit.getOptimalUnit(limit);
	
			double displayVal = CapacityValUnit.getValueByUnit(limit, unitConst).doubleValue();
			String displayValStr = displayVal+"";
			
			// Drops the fraction when the first decimal is zero: 2.0 gives 20 % 10 = 0 and prints
			// "2", while 2.5 gives 25 % 10 = 5 and stays "2.5".
			if (displayVal*10 % 10 == 0)
				displayValStr = new Double(displayVal).intValue()+"";

			String unitLbl = MonUtil.getDisplayStrForUnit("bytes", true, unitConst);
			
			name +=  " ("+displayValStr+" "+unitLbl+")";
		}
		else if (graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.A_Service_Plan_Volume_Analysis.getName()) ||
				graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.A_Subscriber_Volume_Analysis.getName())) {
			
			
			
			// The quota type comes from the graph definition, not from the quota definer, and
			// selects the daily or monthly division rule.
			QuotaType quotaType = graphDef.getQuotaType();
			QuotaDefiner quotaDefiner = quotaInSpDefiner.getInfo().getQuotaDefiner();
			BigDecimal rawExpectedVal = getExpectedQuotaAmountForResolution(quotaType, limit, quotaDefiner, graphDef.getResolutionType());
			// The expected amount picks its own optimal unit, which can be smaller than the
			// limit's unit after division.
			String valAndUnitLbl = getExpectedForResValAndUnitStr(rawExpectedVal);
			
			name += " (" + valAndUnitLbl +")";
		}
			
		
		return name;
	}
	
	/**
	 * Formats an amount with the same unit choice and whole-number rule as the legend suffix,
	 * returning value and unit label joined by a space.
	 */
	public static String getExpectedForResValAndUnitStr(BigDecimal expectedVal)
	{
		String unitConst = CapacityValUnit.getOptimalUnit(expectedVal);
		double displayVal = CapacityValUnit.getValueByUnit(expectedVal, unitConst).doubleValue();
		String displayValStr = displayVal+"";
		
		if (displayVal*10 % 10 == 0)
			displayValStr = new Double(displayVal).intValue()+"";

		String unitLbl = MonUtil.getDisplayStrForUnit("bytes", true, unitConst);
		return displayValStr + " " + unitLbl;
	}
		

	/**
	 * Returns the quota amount expected for resolution - according to quota type. 
	 * @param quotaType
	 * @param quotaLimit
	 * @param quotaDefiner
	 * @param resolutionType
	 * @return the expected quota amount for one resolution unit
	 */
	public static BigDecimal getExpectedQuotaAmountForResolution(QuotaType quotaType, BigDecimal quotaLimit,
			QuotaDefiner quotaDefiner, AggregationResType resolutionType) {
		// For daily quotas, hour resolution divides the limit over the hours and day resolution
		// returns it whole. For monthly quotas, day resolution divides over days and month
		// resolution returns it whole. Any other combination falls through to the undivided limit.
		// E.g. a full-day 2400-byte quota at hour resolution expects 100 per hour.
		if (quotaType.getValue() == 2) {
			if (resolutionType.getValue() == AggregationResType.AggregationResTypeConstants.HOUR_VALUE) {
				if (quotaDefiner.isFullPeriod())
					return new BigDecimal(quotaLimit.doubleValue()/24);
				
				// The divisor is the peak hour span; equal start and end hours mean the peak lies
				// within one hour, so the whole limit is expected in that hour.
				double numOfHours = getNumOfResUnitsInQuotaDef(quotaDefiner, resolutionType);
				if (numOfHours == 0)
					return quotaLimit;
				// Peak minutes are ignored: a 9:00 to 17:00 peak gives 8 hours, so a limit of 800
				// expects 100 per hour.
				return new BigDecimal(quotaLimit.doubleValue()/numOfHours);
			}
			else if (resolutionType.getValue() == AggregationResType.AggregationResTypeConstants.DAY_VALUE)
				return quotaLimit;		
		}
		else //MONTHLY
		{
			// A full monthly period divides by a fixed 30 days, so 3000 expects 100 per day.
			if (resolutionType.getValue() == AggregationResType.AggregationResTypeConstants.DAY_VALUE) {
				if (quotaDefiner.isFullPeriod())
					return new BigDecimal(quotaLimit.doubleValue()/30);
				
				// A partial month divides by the peak weekdays times 4.5; a peak spanning day
				// values 2 to 6 gives 5 × 4.5 = 22.5 days, so 2250 expects 100 per day.
				return new BigDecimal(quotaLimit.doubleValue()/getNumOfResUnitsInQuotaDef(quotaDefiner, resolutionType));
			}
			else if (resolutionType.getValue() == AggregationResType.AggregationResTypeConstants.MONTH_VALUE)
				return quotaLimit;
		}
		
		return quotaLimit;
	}
	
	
	/**
	 * Returns how many units of resolution are inside the quota definition dates.
	 * @param quotaDefiner
	 * @param resolutionType
	 * @return
	 */
	private static double getNumOfResUnitsInQuotaDef(QuotaDefiner quotaDefiner, AggregationResType resolutionType)
	{
		// For daily quotas at hour resolution, counts whole hours from the peak start hour to the
		// end hour; any other daily resolution counts 24. For monthly quotas at day resolution,
		// counts inclusive peak weekdays times 4.5 weeks; otherwise 30.
		if (quotaDefiner.getQuotaType().getValue() == 2) {
			if (resolutionType.getValue() == AggregationResType.AggregationResTypeConstants.HOUR_VALUE) {
				return quotaDefiner.getDailyPeakEndHour() - quotaDefiner.getDailyPeakStartHour();
			}
			else
				return 24;
		}
		else //MONTHLY			
		{
			if (resolutionType.getValue() == AggregationResType.AggregationResTypeConstants.DAY_VALUE) {
				
				int daysInWeek = quotaDefiner.getMonthlyPeakEndDay() -  quotaDefiner.getMonthlyPeakStartDay() + 1;
				return daysInWeek*4.5;
			}
			else
				return 30; //number of days in month.
		}
	}
	
	/**
	 * Maps the statistic a graph was opened by onto the quota usage statistic to sort by. The
	 * values come in pairs (11/14, 12/15, and so on) that share one total, in, out or average
	 * variant. Null or unlisted values fall back to total quota usage.
	 */
	public static StatisticType getQuotaSortingCriteriaByOpenBy(StatisticType openByType){
		if (openByType == null)
			return StatisticType.TOTAL_QUOTA_USAGE;
		
		int value = openByType.getValue();
		
		
		if (value == 11 || value == 14)
			return StatisticType.TOTAL_QUOTA_USAGE;
		
		if (value == 12 || value == 15) 
			return StatisticType.IN_QUOTA_USAGE;
		
		if (value == 13 || value == 16)
			return StatisticType.OUT_QUOTA_USAGE;
		
		if (value == 18 || value == 21)
			return StatisticType.AVG_TOTAL_QUOTA_USAGE;
			
		if (value == 19 || value == 22) 
			return StatisticType.AVG_IN_QUOTA_USAGE;
		
		if (value == 20 || value == 23)
			return StatisticType.AVG_OUT_QUOTA_USAGE;
						
		return StatisticType.TOTAL_QUOTA_USAGE;
		
	}
		
	/**
	 * Returns the quota direction matching the user info type of the view's first model.
	 * @param currentView
	 * @return
	 */
	public static QuotaDirection getQuotaViewQuotaDirection(GraphSubView currentView)
	{
		// Only the first model's user info type is consulted. The in volume, percentage and
		// active-subscriber types give in-bandwidth, the out types give out-bandwidth, and
		// anything else keeps both directions.
		GraphModel activeModel = (GraphModel)currentView.getMyModels().elementAt(0);
		UserInfoType activeType = activeModel.getUserInfoDef().getUserInfoType() ;
		
		QuotaDirection quotaDirection = QuotaDirection.BOTH_BANDWIDTH;
		if (activeType.getValue() == UserInfoType.UserInfoTypeConstants.AVG_IN_PERCENTAGE_QUOTA_USAGE_VALUE  || activeType.getValue() == UserInfoType.UserInfoTypeConstants.AVG_IN_QUOTA_VOLUME_VALUE || activeType.getValue() == UserInfoType.UserInfoTypeConstants.IN_PERCENTAGE_QUOTA_USAGE_VALUE || 
				activeType.getValue() == UserInfoType.UserInfoTypeConstants.IN_QUOTA_VOLUME_VALUE || activeType.getValue() == UserInfoType.UserInfoTypeConstants.IN_QUOTA_ACTIVE_SUBSCRIBERS_VALUE)			
			quotaDirection = QuotaDirection.IN_BANDWIDTH;
		
		if (activeType.getValue() == UserInfoType.UserInfoTypeConstants.AVG_OUT_PERCENTAGE_QUOTA_USAGE_VALUE  || activeType.getValue() == UserInfoType.UserInfoTypeConstants.AVG_OUT_QUOTA_VOLUME_VALUE || activeType.getValue() == UserInfoType.UserInfoTypeConstants.OUT_PERCENTAGE_QUOTA_USAGE_VALUE ||
				activeType.getValue() == UserInfoType.UserInfoTypeConstants.OUT_QUOTA_VOLUME_VALUE || activeType.getValue() == UserInfoType.UserInfoTypeConstants.OUT_QUOTA_ACTIVE_SUBSCRIBERS_VALUE)
			quotaDirection = QuotaDirection.OUT_BANDWIDTH;
		
		return quotaDirection;
	}
	
	/**
	 * Hover text: data value, name (the pipe-level name when the parent id is -1), quota period,
	 * then quota amount, and the time when given. It requires the definer to be a QuotaInSpDefiner
	 * with non-null info, since both are used directly.
	 */
	public static String getSeriesSubjectFullLabel(Subject serieSubject, String dataValStr, String timeStr, int seriesIndex, GraphModel model) {
		
		serieSubject.getType();
		 String name = serieSubject.getDefiner().getName();
		 
		 QuotaInSpDefiner quotaInSpDefiner=(QuotaInSpDefiner)serieSubject.getDefiner();
		 
		 if (quotaInSpDefiner.getInfo().getRuleDefParentId() == -1) {
			 name = MonLabels.PIPE_LEVEL + " - " +  quotaInSpDefiner.getInfo().getQuotaDefiner().getName();
		 }
		 
		HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();
		displayStr.appendString(dataValStr);
		displayStr.appendBreak();
	
		
		displayStr.appendString(name);
		displayStr.appendBreak();
		
		QuotaInSpInfo info =((QuotaInSpDefiner) serieSubject.getDefiner()).getInfo();
		displayStr.appendString(MonLabels.QUOTA_PERIOD + ": ");
		displayStr.appendString(getQuotaPeriodLbl(info.getQuotaDefiner()));
		displayStr.appendBreak();
		
		BigDecimal limit = info.getQuotaDefiner().getQuotaLimit();
		// The amount uses the same unit choice and whole-number rule as the legend, e.g. a
		// converted value of 3.0 prints as "3".
		String unit = CapacityValUnit.getOptimalUnit(limit);
		double displayVal = CapacityValUnit.getValueByUnit(limit, unit).doubleValue();
		
		String displayValStr = displayVal+"";
		
		if (displayVal*10 % 10 == 0)
			displayValStr = new Double(displayVal).intValue()+"";

		
		String displayUnit = MonUtil.getDisplayStrForUnit("bytes", true, unit);
		
		displayStr.appendString(MonLabels.QUOTA_AMOUNT + ": " + displayValStr + " " + displayUnit);
		if (timeStr != null) {
			displayStr.appendBreak();
		}
		displayStr.appendString( timeStr );

		return displayStr.getText();
	}
	

	
	public static String getQuotaInSpShortName(QuotaInSpInfo info)
	{
		String path = info.getPathName();
		// Splits the path on commas without trimming; a path with fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] names = path.split(",");
		
		//0-name, 1-app, 2-quota, 
		String appName = names[1];
		
		String quotaName = names[2];
		
		//app name short.
		if (appName.length() > 14)
			appName = appName.substring(0, 15) + "...";
	
		// App names longer than 14 characters are cut to their first 15 characters plus "...", so
		// a 20-character name shows 15 characters and an ellipsis before " - " and the quota name.
		return appName + " - " + quotaName;
	}
}
