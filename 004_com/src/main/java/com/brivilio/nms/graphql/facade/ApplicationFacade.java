/*
 * Declares lookups of ApplicationEntity by id, by id batch, by name or for all entries, and a bulk
 * update that takes a broadcast flag and an OperationSource.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.OperationSource;

import java.util.Collection;

public interface ApplicationFacade {
  ApplicationEntity getApplicationEntityById(Integer applicationId) throws CatalogException;

  Collection<ApplicationEntity> getApplicationEntitiesByIds(Collection<Integer> ids) throws CatalogException;

  /**
   * The name lookup is the only method here without CatalogException.
   */
  ApplicationEntity getApplicationEntityByName(String applicationName);

  Collection<ApplicationEntity> getAllApplicationEntities() throws CatalogException;

  Collection<ApplicationEntity> updateApplicationEntities(Collection<ApplicationEntity> applications, boolean broadcast, OperationSource source) throws CatalogException;
}
