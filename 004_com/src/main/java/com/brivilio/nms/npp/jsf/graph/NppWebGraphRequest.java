package com.brivilio.nms.npp.jsf.graph;

import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

/**
 * The graph request GraphsUtil builds for the NPP web pages: besides the template and the tube
 * ids, the tubes to show (their link definers), whether they are a group and of which type, and
 * the last period the graph covers with its resolution.
 */
public class NppWebGraphRequest extends NppGraphRequest {

	/**
	 * These are kept apart from the base fields because the base class has no setters. The
	 * overridden getters make the generator see them.
	 */
	private boolean webGroup;
	private int webGroupType;
	private LinkDefiner[] definers;
	private RelativeTimeUnit timeUnit;
	private AggregationResType resolution;

	@Override
	public boolean isGroup() {
		return webGroup;
	}

	@Override
	public int getGroupType() {
		return webGroupType;
	}

	/**
	 * A group type of 0 is read as pipes and any other value as VCs.
	 */
	public void setGroup(boolean group, int groupType) {
		this.webGroup = group;
		this.webGroupType = groupType;
	}

	public LinkDefiner[] getDefiners() {
		return definers;
	}

	/**
	 * The array is stored as given and becomes the targets of the graph.
	 */
	public void setDefiners(LinkDefiner[] definers) {
		this.definers = definers;
	}

	public RelativeTimeUnit getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(RelativeTimeUnit timeUnit) {
		this.timeUnit = timeUnit;
	}

	public AggregationResType getResolution() {
		return resolution;
	}

	public void setResolution(AggregationResType resolution) {
		this.resolution = resolution;
	}
}
