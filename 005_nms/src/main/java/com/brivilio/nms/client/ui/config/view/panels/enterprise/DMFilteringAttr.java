/*
 * Holds one key/value filter attribute of a data-mediation rule as an editable client-side copy,
 * together with its entity id, owning rule entity and change status. Every constructor funnels
 * into the five-argument one, which assigns through the setters. New attributes, copies of another
 * attribute and attributes built from a DmFilterAttrEntity therefore all start the same way.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmFilterAttrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmRuleEntity;

public class DMFilteringAttr
{
    /**
     * Entity id, 0 for attributes created from key and value alone; DmFilterRule.findAttr calls
     * equals on it, so it must not be null for attributes held in a rule.
     */
    Integer id; // attr entity id
    String key;
    String value;
    /**
     * Change status from DTOConstants; new attributes start as CHANGE_STATUS_NEW and
     * DmFilterRule.deleteAttr sets CHANGE_STATUS_DELETED.
     */
    protected Integer changeStatus;

    private DmRuleEntity dmRuleEntity;
    
    public Integer getChangeStatus() 
    {
        return changeStatus;
    }

    public void setChangeStatus(Integer changeStatus) 
    {
        this.changeStatus = changeStatus;
    }    

    public DMFilteringAttr()
    {
       this("", ""); 
    }
    
    public DMFilteringAttr(String key, String value)   
    {
        // An attribute typed in by the user has no entity yet, so it gets id 0, no rule entity and
        // status new.
        this (key, value, 0, null, DTOConstants.CHANGE_STATUS_NEW);
    }
    
    public DMFilteringAttr(DMFilteringAttr dmAttr)   
    {
        // Copies the field values; the key and value strings and the rule entity reference are
        // shared with the source, not cloned.
        this (dmAttr.getKey(), dmAttr.getValue(), dmAttr.getId(),
                dmAttr.getDmRuleEntity(), dmAttr.getChangeStatus());
    }
    
    public DMFilteringAttr(DmFilterAttrEntity dmAttrEntity)
    {
        this (dmAttrEntity.getKey(), dmAttrEntity.getValue(), dmAttrEntity.getId(),
                dmAttrEntity.getDmRuleEntity(), dmAttrEntity.getChangeStatus());
    }
    
    public DMFilteringAttr(String key, String value, Integer id, DmRuleEntity ruleEntity,
                           Integer changeStatus)
    {
        setKey(key);
        setValue(value);
        setId(id);
        setDmRuleEntity(ruleEntity);
        setChangeStatus(changeStatus);
    }
    
    @Override
    public String toString()
    {
        // Renders as "key: value"; a null key or value prints as "null".
        StringBuilder strB = new StringBuilder();
        strB.append(key);
        strB.append(": ");
        strB.append(value);
        
        return strB.toString();
    }

    public Integer getId() 
    {
        return id;
    }

    public String getKey() 
    {
        return key;
    }

    public String getValue() 
    {
        return value;
    }

    public void setId(Integer id) 
    {
        this.id = id;
    }

    public void setKey(String key) 
    {
        this.key = key;
    }

    public void setValue(String value) 
    {
        this.value = value;
    }
    
       	public DmRuleEntity getDmRuleEntity() {
		return dmRuleEntity;
	}

	public void setDmRuleEntity(DmRuleEntity dmRuleEntity) {
		this.dmRuleEntity = dmRuleEntity;
	}
}
