/*
 * Modal dialog that collects a trap target's network address and port and turns them into a
 * WorkServerDTO. add() and edit() both call open(). open() runs init() to copy an existing DTO's
 * address and "port" parameter into TrapTargetPropertiesPanel, then blocks in setVisible until OK
 * or Cancel disposes the dialog. OK runs apply(), which builds a new DTO from the entered port and
 * the SNMP trap security settings read from ParameterHelper. Cancel nulls the result, and the
 * caller gets back whatever workServerDTO then holds.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.Msgs;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class TrapTargetPropertiesDialog extends JDialog {

	TrapTargetPropertiesPanel trapTargetPanel;

	/**
	 * Holds the input for edit and the result of both add and edit; apply sets it to the built DTO
	 * and cancel sets it to null.
	 */
	private WorkServerDTO workServerDTO = null;

	/**
	 * Ctor
	 * 
	 * @param frame
	 * @param title
	 */
	public TrapTargetPropertiesDialog(Frame frame, String title) {
		// The dialog is modal, so setVisible in open() does not return until apply or cancel
		// disposes it.
		super(frame, title, true);
		setResizable(false);

		trapTargetPanel = new TrapTargetPropertiesPanel();

		JButton addButton = new JButton(Msgi18n
				.getString("Configuration.Enterprise.AddIpRangeDialog.OK"));
		JButton cancelButton = new JButton(
				Msgi18n
						.getString("Configuration.Enterprise.AddIpRangeDialog.CANCEL"));
		JPanel panelActions = PanelsFactory.createOkCancelPanel(addButton,
				cancelButton);

		getContentPane().add(trapTargetPanel, BorderLayout.CENTER);
		getContentPane().add(panelActions, BorderLayout.SOUTH);

		AbstractAction actionOk = new OkAction();
		addButton.setAction(actionOk);
		AbstractAction actionCancel = new CancelAction();
		cancelButton.setAction(actionCancel);

		//set default dialog behaviour
		GuiUtils.installDefaultDialogBehavior(this, addButton);
	}

	/**
	 * open()
	 */
	private void open() {
		try {
			init();
			pack();
			AppUtils.centerDialog(this);
			setVisible(true);
		} catch (InitException e) {
			// On an InitException the dialog is never shown, so workServerDTO keeps the value it
			// already had.
			LogUtils.error(TrapTargetPropertiesDialog.class, "add()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e
					.getMessage());

		}
	}

	/**
	 * After OK this is the newly built DTO; after Cancel it is null.
	 */
	public WorkServerDTO add() {
		open();
		return workServerDTO;
	}

	/**
	 * On OK the result is a new DTO marked NEW, not the one passed in; on Cancel it is null.
	 */
	public WorkServerDTO edit(WorkServerDTO workServerDTO) {
		this.workServerDTO = workServerDTO;
		open();
		if (this.workServerDTO == null) {
			return null;
		}
		return this.workServerDTO;
	}

	public void init() throws InitException {
		// With no DTO set, the panel keeps its defaults. Otherwise the address is loaded and the
		// last "port" parameter found wins, or the port field is emptied when there is none.
		if (workServerDTO != null) {
			try {
				trapTargetPanel.netAddrDefPanel.setNetAddress(
						workServerDTO.getNetAddr());
			} catch (IllegalAddressException e) {
				// A bad stored address is only logged; the dialog still opens with the port filled
				// in.
				LogUtils.error(TrapTargetPropertiesDialog.class,
						"Invalid net address", e);
			}

			String port = "";
			Iterator iter = workServerDTO.getWorkServerParams().iterator();
			while (iter.hasNext()) {
				WorkServerParamDTO element = (WorkServerParamDTO) iter.next();
				if (element.getName().equals("port")) {
					port = element.getValue();
				}
			}
			trapTargetPanel.portText.setText(port);

		}

	}

	private void apply() {

		WorkServerParamDTO paramDTO = null;
		ArrayList<WorkServerParamDTO> workServerParams = new ArrayList<WorkServerParamDTO>();
		Integer port;
		try {
			// Integer.decode reads a leading zero as octal, so "010" is stored as "8". Empty or
			// too-large text throws NumberFormatException, which is shown as a warning and leaves
			// the dialog open.
			port = Integer.decode(trapTargetPanel.portText.getText());
			paramDTO = new WorkServerParamDTO();
			paramDTO.setName("port");
			paramDTO.setValue(port + "");
			workServerParams.add(paramDTO);

			// Add traps_security_mode
			// ---------------------------
			ParameterHelper parameterHelper = ParameterHelper.getInstance();
			// The security mode comes from the enterprise SNMP topic settings, not from the
			// dialog, and it decides which credential parameters follow.
			Integer trapsSecurityMode = parameterHelper.getParameter(
					ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME,
					"traps_security_mode").getIntVal();
			paramDTO = new WorkServerParamDTO();
			paramDTO.setName("traps_security_mode");
			paramDTO.setValue(trapsSecurityMode + "");
			workServerParams.add(paramDTO);

			// Add Community string
			// --------------------------
			if (trapsSecurityMode == 1) {
				paramDTO = new WorkServerParamDTO();
				paramDTO.setName("community");
				paramDTO.setValue(parameterHelper.getParameter("SNMP_AGENT",
						"agent_community").getStrVal());
				workServerParams.add(paramDTO);
			}

			// Add v3 params
			// -------------------------
			else {
				paramDTO = new WorkServerParamDTO();
				paramDTO.setName("v3_snmp_security_name");
				paramDTO.setValue(parameterHelper.getParameter(
						ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME,
						"v3_snmp_security_name").getStrVal());
				workServerParams.add(paramDTO);

				paramDTO = new WorkServerParamDTO();
				paramDTO.setName("v3_security_level");
				// The security level is a fixed 3, not a stored setting.
				paramDTO.setValue(3 + "");
				workServerParams.add(paramDTO);

				paramDTO = new WorkServerParamDTO();
				paramDTO.setName("v3_authentication_protocol");
				paramDTO.setValue(parameterHelper.getParameter(
						ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME,
						"v3_authentication_protocol").getIntVal()
						+ "");
				workServerParams.add(paramDTO);

				paramDTO = new WorkServerParamDTO();
				paramDTO.setName("v3_authentication_passphrase");
				paramDTO.setValue(parameterHelper.getParameter(
						ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME,
						"v3_authentication_passphrase").getStrVal());
				workServerParams.add(paramDTO);

				paramDTO = new WorkServerParamDTO();
				paramDTO.setName("v3_privacy_protocol");
				paramDTO.setValue(parameterHelper.getParameter(
						ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME,
						"v3_privacy_protocol").getIntVal()
						+ "");
				workServerParams.add(paramDTO);

				paramDTO = new WorkServerParamDTO();
				paramDTO.setName("v3_privacy_passphrase");
				// The privacy passphrase parameter takes its value from the stored
				// v3_encryption_passphrase setting.
				paramDTO.setValue(parameterHelper.getParameter(
						ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME,
						"v3_encryption_passphrase").getStrVal());
				workServerParams.add(paramDTO);
			}

			// end update params
			WorkServerDTO newDTO = new WorkServerDTO();
			newDTO.setType(9);

			// The ip field is filled only for an IPv4 address. The net address below is set for
			// every address type, from the first entry of getNetAddresses.
			if (trapTargetPanel.netAddrDefPanel.getDefinedAddressType().equals(
					NetAddrDefPanel.AddrType.IPV4)) {
				newDTO.setIp(trapTargetPanel.netAddrDefPanel.getIpv4());
			}
		
			newDTO
					.setNetAddr(trapTargetPanel.netAddrDefPanel
							.getNetAddresses()[0]);

			newDTO.setWorkServerParams(workServerParams);
			// The status is always NEW, also when editing, because a fresh DTO replaces the one
			// passed to edit.
			newDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

			workServerDTO = newDTO;
			// dispose ends the modal wait in open(), so add or edit returns this DTO.
			this.dispose();
		} catch (IllegalAddressException e) {
			// Address errors are shown as the message looked up by their id, and the dialog stays
			// open for correction.
			LogUtils.debug(this.getClass(), "apply()", e);
			String message = Msgs.getMessage(e.getMsgId());
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					message);
		} catch (NumberFormatException e) {
			LogUtils.debug(this.getClass(), "apply()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					e.getMessage());
		}
	}

	private void cancel() {
		// Null tells add and edit that the user cancelled.
		workServerDTO = null;
		dispose();
	}

	private class OkAction extends AbstractAction {
		public OkAction() {
			super(Msgi18n
					.getString("Configuration.Enterprise.AddIpRangeDialog.OK"));

		}

		public void actionPerformed(ActionEvent e) {
			apply();
		}
	}

	private class CancelAction extends AbstractAction {
		public CancelAction() {
			super(
					Msgi18n
							.getString("Configuration.Enterprise.AddIpRangeDialog.CANCEL"));

		}

		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}
}
