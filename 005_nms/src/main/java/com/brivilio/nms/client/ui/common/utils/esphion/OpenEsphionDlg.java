/*
 * Shows a dialog that collects a service protector's IP address, user name and password. It
 * pre-fills the fields from stored parameters through OpenEsphionValidator. On OK it saves the
 * values back as ESPHION_DETAILS sub-parameters. OK runs validateDlg, which copies the inputs into
 * the ipStr, userNameStr and psswdStr fields and returns the first error message or null.
 * performOK then writes the IP and user name, encrypts and writes the password, and sets isOk
 * before disposing. Cancel only disposes, so callers read isOk() after the dialog closes to learn
 * whether everything was saved.
 */
package com.brivilio.nms.client.ui.common.utils.esphion;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class OpenEsphionDlg extends JDialog {
	
	public static final String ESPHION_PORTAL_NAME = "ESPHION";
	/**
	 * Parameter name shared by the three stored values; each value is told apart by its own
	 * sub-name (portal_ip, username_value, password_value).
	 */
	public static final String portalParamName = "ESPHION_DETAILS";
	
	IpTextField ipText = null;
	JTextField userNameText = null;
	JTextField psswdText = null;
	
	
	/**
	 * Filled by validateDlg and read by performOK, so they hold valid input only after validateDlg
	 * has returned null.
	 */
	String ipStr, userNameStr, psswdStr;

	private JButton okButton = new JButton(Msgi18n.getString("OpenEsphionDlg.OK"));
	private JButton cancelButton = new JButton(Msgi18n.getString("OpenEsphionDlg.CANCEL"));
	
	/**
	 * Set to true only after all three parameters were written; it stays false on cancel, on a
	 * validation message and on any save error.
	 */
	boolean isOk = false;
	
	public OpenEsphionDlg(Frame owner, boolean modal) {
		super(owner, modal);
		
		String title = Msgi18n.getString("ConfigEsphionAction.CONFIG_ESPHION_NAME");
		setTitle(title);
		
		getContentPane().setLayout(new BorderLayout(10, 10));
		GridbagPanel mainPanel = new GridbagPanel();
		
		GridbagPanel contentPanel = new GridbagPanel();
		contentPanel.setHorizontalFill();
		
		// dialog general info
		JLabel generalLabel = new JLabel(Msgi18n.getString("OpenEsphionDlg.SERVICE_PROTECTOR_DETAILS"));
		contentPanel.add(generalLabel, 0, 0, 1, 1);

		JLabel ipLabel = new JLabel(Msgi18n.getString("OpenEsphionDlg.SERVICE_PROTECTOR_IP"));
		contentPanel.add(ipLabel, 0, 1, 1, 1);
		
		ipText = new IpTextField(); 
		contentPanel.add(ipText, 1, 1, 1, 1);
		
		JLabel userNameLabel = new JLabel(Msgi18n.getString("OpenEsphionDlg.USER_NAME"));
		contentPanel.add(userNameLabel, 0, 2, 1, 1);
		
		userNameText = new JTextField(10);
		// The document caps input at 256 characters; the password field below gets the same limit.
		userNameText.setDocument(DocumentsFactory.createTextDocument(256));
		contentPanel.add(userNameText, 1, 2, 1, 1);
		
		JLabel psswdLabel = new JLabel(Msgi18n.getString("OpenEsphionDlg.USER_PASSWORD"));
		contentPanel.add(psswdLabel, 0, 3, 1, 1);
		
		psswdText = new JPasswordField(10);
		psswdText.setDocument(DocumentsFactory.createTextDocument(256));
		contentPanel.add(psswdText, 1, 3, 1, 1);
	
		JPanel pContentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		EtchedBorder etchedBorder = new EtchedBorder();
		pContentPanel.setBorder(etchedBorder);
		pContentPanel.add(contentPanel);
		
		mainPanel.add(pContentPanel, 0, 0, 1, 1);
		mainPanel.setNoneFill();
		
		// OK Cancel buttons
		mainPanel.constraints.anchor = GridBagConstraints.CENTER; // center the buttons
		JPanel panel = PanelsFactory.createHorizontalButtonsPanel(new JButton[] { okButton,
				cancelButton });
		GuiUtils.installDefaultDialogBehavior(this, okButton);
		mainPanel.constraints.anchor = GridBagConstraints.EAST;
		mainPanel.add(panel, 0, 1, 1, 1);
		
		getContentPane().add(mainPanel);
		
		pack();
		setResizable(false);
	
		// set displayed values to values from db, if such exist
		try {
			
			// Each getter returns null for a missing or empty stored value, and the matching field
			// then stays blank. If one getter throws, for example on a malformed stored IP or a
			// failed decryption, the catch skips all the setText calls below, so every field stays
			// blank.
			String ipStr = OpenEsphionValidator.getIpParam();
			String userName = OpenEsphionValidator.getUsername();
			String decryptedPssw = OpenEsphionValidator.getDecryptedPsswParam();
			
			if (ipStr != null) {
				ipText.setText(ipStr);
			}
			if (userName != null) {
				userNameText.setText(userName);
			}
			if (decryptedPssw != null) {
				psswdText.setText(decryptedPssw);
			}
		}
		catch (Throwable th) {
			LogUtils.error(this.getClass(), "problem with getting param values from db", th);
		}
		
	
		okButton.addActionListener(new ActionListener() {
	         public void actionPerformed(ActionEvent e) {
	            performOK();
	         }
	      }
	   );
	
	   cancelButton.addActionListener(new ActionListener() {
	         public void actionPerformed(ActionEvent e) {
	            OpenEsphionDlg.this.dispose();
	         }
	      }
	   );
		
		
		
	}
	
	private void performOK() {
		
		// A non-null result is the text of the first failed check; the dialog stays open so the
		// user can correct it.
		String errorMsg = validateDlg();
		if (errorMsg != null) {
			
			AppUtils.showWarningMessage(this, errorMsg);
		}
		else {
			try {
				 // update db parameters with values read in dialog
				 modifyParam(portalParamName, "portal_ip", ipStr);
				 modifyParam(portalParamName, "username_value", userNameStr);
				 String encryptedPw = SecurityUtils.getClientSecurityManager().encrypt(psswdStr);
				 if (encryptedPw == null) {
					 // A null from encrypt becomes an exception so it reaches the same warning
					 // path as a failed save.
					 throw new Exception("failed to encrypt password");
				 }
				 modifyParam(portalParamName, "password_value", encryptedPw);
				 isOk = true;
				 dispose();
			} catch (Throwable e) {
				LogUtils.error(this.getClass(), "ERROR !  Trying to set parameters for ServiceProtector failed" + e.getMessage());
				String msg = AppMsgs.ESP_002_SERVICE_PROTECTOR_SAVE_PARAMS_FAILED;
				// The warning shows the exception message as details and the dialog is not
				// disposed, so the user can retry.
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), msg, e.getMessage());
				
			}
		}
		
	}
	
	private String validateDlg() {
		
		try {
			// Clearing first means that when getText throws, ipStr holds "" rather than an earlier
			// value.
			ipStr = "";
			ipStr = ipText.getText(false); // will throw exception if administrator typed illegal ip
		}
		catch (IllegalAddressException e) {
			return Msgi18n.getString("OpenEsphionDlg.INSERT_VALID_IP");
		}
		
		userNameStr = "";
		userNameStr = userNameText.getText();
		// Checks run in the order IP, user name, password; only emptiness is tested, so a name of
		// spaces passes.
		if (userNameStr.isEmpty()) {
			return Msgi18n.getString("OpenEsphionDlg.INSERT_USER_NAME");
		}
		
		
		psswdStr = psswdText.getText();
		if (psswdStr.isEmpty()) {
			return Msgi18n.getString("OpenEsphionDlg.INSERT_PASSWORD");
		}
		
		return null;
	}

	/**
	 * Builds a DTO for the name and sub-name pair, marked updatable, and hands it to
	 * ParameterHelper to store.
	 */
	private void modifyParam(String portalParamName, String subname, String value) {
		ParameterDTO paramDTO = new ParameterDTO();
		paramDTO.setName(portalParamName);
		paramDTO.setSubName(subname);
		paramDTO.setStrVal(value);
		paramDTO.setUpdatable(true);
		ParameterHelper.getInstance().modifyParameter(paramDTO);
		// the password value is not written to the log
		LogUtils.info(this.getClass(), "in OpenEsphionDlg, setting " + subname + " param: "
				+ ("password_value".equals(subname) ? "****" : value));
	}

	public boolean isOk() {
		return isOk;
	}
	

}
