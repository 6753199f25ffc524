/*
 * Adapts HTTP header enrichment catalog calls to the HelperWrapperI contract. Each method builds a
 * fresh HttpHeaderEnrichmentCatalogHelper, wraps the single entry in a one-element list for the
 * batch add, update or delete call, and unwraps the list that comes back. Every CatalogException
 * is logged and rethrown as a DataSrcException carrying an AppMsgs message, so callers deal with
 * one exception type. The wrapper keeps no state between calls.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.httpHeaderEnrich;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.httpHeaderEnrichment.client.HttpHeaderEnrichmentCatalogHelper;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class HttpHeaderEnrichHelperWrapper implements HelperWrapperI {

	public HttpHeaderEnrichHelperWrapper() {
	}

	@Override
	public Collection getCatalogEntriesDTO() throws DataSrcException {
		HttpHeaderEnrichmentCatalogHelper httpHeaderEnrichHelper = new HttpHeaderEnrichmentCatalogHelper();
		try {
			Collection collection = httpHeaderEnrichHelper.getHttpHeaderEnrichmentCatalogEntries();
			return collection;
		} catch (CatalogException e) {
				LogUtils.error(getClass(), "getCatalogEntries() ",  e );
				// The message is the catalog type's name placed between the DSC_008 prefix and
				// suffix.
				String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.HTTP_HEADER_ENRICHMENT.toString() + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX ;
				throw new DataSrcException( sMessage, e );
		}  
	}

	@Override
	public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
		Collection<HttpHeaderEnrichmentEntity> collection = new ArrayList<HttpHeaderEnrichmentEntity>();
		// The cast runs before the try block, so an argument that is not an
		// HttpHeaderEnrichmentEntity fails with ClassCastException rather than DataSrcException.
		collection.add((HttpHeaderEnrichmentEntity) entryDto);
		HttpHeaderEnrichmentCatalogHelper httpHeaderEnrichHelper = new HttpHeaderEnrichmentCatalogHelper();
		try {
			collection = httpHeaderEnrichHelper.updateHttpHeaderEnrichmentCatalogEntries(collection);
			// the collection must be length 1
			Iterator iterator = collection.iterator();
			// The loop leaves entryDto on the last returned element. With one element that is the
			// stored entry, and with an empty result the caller's own object is returned.
			while (iterator.hasNext()) {
				entryDto = iterator.next();
			}
			return entryDto;
		} catch (CatalogException e) {
			// entryDto is only reassigned after a successful call, so this logs the entry that was
			// passed in.
			LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}

	}

	public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
		Collection<HttpHeaderEnrichmentEntity> collection = new ArrayList<HttpHeaderEnrichmentEntity>();
		collection.add((HttpHeaderEnrichmentEntity) entryDto);
		HttpHeaderEnrichmentCatalogHelper httpHeaderEnrichHelper = new HttpHeaderEnrichmentCatalogHelper();
		try {
			httpHeaderEnrichHelper.deleteHttpHeaderEnrichmentCatalogEntries(collection);
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
			// Delete failures report the same DSC_009 message as update and add.
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}

	public Object addCatalogEntry(Object entryDto) throws DataSrcException {
		// Delegates with a null parent; the two-argument form does not read the parent.
		return addCatalogEntry(entryDto, null);
	}

	public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException {
		Collection<HttpHeaderEnrichmentEntity> collection = new ArrayList<HttpHeaderEnrichmentEntity>();
		collection.add((HttpHeaderEnrichmentEntity) entryDto);
		HttpHeaderEnrichmentCatalogHelper httpHeaderEnrichHelper = new HttpHeaderEnrichmentCatalogHelper();
		try {
			collection = httpHeaderEnrichHelper.addHttpHeaderEnrichmentCatalogEntries(collection);
			// the collection must be length 1
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) {
				// As in updateCatalogEntry, the last element of the returned collection replaces
				// the argument, and the argument is kept if the collection is empty.
				entryDto = iterator.next();
			}

			return entryDto;

		} catch (CatalogException e) {
			LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto,  e );
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);

		}

	}

	public void updateCatalogEntries(Collection dtoCollection) throws DataSrcException {

	}

}
