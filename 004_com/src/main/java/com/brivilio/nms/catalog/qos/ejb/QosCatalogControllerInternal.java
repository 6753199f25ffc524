/*
 * Declares the local EJB contract for the QoS catalog: bulk reads, adds, updates and deletes of
 * QosEntity records, plus lookups that map between names, ids and local ids. Id-collection lookups
 * return either entities or maps keyed by id.
 */
package com.brivilio.nms.catalog.qos.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.qos.dto.QosTypeEnh;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface QosCatalogControllerInternal {

	Collection<QosEntity> getQosCatalogEntries();

	void deleteQosCatalogEntries(Collection<QosEntity> entities) throws CatalogException;

	QosEntity getQosByName(String name);

	/**
	 * Add and update return a collection of entities. Those two, delete and getQosTypeEnhByIds are
	 * the only methods that declare CatalogException.
	 */
	Collection<QosEntity> addQosCatalogEntries(Collection<QosEntity> qosEntries) throws CatalogException;

	Collection<QosEntity> updateQosCatalogEntries(Collection<QosEntity> qosEntries) throws CatalogException;

	Collection<QosEntity> getQosEntriesByIds(final Collection<Integer> idList);

	Integer getIDByName(String name);

	String getNameById(Integer id);

	Integer getLocalId(Integer id);

	Integer getQosID(Integer localID);

	Map<Integer, QosTypeEnh> getQosTypeEnhByIds(Collection<Integer> idList) throws CatalogException;

	public Map<Integer, String> getQoSNamesByIds(Collection<Integer> idsList);

	public QosEntity getQosCatalogByName(String name);
}
