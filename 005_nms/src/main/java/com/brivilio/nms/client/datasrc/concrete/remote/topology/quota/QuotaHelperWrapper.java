/*
 * Adapts the quota catalog service, reached through QuotaHelper, to the generic HelperWrapperI
 * operations for loading, adding, updating and deleting catalog entries. Each call builds a fresh
 * QuotaHelper and wraps its single entry in a one-element collection, because the helper works on
 * collections. Any CatalogException is logged and rethrown as a DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.quota;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class QuotaHelperWrapper implements HelperWrapperI
	{

	@Override
	public Collection getCatalogEntriesDTO() throws DataSrcException
		{

		QuotaHelper quotaCatalogHelper = new QuotaHelper();
		try
			{
			// The collection is returned as the helper gives it, as entity objects, with no
			// translation to catalog entries.
			return quotaCatalogHelper.getQuotaEntries();
			}
		catch (CatalogException e)
			{
			LogUtils.error(this.getClass(), "getCatalogEntriesDTO()", e);
			// The message names the quota catalog between a fixed prefix and a fixed suffix.
			String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.QUOTA.toString() + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
			throw new DataSrcException(sMessage, e);
			}
		}

	@Override
	public Object updateCatalogEntry(Object entryDto) throws DataSrcException
		{
		Collection entries = new ArrayList();
		entries.add(entryDto);
		QuotaHelper quotaCatalogHelper = new QuotaHelper();
		try
			{
			entries = quotaCatalogHelper.updateQuotaEntries(entries);
			// Takes the last element the helper returns. If the helper returns an empty
			// collection, the original entryDto is returned unchanged.
			for (Iterator it = entries.iterator(); it.hasNext();)
				{
				entryDto = it.next();
				}
			return entryDto;
			}
		catch (CatalogException e)
			{
			LogUtils.error(this.getClass(), "updateCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
			}

		}

	@Override
	public void updateCatalogEntries(Collection dtoCollection)
		{
		throw new UnsupportedOperationException("not implemented yet");
		}

	@Override
	public void deleteCatalogEntry(Object entryDto) throws DataSrcException
		{
		Collection entries = new ArrayList();
		// The cast throws ClassCastException for anything other than a QuotaEntity, and the catch
		// below does not handle it.
		QuotaEntity quotaDTO = (QuotaEntity)entryDto;
		entries.add(quotaDTO);
		QuotaHelper quotaCatalogHelper = new QuotaHelper();
		try
			{
			quotaCatalogHelper.deleteQuotaEntries(entries);
			}
		catch (CatalogException e)
			{
			LogUtils.error(this.getClass(), "deleteCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
			}

		}

	@Override
	public Object addCatalogEntry(Object entryDto) throws DataSrcException
		{
		// Delegates with a null parent, so both overloads share one path.
		return this.addCatalogEntry(entryDto, null);
		}

	@Override
	public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException
		{

		Collection entries = new ArrayList();
		entries.add(entryDto);
		QuotaHelper quotaHelper = new QuotaHelper();
		try
			{
			entries = quotaHelper.addQuotaEntries(entries);
			// Same pattern as updateCatalogEntry: the last returned element replaces entryDto, and
			// entryDto is returned as is if nothing comes back.
			for (Iterator it = entries.iterator(); it.hasNext();)
				{
				entryDto = it.next();
				}
			return entryDto;
			}
		catch (CatalogException e)
			{
			LogUtils.error(this.getClass(), "addCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
			}
		}
	}
