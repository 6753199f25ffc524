package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.policy.ColumnType;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServiceRefCellEditorBuilderTest {

    private static CatalogEntry group(int id, String name, Integer parentId) {
        return new CatalogEntry(id, name, "", AccessRights.READ_WRITE, State.CLEAN, 0,
                new ServiceGroupData(parentId, new GroupItem[0]));
    }

    /**
     * Fixed-height rows, so the service renderer is not asked to size the sample nodes of a new
     * JTree before the builder sets its own model.
     */
    @Before
    public void fixTreeRowHeight() {
        UIManager.put("Tree.rowHeight", 16);
    }

    @After
    public void restoreTreeRowHeight() {
        // Putting null removes the override, so later tests get the look and feel's own row
        // height.
        UIManager.put("Tree.rowHeight", null);
    }

    /**
     * With the tree root selected, the user opens a group by its handle and then picks an entry
     * inside it: that pick applies.
     */
    @Test
    public void pickAfterOpeningAGroupWhileTheRootIsSelectedApplies() {
        CatalogsModel catalogs = mock(CatalogsModel.class);
        when(catalogs.getCatalogEntries(any(CatalogType.class)))
                .thenReturn(new CatalogEntry[] {group(1, "Parent", null), group(2, "Sub", 1)});
        ServiceRefCellEditorBuilder builder = new ServiceRefCellEditorBuilder(catalogs);
        builder.build(new PlanConditions(), ColumnType.PROTOCOL);
        // The tree sits in the scroll pane that is the editor's first component.
        JTree tree = (JTree) ((JScrollPane) builder.getUI().getComponent(0)).getViewport().getView();

        tree.setSelectionRow(0);
        tree.expandRow(1);
        // The first ok comes while the root is still selected. The pick that follows must still be
        // honoured.
        builder.ok();
        tree.setSelectionRow(2);
        builder.ok();

        // The state reflects the last ok, which followed the pick of Sub.
        assertSame(AbstractCellEditorBuilder.State.APPLIED, builder.getState());
    }
}
