/*
 * Read-only adapter that turns a ReportDef into the values shown on the report wizard's summary
 * page. It reads from three parts of the definition: the report details, the graph definition and
 * the schedule definition. The constructor keeps a reference to the definition and every getter
 * reads from it when called, so the summary reflects the object as it is at that moment. Some
 * getters return the stored values unchanged. Others map them to display numbers or strings:
 * target, time and short/long-term modes, scope text, and resolution labels. mgrToDef writes
 * nothing back, so this manager never changes the definition.
 */
package com.brivilio.nms.client.ui.report.view.wiz.mgr;

import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeBuilderUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.util.Date;

public class SummaryMgr implements WizMgrI {

	private ReportDef def = null;

	/**
	 * The cast means that passing anything other than a ReportDef fails here with a
	 * ClassCastException, before any getter runs.
	 */
	public SummaryMgr(Object def) {
		this.def = (ReportDef)def;
	}

	/**
	 * Empty because the summary page only displays values, so the wizard can call it together with
	 * the other managers without any effect.
	 */
	public void mgrToDef() {
		//just a placeholder
	}

	//report details panel
	public String getReportName() {
		return def.getRptDetailsDef().getName();
	}

	public String getDescription() {
		return def.getRptDetailsDef().getDescription();
	}

	public Date getLastChange() {
		return def.getRptDetailsDef().getLastChange();
	}

	/**
	 * The system user name takes priority, and the folder id is checked only when no system user
	 * is recorded. Example: with no system user, folder 5 gives the logged-in principal's user
	 * name and folder 1 gives the literal "Administrator".
	 */
	public String getCreatedBy() {
		if (def.getRptDetailsDef().getSystemUser() != null) 
			return def.getRptDetailsDef().getSystemUser().getName();
		//reports in folder 1 are attributed to the administrator
		if (def.getFolderId() != 1)
			return Controller.getInstance().getUserPrincipal().getUserName();
		else
			return "Administrator";
	}

	//graph target panel
	public int getTargetMode() {
		// Returns -1 when nothing is selected; otherwise it reuses TargetMgr's constants (group 2,
		// anything else 1), so the summary and the target panel use the same mode numbers.
		GraphTarget graphTarget = def.getGraphDef().getGraphTreeSelectedItem();
		if (graphTarget == null) 
			return -1;
		if (graphTarget.isGroup()) 
			return TargetMgr.GROUP_TYPE;
		return TargetMgr.TOPOLOGY_TYPE;
	}

	public String getGraphType() {
		return def.getGraphDef().getGraphTemplate().getGraphTemplateDisplayName();
	}

	public int getStmLtmMode() {
		// Only the LONG_TERM app type gives 2; every other app type gives 1.
		if (ModuleType.LONG_TERM == def.getGraphDef().getAppType()) {
			 return 2;
		}
		return 1;
	}

	//scheduling panel
	public int getScheduleMode() {
		return def.getRptScheduleDef().getScheduleMode();
	}

	public int getReportFormat() {
		return def.getRptScheduleDef().getReportFormat();
	}

	public String getEmailAddress() {
		return def.getRptScheduleDef().getEmail();
	}

	public int getPeriodicUnit() {
		return def.getRptScheduleDef().getPeriodicUnit();
	}

	public int getYear() {
		return def.getRptScheduleDef().getYear();
	}

	public int getMonth() {
		return def.getRptScheduleDef().getMonth();
	}

	public int getDay() {
		return def.getRptScheduleDef().getDay();
	}

	public int getHour() {
		return def.getRptScheduleDef().getHour();
	}

	public int getMinute() {
		return def.getRptScheduleDef().getMinute();
	}

	public int getDayOfWeek() {
		return def.getRptScheduleDef().getDayOfWeek();
	}

	public String getScopeDetails() {
		String details;
		GraphTarget graphTarget = def.getGraphDef().getGraphTreeSelectedItem();
		String graphName = graphTarget.getGraphTargetName();
		// A target with no single-target definer shows only its name.
		if (graphTarget.getSingleTargetDefiner() == null) 
			return graphName; 
		
		String primaryPolicyName = graphTarget.getSingleTargetDefiner().getPathName();        

		// An empty path name under policy type 1 is replaced with "Secondary Policy", which then
		// takes the bracketed branch below.
		if (primaryPolicyName.isEmpty() && def.getGraphDef().getPolicyType() == 1) {
			primaryPolicyName = "Secondary Policy";
		}


		// For "Undefined" or an empty name, the text falls back to the link tree path of the
		// subject. Example: name "X" with path "A/B" gives "X  [A/B]" with two spaces, a path name
		// "P" gives "X [P]" with one space, and a null or empty path gives just "X".
		if (primaryPolicyName.equals("Undefined") || primaryPolicyName.isEmpty()) {
			LinkTreeBuilderUtil builder = new LinkTreeBuilderUtil();
			Subject s = new Subject(graphTarget.getGraphTargetType(),graphTarget.getSingleTargetDefiner());
			String path = builder.getPathForItem(s);
			if ((path != null) && (path.length() != 0))
				details = graphName + "  [" + path + "]";
			else 
				details = graphName;
		} else {
			details = graphName + " [" + primaryPolicyName +"]";
		}
		return details;
	} 

	public int getRowCount() {
		// A fixed 10, independent of the definition.
		return 10;
	}

	public int getTimeMode() {
		// Hours mode is checked first, so it gives 3 even when the relative value is 0. Otherwise
		// a relative value of 0 gives 2 and any other value, for example 7, gives 1.
		if (def.getGraphDef().isShowInHoursMode()) 
			return 3;
		if (def.getGraphDef().getRelativeTimeVal() == 0)
			return 2;
		return 1;
	}

	public RelativeTimeUnit getRelativeTimeUnit() {
		return def.getGraphDef().getRelativeTimeUnit();
	}

	public int getRelativeTimeVal() {
		return def.getGraphDef().getRelativeTimeVal();
	}

	public String getEndingMidnightOptionStr() {
		int relativeXdaysAgo = def.getGraphDef().getRelativeXdaysAgoVal();
		// 0 turns the option off and returns null. For example, 3 gives "Ending at midnight at 3
		// days prior to report generation".
		if (relativeXdaysAgo == 0) return null;
		return "Ending at midnight at " + relativeXdaysAgo +
		" days prior to report generation"; 
	}

	public long getSpecificStartTime() {
		return def.getGraphDef().getStartUTCTime();
	}

	public long getSpecificEndTime() {
		return def.getGraphDef().getEndUTCTime();
	}

	public int getHourStartVal() {
		return def.getGraphDef().getShowInHoursStart();
	}

	public int getHourEndVal() {
		return def.getGraphDef().getShowInHoursEnd();
	}

	public String getResolution() {
		AggregationResType resType = def.getGraphDef().getResolutionType();
		// The label lookup takes both the graph's app type and its resolution type, not the
		// resolution alone.
		return ResolutionParams.getInstance().getLabelForResAggrType(def.getGraphDef().getAppType(), resType);
	}

}
