/*
 * Edits one header-style input bucket through two bordered subpanels laid out left to right:
 * filtering rules with an include/exclude action, and attribute length overrides. setFieldsInPanel
 * picks the HDR or VDR entity from a DmInputRecord according to the bucket type, remembers it, and
 * feeds its rules, action and overrides into the subpanels. getFieldsFromPanel writes the edited
 * rules, action, overrides and change flags back into that same remembered entity and returns it,
 * so it depends on an earlier load that found an entity. Validation, change checks and clearing
 * each combine the two subpanels.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmAttrOverrideEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmActionInputBucketEnum;

import java.awt.FlowLayout;
import java.util.Set;

import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DM14HDRPanel
        extends DM14GlobalInputGenPanel {
    FilteringRulesPanelTab filteringPanel;
    AttrOverridePanel overridePanel;
    private TitledBorder filteringPanelBorder;
    private TitledBorder overrideAttrPanelBorder;
    /**
     * The entity last loaded by setFieldsInPanel; getFieldsFromPanel modifies it in place instead
     * of building a new one.
     */
    private DmInputBucketEntity entity;
    
    public DM14HDRPanel(BucketTypeEnum bucketType,
            DM14GlobalInputDefinitionPanel parentPanel) {
        super(bucketType, parentPanel);
    }
    
    @Override public boolean getIsVisible() {
        return true;
    }
    
    @Override public void clearChanges() {
        filteringPanel.clearChanges();
        overridePanel.clearChanges();
    }
    
    @Override public void build() {
        filteringPanel = new FilteringRulesPanelTab(getParentPanel());
        filteringPanelBorder = new TitledBorder(Msgi18n
                .getString("Configuration.Enterprise.DATA_MEDIATION.TAB.FILTERING_RULES"));
        filteringPanelBorder.setBorder(new EtchedBorder());
        filteringPanel.setBorder(filteringPanelBorder);
        
        overridePanel = new AttrOverridePanel(getParentPanel(), getBucketType());
        overrideAttrPanelBorder = new TitledBorder(Msgi18n
                .getString("Configuration.Enterprise.DATA_MEDIATION.TAB.OVERRIDE_ATTR_LEN"));
        overrideAttrPanelBorder.setBorder(new EtchedBorder());
        overridePanel.setBorder(overrideAttrPanelBorder);     
        
        
        
        setLayout(new FlowLayout(FlowLayout.LEFT));
        
        add(filteringPanel);
        add(overridePanel);
    }
    
    @Override
    public boolean hasChanged() {
        // True if either subpanel reports a change; the override panel is not asked when the
        // filtering panel already reports one.
        return  isFilteringRulesChanged()
                || isOverrideAttrChanged();
    }
    
    private boolean isFilteringRulesChanged() {
        return filteringPanel.hasChanged();
    }
    
    private boolean isOverrideAttrChanged() {
        return overridePanel.hasChanged();
    }
    
    @Override public boolean validatePanel() {
        // Short-circuits: when the filtering rules fail validation, the override panel's
        // validation does not run.
        return filteringPanel.validatePanel() && overridePanel.validatePanel();
    }
    
    @Override public void setFieldsInPanel(Object ob) {
        if(ob == null) {
            return;
        }
        
        final DmInputRecord dmInputRecord = (DmInputRecord) ob;
        
        // Any bucket type other than HDR reads the VDR entity, so this panel serves both record
        // types.
        entity = getBucketType().equals(BucketTypeEnum.HDR) ?
                dmInputRecord.getHdrInputEntity() :
                dmInputRecord.getVdrInputEntity();
        
        if(entity == null) {
            return;
        }
        
        Set<DmRuleEntity> filterRuleEntities = entity.getFilterRuleEntities();
        
        // A missing rule set ends loading here, so the include/exclude action and the overrides
        // are also not loaded.
        if(filterRuleEntities == null) {
            return;
        }
        
        for (DmRuleEntity rule : filterRuleEntities) {
            filteringPanel.setRuleData(rule);
        }
        
        filteringPanel.updateIncludeExcludeOptions(entity.getAction());
        
        Set<DmAttrOverrideEntity> attrOverrideEntities =
                entity.getAttrOverrideEntities();
        
        if(attrOverrideEntities == null) {
            return;
        }
        
        for (DmAttrOverrideEntity attr : attrOverrideEntities) {
            overridePanel.setEntity(attr);
        }
        
    }
    @SuppressWarnings("unchecked")
    @Override public Object getFieldsFromPanel() {
        Set<DmRuleEntity> filteringRules = filteringPanel.getRules();
        // Deleted rules are merged into the same set as the kept ones, so the entity carries both
        // back to the caller.
        filteringRules.addAll(filteringPanel.getDeletedRules());
        if(filteringRules != null) {
            entity.setFilterRuleEntities(filteringRules);
        }
        
        int action = filteringPanel.getAction();
        
        // The filtering panel reports the action as a numeric id, which is mapped back to its enum
        // value before storing.
        entity.setAction(DmActionInputBucketEnum
                .getDmActionInputBucketById(action));
        
        Set<DmAttrOverrideEntity> attrOverrideSet = overridePanel.getData();
        
        if(attrOverrideSet != null) {
            entity.setAttrOverrideEntities(attrOverrideSet);
        }
        
        // Separate flags let a consumer tell whether rules, overrides, or both were edited.
        entity.setRuleEntitiesChanged(isFilteringRulesChanged());
        entity.setAttrOverrideEntitiesChanged(isOverrideAttrChanged());
        
        // The change status is only ever raised to updated here; an unchanged panel leaves the
        // entity's existing status as it was.
        if(isFilteringRulesChanged() || isOverrideAttrChanged()) {
            entity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        
        return entity;
    }
}
