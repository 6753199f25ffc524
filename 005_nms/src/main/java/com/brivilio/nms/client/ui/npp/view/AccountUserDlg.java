/*
 * Modal dialog for adding or editing one account user: the constructor builds fixed-position
 * panels and fills them from the given AccountUser. Pressing OK runs validateDialog, which checks
 * that the login is non-blank and unique in accountUsers. It checks the password pair only when
 * pwdChanged is set, and checks the email only if one was entered. Only after validation passes is
 * bIsOk set and the dialog disposed. isOk reports that outcome, and getAccountUser builds a fresh
 * AccountUser from the fields, hashing the password only when it was changed.
 */
package com.brivilio.nms.client.ui.npp.view;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.validators.EmailValidator;
import com.brivilio.nms.client.data.npp.AccountUser;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.users.Password;
import com.brivilio.nms.common.security.SecurityUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/* used to add or modify a user account */
@SuppressWarnings("serial")
public class AccountUserDlg extends JDialog implements ActionListener 
{
    private JLabel				loginLabel						= null;
    private JLabel				passwordLabel					= null;
    private JLabel				confirmPasswordLabel			= null;
    private JCheckBox			readWriteCheckbox				= null;
    //
    private JTextField			loginTextField					= null;
    private Password		    passwordField					= null;
    private Password 			confirmPasswordField			= null;
    //
    private JLabel				lastNameLabel					= null;
    private JLabel				firstNameLabel					= null;
    private JLabel				emailLabel						= null;
    private JLabel				descriptionLabel				= null;
    //
    private JTextField			lastNameTextField				= null;
    private JTextField			firstNameTextField				= null;
    private JTextField			emailTextField					= null;
    private JTextField			descriptionTextField			= null;
    //
    private JButton				okButton						= null;
    private JButton				cancelButton					= null;
    //
    private JPanel				loginPanel						= null;
    private JPanel				infoPanel						= null;
    //
    private AccountUser			accountUser						= null;
    /**
     * Row of the edited user in accountUsers, or -1 when adding; isDuplicateLoginName skips this
     * index so an edited user's own name is not reported as a clash.
     */
    private int					iTableSelRow					= -1;
    /**
     * Users checked for login-name clashes; when null, the uniqueness check always passes.
     */
    private ArrayList<AccountUser> accountUsers					= null;
    /**
     * Status the user had when the dialog opened; getAccountUser keeps NEW and turns every other
     * status into UPDATED.
     */
    private Integer 			initialChangeStatus         	= DTOConstants.CHANGE_STATUS_UNTOUCHED;
    /**
     * Set only after OK passes validation, so it stays false when Cancel disposes the dialog.
     */
    private boolean				bIsOk							= false;
    /**
     * When true, the password pair is validated and the password text is hashed into the result;
     * otherwise the stored password is carried over.
     */
    private boolean             pwdChanged                      = false;

	public AccountUserDlg(AccountPropertiesDlg accountPropertiesDlg,
					      AccountUser accountUser,
					      int		  iTableSelRow,		 // -1 means we are creating a new entry, !-1 means we are updating
					      ArrayList<AccountUser> accountUsers)
	{
		super(accountPropertiesDlg);
		
		// Modal, so showing the dialog blocks the caller until OK or Cancel disposes it.
		setModal(true);
	
		this.accountUser = accountUser;
		this.iTableSelRow = iTableSelRow;
		this.accountUsers = accountUsers;
		this.initialChangeStatus = accountUser.getChangeStatus();
		
		// A new user has no stored password to keep, so one must be entered even if the password
		// boxes are never touched.
		if (accountUser == null || accountUser.getChangeStatus() == DTOConstants.CHANGE_STATUS_NEW) {
		    pwdChanged = true;
		}

        // Null layout: every panel and button is placed by the fixed pixel bounds set in the build
        // methods.
        getContentPane().setLayout(null);
        setSize(539,405);

        if (iTableSelRow == -1)
        	this.setTitle(Msgi18n.getString("Npp.AccountUserDlg.ADD_USER"));
        else
        	this.setTitle(Msgi18n.getString("Npp.AccountUserDlg.EDIT_USER"));
        
        // Centering runs after setSize, so it uses the final 539 by 405 size.
        AppUtils.centerDialog(this);
        this.setResizable(false);
        // buildContent must run first because initValues writes into the fields it creates.
        buildContent();
        initValues();
	}
	
	/**
	 * The password boxes are not filled, so their listeners do not fire here and pwdChanged keeps
	 * the value set in the constructor.
	 */
	private void initValues()
	{
		loginTextField.setText(accountUser.getName());
		readWriteCheckbox.setSelected(accountUser.isReadWrite());
		lastNameTextField.setText(accountUser.getLastName());
		firstNameTextField.setText(accountUser.getFirstName());
		emailTextField.setText(accountUser.getEmail());
		descriptionTextField.setText(accountUser.getDescription());
	}
		
	private void buildContent()
	{
		buildLoginPanel();
		buildInfoPanel();
		buildButtons();
	}
	
	/**
	 * OK and Cancel sit side by side at y 338, below both panels. This also wires the password
	 * listeners, so it must run after buildLoginPanel has created the password fields.
	 */
	private void buildButtons()
	{
		okButton = new JButton(Msgi18n.getString("Npp.AccountUserDlg.OK"));
		okButton.setBounds(137,338, 85,25);
		getContentPane().add(okButton);
		
		cancelButton = new JButton(Msgi18n.getString("Npp.AccountUserDlg.CANCEL"));
		cancelButton.setBounds(237,338, 85,25);
		getContentPane().add(cancelButton);
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		GuiUtils.installDefaultDialogBehavior(this, okButton);
		
		// Any insert, removal or attribute change in either password box sets pwdChanged. An
		// existing user's password is therefore revalidated only after typing. For example, typing
		// and then deleting everything leaves the box empty and fails with the no-password
		// warning.
		passwordField.getDocument().addDocumentListener(new DocumentListener()
        {
            public void removeUpdate(DocumentEvent e) {
                pwdChanged = true;
            }
            
            public void insertUpdate(DocumentEvent e) {
                pwdChanged = true;
            }
            
            public void changedUpdate(DocumentEvent e) {
                pwdChanged = true;
            }
        });
        
        confirmPasswordField.getDocument().addDocumentListener(new DocumentListener()
        {
            public void removeUpdate(DocumentEvent e) {
                pwdChanged = true;
            }
            
            public void insertUpdate(DocumentEvent e) {
                pwdChanged = true;
            }
            
            public void changedUpdate(DocumentEvent e) {
                pwdChanged = true;
            }
        });
	}

	/**
	 * Second titled panel, placed under the login panel at y 176 (12 + 152 height + 12 gap), with
	 * the same label column at x 12 and field column at x 130.
	 */
	private void buildInfoPanel()
	{
		infoPanel = new JPanel();
		infoPanel.setLayout(null);
		javax.swing.border.TitledBorder titledBorder = new javax.swing.border.TitledBorder(Msgi18n.getString("Npp.AccountUserDlg.USER_INFORMATION"));
		javax.swing.border.EtchedBorder etchedBorder = new javax.swing.border.EtchedBorder();
		titledBorder.setBorder(etchedBorder);
		infoPanel.setBorder(titledBorder);
		infoPanel.setSize(312,152);
		infoPanel.setLocation(12,176);
		
		lastNameLabel = new JLabel(Msgi18n.getString("Npp.AccountUserDlg.LAST_NAME"));
		lastNameLabel.setBounds(12,24, 150,22);
		infoPanel.add(lastNameLabel);
		lastNameTextField = new JTextField();
		lastNameTextField.setBounds(130,24,165,22);
		infoPanel.add(lastNameTextField);
		// Each text field gets a document from DocumentsFactory; the names take 64, the
		// description 255, and the email field an email document.
		lastNameTextField.setDocument(DocumentsFactory.createTextDocument(64));
		
		firstNameLabel = new JLabel(Msgi18n.getString("Npp.AccountUserDlg.FIRST_NAME"));
		firstNameLabel.setBounds(12,56, 150,22);
		infoPanel.add(firstNameLabel);
		firstNameTextField = new JTextField();
		firstNameTextField.setBounds(130,56,165,22);
		firstNameTextField.setDocument(DocumentsFactory.createTextDocument(64));
		infoPanel.add(firstNameTextField);

		emailLabel = new JLabel(Msgi18n.getString("Npp.AccountUserDlg.EMAIL"));
		emailLabel.setBounds(12,88, 150,22);
		infoPanel.add(emailLabel);
		emailTextField = new JTextField();
		emailTextField.setBounds(130,88,165,22);
		emailTextField.setDocument(DocumentsFactory.createEmailDocument());
		infoPanel.add(emailTextField);
		
		descriptionLabel = new JLabel(Msgi18n.getString("Npp.AccountUserDlg.DESCRIPTION"));
		descriptionLabel.setBounds(12,120, 150,22);
		infoPanel.add(descriptionLabel);
		descriptionTextField = new JTextField();
		descriptionTextField.setBounds(130,120,165,22);
		descriptionTextField.setDocument(DocumentsFactory.createTextDocument(255));
		infoPanel.add(descriptionTextField);
		
		getContentPane().add(infoPanel);
	}
	
	/**
	 * Top titled panel at (12,12) with rows at y 24, 56 and 88 for login and the two passwords,
	 * and the read/write checkbox spanning the row at y 120.
	 */
	private void buildLoginPanel()
	{
		loginPanel = new JPanel();
		loginPanel.setLayout(null);
		javax.swing.border.TitledBorder titledBorder = new javax.swing.border.TitledBorder(Msgi18n.getString("Npp.AccountUserDlg.LOGIN_DETAILS"));
		javax.swing.border.EtchedBorder etchedBorder = new javax.swing.border.EtchedBorder();
		titledBorder.setBorder(etchedBorder);
		loginPanel.setBorder(titledBorder);
		loginPanel.setSize(312,152);
		loginPanel.setLocation(12,12);
		
		loginLabel = new JLabel(Msgi18n.getString("Npp.AccountUserDlg.LOGIN_NAME"));
		loginLabel.setBounds(12,24, 150,22);
		loginPanel.add(loginLabel);
		passwordLabel = new JLabel(Msgi18n.getString("Npp.AccountUserDlg.PASSWORD"));
		passwordLabel.setBounds(12,56, 150,22);
		loginPanel.add(passwordLabel);
		confirmPasswordLabel = new JLabel(Msgi18n.getString("Npp.AccountUserDlg.CONFIRM_PASSWORD"));
		confirmPasswordLabel.setBounds(12,88, 150,22);
		loginPanel.add(confirmPasswordLabel);
		readWriteCheckbox = new JCheckBox(Msgi18n.getString("Npp.AccountUserDlg.USER_HAS_READ_WRITE_PRIVILEGES"));
		readWriteCheckbox.setBounds(12,120, 290,22);
		loginPanel.add(readWriteCheckbox);
		
		loginTextField = new JTextField();
		loginTextField.setBounds(130,24,165,22);
		loginTextField.setDocument(DocumentsFactory.createOnlyAlphaNumericDocument());
		loginPanel.add(loginTextField);
		passwordField = new Password();
		loginPanel.add(passwordField);
		passwordField.setBounds(130,56,165,22);
		confirmPasswordField = new Password();
		loginPanel.add(confirmPasswordField);
		confirmPasswordField.setBounds(130,88,165,22);
		
		getContentPane().add(loginPanel);
	}	
	
	public void actionPerformed(ActionEvent e)
	{
		// The cast holds because only okButton and cancelButton register this dialog as their
		// listener.
		JComponent sourceComp = (JComponent)e.getSource();
		
		if (sourceComp == cancelButton)
			this.dispose();
		
		// On failed validation the dialog stays open with the warning shown, so the user can
		// correct the field.
		if (sourceComp == okButton) {
			if(!validateDialog())
				return;

			bIsOk = true;
			this.dispose();
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, after showing one warning: login,
	 * then uniqueness, then passwords, then email.
	 */
	private boolean validateDialog()
	{
		// test for a login name
		String loginName = loginTextField.getText().trim();
		
		// The name is trimmed first, so whitespace-only input counts as missing.
		if (loginName.equals("")) {
            AppUtils.showWarningMessage(this, AppMsgs.ACC_007_NO_LOGIN_NAME);
			return false;
		}
		
		if (isDuplicateLoginName(loginName)) {
            JOptionPane.showMessageDialog(this, AppMsgs.ACC_008_LOGIN_NAME_NOT_UNIQUE, AppMsgs.SYSTEM_MESSAGE, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
        // For an existing user whose password boxes were never edited, both password checks are
        // skipped.
        if (pwdChanged) {
            // check password
            String password = String.valueOf(passwordField.getPassword());
    
            if (password.equals("")) {
                AppUtils.showWarningMessage(this, AppMsgs.ACC_009_NO_USER_PASSWORD);
                return false;
            }
    
            // The warning is parented to the main frame returned by Controller, not this dialog,
            // and focus moves back to the password box.
            if (!passwordField.isValid("safetyStr")) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), passwordField.getErrorMessage());
                passwordField.requestFocus();
                return false;
            }
    
            // check confirmation password
            String confirmPassword = String.valueOf(confirmPasswordField.getPassword());
    
            // Exact comparison, for example "abc1" against "abc2" fails and the dialog stays open.
            if (!password.equals(confirmPassword)) {
                AppUtils.showWarningMessage(this, AppMsgs.ACC_010_USER_PASSWORD_AND_CONF_DIFFERENT);
                return false;
            }
        }
        
		String email = emailTextField.getText().trim();
		
		// Email is optional: an empty or whitespace-only value skips the validator.
		if (!email.equals("")) {
		    boolean validEmail = EmailValidator.isValidEmailAddress(email);
			
		    if (!validEmail) {
		        AppUtils.showWarningMessage(this, AppMsgs.ACC_012_INVALID_USER_EMAIL);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns true if any character passes Character.isDigit, and false for null or empty input;
	 * the loop scans the whole string without stopping early.
	 */
	private boolean hasDigit(String sPassword)
	{
		if (sPassword == null)
			return false;
		
		boolean containsDigit = false;
		
		for (int i = 0; i < sPassword.length(); i++)
			if (Character.isDigit(sPassword.charAt(i)))
				containsDigit = true;
		
		return containsDigit;
	}
	
	/**
	 * Case-sensitive exact match against every stored name. Example: when editing row 2 named
	 * "ops", a match only at index 2 returns false, but a second "ops" at index 0 returns true.
	 * When adding, the row is -1, so any match is a duplicate.
	 */
	private boolean isDuplicateLoginName(String srcUserName)
	{
		if (accountUsers == null)
			return false;
		
		for (int i = 0; i < accountUsers.size(); i++) {
			AccountUser aUser = accountUsers.get(i);
			
			if (aUser.getName().equals(srcUserName)) { // check if we are editing an existing user
				if (i == iTableSelRow)				   // not really a duplicate user
					continue;				
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Builds a new AccountUser from the trimmed field values, keeping the id and account id of the
	 * user passed in, and stores it back into accountUser. The status becomes UPDATED for any
	 * initial status except NEW, even if no field was changed.
	 */
	public AccountUser getAccountUser()
	{
	    Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;

		if (initialChangeStatus == DTOConstants.CHANGE_STATUS_NEW) {
		    changeStatus = DTOConstants.CHANGE_STATUS_NEW;
		}
		else {
		    changeStatus = DTOConstants.CHANGE_STATUS_UPDATED;
		}
	    
        // The password argument is the hash of the password box text when pwdChanged is true,
        // otherwise the stored password is passed through untouched.
        accountUser = new AccountUser(accountUser.getId(),
        							  accountUser.getAccountId(),
        							  loginTextField.getText().trim(),
        							  pwdChanged ? SecurityUtils.getClientSecurityManager().hash(String.valueOf(passwordField.getText().trim())) : accountUser.getPassword(),
        							  readWriteCheckbox.isSelected(),
        							  lastNameTextField.getText().trim(),
        							  firstNameTextField.getText().trim(),
        							  emailTextField.getText().trim(),
        							  descriptionTextField.getText().trim(),
        							  changeStatus);
        return accountUser;
	}
	
	public boolean isOk() { return bIsOk; }
}
