/*
 * Adapts QosCatalogHelper to the HelperWrapperI interface for the QoS catalog. Each operation
 * makes a new helper and wraps a single DTO in a one-element collection for the helper's bulk
 * calls. The add and update calls return the last element of the collection the helper sends back.
 * A CatalogException is logged and rethrown as DataSrcException, and no state is kept between
 * calls.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.qos;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A wrapper for the QoS catalog helper.
 *
 */
public class QosHelperWrapper implements HelperWrapperI {

	/**
	 * Return all objects of this catalog as entity DTOs.
	 */
	@Override
	public Collection getCatalogEntriesDTO()  throws DataSrcException {
		// The load-failure message is built as prefix, then the QOS catalog type name, then
		// suffix.
		QosCatalogHelper helper = new QosCatalogHelper();
		try {
			return helper.getQosCatalogEntries();
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "getCatalogEntries() ", e);
			String msg = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.QOS.toString() + 
				AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
			throw new DataSrcException(msg, e);
		}
	}


	@Override
	public Object updateCatalogEntry(Object entryDto)  throws DataSrcException {
		// The entry is wrapped because the helper only updates collections.
		Collection col = new ArrayList();
		col.add(entryDto);
		QosCatalogHelper helper = new QosCatalogHelper();
		try {
			col = helper.updateQosCatalogEntries(col);
			// The loop leaves entryDto as the last element returned; if the helper returns an
			// empty collection, the caller gets back its own entryDto.
			Iterator it = col.iterator();
			while (it.hasNext()) {
				entryDto = it.next();
			}
			return entryDto;
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}


	@Override
	public void deleteCatalogEntry(Object entryDto)  throws DataSrcException {
		Collection col = new ArrayList();
		// Anything other than a QosEntity fails this cast before the helper is contacted.
		QosEntity qosDTO = (QosEntity)entryDto;
		col.add(qosDTO);
		QosCatalogHelper helper = new QosCatalogHelper();
		try {
			helper.deleteQosCatalogEntries(col);
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto, e);
			// A delete failure reports the same message as an update failure.
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}		
	}


	@Override
	public Object addCatalogEntry(Object entryDto)  throws DataSrcException {
		// Delegates with a null parent.
		return addCatalogEntry(entryDto, null);
	}


	@Override
	public Object addCatalogEntry(Object entryDto, Object parent)  throws DataSrcException {
		Collection col = new ArrayList();
		col.add(entryDto);
		QosCatalogHelper helper = new QosCatalogHelper();
		try {
			// As in updateCatalogEntry, the result is the last returned element, or the passed-in
			// entry if none comes back.
			col = helper.addQosCatalogEntries(col);
			Iterator it = col.iterator();
			while (it.hasNext()) {
				entryDto = it.next();
			}
			return entryDto;
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}


	@Override
	public void updateCatalogEntries(Collection dtoCollection) {
		throw new UnsupportedOperationException("not implemented yet");
	}

}
