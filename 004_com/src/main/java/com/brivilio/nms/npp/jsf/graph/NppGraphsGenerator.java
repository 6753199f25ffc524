/*
 * Turns an NPP graph request into a monitoring report for the last period of the request's time
 * unit. It resolves the request's template and chooses a pipe or VC target from the request's ids
 * or group type. It then builds a period or overtime graph definition in the short-term module and
 * starts the report through MonFactory. The calling thread blocks until the report's data status
 * leaves "in process". A finished report is returned to the caller; any other outcome closes it
 * and throws.
 */
package com.brivilio.nms.npp.jsf.graph;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.GraphExportDataI;
import com.brivilio.nms.client.ui.mon.factory.MonFactory;
import com.brivilio.nms.client.ui.mon.factory.open.MonGraphsTmplts;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.OvertimeGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.exception.MonitorException;

/**
 * Generates the graphs of the NPP web pages through the monitoring reports: a report of the
 * request's template over its tubes, for the last period of its time unit.
 */
public class NppGraphsGenerator {

	/**
	 * These strings are compared with equals against the report's data status, so they must match
	 * it exactly, including case.
	 */
	private static final String STATUS_IN_PROCESS = "in process";
	private static final String STATUS_DONE = "done";

	/** The report once its data came back; a report that ends otherwise is closed and refused. */
	public Object getMonResultForNpp(NppGraphRequest request) throws Exception {
		// Only NppWebGraphRequest carries the definers, time unit and resolution used below; a
		// plain NppGraphRequest has none of them.
		if (!(request instanceof NppWebGraphRequest)) {
			throw new MonitorException("The graph request was not built by GraphsUtil");
		}
		NppWebGraphRequest webRequest = (NppWebGraphRequest) request;
		GraphTemplateName name = webRequest.getGraphTemplateName();
		GraphTemplate template = new MonGraphsTmplts().getTemplateForTemplateNameAndStructureMode(name, name.getDefaultStructureMode());
		if (template == null) {
			throw new MonitorException("No graph template " + name);
		}
		SubjectType targetType;
		if (!webRequest.isGroup()) {
			// For a single tube, a VC id of 0 selects the pipe. For example, pipe 3 with VC 0
			// graphs pipe 3 itself.
			targetType = webRequest.getVcId() == 0 ? SubjectType.PIPE : SubjectType.VC;
		} else {
			targetType = webRequest.getGroupType() == 0 ? SubjectType.PIPE : SubjectType.VC;
		}
		GraphTarget target = new GraphTarget(targetType, webRequest.getDefiners());
		GraphDef def = template.isPeriodGraph() ? new PeriodGraphDef(template, target, ModuleType.SHORT_TERM)
				: new OvertimeGraphDef(template, target, ModuleType.SHORT_TERM);
		def.setRelativeTimeUnit(webRequest.getTimeUnit());
		// A value of 1 with the request's unit covers the last single unit. For example, HOUR
		// gives the last hour, at the LEVEL_0 resolution that GraphsUtil picks for HOUR.
		def.setRelativeTimeVal(1);
		def.setResolutionType(webRequest.getResolution());

		GraphExportDataI report = MonFactory.getReportPanelForReportGeneration(def);
		// Wait must hold the status object's monitor. The loop re-checks the status after every
		// wake-up and has no timeout, so the thread blocks until the status leaves "in process".
		synchronized (report.getReportProcessingStatus()) {
			while (STATUS_IN_PROCESS.equals(report.getReportProcessingStatus().getDataStatus())) {
				report.getReportProcessingStatus().wait();
			}
		}
		String status = report.getReportProcessingStatus().getDataStatus();
		// Any final status other than "done" closes the report before throwing, so no report is
		// left open on failure.
		if (!STATUS_DONE.equals(status)) {
			MonFactory.closeReport(report);
			throw new MonitorException("The graph " + name + " ended as " + status);
		}
		LogUtils.info(getClass(), "NPP graph " + name + " of " + targetType + " generated");
		return report;
	}
}
