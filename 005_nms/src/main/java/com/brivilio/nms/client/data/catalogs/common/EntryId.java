/*
 * Identifies a catalog entry by numeric id, state and subtype, with a hash fixed at construction.
 * The hash combines the id, whether the state is one of three NEW states, and the subtype's hash.
 * equals requires both the base class's equality and matching hashes.
 */
package com.brivilio.nms.client.data.catalogs.common;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class EntryId extends StatableObjId {

  private final int hashcode;
  private final CatalogSubType catalogSubType;


  public EntryId(int id, State state, CatalogSubType catalogSubType, CmsObjType objType) {
    super(id, state, objType);
    this.catalogSubType = catalogSubType;
    // NEW, NEW_DELETED and NEW_DIRTY count as new; every other state gives false.
    boolean isNew = (State.NEW == state) ||
        (State.NEW_DELETED == state) ||
        (State.NEW_DIRTY == state);

    StringBuffer buffer = new StringBuffer();
    buffer.append(id);
    buffer.append(isNew);

    if (catalogSubType != null) {
      buffer.append("_");
      buffer.append(catalogSubType.hashCode());
    }

    // For id 42, state NEW and no subtype, the hashed string is "42true". With a subtype it
    // becomes "42true_" followed by the subtype's hash.
    hashcode = buffer.toString().hashCode();


  }


  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof EntryId)) return false;
    if (!super.equals(o)) return false;

    EntryId entryId = (EntryId) o;

    if (hashcode != entryId.hashcode) return false;

    return true;
  }


  public int hashCode() {
    return hashcode;
  }


  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append('<');
    buffer.append("id=");
    buffer.append(this.getId());
    buffer.append(',');
    buffer.append("isNew=");
    buffer.append(this.isNew());
    buffer.append(',');
    buffer.append("catalogSubType=");
    buffer.append(this.catalogSubType);
    buffer.append(',');
    buffer.append("hashcode=");
    buffer.append(hashcode);
    buffer.append('>');
    return buffer.toString();
  }


  public CatalogSubType getCatalogSubType() {
    return catalogSubType;
  }

}
