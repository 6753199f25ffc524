/*
 * Serves a catalog that holds two kinds of DTO, IfcPortEntity and IfcGroupEntity, through the
 * HelperWrapperI contract. Loading merges both kinds into one collection. Add, update and delete
 * check the runtime type of the entry to pick the port or group call on a fresh IfcCatalogHelper,
 * passing a one-element list. An object of any other type is passed over: add and update return it
 * unchanged and delete does nothing. CatalogExceptions are logged and rethrown as
 * DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.ifc;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.ifc.client.IfcCatalogHelper;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class IfcHelperWrapper implements HelperWrapperI {
	/** Creates a new instance of IfcHelperWrapper */
	public IfcHelperWrapper() {
	}

	public Collection getCatalogEntriesDTO() throws DataSrcException {
		IfcCatalogHelper ifcCatalogHelper = new IfcCatalogHelper();
		try {
			// Port entries come first in the returned collection, followed by all group entries
			// added to that same collection object.
			Collection collection = ifcCatalogHelper.getIfcPortCatalogEntries();
			collection.addAll(ifcCatalogHelper.getIfcGroupCatalogEntries());
			return collection;
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "updateCatalogEntries() ");
			String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.ENCAP.toString()
					+ AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
			throw new DataSrcException(sMessage, e);
		}
	}

	public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
		// An entry of neither type skips the helper and is returned as given.
		if (entryDto instanceof IfcPortEntity) {
			entryDto = updateIfcDto(entryDto);
		} else if (entryDto instanceof IfcGroupEntity) {
			entryDto = updateIfcGrDto(entryDto);
		}
		return entryDto;
	}

	private Object updateIfcDto(Object entryDto) throws DataSrcException {
		Object res = null;
		Collection collection = new ArrayList();
		collection.add(entryDto);
		IfcCatalogHelper ifcCatalogHelper = new IfcCatalogHelper();
		try {
			collection = ifcCatalogHelper.updateIfcPortCatalogEntries(collection);
			Iterator iterator = collection.iterator();
			// Keeps the last element of the returned collection. res stays null when the helper
			// returns an empty one, so the caller then gets null.
			while (iterator.hasNext()) {
				res = iterator.next();
			}
			return res;
		} catch (CatalogException e) {
			// Only the entry is logged here, not the exception; the cause travels inside the
			// DataSrcException.
			LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}

	private Object updateIfcGrDto(Object entryDto) throws DataSrcException {
		// Same last-element extraction as updateIfcDto, using the group update call.
		Object res = null;
		Collection collection = new ArrayList();
		collection.add(entryDto);
		IfcCatalogHelper ifcCatalogHelper = new IfcCatalogHelper();
		try {
			collection = ifcCatalogHelper.updateIfcGroupCatalogEntries(collection);
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) {
				res = iterator.next();
			}
			return res;
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}

	public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
		if (entryDto instanceof IfcPortEntity) {
			deleteIfcDto(entryDto);
		} else if (entryDto instanceof IfcGroupEntity) {
			deleteIfcGrDto(entryDto);
		}
	}

	private void deleteIfcDto(Object entryDto) throws DataSrcException {
		Collection collection = new ArrayList();
		// This cast cannot fail when reached through deleteCatalogEntry, which has already matched
		// the type.
		IfcPortEntity ifcDTO = (IfcPortEntity) entryDto;
		collection.add(ifcDTO);
		IfcCatalogHelper ifcCatalogHelper = new IfcCatalogHelper();
		try {
			ifcCatalogHelper.deleteIfcPortCatalogEntries(collection);
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}

	private void deleteIfcGrDto(Object entryDto) throws DataSrcException {
		Collection collection = new ArrayList();
		IfcGroupEntity ifcDTO = (IfcGroupEntity) entryDto;
		collection.add(ifcDTO);
		IfcCatalogHelper ifcCatalogHelper = new IfcCatalogHelper();
		try {
			ifcCatalogHelper.deleteIfcGroupEntries(collection);
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}

	public Object addCatalogEntry(Object entryDto) throws DataSrcException {
		return addCatalogEntry(entryDto, null);
	}

	/**
	 * The parent argument is not used for either kind.
	 */
	public Object addCatalogEntry(Object entryDto, Object parent) throws DataSrcException {
		Collection collection = new ArrayList();
		// The one-element list is built before the type check, so for an entry of neither type it
		// is created but never sent.
		collection.add(entryDto);
		if (entryDto instanceof IfcPortEntity) {
			entryDto = addIfcDto(collection);
		} else if (entryDto instanceof IfcGroupEntity) {
			entryDto = addIfcGrDto(collection);
		}
		return entryDto;
	}

	private Object addIfcDto(Collection collection) throws DataSrcException {
		// Holds the helper's result: the last element returned, or null when the result is empty.
		Object entryDto = null;
		IfcCatalogHelper ifcCatalogHelper = new IfcCatalogHelper();
		try {
			collection = ifcCatalogHelper.addIfcPortCatalogEntries(collection);
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) {
				entryDto = iterator.next();
			}
			return entryDto;
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}

	private Object addIfcGrDto(Collection collection) throws DataSrcException {
		Object entryDto = null;
		IfcCatalogHelper ifcCatalogHelper = new IfcCatalogHelper();
		try {
			// Same single-result extraction as addIfcDto, using the group add call.
			collection = ifcCatalogHelper.addIfcGroupCatalogEntries(collection);
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) {
				entryDto = iterator.next();
			}
			return entryDto;
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}

	public void updateCatalogEntries(Collection dtoCollection) {
		throw new UnsupportedOperationException("not implemented yet");
	}

}
