package com.brivilio.nms.npp.jsf.graph;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds the graph requests of the NPP web pages.
 */
public final class GraphsUtil {

	private GraphsUtil() {
	}

	/** The graph of one tube: a VC, or its pipe when the VC id is 0. */
	public static NppGraphRequest createGraphRequestForNewWeb(int deviceId, int lineId, int pipeId, int vcId, String elemName, String graphTplName,
			String timeResLinkId) {
		NppWebGraphRequest request = newRequest(graphTplName, timeResLinkId);
		request.setDeviceId(deviceId);
		request.setLineId(lineId);
		request.setPipeId(pipeId);
		request.setVcId(vcId);
		request.setDefiners(new LinkDefiner[] { new LinkDefiner(deviceId, lineId, pipeId, vcId, elemName) });
		return request;
	}

	/** The graph of the pipes (group type 0) or the VCs (any other type) among the tubes. */
	public static NppGraphRequest createGroupGraphRequestForNewWeb(int groupType, String graphTplName, String timeResLinkId, Collection<TubeDTO> tubes) {
		NppWebGraphRequest request = newRequest(graphTplName, timeResLinkId);
		request.setGroup(true, groupType);
		List<LinkDefiner> definers = new ArrayList<LinkDefiner>();
		for (TubeDTO tube : tubes) {
			int pipe = tube.getPipe() == null ? 0 : tube.getPipe().intValue();
			int vc = tube.getVc() == null ? 0 : tube.getVc().intValue();
			boolean wanted = groupType == 0 ? pipe != 0 && vc == 0 : vc != 0;
			if (wanted) {
				definers.add(new LinkDefiner(tube.getDeviceId().intValue(), tube.getLine().intValue(), pipe, vc, tube.getName()));
			}
		}
		if (definers.isEmpty()) {
			throw new IllegalArgumentException("The account has no " + (groupType == 0 ? "pipes" : "VCs") + " to show");
		}
		request.setDefiners(definers.toArray(new LinkDefiner[definers.size()]));
		return request;
	}

	/** The template by its constant name or its template name. */
	static GraphTemplateName templateName(String graphTplName) {
		for (GraphTemplateName name : GraphTemplateName.values()) {
			if (name.name().equals(graphTplName)) {
				return name;
			}
		}
		GraphTemplateName name = GraphTemplateName.findByName(graphTplName);
		if (name == null) {
			throw new IllegalArgumentException("Unknown graph template " + graphTplName);
		}
		return name;
	}

	/**
	 * The period the time link shows, the last one of a unit named by its constant or display name
	 * (HOUR or Hours ...), and the resolution that suits it.
	 */
	static RelativeTimeUnit timeUnit(String timeResLinkId) {
		for (RelativeTimeUnit unit : RelativeTimeUnit.values()) {
			if (unit.name().equalsIgnoreCase(timeResLinkId) || unit.getName().equalsIgnoreCase(timeResLinkId)) {
				return unit;
			}
		}
		throw new IllegalArgumentException("Unknown time period " + timeResLinkId);
	}

	static AggregationResType resolution(RelativeTimeUnit unit) {
		switch (unit) {
			case SEC:
			case MIN:
			case HOUR:
				return AggregationResType.LEVEL_0;
			case DAY:
			case WEEK:
				return AggregationResType.HOUR;
			default:
				return AggregationResType.DAY;
		}
	}

	private static NppWebGraphRequest newRequest(String graphTplName, String timeResLinkId) {
		NppWebGraphRequest request = new NppWebGraphRequest();
		request.setGraphTemplateName(templateName(graphTplName));
		RelativeTimeUnit unit = timeUnit(timeResLinkId);
		request.setTimeUnit(unit);
		request.setResolution(resolution(unit));
		return request;
	}
}
