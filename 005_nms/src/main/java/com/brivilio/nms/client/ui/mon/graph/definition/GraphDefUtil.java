package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Helpers that read or adjust a GraphDef: its time scope, its headers, its filters and the
 * display settings carried over between definitions.
 */
public class GraphDefUtil {

	/** Filter type value of service plans. */
	private static final int SERVICE_PLAN_FILTER = 6;
	/** Filter type value of integrated services. */
	private static final int INTEGRATED_SRV_FILTER = 9;

	/**
	 * A drilled-down definition keeps the way the original one was displayed.
	 */
	public static void adjustDisplayDefinitionsForDrillDown(GraphDef newDef, GraphDef refGraphDef) {
		DisplayDef ref = refGraphDef.getDisplayDef();
		DisplayDef disp = newDef.getDisplayDef();
		disp.setShowLegends(ref.isShowLegends());
		disp.setShowGrid(ref.getShowGrid());
		disp.setNameConvention(ref.getNameConvention());
		disp.setBytesUnit(ref.getBytesUnit());
		disp.setAutomaticUnit(ref.isAutomaticUnit());
		disp.setChartTableDisplayMode(ref.getChartTableDisplayMode());
		disp.setShowChartValuesAllTheTime(ref.isShowChartValuesAllTheTime());
		disp.setShowValuesInLegends(ref.isShowValuesInLegends());
		// The volume request flag sits on the GraphDef rather than the DisplayDef, so it is copied
		// separately.
		newDef.setVolumeReq(refGraphDef.isVolumeReq());
	}

	/**
	 * A definition rebuilt from another keeps its chart/table display mode and its chart type.
	 */
	public static void adjustRelevantDisplayFeatures(GraphDef newDef, GraphDef orgDef, int orgChartType) {
		newDef.getDisplayDef().setChartTableDisplayMode(orgDef.getDisplayDef().getChartTableDisplayMode());
		// The original chart type is applied to every sub view, replacing whatever each one had.
		newDef.getGraphTemplate().updateAllSubViewsChartType(orgChartType);
	}

	/**
	 * The statistic a percentage statistic is computed from; any other statistic is returned as
	 * is.
	 */
	public static StatisticType getSimpleTypeForPercentageType(StatisticType type) {
		if (type == StatisticType.PERCENTAGE_TOTAL_BANDWIDTH) {
			return StatisticType.TOTAL_BANDWIDTH;
		}
		if (type == StatisticType.MOBILE_PERCENTAGE_TOTAL_VOLUME) {
			return StatisticType.MOBILE_TOTAL_VOLUME;
		}
		if (type == StatisticType.MOBILE_PERCENTAGE_DOWNLINK_VOLUME) {
			return StatisticType.MOBILE_DOWNLINK_VOLUME;
		}
		if (type == StatisticType.MOBILE_PERCENTAGE_UPLINK_VOLUME) {
			return StatisticType.MOBILE_UPLINK_VOLUME;
		}
		if (type == StatisticType.MOBILE_PERCENTAGE_NUM_OF_SESSIONS) {
			return StatisticType.MOBILE_SESSION_COUNT;
		}
		// TOTAL_BANDWIDTH comes back unchanged, which lets getPercentageRelevantTypes pass it
		// through.
		return type;
	}

	/**
	 * Live connections sorted graphs of the short-term application may span 30 seconds only.
	 */
	public static boolean isLiveConn30secRestriction(GraphDef graphDef) {
		// Any app type other than LONG_TERM, null included, counts as short-term.
		return graphDef.getAppType() != ModuleType.LONG_TERM
				&& graphDef.getSortingCriteria() == StatisticType.LIVE_CONNECTIONS;
	}

	/**
	 * The start of a request ending at 'endTime' that spans the definition's time frame.
	 */
	public long calculateRequestStartTime(long endTime, GraphDef def) {
		return endTime - getTimeSpan(def);
	}

	/**
	 * The time span a fixed-length graph shows, or -1 when the definition has no time frame.
	 */
	public long getFixGraphTimeScope(GraphDef def) {
		long span = getTimeSpan(def);
		// A span of 0, or a negative one where the end lies before the start, is also reported as
		// -1.
		return (span > 0) ? span : -1;
	}

	private long getTimeSpan(GraphDef def) {
		// A relative frame wins over start/end times, and a relative value of 0 counts as no
		// relative frame. The span is the unit's length times the value, so a 60000 ms unit with
		// value 5 gives 300000.
		if (def.getRelativeTimeUnit() != null && def.getRelativeTimeVal() != 0) {
			return ResolutionParams.getInstance().getFixRelativeTimeMillisec(def.getRelativeTimeUnit()) * def.getRelativeTimeVal();
		}
		// -1 marks an unset start or end, so both must be set for the absolute span to apply.
		if (def.getStartUTCTime() != -1 && def.getEndUTCTime() != -1) {
			return def.getEndUTCTime() - def.getStartUTCTime();
		}
		return -1;
	}

	/**
	 * The statistics totals are kept for: the ones the percentage statistics of the graph are
	 * computed from. The percentage of the total bandwidth (taken by its value 40 in DataObj) is
	 * computed from the total bandwidth, which a most-active graph asks for in its place
	 * (GraphDef.initStatisticTypesList) and shows it with (GraphTemplateUtil).
	 */
	public ArrayList<StatisticType> getPercentageRelevantTypes(GraphDef def) {
		ArrayList<StatisticType> types = new ArrayList<StatisticType>();
		StatisticType[] stats = def.getStatisticTypeList();
		// A null statistic list gives an empty list.
		for (int i = 0; stats != null && i < stats.length; i++) {
			// TOTAL_BANDWIDTH counts only in a most-selection graph. PERCENTAGE_TOTAL_BANDWIDTH is
			// matched by itself as well as through isPercentageType.
			if (stats[i].isPercentageType() || stats[i] == StatisticType.PERCENTAGE_TOTAL_BANDWIDTH
					|| (stats[i] == StatisticType.TOTAL_BANDWIDTH && def.isMostSelectionType())) {
				StatisticType simple = getSimpleTypeForPercentageType(stats[i]);
				// TOTAL_BANDWIDTH and PERCENTAGE_TOTAL_BANDWIDTH both map to TOTAL_BANDWIDTH, and
				// a statistic may be listed twice, so each simple type is added once.
				if (!types.contains(simple)) {
					types.add(simple);
				}
			}
		}
		return types;
	}

	/**
	 * The names of the header entities, comma separated.
	 */
	public String constructHeaderTargetStr(GraphDef def) {
		Subject[] targets = def.getHeaderEntitiesSubjectArr();
		StringBuffer buff = new StringBuffer();
		// Null or empty targets give "". Two targets give "A, B".
		for (int i = 0; targets != null && i < targets.length; i++) {
			if (i > 0) {
				buff.append(", ");
			}
			buff.append(targets[i].getDefiner().getName());
		}
		return buff.toString();
	}

	/**
	 * The two parts of a chart title: the graph name (shown in the GUI only) and the targets.
	 */
	public String[] constructHeaderTargetStrArrForVisibleChartTitle(boolean isGui, GraphDef def) {
		// A null display name becomes "", so neither entry of the array is null.
		String graphName = isGui ? def.getGraphTemplate().getGraphTemplateDisplayName() : "";
		return new String[] {(graphName == null) ? "" : graphName, constructHeaderTargetStr(def)};
	}

	public ArrayList getServicePlanFilters(GraphDef def) {
		return getFiltersOfType(def, SERVICE_PLAN_FILTER);
	}

	public ArrayList getIntegratedSrvFilters(GraphDef def) {
		return getFiltersOfType(def, INTEGRATED_SRV_FILTER);
	}

	/**
	 * The filters of the given filter type, or null when there are none.
	 */
	private ArrayList getFiltersOfType(GraphDef def, int filterTypeValue) {
		Vector filters = def.getFilterList();
		if (filters == null) {
			return null;
		}
		ArrayList found = new ArrayList();
		for (int i = 0; i < filters.size(); i++) {
			Object filter = filters.elementAt(i);
			// Elements that are not FilterDefiner are skipped, and types are compared by their int
			// value.
			if (filter instanceof FilterDefiner && ((FilterDefiner)filter).getFilterType().getValue() == filterTypeValue) {
				found.add(filter);
			}
		}
		// Callers get null, not an empty list, both when the definition has no filters and when
		// none match.
		return found.isEmpty() ? null : found;
	}

	/**
	 * Dropped connections are counted per rule, so a graph of other subjects, or a period graph
	 * split or distributed by anything but rules, cannot show them.
	 */
	public boolean isDroppedConnsRestriction(GraphDef def, boolean isPeriod) {
		// A null subject type sets no restriction here.
		if (def.getSubjectType() != null && !def.getSubjectType().isRule()) {
			return true;
		}
		// Only period definitions checked as period graphs go on to the splitter and distributor
		// checks.
		if (!isPeriod || !(def instanceof PeriodGraphDef)) {
			return false;
		}
		PeriodGraphDef periodDef = (PeriodGraphDef)def;
		DistributorType distributor = periodDef.getDistributorType();
		SplitterType splitter = periodDef.getSplitterType();
		// A missing distributor or splitter adds no restriction.
		return (distributor != null && !distributor.isRule()) || (splitter != null && !splitter.isRule());
	}

	public boolean isGraphOfConversTypeGroup(GraphDef def) {
		return def.getSubjectType() != null && def.getSubjectType().isConversation();
	}

	/**
	 * Rate or volume may be chosen when one of the graph's sub views shows a rate.
	 */
	public boolean isRateVolumeIssue(GraphDef def) {
		GraphSubViewDef[] subViews = def.getGraphTemplate().getAvailableSubViewsDefs();
		for (int i = 0; subViews != null && i < subViews.length; i++) {
			if (subViews[i].isRateIssueRelevant()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When the definition targets the given group, its target is rebuilt from the group's current
	 * members. Returns whether it did; a target that cannot be rebuilt is left as it was, and a
	 * report without a graph (a compound report) has none to rebuild.
	 */
	public boolean updateGroupIfExist(CmsObjI group, GraphDef def) {
		if (def == null) {
			return false;
		}
		GraphTarget target = def.getGraphTreeSelectedItem();
		// The group is read only when the target is a group, and the two are matched by id.
		if (target == null || !target.isGroup() || target.getGroupUniqueId() != group.getCmsObjId().getId()) {
			return false;
		}
		try {
			// If the constructor throws, the setter is never reached and the old target stays.
			def.setGraphTreeSelectedItem(new GraphTarget(group));
			return true;
		} catch (MonClientException e) {
			LogUtils.error(GraphDefUtil.class, "could not update the graph target of group " + group.getName(), e);
			return false;
		}
	}

	/**
	 * The shortest span one sample of the given resolution covers.
	 */
	static long getResolutionMillisec(AggregationResType resolutionType) {
		return ResolutionParams.getInstance().getMillisecResolution(resolutionType);
	}
}
