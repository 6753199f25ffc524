/*
 * Launches WuCLI's updateDevice command twice, with the web service client and the admin helper
 * both built as mocks. The first run uses a licence whose isActive answers false and must send no
 * update. After the licence reports the NMSapu type active, the second run must send the update
 * for device ne1.
 */
package com.brivilio.nms.webservices.cli.wu;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class WuCLITest {

    /** A server licence without web updates refuses the command; once it has them, the command runs. */
    @Test
    public void updateDeviceRunsOnlyWithAWebUpdatesLicence() {
        WsNxServices binding = mock(WsNxServices.class);
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setId(7);
        // The device name on the command line resolves to id 7, which the update must carry.
        when(binding.getDeviceByName("ne1")).thenReturn(device);
        // Until stubbed, the mocked licence answers false from isActive, so the first launch sees
        // no web updates licence.
        LicenseAdapter licence = mock(LicenseAdapter.class);
        String[] args = { "-updateDevice", "-deviceName", "ne1", "-updateNumber", "3" };

        // Every WsNxClient built hands out the mocked binding and every AdminHelper hands out the
        // mocked licence, for both launches.
        try (MockedConstruction<WsNxClient> clients = mockConstruction(WsNxClient.class,
                (client, context) -> when(client.getService(any())).thenReturn(binding));
                MockedConstruction<AdminHelper> helpers = mockConstruction(AdminHelper.class,
                (helper, context) -> when(helper.getNewLicense()).thenReturn(licence))) {
            new WuCLI(args).launch();
            verify(binding, never()).updateWuDevice(anyInt(), anyInt(), anyBoolean());

            // The stub is added to the same licence mock, so the second launch, which builds new
            // helpers, sees it.
            when(licence.isActive(NMSAttrTypes.NMSapu.getTypeId())).thenReturn(true);
            new WuCLI(args).launch();
        }
        // Device id 7 from the lookup, update number 3 from the arguments, and false as the third
        // argument.
        verify(binding).updateWuDevice(7, 3, false);
    }
}
