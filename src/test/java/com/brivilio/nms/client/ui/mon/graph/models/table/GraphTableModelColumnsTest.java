/*
 * Checks which columns GraphTableModel and GraphTablePercentileModel build from sub-views; the
 * helper view mocks a sub-view with a given title and a single model. A graph whose only views
 * carry the packets-in and packets-out titles yields no rows and a plain name column. A percentile
 * table of two views has four columns: value columns for the views at indexes 1 and 2, and the
 * member count at 3.
 */
package com.brivilio.nms.client.ui.mon.graph.models.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.models.GraphPercentileModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

public class GraphTableModelColumnsTest {

    private static GraphSubView view(String title, Object model) {
        GraphSubView view = mock(GraphSubView.class, RETURNS_DEEP_STUBS);
        when(view.getSubViewDefs().getViewTitle()).thenReturn(title);
        when(view.getMyModels()).thenReturn(new Vector<Object>(Collections.singletonList(model)));
        return view;
    }

    /** A graph whose only views are Packets In/Out leaves the table with no views: no rows, a plain name column. */
    @Test
    public void packetsOnlyGraphGivesEmptyTable() {
        // Both views get a null model, so building this table and reading its rows must not depend
        // on those models.
        GraphTableModel table = new GraphTableModel(new GraphSubView[] {
                view(MonLabels.PACKETS_IN_VIEW_TITLE, null), view(MonLabels.PACKETS_OUT_VIEW_TITLE, null)}, null, null);
        assertEquals(0, table.getRowCount());
        assertEquals(MonLabels.NAME, table.getColumnName(0));
    }

    /** A percentile table of two views: each view has its value column, and the member count is the last one. */
    @Test
    public void percentileTableOfTwoViews() throws Exception {
        GraphPercentileModel hosts = mock(GraphPercentileModel.class);
        GraphPercentileModel subscribers = mock(GraphPercentileModel.class);
        when(hosts.getUserInfoDef()).thenReturn(new UserInfoDef("Percentile Host Average Bandwidth", "bytes"));
        when(subscribers.getUserInfoDef()).thenReturn(new UserInfoDef("Percentile Subscriber Average Bandwidth", "bytes"));
        when(hosts.getYSeries(0)).thenReturn(new double[] {5.0});
        when(subscribers.getYSeries(0)).thenReturn(new double[] {7.0});
        // Only hosts is given a member count; an unstubbed mock answers 0, so the 12 read at
        // column 3 must come from the first view's model.
        when(hosts.getPercentileGroupMembersCount(0)).thenReturn(12);
        GraphView graphView = mock(GraphView.class, RETURNS_DEEP_STUBS);
        // Deep stubbing returns Kb through the chained graph-def and display-def calls.
        when(graphView.getGraphDef().getDisplayDef().getBytesUnit()).thenReturn("Kb");

        GraphTablePercentileModel table = new GraphTablePercentileModel(new GraphSubView[] {
                view("Hosts", hosts), view("Subscribers", subscribers)}, null, graphView);
        assertEquals(4, table.getColumnCount());
        // Column 2 is the second view's value: 7.0 from the subscribers series at row 0.
        assertEquals(7.0, table.getValueAt(0, 2));
        assertEquals(12, table.getValueAt(0, 3));
        assertNotEquals(table.getColumnName(3), table.getColumnName(2));
        // With one view the count column sits at index 2, and its name equals the two-view table's
        // column 3, so that name does not depend on how many views precede it.
        assertEquals(table.getColumnName(3), new GraphTablePercentileModel(new GraphSubView[] {view("Hosts", hosts)}, null, graphView).getColumnName(2));
    }
}
