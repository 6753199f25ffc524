/*
 * Checks that the policy table's cell renderer copes with a quota its service plan lists but the
 * catalogs lack. The test builds a device, line and pipe path and puts an application under it. A
 * service plan with id 5 wraps the pipe. The mocked catalogs answer only for plan 5, whose data
 * names quota 7. The mocked table resolves every path to the plan node and has a single QUOTA_PLAN
 * column. Rendering row 0, column 0 must then produce text that mentions the missing quota's id.
 */
package com.brivilio.nms.client.ui.policy;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.TubePath;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.ServicePlan;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.data.topology.VcApplication;
import com.brivilio.nms.client.model.topology.CatalogsModel;

import java.util.ArrayList;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import org.junit.Test;

public class PolicyTableCellRendererTest {

    /**
     * A quota of the application's service plan is not in the catalogs: the quota cell says so
     * instead of failing to render.
     */
    @Test
    public void missingQuotaEntryIsShownAsMissing() {
        // Ids 100, 1 and 2 form the device, line and pipe levels; the application's path below
        // extends this same path so that it sits under the pipe.
        TubeIdPath pipePath = new TubeIdPath(new StatableObjId(100, State.CLEAN, CmsObjType.DEVICE))
                .pathByAddingChild(new StatableObjId(1, State.CLEAN, CmsObjType.LINE))
                .pathByAddingChild(new StatableObjId(2, State.CLEAN, CmsObjType.PIPE));
        Pipe pipe = new Pipe("Plan", 2, pipePath, true, AccessRights.READ_WRITE, false, 1, State.CLEAN,
                ExpandMode.DO_NOT_EXPAND, new Filter[] {TopologyUtils.createDefaultFilter(State.NEW)},
                TopologyUtils.createDefaultAction(CmsObjType.PIPE, State.NEW), new AlertRule[0], "");
        // The 5 here is the id that the catalogs mock is stubbed with below, so this is what links
        // the plan to its catalog entry.
        ServicePlan plan = new ServicePlan(pipe, 5, CmsObjType.SERVICE_PLAN_PIPE);
        VcApplication app = new VcApplication("App", 3,
                pipePath.pathByAddingChild(new StatableObjId(3, State.CLEAN, CmsObjType.VC_APPLICATION)), true,
                AccessRights.READ_WRITE, false, 1, State.CLEAN, ExpandMode.DO_NOT_EXPAND,
                new Filter[] {TopologyUtils.createDefaultFilter(State.NEW)},
                TopologyUtils.createDefaultAction(CmsObjType.VC, State.NEW), new AlertRule[0], "");
        // Row 0 of the application's node is the row handed to the renderer as the cell value.
        Row row = new PolicyTableNode(new TubePath(app)).getRowAt(0);

        PipePlanData planData = mock(PipePlanData.class);
        // The plan data lists one application named "App", like the VcApplication above, and its
        // int array {7} holds the quota id the assertion looks for.
        when(planData.getApplications()).thenReturn(new PipePlanApplication[] {
                new PipePlanApplication(State.CLEAN, "App", new ArrayList<>(), null, new int[] {7}, 1, 0, false)});
        CatalogEntry planEntry = mock(CatalogEntry.class);
        when(planEntry.getData()).thenReturn(planData);
        CatalogsModel catalogs = mock(CatalogsModel.class);
        // Only the service plan with id 5 is stubbed. Any other lookup, including one for quota 7,
        // gets Mockito's default null, and that is what leaves the quota missing.
        when(catalogs.getCatalogEntry(CatalogType.SERVICE_PLAN, 5)).thenReturn(planEntry);

        PolicyTableModel model = mock(PolicyTableModel.class);
        // Any path, whatever the renderer asks for, resolves to a node for the plan.
        when(model.getNodeAt(any(TubeIdPath.class))).thenReturn(new PolicyTableNode(new TubePath(plan)));
        DefaultTableColumnModel columns = new DefaultTableColumnModel();
        TableColumn column = new TableColumn();
        // The identifier marks column 0 as the quota column, so rendering column 0 goes down the
        // quota path.
        column.setIdentifier(ColumnType.QUOTA_PLAN);
        columns.addColumn(column);
        PolicyTable table = mock(PolicyTable.class);
        when(table.getModel()).thenReturn(model);
        when(table.getColumnModel()).thenReturn(columns);

        PolicyTableCellRenderer renderer = new PolicyTableCellRenderer(catalogs);
        // The arguments are the row as value, not selected, no focus, then row 0 and column 0.
        renderer.getTableCellRendererComponent(table, row, false, false, 0, 0);

        // The failure message is the rendered text itself, so a failing run shows what was drawn
        // instead.
        assertTrue(renderer.getText(), renderer.getText().contains("id 7"));
    }
}
