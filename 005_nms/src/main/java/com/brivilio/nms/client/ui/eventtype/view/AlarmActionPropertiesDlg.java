/*
 * Modal dialog that collects the name, description, type and type-specific data of one alarm
 * action for an event definition, for either a new action or an existing one. The constructor
 * looks up the AlarmActionEvent for the event's id in the shared alarm action model, builds the
 * fields and, when editing, fills them from the given action. Save runs validateData, and only if
 * it passes does onSave build a fresh AlarmAction, set isOk and hide the dialog. Because the
 * dialog is modal, the caller reads isOk and getAction after setVisible(true) returns.
 */
package com.brivilio.nms.client.ui.eventtype.view;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.alarmaction.ActionDataI;
import com.brivilio.nms.client.data.alarmaction.AlarmAction;
import com.brivilio.nms.client.data.alarmaction.AlarmActionEvent;
import com.brivilio.nms.client.data.alarmaction.AlarmActionType;
import com.brivilio.nms.client.data.alarmaction.ScriptActionData;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
*
* General properties dialog featuring AlarmAction specific properties
*
*/
@SuppressWarnings("serial")public class AlarmActionPropertiesDlg extends JDialog {

    /**
     * Holds the action being edited on entry, or null when adding. onSave replaces it with the
     * newly built action, so getAction returns the new object after Save and the original one
     * after Cancel.
     */
    private AlarmAction action = null;
    /**
     * Set to true only by an onSave that passes validation; Cancel sets it back to false.
     */
    private boolean isOk = false;
    private boolean isAdd;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Maps each action type to the card name of its data panel in cardsPanel. createDataPanels
     * fills it, and only Script is registered, under "sp".
     */
    private HashMap<AlarmActionType, String> type2dataPanel = new HashMap<AlarmActionType, String>();
    private JPanel cardsPanel;
    private CardLayout cl = new CardLayout();
    /**
     * Kept as a field so that the constructor can hide this label together with the cancel script
     * text field.
     */
    private JLabel lCancelEventScriptPath;

    //script panel
    private JTextField tfEventScriptPath;
    private JTextField tfCancelEventScriptPath;

    private JTextField tfName;
    private JTextField tfDesc;
    private JComboBox cActionType;
    private JLabel lEventTypeVal;
    private EventDefCoreClientDTO event;
    /**
     * Links the event definition to its cancel event definition and supplies the event type name.
     * It decides whether the cancel script fields are shown and which event ids onSave stores.
     */
    private AlarmActionEvent actionEvent;

    /**
     * Constructor
     * @param owner - the owner frame
     * @param alarmAction - the AlarmAction shown by this dialog. Used for editing only.
     * @param isAdd - indicates if the dialog should be displayed for adding a new AlarmAction.
     * @param event - The event definition to which the action belongs
     */
    public AlarmActionPropertiesDlg(Frame owner, AlarmAction alarmAction, boolean isAdd, EventDefCoreClientDTO event) {
        super(owner);
        // Modal, so setVisible(true) blocks the caller until Save or Cancel hides the dialog,
        // after which isOk and getAction hold the result.
        this.setModal(true);
        this.action = alarmAction;
        this.isAdd = isAdd;
        this.event = event;
        // Looked up by event id in the shared alarm action model. The event type label, the
        // visibility of the cancel script fields and the ids written by onSave all come from this
        // object.
        actionEvent = Controller.getInstance().getAlarmActionDataController().getAlarmActionModel().getEventId2actionEventList().get(event.getId());

        if(isAdd){
            setTitle(Msgi18n.getString("AlarmActionPropertiesDlg.NEW_ALARM_ACTION"));
        }
        else{
            setTitle(Msgi18n.getString( "AlarmActionPropertiesDlg.EDIT_ALARM_ACTION"));
        }

        this.setLayout(new BorderLayout());
        GridbagPanel mainPanel = new GridbagPanel();
        mainPanel.setHorizontalFill();

        //name
        JLabel lName = new JLabel(Msgi18n.getString("AlarmActionPropertiesDlg.NAME"));
        tfName = new JTextField(20);

        //desc
        JLabel lDesc = new JLabel(Msgi18n.getString("AlarmActionPropertiesDlg.DESC"));
        tfDesc = new JTextField();

         //action type
        JLabel lActionType = new JLabel(Msgi18n.getString("AlarmActionPropertiesDlg.ACTION_TYPE"));
        // The combo box lists every value of AlarmActionType, but only Script has a data panel and
        // builds action data in onSave.
        cActionType = new JComboBox(AlarmActionType.values());

        //event type name
        JLabel lEventType = new JLabel(Msgi18n.getString("AlarmActionPropertiesDlg.EVENT_TYPE"));
        lEventTypeVal = new JLabel();

        // createDataPanels adds its cards to cardsPanel, so cardsPanel must exist before that
        // call. The Script card is then shown by default, which is what a new action sees.
        cardsPanel = new JPanel(cl);
        createDataPanels();
        cl.show(cardsPanel, type2dataPanel.get(AlarmActionType.Script));

        JSeparator s = new JSeparator();
        mainPanel.add(lName, 0, 0, 1, 1);
        mainPanel.add(tfName, 1, 0, 1, 1);
        mainPanel.add(lDesc, 0, 1, 1, 1);
        mainPanel.add(tfDesc, 1, 1, 1, 1);
        mainPanel.add(lActionType, 0, 2, 1, 1);
        mainPanel.add(cActionType, 1, 2, 1, 1);
        mainPanel.add(lEventType, 0, 3, 1, 1);
        mainPanel.add(lEventTypeVal, 1, 3, 1, 1);
        mainPanel.add(s, 0, 4, 2, 1);
        mainPanel.add(cardsPanel, 0, 5, 2, 1);

        lEventTypeVal.setText(actionEvent.getEventTypeName());

        // When editing, the stored type is selected and its card is filled. For Script, the data
        // is cast to ScriptActionData, and the cancel path is set only when present, so a null
        // cancel path leaves the field empty.
        if(this.action != null) {// if editing an existing action
            tfName.setText(action.getName());
            tfDesc.setText(action.getDescription());
            cActionType.setSelectedItem(action.getType());

            switch(action.getType()) {
                case Script:
                    cl.show(cardsPanel, type2dataPanel.get(action.getType()));
                    ScriptActionData d = (ScriptActionData)action.getData();
                    tfEventScriptPath.setText(d.getScriptPath());
                    if(d.getCancelScriptPath() != null)
                        tfCancelEventScriptPath.setText(d.getCancelScriptPath());
                    break;
            }
        }

        // Without a cancel event definition there is nothing to cancel, so both cancel script
        // controls are hidden. onSave also drops the cancel path in this case.
        if(actionEvent.getCancelEventDefId() == null){
            lCancelEventScriptPath.setVisible(false);
            tfCancelEventScriptPath.setVisible(false);
        }

        JPanel buttons = createButtons();

         //disable action type change when editing
        if(!isAdd)
            cActionType.setEnabled(false);

        this.add(mainPanel, BorderLayout.CENTER);
        this.add(buttons, BorderLayout.SOUTH);

        this.pack();
    }

    /**
     * Builds the Script card with the event and cancel script path fields and registers it under
     * "sp". The text fields are created here, so the constructor must call this before it reads or
     * fills them.
     */
    private void createDataPanels() {
        //----------------------------------
        //Script
        GridbagPanel scriptPanel = new GridbagPanel();
        scriptPanel.setHorizontalFill();

        //script path
        JLabel lEventScriptPath = new JLabel(Msgi18n.getString("AlarmActionPropertiesDlg.SCRIPT_PATH"));
        tfEventScriptPath = new JTextField(20);

        //script path cancel
        lCancelEventScriptPath = new JLabel(Msgi18n.getString("AlarmActionPropertiesDlg.CANCEL_SCRIPT_PATH"));
        tfCancelEventScriptPath = new JTextField();

        scriptPanel.add(lEventScriptPath  , 0, 0, 1, 1);
        scriptPanel.add(tfEventScriptPath , 1, 0, 1, 1);
        scriptPanel.add(lCancelEventScriptPath, 0, 1, 1, 1);
        scriptPanel.add(tfCancelEventScriptPath, 1, 1, 1, 1);

        cardsPanel.add(scriptPanel, "sp");
        type2dataPanel.put(AlarmActionType.Script, "sp");

    }

    /**
     * Save delegates to onSave, which leaves the dialog open when validation fails. Cancel always
     * clears isOk and hides the dialog.
     */
    private JPanel createButtons() {
        okButton = new JButton(Msgi18n.getString("AlarmActionPropertiesDlg.SAVE"));
        cancelButton = new JButton(Msgi18n.getString("AlarmActionPropertiesDlg.CANCEL"));

        okButton.setOpaque(true);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSave();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isOk = false;
                setVisible(false);
            }
        });

        JPanel panel = PanelsFactory.createHorizontalButtonsPanel(new JButton[] { okButton, cancelButton});
        GuiUtils.installDefaultDialogBehavior(this, okButton);
        return panel;
    }

    protected void onSave() {
        if(!validateData())
            return;

        // id and cancelId stay null for a new action. When editing they are copied from the
        // original, so the rebuilt action keeps its identity and is marked DIRTY rather than NEW.
        Integer id = null;
        Integer cancelId = null;
        State state;
        if(isAdd){
            state = State.NEW;
        } else{
            state = State.DIRTY;
            id = action.getId();
            cancelId = action.getCancelId();
        }

        String desc = tfDesc.getText().trim();
        // Both event ids always come from the AlarmActionEvent, never from the edited action.
        Integer cancelEventId = actionEvent.getCancelEventDefId();
        Integer eventId = actionEvent.getEventDefId();

        // The last-changed value is the local clock in milliseconds at the moment Save is pressed.
        long lastChanged = System.currentTimeMillis();
        String name = tfName.getText().trim();

        ActionDataI data = null;
        AlarmActionType type = (AlarmActionType)cActionType.getSelectedItem();

        // Only Script builds action data; for any other type, data stays null.
        if(type.equals(AlarmActionType.Script)){
            String scriptPath = tfEventScriptPath.getText().trim();
            String cancelScriptPath = null;
            // A cancel script path is kept only when a cancel event definition exists and the
            // field is not blank. For example, "   " yields null, and so does any text while
            // cancelEventId is null.
            if(cancelEventId != null && !tfCancelEventScriptPath.getText().trim().equals(""))
                cancelScriptPath = tfCancelEventScriptPath.getText();

            data = new ScriptActionData(scriptPath, cancelScriptPath);
        }

        // A new AlarmAction replaces the field, so the object passed to the constructor is not
        // modified by the dialog.
        action = new AlarmAction(name, desc, type, id, cancelId, eventId, cancelEventId, lastChanged, state, data);
        isOk = true;
        setVisible(false);
    }

    /**
     * Checks run in order: a non-blank name, a name unique among the event's actions, then a
     * script path for Script actions. The first failure shows a warning over the main frame and
     * returns false.
     */
    private boolean validateData() {
        ArrayList<AlarmAction> existingActions =  Controller.getInstance().getAlarmActionDataController().getAlarmActionModel().getActionsByEventId(event.getId());

        String name = tfName.getText().trim();
        if(name.equals("")){
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.ALA_006_NAME_EMPTY);
            return false;
        }

        // The trimmed typed name is compared exactly with each stored name. When adding, any match
        // is a duplicate. When editing, a match passes only if its id equals the edited action's
        // id, so keeping an action's own name is accepted.
        for(AlarmAction a:existingActions){
            if(a.getName().equals(name)){
                if(isAdd){
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.ALA_005_DUPLICATE_NAME);
                    return false;
                }
                else{
                    if(!a.getId().equals(action.getId())){
                        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.ALA_005_DUPLICATE_NAME);
                        return false;
                    }
                }
            }
        }

        if(cActionType.getSelectedItem().equals(AlarmActionType.Script) && tfEventScriptPath.getText().equals("")){
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.ALA_007_EVENT_SCRIPT_PATH_MUST_BE_SPEC);
            return false;
        }

        return true;
    }

    /**
     * After Save this is the action built by onSave; otherwise it is the action passed to the
     * constructor.
     */
    public AlarmAction getAction() {
        return action;
    }

    public boolean isOk() {
        return isOk;
    }
}
