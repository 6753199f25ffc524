/*
 * Exercises TopologyCLIParser against a mocked WsNxServices binding. The first test parses an
 * addDevice command and its device three times: once with no collector on the server, once after
 * collector 1 is stubbed, and once naming a collector id the server lacks. The second test reads a
 * source units file and checks that the process exits with status 1 and the collector gains no
 * source units.
 */
package com.brivilio.nms.webservices.cli.topology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.cli.ParseException;
import org.junit.Test;

/**
 * Adding a device: the command and the device are read from the command line; the device joins the default
 * collector only when the server has it, and a collector named by id must exist.
 */
public class TopologyCLIParserTest {

    @Test
    public void addDeviceTakesTheDefaultCollectorOnlyWhenItExists() throws Exception {
        WsNxServices binding = mock(WsNxServices.class);
        // No -collectorId is given, so the parser has to decide the collector itself.
        String[] args = {"-addDevice", "-uiName", "dev1", "-netAddress", "127.0.0.9", "-operational", "1"};
        TopologyCLIParser parser = new TopologyCLIParser(args, binding);
        assertEquals("addDevice", parser.parseCommand(args));
        DeviceTopologyDTO device = parser.parseDevice(args, binding);
        assertEquals("dev1", device.getUiName());
        assertEquals("127.0.0.9", device.getNetAddress());
        assertEquals(Integer.valueOf(1), device.getOperational());
        // The mock returns null for getTopologyCollector(1) until it is stubbed, so the device is
        // left without a collector.
        assertNull(device.getNativeCollectorId());

        // Once collector 1 exists on the server, a fresh parser of the same arguments gives the
        // device collector id 1.
        when(binding.getTopologyCollector(1)).thenReturn(new CollectorTopologyDTO());
        assertEquals(Integer.valueOf(1), new TopologyCLIParser(args, binding).parseDevice(args, binding).getNativeCollectorId());

        // Naming collector 7, which the mock answers with null, must be refused rather than passed
        // on.
        String[] unknownCollector = {"-addDevice", "-uiName", "dev1", "-collectorId", "7"};
        try {
            new TopologyCLIParser(unknownCollector, binding).parseDevice(unknownCollector, binding);
            fail("a collector the server does not have is refused");
        } catch (ParseException e) {
            // The ParseException message names the missing id.
            assertEquals("Collector with ID 7 doesn't exist", e.getMessage());
        }
    }

    /** A source units file naming an SMP group, while the server has none, is refused and adds no source. */
    @Test
    public void smpGroupSourceWithoutAnySmpGroupIsRefused() throws Exception {
        File sources = File.createTempFile("sources", ".csv");
        // One line names an SMP_GROUP source called grp1 with HTTP on port 80.
        Files.write(sources.toPath(), "SMP_GROUP,grp1,HTTP,80\n".getBytes());
        WsNxServices binding = mock(WsNxServices.class);
        CollectorTopologyDTO dm = new CollectorTopologyDTO();
        dm.setUiName("dm1");
        // The server has a single collector, dm1, which the command targets, and
        // getAllRedundantUnits returns an empty list, so no SMP group exists to match grp1.
        when(binding.getAllTopologyCollectors()).thenReturn(Collections.singletonList(dm));
        when(binding.getAllRedundantUnits()).thenReturn(new ArrayList<>());
        String[] args = {"-addSourceUnitsToDM", "-uiName", "dm1", "-sourceUnitsFileName", sources.getPath()};
        TopologyCLIParser parser = new TopologyCLIParser(args, binding);
        List<Integer> exits = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // checkExit records the status and throws so the test survives the exit; checkPermission
        // allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            parser.parseSourcesFromFile(args);
        } catch (SecurityException e) {
            // the tool ends the process
        } finally {
            System.setSecurityManager(previous);
        }
        // Maps "no exit" to null so the assertion fails with a clear value instead of an
        // IndexOutOfBoundsException.
        assertEquals(Integer.valueOf(1), exits.isEmpty() ? null : exits.get(0));
        // The collector may have a null or an empty source unit list, but no source may have been
        // added.
        assertTrue(dm.getSourceUnits() == null || dm.getSourceUnits().isEmpty());
    }
}
