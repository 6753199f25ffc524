/*
 * Gives HelperWrapperI's single-entry catalog calls on top of ChargingApplicationHelper, whose
 * methods take and return collections. Every method creates a new helper, and add, update and
 * delete first wrap their one DTO in a one-element list. Add and update then read one DTO back out
 * of the helper's result. A CatalogException is logged and turned into DataSrcException, with
 * update failures and load failures getting different messages. The class holds no fields.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.chargApp;

import com.brivilio.nms.catalog.charging.ca.client.ChargingApplicationHelper;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ChargAppHelperWrapper implements HelperWrapperI {
	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI#addCatalogEntry(java.lang.Object)
	 */
	@Override
	public Object addCatalogEntry(Object entryDto) throws DataSrcException {
		// Charging-application entries are added without a parent, so this passes null; the
		// two-argument form ignores the parent.
		return addCatalogEntry(entryDto, null);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI#addCatalogEntry(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException {
		// A one-element list carries the single DTO, because the helper accepts only collections.
		Collection dtosCol = new ArrayList();
		dtosCol.add(entryDto);

		ChargingApplicationHelper chargAppCatalogHelper = new ChargingApplicationHelper();

		try {
			dtosCol = chargAppCatalogHelper.addCACatalogs(dtosCol);
			// After the loop entryDto is the last element the helper returned. For example, a
			// one-element result replaces the argument with the server's copy, while an empty
			// result returns the argument unchanged.
			for (Iterator iterator = dtosCol.iterator(); iterator.hasNext();) {
				entryDto = iterator.next();

			}
			return entryDto;
		} catch (CatalogException e) {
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

		ChargingApplicationHelper chargAppCatalogHelper = new ChargingApplicationHelper();

		try {
			// Nothing is returned from the removal; only a CatalogException signals failure.
			chargAppCatalogHelper.removeCatalog(dtosCol);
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
		ChargingApplicationHelper chargAppCatalogHelper = new ChargingApplicationHelper();

		try {
			return chargAppCatalogHelper.getCACatalogEntries();
		} catch (CatalogException e) {
			LogUtils.error(getClass(), "getCatalogEntriesDTO() ", e);
			// The load-failure message is built from the prefix, the CHARGING_APPLICATION type's
			// name and the suffix.
			String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.CHARGING_APPLICATION.toString() +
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

		ChargingApplicationHelper chargAppCatalogHelper = new ChargingApplicationHelper();
		try {
			dtosCol = chargAppCatalogHelper.updateCatalog(dtosCol);
			// The same last-element rule as in addCatalogEntry decides what is returned.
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
