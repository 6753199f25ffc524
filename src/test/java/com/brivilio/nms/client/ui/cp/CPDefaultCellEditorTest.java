/*
 * Builds a CPDefaultCellEditor for the charging plan catalog with the Controller singleton mocked,
 * and checks which entry it selects when no current entry is given.
 */
package com.brivilio.nms.client.ui.cp;

import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.time.AbstractTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.TimeData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.frm.Controller;

import javax.swing.JPopupMenu;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * The connection profile picker of a rule that has no profile yet opens on a listed profile, so
 * choosing it works.
 */
public class CPDefaultCellEditorTest {

    /**
     * Entries with read-write rights, clean state and an empty time schedule; only id and name
     * differ between them.
     */
    private static CatalogEntry entry(int id, String name) {
        return new CatalogEntry(id, name, "", AccessRights.READ_WRITE, State.CLEAN, 0,
                new TimeData(new AbstractTimeItem[0]));
    }

    @Test
    public void aRuleWithoutAProfileOpensOnTheFirstProfile() {
        CatalogEntry basic = entry(1, "Basic");
        CatalogEntry gold = entry(2, "Gold");
        // Deep stubs make the chained getDataController().getCatalogsModel() calls return mocks,
        // so only the final lookup needs stubbing.
        Controller controller = mock(Controller.class, RETURNS_DEEP_STUBS);
        when(controller.getDataController().getCatalogsModel().getCatalogEntries(CatalogType.CHARGING_PLAN))
                .thenReturn(new CatalogEntry[] { gold, basic });
        // The static mock lasts only inside the try block, so Controller.getInstance returns the
        // mock just while the editor is built.
        try (MockedStatic<Controller> controllers = Mockito.mockStatic(Controller.class)) {
            controllers.when(Controller::getInstance).thenReturn(controller);

            CPDefaultCellEditor editor = new CPDefaultCellEditor(new JPopupMenu(), CatalogType.CHARGING_PLAN, null, null, null);

            // The catalog lists Gold before Basic, yet Basic is expected, so the editor's first
            // profile is not simply the catalog's first entry.
            assertSame(basic, editor.getSelEntry());
        }
    }
}
