/*
 * Builds over-time monitor requests from a list of monitor definers and opens a graph for them.
 * createOverTimeRequest fills a request with issue type, scope, selection, resolution and relative
 * time. launchRegularGraph calls it with fixed sector settings, wraps the result in a graph
 * definition and hands that to the graph-opening flow. Any failure along the way becomes a log
 * entry and a warning dialog.
 */
package com.brivilio.nms.client.ui.mon.util;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.OvertimeGraphDef;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.IssueType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.util.ArrayList;

/**
 * Utility class for generating Monitor requests and graphs.
 */
public class MonGeneratorUtil
{
    /**
     * Creates an OverTimeMonitorRequestDTO from the passed parameters.
     * Non-rule subject types are scoped to the enterprise.
     */
    public static OverTimeMonitorRequestDTO createOverTimeRequest(SubjectType rootSubjectType, IssueType firstResultIssueType, ArrayList<MonitorDefiner> definersArr, AggregationResType resolution, RelativeTimeUnit relativeTimeUnit, int relativeTimeVal)
    {
        OverTimeMonitorRequestDTO regRequest = new OverTimeMonitorRequestDTO(rootSubjectType);
        regRequest.setIssueType(firstResultIssueType);
        // Only non-rule roots get a scope here: the enterprise limiter with a single link definer
        // whose four numeric fields are 0. Rule roots are left with no scope limiter set by this
        // method.
        if (!rootSubjectType.isRule())
        {
            regRequest.setScopeLimiterType(ScopeLimiterType.ENTERPRISE);
            LinkDefiner netWorkDefiner = new LinkDefiner(0, 0, 0, 0, MonLabels.ENTERPRISE_SUBJECT_TYPE);
            LinkDefiner  definers[] = new LinkDefiner[1];
            definers[0] = netWorkDefiner;
            regRequest.setScopeLimiterIdentifierArray(definers);
        }
        SpecificSelectionDTO specificSelection = new SpecificSelectionDTO();
        regRequest.setSelection(specificSelection);
        // The size is read before the loop, so definersArr must not be null. An empty list gives a
        // selection with no identifiers, and entries are added in list order, duplicates included.
        int definersNum = definersArr.size();
        for (int i = 0; i < definersNum; i++)
        {
            specificSelection.addSubjectIdentifier(definersArr.get(i));
        }
        regRequest.setResolution(resolution);
        regRequest.setRelativeTimeUnit(relativeTimeUnit);
        regRequest.setRelativeTimeVal(relativeTimeVal);
        return regRequest;
    }
    
    /**
     * Launches a regular Graph for the passed definers; subject type, issue type,
     * resolution and time range are fixed (sectors, last 5 minutes).
     */
    public static void launchRegularGraph(SubjectType rootSubjectType, ArrayList<MonitorDefiner> definersArr)
    {
        LogUtils.info(MonGeneratorUtil.class, "Entered user request to launchRegularGraph");

        try
        {
            // The request uses SECTOR with the Sectors issue type, level 0 resolution and a
            // relative time of 5 MIN.
            OverTimeMonitorRequestDTO regRequest = createOverTimeRequest(SubjectType.SECTOR, IssueType.Sectors, definersArr, AggregationResType.LEVEL_0, RelativeTimeUnit.MIN, 5);
            GraphDef testDef = new OvertimeGraphDef(regRequest);
            OpenGraphFlowMgr.getInstance().openGraphByGraphDef(testDef);
        }
        catch (Throwable t)
        {
            // Catching Throwable means errors as well as exceptions end here. The trace is
            // printed, logged and shown to the user with the throwable's message, and nothing is
            // rethrown to the caller.
            t.printStackTrace();
            LogUtils.error(MonGeneratorUtil.class, "Error on trying to lauch a regular graph", t);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), "Failure on trying to open report", t.getMessage());
        }
        finally
        {
            // Because this runs in finally, the exit message is logged whether opening the graph
            // succeeded or failed.
            LogUtils.info(MonGeneratorUtil.class, "Exit user request to launchRegularGraph");
        }
    }
}
