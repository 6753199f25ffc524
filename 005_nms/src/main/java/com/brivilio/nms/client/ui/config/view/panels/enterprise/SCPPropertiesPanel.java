/*
 * Swing panel that edits the SCP push settings of a data-mediation profile: user name, either a
 * password or an SSH key file, server and remote path, plus a read-only URL preview.
 * setFieldsInPanel loads a DmProfilePushEntity into the fields, the key and action listeners
 * record which fields the user edited and refresh the preview, validatePanel checks the input, and
 * updatePushEntity writes the edits back. A chosen key file is only remembered as a path until
 * updatePushEntity reads its bytes from disk; previousKeyFileByteArr and currentFilePath carry the
 * loaded key state between those calls. The selected radio button decides whether the password or
 * the key bytes are written, and the other one is set to null on the entity.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SCPPropertiesPanel extends PushPropertiesPanel implements KeyListener, ActionListener {

	private JLabel mServerLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_SERVER"));
	private JTextField mServerTxtField = new JTextField();
	private JLabel mPathLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_PATH"));
	private JTextField mPathTxtField = new JTextField();
	
	private JLabel mUserNameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_USERNAME"));
	private JTextField mUserNameTxtField = new JTextField();
	
	private JRadioButton mPasswRB =	new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_PASSW"));	
	private JPasswordField mPasswField = new JPasswordField();
	
	private JRadioButton mKeyFileRB =	new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_KEY_FILE"));
	private JTextField mKeyFileTextField = new JTextField();
	private JButton mKeyFileButt = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_KEY_FILE_UPLOAD"));
	
	/**
	 * Shows the key-file state: an info icon while a chosen file waits to be read on save, a
	 * success icon when the loaded entity holds key bytes with no stored path.
	 */
	private JLabel keyFileUploadStatusLbl = new JLabel();
	
	public static final String FILE_INFO_ICON =	"config/file_info.png";
	public static final String FILE_SUCCESSED_ICON = "config/file_success.png";

	/**
	 * Set only by setLabelForUploadFileStatus; true when the loaded entity has key bytes but no
	 * stored path, which lets validatePanel accept key mode with no chosen file.
	 */
	boolean fileUploadedAndSaved =	false;
	boolean filePathChoosed = false;
	/**
	 * Key bytes of the last loaded entity; updatePushEntity writes them back when the text field
	 * names no readable file, so an unchanged key is kept.
	 */
	private byte[] previousKeyFileByteArr = null;
	
	/**
	 * Key file path from the chooser or from the entity's stored path; non-null satisfies the key
	 * check in validatePanel and selects the info icon in setLabelForUploadFileStatus.
	 */
	String currentFilePath = null;
	
	private JLabel mURLLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_URL"));
	private JTextArea mURLStringLabel = new JTextArea();
	
	private String mBorderStr = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SCP_PARAMETERS");
	
	public final static String msURLStrPrefix =  new String("scp://");
	
	/**
	 * Set by keyReleased and reset by clearChanges; user name, server and path are copied to the
	 * entity only when their flag is set, so untouched fields keep the entity's values.
	 */
	private boolean isUserNameChanged =	false;
	private boolean isPasswChanged =  false;
	private boolean isKeyFilePathChanged = false;
	private boolean isServerChanged =	false;
	private boolean isPathChanged = false;
	
	private boolean bHasChanged = false; 

	public SCPPropertiesPanel() {
		this(null);
	}
		
	/**
	 * The observer is notified through updateChangeObserver on typing and after a key file is
	 * chosen; the no-argument constructor passes null. Listeners are attached by addListeners, not
	 * here.
	 */
	public SCPPropertiesPanel(ChangeObserverInterface changeObserver){
		this.changeObserver = changeObserver;
		setHorizontalFill();
		buildPanel();
	}

	public void buildPanel(){
		TitledBorder borderEnabled = BorderFactory.createTitledBorder(new EtchedBorder(), mBorderStr, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLACK);
		TitledBorder borderDisabled = BorderFactory.createTitledBorder(new EtchedBorder(), mBorderStr, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.GRAY);
		setEnabledBorder(borderEnabled);
		setDisabledBorder(borderDisabled);
		setBorder(borderEnabled);

		int y_pos =	1;

		int x_pos1 = 0;
		int x_pos2 = 1;
		int x_pos3 = 2;

		// Widest preferred width among the five first-column components; each label gets this
		// width so the label columns of the separate sub-panels line up. mPathLabel is sized to it
		// without being measured.
		int maxFirstElem = 0;
		ArrayList <JComponent> firstElemArr = new ArrayList <JComponent> ();
		firstElemArr.add(mUserNameLabel);
		firstElemArr.add(mPasswRB);
		firstElemArr.add(mKeyFileRB);
		firstElemArr.add(mServerLabel);
		firstElemArr.add(mURLLabel);

		for (int i = 0; i <	firstElemArr.size(); i++) {
			// check max width for elements from list
			if (firstElemArr.get(i).getPreferredSize().width >	maxFirstElem) {
				maxFirstElem = firstElemArr.get(i).getPreferredSize().width;
			}
		} // for i

		Insets labelInsets = new Insets(7, 0, 5, 13);
		Insets tfInsets = new Insets(7, 1, 5, 5);

		setInsets(new Insets(3, 5, 5, 5));

		// create first	panel
		GridbagPanel firstPanel = new GridbagPanel();
		firstPanel.setBorder(BorderFactory.createEmptyBorder(5, 7, 0, 6));
		firstPanel.setHorizontalFill();

		firstPanel.setInsets(labelInsets);
		mUserNameLabel.setPreferredSize(new Dimension(maxFirstElem, mUserNameLabel.getPreferredSize().height));
		firstPanel.add(mUserNameLabel, x_pos1,	0, 1, 1, 1, 1);

		firstPanel.setInsets(tfInsets);
		mUserNameTxtField.setPreferredSize(new Dimension(280,	20));
		mUserNameTxtField.setDocument(DocumentsFactory.createTextDocument());
		firstPanel.add(mUserNameTxtField, x_pos2, 0, 1, 1, 1, 1);

		// add first	panel
		add(firstPanel, x_pos1, y_pos, 2, 1, 1, 1);

		y_pos++;

		// The group makes the two security options mutually exclusive, and password mode is
		// selected by default below.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(mPasswRB);
		buttonGroup.add(mKeyFileRB);

		// create second panel
		GridbagPanel securityPanel = new GridbagPanel();
		securityPanel.setBorder(BorderFactory.createTitledBorder("Security Method:"));
		securityPanel.setHorizontalFill();

		securityPanel.setInsets(new Insets(8, 5, 5, 5));

		mPasswRB.setSelected(true);
		securityPanel.add(mPasswRB,	x_pos1,	0, 1, 1, 1, 1);
		mPasswField.setPreferredSize(new Dimension(216, 20));
		securityPanel.add(mPasswField, x_pos2, 0, 2, 1, 1, 1);

		securityPanel.setInsets(new Insets(8, 5, 5, 5));
		securityPanel.add(mKeyFileRB, x_pos1, 1, 1, 1, 0, 0);

		securityPanel.add(mKeyFileButt, x_pos2, 1, 1, 1, 0, 0);
		securityPanel.add(keyFileUploadStatusLbl, x_pos3, 1, 1, 1, 0, 0);
		y_pos++;

		securityPanel.setInsets(new Insets(5, 5, 5, 5));
		mKeyFileTextField.setEditable(false);
		mKeyFileTextField.setPreferredSize(new Dimension(280, 20));
		securityPanel.add(mKeyFileTextField, x_pos2, 2, 2, 1, 1, 1);

		// add security	panel
		add(securityPanel, x_pos1, y_pos++, 2, 1, 1, 1);

		// y_pos is now 5 and otherPanel reuses it as its own row index, so its server, path and
		// URL rows are 5, 7 and 8.
		y_pos++;

		// create other panel
		GridbagPanel otherPanel	= new GridbagPanel();
		otherPanel.setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 6));
		otherPanel.setHorizontalFill();

		// add server field
		otherPanel.setInsets(labelInsets);
		mServerLabel.setPreferredSize(new Dimension(maxFirstElem, mServerLabel.getPreferredSize().height));
		otherPanel.add(mServerLabel, x_pos1, y_pos , 1, 1, 1, 1);

		mServerTxtField.setPreferredSize(new Dimension(280, 20));
		mServerTxtField.setDocument(DocumentsFactory.createTextDocument());

		otherPanel.setInsets(tfInsets);
		otherPanel.add(mServerTxtField, x_pos2, y_pos, 1, 1, 1, 1);

		// add other panel
		add(otherPanel, x_pos1, y_pos++, 2, 1, 1, 1);

		// otherPanel is already added to this panel; the path and URL rows placed into it
		// afterwards still appear inside it.
		y_pos++;

		// add file path field
		otherPanel.setInsets(labelInsets);
		mPathLabel.setPreferredSize(new Dimension(maxFirstElem,	mPathLabel.getPreferredSize().height));
		otherPanel.add(mPathLabel, x_pos1, y_pos , 1, 1, 1, 1);

		otherPanel.setInsets(tfInsets);
		mPathTxtField.setPreferredSize(new Dimension(280, 20));
		mPathTxtField.setDocument(DocumentsFactory.createTextDocument());
		otherPanel.add(mPathTxtField, x_pos2, y_pos, 1,	1, 1, 1);

		// add URL field
		y_pos++;

		otherPanel.setInsets(labelInsets);
		mURLLabel.setPreferredSize(new Dimension(maxFirstElem, mURLLabel.getPreferredSize().height));
		otherPanel.add(mURLLabel, x_pos1, y_pos , 1, 1, 1, 1);

		otherPanel.setInsets(tfInsets);

		// Replaces the field's initial text area, so the preview starts with only the prefix.
		mURLStringLabel = new JTextArea(msURLStrPrefix);
		mURLStringLabel.setPreferredSize(new Dimension(216,	20));
		mURLStringLabel.setEditable(false);
		mURLStringLabel.setOpaque(false);
		mURLStringLabel.setLineWrap(true);
		otherPanel.add(mURLStringLabel,	x_pos2,	y_pos, 1, 1, 1, 1);

		setToolTips();
	}


	@Override
	public void clearChanges() {
		// Empties every field, clears the status icon and resets all edit flags; the preview
		// becomes a single space. previousKeyFileByteArr, currentFilePath, fileUploadedAndSaved
		// and the radio selection keep their values.
		mServerTxtField.setText("");
		mPathTxtField.setText("");
		mUserNameTxtField.setText("");
		mPasswField.setText("");
		mKeyFileTextField.setText("");
		keyFileUploadStatusLbl.setIcon(null);
		mURLStringLabel.setText(" ");
		isUserNameChanged =	false;
		isPasswChanged = false;
		isKeyFilePathChanged = false;
		isServerChanged = false;
		isPathChanged =	false;
		bHasChanged = false;
	}

	@Override
	protected void addListeners()	{
		// Text fields report key events, while both radio buttons and the key button share
		// actionPerformed.
		mUserNameTxtField.addKeyListener(this);
		mServerTxtField.addKeyListener(this);
		mPathTxtField.addKeyListener(this);
		mPasswField.addKeyListener(this);
		mPasswRB.addActionListener(this);
		mKeyFileRB.addActionListener(this);
		mKeyFileButt.addActionListener(this);
	}

	/* ***************************************************************************
	 * set parameters to need panel
	 */
	@Override
	public void setFieldsInPanel(DmProfilePushEntity pushData) {
		// A null entity leaves every field as it is.
		if (pushData == null) {
			return;
		}
			
		mUserNameTxtField.setText(pushData.getUserName());
		byte[] keyFileByteArr =	pushData.getSshKey();
				
		// No stored key selects password mode and shows the decrypted password; currentFilePath is
		// cleared before the status call so it shows the gray placeholder text.
		if (keyFileByteArr == null)	{
			mPasswRB.setSelected(true);
			
			mPasswField.setText(SecurityUtils.getClientSecurityManager().decrypt(pushData.getPassw()));
			
			mKeyFileTextField.setText("");
			previousKeyFileByteArr = null;
			currentFilePath = null;
			setLabelForUploadFileStatus(false, keyFileUploadStatusLbl);
		} else {
			// currentFilePath is set before the status call, so a stored path gives the info icon
			// and a null path gives the success icon and sets fileUploadedAndSaved.
			mKeyFileRB.setSelected(true);
			mPasswField.setText("");
			previousKeyFileByteArr = keyFileByteArr;
			currentFilePath = pushData.getSshKeyPath();
			mKeyFileTextField.setText(currentFilePath);
			setLabelForUploadFileStatus(true, keyFileUploadStatusLbl);
		}
		mServerTxtField.setText(pushData.getServer());
		mPathTxtField.setText(pushData.getPath());

		// The preview is prefix, user name, msURLStrSuffix, server and path. Above 30 characters
		// it keeps the first 29 and adds "...": a 40-character URL shows 32 characters, while the
		// tooltip holds the full text.
		StringBuffer urlStr = new StringBuffer(msURLStrPrefix).append(pushData.getUserName()).append(msURLStrSuffix).append(pushData.getServer()).append(pushData.getPath());
		String urlStrToDisplay = null;
		if (urlStr.length() >	30)	{
			int lastInd = 29;
			String urlStrUpd =	urlStr.substring(0,	lastInd);
			urlStrToDisplay = urlStrUpd.toString() + "...";
		} else {
			urlStrToDisplay = urlStr.toString();
		}

		mURLStringLabel.setVisible(true);
		mURLStringLabel.setText(urlStrToDisplay);
		mURLStringLabel.setToolTipText(urlStr.toString());
	}

	/*******************************************************************
	 * update push entity from panel fields
	 */
	@Override
	protected void updatePushEntity(DmProfilePushEntity entity) {
		// The user name is written only after it was edited in this panel.
		if (isUserNameChanged) {
			entity.setUserName(mUserNameTxtField.getText());
		}
		// In password mode the password is written whether or not isPasswChanged is set; an empty
		// field is stored as "" without encryption. Key mode sets it to null.
		if (mPasswRB.isSelected()) {
			String passw = new String(mPasswField.getPassword());
			String encryptedStr = passw.equals("") ? "" :  SecurityUtils.getClientSecurityManager().encrypt(passw);
			entity.setPassw(encryptedStr);	
		} else {
			entity.setPassw(null);
		}
		
		// Key mode stores the bytes of the named file and its path; when reading gives null (empty
		// text, gray placeholder, read error) the previously loaded bytes are kept with a null
		// path. Password mode clears only the key bytes, leaving the stored path as it was.
		if (mKeyFileRB.isSelected()) {
			byte[] uploadFile =	getUploadFileData(mKeyFileTextField);
			if (uploadFile != null)	{
				entity.setSshKey(uploadFile);
				entity.setSshKeyPath(mKeyFileTextField.getText());
			} else {
				entity.setSshKey(previousKeyFileByteArr);
				entity.setSshKeyPath(null);
			}
		} else {
			entity.setSshKey(null);
		}
		if (isServerChanged) {
			entity.setServer(mServerTxtField.getText());
		}
		if (isPathChanged) {
			entity.setPath(mPathTxtField.getText());
		}		
		
	}

	@Override
	public String validatePanel() {
		// Returns the message of the first failing check, or an empty string when all pass. The
		// order matters: an empty password in password mode reports "must be provided" before the
		// length check runs.
		StringBuilder mess = new StringBuilder();
		
		String userNameStr = mUserNameTxtField.getText();
		if (userNameStr.isEmpty()) {
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.USER_NAME_MUST_BE_PROVIDED"));
			return mess.toString();
		}		
		// check user name length
		if (userNameStr.length() < 4	||	userNameStr.length() > 100) {
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.INVALID_USER_NAME_LENGTH"));
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.MUST_BE_FROM")).append(" ").append(Integer.toString(4)).append(" ").
			append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.TO")).append(" ").append(Integer.toString(100)).append(" ").append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.CHARACTERS"));			
			return mess.toString();
		}
				
		 char[] passwArr =	mPasswField.getPassword();

		 if (mPasswRB.isSelected() && passwArr.length ==	0) {
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.PASSW_MUST_BE_PROVIDED"));
			return mess.toString();
		}

		// Key mode passes when a file was chosen or a loaded key left currentFilePath or
		// fileUploadedAndSaved set.
		if (mKeyFileRB.isSelected() &&	!fileUploadedAndSaved && currentFilePath ==	null)	{
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.KEYFILE_MUST_BE_PROVIDED"));
			return mess.toString();
		}

		// Password length must be 4 to 32 characters inclusive; only checked in password mode.
		if (mPasswRB.isSelected() && (passwArr.length > 32 || passwArr.length < 4)) {
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.INVALID_PAASWORD_LENGTH"));
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.MUST_BE_FROM")).append(" ").append(Integer.toString(4)).append(" ").
			append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.TO")).append(" ").append(Integer.toString(32)).append(" ").append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.CHARACTERS"));
		
			return mess.toString();
		}
		String serverStr = mServerTxtField.getText();
		if (serverStr.isEmpty()) {
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.SERVER_MUST_BE_PROVIDED"));
			return mess.toString();
		}
		
		String pathStr = mPathTxtField.getText();
		if (pathStr.isEmpty()) {
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.PATH_MUST_BE_PROVIDED"));
			return mess.toString();
		}
		return mess.toString();
	}	
	
	@Override
	public void setPushPanelEnabled(boolean isEnable) {
		// When enabled, the password field, key text field and key button follow the radio
		// selection; when disabled all three are off. The status label is not changed.
		setBorder(isEnable ? getEnabledBorder() : getDisabledBorder());

		mPasswRB.setEnabled(isEnable);
		mPasswField.setEnabled(isEnable	? mPasswRB.isSelected()	: false);	
		mKeyFileRB.setEnabled(isEnable);
		mKeyFileTextField.setEnabled(isEnable ? mKeyFileRB.isSelected() : false);
		mKeyFileButt.setEnabled(isEnable ? mKeyFileRB.isSelected() :	false);

		mUserNameLabel.setEnabled(isEnable);
		mUserNameTxtField.setEnabled(isEnable);
		mServerLabel.setEnabled(isEnable);
		mServerTxtField.setEnabled(isEnable);
		mPathLabel.setEnabled(isEnable);
		mPathTxtField.setEnabled(isEnable);
		mURLLabel.setEnabled(isEnable);
		mURLStringLabel.setEnabled(isEnable);
	}
	
	//KeyListener
	@Override
	public void keyTyped(KeyEvent e) {
		// keyTyped fires before keyReleased, so the observer is notified here before the edit
		// flags are set and again after.
		updateChangeObserver();
	}

	@Override
	public void keyPressed(KeyEvent e) {}

	@Override
	public void keyReleased(KeyEvent e) {
		// Any key release in a listened field marks the panel as changed, even keys that alter no
		// text.
		bHasChanged = true;

		StringBuffer strBufToUpdate =	null;
		
		if ((e.getSource() == mUserNameTxtField) || (e.getSource() == mServerTxtField) || (e.getSource() == mPathTxtField)) {
			String userName = mUserNameTxtField.getText();
			String server =	mServerTxtField.getText();
			String path	= mPathTxtField.getText();
			
			// The preview is rebuilt from all three fields on each release and, unlike
			// setFieldsInPanel, is not truncated.
			strBufToUpdate = new StringBuffer(msURLStrPrefix);
			strBufToUpdate.append(userName);
			strBufToUpdate.append(msURLStrSuffix);
			strBufToUpdate.append(server);
			strBufToUpdate.append(path);
			String urlStr =	strBufToUpdate.toString();

			mURLStringLabel.setVisible(true);
			mURLStringLabel.setText(urlStr);
			mURLStringLabel.setToolTipText(urlStr);

			// The cast holds because this branch is only reached for the three JTextField sources.
			JTextField source =	(JTextField)e.getSource();
			if (source == mUserNameTxtField) {
				isUserNameChanged =	true;
			}
			if (source == mServerTxtField) {
				isServerChanged	= true;
			}
			if (source == mPathTxtField) {
				isPathChanged =	true;
			}						
		} else if (e.getSource() == mPasswField) {
			// The password field only sets its flag; it does not affect the preview.
			isPasswChanged = true;
		}
		updateChangeObserver();
	}
	
	/**
	 * Switches all fields except the key-file radio, text field, button and status label; the
	 * password field follows b directly, not the radio selection.
	 */
	public void setEditable(boolean b) {	
		mServerLabel.setEnabled(b);
		mServerTxtField.setEnabled(b);

		mPathLabel.setEnabled(b);
		mPathTxtField.setEnabled(b);

		mUserNameLabel.setEnabled(b);
		mUserNameTxtField.setEnabled(b);
		
		mPasswRB.setEnabled(b);
		mPasswField.setEnabled(b);
		
		mURLLabel.setEnabled(b);
		mURLStringLabel.setEnabled(b);	
	}
					
	// ActionListener
	@Override
	public void actionPerformed(ActionEvent e)	{
		// Runs for both radio buttons and the key button; control enablement is recomputed from
		// the radio state on every event, and only the key button then opens the chooser.
		mPasswField.setEnabled(mPasswRB.isSelected());
		mKeyFileButt.setEnabled(mKeyFileRB.isSelected());

		if (!mKeyFileRB.isSelected()) {
			mKeyFileTextField.setEnabled(false);
			mKeyFileTextField.setBackground(AppLookAndFeel.APP_UNFOCUSED_BACKGROUND_COLOR);
			keyFileUploadStatusLbl.setEnabled(false);
		} else {
			mKeyFileTextField.setEnabled(true);
			mKeyFileTextField.setBackground(Color.white);
			keyFileUploadStatusLbl.setEnabled(true);
	}

		if (e.getSource() == mKeyFileButt) {

			// The chosen file is not read here; the info icon and its tooltip say the upload
			// happens on save, which is when updatePushEntity reads it.
			boolean isSelect = selectFileForUpload(mKeyFileTextField);
			if (isSelect) {
				keyFileUploadStatusLbl.setText("");
				keyFileUploadStatusLbl.setIcon(Images.getImageIcon(FILE_INFO_ICON));
				keyFileUploadStatusLbl.setToolTipText(Msgi18n.getString("Configuration.Enterprise.PERFORMED_ON_SAVE"));
				updateChangeObserver();
			}
			return;
		}
	}
			
	/* **********************************************************************************************************************************
	 * select file for upload
	 */
	private boolean selectFileForUpload(JTextField tf) {
		try {
			// Only files can be picked; cancelling or closing the dialog returns false and leaves
			// the fields unchanged.
			JFileChooser fc = new JFileChooser();

			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setApproveButtonText(Msgi18n.getString("EnterpriseNetAwarenessPanel.SELECT"));
			fc.setDialogTitle(Msgi18n.getString("EnterpriseNetAwarenessPanel.CHOOSE_FILE"));
			int returnVal =	fc.showOpenDialog(this);

			if (returnVal != JFileChooser.APPROVE_OPTION) {
				return false;
			}

			// Get the file selected by user
			File file =	fc.getSelectedFile();
			String path	= file.getPath();

			tf.setText(path);
			isKeyFilePathChanged = true; // also consider key file path as changes field
			// Black text marks a real path; getUploadFileData skips text shown in gray as the
			// placeholder.
			tf.setForeground(Color.black);
			tf.setBackground(Color.white);
			tf.setCaretPosition(0);
			tf.getCaret().setVisible(true);
			tf.requestFocusInWindow();
			tf.setToolTipText(path);
			
			filePathChoosed = true;
			currentFilePath = path;

			return true;
		} catch (Throwable t) {
			// Any Throwable is logged and treated as no selection.
			LogUtils.error(this.getClass(),	"Error when trying to select file for upload.",	t);
			return false;
		}
	}

	private byte[] getUploadFileData(JTextField tf) {
		String filePath	= tf.getText();
		// Empty text or the gray placeholder gives null, which makes updatePushEntity keep the
		// previously loaded key.
		if (filePath.isEmpty()) {
			return null;
		}
		if (tf.getForeground() == Color.gray) {
			return null;
		}
		File file =	new File(filePath);
		FileInputStream	inputStream	= null;
		// The file is read in 1024-byte chunks; an empty file yields an empty array, not null. On
		// any read error arrToRet stays null after logging.
		byte[] buff	= new byte[1024];
		byte[] arrToRet	= null;
	
		try {
			inputStream = new FileInputStream(file);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			int	len;
			while ((len = inputStream.read(buff)) >	0) {
				outputStream.write(buff, 0,	len);
			}
			arrToRet = outputStream.toByteArray();
		} catch	(Throwable e) {
			LogUtils.error(this.getClass(),	"Error in getUploadedFileData, when trying to load file: " + filePath + ", because " + e.getMessage(), e);
		} finally {
			// Closing in finally releases the stream even after a failed read; a close error is
			// only logged.
			try {
				if (inputStream	!= null) {
					inputStream.close();
				}
			} catch	(IOException e)	{
				LogUtils.error(this.getClass(),	"Error in getUploadedFileData, because " + e.getMessage(), e);
			}
		}
		return arrToRet;
	}

	private JLabel setLabelForUploadFileStatus(boolean fileWasUpload,JLabel statusLbl) {
		String tooltipStr =	null;
		String icon = null;	
		// A loaded key with a path shows the info icon; without a path it shows the success icon
		// and sets fileUploadedAndSaved.
		if (fileWasUpload) {
			if (currentFilePath != null) {
				icon = FILE_INFO_ICON;
				tooltipStr = Msgi18n.getString("Configuration.Enterprise.PERFORMED_ON_SAVE");
			} else {
				icon = FILE_SUCCESSED_ICON;
				tooltipStr = Msgi18n.getString("Configuration.Enterprise_UPLOAD_SUCESS");
				fileUploadedAndSaved = true;
			}		
		} else { // no file uploaded or upload file absent
			// The placeholder text starts with a space and is shown in gray; that gray foreground
			// is what getUploadFileData tests to skip it.
			mKeyFileTextField.setText(" " + Msgi18n.getString("Configuration.Enterprise.NOT_YET_UPLOADED"));
			mKeyFileTextField.setForeground(Color.gray);
			statusLbl.setForeground(Color.gray);
			fileUploadedAndSaved = false;
		}
			// In the no-file branch both the tooltip and the icon end up null and are cleared; the
			// label passed in is returned, and setFieldsInPanel ignores it.
			if (tooltipStr != null) {
				statusLbl.setToolTipText(tooltipStr);
			} else {
				statusLbl.setToolTipText(null);
			}
			
			if (icon != null) {
				statusLbl.setIcon(Images.getImageIcon(icon));
			} else {
				statusLbl.setIcon(null);
			}
			return statusLbl;
	}	
}
