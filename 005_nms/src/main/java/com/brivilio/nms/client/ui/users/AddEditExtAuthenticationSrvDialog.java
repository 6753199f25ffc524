/*
 * Edits one external authentication server entry: its network address, port, protocol (RADIUS,
 * TACACS+ or LDAP), and either a shared encryption key or an LDAP initial DN and password. The
 * constructor lays out the form, fills it from the WorkServerDTO's named parameters, and then
 * attaches listeners. Key releases that differ from the stored values enable OK. Pressing OK
 * validates the form, writes the fields back into the same DTO with secrets run through the client
 * security manager's encrypt, and records success for isOK(). The protocol combo decides which
 * secret group is visible, and that visibility in turn decides what is validated and saved.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.PortValidator;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.servers.dto.WorkServerConsts;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Timestamp;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Callers pass the DTO to fill. It is changed in place only when OK passes validation, and isOK()
 * reports whether that happened once the dialog is disposed.
 */
@SuppressWarnings({"serial", "unused"})
public class AddEditExtAuthenticationSrvDialog extends JDialog implements ActionListener, KeyListener
{
	// True for a new entry: fields start empty, and every saved parameter is appended rather than
	// matched by name.
	private boolean isAdd;
	private UserAuthenticationConfiguration mParent;
	// The entry being edited; getObjData reads its parameter collection and setObjData changes it
	// in place.
	private WorkServerDTO mObj;
	// Set only after a validated OK, so cancelling or closing leaves it false.
	private boolean mIsOk = false;

    JButton mOKButton = new JButton("OK");
    JButton mCloseButton = new JButton("Cancel");
    JLabel mPortLabel = new JLabel(Msgi18n.getString("UserDefinition.EditorDlg.PORT"));
    JLabel mProtocolLabel = new JLabel(Msgi18n.getString("UserDefinition.EditorDlg.PROTOCOL"));
    JLabel mEncryptionLabel = new JLabel(Msgi18n.getString("UserDefinition.EditorDlg.ENCRYPTION_KEY"));
    JLabel mConfirmKeyLabel = new JLabel(Msgi18n.getString("UserDefinition.EditorDlg.CONFIRM_KEY"));
    
    NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel(true);
    JTextField mPortField = new JTextField();
    JComboBox<String> mProtocolComboBoxField = new JComboBox<String>();
    
    // External Authentication - LDAP
	JLabel mInitialDnLabel = new JLabel(Msgi18n.getString("UserDefinition.EditorDlg.INITIAL_DN_LABEL") + ":");
	JLabel mInitialPasswLabel = new JLabel(Msgi18n.getString("UserDefinition.EditorDlg.INITIAL_PASSW") + ":");
	JLabel mConfirmInitialPasswLabel = new JLabel(Msgi18n.getString("UserDefinition.EditorDlg.CONFIRM_INITIAL_PASSW") + ":");
    JTextField mInitialDN = new JTextField();
    JPasswordField mInitialPassw = new JPasswordField();
    JPasswordField mConfirmInitialPassw = new JPasswordField();
    
    JPasswordField mEncryptionField = new JPasswordField();
    JPasswordField mConfirmEncrypField = new JPasswordField();
    
    public static final String RADIUS_OPTION = "RADIUS";
    public static final String TACACS_OPTION = "TACACS+";
    public static final String LDAP_OPTION = "LDAP";
    // Order of the combo model; a freshly built DefaultComboBoxModel selects the first option,
    // RADIUS.
    public static final String [] mProtocolOptions = new String[] {RADIUS_OPTION, TACACS_OPTION, LDAP_OPTION};
    public static final String EXT_AUTHENTICATION_ENTRY = Msgi18n.getString("UserDefinition.EditorDlg.EXT_AUTHENTICATION_ENTRY");
    public static final String ADD = Msgi18n.getString("UserDefinition.EditorDlg.TITLE.ADD");
    public static final String EDIT = Msgi18n.getString("UserDefinition.EditorDlg.TITLE.EDIT");
	// Inclusive bounds on the encryption key length checked in isDataValid: keys of 4 and 32
	// characters pass, and keys of 3 or 33 fail.
	public static final int MIN_ENCRYPTION_LEN = 4;
	public static final int MAX_ENCRYPTION_LEN = 32;

    public AddEditExtAuthenticationSrvDialog(UserAuthenticationConfiguration parentDialog, WorkServerDTO obj, boolean isAddDialog) {
		super(parentDialog);
		setResizable(false);
		String title = isAddDialog ? ADD + " " + EXT_AUTHENTICATION_ENTRY : EDIT + " " + EXT_AUTHENTICATION_ENTRY;
		setTitle(title);
		
		isAdd = isAddDialog;
		mParent = parentDialog;
		mObj = obj;
		
		// Order matters: the form must exist before it is filled, and the listeners come last so
		// that filling the combo does not trigger the protocol listener; setDataToDialog applies
		// visibility itself.
		buildDialog();
		setDataToDialog(isAdd);
		addListeners();
	}
    
	// Linear scan of the DTO parameters by exact name. A missing name yields an empty string, so
	// an absent value reads like a blank field.
	private String getObjData(String paramName) {
    	Collection<WorkServerParamDTO> params = mObj.getWorkServerParams();
    	for (WorkServerParamDTO param : params) {
    		if (param.getName().equals(paramName)) {
    			return param.getValue();
    		}
    	}
    	return "";
	}
	
	private void addListeners() {
        mOKButton.addActionListener(this);
        mCloseButton.addActionListener(this);
        netAddrDefPanel.addKeyListener(this);
        mPortField.addKeyListener(this);
        mEncryptionField.addKeyListener(this);
        mInitialDN.addKeyListener(this);
        mInitialPassw.addKeyListener(this);
        // Each protocol switch re-runs the visibility rule, which hides one secret group and
        // repacks the dialog.
        mProtocolComboBoxField.addItemListener((e) -> { setConfirmFieldsVisibility(); });
	}

	// In edit mode, an existing parameter with that name gets the new value and a fresh timestamp,
	// and an absent one is appended. In add mode every call appends, so each name should be
	// written once per save.
	private void setObjData(String paramName, String paramVal) {
    	if (!isAdd) {
			boolean isFound = false;
	    	for (WorkServerParamDTO param : mObj.getWorkServerParams()) {
	    		if (param.getName().equals(paramName)) {
    				param.setValue(paramVal);
    				param.setLastChange(new Timestamp(System.currentTimeMillis()));
    				isFound = true;
    				break;
	    		}
			}
			if (!isFound) {
				addNewParam(paramName, paramVal);
			}
			return;
		}
		addNewParam(paramName, paramVal);
	}

	// Builds a parameter stamped with the current time and appends it to the DTO's own collection,
	// so whoever holds the DTO sees the change.
	private void addNewParam(String paramName, String paramVal) {
		WorkServerParamDTO param = new WorkServerParamDTO();
		param.setName(paramName);
		param.setValue(paramVal);
		param.setLastChange(new Timestamp(System.currentTimeMillis()));
		mObj.getWorkServerParams().add(param);
	}

	private void setDataToDialog(boolean isAdd) {
        try {
			// An address the panel rejects is only printed; the rest of the form is still filled.
			netAddrDefPanel.setNetAddress(isAdd ? "" : mObj.getNetAddr());
		} catch (IllegalAddressException e) {
			e.printStackTrace();
		}
		mPortField.setText(isAdd ? "" : getObjData("port"));
		mProtocolComboBoxField.setSelectedItem(isAdd ? 0 : getObjData("protocol"));
		
		setConfirmFieldsVisibility();
		
		// The selected protocol decides which secret group is filled: LDAP loads the initial DN
		// and password, and any other protocol loads the encryption key. Stored secrets are
		// decrypted into both the entry and the confirmation field, so an unchanged edit already
		// matches.
		if (mProtocolComboBoxField.getSelectedItem().equals(LDAP_OPTION) ) {
			mInitialDN.setText(isAdd ? "" : getObjData("initial_dn"));
			mInitialPassw.setText(isAdd ? "" : SecurityUtils.getClientSecurityManager().decrypt( getObjData("initial_passw")));
			mConfirmInitialPassw.setText(isAdd ? "" : SecurityUtils.getClientSecurityManager().decrypt( getObjData("initial_passw")));
			// Removing the transfer handler stops paste and drag into the confirmation field, so
			// its value has to be typed.
			mConfirmInitialPassw.setTransferHandler(null);
		} else {
	        mEncryptionField.setText(isAdd ? "" : SecurityUtils.getClientSecurityManager().decrypt( getObjData(WorkServerConsts.ENCRYPTION_KEY)));
			mConfirmEncrypField.setText(isAdd ? "" : SecurityUtils.getClientSecurityManager().decrypt( getObjData(WorkServerConsts.ENCRYPTION_KEY)));
	        mConfirmEncrypField.setTransferHandler(null);
		}
	}
	
	private void getDataFromDialog() {
        try {
			// Only the first address the panel returns is stored. If the panel rejects the
			// address, it is printed and the DTO keeps its previous address.
			mObj.setNetAddr(netAddrDefPanel.getNetAddresses()[0]);
		} catch (IllegalAddressException e) {
			e.printStackTrace();
		}
		setObjData("port", mPortField.getText());
		setObjData("protocol", (String)mProtocolComboBoxField.getSelectedItem());
		// Field visibility, set by the protocol, picks which secrets are saved; parameters of the
		// hidden group stay as they were in the DTO.
		if (mEncryptionField.isVisible()) {
			setObjData(WorkServerConsts.ENCRYPTION_KEY, SecurityUtils.getClientSecurityManager().encrypt(mEncryptionField.getText()));
		}
		else if (mInitialPassw.isVisible()) {
			setObjData("initial_dn", mInitialDN.getText());
			setObjData("initial_passw", SecurityUtils.getClientSecurityManager().encrypt(new String(mInitialPassw.getPassword())));
		}
	}
	
	// Lays out a grid with the address spanning three columns on row 0, then port and protocol
	// rows, then three rows in which the key group and the LDAP group overlap.
	private void buildDialog() {
        GridbagPanel fieldsPanel = new GridbagPanel();
        fieldsPanel.setBothFill();
        
        mPortField.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.Table.PORT"));
        mProtocolComboBoxField.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.Table.PROTOCOL"));
        mEncryptionField.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.Table.ENCRYPTION_KEY"));
        mConfirmEncrypField.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.Table.CONFIRM_KEY"));
        mInitialDN.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.INITIAL_DN_LABEL"));
        mInitialPassw.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.INITIAL_PASSW"));
        mConfirmInitialPassw.setToolTipText(Msgi18n.getString("UserDefinition.EditorDlg.CONFIRM_INITIAL_PASSW"));

        int height = 20;
        int width = 160;
        mPortField.setPreferredSize(new Dimension(width, height));
        mProtocolComboBoxField.setPreferredSize(new Dimension(width, height));
        mEncryptionField.setPreferredSize(new Dimension(width, height));
        mConfirmEncrypField.setPreferredSize(new Dimension(width, height));
        mInitialDN.setPreferredSize(new Dimension(width, height));
        mInitialPassw.setPreferredSize(new Dimension(width, height));
        mConfirmInitialPassw.setPreferredSize(new Dimension(width, height));
        // The port document is built with 65535, the largest TCP/UDP port number.
        mPortField.setDocument(DocumentsFactory.createIntDocument(65535));
        mProtocolComboBoxField.setModel(new DefaultComboBoxModel<String>(mProtocolOptions));
        mProtocolComboBoxField.setEditable(false);
        
        int label_x = 0;
        int field_x = 1;
        int y = 0;
        
        fieldsPanel.constraints.fill = GridBagConstraints.NONE;
        fieldsPanel.add(this.netAddrDefPanel, label_x, y, 3, 1, 1, 1);
        y++;
        fieldsPanel.add(mPortLabel, label_x, y, 1, 1);
        fieldsPanel.add(mPortField, field_x, y, 2, 1);
        y++;
        fieldsPanel.add(mProtocolLabel, label_x, y, 1, 1);
        fieldsPanel.add(mProtocolComboBoxField, field_x, y, 2, 1);
        y++;
        // encryption and LDAP rows share grid cells; only one set is visible at a time
        fieldsPanel.add(mEncryptionLabel, label_x, y, 1, 1);
        fieldsPanel.add(mEncryptionField, field_x, y, 2, 1);
        fieldsPanel.add(mInitialDnLabel, label_x, y, 1, 1);
        fieldsPanel.add(mInitialDN, field_x, y, 2, 1);
        y++;
        fieldsPanel.add(mConfirmKeyLabel, label_x, y, 1, 1);
        fieldsPanel.add(mConfirmEncrypField, field_x, y, 2, 1);
        fieldsPanel.add(mInitialPasswLabel, label_x, y, 1, 1);
        fieldsPanel.add(mInitialPassw, field_x, y, 2, 1);
        y++;
        fieldsPanel.add(mConfirmInitialPasswLabel, label_x, y, 1, 1);
        fieldsPanel.add(mConfirmInitialPassw, field_x, y, 2, 1);
        
        this.setLayout(new BorderLayout());
        // OK starts disabled; keyReleased enables it once something differs from the stored entry.
        mOKButton.setEnabled(false);
        JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(mOKButton, mCloseButton);
        GuiUtils.installDefaultDialogBehavior(this, mOKButton);
        GuiUtils.installDefaultDialogBehavior(this, mCloseButton);
        fieldsPanel.setBorder(BorderFactory.createEtchedBorder());
		add(buttonsPanel, BorderLayout.SOUTH);
        add(fieldsPanel, BorderLayout.NORTH);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A failed check has already shown its message, and the dialog stays open with the DTO
		// untouched.
		if (e.getSource() == mOKButton) {
			if (!isDataValid())
				return;
            getDataFromDialog();
            mIsOk = true;
			dispose();
		}
		// Cancel only disposes the dialog, so mIsOk stays false.
		if (e.getSource() == mCloseButton) {
			dispose();
		}
	}

    // Checks run in order and stop at the first failure, showing a message over the main frame:
    // the address first, then the port, then the visible secret group.
    protected boolean isDataValid() {
		try {
			NetAddrDefPanel.AddrType defAddrType = netAddrDefPanel.getDefinedAddressType();
			// NONE means the panel holds no usable address, and it is handled the same way as an
			// address that cannot be parsed.
			if (defAddrType.equals(NetAddrDefPanel.AddrType.NONE)) {
				AppUtils.showInfoMessage(Controller.getInstance().getFrame(), Msgi18n.getString("UserDefinition.EditorDlg.VALIDATION.ILLEGAL_IP_ADDRESS"));
				return false;
			}
		} catch (IllegalAddressException e1) {
			AppUtils.showInfoMessage(Controller.getInstance().getFrame(), Msgi18n.getString("UserDefinition.EditorDlg.VALIDATION.ILLEGAL_IP_ADDRESS"));
			e1.printStackTrace();
			return false;
		}
		PortValidator portVlidator = new PortValidator();
		String port = mPortField.getText();
		// A non-null message means the port text was rejected; that message text is shown as is.
		MsgI msg = portVlidator.validate(port);
		if (msg != null) {
			AppUtils.showInfoMessage(Controller.getInstance().getFrame(), msg.toString());
			return false;
		}
		if (mEncryptionField.isVisible()) {
			String encryptStr = new String(mEncryptionField.getPassword());
			// Example: a 3-character key fails, and the message includes the allowed 4-32 range; a
			// 4-character key goes on to the match check.
			if (encryptStr.length() < MIN_ENCRYPTION_LEN || encryptStr.length() > MAX_ENCRYPTION_LEN) {
				AppUtils.showInfoMessage(Controller.getInstance().getFrame(), Msgi18n.getString("UserDefinition.EditorDlg.VALIDATION.ILLEGAL_ENCRYPTION_KEY") +
						". " + Msgi18n.getString("UserDefinition.EditorDlg.TOOLTIP_VALID_LENGTH") +
						" " + MIN_ENCRYPTION_LEN + "-" + MAX_ENCRYPTION_LEN +
						Msgi18n.getString("UserDefinition.EditorDlg.TOOLTIP_CHARACTERS"));
				return false;
			}
			String confirmStr = new String(mConfirmEncrypField.getPassword());
			if (!encryptStr.equals(confirmStr)) {
				AppUtils.showInfoMessage(Controller.getInstance().getFrame(), Msgi18n.getString("UserDefinition.EditorDlg.VALIDATION.CONFIRM_KEY_DOESNT_MATCH_ENCRYPTION_KEY"));
				return false;
			}
		}
		if(mInitialPassw.isVisible()) {
			String initialPasswStr = new String(mInitialPassw.getPassword());
			String confirmInitialPasswStr = new String(mConfirmInitialPassw.getPassword());
	        
			// Both LDAP password fields being empty is accepted, so the initial password may be
			// left blank; the DN is not checked at all.
			if(( initialPasswStr == null || initialPasswStr.isEmpty() ) && ( confirmInitialPasswStr == null || confirmInitialPasswStr.isEmpty() )) {
				return true;
			}

	        if (!confirmInitialPasswStr.equals(initialPasswStr)) {
	            AppUtils.showInfoMessage(Controller.getInstance().getFrame(), AppMsgs.USR_005_DIFFERENT_PASSWORDS);
	            // Focus moves to the confirmation field so it can be retyped.
	            mConfirmInitialPassw.requestFocus();
	            return false;
	        }
		}
		return true;
	}

    // Read by the caller after the dialog closes; true only after a validated OK.
    public boolean isOK() {
		return mIsOk;
	}
    
	public static void main(String[] args) {
	}
	
	// KeyListener requires these methods; only key releases change state.
	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Each branch enables OK when its field differs from the stored value, and nothing here
		// disables it again. A port or DN that still matches the stored value falls through to the
		// address check in the last branch.
		if (e.getSource() == mPortField &&
				!mPortField.getText().equals(getObjData("port"))) {
			mOKButton.setEnabled(true);
		}
		else if (e.getSource() == mEncryptionField) {
			// Typing in the key clears the confirmation, so the two must be entered together
			// again. OK is enabled without comparing the key to the stored one.
			mConfirmEncrypField.setText("");
			mOKButton.setEnabled(true);
		}
		else if (e.getSource() == mInitialDN &&
				!mInitialDN.getText().equals(getObjData("initial_dn"))) {
			mOKButton.setEnabled(true);
		}
		else if (e.getSource() == mInitialPassw) {
			// Same rule as the encryption key: any key release in the LDAP password clears its
			// confirmation and enables OK.
			mConfirmInitialPassw.setText("");
			mOKButton.setEnabled(true);
		}
		else {
			try {
				// Any other source, including the address panel, enables OK in add mode, or when
				// the first address differs from the stored one.
				if (isAdd || !netAddrDefPanel.getNetAddresses()[0].equals(mObj.getNetAddr())) {
					mOKButton.setEnabled(true);
				}
			} catch (IllegalAddressException e1) {
				e1.printStackTrace();
			}
		}
	}

	// Non-LDAP protocols show the key and confirm-key rows, and LDAP shows the DN row and both
	// password rows. pack() then resizes the dialog to the rows now visible.
	private void setConfirmFieldsVisibility() {
		boolean encryptionKeyVisible = !mProtocolComboBoxField.getSelectedItem().equals(LDAP_OPTION);

		mEncryptionLabel.setVisible(encryptionKeyVisible);
		mEncryptionField.setVisible(encryptionKeyVisible);
		mConfirmKeyLabel.setVisible(encryptionKeyVisible);
		mConfirmEncrypField.setVisible(encryptionKeyVisible);
		
		mInitialDnLabel.setVisible(!encryptionKeyVisible);
		mInitialDN.setVisible(!encryptionKeyVisible);
		mInitialPasswLabel.setVisible(!encryptionKeyVisible);
		mInitialPassw.setVisible(!encryptionKeyVisible);
		mConfirmInitialPasswLabel.setVisible(!encryptionKeyVisible);
		mConfirmInitialPassw.setVisible(!encryptionKeyVisible);
		
		pack();
	}
}
