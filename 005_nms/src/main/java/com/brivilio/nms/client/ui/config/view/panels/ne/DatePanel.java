/*
 * Shows and edits the Date topic of a device: a read-only date-time label, a time zone combo, and
 * an NTP server combo with a button to add an address. setFieldsInPanel loads the DTO through
 * protected hooks. getFieldsFromPanel writes back only the fields whose own flag a user action
 * set, and actionPerformed sets those flags and marks the panel changed. isLoading keeps the combo
 * events fired during loading from counting as edits. ntpServerChoices holds the WorkServerDTOs
 * behind the combo, so a selection can be mapped back to its DTO.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.IpServerItem;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.config.view.panels.common.WorkServerUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DateTimeDTO;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.WorkServerBaseClassDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The Date topic of a device: its current date and time (read only), its time zone (as
 * "GMT+h[:m]") and its NTP server. The server applies the time zone when it is marked changed,
 * and the (primary) NTP server when it is marked changed and the topic allows updates.
 * StcDatePanel shows the same for a collector through the DTO hooks below.
 */
public class DatePanel extends AbstractTopicPanel implements ActionListener {

    /** NTP work servers have type 6 (the type the server reads them with). */
    protected static final int NTP_SERVER_TYPE = 6;

    /**
     * Selecting this entry clears the primary server in getFieldsFromPanel.
     */
    private static final String NO_NTP_SERVER = "None";

    /**
     * Offsets run from west to east and include the half-hour and quarter-hour zones. A zone not
     * in this list is appended to the combo at load.
     */
    private static final String[] TIME_ZONES = {
        "GMT-12", "GMT-11", "GMT-10", "GMT-9:30", "GMT-9", "GMT-8", "GMT-7", "GMT-6", "GMT-5",
        "GMT-4", "GMT-3:30", "GMT-3", "GMT-2", "GMT-1", "GMT+0", "GMT+1", "GMT+2", "GMT+3",
        "GMT+3:30", "GMT+4", "GMT+4:30", "GMT+5", "GMT+5:30", "GMT+5:45", "GMT+6", "GMT+6:30",
        "GMT+7", "GMT+8", "GMT+9", "GMT+9:30", "GMT+10", "GMT+11", "GMT+12", "GMT+13", "GMT+14"};

    private JLabel dateTimeLabel = new JLabel("Date and Time:");
    private JLabel dateTimeValLabel = new JLabel();
    private JLabel timeZoneLabel = new JLabel("Time Zone:");
    private JComboBox timeZoneCombo = new JComboBox();
    private JLabel ntpServerLabel = new JLabel("NTP Server:");
    private JComboBox ntpServerCombo = new JComboBox();
    private JButton ntpAddButton = new JButton("..");

    /**
     * Holds the WorkServerDTOs in the same order as the combo's server items, plus a device server
     * found only at load. Rebuilt on every load.
     */
    private ArrayList ntpServerChoices = null;
    /**
     * True while setFieldsInPanel refills the combos, whose item and selection changes fire action
     * events.
     */
    private boolean isLoading = false;
    /**
     * Per-field dirty flags: only flagged fields are copied to the DTO, so an untouched field
     * keeps the value it was loaded with.
     */
    private boolean timeZoneChanged = false;
    private boolean ntpServerChanged = false;

    /** The DTO shown; a DateTopicDTO here, a CDateConfDTO in StcDatePanel. */
    protected WorkServerBaseClassDTO dateDTO = null;

    public DatePanel(ConfigPane configPane) {
        super(configPane);
        buildPanel();
    }

    private void buildPanel() {
        GridbagPanel datePanel = new GridbagPanel();
        TitledBorder title = new TitledBorder(new EtchedBorder());
        title.setTitle("Date and Time");
        datePanel.setBorder(title);
        datePanel.setHorizontalFill();
        datePanel.add(dateTimeLabel, 0, 0, 1, 1);
        datePanel.add(dateTimeValLabel, 1, 0, 2, 1, 1, 0);
        datePanel.add(timeZoneLabel, 0, 1, 1, 1);
        datePanel.add(timeZoneCombo, 1, 1, 1, 1, 1, 0);
        datePanel.add(ntpServerLabel, 0, 2, 1, 1);
        datePanel.add(ntpServerCombo, 1, 2, 1, 1, 1, 0);
        datePanel.add(ntpAddButton, 2, 2, 1, 1);

        setLayout(new BorderLayout());
        add(datePanel, BorderLayout.NORTH);

        timeZoneCombo.addActionListener(this);
        ntpServerCombo.addActionListener(this);
        ntpAddButton.addActionListener(this);
        addMouseListener(configPane);
    }

    protected int getTopicID() {
        return TopicDescriptor.ID_DATE_TOPIC;
    }

    // ---- DTO hooks (StcDatePanel overrides them for its CDateConfDTO) ----

    protected boolean isTopicDTO(Object topicDTO) {
        return topicDTO instanceof DateTopicDTO;
    }

    protected DateTimeDTO getDTODateTime() {
        return ((DateTopicDTO) dateDTO).getDateTime();
    }

    protected String getDTOTimeZone() {
        return ((DateTopicDTO) dateDTO).getTimeZone();
    }

    protected Collection getDTONtpServers() {
        return ((DateTopicDTO) dateDTO).getNtpWorkServerDTOList();
    }

    protected void setDTOTimeZone(String timeZone) {
        ((DateTopicDTO) dateDTO).setTimeZone(timeZone);
        ((DateTopicDTO) dateDTO).setTimeZoneChanged(true);
    }

    // ----

    protected void setFieldsInPanel(Object topicDTO) throws ConfigurationException {
        // A DTO of another type leaves dateDTO and the fields as they were, and only clears the
        // changed mark.
        if (!isTopicDTO(topicDTO)) {
            bHasChanged = false;
            return;
        }
        // Set before the combos are touched, because removeAllItems, addItem and setSelectedItem
        // below can each fire actionPerformed.
        isLoading = true;
        dateDTO = (WorkServerBaseClassDTO) topicDTO;

        DateTimeDTO dateTime = getDTODateTime();
        dateTimeValLabel.setText(dateTime == null ? Msgi18n.getString("Configuration.STC.StcGeneral.NA") : dateTime.toString());

        timeZoneCombo.removeAllItems();
        for (int i = 0; i < TIME_ZONES.length; i++) {
            timeZoneCombo.addItem(TIME_ZONES[i]);
        }
        String timeZone = getDTOTimeZone();
        if (timeZone != null) {
            boolean found = false;
            for (int i = 0; i < TIME_ZONES.length; i++) {
                if (TIME_ZONES[i].equals(timeZone)) {
                    found = true;
                }
            }
            // For example, a stored "GMT+8:45" is appended after "GMT+14" so it can still be shown
            // and selected.
            if (!found) {
                timeZoneCombo.addItem(timeZone);
            }
            timeZoneCombo.setSelectedItem(timeZone);
        } else {
            // No stored zone means no selection, and getFieldsFromPanel writes no zone until the
            // user picks one.
            timeZoneCombo.setSelectedIndex(-1);
        }

        setNtpServerChoices();

        // The flags are reset only after loading, so the events fired above leave the panel
        // unchanged.
        isLoading = false;
        timeZoneChanged = false;
        ntpServerChanged = false;
        bHasChanged = false;
    }

    /**
     * Index 0 of the combo is always "None" (no NTP server); the others are the servers known to
     * the topic.
     */
    private void setNtpServerChoices() {
        ntpServerCombo.removeAllItems();
        ntpServerCombo.addItem(NO_NTP_SERVER);
        Collection choices = getDTONtpServers();
        // Copied into a new list because the device's own server may be appended below.
        ntpServerChoices = (choices == null) ? new ArrayList() : new ArrayList(choices);
        for (int i = 0; i < ntpServerChoices.size(); i++) {
            WorkServerDTO wrkServerDTO = (WorkServerDTO) ntpServerChoices.get(i);
            ntpServerCombo.addItem(new IpServerItem(wrkServerDTO.getNetAddr(), wrkServerDTO.getId()));
        }
        WorkServerDTO serverDTO = dateDTO.getPrimaryWorkServerDTO();
        IpServerItem item = null;
        if (serverDTO != null) {
            // A null result means the primary server matches none of the combo items.
            item = WorkServerUtils.dtoToComboItem(serverDTO, ntpServerCombo);
            if (item == null && serverDTO.getNetAddr() != null) {
                // a server the device uses but not in the list of choices
                item = new IpServerItem(serverDTO.getNetAddr(), serverDTO.getId());
                ntpServerCombo.addItem(item);
                // Also added to the choices, so comboItemToDTO maps the item back to this DTO
                // instead of making a new one.
                ntpServerChoices.add(serverDTO);
            }
        }
        if (item != null) {
            ntpServerCombo.setSelectedItem(item);
        } else {
            // No primary server, or one without an address, shows "None".
            ntpServerCombo.setSelectedIndex(0);
        }
    }

    protected Object getFieldsFromPanel() {
        if (dateDTO == null) {
            return null;
        }
        // A null selection leaves the DTO's zone as it was loaded.
        if (timeZoneChanged && timeZoneCombo.getSelectedItem() != null) {
            setDTOTimeZone((String) timeZoneCombo.getSelectedItem());
        }
        if (ntpServerChanged) {
            // Index 0 is "None" and -1 means nothing is selected. Both clear the primary server.
            if (ntpServerCombo.getSelectedIndex() <= 0) {
                dateDTO.setPrimaryWorkServerDTO(null);
            } else {
                IpServerItem ipServerComboItem = (IpServerItem) ntpServerCombo.getSelectedItem();
                WorkServerDTO serverDTO = WorkServerUtils.comboItemToDTO(ipServerComboItem, ntpServerChoices);
                // An address added with the ".." button has no DTO among the choices, so a new
                // work server DTO of the NTP type is built for it.
                if (serverDTO == null) {
                    serverDTO = WorkServerUtils.makeNewWorkServerDTO(ipServerComboItem, NTP_SERVER_TYPE);
                }
                dateDTO.setPrimaryWorkServerDTO(serverDTO);
            }
            // Set for every NTP change, including a change to "None".
            dateDTO.setPrimaryWorkServerDTOChanged(true);
        }
        return dateDTO;
    }

    public void actionPerformed(ActionEvent e) {
        if (isLoading) {
            return;
        }
        if (e.getSource() == ntpAddButton) {
            IpServerItem ipServerItem = WorkServerUtils.getServerForCombo(
                    Msgi18n.getString("Configuration.AddServerDlg.ADD_NTP_SERVER"), ntpServerCombo);
            // A null item means no address was given, and nothing changes.
            if (ipServerItem == null) {
                return;
            }
            // Compared by IP string, so an address already in the list is not added a second time.
            if (!WorkServerUtils.itemAlreadyExists(ipServerItem.getIpAsString(), ntpServerCombo)) {
                ntpServerCombo.addItem(ipServerItem);
            }
            ntpServerCombo.setSelectedItem(ipServerItem);
            ntpServerChanged = true;
        } else if (e.getSource() == ntpServerCombo) {
            ntpServerChanged = true;
        } else if (e.getSource() == timeZoneCombo) {
            timeZoneChanged = true;
        } else {
            // Events from any other source return before the panel is marked changed.
            return;
        }
        bHasChanged = true;
        AppContext.getInstance().selectionChanged(configPane);
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    protected boolean validatePanel() {
        return true;
    }

    protected boolean hasChanged() {
        return bHasChanged;
    }

    public void clearChanges() {
        super.clearChanges();
        // The per-field flags are cleared too, so the next getFieldsFromPanel writes nothing until
        // a new edit.
        timeZoneChanged = false;
        ntpServerChanged = false;
    }

    protected void addFocusListeners() {
    }

    protected void tagVariableChange(Object source) {
    }

    /**
     * Date changes never ask for a device reboot or a panel reload.
     */
    protected boolean deviceNeedsReboot() {
        return false;
    }

    protected boolean panelNeedsReload() {
        return false;
    }

    protected Vector getPrintableLines() {
        Vector lines = new Vector();
        // One line per field, built from the label text and the current selection, or empty when
        // nothing is selected.
        lines.addElement(dateTimeLabel.getText() + " " + dateTimeValLabel.getText());
        lines.addElement(timeZoneLabel.getText() + " " + (timeZoneCombo.getSelectedItem() == null ? "" : timeZoneCombo.getSelectedItem()));
        lines.addElement(ntpServerLabel.getText() + " " + (ntpServerCombo.getSelectedItem() == null ? "" : ntpServerCombo.getSelectedItem()));
        return lines;
    }
}
