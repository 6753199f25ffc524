/*
 * Local business interface of the mobile catalog controller, covering full replacement and lookups
 * of catalog entries plus distribution to a device. MobileController extends it, so the same
 * operations are reachable remotely. Every method except distibuteToETC declares CatalogException.
 */
package com.brivilio.nms.catalog.mobile.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface MobileControllerInternal {
	
	public void replaceCatalogEntries(Collection<MobileEntity> mobileEntries)throws CatalogException;
	public MobileEntity getMobileEntityByTac(Integer tac) throws CatalogException;
	public Collection<MobileEntity> getEntitiesByTac(Collection<Integer> tacs) throws CatalogException;
	public Collection<MobileEntity> getEntitiesByCategory(Collection<String> categoryList) throws CatalogException;
	public Collection<MobileEntity> getCatalogEntries()throws CatalogException;
	public void distibuteToETC(Integer deviceId);
}
