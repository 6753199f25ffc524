/*
 * Exercises HostCatalogControllerBean on in-memory H2 databases through three cases. An update
 * carrying one host item marked deleted must drop only that item. Service plan host groups are
 * selected by name prefix. A host list arriving through a file group change is passed to the
 * catalog change log. Each test builds its own Hibernate session factory from the four host entity
 * classes and hands the entity manager to a new bean through its private manager field. Where the
 * bean writes, CatalogUtils statics and helper constructors are mocked so local ids are fixed, and
 * the test opens and commits a transaction around each call.
 */
package com.brivilio.nms.catalog.host.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyCollection;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.events.client.EventHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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

	/**
	 * Builds a DNS-name host item whose name and net address are the same string, so it can be
	 * persisted and later picked out by name.
	 */
	private static HostItemEntity name(String name) {
		HostItemEntity item = new HostItemEntity();
		item.setType(HostItemEntity.ITEM_TYPE.DNS_NAME.ordinal());
		item.setName(name);
		item.setNetAddress(name);
		return item;
	}

	@Test
	public void itemMarkedDeletedIsRemoved() throws Exception {
		// Setting hibernate.query.startup_check to false keeps Hibernate from checking named
		// queries while the factory is built.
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
			// Every catalog gets local id 3 here, since only one entry needs one.
			utils.when(() -> CatalogUtils.getLocalId(anyString(), anyInt(), anyInt())).thenReturn(3);

			manager.getTransaction().begin();
			HostEntity host = new HostEntity();
			host.setName("servers");
			host.setAccessRight(1);
			host.setType(HostEntity.TYPE_REGULAR);
			host.setHostItems(new HashSet<HostItemEntity>(Arrays.asList(name("a.example"), name("b.example"))));
			// This is the generated id of the stored host, used to read the host back as a
			// separate copy.
			Integer id = bean.addHostCatalogEntries(Arrays.asList(host)).iterator().next().getId();
			manager.getTransaction().commit();
			// Clearing makes the read below build new instances instead of handing back the ones
			// just persisted.
			manager.clear();

			// the tool's copy of the host list, as it comes over SOAP
			HostEntity sent = bean.getHostsByIds(Arrays.asList(id)).iterator().next();
			// The item set is swapped for a plain HashSet copy, so the update gets a collection
			// that is not the one the persistence context loaded.
			sent.setHostItems(new HashSet<HostItemEntity>(sent.getHostItems()));
			for (HostItemEntity item : sent.getHostItems()) {
				// b.example is marked deleted and a.example untouched, so only a.example should
				// remain.
				item.setChangeStatus("b.example".equals(item.getName()) ? DTOConstants.CHANGE_STATUS_DELETED : DTOConstants.CHANGE_STATUS_UNTOUCHED);
			}
			// Clearing again means the update receives a detached entity rather than one the
			// manager already tracks.
			manager.clear();
			manager.getTransaction().begin();
			bean.updateHostCatalogEntries(Arrays.asList(sent));
			manager.getTransaction().commit();
		}
		manager.clear();

		// The query reads every item row straight from the table, so an item that was only
		// unlinked but left stored would still appear in the result.
		List<?> names = manager.createQuery("SELECT i.name FROM HostItemEntity i").getResultList();
		assertEquals(Arrays.asList("a.example"), names);
		factory.close();
	}

	@Test
	public void servicePlanGroupsAreFoundByTheirPrefix() throws Exception {
		SessionFactory factory = factory("spgroups");
		EntityManager manager = factory.createEntityManager();
		manager.getTransaction().begin();
		// Both groups have the dynamic service plan type and differ only in name. The single
		// expected result therefore shows that selection depends on the _SP_ prefix.
		for (String name : Arrays.asList("_SP_gold", "branch")) {
			HostGroupEntity group = new HostGroupEntity();
			group.setName(name);
			group.setType(HostGroupEntity.TYPE_DYNAMIC_SERVICE_PLAN);
			manager.persist(group);
		}
		manager.getTransaction().commit();

		// The lookup runs without a transaction and without mocked statics.
		Collection<HostGroupEntity> groups = bean(manager).getHostGroupSubscriberServicePlan();
		assertEquals(1, groups.size());
		assertEquals("_SP_gold", groups.iterator().next().getName());
		factory.close();
	}

	@Test
	public void aHostListNewInAGroupFileIsDistributed() throws Exception {
		SessionFactory factory = factory("filegroup");
		EntityManager manager = factory.createEntityManager();
		HostCatalogControllerBean bean = bean(manager);
		HostGroupEntity group = new HostGroupEntity();
		group.setName("from-file");
		// The group starts with an empty member set, so the host handed in below is new to it.
		group.setHostGroupMembers(new HashSet<HostGroupMemberEntity>());
		manager.getTransaction().begin();
		manager.persist(group);
		manager.getTransaction().commit();

		List<Object> distributed = new ArrayList<Object>();
		try (MockedStatic<CatalogUtils> utils = mockStatic(CatalogUtils.class);
				MockedConstruction<CatalogsHelper> catalogs = mockConstruction(CatalogsHelper.class,
						(helper, context) -> doAnswer(call -> distributed.addAll(call.getArgument(0))).when(helper).addToCatalogChangeLog(anyCollection()));
				MockedConstruction<EventHelper> events = mockConstruction(EventHelper.class)) {
			utils.when(() -> CatalogUtils.getMaxIdBasedOnLimit(anyInt(), anyInt(), anyString(), anyString())).thenReturn(1024);
			utils.when(() -> CatalogUtils.getLocalId(anyString(), anyInt(), anyInt())).thenReturn(3);

			HostEntity host = new HostEntity();
			host.setName("servers");
			host.setAccessRight(1);
			host.setHostItems(new HashSet<HostItemEntity>(Arrays.asList(name("a.example"))));
			manager.getTransaction().begin();
			// The host is not persisted beforehand; the bean receives it together with the group.
			bean.handleFileHostGroupChange(group, Arrays.asList(host));
			manager.getTransaction().commit();
		}

		// Two change log entries are expected, and the first must be the host; the test does not
		// check the second.
		assertEquals(2, distributed.size());
		assertEquals("servers", ((HostEntity) distributed.get(0)).getName());
		factory.close();
	}

	/**
	 * Each test gets its own named in-memory database, so tests never see each other's rows.
	 */
	private static SessionFactory factory(String database) {
		return new Configuration().addAnnotatedClass(HostEntity.class).addAnnotatedClass(HostItemEntity.class)
				.addAnnotatedClass(HostGroupMemberEntity.class).addAnnotatedClass(HostGroupEntity.class)
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").setProperty("hibernate.hbm2ddl.auto", "create")
				.setProperty("hibernate.query.startup_check", "false")
				.buildSessionFactory();
	}

	/**
	 * Creates a bean and sets its private manager field by reflection; here the field is looked up
	 * on HostCatalogControllerBean itself.
	 */
	private static HostCatalogControllerBean bean(EntityManager manager) throws Exception {
		HostCatalogControllerBean bean = new HostCatalogControllerBean();
		Field field = HostCatalogControllerBean.class.getDeclaredField("manager");
		field.setAccessible(true);
		field.set(bean, manager);
		return bean;
	}
}
