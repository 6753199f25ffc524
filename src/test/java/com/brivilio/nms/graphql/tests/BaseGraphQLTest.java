package com.brivilio.nms.graphql.tests;

import com.brivilio.nms.graphql.CatalogGraphQL;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.ParameterFacade;
import com.brivilio.nms.graphql.facade.QosCatalogFacade;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.mockito.Mockito;

/**
 * Base of the catalogs' GraphQL tests: a test sends a query file as the web module receives it and
 * reads the answer's payload and status. It extends Mockito, so tests stub and verify without
 * imports.
 */
public class BaseGraphQLTest extends Mockito {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Puts mocks of the facades the catalog operations reach in the factory; a test replaces the
     * ones it stubs.
     */
    @Before
    public void init() {
        // The factory is static, so every facade is reset before each test. This drops stubs a
        // previous test left behind.
        FacadeFactory.setVlanCatalogFacade(FacadeMocks.mockVlanCatalogFacade());
        FacadeFactory.setHostCatalogFacade(FacadeMocks.mockHostCatalogFacade());
        FacadeFactory.setDeviceFacade(FacadeMocks.mockDeviceFacade());
        FacadeFactory.setApplicationFacade(FacadeMocks.mockApplicationFacade());
        FacadeFactory.setProtocolLibFacade(FacadeMocks.mockProtocolLibFacade());
        FacadeFactory.setServiceCatalogFacade(FacadeMocks.mockServiceCatalogFacade());
        FacadeFactory.setIfcCatalogFacade(FacadeMocks.mockIfcCatalogFacade());
        FacadeFactory.setTimeCatalogFacade(FacadeMocks.mockTimeCatalogFacade());
        // These two get plain mocks with no canned entries.
        FacadeFactory.setQosCatalogFacade(mock(QosCatalogFacade.class));
        FacadeFactory.setParameterFacade(mock(ParameterFacade.class));
    }

    /**
     * Posts the GraphQL document read from the stream and answers the JSON result.
     */
    protected String doRequest(InputStream query) throws IOException {
        // getResourceAsStream answers null for a missing file; this fails with a clear message
        // instead of a NullPointerException.
        Assert.assertNotNull("query file not found", query);
        try (InputStream in = query) {
            String document = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The document is sent as the "query" member of a JSON body, e.g. {"query":"{ ... }"}.
            return CatalogGraphQL.execute(MAPPER.writeValueAsString(Collections.singletonMap("query", document)));
        }
    }

    /**
     * The given field of the answer of the request's (only) operation.
     */
    protected Object getFromResult(String result, String field) throws IOException {
        // Jackson reads a JSON object into a LinkedHashMap, so the order of the fields in data is
        // kept.
        Map<String, Object> response = MAPPER.readValue(result, Map.class);
        Map<String, Object> data = (Map<String, Object>) response.get("data");
        // When data is missing, the GraphQL errors become the failure message.
        Assert.assertNotNull("no data: " + response.get("errors"), data);
        // Only the first top-level field is read, so a request with several operations is read by
        // its first.
        return ((Map<String, Object>) data.values().iterator().next()).get(field);
    }

    /**
     * The payload; of a list, its first entry.
     */
    protected Map<String, Object> getPayload(String result) throws IOException {
        Object payload = getFromResult(result, "payload");
        // An empty list fails here with an IndexOutOfBoundsException.
        return (Map<String, Object>) (payload instanceof List ? ((List<?>) payload).get(0) : payload);
    }

    protected Map<String, Object> getStatus(String result) throws IOException {
        return (Map<String, Object>) getFromResult(result, "status");
    }
}
