package com.brivilio.nms.configuration.management.clearsee.ejb;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.configuration.management.datamediation.ejb.ExternalDMEntity;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;
import com.brivilio.nms.configuration.servers.ejb.Device2WorkServerEntity;
import com.brivilio.nms.configuration.servers.ejb.WorkServerEntity;
import com.brivilio.nms.configuration.servers.ejb.WorkServerParamEntity;

import java.lang.reflect.Field;

import org.apache.commons.dbcp.BasicDataSource;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;

/**
 * The topology tool's check before it deletes a data-mediation or DW collector counts the
 * collector's ETL group links with the bean's own SQL (numbered markers) through the stand-in driver
 * of the server's database, on the schema the entities make in a database that, as PostgreSQL, takes
 * only plain markers (HSQLDB).
 */
public class CsEtlCountByCollectorTest {

	/**
	 * Builds the tables from the entity mappings in the named HSQLDB in-memory database.
	 */
	private static SessionFactory factory(String db) {
		return new Configuration().addAnnotatedClass(CsEtlGroup2CollectorEntity.class).addAnnotatedClass(CsEtlGroupEntity.class)
				.addAnnotatedClass(CsSystemEntity.class).addAnnotatedClass(CsTimeIndicationEntity.class).addAnnotatedClass(CsDataSourcesEntity.class)
				.addAnnotatedClass(CsAggregationEntity.class).addAnnotatedClass(ETLToExternalDMEntity.class).addAnnotatedClass(ExternalDMEntity.class)
				.addAnnotatedClass(RemoteNxEntity.class).addAnnotatedClass(WorkServerEntity.class).addAnnotatedClass(WorkServerParamEntity.class)
				.addAnnotatedClass(Device2WorkServerEntity.class).setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:" + db)
				.setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect").setProperty("hibernate.hbm2ddl.auto", "create")
				.setProperty("hibernate.query.startup_check", "false").buildSessionFactory();
	}

	/**
	 * The bean reads through its own pooled data source over the "jdbc:nms:" driver, pointed at
	 * the same in-memory database; the field is set by reflection in place of injection.
	 */
	private static CsConfigurationControllerBean bean(String db) throws Exception {
		BasicDataSource dataSource = new BasicDataSource();
		dataSource.setDriverClassName("com.brivilio.nms.db.DbDriver");
		dataSource.setUrl("jdbc:nms:hsqldb:mem:" + db);
		CsConfigurationControllerBean bean = new CsConfigurationControllerBean();
		Field field = CsConfigurationControllerBean.class.getDeclaredField("dataSource");
		field.setAccessible(true);
		field.set(bean, dataSource);
		return bean;
	}

	@Test
	public void countsOnTheSchemaTheEntitiesMake() throws Exception {
		// The factory is built first because it creates the tables the bean's SQL reads.
		SessionFactory factory = factory("etl");
		CsConfigurationControllerBean bean = bean("etl");

		// With no links stored the count is 0, which shows the bean's SQL runs on this schema.
		assertEquals(0, bean.findCsEtlCountByCollectorId(4));
		factory.close();
	}

	@Test
	public void countsTheCollectorsLinkToAnEtlGroup() throws Exception {
		// A separate database name keeps this link row out of the other test.
		SessionFactory factory = factory("etlLinked");
		Session session = factory.openSession();
		session.beginTransaction();
		CsEtlGroupEntity group = new CsEtlGroupEntity();
		session.persist(group);
		CsEtlGroup2CollectorEntity link = new CsEtlGroup2CollectorEntity();
		link.setCollectorId(4);
		link.setCsEtlGroupEntity(group);
		session.persist(link);
		// The row is committed so that the bean's own connection can see it.
		session.getTransaction().commit();
		session.close();

		// the topology tool refuses to delete a DM or DW collector that an ETL group uses
		assertEquals(1, bean("etlLinked").findCsEtlCountByCollectorId(4));
		factory.close();
	}
}
