package com.brivilio.nms.catalog.tos.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.util.ServiceLocator;

import java.util.Arrays;

import org.junit.Test;
import org.mockito.MockedStatic;

/**
 * A TOS bean the action and filter converters create with new has no entity manager: it maps ids
 * to local ids (and back) from the entries its remote bean lists.
 */
public class TosCatalogControllerBeanTest {

	private static TosEntity tos(int id, int localId) {
		TosEntity entity = new TosEntity();
		entity.setId(id);
		entity.setLocalId(localId);
		return entity;
	}

	@Test
	public void localIdsComeFromTheRemoteEntriesWithoutEntityManager() throws Exception {
		TosCatalogController remote = mock(TosCatalogController.class);
		// Id 2 is also a local id here, so a lookup in the wrong direction gives a wrong answer
		// instead of passing by chance.
		when(remote.getTosCatalogEntries()).thenReturn(Arrays.asList(tos(2, 0), tos(4, 2)));
		ServiceLocator locator = mock(ServiceLocator.class);
		when(locator.getRemoteEJB3(TosCatalogController.class)).thenReturn(remote);
		// The bean is built and queried inside the static mock, so every
		// ServiceLocator.getInstance call gets the mocked locator.
		try (MockedStatic<ServiceLocator> locators = mockStatic(ServiceLocator.class)) {
			locators.when(ServiceLocator::getInstance).thenReturn(locator);
			TosCatalogControllerBean bean = new TosCatalogControllerBean();
			assertEquals(Integer.valueOf(2), bean.getLocalId(4));
			assertEquals(Integer.valueOf(4), bean.getTosID(2));
			// An id no entry has maps to null.
			assertNull(bean.getLocalId(-1));
		}
	}
}
