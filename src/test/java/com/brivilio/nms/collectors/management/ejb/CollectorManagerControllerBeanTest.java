/*
 * Checks what deleteCollector(3) changes on the entities an EntityManager hands it. The mocked
 * manager finds collector 3 and answers two named queries. One returns a device on that collector,
 * the other a collector that uses it as backup. The manager is put into the bean's private field
 * by reflection. Since nothing is persisted, the test then reads the entities themselves.
 */
package com.brivilio.nms.collectors.management.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceEntity;

import java.lang.reflect.Field;
import java.util.Collections;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.Test;

public class CollectorManagerControllerBeanTest {

    @Test
    public void deletingACollectorUnassignsItsDevicesAndBackups() throws Exception {
        // Mocked, so no database is used.
        EntityManager manager = mock(EntityManager.class);
        CollectorEntity collector = new CollectorEntity();
        collector.setId(3);
        // Starts as up, so that the change to the deleted status shows.
        collector.setAdmin(CollectorDTO.COLLECTOR_ADMIN_STATUS_UP);
        DeviceEntity device = new DeviceEntity();
        // This device points at collector 3.
        device.setCollectorId(3);
        CollectorEntity backedUp = new CollectorEntity();
        // This collector uses collector 3 as its backup.
        backedUp.setBackupCollectorId(3);
        // The stub answers only CollectorEntity.class with id 3; any other lookup returns null.
        when(manager.find(CollectorEntity.class, 3)).thenReturn(collector);
        Query devices = mock(Query.class);
        // Queries are stubbed by exact name; the mock returns null for any other name.
        when(manager.createNamedQuery("Device.findAllCollectorDevices")).thenReturn(devices);
        when(devices.getResultList()).thenReturn(Collections.singletonList(device));
        Query backups = mock(Query.class);
        when(manager.createNamedQuery("Collector.findCollectorsByBackup")).thenReturn(backups);
        when(backups.getResultList()).thenReturn(Collections.singletonList(backedUp));

        // The bean is created with new, so nothing injects its manager field; reflection sets it
        // below.
        CollectorManagerControllerBean bean = new CollectorManagerControllerBean();
        Field field = CollectorManagerControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        bean.deleteCollector(3);

        // The collector entity itself ends with admin status DELETED.
        assertEquals(Integer.valueOf(CollectorDTO.COLLECTOR_ADMIN_STATUS_DELETED), collector.getAdmin());
        // Both references to collector 3 are cleared to null.
        assertNull(device.getCollectorId());
        assertNull(backedUp.getBackupCollectorId());
    }
}
