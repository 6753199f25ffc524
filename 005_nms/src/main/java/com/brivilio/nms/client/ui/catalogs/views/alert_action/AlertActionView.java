/*
 * Edits an alert action catalog entry. The action combo selects EMAIL or SCRIPT, and a CardLayout
 * shows either the email field or the alarm and cancel script-path fields. A location combo
 * (DEVICE or SERVER) is only ever enabled for SCRIPT, and switching to EMAIL forces it to SERVER.
 * updateView fills the widgets from an AlertActionData, and getData validates only the selected
 * type's fields before building a new one. The rights given to setAccessRights are stored, so
 * later action switches can re-apply them to the location combo.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert_action;

import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.validators.EmailValidator;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionData;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionType;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.Location;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class AlertActionView extends GridbagPanel implements EntryViewI {

    private JComboBox alertActionCombo;
    private JLabel emailLabel;
    private JTextField emailTextField;

    private JLabel scriptPathLabel;
    private JTextField scriptPathTF;

    private JLabel cancelScriptLabel;
    private JTextField cancelScriptTF;
    
    private JComboBox locationCombo;

    /**
     * Read by alertActionChanged to decide whether the location combo may be enabled after a
     * switch to SCRIPT. It starts as READ_WRITE.
     */
    private AccessRights accessRights;

    /**
     * Its cards are keyed by AlertActionType.getName(), the same key alertActionChanged uses to
     * show one of them.
     */
    private JPanel cardsPanel;

    public AlertActionView() {

        final JLabel actionLabel = new JLabel( Msgi18n.getString("Catalog.AlarmAction.PropertiesDlg.ACTION_WHEN_ALARM_OCCURS")); //Action when alert occurs
        actionLabel.setOpaque(true);

        alertActionCombo = new JComboBox();

        emailLabel = new JLabel( Msgi18n.getString("Catalog.AlarmAction.PropertiesDlg.EMAIL")); //Email
        emailTextField = new JTextField(19);
        emailTextField.setDocument(DocumentsFactory.createEmailDocument());

        scriptPathLabel = new JLabel( Msgi18n.getString("Catalog.AlarmAction.PropertiesDlg.ALARM_SCRIPT_PATH")); //Alarm Script Path
        scriptPathTF = new JTextField(24);

        cancelScriptLabel = new JLabel( Msgi18n.getString("Catalog.AlarmAction.PropertiesDlg.CANCEL_ALARM_SCRIPT_PATH") + " "); //Cancel Alarm Script Path
        cancelScriptTF = new JTextField(24);
        locationCombo = new JComboBox();

        // CardLayout shows the first card added, the email card, which matches EMAIL being first
        // in the action combo. The starting view is therefore consistent without firing the
        // listener.
        cardsPanel = new JPanel(new CardLayout());
        GridbagPanel emailPanel = new GridbagPanel();
        GridbagPanel scriptPanel = new GridbagPanel();

        add(actionLabel, 0, 0, 1, 1 );
        add(alertActionCombo, 1, 0, 1, 1, 100, 0 );

        emailPanel.add(emailLabel, 0,0,1,1, 0,100);
        emailPanel.add(emailTextField, 1,0,1,1,100,0);

        scriptPanel.add(scriptPathLabel, 0,0,1,1, 0,100);
        scriptPanel.add(scriptPathTF, 1,0,1,1,100,0);
        scriptPanel.add(cancelScriptLabel, 0, 1, 1, 1, 0,100);
        scriptPanel.add(cancelScriptTF, 1, 1, 1, 1, 100,0);

        cardsPanel.add( emailPanel, AlertActionType.EMAIL.getName());
        cardsPanel.add( scriptPanel, AlertActionType.SCRIPT.getName());
        add(cardsPanel, 0, 1, 2, 1, 100, 100);

        AlertActionType[] alertActionTypes = new AlertActionType[]
                                                    { AlertActionType.EMAIL, AlertActionType.SCRIPT };
        DefaultComboBoxModel model = new DefaultComboBoxModel(alertActionTypes);
        alertActionCombo.setModel(model);
        
        //Location Combo Model
        Location[] locations = new Location[]
                                                    { Location.DEVICE, Location.SERVER };
        model = new DefaultComboBoxModel(locations);
        locationCombo.setModel(model);
        // This must follow setting the action model, because isLocationEnabled reads the action
        // combo. With EMAIL selected first, the location combo starts disabled.
        locationCombo.setEnabled(isLocationEnabled());
        accessRights = AccessRights.READ_WRITE;

        // Registered last, so building the models and rights above runs no switching logic.
        AlertActionItemListener alerActionListener = new AlertActionItemListener();
        alertActionCombo.addItemListener(alerActionListener);
    }

    
    public void init(DataController dataController, EditorContext editorContext) {

    }

    public void setAccessRights(AccessRights accessRights) {
        this.accessRights = accessRights;

        alertActionCombo.setEnabled(AccessRights.READ_WRITE == accessRights);
        emailTextField.setEnabled(AccessRights.READ_WRITE == accessRights);
        scriptPathTF.setEnabled(AccessRights.READ_WRITE == accessRights);
        cancelScriptTF.setEnabled(AccessRights.READ_WRITE == accessRights);

        // Location stays disabled for EMAIL even with write rights. Only SCRIPT with READ_WRITE
        // enables it.
        if (isLocationEnabled()) {
            locationCombo.setEnabled(AccessRights.READ_WRITE == accessRights);
        } else {
            locationCombo.setEnabled(false);
        }
    }

    public void updateView(EntryDataI data) {

        AlertActionData alertData = (AlertActionData) data;
        AlertActionType alertActionType = alertData.getAlertActionType();
        // If the type changes, this fires the listener, which switches the card and, for EMAIL,
        // resets the location to SERVER.
        alertActionCombo.setSelectedItem(alertActionType);

        if (AlertActionType.EMAIL==alertActionType) {
            emailTextField.setText(alertData.getActor());
        }

        // Only the selected type's fields are loaded, so the other card keeps whatever text it
        // already had.
        if (AlertActionType.SCRIPT==alertActionType) {
            scriptPathTF.setText(alertData.getScriptPath());
            cancelScriptTF.setText(alertData.getCancelScriptPath());
        }
        
        // The location is set after the type so that the reset done by the type-change listener
        // does not overwrite the stored location.
        Location location = alertData.getLocation();
        locationCombo.setSelectedItem(location);
    }


    /**
     * Only the selected type is validated, and the first failure throws. For EMAIL, text that is
     * blank after trimming gives CAT_048; otherwise, any non-null message from EmailValidator
     * gives CAT_047. For SCRIPT, a blank script path gives CAT_146, while the cancel path is
     * optional and kept as typed. Fields belonging to the other type stay null. The location is
     * taken from its combo whatever the type.
     */
    public EntryDataI getData() throws ValidationException {

        final AlertActionType alertActionType = (AlertActionType) alertActionCombo.getSelectedItem();
        
        final Location location = (Location) locationCombo.getSelectedItem();

        String email = null;
        String scriptPath = null;
        String cancelScriptPath = null;

        if(AlertActionType.EMAIL==alertActionType) {
            //check Email
            email = emailTextField.getText();
            if(email.trim().equals("")) { //empty Email address
                throw new ValidationException(AppMsgs.CAT_048_ALA_MISSING_ACTOR); //Email is missing
            }

            //check Email
            final ValidatorI validator = EmailValidator.getInstance();
            MsgI msg = validator.validate(email);
            if( null != msg) { //wrong email address
                throw new ValidationException(AppMsgs.CAT_047_ALA_ILLEGAL_EMAIL); // wrong Email address
            }
        }

        if(AlertActionType.SCRIPT==alertActionType) {
             //check Script Path
            scriptPath = scriptPathTF.getText();
            if(scriptPath.trim().equals("")) { //empty Script path
                throw new ValidationException(AppMsgs.CAT_146_ALA_MISSING_SCRIPT_PATH); //Script path is missing
            }
            cancelScriptPath = cancelScriptTF.getText();
        }

        return new AlertActionData(email, alertActionType,location,scriptPath,cancelScriptPath);
    }


    public void setEntryId(final int entryId) {

    }
    
    public JComponent getView() {
        return this;
    }
    
    public CatalogType getCatalogType() {
        return CatalogType.ALERT_ACTION;
    }

    /**
     * True only while SCRIPT is the selected action.
     */
    private boolean isLocationEnabled() {
       AlertActionType alertActionType = (AlertActionType) alertActionCombo.getSelectedItem();
       return AlertActionType.SCRIPT==alertActionType;
    }

    private void alertActionChanged() {
                AlertActionType alertActionType = (AlertActionType) alertActionCombo.getSelectedItem();
                CardLayout cardLayout = (CardLayout) cardsPanel.getLayout();
                // Switches the card by the same getName key used when the cards were added.
                cardLayout.show(cardsPanel, alertActionType.getName());

                if (!isLocationEnabled()) {
                    // SERVER is forced before the combo is disabled, so an EMAIL action never
                    // keeps an editable location choice.
                    locationCombo.setSelectedItem(Location.SERVER);
                    locationCombo.setEnabled(false);
                } else {
                    // Reapplies the rights stored by setAccessRights, since switching back to
                    // SCRIPT must not give write access to a read-only view.
                    locationCombo.setEnabled(accessRights == AccessRights.READ_WRITE);
                }
                    
                //fix layout when dialog is too narrow
                if(getPreferredSize().width>getSize().width){
                    Window window = SwingUtilities.windowForComponent(AlertActionView.this);
                    window.pack();
                }
    }

    /**
     * Runs alertActionChanged on both the deselect and the select event. Each run reads the
     * current selection, so the outcome is the same.
     */
    private class AlertActionItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            alertActionChanged();
        }
    }


    public void setParentDialog(EntryEditorDialog d) {
        //We don't use the parent dialog, so nothing to do
    }
}
