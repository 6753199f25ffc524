/*
 * Shows the output profiles in a sorted, single-selection table and lets the user add, edit,
 * delete and duplicate them, tracking each edit through the entity's change status.
 * setFieldsInPanel loads entities into OutputProfileTableModel. The buttons, the popup item and a
 * double click all reach either a modal DM14OutputProfileDialogProperties or a cloning step, then
 * update the model and call setChanged. setChanged marks this panel dirty and forwards the change
 * to whichever owner the constructor received. getFieldsFromPanel later returns the current rows
 * plus the removed rows that need a server delete, and clearChanges resets the flag and empties
 * the model.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * This panel provides the ability to handle Output profiles.
 */
public class OutputProfilePanel extends GridbagPanel implements ListSelectionListener, ActionListener {

    /**
     * Upper bound on profiles. addOutputProfile refuses a new row once the table holds this many,
     * and createNewProfileName tries at most this many numeric suffixes.
     */
    static final int MAX_NUMBER_OF_DATA_OUTPUT_PROFILES = 64;
    /**
     * Mode values passed to the properties dialog, telling it whether it is filling a blank entity
     * (ADD) or editing an existing one (EDIT).
     */
    static final int ADD = 0;
    static final int EDIT = 1;
    private static final int DEFAULT_PROFILE_ROW = 0;
    // GUI Components
    JTable outputProfileTable = new JTable();
    private JButton mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD"));
    private JButton mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT"));
    private JButton mDeleteButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));
    private JButton mDuplicateButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.DUPLICATE"));
    /**
     * The popup stays empty until createPopUpMenu adds duplicateItem to it.
     */
    JPopupMenu popupMenu = new JPopupMenu();
    JMenuItem duplicateItem = new JMenuItem(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.DUPLICATE"));
    /**
     * Only one of parentPanel and abstractTopicPanel is non-null, depending on the constructor
     * used; setChanged notifies that one.
     */
    private EnterpriseDataMediationPanel parentPanel;

    FileAttrData defaultFileAttrData;
    /**
     * Set by setChanged after any add, edit, delete or duplicate, and cleared only by
     * clearChanges.
     */
    private boolean hasChanged;
    private AbstractTopicPanel abstractTopicPanel;

    /**
     * Bucket list stored by setFieldsInPanel and exposed through the getter; nothing else in this
     * class reads it.
     */
    private Collection<DmOutputBucketEntity> systemDefinedOutputBucketsList;

    /**
     * With this constructor parentPanel stays null; with the other one abstractTopicPanel stays
     * null, so setChanged passes the change to parentPanel instead.
     */
    public OutputProfilePanel(AbstractTopicPanel abstractTopicPanel) {
        this.abstractTopicPanel = abstractTopicPanel;
        buildPanel();
    }

    public OutputProfilePanel(EnterpriseDataMediationPanel enterpriseDataMediationPanel) {
        parentPanel = enterpriseDataMediationPanel;
        buildPanel();
    }

    /**
     * Appends each given profile to the model without clearing it first, so two calls without
     * clearChanges in between add every row twice. One profile with a fixed name is skipped unless
     * a parameter toggle is on. The bucket list is stored afterwards.
     */
    public void setFieldsInPanel(Collection<DmOutputProfileEntity> col,
                                 Collection<DmOutputBucketEntity> outputBucketList) {
        for (DmOutputProfileEntity profileEntity : col) {
            if (profileEntity.getName().equals("Allot Default ClearSee InfoBlox Profile") &&
                    !ParameterHelper.getInstance().isToggleInfoBloxProfileForClearSeeEnabled()) {
                //Exclude the InfoBlox profile unless its toggle is enabled
                continue;
            }
            ((OutputProfileTableModel) outputProfileTable.getModel()).addProfile(profileEntity);
        }
        this.setSystemDefinedOutputBucketsList(outputBucketList);
    }

    /**
     * Builds the list to save: every row in the table, whatever its status, followed by each
     * removed profile whose status is not NEW, stamped DELETED. For example, rows A (UPDATED) and
     * B (NEW) plus removed C (loaded earlier) give A, B, C with C marked DELETED.
     */
    public Collection<DmOutputProfileEntity> getFieldsFromPanel() {
        List<DmOutputProfileEntity> listToReturn = new ArrayList<DmOutputProfileEntity>();
        List<DmOutputProfileEntity> profileList = ((OutputProfileTableModel) outputProfileTable.getModel()).getData();
        // The returned list is a new ArrayList, but it holds the same entity objects as the model,
        // so the status set below also shows in the model's deleted list.
        listToReturn.addAll(profileList);
        List<DmOutputProfileEntity> getDeletedProfiles = ((OutputProfileTableModel) outputProfileTable.getModel()).getDeletedProfiles();
        for (DmOutputProfileEntity delProfile : getDeletedProfiles) {
            //all Profile that will be delete in server but created in client will not sent as
            //deleted to server
            if (!delProfile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                delProfile.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                listToReturn.add(delProfile);
            }
        }
        return listToReturn;
    }

    /**
     * Builds the main Panel
     */
    private void buildPanel() {
        setBothFill();
        // On release, the row under the pointer becomes the selection, or the selection is cleared
        // when the pointer is outside every row. A double click then edits that selection.
        outputProfileTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                    int r = outputProfileTable.rowAtPoint(e.getPoint());
                    // rowAtPoint gives -1 when the point is not over a row.
                    if (r >= 0 && r < outputProfileTable.getRowCount()) {
                        outputProfileTable.setRowSelectionInterval(r, r);
                    } else {
                        outputProfileTable.clearSelection();
                    }

                    int rowIndex = outputProfileTable.getSelectedRow();
                    if (rowIndex < 0)
                        return;
            }

            // AWT delivers release before click, so a double click edits the row the release just
            // selected, and does nothing after a release on empty space.
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    editOutputProfile();
                }
            }

        });

        // Init table model
        OutputProfileTableModel outputProfileTableModel = new OutputProfileTableModel();
        outputProfileTable.setModel(outputProfileTableModel);
        // Name cells are passed through WLUtils.processWhiteLabeling before display; only the
        // rendered text changes, not the value stored in the entity.
        outputProfileTable.getColumnModel().getColumn(OutputProfileTableModel.PROFILE_NAME).setCellRenderer(new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus, int row, int column) {
                Object val = value;
                if (value != null) {
                    val = WLUtils.processWhiteLabeling(value.toString());
                }
                return super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);
            }
        });

        // The sorter lets header clicks reorder rows, so view indices can differ from model
        // indices. The actions below convert the selected view row with convertRowIndexToModel
        // before reading the model.
        TableRowSorter<OutputProfileTableModel> tableSorter = new TableRowSorter<OutputProfileTableModel>(outputProfileTableModel);
        outputProfileTable.setRowSorter(tableSorter);
        //Set table properties
        outputProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        //Disable buttons
        mEditButton.setEnabled(false);
        // Edit, delete and duplicate start disabled because nothing is selected; valueChanged
        // turns them on.
        mDeleteButton.setEnabled(false);
        mDuplicateButton.setEnabled(false);


        // create panel
        JButton[] moreButt = new JButton[]{mDuplicateButton};
        // The duplicate button goes in as the extra button next to add, edit and delete.
        JPanel cPanel = PanelsFactory.createMutableTablePanel(outputProfileTable, mAddButton, mEditButton,
                mDeleteButton, moreButt);
        cPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        setLayout(new BorderLayout());
        add(cPanel, BorderLayout.CENTER);
        addListeners();
    }

    /**
     * Each call registers this panel on duplicateItem and adds the item again, so after two calls
     * one menu choice runs duplicateOutputProfile twice.
     */
    public JPopupMenu createPopUpMenu() {
        duplicateItem.addActionListener(this);
        popupMenu.add(duplicateItem);
        return popupMenu;
    }

    private void addListeners() {
        ListSelectionModel listSelectionModel = outputProfileTable.getSelectionModel();
        listSelectionModel.addListSelectionListener(this);
        outputProfileTable.setSelectionModel(listSelectionModel);
        mAddButton.addActionListener(this);
        mEditButton.addActionListener(this);
        mDeleteButton.addActionListener(this);
        mDuplicateButton.addActionListener(this);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // Edit, delete and duplicate all need a selected row, so their enabled state follows the
        // selection. Add stays enabled because it checks the row limit itself.
        boolean editIsPossible = !lsm.isSelectionEmpty();

        mEditButton.setEnabled(editIsPossible);
        mDeleteButton.setEnabled(editIsPossible);
        mDuplicateButton.setEnabled(editIsPossible);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatch compares event sources by identity; the popup item and the duplicate button
        // lead to the same method.
        if (e.getSource() == mAddButton) {
            addOutputProfile();
        } else if (e.getSource() == mEditButton) {
            editOutputProfile();
        } else if (e.getSource() == mDeleteButton) {
            deleteOutputProfile();
        } else if (e.getSource() == duplicateItem) {
            duplicateOutputProfile();
        } else if (e.getSource() == mDuplicateButton) {
            duplicateOutputProfile();
        }
    }

    /**
     * Clones the selected profile's bucket settings into a new entity, gives it the first free
     * "(n)" name, marks it NEW, appends it, then selects it and scrolls to it. Any failure is
     * logged and shown as a warning, and the finally block returns focus to the table in every
     * case.
     */
    private void duplicateOutputProfile() {
        try {
            int rowSelected = outputProfileTable.convertRowIndexToModel(outputProfileTable.getSelectedRow());
            DmOutputProfileEntity profile = ((OutputProfileTableModel) outputProfileTable.getModel()).getProfile(rowSelected);
            if (profile == null)
                return;
            DmOutputProfileEntity newProfile = createCloneProfile(profile);
            String newProfileName = createNewProfileName(profile.getName());

            // Null means every suffix up to the maximum is already taken and the limit message was
            // shown, so nothing is added.
            if (newProfileName == null)
                return;

            newProfile.setName(newProfileName);
            newProfile.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            OutputProfileTableModel model = (OutputProfileTableModel) outputProfileTable.getModel();
            model.addProfile(newProfile);

            setChanged();
            // The appended profile is the model's last row; that index is selected and scrolled
            // into view.
            int newViewIndex = model.getRowCount() - 1;

            outputProfileTable.setRowSelectionInterval(newViewIndex, newViewIndex);
            Rectangle rect = outputProfileTable.getCellRect(newViewIndex, 0, true);
            outputProfileTable.scrollRectToVisible(rect);

        } catch (Throwable e) {
            String msg = "Error when trying to duplicate profile.";
            // Some exceptions carry no message, so the details text falls back to a fixed label.
            String detailsMessage = e.getMessage() == null ? "NullPointerException" : e.getMessage();
            LogUtils.error(getClass(), msg, e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), msg, detailsMessage);
        } finally {
            outputProfileTable.grabFocus();
        }
    }

    /**
     * Tries name(1), name(2) and so on up to name(64), stopping at the first candidate no other
     * row uses. For example, "Prof" with "Prof(1)" present checks "Prof(1)" (taken), then
     * "Prof(2)" (free), and returns "Prof(2)". If every candidate is taken, it shows the limit
     * message and returns null.
     */
    private String createNewProfileName(String name) {
        StringBuilder sb = new StringBuilder();
        boolean isExist = true;
        int i;

        for (i = 1; i <= MAX_NUMBER_OF_DATA_OUTPUT_PROFILES && isExist; i++) {
            sb.setLength(0);
            sb.append(name);
            sb.append("(");
            sb.append(Integer.toString(i));
            sb.append(")");
            isExist = isProfileNameAlreadyExist(sb.toString());
        }
        // isExist is false only when the loop stopped on a free name, and sb still holds that
        // candidate. The counter i was already incremented past it, which is why sb is returned
        // rather than i.
        if (!isExist)
            return sb.toString();
        else {
            AppUtils.showInfoMessage(this, createLimitingMessage());
            return null;
        }
    }

    /**
     * Reports whether any row other than the selected one has exactly this name. Skipping the
     * selected row means a profile's own name never counts as a clash with itself.
     */
    public boolean isProfileNameAlreadyExist(String name) {
        int selectedViewRow = outputProfileTable.getSelectedRow();
        // the loop walks model rows, so the selected row is compared in model terms
        int rowSelected = selectedViewRow < 0 ? -1 : outputProfileTable.convertRowIndexToModel(selectedViewRow);
        boolean isFound = false;
        // The loop ends at the first match. Rows holding a null entity are skipped.
        for (int i = 0; i < outputProfileTable.getRowCount() && !isFound; i++) {
            if (i != rowSelected) {
                DmOutputProfileEntity profile = ((OutputProfileTableModel) outputProfileTable.getModel()).getProfile(i);
                if (profile != null && profile.getName().equals(name))
                    isFound = true;
            }
        }
        return isFound;
    }

    /**
     * Removes the selected profile after a yes/no confirmation. The model keeps a profile that
     * already exists on the server so it can be sent as a delete. The delete button is enabled
     * only while a row is selected.
     */
    private void deleteOutputProfile() {
        int rowSelected = outputProfileTable.convertRowIndexToModel(outputProfileTable.getSelectedRow());
        DmOutputProfileEntity profile = ((OutputProfileTableModel) outputProfileTable.getModel()).getProfile(rowSelected);
        if (profile == null)
            return;
        Controller.getInstance().getFrame().requestFocus();
        if (!AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), createAreYouSureQuestion(true),
                AppMsgs.SYSTEM_MESSAGE))
            return;
        ((OutputProfileTableModel) outputProfileTable.getModel()).removeProfile(rowSelected);
        setChanged();

    }

    /**
     * Joins localized fragments with spaces into a question ending in "?" and a newline. true
     * picks the delete wording and false the change wording. It is static, so no panel instance is
     * needed to call it.
     */
    public static String createAreYouSureQuestion(boolean toDelete) {
        StringBuilder messB = new StringBuilder();
        messB.append(toDelete ? Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.ARE_YOU_SURE_YOU_WANT_TO_DELETE") :
                Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.ARE_YOU_SURE_YOU_WANT_TO_CHANGE"));
        messB.append(" ");
        messB.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.THE"));
        messB.append(" ");
        messB.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.SELECTED"));
        messB.append(" ");
        messB.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.DATA_OUTPUT_PROFILE"));
        messB.append("?");
        messB.append("\n");

        return messB.toString();
    }

    /**
     * The dialog edits the selected entity object itself. On OK, a profile loaded from the server
     * becomes UPDATED, while a NEW one stays NEW so it is still sent as a create. After cancel,
     * the status and the changed flag are left as they were.
     */
    private void editOutputProfile() {

        int selectedViewRow = outputProfileTable.getSelectedRow();
        // A double click on empty space has already cleared the selection, so -1 returns here
        // before any index conversion.
        if (selectedViewRow < 0)
            return;
        int rowSelected = outputProfileTable.convertRowIndexToModel(selectedViewRow);
        DmOutputProfileEntity profile = ((OutputProfileTableModel) outputProfileTable.getModel()).getProfile(rowSelected);
        if (profile == null)
            return;
        DM14OutputProfileDialogProperties dlg = new DM14OutputProfileDialogProperties(this, profile, EDIT);
        dlg.setModal(true);
        dlg.pack();

        AppUtils.centerDialog(dlg);
        // setVisible blocks on a modal dialog until it closes, so isOK is read only after the user
        // has finished.
        dlg.setVisible(true);
        if (dlg.isOK()) {
            if (!profile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }
            ((OutputProfileTableModel) outputProfileTable.getModel()).updateProfile(profile, rowSelected);
            setChanged();
        }
    }

    private void addOutputProfile() {

        // Refuses at exactly the maximum row count. Otherwise the blank entity is added only if
        // the dialog returns OK, and it is then marked NEW.
        if (outputProfileTable.getRowCount() == MAX_NUMBER_OF_DATA_OUTPUT_PROFILES) {
            AppUtils.showInfoMessage(this, createLimitingMessage());
            return;
        }

        DmOutputProfileEntity profileEntity = new DmOutputProfileEntity();
        DM14OutputProfileDialogProperties dlg = new DM14OutputProfileDialogProperties(this, profileEntity, ADD);
        dlg.setModal(true);
        dlg.pack();

        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);
        if (dlg.isOK()) {
            profileEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            ((OutputProfileTableModel) outputProfileTable.getModel()).addProfile(profileEntity);
            setChanged();
        }

    }

    /**
     * Builds a new profile with a fresh copy of each bucket-profile entry: timing, compression,
     * size, retention, name, file-name schema field and folder, all marked NEW. Push settings are
     * copied into a new push entity, while the referenced output bucket entity is shared rather
     * than copied. On the profile itself, only the bucket set and the escape character are set
     * here; the caller sets the name.
     */
    private DmOutputProfileEntity createCloneProfile(DmOutputProfileEntity defaultProfile) {
        DmOutputProfileEntity profile = new DmOutputProfileEntity();
        Set<DmOutputBucketProfileEntity> newBucketsSet = new HashSet<DmOutputBucketProfileEntity>();
        Set<DmOutputBucketProfileEntity> defaultEntities = defaultProfile.getOutputBucketProfileEntities();
        for (DmOutputBucketProfileEntity entity : defaultEntities) {
            DmOutputBucketProfileEntity newEntity = new DmOutputBucketProfileEntity();
            newEntity.setFileCloseTimeInterval(entity.getFileCloseTimeInterval());
            newEntity.setFileCompress(entity.getFileCompress());
            newEntity.setFileSize(entity.getFileSize());
            newEntity.setRetentionPeriod(entity.getRetentionPeriod());
            newEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            newEntity.setName(entity.getName());
            newEntity.setFileNameSchemaField(entity.getFileNameSchemaField());
            newEntity.setFolderName(entity.getFolderName());
            if (entity.getPushEntity() != null) {
                DmProfilePushEntity push = new DmProfilePushEntity();
                push.setUserName(entity.getPushEntity().getUserName());
                push.setPassw(entity.getPushEntity().getPassw());
                push.setMethod(entity.getPushEntity().getMethod());
                push.setPath(entity.getPushEntity().getPath());
                push.setServer(entity.getPushEntity().getServer());
                newEntity.setPushEntity(push);
            }
            if (entity.getDmOutputBucketEntity() != null)
                newEntity.setDmOutputBucketEntity(entity.getDmOutputBucketEntity());
            newBucketsSet.add(newEntity);
        }
        profile.setOutputBucketProfileEntities(newBucketsSet);
        profile.setEscapeChar(defaultProfile.getDefaultEscapeChar());
        return profile;
    }

    /**
     * Produces "<count label> <reached-max label>: 64".
     */
    private String createLimitingMessage() {
        StringBuilder messB = new StringBuilder();
        messB.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.NUMBER_OF_PROFILES"));
        messB.append(" ");
        messB.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.REACHED_THE_MAX_POSSIBLE_VALUE"));
        messB.append(": ");
        messB.append(MAX_NUMBER_OF_DATA_OUTPUT_PROFILES);
        return messB.toString();
    }

    /**
     * No checks are made; every state passes.
     */
    public boolean validatePanel() {
        return true;
    }

    public boolean hasChanged() {
        return hasChanged;
    }

    /**
     * Marks this panel dirty, then notifies abstractTopicPanel if it was given, and parentPanel
     * otherwise.
     */
    private void setChanged() {
        hasChanged = true;
        if (abstractTopicPanel != null)
            abstractTopicPanel.setChanged();
        else
            parentPanel.setChanged();
    }

    /**
     * Resets the flag and empties the model, including its deleted list, so getFieldsFromPanel
     * returns nothing until profiles are loaded again.
     */
    public void clearChanges() {
        hasChanged = false;
        ((OutputProfileTableModel) outputProfileTable.getModel()).removeAllProfiles();
    }

    public Collection<DmOutputBucketEntity> getSystemDefinedOutputBucketsList() {
        return systemDefinedOutputBucketsList;
    }

    public void setSystemDefinedOutputBucketsList(Collection<DmOutputBucketEntity> systemDefinedOutputBucketsList) {
        this.systemDefinedOutputBucketsList = systemDefinedOutputBucketsList;
    }

}// end OutputProfilePanel
