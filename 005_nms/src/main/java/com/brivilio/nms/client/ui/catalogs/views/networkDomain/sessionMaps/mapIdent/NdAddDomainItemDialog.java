/*
 * Modal dialog that wraps an NdAddDomainItemPanel with OK and Cancel buttons and hands back the
 * DomainItem the user built. add() or edit() sets editState, and edit() also loads the panel. Both
 * then call open(), which blocks on the modal setVisible(true) until apply() or cancel() disposes
 * the dialog. The ipRangeItem field carries the outcome back: apply() stores a new wrapper around
 * the panel's item, and cancel() clears it to null.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.mapIdent;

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
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class NdAddDomainItemDialog extends JDialog {

    /**
     * Chooses how apply() wraps the panel's item: newDomain gives State.NEW with a null id, while
     * editDomain reuses the state and id of the item passed to edit().
     */
    private enum EditState {
        editDomain,
        newDomain
    }

    private NdAddDomainItemPanel ipRangePanel;
    /**
     * Result slot read by add() and edit() after the dialog closes. In edit() it first holds the
     * item being edited, because apply() needs that item's state and id.
     */
    private DomainItem ipRangeItem = null;
    private EditState editState;

    public NdAddDomainItemDialog(String title, Integer domainType) {
        // Modal and owned by the main frame, so setVisible(true) in open() does not return until
        // dispose() is called.
        super(Controller.getInstance().getFrame(), title, true);
        setResizable(false);
        ipRangePanel = new NdAddDomainItemPanel(domainType);
        JButton addButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.OK")); //$NON-NLS-1$
        JButton cancelButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.CANCEL")); //$NON-NLS-1$
        JPanel panelActions = PanelsFactory.createOkCancelPanel(addButton, cancelButton);
        getContentPane().add(ipRangePanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);
        AbstractAction actionOk = new OkAction();
        addButton.setAction(actionOk);
        AbstractAction actionCancel = new CancelAction();
        cancelButton.setAction(actionCancel);
        // The panel's MAC-field listener clicks the root pane's default button, so the OK button
        // passed here is the one Enter is expected to trigger.
        GuiUtils.installDefaultDialogBehavior(this, addButton);
    }

    private void open() {
        try {
            // Do initialization pre show....
            init();
            pack();
            AppUtils.centerDialog(this);
            // Blocks until OK succeeds or Cancel is pressed. If init() throws, the dialog is never
            // shown and ipRangeItem keeps whatever it already held: null for add(), or the passed
            // item for edit().
            setVisible(true);
        } catch (InitException e) {
            LogUtils.error(NdAddDomainItemDialog.class, "add()", e); //$NON-NLS-1$
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    /**
     * Display this dialog to add a <code>DomainItem</code>.
     *
     * @return DomainItem or null if add operation was canceled.
     */
    public DomainItem add() {
        editState = EditState.newDomain;
        open();
        // Null unless apply() succeeded, since only apply() stores a value and cancel() resets it.
        return ipRangeItem;
    }

    /**
     * Display this dialog to edit a <code>DomainItem</code>.
     * 
     * @param ipRangeItem
     * @return Dirty DomainItem or null if edit operation was canceled.
     */
    public DomainItem edit(DomainItem ipRangeItem) {
        editState = EditState.editDomain;
        // The panel fills its fields from the inner DomainItemI and remembers it, so createItem()
        // reuses that item's id instead of generating a new one.
        ipRangePanel.updateView(ipRangeItem.getItem());
        this.ipRangeItem = ipRangeItem;

        open();

        if (this.ipRangeItem == null) {
            return null;
        }
        // The item apply() built, or the original if the dialog closed without OK or Cancel, is
        // returned in its dirty form so callers can see it changed.
        return (DomainItem) this.ipRangeItem.toDirty();
    }

    /**
     * Hook run by open() before pack(); throwing InitException stops the dialog from opening and
     * shows the message as a warning.
     */
    public void init() throws InitException {
        // override this method if initialization is required
    }


    private void apply() {
        DomainItemI itemI = null;
        try {
            itemI = createHostItem();
            if (editState == EditState.newDomain) {
               ipRangeItem = new DomainItem(State.NEW, itemI, null);
            } else {
                ipRangeItem = new DomainItem(ipRangeItem.getState(), itemI, ipRangeItem.getId());
            }
            // Only a successful build closes the dialog. On ValidationException it stays open with
            // a warning, so the user can correct the fields.
            dispose();
        } catch (ValidationException e) {
            LogUtils.debug(getClass(), "apply()", e); //$NON-NLS-1$
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    private DomainItemI createHostItem() throws ValidationException  {
        return ipRangePanel.createItem();
    }

    private void cancel() {
        // Clearing the result makes both add() and edit() return null after Cancel.
        ipRangeItem = null;
        dispose();
    }

    private class OkAction extends AbstractAction {

        public OkAction() {
            super(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.OK")); //$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent e) {
            apply();
        }
    }

    private class CancelAction extends AbstractAction {

        public CancelAction() {
            super(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.CANCEL")); //$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

}
