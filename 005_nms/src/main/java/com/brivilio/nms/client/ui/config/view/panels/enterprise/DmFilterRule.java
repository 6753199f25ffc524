/*
 * Holds a data-mediation filter rule on the client: its id, name, change status, input bucket and
 * a set of DMFilteringAttr wrappers built from the rule's DmFilterAttrEntity set. Callers add,
 * update and delete attributes through this object. A deleted attribute moves from the live set
 * into a separate set with DELETED status, so the caller can still see and handle the removal
 * afterwards. Attributes are matched either by object identity in the set or by entity id.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmFilterAttrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmRuleEntity;

import java.util.HashSet;
import java.util.Set;

public class DmFilterRule
{
    Integer id; // DmRuleEntity id
    String ruleName; // DmRuleEntity name
    /**
     * DMFilteringAttr does not override equals or hashCode, so membership in this HashSet is by
     * identity, and two attributes with equal key and value both stay in it.
     */
    Set<DMFilteringAttr> attr;
    /**
     * Filled only by deleteAttr; nothing in this class moves an attribute back into attr.
     */
    Set<DMFilteringAttr> attrToDelete;
    protected Integer changeStatus; // DmRuleEntity status

    private DmInputBucketEntity dmInputBucketEntity;

    public DmFilterRule()
    {
        this("");
    }

    public DmFilterRule(String ruleName)
    {
        // A fresh rule gets id 0, no input bucket, status new and an empty attribute set.
        this(0, ruleName, DTOConstants.CHANGE_STATUS_NEW, null,
             new HashSet<DmFilterAttrEntity>());
    }

    public DmFilterRule(Integer id,
                        String name,
                        Integer changeStatus,
                        DmInputBucketEntity inputBucketEntity,
                        Set<DmFilterAttrEntity> dmAttrSet)
    {
        setId(id);
        setRuleName(name);
        setChangeStatus(changeStatus);
        setDmInputBucketEntity(inputBucketEntity);

        Set<DMFilteringAttr> initAttrSet = new HashSet<>();
        // Each entity is wrapped in a new DMFilteringAttr; an empty set gives a rule with no
        // attributes, and dmAttrSet must not be null.
        for (DmFilterAttrEntity dmAttrEntity : dmAttrSet)
        {
            DMFilteringAttr attrE = new DMFilteringAttr(dmAttrEntity);
            initAttrSet.add(attrE);    
        }
        setAttrList(initAttrSet);

        // keep deleted elements for handling in the caller component
        attrToDelete = new HashSet<>();
    }


    
    public DmFilterRule(DmRuleEntity entity)
    {
        this(entity.getId(), entity.getName(), entity.getChangeStatus(), entity.getDmInputBucketEntity(),
             entity.getDmFilterAttrEntities());
    }
    
    public DmInputBucketEntity getDmInputBucketEntity()
    {
        return dmInputBucketEntity;
    }

    public void setDmInputBucketEntity(DmInputBucketEntity dmInputBucketEntity)
    {
        this.dmInputBucketEntity = dmInputBucketEntity;
    }

    public String getRuleName()
    {
        return ruleName;
    }

    public void setRuleName(String ruleName)
    {
        this.ruleName = ruleName;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    @Override
    public String toString()
    {
        return getRuleName();
    }

    /**
     * Replaces the live set without touching attrToDelete.
     */
    void setAttrList(Set<DMFilteringAttr> attrs)
    {
        this.attr = attrs;
    }

    /**
     * Returns the live set itself, so changes made through it skip the status and bookkeeping done
     * by deleteAttr.
     */
    public Set<DMFilteringAttr> getAttrList()
    {
        return attr;
    }

    public Set<DMFilteringAttr> getDeletedAttrList()
    {
        return attrToDelete;
    }

    public void addAttr(String key, String value)
    {
        // The new attribute has id 0 and status new.
        DMFilteringAttr dmAttr = new DMFilteringAttr(key, value);
        addAttr(dmAttr);
    }

    public void addAttr(DMFilteringAttr attrToAdd)
    {
        attr.add(attrToAdd);
    }

    /**
     * Linear search by entity id that returns the first match or null; attributes added from key
     * and value all share id 0, so any one of them can match a search for another.
     */
    public DMFilteringAttr findAttr(DMFilteringAttr attrToFind)
    {
        DMFilteringAttr foundAttr = null;
        for (DMFilteringAttr dmAttr : attr)
        {
            if (dmAttr.getId().equals(attrToFind.getId()))
            {
                foundAttr = dmAttr;
                break;
            }
        }
        return foundAttr;
    }

    /**
     * Updates the given attribute itself when it is in the set, otherwise every attribute with a
     * matching id; key and value are compared first and must be non-null.
     */
    public void updateAttr(DMFilteringAttr updatedAttr)
    {            
        // Example: an edited copy made with the copy constructor is not in the set, so every
        // attribute whose id equals the copy's id receives its key, value and status. An attribute
        // already in the set matches only itself, so in effect only its status is reassigned.
        boolean inSet = attr.contains(updatedAttr);
        for (DMFilteringAttr dmAttr : attr)
        {
            if (inSet ? dmAttr == updatedAttr : dmAttr.getId().equals(updatedAttr.getId()))
            {
                if (!dmAttr.getKey().equals(updatedAttr.getKey()))
                {
                    dmAttr.setKey(updatedAttr.getKey());
                }

                if (!dmAttr.getValue().equals(updatedAttr.getValue()))
                {
                    dmAttr.setValue(updatedAttr.getValue());
                }

                // Status is always taken from the update, even when the key and value are
                // unchanged.
                dmAttr.setChangeStatus(updatedAttr.getChangeStatus());
            }
        }        
    }

    public void deleteAttr(DMFilteringAttr attrTD)
    {
        // Identity lookup comes first and the id search second, so passing a copy of a stored
        // attribute deletes the stored one.
        DMFilteringAttr delAttr = attr.contains(attrTD) ? attrTD : findAttr(attrTD);
        if (delAttr != null)
        {
            // Status is set before the move, so the entry in the deleted set carries DELETED;
            // changing it does not disturb the HashSet because hashing is by identity.
            delAttr.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            attrToDelete.add(delAttr);
            attr.remove(delAttr);
        }
    }
    
    public Integer getChangeStatus() 
    {
        return changeStatus;
    }

    public void setChangeStatus(Integer changeStatus) 
    {
        this.changeStatus = changeStatus;
    }
}
