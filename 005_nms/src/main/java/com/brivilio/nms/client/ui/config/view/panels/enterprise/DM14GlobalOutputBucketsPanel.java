/*
 * Places two child panels, the output buckets list and the input record filtering rules, each
 * under its own titled border inside one scroll pane. Every getter, setter, clearChanges call and
 * change check delegates to those children, and hasChanged is true when either child reports a
 * change. Both children receive the EnterpriseDM14GlobalDefinitionPanel directly rather than this
 * panel.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Panel related to Data Mediation - Global definition - Global output buckets definition
 */
public class DM14GlobalOutputBucketsPanel extends JPanel {
	private OutputRecordsPanel mOutputBucketsPanel;
	private InputRecordFilteringRulesPanel mInputFilteringRulesPanel;
        TitledBorder outputPanelBorder;
        TitledBorder inputPanelBorder;
    private EnterpriseDM14GlobalDefinitionPanel parentPanel;
	private Collection<DmOutputBucketEntity> outputBuckets;

	public DM14GlobalOutputBucketsPanel(
			EnterpriseDM14GlobalDefinitionPanel enterpriseDM14GlobalDefinitionPanel) {
		this.parentPanel = enterpriseDM14GlobalDefinitionPanel;
		build();
	}

	private void build() {
		GridbagPanel mainRecordsPanel = new GridbagPanel();
		mainRecordsPanel.setBothFill();
		mainRecordsPanel.setInsets(new Insets(5, 5, 5, 5));
                // Both border titles are read from Msgi18n once, when build runs.
                outputPanelBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_BUCKETS_LIST"));
                inputPanelBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.TAB.INPUT_RECORDS_FILTERING_RULES"));
		// The children are handed the top-level definition panel, not this one.
		mOutputBucketsPanel = new OutputRecordsPanel(parentPanel);
                mOutputBucketsPanel.setBorder(outputPanelBorder);
		mInputFilteringRulesPanel = new InputRecordFilteringRulesPanel(parentPanel);
                mInputFilteringRulesPanel.setBorder(inputPanelBorder);
		mainRecordsPanel.add(mOutputBucketsPanel, 0, 0, 1, 1, 1, 1);
		mainRecordsPanel.add(mInputFilteringRulesPanel, 0, 1, 1, 1, 1, 1);
		
		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setBothFill();
		mainPanel.setInsets(new Insets(2, 2, 0, 2));
		setLayout(new FlowLayout(FlowLayout.LEFT));
		mainPanel.add(mainRecordsPanel, 0, 0, 1, 1, 1, 1);
		
		mainPanel.setComponentPopupMenu(new ConfigPopupMenu());
		mainPanel.setInheritsPopupMenu(true);
		
		JScrollPane sp = new JScrollPane(mainPanel);
		// This BorderLayout replaces the FlowLayout set earlier, and the scroll pane, added
		// without a constraint, goes to the center.
		setLayout(new BorderLayout());
		add(sp);
	}

	/**
	 * Always accepts; neither child panel is checked here.
	 */
	public boolean validatePanel() {
		return true;
	}
	
	public void clearChanges() {
		mOutputBucketsPanel.clearChanges();
		mInputFilteringRulesPanel.clearChanges();
	}

	/**
	 * Reads the current list from the output buckets child on every call.
	 */
	public Collection<DmOutputBucketEntity> getOutputBucketList() {
		return mOutputBucketsPanel.getData();
	}

	public void setOutputBucketList(Collection<DmOutputBucketEntity> dmOutputBuckets) {
		mOutputBucketsPanel.setData(dmOutputBuckets);
	}

	public boolean hasChanged() {
            // Either child alone is enough. For example, editing only a filtering rule makes this
            // true while isOutputBucketListChanged stays false.
            return isOutputBucketListChanged()  || isInputRecordsFilteringRulesChanged();
	}
	
	public boolean isOutputBucketListChanged() {
            return mOutputBucketsPanel.hasChanged();
	}
        
	public boolean isInputRecordsFilteringRulesChanged() {
            return mInputFilteringRulesPanel.hasChanged();
	}
    /**
     * The rules come from the filtering rules child, and setInputRecordsFilteringRules loads them
     * through that child's setData.
     */
    public Collection<DmInputFilteringRuleEntity> getInputFilteringRules() {
        return mInputFilteringRulesPanel.getFilteringRuleData();
    }
    
    public void setInputRecordsFilteringRules(Collection<DmInputFilteringRuleEntity> filteringRules) {
        mInputFilteringRulesPanel.setData(filteringRules);
    }

}
