/*
 * Adapts the single-entry catalog operations of HelperWrapperI to an
 * AutonomousSystemCatalogHelper, whose calls take and return collections of DTOs. Each method
 * creates a new helper and wraps its one DTO in a one-element list. Where the helper returns DTOs,
 * the method reads its result back out of that collection. A CatalogException from the helper is
 * logged and rethrown as DataSrcException, so callers see only the data-source exception type. No
 * state is kept between calls.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.autoSystem;

import com.brivilio.nms.catalog.auto.system.client.AutonomousSystemCatalogHelper;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class AutoSystemHelperWrapper implements HelperWrapperI {
	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI#addCatalogEntry(java.lang.Object)
	 */
	@Override
	public Object addCatalogEntry(Object entryDto) throws DataSrcException {
		// Autonomous-system entries are added without a parent, so this delegates with a null
		// parent; the two-argument form never reads that argument.
		return addCatalogEntry(entryDto, null);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI#addCatalogEntry(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException {
		// The helper works on collections, so the single DTO travels as a one-element list.
		Collection dtosCol = new ArrayList();
		dtosCol.add(entryDto);

		AutonomousSystemCatalogHelper autoSystemCatalogHelper = new AutonomousSystemCatalogHelper();

		try {
			dtosCol = autoSystemCatalogHelper.addAutonomousSystemEntries(dtosCol);
			// The empty loop leaves entryDto holding the last DTO the helper returned, normally
			// the stored form of the one sent. If the helper returns an empty collection, the
			// argument itself is returned.
			for (Iterator iterator = dtosCol.iterator(); iterator.hasNext();) {
				entryDto = iterator.next();

			}
			return entryDto;
		} catch (CatalogException e) {
			// entryDto is still in scope here, so the log line names the DTO whose add failed.
			LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}


	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI#deleteCatalogEntry(java.lang.Object)
	 */
	@Override
	public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
		Collection dtosCol = new ArrayList();
		dtosCol.add(entryDto);

		AutonomousSystemCatalogHelper autoSystemCatalogHelper = new AutonomousSystemCatalogHelper();

		try {
			// The helper's result is not read; success is known only from the absence of a
			// CatalogException.
			autoSystemCatalogHelper.deleteAutonomousSystemCatalogEntries(dtosCol);
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}

	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI#getCatalogEntriesDTO()
	 */
	@Override
	public Collection getCatalogEntriesDTO() throws DataSrcException {
		AutonomousSystemCatalogHelper autoSystemCatalogHelper = new AutonomousSystemCatalogHelper();

		try {
			return autoSystemCatalogHelper.getAutonomousSystemCatalogEntries();
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "getCatalogEntriesDTO() ", e);
			// The message joins the load-failure prefix, the AUTO_SYSTEM catalog type's name and
			// the suffix, so this failure can be told apart from other catalogs' load errors.
			String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.AUTO_SYSTEM.toString() +
					AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
			throw new DataSrcException(sMessage, e);

		}
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI#updateCatalogEntries(java.util.Collection)
	 */
	@Override
	public void updateCatalogEntries(Collection dtoCollection) throws DataSrcException {
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI#updateCatalogEntry(java.lang.Object)
	 */
	@Override
	public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
		Collection dtosCol = new ArrayList();
		dtosCol.add(entryDto);

		AutonomousSystemCatalogHelper autoSystemCatalogHelper = new AutonomousSystemCatalogHelper();
		try {
			dtosCol = autoSystemCatalogHelper.updateAutonomousSystemEntries(dtosCol);
			// As in addCatalogEntry, the last returned DTO replaces the argument. An empty result
			// leaves the argument as the return value.
			for (Iterator iterator = dtosCol.iterator(); iterator.hasNext();) {
				entryDto = iterator.next();
			}
			return entryDto;
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
		}
	}
}
