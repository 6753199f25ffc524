/*
 * Wraps one DomainItemI as a domain entry. Each state change builds a new wrapper with the same id
 * and applies the matching transition to the inner item too, so wrapper and item change state
 * together. getType converts the inner item's ItemType into a numeric type code through
 * DomainTranslator.
 */
package com.brivilio.nms.client.data.domain;

import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.network.domain.DomainTranslator;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

/**
 * Entry of a domain: holds a DomainItemI as a member together with its own life cycle state and id.
 */
public class DomainItem implements StatableI, Cloneable
{
    private State state;
    private DomainItemI item;
    private Integer id = null;

    public DomainItem(State state, DomainItemI ipRangeItem, Integer id)
    {
        this.state = state;
        this.item = ipRangeItem;
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public State getState()
    {
        return this.state;
    }

    public DomainItemI getItem()
    {
        return this.item;
    }
    
    /**
     * The checked DataSrcException from the translator is rethrown unchecked, carrying only its
     * message, so callers need no throws clause.
     */
    public Integer getType()
    {
        try {
            return DomainTranslator.domainType2DtoType(item.getItemType());
        } catch (DataSrcException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public DomainItem toDeleted()
    {
        return new DomainItem(this.state.toDeleted(), this.item.toDeleted(), id);
    }

    /**
     * Puts the given item, made dirty, in place of the current inner item; the wrapper's id is
     * kept and its own state becomes dirty.
     */
    public DomainItem toDirty(DomainItemI ipRangeItemToUpdate)
    {
        return new DomainItem(this.state.toDirty(), ipRangeItemToUpdate.toDirty(), this.id);
    }

    public StatableObjId getStatableObjId() {
        return null;
    }

    public StatableI toDirty() {
        return new DomainItem(this.state.toDirty(), this.item.toDirty(), this.id);
    }

    public StatableI asClean() {
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow: the copy shares the same DomainItemI instance with this
        // wrapper.
        return super.clone();
    }
    
    @Override
    public String toString() {
        return item.toString();
    }
}
