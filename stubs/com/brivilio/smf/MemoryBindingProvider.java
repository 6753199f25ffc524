package com.brivilio.smf;

import java.util.HashMap;
import java.util.Map;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.EndpointReference;

/**
 * Stand-in for the client binding of the outside SMF/SMP web-service ports: the in-memory ports
 * carry the request and response contexts callers set, with no transport behind them.
 */
public abstract class MemoryBindingProvider implements BindingProvider {

    private final Map<String, Object> requestContext = new HashMap<>();
    private final Map<String, Object> responseContext = new HashMap<>();

    protected MemoryBindingProvider(String address) {
        requestContext.put(ENDPOINT_ADDRESS_PROPERTY, address);
    }

    @Override
    public Map<String, Object> getRequestContext() {
        return requestContext;
    }

    @Override
    public Map<String, Object> getResponseContext() {
        return responseContext;
    }

    @Override
    public Binding getBinding() {
        // A JAX-WS port returns its Binding here; this stub throws.
        throw new UnsupportedOperationException("an in-memory port has no SOAP binding");
    }

    @Override
    public EndpointReference getEndpointReference() {
        throw new UnsupportedOperationException("an in-memory port has no endpoint reference");
    }

    @Override
    public <T extends EndpointReference> T getEndpointReference(Class<T> clazz) {
        throw new UnsupportedOperationException("an in-memory port has no endpoint reference");
    }
}
