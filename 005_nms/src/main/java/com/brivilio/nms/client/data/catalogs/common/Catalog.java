/*
 * Provides one shared, immutable Catalog object for each CatalogType constant, so a whole catalog
 * can be handled as a CMS object alongside its entries. Each instance wraps its CatalogType and a
 * StatableObjId built from the type's numeric id, and it reports the fixed CATALOG object type and
 * CLEAN state. The static block fills a type-to-catalog map that get and getInstance read. get
 * throws for a type that has no catalog, while getInstance returns null. Names, icons and toString
 * are all taken from the wrapped CatalogType.
 */
package com.brivilio.nms.client.data.catalogs.common;

import com.brivilio.nms.client.common.exceptions.UnsupportedArgumentException;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

import java.util.HashMap;
import java.util.Map;

public final class Catalog implements CmsObjI, StatableI{

  /**
   * These constants must stay declared above the static block, because Java runs static
   * initializers in textual order and a constant moved below it would be put into the map as null.
   * Every constant here has a matching put below, and a new constant needs one too or get will
   * reject its type.
   */
  public final static Catalog HOST = new Catalog(CatalogType.HOST);
  public final static Catalog SERVICE = new Catalog(CatalogType.SERVICE);
  public final static Catalog TIME = new Catalog(CatalogType.TIME);
  public final static Catalog QUOTA = new Catalog(CatalogType.QUOTA);
  public final static Catalog QUOTA_RULE = new Catalog(CatalogType.QUOTA_RULE);
  public final static Catalog QUOTA_PLAN = new Catalog(CatalogType.QUOTA_PLAN);
  public final static Catalog SERVICE_PLAN = new Catalog(CatalogType.SERVICE_PLAN);
  public final static Catalog TOS = new Catalog(CatalogType.TOS);
  public final static Catalog ENCAP = new Catalog(CatalogType.ENCAP);
  public final static Catalog IFC = new Catalog(CatalogType.IFC);
  public final static Catalog QOS = new Catalog(CatalogType.QOS);
  public final static Catalog COC = new Catalog(CatalogType.COC);
  public final static Catalog DOS = new Catalog(CatalogType.DOS);
  public final static Catalog ALERTS = new Catalog(CatalogType.ALERT);
  public final static Catalog ALERT_ACTIONS = new Catalog(CatalogType.ALERT_ACTION);
  public final static Catalog APP_TYPE = new Catalog(CatalogType.APP_TYPE);
  public final static Catalog CHARGING_APPLICATION = new Catalog(CatalogType.CHARGING_APPLICATION);
  public final static Catalog CHARGING_PLAN = new Catalog(CatalogType.CHARGING_PLAN);
  public final static Catalog MOBILE = new Catalog(CatalogType.MOBILE);
  public final static Catalog AUTO_SYSTEM = new Catalog(CatalogType.AUTO_SYSTEM);
  public final static Catalog HTTP_HEADER_ENRICHMENT = new Catalog(CatalogType.HTTP_HEADER_ENRICHMENT);
  public final static Catalog PREDEFINED_RULE = new Catalog(CatalogType.PREDEFINED_RULE);
  public final static Catalog USER_SPECIFIC_SERVICE = new Catalog(CatalogType.USER_SPECIFIC_SERVICE);
  public final static Catalog NETWORK_DOMAIN = new Catalog(CatalogType.NETWORK_DOMAIN);
  /**
   * QOE_RULE is put into the lookup map below, so get(CatalogType.QOE_RULE) and getInstance
   * return this instance.
   */
  public final static Catalog QOE_RULE = new Catalog(CatalogType.QOE_RULE);
    public final static Catalog WEBSAFE_FILTERS = new Catalog(CatalogType.WEBSAFE_FILTERS);

  /**
   * CatalogType has no equals or hashCode of its own, so lookups match keys by identity. That
   * works because CatalogType instances exist only as its own constants.
   */
  private static Map<CatalogType, Catalog> catalogType2catalogMap =
      new HashMap<CatalogType, Catalog>();

  static{
    // Replaces the map made by the field initializer with a fresh empty one before filling it.
    // Nothing writes to the map after class initialization; get and getInstance only read it.
    catalogType2catalogMap = new HashMap<CatalogType, Catalog>();

    catalogType2catalogMap.put(CatalogType.HOST, HOST);
    catalogType2catalogMap.put(CatalogType.SERVICE, SERVICE);
    catalogType2catalogMap.put(CatalogType.TIME, TIME);
    catalogType2catalogMap.put(CatalogType.QUOTA, QUOTA);
    catalogType2catalogMap.put(CatalogType.SERVICE_PLAN, SERVICE_PLAN);
    catalogType2catalogMap.put(CatalogType.TOS, TOS);
    catalogType2catalogMap.put(CatalogType.ENCAP, ENCAP);
    catalogType2catalogMap.put(CatalogType.IFC, IFC);
    catalogType2catalogMap.put(CatalogType.QOS, QOS);
    catalogType2catalogMap.put(CatalogType.COC, COC);
    catalogType2catalogMap.put(CatalogType.DOS, DOS);
    catalogType2catalogMap.put(CatalogType.ALERT, ALERTS);
    catalogType2catalogMap.put(CatalogType.ALERT_ACTION, ALERT_ACTIONS);
    catalogType2catalogMap.put(CatalogType.APP_TYPE, APP_TYPE);
    catalogType2catalogMap.put(CatalogType.CHARGING_APPLICATION, CHARGING_APPLICATION);
    catalogType2catalogMap.put(CatalogType.CHARGING_PLAN, CHARGING_PLAN);
    catalogType2catalogMap.put(CatalogType.MOBILE, MOBILE);
    catalogType2catalogMap.put(CatalogType.AUTO_SYSTEM, AUTO_SYSTEM);
    catalogType2catalogMap.put(CatalogType.HTTP_HEADER_ENRICHMENT, HTTP_HEADER_ENRICHMENT);
    catalogType2catalogMap.put(CatalogType.PREDEFINED_RULE, PREDEFINED_RULE);
    catalogType2catalogMap.put(CatalogType.USER_SPECIFIC_SERVICE, USER_SPECIFIC_SERVICE);
    catalogType2catalogMap.put(CatalogType.QUOTA_RULE, QUOTA_RULE);
    catalogType2catalogMap.put(CatalogType.QUOTA_PLAN, QUOTA_PLAN);
    catalogType2catalogMap.put(CatalogType.NETWORK_DOMAIN, NETWORK_DOMAIN);
    catalogType2catalogMap.put(CatalogType.QOE_RULE, QOE_RULE);
      catalogType2catalogMap.put(CatalogType.WEBSAFE_FILTERS, WEBSAFE_FILTERS);

  }


  private final StatableObjId statableObjId;
  private final CatalogType catalogType;

  /**
   * The id in the StatableObjId is the CatalogType's id, e.g. HOST gives id 1 with state CLEAN and
   * object type CATALOG.
   */
  private Catalog(CatalogType catalogType){
    this.catalogType = catalogType;
    this.statableObjId = new StatableObjId(catalogType.getId(), State.CLEAN, CmsObjType.CATALOG);
  }

  public CatalogType getCatalogType() {
    return catalogType;
  }

  public CmsObjType getCmsObjType() {
    return CmsObjType.CATALOG;
  }

  public String getIconIdentifier() {
    return catalogType.getIconIdentifier();
  }

  public CmsObjIdI getCmsObjId() {
    return statableObjId;
  }

  public String getName() {
    return catalogType.getName();
  }

  @Override
  public String toString() {
    return catalogType.toString();
  }

  /**
   * Throws UnsupportedArgumentException, with the type's name as the message, when no catalog is
   * mapped. A null type is not in the map, so catalogType.toString() throws NullPointerException
   * instead.
   */
  public static synchronized Catalog get(CatalogType catalogType){
    final Catalog catalog = catalogType2catalogMap.get(catalogType);
    if (catalog == null){
      throw new UnsupportedArgumentException(catalogType.toString());
    }
    return catalog;
  }

    @Override
    public StatableI asClean() {
        return null;
    }

    @Override
    public StatableObjId getStatableObjId() {
        return statableObjId;
    }

    /**
     * Fixed at CLEAN, matching the state given to statableObjId in the constructor.
     */
    @Override
    public State getState() {
        return State.CLEAN;
    }

    @Override
    public StatableI toDeleted() {
        return null;
    }

    @Override
    public StatableI toDirty() {
        return null;
    }

  /**
   * Does the same lookup as get, but without synchronization and without the exception. An
   * unmapped or null type yields null, so callers must check the result.
   */
  public static Catalog getInstance(CatalogType catalogType) {
    return catalogType2catalogMap.get(catalogType);
  }
}
