/*
 * Tests two delete paths that ask a PolicyHelper for the active pointers to an entry before
 * marking it deleted. In each, the mocked count builds the real PolicyUtils statement from the
 * origin name the bean passed and fails if the text contains "null". An empty count lets an HTTP
 * header enrichment entry be marked ADMIN_DELETED, with only action pointers counted. A tube TCA
 * count of one id makes the alert delete throw PolicyException, leaving the alert unmarked.
 */
package com.brivilio.nms.catalog.common.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.alert.ejb.AlertCatalogControllerBean;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentCatalogControllerBean;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.ejb.Device2Alert2ActionEntity;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.policy.utils.PolicyUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * Deleting an HTTP header enrichment entry checks the policy pointers with the origin name the
 * given reference-count statements know, and only on ACTIONS, the table whose column names it.
 */
public class CatalogEntryPolicyPointerTest {

	@Test
	public void deleteOfAnActionCatalogEntryCountsItsActionPointersOnly() throws Exception {
		HttpHeaderEnrichmentEntity stored = new HttpHeaderEnrichmentEntity();
		stored.setId(4);
		stored.setName("hhe1");
		EntityManager manager = mock(EntityManager.class);
		// The bean reloads the entry by id, so find must answer the stored object for id 4.
		when(manager.find(HttpHeaderEnrichmentEntity.class, 4)).thenReturn(stored);
		HttpHeaderEnrichmentCatalogControllerBean bean = new HttpHeaderEnrichmentCatalogControllerBean();
		Field field = CatalogEntityControllerBean.class.getDeclaredField("manager");
		field.setAccessible(true);
		field.set(bean, manager);

		try (MockedStatic<CatalogUtils> utils = mockStatic(CatalogUtils.class);
				MockedConstruction<CatalogsHelper> catalogs = mockConstruction(CatalogsHelper.class);
				MockedConstruction<EventHelper> events = mockConstruction(EventHelper.class);
				MockedConstruction<PolicyHelper> policy = mockConstruction(PolicyHelper.class, (helper, context) -> {
					// Runs the real statement builder with the origin name the bean gave; the test
					// fails if the resulting text holds "null".
					when(helper.countActiveActionPointers(anyInt(), anyString())).thenAnswer(call -> {
						String statement = PolicyUtils.getInstance().getStatement(call.getArgument(1), 2, null);
						assertFalse(statement, statement.contains("null"));
						// An empty list means no active pointers, so the delete goes ahead.
						return new ArrayList<Integer>();
					});
				})) {
			// CatalogUtils.getInstance answers a mock, so the bean's calls on it do nothing.
			utils.when(CatalogUtils::getInstance).thenReturn(mock(CatalogUtils.class));
			bean.deleteHttpHeaderEnrichmentCatalogEntries(Collections.singletonList(stored));

			// The first PolicyHelper constructed during the delete is the one the bean asked.
			PolicyHelper helper = policy.constructed().get(0);
			// Asked with the entry's id 4 and exactly the origin name "hhe".
			verify(helper).countActiveActionPointers(4, "hhe");
			verify(helper, never()).countActiveFilterPointers(any(), any());
		}
		// The object find returned is the one marked deleted, checked after the mocks have closed.
		assertEquals(DTOConstants.ADMIN_DELETED, stored.getAdmin());
	}

	/** An alert is counted through the TCAs that use it: one set on a tube keeps it from deletion. */
	@Test
	@SuppressWarnings("unchecked")
	public void alertUsedByATubeTcaIsNotDeleted() throws Exception {
		AlertEntity stored = new AlertEntity();
		stored.setId(3);
		stored.setName("a1");
		EntityManager manager = mock(EntityManager.class);
		when(manager.find(AlertEntity.class, 3)).thenReturn(stored);
		TypedQuery<Device2Alert2ActionEntity> onDevices = mock(TypedQuery.class);
		// setParameter answers the same mock so chained calls keep working; unstubbed calls such
		// as getResultList answer an empty list.
		when(onDevices.setParameter(anyString(), any())).thenReturn(onDevices);
		// Only the typed overload is stubbed, for this query name and result class.
		when(manager.createNamedQuery("Device2Alert2ActionEntity.findByAlertId", Device2Alert2ActionEntity.class)).thenReturn(onDevices);
		AlertCatalogControllerBean bean = new AlertCatalogControllerBean();
		Field field = CatalogEntityControllerBean.class.getDeclaredField("manager");
		field.setAccessible(true);
		field.set(bean, manager);

		try (MockedStatic<CatalogUtils> utils = mockStatic(CatalogUtils.class);
				MockedConstruction<PolicyHelper> policy = mockConstruction(PolicyHelper.class, (helper, context) -> {
					// One TCA id in the answer means a tube TCA still uses the alert.
					when(helper.countActiveTubeTCAPointers(anyInt(), anyString())).thenAnswer(call -> {
						String statement = PolicyUtils.getInstance().getStatement(call.getArgument(1), 6, null);
						assertFalse(statement, statement.contains("null"));
						return Collections.singletonList(9);
					});
				})) {
			utils.when(CatalogUtils::getInstance).thenReturn(mock(CatalogUtils.class));
			bean.deleteAlertCatalogEntries(Collections.singletonList(stored));
			// Reaching this line means the delete went through.
			fail("an alert a TCA uses was deleted");
		} catch (PolicyException expected) {
			// Calling equals on the constant also covers an admin that was never set, which counts
			// as not deleted.
			assertFalse(DTOConstants.ADMIN_DELETED.equals(stored.getAdmin()));
		}
	}
}
