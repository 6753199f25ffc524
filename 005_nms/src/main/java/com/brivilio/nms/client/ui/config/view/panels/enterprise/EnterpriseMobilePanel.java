/*
 * Swing configuration panel for the enterprise mobile topic. It lays out six tabs (general
 * settings, PCC, session parameters, offline charging, session updates and RADIUS targets), loads
 * an EnterpriseMobileTopicDTO into the widgets, and writes edits back into that same DTO, setting
 * a Changed flag for each field it updates. setFieldsInPanel must run before validatePanel or
 * getFieldsFromPanel, because both read the DTO it stores; the last four tabs are handled by
 * wrapper objects that fill and read their own widgets. The action and document listeners set the
 * inherited bHasChanged flag and mark the title as edited, and getFieldsFromPanel returns null
 * while that flag is false. Whether mediators, mediator groups or routing maps exist decides
 * whether working environment, domain type and subscribers per SMP can still be edited, and the
 * panel listens to the topic observer to track domain-count changes.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.coc.CocDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.catalogs.views.service_plan.PlanCombosRenderer;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemMgr;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.dto.AVPSettingsDTO;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.dto.OfflineChargingCDRDTO;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.DomainsCountStatus;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.IpSessionsPerSubType;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.PccDynamicRule;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.PccOfflineChargingMgr;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.PccOnlineChargingMgr;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.PccPolicySource;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.PccSDRCollectionStatus;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.SMPDomainType;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.SMPMobilIpTimeout;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.SMPMobilSendTrapTimeout;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.SMPWorkingEnv;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Implements ActionListener and DocumentListener itself, so one handler of each kind serves every
 * widget; actionPerformed tells the sources apart by comparing object identity.
 */
public class EnterpriseMobilePanel extends AbstractTopicPanel implements ActionListener, DocumentListener {
	
	/**
	 * Source of the catalog entries behind the service-plan and captive-portal combos. It stays
	 * null if DataController.getInstance throws in the constructor.
	 */
	private DataController dataController;
	
    /**
     * General-tab grid. build() places it inside a FlowLayout panel, so it keeps its preferred
     * size rather than stretching across the tab.
     */
    private GridbagPanel panel;
    
    private JLabel workingEnvLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.Working_Environment"));
    private JLabel domainTypeLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.Domain_Type"));
    private JLabel maxSubsPerSmpLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.max_subscribers_per_smp"));
    private JLabel defaultDomainLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.Default_Domain"));
    JLabel ipSessionsPerSub = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.ips_sessions_per_subscriber"));
    
    private JLabel defaultSpLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.Default_Sevice_Plan"));
    private JLabel defaultCaptivePortalLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.Default_Captive_Portal"));
    private JLabel ipTimeoutLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.IP_Timeout_Feature"));
    private JLabel ipLeaseTimeLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.IP_Lease_Time"));
    private JLabel sendTrapLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.Sent_Trap_Timeout"));
    
	private static String DEFAULT_DOMAIN_NONE = Msgi18n.getString("Configuration.Enterprise.Mobile.Default_domain_none");

    /**
     * Shown on the max-subscribers label next to its tooltip.
     */
    public final Icon infoIcon = Images.getImageIcon("common/dialogInfo.png");
    
    private JComboBox workingEnvCombo = new JComboBox();
    private JComboBox domainTypeCombo = new JComboBox();
    /**
     * Holds millions. getFieldsFromPanel multiplies the parsed text by 1,000,000 and
     * setFieldsInPanel divides the stored count by it, so "4" here means 4,000,000 subscribers.
     */
    private JTextField maxSubsPerSmpTF = new JTextField();
    
    private JComboBox defaultSpCombo = new JComboBox();
    private JComboBox defaultCaptivePortalCombo = new JComboBox();
    private JComboBox ipSessionsPerSubCombo = new JComboBox();
    private JTextField ipLeaseTimeTxtField = new JTextField();
    private JComboBox sendTrapCombo = new JComboBox();
    
    /**
     * The DTO stored by the last setFieldsInPanel call. getFieldsFromPanel edits this same object
     * in place and returns it, and validatePanel compares widget values against it. It is null
     * until the first load.
     */
    private EnterpriseMobileTopicDTO enterprisemobileTopicDto = null;
    
    /**
     * Edit flags for the three fields that lock once SMPs or domains exist. checkDomains and
     * update set them, and setWorkEnvAndDomainTypeSensability applies them to the widgets. All
     * three start true.
     */
    private boolean workEnvReadWrite = true;
    private boolean domainTypeReadWrite = true;
    private boolean maxSubsPerSmpReadWrite = true;
    
    /**
     * Groups the IP timeout checkbox with the lease-time field and trap combo, which the checkbox
     * enables and disables.
     */
    private GridbagPanel ipTimeoutPanel = new GridbagPanel();
    private JCheckBox ipTimeoutCheckBox = new JCheckBox();
    
    private JCheckBox blockNewSubscribersCheckBox = new JCheckBox();
    private JCheckBox subsOneTimeRedirectCheckBox = new JCheckBox();
    private GridbagPanel autoSubscribersDeletionPanel = new GridbagPanel();
    /**
     * When unchecked, getFieldsFromPanel stores 0 as the inactivity time, and a stored 0 unchecks
     * it again on load.
     */
    private JCheckBox autoSubscribersDeletionCheckBox = new JCheckBox();
    private JLabel subscriberInactivityTimeLbl =
        new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.SUBSCRIBER_INACTIVITY_TIME"));
    private JTextField subscriberInactivityTimeTF = new JTextField();
    
    private GridbagPanel pccGeneralPanel = new GridbagPanel();
    private JComboBox pccPolicySourceCombo = new JComboBox();
    private JComboBox pccOnlineChargingMGRCombo = new JComboBox();
    private JComboBox pccOfflineChargingMGRCombo = new JComboBox();
    private JComboBox pccDynamicRuleCombo = new JComboBox();
    private JLabel pccPolicySourceLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_POLICY_SOURCE"));
    private JLabel pccOnlineChargingMGRLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_ON_CHARGING_MGR"));
    private JLabel pccOfflineChargingMGRLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_OFFLINE_CHARGING_MGR"));
    private JLabel pccDynamicRuleLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_DYNAMIC_RULE"));
    
    private JLabel pccSDRCollectionStatusLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_SDR_COLLECTION_STATUS"));
    private JComboBox pccSDRCollectionStatusCombo = new JComboBox();
    private pcComboIL policySourceListener;
    
    /**
     * Read-only path fields for the three CSV uploads. On save, a non-empty path is read and its
     * bytes are attached to the DTO; an empty path sends nothing.
     */
    JTextField groups2SpTF;
    JButton groups2SpButt;
    JLabel groups2SpStatusLbl = new JLabel();
    
    JTextField excludedIpsTF;
    JButton excludedIpsButt;
    JLabel excludedIpsStatusLbl = new JLabel();
    
    JTextField excludedUsersTF;
    JButton excludedUsersButt;
    JLabel excludedUsersStatusLbl = new JLabel();
    
    /**
     * Image paths for the status labels beside each upload field. The info icon appears after a
     * new file is chosen; the other three show the upload state reported in the DTO.
     */
    public static final String FILE_INFO_ICON = "config/file_info.png";
	public static final String FILE_IN_PROGRESS_ICON = "config/file_inProgress.png";
	public static final String FILE_SUCCESSED_ICON = "config/file_success.png";
	public static final String FILE_FAILURE_ICON = "config/file_failure.png";
	
	/**
	 * One key listener shared by all three path fields. handlePathMouseSelection attaches it so
	 * that Delete can clear a fully selected path.
	 */
	private KeyListener myKL = new MyKL();
    
    /**
     * Session-parameters tab. avpSettingsDTO is still null when this wrapper is built; each load
     * rebuilds it from the DTO's attribute map and hands it to the wrapper.
     */
    private AVPSettingsPanelWrapper avpSettingsPanel;
    private AVPSettingsDTO avpSettingsDTO;
    
    /**
     * Offline-charging tab. getFieldsFromPanel copies its CDR settings into the topic DTO field by
     * field.
     */
    private OfflineChargingPanelWrapper cdrWrapper;
    
    private JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * These indices follow the addTab order in build(). Reordering the tabs would make
     * validatePanel bring the wrong tab forward when AVP validation fails.
     */
    private static final Integer Tabbedpane_General_Index = 0;
    private static final Integer Tabbedpane_PCC_Index = 1;
    private static final Integer Tabbedpane_Session_Params_Index = 2;
    private static final Integer Tabbedpane_Offline_Charging_Index = 3;
    
    /**
     * Set by createCaptivePortalArray to the last pass-as-is COC entry it sees, and null until
     * that method has run. It serves as the no-portal choice: an unconfigured portal maps to it on
     * load, and leaving it selected keeps an unconfigured portal unconfigured on save.
     */
    private CatalogEntry NONE_COC_ENTRY = null; 
    
    /**
     * RADIUS-targets and session-updates tabs. Each is given the topic DTO on load and asked for
     * its fields on save; this panel takes no result back from either call.
     */
    private TargetsSettingsPanelWrapper targetsSettingsPanel;
    
    private UliSettingsPanelWrapper uliSettingsPanel;
    
	/**
	 * Order matters here. checkDomains must run before build, because build's call to
	 * setWorkEnvAndDomainTypeSensability applies the flags checkDomains computes. Listeners are
	 * added last so that building the widgets does not count as an edit. No values are filled in
	 * here; that waits for setFieldsInPanel.
	 */
	public EnterpriseMobilePanel(ConfigPane configPane) {
        super(configPane);
        try {
			dataController = DataController.getInstance();
		} catch (DataModelException e) {
			LogUtils.error(getClass(), "unable to load DataController");
		}
        // Registers on the topic observer so that update can react to DomainsCountStatus
        // notifications.
        configPane.getTopicsTabbedPane().getTopicObserver().addObserver(this);
        checkDomains();
        build();
        addListeners();
	}
	
	/**
	 * Locks working environment and domain type when the mobile topic already has routing maps or
	 * any mediator or mediator group exists; only mediators lock the subscribers-per-SMP field.
	 * Example: two routing maps and no mediators leave only maxSubsPerSmp editable. It reads the
	 * DTO held by the topics tabbed pane, which must already be set when this panel is built.
	 */
	private void checkDomains() {
		EnterpriseMobileTopicDTO smpTopic = configPane.getTopicsTabbedPane().getEnterpriseMobileTopicDTO();
		
		Collection domains = smpTopic.getRoutingMaps();
		
		boolean smpExists = smpExists();
		
		if (domains.size() > 0 || smpExists) {
			workEnvReadWrite = false;
			domainTypeReadWrite = false;
		}
		
		if (smpExists) {
			maxSubsPerSmpReadWrite = false;
		}
	}
	
	

	/**
	 * Returns true when the topology model reports at least one mediator or mediator group. The
	 * topology is queried afresh on each call, so validation and saving see its current state
	 * rather than the state at construction.
	 */
	private boolean smpExists() {
		Collector[] collectorList = 
				 Controller.getInstance().getDataController().getTopologyModel().getMediators();
		MediatorGroup[] mdList = Controller.getInstance().getDataController().getTopologyModel().getMediatorsGroups();
			
			boolean smpExists = false;
			
			if (collectorList.length > 0 || mdList.length > 0) {
				smpExists = true;
			}
			
			return smpExists;
	}

	/**
	 * Lays out every widget and tab but fills in no values. The combo models stay empty until
	 * initComboOptions runs during setFieldsInPanel.
	 */
	private void build() {
		
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.Settings"));
		EtchedBorder etchedBorder = new EtchedBorder();
		titledBorder.setBorder(etchedBorder);
    	
		ipLeaseTimeTxtField.setDocument(DocumentsFactory.createIntDocument(15552000));
        // Applies the lock flags from checkDomains before any values exist.
        setWorkEnvAndDomainTypeSensability();
        panel = new GridbagPanel();
        panel.setBothFill();
        panel.setBorder(titledBorder);
        panel.setLocation(12, 12);
        panel.add(workingEnvLbl, 0, 0, 1, 1, 1, 1);
        panel.add(domainTypeLbl, 0, 1, 1, 1, 1, 1);
        panel.add(defaultSpLbl, 0, 4, 1, 1, 1, 1);
        panel.add(defaultCaptivePortalLbl, 0, 5, 1, 1, 1, 1);
        panel.add(workingEnvCombo, 1, 0, 1, 1, 1, 1);
        panel.add(domainTypeCombo, 1, 1, 1, 1, 1, 1);
        
        maxSubsPerSmpTF.setDocument(DocumentsFactory.createIntDocument(15));
        panel.add(maxSubsPerSmpLbl, 0, 2, 1, 1, 1, 1);
        
        String toolTipStr = Msgi18n.getString("Configuration.Enterprise.Mobile.applicativeToVer12andDown");
        maxSubsPerSmpLbl.setToolTipText(toolTipStr);
        // The info icon signals that the label carries a tooltip with a version note.
        maxSubsPerSmpLbl.setIcon(infoIcon);
        
        panel.add(maxSubsPerSmpTF, 1, 2, 1, 1, 1, 1);
        panel.add(defaultSpCombo, 1, 4, 1, 1, 1, 1);
        panel.add(defaultCaptivePortalCombo, 1, 5, 1, 1, 1, 1);
        panel.add(ipSessionsPerSub, 0, 6, 1, 1, 1, 1);
        panel.add(ipSessionsPerSubCombo, 1, 6, 1, 1, 1, 1);
        
        blockNewSubscribersCheckBox.setText(Msgi18n.getString("Configuration.Enterprise.Mobile.BLOCK_NEW_SUBSCRIBERS"));
        panel.add(blockNewSubscribersCheckBox, 0, 7, 1, 1, 1, 1);
        blockNewSubscribersCheckBox.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.BLOCK_NEW_SUBSCRIBERS_TOOLTIP"));
        
        subsOneTimeRedirectCheckBox.setText(Msgi18n.getString("Configuration.Enterprise.Mobile.SUBSCRIBER_ONETIME_REDIRECT"));
        // Only the text and tooltip are set here; the checkbox's state comes from setFieldsInPanel
        // and is read back in getFieldsFromPanel.
        subsOneTimeRedirectCheckBox.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.SUBSCRIBER_ONETIME_REDIRECT_TOOLTIP"));
        
        // Insets apply to the components added to the general grid from here on.
        panel.setInsets(new Insets(10, 5, 5, 5));

          
        ipTimeoutPanel.setHorizontalFill();
        TitledBorder ipTimeoutBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.IP_TIMEOUT"));
        ipTimeoutBorder.setBorder(new EtchedBorder());
        ipTimeoutPanel.setBorder(ipTimeoutBorder);
        ipTimeoutCheckBox.setText(Msgi18n.getString("Configuration.Enterprise.Mobile.IP_TIMEOUT_Enable"));
        ipTimeoutPanel.add(ipTimeoutCheckBox, 0, 0, 1, 1, 1, 1);
        ipTimeoutCheckBox.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.IP_TIMEOUT_Enable_tooltip"));
        
        ipTimeoutPanel.add(ipLeaseTimeLbl, 1, 0, 1, 1, 1, 1);
        ipTimeoutPanel.add(ipLeaseTimeTxtField, 2, 0, 1, 1, 1, 1);
        ipTimeoutPanel.add(sendTrapLbl, 1, 1, 1, 1, 1, 1);
        ipTimeoutPanel.add(sendTrapCombo, 2, 1, 1, 1, 1, 1);
        
        panel.add(ipTimeoutPanel, 0, 9, 3, 1, 1, 1);
        
        TitledBorder autoDeletionBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.AUTO_SUBSCRIBERS_DELETION"));
        autoDeletionBorder.setBorder(new EtchedBorder());
        autoSubscribersDeletionPanel.setBorder(autoDeletionBorder);
        autoSubscribersDeletionCheckBox.setText(Msgi18n.getString("Configuration.Enterprise.Mobile.ENABLE_AUTO_DELETION"));
        autoSubscribersDeletionPanel.add(autoSubscribersDeletionCheckBox, 0, 0, 1, 1, 1, 1);
        autoSubscribersDeletionCheckBox.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.ENABLE_AUTO_DELETION_TOOLTIP"));
        
        autoSubscribersDeletionPanel.add(subscriberInactivityTimeLbl, 1, 0, 1, 1, 1, 1);
        subscriberInactivityTimeTF.setDocument(DocumentsFactory.createIntDocument());
        // Fixes the width at 40 pixels and keeps the field's default height.
        subscriberInactivityTimeTF.setPreferredSize(new Dimension(40, subscriberInactivityTimeTF.getPreferredSize().height));
        autoSubscribersDeletionPanel.add(subscriberInactivityTimeTF, 2, 0, 1, 1, 1, 1);
        panel.add(autoSubscribersDeletionPanel, 0, 10, 3, 1, 1, 1);
        
        GridbagPanel activeDirPanel =new GridbagPanel();
        TitledBorder activeDirBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.ACTIVE_DIRECTORY_INTEGRATION"));
        activeDirBorder.setBorder(new EtchedBorder());
        activeDirPanel.setBorder(activeDirBorder);
        
        activeDirPanel.setInsets(new Insets(10, 5, 5, 5));
        activeDirPanel.setHorizontalFill();
        
        GridbagPanel groups2SpPanel =new GridbagPanel();
        TitledBorder groups2SpBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.GROUPS_TO_SP_RELATION"));
        groups2SpPanel.setBorder(groups2SpBorder);
        
        groups2SpTF = new JTextField();
        groups2SpTF.setDocument(DocumentsFactory.createTextDocument());
        // The path is written only by the file chooser. The field stays non-editable, and the
        // mouse adapter and shared key listener handle clearing it.
        groups2SpTF.setEditable(false);
        groups2SpTF.addMouseListener(new MyMouseAdapter());
        groups2SpTF.setPreferredSize(new Dimension(300,20));
        
        groups2SpButt = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.UPLOAD_FILE"));
        groups2SpButt.addActionListener(this);
        
        groups2SpPanel.add(groups2SpTF, 0, 0, 1, 1);
        groups2SpPanel.add(groups2SpButt, 1, 0, 1, 1);
        groups2SpPanel.add(groups2SpStatusLbl, 2, 0, 1, 1, 1, 1);
        
        activeDirPanel.add(groups2SpPanel, 0, 0, 1, 1, 1, 1);
        
        GridbagPanel excludedIpsPanel =new GridbagPanel();
        TitledBorder excludedIpsBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.EXCLUDE_IP_RANGES"));
        excludedIpsPanel.setBorder(excludedIpsBorder);
        
        excludedIpsTF = new JTextField();
        excludedIpsTF.setDocument(DocumentsFactory.createTextDocument());
        excludedIpsTF.setEditable(false);
        excludedIpsTF.addMouseListener(new MyMouseAdapter());
        excludedIpsTF.setPreferredSize(new Dimension(300,20));
        
        excludedIpsButt = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.UPLOAD_FILE"));
        excludedIpsButt.addActionListener(this);
        
        excludedIpsPanel.add(excludedIpsTF, 0, 0, 1, 1);
        excludedIpsPanel.add(excludedIpsButt, 1, 0, 1, 1);
        excludedIpsPanel.add(excludedIpsStatusLbl, 2, 0, 1, 1, 1, 1);
        
        activeDirPanel.add(excludedIpsPanel, 0, 1, 1, 1);
        
        GridbagPanel excludedUsersPanel =new GridbagPanel();
        TitledBorder excludedUsersBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.EXCLUDE_USERS"));
        excludedUsersPanel.setBorder(excludedUsersBorder);
        
        excludedUsersTF = new JTextField();
        excludedUsersTF.setDocument(DocumentsFactory.createTextDocument());
        excludedUsersTF.setEditable(false);
        excludedUsersTF.addMouseListener(new MyMouseAdapter());
        excludedUsersTF.setPreferredSize(new Dimension(300,20));
        
        excludedUsersButt = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.UPLOAD_FILE"));
        excludedUsersButt.addActionListener(this);
        
        excludedUsersPanel.add(excludedUsersTF, 0, 0, 1, 1);
        excludedUsersPanel.add(excludedUsersButt, 1, 0, 1, 1);
        excludedUsersPanel.add(excludedUsersStatusLbl, 2, 0, 1, 1, 1, 1);
        
        activeDirPanel.add(excludedUsersPanel, 0, 2, 1, 1);
        
        panel.add(activeDirPanel, 0, 11, 3, 1, 1, 1);
                    
        TitledBorder pccBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_TITLE"));
        pccBorder.setBorder(new EtchedBorder());
        pccGeneralPanel.setHorizontalFill();
        pccGeneralPanel.setBorder(pccBorder);
        pccGeneralPanel.add(pccPolicySourceLbl, 0, 1, 1, 1, 1, 1);
        pccGeneralPanel.add(pccOnlineChargingMGRLbl, 0, 2, 1, 1, 1, 1);
        pccGeneralPanel.add(pccOfflineChargingMGRLbl, 0, 3, 1, 1, 1, 1);
        pccGeneralPanel.add(pccSDRCollectionStatusLbl, 0, 4, 1, 1, 1, 1);
        pccGeneralPanel.add(pccDynamicRuleLbl, 0, 5, 1, 1, 1, 1);
        pccGeneralPanel.add(pccPolicySourceCombo, 1, 1, 1, 1, 1, 1);
        pccGeneralPanel.add(pccOnlineChargingMGRCombo, 1, 2, 1, 1, 1, 1);
        pccGeneralPanel.add(pccOfflineChargingMGRCombo, 1, 3, 1, 1, 1, 1);
        pccGeneralPanel.add(pccSDRCollectionStatusCombo, 1, 4, 1, 1, 1, 1);
        pccGeneralPanel.add(pccDynamicRuleCombo, 1, 5, 1, 1, 1, 1);
         
        // avpSettingsDTO is still null at this point; setFieldsInPanel later hands the wrapper a
        // real DTO through setAvpSettingsDTO.
        avpSettingsPanel = new AVPSettingsPanelWrapper(avpSettingsDTO, configPane, this);
        
        setLayout( new  FlowLayout(FlowLayout.LEFT));
        JPanel generalTempPanel = new JPanel(new  FlowLayout(FlowLayout.LEFT));
        generalTempPanel.add(panel);
        // Forwards mouse events on the tab's empty area to the config pane, as is done for each
        // tab below.
        generalTempPanel.addMouseListener(configPane);
		tabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.Tittle.General"), generalTempPanel);
		
		JPanel pccTempPanel = new JPanel(new  FlowLayout(FlowLayout.LEFT));
		pccTempPanel.add(pccGeneralPanel);
		pccTempPanel.addMouseListener(configPane);
		tabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.Tittle.PCC"), pccTempPanel);
		
		GridbagPanel avpTempPanel = new GridbagPanel();
		avpTempPanel.add(avpSettingsPanel.getPanel(), 1,1,1,1,1,1);
		avpTempPanel.addMouseListener(configPane);
		tabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.Tittle.Session_Params"), avpTempPanel);
		
		cdrWrapper = new OfflineChargingPanelWrapper(configPane, this);
		
		JPanel cdrTempPanel = new JPanel(new  FlowLayout(FlowLayout.LEFT));
		cdrTempPanel.add(cdrWrapper.getPanel());
		cdrTempPanel.addMouseListener(configPane);
		tabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.Tittle.Offline_Charging"), cdrTempPanel);
		
		
		uliSettingsPanel = new UliSettingsPanelWrapper(configPane, this);
		GridbagPanel uliTempPanel = new GridbagPanel();
		// Anchors the wrapper's panel to the top-left corner of its tab.
		uliTempPanel.constraints.anchor=GridBagConstraints.NORTHWEST;
		uliTempPanel.add(uliSettingsPanel.getPanel(), 0,0,1,1,1,1);
		uliTempPanel.addMouseListener(configPane);
		tabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.Tittle.SESSION_UPDATES"), uliTempPanel);
		
		targetsSettingsPanel = new TargetsSettingsPanelWrapper(configPane, this);
		GridbagPanel targetsTempPanel = new GridbagPanel();
		targetsTempPanel.constraints.anchor=GridBagConstraints.NORTHWEST;
	    targetsTempPanel.add(targetsSettingsPanel.getPanel(), 0, 0, 1, 1, 1, 1);
	    targetsTempPanel.addMouseListener(configPane);
	    tabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.Tittle.Radius_Targets_Configuration"), targetsTempPanel);
		
		GridbagPanel tabbedPanePanel = new GridbagPanel();
		TitledBorder tabbedPanePanelBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.Tittle.SMP_Pref"));
		tabbedPanePanelBorder.setBorder(new EtchedBorder());
		tabbedPanePanel.setBorder(tabbedPanePanelBorder);
		tabbedPanePanel.add(tabbedPane, 1,1,1,1,1,1);
		// The outer panel gets its own popup menu, so right-clicks on it open that menu.
		tabbedPanePanel.setInheritsPopupMenu(true);
		tabbedPanePanel.setComponentPopupMenu(new ConfigPopupMenu());
		JScrollPane sp = new JScrollPane(tabbedPanePanel);
		tabbedPanePanel.addMouseListener(configPane);
		
		// Give every tab panel its own popup menu
		for (int i = 0; i < tabbedPane.getComponentCount(); i++) {
			Component c = tabbedPane.getComponentAt(i);
			if (c instanceof JPanel) {
				JPanel p = (JPanel)c;
				p.setComponentPopupMenu(new ConfigPopupMenu());
				p.setInheritsPopupMenu(true);
			}
		}
		sp.addMouseListener(configPane);//right-click on the non-tabbedPane area
        // Replaces the FlowLayout set earlier, so the scroll pane added next sits in the centre
        // and fills the whole panel.
        setLayout(new  BorderLayout());
        add(sp);
    }

    /**
     * Most listeners point back at this panel. The exceptions are the upload buttons, wired in
     * build, the path-field mouse adapters, and the policy-source item listener.
     * subscriberInactivityTimeTF also reports every document edit, so typing there counts as a
     * change even without pressing Enter.
     */
    private void addListeners() {
    	workingEnvCombo.addActionListener(this);
    	domainTypeCombo.addActionListener(this);
    	maxSubsPerSmpTF.addKeyListener(this);
    	defaultSpCombo.addActionListener(this);
    	defaultCaptivePortalCombo.addActionListener(this);
    	ipSessionsPerSubCombo.addActionListener(this);
    	ipLeaseTimeTxtField.addActionListener(this);
    	ipLeaseTimeTxtField.addKeyListener(this);
    	sendTrapCombo.addActionListener(this);
    	ipTimeoutCheckBox.addActionListener(this);
    	blockNewSubscribersCheckBox.addActionListener(this);
    	subsOneTimeRedirectCheckBox.addActionListener(this);
    	autoSubscribersDeletionCheckBox.addActionListener(this);
    	subscriberInactivityTimeTF.addActionListener(this);
    	subscriberInactivityTimeTF.getDocument().addDocumentListener(this);
    	pccPolicySourceCombo.addActionListener(this);
    	pccOnlineChargingMGRCombo.addActionListener(this);
    	pccOfflineChargingMGRCombo.addActionListener(this);
    	pccDynamicRuleCombo.addActionListener(this);
    	// Added alongside the action listener on the same combo; it resets the dynamic rule
    	// whenever Radius becomes the policy source.
    	pccPolicySourceCombo.addItemListener(new pcComboIL());
    	pccSDRCollectionStatusCombo.addActionListener(this);
    }
    

    /**
     * Runs on every load, so the service-plan and captive-portal lists follow the current
     * catalogs. Each enum combo gets a fresh model holding all of its enum values.
     */
    private void initComboOptions() {
    	workingEnvCombo.setModel(new DefaultComboBoxModel(SMPWorkingEnv.values()));
    	domainTypeCombo.setModel(new DefaultComboBoxModel(SMPDomainType.values()));
        defaultSpCombo.setModel(buildServicePlanModel());
        defaultCaptivePortalCombo.setModel(buildCaptivePortalModel());
        ipSessionsPerSubCombo.setModel(new DefaultComboBoxModel(IpSessionsPerSubType.values()));
        
        defaultSpCombo.setRenderer(new PlanCombosRenderer());
        defaultCaptivePortalCombo.setRenderer(new CatalogEntryListCellRenderer());
        
        sendTrapCombo.setModel(new DefaultComboBoxModel(SMPMobilSendTrapTimeout.values()));
        
        pccPolicySourceCombo.setModel(new DefaultComboBoxModel(PccPolicySource.values()));
        pccOnlineChargingMGRCombo.setModel(new DefaultComboBoxModel(PccOnlineChargingMgr.values()));
        pccOfflineChargingMGRCombo.setModel(new DefaultComboBoxModel(PccOfflineChargingMgr.values()));
        pccDynamicRuleCombo.setModel(new DefaultComboBoxModel(PccDynamicRule.values()));
        // Measured before the SDR combo gets its model, and the SDR combo is not part of the
        // measurement.
        int pccPrefWidth = pccGetPrefWidth();
        pccPolicySourceCombo.setPreferredSize(new Dimension(pccPrefWidth + 50, pccPolicySourceCombo.getPreferredSize().height));
        pccSDRCollectionStatusCombo.setModel(new DefaultComboBoxModel(PccSDRCollectionStatus.values()));
    }
    
    /**
     * Returns the largest preferred width among the policy-source, online, offline and
     * dynamic-rule combos. Example: widths 120, 150, 140 and 130 give 150, so initComboOptions
     * sizes the policy-source combo to 200.
     */
    private int pccGetPrefWidth() {
    	int maxWidth = 0;
    	
    	List<JComboBox> comboList = new ArrayList<JComboBox>();
    	comboList.add(pccPolicySourceCombo);
        comboList.add(pccOnlineChargingMGRCombo);
        comboList.add(pccOfflineChargingMGRCombo);
        comboList.add(pccDynamicRuleCombo);
        
        for (JComboBox comboBox : comboList) {
        	if (comboBox.getPreferredSize().width > maxWidth) {
        		maxWidth = comboBox.getPreferredSize().width;
        	}
        }
		return maxWidth;
    }
    
    /**
     * Every service-plan catalog entry, sorted by name with CatalogEntry.ENTRY_NAME_ORDER before
     * it goes into the model.
     */
    private DefaultComboBoxModel buildServicePlanModel() {
    	CatalogEntry[] servicePlanEntries =
    			dataController.getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
    		
    	Arrays.sort(servicePlanEntries, CatalogEntry.ENTRY_NAME_ORDER);
    	
    	return new DefaultComboBoxModel(servicePlanEntries);
    }
    
    /**
     * Captive-portal choices sorted by name. Building them also refreshes NONE_COC_ENTRY as a side
     * effect.
     */
    private DefaultComboBoxModel buildCaptivePortalModel() {
    	CatalogEntry[] saEntries = createCaptivePortalArray();
    	
    	Arrays.sort(saEntries, CatalogEntry.ENTRY_NAME_ORDER);
    	return new DefaultComboBoxModel(saEntries);
    }
    
	/**
	 * Keeps only the COC entries whose data is a CocDataI of type pass-as-is or URL redirection,
	 * in catalog order. NONE_COC_ENTRY ends up as the last pass-as-is entry found; if there is
	 * none, it keeps its earlier value. Example: [redirect A, pass B, other C] gives [A, B] and
	 * sets NONE_COC_ENTRY to B.
	 */
	private CatalogEntry[] createCaptivePortalArray()
	{
		CatalogEntry[] saEntries = dataController.getCatalogsModel().getCatalogEntries(CatalogType.COC);
    	
    	ArrayList<CatalogEntry> relevant = new ArrayList<CatalogEntry>();
    	for(CatalogEntry c : saEntries)
    	{
    		if (c.getData() instanceof CocDataI)
    		{
    			CocDataI d = (CocDataI) c.getData();
    			CocType t = d.getCocType();
    			
    			if (CocType.PASS_AS_IS.equals(t))
    			{
    				relevant.add(c);
    				NONE_COC_ENTRY = c;
    			}
    			else if (CocType.URL_REDIRECTION.equals(t))
    			{
    				relevant.add(c);
    			}
    		}
    	}
    	saEntries = relevant.toArray(new CatalogEntry[relevant.size()]);
		return saEntries;
	}
	
    @Override
	protected void addFocusListeners() {
	}

	@Override
	protected boolean deviceNeedsReboot() {
		return false;
	}

	/**
	 * Copies widget values into the loaded DTO, setting each matching Changed flag only when the
	 * value differs, and returns that DTO; it returns null when nothing was edited. Some fields
	 * follow other rules: working environment, domain type and subscriber count are skipped while
	 * a mediator exists, uploads are sent whenever a path is set, and three CDR values are always
	 * flagged. The sub-tabs are then asked for their own fields.
	 */
	@Override
	protected Object getFieldsFromPanel() {
		
		if (!bHasChanged) {
			return null;
		}
		
		Integer defaultDomain = null;
		
		if (defaultDomain != null) {
			if (enterprisemobileTopicDto.getDefaultDomain() == null) {
				enterprisemobileTopicDto.setDefaultDomain(defaultDomain);
				enterprisemobileTopicDto.setDefaultDomainChanged(true);
			}
			else if (!enterprisemobileTopicDto.getDefaultDomain().equals(defaultDomain)) {
				enterprisemobileTopicDto.setDefaultDomain(defaultDomain);
				enterprisemobileTopicDto.setDefaultDomainChanged(true);
			}
		}
		
		// Expects a service plan to be selected; findDefaultServicePlan in setFieldsInPanel either
		// selects one or throws.
		Integer defaultSp = ((CatalogEntry)defaultSpCombo.getSelectedItem()).getId();
		
		
		if (!enterprisemobileTopicDto.getDefaultServicePlan().equals(defaultSp)) {
			enterprisemobileTopicDto.setDefaultServicePlan(defaultSp);
			enterprisemobileTopicDto.setDefaultServicePlanChanged(true);
		}
		
		// Example: the stored portal is null and NONE stays selected, so nothing is flagged;
		// picking a redirection entry stores its id instead. Once a portal is stored, any
		// different selection, NONE included, is written back.
		Integer defaultCaptivePortal = ((CatalogEntry)defaultCaptivePortalCombo.getSelectedItem()).getId();
		
		
		
		if (enterprisemobileTopicDto.getDefaultCaptivePortal() == null)//unconfigured
		{
			//configured if is not none.
			if (!defaultCaptivePortal.equals(this.NONE_COC_ENTRY.getId())) 
			{
				enterprisemobileTopicDto.setDefaultCaptivePortal(defaultCaptivePortal);
				enterprisemobileTopicDto.setDefaultCaptivePortalChanged(true);
			}
		} 
		else if (!enterprisemobileTopicDto.getDefaultCaptivePortal().equals(defaultCaptivePortal))
		{
			enterprisemobileTopicDto.setDefaultCaptivePortal(defaultCaptivePortal);
			enterprisemobileTopicDto.setDefaultCaptivePortalChanged(true);
		}
		
		Integer ipSessionsPerSub = ((IpSessionsPerSubType)ipSessionsPerSubCombo.getSelectedItem()).getId();
		if (!enterprisemobileTopicDto.getSessionsPerSubscr().equals(ipSessionsPerSub)) {
			enterprisemobileTopicDto.setSessionsPerSubscr(ipSessionsPerSub);
			enterprisemobileTopicDto.setSessionsPerSubscrChanged(true);
		}
		
		// Queried once and reused for the three lockable fields below.
		boolean smpExists = smpExists();
		
		Integer selectedWorkEnv = ((SMPWorkingEnv)workingEnvCombo.getSelectedItem()).getId();
		if (!enterprisemobileTopicDto.getWorkingEnvironment().equals(selectedWorkEnv) &&
				!smpExists) {
			enterprisemobileTopicDto.setWorkingEnvironment(selectedWorkEnv);
			enterprisemobileTopicDto.setWorkingEnvironmentChanged(true);
		}
		
		Integer selectedDomainType = ((SMPDomainType)domainTypeCombo.getSelectedItem()).getId();
		if (!enterprisemobileTopicDto.getDomainType().equals(selectedDomainType) &&
				!smpExists) {
			enterprisemobileTopicDto.setDomainType(selectedDomainType);
			enterprisemobileTopicDto.setDomainTypeChanged(true);
		}
		
		
		// the field holds the number in millions
		Integer subsPerSmpNum = 1;
		// A blank or non-numeric field keeps the value at 1 and only logs the error; validatePanel
		// turns the same case into its minimum-value message. Example: "4" gives 4,000,000.
		try {
		    subsPerSmpNum = 1000000 * Integer.parseInt(maxSubsPerSmpTF.getText());
		} catch (Exception e) {
			LogUtils.error(getClass(),
			        "Maximum number of subscribers per smp cannot be empty and should be integer", e);
		}
		if (!enterprisemobileTopicDto.getMaxNumberSMPSubscr().equals(subsPerSmpNum) &&
				!smpExists) {
			enterprisemobileTopicDto.setMaxNumberSMPSubscr(subsPerSmpNum);
			enterprisemobileTopicDto.setMaxNumberSMPSubscrChanged(true);
		}
		// The text is parsed twice. An empty field makes Integer.parseInt throw
		// NumberFormatException; validatePanel has its own message for an empty lease time.
		if (!enterprisemobileTopicDto.getIpLeaseTime().equals(Integer.parseInt(ipLeaseTimeTxtField.getText()))) {
			enterprisemobileTopicDto.setIpLeaseTime(Integer.parseInt(ipLeaseTimeTxtField.getText()));
			enterprisemobileTopicDto.setIpLeaseTimeChanged(true);
		}
		
		boolean ipTimeoutCBSelected = ipTimeoutCheckBox.isSelected();
		// The checkbox is stored as 1 when selected and 0 otherwise, the same encoding used for
		// blocking new subscribers below.
		Integer selectedIpTimeout = (ipTimeoutCBSelected) ? 1 : 0;
		if (!enterprisemobileTopicDto.getIpTimeoutFeature().equals(selectedIpTimeout)) {
			enterprisemobileTopicDto.setIpTimeoutFeature(selectedIpTimeout);
			enterprisemobileTopicDto.setIpTimeoutFeatureChanged(true);
		}
		
		Integer selectedSendTrapTimeout = ((SMPMobilSendTrapTimeout)sendTrapCombo.getSelectedItem()).getId();
		
		if (!enterprisemobileTopicDto.getSendTrapOnTimeout().equals(selectedSendTrapTimeout)) {
			enterprisemobileTopicDto.setSendTrapOnTimeout(selectedSendTrapTimeout);
			enterprisemobileTopicDto.setSendTrapOnTimeoutChanged(true);
		}
		
		boolean blockSubscribersSelected = blockNewSubscribersCheckBox.isSelected();
		Integer blockSubscribers = (blockSubscribersSelected) ? 1 : 0;
		if (!enterprisemobileTopicDto.getBlockNewSubscribers().equals(blockSubscribers)) {
			enterprisemobileTopicDto.setBlockNewSubscribers(blockSubscribers);
			enterprisemobileTopicDto.setBlockNewSubscribersChanged(true);
		}
		
		boolean subsOneTimeRedirectSelected = subsOneTimeRedirectCheckBox.isSelected();
		// Uses the DTO's own constants rather than 1 and 0; setFieldsInPanel treats any value
		// other than DISABLED as checked.
		Integer oneTimeRedirect = 
				(subsOneTimeRedirectSelected) ?
						EnterpriseMobileTopicDTO.SUB_ONE_TIME_REDIRECT_ENABLED :
						EnterpriseMobileTopicDTO.SUB_ONE_TIME_REDIRECT_DISABLED;
		if (!enterprisemobileTopicDto.getOneTimeRedirectEnable().equals(oneTimeRedirect)) {
			enterprisemobileTopicDto.setOneTimeRedirectEnable(oneTimeRedirect);
			enterprisemobileTopicDto.setOneTimeRedirectEnableChanged(true);
		}
		
		
		boolean autoSubsDeletionSelected = autoSubscribersDeletionCheckBox.isSelected();
		// Unchecked stores 0, which setFieldsInPanel reads back as disabled. Checked with an empty
		// field throws NumberFormatException, a case that validatePanel reports.
		Integer subInactivityTime = autoSubsDeletionSelected ?
				Integer.parseInt(subscriberInactivityTimeTF.getText()) :
					0;
		
		if (!enterprisemobileTopicDto.getMaxSubInactivityTime().equals(subInactivityTime)) {
			enterprisemobileTopicDto.setMaxSubInactivityTime(subInactivityTime);
			enterprisemobileTopicDto.setMaxSubInactivityTimeChanged(true);
		}
		
		// Each upload is sent again on every save while its path field holds text, because no
		// comparison with earlier data is made. A read failure gives null and leaves that upload
		// out.
		byte[] groups2SpFile = getUploadFileData(groups2SpTF);
		if (groups2SpFile != null) {
			enterprisemobileTopicDto.setGroupSpMapping(groups2SpFile);
			enterprisemobileTopicDto.setGroupSpMappingChanged(true);
		}
		
		byte[] excludedIpsFile = getUploadFileData(excludedIpsTF);
		if (excludedIpsFile != null) {
			enterprisemobileTopicDto.setExcludeIps(excludedIpsFile);
			enterprisemobileTopicDto.setExcludeIpsChanged(true);
		}
		
		byte[] excludedUsersFile = getUploadFileData(excludedUsersTF);
		if (excludedUsersFile != null) {
			enterprisemobileTopicDto.setExcludeUsers(excludedUsersFile);
			enterprisemobileTopicDto.setExcludeUsersChanged(true);
		}
		
		Integer pccPolicySource = ((PccPolicySource)pccPolicySourceCombo.getSelectedItem()).getId();
		if (!enterprisemobileTopicDto.getPccPolicySource().equals(pccPolicySource)) {
			enterprisemobileTopicDto.setPccPolicySource(pccPolicySource);
			enterprisemobileTopicDto.setPccPolicySourceChanged(true);
		}
		
		Integer pccOnlineMGR = ((PccOnlineChargingMgr)pccOnlineChargingMGRCombo.getSelectedItem()).getId();
		if (!enterprisemobileTopicDto.getPccOnlineChargingManager().equals(pccOnlineMGR)) {
			enterprisemobileTopicDto.setPccOnlineChargingManager(pccOnlineMGR);
			enterprisemobileTopicDto.setPccOnlineChargingManagerChanged(true);
		}
		
		Integer pccOfflineMGR = ((PccOfflineChargingMgr)pccOfflineChargingMGRCombo.getSelectedItem()).getId();
		if (!enterprisemobileTopicDto.getPccOfflineChargingManager().equals(pccOfflineMGR)) {
			enterprisemobileTopicDto.setPccOfflineChargingManager(pccOfflineMGR);
			enterprisemobileTopicDto.setPccOfflineChargingManagerChanged(true);
		}
		
		Integer pccDynamicRule = ((PccDynamicRule)pccDynamicRuleCombo.getSelectedItem()).getId();

		if (!enterprisemobileTopicDto.getPccDynamicRule().equals(pccDynamicRule)) {
			enterprisemobileTopicDto.setPccDynamicRule(pccDynamicRule);
			enterprisemobileTopicDto.setPccDynamicRuleChanged(true);
		}
		
		Integer sdrCollectionStatus = 
				((PccSDRCollectionStatus)pccSDRCollectionStatusCombo.getSelectedItem()).getId();
		if (!enterprisemobileTopicDto.getPccSdrCollectionStatus().equals(sdrCollectionStatus)) {
			enterprisemobileTopicDto.setPccSdrCollectionStatus(sdrCollectionStatus);
			enterprisemobileTopicDto.setPccSdrCollectionStatusChanged(true);
		}
		
		// The wrapper writes into avpSettingsDTO, whose parameters are then merged into the DTO's
		// attribute map in the form the server expects.
		avpSettingsPanel.getFieldsFromPanel();
		enterprisemobileTopicDto.setSmpAttributeMap(
				avpSettingsDTO.translateAVPParamsForServer(enterprisemobileTopicDto.getSmpAttributeMap()));
		
		cdrWrapper.getFieldsFromPanel();
		OfflineChargingCDRDTO cdrDTO = cdrWrapper.getCdrDTO();
		
		// Time interval, volume closing record and volume threshold are flagged as changed on
		// every save, whether or not they differ.
		enterprisemobileTopicDto.setPccCdrTimeInterval(cdrDTO.getTimeInterval());
		enterprisemobileTopicDto.setPccCdrTimeIntervalChanged(true);
		
		enterprisemobileTopicDto.setPccCdrVolumeClosingRecord(cdrDTO.getVolumeClosingRecord());
		enterprisemobileTopicDto.setPccCdrVolumeClosingRecordChanged(true);
		
		enterprisemobileTopicDto.setPccCdrVolumeThreshold(cdrDTO.getVolumeThreshold());
		enterprisemobileTopicDto.setPccCdrVolumeThresholdChanged(true);
		
		// For the path, alternative path, lifetime and format, a null stored value counts as
		// changed, so the first save always sends them.
		if (enterprisemobileTopicDto.getPccCdrFilesPath() != null) {
			if(!enterprisemobileTopicDto.getPccCdrFilesPath().equals(cdrDTO.getPrimaryLocation())) {
				enterprisemobileTopicDto.setPccCdrFilesPath(cdrDTO.getPrimaryLocation());
				enterprisemobileTopicDto.setPccCdrFilesPathChanged(true);
			}
		} else {
			enterprisemobileTopicDto.setPccCdrFilesPath(cdrDTO.getPrimaryLocation());
			enterprisemobileTopicDto.setPccCdrFilesPathChanged(true);
		}
		
		if (enterprisemobileTopicDto.getPccCdrFilesPathAlternative() != null) {
			if (!enterprisemobileTopicDto.getPccCdrFilesPathAlternative().equals(cdrDTO.getAltLocation())) {
				enterprisemobileTopicDto.setPccCdrFilesPathAlternative(cdrDTO.getAltLocation());
				enterprisemobileTopicDto.setPccCdrFilesPathAlternativeChanged(true);
			}
		} else {
			enterprisemobileTopicDto.setPccCdrFilesPathAlternative(cdrDTO.getAltLocation());
			enterprisemobileTopicDto.setPccCdrFilesPathAlternativeChanged(true);
		}
		
		if (enterprisemobileTopicDto.getPccCdrFileLifetime() != null) {
			if (!enterprisemobileTopicDto.getPccCdrFileLifetime().equals(cdrDTO.getFileClosureTimeInterval())) {
				enterprisemobileTopicDto.setPccCdrFileLifetime(cdrDTO.getFileClosureTimeInterval());
				enterprisemobileTopicDto.setPccCdrFileLifetimeChanged(true);
			}
		} else {
			enterprisemobileTopicDto.setPccCdrFileLifetime(cdrDTO.getFileClosureTimeInterval());
			enterprisemobileTopicDto.setPccCdrFileLifetimeChanged(true);
		}
		
		if (enterprisemobileTopicDto.getPccCdrFileFormat() != null) {
			if (!enterprisemobileTopicDto.getPccCdrFileFormat().equals(cdrDTO.getFileFormat())){
				enterprisemobileTopicDto.setPccCdrFileFormat(cdrDTO.getFileFormat());
				enterprisemobileTopicDto.setPccCdrFileFormatChanged(true);
			}
		} else {
			enterprisemobileTopicDto.setPccCdrFileFormat(cdrDTO.getFileFormat());
			enterprisemobileTopicDto.setPccCdrFileFormatChanged(true);
		}
		
		// The discard flag becomes 1 or 0 and follows the same rule, where a null stored value
		// counts as changed.
		Integer newVal = (cdrDTO.isZeroVolumeRecordDiscard()) ? 1 : 0;
		if (enterprisemobileTopicDto.getPccCdrDiscardZeroRecords() != null) {
			if (!enterprisemobileTopicDto.getPccCdrDiscardZeroRecords().equals(newVal)) {
				enterprisemobileTopicDto.setPccCdrDiscardZeroRecords(newVal);
				enterprisemobileTopicDto.setPccCdrDiscardZeroRecordsChanged(true);
			}
		} else {
			enterprisemobileTopicDto.setPccCdrDiscardZeroRecords(newVal);
			enterprisemobileTopicDto.setPccCdrDiscardZeroRecordsChanged(true);
		}
		
		// The wrappers received the DTO in setFieldsInPanel; nothing is read back from these calls
		// here.
		uliSettingsPanel.getFieldsFromPanel();
		
		targetsSettingsPanel.getFieldsFromPanel();
		
		return enterprisemobileTopicDto;
	}

	/**
	 * Builds one "label value" string per general and PCC setting, in a fixed order. Combos print
	 * their selected item's toString, checkboxes a localized enable or disable word, and text
	 * fields their raw text even when disabled. Sub-tab, captive-portal and upload settings are
	 * not included.
	 */
	@Override
	protected Vector getPrintableLines() {
		Vector lines = new Vector();
		
		String sLine = workingEnvLbl.getText() + " " + workingEnvCombo.getSelectedItem();
		lines.addElement(sLine);
		
		sLine = domainTypeLbl.getText() + " " + domainTypeCombo.getSelectedItem();
		lines.addElement(sLine);
		
		sLine = maxSubsPerSmpLbl.getText() + " " + maxSubsPerSmpTF.getText();
        lines.addElement(sLine);
		
		sLine = defaultSpLbl.getText() + " " + defaultSpCombo.getSelectedItem();
		lines.addElement(sLine);
		
		sLine = ipSessionsPerSub.getText() + " " + ipSessionsPerSubCombo.getSelectedItem();
		lines.addElement(sLine);
		
		sLine = blockNewSubscribersCheckBox.getText() + " " +
				(blockNewSubscribersCheckBox.isSelected() ?
						Msgi18n.getString("Configuration.Enterprise.Enterprise.Mobil.Enable") :
						Msgi18n.getString("Configuration.Enterprise.Enterprise.Mobil.Disable"));
		lines.addElement(sLine);
		
		sLine = subsOneTimeRedirectCheckBox.getText() + " " +
				(subsOneTimeRedirectCheckBox.isSelected() ?
						Msgi18n.getString("Configuration.Enterprise.Enterprise.Mobil.Enable") :
						Msgi18n.getString("Configuration.Enterprise.Enterprise.Mobil.Disable"));
		lines.addElement(sLine);
		
		// The IP timeout line uses the SMPMobilIpTimeout values instead of the localized enable
		// and disable words.
		sLine = ipTimeoutLbl.getText() + " " + 
				(ipTimeoutCheckBox.isSelected() ?
						SMPMobilIpTimeout.ipTimeoutEnable :
						SMPMobilIpTimeout.ipTimeoutDisable);
		lines.addElement(sLine);
		
		sLine = ipLeaseTimeLbl.getText() + " " + ipLeaseTimeTxtField.getText();
		lines.addElement(sLine);
		
		sLine = sendTrapLbl.getText() + " " + sendTrapCombo.getSelectedItem();
		lines.addElement(sLine);
		
		sLine = autoSubscribersDeletionCheckBox.getText() + " " +
				(autoSubscribersDeletionCheckBox.isSelected() ?
						Msgi18n.getString("Configuration.Enterprise.Enterprise.Mobil.Enable") :
						Msgi18n.getString("Configuration.Enterprise.Enterprise.Mobil.Disable"));
		lines.addElement(sLine);
		
		sLine = subscriberInactivityTimeLbl.getText() + " " + subscriberInactivityTimeTF.getText();
		lines.addElement(sLine);
		
		sLine = pccPolicySourceLbl.getText() + " " + pccPolicySourceCombo.getSelectedItem();
		lines.addElement(sLine);
		
		sLine = pccOnlineChargingMGRLbl.getText() + " " + pccOnlineChargingMGRCombo.getSelectedItem();
		lines.addElement(sLine);
		
		sLine = pccOfflineChargingMGRLbl.getText() + " " + pccOfflineChargingMGRCombo.getSelectedItem();
		lines.addElement(sLine);
		
		sLine = pccSDRCollectionStatusLbl.getText() + " " + pccSDRCollectionStatusCombo.getSelectedItem();
		lines.addElement(sLine);
		
		sLine = pccDynamicRuleLbl.getText() + " " + pccDynamicRuleCombo.getSelectedItem();
		lines.addElement(sLine);

		return lines;
	}

	@Override
	protected int getTopicID() {
		return TopicDescriptor.ID_ENTERPRISE_MOBILE_TOPIC;
	}

	@Override
	protected boolean hasChanged() {
		return bHasChanged;
	}

	@Override
	protected boolean panelNeedsReload() {
		return false;
	}

	/**
	 * Discards edits. It clears the flag here and in the two wrappers that have clearChanges, then
	 * reloads the topic from the server so the widgets show the saved values again.
	 */
	@Override
	public void clearChanges() {
		bHasChanged = false;
		
		uliSettingsPanel.clearChanges();
		targetsSettingsPanel.clearChanges();
		
		super.clearChanges();
		
		refetchMobTopicTables();

	}
	
	/**
	 * Fetches a fresh DTO through a new ConfigurationHelper and reloads every widget from it. On
	 * ConfigurationException it only logs, and the widgets keep whatever they showed.
	 */
	private void refetchMobTopicTables() {
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		try {
			EnterpriseMobileTopicDTO mobTopicDTO = configurationHelper.getEnterpriseMobileTopicDTO();
			setFieldsInPanel(mobTopicDTO);
		} catch (ConfigurationException e) {
			LogUtils.error(getClass(), "Exception refreshing Enterprise Data Mediation", e);
			e.printStackTrace();
		}
	}

	/**
	 * Loads obj, which must be an EnterpriseMobileTopicDTO, into every widget and sub-tab, and
	 * stores it for later validation and saving. The combo models are rebuilt first so the
	 * selections below find matching items.
	 */
	@Override
	protected void setFieldsInPanel(Object obj)
			throws ConfigurationException {
		
		initComboOptions();
		
		enterprisemobileTopicDto = (EnterpriseMobileTopicDTO) obj;
		workingEnvCombo.setSelectedItem(
				SMPWorkingEnv.getWorkEnvById(enterprisemobileTopicDto.getWorkingEnvironment()));
		
		domainTypeCombo.setSelectedItem(
				SMPDomainType.getDomainTypeById(enterprisemobileTopicDto.getDomainType()));
		
		
		// Integer division drops the remainder, so a stored 3,500,000 shows as 3.
		maxSubsPerSmpTF.setText(enterprisemobileTopicDto.getMaxNumberSMPSubscr() / 1000000 + "");
		
		
		
		// Throws ArrayIndexOutOfBoundsException when the stored plan is not in the catalog.
		defaultSpCombo.setSelectedItem(findDefaultServicePlan(enterprisemobileTopicDto.getDefaultServicePlan()));
		
		defaultCaptivePortalCombo.setSelectedItem(
				findDefaultCaptivePortal(enterprisemobileTopicDto.getDefaultCaptivePortal()));
		ipSessionsPerSubCombo.setSelectedItem(
				IpSessionsPerSubType.getWorkModeById(enterprisemobileTopicDto.getSessionsPerSubscr()));
		
		boolean enableIpTimeout = 
				enterprisemobileTopicDto.getIpTimeoutFeature().intValue()==
				EnterpriseMobileTopicDTO.IP_TIMEOUT_FEATURE_ENABLED.intValue();
		
		ipTimeoutCheckBox.setSelected(enableIpTimeout);

		ipLeaseTimeTxtField.setText(enterprisemobileTopicDto.getIpLeaseTime() + "");

		sendTrapCombo.setSelectedItem
		(SMPMobilSendTrapTimeout.getsendTrapTimeoutById(enterprisemobileTopicDto.getSendTrapOnTimeout()));
		// The lease time and trap combo are usable only while IP timeout is enabled;
		// actionPerformed applies the same rule when the box is toggled.
		if (enableIpTimeout) {
			ipLeaseTimeTxtField.setEnabled(true);
			sendTrapCombo.setEnabled(true);
			ipLeaseTimeLbl.setForeground(Color.black);
			sendTrapLbl.setForeground(Color.black);
		} else {
			ipLeaseTimeTxtField.setEnabled(false);
			sendTrapCombo.setEnabled(false);
			ipLeaseTimeLbl.setForeground(Color.gray);
			sendTrapLbl.setForeground(Color.gray);
		}
		
		boolean bBlockSubscribers = enterprisemobileTopicDto.getBlockNewSubscribers().intValue() != 0;
		
		blockNewSubscribersCheckBox.setSelected(bBlockSubscribers);
		
		boolean bSubsOneTimeRedirect = 
				enterprisemobileTopicDto.getOneTimeRedirectEnable().intValue() != 
				EnterpriseMobileTopicDTO.SUB_ONE_TIME_REDIRECT_DISABLED.intValue();
		
		subsOneTimeRedirectCheckBox.setSelected(bSubsOneTimeRedirect);
		
		// A stored 0 means auto deletion is off. The text field then keeps its previous text but
		// is disabled.
		int subsInactivityTime = enterprisemobileTopicDto.getMaxSubInactivityTime();
		
		boolean bAutoSubsDeletion = subsInactivityTime != 0;
		autoSubscribersDeletionCheckBox.setSelected(bAutoSubsDeletion);
		
		if (bAutoSubsDeletion) {
			subscriberInactivityTimeTF.setText("" + subsInactivityTime);
		}
		
		subscriberInactivityTimeTF.setEnabled(bAutoSubsDeletion);
		subscriberInactivityTimeLbl.setForeground(bAutoSubsDeletion ? Color.black : Color.gray);
		
		pccPolicySourceCombo.setSelectedItem(
				PccPolicySource.getPccPolicySourceById(enterprisemobileTopicDto.getPccPolicySource()));
		
		pccOnlineChargingMGRCombo.setSelectedItem(
				PccOnlineChargingMgr.getOnlineChargingMgrById(enterprisemobileTopicDto.getPccOnlineChargingManager()));
		
		pccOfflineChargingMGRCombo.setSelectedItem(
				PccOfflineChargingMgr.getOfflineChargingMgrById(enterprisemobileTopicDto.getPccOfflineChargingManager()));
		
		// Set after the policy source on purpose: selecting Radius above runs pcComboIL, which
		// forces DISABLED, and this line restores the stored rule.
		pccDynamicRuleCombo.setSelectedItem(
				PccDynamicRule.getPccDynamicRuleById(enterprisemobileTopicDto.getPccDynamicRule()));
		
		pccSDRCollectionStatusCombo.setSelectedItem(PccSDRCollectionStatus.
				getSDRCollectionStatusById(enterprisemobileTopicDto.getPccSdrCollectionStatus()));
		
		if (((PccPolicySource)pccPolicySourceCombo.getSelectedItem()).getId().intValue()
				== PccPolicySource.Radius.getId().intValue()) {
			pccDynamicRuleCombo.setEnabled(true);
		}
		
		// The AVP DTO is recreated from the attribute map on each load, before the wrapper
		// receives it.
		translateAvpSettingForGUI();
		avpSettingsPanel.setAvpSettingsDTO(avpSettingsDTO);
		avpSettingsPanel.setFieldsInPanel();
		
		cdrWrapper.setFieldsInPanel();
		
		uliSettingsPanel.setFieldsInPanel(enterprisemobileTopicDto);
		
		targetsSettingsPanel.setFieldsInPanel(enterprisemobileTopicDto);
		
		// The status labels show the state reported by the DTO; a file chosen since the load is
		// marked by actionPerformed instead.
		Integer groups2SpStatus = enterprisemobileTopicDto.getGroupSpMappingStatus();
		setLabelForUserAwarenessFileStatus(groups2SpStatus, groups2SpStatusLbl);
		
		Integer excludedIpsStatus = enterprisemobileTopicDto.getExcludeIpsStatus();
		setLabelForUserAwarenessFileStatus(excludedIpsStatus, excludedIpsStatusLbl);
		
		Integer excludedUsersStatus = enterprisemobileTopicDto.getExcludeUsersStatus();
		setLabelForUserAwarenessFileStatus(excludedUsersStatus, excludedUsersStatusLbl);
		
		// The setSelectedItem and setText calls above fire the action and document listeners,
		// which set the flag. Clearing it here keeps a plain load from counting as an edit.
		bHasChanged = false;
		
	}

	public Integer getDefaultDomainId() {
		return null;
	}
	
	/**
	 * Searches the service-plan catalog by entry id and returns the first match. When none matches
	 * it throws ArrayIndexOutOfBoundsException, which propagates out of setFieldsInPanel.
	 */
	private Object findDefaultServicePlan(Integer spId) {
		
		CatalogEntry[] servicePlanEntries = 
			dataController.getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
		
		for (CatalogEntry entry : servicePlanEntries) {
			if (entry.getEntryId().getId() == spId) {
				return entry;
			}
		}
		
		throw new ArrayIndexOutOfBoundsException(getClass().getName() + ":Service Plan not found");
	}
	
	/**
	 * A null or unknown id maps to NONE_COC_ENTRY. Rebuilding the array here also refreshes
	 * NONE_COC_ENTRY. Example: id 7 with no portal entry of id 7 selects the pass-as-is entry.
	 */
	private Object findDefaultCaptivePortal(Integer cpId) {
		if (cpId == null)
		{
			return NONE_COC_ENTRY;
		}
		
		CatalogEntry[] cpEntries = createCaptivePortalArray();
		
		for (CatalogEntry entry : cpEntries) {
			if (entry.getEntryId().getId() == cpId) {
				return entry;
			}
		}
		
		return NONE_COC_ENTRY;
	}
	
	@Override
	protected void tagVariableChange(Object source) { }

	/**
	 * Checks the fields in order and shows a message for each failure. The subscriber-count checks
	 * and a blank inactivity time return at once; other failures let the later checks run and the
	 * method returns false at the end. A change on the PCC tab asks for confirmation, and
	 * declining returns false. The lock checks apply only while a mediator exists.
	 */
	@Override
	protected boolean validatePanel() {

		boolean valid = true;
		
		boolean smpExists = smpExists();
		
		// Working environment and domain type cannot change while a mediator exists; the message
		// is shown and the result becomes invalid.
		Integer selectedWorkEnv = ((SMPWorkingEnv)workingEnvCombo.getSelectedItem()).getId();
		if (!enterprisemobileTopicDto.getWorkingEnvironment().equals(selectedWorkEnv) &&
				smpExists) {
			AppUtils.showInfoMessage(
					Controller.getInstance().getFrame(),
					Msgi18n.getString("Configuration.Enterprise.Mobile.Info.Can_Not_Change_Work_Env_And_Domain_Type")
					);
			domainTypeCombo.setSelectedItem(
					SMPDomainType.getDomainTypeById(enterprisemobileTopicDto.getDomainType()));
			
			setWorkEnvAndDomainTypeSensability();
			
			valid = false;
		}
		
		Integer selectedDomainType = ((SMPDomainType)domainTypeCombo.getSelectedItem()).getId();
		if (!enterprisemobileTopicDto.getDomainType().equals(selectedDomainType) &&
				smpExists) {
			AppUtils.showInfoMessage(
					Controller.getInstance().getFrame(),
					Msgi18n.getString("Configuration.Enterprise.Mobile.Info.Can_Not_Change_Work_Env_And_Domain_Type")
					);
			domainTypeCombo.setSelectedItem(
					SMPDomainType.getDomainTypeById(enterprisemobileTopicDto.getDomainType()));
			
			setWorkEnvAndDomainTypeSensability();
			
			valid = false;
		}
		
		// Example: the stored 3,500,000 becomes 3,000,000 in the comparison, so a field still
		// showing "3" passes the mediator lock. A blank field leaves 1 and fails whichever check
		// comes next.
		Integer maxSubsPerSmp = 1;
		try {
		    maxSubsPerSmp = 1000000 * Integer.parseInt(maxSubsPerSmpTF.getText().trim());
		} catch (Exception e) {
    		LogUtils.error(getClass(),
    		        "Maximum number of subscribers per smp cannot be empty and should be integer", e);
		}
		
		
		if (!maxSubsPerSmp.equals(enterprisemobileTopicDto.getMaxNumberSMPSubscr() / 1000000 * 1000000) && smpExists) {
			AppUtils.showInfoMessage(
					Controller.getInstance().getFrame(),
					Msgi18n.getString("Configuration.Enterprise.Mobile.Info.Can_Not_Change_Max_Subs_Per_Smp")
					);
			maxSubsPerSmpTF.setText(enterprisemobileTopicDto.getMaxNumberSMPSubscr() / 1000000 + "");
			// Disables the field after restoring the stored value, so it cannot be edited again
			// while the mediator exists.
			maxSubsPerSmpTF.setEnabled(false);
			valid = false;
			return valid;
		}
		
		// Catches both a value under 1 million and a blank or non-numeric field, which leaves the
		// 1 set above.
		if (maxSubsPerSmp < 1000000) {
			
    				AppUtils.showInfoMessage(
    						Controller.getInstance().getFrame(),
    						Msgi18n.getString("Configuration.Enterprise.Mobile.Info.Minimum_Max_Subs_Per_Smp")
    						);
    		valid = false;
			return valid;
		}
		
		if (ipLeaseTimeTxtField.getText().equals("")) {
			AppUtils.showInfoMessage(
					Controller.getInstance().getFrame(),
					Msgi18n.getString("Configuration.Enterprise.Mobile.Info.IP_Lease_Time_empty")
					);
			valid = false;
			
		}
		
		// Checked only when auto deletion is on. A blank field returns at once; 0 or non-numeric
		// text shows a message and marks the panel invalid.
		if (autoSubscribersDeletionCheckBox.isSelected()) {
      String text = subscriberInactivityTimeTF.getText();
      if (text.equals("")) {
          AppUtils.showInfoMessage(
              Controller.getInstance().getFrame(),
              Msgi18n.getString("Configuration.Enterprise.Mobile.SUBSCRIBER_INACTIVITY_TIME_EMPTY"));
          return false;
      }
      String exceptionMsg = null;
      try {
				int hoursNum = Integer.parseInt(text);
				if (hoursNum == 0) {
				  exceptionMsg = "Subscribers inactivity time cannot be 0.";
				}
			} catch (NumberFormatException n) {
			  exceptionMsg = n.getMessage();
			}
			if (exceptionMsg != null) {
			  AppUtils.showInfoMessage(Controller.getInstance().getFrame(), exceptionMsg);
				valid = false;
			}
		}
		
		// Any of the five PCC values differing from the DTO triggers the yes/no dialog. The
		// else-if chain stops at the first difference, since one is enough.
		boolean pccTabChanged = false;
		Integer pccPolicySource = ((PccPolicySource)pccPolicySourceCombo.getSelectedItem()).getId();
		Integer pccOnlineMGR = ((PccOnlineChargingMgr)pccOnlineChargingMGRCombo.getSelectedItem()).getId();
		Integer pccOfflineMGR = ((PccOfflineChargingMgr)pccOfflineChargingMGRCombo.getSelectedItem()).getId();
		Integer pccDynamicRule = ((PccDynamicRule)pccDynamicRuleCombo.getSelectedItem()).getId();
		Integer pccSdrCollectionStatus = ((PccSDRCollectionStatus)pccSDRCollectionStatusCombo.getSelectedItem()).getId();
		
		if (!enterprisemobileTopicDto.getPccPolicySource().equals(pccPolicySource)) {
			pccTabChanged = true;
		} else if (!enterprisemobileTopicDto.getPccOnlineChargingManager().equals(pccOnlineMGR)) {
			pccTabChanged = true;
		} else if (!enterprisemobileTopicDto.getPccOfflineChargingManager().equals(pccOfflineMGR)) {
			pccTabChanged = true;
		} else if (!enterprisemobileTopicDto.getPccSdrCollectionStatus().equals(pccSdrCollectionStatus)) {
			pccTabChanged = true;
		} else if (!enterprisemobileTopicDto.getPccDynamicRule().equals(pccDynamicRule)) {
			pccTabChanged = true;
		}
		
		if(pccTabChanged) {
			String message=Msgi18n.getString(
					"Configuration.Enterprise.Mobile.Tab.CHANGES_PCC_REQUIRE_REBOOT_OF_SMP_AFTER_SAVING_CONTINUE_WITH_SAVE_AND_REBOOT");
		    if(!AppUtils.showYesNoQuestionDialog(
				Controller.getInstance().getFrame(),
				message, AppMsgs.SYSTEM_MESSAGE )) {
					return false;
			}
		}
		
		// The AVP checks run only when that wrapper's DTO reports edits. On failure the
		// session-parameters tab is brought forward so the user sees the problem.
		if (avpSettingsDTO.isBHasChanged()) {
			if (!avpSettingsPanel.validatePanel()) {
				valid = false;
				if (tabbedPane.getSelectedIndex() != Tabbedpane_Session_Params_Index) {
					tabbedPane.setSelectedIndex(Tabbedpane_Session_Params_Index);
				}
			}
		}
		
		return valid;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		// Every action from a registered widget, including programmatic setSelectedItem calls,
		// marks the panel changed before the source-specific handling below.
		bHasChanged = true;
        AppContext.getInstance().selectionChanged(configPane);
        
		// While IP timeout is off, the lease time and trap setting are greyed out but keep their
		// values.
		if (e.getSource() == ipTimeoutCheckBox) {
			JCheckBox cBox = (JCheckBox) e.getSource();
			boolean toEnable = cBox.isSelected();
			
			ipLeaseTimeTxtField.setEnabled(toEnable);
			sendTrapCombo.setEnabled(toEnable);
			ipLeaseTimeLbl.setForeground(toEnable? Color.black : Color.gray);
			sendTrapLbl.setForeground(toEnable? Color.black : Color.gray);
			
		} else if (e.getSource() == domainTypeCombo) {
			notifyDomainTypeChanged();
		} else if (e.getSource() == autoSubscribersDeletionCheckBox) {
			boolean toEnable = autoSubscribersDeletionCheckBox.isSelected();
			subscriberInactivityTimeTF.setEnabled(toEnable);
			subscriberInactivityTimeLbl.setForeground(toEnable? Color.black : Color.gray);
		} 
		else if (e.getSource() == groups2SpButt) {
			boolean isSelect = selectFileForUpload(groups2SpTF);
			if (isSelect) {
				groups2SpStatusLbl.setText("");
				groups2SpStatusLbl.setIcon(Images.getImageIcon(FILE_INFO_ICON));
				groups2SpStatusLbl.setToolTipText(Msgi18n.getString("Configuration.Enterprise.PERFORMED_ON_SAVE"));
			}
		}
		else if (e.getSource() == excludedIpsButt) {
			boolean isSelect = selectFileForUpload(excludedIpsTF);
			if (isSelect) {
				excludedIpsStatusLbl.setText("");
				excludedIpsStatusLbl.setIcon(Images.getImageIcon(FILE_INFO_ICON));
				excludedIpsStatusLbl.setToolTipText(Msgi18n.getString("Configuration.Enterprise.PERFORMED_ON_SAVE"));
			}
		} 
		else if (e.getSource() == excludedUsersButt) {
			boolean isSelect = selectFileForUpload(excludedUsersTF);
			if (isSelect) {
				excludedUsersStatusLbl.setText("");
				excludedUsersStatusLbl.setIcon(Images.getImageIcon(FILE_INFO_ICON));
				excludedUsersStatusLbl.setToolTipText(Msgi18n.getString("Configuration.Enterprise.PERFORMED_ON_SAVE"));
			}
		}
    	
		Controller.getInstance().updateSelectedTitleEditState(true);
	}
	
	
	/**
	 * Reacts only to DomainsCountStatus values. Existing domains lock working environment and
	 * domain type; no domains unlocks them only when no mediator exists either. The
	 * subscribers-per-SMP flag is not changed here, but its enabled state is reapplied along with
	 * the other two.
	 */
	@Override
	public void update(Observable o, Object arg) {
		
		try {
			if (arg instanceof DomainsCountStatus) {
			
				if (arg == DomainsCountStatus.domainsExists) {
					workEnvReadWrite = false;
					domainTypeReadWrite = false;
				} else if (arg == DomainsCountStatus.noDomains) {
					if (!smpExists()) {
						workEnvReadWrite = true;
						domainTypeReadWrite = true;
					}
				}
				
				setWorkEnvAndDomainTypeSensability();
			}
			
	    } catch (ClassCastException ex) {
	    	
	    }
		
	}
	
	/**
	 * Pushes the three edit flags onto the widgets' enabled state.
	 */
	private void setWorkEnvAndDomainTypeSensability() {
		workingEnvCombo.setEnabled(workEnvReadWrite);
        domainTypeCombo.setEnabled(domainTypeReadWrite);
        maxSubsPerSmpTF.setEnabled(maxSubsPerSmpReadWrite);
	}
	
	/**
	 * Sends the selected SMPDomainType, not an id, to every observer of the topic observer.
	 */
	private void notifyDomainTypeChanged() {
		SMPDomainType domainType =  (SMPDomainType)domainTypeCombo.getSelectedItem();
		
		configPane.getTopicsTabbedPane().getTopicObserver().notifyObservers(domainType);
	}
	
	/**
	 * The document listener is registered only on subscriberInactivityTimeTF's document, so each
	 * of these three callbacks reacts to edits in that field.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		bHasChanged = true;
        AppContext.getInstance().selectionChanged(configPane);
        
		Controller.getInstance().updateSelectedTitleEditState(true);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		bHasChanged = true;
        AppContext.getInstance().selectionChanged(configPane);
        
		Controller.getInstance().updateSelectedTitleEditState(true);	
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		bHasChanged = true;
        AppContext.getInstance().selectionChanged(configPane);
        
		Controller.getInstance().updateSelectedTitleEditState(true);		
	}
	
	/**
	 * Wraps the DTO's attribute map in a new AVPSettingsDTO for the session-parameters wrapper.
	 */
	private void translateAvpSettingForGUI() {
        avpSettingsDTO = new AVPSettingsDTO(enterprisemobileTopicDto.getSmpAttributeMap());
	}
	
	
	/**
	 * Sets the changed flag to the given value, unlike the listeners, which only ever set it true.
	 * The selected title is still marked as edited either way.
	 */
	public void panelHasChanged(boolean changed) {
		bHasChanged = changed;
		AppContext.getInstance().selectionChanged(configPane);
		Controller.getInstance().updateSelectedTitleEditState(true);
	}
	
	

	public EnterpriseMobileTopicDTO getEnterprisemobileTopicDto() {
		return enterprisemobileTopicDto;
	}
	
	/**
	 * Opens a chooser for files only, with a .csv filter. On approval it writes the path into tf,
	 * shows it from its start and as the tooltip, and returns true. Cancel or close returns false
	 * with tf untouched, and any Throwable is logged and also returns false.
	 */
	private boolean selectFileForUpload (JTextField tf) {
		try {
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			FileFilter filter = new FileNameExtensionFilter("csv file", "csv");
			fc.setFileFilter(filter);
			fc.setApproveButtonText(Msgi18n.getString("EnterpriseNetAwarenessPanel.SELECT"));
			fc.setDialogTitle(Msgi18n.getString("EnterpriseNetAwarenessPanel.CHOOSE_FILE"));

			int returnVal = fc.showOpenDialog(this);

			if (returnVal != JFileChooser.APPROVE_OPTION) {
				return false;
			}
			
			File file = fc.getSelectedFile();
			String path = file.getPath();
			tf.setText(path);
			tf.setBackground(Color.white);
			tf.setCaretPosition(0);
			tf.getCaret().setVisible(true);
			tf.requestFocusInWindow();
			tf.setToolTipText(path);
			return true;
			
		} catch (Throwable t) {
			LogUtils.error(this.getClass(), "Error when trying to select file for upload.", t);
			return false;
		}
		
	}
	
	/**
	 * Reads the whole file named in tf in 1 KB chunks and returns its bytes; an empty path returns
	 * null without touching the disk. Any failure while opening or reading is logged and returns
	 * null, never a partial array, because arrToRet is assigned only after the loop ends. The
	 * stream is closed in finally.
	 */
	private byte[] getUploadFileData(JTextField tf) {
		String filePath = tf.getText();
        if (filePath.isEmpty()) {
            return null;
        }
		File file = new File(filePath);
		FileInputStream inputStream = null;
		byte[] buff = new byte[1024];
		byte[] arrToRet = null;
		try {
			inputStream = new FileInputStream(file);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			int len;
			while ((len = inputStream.read(buff)) > 0) {
				outputStream.write(buff, 0, len);
			}
			arrToRet = outputStream.toByteArray();
		} catch (Throwable e) {
			LogUtils.error(CsSystemMgr.class, "Error in getUploadedFileData, when trying to load file: " + filePath 
                    + ", because " + e.getMessage(), e);
		}
		finally {
			try {
			    if (inputStream != null) inputStream.close();
			} catch (IOException ex) {
				LogUtils.error(CsSystemMgr.class, "Error in getUploadedFileData, because " + ex.getMessage(), ex);
			}
		}
		return arrToRet;
	}
	
	/**
	 * Maps an upload status to an icon and tooltip: in progress, success and failure each get
	 * their own. Any other value shows grey "not yet uploaded" text, clears the icon and leaves
	 * the tooltip as it was. status must not be null, since intValue is called on it. Returns the
	 * same label.
	 */
	private JLabel setLabelForUserAwarenessFileStatus (Integer status, JLabel statusLbl) {
		String tooltipStr = null;
		String icon = null;
		if (EnterpriseMobileTopicDTO.USER_AWARENESS_FILE_IN_PROGRESS.intValue() == status.intValue()) {
			icon = FILE_IN_PROGRESS_ICON;
			tooltipStr = Msgi18n.getString("Configuration.Enterprise.IN_PROGRESS"); 
		} else if (EnterpriseMobileTopicDTO.USER_AWARENESS_FILE_SUCCESS.intValue() == status.intValue()) {
			icon = FILE_SUCCESSED_ICON;
			tooltipStr = Msgi18n.getString("Configuration.Enterprise_UPLOAD_SUCESS");
		} else if (EnterpriseMobileTopicDTO.USER_AWARENESS_FILE_FAILED.intValue() == status.intValue()) {
			icon = FILE_FAILURE_ICON;
			tooltipStr = Msgi18n.getString("Configuration.Enterprise.UPLOAD_FAILURE");
		} else {
			statusLbl.setText(Msgi18n.getString("Configuration.Enterprise.NOT_YET_UPLOADED"));
			statusLbl.setForeground(Color.gray);
		}
		if (tooltipStr != null) {
			statusLbl.setToolTipText(tooltipStr);
		}
		if (icon != null) {
			statusLbl.setIcon(Images.getImageIcon(icon));
		} else {
			statusLbl.setIcon(null);
		}
		return statusLbl;
	}
	
	/**
	 * Click and press both go to handlePathMouseSelection, so the selection is set up as soon as
	 * the button goes down.
	 */
	private class MyMouseAdapter extends MouseAdapter {

		public MyMouseAdapter() {}
		
		@Override
		public void mouseClicked(MouseEvent e) {
			handlePathMouseSelection(e);
		}
		
		@Override
		public void mousePressed(MouseEvent e) {
			handlePathMouseSelection(e);
		}
	}
	
	/**
	 * On a non-empty path field it selects the whole text, focuses the field and attaches the
	 * shared key listener so Delete can clear it. On an empty field it makes the field read-only
	 * and detaches the listener.
	 */
	private void handlePathMouseSelection(MouseEvent e) {
		if (!(e.getSource() instanceof JTextField)) {
			return;
		}	
		JTextField tf = (JTextField)e.getSource();
		if (tf.getText() == null || tf.getText().trim().equals("")) {
			tf.setEditable(false);
			tf.removeKeyListener(myKL);
			return;
		}
		
		tf.setCaretPosition(0);
		tf.getCaret().setVisible(true);
		tf.requestFocusInWindow();
		tf.addKeyListener(myKL);
		
		tf.setSelectionStart(0);
		tf.setSelectionEnd(tf.getText().length());
	}
	
	/**
	 * Delete with a selection makes the field editable, so the same keystroke removes the selected
	 * path; any other key makes it read-only again. This works because key listeners run before
	 * the text component's key bindings. Example: click a path, press Delete, the path disappears
	 * and getUploadFileData then returns null for it.
	 */
	private class MyKL extends KeyAdapter {
		
		@Override
		public void keyPressed(KeyEvent e) {
			if (!(e.getSource() instanceof JTextField)) {
				return;
			}	
			JTextField tf = (JTextField)e.getSource();
			int key = e.getKeyCode();
			if (key != KeyEvent.VK_DELETE) {
				tf.setEditable(false);
				return;
			}
			
			// Delete with nothing selected leaves the field's editable state as it is.
			if (tf.getSelectedText() == null) {
				return;
			}
			tf.setEditable(true);
		}
	}
	
	/**
	 * Acts only on SELECTED events. Picking Radius resets the dynamic rule to DISABLED; either
	 * choice leaves the dynamic-rule combo enabled.
	 */
	private class pcComboIL implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				
				Object item = event.getItem();
				
				if (PccPolicySource.Radius.getId().intValue() == ((PccPolicySource)item).getId().intValue()) {
					pccDynamicRuleCombo.setSelectedItem(PccDynamicRule.DISABLED);
					pccDynamicRuleCombo.setEnabled(true);
				} else {
					pccDynamicRuleCombo.setEnabled(true);
				}
			}
		}
		
	}

}
