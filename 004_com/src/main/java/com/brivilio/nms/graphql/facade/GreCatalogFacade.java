/*
 * Maps Gre and Gre group ids to names in batches, which may throw CatalogException, and maps
 * single names back to ids without a checked exception.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.exception.CatalogException;

import java.util.Collection;
import java.util.Map;

public interface GreCatalogFacade {

    Map<Integer, String> getGreNamesByIds(Collection<Integer> ids) throws CatalogException;

    Map<Integer, String> getGreGroupNamesByIds(Collection<Integer> ids) throws CatalogException;

    Integer getGreIdByName(String name);

    Integer getGreGroupIdByName(String name);

}
