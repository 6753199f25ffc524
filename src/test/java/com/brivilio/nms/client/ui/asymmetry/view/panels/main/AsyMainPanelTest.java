/*
 * Checks that closing AsyMainPanel unregisters the panel as an alarm model listener on the
 * Controller singleton. Controller.getInstance is mocked, and every AsyMenubar and AsyToolbar
 * built meanwhile is a mock, so the panel can be created in a plain test.
 */
package com.brivilio.nms.client.ui.asymmetry.view.panels.main;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.brivilio.nms.client.ui.asymmetry.menu.AsyMenubar;
import com.brivilio.nms.client.ui.asymmetry.menu.AsyToolbar;
import com.brivilio.nms.client.ui.frm.Controller;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

public class AsyMainPanelTest {

    @Test
    public void closingThePanelStopsItsAlarmListening() {
        Controller controller = mock(Controller.class);
        // All three mocks close together at the end of the try, so the panel is built, closed and
        // verified while they are active.
        try (MockedStatic<Controller> controllers = Mockito.mockStatic(Controller.class);
                MockedConstruction<AsyMenubar> menubars = Mockito.mockConstruction(AsyMenubar.class);
                MockedConstruction<AsyToolbar> toolbars = Mockito.mockConstruction(AsyToolbar.class)) {
            controllers.when(Controller::getInstance).thenReturn(controller);
            AsyMainPanel panel = new AsyMainPanel();

            panel.hasClosed();

            // The argument must be the panel itself, the listener that was registered with the
            // controller.
            verify(controller).unregisterAlarmModelListener(panel);
        }
    }
}
