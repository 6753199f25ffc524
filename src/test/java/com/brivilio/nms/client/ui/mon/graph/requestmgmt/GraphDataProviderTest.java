/*
 * Runs GraphDataProvider against a mocked MonitorFacade and a mocked GraphObj, so no server is
 * reached. providerFor stubs the graph's index string and swaps the provider's monDelegator for
 * the mock. After start and initFirstDataFetching, the checks wait with Mockito's timeout for the
 * graph to be called. A fetched result reaches the graph as element data and as the result itself.
 * A MonitorException shows an error label and adds one log entry. A definition with invalidated
 * times queues no time indication.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.graphql.facade.MonitorFacade;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.exception.MonitorException;

import org.junit.Test;

public class GraphDataProviderTest {

    private GraphDataProvider providerFor(GraphObj graph, MonitorRequestDTO request, MonitorFacade monitor) {
        when(graph.getGraphIndexStr()).thenReturn(" [graph 1]");
        GraphDataProvider provider = new GraphDataProvider(graph, request);
        // The delegate is replaced before start, so each fetch the provider makes goes to the
        // mock.
        provider.monDelegator = monitor;
        return provider;
    }

    private GraphDef graphDef() {
        GraphDef def = new GraphDef();
        // All three tests share this definition with a LEVEL_0 resolution.
        def.setResolutionType(AggregationResType.LEVEL_0);
        return def;
    }

    @Test
    public void fetchedDataIsHandedToTheGraph() throws Exception {
        GraphObj graph = mock(GraphObj.class);
        MonitorFacade monitor = mock(MonitorFacade.class);
        MonitorRequestDTO request = new OverTimeMonitorRequestDTO(SubjectType.PIPE);
        // A one-minute window, 1000 to 61000 ms.
        request.setStartUTCTime(1000L);
        request.setEndUTCTime(61000L);
        MonitorResultDTO result = new MonitorResultDTO();
        // Stubbed for this request by equality, so the provider must pass an equal request for the
        // result, rather than null, to come back.
        when(monitor.fetchData(request)).thenReturn(result);
        GraphDataProvider provider = providerFor(graph, request, monitor);

        provider.start();
        provider.initFirstDataFetching(graphDef(), request);

        // Waits up to five seconds for the data to arrive; setResult is then verified without a
        // wait.
        verify(graph, timeout(5000)).setData(any(MonitorElementResultDTO[].class));
        verify(graph).setResult(result);
        provider.clean();
    }

    @Test
    public void failedFetchIsLoggedAndShown() throws Exception {
        GraphObj graph = mock(GraphObj.class);
        MonitorFacade monitor = mock(MonitorFacade.class);
        MonitorRequestDTO request = new OverTimeMonitorRequestDTO(SubjectType.PIPE);
        request.setStartUTCTime(1000L);
        request.setEndUTCTime(61000L);
        // The failure text is not checked; any string passes the showErrorLabel matcher.
        when(monitor.fetchData(request)).thenThrow(new MonitorException("collector down"));
        GraphDataProvider provider = providerFor(graph, request, monitor);

        provider.start();
        provider.initFirstDataFetching(graphDef(), request);

        verify(graph, timeout(5000)).showErrorLabel(eq(true), anyString());
        // Read once the error label has appeared: one failed fetch leaves one log entry.
        assertEquals(1, provider.getLogVec().size());
        provider.clean();
    }

    /** A graph drawn from data at hand (an export's regenerated graph) asks the server for nothing. */
    @Test
    public void graphOfDataAtHandFetchesNothing() {
        MonitorRequestDTO request = new OverTimeMonitorRequestDTO(SubjectType.PIPE);
        GraphDef def = graphDef();
        // With its times invalidated, the definition has no range to ask for. start is never
        // called here, and the queue of time indications stays empty.
        def.invalidateTimes();
        GraphDataProvider provider = new GraphDataProvider(mock(GraphObj.class), request);
        provider.initFirstDataFetching(def, request);
        assertTrue(provider.getTimeIndicationsQueue().isEmpty());
    }
}
