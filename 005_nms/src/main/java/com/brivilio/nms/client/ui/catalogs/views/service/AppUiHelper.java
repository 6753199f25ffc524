package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.common.logging.LogUtils;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This class provides the icon identifiers of the application types.
 */
class AppUiHelper implements AppUiHelperI {
  /**
   * Holds mapping from catalog entry object id to the additional application type information
   */
  private static Map map = null;

  /**
   * Application types images properties.
   */
  private Properties imageProperties = null;

  /**
   * Retrieve stored images properties.
   *
   * @return true if succeeded, false otherwise
   */
  private boolean fetchImageProperties() {
    InputStream serviceViewStream;
    String resourceName = "ServiceView.properties";

    try {
      serviceViewStream = this.getClass().getResourceAsStream(resourceName);
    } catch (Exception e){
      LogUtils.error(getClass(), "fetchImageProperties()", e);
      return false;
    }
    imageProperties = new Properties();

    try {
      imageProperties.load(serviceViewStream);
    } catch (Exception e){
      LogUtils.error(getClass(), "fetchImageProperties()", e);
      return false;
    }
    return true;
  }

  /**
   *  parse retrieved from file properties strings
   */
  private void parseImageProperties(CatalogEntry[] appTypeEntries) {
    // Each key must be a numeric catalog key id and its value is the icon identifier; keys that
    // are not integers are logged and skipped.
    Enumeration fileEntriesE = imageProperties.keys();
    while ( fileEntriesE.hasMoreElements()) {
      int idServiceCatKey;
      String sIdServiceCatKey = (String)fileEntriesE.nextElement();
      String sIconImageId = imageProperties.getProperty(sIdServiceCatKey);
      try {
        idServiceCatKey = Integer.parseInt(sIdServiceCatKey);
      } catch (NumberFormatException e) {
        LogUtils.error(getClass(), "parseImageProperties()", e);
        continue;
      }

      AppTypeEx appTypeEx = new AppTypeEx(idServiceCatKey, sIconImageId);
      CatalogEntry aCatalogEntry = null;        
      for ( int j = 0; j < appTypeEntries.length; j++) {
        aCatalogEntry = appTypeEntries[j];
        // Every entry with a matching id is mapped by its CMS object id, so one properties line
        // can cover several entries.
        if ( aCatalogEntry.getId() == idServiceCatKey) {
          map.put(aCatalogEntry.getCmsObjId(), appTypeEx);
        }
      }
    }
  }

  /**
   * constructor, builds the shared mapping once from the application type entries
   */
  public AppUiHelper(CatalogEntry[] appTypeEntries) {
    // The map is static and built only by the first instance; later instances ignore their entries
    // even when they differ.
    if (map != null) {
      return;
    }
    map = new HashMap();

    // If loading fails the map stays empty but non-null, so it is never retried and every lookup
    // returns null.
    if (fetchImageProperties()) {
      parseImageProperties(appTypeEntries);
    }
  }

  @Override
  public String getImageIdentifier(CatalogEntry catalogEntry) {
    AppTypeEx appTypeEx = (AppTypeEx)map.get(catalogEntry.getCmsObjId());
    if (appTypeEx == null) {
      // Entries with no icon mapping yield null.
      return null;
    }
    return appTypeEx.getIconIdentifier();
  }
}
