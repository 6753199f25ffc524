/*
 * Swing panel that edits the keys of one output record and the role each bucket type plays for
 * that record, inside the record details dialog. The constructor keeps the parent dialog and
 * record, builds two tables, then loads the record's non-deleted keys and roles into their table
 * models. Add and edit open a modal OutputKeyDialog, and on OK they update the keys model. They
 * then bring the role table in line with the bucket types used by the fields panel, adding a
 * PRIMARY role for each new type. Every change sets the record's changed flags, and callers read
 * the results back through getKeys, getRoles, getExistingKeys and getRolesList.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseDM14GlobalDefinitionPanel;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketRoleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmRoleKeyEnum;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles the three key buttons itself as their ActionListener, telling them apart by event source
 * in actionPerformed.
 */
public class OutputRecordKeysPanel extends JPanel implements ActionListener {

    /**
     * Keys table with single selection; the edit and delete buttons follow whether a row is
     * selected.
     */
    private JTable mKeysTable = new JTable();
    private JButton mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD"));
    private JButton mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT"));
    private JButton mDeleteButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));

    /**
     * Role per bucket type table; it has no working buttons, and any change in its selection marks
     * the record's role list as changed.
     */
    private JTable mRolePerBucketTable = new JTable();

    /**
     * The record being added or edited; setData reads its key and role sets, and setChanged and
     * setRolesListChanged set its changed flags.
     */
    private DmOutputBucketEntity record;
    private int action;
    private EnterpriseDM14GlobalDefinitionPanel dmParentPanel;
    private RecordDetailsDialog parentDialog;
    private boolean isChanged;

    /**
     * Indexed by BucketTypeEnum getId(), so every id must lie between zero and the number of enum
     * values minus one; an entry is true when the saved role for that type is PRIMARY.
     */
    boolean[] rolesArray;

    public RecordDetailsDialog getParentDialog() {
        return parentDialog;
    }

    public static final int column_width = 171;

    /**
     * addKey refuses a new key once the keys table holds this many rows.
     */
    private static final int MAX_KEYS_NUMBER = 25;

    /**
     * C'tor.
     *
     * @param parentDialog Reference to the parent dialog.
     * @param record       Record that we currently work on (add/edit).
     * @param action       Dialog action - add/edit/view.
     */

    public OutputRecordKeysPanel(RecordDetailsDialog parentDialog, DmOutputBucketEntity record, int action) {
        // buildPanel must run before setData, because setData casts the table models that
        // buildPanel installs.
        this.parentDialog = parentDialog;
        this.dmParentPanel = parentDialog.getDmParentPanel();
        this.record = record;
        this.action = action;
        buildPanel();
        setData();
    }

    /**
     * Collects the source bucket type of each field in the parent dialog's fields panel, so
     * duplicates collapse: fields with sources A, A and B give the set {A, B}.
     */
    public HashSet<BucketTypeEnum> getBucketsTypeSet() {
        Collection<DmOutputFieldEntity> currentlyExistingFields = getParentDialog().getFieldsPanel().getExistingFieldsList();

        List<BucketTypeEnum> bucketsTypeList = new ArrayList<>();
        for (DmOutputFieldEntity field : currentlyExistingFields) {
            BucketTypeEnum bucketType = field.getSource();
            bucketsTypeList.add(bucketType);
        }

        return new HashSet<>(bucketsTypeList);
    }

    /**
     * Build keys panel.
     */
    private void buildPanel() {

        // The models are installed here, and every later cast of getModel() to KeysTableModel or
        // RolePerBucketTypeModel depends on them.
        mKeysTable.setModel(new KeysTableModel());
        mKeysTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mRolePerBucketTable.setModel(new RolePerBucketTypeModel());
        mRolePerBucketTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Disabled until the selection listener sees a selected row.
        mEditButton.setEnabled(false);
        mDeleteButton.setEnabled(false);

        JPanel cPanel = PanelsFactory.createMutableTablePanel(mKeysTable, mAddButton, mEditButton, mDeleteButton, 190);

        // The contraints for the Keys table on the North part of the panel.
        GridbagPanel sPanel = new GridbagPanel();
        sPanel.setBothFill();
        sPanel.setInsets(new Insets(10, 5, 10, 10));
        sPanel.add(cPanel, 0, 0, 1, 1, 1, 1);
        sPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        setLayout(new BorderLayout());
        // Keys section goes in the NORTH area and the role section in the SOUTH area.
        add(sPanel, BorderLayout.NORTH);

        // Hidden buttons, the role per bucket type table has no add/edit/delete actions.
        JButton dummyBtn1 = new JButton("");
        JButton dummyBtn2 = new JButton("");
        JButton dummyBtn3 = new JButton("");

        // The factory takes three buttons, so placeholders are passed and then hidden at the lines
        // below.
        JPanel cPanel2 = PanelsFactory.createMutableTablePanel(mRolePerBucketTable, dummyBtn1, dummyBtn2, dummyBtn3, 450, 190);

        // The contraints for the role per bucket type table on the South part of the panel.
        GridbagPanel sPanel2 = new GridbagPanel();
        sPanel2.setInsets(new Insets(10, 5, 10, 10));
        sPanel2.add(cPanel2, 0, 0, 1, 1, 1, 1);

        Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        TitledBorder tBorder = new TitledBorder(border, Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.ROLE_PER_BUCKET_TYPE"));

        sPanel2.setBorder(tBorder);

        add(sPanel2, BorderLayout.SOUTH);

        dummyBtn1.setVisible(false);
        dummyBtn2.setVisible(false);
        dummyBtn3.setVisible(false);

        addListeners();
    }

    /**
     * Add listeners for the keys dialog buttons.
     *
     */
    private void addListeners() {
        mAddButton.addActionListener(this);
        mEditButton.addActionListener(this);
        mDeleteButton.addActionListener(this);

        ListSelectionModel listSelectionModel = mKeysTable.getSelectionModel();
        listSelectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                // An empty selection disables both edit and delete; any selected row enables them.
                boolean editIsPossible = !lsm.isSelectionEmpty();
                mEditButton.setEnabled(editIsPossible);
                mDeleteButton.setEnabled(editIsPossible);
            }
        });

        mKeysTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Releasing the mouse selects the row under the pointer, or clears the selection
                // when the pointer is below the last row, which also disables edit and delete
                // through the selection listener.
                int r = mKeysTable.rowAtPoint(e.getPoint());
                if (r >= 0 && r < mKeysTable.getRowCount()) {
                    mKeysTable.setRowSelectionInterval(r, r);
                } else {
                    mKeysTable.clearSelection();
                }

                int rowIndex = mKeysTable.getSelectedRow();
                if (rowIndex < 0)
                    return;
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click runs editKey on the selected row; AWT delivers the click after
                // the release, so the row under the pointer is already selected.
                if (e.getClickCount() == 2) {
                    editKey();
                }
            }
        });

        mRolePerBucketTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setRolesListChanged();
            }
        });
    }

    /**
     * Set keys data (all the saved keys of the record).
     *
     */
    public void setData() {
        // Only keys whose change status is not DELETED go into the table; if the record has no key
        // set, the method returns before rolesArray is created, so getSavedRoles then returns
        // null.
        Set<DmOutputKeyEntity> keys = record.getOutputKeyEntities();
        if (keys == null) {
            return;
        }
        for (DmOutputKeyEntity key : keys) {
            if (!key.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                ((KeysTableModel) mKeysTable.getModel()).addKey(key);
            }
        }

        rolesArray = new boolean[BucketTypeEnum.values().length];

        Set<DmBucketRoleEntity> bucketRoles = record.getBucketRoleEntities();
        if (bucketRoles == null) {
            return;
        }
        for (DmBucketRoleEntity role : bucketRoles) {
            // The PRIMARY flag is recorded for every role, deleted ones included, while only
            // non-deleted roles are added to the role table.
            rolesArray[role.getBucketType().getId()] = role.getRole().equals(DmRoleKeyEnum.PRIMARY);
            if (!role.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                ((RolePerBucketTypeModel) mRolePerBucketTable.getModel()).addRolePerBucket(role);
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == mAddButton) {
            addKey();
        } else if (e.getSource() == mEditButton) {
            editKey();
        } else if (e.getSource() == mDeleteButton) {
            deleteKey();
        }
    }

    /**
     * Delete selected key from the table and from the data.
     *
     */

    private void deleteKey() {
        // With no selected row nothing happens; deleting the last remaining key also empties the
        // role table and flags the role list as changed.
        int selRow = mKeysTable.getSelectedRow();
        if (selRow == -1) {
            return;
        }
        ((KeysTableModel) mKeysTable.getModel()).deleteKey(selRow);
        if (((KeysTableModel) mKeysTable.getModel()).getRowCount() == 0) {
            ((RolePerBucketTypeModel) mRolePerBucketTable.getModel()).deleteAll();
            setRolesListChanged();
        }
        setChanged();
    }

    private void editKey() {
        int selRow = mKeysTable.getSelectedRow();
        if (selRow == -1) {
            return;
        }

        // A null key from the model ends the edit without opening the dialog.
        DmOutputKeyEntity outputKey = ((KeysTableModel) mKeysTable.getModel()).getKey(selRow);
        if (outputKey == null) {
            return;
        }

        int oldFieldsNumber = outputKey.getDmOutputKeyFieldEntities().size();

        // editKey passes 2 where addKey passes 1, and the dialog edits the selected entity in
        // place.
        OutputKeyDialog dlg = new OutputKeyDialog(this, outputKey, 2);

        dlg.setModal(true);
        dlg.pack();
        AppUtils.centerDialog(dlg);
        // The dialog is modal, so setVisible blocks until it closes and isOK is read afterwards.
        dlg.setVisible(true);
        if (dlg.isOK()) {
            // A key still marked NEW keeps that status; any other key becomes UPDATED.
            if (!outputKey.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                outputKey.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }
            ((KeysTableModel) mKeysTable.getModel()).updateKey(selRow, outputKey);

            Set<DmOutputKeyFieldEntity> fieldsSet = outputKey.getDmOutputKeyFieldEntities();
            int currentFieldNumber = getRealFieldsNum(fieldsSet);

            // Roles are brought in line with the bucket types the fields currently use: stale ones
            // are removed and missing ones added.
            updateRoleBucketsList();

            setRolesListChanged();
            setChanged();
        }
    }

    private void updateRoleBucketsList() {
        // Example: roles for A and B with field types {B, C} remove A, keep B and then add a
        // PRIMARY role for C. Removals are collected first and applied after the scan, so the list
        // being iterated is not changed inside the loop.
        List<DmBucketRoleEntity> rolesToDelete = new ArrayList<>();
        List<DmBucketRoleEntity> rolesList = ((RolePerBucketTypeModel) mRolePerBucketTable.getModel()).getAllRoles();
        for (DmBucketRoleEntity role : rolesList) {
            BucketTypeEnum bucketType = role.getBucketType();

            if (!isTheBucketTypeExistInFieldsBucketsList(bucketType)) {
                rolesToDelete.add(role);
            }
        }

        for (DmBucketRoleEntity roleToDelete : rolesToDelete) {
            ((RolePerBucketTypeModel) mRolePerBucketTable.getModel()).deleteRole(roleToDelete);
        }

        createNewRoleList();
    }

    private boolean isTheBucketTypeExistInFieldsBucketsList(BucketTypeEnum bucketType) {
        // Rebuilds the field bucket type set on each call, so every role checked costs a full pass
        // over the fields.
        HashSet<BucketTypeEnum> bucketsFromFields = getBucketsTypeSet();

        for (BucketTypeEnum type : bucketsFromFields) {
            if (type.equals(bucketType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only key fields whose change status is not DELETED.
     */
    private int getRealFieldsNum(Set<DmOutputKeyFieldEntity> fieldsSet) {
        int cnt = 0;
        for (DmOutputKeyFieldEntity field : fieldsSet) {
            if (!field.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                cnt++;
            }
        }
        return cnt;
    }

    private void addKey() {
        int keysNumber = ((KeysTableModel) mKeysTable.getModel()).getRowCount();
        // The test is for equality with the limit, and additions through this method stop at that
        // count.
        if (keysNumber == MAX_KEYS_NUMBER) {
            // Warning text is the max message, a space, the limit, a period and a newline, then
            // the not-possible message.
            StringBuilder sb = new StringBuilder();
            sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NUMBER_OF_KEYS_PER_ONE_BUCKET_TYPE_REACHED_ITS_MAX"));

            sb.append(" " + MAX_KEYS_NUMBER);

            sb.append(".");

            sb.append("\n");
            sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NOT_POSSIBLE_TO_ADD_MORE"));

            AppUtils.showWarningMessage(OutputRecordKeysPanel.this, sb.toString());

            return;
        }

        // A fresh empty entity is filled in by the dialog and is dropped if the dialog is
        // cancelled.
        DmOutputKeyEntity outputKey = new DmOutputKeyEntity();

        OutputKeyDialog dlg = new OutputKeyDialog(this, outputKey, 1);

        dlg.setModal(true);
        dlg.pack();
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);
        if (dlg.isOK()) {
            // A confirmed new key is marked NEW, added to the table, and any bucket types without
            // a role receive a PRIMARY role.
            outputKey.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            ((KeysTableModel) mKeysTable.getModel()).addKey(outputKey);

            createNewRoleList();

            setRolesListChanged();
            setChanged();
        }
    }

    private void setRolesListChanged() {
        // Marks the record's role set as changed so it is picked up with the record.
        record.setBucketRoleEntitiesChanged(true);

    }

    private void createNewRoleList() {
        // Add a primary role for each bucket type of the fields that has no role yet.
        HashSet<BucketTypeEnum> bucketsFromFields = getBucketsTypeSet();
        for (BucketTypeEnum type : bucketsFromFields) {
            if (isAlreadyExistInList(type)) {
                continue;
            }

            // Each created role is PRIMARY with status NEW; types that already have a role keep
            // the role they have.
            DmBucketRoleEntity roleEntity = new DmBucketRoleEntity(type, DmRoleKeyEnum.PRIMARY);
            roleEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

            ((RolePerBucketTypeModel) mRolePerBucketTable.getModel()).addRolePerBucket(roleEntity);
        }
    }

    private boolean isAlreadyExistInList(BucketTypeEnum type) {
        return ((RolePerBucketTypeModel) mRolePerBucketTable.getModel()).isRolePerBucketTypeAlreadyExist(type);
    }

    private void setChanged() {
        // Marks the record's key set as changed.
        record.setOutputKeyEntitiesChanged(true);
    }

    /**
     * @return - DataDicBucketVersion map.
     */
    public Map<BucketTypeEnum, DMDataDicBucketVersion> getDataDicMap() {
        // Delegates to the static map held by EnterpriseDM14GlobalDefinitionPanel.
        return EnterpriseDM14GlobalDefinitionPanel.getDataDicMap();
    }

    protected Set<DmOutputKeyEntity> getKeys() {
        // Copies all keys from the model into a new set; a null list gives an empty set.
        List<DmOutputKeyEntity> keysList = ((KeysTableModel) mKeysTable.getModel()).getAllKeys();
        if (keysList == null)
            return new HashSet<>();
        return new HashSet<>(keysList);
    }

    protected Set<DmBucketRoleEntity> getRoles() {
        // Copies all roles from the model into a new set; a null list gives an empty set.
        List<DmBucketRoleEntity> rolesList = ((RolePerBucketTypeModel) mRolePerBucketTable.getModel()).getAllRoles();
        if (rolesList == null)
            return new HashSet<>();
        return new HashSet<>(rolesList);
    }

    public List<DmOutputKeyEntity> getExistingKeys() {
        return ((KeysTableModel) mKeysTable.getModel()).getExistingKeys();
    }

    public List<DmBucketRoleEntity> getRolesList() {
        return ((RolePerBucketTypeModel) mRolePerBucketTable.getModel()).getExistingRoles();
    }

    public boolean isKeyWithTheSameNameAlreadyExists(String name) {
        return ((KeysTableModel) mKeysTable.getModel()).isKeyNameExist(name);
    }

    public boolean[] getSavedRoles() {
        // Returns the flags built once in setData at load time; later edits to the role table do
        // not change them.
        return rolesArray;
    }

    public DMDataDicBucketVersion getManifestVer() {
        // Delegates to the static manifest version on EnterpriseDM14GlobalDefinitionPanel.
        return EnterpriseDM14GlobalDefinitionPanel.getManifestVer();
    }
}
