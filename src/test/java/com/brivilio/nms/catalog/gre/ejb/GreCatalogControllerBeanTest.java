/*
 * Runs GreCatalogControllerBean against an in-memory H2 database that Hibernate builds from the
 * three GRE entity classes. The test adds one GRE entry, then a group whose member points at it,
 * and reads the group back. Static CatalogUtils calls are mocked to fix the local ids, and
 * construction of CatalogsHelper and EventHelper is mocked so the bean makes no outside calls. The
 * entity manager is injected by reflection, and both adds share one transaction that the test
 * begins and commits.
 */
package com.brivilio.nms.catalog.gre.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.events.client.EventHelper;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import javax.persistence.EntityManager;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * A GRE group added through the catalog bean, on an H2 database, is listed with its member.
 */
public class GreCatalogControllerBeanTest {

	@Test
	public void addsAGroupOfAnEntryAndListsIt() throws Exception {
		// hbm2ddl create builds the schema from the annotated classes. DB_CLOSE_DELAY=-1 keeps the
		// in-memory database alive while no connection is open.
		SessionFactory factory = new Configuration().addAnnotatedClass(GreEntity.class).addAnnotatedClass(GreGroupEntity.class)
				.addAnnotatedClass(GreGroupMemberEntity.class).setProperty("hibernate.connection.url", "jdbc:h2:mem:gre;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").setProperty("hibernate.hbm2ddl.auto", "create")
				.buildSessionFactory();
		EntityManager manager = factory.createEntityManager();
		GreCatalogControllerBean bean = new GreCatalogControllerBean();
		// The field is declared on the superclass, so getDeclaredField must be called on
		// CatalogEntityControllerBean rather than on the bean's own class.
		Field field = CatalogEntityControllerBean.class.getDeclaredField("manager");
		field.setAccessible(true);
		field.set(bean, manager);

		try (MockedStatic<CatalogUtils> utils = mockStatic(CatalogUtils.class);
				MockedConstruction<CatalogsHelper> catalogs = mockConstruction(CatalogsHelper.class);
				MockedConstruction<EventHelper> events = mockConstruction(EventHelper.class)) {
			utils.when(CatalogUtils::getInstance).thenReturn(mock(CatalogUtils.class));
			utils.when(() -> CatalogUtils.getMaxIdBasedOnLimit(anyInt(), anyInt(), anyString(), anyString())).thenReturn(1024);
			// Local ids are chosen by catalog name: the GRE entry gets 5 and the group gets 7,
			// which the assertion on the stored group checks.
			utils.when(() -> CatalogUtils.getLocalId(eq("GRE_CAT"), anyInt(), anyInt())).thenReturn(5);
			utils.when(() -> CatalogUtils.getLocalId(eq("GRE_GROUP_CAT"), anyInt(), anyInt())).thenReturn(7);

			manager.getTransaction().begin();
			GreEntity gre = new GreEntity();
			gre.setName("tunnel");
			gre.setAccessRight(1);
			gre = bean.addGreCatalogEntries(Collections.singletonList(gre)).iterator().next();

			GreGroupMemberEntity member = new GreGroupMemberEntity();
			// The member refers to the GRE by the id that the add returned, so the entry must be
			// added before the group.
			member.setGreId(gre.getId());
			GreGroupEntity group = new GreGroupEntity();
			group.setName("tunnels");
			group.setGreMembers(new HashSet<GreGroupMemberEntity>(Collections.singleton(member)));
			bean.addGreGroupCatalogEntries(Collections.singletonList(group));
			manager.getTransaction().commit();
		}
		// Clearing detaches every instance, so the reads below go to the database instead of
		// returning the objects created above.
		manager.clear();

		Collection<GreGroupEntity> groups = bean.getGreGroupCatalogEntries();
		assertEquals(1, groups.size());
		GreGroupEntity stored = groups.iterator().next();
		assertEquals("tunnels", stored.getName());
		assertEquals(Integer.valueOf(7), stored.getLocalId());
		assertEquals(1, stored.getGreMembers().size());
		// Resolving the member's GRE checks that the link stored from the bare id set above leads
		// to the right entry.
		assertEquals("tunnel", stored.getGreMembers().iterator().next().getGre().getName());
		assertEquals("tunnels", bean.getGreGroupNameById(stored.getId()));
		factory.close();
	}
}
