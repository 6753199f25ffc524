/*
 * Builds a dialog for adding or editing an output profile: a name and description form above tabs
 * of FileOutputPanel instances, one per bucket type, with the BDR tab shown only when the
 * parameter cache reports BDR enabled. The constructor builds the components, attaches listeners
 * and then fills the form from the given DmProfileEntity, so the text fields must exist before
 * setDataToDialog runs. Edits to either text field or to any tab, reported through
 * ChangesObserver, go through changed() and enable the OK button. On OK, checkValidation must pass
 * before getDataFromDialog writes the name, description, a rebuilt bucket set and a change status
 * back into the same entity, and isOK then reports true to the caller.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.EntryNameValidator;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.management.datamediation.dto.DMBucketType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketTypeEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfileEntity;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class AddEditOutputProfileDialog extends JDialog implements KeyListener, ActionListener {
    private DmProfileEntity profile;
    /**
     * 0 means add and any other value means edit; it picks the title, whether name uniqueness is
     * always checked, and the change status written on OK.
     */
    private int action;
    /**
     * Set only after OK passes validation; it stays false when the dialog is closed with the
     * cancel button.
     */
    private boolean mIsOK = false;
    JTabbedPane mTabbedPane = new JTabbedPane();

    private String titleAdd = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.ADD_PROFILE");
    private String titleEdit = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.EDIT_PROFILE");
    /**
     * Each position matches one of the *_TAB index constants below, and
     * getMediationTypeAccToTabIdx and getTabIndex rely on that order.
     */
    static final String[] tab_names = {
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.HTTP_CDR"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.HTTP_CDR_A"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.BDR"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.SDR"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.UDR"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.VC"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.CONV"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.MOU"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.VDR") };

    public final static int MAX_NAME_LEN = 64;
	public final static int MAX_DESCR_LEN = 256;
    
	/**
	 * Indices into tab_names and tabPanels. When BDR is disabled its tab is not added, so from
	 * SDR_TAB onward these differ from the JTabbedPane's own positions (for example SDR_TAB 3 sits
	 * at pane position 2).
	 */
	static final int HDR_TAB = 0;
	static final int HDR_A_TAB = 1;
    static final int BDR_TAB = 2;
    static final int SDR_TAB = 3;
    static final int UDR_TAB = 4;
    static final int VC_TAB = 5;
    static final int CONV_TAB = 6;
    static final int MOU_TAB = 7;
    static final int VDR_TAB = 8;
    
    /**
     * A profile whose trimmed name equals this string gets a read-only name field in
     * setDataToDialog.
     */
    static final String DEFAULT_PROFILE_NAME = "Default"; 
    public ChangesObserver changeObserver;
    FileOutputPanel[] tabPanels;
    GridbagPanel topPanel;
    JPanel buttonsPanel;
    JLabel nameLabel;
    JLabel descrLabel;
    JTextField nameTextField;
    JTextField descrTextField;
    JButton okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD_DIALOG.OK"));
    JButton cancelButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD_DIALOG.CANCEL"));
    boolean hasChanged;
    boolean isBDREnabled = false;
    /**
     * Set on any key release in the name field, even one that leaves the text unchanged; in edit
     * mode it decides whether checkValidation checks the name for uniqueness.
     */
    private boolean nameIsChanged;
    private boolean descrIsChanged;
    private OutputProfilePanel parentPanel;

    public AddEditOutputProfileDialog(OutputProfilePanel parentPanel, DmProfileEntity profile, int action) {
    	this.profile = profile;
        this.action = action;
        this.parentPanel = parentPanel;
    	setTitle(action == 0 ? titleAdd : titleEdit);
        // Read before buildDialog because the tab loop uses it to decide whether the BDR tab is
        // added.
        isBDREnabled = ParamCacheMGR.getInstance().isBDREnabled();
        buildDialog();
        addListeners();
        setDataToDialog(profile);
    }
    
    private void addListeners() {
        nameTextField.addKeyListener(this);
        descrTextField.addKeyListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
	}

    private void buildDialog() {
        setResizable(false);
        // Sized to all tab names, so a FileOutputPanel is created for BDR even when its tab is not
        // shown.
        tabPanels = new FileOutputPanel[tab_names.length];
        createTopPanel();
        // One observer is shared by every tab panel, so a change in any tab calls changed() and
        // enables OK.
        changeObserver = new ChangesObserver();
        for (int i = 0; i < tabPanels.length; i++) {
            tabPanels[i] = new FileOutputPanel (changeObserver);
            JPanel tPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            // Every tab except BDR is added; BDR is added only when isBDREnabled is true.
            if ((i != BDR_TAB) || (isBDREnabled)) {
                tPanel.add(tabPanels[i]);
                mTabbedPane.add(tab_names[i], tPanel);
            }
        }
        createButtonsPanel();

        GridbagPanel mainPanel = new GridbagPanel();
        mainPanel.setBothFill();
        mainPanel.setInsets(new Insets(5, 10, 5, 10));
        mainPanel.add(topPanel,       0, 0, 1, 1, 1, 1);
		mainPanel.add(mTabbedPane,    0, 1, 1, 1, 1, 1);
		mainPanel.add(buttonsPanel,   0, 2, 1, 1, 1, 1);
        add(mainPanel);
    }
    
    private void createButtonsPanel() {
    	// OK starts disabled and is enabled only when changed() runs.
    	okButton.setEnabled(false);
    	buttonsPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
        GuiUtils.installDefaultDialogBehavior(this, okButton);
        GuiUtils.installDefaultDialogBehavior(this, cancelButton);
	}

	private void createTopPanel() {
		nameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.NAME")+":");
		descrLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.DESCRIPTION")+":");
		nameTextField = new JTextField();
		nameTextField.setDocument(DocumentsFactory.createProfileEntryNameDocument());
        int width = 280;
		nameTextField.setPreferredSize(new Dimension(width, 20));
		descrTextField = new JTextField();
		// The description document limits input to MAX_DESCR_LEN (256) characters.
		descrTextField.setDocument(DocumentsFactory.createTextDocument(AddEditOutputProfileDialog.MAX_DESCR_LEN));
		descrTextField.setPreferredSize(new Dimension(width, 20));
		topPanel = new GridbagPanel();
		topPanel.add(nameLabel, 0, 0, 1, 1, 1, 1);
		topPanel.add(nameTextField, 1, 0, 1, 1, 1, 1);
		topPanel.add(descrLabel, 0, 1, 1, 1, 1, 1);
		topPanel.add(descrTextField, 1, 1, 1, 1, 1, 1);
		setToolTips();
	}

	private void setToolTips() {
		this.nameTextField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP.OUTPUT_PROFILE.NAME"));
		this.nameLabel.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP.OUTPUT_PROFILE.NAME"));
		this.descrTextField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP.OUTPUT_PROFILE.DESCR"));
		this.descrLabel.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP.OUTPUT_PROFILE.DESCR"));
	}

	private void setDataToDialog(DmProfileEntity profile) {
    	 nameTextField.setText(profile.getName());
    	 // The comparison uses the trimmed name, so " Default " also locks the field, and its
    	 // tooltip is replaced with the explanation.
    	 if(nameTextField.getText().trim().equals(DEFAULT_PROFILE_NAME)){
    		 nameTextField.setEditable(false);
    		 nameTextField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.DEFAULT.IS_NOT_POSSIBLE_TO_CHANGE_NAME"));
    	 }
    	 descrTextField.setText(profile.getDescription());
    	 Set<DmBucketTypeEntity> bucketsSet = profile.getBucketTypeEntities();
    	 DmBucketTypeEntity[] bucketsArr = bucketsSet.toArray(new DmBucketTypeEntity[bucketsSet.size()]);
    	 for (int i = 0; i < bucketsArr.length; i++) {
    		getTabIndex(bucketsArr[i].getMediationType());
    	 }
    }	
    
	/**
	 * Maps a tab index constant to the id of its DMBucketType, e.g. 2 (BDR_TAB) gives
	 * DMBucketType.BDR.getId(); any index outside 0..8 returns 0.
	 */
	public static int getMediationTypeAccToTabIdx(int tabIdx) {
		switch (tabIdx) {
			case HDR_TAB:
				return DMBucketType.HDR.getId();
			case HDR_A_TAB:
				return DMBucketType.HDRA.getId();
			case BDR_TAB:
				return DMBucketType.BDR.getId();
			case SDR_TAB:
				return DMBucketType.SDR.getId();
			case UDR_TAB:
				return DMBucketType.UDR.getId();
			case VC_TAB:
				return DMBucketType.VC.getId();
			case CONV_TAB:
				return DMBucketType.CONV.getId();
			case MOU_TAB:
				return DMBucketType.MOU.getId();
			case VDR_TAB:
				return DMBucketType.VDR.getId();
		}
		return 0;
	}

	/**
	 * Inverse of getMediationTypeAccToTabIdx: resolves the id to a DMBucketType and returns its
	 * tab constant, e.g. the HDRA type gives 1; a type with no case here returns -1.
	 */
	public static int getTabIndex(Integer mediationType) {
		DMBucketType bucketType = DMBucketType.getDataMediationTypeById(mediationType);
		switch (bucketType) {
			case HDR:
				return HDR_TAB;
			case BDR:
				return BDR_TAB;
			case SDR:
				return SDR_TAB;
			case UDR:
				return UDR_TAB;
			case VC:
				return VC_TAB;
			case CONV:
				return CONV_TAB;
			case MOU:
				return MOU_TAB;
			case VDR:
				return VDR_TAB;
			case HDRA:
				return HDR_A_TAB;
		}
		return -1;
	}

	public boolean isOK() {
    	return mIsOK;
    }
	
	public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {}
	
	/**
	 * Any key release, navigation keys included, marks the field as changed; events from other
	 * sources return before changed() so they do not enable OK.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getSource() == nameTextField) {
			nameIsChanged = true;
		}else if (e.getSource() == descrTextField) {
			descrIsChanged = true;
		}else{
			return;
		}
		changed();
	}
	
	/**
	 * Also reached from ChangesObserver, so edits in the tabs and in the text fields take the same
	 * path.
	 */
	public void changed(){
		hasChanged = true;
		this.okButton.setEnabled(true);
	}

    public void actionPerformed(ActionEvent e) {
    	// A failed validation returns early and leaves the dialog open for correction; cancel and
    	// any other source fall through to dispose with mIsOK still false.
    	if (e.getSource() == this.okButton){
    		if (!checkValidation()){
    			return;
    		}else{
    			getDataFromDialog();
    			mIsOK = true;
    		}    		
    	}
    	this.dispose();
    }

	/**
	 * Returns false for any name the EntryNameValidator rejects, moving focus to the name field
	 * and showing a message only for the empty-name case. The name is checked trimmed, while
	 * getDataFromDialog stores the untrimmed text.
	 */
	public boolean checkValidation(){
		String profileName = nameTextField.getText().trim();
		MsgI msg = new EntryNameValidator().validate(profileName);
		if (msg != null){
			nameTextField.requestFocus();
			if(msg.getMsgId() == EntryNameValidator.EMPTY_NAME){
				AppUtils.showInfoMessage(this, AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
			}
			return false;
		}
		// Adding always checks uniqueness; editing checks only if the name field saw a key
		// release, so an untouched name is not compared against the profile's own entry.
		boolean isProfileNameUniquenessShouldBeChecked = action == 0 ? true : nameIsChanged;
		if(isProfileNameUniquenessShouldBeChecked && parentPanel.isProfileNameAlreadyExist(profileName)){
			createNameAlreadyExistsMessage(profileName);
			return false;
		}
		return true;
    }

	/**
	 * Builds a three-line message: the uniqueness rule, then the name between angle brackets
	 * followed by the "already exists" text, then a prompt to adjust and try again.
	 */
	public void createNameAlreadyExistsMessage(String profileName) {
		StringBuilder sb = new StringBuilder();
		sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PROFILE.PROFILE_NAME_SHOULD_BE_UNIQUE"));
		sb.append("\n");
		sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.NAME"));
		sb.append(" <");
		sb.append(profileName);
		sb.append("> ");
		sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PROFILE.ALREADY_EXISTS"));
		sb.append("\n");
		sb.append(Msgi18n.getString("Monitoring.MonLabels.PLEASE_ADJUST_THEN_TRY_AGAIN"));
		sb.append(".");
		Controller.getInstance().getFrame().requestFocus();
		AppUtils.showInfoMessage(this, sb.toString());
	}
	
	/**
	 * Writes into the entity passed to the constructor, so the caller sees the edits on that same
	 * object.
	 */
	private void getDataFromDialog(){
		profile.setName(nameTextField.getText());
		profile.setDescription(descrTextField.getText());
		// Replaces the bucket set with a new HashSet that holds the same elements.
		Set<DmBucketTypeEntity> bucketsSet = profile.getBucketTypeEntities();
		DmBucketTypeEntity[] bucketsArr = bucketsSet.toArray(new DmBucketTypeEntity[bucketsSet.size()]);
		Set<DmBucketTypeEntity> updatedSet = new HashSet<DmBucketTypeEntity>(Arrays.asList(bucketsArr));
		profile.setBucketTypeEntities(updatedSet);
		// Action 0 marks the profile new; any other action marks it updated.
		profile.setChangeStatus(action == 0 ? DTOConstants.CHANGE_STATUS_NEW : DTOConstants.CHANGE_STATUS_UPDATED);
	}	

	/**
	 * Lets FileOutputPanel report edits through ChangeObserverInterface without referring to this
	 * dialog; each report enables OK.
	 */
	class ChangesObserver implements ChangeObserverInterface{
    	 public ChangesObserver(){
    	 }
    	 public void changeHasDone(){
    	    changed();
    	 }
    }
}
