/*
 * Carries out quota plan catalog operations through QuotaHelper. Each method creates its own
 * helper, so no state is shared between calls. Single-entry methods put the DTO into a one-element
 * list, because the helper works on collections. Add and update take their result from the last
 * element the helper returns. On CatalogException each method logs the method name, plus the entry
 * where there is one, and throws DataSrcException with the cause.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.quotaPlan;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Wraps QuotaHelper for the quota plan catalog, turning CatalogException into DataSrcException after
 * logging it.
 */
public class QuotaPlanHelperWrapper implements HelperWrapperI
	{

	@Override
	public Collection getCatalogEntriesDTO() throws DataSrcException
		{
		QuotaHelper quotaHelper = new QuotaHelper();
		try
			{
			return quotaHelper.getQuotaPlans();
			}
		catch (CatalogException e)
			{
			LogUtils.error(this.getClass(), "getCatalogEntriesDTO()", e);
			// Only a load failure names the catalog: the type's text sits between the prefix and
			// suffix. The other operations use DSC_009.
			String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX + CatalogType.QUOTA_PLAN.toString() + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
			throw new DataSrcException(sMessage, e);
			}
		}

	@Override
	public Object updateCatalogEntry(Object entryDto) throws DataSrcException
		{
		Collection<QuotaPlanEntity> entries = new ArrayList<QuotaPlanEntity>();
		// The cast sits outside the try, so a DTO of another type surfaces as ClassCastException,
		// not DataSrcException.
		entries.add((QuotaPlanEntity)entryDto);
		QuotaHelper quotaHelper = new QuotaHelper();
		try
			{
			// If the helper answers [stored], stored is returned; if it answers an empty
			// collection, the DTO passed in is returned.
			return lastOf(quotaHelper.updateQuotaPlans(entries), entryDto);
			}
		catch (CatalogException e)
			{
			LogUtils.error(this.getClass(), "updateCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
			}
		}

	@Override
	public void updateCatalogEntries(Collection dtoCollection) throws DataSrcException
		{
		QuotaHelper quotaHelper = new QuotaHelper();
		try
			{
			// The helper's answer is dropped, so callers keep their own DTOs unchanged.
			quotaHelper.updateQuotaPlans(dtoCollection);
			}
		catch (CatalogException e)
			{
			LogUtils.error(this.getClass(), "updateCatalogEntries()", e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
			}
		}

	@Override
	public void deleteCatalogEntry(Object entryDto) throws DataSrcException
		{
		Collection<QuotaPlanEntity> entries = new ArrayList<QuotaPlanEntity>();
		entries.add((QuotaPlanEntity)entryDto);
		QuotaHelper quotaHelper = new QuotaHelper();
		try
			{
			quotaHelper.deleteQuotaPlans(entries);
			}
		catch (CatalogException e)
			{
			LogUtils.error(this.getClass(), "deleteCatalogEntry() entryDto=" + entryDto, e);
			// Delete failures report the same DSC_009 update message as add and update.
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
			}
		}

	@Override
	public Object addCatalogEntry(Object entryDto) throws DataSrcException
		{
		// parentDto is passed as null, and the two-argument form never reads it.
		return this.addCatalogEntry(entryDto, null);
		}

	@Override
	public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException
		{
		Collection<QuotaPlanEntity> entries = new ArrayList<QuotaPlanEntity>();
		entries.add((QuotaPlanEntity)entryDto);
		QuotaHelper quotaHelper = new QuotaHelper();
		try
			{
			return lastOf(quotaHelper.addQuotaPlans(entries), entryDto);
			}
		catch (CatalogException e)
			{
			LogUtils.error(this.getClass(), "addCatalogEntry() entryDto=" + entryDto, e);
			throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
			}
		}

	/**
	 * The helper answers with a collection; the last element is the stored entry, and an empty
	 * answer leaves the entry as sent.
	 */
	private static Object lastOf(Collection entries, Object entryDto)
		{
		// Walks to the end, keeping each element. For [a, b] the result is b.
		for (Iterator it = entries.iterator(); it.hasNext();)
			{
			entryDto = it.next();
			}
		return entryDto;
		}
	}
