/*
 * Builds a Hibernate session factory over an in-memory H2 database, with the device entities and
 * the related redundancy entities and tables created from their annotations. It injects the
 * factory's entity manager into a DeviceControllerBean's private manager field. A first
 * transaction stores a device and its COC row. A second calls modifyDeviceForSnmpTopic and then
 * getDeviceCocDTO before committing. After the persistence context is cleared, the device is read
 * back from the database and must still hold the contact, location and system name written in the
 * second transaction.
 */
package com.brivilio.nms.configuration.device.ejb;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.redundant.ejb.RedundantToDeviceEntity;
import com.brivilio.nms.configuration.redundant.ejb.RedundantUnitEntity;
import com.brivilio.nms.configuration.redundant.ejb.RedundantUnitToRouterEntity;

import java.lang.reflect.Field;

import javax.persistence.EntityManager;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;

/**
 * A device's configuration read stores the SNMP topic (contact, location, name, description) and
 * later, in the same transaction, reads the device's COC settings; on an H2 database the stored
 * topic is kept.
 */
public class DeviceControllerBeanSnmpTopicTest {

    @Test
    public void snmpTopicIsKeptWhenTheCocIsReadAfterIt() throws Exception {
        Configuration configuration = new Configuration();
        // Each class is registered so the session factory maps it and creates its table.
        for (Class<?> entity : new Class<?>[] {DeviceEntity.class, DeviceCocEntity.class, DeviceNetEntity.class, DeviceRegistrationEntity.class,
                DeviceStatusEntity.class, DeviceAccessListEntity.class, InterfaceEntity.class, IfStackEntity.class, DeviceEventCounterEntity.class,
                RedundantToDeviceEntity.class, RedundantUnitEntity.class, RedundantUnitToRouterEntity.class}) {
            configuration.addAnnotatedClass(entity);
        }
        // hbm2ddl create builds the schema when the factory starts. The startup_check setting
        // turns off Hibernate's check of named queries at startup.
        SessionFactory factory = configuration.setProperty("hibernate.connection.url", "jdbc:h2:mem:device;DB_CLOSE_DELAY=-1")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").setProperty("hibernate.hbm2ddl.auto", "create")
                .setProperty("hibernate.query.startup_check", "false")
                .buildSessionFactory();
        EntityManager manager = factory.createEntityManager();
        DeviceControllerBean bean = new DeviceControllerBean();
        // The bean's manager field is private, so the test sets it by reflection.
        Field field = DeviceControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        manager.getTransaction().begin();
        DeviceEntity device = new DeviceEntity();
        device.setUiName("Dev1");
        manager.persist(device);
        DeviceCocEntity coc = new DeviceCocEntity();
        // The device's id is read after persist and becomes the COC row's device id.
        coc.setDeviceId(device.getId());
        manager.persist(coc);
        manager.getTransaction().commit();
        // Clearing detaches both entities, so the second transaction works on freshly loaded
        // copies.
        manager.clear();

        manager.getTransaction().begin();
        DeviceDTO dto = new DeviceDTO();
        dto.setId(device.getId());
        dto.setContact("admin");
        dto.setLocation("lab");
        dto.setSystemName("standin");
        dto.setDescription("device stand-in");
        bean.modifyDeviceForSnmpTopic(dto);
        // The COC read comes after the topic write, inside the same open transaction; that is the
        // order under test.
        bean.getDeviceCocDTO(device.getId());
        manager.getTransaction().commit();
        // Clearing again makes find load the row from the database rather than return a cached
        // instance.
        manager.clear();

        DeviceEntity stored = manager.find(DeviceEntity.class, device.getId());
        assertEquals("admin", stored.getContact());
        assertEquals("lab", stored.getLocation());
        assertEquals("standin", stored.getSystemName());
        factory.close();
    }
}
