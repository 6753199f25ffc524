package com.brivilio.nms.client.ui.mon.props.elements.subscriber;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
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
 * A modal dialog for creating a new subs item.
 * 
 */
public class AddSubsItemDialog extends JDialog {
	private SubsItemPanel subsItemPanel;
	private SubsListTableModel model;

	/**
	 * Creates a new subs item editor.
	 * 
	 * @param frame
	 *            the parent frame
	 * @param model
	 *            the table model the new items are added to
	 */
	public AddSubsItemDialog(final Frame frame, final SubsListTableModel model) {
		// The dialog is modal, so the caller is blocked until it closes.
		super(frame, MonLabels.ADD_SUBSCRIBER_ITEM, true);

		setResizable(false);

		this.model = model;

		boolean isAddMode = true;
		subsItemPanel = new SubsItemPanel(isAddMode);

		JButton applyButton = new JButton(MonLabels.APPLY);
		JButton closeButton = new JButton(MonLabels.CLOSE);

		JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton,
				closeButton);

		getContentPane().add(subsItemPanel, BorderLayout.CENTER);
		getContentPane().add(panelActions, BorderLayout.SOUTH);

		AbstractAction actionOk = new OkAction();
		applyButton.setAction(actionOk);
		AbstractAction actionCancel = new CloseAction();
		closeButton.setAction(actionCancel);

		pack();

		GuiUtils.installDefaultDialogBehavior(this, applyButton);
	}

	/**
	 * Apply keeps the dialog open so several items can be added one after another; a failed item
	 * is logged and its message shown, and the model is left unchanged.
	 */
	private void apply() {

		SubsDefiner item = null;
		try {
			item = createSubsItem();
			model.addItem(item);

		} catch (Throwable e) {
			LogUtils.error(this.getClass(), "problem in validation of item", e);
			AppUtils.showWarningMessage(
					Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	/**
	 * Creates the current subs item.
	 * 
	 * @return the subs item
	 * @throws Exception
	 */
	private SubsDefiner createSubsItem() throws Exception {

		return subsItemPanel.createItem();
	}

	/**
	 * Close the dialog.
	 */
	private void close() {
		// Closing adds nothing; only items already applied stay in the model.
		dispose();
	}

	private class OkAction extends AbstractAction {
		
		public OkAction() {
			super(MonLabels.APPLY);
		}

		/**
		 * Invoked when an action occurs.
		 * 
		 * @param e
		 *            invocation data.
		 */
		public void actionPerformed(final ActionEvent e) {
			apply();
		}
	}

	/**
	 * Cancellation on the dialog Action.
	 */
	private class CloseAction extends AbstractAction {
		/**
		 * Construct a new Cancel action.
		 */
		public CloseAction() {
			super(MonLabels.CLOSE);
		}

		/**
		 * Invoked when an action occurs.
		 * 
		 * @param e
		 *            invocation data.
		 */
		public void actionPerformed(final ActionEvent e) {
			close();
		}

	}
}
