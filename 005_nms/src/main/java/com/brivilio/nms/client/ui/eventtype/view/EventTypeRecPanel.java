/*
 * Edits one event type definition in a fixed-size row of 679 by 25 pixels. The row always shows
 * the name; a cleared event then shows a fixed label, and any other event shows a severity combo
 * box and an alarm checkbox. setEntries copies the definition into the controls, getEntries writes
 * the controls back into the same DTO, and any change to the combo or checkbox marks the owning
 * EventTypePane as changed.
 */
package com.brivilio.nms.client.ui.eventtype.view;

import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EventTypeRecPanel extends JPanel implements ActionListener {

    private final static String SEVERITY_CLEARED="Cleared";
    private final static String SEVERITY_INFO="Info";
    private final static String SEVERITY_CRITICAL="Critical";
    private final static String SEVERITY_MAJOR="Major";
    private final static String SEVERITY_MINOR="Minor";
    private final static String SEVERITY_WARNING="Warning";

    public final static int REC_WIDTH = 679;  //Entire component width
    public final static int REC_HEIGHT = 25;

    private JLabel eventTypeNameLabel = new JLabel();
    private JLabel clearedLabel = new JLabel();
    private JComboBox severityComboBox = new JComboBox();
    private JCheckBox alarmableCheckBox = new JCheckBox();

    private EventDefCoreClientDTO eventTypeDTO = null;
    private EventTypePane eventTypePane = null;

    /**
     * A null layout means every child is placed by setBounds. The cleared label uses exactly the
     * combo box's bounds, and setEntries shows only one of the two. Only capability 1 disables the
     * controls; a null DTO or null capability leaves them enabled.
     */
    private void buildPanel() {
        setLayout(null);
        setSize(REC_WIDTH, REC_HEIGHT);

        add(eventTypeNameLabel);
        eventTypeNameLabel.setBounds(0, 0, 444, 24);

        severityComboBox.setVisible(true);
        add(severityComboBox);
        severityComboBox.setBounds(448, 1, 132, 22);

        alarmableCheckBox.setVisible(true);
        add(alarmableCheckBox);
        alarmableCheckBox.setBounds(616, 0, 25, 24);

        clearedLabel.setText(Msgi18n.getString("EventTypes.Label.CLEARED"));
        add(clearedLabel);
        clearedLabel.setBounds(448, 1, 132, 22);

        buildComboEntries();

        if(eventTypeDTO == null)
            return;

        if(eventTypeDTO.getConfigCapability() == null)
            return;

        if(eventTypeDTO.getConfigCapability().intValue() == 1)
        {
            severityComboBox.setEnabled(false);
            alarmableCheckBox.setEnabled(false);
        }

    }


    /**
     * buildPanel must run first because setEntries selects an item that buildComboEntries has to
     * have added already.
     */
    public EventTypeRecPanel(EventTypePane eventTypePane, EventDefCoreClientDTO dto) {
        this.eventTypePane = eventTypePane;
        this.eventTypeDTO = dto;
        
        buildPanel();
        setEntries();
    }

    /**
     * Writes into and returns the same DTO it was built with. Each combo name maps to a code, for
     * example "Major" to 4, and a ticked checkbox gives isAlarm 1. The code starts from
     * Severity.INFO's weight, which is kept only if the text matches none of the five names.
     */
    EventDefCoreClientDTO getEntries() {
        int iSevId = Severity.INFO.getWeight();
        int iAlarm = 0;
        if(severityComboBox.isVisible())
        {
            String sSeverity = (String)severityComboBox.getSelectedItem();

            if(sSeverity.equals(SEVERITY_INFO)) {
                iSevId = 2;
            }
            if(sSeverity.equals(SEVERITY_CRITICAL)) {
                iSevId = 3;
            }
            if(sSeverity.equals(SEVERITY_MAJOR)) {
                iSevId = 4;
            }
            if(sSeverity.equals(SEVERITY_MINOR)) {
                iSevId = 5;
            }
            if(sSeverity.equals(SEVERITY_WARNING)) {
                iSevId = 6;
            }
            eventTypeDTO.setSeverity(new Integer(iSevId));

            if(alarmableCheckBox.isSelected()) {
                iAlarm = 1;
            }
            eventTypeDTO.setIsAlarm(new Integer(iAlarm));
        }
            else
        {
            // Cleared events keep the cleared severity and are never alarms
            eventTypeDTO.setSeverity(new Integer(1));
            eventTypeDTO.setIsAlarm(new Integer(0));
        }
        return eventTypeDTO;
    }

    public Dimension getPreferredSize() {
        return new Dimension(REC_WIDTH, REC_HEIGHT);
    }

    /**
     * Codes 1 to 6 map to the six names. Any other code leaves the text empty, so the combo and
     * checkbox are shown, and because the empty text is not in the list, setSelectedItem leaves
     * the first item, Info, selected.
     */
    private void setEntries() {

        String sSeverity = "";
        boolean bAlarm = false;
        
        setTypeName(eventTypeDTO.getName());

        Integer iSev = eventTypeDTO.getSeverity();

        switch(iSev){
            case 1 : sSeverity = SEVERITY_CLEARED; break;
            case 2 : sSeverity = SEVERITY_INFO; break;
            case 3 : sSeverity = SEVERITY_CRITICAL; break;
            case 4 : sSeverity = SEVERITY_MAJOR; break;
            case 5 : sSeverity = SEVERITY_MINOR; break;
            case 6 : sSeverity = SEVERITY_WARNING; break;
        }

        if(sSeverity.equals(SEVERITY_CLEARED)) {
            clearedLabel.setVisible(true);
            severityComboBox.setVisible(false);
            alarmableCheckBox.setVisible(false);
        }
        else
        {
            clearedLabel.setVisible(false);
            severityComboBox.setVisible(true);
            alarmableCheckBox.setVisible(true);
            severityComboBox.setSelectedItem(sSeverity);

            Integer iAlarm = eventTypeDTO.getIsAlarm();
            if(iAlarm.intValue() == 1)
                bAlarm = true;
            alarmableCheckBox.setSelected(bAlarm);
        }
        // Listeners are added only after the initial values are set, so filling in the row does
        // not mark the pane as changed.
        alarmableCheckBox.addActionListener(this);
        severityComboBox.addActionListener(this);
    }

    /**
     * Cleared is left out of the list, so a user cannot choose it; it only appears through
     * clearedLabel when the stored code is 1.
     */
    private void buildComboEntries() {

        severityComboBox.addItem(SEVERITY_INFO);
        severityComboBox.addItem(SEVERITY_CRITICAL);
        severityComboBox.addItem(SEVERITY_MAJOR);
        severityComboBox.addItem(SEVERITY_MINOR);
        severityComboBox.addItem(SEVERITY_WARNING);
    }

    public String getTypeName() {
        return eventTypeNameLabel.getText();
    }

    public void setTypeName(String sName) {
        eventTypeNameLabel.setText(sName);
        eventTypeNameLabel.setToolTipText(sName);
    }


    public void actionPerformed(ActionEvent actionEvent)
    {
         eventTypePane.setPanelChanged();
    }
}
