/*
 * Checks how graph models, and the table models built on them, behave when the graph has no
 * elements. The first test gives a partial-mock GraphModel a data source whose element store is an
 * empty TreeMap and expects no series subjects. viewOfEmpty builds a sub-view mock whose only
 * model reads a real, empty GraphData. The table tests wrap such views in GraphTableModel and
 * GraphTableContModel.
 */
package com.brivilio.nms.client.ui.mon.graph.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.mon.graph.data.GraphData;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.models.table.GraphTableContModel;
import com.brivilio.nms.client.ui.mon.graph.models.table.GraphTableModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;

import java.util.Collections;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.Test;

public class GraphModelSubjectsTest {

    /** A graph answered with no elements has no series: the chart reads an empty subject list. */
    @Test
    public void emptyStoreGivesNoSubjects() {
        GraphModel model = mock(GraphModel.class, CALLS_REAL_METHODS);
        GraphDataSource source = mock(GraphDataSource.class);
        GraphData data = mock(GraphData.class);
        when(source.getGraphData()).thenReturn(data);
        // An empty element store; reading length also proves the subjects array is not null.
        when(data.getElementsDataStore()).thenReturn(new TreeMap());
        model.graphDataSource = source;

        assertEquals(0, model.getSeriesSubjects().length);
    }

    /**
     * Generic over the model class, so the same empty setup serves GraphCurrModel for the plain
     * table and GraphContModel for the time-line table.
     */
    private static <T extends GraphModel> GraphSubView viewOfEmpty(Class<T> modelType) throws Exception {
        T model = mock(modelType, CALLS_REAL_METHODS);
        GraphData data = new GraphData(false, null);
        data.buildAndSetDataStore(new MonitorElementResultDTO[0]);
        model.graphDataSource = mock(GraphDataSource.class);
        when(model.graphDataSource.getGraphData()).thenReturn(data);
        GraphSubView view = mock(GraphSubView.class, RETURNS_DEEP_STUBS);
        // Deep stubs let the title be stubbed through the chained getSubViewDefs call.
        when(view.getSubViewDefs().getViewTitle()).thenReturn("Total");
        when(view.getMyModels()).thenReturn(new Vector<GraphModel>(Collections.singletonList(model)));
        return view;
    }

    /** The table view of a graph with no elements: no rows, the subject column keeps its name, a time-line row reads empty. */
    @Test
    public void emptyGraphTable() throws Exception {
        GraphTableModel table = new GraphTableModel(new GraphSubView[] {viewOfEmpty(GraphCurrModel.class)}, null, null);
        assertEquals(MonLabels.NAME, table.getColumnName(0));
        assertEquals(0, table.getRowCount());

        GraphView statistics = mock(GraphView.class, RETURNS_DEEP_STUBS);
        // The graph view reports the Statistics template name, read through this chain of deep
        // stubs.
        when(statistics.getGraphDef().getGraphTemplate().getGraphTemplateName()).thenReturn(GraphTemplateName.Statistics.getName());
        GraphTableContModel timeLine = new GraphTableContModel(new GraphSubView[] {viewOfEmpty(GraphContModel.class)}, null, statistics);
        // Row 0 is read although the time line has no elements, and the value comes back null
        // rather than as an exception.
        assertNull(timeLine.getValueAt(0, 1));
    }
}
