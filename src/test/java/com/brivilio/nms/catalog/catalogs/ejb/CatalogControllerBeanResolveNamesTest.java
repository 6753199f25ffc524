/*
 * Persists two TosEntity rows with the same name into an in-memory H2 database, one marked
 * ADMIN_DELETED and one left unmarked. It then asks CatalogControllerBean.resolveCatalogNames for
 * that name in the TOS catalog and checks that the id it answers is the unmarked row's. The bean's
 * manager field is set by reflection.
 */
package com.brivilio.nms.catalog.catalogs.ejb;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;

import java.lang.reflect.Field;

import javax.persistence.EntityManager;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;

/**
 * A TOS name deleted (admin 3) and added again resolves to the live entry, on an H2 database.
 */
public class CatalogControllerBeanResolveNamesTest {

	@Test
	public void reAddedNameResolvesToTheLiveEntry() throws Exception {
		SessionFactory factory = new Configuration().addAnnotatedClass(TosEntity.class)
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:resolve;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").setProperty("hibernate.hbm2ddl.auto", "create")
				.buildSessionFactory();
		EntityManager manager = factory.createEntityManager();
		// Both rows are committed before the bean queries, so its lookup sees them and live
		// carries its generated id.
		manager.getTransaction().begin();
		TosEntity deleted = new TosEntity();
		deleted.setName("cli_tos");
		deleted.setAdmin(DTOConstants.ADMIN_DELETED);
		manager.persist(deleted);
		// The deleted row is persisted first, so a lookup that took the earlier row would answer
		// the wrong id.
		TosEntity live = new TosEntity();
		live.setName("cli_tos");
		manager.persist(live);
		manager.getTransaction().commit();

		CatalogControllerBean bean = new CatalogControllerBean();
		Field field = CatalogControllerBean.class.getDeclaredField("manager");
		field.setAccessible(true);
		field.set(bean, manager);
		CatalogIdentifier identifier = new CatalogIdentifier();
		identifier.setCatalogType(Catalogs.ID_TOS_CATALOG);
		identifier.setName("cli_tos");

		// One identifier in, one resolved identifier out, compared by id with the live row.
		assertEquals(live.getId(), bean.resolveCatalogNames(new CatalogIdentifier[] { identifier })[0].getId());
		factory.close();
	}
}
