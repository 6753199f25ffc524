package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.time.ejb.TimeDefinitionEntity;
import com.brivilio.nms.common.net.CommunicationException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * It creates unique Xpath locators for the objects who match catalog item.
 * This xpath can be used to write an update/delete for an object that only the
 * id tag (in the xml) is defined.
 * xpaths for objects without id tags are not supported.
 *
 */

public class XpathFactory {
  public static void main(String[] args) {
    String msg = "app_content[@id=\"{0}\"]";
    String g = MessageFormat.format(msg, "sample");
    System.out.println(g);
  }

  Collection catalogDTOs = null;
  private static XpathFactory instance = null;
  private XpathFactory() throws CatalogException {
  }

  private Collection getCatalogDTOs() {
      Collection result = new ArrayList();
      CatalogEntity temp = new CatalogEntity();
      temp.setId(new Integer(1));
      temp.setName("1");
      temp.setTableName("1");
      result.add(temp);
      temp = new CatalogEntity();
      temp.setId(new Integer(2));
      temp.setName("2");
      temp.setTableName("2");
      result.add(temp);
      temp = new CatalogEntity();
      temp.setId(new Integer(3));
      temp.setName("3");
      temp.setTableName("3");
      result.add(temp);
      return result;
  }
  /**
   * Returns the shared instance, creating it on first use; a CatalogException from construction is
   * wrapped in CommunicationException.
   */
  public static XpathFactory getInstance() throws CommunicationException {
      if (instance != null) {
          return instance;
      }

      synchronized (XpathFactory.class) {
          // Second check inside the lock: a thread that waited here returns the instance created
          // by the thread before it.
          if (instance != null) {
              return instance;
              }

          try {
              instance = new XpathFactory();
          } catch (CatalogException e) {
              throw new CommunicationException("could not init the xpath factory - probably cannot get catalogs", e);
          }
          return instance;
      }
  }


  /**
   * this method will return an xpath to one specific object, locating it by its id.
   * for objects whose id is not known here the id placeholder is left unformatted.
   * @param obj
   * @return
   */
  public String getXpath(Object obj) {
    // some default values
    Object[] params = null;
    String formatStr = null;

    XMLMappingManager manager = XMLMappingManager.getInstance();
    String xmlMapping = manager.mapObjectTypeToXML(obj.getClass());
    // For example, a class mapped to "timeEntry" with id 7 yields timeEntry[@id="7"].
    formatStr = xmlMapping + XpathFactory.SIMPLE_XPATH_ID_SUFFIX;
    if (obj instanceof TimeCatalogEntryEntity) {
      TimeCatalogEntryEntity dto = (TimeCatalogEntryEntity)obj;
      params = new Object[]{dto.getId()};
    } else if (obj instanceof TimeDefinitionEntity) {
       TimeDefinitionEntity dto = (TimeDefinitionEntity)obj;
       params = new Object[]{dto.getId()};
    }
    // For types other than the two above, params stays null, so the {0} placeholder is left in the
    // result as it is.
    return MessageFormat.format(formatStr, params);
  }

  /**
   * MessageFormat fills {0} with the object's id.
   */
  private static final String SIMPLE_XPATH_ID_SUFFIX = "[@id=\"{0}\"]";
}
