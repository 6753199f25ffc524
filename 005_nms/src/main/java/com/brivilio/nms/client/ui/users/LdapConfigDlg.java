/*
 * Shows a dialog for editing an LDAP configuration object: a base DN text field and a table
 * mapping role ids to LDAP group names, both filled from the configuration when the dialog is
 * built. On OK (or Enter, when this dialog is registered as a key listener), `doSave` validates
 * the inputs. It then writes back only the values that differ from the configuration, setting the
 * matching changed flag for each. The caller reads `isOK()` after the dialog closes to learn
 * whether the edits were saved.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.management.dto.EnterpriseExternalServerTopicDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.table.JTableHeader;

public class LdapConfigDlg extends JDialog implements ActionListener, KeyListener {
	private static final String PWD_MASK = "*****";
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private JTextField baseDnTf = new JTextField(30);
	private Roles2GroupsTable roles2groupsTable = new Roles2GroupsTable();
	private EnterpriseExternalServerTopicDTO.LdapConfiguration ldapConfig;
	private boolean bOK = false;

	/**
	 * `addListeners` must run after `buildDialog`, because `buildDialog` replaces both button
	 * fields with new labelled buttons; listeners added earlier would sit on buttons that are
	 * never shown.
	 */
	public LdapConfigDlg(Frame parent, EnterpriseExternalServerTopicDTO.LdapConfiguration ldapConfig) {
		super(parent);
		this.ldapConfig = ldapConfig;
		buildDialog();
		addListeners();
	}

	private void addListeners() {
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	private void buildDialog() {
		getContentPane().setLayout(new BorderLayout());
		setTitle("LDAP Configuration");
		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setHorizontalFill();
		JLabel baseDnLabel = new JLabel("Base DN: ");
		mainPanel.add(baseDnLabel, 0,1,1,1);
		mainPanel.add(baseDnTf, 1,1,1,1);
		// Rows take the text field's preferred height so table cells line up visually with the
		// Base DN field.
		roles2groupsTable.setRowHeight(baseDnTf.getPreferredSize().height);
		JTableHeader header = roles2groupsTable.getTableHeader();
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Color.GRAY, 1));
		panel.setLayout(new BorderLayout());
		// The table is not in a scroll pane, so its header is not shown automatically; placing it
		// in NORTH of a bordered panel makes it visible above the rows.
		panel.add(header, BorderLayout.NORTH);
		panel.add(roles2groupsTable, BorderLayout.CENTER);
		mainPanel.add(panel, 0,4,2,1);
		add(mainPanel);
	    okButton = new JButton("OK");
	    cancelButton = new JButton("Cancel");
	    JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		add(buttonsPanel, BorderLayout.SOUTH);
		setLdapConfig();
		setResizable(false);
		GuiUtils.installDefaultDialogBehavior(this, okButton);
		pack();
	}

	public void setLdapConfig() {
		Map<Integer, String> map = ldapConfig.getRolesToGroups();
		baseDnTf.setText(ldapConfig.getContextUsers());
		// The table gets a copy of the configuration's map, so `doSave` can still compare the
		// table's data against the unedited original; the configuration's roles map must be
		// non-null here, or the `HashMap` constructor throws.
		roles2groupsTable.setData(new HashMap<Integer, String>(map));
	}
	
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == okButton) {
			okButton_actionPerformed(event);
		} else if (object == cancelButton) {
			cancelButton_actionPerformed(event);
		}
	}

	/**
	 * Returns false and shows a warning over the main frame on the first failed check: a blank or
	 * whitespace-only base DN, or any role whose group the table reports as empty.
	 */
	private boolean validateDlg() {
		String sVal = baseDnTf.getText();
		if (sVal.trim().isEmpty()) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "Base DN cannot be empty");
			baseDnTf.requestFocus();
			return false;
		}
		if (roles2groupsTable.containEmptyGroups()) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "LDAP Groups cannot be empty");
			return false;
		}
		return true;
	}
	
	void okButton_actionPerformed(ActionEvent event) {
		doSave();
	}

	public void doSave() {
		if (!validateDlg()) {
			return;
		}
		// The trimmed value is compared, so stored "ou=x" and typed " ou=x " count as unchanged
		// and leave the changed flag false.
		String sVal = baseDnTf.getText().trim();
		if (!sVal.equals(ldapConfig.getContextUsers())) {
			ldapConfig.setContextUsersChanged(true);
			ldapConfig.setContextUsers(sVal);
		}
		Map<Integer, String> data = roles2groupsTable.getData();
		// `Map.equals` compares key/value pairs, so a table with the same role-to-group pairs
		// leaves the configuration and its flag untouched.
		if (!data.equals(ldapConfig.getRolesToGroups())) {
			ldapConfig.setRolesToGroupsChanged(true);
			ldapConfig.setRolesToGroups(data);
		}
		// Only set after a successful validation; closing with Cancel or after a failed save
		// leaves it false.
		bOK = true;
		dispose();
	}
	
	public boolean isOK() {
		return bOK;
	}
	
	void cancelButton_actionPerformed(ActionEvent event) {
		dispose();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
		int iCode = e.getKeyCode();
		if (iCode == KeyEvent.VK_ENTER) {
			doSave();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
