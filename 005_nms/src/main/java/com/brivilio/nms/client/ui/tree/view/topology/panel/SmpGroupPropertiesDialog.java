/*
 * Runs the modal dialog that adds or edits a mediator group and hands the edited group back to the
 * caller. The static addGroup and edit methods build the dialog, pack it, center it and show it.
 * Because the dialog is modal, setVisible(true) blocks until ok or cancel hides it, and then the
 * result field is returned. ok stores the panel's validated data in result, while cancel and
 * window closing clear it, so the caller gets null. Any Throwable raised while building or showing
 * the dialog is logged and reported, and the caller gets null.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class SmpGroupPropertiesDialog extends JDialog {


	private SmpGroupPropertiesPanel mdGroupPropertiesPanel;
	private MediatorGroup result;

	private JButton okButton;
	private JButton cancelButton;
	private TopologyModel topologyModel;

	private SmpGroupPropertiesDialog(Frame owner, EditMode editMode,
			MediatorGroup mdGroup, TopologyModel topologyModel)
			throws HeadlessException, ValidationException {
		// The true flag makes the dialog modal; the static openers depend on this so that
		// getResult is read only after the user has finished.
		super(owner, true);
		setResizable(false);

		if (null == owner) {
			throw new NullPointerException("owner");
		}
		if (editMode == null) {
			throw new NullPointerException("editMode");
		}

		// A group is required only in UPDATE mode; ADD passes null and the panel starts empty.
		if (EditMode.UPDATE == editMode && null == mdGroup) {
			throw new NullPointerException("mediator");
		}
		if(topologyModel==null){
			throw new NullPointerException("topologyModel");
		}
		
        this.topologyModel = topologyModel;		
		
        setTitle(Msgi18n.getString("SMPGroup.PropertiesDlg.Prefix.SMP_GROUP_PROPERTIES") + editMode.getName());

		okButton = new JButton(Msgi18n.getString("SMPGroup.PropertiesDlg.SAVE"));
		cancelButton = new JButton(Msgi18n.getString("SMPGroup.PropertiesDlg.CANCEL"));
		// Without edit permission the dialog can still be opened and cancelled, but not saved.
		if (!Controller.getInstance().isUserEditingAllowed()) {
			okButton.setEnabled(false);
		}

		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(
				okButton, cancelButton);

		// The UPDATE constructor copies ids and redundancy elements from mdGroup; the ADD
		// constructor scans the topology's mediators instead.
		mdGroupPropertiesPanel = (EditMode.UPDATE == editMode) ? new SmpGroupPropertiesPanel(
				this, mdGroup, topologyModel, EditMode.UPDATE)
				: new SmpGroupPropertiesPanel(this, topologyModel,  EditMode.ADD);

		mdGroupPropertiesPanel.constraints.insets = new Insets(2, 5, 2, 5);

		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(mdGroupPropertiesPanel, BorderLayout.CENTER);
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

		GuiUtils.installDefaultDialogBehavior(this, okButton);

        mdGroupPropertiesPanel.init(mdGroup);

        okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ok();
			}

		});
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				cancel();
			}

		});

		addWindowListener(new MyWindowAdapter());
	}

	public void cancel() {
		result = null;
		setVisible(false);
	}

	/**
	 * On a ValidationException, result is left unchanged and the dialog stays visible, so the user
	 * can correct the input and press Save again.
	 */
	private void ok() {
		try {
			result = mdGroupPropertiesPanel.getData();
			setVisible(false);
		} catch (ValidationException e) {
			LogUtils.debug(getClass(), "ok()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					e.getMessage());
			// Tab 0 is always the SMP tab, because initFields adds it first.
			mdGroupPropertiesPanel.selectTab(0);
		}
	}

	private MediatorGroup getResult() {
		return result;
	}
	
	/**
	 * Checks the registration key before building anything; if the check fails, the user sees the
	 * licence warning and null is returned without opening the dialog.
	 */
	public static MediatorGroup addGroup(Frame parentFrame, TopologyModel topologyModel ){
		if(RegistrationKeyValidator.getInstance().isServerKeyNotRegisteredAndCollectorExists()) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER);
			return null;
			
		}

		SmpGroupPropertiesDialog dialog = null;
		try {
			dialog = new SmpGroupPropertiesDialog(parentFrame, EditMode.ADD, null,
					topologyModel); 
			dialog.pack();

			AppUtils.centerDialog(dialog);

			dialog.setVisible(true);

			// Reached only after the modal dialog is hidden, so this is the value left by ok,
			// cancel or window closing.
			return dialog.getResult(); 

		} catch (Throwable e) {
			LogUtils.error(SmpGroupPropertiesDialog.class, "Fails to open smp group dialog", e);
			String msg = Msgi18n.getString("SMPGroup.PropertiesDlg.FAILS_TO_OPEN_DIALOG");
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), msg, e.getMessage());
			return null;
		}

	}

	public static MediatorGroup edit(Frame parentFrame, MediatorGroup mdGroup, TopologyModel topologyModel){

		SmpGroupPropertiesDialog dialog = null;
		try {
			dialog = new SmpGroupPropertiesDialog(parentFrame, EditMode.UPDATE, mdGroup, topologyModel);
			dialog.pack();

			AppUtils.centerDialog(dialog);

			dialog.setVisible(true);

			return dialog.getResult();

		} catch (Throwable e) {
			LogUtils.error(SmpGroupPropertiesDialog.class, "Fails to open smp group dialog", e);
			String msg = Msgi18n.getString("SMPGroup.PropertiesDlg.FAILS_TO_OPEN_DIALOG");
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), msg, e.getMessage());
			return null;
		}
	}

	/**
	 * Only the Save button is toggled; Cancel always stays enabled.
	 */
	public void enableButtons(boolean ena){
		okButton.setEnabled(ena);
	}

	private final class MyWindowAdapter extends WindowAdapter {

	@Override
	public void windowClosing(WindowEvent e) {
		// Clears result so that closing the window counts as a cancel, and lets the SMP panel
		// release its state.
		result = null;
		mdGroupPropertiesPanel.clean();
	}
}





}
