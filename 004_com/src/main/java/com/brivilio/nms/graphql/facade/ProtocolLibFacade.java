/*
 * Returns the whole protocol library as ProtocolLibEntity objects, or throws CatalogException.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;

import java.util.Collection;

public interface ProtocolLibFacade {
    Collection<ProtocolLibEntity> getProtocolLibrary() throws CatalogException;
}
