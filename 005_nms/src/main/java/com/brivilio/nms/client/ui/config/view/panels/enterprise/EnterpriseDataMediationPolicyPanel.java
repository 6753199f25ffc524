/*
 * Wraps two DmPolicyTabPanel instances, one for the VC tab and one for the CONV tab, in a tabbed
 * pane and forwards change tracking and policy-list get/set calls to them by tab index. Each tab
 * panel is created with this panel as its listener, and any action from it only marks the parent
 * topic panel as changed. Change state is the OR of both tabs. buildPanel, called from the
 * constructor, creates tabPanels, so every tab-indexed method depends on it having run.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * Data Mediation policies panel
 */

public class EnterpriseDataMediationPolicyPanel extends JPanel implements
        ActionListener {
    // constants
    public static final int VC = 0;
    /**
     * Indexes into tabPanels; tabs are added to the pane in the same order, VC first.
     */
    public static final int CONV = 1;
    // members
    JTabbedPane mTabbedPane = new JTabbedPane();
    DmPolicyTabPanel vcTab;
    DmPolicyTabPanel convTab;
    /**
     * Fixed-size array indexed by VC and CONV; it stays null until buildPanel runs.
     */
    DmPolicyTabPanel[] tabPanels;

    // radio buttons, not used in this panel
    JRadioButton primaryButton;
    JRadioButton secondaryButton;
    JRadioButton noFilteringButton;
    private EnterpriseMediationDefinitonPanel mParentTopicPanel;

    public EnterpriseDataMediationPolicyPanel(
            EnterpriseMediationDefinitonPanel enterpriseMediationDefinitonPanel) {
        // The parent must be stored before buildPanel, which asks it for the config pane to attach
        // mouse listeners.
        mParentTopicPanel = enterpriseMediationDefinitonPanel;
        buildPanel();
    }

    public void clearChanges() {
        tabPanels[VC].clearChanges();
        tabPanels[CONV].clearChanges();
    }

    public void buildPanel() {
        // panels initializations
        vcTab = new DmPolicyTabPanel(this);
        convTab = new DmPolicyTabPanel(this);
        // Size 2 means any tab argument other than 0 or 1 passed to hasChanged, getPolicyToDMList
        // or setPolicyToDMList throws ArrayIndexOutOfBoundsException.
        tabPanels = new DmPolicyTabPanel[2];
        tabPanels[VC] = vcTab;
        tabPanels[CONV] = convTab;
        JPanel vcPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        vcPanel.add(tabPanels[VC]);

        JPanel convPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        convPanel.add(tabPanels[CONV]);
        mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.VC"), vcPanel);
        mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.CONV"), convPanel);


        GridbagPanel mainPanel = new GridbagPanel();
        mainPanel.setBothFill();
        mainPanel.setInsets(new Insets(5, 10, 5, 10));
        mainPanel.add(mTabbedPane, 0, 0, 1, 1, 1, 1);
        add(mainPanel);

        // Mouse events on the tab strip and the main panel go to the parent's config pane.
        mTabbedPane.addMouseListener(mParentTopicPanel.getConfigPane());
        mainPanel.addMouseListener(mParentTopicPanel.getConfigPane());
    }

    /**
     * actionPerformed, Action Listener
     */
    public void actionPerformed(ActionEvent e) {
        // Receives all actions from all sub-panels and marks the parent as changed
        setChanged();
    }


    public void setChanged() {
        mParentTopicPanel.setChanged();
    }

    public boolean hasChanged() {
        // Short-circuits, so the CONV tab is only queried when VC reports no change.
        return hasChanged(VC) || hasChanged(CONV);
    }

    public boolean hasChanged(int tab) {
        return tabPanels[tab].hasChanged();
    }

    public boolean validatePanel() {
        // no validation required
        return true;
    }

    /**
     * get method
     *
     * @return the policy names of the given tab's panel
     */
    public Collection<String> getPolicyToDMList(int tab) {
        // Delegates to the tab panel's getExcludePolicy; tab must be VC or CONV.
        return tabPanels[tab].getExcludePolicy();
    }

    public void setPolicyToDMList(Collection<String> policyNames, int tabNum) {
        tabPanels[tabNum].setPolicyToDMList(policyNames);
    }
}
