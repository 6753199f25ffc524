/*
 * Entry point for mobile reports: each of the nine methods maps one report kind to its graph
 * class, builds a new graph from the request and returns that graph's getGraphData result. Nothing
 * is cached between calls, so every call repeats the graph's whole setup. For graphs built on
 * AbstractMobileGraph, that setup includes topology lookups and rewriting the request's start and
 * end times to resolution boundaries.
 */
package com.brivilio.nms.monitor.mobile;

import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.mobile.graph.MobileNetworkUsage;
import com.brivilio.nms.monitor.mobile.graph.MobileRoamingGraph;
import com.brivilio.nms.monitor.mobile.graph.MobileSubscriberPercentilesGraph;
import com.brivilio.nms.monitor.mobile.graph.MobileTopProtocolGraph;
import com.brivilio.nms.monitor.mobile.graph.ServicePlanMetricsGraph;
import com.brivilio.nms.monitor.mobile.graph.ServicePlanTransitsGraph;
import com.brivilio.nms.monitor.mobile.graph.SessionBitrateGraph;
import com.brivilio.nms.monitor.mobile.graph.SessionDurationGraph;
import com.brivilio.nms.monitor.mobile.graph.SessionSignalingGraph;

/**
 * Entity that responsible for managment - calling declinated graphs for getting data. 
 *
 */
public class MobileManager {

	public MobileManager() {
	}


    /**
     * A fresh graph is constructed for every call, so passing the same request DTO twice processes
     * it twice. A graph built on AbstractMobileGraph rejects a null request in its constructor
     * with an IllegalStateException.
     */
    public MonitorResultDTO getSubscribersPercentiles(MonitorRequestDTO monitorRequestDTO) {
        return new MobileSubscriberPercentilesGraph(monitorRequestDTO).getGraphData();
    }


	public MonitorResultDTO getSessionSignaling(final MonitorRequestDTO monitorRequestDTO) {
        return new SessionSignalingGraph(monitorRequestDTO).getGraphData();
	}


    public MonitorResultDTO getSessionBitrate(MonitorRequestDTO monitorRequestDTO)
    {
        return new SessionBitrateGraph(monitorRequestDTO).getGraphData();
    }


    public MonitorResultDTO getSessionDuration(MonitorRequestDTO monitorRequestDTO)
    {
        return new SessionDurationGraph(monitorRequestDTO).getGraphData();
    }



	/**
	 * The service-plan metrics issue type is also the one that AbstractMobileGraph never treats as
	 * distributed for over-time requests.
	 */
	public MonitorResultDTO getServicePlansMetrics(MonitorRequestDTO monitorRequestDTO) {
		return new ServicePlanMetricsGraph(monitorRequestDTO).getGraphData();
	}


    public MonitorResultDTO getServicePlansTransits(MonitorRequestDTO monitorRequestDTO) {
        return new ServicePlanTransitsGraph(monitorRequestDTO).getGraphData();
    }

    public MonitorResultDTO getTopProtocols(MonitorRequestDTO monitorRequestDTO)
    {
        return new MobileTopProtocolGraph(monitorRequestDTO).getGraphData();
    }


    public MonitorResultDTO getRoamingOutVolume(MonitorRequestDTO monitorRequestDTO) {
        return new MobileRoamingGraph(monitorRequestDTO).getGraphData();
    }


    /**
     * Like the other methods, this returns the graph's result object as is, with no further
     * processing.
     */
    public MonitorResultDTO getNetworkUsage(MonitorRequestDTO monitorRequestDTO)
	{
		return new MobileNetworkUsage(monitorRequestDTO).getGraphData();
	}
}
