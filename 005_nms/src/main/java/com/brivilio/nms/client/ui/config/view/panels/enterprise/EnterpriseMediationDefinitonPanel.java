/*
 * Shows the enterprise data mediation configuration in three tabs (general, data definition,
 * policy), each backed by its own sub-panel. setFieldsInPanel stores the incoming
 * EnterpriseDataMediationTopicDTO in mDto and hands its parts to the sub-panels.
 * getFieldsFromPanel writes the sub-panel values back into that same DTO and raises a part's
 * changed flag only when its sub-panel reports a change. Validation and change detection combine
 * all three sub-panels, and clearChanges resets them and then reloads the configuration through
 * ConfigurationHelper. Mouse events on every container are forwarded to the ConfigPane.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DataMediationGenTopicDTO;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmChargingAppEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmFilterRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfileEntity;
import com.brivilio.nms.configuration.management.dto.EnterpriseDataMediationTopicDTO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class EnterpriseMediationDefinitonPanel extends AbstractTopicPanel {

    public static final int MIN_PASSW_OR_USERNAME_LEN = 4;
    public static final int MAX_PASSW_LEN = 32;
    public static final int MAX_USERNAME_LEN = 100;
    JTabbedPane mTabbedPane = new JTabbedPane();
    EnterpriseDataMediationGeneralPanel mGeneralPanel;
    EnterpriseDataMediationPanel mDataDefinitionPanel;
    EnterpriseDataMediationPolicyPanel mDmPolicyPanel;
    /**
     * DTO held from the last setFieldsInPanel call; getFieldsFromPanel mutates and returns this
     * same object, so it must have been set first or that call throws a NullPointerException.
     */
    EnterpriseDataMediationTopicDTO mDto;


    public EnterpriseMediationDefinitonPanel(ConfigPane configPane) {
        super(configPane);
        // The sub-panels are created here, right after the superclass constructor, so they exist
        // before any set, get or validate call reaches them.
        buildPanel();
    }

    protected void buildPanel() {
        mDataDefinitionPanel = new EnterpriseDataMediationPanel(this);
        mGeneralPanel = new EnterpriseDataMediationGeneralPanel(this);
        mDmPolicyPanel = new EnterpriseDataMediationPolicyPanel(this);

        // Each sub-panel sits in a left-aligned FlowLayout wrapper, which keeps it at its
        // preferred size instead of stretching it across the tab; each wrapper forwards mouse
        // events to configPane.
        JPanel genPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        genPanel.add(mGeneralPanel);
        genPanel.addMouseListener(configPane);

        JPanel defPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        defPanel.add(mDataDefinitionPanel);
        defPanel.addMouseListener(configPane);

        JPanel polPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        polPanel.add(mDmPolicyPanel);
        polPanel.addMouseListener(configPane);

        // Tab order is general, data definition, policy; titles come from Msgi18n keys.
        mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.GENERAL_TAB"), genPanel);
        mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.DATA_DEFINITION_TAB"), defPanel);
        mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.POLICY_TAB"), polPanel);

        GridbagPanel mainPanel = new GridbagPanel();
        mainPanel.setBothFill();
        mainPanel.setInsets(new Insets(5, 10, 0, 10));
        this.setLayout(new FlowLayout(FlowLayout.LEFT));


        GridbagPanel tabbedPanePanel = new GridbagPanel();
        tabbedPanePanel.setBothFill();
        tabbedPanePanel.setBorder(BorderFactory.createEmptyBorder());
        tabbedPanePanel.add(mTabbedPane, 0, 0, 1, 1, 1, 1);

        mTabbedPane.addMouseListener(configPane);
        mainPanel.add(tabbedPanePanel, 0, 0, 1, 1, 1, 1);
        mainPanel.addMouseListener(configPane);

        // Right-clicking the main panel opens the configuration popup menu.
        mainPanel.setComponentPopupMenu(new ConfigPopupMenu());

        // The scroll pane lets the tabs scroll when the topic area is smaller than their content;
        // added under BorderLayout with no constraint, it goes to CENTER and fills this panel.
        JScrollPane sp = new JScrollPane(mainPanel);
        setLayout(new BorderLayout());
        sp.addMouseListener(configPane);
        add(sp);
        addMouseListener(configPane);
    }

    @Override
    protected int getTopicID() {
        return TopicDescriptor.ID_ENTERPRISE_DATA_MEDIATION_TOPIC;
    }

    @Override
    protected void setFieldsInPanel(Object obj) throws ConfigurationException {
        // Throws ClassCastException if obj is not an EnterpriseDataMediationTopicDTO.
        mDto = (EnterpriseDataMediationTopicDTO) obj;
        mGeneralPanel.setFieldsInPanel(mDto.getGenTopicData());

        Collection<DmChargingAppEntity> chargingAppl = mDto.getChargingApps();
        Collection<com.brivilio.nms.configuration.management.datamediation.ejb.DmProfileEntity> dmProfiles = mDto.getDmProfileList();
        Collection<com.brivilio.nms.configuration.management.datamediation.ejb.DmFilterRuleEntity> filteringRules = mDto.getFilteringRules();

        // Change tracking on the data definition sub-panel is reset before the newly loaded
        // collections are put into it.
        mDataDefinitionPanel.clearChanges();
        mDataDefinitionPanel.setChargingAppl(chargingAppl);
        mDataDefinitionPanel.setDmProfiles(dmProfiles);
        mDataDefinitionPanel.setFilteringRules(filteringRules);

        mDmPolicyPanel.clearChanges();

        // policy list index: 1 = CV, 0 = VC
        Collection<String> policyExcludeListCV = mDto.getPolicyExcludeListCV();
        // The same indices (1 for CV, 0 for VC) are used when the lists are read back in
        // getFieldsFromPanel.
        mDmPolicyPanel.setPolicyToDMList(policyExcludeListCV, 1);

        Collection<String> policyExcludeListVC = mDto.getPolicyExcludeListVC();
        mDmPolicyPanel.setPolicyToDMList(policyExcludeListVC, 0);

    }

    @Override
    protected Object getFieldsFromPanel() {
        // The general data is always written back with its own changed flag, unlike the remaining
        // parts, which are written only when changed.
        DataMediationGenTopicDTO genTopic = mGeneralPanel.getFieldsFromPanel();
        boolean isGenTopicChanged = genTopic.hasChanged();
        mDto.setGenTopicData(genTopic);
        mDto.setGenTopicDataChanged(isGenTopicChanged);

        Collection<DmChargingAppEntity> chargingApps = mDataDefinitionPanel.getChargingAppl();
        // Written only when the list is non-null and the sub-panel reports a change; otherwise
        // mDto keeps the collection from setFieldsInPanel. The flag is never set back to false
        // here, so a true value from an earlier call stays.
        if(chargingApps != null && isChargingApplChanged()){
            mDto.setChargingApps(chargingApps);
            mDto.setChargingAppsChanged(true);
        }

        Collection<DmFilterRuleEntity> filteringRules = mDataDefinitionPanel.getFilteringRules();
        if(filteringRules != null && isFilteringRulesChanged()){
            mDto.setFilteringRules(filteringRules);
            mDto.setFilteringRulesChanged(true);
        }

        Collection<DmProfileEntity> dmProfileList = mDataDefinitionPanel.getProfilesList();
        if(dmProfileList != null && isProfilesListChanged()){
            mDto.setDmProfileList(dmProfileList);
            mDto.setDmProfileListChanged(true);
        }

        // Index 1 reads the CV exclude list, matching setFieldsInPanel.
        Collection<String> dmExcludePolicyCV = mDmPolicyPanel.getPolicyToDMList(1);
        if(dmExcludePolicyCV != null && mDmPolicyPanel.hasChanged(1)){
            mDto.setPolicyExcludeListCV(dmExcludePolicyCV);
            mDto.setPolicyExcludeListCVChanged(true);
        }

        Collection<String> dmExcludePolicyVC = mDmPolicyPanel.getPolicyToDMList(0);
        if(dmExcludePolicyVC != null && mDmPolicyPanel.hasChanged(0)){
            mDto.setPolicyExcludeListVC(dmExcludePolicyVC);
            mDto.setPolicyExcludeListVCChanged(true);
        }


        // Returns the same mDto instance, updated in place.
        return mDto;

    }

    private boolean isProfilesListChanged() {
        return mDataDefinitionPanel.isProfilesListChanged();
    }

    private boolean isFilteringRulesChanged() {
        return mDataDefinitionPanel.isFilteringRulesChanged();
    }


    private boolean isChargingApplChanged() {
        return mDataDefinitionPanel.isChargingApplChanged();
    }


    @Override
    protected boolean validatePanel() {
        // Short-circuits, so once one sub-panel fails validation the sub-panels after it are not
        // validated.
        return mGeneralPanel.validatePanel() && mDataDefinitionPanel.validatePanel() && mDmPolicyPanel.validatePanel();
    }

    @Override
    protected boolean hasChanged() {
        // Short-circuits on the first sub-panel that reports a change.
        return mDataDefinitionPanel.hasChanged() || mGeneralPanel.hasChanged() || mDmPolicyPanel.hasChanged();
    }

    @Override
    protected void addFocusListeners() {

    }

    @Override
    protected void tagVariableChange(Object o) {
        // The argument is ignored; the panel is flagged and the Controller marks the selected
        // title as being edited.
        bHasChanged = true;
        Controller.getInstance().updateSelectedTitleEditState(true);
    }


    @Override
    protected boolean deviceNeedsReboot() {
        // Returns the inherited reboot flag unchanged; nothing in this class sets it.
        return bDeviceNeedsReboot;
    }

    @Override
    protected boolean panelNeedsReload() {
        return false;
    }

    @Override
    protected Vector getPrintableLines() {
        return null;
    }

    @Override
    public void clearChanges() {
        // Flags are reset on this panel and every sub-panel before the superclass reset. The
        // refetch then refills the sub-panels with server state, replacing mDto.
        bHasChanged = false;
        mGeneralPanel.clearChanges();
        mDataDefinitionPanel.clearChanges();
        mDmPolicyPanel.clearChanges();
        super.clearChanges();
        refetchDMTables();
    }

    // Reloads the data mediation configuration from the server and refills the panel.
    private void refetchDMTables() {
        // If the fetch or the refill throws ConfigurationException, the error is logged and the
        // stack trace printed. The panel keeps what it held; if the refill fails partway, some
        // sub-panels may already hold new data.
        ConfigurationHelper configurationHelper = new ConfigurationHelper();
        try {
            EnterpriseDataMediationTopicDTO dmDTO = configurationHelper.getEnterpriseDmConfiguration();
            setFieldsInPanel(dmDTO);
        } catch (ConfigurationException e) {
            LogUtils.error(this.getClass(), "Exception refreshing Enterprise Data Mediation", e);
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-line warning with the field name placed in both lines. For "Port": the
     * ARE_YOU_SURE text, " ", the THE text, " Port?" and a newline, then the CHANGING_OF text, "
     * Port ", the REQUIRES_RESTART text and ". ", with a trailing space.
     */
    public static String createRestartWarningQuestion(String fieldNameToChange) {
        StringBuilder messB = new StringBuilder();
        messB.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.ARE_YOU_SURE_YOU_WANT_TO_CHANGE"));
        messB.append(" ");
        messB.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.THE"));
        messB.append(" ");
        messB.append(fieldNameToChange);
        messB.append("?");
        messB.append("\n");

        messB.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.CHANGING_OF"));
        messB.append(" ");
        messB.append(fieldNameToChange);
        messB.append(" ");
        messB.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.REQUIRES_RESTART_OF_DATA_MEDIATION"));
        messB.append(". ");
        return messB.toString();
    }

    public void actionPerformed(ActionEvent e) {
        // Any action event registered on this panel marks the topic as changed.
        bHasChanged = true;
        setChanged();
    }

    @Override
    public void setChanged() {
        bHasChanged = true;
        // Notifies AppContext that the selection in configPane changed, then flags the panel; the
        // new Object is a placeholder because tagVariableChange ignores its argument.
        AppContext.getInstance().selectionChanged(configPane);
        this.tagVariableChange(new Object());
    }
}
