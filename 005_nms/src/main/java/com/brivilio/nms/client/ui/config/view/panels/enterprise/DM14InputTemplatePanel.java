/*
 * Fulfils the input-panel contract with no content: build adds nothing, loading and clearing do
 * nothing, and getFieldsFromPanel always returns null.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

public class DM14InputTemplatePanel extends DM14GlobalInputGenPanel {
    public DM14InputTemplatePanel(BucketTypeEnum bucketType,
            DM14GlobalInputDefinitionPanel parentPanel) {
        super(bucketType, parentPanel);
    }
    
    @Override public void clearChanges() {
    }
    
    @Override public void build() {
    }
    
    @Override public void setFieldsInPanel(Object ob) {
    }
    
    @Override public Object getFieldsFromPanel() {
        return null;
    }
}
