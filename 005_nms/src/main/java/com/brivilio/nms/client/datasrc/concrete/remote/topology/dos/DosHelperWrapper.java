/*
 * Adapts the DoS catalog helper to the generic HelperWrapperI contract, so DoS entries can be
 * loaded, added, updated and deleted like other catalog entries. Each operation creates a fresh
 * DosCatalogHelper. Single entries are wrapped in a one-element collection because the helper
 * works on collections. For add and update, the last element of the returned collection is handed
 * back as the result. Any CatalogException is logged with the entry and rethrown as a
 * DataSrcException carrying an AppMsgs message.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.dos;

import com.brivilio.nms.catalog.dos.client.DosCatalogHelper;
import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DosHelperWrapper implements HelperWrapperI {

  public DosHelperWrapper() {
  }

  /**
   * Returns the helper's collection as is. On failure the message puts the DOS catalog type name
   * between the DSC_008 prefix and suffix.
   */
  public Collection getCatalogEntriesDTO() throws DataSrcException {

    DosCatalogHelper dosCatalogHelper = new DosCatalogHelper();
    try {
      return dosCatalogHelper.getDosCatalogEntries();
    }
    catch (CatalogException ce) {
      LogUtils.error(getClass(), "getCatalogEntriedDTO() ", ce);
      String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX +
          CatalogType.DOS.toString() +
          AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
      throw new DataSrcException(sMessage, ce);
    }
  }

  public Object updateCatalogEntry(Object entryDto) throws DataSrcException {

    // The helper's update call takes and returns collections, so the single entry is wrapped in a
    // one-element list first.
    Collection dtoCollection = new ArrayList();
    dtoCollection.add(entryDto);
    DosCatalogHelper dosCatalogHelper = new DosCatalogHelper();
    try {
      dtoCollection = dosCatalogHelper.updateDosCatalogEntries(dtoCollection);
      // The loop leaves entryDto holding the last element of the returned collection, which is the
      // updated entry when one entry goes in. If the helper returns an empty collection, the
      // original argument is returned unchanged.
      Iterator iter = dtoCollection.iterator();
      while (iter.hasNext()) {
        entryDto = iter.next();
      }
      return entryDto;
    }
    catch (CatalogException ce) {
      // The failure comes from the helper call before any reassignment, so the log shows the entry
      // exactly as the caller passed it.
      LogUtils.error(getClass(),
                     "updateCatalogEntry() entryDto=" + entryDto,
                     ce);
      throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                                 ce);

    }

  }

  public void deleteCatalogEntry(Object entryDto) throws DataSrcException {

    Collection dtoCollection = new ArrayList();
    // Unlike add and update, delete casts to DosEntity, so a wrong argument type fails with
    // ClassCastException before the helper is created.
    DosEntity dosDTO = (DosEntity) entryDto;
    dtoCollection.add(dosDTO);
    DosCatalogHelper dosCatalogHelper = new DosCatalogHelper();
    try {
      dosCatalogHelper.deleteDosCatalogEntries(dtoCollection);
    }
    catch (CatalogException ce) {
      LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto, ce);
      throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                                 ce);
    }

  }

  /**
   * @see HelperWrapperI#addCatalogEntry(entryDto)
   */
  public Object addCatalogEntry(Object entryDto) throws DataSrcException {
    // Delegates with a null parent.
    return addCatalogEntry(entryDto, null);
  }

  /**
   * @see HelperWrapperI#addCatalogEntry(entryDto, parentDto)
   */
  public Object addCatalogEntry(Object entryDto, Object parentDto) throws DataSrcException {

    Collection dtoCollection = new ArrayList();
    dtoCollection.add(entryDto);
    DosCatalogHelper dosCatalogHelper = new DosCatalogHelper();
    try {
      // As in updateCatalogEntry, the returned collection replaces the input list, and its last
      // element is returned as the added entry.
      dtoCollection = dosCatalogHelper.addDosCatalogEntries(dtoCollection);

      Iterator iter = dtoCollection.iterator();
      while (iter.hasNext()) {
        entryDto = iter.next();
      }
      return entryDto;
    }
    catch (CatalogException ce) {
      LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto, ce);
      throw new DataSrcException(AppMsgs.CAT_005_FAILED_TO_UPDATE_CATALOG_ENTRY, ce);
    }
  }


  /**
   * @see HelperWrapperI#updateCatalogEntries(Collection dtoCollection)
   */
  public void updateCatalogEntries(Collection dtoCollection) {
    throw new UnsupportedOperationException("not implemented yet");
  }

}
