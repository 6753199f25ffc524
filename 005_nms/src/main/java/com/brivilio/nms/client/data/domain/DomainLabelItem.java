/*
 * Holds a text label as a domain entry; the id and state are final, but the label text and the
 * default flag can be changed in place. A label marked default reports itself as not editable.
 * State-change methods and clone build fresh items and pass each one through withDefault.
 * Address-related members do nothing: contains is false, and the list name and bounds are null.
 */
package com.brivilio.nms.client.data.domain;

import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

/* This class represent domain label item
 */
public class DomainLabelItem implements DomainItemI {

    /**
     * The default flag is carried into the copies from clone, toDirty, toDeleted, asClean and
     * asNew, so a default label stays default.
     */
    private final State state;
    private final StatableObjId itemId;
    private String label;
    /**
     * Not set by the constructor; a new label starts as non-default until setDefault is called.
     */
    private boolean isDefault = false;

    /**
     * Null label or state is rejected with NullPointerException; the id is wrapped with the state
     * and CmsObjType.COMMON.
     */
    public DomainLabelItem(int itemId, State state, String label) {
        if (label == null) {
            throw new NullPointerException("label cannot be null");
        }
        if (state == null) {
            throw new NullPointerException("life cycle state cannot be null");
        }
        this.itemId = new StatableObjId(itemId, state, CmsObjType.COMMON);
        this.state = state;
        this.label = label;
    }

    @Override
    public boolean contains(String content) {
        return false;
    }

    @Override
    public int getItemId() {
        return this.itemId.getId();
    }

    @Override
    public ItemType getItemType() {
        return ItemType.LABEL;
    }

    @Override
    public String getListName() {
        return null;
    }

    @Override
    public StatableI asClean() {
        // Forces CLEAN whatever the current state, keeping id, label and default flag.
        return withDefault(new DomainLabelItem(itemId.getId(), State.CLEAN, label));
    }

    @Override
    public StatableI asNew() {
        return withDefault(new DomainLabelItem(itemId.getId(), State.NEW, label));
    }

    @Override
    public StatableObjId getStatableObjId() {
        return this.itemId;
    }

    @Override
    public State getState() {
        return this.state;
    }

    @Override
    public DomainItemI toDeleted() {
        State state = this.state.toDeleted();
        return withDefault(new DomainLabelItem(itemId.getId(), state, label));
    }

    @Override
    public DomainItemI toDirty() {
        State state = this.state.toDirty();
        return withDefault(new DomainLabelItem(itemId.getId(), state, label));
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * This changes equals and hashCode in place, so an item already in a hash-based collection may
     * not be found again. Null is accepted here, although the constructor rejects it; hashCode
     * then returns 0.
     */
    public void setLabel(String label) {
        this.label = label;
    }
    
    @Override
    public String toString() {
        return label;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    private DomainLabelItem withDefault(DomainLabelItem copy) {
        // Writes the flag straight into the fresh copy's private field and returns that copy, so
        // every caller can wrap its constructor call in one expression.
        copy.isDefault = this.isDefault;
        return copy;
    }
    
    @Override
    public boolean isEditable() {
        // Default labels are locked against editing; every other label is editable.
        return !isDefault;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {

        try {
            return withDefault(new DomainLabelItem(this.getItemId(), this.state, this.label));
        } catch (Throwable e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    /**
     * Equality goes by label text only. hashCode is derived from the label to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DomainLabelItem) {
            DomainLabelItem item = (DomainLabelItem) obj;
            // The other item's label is the receiver of equals, so it must be non-null; ids,
            // states and default flags are not compared.
            return item.getLabel().equals(this.label);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return label == null ? 0 : label.hashCode();
    }

    @Override
    public void calculateRange() {
        
    }

    @Override
    public Long getBeginIp() {
        return null;
    }

    @Override
    public Long getEndIp() {
        return null;
    }
}
