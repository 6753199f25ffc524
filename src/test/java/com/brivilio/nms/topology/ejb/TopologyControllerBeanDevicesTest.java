package com.brivilio.nms.topology.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerControllerInternal;
import com.brivilio.nms.configuration.asymmetric.client.AsymHelper;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.distributiongroups.client.PolicyDistributionGroupsHelper;
import com.brivilio.nms.configuration.logicalgroup.client.LogicalGroupHelper;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.ImportedDeviceTopologyDTO;

import java.util.Collections;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * Importing a device: one already known by address or name is updated under its id, any other is created
 * with the defaults of a network element; the catalogs it holds are read in either way. A removed device
 * leaves every group it was in before it is marked deleted.
 */
public class TopologyControllerBeanDevicesTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh bean.
     */
    private final TopologyControllerBean bean = new TopologyControllerBean();

    @Test
    public void knownDeviceKeepsItsIdAndNewOneIsCreatedAsNetworkElement() throws Exception {
        DeviceTopologyDTO known = device(null, "10.0.0.1");
        // The stored copy of the known device, as both the mocked lookup and
        // getTopologyDeviceDTO(12) return it.
        DeviceTopologyDTO stored = device(12, "10.0.0.1");
        DeviceTopologyDTO fresh = device(null, "10.0.0.2");
        try (MockedConstruction<DeviceHelper> devices = Mockito.mockConstruction(DeviceHelper.class, (helper, context) -> {
                    when(helper.getTopologyDevicesByNetAddressOrUiName("10.0.0.1", "dev"))
                            .thenReturn(Collections.singletonList(stored));
                    when(helper.getTopologyDeviceDTO(12)).thenReturn(stored);
                    when(helper.createTopologyDeviceDTO(any())).then(call -> call.getArgument(0));
                });
             MockedConstruction<CatalogsHelper> catalogs = Mockito.mockConstruction(CatalogsHelper.class);
             MockedConstruction<ConfigurationHelper> configuration = Mockito.mockConstruction(ConfigurationHelper.class,
                     (helper, context) -> when(helper.getSoftwareVersionBySNMP("10.0.0.2")).thenReturn("Version AOS.SG9500.17.1.0 build 100"))) {

            ImportedDeviceTopologyDTO updated = bean.importDevice(known);
            // The caller's DTO itself is given the stored id 12, while the result carries the
            // stored DTO.
            assertEquals(Integer.valueOf(12), known.getId());
            assertSame(stored, updated.getDeviceTopologyDTO());

            ImportedDeviceTopologyDTO created = bean.importDevice(fresh);
            assertSame(fresh, created.getDeviceTopologyDTO());
            // Md type 0 and SSL false are the network-element defaults the created device
            // receives.
            assertEquals(Integer.valueOf(0), fresh.getMdType());
            assertEquals(Boolean.FALSE, fresh.getSsl());

            // Indices count DeviceHelpers across both imports in construction order. The one at 1
            // updates the known device with true, as the bean passes it, and the one at 3 must
            // modify nothing.
            verify(devices.constructed().get(1)).modifyTopologyDeviceDTO(known, true);
            verify(devices.constructed().get(3), never()).modifyTopologyDeviceDTO(any(), anyBoolean());
            // Catalogs are imported from the stored DTO for the known device, but from the
            // caller's own DTO for the new one.
            verify(catalogs.constructed().get(0)).importCatalogs(stored);
            verify(catalogs.constructed().get(1)).importCatalogs(fresh);
        }
    }

    @Test
    public void removedDeviceLeavesItsGroups() throws Exception {
        CollectorManagerControllerInternal collectors = Mockito.mock(CollectorManagerControllerInternal.class);
        // Only the collector manager is injected; every helper the removal uses is mocked by
        // construction below.
        java.lang.reflect.Field field = TopologyControllerBean.class.getDeclaredField("collectorController");
        field.setAccessible(true);
        field.set(bean, collectors);
        try (MockedConstruction<DeviceHelper> devices = Mockito.mockConstruction(DeviceHelper.class);
             MockedConstruction<PolicyDistributionGroupsHelper> distribution = Mockito.mockConstruction(PolicyDistributionGroupsHelper.class);
             MockedConstruction<LogicalGroupHelper> logical = Mockito.mockConstruction(LogicalGroupHelper.class);
             MockedConstruction<AsymHelper> asymmetry = Mockito.mockConstruction(AsymHelper.class)) {
            bean.removeTopologyDevice(device(5, "10.0.0.5"), false);

            // These are separate verify calls, so they prove each removal was made with id 5 but
            // not the order among them.
            verify(collectors).removeDeviceAssignment(5);
            verify(distribution.constructed().get(0)).checkAndRemoveFromGroup(5);
            verify(logical.constructed().get(0)).deleteDeviceFromLogicalGroups(5);
            verify(asymmetry.constructed().get(0)).deleteDeviceFromAsymGroup(5);
            verify(devices.constructed().get(0)).removeTopologyDeviceDTO(5);
        }
    }

    /**
     * The id may be null for a device not yet stored. The name is always "dev", the name the
     * import test's lookup stub expects.
     */
    private static DeviceTopologyDTO device(Integer id, String address) {
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setId(id);
        device.setNetAddress(address);
        device.setUiName("dev");
        return device;
    }
}
