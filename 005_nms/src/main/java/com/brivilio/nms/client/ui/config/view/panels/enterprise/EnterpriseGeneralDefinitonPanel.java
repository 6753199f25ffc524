/*
 * Builds the enterprise general topic page from three sub-panels (policy, policy distribution
 * groups, reporting), each created with this panel as its parent. setFieldsInPanel keeps the DTO
 * and pushes it into every sub-panel, and getFieldsFromPanel has each sub-panel write its values
 * back into that same DTO and returns it. setFieldsInPanel must therefore run before
 * getFieldsFromPanel, or the sub-panels receive null and null is returned. Validation and change
 * detection combine the three sub-panels' results, while action events and tagged variable changes
 * set the inherited bHasChanged flag and notify through setChanged.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class EnterpriseGeneralDefinitonPanel extends AbstractTopicPanel
        implements ActionListener {
    // members
    private EnterpriseGeneralTopicDTO mDto;
    private GeneralPolicyPanel mGeneralPolicyPanel;
    private GeneralPolicyDistributionGroupsPanel mGeneralPolicyDistGroupsPanel;
    private GeneralReportingPanel mGeneralReportingPanel;
    /**
     * Computed once in init: the distribution groups panel is hidden when SG grouping is enabled.
     */
    private boolean policyDistributionPanelIsVisible;

    public EnterpriseGeneralDefinitonPanel(ConfigPane configPane) {
        super(configPane);
        // init must run first because buildPanel reads policyDistributionPanelIsVisible.
        init();
        buildPanel();
    }

    private void init() {
        policyDistributionPanelIsVisible = !ParamCacheMGR.getInstance().isSgGroupingEnabled();
    }

    private void buildPanel() {
        mGeneralPolicyPanel = new GeneralPolicyPanel(this);
        mGeneralPolicyDistGroupsPanel = new GeneralPolicyDistributionGroupsPanel(this);
        mGeneralReportingPanel = new GeneralReportingPanel(this);

        setLayout(new FlowLayout(FlowLayout.LEFT));

        GridbagPanel gbL1 = new GridbagPanel();
        gbL1.add(mGeneralPolicyPanel, 0, 0, 1, 1, 1, 1);
        gbL1.add(mGeneralReportingPanel, 0, 1, 1, 1, 1, 1);

        GridbagPanel gbL2 = new GridbagPanel();
        gbL2.add(mGeneralPolicyDistGroupsPanel, 0, 0, 1, 1, 1, 1);
        // Only visibility changes; the hidden panel still receives the DTO, writes into it, and
        // takes part in validation, change detection and clearing.
        mGeneralPolicyDistGroupsPanel.setVisible(policyDistributionPanelIsVisible);

        GridbagPanel mainPanel = new GridbagPanel();
        // With BorderLayout, gbL1 in NORTH keeps its preferred height and gbL2 in CENTER takes the
        // remaining space.
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(gbL1, BorderLayout.NORTH);
        mainPanel.add(gbL2, BorderLayout.CENTER);
        mainPanel.addMouseListener(configPane);
        mainPanel.setComponentPopupMenu(new ConfigPopupMenu());

        JScrollPane sp = new JScrollPane(mainPanel);
        sp.setBorder(BorderFactory.createEmptyBorder());
        setLayout(new BorderLayout());
        sp.addMouseListener(configPane);
        add(sp);
        addMouseListener(configPane);
    }

    protected int getTopicID() {
        return TopicDescriptor.ID_ENTERPRISE_GENERAL_TOPIC;
    }

    protected void setFieldsInPanel(Object obj) throws ConfigurationException {
        // Throws ClassCastException for any other DTO type; the stored reference is the object
        // later filled in by getFieldsFromPanel.
        mDto = (EnterpriseGeneralTopicDTO) obj;
        mGeneralPolicyPanel.setFieldsInPanel(mDto);
        mGeneralPolicyDistGroupsPanel.setFieldsInPanel(mDto);
        mGeneralReportingPanel.setFieldsInPanel(mDto);
    }

    protected Object getFieldsFromPanel() {
        // The three sub-panels write into the same mDto in turn: policy, then distribution groups,
        // then reporting.
        getGeneralPolicyData();
        getPolicyDistributionGroupsData();
        getGeneralReportingData();

        return mDto;
    }

    //update the policy distribution groups panel data to the DTO
    private void getPolicyDistributionGroupsData() {
        mGeneralPolicyDistGroupsPanel.getData(mDto);
    }

    //update the general policy panel data to the DTO
    private void getGeneralPolicyData() {
        mGeneralPolicyPanel.getData(mDto);
    }

    //update the general reporting panel data to the DTO
    private void getGeneralReportingData() {
        mGeneralReportingPanel.getData(mDto);
    }

    protected boolean validatePanel() {
        // Short-circuits, so sub-panels after the first failing one are not validated.
        return (mGeneralPolicyPanel.validatePanel() &&
                mGeneralPolicyDistGroupsPanel.validatePanel() &&
                mGeneralReportingPanel.validatePanel());
    }

    protected boolean hasChanged() {
        // Recomputed from the sub-panels on every call, so a true set by actionPerformed is
        // replaced by false when no sub-panel reports a change.
        bHasChanged = mGeneralPolicyPanel.hasChanged() ||
                mGeneralPolicyDistGroupsPanel.hasChanged() ||
                mGeneralReportingPanel.hasChanged();
        return bHasChanged;
    }

    @Override
    protected void addFocusListeners() {
    }

    protected boolean deviceNeedsReboot() {
        return false;
    }

    protected boolean panelNeedsReload() {
        return false;
    }

    protected Vector getPrintableLines() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        // Any action routed here marks the panel changed and notifies through the inherited
        // setChanged.
        bHasChanged = true;
        setChanged();
    }

    protected void tagVariableChange(Object source) {
        bHasChanged = true;
        setChanged();
        // Also flags the selected title as being edited.
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    public void clearChanges() {
        // Resets this panel's flag, then each sub-panel's own change state.
        bHasChanged = false;
        mGeneralPolicyPanel.clearChanges();
        mGeneralPolicyDistGroupsPanel.clearChanges();
        mGeneralReportingPanel.clearChanges();
    }


    /**
     * Returns the DTO last passed to setFieldsInPanel, or null before the first call.
     */
    public EnterpriseGeneralTopicDTO getDTO() {
        return mDto;
    }

}
