/*
 * Calls ServiceCatalogControllerBean.manageContentValues with a mocked entity manager that finds
 * one application. That application's single item links a content key named host, which holds the
 * value old. The test expects the key to hold only new afterwards, with the old value removed
 * through the manager and the wanted one persisted.
 */
package com.brivilio.nms.catalog.service.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.junit.Test;

/**
 * The values of an application's content key (the GraphQL application item mutations) become the
 * given ones.
 */
public class ServiceCatalogManageContentValuesTest {

	@Test
	public void theApplicationsKeyGetsTheGivenValues() throws Exception {
		ContentValueEntity old = new ContentValueEntity();
		old.setValue("old");
		ContentKeyEntity key = new ContentKeyEntity();
		key.setName("host");
		// A mutable HashSet lets the bean change the values; the assertion reads them back from
		// this same key.
		key.setContentValueEntities(new HashSet<>(Collections.singleton(old)));
		Application2KeyEntity item = new Application2KeyEntity();
		item.setContentKeyEntity(key);
		ApplicationEntity application = new ApplicationEntity();
		application.setApplication2KeyEntities(Collections.singleton(item));
		EntityManager manager = mock(EntityManager.class);
		// Only id 3 is stubbed, so the application must be looked up by the id passed to
		// manageContentValues.
		when(manager.find(ApplicationEntity.class, 3)).thenReturn(application);
		ServiceCatalogControllerBean bean = new ServiceCatalogControllerBean();
		Field field = ServiceCatalogControllerBean.class.getDeclaredField("manager");
		field.setAccessible(true);
		field.set(bean, manager);
		ContentValueEntity wanted = new ContentValueEntity();
		wanted.setValue("new");

		// The key is chosen by its name, host, among the application's items.
		bean.manageContentValues("host", Collections.singletonList(wanted), 3);

		// Comparing sets of value strings ignores the order and identity of the value entities.
		assertEquals(Collections.singleton("new"), key.getContentValueEntities().stream().map(ContentValueEntity::getValue).collect(Collectors.toSet()));
		verify(manager).remove(old);
		verify(manager).persist(wanted);
	}
}
