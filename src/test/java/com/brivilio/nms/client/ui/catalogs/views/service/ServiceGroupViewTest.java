/*
 * Checks that ServiceGroupView accepts data for a group that is being added. The mocked
 * DataController hands out a CatalogsModel with no catalog entries of any type. init runs in ADD
 * mode with a null entry in the context, and updateView must complete without throwing.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;

import org.junit.Test;

public class ServiceGroupViewTest {

    /** A group being added has no stored entry yet; the view still fills. */
    @Test
    public void newGroupWithoutStoredEntryFillsTheView() throws Exception {
        CatalogsModel model = mock(CatalogsModel.class);
        // Returns an empty array for any catalog type, so the view finds no stored entries at all,
        // the new group's included.
        when(model.getCatalogEntries(any())).thenReturn(new CatalogEntry[0]);
        DataController dataController = mock(DataController.class);
        when(dataController.getCatalogsModel()).thenReturn(model);
        ServiceGroupView view = new ServiceGroupView();
        view.init(dataController, new EditorContext(null, EditMode.ADD));

        view.updateView(new ServiceGroupData(null, new GroupItem[0]));
    }
}
