/*
 * Tests that the service from WsNxServicesImpl.createService passes work to helper objects it
 * constructs. Inside each try block, Mockito's mockConstruction swaps every new helper of the
 * named class for a mock and lists it in constructed(), so the test can verify the calls made on
 * it. The tests check that quota-event arguments arrive unchanged, that an operation with no
 * server side throws UnsupportedOperationException, that an update installs only what was
 * downloaded, and that a bean's ConfigurationException reaches the caller as an
 * NMSServerException.
 */
package com.brivilio.nms.webservices.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.configuration.distributiongroups.client.PolicyDistributionGroupsHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.events.quota.client.QuotaEventHelper;
import com.brivilio.nms.webupdates.client.WuHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class WsNxServicesImplTest {

    @Test
    public void quotaEventsGoToTheQuotaEventBeanAndUnservedOperationsFail() {
        ArrayList<Integer> ruleIds = new ArrayList<>(Arrays.asList(7, 8));
        // The service is created before any construction scope opens, so constructed().get(0)
        // below can only be a helper built while getQuotaEvents runs.
        WsNxServices service = WsNxServicesImpl.createService();

        try (MockedConstruction<QuotaEventHelper> helpers = mockConstruction(QuotaEventHelper.class)) {
            service.getQuotaEvents(null, ruleIds, null, 10L, 20L, null, 500);
            // Each null argument must stay null and each value must keep its position: 10L, 20L
            // and 500 go in as the fourth, fifth and seventh arguments and must come out there.
            verify(helpers.constructed().get(0)).getQuotaEvents(isNull(), eq(ruleIds), isNull(), eq(10L), eq(20L), isNull(), eq(500));
        }

        try {
            service.getTubeGroups();
            fail("an operation without a server side must fail");
        } catch (UnsupportedOperationException e) {
            // The exception message must name the operation that was refused.
            assertTrue(e.getMessage().contains("getTubeGroups"));
        }
    }

    @Test
    public void serverUpdateInstallsOnlyWhatWasDownloaded() {
        WsNxServices service = WsNxServicesImpl.createService();
        try (MockedConstruction<WuHelper> helpers = mockConstruction(WuHelper.class, (helper, context) -> {
            // The check reports two updates, u1 and u2, but the download answers with only u2.
            when(helper.checkForUpdates()).thenReturn(Arrays.asList("u1", "u2"));
            when(helper.downloadNewUpdates(anyList())).thenReturn(Collections.singletonList("u2"));
        })) {
            service.updateWuServer();
            // Install must get the download's result [u2], not the check's [u1, u2].
            verify(helpers.constructed().get(0)).installUpdatesToAS(Collections.singletonList("u2"));
        }
        // In a second scope the check finds nothing, so the chain should stop after its first
        // step.
        try (MockedConstruction<WuHelper> helpers = mockConstruction(WuHelper.class,
                (helper, context) -> when(helper.checkForUpdates()).thenReturn(Collections.emptyList()))) {
            service.updateWuServer();
            verify(helpers.constructed().get(0), never()).downloadNewUpdates(anyList());
            // With no updates, exactly one helper is built and download is never called.
            assertEquals(1, helpers.constructed().size());
        }
    }

    /** A bean error carrying its reason only as its description is answered with that reason. */
    @Test
    public void aBeanErrorIsAnsweredWithItsDescription() {
        // Only a description is set on the error, so the expected message can come only from that
        // description.
        ConfigurationException error = new ConfigurationException();
        error.setErrorDescription("ERROR: group G1 cannot be read");
        try (MockedConstruction<PolicyDistributionGroupsHelper> helpers = mockConstruction(PolicyDistributionGroupsHelper.class,
                (helper, context) -> when(helper.getPolicyDistributionGroups()).thenThrow(error))) {
            WsNxServicesImpl.createService().getPolicyDistributionGroups();
            fail("the bean error must reach the caller");
        } catch (NMSServerException e) {
            // The message must equal the description exactly, with no prefix or wrapping text.
            assertEquals("ERROR: group G1 cannot be read", e.getMessage());
        }
    }
}
