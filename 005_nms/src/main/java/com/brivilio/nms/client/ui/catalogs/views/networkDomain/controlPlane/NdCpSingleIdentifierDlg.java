package com.brivilio.nms.client.ui.catalogs.views.networkDomain.controlPlane;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyName;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Displays dialog for creating or editing control plane single identifier object
 */
public class NdCpSingleIdentifierDlg extends JDialog {

    private NdCpSingleIdentifierPanel identItemPanel;
    private ControlPlaneIdentKeyItem result;
    private JButton buttonOk;
    private JButton buttonCancel;

    /**
     * Constructor
     * 
     * @param frame
     *            - frame
     * @param identItem
     *            - control plane identifier
     * @param availableIdentKeyNames
     *            -array list of available control plane identifier names that can be used
     * @param parentIdentifiersPanel
     *            - parent table panel
     * @param isNew
     *            - new identifier
     * 
     * @throws java.awt.HeadlessException
     */
    private NdCpSingleIdentifierDlg(Frame frame, ControlPlaneIdentKeyItem identItem,
	    ArrayList<ControlPlaneIdentKeyName> availableIdentKeyNames, final List<ControlPlaneIdentKeyItem> usedItems,
	    NdCpIdentifiersTablePanel parentIdentifiersPanel, final boolean isNew) throws HeadlessException {

	// Modal: setVisible in getIdentItem blocks until the dialog is disposed.
	super(frame, true);

	// Fixed size; pack below sets it from the panel contents.
	this.setResizable(false);

	// new identifier
	if (identItem == null) {
	    setTitle(Msgi18n.getString("NetworkDomain.ADD_CONTROL_PLANE_IDENTIFIER"));
	} else {
	    // edit identifier
	    setTitle(Msgi18n.getString("NetworkDomain.EDIT_CONTROL_PLANE_IDENTIFIER"));
	}

	this.buttonOk = new JButton(Msgi18n.getString("General.Button.OK"));
	this.buttonCancel = new JButton(Msgi18n.getString("General.Button.CANCEL"));

	// available identifiers list
	if (availableIdentKeyNames == null) {
	    availableIdentKeyNames = new ArrayList<>();
	}
	// usedItems reaches the constructor but is not passed to the panel.
	this.identItemPanel = new NdCpSingleIdentifierPanel(identItem, availableIdentKeyNames, parentIdentifiersPanel, isNew);

	final JPanel panelActions = PanelsFactory.createOkCancelPanel(buttonOk, buttonCancel);

	// Add ok and cancel buttons panel
	getContentPane().add(identItemPanel, BorderLayout.CENTER);
	getContentPane().add(panelActions, BorderLayout.SOUTH);

	// ok button action
	final AbstractAction actionOk = new OkAction();
	buttonOk.setAction(actionOk);

	// cancel button action
	final AbstractAction actionCancel = new CancelAction();
	buttonCancel.setAction(actionCancel);

	// pack must follow adding all content so the size covers both panels.
	pack();

	// default buttons on dialogs behaviour
	GuiUtils.installDefaultDialogBehavior(this, buttonOk);
    }

    /**
     * Opens Control Plane identifier dialog.
     * 
     * @param frame
     *            - frame
     * @param identItem
     *            - control plane identifier
     * @param availableIdentKeyNames
     *            -array list of available control plane identifier names
     * @param parentIdentifiersPanel
     *            - parent table panel
     * @param isNew
     *            - new identifier
     * 
     * @return control plane identifier item ( null if canceled )
     */
    public static ControlPlaneIdentKeyItem getIdentItem(
	    final Frame frame,
	    ControlPlaneIdentKeyItem identItem,
	    final ArrayList<ControlPlaneIdentKeyName> availableIdentKeyNames,
	    final List<ControlPlaneIdentKeyItem> usedItems, 
	    final NdCpIdentifiersTablePanel parentIdentifiersPanel, 
	    final boolean isNew) {
	
	// Edits are made on a clone, so cancelling leaves the table's item unchanged. If cloning
	// fails, clonedIdentKey stays null and the dialog opens with the add title and no item.
	ControlPlaneIdentKeyItem clonedIdentKey = null;
	if(identItem != null) {
	    try {

		clonedIdentKey = (ControlPlaneIdentKeyItem) identItem.clone();
	    } catch (CloneNotSupportedException c) {
		LogUtils.error(NdCpSingleIdentifierDlg.class,"could not clone ControlPlaneIdentifier, id: " + identItem.getId(),c);
	    }
	}
	final NdCpSingleIdentifierDlg dialog = new NdCpSingleIdentifierDlg(frame, clonedIdentKey, availableIdentKeyNames, usedItems, parentIdentifiersPanel, isNew);
	AppUtils.centerDialog(dialog);
	// show dialog
	dialog.setVisible(true);
	// result is set only by ok or cancel. Closing the window any other way leaves it null, which
	// the caller treats as a cancel.
	identItem = dialog.getResult();
	return identItem;
    }

    /**
     * ok
     */
    private void ok() {
	try {
	    // getData throws on invalid input; the dialog then stays open and shows the message.
	    result = identItemPanel.getData();
	} catch (Throwable e) {
	    LogUtils.error(this.getClass(), "ok()", e);
	    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
	    return;
	}
	dispose(); // no errors
    }

    /**
     * cancel
     */
    private void cancel() {
	result = null;
	dispose();
    }

    /**
     * Get result.
     * 
     * @return ControlPlaneIdentKeyItem object
     */
    private ControlPlaneIdentKeyItem getResult() {
	return result;
    }

    /**
     * ok action
     */
    private class OkAction extends AbstractAction {
	public OkAction() {
	    super(Msgi18n.getString("General.Button.OK"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    ok();
	}
    }

    /**
     * cancel action
     */
    private class CancelAction extends AbstractAction {
	public CancelAction() {
	    super(Msgi18n.getString("General.Button.CANCEL"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    cancel();
	}
    }
}
