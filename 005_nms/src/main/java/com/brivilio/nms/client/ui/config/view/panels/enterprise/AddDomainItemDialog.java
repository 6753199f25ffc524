/*
 * Modal dialog that wraps an AddDomainItemPanel so the user can create one domain item or edit an
 * existing one, and returns the result to the caller. add() and edit() set the edit state, then
 * open() packs, centres and shows the dialog, which blocks until it is disposed. The OK action
 * runs apply(), which builds the item from the panel and closes the dialog, and the cancel action
 * clears the result. The ipRangeItem field is the result they share: after the blocking call it
 * holds the built item, or null after cancel.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.DomainItem;
import com.brivilio.nms.client.data.domain.DomainItemI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Add domain item dialog
 */
public class AddDomainItemDialog extends JDialog {

	private AddDomainItemPanel ipRangePanel;

	/**
	 * Result slot: in edit mode it first holds the item being edited so apply() can reuse its
	 * state and id; cancel() sets it back to null.
	 */
	private DomainItem ipRangeItem = null;
	private EditState editState;

	private enum EditState {
		editDomain, newDomain
	}

	/**
	 * Dialog constructor.
	 * 
	 * @param frame parent frame
	 * @param title dialog title.
	 * @param domainType type of the domain the item belongs to.
	 */
	public AddDomainItemDialog(Window frame, String title, Integer domainType) {
		// The last argument makes the dialog modal, so setVisible(true) in open() does not return
		// until apply() or cancel() calls dispose().
		super(JOptionPane.getFrameForComponent(frame), title, true);
		setResizable(false);
		ipRangePanel = new AddDomainItemPanel(domainType);

		JButton addButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.OK"));
		JButton cancelButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.CANCEL"));
		JPanel panelActions = PanelsFactory.createOkCancelPanel(addButton, cancelButton);

		getContentPane().add(ipRangePanel, BorderLayout.CENTER);
		getContentPane().add(panelActions, BorderLayout.SOUTH);

		AbstractAction actionOk = new OkAction();
		addButton.setAction(actionOk);

		AbstractAction actionCancel = new CancelAction();
		cancelButton.setAction(actionCancel);

		GuiUtils.installDefaultDialogBehavior(this, addButton);
	}

	/**
	 * If init() throws, the dialog is never shown and the caller gets whatever ipRangeItem already
	 * held: null for add(), the passed item for edit().
	 */
	private void open() {
		try {
			init();

			pack();
			AppUtils.centerDialog(this);

			setVisible(true);
		}
		catch (InitException e) {
			LogUtils.error(AddDomainItemDialog.class, "add()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	/**
	 * Adds a new item and returns it, or null if the user cancelled the dialog.
	 * 
	 * @return a newly added DomainItem, or null.
	 */
	public DomainItem add() {
		editState = EditState.newDomain;
		open();
		return ipRangeItem;
	}

	/**
	 * Edits the item and returns it, or null if the user cancelled the dialog.
	 * 
	 * @param ipRangeItem the item to edit.
	 * @return the edited DomainItem, or null.
	 */
	public DomainItem edit(DomainItem ipRangeItem) {
		// The panel is filled and the item stored before open(), because open() blocks; the caller
		// receives toDirty() of the result rather than the raw item.
		editState = EditState.editDomain;
		ipRangePanel.updateView(ipRangeItem.getItem());
		this.ipRangeItem = ipRangeItem;
		open();
		if (this.ipRangeItem == null) {
			return null;
		}
		return (DomainItem) this.ipRangeItem.toDirty();
	}

	/**
	 * Hook run before the dialog is packed and shown; an InitException here stops the dialog from
	 * opening.
	 */
	public void init() throws InitException {

	}

	/**
	 * On a ValidationException the dialog stays open with a warning and ipRangeItem is unchanged,
	 * so the user can correct the input; new items get State.NEW and a null id, edited ones keep
	 * the previous state and id.
	 */
	private void apply() {
		DomainItemI itemI = null;
		try {
			itemI = createHostItem();
			if (editState == EditState.newDomain) {
				ipRangeItem = new DomainItem(State.NEW, itemI, null);
			}
			else {
				ipRangeItem = new DomainItem(ipRangeItem.getState(), itemI, ipRangeItem.getId());
			}
			dispose();
		}
		catch (ValidationException e) {
			LogUtils.debug(getClass(), "apply()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	private DomainItemI createHostItem() throws ValidationException {
		return ipRangePanel.createItem();
	}

	/**
	 * Clearing the result is what makes add() and edit() return null after the user cancels.
	 */
	private void cancel() {
		ipRangeItem = null;
		dispose();
	}

	private class OkAction extends AbstractAction {

		public OkAction() {
			super(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.OK"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			apply();
		}
	}

	private class CancelAction extends AbstractAction {

		public CancelAction() {
			super(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.CANCEL"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}
}
