/*
 * Tests WuControllerBean's pack installs on the server, its server rollback and its install to
 * devices, using packs that are empty directories on disk. The parameter controller mock reads and
 * writes a map keyed by sub-name, so the counters the bean stores can be read back as it runs.
 * setUp points jboss.server.data.dir at a new temporary directory and starts both the installed
 * counter and the base counter at 5.1. The bean's private collaborators are set by reflection.
 */
package com.brivilio.nms.webupdates.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.configuration.device.ejb.DeviceEventCounterEntity;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import com.brivilio.nms.webupdates.device.WuDeviceChannel;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;
import com.brivilio.nms.webupdates.dto.WuLogDTO;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WuControllerBeanTest {

    /**
     * JUnit 4 creates a new test instance for each test method, so every test starts with a fresh
     * bean and an empty parameter map.
     */
    private final WuControllerBean bean = new WuControllerBean();
    /**
     * This map holds the parameters for the bean, keyed by sub-name.
     */
    private final Map<String, ParameterDTO> parameters = new HashMap<>();
    private File packs;

    @Before
    public void setUp() throws Exception {
        File data = Files.createTempDirectory("wu").toFile();
        System.setProperty("jboss.server.data.dir", data.getPath());
        // packs is the webupdates folder under the data directory. The install tests pass its path
        // explicitly.
        packs = new File(data, "webupdates");
        ParameterControllerInternal controller = mock(ParameterControllerInternal.class);
        // Lookups are answered only for the WU_NAME parameter name. The reply is the current map
        // entry for the sub-name, or null if there is none.
        when(controller.findParameterByPrimaryKey(eq(WuControllerBean.WU_NAME), anyString()))
                .thenAnswer(invocation -> parameters.get(invocation.getArgument(1)));
        // Each DTO the bean writes replaces the map entry under its sub-name, so later reads
        // return the new value.
        doAnswer(invocation -> parameters.put(((ParameterDTO) invocation.getArgument(0)).getSubName(), invocation.getArgument(0)))
                .when(controller).modifyParameter(any());
        inject("parameterController", controller);
        // The installed counter and the base counter both start at 5.1.
        parameter(WuControllerBean.WU_AS_COUNTER, "5.1");
        parameter(WuControllerBean.WU_BASE_AS_COUNTER, "5.1");
    }

    @After
    public void tearDown() {
        // Clearing the property keeps one test's temporary directory from leaking into the next.
        System.clearProperty("jboss.server.data.dir");
    }

    private void parameter(String subName, String value) {
        ParameterDTO dto = new ParameterDTO();
        dto.setName(WuControllerBean.WU_NAME);
        dto.setSubName(subName);
        dto.setStrVal(value);
        parameters.put(subName, dto);
    }

    /**
     * Each pack is simply a directory, and mkdirs also creates the webupdates folder.
     */
    private void packsOnDisk(String... names) {
        for (String name : names) {
            new File(packs, name).mkdirs();
        }
    }

    /** Packs are installed in counter order; a pack not newer than the installed one or not on disk fails. */
    @Test
    public void installsNewerPacksInOrder() {
        packsOnDisk("5.1", "5.2", "5.3");

        // The list is given out of order and includes 5.9, which has no directory on disk.
        List<WuLogDTO> logs = bean.installUpdatesToASFromLocalDisk(Arrays.asList("5.3", "5.9", "5.1", "5.2"), packs.getPath());

        // 5.1 is not newer than the installed 5.1, so it fails; 5.2 and then 5.3 install; 5.9
        // fails because it is not on disk. The counter ends at 5.3.
        assertEquals("5.3", bean.getASCounter().getCounterAsStr());
        // The logs come back sorted by counter, not in the order requested.
        assertEquals(Arrays.asList("5.1", "5.2", "5.3", "5.9"), Arrays.asList(logs.get(0).getPackName(), logs.get(1).getPackName(),
                logs.get(2).getPackName(), logs.get(3).getPackName()));
        assertFalse(logs.get(0).getLogEntries().get(0).isSuccess());
        assertTrue(logs.get(2).getLogEntries().get(0).isSuccess());
        assertFalse(logs.get(3).getLogEntries().get(0).isSuccess());
    }

    /** A pack installed on the server reports its own patch number, not the one of the pack before it. */
    @Test
    public void installedPackReportsItsPatchNumber() {
        packsOnDisk("5.2.3");
        // The patch-number parameter has a null string value and an int value of 1, so the test
        // can tell whether that older number leaks into the result.
        parameter(ParameterServerConstants.WU_AS_PATCH_NUMBER, null);
        parameters.get(ParameterServerConstants.WU_AS_PATCH_NUMBER).setIntVal(1);

        bean.installUpdatesToASFromLocalDisk(Arrays.asList("5.2.3"), packs.getPath());

        // The counter must take the pack's own three-part name, 5.2.3.
        assertEquals("5.2.3", bean.getASCounter().getCounterAsStr());
    }

    /** A server rollback goes back to the newest earlier pack on disk, but never below the base of the major version. */
    @Test
    public void serverRollbackStopsAtBase() {
        packsOnDisk("5.1", "5.2", "5.3");
        // The server is on 5.3, and the base of the major version is 5.2.
        parameter(WuControllerBean.WU_AS_COUNTER, "5.3");
        parameter(WuControllerBean.WU_BASE_AS_COUNTER, "5.2");

        // The first rollback steps back from 5.3 to 5.2, the newest earlier pack on disk.
        assertTrue(bean.rollbackServer().get(0).getLogEntries().get(0).isSuccess());
        assertEquals("5.2", bean.getASCounter().getCounterAsStr());

        // 5.1 lies below the base 5.2, so the second rollback fails and the counter stays at 5.2.
        assertFalse(bean.rollbackServer().get(0).getLogEntries().get(0).isSuccess());
        assertEquals("5.2", bean.getASCounter().getCounterAsStr());
    }

    /** A pack is installed on a device that is up through its installation channel, which then holds it as current; a device that is down fails. */
    @Test
    @SuppressWarnings("unchecked")
    public void packInstalledOnDeviceThatIsUp() throws Exception {
        packsOnDisk("5.2");
        File devices = Files.createTempDirectory("wu-devices").toFile();
        // This directory receives the packs installed on devices. tearDown does not clear this
        // property, so the test clears it itself at the end.
        System.setProperty(WuDeviceChannel.DEVICES_DIRECTORY_PROPERTY, devices.getPath());
        EntityManager manager = mock(EntityManager.class);
        TopologyControllerInternal topology = mock(TopologyControllerInternal.class);
        inject("manager", manager);
        inject("topologyController", topology);
        DeviceEventCounterEntity counter = new DeviceEventCounterEntity();
        TypedQuery<DeviceEventCounterEntity> counters = mock(TypedQuery.class);
        // setParameter returns the same query, so chained calls keep working, and the result list
        // holds the one counter entity.
        when(counters.setParameter(anyInt(), any())).thenReturn(counters);
        when(counters.getResultList()).thenReturn(Collections.singletonList(counter));
        when(manager.createNamedQuery("DeviceEventCounter.findDeviceEventCounterByDeviceId", DeviceEventCounterEntity.class)).thenReturn(counters);
        DeviceTopologyDTO up = new DeviceTopologyDTO();
        up.setNetAddress("10.0.0.1");
        // Device 1 has operational state 1 and an address. Device 2 has operational state 2 and no
        // address.
        up.setOperational(1);
        DeviceTopologyDTO down = new DeviceTopologyDTO();
        down.setOperational(2);
        // The topology lookup is keyed by a one-element set of device ids.
        when(topology.getTopologyDevices(Collections.singleton(1))).thenReturn(Collections.singletonList(up));
        when(topology.getTopologyDevices(Collections.singleton(2))).thenReturn(Collections.singletonList(down));

        // Both devices ask for pack counter 2, and 5.2 is the only pack on disk.
        List<WuLogDTO> logs = bean.installUpdateToDevicesByPackId(Arrays.asList(device(1, 2), device(2, 2)));

        assertTrue(logs.get(0).getLogEntries().get(0).isSuccess());
        // The pack is copied into a folder named after the device's address, under the devices
        // directory.
        assertTrue(new File(devices, "10.0.0.1/5.2").isDirectory());
        // The counter entity of the device that was up records 2 as its current counter.
        assertEquals(Integer.valueOf(2), counter.getWUCurrentCounter());
        assertFalse(logs.get(1).getLogEntries().get(0).isSuccess());
        System.clearProperty(WuDeviceChannel.DEVICES_DIRECTORY_PROPERTY);
    }

    /**
     * Builds an install request that names the device id and the pack counter.
     */
    private static WuDeviceInfoDTO device(int id, int pack) {
        WuDeviceInfoDTO info = new WuDeviceInfoDTO();
        info.setDeviceId(id);
        info.setInstallPackCounter(pack);
        return info;
    }

    /**
     * Sets a private field of the bean by name. A misspelled name throws NoSuchFieldException and
     * fails the test.
     */
    private void inject(String name, Object value) throws Exception {
        Field field = WuControllerBean.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }
}
