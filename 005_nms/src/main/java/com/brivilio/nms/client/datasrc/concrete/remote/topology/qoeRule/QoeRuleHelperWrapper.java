/*
 * Connects QoE-rule catalog operations to QoeRuleDefCatalogHelper through HelperWrapperI. Each
 * call places the single entry in a raw one-element collection, hands it to a fresh helper, and
 * takes the last element of the returned collection as the result. No state is kept between calls.
 * CatalogException is logged and rethrown as DataSrcException with an AppMsgs message.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.qoeRule;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.qoerule.client.QoeRuleDefCatalogHelper;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class QoeRuleHelperWrapper implements HelperWrapperI
{

    /**
     * Passes a null parent, which is harmless because the two-argument overload never reads
     * parentDto.
     */
    public Object addCatalogEntry(Object entryDto) throws DataSrcException
    {
        return this.addCatalogEntry(entryDto, null);
    }

    public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException
    {
        // The collection is raw and the entry is added without a cast, so no type check happens on
        // this side before the helper receives it.
        Collection collection = new ArrayList();
        collection.add(entryDto);
        QoeRuleDefCatalogHelper qoeRuleCatalogHelper = new QoeRuleDefCatalogHelper();
        try
        {
            collection = qoeRuleCatalogHelper.addQoeRuleDefCatalogEntries(collection);
            Iterator iterator = collection.iterator();
            // keep the last entry returned by the helper
            while (iterator.hasNext())
            {
                // With one entity returned, that entity is the result. With none returned, the
                // caller's argument is returned unchanged.
                entryDto = iterator.next();
            }
        }
        catch (CatalogException e)
        {
            LogUtils.error(this.getClass(), "addCatalogEntry() entryDto=" + entryDto, e);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
        }
        return entryDto;

    }

    public void deleteCatalogEntry(Object entryDto) throws DataSrcException
    {
        Collection collection = new ArrayList();
        collection.add(entryDto);
        QoeRuleDefCatalogHelper qoeRuleCatalogHelper = new QoeRuleDefCatalogHelper();

        try
        {
            qoeRuleCatalogHelper.deleteQoeRuleDefCatalogEntries(collection);
        }
        catch (CatalogException e)
        {
            // Only the argument is logged here. The CatalogException itself is carried as the
            // cause of the DataSrcException.
            LogUtils.error(this.getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
        }

    }

    public Collection getCatalogEntriesDTO() throws DataSrcException
    {
        QoeRuleDefCatalogHelper qoeRuleCatalogHelper = new QoeRuleDefCatalogHelper();
        try
        {
            return qoeRuleCatalogHelper.getQoeRuleDefCatalogEntries();
        }
        catch (CatalogException e)
        {
            LogUtils.error(this.getClass(), "getCatalogEntriesDTO() ", e);
            // The message has the form prefix + QOE_RULE name + suffix, naming the catalog that
            // failed to load.
            String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX +
                    CatalogType.QOE_RULE.toString()
                    + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
            throw new DataSrcException(sMessage, e);
        }
    }

    public void updateCatalogEntries(Collection dtoCollection) throws DataSrcException
    {

    }

    public Object updateCatalogEntry(Object entryDto) throws DataSrcException
    {
        Collection collection = new ArrayList();
        collection.add(entryDto);
        QoeRuleDefCatalogHelper qoeRuleCatalogHelper = new QoeRuleDefCatalogHelper();
        try
        {
            // The helper's returned collection replaces the input, so the loop reads back the
            // updated entity rather than the caller's object.
            collection = qoeRuleCatalogHelper.updateQoeRuleDefCatalogEntries(collection);
            Iterator iterator = collection.iterator();
            // keep the last entry returned by the helper
            while (iterator.hasNext())
            {
                entryDto = iterator.next();
            }
        }
        catch (CatalogException e)
        {
            LogUtils.error(this.getClass(), "updateCatalogEntry() entryDto=" + entryDto, e);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
        }
        return entryDto;
    }

}
