package com.brivilio.nms.client.ui.mon.props.elements.subscriber;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubsDefiner;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog for editing subs items.
 * 
 */
public class EditSubsItemDialog extends JDialog {

	private SubsDefiner result;
	private SubsItemPanel subsItemPanel;
	private SubsListTableModel model;

	/**
	 * Creates a new subs item editor.
	 * 
	 * @param frame
	 *            the parent frame
	 * @param subsItem
	 *            the item to edit
	 * @param model
	 *            the table model holding the items
	 */
	public EditSubsItemDialog(final Frame frame, final SubsDefiner subsItem,
			final SubsListTableModel model) {
		super(frame, MonLabels.EDIT_SUBSCRIBER_ITEM, true);

		setResizable(false);

		this.model = model;

		boolean isAddMode = false;

		subsItemPanel = new SubsItemPanel(isAddMode);

		JButton buttonOk = new JButton(MonLabels.OK);
		JButton buttonCancel = new JButton(MonLabels.CANCEL);

		JPanel panelActions = PanelsFactory.createOkCancelPanel(buttonOk,
				buttonCancel);

		getContentPane().add(subsItemPanel, BorderLayout.CENTER);
		getContentPane().add(panelActions, BorderLayout.SOUTH);

		AbstractAction actionOk = new OkAction();
		buttonOk.setAction(actionOk);
		AbstractAction actionCancel = new CancelAction();
		buttonCancel.setAction(actionCancel);

		pack();

		// Fields are filled after pack, so the dialog's size comes from the layout and not from
		// the loaded values.
		subsItemPanel.updateView(subsItem);

		GuiUtils.installDefaultDialogBehavior(this, buttonOk);
	}

	/**
	 * Blocks until the modal dialog closes. Returns the edited item, or null when the user cancels
	 * or closes it without a successful OK.
	 */
	public static SubsDefiner getSubstItem(Frame frame,
			SubsDefiner subsItem, SubsListTableModel model) {

		EditSubsItemDialog dialog = new EditSubsItemDialog(frame, subsItem,
				model);
		AppUtils.centerDialog(dialog);
		dialog.setVisible(true);

		subsItem = dialog.getResult();

		return subsItem;
	}

	/**
	 * Returns the result of the dialog.
	 * 
	 * @return if the user clicked ok, the edited subs item. Otherwise,
	 *         <code>null</code>
	 */
	private SubsDefiner getResult() {
		return result;
	}

	/**
	 * Determine the result.
	 */
	private void ok() {
		try {
			result = createSubsItem();
			// The dialog closes only on success; on failure it stays open so the user can correct
			// the input.
			dispose();
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "problem in validation of item", e);
			AppUtils.showWarningMessage(
					Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	/**
	 * Creates the current subs item.
	 * 
	 * @return the edited subs item
	 * @throws Exception
	 */
	private SubsDefiner createSubsItem() throws Exception, MonClientException {

		SubsDefiner item = subsItemPanel.createItem();

		// An edit that matches any item already in the model is rejected as a duplicate, even when
		// nothing was changed.
		if (model.find(item) != -1) {
			throw new MonClientException("Subscriber item exists already.");
		}

		// Copies the new name and sub type onto the original item object, so the caller gets the
		// same object back, modified in place.
		subsItemPanel.getSubsItem().setName(item.getName());
		subsItemPanel.getSubsItem().setSubType(item.getSubType());

		return subsItemPanel.getSubsItem();
	}

	/**
	 * Set result to <code>null</code> and close the dialog.
	 */
	private void cancel() {
		result = null;
		dispose();
	}

	/*
	 * Local classes
	 */

	/**
	 * Ok on the dialog Action.
	 */
	private class OkAction extends AbstractAction {
		/**
		 * Construct a new ok action.
		 */
		public OkAction() {
			super(MonLabels.OK);
		}

		/**
		 * Invoked when an action occurs.
		 * 
		 * @param e
		 *            invocation data.
		 */
		public void actionPerformed(final ActionEvent e) {
			ok();
		}
	}

	/**
	 * Cancellation on the dialog Action.
	 */
	private class CancelAction extends AbstractAction {
		/**
		 * Construct a new Cancel action.
		 */
		public CancelAction() {
			super(MonLabels.CANCEL);
		}

		/**
		 * Invoked when an action occurs.
		 * 
		 * @param e
		 *            invocation data.
		 */
		public void actionPerformed(final ActionEvent e) {
			cancel();
		}

	}

}
