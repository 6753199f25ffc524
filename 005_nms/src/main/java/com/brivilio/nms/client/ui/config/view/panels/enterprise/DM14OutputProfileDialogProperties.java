/*
 * Swing dialog for adding or editing a data-mediation output profile: a name, a description and a
 * list of associated output buckets, each with its own FileOutputPanel of file settings. The
 * constructor builds the panels, wires listeners, then loads the profile through setData, which
 * fills the list with the same addBucketToProfile that the associate button uses. The list model
 * and tabPanelsMap, keyed by bucket name, must stay in step; all file panels share one cell of the
 * bottom panel, and selecting a list row shows only that row's panel. OK checks the name, its
 * uniqueness, the bucket count and every file panel, then writes the fields and bucket links back
 * into the profile, including the ones marked deleted; Cancel resets change statuses instead.
 * Callers read isOK after the dialog closes to learn whether the profile was updated.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.EntryNameValidator;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;

/**
 * Serves as the change observer handed to each FileOutputPanel and as the selection listener of
 * its own records list.
 */
public class DM14OutputProfileDialogProperties extends JDialog implements ChangeObserverInterface, ListSelectionListener{

    private DmOutputProfileEntity profile;
    /**
     * 0 means add mode and any other value means edit mode; the value is also passed to every
     * FileOutputPanel.setData.
     */
    private int action;
    private String titleAdd = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.ADD_PROFILE");
    private String titleEdit = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.EDIT_PROFILE");

    final static String outputFileBorderStr = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.OUTPUT_FILE");

    public  final static int MAX_NAME_LEN = 64;
    public  final static int MAX_DESCR_LEN = 255;
    /**
     * Limit on the list size; reaching it disables the associate button in addBucketToProfile, and
     * removing a bucket enables it again.
     */
    public static final int MAX_NUMBER_OUTPUT_RECORDS_PER_PROFILE = 256;

    /**
     * Trimmed profile name whose name field setData makes read-only.
     */
    public static final String ALLOT_DEFAULT_PROFILE_NAME = "Allot Default Profile";
    public static final String ALLOT_CLEARSEE_PROFILE_NAME = "Allot ClearSee Profile";

    /**
     * One file panel per listed bucket, keyed by bucket name; entries are added and removed
     * together with listModel rows.
     */
    Map<String, FileOutputPanel> tabPanelsMap;

    /**
     * Placeholder shown in the bottom panel while no bucket is listed.
     */
    JPanel emptyPanel;

    GridbagPanel topPanel;
    GridbagPanel recordsListPanel;
    GridbagPanel bottomPanel;

    JLabel nameLabel;
    JLabel descrLabel;

    JTextField nameTextField;
    JTextField descrTextField;

    JButton okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD_DIALOG.OK"));
    JButton cancelButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD_DIALOG.CANCEL"));

    JPanel buttonsPanel;

    JList recordsList;
    private boolean nameIsChanged;
    private boolean descrIsChanged;
    private OutputProfilePanel parentPanel;

    private boolean mIsOK;
    TitledBorder recordsListBorder;
    TitledBorder outputFileBorder;

    private JButton assButton;
    private JButton deassButton;
    private boolean hasChanged;
    DefaultListModel listModel;
    /**
     * Set whenever a bucket is added or removed, including during the initial load in setData;
     * rollbackData resets statuses only when it is true.
     */
    private boolean bucketsListIsChanged = false;

    /**
     * Links to save as deleted: those already DELETED when loaded, plus removed links that were
     * not NEW; getDataFromDialog appends them to the saved set.
     */
    List<DmOutputBucketProfileEntity> deletedOutputBucketsList = new ArrayList<DmOutputBucketProfileEntity>();

    /**
     * File panel currently visible, hidden again when another row is selected.
     */
    private FileOutputPanel currentFileOutputPanel;
    /**
     * Name at open time in edit mode and null in add mode; saving under this same name skips the
     * uniqueness check.
     */
    private String editedProfileName;

    /**
     * profile must be non-null in both modes, since setData reads its name; buildDialog has to run
     * before setData because setData fills the components and map that buildDialog creates.
     */
    public DM14OutputProfileDialogProperties(OutputProfilePanel parent, DmOutputProfileEntity profile, int action) {

        this.parentPanel = parent;
        this.profile = profile;
        this.action = action;
        this.editedProfileName = action == 0 ? null : profile.getName();

        setTitle(action == 0 ? titleAdd : titleEdit);
        buildDialog();
        addListeners();
        setData(profile);

    }

    private void setData(DmOutputProfileEntity profile) {

        nameTextField.setText(profile.getName());

        String profileName = nameTextField.getText().trim();
        // The name field of the default profile cannot be edited, and its tooltip explains why.
        if (profileName.equals(ALLOT_DEFAULT_PROFILE_NAME)){
            nameTextField.setEditable(false);
            nameTextField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.DEFAULT.IS_NOT_POSSIBLE_TO_CHANGE_NAME"));
        }
        descrTextField.setText(profile.getDescription());

        // The five fixed built-in names lock both text fields and both list buttons, so neither
        // the text nor the bucket associations of these profiles can be changed here.
        if (profileName.equals("Allot Default ClearSee Metric Profile") || profileName.equals("Allot Default ClearSee Analytics Profile") ||
                profileName.equals("Allot Default ClearSee InfoBlox Profile") || profileName.equals("Allot Default ClearSee Real Time Profile") ||
                profileName.equals("Allot Default ClearSee Parental Control Profile")){
            nameTextField.setEditable(false);
            descrTextField.setEditable(false);
            assButton.setEnabled(false);
            deassButton.setEnabled(false);
        }

        Set<DmOutputBucketProfileEntity> outputBucketsPerProfileList = profile.getOutputBucketProfileEntities();
        // A profile without a bucket set stops here: the placeholder stays visible and nothing is
        // selected.
        if (outputBucketsPerProfileList == null) return;

        for (DmOutputBucketProfileEntity prof : outputBucketsPerProfileList) {
            // Links already marked deleted are not shown; they are kept only so the save still
            // carries them.
            if (prof.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                deletedOutputBucketsList.add(prof);
                continue;
            }
            // When a link's owning profile is of CS_TYPE, name and description are locked and both
            // buttons follow the user's configuration permission; only the Metric, Analytics and
            // Real Time built-in names are exempt, so for the other two built-in names this step
            // enables the buttons again if the user has that permission.
            if ((prof.getDmOutputProfileEntity() != null) && (prof.getDmOutputProfileEntity().getType().equals(DmOutputProfileEntity.CS_TYPE))) {
                if (!(profileName.equals("Allot Default ClearSee Metric Profile") || profileName.equals("Allot Default ClearSee Analytics Profile") || profileName.equals("Allot Default ClearSee Real Time Profile"))) {
                    nameTextField.setEditable(false);
                    descrTextField.setEditable(false);
                    assButton.setEnabled(Controller.getInstance().getUserPrincipal().isUsersConfigurationAllowed());
                    deassButton.setEnabled(Controller.getInstance().getUserPrincipal().isUsersConfigurationAllowed());
                }
            }

            // MyDmOutputBucketEntity is an inner class, so a dialog instance is created here only
            // to act as its enclosing instance.
            OutputRecordListDialog dialog = new OutputRecordListDialog();

            DmOutputBucketEntity outputBucketEntity = prof.getDmOutputBucketEntity();
            // Links without a bucket entity are skipped and never shown.
            if (outputBucketEntity == null) continue;

            OutputRecordListDialog.MyDmOutputBucketEntity myEntity =
                     dialog.new MyDmOutputBucketEntity(outputBucketEntity);

            // The result is ignored, so a second link to an already listed bucket name is dropped
            // without notice.
            addBucketToProfile(myEntity, prof);

        }

        // Selecting row 0 fires valueChanged, which shows the first bucket's panel and title; on
        // an empty list JList ignores the call.
        recordsList.setSelectedIndex(0);
    }

    private boolean isAddMode() {
        return action == 0;
    }

    private void addListeners() {

        assButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                assosiateRecordToProfile();
            }
        });

        deassButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                deAssosiateRecordFromProfile();

            }
        });

        recordsList.addListSelectionListener(this);

    }

    protected void deAssosiateRecordFromProfile() {
        int selectedRecordIdx = recordsList.getSelectedIndex();
        // Nothing happens while no row is selected.
        if (selectedRecordIdx == -1) return;

        OutputRecordListDialog.MyDmOutputBucketEntity bucket =
                (OutputRecordListDialog.MyDmOutputBucketEntity)listModel.getElementAt(selectedRecordIdx);

        String bucketName = bucket.getEntity().getName();
        if (bucketName != null) {
            FileOutputPanel fileOutputPanel = tabPanelsMap.get(bucketName);
            if (fileOutputPanel != null) {
                DmOutputBucketProfileEntity deletedEntity = fileOutputPanel.getData();
                // Only links that already exist on the server are recorded as deleted; a NEW link
                // was never saved, so taking it off the list is enough.
                if (!deletedEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    deletedEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    deletedOutputBucketsList.add(deletedEntity);
                }
            }
            tabPanelsMap.remove(bucketName);
            fileOutputPanel.setVisible(false);
        }

        listModel.removeElementAt(selectedRecordIdx);
        int sizeModel = listModel.getSize();
        // After the last bucket is removed, the placeholder comes back and the bottom border
        // returns to the plain output-file title.
        emptyPanel.setVisible((sizeModel == 0));
        if (emptyPanel.isVisible()) {
            bottomPanel.setBorder(outputFileBorder);
        }
        // Removing the selected row clears the selection, so row 0 is reselected to show its
        // panel.
        if (sizeModel != 0) recordsList.setSelectedIndex(0);
        bucketsListIsChanged = true;
        // The list is now below MAX_NUMBER_OUTPUT_RECORDS_PER_PROFILE, so the associate button is
        // enabled and its limit tooltip removed.
        assButton.setEnabled(true);
        assButton.setToolTipText(null);
        changeHasDone();
    }

    protected void assosiateRecordToProfile() {

        Collection<DmOutputBucketEntity> existingOutputBucketsList = parentPanel.getSystemDefinedOutputBucketsList();
        // The parent's collection is sorted in place by name, so it must actually be a List.
        Collections.sort((List)existingOutputBucketsList,
                new Comparator() {
                    public int compare( Object o1, Object o2 ) {
                        // Null entries sort ahead of everything else.
                        if ( o1 == null ) return -1;
                        if ( o2 == null ) return 1;
                        DmOutputBucketEntity outputBucket1 = (DmOutputBucketEntity)o1;
                        DmOutputBucketEntity outputBucket2 = (DmOutputBucketEntity)o2;

                        return outputBucket1.getName().compareTo(outputBucket2.getName());
                    }
                }
        );

        OutputRecordListDialog dlg = new OutputRecordListDialog(existingOutputBucketsList);
        // Modal, so setVisible blocks until the picker closes and getSelectedBucket can be read
        // right after it.
        dlg.setModal(true);
        dlg.pack();
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);
        OutputRecordListDialog.MyDmOutputBucketEntity rec = dlg.getSelectedBucket();
        // No bucket chosen, so the profile stays as it is.
        if (rec == null) return;

        DmOutputBucketProfileEntity entity = new DmOutputBucketProfileEntity();
        // The new link's folder is named after the bucket, and its schema field is that name
        // without underscores; for example, a bucket named A_B_C gives ABC.
        entity.setFolderName(rec.getEntity().getName());
        // file name schema field: the folder name without underscores
        entity.setFileNameSchemaField(StringUtils.remove(rec.getEntity().getName(), "_"));
        entity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        // Marked as changed only when the bucket was not already listed.
        if (addBucketToProfile(rec, entity)) {
            changeHasDone();
        }
    }

    /**
     * For example, bucket name X gives "X " followed by the localized output-file label.
     */
    private String getOutputFileName(String bucketName) {
        return bucketName + " " + outputFileBorderStr;
    }

    /**
     * Returns false and changes nothing when a bucket with the same name is already listed;
     * otherwise appends the bucket, creates and registers its file panel, selects it and returns
     * true.
     */
    private boolean addBucketToProfile(OutputRecordListDialog.MyDmOutputBucketEntity bucket, DmOutputBucketProfileEntity ent) {

        String bucketName = bucket.getEntity().getName();

        // Guards the duplicate scan for the case where the list model has not been created.
        int numRecords = listModel == null ? 0 : listModel.getSize();
        if (numRecords > 0) {
            for (int i = 0; i < numRecords; i++) {
                OutputRecordListDialog.MyDmOutputBucketEntity bucketCurr = (OutputRecordListDialog.MyDmOutputBucketEntity)listModel.getElementAt(i);
                if (bucketCurr.getEntity().getName().equals(bucketName)) return false;
            }
        }

        listModel.addElement(bucket);

        bucketsListIsChanged = true;

        // The panel is filled from the link entity and put in tabPanelsMap before the row is
        // selected, so valueChanged can find and show it.
        FileOutputPanel fileOutputPanel = new FileOutputPanel(this);
        fileOutputPanel.setData(bucketName, ent, action);
        tabPanelsMap.put(bucketName, fileOutputPanel);
        emptyPanel.setVisible(false);

        // numRecords is the old size and therefore the index of the appended row; with 3 rows
        // listed, the new one is row 3.
        recordsList.setSelectedIndex(numRecords);
        String panelTitleStr = getOutputFileName(bucketName);
        bottomPanel.setBorder(new TitledBorder(panelTitleStr));
        // Every file panel goes into the same cell; the visibility set in updateFileOutputView
        // decides which one is seen.
        bottomPanel.add(fileOutputPanel,0,0,1,1,1,2);

        // Equality test at the moment of adding: with 255 rows, adding one more disables the
        // button, and its tooltip ends with ": 256".
        if (listModel.getSize() == MAX_NUMBER_OUTPUT_RECORDS_PER_PROFILE) {
            assButton.setEnabled(false);
            StringBuilder sb = new StringBuilder();
            sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.NUMBER_OF_ASSOCIATED_OUTPUT_RECORDS_REACHED_MAX"));
            sb.append(": ");
            sb.append(Integer.toString(MAX_NUMBER_OUTPUT_RECORDS_PER_PROFILE));

            assButton.setToolTipText(sb.toString());
        }

        return true;
    }

    private DmOutputBucketProfileEntity createDefaultBucketTypeEntity(DmOutputBucketProfileEntity defaultEntity) {
        DmOutputBucketProfileEntity bucketTypeEntity = new DmOutputBucketProfileEntity();
        bucketTypeEntity.setFileCloseTimeInterval(defaultEntity.getFileCloseTimeInterval());
        bucketTypeEntity.setFileCompress(defaultEntity.getFileCompress());
        bucketTypeEntity.setFileSize(defaultEntity.getFileSize());
        bucketTypeEntity.setRetentionPeriod(defaultEntity.getRetentionPeriod());
        return bucketTypeEntity;
    }

    private void buildDialog() {
        setResizable(true);
        // A new 1x1 ARGB image is transparent, so the dialog shows a blank icon.
        Image img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE);
        setIconImage(img);
        // Created first, because setData and addBucketToProfile register panels in it.
        tabPanelsMap = new HashMap<String, FileOutputPanel>();

        // The create methods fill the component fields that the layout below puts together.
        createTopPanel();
        createRecordListPanel();
        createBottomPanel();
        createButtonsPanel();

        GridbagPanel cntrPanel = new GridbagPanel();
        cntrPanel.setBothFill();
        cntrPanel.add(recordsListPanel,0,0,1,1,1,1);
        cntrPanel.add(bottomPanel,0,1,1,1,1,2);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(topPanel,BorderLayout.NORTH);
        mainPanel.add(cntrPanel,BorderLayout.CENTER);
        mainPanel.add(buttonsPanel,BorderLayout.SOUTH);

        add(mainPanel);
    }

    private void createButtonsPanel() {
        buttonsPanel = PanelsFactory.createOkCancelPanel(okButton,cancelButton);
        GuiUtils.installDefaultDialogBehavior(this,okButton);
        GuiUtils.installDefaultDialogBehavior(this,cancelButton);


        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // When the check fails, the dialog stays open with the user's edits; only a
                // passing check copies the data into the profile and sets the OK flag.
                if (checkValidation()) {
                    getDataFromDialog();
                    mIsOK = true;
                    dispose();
                }
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel never calls getDataFromDialog, so the profile's name, description and
                // bucket set are not reassigned; only change statuses are reset.
                rollbackData();
                dispose();
            }
        });

    }

    /**
     * Does nothing unless a bucket was added or removed; then it resets the profile and each link
     * in its current set to UNTOUCHED, and leaves any NEW status as it is.
     */
    protected void rollbackData() {
        if (bucketsListIsChanged) {
            if (!profile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
            }
            Set<DmOutputBucketProfileEntity> bucketsSet = profile.getOutputBucketProfileEntities();
            if (bucketsSet == null) return;
            for (DmOutputBucketProfileEntity bucket : bucketsSet) {
                if (!bucket.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    bucket.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
                }
            }

        }

    }

    protected boolean checkValidation() {
        StringBuilder mess = new StringBuilder();

        //check name
        String profileName = nameTextField.getText().trim();
        MsgI msg = new EntryNameValidator().validate(profileName);
        // A non-null message means the trimmed name is invalid; only the empty-name case shows a
        // message, and any other result rejects after focusing the field.
        if (msg != null) {
            nameTextField.requestFocus();
            if (msg.getMsgId() == EntryNameValidator.EMPTY_NAME) {
                AppUtils.showInfoMessage(this, AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
            }
            return false;
        }

        // Uniqueness is checked in add mode or when the name was changed while editing; editing
        // profile P and saving it as P skips the check, while saving it as Q runs it.
        if ( (action == 0 || !profileName.equals(editedProfileName) ) &&
             (parentPanel.isProfileNameAlreadyExist(profileName)) ){
            String nonValidStr = createNameAlreadyExistsMessage(profileName);
            if (!nonValidStr.isEmpty()) {
                AppUtils.showInfoMessage(this, nonValidStr);
                return false;
            }
        }

        //check num of records
        int numOfRecords = listModel.getSize();
        // A profile needs at least one associated bucket.
        if (numOfRecords == 0) {
            String nonValidStr = createNoBucketsMessage();
            if (!nonValidStr.isEmpty()) {
                AppUtils.showInfoMessage(this, nonValidStr);
                return false;
            }
        }

        //check all output files
        for (int i = 0; i < numOfRecords; i++) {
            OutputRecordListDialog.MyDmOutputBucketEntity rec = (OutputRecordListDialog.MyDmOutputBucketEntity)listModel.get(i);
            String recordName = rec.getEntity().getName();
            FileOutputPanel fileOutput = tabPanelsMap.get(recordName);
            if (fileOutput != null) {
                // Each panel returns an empty string when valid; the first failing one is reported
                // as "bucket name: message", and the check stops there.
                String validationStr = fileOutput.checkValidation();
                if (!validationStr.isEmpty()) {
                    mess.append(recordName);
                    mess.append(": ");
                    mess.append(validationStr);
                    AppUtils.showInfoMessage(this, mess.toString());
                    return false;
                }
            }
        }

        return true;
    }

    private String createNoBucketsMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PROFILE.AT_LEAST_ONE_BUCKET_SHOULD_BE_ASSOSIATED_TO_THE_PROFILE"));
        sb.append("\n");
        sb.append(Msgi18n.getString("Monitoring.MonLabels.PLEASE_ADJUST_THEN_TRY_AGAIN"));
        sb.append(".");
        return sb.toString();
    }

    private String createNameAlreadyExistsMessage(String profileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PROFILE.PROFILE_NAME_SHOULD_BE_UNIQUE"));
        sb.append("\n");
        sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.NAME"));
        sb.append(" <");
        sb.append(profileName);
        sb.append("> ");
        sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PROFILE.ALREADY_EXISTS"));
        sb.append("\n");
        sb.append(Msgi18n.getString("Monitoring.MonLabels.PLEASE_ADJUST_THEN_TRY_AGAIN"));
        sb.append(".");
        return sb.toString();
    }

    protected void getDataFromDialog() {
        profile.setName(nameTextField.getText());
        profile.setDescription(descrTextField.getText());
        List<DmOutputBucketProfileEntity> outputBucketProfileList = new ArrayList<DmOutputBucketProfileEntity>();

        int numOfRecords = listModel.getSize();

        // Builds the saved links in list order, each taking its panel's data and the bucket entity
        // of its row.
        for (int i = 0; i < numOfRecords; i++) {
            OutputRecordListDialog.MyDmOutputBucketEntity rec = (OutputRecordListDialog.MyDmOutputBucketEntity)listModel.get(i);
            String recordName = rec.getEntity().getName();
            FileOutputPanel fileOutput = tabPanelsMap.get(recordName);
            if (fileOutput != null) {
                DmOutputBucketProfileEntity bucketProfileEntity = fileOutput.getData();
                bucketProfileEntity.setDmOutputBucketEntity(rec.getEntity());
                outputBucketProfileList.add(bucketProfileEntity) ;
            }
        }
        // Every entry here has DELETED status, so the save carries these removals with the
        // remaining links.
        outputBucketProfileList.addAll(deletedOutputBucketsList);

        // A HashSet replaces the profile's set, so entries that are equal under the entity's
        // equals merge into one.
        Set<DmOutputBucketProfileEntity> updatedSet = new HashSet<DmOutputBucketProfileEntity>(outputBucketProfileList);

        profile.setOutputBucketProfileEntities(updatedSet);

    }

    private void createBottomPanel() {

        outputFileBorder = new TitledBorder(new EtchedBorder());
        bottomPanel = new GridbagPanel();
        bottomPanel.setInsets(new Insets(5,0,5,0));
        bottomPanel.setBothFill();

        emptyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // This FileOutputPanel is made only to measure its size, so the placeholder matches a real
        // panel and the layout keeps its size when the first bucket appears.
        FileOutputPanel fileOutput = new FileOutputPanel(this);
        emptyPanel.setPreferredSize(fileOutput.getPreferredSize());
        emptyPanel.setMaximumSize(fileOutput.getPreferredSize());
        emptyPanel.setMinimumSize(fileOutput.getPreferredSize());
        outputFileBorder.setTitle(outputFileBorderStr);
        bottomPanel.setBorder(outputFileBorder);
        bottomPanel.add(emptyPanel, 0,0,1,1,1,1);
    }

    private void createRecordListPanel() {
        recordsListBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.ASS_OUTPUT_RECORDS"));
        recordsListPanel = new GridbagPanel();
        recordsListPanel.setBothFill();

        listModel = new DefaultListModel();
        recordsList = new JList(listModel);
        // Single selection, since deassociation and the panel switch each act on one index.
        recordsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        recordsList.setVisibleRowCount(8);
        JScrollPane sp1 = new JScrollPane(recordsList);
        // The list area has a fixed 220x120 size.
        sp1.setPreferredSize(new Dimension(220,120));
        sp1.setMinimumSize(new Dimension(220,120));
        sp1.setMaximumSize(new Dimension(220,120));
        sp1.setBorder(BorderFactory.createEmptyBorder());

        GridbagPanel recordsPanel = new GridbagPanel();
        recordsPanel.setBothFill();
        recordsPanel.setInsets(new Insets(5,5,0,0));
        recordsPanel.add(sp1, 0,0,1,1,1,1);

        assButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.ASSOSSIATE"));
        deassButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.DEASSOSSIATE"));
        // This local panel holds the two list buttons; it is separate from the OK/Cancel
        // buttonsPanel field.
        JPanel buttonsPanel = PanelsFactory.createVerticalPanel(new JComponent[]{assButton, deassButton});

        recordsListPanel.setBorder(recordsListBorder);
        recordsListPanel.add(recordsPanel, 0,0,1,1,3,1);
        recordsListPanel.add(buttonsPanel, 1,0,1,1,1,1);
    }

    private void createTopPanel() {
        nameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.NAME")+":");
        descrLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.DESCRIPTION")+":");
        nameTextField = new JTextField();
        // The name's content rules come from the factory document; the description document is
        // built with MAX_DESCR_LEN.
        nameTextField.setDocument(DocumentsFactory.createProfileEntryNameDocument());
        // Both text fields share this fixed width and a height of 20.
        int width = 280;
        nameTextField.setPreferredSize(new Dimension(width,20));
        nameTextField.setMinimumSize(new Dimension(width,20));
        nameTextField.setMaximumSize(new Dimension(width,20));
        descrTextField = new JTextField();
        descrTextField.setDocument(DocumentsFactory.createTextDocument(MAX_DESCR_LEN));
        descrTextField.setPreferredSize(new Dimension(width,20));
        descrTextField.setMaximumSize(new Dimension(width,20));
        descrTextField.setMinimumSize(new Dimension(width,20));
        topPanel = new GridbagPanel();
        topPanel.setHorizontalFill();
        topPanel.setBorder(BorderFactory.createEmptyBorder(7,5,5,5));
        topPanel.add(nameLabel,0,0,1,1,1,1);
        topPanel.add(nameTextField,1,0,1,1,1,1);
        topPanel.add(descrLabel,0,1,1,1,1,1);
        topPanel.add(descrTextField,1,1,1,1,1,1);

        setToolTips();

    }

    private void setToolTips() {

    }

    /**
     * True only after OK passed checkValidation and the data was copied into the profile; stays
     * false after Cancel.
     */
    public boolean isOK() {
        return mIsOK;
    }

    /**
     * ChangeObserverInterface callback, called here after a bucket is added or removed and
     * reachable from the file panels, which receive this dialog.
     */
    @Override
    public void changeHasDone() {
        hasChanged = true;
    }

    // Listens to JList
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Adjusting events are ignored so the panel switches once per selection; -1 arrives when
        // the selection is cleared, for example after the selected row is removed.
        if (e.getSource() == recordsList && !e.getValueIsAdjusting()) {
            int selectedRecordIdx = recordsList.getSelectedIndex();
            if (selectedRecordIdx != -1) {
                updateFileOutputView(selectedRecordIdx);
            }
        }
    }

    /**
     * Hides the previously shown panel, shows the one mapped to the selected bucket's name,
     * refreshes its push section and retitles the bottom border through getOutputFileName.
     */
    private void updateFileOutputView(int selectedRecordIdx) {
        OutputRecordListDialog.MyDmOutputBucketEntity rec = (OutputRecordListDialog.MyDmOutputBucketEntity)listModel.getElementAt(selectedRecordIdx);
        if (rec == null) return;
        String bucketName = rec.getEntity().getName();

        if (bucketName == null) return;
        if (currentFileOutputPanel != null) {
            currentFileOutputPanel.setVisible(false);
        }
        currentFileOutputPanel = tabPanelsMap.get(bucketName);
        if (currentFileOutputPanel != null)
            currentFileOutputPanel.setVisible(true);
        currentFileOutputPanel.updatePushPanelVisibility();
        String panelTitleStr = getOutputFileName(bucketName);
        bottomPanel.setBorder(new TitledBorder(panelTitleStr));
    }
}
