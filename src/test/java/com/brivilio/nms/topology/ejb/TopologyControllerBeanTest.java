/*
 * Runs the SG group methods of the topology bean against a real Hibernate session over an
 * in-memory H2 database, with only the two policy distribution group entities mapped. Each test
 * runs inside a transaction opened in setUp and rolled back in tearDown, so no rows outlive a
 * test.
 */
package com.brivilio.nms.topology.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupMemberEntity;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.topology.dto.SGGroupChanges;
import com.brivilio.nms.topology.dto.SGGroupState;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Arrays;

import javax.persistence.EntityManager;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SG groups of the topology bean over an in-memory database (Hibernate with H2).
 */
public class TopologyControllerBeanTest {

    private SessionFactory factory;
    private EntityManager manager;
    private final TopologyControllerBean bean = new TopologyControllerBean();

    @Before
    public void setUp() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive until the JVM ends, not just
        // until its last connection closes. create-drop builds the schema with the factory and
        // drops it when the factory closes.
        factory = new Configuration()
                .setProperty("hibernate.connection.driver_class", "org.h2.Driver")
                .setProperty("hibernate.connection.url", "jdbc:h2:mem:topology;DB_CLOSE_DELAY=-1")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .setProperty("hibernate.hbm2ddl.auto", "create-drop")
                .addAnnotatedClass(PolicyDistributionGroupEntity.class)
                .addAnnotatedClass(PolicyDistributionGroupMemberEntity.class)
                .buildSessionFactory();
        // The session serves directly as the bean's EntityManager and goes into its private field.
        manager = factory.openSession();
        manager.getTransaction().begin();
        Field field = TopologyControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
    }

    @After
    public void tearDown() {
        // Rolling back before closing undoes everything the test wrote. Closing the factory then
        // drops the schema.
        manager.getTransaction().rollback();
        manager.close();
        factory.close();
    }

    @Test
    public void aDeviceRemovedFromAnSGGroupIsInNoGroup() {
        SGGroupState state = new SGGroupState();
        state.setName("core");
        state.setDeviceIds(new HashSet<Integer>(Arrays.asList(5, 6)));
        Integer groupId = bean.addSGGroup(state).getId();

        SGGroupChanges changes = new SGGroupChanges();
        // Device 6 is deleted from the group, and TRUE is the retain-policy flag the map carries
        // for it.
        changes.setDeletedDeviceIdsToRetainPolicy(Collections.singletonMap(6, Boolean.TRUE));
        bean.updateSGGroup(groupId, changes);
        // clear() detaches everything the session holds, so the reads below go to the database
        // instead of returning the cached group.
        manager.clear();

        SGGroup group = bean.getSGGroupByName("core");
        assertEquals(Collections.singleton(5), group.getDeviceIds());
        assertEquals(groupId, bean.getSGGroupIdByDeviceId(5));
        assertNull(bean.getSGGroupIdByDeviceId(6));
    }
}
