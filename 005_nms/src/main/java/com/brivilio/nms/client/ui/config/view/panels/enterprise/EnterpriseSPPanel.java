/*
 * Topic panel for the service protector's IP address, user name and password. setFieldsInPanel
 * fills the fields from an EnterpriseSPTopicDTO and decrypts the password. validatePanel reads and
 * checks the fields into cached strings. getFieldsFromPanel builds a new DTO from those cached
 * strings, not from the fields, so validatePanel has to run first for the DTO to reflect what the
 * user typed. The panel registers itself as a key listener on every field.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseSPTopicDTO;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class EnterpriseSPPanel extends AbstractTopicPanel {

	private IpTextField ipText = new IpTextField();
	private JTextField userNameText = new JTextField();
	/**
	 * Declared as JTextField, so validatePanel reads the password with getText rather than
	 * getPassword.
	 */
	private JTextField psswdText = new JPasswordField(10);

	private JLabel ipLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.SERVICE_PROTECTOR_IP"));
	private JLabel userNameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.SERVICE_PROTECTOR_USER_NAME"));
	private JLabel psswdLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.SERVICE_PROTECTOR_PASSWORD"));
	private GridbagPanel idPanel = new GridbagPanel();

	/**
	 * Filled by validatePanel and read by getFieldsFromPanel; psswdStr stays null until validation
	 * first passes the password check.
	 */
	String ipStr = "";
	String userNameStr = "";
	String psswdStr = null;

	public EnterpriseSPPanel(ConfigPane configPane) {
		super(configPane);
		init();
		buildPanel();
	}

	private void init(){

        // The document is replaced before any text is set, so setFieldsInPanel's later setText
        // calls go through the factory-made documents.
        psswdText.setDocument(DocumentsFactory.createTextDocument(256));
        userNameText.setDocument(DocumentsFactory.createTextDocument(256));

		// Passing this to addKeyListener requires the panel to be a KeyListener, which it gets
		// from AbstractTopicPanel.
		ipText.addKeyListener(this);
		userNameText.addKeyListener(this);
		psswdText.addKeyListener(this);
	}

	private void buildPanel(){
		setLayout(new FlowLayout(FlowLayout.LEFT));
		idPanel.setHorizontalFill();

		TitledBorder titleBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.SERVICE_PROTECTOR_DETAILS"));
		EtchedBorder etchedBorder = new EtchedBorder();
		titleBorder.setBorder(etchedBorder);
		idPanel.setBorder(titleBorder);
        this.add(idPanel);

        idPanel.add(ipLabel,			0, 0, 1, 1);
        idPanel.add(ipText,				1, 0, 1, 1);
        idPanel.add(userNameLabel,		0, 1, 1, 1);
        idPanel.add(userNameText,	1, 1, 1, 1);
        idPanel.add(psswdLabel,	0, 2, 1, 1);
        idPanel.add(psswdText,		1, 2, 1, 1);
	}

	@Override
	protected void addFocusListeners() {
	}

	@Override
	protected boolean deviceNeedsReboot() {
		return false;
	}

	@Override
	protected Object getFieldsFromPanel() {
		// Returns null when nothing changed; otherwise all three changed flags are set from the
		// same true value, so IP, user name and password are all sent even if only one was edited.
		if (!bHasChanged){
			return null;
		}
		EnterpriseSPTopicDTO dto = new EnterpriseSPTopicDTO();
		dto.setIp(ipStr);
		dto.setIpChanged(bHasChanged);
		dto.setUserName(userNameStr);
		dto.setUserNameChanged(bHasChanged);
		// The cached plain password is encrypted by the client security manager before it goes
		// into the DTO.
		dto.setPassword(SecurityUtils.getClientSecurityManager().encrypt(psswdStr));
		dto.setPasswordChanged(bHasChanged);
		return dto;
	}

	@Override
	protected Vector getPrintableLines() {
		return new Vector();
	}

	@Override
	protected int getTopicID() {
		return TopicDescriptor.ID_ENTERPRISE_SP_TOPIC;
	}

	@Override
	protected boolean hasChanged() {
		return bHasChanged;
	}

	@Override
	protected boolean panelNeedsReload() {
		return false;
	}

	@Override
	protected void setFieldsInPanel(Object obj) throws ConfigurationException {
		// A null or non-matching obj leaves the fields as they are; a null IP or password also
		// keeps the previous text, while the user name is always overwritten.
		if (obj instanceof EnterpriseSPTopicDTO){
			EnterpriseSPTopicDTO dto = (EnterpriseSPTopicDTO)obj;
			if (dto.getIp() != null){
				ipText.setText(dto.getIp());
			}
			userNameText.setText(dto.getUserName());
			if (dto.getPassword()!=null){
				psswdText.setText(SecurityUtils.getClientSecurityManager().decrypt(dto.getPassword()));
			}
		}
	}

	@Override
	protected void tagVariableChange(Object source) {
	}

	@Override
	protected boolean validatePanel() {
		// The checks run in order IP, user name, password and stop at the first failure, so for a
		// bad IP and an empty name only the IP warning appears, and the later cached strings keep
		// their old values.
		try {
			ipStr = ipText.getText(false);
		} catch (IllegalAddressException e) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					Msgi18n.getString("AppMsg.CFG_115_ILLEGAL_SERVICE_PROTECTOR_IP"));
			return false;
		}
		userNameStr = userNameText.getText();
		// Only a zero-length name fails, so a name of spaces passes; the password check below
		// works the same way.
		if (userNameStr.isEmpty()){
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					Msgi18n.getString("AppMsg.CFG_116_ILLEGAL_SERVICE_PROTECTOR_USER_NAME"));
			return false;
		}

		psswdStr = psswdText.getText();
		if (psswdStr.isEmpty()){
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					Msgi18n.getString("AppMsg.CFG_117_ILLEGAL_SERVICE_PROTECTOR_PASSWORD"));
			return false;
		}

		return true;
	}

}
