/*
 * Builds and stores the starting monitoring favorites for a newly created user. getDefaultRequests
 * assembles five monitor requests. The first is an over-time statistics request for the
 * enterprise, and four period requests follow that rank pipes, VCs, protocols and internal hosts.
 * createDefaultFvForUser turns each request into an over-time or period graph definition with
 * legends hidden and wraps it in an FVElem for the user. It then computes a layout over the whole
 * list and saves the list through the instance's FVDataSrc. A failure in either step is logged and
 * replaced by a plain Exception that carries a fixed message.
 */
package com.brivilio.nms.monitor.common.fv;

import com.brivilio.nms.client.data.favorite.FVElem;
import com.brivilio.nms.client.datasrc.concrete.remote.favorite.FVDataSrc;
import com.brivilio.nms.client.model.favorite.Algorithm;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.OvertimeGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.IssueType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.util.ArrayList;

/**
 * Singleton class used for generating the default monitoring favorites for a new user.
 *
 */
public class DefaultFvGenerator
{
	private static DefaultFvGenerator defaultFvGenerator = null;
	/**
	 * Created once per generator in the constructor and used for every save.
	 */
	private FVDataSrc fvDS = null;

	//!
	//! Default constructor
	//!
	public DefaultFvGenerator()
	{
		fvDS = new FVDataSrc();
	}

	//!
	//! Get instance of default fv generator
	//!
	//! @return static instance of the default fv generator
	//!
	public static synchronized DefaultFvGenerator getInstance()
	{
		// getInstance is synchronized, so concurrent first calls still produce a single shared
		// instance.
		if (defaultFvGenerator == null)
			defaultFvGenerator = new DefaultFvGenerator();

		return defaultFvGenerator;
	}

	public Object clone() throws CloneNotSupportedException
	{
		// Always refused, so the shared instance cannot be copied through clone().
		throw new CloneNotSupportedException();
	}

	//!
	//! This method creates the default monitoring favorites (fv) for new user.
	//!
	//! \param newUserId - id of the new user for which we create a default fv
	//!
	public void createDefaultFvForUser(Integer newUserId) throws Exception
	{
		try
		{
			ArrayList fvElemList = new ArrayList();

			ArrayList requests = getDefaultRequests();

			GraphDef graphDef = null;
			FVElem fvElem = null;

			MonitorRequestDTO request;
			int requestsNum = requests.size();
			for (int i = 0; i < requestsNum; i++)
			{
				request = (MonitorRequestDTO) requests.get(i);
				// structure type 2 is an overtime request
				if (request.getStructureType().getValue() == StructureType.OVER_TIME.getValue())
				{
					graphDef = new OvertimeGraphDef((OverTimeMonitorRequestDTO) request);
				}
				else
				{
					// Every request that is not over-time is cast to PeriodMonitorRequestDTO; a
					// request of another class would throw ClassCastException, which the Throwable
					// handler turns into the generic failure.
					graphDef = new PeriodGraphDef((PeriodMonitorRequestDTO) request);
					// Only period graphs hide values in legends, while the legend switch below
					// applies to both kinds.
					graphDef.getDisplayDef().setShowValuesInLegends(false);
				}

				graphDef.getDisplayDef().setShowLegends(false);

				// i is the request's index in getDefaultRequests' list, 0 to 4, so list order
				// reaches each FVElem.
				fvElem = new FVElem(-1, -1, newUserId, graphDef, i, 1F, 1F);

				fvElemList.add(fvElem);
			}

			// Runs on the complete list after every element exists and before the save.
			Algorithm.computeDefaultLayout(fvElemList);

			fvDS.save(fvElemList, newUserId);
		}
		catch (Throwable t)
		{
			// The log records the user id and the cause; the thrown Exception carries only the
			// generic message and no cause.
			String errMsg = AppMsgs.MON_023_FAILED_TO_GENERATE_DEFAULT_FV + " ; new user id = " + newUserId;
			LogUtils.error(getClass(), errMsg, t);
			throw new Exception(AppMsgs.MON_023_FAILED_TO_GENERATE_DEFAULT_FV);
		}
	}

	//!
	//! This method creates (just creates) the default requests. This is done for new user.
	//!
	//! \return ArrayList
	//!
	private ArrayList getDefaultRequests() throws Exception
	{
		try
		{
			// The order of adds matters: the over-time request comes first, then pipes, VCs,
			// protocols and internal hosts, and this order sets each FVElem index.
			ArrayList requests = new ArrayList();

			// Overtime portion
			OverTimeMonitorRequestDTO overtimeRequest = new OverTimeMonitorRequestDTO(SubjectType.ENTERPRISE);

			overtimeRequest.setIssueType(IssueType.Statistics);

			String enterpriseLabel = MonUtil.getLabelForTypeName(SubjectType.ENTERPRISE.getName());
			SpecificSelectionDTO specificSelection = new SpecificSelectionDTO();
			// The same enterprise label is the subject of the over-time request and the scope
			// limiter of every period request.
			specificSelection.addSubjectIdentifier(new LinkDefiner(0, 0, 0, 0, enterpriseLabel));
			overtimeRequest.setSelection(specificSelection);
			// All five requests use resolution LEVEL_0 and a relative time of 5 MIN.
			overtimeRequest.setResolution(AggregationResType.LEVEL_0);
			overtimeRequest.setRelativeTimeUnit(RelativeTimeUnit.MIN);
			overtimeRequest.setRelativeTimeVal(5);

			requests.add(overtimeRequest);

			// Period 1: top pipes
			PeriodMonitorRequestDTO periodRequest = new PeriodMonitorRequestDTO(SubjectType.PIPE);

			periodRequest.setIssueType(IssueType.Pipes);
			// Each period request uses a most-active selection with capacity 10, sorted by
			// TOTAL_BANDWIDTH and limited to the enterprise scope; the four blocks differ only in
			// subject type, issue type and selection variable.
			MostActiveSelectionDTO maPipesSelection = new MostActiveSelectionDTO();
			periodRequest.setSelection(maPipesSelection);
			maPipesSelection.setSubjectCapacity(10);
			periodRequest.setScopeLimiterType(ScopeLimiterType.ENTERPRISE);
			periodRequest.addScopeLimiterIdentifier(new LinkDefiner(0, 0, 0, 0, enterpriseLabel));
			maPipesSelection.setSortingCriteria(StatisticType.TOTAL_BANDWIDTH);

			periodRequest.setResolution(AggregationResType.LEVEL_0);
			periodRequest.setRelativeTimeUnit(RelativeTimeUnit.MIN);
			periodRequest.setRelativeTimeVal(5);
			//add pipe issue
			periodRequest.setIssueType(IssueType.Pipes);


			requests.add(periodRequest);

			// Period 2: top VCs
			periodRequest = new PeriodMonitorRequestDTO(SubjectType.VC);
			periodRequest.setIssueType(IssueType.VCs);
			MostActiveSelectionDTO maVCsSelection = new MostActiveSelectionDTO();
			periodRequest.setSelection(maVCsSelection);
			maVCsSelection.setSubjectCapacity(10);
			periodRequest.setScopeLimiterType(ScopeLimiterType.ENTERPRISE);
			periodRequest.addScopeLimiterIdentifier(new LinkDefiner(0, 0, 0, 0, enterpriseLabel));
			maVCsSelection.setSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
			periodRequest.setResolution(AggregationResType.LEVEL_0);
			periodRequest.setRelativeTimeUnit(RelativeTimeUnit.MIN);
			periodRequest.setRelativeTimeVal(5);
			//add vc issue
			periodRequest.setIssueType(IssueType.VCs);

			requests.add(periodRequest);

			// Period 3: top traffic protocols
			periodRequest = new PeriodMonitorRequestDTO(SubjectType.PROTOCOL);
			periodRequest.setIssueType(IssueType.Protocols);
			MostActiveSelectionDTO maProtocolsSelection = new MostActiveSelectionDTO();
			periodRequest.setSelection(maProtocolsSelection);
			maProtocolsSelection.setSubjectCapacity(10);
			periodRequest.setScopeLimiterType(ScopeLimiterType.ENTERPRISE);
			periodRequest.addScopeLimiterIdentifier(new LinkDefiner(0, 0, 0, 0, enterpriseLabel));
			maProtocolsSelection.setSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
			periodRequest.setResolution(AggregationResType.LEVEL_0);
			periodRequest.setRelativeTimeUnit(RelativeTimeUnit.MIN);
			periodRequest.setRelativeTimeVal(5);
			//add protocol issue
			periodRequest.setIssueType(IssueType.Protocols);

			requests.add(periodRequest);

			// Period 4: top internal hosts
			periodRequest = new PeriodMonitorRequestDTO(SubjectType.INTERNAL_HOST);
			periodRequest.setIssueType(IssueType.InternalHosts);
			MostActiveSelectionDTO maInternalsSelection = new MostActiveSelectionDTO();
			periodRequest.setSelection(maInternalsSelection);
			maInternalsSelection.setSubjectCapacity(10);
			periodRequest.setScopeLimiterType(ScopeLimiterType.ENTERPRISE);
			periodRequest.addScopeLimiterIdentifier(new LinkDefiner(0, 0, 0, 0, enterpriseLabel));
			maInternalsSelection.setSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
			periodRequest.setResolution(AggregationResType.LEVEL_0);
			periodRequest.setRelativeTimeUnit(RelativeTimeUnit.MIN);
			periodRequest.setRelativeTimeVal(5);
			//add internal hosts issue
			periodRequest.setIssueType(IssueType.InternalHosts);

			requests.add(periodRequest);

			return requests;
		}
		catch (Throwable t)
		{
			String errMsg = AppMsgs.MON_024_FAILED_TO_GENERATE_DEFAULT_FV_REQUESTS;
			LogUtils.error(DefaultFvGenerator.class, errMsg, t);
			// Only the message travels on; createDefaultFvForUser's own handler then logs again
			// and replaces it with MON_023.
			throw new Exception(errMsg);
		}

	}

}
