/*
 * Lets the user set when an alert fires and clears: a threshold, the relation it is compared with
 * (greater, less, equal, not equal) and a clear value with its units. Values come in through
 * updateView(AlertData), and label texts and units through updateView(AlertCounter, AccessRights).
 * They go back out through getThreshold, getNormal and getRelationType, after validateView has
 * checked them. The selected relation decides whether the clear field is enabled, and getNormal
 * falls back to the threshold when it is not. Once values have been loaded, setAccessRights keeps
 * the relation combo disabled.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.text.NumericTextField;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.catalogs.content.alert.RelationType;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

final class ValuesPanel extends GridbagPanel implements ItemListener {

    private JLabel alarmSetLabel, alarmClearLabel;
    private NumericTextField alarmSetTextField, alarmClearTextField;

    private JComboBox relationCombo; //Alarm may be bigger than Normal
    private JLabel alarmClearUnitsLabel, alarmSetUnitsLabel;

    /**
     * Used as plain label text at first, then as a MessageFormat pattern whose argument is the
     * alert type id in updateView(AlertCounter, AccessRights).
     */
    private static String ALARM_SET_PTRN = Msgi18n.getString("ValuesPanel.ALARM_SET_WHEN");
    private static String ALARM_CLEAR_PTRN = Msgi18n.getString("ValuesPanel.ALARM_REMOVED_WHEN");

    /**
     * Becomes true in updateView(AlertData) and is not reset, so every later setAccessRights call
     * leaves the relation combo disabled.
     */
    private boolean isEditMode = false;

    public ValuesPanel() {
        alarmSetLabel = new JLabel(ALARM_SET_PTRN);

        relationCombo = new JComboBox();
        // The panel listens to its own combo so that any relation change re-runs updateClearField.
        relationCombo.addItemListener(this);

        alarmSetTextField = new NumericTextField(0, 9, 9);
        // One MyFocusAdpter instance per field, so an emptied field reads as a number again once
        // it loses focus.
        alarmSetTextField.addFocusListener(new MyFocusAdpter());

        alarmSetUnitsLabel = new JLabel(Msgi18n.getString("Catalog.Alarm.PropertiesDlg.NUMBER_OF_CONNECTIONS"));

        alarmClearLabel = new JLabel(ALARM_CLEAR_PTRN);
        alarmClearTextField = new NumericTextField(0, 9, 9);
        alarmClearTextField.addFocusListener(new MyFocusAdpter());

        alarmClearUnitsLabel = new JLabel(Msgi18n.getString("Catalog.Alarm.PropertiesDlg.NUMBER_OF_CONNECTIONS"));

        add(alarmSetLabel,0, 0, 1, 1);
        add(relationCombo, 1, 0, 1, 1);
        alarmSetTextField.setMinimumSize(new Dimension(80,22));
        add(alarmSetTextField, 2, 0, 1, 1);
        // The insets belong to the constraints object shared through GridbagPanel, so they are
        // saved and restored around each units label. That gives only the units labels a zero left
        // inset, keeping them next to their fields.
        Insets temp = constraints.insets;
        constraints.insets = new Insets(5, 0, 5, 5);
        add(alarmSetUnitsLabel, 3, 0, 1, 1, 100, 0);
        constraints.insets = temp;
        // The clear label spans two columns because row 1 has no relation combo.
        add(alarmClearLabel, 0, 1, 2, 1);
        alarmClearTextField.setMinimumSize(new Dimension(80,22));
        add(alarmClearTextField, 2, 1, 1, 1);
        constraints.insets = new Insets(5, 0, 5, 5);
        add(alarmClearUnitsLabel, 3, 1, 1, 1, 100, 100);
        constraints.insets = temp;

        // GREATER comes first, so a new DefaultComboBoxModel built from this array starts with
        // GREATER selected, which leaves the clear field enabled.
        RelationType[] relationTypes = new RelationType[] {
                RelationType.GREATER, RelationType.LESS, RelationType.EQUAL, RelationType.NOT_EQUAL };
        DefaultComboBoxModel model = new DefaultComboBoxModel(relationTypes);
        relationCombo.setModel(model);
    }

    /**
     * Only READ_WRITE enables the inputs, and edit mode then disables the relation combo again.
     * updateClearField runs last, so the selected relation has the final say over the clear
     * field's enabled state.
     */
    public void setAccessRights(AccessRights accessRights) {
        alarmSetTextField.setEnabled(AccessRights.READ_WRITE == accessRights);
        alarmClearTextField.setEnabled(AccessRights.READ_WRITE == accessRights);

        relationCombo.setEnabled(AccessRights.READ_WRITE == accessRights);

        if (isEditMode) {
            relationCombo.setEnabled(false);
        }

        updateClearField();
    }

    public void updateView(AlertData alertData) {
        alarmSetTextField.setValue(alertData.getThreshold());
        alarmClearTextField.setValue(alertData.getNormal());
        // setSelectedItem fires no item event when the loaded relation is already selected, which
        // is why updateClearField is also called explicitly at the end.
        relationCombo.setSelectedItem(alertData.getRelationType());
        isEditMode = true;

        //fix layout when dialog is too narrow
        if(getPreferredSize().width>getSize().width){
            Window window = SwingUtilities.windowForComponent(this);
            // pack resizes the window to its preferred size so that the widened row fits.
            window.pack();
        }

        updateClearField();
    }

    /**
     * A disabled clear field means an EQUAL or NOT_EQUAL relation, so the threshold stands in. For
     * example, with EQUAL and a threshold of 50, getNormal returns 50.
     */
    public int getNormal() {
        if(alarmClearTextField.isEnabled()) {
            return alarmClearTextField.getValue();
        } else {
            return getThreshold();
        }
    }

    public int getThreshold() {
        return alarmSetTextField.getValue();
    }

    public RelationType getRelationType() {
        return (RelationType) relationCombo.getSelectedItem();
    }

    /**
     * Each label pattern is formatted with the alert type id as its only argument, and both units
     * labels show the counter's unit type name. Field values and enabled states are not touched
     * here.
     */
    public void updateView(AlertCounter alertCounter , AccessRights accessRights) {
        AlertTypeId alertTypeId = alertCounter.getAlertTypeId();
        String s = MessageFormat.format(ALARM_SET_PTRN, alertTypeId.toString());
        alarmSetLabel.setText(s);

        s = MessageFormat.format(ALARM_CLEAR_PTRN, alertTypeId.toString());
        alarmClearLabel.setText(s);

        alarmSetUnitsLabel.setText(alertCounter.getUnitType().getName());
        alarmClearUnitsLabel.setText(alertCounter.getUnitType().getName());

    }

    /**
     * Checks run in order and the first failure throws. For PERCENTS, both fields must lie in
     * 0..100 inclusive, so 101 in the set field gives CAT_044. The clear field's raw value is
     * checked even when it is disabled. A counter id below 1 also gives CAT_044.
     */
    void validateView(AlertCounter alertCounter ) throws ValidationException {
        if(UnitType.PERCENTS==alertCounter.getUnitType()) {
            if( alarmSetTextField.getValue() >100
                   || alarmSetTextField.getValue() <0) {
               throw new ValidationException(AppMsgs.CAT_044_ALT_ILLEGAL_ALARM_SET_VALUE); //Illegal value
            }
            if( alarmClearTextField.getValue() >100
                   || alarmClearTextField.getValue() <0) {
               throw new ValidationException(AppMsgs.CAT_045_ALT_ILLEGAL_ALARM_CLEAR_VALUE); //Illegal value
            }
        }

        if( alertCounter.getCounterId() <1 ) {
           throw new ValidationException(AppMsgs.CAT_044_ALT_ILLEGAL_ALARM_SET_VALUE);
        }

        // && binds tighter than ||. GREATER requires normal ≤ threshold, so threshold 80 with
        // normal 90 fails with CAT_045. LESS requires threshold ≤ normal. EQUAL and NOT_EQUAL
        // always pass because getNormal then returns the threshold.
        if( getRelationType() == RelationType.GREATER && getNormal() > getThreshold()
            || getRelationType() == RelationType.LESS && getThreshold() > getNormal()) {
           throw new ValidationException(AppMsgs.CAT_045_ALT_ILLEGAL_ALARM_CLEAR_VALUE); //Illegal value
        }
    }

    private class MyFocusAdpter extends FocusAdapter {

        @Override
         public void focusLost(FocusEvent e) {
            // The cast relies on this adapter being attached only to NumericTextField instances.
            NumericTextField field = (NumericTextField)e.getSource();
            //set this value to 0 when it's empty
            if(field.getText().trim().length()==0){
                field.setText("0");
            }
        }
    }

    private void updateClearField() {
        RelationType sel = (RelationType) relationCombo.getSelectedItem();
        // These two relations take no separate clear value, so getNormal returns the threshold
        // while the field is disabled.
        if(sel==RelationType.EQUAL || sel==RelationType.NOT_EQUAL) {
            alarmClearTextField.setEnabled(false);
        } else {
            alarmClearTextField.setEnabled(true);
        }
    }
//implements interface ItemListener
    public void itemStateChanged(ItemEvent e) {
        // A selection change fires both a deselect and a select event. Each run reads the current
        // selection, so the second run gives the same result.
        updateClearField();
    }

}
