/*
 * Defines the fixed set of catalog kinds, each with a numeric id, a display name and an icon base
 * name. The private constructor limits instances to these constants, so types compare by identity
 * and serve as map keys in Catalog. Most display names are looked up through Msgi18n while the
 * class initializes; a few are literal text. Catalog turns each id into its catalog object's id,
 * and CatalogEntry compares against these constants to pick a name validator.
 */
package com.brivilio.nms.client.data.catalogs.common;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
 * Catalog Type field - type of the catalog defines to which node family
 * the entry is suited.
 */
public final class CatalogType {
  /**
   * Ids do not follow declaration order: IFC takes 14 between ENCAP's 7 and ALERT's 8. Code should
   * rely on the constant itself, not its position.
   */
  public final static CatalogType HOST = new CatalogType(1, Msgi18n.getString("Catalog.Common.Type.HOST"), "host");
  public final static CatalogType SERVICE = new CatalogType(2, Msgi18n.getString("Catalog.Common.Type.SERVICE"), "serviceroot");
  public final static CatalogType COC= new CatalogType(3, Msgi18n.getString("Catalog.Common.Type.CONNECTION_CONTROL"), "connectionControl");
  public final static CatalogType QOS = new CatalogType(4, Msgi18n.getString("Catalog.Common.Type.QUALITY_OF_SERVICE"), "qos");
  public final static CatalogType TIME = new CatalogType(5, Msgi18n.getString("Catalog.Common.Type.TIME"), "time");
  public final static CatalogType TOS = new CatalogType(6, Msgi18n.getString("Catalog.Common.Type.TOS"), "tos");
  public final static CatalogType ENCAP = new CatalogType(7, Msgi18n.getString("Catalog.Common.Type.VLAN"), "encap");
  public final static CatalogType IFC = new CatalogType(14, Msgi18n.getString("Catalog.Common.Type.IFC"), "ifc");
  public final static CatalogType ALERT = new CatalogType(8, Msgi18n.getString("Catalog.Common.Type.ALARM_DEFINITION"), "alert");
  public final static CatalogType ALERT_ACTION = new CatalogType(9, Msgi18n.getString("Catalog.Common.Type.ALARM_ACTION_DEFINITION"), "alertActions");
  public final static CatalogType DOS = new CatalogType(10, Msgi18n.getString("Catalog.Common.Type.DOS"), "dos");
  /**
   * This name and those of MOBILE, USER_SPECIFIC_SERVICE and WEBSAFE_FILTERS are literals that do
   * not go through Msgi18n, so they show the same text in every locale.
   */
  public final static CatalogType APP_TYPE = new CatalogType(11, "application type", "empty");
  public final static CatalogType QUOTA = new CatalogType(12, Msgi18n.getString("Catalog.Common.Type.QUOTA"), "quota");
  public final static CatalogType SERVICE_PLAN = new CatalogType(13, Msgi18n.getString("Catalog.Common.Type.SERVICE_PLAN"), "serviceplan");
  public final static CatalogType CHARGING_APPLICATION = new CatalogType(15, Msgi18n.getString("Catalog.Common.Type.CHARGING_APPLICATION"), "chargApp");
  public final static CatalogType CHARGING_PLAN = new CatalogType(16, Msgi18n.getString("Catalog.Common.Type.CHARGING_PLAN"), "chargPlan");
  public final static CatalogType MOBILE = new CatalogType(17, "Mobile Device", "mobile");
  public final static CatalogType AUTO_SYSTEM = new CatalogType(18, Msgi18n.getString("Catalog.Common.Type.AUTO_SYSTEM"), "autoSystem");
  public final static CatalogType HTTP_HEADER_ENRICHMENT = new CatalogType(19, Msgi18n.getString("Catalog.Common.Type.HTTP_HEADER_ENRICHMENT"), "httpHeaderEnrich");
  public final static CatalogType USER_SPECIFIC_SERVICE = new CatalogType(20, "User-specific Service", "usc");
  public final static CatalogType PREDEFINED_RULE = new CatalogType(20, Msgi18n.getString("Catalog.Common.Type.PREDEFINED_RULE"), "pdr");
  public final static CatalogType QUOTA_RULE = new CatalogType(21, Msgi18n.getString("Catalog.Common.Type.QUOTA_RULE"), "quotaRule");
  public final static CatalogType QUOTA_PLAN = new CatalogType(22, Msgi18n.getString("Catalog.Common.Type.QUOTA_PLAN"), "quotaPlan");
  public final static CatalogType NETWORK_DOMAIN = new CatalogType(23, Msgi18n.getString("Catalog.Common.Type.NETWORK_DOMAIN"), "networkDomain");
  public final static CatalogType QOE_RULE = new CatalogType(24, Msgi18n.getString("Catalog.Common.Type.QOE_RULE"), "qoeRule");
    public final static CatalogType WEBSAFE_FILTERS = new CatalogType(25, "WebSafe Filters", "wsFilter");

  private final String name;
  private final String iconIdentifier;
  private final int id;

  private CatalogType(int id, String sName, String iconIdentifier) {
    this.id = id;
    this.name = sName;
    this.iconIdentifier = iconIdentifier;
  }
  public String getIconIdentifier() {
    return iconIdentifier;
  }

  /**
   * Appends the fixed suffix "16.png" to the icon base name, e.g. HOST gives "host16.png" while
   * getIconIdentifier returns just "host".
   */
  public String getFullIconIdentifier() {
    return iconIdentifier + "16.png";
  }

  /**
   * The display name returned here is also what Catalog.toString returns and what Catalog.get uses
   * as its exception message.
   */
  public String toString() {
    return name;
  }

  public String getName() {
    return name;
  }

  public int getId() {
    return id;
  }

}
