/*
 * Defines a closed set of named subtypes that tell apart the kinds of entries sharing one catalog,
 * such as groups and members. The private constructor makes the constants the only instances. With
 * no equals or hashCode overrides, comparison is by identity and hashCode is the identity hash.
 * EntryId folds that hash into its own, so hashes that involve a subtype can differ from one JVM
 * run to the next.
 */
package com.brivilio.nms.client.data.catalogs.common;

/**
 * Catalog sub-types are used when single catalog can contain sub-catalogs
 * Each such sub-catalog have to have the same interface to be used on the common usecases
 */
public final class CatalogSubType {
  public final static CatalogSubType HOST_GROUP = new CatalogSubType("Host Group");
  public final static CatalogSubType HOST_MEMBER = new CatalogSubType("Host Member");
  public final static CatalogSubType SERVICE_MEMBER = new CatalogSubType("Service Member");
  public final static CatalogSubType SERVICE_GROUP = new CatalogSubType("Service Group");
  public final static CatalogSubType MON_SERVICE_GROUP = new CatalogSubType("Monitored Service Group");
  public final static CatalogSubType IS_MEMBER = new CatalogSubType("IS Member");
  public final static CatalogSubType IS_GROUP = new CatalogSubType("IS Group");
  public final static CatalogSubType VIRT_SRV = new CatalogSubType("Virtual Service");
  public final static CatalogSubType ENCAP_GRE_MEMBER = new CatalogSubType("GRE Member");
  public final static CatalogSubType ENCAP_GRE_GROUP = new CatalogSubType("GRE Group");
  public final static CatalogSubType ENCAP_VLAN_MEMBER = new CatalogSubType("VLAN Member");
  public final static CatalogSubType ENCAP_VLAN_GROUP = new CatalogSubType("VLAN Group");
  public final static CatalogSubType IFC_PORT = new CatalogSubType("Interface Port");
  public final static CatalogSubType IFC_GROUP = new CatalogSubType("Interface Group");

  private final String name;

  private CatalogSubType(String name) {
    this.name = name;
  }


  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "CatalogSubType{" +
        "name='" + name + '\'' +
        '}';
  }
}
