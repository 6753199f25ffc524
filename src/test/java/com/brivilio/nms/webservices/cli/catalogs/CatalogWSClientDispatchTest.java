/*
 * Exercises WsNxServicesImpl.createService() with the helpers beneath it mocked by construction.
 * In the first test a real service object answers the TOS client's web-service calls, with
 * CatalogsHelper resolving names and TosCatalogHelper holding entries, and the test checks what
 * reaches the TOS helper. The other two call the service directly: one gathers charging-plan links
 * from ChargingPlanHelper, one derives quota availability from the license that AdminHelper
 * returns.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.charging.cp.client.ChargingPlanHelper;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlan2ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.tos.client.TosCatalogHelper;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServicesImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

public class CatalogWSClientDispatchTest {

    @Test
    @SuppressWarnings("unchecked")
    public void tosUpdateReachesTheTosCatalogThroughTheServiceDispatch() throws Exception {
        TosEntity stored = new TosEntity();
        stored.setName("gold");
        stored.setTosByte(10);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("NAME", "gold");
        params.put("TOS_BYTE", "46");

        // Every WsNxClient built in the block hands out a new real service, so calls pass through
        // the service into the mocked helpers instead of stopping at a binding mock.
        try (MockedConstruction<WsNxClient> clients = mockConstruction(WsNxClient.class,
                (client, context) -> when(client.getService(any())).thenReturn(WsNxServicesImpl.createService()));
                MockedConstruction<CatalogsHelper> catalogs = mockConstruction(CatalogsHelper.class,
                        (helper, context) -> when(helper.resolveCatalogNames(any())).thenAnswer(call -> {
                            // Gives id 5 to the first identifier only, enough for the single name
                            // "gold".
                            CatalogIdentifier[] ids = call.getArgument(0);
                            ids[0].setId(5);
                            return ids;
                        }));
                MockedConstruction<TosCatalogHelper> tos = mockConstruction(TosCatalogHelper.class,
                        (helper, context) -> when(helper.getTosEntriesByIds(Collections.singletonList(5)))
                                .thenReturn(Collections.singletonList(stored)))) {
            CatalogFactory.getInstance().getCatalogClient(CatalogCommand.Catalogs.TOS, CatalogCommand.Actions.UPDATE, params)
                    .performDBAction(true);

            ArgumentCaptor<Collection<TosEntity>> updated = ArgumentCaptor.forClass(Collection.class);
            // Checks the most recently constructed TosCatalogHelper, as more than one may be built
            // during the call.
            verify(tos.constructed().get(tos.constructed().size() - 1)).updateTosCatalogEntries(updated.capture());
            TosEntity sent = updated.getValue().iterator().next();
            assertEquals("gold", sent.getName());
            // 46 comes from TOS_BYTE and replaces the stored 10.
            assertEquals(Integer.valueOf(46), sent.getTosByte());
        }
    }

    @Test
    public void planLinksAreGatheredFromEveryPlanAndAnUnknownPlanHasNone() {
        ChargingPlan2ChargingApplicationEntity link = new ChargingPlan2ChargingApplicationEntity();
        ChargingPlanEntity withLinks = new ChargingPlanEntity();
        withLinks.setChargingApplicationsList(new HashSet<>(Collections.singletonList(link)));
        ChargingPlanEntity withoutLinks = new ChargingPlanEntity();

        try (MockedConstruction<ChargingPlanHelper> plans = mockConstruction(ChargingPlanHelper.class, (helper, context) ->
                when(helper.getAllCatalogEntries()).thenReturn(Arrays.asList(withoutLinks, withLinks)))) {
            assertArrayEquals(new Object[] {link}, WsNxServicesImpl.createService().getChargingPlan2AppEntities());
            assertEquals(0, WsNxServicesImpl.createService().getChargingPlan2AppEntitieaByName("none").length);
            // Each createService call built its own ChargingPlanHelper; the second, at index 1,
            // served the by-name lookup, and the zero length above follows from that mock's
            // default answer.
            verify(plans.constructed().get(1)).getByName("none");
        }
    }

    @Test
    public void quotaCatalogNeedsQuotaManagementBesideASubscriberManagementFeature() {
        LicenseAdapter license = mock(LicenseAdapter.class);
        // Only QuotaManagement is active at first; VolumeReporting is switched on between the two
        // calls on the same mock license, and each new service reads it through its own
        // AdminHelper.
        when(license.isActive(NMSAttrTypes.QuotaManagement.getTypeId())).thenReturn(true);
        try (MockedConstruction<AdminHelper> admins = mockConstruction(AdminHelper.class,
                (helper, context) -> when(helper.getNewLicense()).thenReturn(license))) {
            assertFalse(WsNxServicesImpl.createService().isQuotaAvilable());
            when(license.isActive(NMSAttrTypes.VolumeReporting.getTypeId())).thenReturn(true);
            assertTrue(WsNxServicesImpl.createService().isQuotaAvilable());
        }
    }
}
