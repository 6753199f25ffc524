/*
 * Drives GraphContModel.fireEventToChart on data built the way an export builds it, then checks
 * what reaches the chart view. The helper exported fills a fresh GraphData store from the given
 * elements. The helper fire wires a partial mock model to that data, a view that allows chart
 * events and a real ChartDataSupport, then fires. An empty store fires without setting a time
 * base, while a store holding one sample makes that sample's start the time base.
 */
package com.brivilio.nms.client.ui.mon.graph.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.mon.graph.data.GraphData;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.klg.jclass.chart.ChartDataSupport;

import org.junit.Test;

public class GraphContModelExportTest {

    /** The data an export draws its graph from: a new data store, as the export forces. */
    private static GraphData exported(MonitorElementResultDTO... elements) throws Exception {
        GraphData data = new GraphData(false, null);
        data.buildAndSetDataStore(elements);
        return data;
    }

    private static void fire(GraphData data, GraphView view) throws Exception {
        // CALLS_REAL_METHODS runs the real fireEventToChart, but a Mockito mock skips the
        // constructor, so the fields it reads are assigned directly below.
        GraphContModel model = mock(GraphContModel.class, CALLS_REAL_METHODS);
        model.graphDataSource = mock(GraphDataSource.class);
        when(model.graphDataSource.getGraphData()).thenReturn(data);
        model.graphView = view;
        model.support = new ChartDataSupport(model);
        // Pinned to false so fireEventToChart sees a graph that is not single-Y-sample.
        doReturn(false).when(model).getIsSingleYSample();
        model.fireEventToChart();
    }

    /**
     * An exported graph with no elements fires its chart and counts as empty (the export ends in
     * its empty-graph message); one with samples starts its time axis at the first sample.
     */
    @Test
    public void exportedGraphFiresItsChart() throws Exception {
        GraphView view = mock(GraphView.class, RETURNS_DEEP_STUBS);
        // The same view serves both fires, so the never-check on the time base must come before
        // the filled graph is fired.
        when(view.isAllowChartEvent()).thenReturn(true);
        GraphData empty = exported();
        fire(empty, view);
        assertTrue(empty.isEmpty());
        verify(view, never()).setChartTimeBase(anyLong());

        MonitorStatisticSampleDTO sample = new MonitorStatisticSampleDTO();
        // The sample covers 60000 to 90000 ms, and its start, 60000, is the time base expected
        // below.
        sample.setStartUTCTime(60000L);
        sample.setEndUTCTime(90000L);
        MonitorElementResultDTO pipe = new MonitorElementResultDTO(SubjectType.PIPE, new LinkDefiner(1, 1, 1, 0, "Web"));
        pipe.addMonitorStatisticSample(sample);
        GraphData filled = exported(pipe);
        fire(filled, view);
        assertFalse(filled.isEmpty());
        verify(view).setChartTimeBase(60000L);
    }
}
