/*
 * Edits the SFTP push settings of a data-mediation profile: a user name, either a password or an
 * SSH key file, a server and a path, plus a read-only preview of the resulting sftp URL.
 * setFieldsInPanel copies a DmProfilePushEntity into the widgets and picks the security mode from
 * whether a key is stored. Key and action listeners record which fields were touched, keep the URL
 * preview current and notify the change observer. validatePanel checks the inputs.
 * updatePushEntity then writes back only the touched text fields, but always rewrites the password
 * and key from the selected radio button. previousKeyFileByteArr and currentFilePath carry the
 * stored key across edits, and updatePushEntity falls back on the stored key bytes, which only
 * setFieldsInPanel fills.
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

/**
 * The panel is its own KeyListener and ActionListener, so each handler compares the event source
 * against the widget fields to tell which control fired.
 */
public class SFTPPropertiesPanel extends PushPropertiesPanel implements KeyListener, ActionListener {
    
    private JLabel mServerLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_SERVER"));
    private JTextField mServerTxtField = new JTextField();
    private JLabel mPathLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_PATH"));
    private JTextField mPathTxtField = new JTextField();
    private JLabel mUserNameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_USERNAME"));
    private JTextField mUserNameTxtField = new JTextField();
    private JRadioButton mPasswRB = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_PASSW"));
    private JPasswordField mPasswField = new JPasswordField();
    private JRadioButton mKeyFileRB = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_KEY_FILE"));
    private JTextField mKeyFileTextField = new JTextField();
    private JButton mKeyFileButt = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_KEY_FILE_UPLOAD"));
    private JLabel keyFileUploadStatusLbl = new JLabel();
    
    public static final String FILE_INFO_ICON = "config/file_info.png";
    public static final String FILE_SUCCESSED_ICON = "config/file_success.png";

    /**
     * Set true only by setLabelForUploadFileStatus when it is given true while currentFilePath is
     * null, and set false when it is given false; validatePanel reads it together with
     * currentFilePath to decide whether a key is present.
     */
    boolean fileUploadedAndSaved = false;
    boolean filePathChoosed = false;
    
    //Store the original sshKey if we deselect this option
    private byte[] previousKeyFileByteArr = null;
    /**
     * Holds either the key path stored in the entity or the path picked in the file chooser; any
     * non-null value satisfies the key-file check in validatePanel and selects the info icon in
     * setLabelForUploadFileStatus.
     */
    String currentFilePath = null;
    
    private JLabel mURLLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_URL"));
    private JTextArea mURLStringLabel = new JTextArea();
    private String mPanelBorderStr = Msgi18n.getString(
            "Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_PARAMETERS");
    
    
    /**
     * Start of the URL preview; the preview text area is created holding only this prefix.
     */
    public static final String msURLStrPrefix = new String("sftp://"); 
    
    /**
     * Each flag is set by keyReleased for its own source field and cleared by clearChanges;
     * updatePushEntity copies user name, server and path only when their flag is set, so untouched
     * fields keep the entity's values.
     */
    private boolean isUserNameChanged = false;
    private boolean isPasswChanged = false;
    private boolean isKeyFilePathChanged = false;
    private boolean isServerChanged = false;
    private boolean isPathChanged = false;
    /**
     * Set on every key release in a listened field, whether or not the text actually changed.
     */
    private boolean bHasChanged = false;

    /**
     * The observer may be null when the no-argument constructor is used; horizontal fill is set
     * before buildPanel adds any component.
     */
    public SFTPPropertiesPanel(ChangeObserverInterface changeObserver) {
        this.changeObserver = changeObserver;
        setHorizontalFill();
        buildPanel();
    }

    public SFTPPropertiesPanel() {
        this(null);
    }
    
    @Override
    protected void setToolTips(){
        mUserNameTxtField.setToolTipText(Msgi18n.getString(
                "Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_SFTP_USER_NAME"));
        mPasswField.setToolTipText(Msgi18n.getString(
                "Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_SFTP_PASSW"));
        mServerTxtField.setToolTipText(Msgi18n.getString(
                "Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_SFTP_SERVER"));
        mPathTxtField.setToolTipText(Msgi18n.getString(
                "Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_SFTP_PATH"));        
     }

    /**
     * Builds three stacked sub-panels: user name, then the password/key-file choice, then server,
     * path and URL preview. Enabled and disabled borders differ only in title colour and are
     * swapped by setPushPanelEnabled.
     */
    @Override
    public void buildPanel(){
        TitledBorder borderEnabled = BorderFactory.createTitledBorder(
                                    new EtchedBorder(),
                                    mPanelBorderStr,
                                    TitledBorder.DEFAULT_JUSTIFICATION,
                                    TitledBorder.DEFAULT_POSITION,
                                    null,
                                    Color.BLACK);
        TitledBorder borderDisabled = BorderFactory.createTitledBorder(
                                    new EtchedBorder(),
                                    mPanelBorderStr,
                                    TitledBorder.DEFAULT_JUSTIFICATION,
                                    TitledBorder.DEFAULT_POSITION,
                                    null,
                                    Color.GRAY);
        setEnabledBorder(borderEnabled);
        setDisabledBorder(borderDisabled);
        setBorder(borderEnabled);
        
        // Row counter for the outer grid, traced: user-name panel at row 1, security panel at row
        // 3, other panel at row 5. Inside the other panel, server lands on row 5, path on row 7
        // and URL on row 8.
        int y_pos = 1;
        int x_pos1 = 0;
        int x_pos2 = 1;
        int x_pos3 = 2;
        int maxFirstElem = 0;
        ArrayList<JComponent> firstElemArr = new ArrayList<JComponent>();
        firstElemArr.add(mUserNameLabel);
        firstElemArr.add(mPasswRB);
        firstElemArr.add(mKeyFileRB);
        firstElemArr.add(mServerLabel);
        firstElemArr.add(mURLLabel);
        
        // Finds the widest preferred width among the first-column components of all sub-panels.
        // Each label is then given that width so the columns line up across panels: with a 120 px
        // key-file radio and an 80 px user-name label, every label becomes 120 px wide.
        for (int i = 0; i < firstElemArr.size(); i++) {
            if (firstElemArr.get(i).getPreferredSize().width > maxFirstElem) {
                maxFirstElem = firstElemArr.get(i).getPreferredSize().width;
            }
        }        
        // The 13 px right inset separates each label from its field; text fields get a 1 px left
        // inset instead.
        Insets labelInsets = new Insets(7, 0, 5, 13);
        Insets tfInsets = new Insets(7, 1, 5, 5);
        
        setInsets(new Insets(3, 5, 5, 5));
        //First panel:
        GridbagPanel firstPanel = new GridbagPanel();
        firstPanel.setBorder(BorderFactory.createEmptyBorder(5, 7, 0, 6));
        firstPanel.setHorizontalFill();
        firstPanel.setInsets(labelInsets);
        
        // Only the width is forced; the label keeps its own preferred height.
        mUserNameLabel.setPreferredSize(new Dimension(maxFirstElem, mUserNameLabel.getPreferredSize().height));
        firstPanel.add(mUserNameLabel, x_pos1, 0, 1, 1, 1, 1);
        
        firstPanel.setInsets(tfInsets);
        mUserNameTxtField.setPreferredSize(new Dimension(280, 20));
        mUserNameTxtField.setDocument(DocumentsFactory.createTextDocument());
        firstPanel.add(mUserNameTxtField, x_pos2, 0, 1, 1, 1, 1);

        add(firstPanel, x_pos1, y_pos , 2, 1, 1, 1);
        y_pos++;
        
        //Second panel:
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(mPasswRB);
        buttonGroup.add(mKeyFileRB);
        GridbagPanel securityPanel = new GridbagPanel();
        securityPanel.setBorder(BorderFactory.createTitledBorder("Security Method:"));
        //password text field
        securityPanel.setHorizontalFill();
        securityPanel.setInsets(new Insets(8, 5, 5, 5));
        mPasswRB.setSelected(true);
        securityPanel.add(mPasswRB, x_pos1, 0, 1, 1, 1, 1);
        mPasswField.setPreferredSize(new Dimension(216, 20));
        // The password field spans two columns so it lines up with the key-file text field two
        // rows below, which also spans two.
        securityPanel.add(mPasswField, x_pos2, 0, 2, 1, 1, 1);
        //ssh key upload section
        securityPanel.setInsets(new Insets(8, 5, 5, 5));
        securityPanel.add(mKeyFileRB, x_pos1, 1, 1, 1, 0, 0);
        securityPanel.add(mKeyFileButt, x_pos2, 1, 1, 1, 0, 0);
        securityPanel.add(keyFileUploadStatusLbl, x_pos3, 1, 1, 1, 0, 0);        
        y_pos++;
        securityPanel.setInsets(new Insets(5, 5, 5, 5));
        // The key-file field is read-only; its text comes only from the file chooser,
        // setFieldsInPanel or the placeholder written by setLabelForUploadFileStatus.
        mKeyFileTextField.setEditable(false);
        mKeyFileTextField.setPreferredSize(new Dimension(280, 20));
        securityPanel.add(mKeyFileTextField, x_pos2, 2, 2, 1, 1, 1);

        add(securityPanel, x_pos1, y_pos++, 2, 1, 1, 1);
        y_pos++;
        
        //Third panel:
        GridbagPanel otherPanel = new GridbagPanel();
        otherPanel.setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 6));
        otherPanel.setHorizontalFill();
        otherPanel.setInsets(labelInsets);

        mServerLabel.setPreferredSize(new Dimension(maxFirstElem, mServerLabel.getPreferredSize().height));
        otherPanel.add(mServerLabel, x_pos1, y_pos, 1, 1, 1, 1);

        mServerTxtField.setPreferredSize(new Dimension(280, 20));
        mServerTxtField.setDocument(DocumentsFactory.createTextDocument());
        otherPanel.setInsets(tfInsets);
        otherPanel.add(mServerTxtField, x_pos2, y_pos, 1, 1, 1, 1);
        add(otherPanel, x_pos1, y_pos++, 2, 1, 1, 1);
        y_pos++;

        otherPanel.setInsets(labelInsets);
        mPathLabel.setPreferredSize(new Dimension(maxFirstElem, mPathLabel.getPreferredSize().height));
        otherPanel.add(mPathLabel, x_pos1, y_pos, 1, 1, 1, 1);

        otherPanel.setInsets(tfInsets);
        mPathTxtField.setPreferredSize(new Dimension(280, 20));
        mPathTxtField.setDocument(DocumentsFactory.createTextDocument());
        otherPanel.add(mPathTxtField, x_pos2, y_pos, 1, 1, 1, 1);
        y_pos++;

        otherPanel.setInsets(labelInsets);
        mURLLabel.setPreferredSize(new Dimension(maxFirstElem, mURLLabel.getPreferredSize().height));
        otherPanel.add(mURLLabel, x_pos1, y_pos, 1, 1, 1, 1);

        otherPanel.setInsets(tfInsets);
        // Replaces the instance created at field initialisation, so later calls act on this area;
        // line wrap lets a long URL wrap inside the 216 px width.
        mURLStringLabel = new JTextArea(msURLStrPrefix);
        mURLStringLabel.setPreferredSize(new Dimension(216,20));
        mURLStringLabel.setEditable(false);
        mURLStringLabel.setOpaque(false);
        mURLStringLabel.setLineWrap(true);
        otherPanel.add(mURLStringLabel, x_pos2, y_pos, 1, 1, 1, 1);
        
        setToolTips();
    }

    @Override
    public void clearChanges() {
        mServerTxtField.setText("");
        mPathTxtField.setText("");
        mUserNameTxtField.setText("");
        mPasswField.setText("");
        mKeyFileTextField.setText("");
        keyFileUploadStatusLbl.setIcon(null); 
        mURLStringLabel.setText(" ");
        
        isUserNameChanged = false;
        isPasswChanged = false;
        isKeyFilePathChanged = false;
        isServerChanged = false;
        isPathChanged = false;

        bHasChanged = false;        
    }
   
    @Override
    protected void addListeners() {
        mUserNameTxtField.addKeyListener(this);
        mServerTxtField.addKeyListener(this);
        mPathTxtField.addKeyListener(this);
        mPasswField.addKeyListener(this);
        mPasswRB.addActionListener(this);
        mKeyFileRB.addActionListener(this);
        mKeyFileButt.addActionListener(this);
    }

    @Override
    public void setFieldsInPanel(DmProfilePushEntity pushData) {
        if(pushData == null) {
            return;
        }
        
        mUserNameTxtField.setText(pushData.getUserName()); 
         
        byte[] keyFileByteArr = pushData.getSshKey();
        if(keyFileByteArr == null){
        	//SSH key file wasn't chosen, select password option      
            mPasswRB.setSelected(true);
            // The password is stored encrypted and is decrypted through the client security
            // manager for display; updatePushEntity encrypts it again on the way back.
            mPasswField.setText(SecurityUtils.getClientSecurityManager().decrypt(pushData.getPassw()));
            previousKeyFileByteArr = null;
            currentFilePath = null;
            mKeyFileTextField.setText("");
            // Passing false overwrites the just-cleared key field with a gray placeholder;
            // getUploadFileData recognises that gray foreground and reads no file from it.
            setLabelForUploadFileStatus(false, keyFileUploadStatusLbl);
        }
        else {
            //key file instead of password
            mKeyFileRB.setSelected(true);
            mPasswField.setText("");
            // The stored bytes are kept so updatePushEntity can write them back when no new file
            // is read.
            previousKeyFileByteArr = keyFileByteArr;
            currentFilePath = pushData.getSshKeyPath();
            mKeyFileTextField.setText(currentFilePath);
            // When the entity stores a key path, this shows the info icon and leaves
            // fileUploadedAndSaved as it was; when the stored path is null, it shows the success
            // icon and sets fileUploadedAndSaved.
            setLabelForUploadFileStatus(true, keyFileUploadStatusLbl);
        }

        mServerTxtField.setText(pushData.getServer());
 
        mPathTxtField.setText(pushData.getPath());
        
        // Preview is prefix, user name, msURLStrSuffix, server and path. Anything over 30
        // characters is cut to its first 29 plus "...", so a 40-character URL shows as 32
        // characters; the tooltip always holds the full string. keyReleased rebuilds the same
        // string without cutting it.
        StringBuffer urlStr = new StringBuffer(msURLStrPrefix).append(pushData.getUserName()).
                                     append(msURLStrSuffix).append(pushData.getServer()).append(pushData.getPath());
        String urlStrToDisplay = null;
        if(urlStr.length() > 30){
           int lastInd = 29;
           String urlStrUpd = urlStr.substring(0, lastInd);
           urlStrToDisplay = urlStrUpd + "...";
        }
        else{
           urlStrToDisplay = urlStr.toString();
        }
        mURLStringLabel.setVisible(true);
        mURLStringLabel.setText(urlStrToDisplay);
        mURLStringLabel.setToolTipText(urlStr.toString());
    }

    @Override
    protected void updatePushEntity(DmProfilePushEntity entity) {
        if(isUserNameChanged){
            entity.setUserName(mUserNameTxtField.getText());
        }
        
        if(mPasswRB.isSelected()){
            //use password method
            String passw = new String(mPasswField.getPassword());
            // An empty password is stored as an empty string rather than passed to encrypt.
            String encryptedStr = passw.equals("") ? "" : SecurityUtils.getClientSecurityManager().encrypt(passw);
            entity.setPassw(encryptedStr);

        }
        else{
        	//use ssh key method, null out the password
            entity.setPassw(null);
        }
        
        if(mKeyFileRB.isSelected()){
            // Reads the file named in the key field. A null result (empty text, gray placeholder
            // or read failure) keeps the previously stored key bytes and sets the path to null;
            // otherwise the new bytes and their path are stored.
            byte[] uploadFile = getUploadFileData(mKeyFileTextField);
            if(uploadFile != null){
                entity.setSshKey(uploadFile);
                entity.setSshKeyPath(mKeyFileTextField.getText());
            }
            else{
            	//Not a new file to upload, so keep the previously stored key
                entity.setSshKey(previousKeyFileByteArr);
                entity.setSshKeyPath(null);        	
            }
        }
        else{
            // Password mode clears the key bytes; the stored key path is not touched here.
            entity.setSshKey(null);
            
        }

        if(isServerChanged){
            entity.setServer(mServerTxtField.getText());
        }
        
        if(isPathChanged){
            entity.setPath(mPathTxtField.getText());
        }    
    }


    @Override
    public String validatePanel() {
        StringBuilder mess = new StringBuilder();

        String userNameStr = mUserNameTxtField.getText();
        if (userNameStr.isEmpty()) {
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.USER_NAME_MUST_BE_PROVIDED"));
            return mess.toString();
        }
        
        if(!(userNameStr.length() >= 4 && userNameStr.length() <= 100)){
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.INVALID_USER_NAME_LENGTH"));
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.MUST_BE_FROM"));
            mess.append(" ");
            mess.append(Integer.toString(4));
            mess.append(" ");
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.TO"));
            mess.append(" ");
            mess.append(Integer.toString(100));
            mess.append(" ");
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.CHARACTERS"));
            return mess.toString();
        }
        
        // The password is read once and reused by both password checks; an empty one is reported
        // before the length check runs.
        char[] passwArr = mPasswField.getPassword();
        if( mPasswRB.isSelected() && passwArr.length == 0){
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.PASSW_MUST_BE_PROVIDED"));
            return mess.toString();
        }
        
        // Key-file mode passes when either a key was marked as uploaded or a path is known,
        // whether from the entity or from the chooser.
        if( mKeyFileRB.isSelected() && !fileUploadedAndSaved && currentFilePath == null){
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.KEYFILE_MUST_BE_PROVIDED"));
            return mess.toString();
        }
        
        // The length check applies only in password mode and allows 4 to 32 characters inclusive.
        if(mPasswRB.isSelected() && (passwArr.length > 32 || passwArr.length < 4)){
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.INVALID_PAASWORD_LENGTH"));
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.MUST_BE_FROM"));
            mess.append(" ");
            mess.append(Integer.toString(4));
            mess.append(" ");
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.TO"));
            mess.append(" ");
            mess.append(Integer.toString(32));
            mess.append(" ");
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.CHARACTERS"));
            return mess.toString();            
        }
        
        String serverStr = mServerTxtField.getText();
        if(serverStr.isEmpty()){
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.SERVER_MUST_BE_PROVIDED"));
            return mess.toString();
        }
        
        String pathStr = mPathTxtField.getText();
        if(pathStr.isEmpty()){
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.PATH_MUST_BE_PROVIDED"));
            return mess.toString();
        }
        
        return mess.toString();
    }

    @Override
    public void setPushPanelEnabled(boolean isEnable) {
        setBorder(isEnable ? getEnabledBorder() : getDisabledBorder());
        mPasswRB.setEnabled(isEnable);
        mPasswField.setEnabled(isEnable ? mPasswRB.isSelected() : false);
        mKeyFileRB.setEnabled(isEnable);
        mKeyFileTextField.setEnabled(isEnable ? mKeyFileRB.isSelected() : false);
        // upload file button
        mKeyFileButt.setEnabled(isEnable ? mKeyFileRB.isSelected() : false);
        mUserNameLabel.setEnabled(isEnable);
        mUserNameTxtField.setEnabled(isEnable);
        mServerLabel.setEnabled(isEnable);
        mServerTxtField.setEnabled(isEnable);
        mPathLabel.setEnabled(isEnable);
        mPathTxtField.setEnabled(isEnable);
        mURLLabel.setEnabled(isEnable);
        mURLStringLabel.setEnabled(isEnable);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        updateChangeObserver();
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Any key release sets the flag, including keys such as arrows that leave the text
        // unchanged.
        bHasChanged = true;
        StringBuffer strBufToUpdate = null;
        if( (e.getSource() == mUserNameTxtField ) || (e.getSource() == mServerTxtField) || 
                (e.getSource() == mPathTxtField)){
            String userName = mUserNameTxtField.getText();
            String server = mServerTxtField.getText();
            String path = mPathTxtField.getText();
            strBufToUpdate = new StringBuffer(msURLStrPrefix);
            strBufToUpdate.append(userName);
            strBufToUpdate.append(msURLStrSuffix);
            strBufToUpdate.append(server);
            strBufToUpdate.append(path);
            String urlStr = strBufToUpdate.toString();
            mURLStringLabel.setVisible(true);
            mURLStringLabel.setText(urlStr);
            mURLStringLabel.setToolTipText(urlStr);
            
            // The cast holds because this branch admits only the three text fields.
            JTextField source = (JTextField) e.getSource();
            if(source == mUserNameTxtField){
                isUserNameChanged = true;
            }
            if(source == mServerTxtField){
                isServerChanged = true;
            }
            if(source == mPathTxtField){
                isPathChanged = true;
            }
        }
        else if( e.getSource() == mPasswField){
            // Only recorded here; updatePushEntity rewrites the password from the radio state
            // regardless of this flag.
            isPasswChanged = true;
        }
        updateChangeObserver();
    }

    @Override
    public void setEditable(boolean isEditable) {
        mServerLabel.setEnabled(isEditable);
        mServerTxtField.setEnabled(isEditable);
        mPathLabel.setEnabled(isEditable);
        mPathTxtField.setEnabled(isEditable);
        mUserNameLabel.setEnabled(isEditable);
        mUserNameTxtField.setEnabled(isEditable);
        mPasswRB.setEnabled(isEditable);
        mPasswField.setEnabled(isEditable);
        mURLLabel.setEnabled(isEditable);
        mURLStringLabel.setEnabled(isEditable);
      }

    @Override
    public void actionPerformed(ActionEvent e) {

        mPasswField.setEnabled(mPasswRB.isSelected());
        mKeyFileButt.setEnabled(mKeyFileRB.isSelected());
        
        if (!mKeyFileRB.isSelected()) {
        	//Not using the Key File, so disabling / graying out all relevant widgets
            mKeyFileTextField.setEnabled(false);
            mKeyFileTextField.setBackground(AppLookAndFeel.APP_UNFOCUSED_BACKGROUND_COLOR);
            keyFileUploadStatusLbl.setEnabled(false);
            
        } else {
            // we are picking a key file rather than using passw, so enabling them so that they can be modified:
            mKeyFileTextField.setEnabled(true);
            mKeyFileTextField.setBackground(Color.white);
            keyFileUploadStatusLbl.setEnabled(true);
        }
        
        // Only the upload button opens the chooser; after a cancel nothing else changes. After a
        // pick, the info icon with a "performed on save" tooltip is shown, because the file bytes
        // are read later by updatePushEntity.
        if (e.getSource() == mKeyFileButt) {
            boolean isSelect = selectFileForUpload(mKeyFileTextField);
            if(isSelect){
                keyFileUploadStatusLbl.setText("");
                keyFileUploadStatusLbl.setIcon(Images.getImageIcon(FILE_INFO_ICON));
                keyFileUploadStatusLbl.setToolTipText(Msgi18n.getString("Configuration.Enterprise.PERFORMED_ON_SAVE"));
                updateChangeObserver();   
            }          
            return;
        }
    }	
    
    /**
     * Brings up a dialog box to select an upload file 
     * @param tf text field component in which the selected file path is placed
     * @return true if file selected
     */
    private boolean selectFileForUpload(final JTextField tf) {
        try {
            final JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setApproveButtonText(Msgi18n.getString("EnterpriseNetAwarenessPanel.SELECT"));
            fc.setDialogTitle(Msgi18n.getString("EnterpriseNetAwarenessPanel.CHOOSE_FILE"));
            int returnVal = fc.showOpenDialog(SFTPPropertiesPanel.this);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return false;
            }

            File file = fc.getSelectedFile();
            String path = file.getPath();
            tf.setText(path);
            isKeyFilePathChanged = true;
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
            LogUtils.error(getClass(), "Error when trying to select file for upload.", t);
            return false;
        }
    }
    
    /**
     * Reads the bytes of the file specified in the text field and returns the array
     * @param tf text field component holding the file path
     * @return a byte array representing the file
     */
    private byte[] getUploadFileData(JTextField tf) {
        // Returns null for empty text, for the gray placeholder and when reading fails; otherwise
        // returns the whole file contents, so an empty file yields an empty array rather than
        // null.
        String filePath = tf.getText();        
        if(filePath.isEmpty()){
            return null;
        }
        if(tf.getForeground() == Color.gray){
        	//A gray foreground is set by setLabelForUploadFileStatus(false, ...), so the text 
        	//is a placeholder rather than a file path
            return null;
        }
        
        File file = new File(filePath);
        FileInputStream inputStream = null;
        // Copies the file in 1024-byte chunks until read returns no more data.
        byte[] buff = new byte[1024];
        byte[] arrToRet = null;
        try {
            inputStream = new FileInputStream(file);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len = 0;
            while ((len = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, len);
            }
            arrToRet = outputStream.toByteArray();

        } catch (Throwable e) {
            LogUtils.error(getClass(), "Error in getUploadedFileData, when trying to load file: " + 
                    filePath + ", because " + e.getMessage(), e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                LogUtils.error(getClass(), "Error in getUploadedFileData, because " + ex.getMessage(), ex);
            }
        }   
        return arrToRet;
    }
    
    /**
     * Updates the status label for file upload
     * @param fileWasUpload indicates if a file has been uploaded
     * @param statusLbl the label component to update
     * @return the updated label
     */
    private JLabel setLabelForUploadFileStatus(boolean fileWasUpload, JLabel statusLbl){
        String tooltipStr = null;
        String icon = null;
        if(fileWasUpload){
            if(currentFilePath != null){
                icon = FILE_INFO_ICON;
                tooltipStr = Msgi18n.getString("Configuration.Enterprise.PERFORMED_ON_SAVE");
            }
            else{
                icon = FILE_SUCCESSED_ICON;
                tooltipStr = Msgi18n.getString("Configuration.Enterprise_UPLOAD_SUCESS");
                fileUploadedAndSaved = true;
            }
        }
        else{
            // The gray foreground set here is what getUploadFileData checks to skip reading this
            // text as a path.
            mKeyFileTextField.setText(" " + Msgi18n.getString("Configuration.Enterprise.NOT_YET_UPLOADED"));
            mKeyFileTextField.setForeground(Color.gray);
            statusLbl.setForeground(Color.gray);
            fileUploadedAndSaved = false;
        }
        if(tooltipStr != null){
            statusLbl.setToolTipText(tooltipStr);
        }
        else{
            statusLbl.setToolTipText(null);
        }
        if(icon != null){
            statusLbl.setIcon(Images.getImageIcon(icon));  
        }
        else{
            statusLbl.setIcon(null);
        }
        return statusLbl;        
    }
}
