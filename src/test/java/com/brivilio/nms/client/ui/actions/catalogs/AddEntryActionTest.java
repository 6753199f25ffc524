/*
 * Checks AddEntryAction's enabled state when the user may not edit: the host search action stays
 * enabled while the action for a new host list is turned off.
 */
package com.brivilio.nms.client.ui.actions.catalogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.frm.Controller;

import org.junit.Test;
import org.mockito.MockedStatic;

public class AddEntryActionTest {

    @Test
    public void withoutEditRightsOnlyTheHostSearchStaysEnabled() {
        Controller controller = mock(Controller.class);
        when(controller.isUserEditingAllowed()).thenReturn(false);
        // Controller.getInstance is mocked statically so the actions see the controller that
        // refuses editing, and the static mock ends with the try block.
        try (MockedStatic<Controller> statics = mockStatic(Controller.class)) {
            statics.when(Controller::getInstance).thenReturn(controller);
            AddEntryAction search = new AddEntryAction(ViewType.HOST_SEARCH, null, null, null);
            AddEntryAction newList = new AddEntryAction(ViewType.HOST_LIST, null, null, null);

            // The enabled state is checked only after selectionChanged has been called with a
            // mocked module manager.
            search.selectionChanged(mock(ModuleMgrI.class));
            newList.selectionChanged(mock(ModuleMgrI.class));

            assertTrue(search.isEnabled());
            assertFalse(newList.isEnabled());
        }
    }
}
