/*
 * Declares access to the alert catalog: lookups by id, by name or by a batch of ids, bulk add,
 * update and delete of AlertEntity collections, and a counter match by alert type and direction.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.catalog.exception.CatalogException;

import java.util.Collection;
import java.util.Map;

public interface AlertCatalogFacade {

  /**
   * getAlertName, getByName and getAlertEntryIdByName declare no CatalogException, unlike the
   * collection methods.
   */
  String getAlertName(Integer alertId);

  Collection<AlertEntity> getAlertCatalogEntries() throws CatalogException;

  AlertEntity getByName(String alertName);

  Map<Integer, String> getAlertNamesByIds(Collection<Integer> ids) throws CatalogException;

  void deleteAlertCatalogEntries(Collection<AlertEntity> alerts) throws CatalogException;

  AlertCounterEntity findMatchByTypeAndDirection(Integer alertType, Integer alertDirection) throws CatalogException;

  Collection<AlertEntity> addAlertCatalogEntries(Collection<AlertEntity> alerts) throws CatalogException;

  Collection<AlertEntity> updateAlertCatalogEntries(Collection<AlertEntity> alerts) throws CatalogException;

  Integer getAlertEntryIdByName(String name);
}
