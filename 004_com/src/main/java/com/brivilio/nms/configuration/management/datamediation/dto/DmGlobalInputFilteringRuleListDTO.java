/*
 * Serializable holder that carries a collection of input filtering rule entities as one object.
 * The setter stores the given collection reference as is, and the getter returns that same
 * reference, which is null until it is set.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;

import java.io.Serializable;
import java.util.Collection;

public class DmGlobalInputFilteringRuleListDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Collection<DmInputFilteringRuleEntity> inputFilteringRuleEntities;

    public Collection<DmInputFilteringRuleEntity> getInputFilteringRuleEntities(){
        return inputFilteringRuleEntities;
    }

    public void setInputFilteringRuleEntities(Collection<DmInputFilteringRuleEntity> inputFilteringRuleEntities) {
        this.inputFilteringRuleEntities = inputFilteringRuleEntities;
    }
}
