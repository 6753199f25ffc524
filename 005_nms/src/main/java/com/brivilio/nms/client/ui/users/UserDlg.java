/*
 * Swing dialog that creates or edits one system user. The caller passes the full user list and the
 * selected row index, optionally fills the dialog from an existing DTO with setUser, and after it
 * closes reads isOK, getUser, isPwdChanged and getPassword. Saving can start from the save button
 * or from releasing Enter in any input field or role button. Either way it runs validateDlg, and
 * only when that passes does it copy the fields into the DTO, hash a changed password and dispose
 * the dialog. Item listeners keep the four role buttons mutually exclusive, and document listeners
 * on both password fields set pwdChanged so an untouched password of an existing user stays as it
 * is in the DTO.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.validators.EmailValidator;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UserDlg extends JDialog implements ActionListener, ItemListener, KeyListener {
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private JLabel userNameLabel = new JLabel();
	private JLabel userPasswordLabel = new JLabel();
	private JLabel confirmPasswordLabel = new JLabel();
	private JLabel roleLabel = new JLabel();
	private JLabel emailLabel = new JLabel();
	private JLabel phoneLabel = new JLabel();
	private JLabel descriptionLabel = new JLabel();
	private JLabel statusLabel = new JLabel();
	private JLabel lastChangedLabel = new JLabel();
	private JTextField userNameTextField = new JTextField();
	private Password passwordTextField = new Password();
	private Password confirmTextField = new Password();
	private JTextField emailTextField = new JTextField();
	private JTextField phoneTextField = new JTextField();
	private JTextField descriptionTextField = new JTextField();
	private JLabel statusValueLabel = new JLabel();
	private JLabel lastChangedValueLabel = new JLabel();
	private JRadioButton adminRadioButton = new JRadioButton();
	private JRadioButton regularRadioButton = new JRadioButton();
	private JRadioButton monitorRadioButton = new JRadioButton();
	private JRadioButton dpoRadioButton = new JRadioButton();
	/**
	 * Null until setUser supplies a user to edit; doSave creates a fresh DTO when it is still
	 * null, and adminToOther treats null as the new-user case.
	 */
	private SystemUserDTO userDTO = null;
	/**
	 * Set only at the end of a successful doSave, so a cancelled or closed dialog leaves it false
	 * for isOK.
	 */
	private boolean bOK = false;
	/**
	 * Full list of SystemUserDTO entries used for the duplicate-name and admin-count checks;
	 * iSelRow is the index of the edited user in it, and -1 matches no index, so every equal name
	 * counts.
	 */
	private Vector users = null;
	private int iSelRow = -1;
	private boolean newUser;
	/**
	 * Starts true for a new user so the password is always validated and hashed; for an existing
	 * user it turns true on any edit of either password field and is never reset.
	 */
	private boolean pwdChanged = false;
    
	public boolean isPwdChanged() {
		return pwdChanged;
	}
	
	/**
	 * Returns the plain text in the first password field, not the hashed value that doSave stores
	 * in the DTO.
	 */
	public String getPassword() {
		return String.valueOf(passwordTextField.getPassword());
	}
	
	/**
	 * bNewUser is fixed here: it presets pwdChanged before any listener exists and later decides
	 * how doSave sets the last-change time.
	 */
	public UserDlg(Frame parent, Vector users, int iSelRow, boolean bNewUser) {
        super(parent);
        this.users = users;
        this.iSelRow = iSelRow;
        newUser = bNewUser;
        if (bNewUser) pwdChanged = true;
        buildDialog();
        // setUser, called after construction, selects a role button and so runs the role item
        // handlers, but it never writes the password fields and therefore leaves pwdChanged false.
        addListeners();
    }

    private void addListeners() {
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);	
		adminRadioButton.addItemListener(this);
		regularRadioButton.addItemListener(this);
		monitorRadioButton.addItemListener(this);
		dpoRadioButton.addItemListener(this);
		
		// Each text field, password field and role button uses this dialog as key listener, so
		// releasing Enter in any of them runs doSave.
		userNameTextField.addKeyListener(this);
		emailTextField.addKeyListener(this);
		phoneTextField.addKeyListener(this);
		descriptionTextField.addKeyListener(this);

		passwordTextField.addKeyListener(this);
		// Any insert, removal or attribute change in the password document marks the password as
		// changed; typing and then erasing still counts.
		passwordTextField.getDocument().addDocumentListener(new DocumentListener(){
			@Override
			public void removeUpdate(DocumentEvent e) {
				pwdChanged = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				pwdChanged = true;
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				pwdChanged = true;
			}
		});
		
		confirmTextField.addKeyListener(this);
		// The confirm field sets the same flag, so editing only the confirmation also forces
		// validation and rehashing of whatever the first field holds.
		confirmTextField.getDocument().addDocumentListener(new DocumentListener(){
			@Override
			public void removeUpdate(DocumentEvent e) {
				pwdChanged = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				pwdChanged = true;
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				pwdChanged = true;
			}
		});
		
		regularRadioButton.addKeyListener(this);
		adminRadioButton.addKeyListener(this);
		monitorRadioButton.addKeyListener(this);
		dpoRadioButton.addKeyListener(this);
	}
	
	private void buildDialog(){
        // Null layout: every component is placed with setBounds in pixels inside the fixed 313 by
        // 481 window, labels at x 12 and inputs at x 96, rows 32 pixels apart, so moving one row
        // means shifting its neighbours by hand.
        getContentPane().setLayout(null);
        setSize(313,481);
        setVisible(false);
        okButton.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.SAVE")); 
        okButton.setActionCommand(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.OK")); 
		getContentPane().add(okButton); 
		okButton.setBounds(92, 406, 95, 25);
        cancelButton.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.CANCEL"));
		cancelButton.setActionCommand("Cancel");
		getContentPane().add(cancelButton); 
		cancelButton.setBounds(196, 406, 95, 25);
        userNameLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.USER_NAME")); 
		getContentPane().add(userNameLabel); 
		userNameLabel.setBounds(12, 10, 80, 22);
        userPasswordLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.PASSWORD")); 
		getContentPane().add(userPasswordLabel); 
		userPasswordLabel.setBounds(12, 42, 80, 22);
        confirmPasswordLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.CONFIRM_PW")); 
		getContentPane().add(confirmPasswordLabel); 
		confirmPasswordLabel.setBounds(12, 74, 80, 22);
        roleLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.ROLE")); 
		getContentPane().add(roleLabel); 
		roleLabel.setBounds(12, 106, 80, 22);
        emailLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.EMAIL")); 
		getContentPane().add(emailLabel); 
		emailLabel.setBounds(12, 236, 80, 22);
        phoneLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.PHONE")); 
		getContentPane().add(phoneLabel);
		phoneLabel.setBounds(12, 268, 80, 22);
        descriptionLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.DESCRIPTION")); 
		getContentPane().add(descriptionLabel);
		descriptionLabel.setBounds(12, 300, 80, 22);
        statusLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.STATUS")); 
		getContentPane().add(statusLabel);
		statusLabel.setBounds(12, 332, 90, 22);
        lastChangedLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.LAST_CHANGED")); 
        getContentPane().add(lastChangedLabel);
		lastChangedLabel.setBounds(12, 364, 90, 22);
        userNameTextField.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.Tooltip.NAME_THAT_USER_WILL_SUPPLY_TO_LOGIN_WITH"));
		getContentPane().add(userNameTextField);
		userNameTextField.setBounds(96, 10, 200, 22);
        passwordTextField.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.Tooltip.PASSWORD_THAT_USER_WILL_SUPPLY_TO_LOGIN_WITH"));
		getContentPane().add(passwordTextField);
		passwordTextField.setBounds(96, 42, 200, 22);
		getContentPane().add(confirmTextField);
		confirmTextField.setBounds(96, 74, 200, 22);
		emailTextField.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.Tooltip.EMAIL_OF_USER_OPTIONAL"));
		getContentPane().add(emailTextField);
		emailTextField.setBounds(96, 234, 200, 22);
		phoneTextField.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.Tooltip.PHONE_NUMBER_OF_USER_OPTIONAL"));
		getContentPane().add(phoneTextField); 
		phoneTextField.setBounds(96, 266, 200, 22);
		descriptionTextField.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.Tooltip.DESCRIPTION_OF_USER_OPTIONAL"));
		getContentPane().add(descriptionTextField); 
		descriptionTextField.setBounds(96, 298, 200, 22);
		getContentPane().add(statusValueLabel);
		statusValueLabel.setBounds(96, 332, 200, 22);
		statusValueLabel.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.Tooltip.INDICATES_WHEN_THIS_USERS_INFO_WAS_LAST_CHANGED"));
		getContentPane().add(lastChangedValueLabel);
		lastChangedValueLabel.setBounds(96, 364, 200, 22);
        adminRadioButton.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.ADMINISTRATOR")); 
        adminRadioButton.setActionCommand("Administrator");
        adminRadioButton.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.Tooltip.ADMINISTRATOR_USER_HAS_MAXIMUM_PRIVILEGES"));
		getContentPane().add(adminRadioButton); 
		adminRadioButton.setBounds(96, 106, 120, 22);
        regularRadioButton.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.REGULAR")); 
        regularRadioButton.setActionCommand("Administrator");
        regularRadioButton.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.Tooltip.REGULAR_USER_HAS_PRIVILEGES_OF_READING_WRITING_ALL_PARTS_OF_APPLICATION"));
		getContentPane().add(regularRadioButton); 
		regularRadioButton.setBounds(96, 138, 120, 22);
        monitorRadioButton.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.MONITOR")); 
        monitorRadioButton.setActionCommand("Administrator");
        monitorRadioButton.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.Tooltip.MONITOR_USER_HAS_READ_ONLY_PRIVILEGES_FOR_ALL_PARTS_OF_THE_APPLICATION"));
		getContentPane().add(monitorRadioButton); 
		monitorRadioButton.setBounds(96, 170, 120, 22);
        dpoRadioButton.setText("Data Protection Officer (DPO)");
        dpoRadioButton.setActionCommand("Administrator");
        dpoRadioButton.setToolTipText("RtA and RoE requests will be granted only to NX users with DPO role");
        getContentPane().add(dpoRadioButton);
        dpoRadioButton.setBounds(96, 202, 220, 22);
        setTitle(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.USER_EDITOR")); 
        setTitle(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.USER_EDITOR")); 
		setResizable(false);

		GuiUtils.installDefaultDialogBehavior(this, okButton);
	}
	
	/**
	 * Keeps the given DTO rather than a copy of it, so doSave later updates this same object. A
	 * role outside 1 to 4 selects no button, and validateDlg then rejects the save with the
	 * no-role warning.
	 */
	public void setUser(SystemUserDTO user) {
		userDTO = user;
		userNameTextField.setText(user.getName());
		int iRole = user.getRole();
		// roles: 1 = administrator, 2 = regular, 3 = monitor, 4 = DPO
		switch (iRole) {
			case 1:
				adminRadioButton.setSelected(true);
				break;
			case 2:
				regularRadioButton.setSelected(true);
				break;
			case 3:
				monitorRadioButton.setSelected(true);
				break;
			case 4:
				dpoRadioButton.setSelected(true);
				break;
			default:
				break;
		}
		
		emailTextField.setText(user.getEmail());
		phoneTextField.setText(user.getPhone());
		descriptionTextField.setText(user.getDescription());
		
		// Without a timestamp the last-changed label keeps its empty text; otherwise date and time
		// are formatted separately in the default locale's medium style through TimeUtil and
		// joined by a space.
		Timestamp timeStamp = user.getLastChange();
		if (timeStamp != null){
			long utcTime = timeStamp.getTime();
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
			DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		    String sDate = TimeUtil.getInstance().formatByGivenDateFormat(utcTime, dateFormat);
		    String sTime = TimeUtil.getInstance().formatByGivenDateFormat(utcTime, timeFormat);
		    String sFormattedDateTime = sDate + " " + sTime;
		    lastChangedValueLabel.setText(sFormattedDateTime);	
		}
		// The blocked flag is only displayed; no control changes it, so doSave leaves it on the
		// DTO as given.
		if (user.isBlocked()) {
			statusValueLabel.setText("Locked");
		}
		else {
			statusValueLabel.setText("Active");
		}
	}
	
	/**
	 * Dispatch is by event source; only the two buttons register this dialog as action listener.
	 */
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == okButton)
			okButton_actionPerformed(event);
		else if (object == cancelButton)
			cancelButton_actionPerformed(event);
	}
	
	/**
	 * True only when an existing user whose stored role is 1 no longer has the administrator
	 * button selected, meaning the edit would demote an administrator; a null DTO or null stored
	 * role gives false.
	 */
	private boolean adminToOther() {
		if (userDTO == null)  // dialog is not for edit -- so no.
			return false;
		Integer originalRole = userDTO.getRole();
		if (originalRole == null)
			return false;
		if ((originalRole.intValue() == 1) &&
			(adminRadioButton.isSelected() == false))
			return true;
		return false;	
	}
	
	/**
	 * Example: users holds admin A and regular B; editing A to monitor makes adminToOther true and
	 * the count 1, so this returns true and the save is refused. The count comes from the list as
	 * passed in, not from this dialog's edits.
	 */
	private boolean noAdminUsersDefined() {
		if (adminToOther()) {
			int iTotalAdminCnt = getTotalAdminCount();
			if (iTotalAdminCnt == 1)
				return true;
		}
		return false;
	}
		
	/**
	 * Checks run in a fixed order and stop at the first failure, each showing one warning on the
	 * main frame: name present, name unique, then only if pwdChanged the password rules, non-empty
	 * and confirmation equal, then a role, the last-admin rule and the optional e-mail format.
	 */
	private boolean validateDlg() {
		String sVal = userNameTextField.getText().trim();
		if (sVal.equals("")) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_001_ENTER_USER_NAME);
			userNameTextField.requestFocus();
			return false;
		}
		boolean bError = false;
		// The typed name is trimmed and compared exactly, so case differences count as distinct
		// names.
		int iCnt = usernameCount(sVal);
		if (iCnt > 0) 
			bError = true;
		if (bError) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_002_USER_NAME_ALREADY_EXISTS);
			return false;
		}
		
		if (pwdChanged) {
			// The Password field's own check runs first with the given argument, and its error
			// message is shown as it is; the empty and mismatch checks below run only after it
			// passes.
			if (passwordTextField.isValid("safetyStr") == false) {
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), passwordTextField.getErrorMessage());
				passwordTextField.requestFocus();
				return false;
			}
			
			sVal = String.valueOf(passwordTextField.getPassword());
			if (sVal.equals("")) {
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_004_EMPTY_PASSWORD);
				passwordTextField.requestFocus();
				return false;
			}
			String sVal2 = String.valueOf(confirmTextField.getPassword());
			// A mismatch returns focus to the first password field, not to the confirmation.
			if (!sVal.equals(sVal2)) {
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_005_DIFFERENT_PASSWORDS);
				passwordTextField.requestFocus();
				return false;
			}
		}	
		if (!isAnyRoleSelected()) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_006_NO_ROLE);
			return false;
		}
		
		if (noAdminUsersDefined()) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_007_WILL_LEAVE_NO_ADMIN_USERS);
			return false;
		}
		
		// An empty e-mail is allowed; only non-empty text goes to EmailValidator.
		sVal = emailTextField.getText().trim();
		if (!sVal.equals("")) {
			if (!EmailValidator.isValidEmailAddress(sVal)) {
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_008_BAD_EMAIL_FORMAT);
				emailTextField.requestFocus();
				return false;
			}
		}
		
		return true;	
	}

	/**
	 * 
	 * @return number of admin users in the users Vector
	 * */
	private int getTotalAdminCount() {
		// A null list yields 0, which never equals 1, so noAdminUsersDefined then lets the
		// demotion through. Each element is cast to SystemUserDTO and its role unboxed.
		int iAdminCount = 0;
		if (users == null)
			return 0;
		int iSize = users.size();
		for (int i = 0; i < iSize; i++) {
			SystemUserDTO userDTO = (SystemUserDTO)users.elementAt(i);
			if (userDTO.getRole().intValue() == 1) 
				iAdminCount++;
		}
		return iAdminCount;
	}
	
	
	/**
	 * Example: users holds alice and bob and row 0 is being edited; keeping alice gives 0, while
	 * typing bob gives 1 and validation fails.
	 */
	private int usernameCount(String username) {
		int iCount = 0;
		for (int i = 0; i < users.size(); i++) {
			if (((SystemUserDTO)users.get(i)).getName().equals(username)) {
				if (i != iSelRow) 
					iCount++;
			}
		}
		return iCount;
	}
	
	void okButton_actionPerformed(ActionEvent event) {
		doSave();
	}
	
	/**
	 * Public so Enter in any field takes the same path as the save button. Nothing in the DTO
	 * changes unless validateDlg passes, so a failed save leaves the dialog open and the DTO
	 * untouched.
	 */
	public void doSave() {
		if (!validateDlg()) 
			return;
		
		// A blank e-mail is stored as null, while a blank phone or description is stored as an
		// empty string.
		String email = null;
		if (emailTextField.getText().trim().equals("") == false)
			email = emailTextField.getText().trim();
		
		if (userDTO == null)
			userDTO = new SystemUserDTO();
		userDTO.setName(userNameTextField.getText().trim());
		
		if (pwdChanged) {
			// Only the client security manager's hash reaches the DTO, and the password-init flag
			// is cleared; when pwdChanged is false the DTO keeps its existing password and flag.
			String encryptedPw = SecurityUtils.getClientSecurityManager().hash(String.valueOf(passwordTextField.getPassword()));
			userDTO.setPassword(encryptedPw);
			userDTO.setPasswordInit(false);
		}

		userDTO.setDescription(descriptionTextField.getText().trim());
		// These are independent checks, but the item handlers deselect the other buttons whenever
		// one is chosen, so only one assignment applies.
		if (adminRadioButton.isSelected())
			userDTO.setRole(new Integer(1));
		if (regularRadioButton.isSelected())
			userDTO.setRole(new Integer(2));
		if (monitorRadioButton.isSelected())
			userDTO.setRole(new Integer(3));
		if (dpoRadioButton.isSelected())
			userDTO.setRole(new Integer(4));
		userDTO.setEmail(email);
		userDTO.setPhone(phoneTextField.getText().trim());
		// new users always get a last changed time; existing users only when the password was changed
		if (newUser)
			userDTO.setLastChange(TimeUtil.getInstance().createUTCTimestampForUTCLong(TimeUtil.getInstance().getCorrectUtcCurrentTime()));
		else if(pwdChanged){   // password of an existing user was changed: set the flag to show the confirm dialog
			userDTO.setLastChange(new Timestamp(new Date().getTime()));
			Controller.getInstance().setShowConfirmPwdDlg(true, userDTO.getId());
		}
		
		// bOK is set before dispose so callers can read it once the dialog has closed.
		bOK = true;
		dispose();
	}

	public boolean isOK(){
		return bOK;
	}
	
	public SystemUserDTO getUser() {
		return userDTO;
	}
	
	/**
	 * Cancel only disposes; bOK stays false and a DTO given to setUser is unmodified, since fields
	 * are copied into it only in doSave.
	 */
	void cancelButton_actionPerformed(ActionEvent event) {
		dispose();
	}
	
	/**
	 * Both selection and deselection events arrive here, including those fired by
	 * deselectOtherRoles and by setUser.
	 */
	public void itemStateChanged(ItemEvent event) {
		Object object = event.getSource();
		if (object == adminRadioButton) 
			adminRadioButton_itemStateChanged(event);
		else if (object == regularRadioButton)
			regularRadioButton_itemStateChanged(event);
		else if (object == dpoRadioButton)
			dpoRadioButton_itemStateChanged(event);
		else if (object == monitorRadioButton) 
			monitorRadioButton_itemStateChanged(event);

	}
	
	private boolean isAnyRoleSelected() {
		if (adminRadioButton.isSelected()) 
			return true;
		if (regularRadioButton.isSelected()) 
			return true;
		if (monitorRadioButton.isSelected()) 
			return true;
		if (dpoRadioButton.isSelected())
			return true;
		return false;
	}


	/**
	 * Selecting a role clears the other three; deselecting one that leaves nothing selected turns
	 * it back on, so a chosen role cannot be clicked off. Example: admin is selected and clicked
	 * again, goes off, no role remains, so it is selected again.
	 */
	void adminRadioButton_itemStateChanged(ItemEvent event) {
		if (adminRadioButton.isSelected()) {
			deselectOtherRoles(1);
		}
		else {
			if (!isAnyRoleSelected()) 
				adminRadioButton.setSelected(true);
		}
	}
	
	/**
	 * Same rule as the administrator handler, for role 2.
	 */
	void regularRadioButton_itemStateChanged(ItemEvent event) {
		if (regularRadioButton.isSelected()) {
			deselectOtherRoles(2);
		}
		else {
			if (!isAnyRoleSelected()) 
				regularRadioButton.setSelected(true);
		}
	}
	
	/**
	 * Same rule, for role 3.
	 */
	void monitorRadioButton_itemStateChanged(ItemEvent event) {
		if (monitorRadioButton.isSelected()) {
			deselectOtherRoles(3);
		}
		else {
			if (!isAnyRoleSelected()) 
				monitorRadioButton.setSelected(true);
		}
	}
	
	/**
	 * Same rule, for role 4.
	 */
	void dpoRadioButton_itemStateChanged(ItemEvent event) {
		if (dpoRadioButton.isSelected()) {
			deselectOtherRoles(4);
		}
		else {
			if (!isAnyRoleSelected())
				dpoRadioButton.setSelected(true);
		}
	}

	/**
	 * Clears every role button except the one for iRole (1 admin, 2 regular, 3 monitor, 4 DPO);
	 * each setSelected(false) fires that button's handler, which finds iRole still selected and
	 * does nothing.
	 */
	private void deselectOtherRoles(int iRole) {
		switch (iRole) {
			case 1:
				regularRadioButton.setSelected(false);
				monitorRadioButton.setSelected(false);
				dpoRadioButton.setSelected(false);
				break;
			case 2:
				adminRadioButton.setSelected(false);
				monitorRadioButton.setSelected(false);
				dpoRadioButton.setSelected(false);
				break;
			case 3:
				adminRadioButton.setSelected(false);
				regularRadioButton.setSelected(false);
				dpoRadioButton.setSelected(false);
				break;
			case 4:
				adminRadioButton.setSelected(false);
				regularRadioButton.setSelected(false);
				monitorRadioButton.setSelected(false);
			default:
				break;
		}
	}

	public void keyPressed(KeyEvent e) {
		
	}
	
	/**
	 * The save runs on release of Enter only; keyPressed and keyTyped do nothing, and a failed
	 * validation keeps the dialog open.
	 */
	public void keyReleased(KeyEvent e) {
		int iCode = e.getKeyCode();
		if (iCode == KeyEvent.VK_ENTER) // Enter saves the dialog
			doSave();
	}
	
	public void keyTyped(KeyEvent e) {

	}

}
