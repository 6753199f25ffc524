/*
 * Builds a Swing panel that narrows a graph's scope with up to ten filter rows, each a check box,
 * a read-only text field and a "..." button, with a type combo box on the scope-limiter row.
 * setGraphdefPanelMgr must run before initContent, which loads each row's item list from the
 * manager, fills the text fields and applies enable rules based on the graph definition. Each
 * button opens a modal ItemsSelectionDlg whose accepted items replace that row's list field.
 * validatePanel checks the rows and two cross-rules, and panelToMgr writes each row's list back,
 * or null for an unchecked row.
 */
package com.brivilio.nms.client.ui.mon.props.scope;

import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionDlg;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.autosystem.MonAutoSystemSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.cell.CellSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.host.HostSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.monSrvGroup.MonSrvGroupSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.protocol.ProtocolSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.sector.SectorSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.subscriber.SubsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.report.view.wiz.panels.PanelContainer;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.AutoSystemDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.HostDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.SectorDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel used to set the scope limitation of the service/conversations/hosts that
 * will be represented in the report or trend graph.
 */
public class ScopeGraphdefPanel extends GraphdefPanel {
    /**
     * Set only by setGraphdefPanelMgr and null until then; initContent, adjustToOutsideChanges,
     * validatePanel and most row methods dereference it, so that call must come first.
     */
    private ScopeGraphdefPanelMgr panelMgr;

    /**
     * Captions for the filter check boxes, each shown with ":" appended; validatePanel reads that
     * caption back through getText() when it builds its warnings.
     */
    public static final String INTERNAL_HOSTS_LABEL = MonLabels.INTERNAL_HOST_SUBJECT_TYPE;
    public static final String EXTERNAL_HOSTS_LABEL = MonLabels.EXTERNAL_HOST_SUBJECT_TYPE;
    public static final String PROTOCOLS_LABEL = MonLabels.PROTOCOL_SUBJECT_TYPE;
    public static final String MON_SRV_GROUP_LABEL = MonLabels.MONITORED_SERVICE_GROUPS_SUBJECT_TYPE;
    public static final String SUBSCRIBERS_LABEL = MonLabels.SUBSCRIBER_SUBJECT_TYPE;
    public static final String VENDORS_LABEL = MonLabels.SUBSCRIBER_SUBJECT_TYPE;
    public static final String CODEC_LABEL = MonLabels.SUBSCRIBER_SUBJECT_TYPE;
    public static final String SECTORS_LABEL = MonLabels.SECTOR_SUBJECT_TYPE;
    public static final String CELLS_LABEL = MonLabels.CELL_SUBJECT_TYPE;
    public static final String AUTO_SYSTEM_NEXT_HOP_LABEL = MonLabels.AUTO_SYSTEM_NEXT_HOP_SUBJECT_TYPE;
    public static final String AUTO_SYSTEM_DESTINATION_LABEL = MonLabels.AUTO_SYSTEM_DESTINATION_SUBJECT_TYPE;

    // - Basic components --
    private JLabel limitScopeLabel = new JLabel("stam");

     // ..Scope-limiting components
    private JCheckBox scopeLimiterCheckBox = new JCheckBox();
    /**
     * Filled from the manager's scope-limiter types; any action event from it, including ones
     * Swing may fire while items are added or selected in code, clears the chosen limiter items
     * and checks the scope-limiter box.
     */
    private JComboBox scopeLimiterTypeComboBox = new JComboBox();
    /**
     * Not editable; its text is rebuilt from scopeLimitersItems, and validatePanel treats an empty
     * text as "no limiters chosen".
     */
    private JTextField scopeLimitersTextField = new JTextField();
    private JButton scopeLimitersButton = new JButton();

     // ..Internal hosts components
    private JCheckBox internalHostFilterCheckBox = new JCheckBox(INTERNAL_HOSTS_LABEL + ":");
    /**
     * Every filter text field is made read-only in buildUnitPanel, so its content changes only
     * through the row's selection dialog or an init method.
     */
    private JTextField internalHostFilterTextField = new JTextField();
    private JButton internalHostFilterButton = new JButton();

     // ..External hosts components
    private JCheckBox externalHostFilterCheckBox = new JCheckBox(EXTERNAL_HOSTS_LABEL + ":");
    private JTextField externalHostFilterTextField = new JTextField();
    private JButton externalHostFilterButton = new JButton();

     // ..Protocols filters components
    private JCheckBox protocolFilterCheckBox = new JCheckBox(PROTOCOLS_LABEL + ":");
    private JTextField protocolFilterTextField = new JTextField();
    private JButton protocolFilterButton = new JButton();

    /**
     * The monitored-service-group row uses the same check box, text field and button layout as the
     * other filter rows.
     */
    private JCheckBox monSrvGroupFilterCheckBox = new JCheckBox(MON_SRV_GROUP_LABEL + ":");
    private JTextField monSrvGroupFilterTextField = new JTextField();
    private JButton monSrvGroupFilterButton = new JButton();

     // ..Sectors filters components
    private JCheckBox sectorFilterCheckBox = new JCheckBox(SECTORS_LABEL + ":");
    private JTextField sectorFilterTextField = new JTextField();
    private JButton sectorFilterButton = new JButton();

     // ..Cells filters components
    private JCheckBox cellFilterCheckBox = new JCheckBox(CELLS_LABEL + ":");
    private JTextField cellFilterTextField = new JTextField();
    private JButton cellFilterButton = new JButton();

     // ..Subscriber filters components
    private JCheckBox subscriberFilterCheckBox = new JCheckBox(SUBSCRIBERS_LABEL + ":");
    private JTextField subscriberFilterTextField = new JTextField();
    private JButton subscriberFilterButton = new JButton();

    // ..Auto System Filters components
    private JCheckBox asNextHopFilterCheckBox = new JCheckBox(AUTO_SYSTEM_NEXT_HOP_LABEL + ":");
    private JTextField asNextHopFilterTextField = new JTextField();
    private JButton asNextHopFilterButton = new JButton();

    private JCheckBox asDestinationFilterCheckBox = new JCheckBox(AUTO_SYSTEM_DESTINATION_LABEL + ":");
    private JTextField asDestinationFilterTextField = new JTextField();
    private JButton asDestinationFilterButton = new JButton();

    // -- Additional data fields
    private ArrayList scopeLimitersItems;
    /**
     * Current selection for each row; null or empty means nothing chosen. The lists are replaced
     * whole by a dialog result or a manager read, and the public getters return them only while
     * the row's check box is selected.
     */
    private ArrayList internalHostFilterItems;
    private ArrayList externalHostFilterItems;
    private ArrayList protocolFiltersItems;
    private ArrayList monSrvGroupFiltersItems;
    private ArrayList subscriberFiltersItems;
    private ArrayList sectorFiltersItems;
    private ArrayList cellFiltersItems;
    /**
     * Kept separate per autonomous-system direction; handleAutoSystemFilterButtonAction stores a
     * sorted dialog result into whichever one matches the FilterType.
     */
    private ArrayList autoSystemNextHopItems;
    private ArrayList autoSystemDestinationItems;

    /**
     * One listener of each kind serves every row; both dispatch on the event source instead of
     * registering a listener per component.
     */
    private ActionListener myAL;
    private ItemListener myIL;

    /**
     * Read once in buildPane from the monitoring templates; they decide whether the subscriber,
     * sector and cell rows are built and whether panelToMgr writes those filters back.
     */
    boolean isSubscirber = false;
    boolean isCellAwareness = false;
    /**
     * Stays false unless cell awareness is on, in which case it hides the cell row and keeps only
     * the sector row.
     */
    boolean isFirstLayerOnly = false;

    /**
     * Shared constraints reused for every grid cell; addComp overwrites position, span and weights
     * on each call, while fill and insets carry over from the last assignment in buildPane.
     */
    GridBagConstraints inner_gbc = new GridBagConstraints();

    /**
     * Creates new ScopeGraphdefPanel
     */
    public ScopeGraphdefPanel() {
        // Only builds the components; nothing is loaded here because the manager is not set yet,
        // and content arrives later through initContent.
        buildPane();
    }

    //-- Construction --
    private void buildPane() {
        // Grid rows, all in column 0: 0 heading label, 1 scope limiter, 2-3 hosts, 4-5 autonomous
        // systems, 6 protocol, 7 service groups, 8 subscriber, 9 sector, 10 cell.
        JPanel gridPanel = new JPanel(new GridBagLayout());
        inner_gbc.fill = GridBagConstraints.HORIZONTAL;
        inner_gbc.insets = new Insets(5, 5, 5, 5);

        // Placeholder text; initContent replaces it with a sentence built around the tree-selected
        // item's name.
        addComp(gridPanel, limitScopeLabel, inner_gbc, 0, 0, 1, 1);
        
        // setCellAwareness is called right before isCellAwarenes is queried; keep that order when
        // moving these template calls.
        isSubscirber = OpenGraphFlowMgr.getInstance().getMonTemplates().isSubscribers();
        OpenGraphFlowMgr.getInstance().getMonTemplates().setCellAwareness();
        isCellAwareness = OpenGraphFlowMgr.getInstance().getMonTemplates().isCellAwarenes();
        if (isCellAwareness)
            isFirstLayerOnly = OpenGraphFlowMgr.getInstance().getMonTemplates().isFirstLayerOnly();

        // Smaller top inset for the filter rows so they sit closer together than the heading row.
        inner_gbc.insets = new Insets(3, 5, 5, 5);

        // The scope-limiter row is built by hand rather than with buildUnitPanel because it places
        // a combo box between its check box and text field.
        JPanel unitPanel = new JPanel();
        unitPanel.setLayout(null);

        // Shifts every hard-coded x left by 61: check box at -1, combo box from 22 to 172, text
        // field from 183 to 375 and button from 380 to 402, all inside the 485-pixel row.
        int delta = 61;

        unitPanel.add(scopeLimiterCheckBox);
        // Only 22 wide with no caption, unlike the 173-wide captioned boxes of the other rows,
        // leaving room for the combo box.
        scopeLimiterCheckBox.setBounds(60 - delta, 3, 22, 22);

        unitPanel.add(scopeLimiterTypeComboBox);
        scopeLimiterTypeComboBox.setBounds(83 - delta, 3, 150, 22);

            scopeLimitersTextField.setEditable(false);
                    unitPanel.add(scopeLimitersTextField);
                    scopeLimitersTextField.setBounds(244 - delta, 3, 192, 22);

                scopeLimitersButton.setText("...");
                            unitPanel.add(scopeLimitersButton);
                            scopeLimitersButton.setBounds(441 - delta, 3, 22, 22);

        // The children have absolute bounds, so an explicit 485x25 preferred size is what the grid
        // layout uses to reserve space for this row.
        unitPanel.setSize(new Dimension(485, 25));
        unitPanel.setPreferredSize(unitPanel.getSize());

        addComp(gridPanel, unitPanel, inner_gbc, 1, 0, 1, 1);

                // Host rows are always built, at grid rows 2 and 3.
                JPanel internalHostPanel = buildUnitPanel(internalHostFilterCheckBox, internalHostFilterTextField, internalHostFilterButton);
                addComp(gridPanel, internalHostPanel, inner_gbc, 2, 0, 1, 1);

        JPanel externalHostPanel = buildUnitPanel(externalHostFilterCheckBox, externalHostFilterTextField, externalHostFilterButton);
        addComp(gridPanel, externalHostPanel, inner_gbc, 3, 0, 1, 1);

        boolean isAutoSystemAvailable = true;
        // Both autonomous-system rows go to grid rows 4 and 5.
        if(isAutoSystemAvailable ) {
            JPanel asNextHopPanel = buildUnitPanel(asNextHopFilterCheckBox, asNextHopFilterTextField, asNextHopFilterButton);
            addComp(gridPanel, asNextHopPanel, inner_gbc, 4, 0, 1, 1);

            JPanel asDestinationPanel = buildUnitPanel(asDestinationFilterCheckBox, asDestinationFilterTextField, asDestinationFilterButton);
            addComp(gridPanel, asDestinationPanel, inner_gbc, 5, 0, 1, 1);
        }

        // Protocol and monitored-service-group rows are always built, at grid rows 6 and 7.
        JPanel protocolPanel = buildUnitPanel(protocolFilterCheckBox, protocolFilterTextField, protocolFilterButton);
        addComp(gridPanel, protocolPanel, inner_gbc, 6, 0, 1, 1);

        JPanel monSrvGroupPanel = buildUnitPanel(monSrvGroupFilterCheckBox, monSrvGroupFilterTextField, monSrvGroupFilterButton);
        addComp(gridPanel, monSrvGroupPanel, inner_gbc, 7, 0, 1, 1);

        boolean bShowSubsFilter = true;
        // The subscriber row is added only when the templates report subscribers; its components
        // still exist and are still wired to listeners when it is left out.
        if (isSubscirber &&  bShowSubsFilter) {
            unitPanel = buildUnitPanel(subscriberFilterCheckBox, subscriberFilterTextField, subscriberFilterButton);
            addComp(gridPanel, unitPanel, inner_gbc, 8, 0, 1, 1);
        }
        // The sector row needs cell awareness, and the cell row also needs that the
        // first-layer-only flag is off; rows left out leave empty grid indices, which take no
        // height.
        if (isCellAwareness){
            unitPanel = buildUnitPanel(sectorFilterCheckBox, sectorFilterTextField, sectorFilterButton);
            addComp(gridPanel, unitPanel, inner_gbc, 9, 0, 1, 1);

             if (!isFirstLayerOnly) {
                 unitPanel = buildUnitPanel(cellFilterCheckBox, cellFilterTextField, cellFilterButton);
                 addComp(gridPanel, unitPanel, inner_gbc, 10, 0, 1, 1);
             }
        }

        // Runs after every component exists, including the ones not placed in the grid, so each
        // check box and button gets a listener regardless of which rows are shown.
        setListeners();

        // The whole grid is framed by an etched, titled border, sized to its preferred size and
        // placed at (12, 5) before being added to this panel.
        TitledBorder titleBorder = BorderFactory.createTitledBorder(MonLabels.SCOPE_LIMITS);
        titleBorder.setBorder(new EtchedBorder());
        gridPanel.setBorder(titleBorder);
        gridPanel.setLocation(12, 5);
        gridPanel.setSize(gridPanel.getPreferredSize());
        this.add(gridPanel);
    }

    /**
     * Gives every standard filter row the scope-limiter row's geometry; the 173-wide check box
     * covers the slot the combo box takes there, so all text fields and buttons line up at the
     * same x.
     */
    private JPanel   buildUnitPanel(JCheckBox checkBox, JTextField textField, JButton button ) {
        JPanel unitPanel = new JPanel();
        unitPanel.setLayout(null);
        unitPanel.setSize(new Dimension(485, 25));
        unitPanel.setPreferredSize(unitPanel.getSize());

                // Same offset as in buildPane, so the check box starts at x = -1 and the text
                // field at 183.
                int delta = 61;

                    checkBox.setBounds(60 - delta, 3, 173, 22);
                    unitPanel.add(checkBox);

                    textField.setBounds(244 - delta, 3, 192, 22);
                    // Read-only: the only way to change the items is the "..." button, which keeps
                    // the text and the item list in step.
                    textField.setEditable(false);
                    unitPanel.add(textField);

                    button.setText("...");
                    button.setBounds(441 - delta, 3, 22, 22);
                    unitPanel.add(button);

                return unitPanel;
    }


    /**
     * Expects the manager to be set. Each row is either initialised from the manager when enabled
     * or just disabled, without loading its items, when not; the closing rule pass may then reload
     * rows anyway.
     */
    protected void initContent() throws MonClientException {
        // The manager is told the panel is not flexible before any content is read from it.
        panelMgr.setFlexiblePanel(false);
        String itemName = panelMgr.getTreeSelectedItemName();
        // The heading is the two label parts with the tree-selected item's name between them.
        limitScopeLabel.setText(MonLabels.LIMIT_SCOPE_SO_AND_SO_FURTHER_TO_PART_1 + itemName +
                                MonLabels.LIMIT_SCOPE_SO_AND_SO_FURTHER_TO_PART_2);

        // The same enabled-or-disabled choice is repeated for each row in grid order; a disabled
        // row keeps whatever list its field held before.
        if (panelMgr.isScopeLimiterEnabled())
            initScopeLimiterComponents();
        else
            setScopeLimiterComponentsEnableState(false);

         if (panelMgr.isInternalHostFilterEnabled())
            initInternalHostFilterComponents();
        else
            setInternalHostFilterComponentsEnableState(false);

        if (panelMgr.isExternalHostFilterEnabled())
            initExternalHostFilterComponents();
        else
            setExternalHostFilterComponentsEnableState(false);

        if (panelMgr.isAutoSystemFilterEnabled(FilterType.AUTO_SYSTEM_NEXT_HOP))
            initAutoSystemNextHopFilterComponents();
        else
            setAutoSystemFilterComponentsEnableState(false, FilterType.AUTO_SYSTEM_NEXT_HOP);

        if (panelMgr.isAutoSystemFilterEnabled(FilterType.AUTO_SYSTEM_DESTINATION))
            initAutoSystemDestinationFilterComponents();
        else
            setAutoSystemFilterComponentsEnableState(false, FilterType.AUTO_SYSTEM_DESTINATION);

        if (panelMgr.isProtocolFilterEnabled())
            initProtocolFilterComponents();
        else
            setProtocolFilterComponentsEnableState(false);

        if (panelMgr.isMonSrvGroupFilterEnabled())
            initMonSrvGroupFilterComponents();
        else
            setMonSrvGroupFilterComponentsEnableState(false);

        if (panelMgr.isSubscriberEnabled())
            initSubscriberFilterComponents();
        else
            setSubscriberFilterComponentsEnableState(false);

        if (panelMgr.isSectorFilterEnabled())
            initSectorFilterComponents();
        else
            setSectorFilterComponentsEnableState(false);
        if (panelMgr.isCellFilterEnabled())
            initCellFilterComponents();
        else
            setCellFilterComponentsEnableState(false);

        // Applies the graph-definition rules last, so they can override the per-row enable states
        // just set.
        adjustEnableDisableStateAccordingMostRegDef();

    }

    /**
     * Any change to this list must match MyAL and MyIL, which test the source against these exact
     * components.
     */
    private void setListeners(){
        myAL = new MyAL();
         // The combo box also fires for programmatic changes, so initScopeLimiterComponents
         // triggers handleScopeLimiterTypeComboBoxAction while it refills the box.
         scopeLimiterTypeComboBox.addActionListener(myAL);

        scopeLimitersButton.addActionListener(myAL);
        internalHostFilterButton.addActionListener(myAL);
        externalHostFilterButton.addActionListener(myAL);
        protocolFilterButton.addActionListener(myAL);
        monSrvGroupFilterButton.addActionListener(myAL);
        subscriberFilterButton.addActionListener(myAL);
        sectorFilterButton.addActionListener(myAL);
        cellFilterButton.addActionListener(myAL);
        asNextHopFilterButton.addActionListener(myAL);
        asDestinationFilterButton.addActionListener(myAL);

        myIL = new MyIL();
        scopeLimiterCheckBox.addItemListener(myIL);
        internalHostFilterCheckBox.addItemListener(myIL);
        externalHostFilterCheckBox.addItemListener(myIL);
        protocolFilterCheckBox.addItemListener(myIL);
        monSrvGroupFilterCheckBox.addItemListener(myIL);
        subscriberFilterCheckBox.addItemListener(myIL);
        sectorFilterCheckBox.addItemListener(myIL);
        cellFilterCheckBox.addItemListener(myIL);
        asNextHopFilterCheckBox.addItemListener(myIL);
        asDestinationFilterCheckBox.addItemListener(myIL);

    }

    /**
     * Rejects any manager that is not a ScopeGraphdefPanelMgr with MonClientException, leaving the
     * current manager unchanged.
     */
    protected void setGraphdefPanelMgr(GraphdefPanelMgr graphdefPanelMgr) throws MonClientException {
        if ( !(graphdefPanelMgr instanceof ScopeGraphdefPanelMgr) )
            throw new MonClientException("panel manager is not of the right type");

        panelMgr = (ScopeGraphdefPanelMgr)graphdefPanelMgr;
    }

    protected GraphdefPanelMgr getGraphdefPanelMgr() {
        return panelMgr;
    }

    /**
     * Asks the manager to recompute its scope-limiter data, then reapplies the enable rules,
     * without rewriting the heading label that initContent sets.
     */
    public void adjustToOutsideChanges() {
        panelMgr.initScopeLimiterIssue();
        adjustEnableDisableStateAccordingMostRegDef();
    }

    // in "most" selection mode, every filter type follows the enable state given by the manager.
    // otherwise, filter types that conflict with the current subject are disabled.
    private void adjustEnableDisableStateAccordingMostRegDef() {
        // Every row is reloaded first, then its enable state is set again from the manager, so the
        // manager's view wins in this mode.
        if (panelMgr.getGraphDef().isMostSelectionType()) {
           initScopeLimiterComponents();
            initInternalHostFilterComponents();
            initExternalHostFilterComponents();
            initAutoSystemNextHopFilterComponents();
            initAutoSystemDestinationFilterComponents();
            initProtocolFilterComponents();
            initMonSrvGroupFilterComponents();
            initSubscriberFilterComponents();
            initSectorFilterComponents();
            initCellFilterComponents();
            setScopeLimiterComponentsEnableState(panelMgr.isScopeLimiterEnabled());
            setInternalHostFilterComponentsEnableState(panelMgr.isInternalHostFilterEnabled());
            setExternalHostFilterComponentsEnableState(panelMgr.isExternalHostFilterEnabled());
            setProtocolFilterComponentsEnableState(panelMgr.isProtocolFilterEnabled());
            setMonSrvGroupFilterComponentsEnableState(panelMgr.isMonSrvGroupFilterEnabled());
            setSubscriberFilterComponentsEnableState(panelMgr.isSubscriberEnabled());
            setSectorFilterComponentsEnableState(panelMgr.isSectorFilterEnabled());
            setCellFilterComponentsEnableState(panelMgr.isCellFilterEnabled());

            FilterType asType = FilterType.AUTO_SYSTEM_NEXT_HOP;
            setAutoSystemFilterComponentsEnableState(panelMgr.isAutoSystemFilterEnabled(asType), asType);
            asType = FilterType.AUTO_SYSTEM_DESTINATION;
            setAutoSystemFilterComponentsEnableState(panelMgr.isAutoSystemFilterEnabled(asType), asType);
        }
        else {
            // When getPolicyType() returns 1, every filter row except the scope limiter is
            // disabled without reloading; for any other value all ten rows are reloaded from the
            // manager.
            if ( panelMgr.getGraphDef().getPolicyType() == 1) {
                setInternalHostFilterComponentsEnableState(false);
                setExternalHostFilterComponentsEnableState(false);
                setProtocolFilterComponentsEnableState(false);
                setMonSrvGroupFilterComponentsEnableState(false);
                setSubscriberFilterComponentsEnableState(false);
                setSectorFilterComponentsEnableState(false);
                setCellFilterComponentsEnableState(false);

                FilterType asType = FilterType.AUTO_SYSTEM_NEXT_HOP;
                setAutoSystemFilterComponentsEnableState(false, asType);
                asType = FilterType.AUTO_SYSTEM_DESTINATION;
                setAutoSystemFilterComponentsEnableState(false, asType);
            } else {
                initScopeLimiterComponents();
                initInternalHostFilterComponents();
                initExternalHostFilterComponents();
                initAutoSystemNextHopFilterComponents();
                initAutoSystemDestinationFilterComponents();
                initProtocolFilterComponents();
                initMonSrvGroupFilterComponents();
                initSubscriberFilterComponents();
                initSectorFilterComponents();
                initCellFilterComponents();

            }

            // Subject-type exclusions are applied on top of the state above; they only disable,
            // never enable, a row.
            SubjectType subjectType = panelMgr.getGraphDef().getSubjectType();
            if (subjectType.isRule())
                setScopeLimiterComponentsEnableState(false);

            // Protocol and monitored-group subjects both disable the protocol and service-group
            // rows together.
            if (subjectType.isProtocol() || subjectType.isMonitoredGroup()) {
                setProtocolFilterComponentsEnableState(false);
                setMonSrvGroupFilterComponentsEnableState(false);
            }

            // An internal-host subject disables only the internal row, an external-host subject
            // only the external row, and any other host value disables both.
            if (subjectType.isHost()) {
                if (subjectType.getValue() == SubjectType.SubjectTypeConstants.INTERNAL_HOST_VALUE)
                    setInternalHostFilterComponentsEnableState(false);
                else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.EXTERNAL_HOST_VALUE)
                    setExternalHostFilterComponentsEnableState(false);
                else {
                    setInternalHostFilterComponentsEnableState(false);
                    setExternalHostFilterComponentsEnableState(false);
                }
            }

            // disable the subject itself from its filters
            if (subjectType.isAutoSystem()){
                        // Any autonomous-system subject whose value is not next-hop is treated as
                        // destination here.
                        if (subjectType.getValue() == SubjectType.SubjectTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE)
                            setAutoSystemFilterComponentsEnableState(false, FilterType.AUTO_SYSTEM_NEXT_HOP);
                        else
                            setAutoSystemFilterComponentsEnableState(false, FilterType.AUTO_SYSTEM_DESTINATION);
            }

            if (subjectType.isSubscriber()){
                setSubscriberFilterComponentsEnableState(false);
            }


            // Cell and sector subjects also lose the protocol, service-group and both host rows.
            if (subjectType.getValue() == SubjectType.SubjectTypeConstants.CELL_VALUE || subjectType.getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE) {
                setProtocolFilterComponentsEnableState(false);
                setMonSrvGroupFilterComponentsEnableState(false);
                setInternalHostFilterComponentsEnableState(false);
                setExternalHostFilterComponentsEnableState(false);
           }
            // Sector and cell rows are disabled in every non-"most" case; since their disable
            // helpers also uncheck them, panelToMgr then writes null for both.
            setSectorFilterComponentsEnableState(false);
            setCellFilterComponentsEnableState(false);

        }
    }

    public int getPanelType() {
        return 10;
    }

    public String getPanelName() {
        return "GraphScopePanel";
    }

    public String getPanelTitle() {
        return RptConsts.GRAPH_SCOPE_PANEL_TITLE;
    }

    public String getPanelSubtitle() {
        return RptConsts.GRAPH_SCOPE_PANEL_SUBTITLE;
    }

    /**
     * Returns false at the first checked row whose text field is empty, showing a warning unless
     * bMuteError is set. Only the text is tested, not the list, and a row that is disabled but
     * still checked is checked too.
     */
    public boolean validatePanel(boolean bMuteError) {
        // updateScopeLimitersTextField blanks the text only for a null list, so a checked box with
        // an empty list leaves "" here and fails, as does a checked box after a type change
        // cleared the items.
        if ( scopeLimiterCheckBox.isSelected() ) {
            String s = scopeLimitersTextField.getText();
            if ( s.equals("") ) {
                // The warning names the limiter type from the combo box, while later rows name
                // their check-box caption, colon included.
                String sType = (String)scopeLimiterTypeComboBox.getSelectedItem();
                if (!bMuteError)
                    AppUtils.showWarningMessage
                    (this, MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_1 + " "
                     + sType + " " +
                     MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_2);
                return false;
            }
        }

        // The host rows use their own fixed warning labels instead of the composed "select
        // limiters for type" message.
        if ( internalHostFilterCheckBox.isSelected() ) {
            String s = internalHostFilterTextField.getText();
            if ( s.equals("") ) {
                if (!bMuteError)
                    AppUtils.showWarningMessage(this, MonLabels.SELECT_INTERNAL_SCOPE_LIMITERS);
                return false;
            }

        }

        if ( externalHostFilterCheckBox.isSelected() ) {
            String s = externalHostFilterTextField.getText();
            if ( s.equals("") ) {
                if (!bMuteError)
                    AppUtils.showWarningMessage(this, MonLabels.SELECT_EXTERNAL_SCOPE_LIMITERS);
                return false;
            }
        }

        // Both autonomous-system rows share the same warning text.
        if ( asNextHopFilterCheckBox.isSelected() ) {
            String s = asNextHopFilterTextField.getText();
            if ( s.equals("") ) {
                if (!bMuteError)
                    AppUtils.showWarningMessage(this, MonLabels.SELECT_AUTO_SYSTEM_ITEMS);
                return false;
            }

        }
        if ( asDestinationFilterCheckBox.isSelected() ) {
            String s = asDestinationFilterTextField.getText();
            if ( s.equals("") ) {
                if (!bMuteError)
                    AppUtils.showWarningMessage(this, MonLabels.SELECT_AUTO_SYSTEM_ITEMS);
                return false;
            }
        }

        // For example, with the protocol box checked and no protocols chosen, the message is
        // PART_1, a space, the protocol caption with its ":", a space, then PART_2.
        if ( protocolFilterCheckBox.isSelected() ) {
            String s = protocolFilterTextField.getText();
            if ( s.equals("") ) {
                if (!bMuteError)
                    AppUtils.showWarningMessage
                    (this, MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_1 + " "
                     + protocolFilterCheckBox.getText() + " " +
                     MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_2);
                return false;
            }
        }

        if ( monSrvGroupFilterCheckBox.isSelected() ) {
            String s = monSrvGroupFilterTextField.getText();
            if ( s.equals("") ) {
                if (!bMuteError)
                    AppUtils.showWarningMessage
                    (this, MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_1 + " "
                     + monSrvGroupFilterCheckBox.getText() + " " +
                     MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_2);
                return false;
            }
        }

        if ( subscriberFilterCheckBox.isSelected() ) {
            String s = subscriberFilterTextField.getText();
            if ( s.equals("") ) {
                if (!bMuteError)
                    AppUtils.showWarningMessage
                    (this, MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_1 + " "
                     + subscriberFilterCheckBox.getText() + " " +
                     MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_2);
                return false;
            }
        }
        if ( sectorFilterCheckBox.isSelected() ) {
            String s = sectorFilterTextField.getText();
            if ( s.equals("") ) {
                if (!bMuteError)
                    AppUtils.showWarningMessage
                    (this, MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_1 + " "
                     + sectorFilterCheckBox.getText() + " " +
                     MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_2);
                return false;
            }
        }
        if ( cellFilterCheckBox.isSelected() ) {
            String s = cellFilterTextField.getText();
            if ( s.equals("") ) {
                if (!bMuteError)
                    AppUtils.showWarningMessage
                    (this, MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_1 + " "
                     + cellFilterCheckBox.getText() + " " +
                     MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_2);
                return false;
            }
        }


         // The cross-rules run only after every checked row has passed, and each shows its own
         // warning under the same mute flag.
         if (!dropConnSortCritVsProtocolHostFilter(bMuteError))
        return false;

         if (!checkMaxDaysVsConversRefForSTHourSchdldReport(bMuteError))
        return false;

        return true;
    }

    /**
     * Each getter returns null for an unchecked row, so an unchecked filter reaches the manager as
     * null whatever its list field holds.
     */
    public void panelToMgr() throws Exception {
        panelMgr.setScopeLimiterType(getScopeLimitersType());
        panelMgr.setSelectedScopeLimiters(getScopeLimitersItems());

        panelMgr.setInternalHostFilters(getInternalHostsItems());
        panelMgr.setExternalHostFilters(getExternalHostsItems());

        panelMgr.setAutoSystemNextHopFilters(getAutoSystemNextHopItems());
        panelMgr.setAutoSystemDestinationFilters(getAutoSystemDestinationItems());

        panelMgr.setProtocolFilters(getProtocolsItems());
        panelMgr.setMonSrvGroupFilters(getMonSrvGroupItems());
        // The subscriber, sector and cell filters are written only when buildPane built those
        // rows; otherwise the manager's existing values are left as they are.
        if(isSubscirber )
            panelMgr.setSubscribersFilters(getSubscribersItems());
        if(isCellAwareness )
            panelMgr.setSectorFilters(getSectorsItems());
        if(isCellAwareness )
            panelMgr.setCellFilters(getCellsItems());
    }

    public void flushPanel() {
    }

    // -- Inner-workings --
    private void initScopeLimiterComponents() {
        // Refilling the combo box may fire action events that check this box and null the items,
        // so the item list must be read and shown only after the refill.
        scopeLimiterCheckBox.setSelected(panelMgr.isScopeLimiterSelected());
        // add the types to the combo box
        ArrayList list = panelMgr.getScopeLimitersTypes();
        scopeLimiterTypeComboBox.removeAllItems();
        if (list != null) {
            for (int i = 0; i < list.size(); i++)
                scopeLimiterTypeComboBox.addItem(list.get(i));
        }
        // choose the current type
        String s = panelMgr.getSelectedScopeLimiterTypeLabel();
        if (s != null)
            scopeLimiterTypeComboBox.setSelectedItem(s);

        // show the items selected for scope-limiters
        scopeLimitersItems = panelMgr.getScopeLimitersItems();
        updateScopeLimitersTextField();
        // adjustHilite runs before the enable state is refreshed, so a check box that was disabled
        // earlier keeps its old colours here even when the next line enables it.
        adjustHilite(scopeLimiterCheckBox);
        setScopeLimiterComponentsEnableState(panelMgr.isScopeLimiterEnabled());
    }

    /**
     * Joins the definer names with ", ", e.g. [A, B, C] gives "A, B, C", and checks the box.
     * Unlike the other rows, only null counts as no items here, so an empty list clears the text
     * but still checks the box.
     */
    private void updateScopeLimitersTextField() {
        if (scopeLimitersItems != null) {

            String sFormatLine = "";
            for (int i = 0; i < scopeLimitersItems.size(); i++) {
                MonitorDefiner monDef = (MonitorDefiner)scopeLimitersItems.get(i);
                sFormatLine += monDef.getName();
                if (i != scopeLimitersItems.size() - 1)
                    sFormatLine += ", ";
            }
            scopeLimitersTextField.setText(sFormatLine);
            scopeLimiterCheckBox.setSelected(true);
        }
        else {
            scopeLimitersTextField.setText("");
            scopeLimiterCheckBox.setSelected(false);
        }
    }

    /**
     * Every filter row's init method follows the same order: load the list from the manager,
     * rebuild the text, recolour, then set the enable state from the manager.
     */
    private void initProtocolFilterComponents() {
        protocolFiltersItems = panelMgr.getProtocolFilters();
        updateProtocolFilterTextField();
        adjustHilite(protocolFilterCheckBox);
        setProtocolFilterComponentsEnableState(panelMgr.isProtocolFilterEnabled());
    }

    /**
     * A null or empty list unchecks the box and clears the text; setting the check box fires MyIL
     * only when its state actually changes.
     */
    private void updateProtocolFilterTextField() {
        if (protocolFiltersItems != null && !protocolFiltersItems.isEmpty()) {
            String sFormatLine = "";
            for (int i = 0; i < protocolFiltersItems.size(); i++) {
                MonitorDefiner monDef = (MonitorDefiner)protocolFiltersItems.get(i);
                sFormatLine += monDef.getName();
                if (i != protocolFiltersItems.size() - 1)
                    sFormatLine += ", ";
            }
            protocolFilterTextField.setText(sFormatLine);
            protocolFilterCheckBox.setSelected(true);
        }
        else {
            protocolFilterCheckBox.setSelected(false);
            protocolFilterTextField.setText("");
        }
    }
    /**
     * Loads the monitored-service-group list and refreshes its row in the standard order.
     */
    private void initMonSrvGroupFilterComponents() {
        monSrvGroupFiltersItems = panelMgr.getMonSrvGroupFilters();
        updateMonSrvGroupFilterTextField();
        adjustHilite(monSrvGroupFilterCheckBox);
        setMonSrvGroupFilterComponentsEnableState(panelMgr.isMonSrvGroupFilterEnabled());
    }

    /**
     * Same join as the other rows: the names are separated by ", " with no trailing separator.
     */
    private void updateMonSrvGroupFilterTextField() {
        if (monSrvGroupFiltersItems != null && !monSrvGroupFiltersItems.isEmpty()) {
            String sFormatLine = "";
            for (int i = 0; i < monSrvGroupFiltersItems.size(); i++) {
                MonitorDefiner monDef = (MonitorDefiner)monSrvGroupFiltersItems.get(i);
                sFormatLine += monDef.getName();
                if (i != monSrvGroupFiltersItems.size() - 1)
                    sFormatLine += ", ";
            }
            monSrvGroupFilterTextField.setText(sFormatLine);
            monSrvGroupFilterCheckBox.setSelected(true);
        }
        else {
            monSrvGroupFilterCheckBox.setSelected(false);
            monSrvGroupFilterTextField.setText("");
        }
     }
    /**
     * Loads the subscriber list even when the subscriber row was not built, so the hidden
     * components still track the manager.
     */
    private void initSubscriberFilterComponents() {
        subscriberFiltersItems = panelMgr.getSubscribersFilters();
        updateSubscriberFilterTextField();
        adjustHilite(subscriberFilterCheckBox);
        setSubscriberFilterComponentsEnableState(panelMgr.isSubscriberEnabled());
    }
    /**
     * A non-empty subscriber list checks the box; an empty or null one unchecks it and clears the
     * text.
     */
    private void updateSubscriberFilterTextField() {
        if (subscriberFiltersItems != null && !subscriberFiltersItems.isEmpty()) {
            String sFormatLine = "";
            for (int i = 0; i < subscriberFiltersItems.size(); i++) {
                MonitorDefiner monDef = (MonitorDefiner)subscriberFiltersItems.get(i);
                sFormatLine += monDef.getName();
                if (i != subscriberFiltersItems.size() - 1)
                    sFormatLine += ", ";
            }
            subscriberFilterTextField.setText(sFormatLine);
            subscriberFilterCheckBox.setSelected(true);
        }
        else {
            subscriberFilterCheckBox.setSelected(false);
            subscriberFilterTextField.setText("");
        }
     }

    /**
     * Loads the sector list and refreshes its row; the enable state comes from the manager here,
     * but the rule pass may disable the row afterwards.
     */
    private void initSectorFilterComponents() {
        sectorFiltersItems = panelMgr.getSectorFilters();
        updateSectorFilterTextField();
        adjustHilite(sectorFilterCheckBox);
        setSectorFilterComponentsEnableState(panelMgr.isSectorFilterEnabled());
    }
    /**
     * Reads the first-layer-only flag from the templates on each call instead of the field.
     * Outside first-layer mode each entry must be a SectorDefiner and is shown as "cell:sector",
     * e.g. cell C1 with sector S2 gives "C1:S2".
     */
    private void updateSectorFilterTextField() {
        if (sectorFiltersItems != null && !sectorFiltersItems.isEmpty()) {
            String sFormatLine = "";
            boolean isFirstLayerOnly = OpenGraphFlowMgr.getInstance().getMonTemplates().isFirstLayerOnly();
            for (int i = 0; i < sectorFiltersItems.size(); i++) {
                MonitorDefiner monDef = (MonitorDefiner)sectorFiltersItems.get(i);
                if (isFirstLayerOnly)
                    sFormatLine += monDef.getName();
                else
                    sFormatLine += ((SectorDefiner)monDef).getCellDefiner().getName() + ":" + monDef.getName();
                if (i != sectorFiltersItems.size() - 1)
                    sFormatLine += ", ";
            }
            sectorFilterTextField.setText(sFormatLine);
            sectorFilterCheckBox.setSelected(true);
        }
        else {
            sectorFilterCheckBox.setSelected(false);
            sectorFilterTextField.setText("");
        }
     }
    /**
     * Loads the cell list and refreshes its row in the standard order.
     */
    private void initCellFilterComponents() {
        cellFiltersItems = panelMgr.getCellFilters();
        updateCellFilterTextField();
        adjustHilite(cellFilterCheckBox);
        setCellFilterComponentsEnableState(panelMgr.isCellFilterEnabled());
    }
    /**
     * Cell names are joined with ", " like the other rows.
     */
    private void updateCellFilterTextField() {
        if (cellFiltersItems != null && !cellFiltersItems.isEmpty()) {
            String sFormatLine = "";
            for (int i = 0; i < cellFiltersItems.size(); i++) {
                MonitorDefiner monDef = (MonitorDefiner)cellFiltersItems.get(i);
                sFormatLine += monDef.getName();
                if (i != cellFiltersItems.size() - 1)
                    sFormatLine += ", ";
            }
            cellFilterTextField.setText(sFormatLine);
            cellFilterCheckBox.setSelected(true);
        }
        else {
            cellFilterCheckBox.setSelected(false);
            cellFilterTextField.setText("");
        }
     }

    /**
     * Loads the internal-host list from the manager; entries chosen in the dialog are stamped
     * INTERNAL_HOST before they reach this list.
     */
    private void initInternalHostFilterComponents() {
        internalHostFilterItems = panelMgr.getInternalHostFilters();
        updateInternalHostFilterTextField();
        adjustHilite(internalHostFilterCheckBox);
        setInternalHostFilterComponentsEnableState(panelMgr.isInternalHostFilterEnabled());
    }

    /**
     * Joins the host names with ", "; a null or empty list unchecks the box and clears the text.
     */
    private void updateInternalHostFilterTextField() {
        if (internalHostFilterItems != null && !internalHostFilterItems.isEmpty()) {
            String sFormatLine = "";
            for (int i = 0; i < internalHostFilterItems.size(); i++) {
                MonitorDefiner monDef = (MonitorDefiner)internalHostFilterItems.get(i);
                sFormatLine += monDef.getName();
                if (i != internalHostFilterItems.size() - 1)
                    sFormatLine += ", ";
            }
            internalHostFilterTextField.setText(sFormatLine);
            internalHostFilterCheckBox.setSelected(true);
        }
        else {
            internalHostFilterCheckBox.setSelected(false);
            internalHostFilterTextField.setText("");
        }
    }

    /**
     * Loads the external-host list from the manager; entries chosen in the dialog are stamped
     * EXTERNAL_HOST.
     */
    private void initExternalHostFilterComponents() {
        externalHostFilterItems = panelMgr.getExternalHostFilters();
        updateExternalHostFilterTextField();
        adjustHilite(externalHostFilterCheckBox);
        setExternalHostFilterComponentsEnableState(panelMgr.isExternalHostFilterEnabled());
    }

    /**
     * Same join as the internal-host row, applied to the external list.
     */
    private void updateExternalHostFilterTextField() {
        if (externalHostFilterItems != null && !externalHostFilterItems.isEmpty()) {
            String sFormatLine = "";
            for (int i = 0; i < externalHostFilterItems.size(); i++) {
                MonitorDefiner monDef = (MonitorDefiner)externalHostFilterItems.get(i);
                sFormatLine += monDef.getName();
                if (i != externalHostFilterItems.size() - 1)
                    sFormatLine += ", ";
            }
            externalHostFilterTextField.setText(sFormatLine);
            externalHostFilterCheckBox.setSelected(true);
        }
        else {
            externalHostFilterCheckBox.setSelected(false);
            externalHostFilterTextField.setText("");
        }
    }

    /**
     * Both autonomous-system init methods share the update and enable helpers, which pick their
     * components by FilterType.
     */
    private void  initAutoSystemNextHopFilterComponents() {
        autoSystemNextHopItems =  panelMgr.getAutoSystemNextHopFilters();

        updateAutoSystemFilterTextField(FilterType.AUTO_SYSTEM_NEXT_HOP);
        adjustHilite(asNextHopFilterCheckBox);
        setAutoSystemFilterComponentsEnableState(panelMgr.isAutoSystemFilterEnabled(FilterType.AUTO_SYSTEM_NEXT_HOP),  FilterType.AUTO_SYSTEM_NEXT_HOP);
    }

    /**
     * Loads the destination list and refreshes that row; any FilterType other than next-hop
     * selects the destination components in the helpers.
     */
    private void initAutoSystemDestinationFilterComponents() {
        autoSystemDestinationItems =  panelMgr.getAutoSystemDestinationFilters();
        updateAutoSystemFilterTextField(FilterType.AUTO_SYSTEM_DESTINATION);
        adjustHilite(asDestinationFilterCheckBox);

        setAutoSystemFilterComponentsEnableState(panelMgr.isAutoSystemFilterEnabled(FilterType.AUTO_SYSTEM_DESTINATION), FilterType.AUTO_SYSTEM_DESTINATION);
    }


    private void updateAutoSystemFilterTextField(FilterType autoSystemType) {
        // 12 is the value of the next-hop filter type
        boolean isNextHop = autoSystemType.getValue() == FilterType.FilterTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE;
        // The list, check box and text field are all picked by the same test, so any non-next-hop
        // type works on the destination row.
        ArrayList autoSystemItems =   isNextHop ? autoSystemNextHopItems : autoSystemDestinationItems;
        JCheckBox autoSystemCheckBox = isNextHop ? asNextHopFilterCheckBox : asDestinationFilterCheckBox;
        JTextField autosystemTextField =  isNextHop ? asNextHopFilterTextField : asDestinationFilterTextField;


        if (autoSystemItems != null && !autoSystemItems.isEmpty()) {
            String sFormatLine = "";
            for (int i = 0; i < autoSystemItems.size(); i++) {
                MonitorDefiner monDef = (MonitorDefiner)autoSystemItems.get(i);
                // Shows each entry's ASN rather than its name, so every entry must be an
                // AutoSystemDefiner.
                sFormatLine += ((AutoSystemDefiner)monDef).getValASN();
                if (i != autoSystemItems.size() - 1)
                    sFormatLine += ", ";
            }
            autosystemTextField.setText(sFormatLine);
            autoSystemCheckBox.setSelected(true);
        }
        else {
            autoSystemCheckBox.setSelected(false);
            autosystemTextField.setText("");
        }
    }

    /**
     * The enable helpers change only enabled flags, not selection or colours, except for the
     * sector and cell helpers below.
     */
    private void setScopeLimiterComponentsEnableState(boolean val) {
        scopeLimiterCheckBox.setEnabled(val);
        scopeLimiterTypeComboBox.setEnabled(val);
        scopeLimitersTextField.setEnabled(val);
        scopeLimitersButton.setEnabled(val);
    }

    private void setInternalHostFilterComponentsEnableState(boolean val) {
        internalHostFilterCheckBox.setEnabled(val);
        internalHostFilterTextField.setEnabled(val);
        internalHostFilterButton.setEnabled(val);
    }

    private void setExternalHostFilterComponentsEnableState(boolean val) {
        externalHostFilterCheckBox.setEnabled(val);
        externalHostFilterTextField.setEnabled(val);
        externalHostFilterButton.setEnabled(val);
    }

    /**
     * The next-hop test matches the one in updateAutoSystemFilterTextField, so both helpers always
     * act on the same row for a given type.
     */
    private void setAutoSystemFilterComponentsEnableState(boolean val, FilterType autoSystemType) {
        boolean isNextHop = autoSystemType.getValue() == FilterType.FilterTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE;
        JCheckBox autoSystemCheckBox = isNextHop ? asNextHopFilterCheckBox : asDestinationFilterCheckBox;
        JTextField autosystemTextField =  isNextHop ? asNextHopFilterTextField : asDestinationFilterTextField;
        JButton autoSystemButton = isNextHop ? asNextHopFilterButton : asDestinationFilterButton;

        autoSystemCheckBox.setEnabled(val);
        autosystemTextField.setEnabled(val);
        autoSystemButton.setEnabled(val);

    }

    private void setProtocolFilterComponentsEnableState(boolean val) {
        protocolFilterCheckBox.setEnabled(val);
        protocolFilterTextField.setEnabled(val);
        protocolFilterButton.setEnabled(val);
    }
    private void setMonSrvGroupFilterComponentsEnableState(boolean val) {
        monSrvGroupFilterCheckBox.setEnabled(val);
        monSrvGroupFilterTextField.setEnabled(val);
        monSrvGroupFilterButton.setEnabled(val);
    }

    private void setSubscriberFilterComponentsEnableState(boolean val) {
        subscriberFilterCheckBox.setEnabled(val);
        subscriberFilterTextField.setEnabled(val);
        subscriberFilterButton.setEnabled(val);
    }
    private void setSectorFilterComponentsEnableState(boolean val) {
        sectorFilterCheckBox.setEnabled(val);
        sectorFilterTextField.setEnabled(val);
        sectorFilterButton.setEnabled(val);
        // Unchecking happens after the box is disabled, so the resulting MyIL call reaches
        // adjustHilite, which returns early and leaves the text field's colour untouched.
        if (!val)
            sectorFilterCheckBox.setSelected(false);
    }
    private void setCellFilterComponentsEnableState(boolean val) {
        cellFilterCheckBox.setEnabled(val);
        cellFilterTextField.setEnabled(val);
        cellFilterButton.setEnabled(val);
        // Same as the sector row: disabling the cell row also unchecks it, which makes
        // getCellsItems return null.
        if (!val)
            cellFilterCheckBox.setSelected(false);
    }

    /**
     * Does nothing for a disabled box. Otherwise a checked box turns its text field white and
     * enables it, and an unchecked one turns it grey (204, 204, 204) and disables it; buttons are
     * never touched.
     */
    private void adjustHilite( JCheckBox checkBox) {
        if (!checkBox.isEnabled())
            return;

        Color c;
        if (checkBox.isSelected())
            c = Color.white;
        else
            c = new Color(204, 204, 204);

        // For the scope limiter the combo box is recoloured as well but stays enabled.
        if (checkBox == scopeLimiterCheckBox) {
            scopeLimitersTextField.setBackground(c);
            scopeLimitersTextField.setEnabled(checkBox.isSelected());
            scopeLimiterTypeComboBox.setBackground(c);

        }

        if (checkBox == internalHostFilterCheckBox) {
        internalHostFilterTextField.setEnabled(checkBox.isSelected());
            internalHostFilterTextField.setBackground(c);
        }

        if (checkBox == externalHostFilterCheckBox) {
            externalHostFilterTextField.setEnabled(checkBox.isSelected());
            externalHostFilterTextField.setBackground(c);
        }

         if (checkBox == asNextHopFilterCheckBox) {
            asNextHopFilterTextField.setEnabled(checkBox.isSelected());
            asNextHopFilterTextField.setBackground(c);
        }

        if (checkBox == asDestinationFilterCheckBox) {
            asDestinationFilterTextField.setEnabled(checkBox.isSelected());
            asDestinationFilterTextField.setBackground(c);
        }

        if (checkBox == protocolFilterCheckBox) {
        protocolFilterTextField.setEnabled(checkBox.isSelected());
            protocolFilterTextField.setBackground(c);
        }
       if (checkBox == monSrvGroupFilterCheckBox) {
              monSrvGroupFilterTextField.setEnabled(checkBox.isSelected());
                  monSrvGroupFilterTextField.setBackground(c);
        }
       if (checkBox == subscriberFilterCheckBox) {
              subscriberFilterTextField.setEnabled(checkBox.isSelected());
                  subscriberFilterTextField.setBackground(c);
        }
       if (checkBox == sectorFilterCheckBox) {
              sectorFilterTextField.setEnabled(checkBox.isSelected());
                  sectorFilterTextField.setBackground(c);
        }
       if (checkBox == cellFilterCheckBox) {
              cellFilterTextField.setEnabled(checkBox.isSelected());
                  cellFilterTextField.setBackground(c);
        }

    }

    /**
     * Each test is independent, not an else chain; every source matches at most one component.
     */
    private class MyAL implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object objSource = e.getSource();

             // Reached for user choices and also for action events Swing fires while the combo box
             // is refilled in code.
             if (objSource == scopeLimiterTypeComboBox)
                handleScopeLimiterTypeComboBoxAction();

            if (objSource == scopeLimitersButton)
                handleScopeLimitersButtonAction();

            if (objSource == internalHostFilterButton)
                handleInternalHostFilterButtonAction();

            if (objSource == externalHostFilterButton)
                handleExternalHostFilterButtonAction();

            if (objSource == protocolFilterButton)
                handleProtocolFilterButtonAction();

            if (objSource == monSrvGroupFilterButton)
                handleMonSrvGroupFilterButtonAction();

            if (objSource == asNextHopFilterButton)
                handleAutoSystemFilterButtonAction(FilterType.AUTO_SYSTEM_NEXT_HOP);

            if (objSource == asDestinationFilterButton)
                handleAutoSystemFilterButtonAction(FilterType.AUTO_SYSTEM_DESTINATION);

            if (objSource == subscriberFilterButton)
                handleSubscriberFilterButtonAction();

            if (objSource == sectorFilterButton)
                handleSectorFilterButtonAction();

            if (objSource == cellFilterButton)
                handleCellFilterButtonAction();
         }
    }

     /**
      * Check boxes fire an item event only when their selected state actually changes, whether
      * from a click or a setSelected call.
      */
     private class MyIL implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            if (source == scopeLimiterCheckBox || source == internalHostFilterCheckBox || source == externalHostFilterCheckBox
                 || source == asNextHopFilterCheckBox || source == asDestinationFilterCheckBox || source == protocolFilterCheckBox || source == monSrvGroupFilterCheckBox
                 || source == subscriberFilterCheckBox || source == sectorFilterCheckBox || source == cellFilterCheckBox)
                adjustHilite((JCheckBox)source);
        }
    }

    /**
     * A type change discards the items chosen so far and checks the box, so validatePanel fails
     * with the type's name until new limiters are picked.
     */
    private void handleScopeLimiterTypeComboBoxAction() {
        // force the selection of the scope-limiter check box
        scopeLimiterCheckBox.setSelected(true);
        // clear the items and their text-field
        scopeLimitersItems = null;
        scopeLimitersTextField.setText("");
    }

    /**
     * The dialog is seeded with the current list and blocks until closed. On OK the list is
     * replaced and each entry is stamped INTERNAL_HOST; on cancel nothing changes.
     */
    private void handleInternalHostFilterButtonAction() {
        try {
            ItemsSelectionPanelMgr selectionPanelMgr = new HostSelectionPanelMgr(internalHostFilterItems, FilterType.INTERNAL_HOST);
            ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), selectionPanelMgr, true, true);
            AppUtils.centerDialog(dlg);
            dlg.setModal(true);
            dlg.setVisible(true);
            if (dlg.isOK()) {
                internalHostFilterItems = dlg.getSelectedItems();
                int num = internalHostFilterItems.size();
                // Every returned item is cast to HostDefiner; a failed cast is caught below and
                // reported like a dialog failure.
                for(int i = 0; i < num; i++)
                    ((HostDefiner)internalHostFilterItems.get(i)).setFilterType(FilterType.INTERNAL_HOST);
                updateInternalHostFilterTextField();
           }
        }
        catch (Throwable e) {
            // Any Throwable from building or running the dialog is logged and shown to the user
            // with its message as detail.
            LogUtils.error(this.getClass(), "could not display the host selection panel, because " + e, e);
        AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), MonLabels.COULD_NOT_OPEN_DIALOG, e.getMessage());
        }
    }

    /**
     * Mirrors the internal-host handler, but stamps each selected host with EXTERNAL_HOST.
     */
    private void handleExternalHostFilterButtonAction() {
        try {
            ItemsSelectionPanelMgr selectionPanelMgr = new HostSelectionPanelMgr(externalHostFilterItems, FilterType.EXTERNAL_HOST);
            ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), selectionPanelMgr, true, true);
            AppUtils.centerDialog(dlg);
            dlg.setModal(true);
            dlg.setVisible(true);
            if (dlg.isOK()) {
                externalHostFilterItems = dlg.getSelectedItems();
                int num = externalHostFilterItems.size();
                for (int i = 0; i < num; i++)
                    ((HostDefiner)externalHostFilterItems.get(i)).setFilterType(FilterType.EXTERNAL_HOST);
                updateExternalHostFilterTextField();
           }
        }
        catch (Throwable e) {
            LogUtils.error(this.getClass(), "could not display the host selection panel, because " + e, e);
                        AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), MonLabels.COULD_NOT_OPEN_DIALOG, e.getMessage());
         }
    }

    /**
     * Seeds the dialog with the list for the given direction and, on OK, stores the sorted result
     * back into that same field.
     */
    private void  handleAutoSystemFilterButtonAction( FilterType asType) {

        boolean isNextHop = asType.getValue() == FilterType.FilterTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE;

        try {

            ArrayList autoSystemItems =   isNextHop ? autoSystemNextHopItems : autoSystemDestinationItems;

            ItemsSelectionPanelMgr selectionPanelMgr = new MonAutoSystemSelectionPanelMgr(autoSystemItems, asType);
            ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), selectionPanelMgr, true, true);
            AppUtils.centerDialog(dlg);
            dlg.setModal(true);
            dlg.setVisible(true);
            if (dlg.isOK()) {
                autoSystemItems = dlg.getSelectedItems();

                // Sorts by the definers' natural ordering, which sets the order of the ASNs in the
                // text field; elements that are not comparable throw and are caught below.
                Collections.sort(autoSystemItems);
                if (isNextHop)
                    autoSystemNextHopItems = autoSystemItems;
                else
                    autoSystemDestinationItems = autoSystemItems;

                updateAutoSystemFilterTextField(asType);

           }
        }

        catch (Throwable e) {
             LogUtils.error(this.getClass(), "could not display the Autonomous Sysetm selection panel, because " + e, e);
              AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), MonLabels.COULD_NOT_OPEN_DIALOG, e.getMessage());
         }
    }

    /**
     * The protocol dialog also receives the tree-selected item along with the current protocol
     * list.
     */
    private void handleProtocolFilterButtonAction() {
        try {
        ItemsSelectionPanelMgr selectionPanelMgr = new ProtocolSelectionPanelMgr
                    (panelMgr.getTreeSelectedItem(),
                     protocolFiltersItems, false, false, FilterType.PROTOCOL);

        ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), selectionPanelMgr, true, true);
            AppUtils.centerDialog(dlg);
            dlg.setModal(true);
            dlg.setVisible(true);
            if (dlg.isOK()) {
                protocolFiltersItems = dlg.getSelectedItems();
                updateProtocolFilterTextField();
            }
        }
        catch (Throwable e) {
             LogUtils.error(this.getClass(), e.getMessage(), e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                            MonLabels.COULD_NOT_OPEN_DIALOG,
                                            e.getMessage());
        }
    }
    /**
     * The service-group dialog is seeded like the protocol one, with the tree item and the current
     * group list.
     */
    private void handleMonSrvGroupFilterButtonAction() {
        try {
            ItemsSelectionPanelMgr selectionPanelMgr = new MonSrvGroupSelectionPanelMgr
                        (panelMgr.getTreeSelectedItem(),
                         monSrvGroupFiltersItems, false, false, FilterType.MONITORED_SRV_GROUP);

            ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), selectionPanelMgr, true, true);
                AppUtils.centerDialog(dlg);
                dlg.setModal(true);
                dlg.setVisible(true);
                if (dlg.isOK()) {
                    monSrvGroupFiltersItems = dlg.getSelectedItems();
                    updateMonSrvGroupFilterTextField();
                }
        }
            catch (Throwable e) {
                 LogUtils.error(this.getClass(), e.getMessage(), e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                                MonLabels.COULD_NOT_OPEN_DIALOG,
                                                e.getMessage());
            }
        }
    /**
     * The subscriber dialog is seeded with the current subscriber list only.
     */
    private void handleSubscriberFilterButtonAction() {
        try {
            ItemsSelectionPanelMgr selectionPanelMgr = new SubsSelectionPanelMgr
                        (subscriberFiltersItems, false, FilterType.SUBSCRIBER);

            ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), selectionPanelMgr, true, true);
                AppUtils.centerDialog(dlg);
                dlg.setModal(true);
                dlg.setVisible(true);
                if (dlg.isOK()) {
                    subscriberFiltersItems = dlg.getSelectedItems();
                    updateSubscriberFilterTextField();
                }
        }
            catch (Throwable e) {
                 LogUtils.error(this.getClass(), e.getMessage(), e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                                MonLabels.COULD_NOT_OPEN_DIALOG,
                                                e.getMessage());
            }
        }

    /**
     * The sector dialog is seeded with the current sector list; OK replaces the list and rebuilds
     * the text.
     */
    private void handleSectorFilterButtonAction() {
        try {
            ItemsSelectionPanelMgr selectionPanelMgr = new SectorSelectionPanelMgr
                        (sectorFiltersItems, FilterType.SECTOR);

            ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), selectionPanelMgr, true, true);
                AppUtils.centerDialog(dlg);
                dlg.setModal(true);
                dlg.setVisible(true);
                if (dlg.isOK()) {
                    sectorFiltersItems = dlg.getSelectedItems();
                    updateSectorFilterTextField();
                }
        }
            catch (Throwable e) {
                 LogUtils.error(this.getClass(), e.getMessage(), e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                                MonLabels.COULD_NOT_OPEN_DIALOG,
                                                e.getMessage());
            }
        }

    /**
     * The cell dialog is seeded with the current cell list; OK replaces the list and rebuilds the
     * text.
     */
    private void handleCellFilterButtonAction() {
        try {
            ItemsSelectionPanelMgr selectionPanelMgr = new CellSelectionPanelMgr
                        (cellFiltersItems, FilterType.CELL);

            ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), selectionPanelMgr, true, true);
                AppUtils.centerDialog(dlg);
                dlg.setModal(true);
                dlg.setVisible(true);
                if (dlg.isOK()) {
                    cellFiltersItems = dlg.getSelectedItems();
                    updateCellFilterTextField();
                }
        }
            catch (Throwable e) {
                 LogUtils.error(this.getClass(), e.getMessage(), e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                                MonLabels.COULD_NOT_OPEN_DIALOG,
                                                e.getMessage());
            }
        }


    /**
     * The dialog gets the limiter type currently shown in the combo box, so the available items
     * follow that type.
     */
    private void handleScopeLimitersButtonAction() {
        try {
            String limiterType = (String)scopeLimiterTypeComboBox.getSelectedItem();

            ItemsSelectionPanelMgr selectionPanelMgr = new LinkSelectionPanelMgr
                         (panelMgr.getTreeSelectedItem(), scopeLimitersItems,
                          limiterType, false, false, FilterType.PROTOCOL);

            ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), selectionPanelMgr, true, true);
            AppUtils.centerDialog(dlg);
            dlg.setModal(true);
            dlg.setVisible(true);
            if (dlg.isOK()) {
                scopeLimitersItems = dlg.getSelectedItems();
                updateScopeLimitersTextField();
           }
        }
        catch (Exception e) {
            // Unlike the other handlers, this catches only Exception and logs it without showing
            // the user a warning.
            LogUtils.error(this.getClass(), "could not display the link selection panel, because " + e);
          }
    }

     /**
      * Returns null when the box is unchecked or when the combo box holds no types.
      */
     public String getScopeLimitersType() {
        if (!scopeLimiterCheckBox.isSelected())
            return null;

        if ( scopeLimiterTypeComboBox.getItemCount() > 0 )
            return (String)scopeLimiterTypeComboBox.getSelectedItem();
        else
            return null;
    }

    /**
     * These getters feed panelToMgr and getHostProtocolFilter; an unchecked row yields null even
     * when its list field still holds items.
     */
    public ArrayList getScopeLimitersItems() {
        if ( !scopeLimiterCheckBox.isSelected() )
            return null;

        return scopeLimitersItems;
    }

    public ArrayList getInternalHostsItems() {
        if ( !internalHostFilterCheckBox.isSelected() )
            return null;

        return internalHostFilterItems;
    }

    public ArrayList getExternalHostsItems() {
        if ( !externalHostFilterCheckBox.isSelected() )
            return null;

        return externalHostFilterItems;
    }

    public ArrayList getAutoSystemNextHopItems() {
        if ( !asNextHopFilterCheckBox.isSelected() )
            return null;

        return autoSystemNextHopItems;
    }
    public ArrayList getAutoSystemDestinationItems() {
        if ( !asDestinationFilterCheckBox.isSelected() )
            return null;

        return autoSystemDestinationItems;
    }

    public ArrayList getProtocolsItems() {
        if ( !protocolFilterCheckBox.isSelected() )
            return null;

        return protocolFiltersItems;
    }

    public ArrayList getMonSrvGroupItems() {
        if ( !monSrvGroupFilterCheckBox.isSelected() )
            return null;

        return monSrvGroupFiltersItems;
    }

    public ArrayList getSubscribersItems() {
        if ( !subscriberFilterCheckBox.isSelected() )
            return null;

        return subscriberFiltersItems;
    }

    public ArrayList getSectorsItems() {
        if ( !sectorFilterCheckBox.isSelected() )
            return null;

        return sectorFiltersItems;
    }

    public ArrayList getCellsItems() {
        if ( !cellFilterCheckBox.isSelected() )
            return null;

        return cellFiltersItems;
    }


    // A "most" selection graph sorted by dropped connections cannot be limited in scope
    // by host, protocol, monitored service group or autonomous system filters.
    private boolean dropConnSortCritVsProtocolHostFilter(boolean bMuteError) {

        try{
        // Graphs that are not of the "most" selection type pass at once.
        if (!panelMgr.getGraphDef().isMostSelectionType())
            return true;

        StatisticType type = panelMgr.getGraphDef().getSortingCriteria();
        // Only the DROPPED_CONNECTIONS sort criterion is restricted; a null criterion passes.
        if (type == null ||  type != StatisticType.DROPPED_CONNECTIONS)
            return  true;

        boolean isHostProtocolFilter = getHostProtocolFilter();
        // no host/protocol filter selected - ok
        if ( !isHostProtocolFilter)
            return true;

             // Reached when at least one host, protocol, service-group or autonomous-system filter
             // has items.
             String dropConnMsg = AppMsgs.MON_037_DROPPED_CONN_SORT_CRITERIA_RESTRICTION;
            if (!bMuteError)
                AppUtils.showWarningMessage(this, dropConnMsg);

            return false;
       }
        catch (Exception e) {
        // Any exception makes the check fail, which blocks validation.
        e.printStackTrace();
        return false;
        }
    }
/**
 * check if any host, protocol, monitored service group or autonomous system filter items are selected.
 */
private boolean getHostProtocolFilter(){

        try{
        // Subscriber, sector and cell filters are not counted. A checked row with an empty list
        // counts as no filter, e.g. a checked protocol box with no items.
        if ( (getInternalHostsItems() == null || getInternalHostsItems().isEmpty()) &&
             (getExternalHostsItems() == null || getExternalHostsItems().isEmpty()) &&
             (getProtocolsItems() == null || getProtocolsItems().isEmpty())  &&
             (getMonSrvGroupItems() == null || getMonSrvGroupItems().isEmpty())  &&
             (getAutoSystemNextHopItems() == null || getAutoSystemNextHopItems().isEmpty()) &&
             (getAutoSystemDestinationItems() == null || getAutoSystemDestinationItems().isEmpty())
             )
             return false;
        else
          return true;
        }

       catch (Exception e) {
        // An exception is treated as "filters present", so both callers take their stricter
        // branch.
        e.printStackTrace();
        return true;
       }
    }



    // In the report window, a non-LT graph with resolution type 3 that is limited by host/protocol
    // filters may not start earlier than the allowed number of days before its end time.
    private boolean  checkMaxDaysVsConversRefForSTHourSchdldReport(boolean bMuteError){
        boolean inReports = false;
        // The rule applies only when the panel sits in a PanelContainer; in any other parent the
        // check passes.
        if (getParent() instanceof PanelContainer)
            inReports = true;
        boolean isConvers = false;
        if (inReports) {
            try {
                if (panelMgr.getGraphDef().isLTgraph())
                    return true;
                // Only hour-resolution graphs are checked; long-term graphs and every other
                // resolution pass.
                if (panelMgr.getGraphDef().getResolutionType().getValue() != AggregationResType.AggregationResTypeConstants.HOUR_VALUE)
                    return true;
                // Without any host, protocol, service-group or autonomous-system filter the graph
                // passes.
                if (getHostProtocolFilter())
                    isConvers = true;
                if(!isConvers)
                    return true;
                else {
                boolean timePassLimit = false;
                int maxAllowedDays = OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxDaysForConversGraphs();
                long earliestAllowedStartTime = -1;
                long indicatedStartTime = -1;
                long endTime = -1;
                GraphDef graphDef = panelMgr.getGraphDef();
                // With a relative time unit the window ends now and starts the relative value of
                // that unit earlier; otherwise the graph's stored start and end times are used.
                if (graphDef.getRelativeTimeUnit() != null) {
                    endTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
                    int calUnitConst = MonUtil.getCalUnitConst(graphDef.getRelativeTimeUnit());
                    indicatedStartTime = TimeUtil.getInstance().getRelativeTime
                            (endTime, calUnitConst, graphDef.getRelativeTimeVal(), TimeUtil.SUBTRACT);
                }
                else { // get values directly from the graphDefinition time-span fields
                    endTime = graphDef.getEndUTCTime();
                    indicatedStartTime = graphDef.getStartUTCTime();
                }
                // 6 is Calendar.DAY_OF_YEAR
                earliestAllowedStartTime = TimeUtil.getInstance().getRelativeTime
                        (endTime, 6, maxAllowedDays, TimeUtil.SUBTRACT);

                // For example, with 7 allowed days and a relative span of 10 days, the start falls
                // 3 days before the earliest allowed start, so validation fails.
                if (indicatedStartTime < earliestAllowedStartTime)
                    timePassLimit = true;

                if (!timePassLimit)
                    return true;

                 // The warning is prefix, day count and suffix, followed on a new line by the
                 // general resolution-limitation suffix.
                 String msg = AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_PREFIX +
                         " " + maxAllowedDays + " " + AppMsgs.MON_058_CONVERS_HOUR_RESOLUTION_LIMITATION_SUFFIX;
                if (!bMuteError)
                    AppUtils.showWarningMessage(this, msg + "\n " + AppMsgs.MON_030_RESOLUTION_LIMITATION_SUFFIX);

              return false;
                }
            } catch (Exception e) {
                // Any exception makes the check fail.
                e.printStackTrace();
                return false;
            }
        }
        else
         return true;
    }
    
    /**
     * Writes position, span and weights into the shared constraints before adding. GridBagLayout
     * keeps its own copy of the constraints, so reusing the object for the next cell is harmless.
     */
    private void addComp(JPanel panel, JComponent comp, GridBagConstraints gbc,
                         int row, int column, int width, int height,
                         double weightx, double weighty) {

        gbc.gridy = row;
        gbc.gridx = column;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.weightx = weightx;
        gbc.weighty = weighty;

        panel.add(comp, gbc);
    }

    private void addComp(JPanel panel, JComponent comp, GridBagConstraints gbc,
                         int row, int column, int width, int height) {
        // Gives every cell equal weights of 0.5 on both axes.
        addComp(panel, comp, gbc, row, column, width, height, 0.5, 0.5);
    }

}
