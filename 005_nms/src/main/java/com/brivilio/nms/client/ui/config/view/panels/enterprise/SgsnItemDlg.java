/*
 * Modal dialog that adds a row to, or edits a row of, an SgsnListTableModel holding WorkServerDTO
 * entries with an address and a description. The static addItem and editItem open it and, once the
 * modal dialog is hidden, return the shared changed flag. On OK the address is read from whichever
 * input was built and checked against the model's other rows for a duplicate address. Then either
 * a new DTO is appended or the existing row object is updated in place and written back with
 * editRow. Cancel clears the flag and hides the dialog.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileReportsTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for adding/editing SGSN list item
 * 
 * 
 */
public class SgsnItemDlg extends JDialog {

	private SgsnListTableModel model;

	private boolean isAdd;

	/**
	 * Static, so every instance shares it; addItem and editItem read it after setVisible(true)
	 * returns, which for this modal dialog happens once OK or Cancel has hidden it.
	 */
	private static boolean changed = false;

	private JButton bOk, bClose;

	private IpTextField ipTf;
	
	private NetAddrDefPanel netAddrDefPanel;

	private JTextField tfDesc;

	/**
	 * When editing, this is the very object held in the model's list, so setters called on it
	 * change the row before editRow is reached.
	 */
	private WorkServerDTO result = null;

	private Integer editingIndex;
	
	/**
	 * Read once per dialog: true builds the NetAddrDefPanel input and false the plain IpTextField,
	 * and both prefilling and reading the address follow the same choice.
	 */
	private boolean isNxIpv6 = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();

	/**
	 * @param owner
	 * @param editingInd
	 *            index of the edited row, or null when adding
	 * @param mod
	 */
	public SgsnItemDlg(Frame owner, Integer editingInd, SgsnListTableModel mod) {
		super(owner, "SGSN List Item", true);
		setResizable(false);
		isAdd = (editingInd == null);
		model = mod;
		if (editingInd != null)
			result = model.getData().get(editingInd);
		editingIndex = editingInd;
		JLabel lIp = new JLabel("IP Address: ");
		JLabel lDesc = new JLabel("Description: ");
		ipTf = new IpTextField();
		netAddrDefPanel = new NetAddrDefPanel(true);
		tfDesc = new JTextField();
		tfDesc.setDocument(DocumentsFactory.createTextDocument(128));
		GridbagPanel gbp = new GridbagPanel();
		gbp.setHorizontalFill();
		if(isNxIpv6){
			gbp.add(netAddrDefPanel, 0, 0, 2, 1);
		}else{
			gbp.add(lIp, 0, 0, 1, 1);
			gbp.add(ipTf, 1, 0, 1, 1);
		}
		gbp.add(lDesc, 0, 1, 1, 1);
		gbp.add(tfDesc, 1, 1, 1, 1);
		// Prefills from the row being edited; an address the panel rejects is ignored, and the
		// description is still filled.
		if(result != null){
			if(isNxIpv6){
				try {
					netAddrDefPanel.setNetAddress(result.getNetAddr());
				} catch (IllegalAddressException e) {} //TODO completely ignored
			} else ipTf.setText(result.getNetAddr());
			tfDesc.setText(result.getDescription());
		}

		bOk = new JButton("OK");
		bClose = new JButton("Cancel");
		bOk.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String ip;
				try{
					if(isNxIpv6){
						// Only the first address the panel returns is used.
						ip = netAddrDefPanel.getNetAddresses()[0];
					} else ip = ipTf.getText();
				}catch(IllegalAddressException ex){
					AppUtils.showWarningMessage(SgsnItemDlg.this, "IP Address: "+AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
					return;
				}
				changed = true;
				if (isAdd) {
					result = new WorkServerDTO();
					result.setNetAddr(ip);
					result.setDescription(tfDesc.getText().trim());
					result.setType(EnterpriseMobileReportsTopicDTO.SGSN_WORK_SERVER_TYPE);
					result.setOper(DTOConstants.ADMIN_ON);
					result.setLastChange(new Timestamp(System
							.currentTimeMillis()));
					result.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
					if (checkDuplicate(null)) {
						AppUtils
								.showWarningMessage(SgsnItemDlg.this, Msgi18n
										.getString("AppMsg.SGSN_DUPLICATE_NAME"));
						return;
					}
					model.addRow(result);
				} else {
					String oldNetAddr = result.getNetAddr();
					result.setNetAddr(ip);
					// The edited row itself is skipped so keeping its own address is not a
					// duplicate; only its address is set at this point and is restored on rejection.
					if (checkDuplicate(editingIndex)) {
						result.setNetAddr(oldNetAddr);
						AppUtils
								.showWarningMessage(SgsnItemDlg.this, Msgi18n
										.getString("AppMsg.SGSN_DUPLICATE_NAME"));
						return;
					}
					// Derives the integer IPv4 form from the accepted address text.
					result.setIp(NetAddr.toIntIpv4(ip));
					result.setDescription(tfDesc.getText().trim());
					result.setLastChange(new Timestamp(System
							.currentTimeMillis()));
					// A row added in this session keeps its NEW status, so it is still treated as
					// new; only rows that already existed become UPDATED.
					if (!result.getChangeStatus().equals(
							DTOConstants.CHANGE_STATUS_NEW))
						result
								.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					model.editRow(editingIndex, result);
				}
				setVisible(false);
			}

			// Compares the candidate's address with each row by exact string equality, skipping
			// the row at editingIx; with rows [a, b] and editingIx 0, keeping address a is allowed
			// but changing it to b is rejected.
			private boolean checkDuplicate(Integer editingIx) {
				for (int i = 0; i < model.getData().size(); ++i) {
					if (editingIx != null && editingIx.intValue() == i)
						continue;
					if (result.getNetAddr().equals(
							model.getData().get(i).getNetAddr()))
						return true;
				}
				return false;
			}

		});
		bClose.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel reports no change, whatever an earlier OK attempt set.
				changed = false;
				setVisible(false);
			}

		});

		JPanel pButtons = PanelsFactory.createOkCancelPanel(bOk, bClose);
		getContentPane().add(gbp, BorderLayout.CENTER);
		getContentPane().add(pButtons, BorderLayout.SOUTH);
		GuiUtils.installDefaultDialogBehavior(this, bOk);
		pack();
	}

	/**
	 * Opens a blank dialog centred over the application frame and blocks until it is hidden, then
	 * returns the changed flag as the last OK or Cancel left it.
	 */
	public static boolean addItem(SgsnListTableModel model) {
		SgsnItemDlg d = new SgsnItemDlg(Controller.getInstance().getFrame(),
				null, model);
		AppUtils.centerDialog(d);
		d.setVisible(true);
		return changed;
	}

	/**
	 * Same as addItem, but the dialog is prefilled from the row at index, which must be a valid
	 * index into the model's data.
	 */
	public static boolean editItem(SgsnListTableModel model, Integer index) {
		SgsnItemDlg d = new SgsnItemDlg(Controller.getInstance().getFrame(),
				index, model);
		AppUtils.centerDialog(d);
		d.setVisible(true);
		return changed;
	}

}
