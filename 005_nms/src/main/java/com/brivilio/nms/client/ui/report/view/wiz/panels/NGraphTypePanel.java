/*
 * Shows a wizard step where the user picks the data term for a report from five radio buttons and
 * then picks one graph issue from a list whose model changes with the chosen button. mgrToPanel
 * stores the manager, builds one list model per button from the manager's available issue actions,
 * selects the button and issue the manager holds, and only then marks the panel initialized.
 * panelToMgr writes back the term, the typical-time flag, the chosen issue and the changed flag.
 * List selections made after initialization set the changed flag and are passed to the single
 * registered graph config listener.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.ui.actions.mon.OpenGraphAction;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.props.view.GraphConfigListenerIfc;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.NGraphTypeMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.WizMgrI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This panel lets the user determine what his report will be based on:
 * real time or long term.
 */
public class NGraphTypePanel extends WizPanel implements ChangeListener, ListSelectionListener, ActionListener {
    private JScrollPane subjectScrollPane = new JScrollPane();
    private JList subjectList = new JList();
    private JLabel subjectLabel = new JLabel();
    private JPanel termPanel = new JPanel();
    private JRadioButton stmRadioButton = new JRadioButton();
    private JRadioButton ltmRadioButton = new JRadioButton();
    private JRadioButton mobileRadioButton = new JRadioButton();
    private JRadioButton TODstmRadioButton = new JRadioButton();
    private JRadioButton TODltmRadioButton = new JRadioButton();
    /**
     * Null until mgrToPanel runs, so mgrToPanel must come before panelToMgr and before any use of
     * getMgr's result.
     */
    private NGraphTypeMgr graphTypeMgr = null;
    /**
     * Becomes true only from a selection event after initialization, or when a one-entry list is
     * auto-selected; flushPanel resets it and panelToMgr hands it to the manager.
     */
    private boolean isPanelChanged = false;
    /**
     * Keeps the selections that mgrToPanel makes itself from counting as user changes or reaching
     * the listener.
     */
    private boolean isPanelInitialized = false;
    /**
     * Model for stmRadioButton; each of the next four fields backs one other button, and
     * adjustGraphTypes puts the matching one into subjectList.
     */
    private DefaultListModel graphTypeIssues = null;
    private DefaultListModel ltmGraphTypeIssues = null;
    /**
     * Stays null, or keeps its earlier model, when the graph target is a secondary-policy target,
     * because the builder returns before creating it.
     */
    private DefaultListModel TODltmGraphTypeIssues = null;
    private DefaultListModel TODstmGraphTypeIssues = null;
    /**
     * Stays null, or keeps its earlier model, when the manager returns no mobile issue array.
     */
    private DefaultListModel mobileGraphTypeIssues = null;
    /**
     * Holds at most one listener, since addGraphConfigListener adds only to an empty list.
     */
    protected ArrayList<GraphConfigListenerIfc> graphConfigListeners = null;


    public NGraphTypePanel() {
        buildComponents();
        addListeners();
        graphConfigListeners = new ArrayList<GraphConfigListenerIfc>();
    }

    @Override
    public int getPanelType() {
        return RptConsts.GRAPHTYPE_PANEL_ID;
    }


    @Override
    public void mgrToPanel(WizMgrI wizMgrI) throws Exception {
        graphTypeMgr = (NGraphTypeMgr) wizMgrI;
        buildGraphTypes();
        buildLTMGraphTypes();
        buildTODStmGraphTypes();
        buildTODLtmGraphTypes();
        buildMobileGraphTypes();

        if (graphTypeMgr.getGraphStmLtm() == NGraphTypeMgr.MOBILE_GRAPH) {
            ltmRadioButton.setSelected(false);
            TODltmRadioButton.setSelected(false);
            stmRadioButton.setSelected(false);
            TODstmRadioButton.setSelected(false);
            mobileRadioButton.setSelected(true);
        } else {
            if (graphTypeMgr.getGraphStmLtm() == NGraphTypeMgr.STM_GRAPH) {
                ltmRadioButton.setSelected(false);
                TODltmRadioButton.setSelected(false);
                mobileRadioButton.setSelected(false);
                if (graphTypeMgr.isTODGraph()) {
                    TODstmRadioButton.setSelected(true);
                    stmRadioButton.setSelected(false);
                } else {
                    TODstmRadioButton.setSelected(false);
                    stmRadioButton.setSelected(true);
                }
            } else {
                // LTM
                stmRadioButton.setSelected(false);
                TODstmRadioButton.setSelected(false);
                mobileRadioButton.setSelected(false);
                if (graphTypeMgr.isTODGraph()) {
                    TODltmRadioButton.setSelected(true);
                    ltmRadioButton.setSelected(false);
                } else {
                    TODltmRadioButton.setSelected(false);
                    ltmRadioButton.setSelected(true);
                }
            }
        }

        // Models must exist before the swap, and the swap before selectCurrentIssue, which
        // searches whichever model is now in the list.
        adjustGraphTypes();
        selectCurrentIssue();

        // Set after selectCurrentIssue, so that restored selection neither sets isPanelChanged nor
        // notifies the listener.
        isPanelInitialized = true;
        // Now that the panel is initialized, this auto-selection fires valueChanged, so the
        // listener learns about the only available issue and it counts as a change.
        if (subjectList.getModel().getSize() == 1) {
            subjectList.setSelectedIndex(0);
            isPanelChanged = true;
        }
    }

    /**
     * Matches by the name string of each issue's GraphIssueName and selects the first match;
     * entries that are not OpenGraphAction are skipped, and with no match or no current name the
     * selection is left as it is.
     */
    private void selectCurrentIssue() {
        GraphIssueName currentIssueName = graphTypeMgr.getCurrentIssueName();
        if (currentIssueName == null) {
            return;
        }

        final int elemNum = subjectList.getModel().getSize();
        Object obj = null;
        OpenGraphAction graphAction = null;
        GraphIssue graphIssue = null;

        for (int i = 0; i < elemNum; i++) {
            obj = subjectList.getModel().getElementAt(i);
            if (obj instanceof OpenGraphAction) {
                graphAction = (OpenGraphAction) obj;
                graphIssue = graphAction.getGraphIssue();
                if (graphIssue.getGraphIssueName().getName().equals(currentIssueName.getName())) {
                    subjectList.setSelectedIndex(i);
                    return;
                }
            }
        }
    }

    /**
     * Builds the model for ltmRadioButton from getLtAvailableIssues(false), dropping "Separator"
     * entries and keeping only enabled OpenGraphAction items.
     */
    private void buildLTMGraphTypes() throws MonClientException {

        AbstractAction[] graphIssuesActions = graphTypeMgr.getLtAvailableIssues(false);
        ltmGraphTypeIssues = new DefaultListModel();
        for (int i = 0; i < graphIssuesActions.length; i++) {
            if ((graphIssuesActions[i].getValue(AbstractAction.NAME).
                    equals("Separator"))) {
                continue;
            }
            if ((graphIssuesActions[i].isEnabled())
                    && (graphIssuesActions[i] instanceof OpenGraphAction)) {
                OpenGraphAction graphAction = (OpenGraphAction) graphIssuesActions[i];
                String issueName = (String) graphAction.getValue(AbstractAction.NAME);
                // Cuts the name at the first "...", so "Traffic..." becomes "Traffic" and
                // "A...B..." becomes "A".
                if (issueName.endsWith("...")) {
                    issueName = issueName.substring(0, issueName.indexOf("..."));
                }
                // The trimmed name is stored on the action itself, so it is this object that goes
                // into the list and is later matched in selectCurrentIssue.
                graphAction.setIssueName(issueName);
                ltmGraphTypeIssues.addElement(graphAction);
            }
        }
    }

    /**
     * Unlike the plain builders, this one does not check isEnabled, so disabled typical-time
     * actions are listed too.
     */
    private void buildTODStmGraphTypes() throws MonClientException {
        // For a secondary-policy target the button is disabled and no new model is built.
        if (graphTypeMgr.isSecondaryPolicyGraphTarget()) {
            TODstmRadioButton.setEnabled(false);
            return;
        }
        TODstmRadioButton.setEnabled(true);
        AbstractAction[] TODgraphIssuesActions = graphTypeMgr.getStAvailableIssues(true);
        TODstmGraphTypeIssues = new DefaultListModel();
        for (int i = 0; i < TODgraphIssuesActions.length; i++) {
            if ((TODgraphIssuesActions[i].getValue(AbstractAction.NAME).
                    equals("Separator"))) {
                continue;
            }
            if ((TODgraphIssuesActions[i] instanceof OpenGraphAction)) {
                OpenGraphAction graphAction = (OpenGraphAction) TODgraphIssuesActions[i];
                String issueName = (String) graphAction.getValue(AbstractAction.NAME);
                if (issueName.endsWith("...")) {
                    issueName = issueName.substring(0, issueName.indexOf("..."));
                }
                // Add indicator.
                issueName = MonLabels.TYPICAL_TIME + " " + issueName;
                // For a name such as "Delay..." the stored name becomes MonLabels.TYPICAL_TIME, a
                // space, then "Delay".
                graphAction.setIssueName(issueName);
                TODstmGraphTypeIssues.addElement(graphAction);
            }
        }
    }

    /**
     * Same steps as buildTODStmGraphTypes, but the actions come from getLtAvailableIssues(true)
     * and fill the typical-time long-term model.
     */
    private void buildTODLtmGraphTypes() throws MonClientException {
        if (graphTypeMgr.isSecondaryPolicyGraphTarget()) {
            TODltmRadioButton.setEnabled(false);
            return;
        }
        TODltmRadioButton.setEnabled(true);
        AbstractAction[] TODgraphIssuesActions = graphTypeMgr.getLtAvailableIssues(true);
        TODltmGraphTypeIssues = new DefaultListModel();
        for (int i = 0; i < TODgraphIssuesActions.length; i++) {
            if ((TODgraphIssuesActions[i].getValue(AbstractAction.NAME).
                    equals("Separator"))) {
                continue;
            }
            if ((TODgraphIssuesActions[i] instanceof OpenGraphAction)) {
                OpenGraphAction graphAction = (OpenGraphAction) TODgraphIssuesActions[i];
                String issueName = (String) graphAction.getValue(AbstractAction.NAME);
                if (issueName.endsWith("...")) {
                    issueName = issueName.substring(0, issueName.indexOf("..."));
                }
                // Add indicator.
                issueName = MonLabels.TYPICAL_TIME + " " + issueName;
                graphAction.setIssueName(issueName);
                TODltmGraphTypeIssues.addElement(graphAction);
            }
        }
    }

    /**
     * A null array from the manager disables the mobile button and builds nothing; an empty array
     * enables it with an empty list.
     */
    private void buildMobileGraphTypes() throws MonClientException {
        AbstractAction[] graphIssuesActions = graphTypeMgr.getMobileAvailableIssues(false);
        if (graphIssuesActions == null) {
            mobileRadioButton.setEnabled(false);
            return;
        } else {
            mobileRadioButton.setEnabled(true);
        }

        mobileGraphTypeIssues = new DefaultListModel();
        for (int i = 0; i < graphIssuesActions.length; i++) {
            if ((graphIssuesActions[i].getValue(AbstractAction.NAME).
                    equals("Separator"))) {
                continue;
            }
            // Only enabled OpenGraphAction items are listed, as in the plain real-time and
            // long-term builders.
            if ((graphIssuesActions[i].isEnabled())
                    && (graphIssuesActions[i] instanceof OpenGraphAction)) {
                OpenGraphAction graphAction = (OpenGraphAction) graphIssuesActions[i];
                String issueName = (String) graphAction.getValue(AbstractAction.NAME);
                if (issueName.endsWith("...")) {
                    issueName = issueName.substring(0, issueName.indexOf("..."));
                }
                graphAction.setIssueName(issueName);
                mobileGraphTypeIssues.addElement(graphAction);
            }
        }
    }

    /**
     * Builds the model for stmRadioButton from getStAvailableIssues(false) with the same
     * separator, enabled and "..." handling as the long-term builder.
     */
    private void buildGraphTypes() throws MonClientException {

        AbstractAction[] graphIssuesActions = graphTypeMgr.getStAvailableIssues(false);
        graphTypeIssues = new DefaultListModel();
        for (int i = 0; i < graphIssuesActions.length; i++) {
            if ((graphIssuesActions[i].getValue(AbstractAction.NAME).
                    equals("Separator"))) {
                continue;
            }
            if ((graphIssuesActions[i].isEnabled())
                    && (graphIssuesActions[i] instanceof OpenGraphAction)) {
                OpenGraphAction graphAction = (OpenGraphAction) graphIssuesActions[i];
                String issueName = (String) graphAction.getValue(AbstractAction.NAME);
                if (issueName.endsWith("...")) {
                    issueName = issueName.substring(0, issueName.indexOf("..."));
                }
                graphAction.setIssueName(issueName);

                graphTypeIssues.addElement(graphAction);
            }
        }
    }

    /**
     * Does nothing until mgrToPanel has built both plain models. Buttons are checked in order:
     * mobile, stmRadioButton, ltmRadioButton, TODstmRadioButton, and anything else falls through
     * to the typical-time long-term model.
     */
    private void adjustGraphTypes() {
        if ((graphTypeIssues == null) || (ltmGraphTypeIssues == null)) {
            return;
        }
        if (mobileRadioButton.isSelected()) {
            subjectList.setModel(mobileGraphTypeIssues);
        } else {
            if (stmRadioButton.isSelected()) {
                subjectList.setModel(graphTypeIssues);
            } else {
                if (ltmRadioButton.isSelected()) {
                    subjectList.setModel(ltmGraphTypeIssues);
                } else {
                    //TODstmRadioButton or TODltmRadioButton
                    if (TODstmRadioButton.isSelected()) {
                        subjectList.setModel(TODstmGraphTypeIssues);
                    } else {
                        subjectList.setModel(TODltmGraphTypeIssues);
                    }
                }
            }
        }
    }

    /**
     * Depends on a list selection being present, which validatePanel checks. A typical-time button
     * maps to the same term as its plain button plus the typical-time flag: TODltmRadioButton
     * gives LTM_GRAPH with setTODGraph(true).
     */
    @Override
    public void panelToMgr() {
        graphTypeMgr.setPanelChanged(isPanelChanged);
        if (mobileRadioButton.isSelected()) {
            graphTypeMgr.setGraphStmLtm(NGraphTypeMgr.MOBILE_GRAPH);
        } else {
            if (stmRadioButton.isSelected() || TODstmRadioButton.isSelected()) {
                graphTypeMgr.setGraphStmLtm(NGraphTypeMgr.STM_GRAPH);
            } else {
                graphTypeMgr.setGraphStmLtm(NGraphTypeMgr.LTM_GRAPH);
            }
        }

        graphTypeMgr.setTODGraph((TODltmRadioButton.isSelected()) || (TODstmRadioButton.isSelected()));
        OpenGraphAction issueAction = (OpenGraphAction) subjectList.getSelectedValue();
        graphTypeMgr.setPanelSelectedIssue(issueAction.getGraphIssue());
    }

    @Override
    public boolean validatePanel(boolean bMuteError) {
        if (subjectList.getSelectedValue() == null) {
            if (!bMuteError) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        AppMsgs.RPT_006_SELECT_GRAPH);
            }
            return false;
        }
        return true;
    }

    @Override
    public String getPanelName() {
        return RptConsts.GRAPHTYPE_PANEL_NAME;
    }

    /**
     * All five buttons report to actionPerformed, which swaps the list model to match.
     */
    private void addListeners() {
        stmRadioButton.addActionListener(this);
        ltmRadioButton.addActionListener(this);
        TODltmRadioButton.addActionListener(this);
        TODstmRadioButton.addActionListener(this);
        mobileRadioButton.addActionListener(this);
    }

    private void buildComponents() {
        subjectScrollPane.setBounds(12, 39, 520, 370);
        subjectScrollPane.setBorder(new EtchedBorder());
        add(subjectScrollPane);
        subjectList.addListSelectionListener(this);
        subjectScrollPane.getViewport().add(subjectList);
        subjectLabel.setText(Msgi18n.getString("Report.GraphTypePanel.REPORT_SUBJECT"));
        add(subjectLabel);
        subjectLabel.setBounds(12, 12, 200, 22);

        subjectScrollPane.setToolTipText(Msgi18n.getString("Report.GraphTypePanel.Tooltip.SELECT_WHAT_THE_REPORT_IS_ABOUT_HERE"));
        subjectList.setToolTipText(Msgi18n.getString("Report.GraphTypePanel.Tooltip.SELECT_WHAT_THE_REPORT_IS_ABOUT_HERE"));

        // With a null layout, the setBounds calls below place each button inside termPanel.
        termPanel.setLayout(null);
        TitledBorder b = new TitledBorder(new EtchedBorder(),
                Msgi18n.getString("Report.GraphTypePanel.REPORT_TERM"));
        termPanel.setBorder(b);
        termPanel.setBounds(12, 415, 520, 91);
        termPanel.setVisible(true);

        add(termPanel);
        stmRadioButton.setText(Msgi18n.getString("Report.GraphTypePanel.REAL_TIME"));
        stmRadioButton.setBounds(12, 24, 120, 22);
        stmRadioButton.setToolTipText(Msgi18n.getString(
                "Report.GraphTypePanel.Tooltip.SELECT_HERE_IF_THE_REPORT_IS_BASED_ON_SHORT_TERM_INFO"));
        termPanel.add(stmRadioButton);

        ltmRadioButton.setText(Msgi18n.getString("Report.GraphTypePanel.LONG_TERM"));
        ltmRadioButton.setBounds(200, 24, 120, 22);
        ltmRadioButton.setToolTipText(Msgi18n.getString(
                "Report.GraphTypePanel.Tooltip.SELECT_HERE_IF_THE_REPORT_IS_BASED_ON_LONG_TERM_INFO"));
        termPanel.add(ltmRadioButton);

        mobileRadioButton.setText(Msgi18n.getString("Report.GraphTypePanel.MOBILE_MON"));
        mobileRadioButton.setBounds(402, 24, 100, 22);
        mobileRadioButton.setToolTipText(Msgi18n.getString(
                "Report.GraphTypePanel.Tooltip.SELECT_HERE_IF_THE_REPORT_IS_BASED_ON_MOBILE_MON_INFO"));
        termPanel.add(mobileRadioButton);

        TODstmRadioButton.setText(Msgi18n.getString("Report.GraphTypePanel.REAL_TIME_TYPICAL_TIME"));
        TODstmRadioButton.setBounds(12, 55, 190, 22);
        TODstmRadioButton.setToolTipText(Msgi18n.getString("Report.GraphTypePanel.Tooltip.SELECT_HERE_IF_THE_REPORT_IS_BASED_ON_SHORT_TERM_TYPICAL_TIME_INFO"));
        termPanel.add(TODstmRadioButton);

        TODltmRadioButton.setText(Msgi18n.getString("Report.GraphTypePanel.LONG_TERM_TYPICAL_TIME"));
        TODltmRadioButton.setBounds(200, 55, 190, 22);
        TODltmRadioButton.setToolTipText(Msgi18n.getString("Report.GraphTypePanel.Tooltip.SELECT_HERE_IF_THE_REPORT_IS_BASED_ON_LONG_TERM_TYPICAL_TIME_INFO"));
        termPanel.add(TODltmRadioButton);

        // Grouping makes the five buttons mutually exclusive, so only one term can be chosen at a
        // time.
        ButtonGroup group = new ButtonGroup();
        group.add(stmRadioButton);
        group.add(ltmRadioButton);
        group.add(TODstmRadioButton);
        group.add(TODltmRadioButton);
        group.add(mobileRadioButton);

        // Single selection matches panelToMgr and valueChanged, which read only one selected
        // value.
        subjectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Stand-alone mode offers real time graphs only
        if (MonUtil.isStandAlone()) {
            // The manager's values later applied by mgrToPanel can still change these choices.
            ltmRadioButton.setEnabled(false);
            TODltmRadioButton.setEnabled(false);
            TODstmRadioButton.setEnabled(true);
            stmRadioButton.setSelected(true);
        }
    }

    @Override
    public String getPanelTitle() {
        return RptConsts.GRAPHTYPE_PANEL_TITLE;
    }

    @Override
    public String getPanelSubtitle() {
        return RptConsts.GRAPHTYPE_PANEL_SUBTITLE;
    }

    @Override
    public void flushPanel() {
        subjectList.removeAll();
        stmRadioButton.setSelected(false);
        ltmRadioButton.setSelected(false);
        TODstmRadioButton.setSelected(false);
        TODltmRadioButton.setSelected(false);
        mobileRadioButton.setSelected(false);
        isPanelChanged = false;
        isPanelInitialized = false;
    }

    @Override
    public WizMgrI getMgr() {
        return graphTypeMgr;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (isPanelInitialized) {
            isPanelChanged = true;
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (isPanelInitialized) {
            isPanelChanged = true;

            if (subjectList.getSelectedValue() != null) {
                fireGraphIssueChange(((OpenGraphAction) subjectList.getSelectedValue()).getGraphIssue());
            } else {
                fireGraphIssueChange(null);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // STM or LTM, Real time or typical time
        if ((e.getSource() == ltmRadioButton) ||
                (e.getSource() == stmRadioButton) ||
                (e.getSource() == TODstmRadioButton) ||
                (e.getSource() == TODltmRadioButton) ||
                (e.getSource() == mobileRadioButton)) {
            adjustGraphTypes();

            if (subjectList.getModel().getSize() == 1) {
                subjectList.setSelectedIndex(0);
                isPanelChanged = true;
            }
        }
    }

    // GraphConfig:

    /**
     * Currently only one listener is supported
     */
    public void addGraphConfigListener(GraphConfigListenerIfc listener) {
        if (graphConfigListeners != null) {
            if (graphConfigListeners.isEmpty()) {
                graphConfigListeners.add(listener);
            }
        }
    }

    /**
     * Each registered listener is called in turn with the same issue, which may be null.
     */
    private void fireGraphIssueChange(GraphIssue graphIssue) {
        if (graphConfigListeners == null) {
            return;
        }

        final int listenersNum = graphConfigListeners.size();

        for (int i = 0; i < listenersNum; i++) {
            graphConfigListeners.get(i).graphIssueChanged(graphIssue);
        }
    }


}
