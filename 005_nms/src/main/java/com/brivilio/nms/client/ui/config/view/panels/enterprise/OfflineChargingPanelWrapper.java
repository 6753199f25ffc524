/*
 * Builds and drives a Swing form for offline-charging CDR settings: record-generation triggers
 * (time interval and volume), primary and alternative file paths, file closure interval, file
 * format and zero-volume discard. getPanel must run first, since it fills the format combo, lays
 * out the widgets and attaches listeners. setFieldsInPanel then loads values from the parent
 * panel's topic DTO, and getFieldsFromPanel copies widget state into a new OfflineChargingCDRDTO
 * read through getCdrDTO. This one object listens to every control, and each event marks the
 * parent panel as changed, notifies AppContext and flags the selected title as edited.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.dto.OfflineChargingCDRDTO;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.CDRFileFormat;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

public class OfflineChargingPanelWrapper implements ActionListener, KeyListener, ChangeListener {

    /**
     * Master switch for the two trigger options; clearing it unselects and disables both
     * sub-checkboxes and their spinners in actionPerformed.
     */
    private JCheckBox configureRecordGenTriggerCB = new JCheckBox(Msgi18n.getString(
            "Configuration.Enterprise.Mobile.Offline_Charging.Record_Gen_Trigger"));

    private JCheckBox timeIntervalCompletionCB = new JCheckBox(Msgi18n.getString(
            "Configuration.Enterprise.Mobile.Offline_Charging.Time_Interval_Completion"));
    /**
     * Range set in buildCDRPanel: 5 to 60 in steps of 5, starting at 5.
     */
    private JSpinner timeIntervalCompletionSP = new JSpinner();

    private JCheckBox volumeClosingRecordCB = new JCheckBox(Msgi18n.getString(
            "Configuration.Enterprise.Mobile.Offline_Charging.Volume_CLOSING_RECORD"));
    /**
     * Range set in buildCDRPanel: 10 to 2000 in steps of 10, starting at 1000.
     */
    private JSpinner volumeClosingRecordSP = new JSpinner();

    private JLabel primaryLocation = new JLabel(Msgi18n.getString(
            "Configuration.Enterprise.Mobile.Offline_Charging.Primary_Path"));
    private JLabel altLocation = new JLabel(Msgi18n.getString(
            "Configuration.Enterprise.Mobile.Offline_Charging.Alternative_Path"));
    private JTextField primaryLocationTF = new JTextField();
    private JTextField altLocationTF = new JTextField();

    private JLabel fileClosureTimeInterval = new JLabel(Msgi18n.getString(
            "Configuration.Enterprise.Mobile.Offline_Charging.File_Closure_Trigger_Time_Interval"));
    /**
     * Range set in buildCDRPanel: 5 to 1140 in steps of 1, starting at 10.
     */
    private JSpinner fileClosureTimeIntervalSP = new JSpinner();

    private JLabel fileFormat = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.Offline_Charging.File_Format"));
    /**
     * Filled with every CDRFileFormat value by initComboOptions, and getFieldsFromPanel casts its
     * selection back to CDRFileFormat.
     */
    private JComboBox fileFormatCB = new JComboBox();

    private JCheckBox zeroVolumeDiscardCB = new JCheckBox(Msgi18n.getString(
            "Configuration.Enterprise.Mobile.Offline_Charging.Zero_Volume_Discard"));

    private GridbagPanel cdrPanel = new GridbagPanel();
    private GridbagPanel recordGenerationTriggerPanel = new GridbagPanel();
    private GridbagPanel filesLocationPanel = new GridbagPanel();
    /**
     * Stays null until getFieldsFromPanel runs, and each call replaces it with a fresh instance.
     */
    private OfflineChargingCDRDTO cdrDTO;
    private ConfigPane configPane;
    /**
     * Supplies the topic DTO read by setFieldsInPanel and receives panelHasChanged on every user
     * edit.
     */
    private EnterpriseMobilePanel mobilParentPanel;


    public OfflineChargingPanelWrapper(ConfigPane cPane, EnterpriseMobilePanel parentPanel) {
        this.configPane = cPane;
        this.mobilParentPanel = parentPanel;
    }

    /**
     * The combo model is set before layout so it already holds the formats, and listeners are
     * added last so that building the panel raises no change events.
     */
    public GridbagPanel getPanel() {
        initComboOptions();

        buildCDRPanel();
        addActionListeners();

        return cdrPanel;
    }

    private void buildCDRPanel() {
        // A new outer panel is created on each call, but the sub-panels and widgets are the same
        // instances and are added again.
        this.cdrPanel = new GridbagPanel();
        this.cdrPanel.setBothFill();

        TitledBorder cdrBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.Offline_Charging.CDR_Settings"));
        cdrBorder.setBorder(new EtchedBorder());
        this.cdrPanel.setBorder(cdrBorder);

        // Each spinner needs its model set before formatSpinnerEditor, because setting a number
        // model gives the spinner the NumberEditor that the formatter looks for.
        this.timeIntervalCompletionSP.setModel(new SpinnerNumberModel(5, 5, 60, 5));
        formatSpinnerEditor(this.timeIntervalCompletionSP);
        this.volumeClosingRecordSP.setModel(new SpinnerNumberModel(1000, 10, 2000, 10));
        formatSpinnerEditor(this.volumeClosingRecordSP);

        recordGenerationTriggerPanel.setHorizontalFill();
        TitledBorder recordGenerationTriggerBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.Offline_Charging.Record_Generation_Trigger"));
        recordGenerationTriggerBorder.setBorder(new EtchedBorder());
        this.recordGenerationTriggerPanel.setBorder(recordGenerationTriggerBorder);
        this.recordGenerationTriggerPanel.add(this.configureRecordGenTriggerCB, 0, 0, 3, 1, 1, 1);
        this.recordGenerationTriggerPanel.add(new JLabel(), 0, 1, 1, 1, 1, 1);
        this.recordGenerationTriggerPanel.add(this.timeIntervalCompletionCB, 1, 1, 1, 1, 1, 1);
        this.recordGenerationTriggerPanel.add(this.timeIntervalCompletionSP, 2, 1, 1, 1, 1, 1);
        this.recordGenerationTriggerPanel.add(this.volumeClosingRecordCB, 1, 2, 1, 1, 1, 1);
        this.recordGenerationTriggerPanel.add(this.volumeClosingRecordSP, 2, 2, 1, 1, 1, 1);
        this.cdrPanel.add(this.recordGenerationTriggerPanel, 0, 0, 3, 2, 1, 1);

        filesLocationPanel.setHorizontalFill();
        TitledBorder filesLocationBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.Offline_Charging.Files_Location"));
        filesLocationBorder.setBorder(new EtchedBorder());
        this.filesLocationPanel.setBorder(filesLocationBorder);

        this.primaryLocationTF.setColumns(20);
        this.altLocationTF.setColumns(20);

        this.filesLocationPanel.add(this.primaryLocation, 0, 0, 1, 1, 1, 1);
        this.filesLocationPanel.add(this.primaryLocationTF, 1, 0, 1, 1, 1, 1);
        this.filesLocationPanel.add(this.altLocation, 0, 1, 1, 1, 1, 1);
        this.filesLocationPanel.add(this.altLocationTF, 1, 1, 1, 1, 1, 1);
        this.cdrPanel.add(this.filesLocationPanel, 0, 2, 2, 2, 1, 1);

        // Only the range is checked when loading this value, not the step, so any whole number
        // from 5 to 1140 is accepted.
        this.fileClosureTimeIntervalSP.setModel(new SpinnerNumberModel(10, 5, 1140, 1));
        formatSpinnerEditor(this.fileClosureTimeIntervalSP);

        this.cdrPanel.add(fileClosureTimeInterval, 0, 4, 1, 1, 1, 1);
        this.cdrPanel.add(fileClosureTimeIntervalSP, 1, 4, 1, 1, 1, 1);
        this.cdrPanel.add(fileFormat, 0, 5, 1, 1, 1, 1);
        this.cdrPanel.add(fileFormatCB, 1, 5, 1, 1, 1, 1);
        // The insets go on the panel's shared constraints, so they apply to the zero-volume
        // checkbox and to anything added after it.
        cdrPanel.constraints.insets = new Insets(5, 1, 5, 5);
        this.cdrPanel.add(zeroVolumeDiscardCB, 0, 6, 2, 1, 1, 1);
    }


    /**
     * Checkboxes and the combo report through actionPerformed, spinners through stateChanged, and
     * text fields through keyTyped.
     */
    private void addActionListeners() {
        this.configureRecordGenTriggerCB.addActionListener(this);
        this.timeIntervalCompletionCB.addActionListener(this);
        this.volumeClosingRecordCB.addActionListener(this);

        this.timeIntervalCompletionSP.addChangeListener(this);
        this.volumeClosingRecordSP.addChangeListener(this);

        this.primaryLocationTF.addKeyListener(this);
        this.altLocationTF.addKeyListener(this);

        this.fileClosureTimeIntervalSP.addChangeListener(this);
        this.fileFormatCB.addActionListener(this);
        // A checkbox's ChangeListener is also notified of button-model changes such as press and
        // rollover, so stateChanged can run without the selection changing.
        this.zeroVolumeDiscardCB.addChangeListener(this);
    }

    /**
     * A null trigger value from the topic means that trigger is not configured. An out-of-range
     * value still ticks its checkbox but leaves the spinner at its previous value. When getPanel
     * has already run, the spinner setValue calls here can fire stateChanged.
     */
    public void setFieldsInPanel() {
        EnterpriseMobileTopicDTO topicDTO = mobilParentPanel.getEnterprisemobileTopicDto();

        // Configure Record Generation Triggers
        Integer timeInterval = topicDTO.getPccCdrTimeInterval();
        Integer volumeClosingRecord = topicDTO.getPccCdrVolumeClosingRecord();

        // Only when both triggers are absent are all trigger boxes cleared and both spinners
        // disabled; if just one is absent, the enabled state of its spinner is left as it was.
        if (timeInterval == null && volumeClosingRecord == null) {
            this.configureRecordGenTriggerCB.setSelected(false);

            this.timeIntervalCompletionCB.setSelected(false);
            this.timeIntervalCompletionSP.setEnabled(false);

            this.volumeClosingRecordCB.setSelected(false);
            this.volumeClosingRecordSP.setEnabled(false);
        }

        if (timeInterval != null) {
            this.configureRecordGenTriggerCB.setSelected(true);

            // The value must fit the spinner's 5..60 step-5 model. For example, 25 is shown, while
            // 27 or 90 leaves the spinner unchanged but still selects the checkbox.
            if (timeInterval >= 5 &&
                    timeInterval <= 60 &&
                    timeInterval % 5 == 0) {
                this.timeIntervalCompletionSP.setValue(timeInterval);
            }
            this.timeIntervalCompletionCB.setSelected(true);
        }

        if (volumeClosingRecord != null) {
            this.configureRecordGenTriggerCB.setSelected(true);
            // For example, 500 is shown as is, 2500 is shown as the 2000 maximum, and 15 or 15000
            // leaves the spinner unchanged while the checkbox is still selected.
            if (volumeClosingRecord >= 10 &&
                    volumeClosingRecord <= 2000 &&
                    volumeClosingRecord % 10 == 0) {
                this.volumeClosingRecordSP.setValue(volumeClosingRecord);
            } else if (volumeClosingRecord > 2000 &&
                    volumeClosingRecord <= 10000 &&
                    volumeClosingRecord % 10 == 0) {
                // Values above the spinner's range are shown as its maximum
                this.volumeClosingRecordSP.setValue(2000);
            }
            this.volumeClosingRecordCB.setSelected(true);
        }

        // Runs after both trigger blocks so that the master box reflects either value being
        // present before the sub-checkboxes are disabled.
        if (!this.configureRecordGenTriggerCB.isSelected()) {
            this.timeIntervalCompletionCB.setEnabled(false);
            this.volumeClosingRecordCB.setEnabled(false);
        }


        //Dir locations
        if (topicDTO.getPccCdrFilesPath() != null) {
            this.primaryLocationTF.setText(topicDTO.getPccCdrFilesPath().toString());
        }

        if (topicDTO.getPccCdrFilesPathAlternative() != null) {
            this.altLocationTF.setText(topicDTO.getPccCdrFilesPathAlternative().toString());
        }

        // File Closure Trigger Time Interval
        if (topicDTO.getPccCdrFileLifetime() != null) {
            // For example, 7 is applied, while 2000 is ignored and the spinner keeps its earlier
            // value.
            if (topicDTO.getPccCdrFileLifetime() >= 5 &&
                    topicDTO.getPccCdrFileLifetime() <= 1140) {
                this.fileClosureTimeIntervalSP.setValue(topicDTO.getPccCdrFileLifetime());
            }
        }

        if (topicDTO.getPccCdrFileFormat() != null) {
            this.fileFormatCB.setSelectedItem(CDRFileFormat.getFileFormatById(topicDTO.getPccCdrFileFormat()));
        }

        Integer zeroVolumeDiscardVal = topicDTO.getPccCdrDiscardZeroRecords();
        // Any non-zero value, such as 1 or -1, selects discard.
        if (zeroVolumeDiscardVal == null || zeroVolumeDiscardVal == 0) {
            this.zeroVolumeDiscardCB.setSelected(false);
        } else {
            this.zeroVolumeDiscardCB.setSelected(true);
        }
    }


    /**
     * Only the selected sub-triggers are written, and unselected ones keep whatever the new DTO
     * starts with. Any exception is logged and not rethrown, so cdrDTO keeps the partly filled
     * object; for example, having no format selected makes getId throw a NullPointerException.
     */
    public void getFieldsFromPanel() {
        try {
            this.cdrDTO = new OfflineChargingCDRDTO();
            if (this.configureRecordGenTriggerCB.isSelected()) {
                if (this.timeIntervalCompletionCB.isSelected()) {
                    // The cast holds because the spinner's SpinnerNumberModel was built from int
                    // arguments and so holds Integer values.
                    this.cdrDTO.setTimeInterval((Integer) this.timeIntervalCompletionSP.getValue());
                    this.cdrDTO.setVolumeThreshold(null);

                }
                if (this.volumeClosingRecordCB.isSelected()) {
                    this.cdrDTO.setVolumeClosingRecord((Integer) this.volumeClosingRecordSP.getValue());
                    this.cdrDTO.setVolumeThreshold(null);
                }
            } else {
                this.cdrDTO.setTimeInterval(null);
                this.cdrDTO.setVolumeClosingRecord(null);
            }
            // Paths are stored as typed, so an empty field yields an empty string rather than
            // null.
            this.cdrDTO.setPrimaryLocation(this.primaryLocationTF.getText());
            this.cdrDTO.setAltLocation(this.altLocationTF.getText());
            this.cdrDTO.setFileClosureTimeInterval((Integer) this.fileClosureTimeIntervalSP.getValue());
            this.cdrDTO.setFileFormat(((CDRFileFormat) this.fileFormatCB.getSelectedItem()).getId());
            this.cdrDTO.setZeroVolumeRecordDiscard(this.zeroVolumeDiscardCB.isSelected());
        } catch (Exception e) {
            LogUtils.error(this.getClass(), "ERROR: Exception was thrown in getFieldsFromPanel!", e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The change is flagged first for every source, including the format combo, and only then
        // are the enabled states adjusted.
        this.mobilParentPanel.panelHasChanged(true);
        //Add change flag.
        AppContext.getInstance().selectionChanged(configPane);
        if (e.getSource() == this.configureRecordGenTriggerCB) {
            JCheckBox temp = (JCheckBox) e.getSource();
            if (temp.isSelected()) {
                this.timeIntervalCompletionCB.setEnabled(true);
                this.volumeClosingRecordCB.setEnabled(true);
            } else {
                // setSelected fires no ActionEvent, so unselecting the sub-checkboxes here does
                // not call back into this handler.
                this.timeIntervalCompletionCB.setEnabled(false);
                this.volumeClosingRecordCB.setEnabled(false);
                this.timeIntervalCompletionCB.setSelected(false);
                this.volumeClosingRecordCB.setSelected(false);
                this.timeIntervalCompletionSP.setEnabled(false);
                this.volumeClosingRecordSP.setEnabled(false);
            }
        }
        // These checks are separate ifs rather than else-ifs, but each event has only one source,
        // so only one branch does anything.
        if (e.getSource() == this.timeIntervalCompletionCB) {
            JCheckBox temp = (JCheckBox) e.getSource();
            if (temp.isSelected()) {
                this.timeIntervalCompletionSP.setEnabled(true);
            } else {
                this.timeIntervalCompletionSP.setEnabled(false);
            }
        }
        if (e.getSource() == this.volumeClosingRecordCB) {
            JCheckBox temp = (JCheckBox) e.getSource();
            if (temp.isSelected()) {
                this.volumeClosingRecordSP.setEnabled(true);
            } else {
                this.volumeClosingRecordSP.setEnabled(false);
            }
        }

        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Every typed key marks the panel as changed, even one that leaves the text the same.
        this.mobilParentPanel.panelHasChanged(true);
        //Add change flag.
        AppContext.getInstance().selectionChanged(configPane);
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    private void initComboOptions() {
        // DefaultComboBoxModel built from an array selects its first element, so a format is
        // selected by default.
        this.fileFormatCB.setModel(new DefaultComboBoxModel(CDRFileFormat.values()));
    }

    public OfflineChargingCDRDTO getCdrDTO() {
        return cdrDTO;
    }

    /**
     * The text field is made read-only so values change only through the arrows and stay on the
     * model's steps, and the white background keeps it from looking disabled. The method does
     * nothing when the editor is not a NumberEditor.
     */
    private void formatSpinnerEditor(JSpinner spinner) {
        JComponent component = spinner.getEditor();
        if (component instanceof JSpinner.NumberEditor) {
            JSpinner.NumberEditor editor = (JSpinner.NumberEditor) spinner.getEditor();
            JFormattedTextField field = editor.getTextField();
            field.setEditable(false);
            field.setBackground(Color.white);
            ((DefaultFormatter) field.getFormatter()).setAllowsInvalid(false);
            field.setHorizontalAlignment(SwingConstants.LEFT);
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Fired by the three spinners and the zero-volume checkbox, and it applies the same change
        // flagging as keyTyped.
        this.mobilParentPanel.panelHasChanged(true);
        //Add change flag.
        AppContext.getInstance().selectionChanged(configPane);
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

}
