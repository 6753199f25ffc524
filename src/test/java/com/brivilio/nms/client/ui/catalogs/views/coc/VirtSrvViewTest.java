/*
 * Tests VirtSrvView.doToGroup for a service whose type is not chosen yet. One entry is already in
 * the selected list and an entry of another service type is available; moving the available entry
 * must replace the selected one, not add beside it. The view is built with the Controller and
 * ParameterHelper singletons mocked. Its list models and JLists are then set by reflection so the
 * test controls their contents.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.junit.Test;
import org.mockito.MockedStatic;

public class VirtSrvViewTest {

    /**
     * Builds a CLEAN catalog entry whose data is a mock that reports the given service type and
     * the COC catalog type.
     */
    private static CatalogEntry service(int id, ServiceType type) {
        IntSrvData data = mock(IntSrvData.class);
        when(data.getSrvType()).thenReturn(type);
        when(data.getCatalogType()).thenReturn(CatalogType.COC);
        return new CatalogEntry(id, "srv" + id, "", AccessRights.READ_WRITE, State.CLEAN, 0L, data);
    }

    /**
     * Reads a named field of the view by reflection; set below writes one the same way.
     */
    private static Object field(VirtSrvView view, String name) throws Exception {
        Field f = VirtSrvView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(view);
    }

    private static void set(VirtSrvView view, String name, Object value) throws Exception {
        Field f = VirtSrvView.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(view, value);
    }

    @Test
    public void movingAnEntryOfAnotherTypeWhileTheTypeIsUnsetReplacesTheSelected() throws Exception {
        // An edited service of unknown type: the combo still shows "Select Type...", its member
        // is in Selected and an entry of another type is still available.
        CatalogEntry member = service(1, ServiceType.GenericMirror);
        CatalogEntry other = service(2, ServiceType.GenericRedir);
        // Deep stubs let the chained call below be stubbed in one line, so the view's catalog
        // lookups return an empty array.
        Controller controller = mock(Controller.class, RETURNS_DEEP_STUBS);
        when(controller.getDataController().getCatalogsModel().getCatalogEntries(any(CatalogType.class)))
                .thenReturn(new CatalogEntry[0]);
        VirtSrvView view;
        // The view's tables ask the server's parameters; here they answer from a mock.
        try (MockedStatic<Controller> c = mockStatic(Controller.class);
                MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class)) {
            c.when(Controller::getInstance).thenReturn(controller);
            p.when(ParameterHelper::getInstance).thenReturn(mock(ParameterHelper.class));
            // The view is built inside the try so that its construction sees both mocked
            // singletons; the static mocks end when the block closes.
            view = new VirtSrvView();
        }
        // The same models go into the view's fields and onto its JLists, so code that reads either
        // one sees the same contents.
        DefaultListModel availModel = new DefaultListModel();
        availModel.addElement(other);
        DefaultListModel inGroupModel = new DefaultListModel();
        inGroupModel.addElement(member);
        set(view, "allAvailCocs", new ArrayList<CatalogEntry>(Arrays.asList(member, other)));
        set(view, "availModel", availModel);
        set(view, "inGroupModel", inGroupModel);
        ((JList) field(view, "avail")).setModel(availModel);
        ((JList) field(view, "inGroup")).setModel(inGroupModel);
        ((JList) field(view, "avail")).setSelectedIndex(0);

        // The available list's selection is index 0, the GenericRedir entry, which is the entry
        // moved to the group.
        view.doToGroup();

        assertEquals(1, inGroupModel.size());
        // assertSame requires the very entry object that was moved, not just an equal one.
        assertSame(other, inGroupModel.get(0));
    }
}
