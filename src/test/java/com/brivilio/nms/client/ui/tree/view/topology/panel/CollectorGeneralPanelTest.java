/*
 * Checks that CollectorGeneralPanel, opened on an existing collector, reports back the MD type and
 * the backup id that collector holds. The helpers register collectors in the map that
 * CollectorsMapper holds. The panel is built and initialised while ParameterHelper.getInstance is
 * static-mocked. The @After step removes the ids the tests used.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.model.topology.CollectorsMapper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Opening an existing collector keeps its subtype (MD type) and its configured backup, so saving
 * it unchanged stores them unchanged.
 */
public class CollectorGeneralPanelTest {

    /**
     * This map is taken from the singleton. Entries put here stay in it across tests until
     * removeCollectors takes them out.
     */
    private final Map<Integer, Collector> collectors = CollectorsMapper.getInstance().getCollectorsMap();

    private Collector collector(int id, String name, int mdType, Integer backupId) {
        // By position, backupId comes right after the status and mdType comes after the 0. The
        // address is built from the id.
        Collector collector = new Collector(id, null, name, "10.0.0." + id, CollectorStatus.UNKNOWN, backupId, null, 0,
                mdType, null, null, null, null, null, false);
        // Registering under the same id replaces any earlier entry.
        collectors.put(id, collector);
        return collector;
    }

    private CollectorGeneralPanel openPanel(Collector collector) {
        // try-with-resources closes the static mock, so it is active only while the panel is built
        // and initialised.
        try (MockedStatic<ParameterHelper> parameters = Mockito.mockStatic(ParameterHelper.class)) {
            parameters.when(ParameterHelper::getInstance).thenReturn(mock(ParameterHelper.class));
            CollectorGeneralPanel panel = new CollectorGeneralPanel(false);
            panel.init(collector);
            return panel;
        }
    }

    @After
    public void removeCollectors() {
        // Removes ids 11 to 14 so that later tests do not see them in the shared map.
        collectors.keySet().removeAll(Arrays.asList(11, 12, 13, 14));
    }

    @Test
    public void fullCollectorKeepsItsMdType() {
        // Collector 11 has MD type 10 and no backup.
        Collector full = collector(11, "full", 10, null);

        assertEquals(10, openPanel(full).getIndicatedMdType());
    }

    @Test
    public void extendedCollectorKeepsItsBackup() {
        // Collectors 12 and 13 share MD type 7 with the collector being edited, so 13 is one of
        // several collectors of that type.
        collector(12, "extA", 7, null);
        collector(13, "extB", 7, null);
        Collector edited = collector(14, "ext", 7, 13);

        // The panel must return 13, the backup given to collector 14, and not the other collector,
        // 12.
        assertEquals(Integer.valueOf(13), openPanel(edited).getBackupCollector());
    }
}
