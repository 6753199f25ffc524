package com.brivilio.nms.catalog.service.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;

import java.lang.reflect.Field;

import javax.persistence.EntityManager;

import org.junit.Test;

/**
 * The local id of a content key (CatalogsCLI -add_content_item sets it on the item), 0 for a
 * key that does not exist.
 */
public class ServiceCatalogContentKeyLocalIdTest {

	@Test
	public void givesTheKeysLocalIdAndZeroForAnUnknownKey() throws Exception {
		ContentKeyEntity key = new ContentKeyEntity();
		key.setLocalId(12);
		EntityManager manager = mock(EntityManager.class);
		// Only id 7 is stubbed. For 8 the mock returns null, which the bean reports as local id 0.
		when(manager.find(ContentKeyEntity.class, 7)).thenReturn(key);
		ServiceCatalogControllerBean bean = new ServiceCatalogControllerBean();
		// The entity manager field is declared on ServiceCatalogControllerBean itself.
		Field field = ServiceCatalogControllerBean.class.getDeclaredField("manager");
		field.setAccessible(true);
		field.set(bean, manager);

		assertEquals(Integer.valueOf(12), bean.getContentKeyLocalID(7));
		assertEquals(Integer.valueOf(0), bean.getContentKeyLocalID(8));
	}
}
