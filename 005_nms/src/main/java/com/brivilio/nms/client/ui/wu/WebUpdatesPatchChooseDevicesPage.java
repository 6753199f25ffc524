package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;

import java.util.List;

/**
 * Wizard phase listing the devices the protocol signatures package found on the previous page
 * can be redistributed to, and starting the installation to the checked ones on a background
 * thread.
 */
public class WebUpdatesPatchChooseDevicesPage extends WebUpdatesChooseDevicesPage
{
    public static final String ID = "Web Updates Patch Choose Devices Page";

    public WebUpdatesPatchChooseDevicesPage(WebUpdatesWizard wizard)
    {
        super(wizard);
    }

    public String getPhaseId()
    {
        return ID;
    }

    /**
     * Lists the devices of the package found on the previous page (their info is in the wizard
     * data).
     */
    protected void listDevices(WizDataI data, Device[] devices, List<Device> devicesToInstall,
            List<WuDeviceInfoDTO> devicesInfo)
    {
        List<WuDeviceInfoDTO> infos = ((WebUpdatesWizData)data).getSelectedDevicesInfo();
        if (infos != null)
        {
            for (WuDeviceInfoDTO info : infos)
            {
                for (int i = 0; i < devices.length; i++)
                {
                    if (info.getDeviceId() != null && devices[i].getDeviceId() == info.getDeviceId().intValue())
                    {
                        devicesToInstall.add(devices[i]);
                        devicesInfo.add(info);
                    }
                }
            }
        }
    }

    protected DeviceControl createDeviceControl(Device device, WuDeviceInfoDTO info)
    {
        return new DeviceControl(device, info, DeviceControl.PATCH);
    }
}
