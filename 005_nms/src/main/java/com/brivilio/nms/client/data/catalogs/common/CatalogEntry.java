/*
 * Holds one immutable entry of a catalog: a name, a description, access rights, a state, a
 * last-changed time and a type-specific EntryDataI payload, identified by an EntryId. The public
 * constructor checks the data and access rights, then validates the name with a validator chosen
 * from the data's catalog type. No method changes an entry. toDirty, toDeleted, asClean,
 * replaceData and asNew each return a new entry built through that constructor, so the name is
 * validated again every time. Two sentinels, ANY_SERVICE_PLAN and NONE_CAT_ENTRY, have no id or
 * data, and equals and hashCode handle them first.
 */
package com.brivilio.nms.client.data.catalogs.common;

import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

import java.util.Comparator;

/**
 * Catalog Entry - a entry inside some catalog (such as host group)
 */
public final class CatalogEntry implements CmsObjI, StatableI {

  public static final ValidatorI NAME_VALIDATOR = new EntryNameValidator();
  public static final ValidatorI QUOTA_NAME_VALIDATOR = new QuotaEntryNameValidator();
  public static final ValidatorI SP_NAME_VALIDATOR = new SPEntryNameValidator();

  private final String name;
  private final String description;
  private final int localId;
  private final EntryDataI entryData;

  private final EntryId entryId;
  private final AccessRights accessRights;
  private final State state;
  private final long lastChanged;
    /**
     * These flags are set only by the private sentinel constructors; entries made by the public
     * constructors keep both false.
     */
    private boolean isAnyServicePlan = false;
    private boolean isNone = false;

    /**
     * Builds ANY_SERVICE_PLAN with null entryId and entryData. getId, getIconIdentifier,
     * getCatalogType and the copy methods such as toDirty read those fields, so they cannot be
     * used on it.
     */
    private CatalogEntry() {
        isAnyServicePlan = true;
        state = State.CLEAN;
        name = "Any";
        localId = 0;
        lastChanged = 0;
        entryId = null;
        entryData = null;
        description = "";
        accessRights = AccessRights.READ_ONLY;
    }

    /**
     * Builds NONE_CAT_ENTRY, which also has null id and data. The boolean only selects this
     * overload; its value is ignored.
     */
    private CatalogEntry(boolean none) {
        isNone = true;
        isAnyServicePlan = false;
        state = State.CLEAN;
        name = "None";
        localId = 0;
        lastChanged = 0;
        entryId = null;
        entryData = null;
        description = "";
        accessRights = AccessRights.READ_ONLY;
    }

  public CatalogEntry(int id, String name, String description,
                      AccessRights accessRights, State state, long lastChanged,
                      EntryDataI dataI) {
    this(id, name, description, accessRights, state, 0, lastChanged, dataI);
  }

  /**
   * Throws NullPointerException for null data or access rights before any field is set. The state
   * is passed on unchecked.
   */
  public CatalogEntry(int id, String name, String description,
                      AccessRights accessRights, State state, int localId, long lastChanged,
                      EntryDataI dataI) {

    if (dataI == null) {
      throw new NullPointerException("entry data cannot be null <" + name + ">");
    }
    if (accessRights == null) {
      throw new NullPointerException("accessRights");
    }
      // Validator choice: QUOTA data uses QUOTA_NAME_VALIDATOR and SERVICE_PLAN data uses
      // SP_NAME_VALIDATOR. A HOST entry whose description is exactly "Service Plan Subscribers
      // Host Group" also uses SP_NAME_VALIDATOR. Any other HOST entry, including one with a null
      // description, which the null test keeps from throwing, falls to NAME_VALIDATOR.
      MsgI msg;

        // quota and service plan entries have their own name rules
        if (dataI.getCatalogType().equals(CatalogType.QUOTA)) {
            msg = QUOTA_NAME_VALIDATOR.validate(name);
        } else if (dataI.getCatalogType().equals(CatalogType.SERVICE_PLAN)) {
            msg = SP_NAME_VALIDATOR.validate(name);
        } else if (dataI.getCatalogType().equals(CatalogType.HOST) && description!=null && description.equals("Service Plan Subscribers Host Group")) {
            // Group representing service plan subscribers
            msg = SP_NAME_VALIDATOR.validate(name);
        } else {
             msg = NAME_VALIDATOR.validate(name);
        }

      // A validator returns null for an acceptable name. Any message fails construction with the
      // message and the rejected name.
      if (msg!=null) {
        throw new IllegalArgumentException(msg.toString() + " name="+name);
      }

    this.name = name;
    this.description = description;
    this.localId = localId;
    this.entryData = dataI;
    this.lastChanged = lastChanged;

    // Pairing the id and state with the data's subtype means the same numeric id under another
    // subtype or new-ness gives an unequal EntryId.
    final CatalogSubType catalogSubType = dataI.getCatalogSubType();
    this.entryId = new EntryId(id, state, catalogSubType, CmsObjType.CATALOG_ENTRY);
    this.accessRights = accessRights;
    this.state = state;
  }

  public CmsObjType getCmsObjType() {
    return CmsObjType.CATALOG_ENTRY;
  }

  public String getIconIdentifier() {
    return entryData.getIconIdentifier();
  }

  public CmsObjIdI getCmsObjId() {
    return entryId;
  }

  public int getId() {
    return entryId.getId();
  }


  public String toString() {
    return "CatalogEntry{" +
        "accessRights=" + accessRights +
        ", name='" + name + '\'' +
        ", entryData=" + entryData +
        ", entryId=" + entryId +
        ", state=" + state +
        '}';
  }

  public State getState() {
    return state;
  }

  public StatableObjId getStatableObjId() {
    return entryId;
  }

  public long getLastChanged() {
    return lastChanged;
  }

  /**
   * Ignores case, so "alpha" sorts before "Beta", whereas plain String order would put "Beta"
   * first.
   */
  public static final Comparator<CatalogEntry> ENTRY_NAME_ORDER = new
      EntryNameComparator();

  public StatableI toDirty() {

    return new CatalogEntry(entryId.getId(), name, description, accessRights, state.toDirty(), localId,
        lastChanged, entryData);

  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public int getLocalId() {
    return localId;
  }

  public CatalogType getCatalogType() {
    return entryData.getCatalogType();
  }

  private static class EntryNameComparator implements Comparator<CatalogEntry> {


    public int compare(CatalogEntry entry1, CatalogEntry entry2) {
      return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
    }
  }

  public EntryDataI getData() {
    return entryData;
  }

  public AccessRights getAccessRights() {
    return accessRights;
  }

  public StatableI toDeleted() {
    final State state = this.state.toDeleted();
    return new CatalogEntry(entryId.getId(), name, description, accessRights, state, localId,
        lastChanged, entryData);
  }

  public StatableI asClean() {
    return new CatalogEntry(entryId.getId(), name, description, accessRights, State.CLEAN,
        localId, lastChanged, entryData);
  }

  public EntryId getEntryId() {
    return entryId;
  }


    public static final CatalogEntry ANY_SERVICE_PLAN = new CatalogEntry();
    public static final CatalogEntry NONE_CAT_ENTRY = new CatalogEntry(true);


    /**
     * The new data's catalog type picks the name validator in the constructor. lastChanged is kept
     * and the state turns dirty.
     */
    public CatalogEntry replaceData(EntryDataI entryData) {
    final State state = this.state.toDirty();
    return new CatalogEntry(entryId.getId(), name, description, accessRights, state, localId,
        lastChanged, entryData);
  }

  /**
   * Makes an unsaved copy with a fresh IdGenerator id, state NEW, the current time as lastChanged
   * and the data's own asNew copy. Name, description, rights and localId carry over.
   */
  public CatalogEntry asNew() {
    return new CatalogEntry(IdGenerator.getInstance().getId(), name, description,
            accessRights, State.NEW, localId, System.currentTimeMillis(), entryData.asNew());
  }


    /**
     * hashCode follows the same rules, so equal entries hash alike in hash-based collections.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof CatalogEntry)) {
            return false;
        }
        CatalogEntry o = (CatalogEntry) obj;
        // If either side is a sentinel, the result depends only on both being the same sentinel.
        // Otherwise equality means equal EntryIds, ignoring name, data and lastChanged.
        if (isAnyServicePlan || o.isAnyServicePlan) {
            return isAnyServicePlan==o.isAnyServicePlan;
        } else if (isNone || o.isNone) {
            return isNone == o.isNone;
        } else {
            return ID_COMPARATOR.compare(this, obj) == 0;
        }
    }

    public int hashCode() {
        if (isAnyServicePlan) {
            return 1;
        } else if (isNone) {
            return 2;
        }
        return entryId.hashCode();
    }

  /**
   * Treats entries as equal only when their ids match and their lastChanged values are identical.
   * It returns only 0 or -1, so it gives no sort order, and it throws ClassCastException for
   * objects that are not entries.
   */
  public static final Comparator EQUALITY_COMPARATOR = new Comparator() {

    public int compare(Object o1, Object o2) {
      CatalogEntry entry1 = (CatalogEntry) o1;
      CatalogEntry entry2 = (CatalogEntry) o2;
      if (entry1.getCmsObjId().equals(entry2.getCmsObjId())) {
        if (entry1.getLastChanged() == entry2.getLastChanged()) {
          return 0;
        } else {
          return -1;
        }
      } else {
        return -1;
      }
    }
  };

  /**
   * Compares only the EntryIds. equals calls it only after ruling out the sentinels, whose ids are
   * null.
   */
  public final static Comparator ID_COMPARATOR = new Comparator() {

    public int compare(Object o1, Object o2) {
      CatalogEntry entry1 = (CatalogEntry) o1;
      CatalogEntry entry2 = (CatalogEntry) o2;

      if (entry1.getCmsObjId().equals(entry2.getCmsObjId())) {
        return 0;
      } else {
        return -1;
      }
    }
  };


}
