/*
 * Builds a fresh in-memory H2 schema through Hibernate before each test and wires a
 * RedundantControllerBean by reflection with the entity manager, a mocked cache and mocked device
 * and CMTS controllers. Each test stores a unit in a committed transaction, then calls the bean
 * inside a second transaction that it opens and commits itself. Afterwards it checks the database
 * or the cache mock. The bean runs without a container, so its transactions and injected fields
 * come only from this class.
 */
package com.brivilio.nms.configuration.redundant.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceAccessListEntity;
import com.brivilio.nms.configuration.device.ejb.DeviceCocEntity;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.device.ejb.DeviceEntity;
import com.brivilio.nms.configuration.device.ejb.DeviceEventCounterEntity;
import com.brivilio.nms.configuration.device.ejb.DeviceNetEntity;
import com.brivilio.nms.configuration.device.ejb.DeviceRegistrationEntity;
import com.brivilio.nms.configuration.device.ejb.DeviceStatusEntity;
import com.brivilio.nms.configuration.device.ejb.IfStackEntity;
import com.brivilio.nms.configuration.device.ejb.InterfaceEntity;
import com.brivilio.nms.configuration.netawr.ejb.CmtsControllerInternal;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitToRouterDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;

import java.lang.reflect.Field;
import java.util.Collections;

import javax.persistence.EntityManager;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * Edits of a redundant unit (a collector or SMP group of the topology) on an H2 database: the
 * stored unit and its links, and the copy kept in the server's cache.
 */
public class RedundantControllerBeanTest {

    /**
     * Rebuilt in setUp for every test and closed in tearDown.
     */
    private SessionFactory factory;
    private EntityManager manager;
    private NMSCache nmsCache;
    private RedundantControllerBean bean;

    @Before
    public void setUp() throws Exception {
        Configuration configuration = new Configuration();
        // Hibernate maps only the classes added here, so an entity left out of the list cannot be
        // persisted or queried.
        for (Class<?> entity : new Class<?>[] {DeviceEntity.class, DeviceCocEntity.class, DeviceNetEntity.class, DeviceRegistrationEntity.class,
                DeviceStatusEntity.class, DeviceAccessListEntity.class, InterfaceEntity.class, IfStackEntity.class, DeviceEventCounterEntity.class,
                RedundantToDeviceEntity.class, RedundantUnitEntity.class, RedundantUnitToRouterEntity.class}) {
            configuration.addAnnotatedClass(entity);
        }
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, and
        // hbm2ddl create drops and recreates the tables when the factory is built, so every test
        // starts with empty tables; the startup check of named queries is turned off.
        factory = configuration.setProperty("hibernate.connection.url", "jdbc:h2:mem:redundant;DB_CLOSE_DELAY=-1")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").setProperty("hibernate.hbm2ddl.auto", "create")
                .setProperty("hibernate.query.startup_check", "false")
                .buildSessionFactory();
        // The bean and the test share this one manager, so the bean's writes land in the
        // transaction the test opened.
        manager = factory.createEntityManager();
        nmsCache = mock(NMSCache.class);
        DeviceControllerInternal deviceController = mock(DeviceControllerInternal.class);
        DeviceDTO device = new DeviceDTO();
        // Every device lookup returns this same DTO, whose administrator 1 matches the
        // administrator given to the units and DTOs below.
        device.setAdministrator(1);
        when(deviceController.findDeviceDTO(any())).thenReturn(device);
        CmtsControllerInternal cmtsController = mock(CmtsControllerInternal.class);
        // Any CMTS lookup finds none.
        when(cmtsController.findCmtsEntitiesBySmfId(any())).thenReturn(Collections.emptyList());
        bean = new RedundantControllerBean();
        set("manager", manager);
        set("nmsCache", nmsCache);
        set("deviceController", deviceController);
        set("cmtsController", cmtsController);
    }

    @After
    public void tearDown() {
        factory.close();
    }

    /**
     * Fields are found by name among those declared in RedundantControllerBean itself, so renaming
     * one there makes setUp throw NoSuchFieldException.
     */
    private void set(String name, Object value) throws Exception {
        Field field = RedundantControllerBean.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }

    /**
     * Commits in its own transaction, so the unit has its generated id and is in the database
     * before the bean runs; the name is always group1.
     */
    private RedundantUnitEntity storeUnit(RedundantUnitType type) {
        manager.getTransaction().begin();
        RedundantUnitEntity unit = new RedundantUnitEntity();
        unit.setType(type.getId());
        unit.setName("group1");
        unit.setAdministrator(1);
        manager.persist(unit);
        manager.getTransaction().commit();
        return unit;
    }

    /**
     * Copies id, type and name so that the bean addresses the stored row; description and links
     * are left unset for the test to fill.
     */
    private RedundantUnitDTO unitDTO(RedundantUnitEntity unit) {
        RedundantUnitDTO dto = new RedundantUnitDTO();
        dto.setId(unit.getId());
        dto.setType(unit.getType());
        dto.setName(unit.getName());
        dto.setAdministrator(1);
        return dto;
    }

    @Test
    public void aGroupWithoutDevicesCanBeModified() {
        RedundantUnitEntity unit = storeUnit(RedundantUnitType.SMP);
        RedundantUnitDTO dto = unitDTO(unit);
        dto.setDescription("renamed");

        manager.getTransaction().begin();
        bean.modifyRedundantUnit(dto);
        manager.getTransaction().commit();
        // Clearing detaches the instances the bean changed, so the find below reads the row back
        // from the database.
        manager.clear();

        assertEquals("renamed", manager.find(RedundantUnitEntity.class, unit.getId()).getDescription());
    }

    @Test
    public void theCachedGroupCarriesTheIdOfANewDeviceLink() {
        // The device is stored and committed first so that the link carries a real generated
        // device id.
        manager.getTransaction().begin();
        DeviceEntity device = new DeviceEntity();
        device.setUiName("Dev1");
        manager.persist(device);
        manager.getTransaction().commit();
        RedundantUnitEntity unit = storeUnit(RedundantUnitType.DEVICE);
        RedundantUnitDTO dto = unitDTO(unit);
        RedundantToDeviceDTO link = new RedundantToDeviceDTO();
        link.setDeviceId(device.getId());
        link.setRedundantUnitId(unit.getId());
        link.setRole(RedundantToDeviceDTO.ROLE_PRIMARY);
        // A single primary link is sent, with no id of its own yet.
        dto.setUnitToDevices(Collections.singletonList(link));

        manager.getTransaction().begin();
        bean.modifyRedundantUnit(dto);
        manager.getTransaction().commit();

        ArgumentCaptor<RedundantUnitDTO> cached = ArgumentCaptor.forClass(RedundantUnitDTO.class);
        // Captures the DTO cached under the unit id; one link with a non-null id shows that the
        // cached copy holds the id of the link that was stored.
        verify(nmsCache).setRedundantUnitById(eq(unit.getId()), cached.capture());
        assertEquals(1, cached.getValue().getUnitToDevices().size());
        assertNotNull(cached.getValue().getUnitToDevices().iterator().next().getId());
    }

    @Test
    public void routerLinksLeftOutOfTheListAreRemoved() {
        RedundantUnitEntity unit = storeUnit(RedundantUnitType.SMP);
        manager.getTransaction().begin();
        // Two stored router links, with collector ids 5 and 6.
        for (int routerCollectorId : new int[] {5, 6}) {
            RedundantUnitToRouterEntity link = new RedundantUnitToRouterEntity();
            link.setRedundantUnitId(unit.getId());
            link.setRouterCollectorId(routerCollectorId);
            manager.persist(link);
        }
        manager.getTransaction().commit();
        RedundantUnitToRouterDTO kept = new RedundantUnitToRouterDTO();
        kept.setUnitId(unit.getId());
        kept.setRouterCollectorId(5);

        manager.getTransaction().begin();
        // The list keeps only collector 5, so the link to 6 is left out.
        bean.modifyRedundantUnitToRouters(unit.getId(), Collections.singletonList(kept));
        manager.getTransaction().commit();
        manager.clear();

        // Exactly [5]: link 6 is gone and link 5 is neither removed nor stored a second time.
        assertEquals(Collections.singletonList(5), manager.createQuery(
                "SELECT o.routerCollectorId FROM RedundantUnitToRouterEntity o WHERE o.redundantUnitId = ?1")
                .setParameter(1, unit.getId()).getResultList());
    }
}
