package com.brivilio.nms.client.ui.mon.graph.models;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.mon.graph.data.GraphData;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;

import java.util.TreeMap;

import org.junit.Test;

public class GraphModelSubjectsTest {

    /** A graph answered with no elements has no series: the chart reads an empty subject list. */
    @Test
    public void emptyStoreGivesNoSubjects() {
        GraphModel model = mock(GraphModel.class, CALLS_REAL_METHODS);
        GraphDataSource source = mock(GraphDataSource.class);
        GraphData data = mock(GraphData.class);
        when(source.getGraphData()).thenReturn(data);
        when(data.getElementsDataStore()).thenReturn(new TreeMap());
        model.graphDataSource = source;

        assertEquals(0, model.getSeriesSubjects().length);
    }
}
