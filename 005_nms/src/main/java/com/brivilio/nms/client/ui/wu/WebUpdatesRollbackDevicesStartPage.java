/*
 * Builds, each time the page is shown, one unchecked DeviceControl per topology device that
 * supports web updates and whose update info reports a current counter above 0, and stores the
 * checked devices in the wizard data when Next is pressed. updateView asks WuHelper for the info
 * one device at a time and lays the controls out one per row of devicesPanel. deviceControls
 * starts as an empty array, so updateData finds nothing checked until updateView has run.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.webupdates.client.WuHelper;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * First page of a rollback of devices: the devices that support web updates and have an update
 * installed (a current update counter above 0), the ones checked being rolled back. The list is
 * built when the page is shown, which the wizard does while it is built.
 */
public class WebUpdatesRollbackDevicesStartPage extends JPanel implements WizPhaseI, WebUpdatesPageI {

    public static final String ID = "Web Updates Rollback Devices Start Page";

    private WebUpdatesWizard wizard;
    /**
     * Empty rather than null, so updateData and getDeviceControls work before the first
     * updateView.
     */
    private DeviceControl[] deviceControls = new DeviceControl[0];
    private GridbagPanel devicesPanel = new GridbagPanel();

    public WebUpdatesRollbackDevicesStartPage(WebUpdatesWizard wizard) {
        super(new BorderLayout());
        this.wizard = wizard;
        setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, WebUpdatesConstants.PANEL_HEIGHT));

        HeaderPane header = new HeaderPane();
        header.setSubtitle(getPhaseTitle());
        add(header, BorderLayout.NORTH);

        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.add(new JLabel("Select the devices to roll back to their previous update version:"), BorderLayout.NORTH);
        mainPanel.add(new JScrollPane(devicesPanel), BorderLayout.CENTER);
        add(mainPanel, BorderLayout.CENTER);

        JPanel sep = new JPanel();
        sep.setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, 2));
        sep.setBorder(new EtchedBorder());
        add(sep, BorderLayout.SOUTH);
    }

    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return ID;
    }

    public String getPhaseTitle() {
        return Msgi18n.getString("Frame.Tools.WebUpdates.SERVICE_CATALOG_WEB_UPDATE_WIZARD_ROLLBACK_DEVICES");
    }

    /**
     * Returns the array itself, which updateView replaces on each call.
     */
    public DeviceControl[] getDeviceControls() {
        return deviceControls;
    }

    /**
     * Stays on the page when no device is checked.
     */
    public boolean updateData(WizDataI data) {
        // Collects the devices of the checked controls, in row order.
        List<Device> selDevices = new ArrayList<Device>();
        for (int i = 0; i < deviceControls.length; i++) {
            if (deviceControls[i].getChecked()) {
                selDevices.add(deviceControls[i].getDevice());
            }
        }
        if (selDevices.isEmpty()) {
            return false;
        }
        ((WebUpdatesWizData) data).setSelectedDevices(selDevices);
        return true;
    }

    public void updateView(WizDataI data) {
        // Old rows are removed first, so each call lists the devices anew, all unchecked.
        devicesPanel.removeAll();
        try {
            Device[] devices = DataController.getInstance().getTopologyModel().getDevices();
            WuHelper wuHelper = new WuHelper();
            List<DeviceControl> controls = new ArrayList<DeviceControl>();
            for (int i = 0; i < devices.length; i++) {
                // Devices without the web updates capability are skipped without asking for their
                // info.
                if (!devices[i].isCapabilitySupported(Property.webUpdates)) {
                    continue;
                }
                // Info is asked for one device ID at a time, and only the first entry of the
                // answer is read.
                List<Integer> deviceId = new ArrayList<Integer>();
                deviceId.add(devices[i].getDeviceId());
                List<WuDeviceInfoDTO> info = wuHelper.getDevicesInfo(deviceId);
                Integer cur = info.get(0).getCurrentCounter();
                // E.g. a counter of 2 lists the device, while 0 or null leaves it out.
                if (cur != null && cur.intValue() > 0) {
                    DeviceControl control = new DeviceControl(devices[i], info.get(0), DeviceControl.ROLLBACK);
                    control.setChecked(false);
                    controls.add(control);
                }
            }
            deviceControls = controls.toArray(new DeviceControl[controls.size()]);
        } catch (DataModelException e) {
            // When the topology cannot be read, the list is shown empty, with the no-devices
            // notice.
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.TRE_002_FAILED_TO_LOAD_NETWORK_TREE);
            deviceControls = new DeviceControl[0];
        }
        for (int i = 0; i < deviceControls.length; i++) {
            devicesPanel.add(deviceControls[i], 0, i, 1, 1, 1, 0);
        }
        if (deviceControls.length == 0) {
            devicesPanel.add(new JLabel(WebUpdatesChooseDevicesPage.NO_DEVICES_TO_UPDATE), 0, 0, 1, 1, 1, 0);
        }
        // An empty label at row deviceControls.length + 1, after the device rows.
        devicesPanel.add(new JLabel(), 0, deviceControls.length + 1, 1, 1, 1, 1);
        // Revalidated because the rows are swapped while the panel may already be on screen.
        devicesPanel.revalidate();
    }

    public void setWizard(WebUpdatesWizard wizard) {
        this.wizard = wizard;
    }
}
