/*
 * Tests four web-updates wizard pages against mocked DataController, Controller, JOptionPane,
 * AppUtils and WuHelper. The install and patch device pages must not add a second DeviceControl
 * when updateView runs twice. The patch-location page must start a new search after its path is
 * edited. A retried device rollback must skip devices that already succeeded. The helpers build
 * mocked devices and device-info DTOs, install static mocks that each caller must close, and walk
 * a Swing tree to count components of one type.
 */
package com.brivilio.nms.client.ui.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.webupdates.client.WuHelper;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;
import com.brivilio.nms.webupdates.dto.WuLogDTO;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Pages of the web-updates wizard, shown again (Back, then Next) or left again after a failed or
 * changed step.
 */
public class WebUpdatesWizardPagesTest {

    /**
     * Returns a mocked device with the given id, the name "dev" followed by the id, and the
     * webUpdates capability reported as supported.
     */
    private static Device device(int id) {
        Device device = mock(Device.class);
        when(device.getDeviceId()).thenReturn(id);
        when(device.getName()).thenReturn("dev" + id);
        when(device.isCapabilitySupported(Property.webUpdates)).thenReturn(true);
        return device;
    }

    /**
     * The values are fixed and the same for every id; the assertions only count device rows or
     * compare logs and never read these numbers.
     */
    private static WuDeviceInfoDTO info(int deviceId) {
        WuDeviceInfoDTO info = new WuDeviceInfoDTO();
        info.setDeviceId(deviceId);
        info.setVersion(12);
        info.setCurrentCounter(3);
        info.setMaxCounter(5);
        info.setLastPatch(1);
        info.setWuKeySupported(true);
        return info;
    }

    /**
     * Makes DataController.getInstance return a deep-stubbed mock whose topology model lists the
     * given devices, or an empty array when none are passed. The caller owns the static mock and
     * must close it, as the tests do with try-with-resources, because a Mockito static mock stays
     * active on its thread until closed.
     */
    private static MockedStatic<DataController> topology(Device... devices) {
        DataController dataController = mock(DataController.class, RETURNS_DEEP_STUBS);
        when(dataController.getTopologyModel().getDevices()).thenReturn(devices);
        MockedStatic<DataController> topology = Mockito.mockStatic(DataController.class);
        topology.when(DataController::getInstance).thenReturn(dataController);
        return topology;
    }

    /**
     * Same pattern for Controller.getInstance. Deep stubs make any call chain on the controller
     * return mocks for mockable types instead of null.
     */
    private static MockedStatic<Controller> controller() {
        Controller controller = mock(Controller.class, RETURNS_DEEP_STUBS);
        MockedStatic<Controller> controllers = Mockito.mockStatic(Controller.class);
        controllers.when(Controller::getInstance).thenReturn(controller);
        return controllers;
    }

    /**
     * Depth-first walk under root. A component of the requested type is collected and not searched
     * further; any other Container is descended into. A DeviceControl nested two panels deep is
     * found, but one inside another DeviceControl is not counted.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            } else if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    // A device row asks JOptionPane for its window owner, which a headless run has not.

    @Test
    public void installPageShownAgainListsEachDeviceOnce() throws Exception {
        WebUpdatesChooseDevicesPage page = new WebUpdatesChooseDevicesPage(null);
        try (MockedStatic<DataController> topology = topology(device(7));
             MockedStatic<JOptionPane> owners = Mockito.mockStatic(JOptionPane.class);
             MockedConstruction<WuHelper> helpers = Mockito.mockConstruction(WuHelper.class,
                     (helper, context) -> when(helper.getDevicesInfo(anyList())).thenReturn(Arrays.asList(info(7))))) {
            // The two calls act as showing the page, going Back, then Next again; both see the
            // same single device 7 and the same info list from any WuHelper that is built.
            page.updateView(new WebUpdatesWizData());
            page.updateView(new WebUpdatesWizData());
        }

        // One DeviceControl means the second updateView replaced the row from the first pass
        // instead of adding another beside it.
        assertEquals(1, find(page, DeviceControl.class).size());
    }

    @Test
    public void patchPageShownAgainListsEachDeviceOnce() throws Exception {
        WebUpdatesPatchChooseDevicesPage page = new WebUpdatesPatchChooseDevicesPage(null);
        WebUpdatesWizData data = new WebUpdatesWizData();
        // Device 7's info is placed in the wizard data, and no WuHelper construction is mocked in
        // this test.
        data.setSelectedDevicesInfo(Arrays.asList(info(7)));
        try (MockedStatic<DataController> topology = topology(device(7));
             MockedStatic<JOptionPane> owners = Mockito.mockStatic(JOptionPane.class)) {
            page.updateView(data);
            // The same data object is passed both times, as when the page is shown again with the
            // wizard state unchanged.
            page.updateView(data);
        }

        assertEquals(1, find(page, DeviceControl.class).size());
    }

    @Test
    public void editedPatchPathIsSearchedAgain() throws Exception {
        WebUpdatesWizard wizard = mock(WebUpdatesWizard.class);
        // The wizard is a mock so that setCurThread can later be made to throw, which shows
        // whether updateData starts a new search.
        WebUpdatesChoosePatchLocationPage page = new WebUpdatesChoosePatchLocationPage(wizard);
        // The first text field found in tree order is taken as the patch path field.
        JTextField path = find(page, JTextField.class).get(0);
        WebUpdatesWizData data = new WebUpdatesWizData();
        path.setText("/opt/packs/sig-1.pkg");
        try (MockedStatic<Controller> controllers = controller();
             MockedStatic<DataController> topology = topology();
             MockedConstruction<WuHelper> helpers = Mockito.mockConstruction(WuHelper.class,
                     (helper, context) -> when(helper.prepareToRedistribute(anyString(), anyList()))
                             .thenReturn(Arrays.asList(info(7))))) {
            // The search that Next starts on its thread, run here.
            page.new UpdateDataThread(data).run();
        }
        // The search's nextPhase, queued on the event thread, runs before the wizard is stubbed again.
        SwingUtilities.invokeAndWait(() -> { });

        // Editing the path after the first search has finished is the change the next updateData
        // must react to.
        path.setText("/opt/packs/sig-2.pkg");

        // Next again starts a new search (registered with the wizard) instead of keeping the old one.
        doThrow(new IllegalStateException("new search")).when(wizard).setCurThread(any(Thread.class));
        // assertThrows passes only if updateData reaches setCurThread, which now throws with the
        // marker message. If the page kept the old result without registering a thread, nothing
        // would throw and the test would fail.
        assertThrows(IllegalStateException.class, () -> page.updateData(data));
    }

    @Test
    public void retriedDeviceRollbackSkipsDevicesAlreadyRolledBack() throws Exception {
        // The rollback thread is given a plain mocked wizard, which absorbs any calls the thread
        // makes on it.
        WebUpdatesRollbackConfirmPage page = new WebUpdatesRollbackConfirmPage(mock(WebUpdatesWizard.class));
        WebUpdatesWizData data = new WebUpdatesWizData();
        data.setRollbackType(WebUpdatesWizData.RollbackType.DEVICES);
        data.setSelectedDevices(Arrays.asList(device(7), device(8)));
        WuLogDTO log7 = new WuLogDTO();
        WuLogDTO log8 = new WuLogDTO();
        // Records, in call order and across both runs, each device id passed to rollbackDevice;
        // the answer lambda below appends to it.
        List<Integer> rolledBack = new ArrayList<Integer>();
        // The rollback that Next starts on its thread, run here.
        Constructor<?> thread = Class.forName(WebUpdatesRollbackConfirmPage.class.getName() + "$RollbackThread")
                .getDeclaredConstructor(WebUpdatesRollbackConfirmPage.class, WebUpdatesWizData.class);
        // The nested RollbackThread is loaded by its binary name, and its (page, data) constructor
        // is opened with setAccessible because the test cannot name the class directly.
        thread.setAccessible(true);
        try (MockedStatic<Controller> controllers = controller();
             MockedStatic<AppUtils> dialogs = Mockito.mockStatic(AppUtils.class);
             MockedConstruction<WuHelper> helpers = Mockito.mockConstruction(WuHelper.class,
                     (helper, context) -> when(helper.rollbackDevice(anyInt())).thenAnswer(call -> {
                         // Every WuHelper the rollback constructs shares this answer, so the
                         // recorded list and the fail-once state span both runs.
                         Integer id = call.getArgument(0);
                         rolledBack.add(id);
                         // Device 8 fails the first time only.
                         if (id == 8 && Collections.frequency(rolledBack, 8) == 1) {
                             throw new IllegalStateException("device 8 unreachable");
                         }
                         return Arrays.asList(id == 7 ? log7 : log8);
                     }))) {
            ((Runnable) thread.newInstance(page, data)).run();
            ((Runnable) thread.newInstance(page, data)).run();
        }

        // 7, 8, 8 shows that the retry rolled back device 8 again but not device 7, which
        // succeeded in the first run; a repeat of 7 would give 7, 8, 7, 8.
        assertEquals(Arrays.asList(7, 8, 8), rolledBack);
        // There is one log per device: log7 from the first run and log8 from the retry, nothing
        // for the failed attempt and no second log for device 7.
        assertEquals(Arrays.asList(log7, log8), data.getInstallToDevicesResults());
    }
}
