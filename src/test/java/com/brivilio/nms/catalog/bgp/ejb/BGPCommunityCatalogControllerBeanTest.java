/*
 * Runs BGPCommunityCatalogControllerBean.save against a real Hibernate session on an in-memory H2
 * database whose schema is built from BGPCommunityEntity. Mockito replaces the static CatalogUtils
 * and every CatalogsHelper, EventHelper and BGPCatalogDeviceClientImpl constructed during the
 * call. The test checks that the saved entity takes its local id from CatalogUtils.getLocalId. It
 * also checks that exactly one device client is built and told to send that entity.
 */
package com.brivilio.nms.catalog.bgp.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;

import com.brivilio.nms.catalog.bgp.client.BGPCatalogDeviceClientImpl;
import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.events.client.EventHelper;

import java.lang.reflect.Field;

import javax.persistence.EntityManager;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * A BGP community added through the catalog bean, on an H2 database, is pushed to the devices
 * through the BGP device client (the catalog change log XML has no BGP operation).
 */
public class BGPCommunityCatalogControllerBeanTest {

	@Test
	public void addedCommunityIsPushedThroughTheDeviceClient() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, and hbm2ddl
		// create builds the table at startup; only BGPCommunityEntity is mapped.
		SessionFactory factory = new Configuration().addAnnotatedClass(BGPCommunityEntity.class)
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:bgp;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").setProperty("hibernate.hbm2ddl.auto", "create")
				.buildSessionFactory();
		EntityManager manager = factory.createEntityManager();
		BGPCommunityCatalogControllerBean bean = new BGPCommunityCatalogControllerBean();
		Field field = CatalogEntityControllerBean.class.getDeclaredField("manager");
		field.setAccessible(true);
		field.set(bean, manager);

		// Each static and construction mock is active only on this thread inside the block, and
		// closing it restores the real class.
		try (MockedStatic<CatalogUtils> utils = mockStatic(CatalogUtils.class);
				MockedConstruction<CatalogsHelper> catalogs = mockConstruction(CatalogsHelper.class);
				MockedConstruction<EventHelper> events = mockConstruction(EventHelper.class);
				MockedConstruction<BGPCatalogDeviceClientImpl> clients = mockConstruction(BGPCatalogDeviceClientImpl.class)) {
			utils.when(CatalogUtils::getInstance).thenReturn(mock(CatalogUtils.class));
			// Any arguments answer 1024, so the id limit check lets the save proceed; the value
			// itself is not asserted.
			utils.when(() -> CatalogUtils.getMaxIdBasedOnLimit(anyInt(), anyInt(), anyString(), anyString())).thenReturn(1024);
			// The 3 answered here is the local id asserted below.
			utils.when(() -> CatalogUtils.getLocalId(anyString(), anyInt(), anyInt())).thenReturn(3);

			// Outside a container no transaction is opened for the bean, so the test begins and
			// commits one around save.
			manager.getTransaction().begin();
			BGPCommunityEntity community = new BGPCommunityEntity();
			community.setName("cli_bgp");
			community.setAccessRight(1);
			BGPCommunityEntity saved = bean.save(community);
			manager.getTransaction().commit();

			assertEquals(Integer.valueOf(3), saved.getLocalId());
			// Exactly one device client was constructed during save.
			assertEquals(1, clients.constructed().size());
			// The client was asked to send the instance save returned.
			verify(clients.constructed().get(0)).sendToDevice(saved);
		}
		factory.close();
	}
}
