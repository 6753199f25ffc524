/*
 * Saves network domain identifier names through WsNxServicesImpl with NetworkDomainHelper mocked.
 * The old and new name lists become one collection of entities, each marked deleted, untouched or
 * new. The names of the entities the helper returns form the answer. When the helper returns
 * exception messages instead, the save must fail with the first of them.
 */
package com.brivilio.nms.webservices.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyCollection;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class WsNxCatalogServicesImplTest {

    /**
     * Builds an entity with only its name set, as the mocked helper returns and compares them.
     */
    private static NetworkDomainIdentifierEntity identifier(String name) {
        NetworkDomainIdentifierEntity identifier = new NetworkDomainIdentifierEntity();
        identifier.setName(name);
        return identifier;
    }

    /**
     * The names read before and missing from the new list are deleted, the others kept and the new ones
     * added; names the bean refuses make the answer an error naming them.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void identifierNamesAreSavedAsDeletedKeptAndNewOnes() {
        // Collects each collection passed to the helper's update, in call order, so the first
        // save's statuses can be read back.
        List<Collection<NetworkDomainIdentifierEntity>> sent = new ArrayList<>();
        // Raw Map and List types mirror the helper's return type; this outcome has no entities and
        // one refusal message.
        Map<String, List> refused = new HashMap<>();
        refused.put("entities", new ArrayList<>());
        refused.put("exceptions", Collections.singletonList("Network Domain identifier with name 'APN' is built-in and can't be deleted."));
        // The stored names are APN, IMSI and QCI. The first update succeeds and returns IMSI and
        // MSISDN; every later update returns the refusal.
        try (MockedConstruction<NetworkDomainHelper> helpers = mockConstruction(NetworkDomainHelper.class, (helper, context) -> {
            when(helper.getAllNetworkDomainIdentifierEntities()).thenReturn(Arrays.asList(identifier("APN"), identifier("IMSI"), identifier("QCI")));
            when(helper.updateNetworkDomainIdentifierEntities(anyCollection())).thenAnswer(call -> {
                sent.add(call.getArgument(0));
                Map<String, List> outcome = new HashMap<>();
                outcome.put("entities", Arrays.asList(identifier("IMSI"), identifier("MSISDN")));
                return sent.size() == 1 ? outcome : refused;
            });
        })) {
            WsNxServices service = WsNxServicesImpl.createService();
            // The old list APN, IMSI against the new list IMSI, MSISDN gives APN deleted, IMSI
            // untouched and MSISDN new, and the answer is the names of the returned entities.
            assertEquals(Arrays.asList("IMSI", "MSISDN"),
                    service.saveNetworkDomainIdentifierNames(Arrays.asList("APN", "IMSI"), Arrays.asList("IMSI", "MSISDN")));
            Map<String, Integer> statuses = new HashMap<>();
            for (NetworkDomainIdentifierEntity identifier : sent.get(0)) {
                statuses.put(identifier.getName(), identifier.getChangeStatus());
            }
            assertEquals(DTOConstants.CHANGE_STATUS_DELETED, statuses.get("APN"));
            assertEquals(DTOConstants.CHANGE_STATUS_UNTOUCHED, statuses.get("IMSI"));
            assertEquals(DTOConstants.CHANGE_STATUS_NEW, statuses.get("MSISDN"));
            // a name stored since the list was read stays
            assertEquals(DTOConstants.CHANGE_STATUS_UNTOUCHED, statuses.get("QCI"));
            try {
                // The second save reaches the refusing answer, and its message must come back as
                // an IllegalArgumentException.
                service.saveNetworkDomainIdentifierNames(Arrays.asList("APN", "IMSI"), Arrays.asList("IMSI"));
                fail("a refused identifier must be an error");
            } catch (IllegalArgumentException e) {
                assertEquals(refused.get("exceptions").get(0), e.getMessage());
            }
        }
    }
}
