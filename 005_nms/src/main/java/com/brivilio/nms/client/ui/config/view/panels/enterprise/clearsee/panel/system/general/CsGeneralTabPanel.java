/*
 * Backs the Swing tab that edits one ClearSee system's general settings: the selected BI or BI
 * group, WSP deployment mode, smart-data-export-only flag, an optional site location, the DM
 * output profile, the ETL list held by CsAllETLsPanel, the SFTP credentials, the report mode and
 * the busy-hours time configuration. The constructor filters the DM profiles and builds every
 * component. setDataInPanel loads a CsSystemDef into the components, and only in edit mode.
 * commitTab validates the components and writes them back, calling toDirty when a stored value
 * differs. Each BI selection runs displayBiDetails, which recomputes the capability flags that the
 * isComboSelectedBi/isSelectedBi getters report. The BI combo listener shares previousSelectedBi,
 * previousDeploymentType, warningMsg and isProgrammaticallyChanged so it can revert a disallowed
 * switch and then warn.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.NameDocument;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsDefUtil;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsState;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsTimeConfDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.CsSystemTabIfc;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.CsSystemTabbedPane;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.time.CsTimeConfDlg;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to its own transport combo, report combo and busy-hours button (ActionListener), to the
 * two profile radio buttons (ItemListener), and to the SFTP user name and password documents
 * (DocumentListener).
 */
public class CsGeneralTabPanel extends JPanel implements CsSystemTabIfc, ActionListener, DocumentListener, ItemListener{
	
	/**
	 * Stays null until setDataInPanel runs. commitTab and the document listeners dereference it,
	 * so setDataInPanel must be called before either is used.
	 */
	CsSystemDef systemDef = null;
	/**
	 * Raw list whose elements are Collector or ClearSeeBiGroup objects. buildPanel copies them
	 * once into the BI combo, so it must not be null.
	 */
	ArrayList availableBIs = null;
	
	JComboBox selectedBiCombo; 
	JLabel biTypeVal = new JLabel();
	JLabel deploymentTypeVal = new JLabel();
	
	JRadioButton defaultProfileButt;
	JRadioButton otherProfileButt;
	JComboBox profileCombo;
	
	JLabel wspModeLbl;
	JComboBox wspModeCombo;
	
	JCheckBox smartDataExportOnlyCheckBox;
	
	// Site Location
	JLabel locationLabel;
	JTextField locationTextField;
	
	CsAllETLsPanel etlPanel;
	
	JComboBox<String> transportMethodCombo;
	JTextField userNameTF;
	JTextField passwordTF;
	JLabel userNameLbl;
	JLabel passwordLbl;
	
	JLabel reportModeLbl;
	JComboBox<String> reportModeCombo;
	
	JLabel timeConfLbl;
	JButton timeConfButt = null;
	/**
	 * Busy-hours capability of the BI shown last. commitTab uses it to decide whether to create a
	 * default time configuration.
	 */
	boolean isTimeConfSupported = false;
	boolean previousTimeConfSupported = false;
	
	CsTimeConfDef currTimeConfDef;
	
	boolean isMonthAgrrSupported = false;
	boolean isWspAgrrSupported = false;
	
	boolean isSgClusterInventoryFileSupported = false;
	
	/**
	 * In add mode, setDataInPanel loads nothing and the document listeners never mark the system
	 * dirty.
	 */
	boolean isAddMode = true;
	
	/**
	 * Both values are captured from the DESELECTED event of the outgoing BI, before the SELECTED
	 * event of the incoming one. isBiOkWithDWs reads them.
	 */
	Integer previousDeploymentType = null;
	Object previousSelectedBi = null; // Collector or ClearSeeBiGroup
	
	/**
	 * Built by isBiOkWithDWs when a switch is refused. It is shown once, by the SELECTED event
	 * that the revert fires, and then cleared.
	 */
	String warningMsg = null;
	/**
	 * Set just before the combo is reverted to the previous BI, so the events of the revert
	 * neither record a new previous BI nor validate again.
	 */
	boolean isProgrammaticallyChanged = false;
	
	/**
	 * True unless the displayed BI reports collection method 2. Only push BIs have their SFTP
	 * password decrypted, edited and required.
	 */
	boolean isBiPushMethod = true;
	
	ArrayList<CsSystemDef> currentSystems;
	
	/**
	 * Profiles left after setAvailDmProfiles has filtered them. They fill the profile combo and
	 * are searched by setDmProfileComponents.
	 */
	ArrayList<DmOutputProfileEntity> availDmProfiles;
	
	public static final String TRANSPORT_METHOD_FTP = "FTP";
	public static final String TRANSPORT_METHOD_SFTP = "SFTP";
	
	/**
	 * Localized display strings. The WSP combo holds these exact strings, and setDataInPanel and
	 * commitTab map them to and from WSPDeploymentMode values by equals.
	 */
	public static final String WSP_DEPLOYMENT_ENTERPRISE = Msgi18n.getString("ClearSee.CsGeneralTabPanel.WSP_DEPLOYMENT_MODE.ENTERPRISE");
	public static final String WSP_DEPLOYMENT_ENTERPRISE_EXTENDED = Msgi18n.getString("ClearSee.CsGeneralTabPanel.WSP_DEPLOYMENT_MODE.ENTERPRISE_EXTENDED");
	public static final String WSP_DEPLOYMENT_ISP = "ISP";
	
    /**
     * Both toggles are read once, in the constructor. Only when both are on does
     * isSiteLocationSupported allow the location field.
     */
    private boolean externalCDCSupported;
    private boolean dmRedundancySupported;
	
	/**
	 * Order matters here: the toggles and availDmProfiles must be set before buildPanel, because
	 * buildPanel asks isSiteLocationSupported and fills the profile combo from availDmProfiles.
	 */
	public CsGeneralTabPanel(ArrayList availableBIs, boolean isAddMode, ArrayList<CsSystemDef> systemsToSave, Collection<DmOutputProfileEntity> dmProfiles){
		super();
		
		this.availableBIs = availableBIs;
		this.currentSystems = systemsToSave;
		this.isAddMode = isAddMode;
        externalCDCSupported = ParameterHelper.getInstance().isToggleExternalCDCEnabled();        
        dmRedundancySupported = ParameterHelper.getInstance().isToggleDmRedundancyEnabled();        
		setAvailDmProfiles(dmProfiles);
		buildPanel();
	}
	
	private void buildPanel(){
		
		GridbagPanel utilPanel = new GridbagPanel();
		utilPanel.setNoneFill();
		utilPanel.setInsets(new Insets(15, 5, 5, 5));
		
		timeConfLbl = new JLabel(Msgi18n.getString("ClearSee.CsGeneralTabPanel.BUSY_HOURS_CONFIGURATION") + ":");
		timeConfButt = new JButton("...");
		
		GridbagPanel biPanel = new GridbagPanel();
		biPanel.setHorizontalFill();
		biPanel.setInsets(new Insets(6, 5, 5, 5));
				
		JLabel selectedBiLbl = new JLabel(Msgi18n.getString("ClearSee.CsGeneralTabPanel.SELECTED_BI") + ":");
		selectedBiCombo = new JComboBox();
		// Example of a refused switch from A to B: DESELECTED(A) records A and its deployment
		// type. SELECTED(B) gets false from isBiOkWithDWs, sets the flag and selects A again. That
		// fires DESELECTED(B), which is not recorded, and SELECTED(A), which shows warningMsg and
		// clears the flag. The outer handler then redisplays A.
		selectedBiCombo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				
				if (e.getStateChange() == ItemEvent.DESELECTED){
					
					if (!isProgrammaticallyChanged){
						Object bi = e.getItem();
						
						ClearSeeDeviceProperties props = CsDefUtil.getBiClearSeeProperties(bi);
						previousDeploymentType = props.getDeploymentType();
						previousSelectedBi = bi;
					}
					
					return;
				}
				
				// This also runs during the revert. There the selected item is previousSelectedBi
				// itself, so the result is true and warningMsg is left as it is.
				boolean isOk = isBiOkWithDWs();
				if (!isProgrammaticallyChanged && !isOk){
					
					isProgrammaticallyChanged = true;
					selectedBiCombo.setSelectedItem(previousSelectedBi);
					
					displayBiDetails();
					return;
				}
				if (isProgrammaticallyChanged){
					JOptionPane.showMessageDialog(Controller.getInstance().getFrame(), warningMsg, 
							AppMsgs.SYSTEM_MESSAGE, JOptionPane.WARNING_MESSAGE);
					isProgrammaticallyChanged = false;
					warningMsg = null;
					
				} 
				else {
					displayBiDetails();
				}
			}
	       });
		
		DefaultComboBoxModel biModel = new DefaultComboBoxModel();
		// Each element goes in as is. CsBiComboRenderer decides how Collector and ClearSeeBiGroup
		// entries are drawn.
		for (Object bi: availableBIs){
			biModel.addElement(bi);	
		}
		
		selectedBiCombo.setModel(biModel);
		selectedBiCombo.setRenderer(new CsBiComboRenderer());
		
		JLabel biTypeLbl = new JLabel(Msgi18n.getString("ClearSee.CsGeneralTabPanel.BI_TYPE") + ":");
		JLabel deploymentTypeLbl = new JLabel(Msgi18n.getString("ClearSee.CsGeneralTabPanel.DEPLOYMENT_TYPE") + ":");
		
		wspModeLbl = new JLabel(Msgi18n.getString("ClearSee.CsGeneralTabPanel.WSP_DEPLOYMENT_MODE") + ":");
		wspModeCombo = new JComboBox();
		DefaultComboBoxModel wspModeModel = new DefaultComboBoxModel();
		wspModeModel.addElement(WSP_DEPLOYMENT_ENTERPRISE);
		wspModeModel.addElement(WSP_DEPLOYMENT_ENTERPRISE_EXTENDED);
		wspModeModel.addElement(WSP_DEPLOYMENT_ISP);
		wspModeCombo.setModel(wspModeModel);
		
		selectedBiCombo.setModel(biModel);
		smartDataExportOnlyCheckBox = new JCheckBox();        
         smartDataExportOnlyCheckBox.setText(Msgi18n.getString("ClearSee.CsGeneralTabPanel.SMART_DATA_EXPORT_ONLY_MODE"));

         biPanel.add(selectedBiLbl, 0, 0, 1, 1); 
         biPanel.add(selectedBiCombo, 1, 0, 2, 1, 1, 1); 
         biPanel.add(biTypeLbl, 0, 1, 1, 1); 
         biPanel.add(biTypeVal, 1, 1, 1, 1, 1, 1);
         biPanel.add(deploymentTypeLbl, 0, 2, 1, 1); 
         biPanel.add(deploymentTypeVal, 1, 2, 1, 1, 1, 1);
         
         biPanel.add(wspModeLbl, 0, 3, 1, 1); 
         biPanel.add(wspModeCombo, 1, 3, 2, 1, 1, 1);

         biPanel.add(smartDataExportOnlyCheckBox, 0, 4, 1, 1); 
	
		// Row counter for biPanel. Rows 0 to 4 are fixed, the location row is added only when
		// supported, and the DM profile row goes on the next row, 5 or 6.
		int y = 4;
		if(isSiteLocationSupported()) {
            // Site Location string
            locationLabel = new JLabel(Msgi18n.getString("CDC.PropertiesDlg.Location"));
            locationTextField = new JTextField();
            Dimension minSize = wspModeCombo.getMinimumSize();
            // Sizes the text field to the minimum size of the WSP combo so the two line up in the
            // column.
            locationTextField.setPreferredSize(minSize);
            biPanel.add(locationLabel, 0, ++y, 1, 1);
            biPanel.add(locationTextField, 1, y, 1, 1, 1, 1);
		}
		
		 // DefaultComboBoxModel.addElement has already selected the first element, so
		 // setSelectedIndex(0) fires no change event and displayBiDetails is called explicitly. No
		 // BI has been recorded yet, so isBiOkWithDWs is not reached before etlPanel exists.
		 if (biModel.getSize() > 0){
		 	selectedBiCombo.setSelectedIndex(0);
		 	displayBiDetails();
	     }
		
		// The role check only gates the two profile radio buttons below.
		boolean isAdminUser = (Controller.getInstance().getUserPrincipal().getUserDTO().getRole().intValue() == 1);
		 
	    JLabel dmProfileLbl = new JLabel(Msgi18n.getString("ClearSee.CsGeneralTabPanel.DM_PROFILE") + ":");
	    defaultProfileButt = new JRadioButton();
	    otherProfileButt = new JRadioButton();
        
	    defaultProfileButt.setText(Msgi18n.getString("ClearSee.CsGeneralTabPanel.DM_PROFILE_DEFAULT"));
        otherProfileButt.setText(Msgi18n.getString("ClearSee.CsGeneralTabPanel.DM_PROFILE_OTHER") + " ");
        
        profileCombo = new JComboBox();
 
        DefaultComboBoxModel profileModel = new DefaultComboBoxModel();
		for (Object profile: availDmProfiles){
			profileModel.addElement(profile);	
		}        
        profileCombo.setModel(profileModel);
        // A minimum width of 120 keeps the combo from collapsing when it is empty or its names are
        // short.
        Dimension minDim = new Dimension(120, profileCombo.getPreferredSize().height);
        profileCombo.setMinimumSize(minDim);
                
        if (profileModel.getSize() > 0){
	       	profileCombo.setRenderer(new CsProfileComboRenderer());       
	       	profileCombo.setSelectedIndex(0);
	   	   	int orgWidth = profileCombo.getPreferredSize().width;
	   	   	if (orgWidth < profileCombo.getMinimumSize().width)
	   	   		profileCombo.setPreferredSize(profileCombo.getMinimumSize());        		
        }
                
        // The listeners are added before setSelected(true) below, so that call already runs
        // itemStateChanged, which disables the profile combo.
        defaultProfileButt.addItemListener(this);
        otherProfileButt.addItemListener(this);
        
        ButtonGroup group = new ButtonGroup();
        group.add(defaultProfileButt);
        group.add(otherProfileButt);

        defaultProfileButt.setSelected(true);
        
        if (!isAdminUser){
        	defaultProfileButt.setEnabled(false);
        	otherProfileButt.setEnabled(false);        	
        }
        
        // With no profiles to pick, the combo and the 'other' option stay disabled, so 'default'
        // is the only choice.
        if (profileModel.getSize() <= 0){
        	profileCombo.setPreferredSize(profileCombo.getMinimumSize());
        	profileCombo.setEnabled(false);
        	otherProfileButt.setEnabled(false);
        }
        
        biPanel.setInsets(new Insets(7, 5, 5, 5));                 
        y++;
        biPanel.add(dmProfileLbl, 0, y, 1, 1, 1, 1);
        biPanel.add(defaultProfileButt, 1, y, 1, 1, 0, 1);
        biPanel.setInsets(new Insets(7, 20, 5, 2));
        biPanel.add(otherProfileButt, 2, y, 1, 1, 1, 1);
        biPanel.setInsets(new Insets(7, 2, 5, 5));
        biPanel.add(profileCombo, 3, y, 1, 1, 1, 1);        
        
		utilPanel.add(biPanel, 0, 0, 1, 1, 1, 1);
		
		utilPanel.setInsets(new Insets(15, 5, 7, 5));
		// The ETL panel gets a reference back to this panel. isBiOkWithDWs relies on it through
		// areDWsSelected, so it must exist before any user BI switch.
		etlPanel = new CsAllETLsPanel(this);
		utilPanel.setHorizontalFill();
		utilPanel.add(etlPanel, 0, 1, 1, 1, 1, 1);
		
		GridbagPanel namePassPanel = new GridbagPanel();
		namePassPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSee.CsGeneralTabPanel.CONFIGURATION_FILES_PARAMS")));
		namePassPanel.setHorizontalFill();

		namePassPanel.setInsets(new Insets(10, 5, 5, 5));
		
		JLabel transportMethodLbl = new JLabel(Msgi18n.getString("ClearSee.CsGeneralTabPanel.TRANSPORT_METHOD") + ":");
		transportMethodCombo = new JComboBox<String>();
		DefaultComboBoxModel<String> transportMethodModel = new DefaultComboBoxModel<String>();
		// The model holds only the SFTP entry.
		transportMethodModel.addElement(TRANSPORT_METHOD_SFTP);
		transportMethodCombo.setModel(transportMethodModel);
	
		namePassPanel.add(transportMethodLbl, 0, 0, 1, 1, 0, 0);
		namePassPanel.add(transportMethodCombo, 1, 0, 1, 1, 0, 0);
		
		userNameLbl = new JLabel(Msgi18n.getString("ClearSee.CsGeneralTabPanel.USER_NAME") + ":");
		userNameTF = new JTextField();
		userNameTF.setPreferredSize(new Dimension(125, 20));
		
		// The user name document is limited to 128 characters, and so is the password document
		// below.
		NameDocument userNameDoc = (NameDocument)DocumentsFactory.createClearSeeNameDocumnet();
		userNameDoc.setMaxLength(128);
		userNameTF.setDocument(userNameDoc);
		
		passwordLbl = new JLabel(Msgi18n.getString("ClearSee.CsGeneralTabPanel.PASSWORD") + ":");
		passwordTF = new JPasswordField(10);
		passwordTF.setDocument(DocumentsFactory.createTextDocument(128));
		
		// JComboBox fires an action event even when the item is already selected. That makes
		// adjustSftpTextFields run once here, now that the user name and password fields and
		// labels exist.
		transportMethodCombo.addActionListener(this);
		transportMethodCombo.setSelectedIndex(0);
		
		namePassPanel.add(userNameLbl, 0, 1, 1, 1, 0, 0);
		namePassPanel.add(userNameTF, 1, 1, 1, 1, 0, 0);
		namePassPanel.setInsets(new Insets(5, 5, 5, 5));
		
		namePassPanel.add(passwordLbl, 0, 2, 1, 1, 0, 0);
		namePassPanel.add(passwordTF, 1, 2, 1, 1, 0, 0);
		
		namePassPanel.setInsets(new Insets(1, 5, 1, 5));
		namePassPanel.add(new JLabel(), 1, 3, 2, 1, 1, 1 );
		
		utilPanel.setInsets(new Insets(15, 5, 1, 5));
		utilPanel.add(namePassPanel, 0, 2, 1, 1, 1, 1);
		
		JLabel reportModeLbl = new JLabel(Msgi18n.getString("ClearSee.CsGeneralTabPanel.REPORT_MODE") + ":");
		reportModeCombo = new JComboBox<String>();
		DefaultComboBoxModel<String> reportModeModel = new DefaultComboBoxModel<String>();
		CsSystemEntity.ReportModeTypes[] reportModes = CsSystemEntity.ReportModeTypes.values();
		for (int i = 0; i < reportModes.length; i++) {
			reportModeModel.addElement(reportModes[i].name());
		}
		reportModeCombo.setModel(reportModeModel);
		// The report mode combo is filled from the ReportModeTypes enum names, and setDataInPanel
		// may replace this selection with a stored mode.
		reportModeCombo.setSelectedItem(CsSystemEntity.ReportModeTypes.Mobile);
		reportModeCombo.addActionListener(this);
		
		timeConfButt.addActionListener(this);
		
		namePassPanel.setInsets(new Insets(10, 90, 5, 1));
		namePassPanel.add(reportModeLbl, 2, 0, 1, 1, 0, 0);
		namePassPanel.add(timeConfLbl, 2, 1, 1, 1, 0, 0);
		
		namePassPanel.setInsets(new Insets(10, 1, 5, 35));
		namePassPanel.add(reportModeCombo, 4, 0, 6, 1, 2, 0);
		namePassPanel.add(timeConfButt, 3, 1, 2, 1, 0, 0);	
		
		JPanel westUtilPanel = new JPanel();
		westUtilPanel.setLayout(new BorderLayout());
		westUtilPanel.add(utilPanel, BorderLayout.WEST);
		
		JScrollPane sp = new JScrollPane(westUtilPanel);
		
		// The scroll pane is as tall as the content but never taller than
		// CsSystemTabbedPane.TAB_HEIGHT, so a long panel scrolls instead of enlarging the tab.
		int utilPanelHeight = utilPanel.getPreferredSize().height;
		int height = utilPanelHeight < CsSystemTabbedPane.TAB_HEIGHT ? utilPanelHeight : CsSystemTabbedPane.TAB_HEIGHT;
		sp.setPreferredSize(new Dimension(sp.getPreferredSize().width, height));
		
		sp.setBorder(null);
				
		setLayout(new BorderLayout());
		add(sp, BorderLayout.NORTH);
	}
	
	/**
	 * Stores systemDef even in add mode, because commitTab writes into it later. Only in edit mode
	 * does it push the stored values into the components.
	 */
	public void setDataInPanel(CsSystemDef systemDef){
		this.systemDef = systemDef;
		
		if (systemDef == null) return;
		if (isAddMode) return;
		
		Object biObj = systemDef.getSelectedBi() != null ? systemDef.getSelectedBi() : systemDef.getSelectedBiGroup();
		// If biObj is already the selected item, no selection event fires, so the explicit
		// displayBiDetails call below is what refreshes the labels and capability flags.
		selectedBiCombo.setSelectedItem(biObj); // performs display
		displayBiDetails();
		
		// Mapping: a null stored mode shows Enterprise, the ENTERPRISE and ENTERPRISE_EXTENDED
		// values show their own strings, and any other value shows ISP.
		String wspDeploymentModeStr = WSP_DEPLOYMENT_ENTERPRISE;
		if (systemDef.getWspDeploymentMode() != null){
			if (systemDef.getWspDeploymentMode().intValue() == CsSystemEntity.WSPDeploymentMode.ENTERPRISE.getValue())
				wspDeploymentModeStr = WSP_DEPLOYMENT_ENTERPRISE;
			else if (systemDef.getWspDeploymentMode().intValue() == CsSystemEntity.WSPDeploymentMode.ENTERPRISE_EXTENDED.getValue())
				wspDeploymentModeStr = WSP_DEPLOYMENT_ENTERPRISE_EXTENDED;			
		 	else 
		 		wspDeploymentModeStr = WSP_DEPLOYMENT_ISP;
		}
		
		wspModeCombo.setSelectedItem(wspDeploymentModeStr);
		
			smartDataExportOnlyCheckBox.setSelected(systemDef.isSmartDataExportOnly());		
		
		setDmProfileComponents();
		
		// For a system that is not new, the profile choice is locked. When it is on 'default', the
		// combo is hidden as well.
		if (!systemDef.getState().isNew()){
			defaultProfileButt.setEnabled(false);
			otherProfileButt.setEnabled(false);
			profileCombo.setEnabled(false);
			if (defaultProfileButt.isSelected())
				profileCombo.setVisible(false);
		}
				
		etlPanel.setAllETLs(systemDef.getCsEtlGroupArr());
		etlPanel.setMaxPendingVal(systemDef.getMaxPendingFiles());
		
		// The transport combo always shows SFTP and the user name is always set to the fixed
		// export user, whatever the definition stores.
		String transportMethodStr = TRANSPORT_METHOD_SFTP;
		transportMethodCombo.setSelectedItem(transportMethodStr);
		userNameTF.setText("DataExportUser");
		if (transportMethodStr.equals(TRANSPORT_METHOD_SFTP)){
			String passwordStr = systemDef.getSftpPassword();
			// no sense to decrypt when bi is pull
			if (isBiPushMethod && passwordStr != null && !passwordStr.equals("")){
				passwordTF.setText(SecurityUtils.getClientSecurityManager().decrypt(passwordStr));
			}
			
			if (!isBiPushMethod){
				passwordTF.setEnabled(false);
			}
		}
		
		// The listeners are attached only after the text has been loaded, so loading does not mark
		// the system dirty. In add mode they are never attached.
		userNameTF.getDocument().addDocumentListener(this);
		passwordTF.getDocument().addDocumentListener(this);
		
		// A clone is kept, so the busy-hours dialog works on its own copy. systemDef's
		// configuration is replaced only in commitTab. If cloning throws, the failure is logged
		// and currTimeConfDef keeps its earlier value.
		try{
			if (systemDef.getCsTimeConfDef() != null)
				currTimeConfDef = (CsTimeConfDef)systemDef.getCsTimeConfDef().clone();
		}
		catch (Throwable t){
			LogUtils.error(getClass(), "Error when trying to clone Busy Hours configuration", t);
		}
				
		// A null or empty stored report mode leaves the default selection in place.
		String reportMode = systemDef.getReportMode();
		if(reportMode != null && !reportMode.equals("")){
			reportModeCombo.setSelectedItem(reportMode);
		}
		
		if(isSiteLocationSupported()) {
		    locationTextField.setText(systemDef.getLocation());
		}
	}

	/**
	 * In edit mode, any insert, remove or attribute change in the user name or password text,
	 * including one made by setText, marks the system dirty and flags changed connection
	 * properties.
	 */
	public void insertUpdate(DocumentEvent e) {
		if (!isAddMode){	
			systemDef.toDirty();
			systemDef.setConnectionPropertiesChanged(true);
		}		
	}

	public void removeUpdate(DocumentEvent e) {
		if (!isAddMode){	
			systemDef.toDirty();
			systemDef.setConnectionPropertiesChanged(true);
		}		
	}

	public void changedUpdate(DocumentEvent e) {
		if (!isAddMode){	
			systemDef.toDirty();
			systemDef.setConnectionPropertiesChanged(true);
		}
	}

	/**
	 * Only the transport combo and the busy-hours button are dispatched here. Action events from
	 * the report mode combo match neither branch.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == transportMethodCombo){
			adjustSftpTextFields();
		}
		else if (e.getSource() == timeConfButt){
			openTimeConfPanel();
		}
	}
	
	/**
	 * The local isAddMode shadows the field and means 'no busy-hours configuration yet'. The
	 * dialog gets a clone, so closing it without saving leaves currTimeConfDef untouched. A saved
	 * result replaces currTimeConfDef but reaches systemDef only in commitTab. Any Throwable is
	 * logged and shown as a warning with details.
	 */
	private void openTimeConfPanel() {
		try{
			boolean isAddMode  = (currTimeConfDef == null);
			CsTimeConfDef clonedTimeDef = null;						
			if (currTimeConfDef != null)
				clonedTimeDef = (CsTimeConfDef)currTimeConfDef.clone();
			
			CsTimeConfDlg dlg = new CsTimeConfDlg(clonedTimeDef, isAddMode);
			AppUtils.centerDialog(dlg);  				
			dlg.setModal(true);  				
			dlg.setVisible(true);
			
			if (dlg.isSave()){
				currTimeConfDef = dlg.getTimeConfDef();
			}
			else{
				return;
			}
		}
		catch (Throwable t){
			LogUtils.error(getClass(), "could not create or edit ClearSee busy hours configuration, because " + t, t);
			String errMsg = "could not create or edit ClearSee busy hours configuration";
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, t.getLocalizedMessage());
			return;
		}
	}

	private void adjustSftpTextFields() {
		if (transportMethodCombo == null) return; // called before the transport combo is built
		// Called from displayBiDetails on every BI display and from the transport combo. The
		// password is enabled only for SFTP with a push BI.
		boolean isSftpEnabled = transportMethodCombo.getSelectedItem().equals(TRANSPORT_METHOD_SFTP);
		
		userNameTF.setEnabled(isSftpEnabled);
		
		passwordTF.setEnabled(isSftpEnabled && isBiPushMethod);
		
		userNameLbl.setEnabled(isSftpEnabled);
		
		// Under SFTP the user name is fixed text and cannot be edited. It is reset on every call.
		if (isSftpEnabled) userNameTF.setEditable(false);
		userNameTF.setText("DataExportUser");
		if (!isSftpEnabled){
			passwordTF.setText("DATA_EXPORT_PASSWORD_PLACEHOLDER");
			passwordTF.setText("DATA_EXPORT_PASSWORD_PLACEHOLDER");
		}
		else {
			// An empty password is given the placeholder text, and pull BIs always get it, so a
			// switch to a pull BI drops any password typed earlier. Once setDataInPanel has
			// attached the document listeners, each of these setText calls marks the system dirty.
			if (passwordTF.getText() == null){// first time
				passwordTF.setText("DATA_EXPORT_PASSWORD_PLACEHOLDER");				
			}
			else if (passwordTF.getText().equals("")){// first time password document listener
				passwordTF.setText("DATA_EXPORT_PASSWORD_PLACEHOLDER");				
			}
			// relevant also when BI switched - no need to return password when bi pull
			if (!isBiPushMethod){
				passwordTF.setText("DATA_EXPORT_PASSWORD_PLACEHOLDER");
			}
		}
		passwordLbl.setEnabled(isSftpEnabled && isBiPushMethod);
	}
	
	/**
	 * Runs the SFTP checks before any field is written. After that it copies each component into
	 * systemDef, comparing with the previous value so that only real changes call toDirty.
	 */
	public void commitTab() throws ValidationException{// insert data into systemDef 	
		if (((String)transportMethodCombo.getSelectedItem()).equals(TRANSPORT_METHOD_SFTP)){
			if (userNameTF.getText().isEmpty()) {
				throw new ValidationException(Msgi18n.getString("ClearSee.CsGeneralTabPanel.SFTP_USER_NAME_EMPTY"));
			}
			if (isBiPushMethod && passwordTF.getText().isEmpty()){
				throw new ValidationException(Msgi18n.getString("ClearSee.CsGeneralTabPanel.SFTP_PASSWORD_EMPTY"));
			}
			
		}
		
		// For a new system the change checks are skipped. For a system already DIRTY, the BI
		// comparison below is skipped because it cannot change the outcome.
		boolean isAlreadyChanged = false;
		boolean isChangeRelevant = !systemDef.getState().isNew();
		
		if (isChangeRelevant){ // for example, not relevant for attached system
			isAlreadyChanged = (systemDef.getState().equals(CsState.DIRTY));
		}
		
		Object previousBiColl = systemDef.getSelectedBi();
		Object previousBiGroup = systemDef.getSelectedBiGroup();
		boolean previousIsBiGroup = systemDef.isBiGroup();
		
		Object biObj = selectedBiCombo.getSelectedItem();
		
		// Any selected item that is not a Collector is cast to ClearSeeBiGroup. Exactly one of
		// selectedBi and selectedBiGroup is left non-null, matching isBiGroup.
		if (biObj instanceof Collector){
			systemDef.setSelectedBi((Collector)biObj);
			systemDef.setSelectedBiGroup(null);
			systemDef.setIsBiGroup(false);
		}
		else{ // BI group
			systemDef.setSelectedBiGroup((ClearSeeBiGroup)biObj);
			systemDef.setSelectedBi(null);
			systemDef.setIsBiGroup(true);
		}
		
		// A BI change means the kind changed (collector versus group), or the kind stayed the same
		// and the id differs. Example: previous collector id 7 and new collector id 9 give
		// isBiChange true and the system becomes dirty.
		if (isChangeRelevant && !isAlreadyChanged){
			boolean isBiChange = false;
			if (previousIsBiGroup != systemDef.isBiGroup())
				isBiChange = true;
			if (!isBiChange && previousBiColl != null){
				if (((Collector)previousBiColl).getCollectorId().intValue() != systemDef.getSelectedBi().getCollectorId().intValue())
					isBiChange = true;
			}
			else if(!isBiChange && previousBiColl == null){
				if (((ClearSeeBiGroup)previousBiGroup).getId().intValue() != systemDef.getSelectedBiGroup().getId().intValue())
					isBiChange = true;
			}
			
			if (isBiChange)
				systemDef.toDirty();
		}		
		
		// The combo string maps back to a WSPDeploymentMode value, with anything else counted as
		// ISP. A previous null mode never equals the new one, so it always marks the system dirty.
		Integer previousWspDeploymentMode = systemDef.getWspDeploymentMode();
		String wspDeploymentModeStr = (String)wspModeCombo.getSelectedItem();
		if (wspDeploymentModeStr.equals(WSP_DEPLOYMENT_ENTERPRISE))
			systemDef.setWspDeploymentMode(CsSystemEntity.WSPDeploymentMode.ENTERPRISE.getValue());
		else if (wspDeploymentModeStr.equals(WSP_DEPLOYMENT_ENTERPRISE_EXTENDED))
			systemDef.setWspDeploymentMode(CsSystemEntity.WSPDeploymentMode.ENTERPRISE_EXTENDED.getValue());			
		else systemDef.setWspDeploymentMode(CsSystemEntity.WSPDeploymentMode.ISP.getValue());
		
		if (!systemDef.getWspDeploymentMode().equals(previousWspDeploymentMode))
			systemDef.toDirty();
		
		boolean previousSmartDataExportOnly = systemDef.isSmartDataExportOnly();
		systemDef.setSmartDataExportOnly(smartDataExportOnlyCheckBox.isSelected());
		
		if (systemDef.isSmartDataExportOnly() != previousSmartDataExportOnly)
			systemDef.toDirty();
		
		
		// A null profile id stands for the default profile.
		if (defaultProfileButt.isSelected()){
			LogUtils.info(getClass(), "setting null for clearsee dm profile, as a convention for 'default' profile");
			systemDef.setDmOutputProfileId(null);
		}
		else{
			DmOutputProfileEntity selectedProfile = (DmOutputProfileEntity)profileCombo.getSelectedItem();
			LogUtils.info(getClass(), "setting selected other profile for clearsee dm profile: " + selectedProfile.getName());
			systemDef.setDmOutputProfileId(selectedProfile.getId()); 
			// A profile that has no id yet is also stored by name, which is what
			// setDmProfileComponents matches on when there is no id.
			if (selectedProfile.getId() == null)
				systemDef.setDmOutputProfileName(selectedProfile.getName());			
		}
		
		// The ETL array is always replaced, and no dirty check is made here.
		systemDef.setCsEtlGroupArr(etlPanel.getAllETLs());
		
		Integer previousMaxPendingVal = systemDef.getMaxPendingFiles();
		systemDef.setMaxPendingFiles(etlPanel.getMaxPendingVal());
		if (previousMaxPendingVal != systemDef.getMaxPendingFiles())
			systemDef.toDirty();
		
		// A transport change counts only when a previous method was stored. It then flags both
		// connection properties and dirty.
		Integer previousTransportType = systemDef.getTransportMethod();
		String transportTypeStr = (String)transportMethodCombo.getSelectedItem();
		if (transportTypeStr.equals(TRANSPORT_METHOD_FTP))
			systemDef.setTransportMethod(CsSystemEntity.TRANSPORT_METHOD_FTP);
		else systemDef.setTransportMethod(CsSystemEntity.TRANSPORT_METHOD_SFTP);
		systemDef.setSftpUserName(userNameTF.getText());
		// The password field text is encrypted and stored on every commit, and that includes the
		// placeholder text.
		systemDef.setSftpPassword(SecurityUtils.getClientSecurityManager().encrypt(passwordTF.getText()));
		
		if (previousTransportType != null &&
			previousTransportType.intValue() != systemDef.getTransportMethod().intValue()){
			systemDef.setConnectionPropertiesChanged(true);
			systemDef.toDirty();
		}
		
		String previousReportMode = systemDef.getReportMode();
		systemDef.setReportMode((String)reportModeCombo.getSelectedItem());
		if(!systemDef.getReportMode().equals(previousReportMode)){
			systemDef.toDirty();
		}
		
		// A BI with busy-hours support but no configuration gets a new one with id -1, and all
		// three activation dates are set to today. Calendar.MONTH is zero-based, hence the +1. The
		// parts are not zero-padded, so a single-digit month or day is written with one digit.
		if (isTimeConfSupported && currTimeConfDef == null){
			
			
			currTimeConfDef = new CsTimeConfDef(-1);
			
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			String activationStr = "" + year + "-" + month + "-" + day;
			
			currTimeConfDef.setWeekendActDate(activationStr);
			currTimeConfDef.setBH_hours_ActDate(activationStr);
			currTimeConfDef.setWH_hours_ActDate(activationStr);
			
			systemDef.setTimeconfChanged(true);
		}
		
		// This is always assigned, and it stays null when the BI has no busy-hours support and
		// nothing was configured.
		systemDef.setCsTimeConfDef(currTimeConfDef);
		
		// When site location is supported it must be non-blank after trimming, and a blank value
		// throws with focus moved to the field. A warning from checkLocationForExistingRuleEngines
		// is shown but does not stop the commit.
		if (isSiteLocationSupported()) {
		    String newLocation = locationTextField.getText().trim();
		    if (newLocation.isEmpty()) {
		        locationTextField.requestFocus();
		        throw new ValidationException(AppMsgs.NET_068_EMPTY_LOCATION_TAG);
		    } 
		    String warningMsg = checkLocationForExistingRuleEngines(newLocation);
		    if (warningMsg != null) {
		        JOptionPane.showMessageDialog(Controller.getInstance().getFrame(), warningMsg, 
		                AppMsgs.SYSTEM_MESSAGE, JOptionPane.WARNING_MESSAGE);
		    }
		    
		    String prevLocation = systemDef.getLocation();
	        systemDef.setLocation(newLocation);
	        if (!newLocation.equals(prevLocation)) {
	            systemDef.toDirty();
	        }	        
		}
	}

	/**
	 * Returns a warning text, or null when there is nothing to report. It first looks for the same
	 * location on another ClearSee system and skips the system being edited, recognized by its BI
	 * collector id or BI group id. Next it requires the location to match some rule engine's CDC
	 * location. An empty or missing rule-engine list returns null.
	 */
	private String checkLocationForExistingRuleEngines(String newLocation) {
        // Clearsee (site) location cannot be the same as other Clearsee system locations.
	    // If the location is identical to existing location in some Rule Engine, the result is graph generator functioning in per-site mode
        try {
            CsConfigHelper helper = new CsConfigHelper();                
            Collection<CsSystemEntity> allCsSystems = helper.getCsSystems();
            if (allCsSystems != null) {
                for (CsSystemEntity cs : allCsSystems) {
                    if ((cs.getBiCollId() != null && systemDef.getSelectedBi() != null && cs.getBiCollId().equals(systemDef.getSelectedBi().getCollectorId())) ||
                            (cs.getBiGroupId() != null && systemDef.getSelectedBiGroup() != null && cs.getBiGroupId().equals(systemDef.getSelectedBiGroup().getId()))) { 
                        // the current edited Clearsee
                    } else {
                        if (cs.getLocation() != null && cs.getLocation().equals(newLocation)) {
                            return "Location string \"" + newLocation + "\" already defined in another Clearsee system";
                        }
                    }
                }
            }
        } catch (ConfigurationException e) {
            // The ConfigurationException is logged without its cause, and the rule-engine check
            // still runs.
            LogUtils.error(getClass(), "CsConfig Helper - getCsSystems error");
            // other systems are not available to check against; save the new location as is
        }
	    Collector[] ruleEngines = Controller.getInstance().getDataController().getTopologyModel().getRuleEngines();
	    if (ruleEngines == null || ruleEngines.length == 0) {
	        return null; // RE's not detected or not discovered yet; save the new location as is
	    } else {
	        for (Collector re: ruleEngines) {
	            if (re.getCdcProperty() != null) {
	                if (newLocation.equals(re.getCdcProperty().getLocation())) {
	                    return null;
	                }
	            }
	        }
	        // Reached only when rule engines exist and none has a CDC location equal to
	        // newLocation. A rule engine with no CDC property never matches.
	        return "No match of the location tag to one of the existing Rule Engines";
	    }
	}

    private boolean isSiteLocationSupported() {
	    return externalCDCSupported && dmRedundancySupported;
	}

    protected Object getCurrentSelectedBi(){
		return selectedBiCombo.getSelectedItem();
	}
	
	/**
	 * Decides whether the newly selected BI may replace previousSelectedBi. It always allows the
	 * first selection, a cluster-to-cluster switch, the same object, and any switch while no DWs
	 * are selected in the ETL panel. Otherwise it builds warningMsg and returns false. Example:
	 * single node to cluster with DWs selected gives the WARNING_1 text naming the previous BI.
	 */
	private boolean isBiOkWithDWs(){
		if (previousSelectedBi == null){
			return true;
		}
		// previousDeploymentType is set together with previousSelectedBi in the DESELECTED
		// handler, so it is non-null here.
		boolean isPreviousCluster = CsDevicePropDTO.DeploymentType.DEPL_TYPE_CLUSTER.getId().intValue() == previousDeploymentType.intValue(); 
		
		Object bi = selectedBiCombo.getSelectedItem();
		
		ClearSeeDeviceProperties props = CsDefUtil.getBiClearSeeProperties(bi);
		boolean isNewOneCluster = CsDevicePropDTO.DeploymentType.DEPL_TYPE_CLUSTER.getId().intValue() == props.getDeploymentType().intValue();
		
		if (isPreviousCluster && isNewOneCluster)
			return true; // no restriction on switching between clusters
		
		if (previousSelectedBi == bi) // just in case
			return true;
		
		// select non-cluster BI and NO DWs are configured - allowed
		if (etlPanel.areDWsSelected()){ // REUSE this condition from etl panel
			
			String previousMode = isPreviousCluster ? Msgi18n.getString("ClearSeeBI.PropertiesDlg.CLUSTER") : Msgi18n.getString("ClearSeeBI.PropertiesDlg.SINGLE_NODE");
			String newMode = isNewOneCluster ? Msgi18n.getString("ClearSeeBI.PropertiesDlg.CLUSTER") : Msgi18n.getString("ClearSeeBI.PropertiesDlg.SINGLE_NODE");
			
			// The names are read through casts that assume a cluster deployment means a
			// ClearSeeBiGroup and any other deployment means a Collector.
			String previousName = isPreviousCluster ? ((ClearSeeBiGroup)previousSelectedBi).getName() : ((Collector)previousSelectedBi).getName();
			String newName = isNewOneCluster ? ((ClearSeeBiGroup)bi).getName(): ((Collector)bi).getName();
			
			// Leaving a single-node BI gives the WARNING_1 text, which names only the previous BI.
			// Leaving a cluster gives the WARNING_2 text, which names both the previous and the
			// new BI with their modes.
			if (!isPreviousCluster)
			    warningMsg = Msgi18n.getString("ClearSee.CsGeneralTabPanel.WARNING_1_PREFIX") + "\n" +
								 Msgi18n.getString("ClearSee.CsGeneralTabPanel.WARNING_1_SUFFIX") + "\n\n" + 
								 "(" + Msgi18n.getString("ClearSee.CsGeneralTabPanel.WARN_PREVIOUS_BI") + ": " + previousName + ", " +  
								 Msgi18n.getString("ClearSee.CsGeneralTabPanel.WARN_DEPLOYMENT_MODE") + ": " + previousMode + ")";
			else
					warningMsg = Msgi18n.getString("ClearSee.CsGeneralTabPanel.WARNING_2_PREFIX") + "\n" +
									Msgi18n.getString("ClearSee.CsGeneralTabPanel.WARNING_2_SUFFIX") + "\n\n" +
									"(" + Msgi18n.getString("ClearSee.CsGeneralTabPanel.WARN_PREVIOUS_BI") + ": " + previousName + ", " +  
									Msgi18n.getString("ClearSee.CsGeneralTabPanel.WARN_DEPLOYMENT_MODE")  + ": " + previousMode + "\n "
									+ Msgi18n.getString("ClearSee.CsGeneralTabPanel.WARN_NEW_BI") + ": " + newName + ",  " + 
									Msgi18n.getString("ClearSee.CsGeneralTabPanel.WARN_DEPLOYMENT_MODE") + ": " + newMode  + ")";
				
			      
			return false;
		}
		
		return true;
	}
	
	/**
	 * Refreshes the BI type and deployment labels, the push or pull mode, the SFTP fields and the
	 * four capability flags for the BI in the combo. A Throwable anywhere is logged, and the later
	 * steps are skipped, so their flags keep their earlier values.
	 */
	private void displayBiDetails(){
		try{
			Object bi = selectedBiCombo.getSelectedItem();
			ClearSeeDeviceProperties props = CsDefUtil.getBiClearSeeProperties(bi);
			
			String serverTypeStr = null;
			String deploymentTypeStr = null;
			
			// A collector shows its server type. A BI group shows the HA group label instead.
			if (bi instanceof Collector){
				serverTypeStr = CsDefUtil.getBiServerType(props);
			}
			else if (bi instanceof ClearSeeBiGroup){
				serverTypeStr = Msgi18n.getString("ClearSee.Configuration.BI_HA_GROUP");
			}
			
			deploymentTypeStr = CsDefUtil.getBiDeploymentType(props);
						
			biTypeVal.setText(serverTypeStr);
			deploymentTypeVal.setText(deploymentTypeStr);
			
			Integer pushPullMethod = props.getCollectionMethod();
			// A null collection method keeps the previous push/pull value.
			if (pushPullMethod != null)
				isBiPushMethod = pushPullMethod.intValue() != 2; // 2 is pull
				
			adjustSftpTextFields();
			
			// The same collector, resolved once from a BI or BI group, drives all four capability
			// checks.
			Collector relevantCollector = CsDefUtil.getRelevantCollectorForSelectedBi(bi);
			adjustTimeConfAvailability(relevantCollector);
			adjustMonthAggrAvailability(relevantCollector);
			adjustDsFileAvailability(relevantCollector);
			adjustSmartDataConfigEnableState(relevantCollector);
		}
		catch (Throwable t){
			LogUtils.error(getClass(), "Error when trying to read ClearSee BI ClearSeeDeviceProperties", t);
		}
	}
	
	/**
	 * If the capability check throws, including on a null collector, busy hours count as
	 * unsupported. The field isTimeConfSupported is updated before the button and label are
	 * enabled or disabled.
	 */
	private void adjustTimeConfAvailability(Collector relevantCollector){
		boolean previousTimeConfSupported = isTimeConfSupported;
		
		boolean isSupported = false;
		try{
				if (relevantCollector.isCapabilitySupported(Property.CSTimeConfigurationSupport))
					isSupported = true;
		}
		catch (Throwable t){
			LogUtils.error(getClass(), "in adjustTimeConfAvailability(); error when trying to check clearsee time configuration support on selected bi", t);
		}
		
		isTimeConfSupported = isSupported;
		
		if (timeConfButt == null){ // relevant for add mode
			this.previousTimeConfSupported = isTimeConfSupported;
			return;
		}
		
		this.previousTimeConfSupported = previousTimeConfSupported; // update per current mode
				
		timeConfLbl.setEnabled(isTimeConfSupported);
		timeConfButt.setEnabled(isTimeConfSupported);		
	}

	/**
	 * Sets only the flag that isComboSelectedBiSupportMonthAggr reports. No component here depends
	 * on it.
	 */
	private void adjustMonthAggrAvailability(Collector relevantCollector){
		boolean isSupported = false;
		try{
				if (relevantCollector.isCapabilitySupported(Property.CSMonthlyAggregationSupport))
					isSupported = true;
		}
		catch (Throwable t){
			LogUtils.error(getClass(), "in adjustMonthAggrAvailability(); error when trying to check clearsee Month Aggregation support on selected bi", t);
		}

		isMonthAgrrSupported = isSupported;	
	}
	
	/**
	 * Enables or disables the WSP mode label and combo and the smart-data-only checkbox together,
	 * and stores the same result for isComboSelectedBiSupportWspAggr.
	 */
	private void adjustSmartDataConfigEnableState(Collector relevantCollector){
		if (wspModeCombo == null) return;
		boolean isSupported = false;
		try{
				if (relevantCollector.isCapabilitySupported(Property.CSSystemSmartDataSupported))
					isSupported = true;
		}
		catch (Throwable t){
			LogUtils.error(getClass(), "in adjustSmartDataConfigEnableState; error when trying to check clearsee Smart Data support on selected bi", t);
		}

		wspModeLbl.setEnabled(isSupported);
		wspModeCombo.setEnabled(isSupported);
		smartDataExportOnlyCheckBox.setEnabled(isSupported);
		isWspAgrrSupported = isSupported;
	}
	
	/**
	 * Supported only when the subnet-map feature toggle is on and the collector has the
	 * neSubnetMap capability. A failure in either check counts as unsupported.
	 */
	private void adjustDsFileAvailability(Collector relevantCollector){
		boolean isSupported = false;
		try{
			boolean isFeatureToggleOn = false;
			if (ParameterHelper.getInstance().isToggleSubnetMapEnabled()) isFeatureToggleOn = true; 
			if (isFeatureToggleOn){
				if (relevantCollector.isCapabilitySupported(Property.neSubnetMap))
					isSupported = true;
			}
			
		}
		catch (Throwable t){
			LogUtils.error(getClass(), "in adjustDsFileAvailability(); error when trying to check neSubnetMap support on selected bi", t);
		}

		isSgClusterInventoryFileSupported = isSupported;
	}
	
	protected ArrayList<CsSystemDef> getCurrentSystems(){
		return currentSystems;
	}
	
	/**
	 * Keeps profiles in iteration order and leaves out the one with the fixed default name,
	 * CS-type profiles and those whose change status is deleted. dmProfiles must not be null.
	 */
	private void setAvailDmProfiles(Collection<DmOutputProfileEntity> dmProfiles){ // not CS profiles
		ArrayList<DmOutputProfileEntity> profiles = new ArrayList<DmOutputProfileEntity>();
		Iterator<DmOutputProfileEntity> i = dmProfiles.iterator();
		while(i.hasNext()){
			DmOutputProfileEntity profile = i.next();
			if (profile.getName().equals("Allot Default Profile")) // exclude default profile
				continue;
			if (profile.getType() != null && 
				profile.getType().intValue() == DmOutputProfileEntity.CS_TYPE.intValue()){
				continue;
			}
			if (profile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
				continue;
			
			profiles.add(profile);			
		}
			
		availDmProfiles = profiles;
	}

	/**
	 * Fires for both radio buttons. 'default' always disables the combo. 'other' enables it only
	 * before setDataInPanel or for a new system, so an existing system's profile stays locked.
	 */
	public void itemStateChanged(ItemEvent event) {		
		if (defaultProfileButt.isSelected())
			profileCombo.setEnabled(false);
		else{
			if (systemDef == null || systemDef.getState().isNew())
				profileCombo.setEnabled(true);
		}		
	}
	
	/**
	 * Finds the stored profile by id, or by name when that fails, and the first match wins. With
	 * nothing stored, the radio buttons keep their current state. A stored profile that is no
	 * longer available falls back to 'default'.
	 */
	private void setDmProfileComponents(){
		Integer preSelectedProfileId = systemDef.getDmOutputProfileId();
		String preSelectedProfileName = systemDef.getDmOutputProfileName();
		
		if (preSelectedProfileId == null && preSelectedProfileName == null){
			LogUtils.info(getClass(), "preselected dm profile is null !");
			return;
		}
		
		LogUtils.info(getClass(), "preselected clearsee dm profile Id is: " + preSelectedProfileId);
		
		DmOutputProfileEntity foundProfile = null;
		
		for (int i = 0; i < availDmProfiles.size(); i++){
			if ((availDmProfiles.get(i).getId() != null && availDmProfiles.get(i).getId().equals(preSelectedProfileId)) || 
				availDmProfiles.get(i).getName().equals(preSelectedProfileName)){
				foundProfile = availDmProfiles.get(i);
				break;
			}
		}
		
		if (foundProfile == null){
			LogUtils.info(getClass(), "could not find the preslected profile amoung the currently available profiles; setting to radiobutton 'default' ");
			defaultProfileButt.setSelected(true);
			return;
		}
		
		LogUtils.info(getClass(), "preselected dm profile was found in available list; setting it in 'other'...");
		otherProfileButt.setSelected(true);
		profileCombo.setSelectedItem(foundProfile);		
	}
	
	/**
	 * Reports isTimeConfSupported, the busy-hours capability of the BI displayed last.
	 */
	public boolean isComboSelectedBiSupportHttpAggr(){
		return isTimeConfSupported;
	}
	
	public boolean isComboSelectedBiSupportMonthAggr(){
		return isMonthAgrrSupported;		
	}

	public boolean isComboSelectedBiSupportWspAggr(){
		return isWspAgrrSupported;		
	}
	
	/**
	 * Reports the subnet-map result from adjustDsFileAvailability for the BI displayed last.
	 */
	public boolean isSelectedBiSupportSgClusterInventory(){
		return isSgClusterInventoryFileSupported;		
	}
}
