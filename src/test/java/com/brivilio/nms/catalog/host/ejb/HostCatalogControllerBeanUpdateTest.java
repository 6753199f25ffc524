package com.brivilio.nms.catalog.host.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.events.client.EventHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * A host list updated as the catalogs tool's remove_entry sends it (the item to remove marked
 * deleted) keeps only its other items, on an H2 database.
 */
public class HostCatalogControllerBeanUpdateTest {

	private static HostItemEntity name(String name) {
		HostItemEntity item = new HostItemEntity();
		item.setType(HostItemEntity.ITEM_TYPE.DNS_NAME.ordinal());
		item.setName(name);
		item.setNetAddress(name);
		return item;
	}

	@Test
	public void itemMarkedDeletedIsRemoved() throws Exception {
		SessionFactory factory = new Configuration().addAnnotatedClass(HostEntity.class).addAnnotatedClass(HostItemEntity.class)
				.addAnnotatedClass(HostGroupMemberEntity.class).addAnnotatedClass(HostGroupEntity.class)
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:host;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").setProperty("hibernate.hbm2ddl.auto", "create")
				.setProperty("hibernate.query.startup_check", "false")
				.buildSessionFactory();
		EntityManager manager = factory.createEntityManager();
		HostCatalogControllerBean bean = new HostCatalogControllerBean();
		Field field = HostCatalogControllerBean.class.getDeclaredField("manager");
		field.setAccessible(true);
		field.set(bean, manager);

		try (MockedStatic<CatalogUtils> utils = mockStatic(CatalogUtils.class);
				MockedConstruction<HostCatalogHelper> names = mockConstruction(HostCatalogHelper.class);
				MockedConstruction<CatalogsHelper> catalogs = mockConstruction(CatalogsHelper.class);
				MockedConstruction<EventHelper> events = mockConstruction(EventHelper.class)) {
			utils.when(() -> CatalogUtils.getMaxIdBasedOnLimit(anyInt(), anyInt(), anyString(), anyString())).thenReturn(1024);
			utils.when(() -> CatalogUtils.getLocalId(anyString(), anyInt(), anyInt())).thenReturn(3);

			manager.getTransaction().begin();
			HostEntity host = new HostEntity();
			host.setName("servers");
			host.setAccessRight(1);
			host.setType(HostEntity.TYPE_REGULAR);
			host.setHostItems(new HashSet<HostItemEntity>(Arrays.asList(name("a.example"), name("b.example"))));
			Integer id = bean.addHostCatalogEntries(Arrays.asList(host)).iterator().next().getId();
			manager.getTransaction().commit();
			manager.clear();

			// the tool's copy of the host list, as it comes over SOAP
			HostEntity sent = bean.getHostsByIds(Arrays.asList(id)).iterator().next();
			sent.setHostItems(new HashSet<HostItemEntity>(sent.getHostItems()));
			for (HostItemEntity item : sent.getHostItems()) {
				item.setChangeStatus("b.example".equals(item.getName()) ? DTOConstants.CHANGE_STATUS_DELETED : DTOConstants.CHANGE_STATUS_UNTOUCHED);
			}
			manager.clear();
			manager.getTransaction().begin();
			bean.updateHostCatalogEntries(Arrays.asList(sent));
			manager.getTransaction().commit();
		}
		manager.clear();

		List<?> names = manager.createQuery("SELECT i.name FROM HostItemEntity i").getResultList();
		assertEquals(Arrays.asList("a.example"), names);
		factory.close();
	}
}
