package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseInterfacePanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This class is responsible for the dialog window to edit port settings
 * 
 *
 */
public class EditPortDialog extends JDialog {
    private static final long serialVersionUID = 9189968925809412378L;

    private EditPortPanel portPanel; // the panel displayed in this dialog box

    private AbstractTopicPanel parentPanel; // the panel from which this dialog is launched


    /**
     * The constructor
     * @param portPanel The port panel.
     * @param pPanel The Panel to which this dialog is attached to
     */
    public EditPortDialog(EditPortPanel portPanel, AbstractTopicPanel pPanel) {
        this(portPanel, pPanel, false);
    }


    /**
     * The constructor
     * @param portPanel The port panel.
     * @param nicPanel The Panel to which this dialog is attached to
     * @param setToRO Whether the dialog is read-only (apply disabled)
     */
    public EditPortDialog(EditPortPanel portPanel, AbstractTopicPanel nicPanel, boolean setToRO) {
        super(Controller.getInstance().getFrame(), "Port Properties");

        this.portPanel = portPanel;
        parentPanel = nicPanel;

        // create the apply and close buttons
        JButton applyButton = new JButton(Msgi18n.getString("Global.Button.APPLY"));
        JButton closeButton = new JButton(Msgi18n.getString("Global.Button.CLOSE"));
        // The enabled state is set again on the Action below, because setAction replaces the
        // button's enabled state with the Action's.
        applyButton.setEnabled(setToRO == false);

        // create the ok/cancel panel that wraps the apply/close buttons
        JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton, closeButton);

        // replace the default panel actions with our own versions
        AbstractAction actionApply = new OkAction();
        applyButton.setAction(actionApply);
        // In read-only mode the Apply action stays disabled, so apply() cannot run from this
        // button.
        applyButton.getAction().setEnabled(!setToRO);

        AbstractAction closeAction = new CancelAction();
        closeButton.setAction(closeAction);

        // add components to the dialog
        getContentPane().add(this.portPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        pack();

        // Installed after pack so the default-button and escape behaviour apply to the final
        // component tree.
        GuiUtils.installDefaultDialogBehavior(this, applyButton);
        setResizable(false);
        // Modal, so the caller blocks until apply or close disposes the dialog.
        setModal(true);
    }


    // private action class for the Apply button
    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Global.Button.APPLY"));
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            apply();
        }
    }


    // private action class for the Close button
    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(Msgi18n.getString("Global.Button.CLOSE"));
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            close();
        }
    }


    /**
     * Applies only when the port panel validates. Otherwise the dialog stays open with nothing
     * changed. Any exception is logged and reported, and the dialog is also left open.
     */
    private void apply() {
        try {
            if (portPanel.validatePanel()) {
                // The parent is marked changed before the port is copied into it.
                parentPanel.setChanged();
                if (parentPanel instanceof NicPanel) {
                    NicPanel nicPanel = (NicPanel) parentPanel;
                    int selRow = nicPanel.updatePort(portPanel);
                    
                    // update the port in the system panel if needed
                    AbstractTopicPanel devSysPanel = parentPanel.getConfigPane().getTopicsTabbedPane().getPanel(35);
                    if( devSysPanel != null ){
                        (((Tera2SystemPanel)devSysPanel)).updatePort(selRow, portPanel);
                    }

                    DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(nicPanel.productIDKeyTopicDTO.getModelType());
                    // Unboxing throws NullPointerException if the model defines no value for this
                    // feature; the catch below then shows the generic warning.
                    boolean bRebootOnPortChange = (Boolean)DeviceModelUtil.
                        getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.reboot_on_port_settings_change);
                    
                    // A change to or from LAG membership, speed or mode affects other ports, so
                    // the whole port list is reloaded.
                    if( isUsageChangedToFromLagMember() || isSpeedChanged() || isModeChanged() ){
                        nicPanel.refreshPortsData();
                    }

                    if( bRebootOnPortChange ) {
                        nicPanel.setNeedsReboot();
                    }
                }
                else if (parentPanel instanceof Tera2SystemPanel) {
                    Tera2SystemPanel t2Panel = (Tera2SystemPanel) parentPanel;
                    int selRow = t2Panel.updatePort(portPanel);

                    //update the port in interface panel if needed
                    AbstractTopicPanel ifcPanel = parentPanel.getConfigPane().getTopicsTabbedPane().getPanel(31);
                    if( ifcPanel != null ){
                        NicPanel nicPanel = (((EnterpriseInterfacePanel) ifcPanel).getNicPanel());

                        if (nicPanel != null) {
                            nicPanel.updatePort(selRow, portPanel);
                        }
                    }

                    DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(t2Panel.productIDKeyTopicDTO.getModelType());
                    boolean bRebootOnPortChange = (Boolean)DeviceModelUtil.
                    getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.reboot_on_port_settings_change);
                    
                    if( bRebootOnPortChange ) {
                        t2Panel.setNeedsReboot();
                    }
                }
                Controller.getInstance().updateSelectedTitleEditState(true);
                // Disposed only after both panels and the edit state are updated; on failure the
                // dialog stays open for correction.
                dispose();
            }
        }
        catch (Exception e) {
            LogUtils.debug(getClass(), "ok()", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "invalid data of one of the ports");
        }
    }
    
    private boolean isModeChanged()
    {
        return portPanel.isModeChanged();
    }

    private boolean isSpeedChanged()
    {
        return portPanel.isSpeedChanged();
    }

    private boolean isUsageChangedToFromLagMember()
    {
        return portPanel.isPortUsageChangedFromToLagMember();
    }

    /**
     * Cancels and closes this Dialog.<br>
     */
    private void close() {
        dispose();
    }
}
