/*
 * Local business contract of the DOS catalog controller, which the remote DosCatalogController
 * extends unchanged. It covers entry listing, bulk add, update and delete, lookup by ids or name,
 * and id conversion.
 */
package com.brivilio.nms.catalog.dos.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.policy.exception.PolicyException;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface DosCatalogControllerInternal {
	Collection<DosEntity> getDosCatalogEntries() throws CatalogException;

	/**
	 * Only delete declares PolicyException in addition to CatalogException.
	 */
	void deleteDosCatalogEntries(Collection<DosEntity> ids) throws PolicyException, CatalogException;

	Collection<DosEntity> addDosCatalogEntries(Collection<DosEntity> ddos) throws CatalogException;

	Collection<DosEntity> updateDosCatalogEntries(Collection<DosEntity> ddos) throws CatalogException;

	Collection<DosEntity> getDosEntriesByIds(Collection<Integer> ids) throws CatalogException;

	void synchDeviceAction(DosEntity entity, Integer localId, Integer dosId) throws CatalogException;

	Integer getIDByName(String name) throws CatalogException;

	String getNameById(Integer id);

	Integer getDosID(Integer localId);

	Integer getLocalId(Integer dosID);
}
