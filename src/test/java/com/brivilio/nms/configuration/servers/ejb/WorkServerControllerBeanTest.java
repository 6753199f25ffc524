/*
 * Builds an H2 schema with the work-server entities and the other classes registered beside them,
 * then injects the entity manager into a WorkServerControllerBean. The test stores an SMTP server
 * of type 7 with a primary link at position 1 that has no device id, and adds a new SMTP server
 * through the bean for no device at position 1. The checks are that exactly one link without a
 * device remains and that the lookup for type 7, no device, position 1 returns the new address.
 */
package com.brivilio.nms.configuration.servers.ejb;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.configuration.management.clearsee.ejb.CsAggregationEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDataSourcesEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroup2CollectorEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsTimeIndicationEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.ETLToExternalDMEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.ExternalDMEntity;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.lang.reflect.Field;

import javax.persistence.EntityManager;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;

/**
 * The enterprise's SMTP server (type 7) is a work server linked without a device id, as the
 * first-start data stores it; on an H2 database.
 */
public class WorkServerControllerBeanTest {

    @Test
    public void aNewSmtpPrimaryReplacesTheOldOne() throws Exception {
        // Hibernate maps only the classes added here; hbm2ddl create rebuilds the tables when the
        // factory is built, and DB_CLOSE_DELAY=-1 keeps the in-memory database alive between
        // transactions.
        SessionFactory factory = new Configuration().addAnnotatedClass(CsEtlGroup2CollectorEntity.class).addAnnotatedClass(CsEtlGroupEntity.class)
                .addAnnotatedClass(CsSystemEntity.class).addAnnotatedClass(CsTimeIndicationEntity.class).addAnnotatedClass(CsDataSourcesEntity.class)
                .addAnnotatedClass(CsAggregationEntity.class).addAnnotatedClass(ETLToExternalDMEntity.class).addAnnotatedClass(ExternalDMEntity.class)
                .addAnnotatedClass(RemoteNxEntity.class).addAnnotatedClass(WorkServerEntity.class).addAnnotatedClass(WorkServerParamEntity.class)
                .addAnnotatedClass(Device2WorkServerEntity.class).setProperty("hibernate.connection.url", "jdbc:h2:mem:workserver;DB_CLOSE_DELAY=-1")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").setProperty("hibernate.hbm2ddl.auto", "create")
                .setProperty("hibernate.query.startup_check", "false").buildSessionFactory();
        EntityManager manager = factory.createEntityManager();
        WorkServerControllerBean bean = new WorkServerControllerBean();
        // The manager is injected by field name, since the bean runs without a container.
        Field field = WorkServerControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        manager.getTransaction().begin();
        WorkServerEntity oldSmtp = new WorkServerEntity();
        oldSmtp.setType(7);
        oldSmtp.setNetAddress("smtp.example.com");
        manager.persist(oldSmtp);
        // No device id is set on the old link, and its type and position match the arguments the
        // bean gets below.
        Device2WorkServerEntity primary = new Device2WorkServerEntity();
        primary.setSeqOrder(1);
        primary.setServerId(oldSmtp.getId());
        manager.persist(primary);
        manager.getTransaction().commit();
        // Clearing makes the bean read the old server and link from the database instead of from
        // managed instances.
        manager.clear();

        WorkServerDTO newSmtp = new WorkServerDTO();
        newSmtp.setType(7);
        newSmtp.setNetAddr("mail.example.com");
        manager.getTransaction().begin();
        // Called with a null device and position 1, the same position as the stored primary link.
        bean.addUpdateWorkServerForDevice(null, newSmtp, 1);
        manager.getTransaction().commit();
        manager.clear();

        // COUNT returns a Long, hence 1L; a count of one means the old link was replaced rather
        // than joined by a second one.
        assertEquals(1L, manager.createQuery("SELECT COUNT(l) FROM Device2WorkServerEntity l WHERE l.deviceId IS NULL").getSingleResult());
        // The lookup uses the same type, null device and position as the write, so it must find
        // the new server.
        assertEquals("mail.example.com", bean.getServerForDeviceByTypeAndSeqOrder(7, null, 1).getNetAddr());
        factory.close();
    }
}
