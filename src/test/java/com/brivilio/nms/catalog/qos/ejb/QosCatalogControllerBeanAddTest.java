/*
 * Adds a QoS entry whose local id is 0 through QosCatalogControllerBean on an in-memory H2
 * database. It checks that the entry is stored with the local id that the mocked
 * CatalogUtils.getLocalId returns. The static managerOnH2 builds the Hibernate factory for the
 * three QoS entity classes and injects the entity manager by reflection;
 * QosCatalogControllerBeanUpdateTest reuses it. Helper construction and statics are mocked so the
 * bean makes no outside calls.
 */
package com.brivilio.nms.catalog.qos.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.events.client.EventHelper;

import java.lang.reflect.Field;
import java.util.Collections;

import javax.persistence.EntityManager;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * A QoS entry added from the client comes with local id 0 (the built-in IgnoreQoS's); on an H2
 * database it is stored with a free local id of the catalog.
 */
public class QosCatalogControllerBeanAddTest {

	/**
	 * Gives the bean an entity manager of a new H2 database with the QoS tables.
	 */
	static EntityManager managerOnH2(QosCatalogControllerBean bean, String database) throws Exception {
		SessionFactory factory = new Configuration().addAnnotatedClass(QosEntity.class).addAnnotatedClass(QosWireEntity.class)
				.addAnnotatedClass(QosPcmmEntity.class).setProperty("hibernate.connection.url", "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").setProperty("hibernate.hbm2ddl.auto", "create")
				.buildSessionFactory();
		EntityManager manager = factory.createEntityManager();
		// The manager field is declared on CatalogEntityControllerBean, and the bean inherits it
		// from there.
		Field field = CatalogEntityControllerBean.class.getDeclaredField("manager");
		field.setAccessible(true);
		field.set(bean, manager);
		// Only the manager is returned, so callers reach the factory through
		// getEntityManagerFactory to close it.
		return manager;
	}

	@Test
	public void newEntryWithLocalIdZeroGetsAFreeLocalId() throws Exception {
		QosCatalogControllerBean bean = new QosCatalogControllerBean();
		EntityManager manager = managerOnH2(bean, "qos");

		try (MockedStatic<CatalogUtils> utils = mockStatic(CatalogUtils.class);
				MockedConstruction<QosCatalogHelper> names = mockConstruction(QosCatalogHelper.class);
				MockedConstruction<CatalogsHelper> catalogs = mockConstruction(CatalogsHelper.class);
				MockedConstruction<EventHelper> events = mockConstruction(EventHelper.class)) {
			utils.when(CatalogUtils::getInstance).thenReturn(mock(CatalogUtils.class));
			utils.when(() -> CatalogUtils.getMaxIdBasedOnLimit(anyInt(), anyInt(), anyString(), anyString())).thenReturn(1024);
			// The stub matches only the QOS catalog with range 1 to 1024, the limit returned
			// above. Any other arguments get Mockito's default of 0, and the assertion for 6 would
			// then fail.
			utils.when(() -> CatalogUtils.getLocalId(eq("QOS"), eq(1), eq(1024))).thenReturn(6);

			manager.getTransaction().begin();
			QosEntity qos = new QosEntity();
			qos.setName("gold");
			qos.setAccessRight(1);
			// Local id 0 is the value sent for a new entry, and the test expects it to be
			// replaced.
			qos.setLocalId(0);
			bean.addQosCatalogEntries(Collections.singletonList(qos));
			manager.getTransaction().commit();
		}
		manager.clear();

		assertEquals(Integer.valueOf(6), bean.getQosByName("gold").getLocalId());
		manager.getEntityManagerFactory().close();
	}
}
