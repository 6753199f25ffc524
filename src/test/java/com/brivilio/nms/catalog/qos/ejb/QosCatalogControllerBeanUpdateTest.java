/*
 * Adds a QoS entry through QosCatalogConverter and the bean, converts new bandwidth input on top
 * of the stored entry, and updates it. It then checks on H2 that only the two new wire rows remain
 * and that the type is the each-side one. The test runs only when the nms.server system property
 * is set. The manager comes from QosCatalogControllerBeanAddTest.managerOnH2, and each bean call
 * runs in a transaction the test opens and commits.
 */
package com.brivilio.nms.catalog.qos.ejb;

import static org.junit.Assume.assumeTrue;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.graphql.converter.catalogs.QosCatalogConverter;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.ParameterFacade;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * A QoS entry updated as GraphQL's updateQosByName does it (the converter marks the replaced wires
 * deleted beside the new ones) keeps only the new wires and its each-side type, on an H2 database.
 */
public class QosCatalogControllerBeanUpdateTest {

	/**
	 * Builds the converter's input for an entry named gold, with a VC nesting level and one minBW
	 * value for each direction.
	 */
	private static Map<String, Object> qos(int inboundMbps, int outboundMbps) {
		Map<String, Object> input = new HashMap<String, Object>();
		input.put("name", "gold");
		input.put("nestingLevel", "VC");
		input.put("inboundItem", Collections.singletonMap("minBW", inboundMbps));
		input.put("outboundItem", Collections.singletonMap("minBW", outboundMbps));
		return input;
	}

	@Test
	public void replacedWiresAreNotStoredAgain() throws Exception {
		// assumeTrue skips the test instead of failing it when the property is absent.
		assumeTrue("calls the server: -Dnms.server=HOST", System.getProperty("nms.server") != null);
		QosCatalogControllerBean bean = new QosCatalogControllerBean();
		EntityManager manager = QosCatalogControllerBeanAddTest.managerOnH2(bean, "qosupdate");
		FacadeFactory.setParameterFacade(mock(ParameterFacade.class));
		QosCatalogConverter converter = new QosCatalogConverter();

		try (MockedStatic<CatalogUtils> utils = mockStatic(CatalogUtils.class);
				MockedConstruction<QosCatalogHelper> names = mockConstruction(QosCatalogHelper.class);
				MockedConstruction<CatalogsHelper> catalogs = mockConstruction(CatalogsHelper.class);
				MockedConstruction<EventHelper> events = mockConstruction(EventHelper.class)) {
			utils.when(CatalogUtils::getInstance).thenReturn(mock(CatalogUtils.class));
			utils.when(() -> CatalogUtils.getMaxIdBasedOnLimit(anyInt(), anyInt(), anyString(), anyString())).thenReturn(1024);
			// Every catalog gets local id 6, so both the add and the update see the same value.
			utils.when(() -> CatalogUtils.getLocalId(anyString(), anyInt(), anyInt())).thenReturn(6);

			manager.getTransaction().begin();
			// Passing null as the existing entry makes the converter build a new one.
			bean.addQosCatalogEntries(Collections.singletonList(converter.convert(qos(8, 16), null)));
			manager.getTransaction().commit();
			manager.clear();

			// the entry as the GraphQL layer reads it through the remote facade
			QosEntity sent = bean.getQosByName("gold");
			manager.clear();
			manager.getTransaction().begin();
			// The second conversion gets the stored entry, so the new bandwidths are applied onto
			// it instead of onto a fresh object.
			bean.updateQosCatalogEntries(Collections.singletonList(converter.convert(qos(24, 32), sent)));
			manager.getTransaction().commit();
		}
		manager.clear();

		// Every wire row is read, ordered by minimum, so rows left over from the first conversion
		// would push the count above 2.
		List<?> minimums = manager.createQuery("SELECT w.minimumBandwidth FROM QosWireEntity w ORDER BY w.minimumBandwidth").getResultList();
		assertEquals(2, minimums.size());
		assertEquals(3000, ((Number) minimums.get(0)).intValue());
		assertEquals(4000, ((Number) minimums.get(1)).intValue());
		// The type is compared by enum ordinal because the entity returns it as an Integer.
		assertEquals(Integer.valueOf(QosEntity.Type.ENH_EACH_VC.ordinal()), bean.getQosByName("gold").getType());
		manager.getEntityManagerFactory().close();
	}
}
