/*
 * Shows UDR input settings by hosting a single MonitoringPlanPanel at the first grid cell and
 * forwarding loading, reading, listener setup and clearing to it. setFieldsInPanel passes the
 * record's UDR entity list straight through, and getFieldsFromPanel returns the list that the
 * monitoring plan panel builds. Change state is this panel's own flag: the monitoring plan panel
 * receives this panel at construction, the public setChanged sets the flag and notifies the parent
 * definition panel, and clearChanges resets both this flag and the child's state.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputUdrEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.util.List;

/**
 * UDR input configuration panel.
 */
public class DM14UDRPanel
        extends DM14GlobalInputGenPanel {
    MonitoringPlanPanel mMonitoringPlanPanel;
    private boolean isChanged;
    
    /**
     * @param bucketType
     *            the input Bucket type
     * @param parentPanel
     */
    public DM14UDRPanel(BucketTypeEnum bucketType,
            DM14GlobalInputDefinitionPanel parentPanel) {
        super(bucketType, parentPanel);
    }
    
    
    @Override public boolean getIsVisible() {
        return true;
    }
    
    
    public void addListeners() {
        mMonitoringPlanPanel.addListeners();
    }
    
    @Override public void clearChanges() {
        isChanged = false;
        mMonitoringPlanPanel.clearChanges();
    }

    @Override
    public void build() {
        mMonitoringPlanPanel = new MonitoringPlanPanel(this);
        add(mMonitoringPlanPanel, 0, 0, 1, 1, 1, 1);
        // Listeners are attached only after the child exists, since addListeners forwards to it.
        addListeners();
    }

    @Override
    public void setFieldsInPanel(Object ob) {
        DmInputRecord dmInputRecord = (DmInputRecord) ob;
        List<DmInputUdrEntity> udrEntities = dmInputRecord.getUdrInputEntities();
        mMonitoringPlanPanel.setFieldsInPanel(udrEntities);
    }


    @Override
    public Object getFieldsFromPanel() {
        List<DmInputUdrEntity> udrEntities = mMonitoringPlanPanel.getFieldsFromPanel();
        return udrEntities;
    }

    public boolean hasChanged() {
        return isChanged;
    }

    public void setChanged(){
        isChanged = true;
        getParentPanel().setChanged();
    }
}
