/*
 * Reads and edits the Qos catalog of QosEntity records. The single lookups declare no checked
 * exception, while the batch name lookup, the full listing and the bulk add, update and delete may
 * throw CatalogException.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;

import java.util.Collection;
import java.util.Map;

public interface QosCatalogFacade {

    String getNameById(Integer id);

    Integer getQosIdByName(String name);

    Map<Integer, String> getQoSNamesByIds(Collection<Integer> ids) throws CatalogException;

    Collection<QosEntity> getQosCatalogEntries() throws CatalogException;

    QosEntity getQosByName(String name);

    Collection<QosEntity> addQosCatalogEntries(Collection<QosEntity> entries) throws CatalogException;

    Collection<QosEntity> updateQosCatalogEntries(Collection<QosEntity> entries) throws CatalogException;

    void deleteQosCatalogEntries(Collection<QosEntity> entries) throws CatalogException;
}
