/*
 * Builds a tabbed container with output-profile, filtering-rules, monitoring-plan and records
 * tabs, and gives every tab panel the same size. Validation, clearing and change checks are passed
 * on to the three working sub-panels and combined here. Filtering rules flow in and out through
 * FilteringRulesPanel. The charging-application and profile setters do nothing, and their getters
 * return null. Mouse events from the inner panels go to the parent's config pane, and setChanged
 * is forwarded up to the parent topic panel.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmChargingAppEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmFilterRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfileEntity;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class EnterpriseDataMediationPanel extends JPanel
{
	// tab panel
	JTabbedPane mTabbedPane = new JTabbedPane();

	// panels of tabs
	OutputProfilePanel mOutputProfilePanel;
	FilteringRulesPanel mFilteringRulesPanel;
	MonitoringPlanPanel mMonitoringPlanPanel;
	/**
	 * These three record panels are created in buildPanel but are not placed in any tab. mUDRPanel
	 * is handed to MonitoringPlanPanel.
	 */
	DataMediationGenDRPanel mHTTPCDRPanel;
	DataMediationGenDRPanel mUDRPanel;
	DataMediationGenDRPanel mHDRAPanel;

	GridbagPanel[] tabPanels;

	EnterpriseMediationDefinitonPanel mParentTopicPanel;

	public static final int RETENTION_PERIOD_MAX_VALUE = 10000;

	public static final int TEXT_FIELD_WIDTH = 180;
	public static final int TEXT_FIELD_HEIGHT = 20;

	/**
	 * These indices into tabPanels match the order in which the tabs are added.
	 */
	public static final int OUTPUT_PROFILE = 0;
	public static final int FILTERING_RULES = 1;
	public static final int MONITORING_PLAN = 2;
	private static final int RECORDS = 3;
	/**
	 * Holds the value last computed by hasChanged or set by setChanged.
	 */
	private boolean bChanged;

	/**
	 * Constructor
	 *
	 * @param topicPanel
	 */
	public EnterpriseDataMediationPanel(EnterpriseMediationDefinitonPanel topicPanel)
	{
		mParentTopicPanel = topicPanel;
		buildPanel();
	}

	/**
	 * Build the panel.
	 */
	protected void buildPanel()
	{
		// The record panels are built first because MonitoringPlanPanel needs mUDRPanel.
		mHTTPCDRPanel = new DataMediationGenDRPanel(this);
		mUDRPanel = new DataMediationGenDRPanel(this);
		mHDRAPanel = new DataMediationGenDRPanel(this);

		mOutputProfilePanel = new OutputProfilePanel(this);
		mFilteringRulesPanel = new FilteringRulesPanel(this);
		mMonitoringPlanPanel = new MonitoringPlanPanel(mUDRPanel);

		tabPanels = new GridbagPanel[4];

		tabPanels[OUTPUT_PROFILE] = mOutputProfilePanel;
		tabPanels[FILTERING_RULES] = mFilteringRulesPanel;
		tabPanels[MONITORING_PLAN] = mMonitoringPlanPanel;
		tabPanels[RECORDS] = new GridbagPanel();

		// The first pass finds the largest preferred width and height, and the second pass gives
		// every tab that size. For example, panels of 300x200 and 400x150 both become 400x200, so
		// switching tabs does not resize the pane.
		int hMax = 0;
		int wMax = 0;
		for (int i = 0; i < tabPanels.length; i++)
		{
			int height = tabPanels[i].getPreferredSize().height;
			int width = tabPanels[i].getPreferredSize().width;
			if (height > hMax)
			{
				hMax = height;
			}
			if (width > wMax)
			{
				wMax = width;
			}
		}

		for (int i = 0; i < tabPanels.length; i++)
		{
			tabPanels[i].setPreferredSize(new Dimension(wMax, hMax));
		}

		// Each tab panel sits in a left-aligned FlowLayout, which keeps it at its preferred size
		// instead of stretching it to the tab area.
		JPanel outputProfilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		outputProfilePanel.add(tabPanels[OUTPUT_PROFILE]);

		JPanel filteringRulesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filteringRulesPanel.add(tabPanels[FILTERING_RULES]);

		JPanel monitoringPlanPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		monitoringPlanPanel.add(tabPanels[MONITORING_PLAN]);

		JPanel recordsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		recordsPanel.add(tabPanels[RECORDS]);

		mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.OUTPUT_PROFILE"), outputProfilePanel);
		mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.FILTERING_RULES"), filteringRulesPanel);
		mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.MONITORED_APPL"), monitoringPlanPanel);
		mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.RECORDS"), recordsPanel);

		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setBothFill();
		mainPanel.setInsets(new Insets(5, 10, 5, 10));

		setLayout(new FlowLayout(FlowLayout.LEFT));

		// add the main panel (with tabbed pane) the the scroll pane

		GridbagPanel tabbedPanePanel = new GridbagPanel();
		tabbedPanePanel.setBothFill();
		tabbedPanePanel.add(mTabbedPane, 0, 0, 1, 1, 1, 1);

		mainPanel.add(tabbedPanePanel, 0, 0, 1, 1, 1, 1);

		JScrollPane sp = new JScrollPane(mainPanel);
		sp.setBorder(BorderFactory.createEmptyBorder());
		add(sp);

		
		// mouse events of all panels are handled by the parent's config pane
		mHTTPCDRPanel.addMouseListener( mParentTopicPanel.getConfigPane() );
		mUDRPanel.addMouseListener( mParentTopicPanel.getConfigPane() );
		outputProfilePanel.addMouseListener( mParentTopicPanel.getConfigPane() );
		mFilteringRulesPanel.addMouseListener( mParentTopicPanel.getConfigPane() );
		monitoringPlanPanel.addMouseListener( mParentTopicPanel.getConfigPane() );
		mTabbedPane.addMouseListener( mParentTopicPanel.getConfigPane() );
		mainPanel.addMouseListener( mParentTopicPanel.getConfigPane() );
		tabbedPanePanel.addMouseListener( mParentTopicPanel.getConfigPane() );
		sp.addMouseListener( mParentTopicPanel.getConfigPane() );
	}
	
	/**
	 * validate panel.
	 */
	public boolean validatePanel()
	{
		// Short-circuits, so validation stops at the first sub-panel that fails and the later ones
		// are not checked.
		return (mOutputProfilePanel.validatePanel() && mFilteringRulesPanel.validatePanel() && mMonitoringPlanPanel.validatePanel());		
	}

	
	public void clearChanges()
	{
		mOutputProfilePanel.clearChanges();
		mMonitoringPlanPanel.clearChanges();
		mFilteringRulesPanel.clearChanges();
	}

	protected boolean hasChanged()
	{
		// Recomputed from the sub-panels on every call, which overwrites a true value left by
		// setChanged when no sub-panel reports a change.
		bChanged = mOutputProfilePanel.hasChanged() ||
			mMonitoringPlanPanel.hasChanged() ||
			mFilteringRulesPanel.hasChanged(); 

		return bChanged;
	}
	
	public void setChanged()
	{
		// Marks this panel changed and passes the change up to the parent topic panel.
		bChanged = true;
		mParentTopicPanel.setChanged();
	}

	/******************************************************************************
	 *
	 * 		Interface methods to create topic and populate and receive data
	 *
	 *******************************************************************************/

	public void setChargingAppl(Collection<DmChargingAppEntity> chargingAppl)
	{
	}

	public void setDmProfiles(Collection<DmProfileEntity> dmProfiles)
	{
	}

	public void setFilteringRules(Collection<DmFilterRuleEntity> filteringRules)
	{
		mFilteringRulesPanel.setFieldsInPanel(filteringRules);
	}

	public Collection<DmChargingAppEntity> getChargingAppl()
	{
		return null;
	}

	public boolean isChargingApplChanged()
	{
		// Changes to the charging applications are tracked by the monitoring-plan tab.
		return mMonitoringPlanPanel.hasChanged();
	}

	public boolean isFilteringRulesChanged()
	{
		return mFilteringRulesPanel.hasChanged();
	}

	/**
	 * @return the filteringRules
	 */
	public Collection<DmFilterRuleEntity> getFilteringRules()
	{
		return mFilteringRulesPanel.getFieldsFromPanel();
	}

	public boolean isProfilesListChanged()
	{
		return mOutputProfilePanel.hasChanged();
	}

	public Collection<DmProfileEntity> getProfilesList()
	{
		return null;
	}
}
