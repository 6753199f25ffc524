/*
 * Edits the output buckets held in an OutputRecordTableModel behind a sortable single-selection
 * table, with Add, Edit and Delete buttons. Add and Edit open a modal RecordDetailsDialog; Delete
 * removes the selected row. Each change tags the bucket with a change status from DTOConstants
 * (NEW, UPDATED or DELETED) and marks both this panel and the parent panel as changed. getData
 * returns the current rows plus the deleted rows that were not new, so the caller gets one
 * collection carrying every status. Selected view rows are converted to model indices before each
 * model call because sorting can reorder the rows.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.RecordDetailsDialog;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

public class OutputRecordsPanel extends GridbagPanel implements ActionListener {
    /**
     * addOutputRecord refuses a new bucket once the model holds 1024 rows; setData does not check
     * this limit.
     */
    private static final int MAX_RECORDS_NUMBER = 1024;

    JTable outputsTable = new JTable();

    private JButton mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD"));
    private JButton mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT"));
    private JButton mDeleteButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));

    private EnterpriseDM14GlobalDefinitionPanel parentPanel;

    /**
     * Set by every successful add, edit or delete, and reset only by clearChanges.
     */
    private boolean hasChanged;

    public OutputRecordsPanel(EnterpriseDM14GlobalDefinitionPanel parentPanel) {
            this.parentPanel = parentPanel;
            buildPanel();
    }

    public EnterpriseDM14GlobalDefinitionPanel getDMParentPanel() {
        return parentPanel;
    }

    private void buildPanel() {
        setBothFill();

        // Disabled until the selection listener sees a selected row.
        mEditButton.setEnabled(false);
        mDeleteButton.setEnabled(false);

        JPanel cPanel = PanelsFactory.createMutableTablePanel(outputsTable, mAddButton, mEditButton, mDeleteButton);
        cPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        setLayout(new BorderLayout());

        // The model is reached afterwards only through outputsTable.getModel() with a cast, so
        // each later method depends on the table keeping this model type.
        OutputRecordTableModel outputTableModel = new OutputRecordTableModel();
        outputsTable.setModel(outputTableModel);
        outputsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With the sorter, the row index the view reports can differ from the row's index in the
        // model, hence convertRowIndexToModel in every action.
        TableRowSorter<OutputRecordTableModel> tableSorter = new TableRowSorter<OutputRecordTableModel>(outputTableModel);
        outputsTable.setRowSorter(tableSorter);

        add(cPanel, BorderLayout.CENTER);

        addListeners();
    }

    private void addListeners() {
        mAddButton.addActionListener(this);
        mEditButton.addActionListener(this);
        mDeleteButton.addActionListener(this);

        ListSelectionModel listSelectionModel = outputsTable.getSelectionModel();
        // Listener for selection change

        listSelectionModel.addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                            // Edit and Delete share one condition: enabled exactly when some row
                            // is selected.
                            boolean editIsPossible = !lsm.isSelectionEmpty();

                            mEditButton.setEnabled(editIsPossible);
                            mDeleteButton.setEnabled(editIsPossible);
                    }
                }
        );

        // Selects the row under the pointer; a double click opens the editor

        outputsTable.addMouseListener (
                new MouseAdapter() {
                    public void mouseReleased(MouseEvent e) {
                        // rowAtPoint returns -1 for a point outside the rows, for example below
                        // the last one, and in that case the selection is cleared.
                        int r = outputsTable.rowAtPoint(e.getPoint());
                        if (r >= 0 && r < outputsTable.getRowCount()) {
                            outputsTable.setRowSelectionInterval(r, r);
                        } else {
                            outputsTable.clearSelection();
                        }
                        int rowIndex = outputsTable.getSelectedRow();
                        if (rowIndex < 0)
                            return;

                    }

                    // Swing delivers mouseReleased before mouseClicked, so by the second click the
                    // row under the pointer is already selected and editOutputRecord acts on it.
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            editOutputRecord();
                        }
                    }
                }
        );

    }

    public void actionPerformed(ActionEvent e) {
            if (e.getSource() == mAddButton)    {
                    addOutputRecord();
            }
            else if (e.getSource() == mEditButton)   {
                    editOutputRecord();
            }
            else if (e.getSource() == mDeleteButton)   {
                    deleteOutputRecord();
            }
   }

   /**
    * Deleting a bucket added in this session leaves its status as NEW; any other bucket is marked
    * DELETED. The model keeps both in its deleted list, and getData later drops the NEW ones.
    */
   private void deleteOutputRecord() {
        DmOutputBucketEntity rec;
        int selRow = outputsTable.getSelectedRow();
        if (selRow == -1) {
            return;
        }
        rec = ((OutputRecordTableModel)outputsTable.getModel()).getBucket(outputsTable.convertRowIndexToModel(selRow));
        if (rec == null) {
            return;
        }
        if (!rec.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            rec.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        }
        ((OutputRecordTableModel)outputsTable.getModel()).deleteBucket(outputsTable.convertRowIndexToModel(selRow));
        setChanged();
   }

   /**
    * The modal dialog blocks inside setVisible until it closes, so the result is read only after
    * the user has finished. The model row is replaced only when the dialog reports OK.
    */
   private void editOutputRecord() {
        int selRow = outputsTable.getSelectedRow();
        if (selRow == -1) {
            return;
        }
        DmOutputBucketEntity bucket = ((OutputRecordTableModel)outputsTable.getModel()).getBucket(outputsTable.convertRowIndexToModel(selRow));
        RecordDetailsDialog dlg = new RecordDetailsDialog(this, bucket, RecordDetailsDialog.EDIT_MODE);
        dlg.setModal(true);
        dlg.pack();
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);

        // The dialog's result replaces the local reference, and that object is what is written
        // back into the row.
        bucket = dlg.getDataFromDialog();

        if (dlg.isOK()) {
            // A bucket added in this session stays NEW even after an edit, so it is still treated
            // as new rather than updated.
            if (!bucket.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                bucket.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }
            ((OutputRecordTableModel)outputsTable.getModel()).updateBucket(bucket, outputsTable.convertRowIndexToModel(selRow));
            setChanged();
        }
      }

   /**
    * At the limit the warning is the first message, then "1024.", a line break and the second
    * message, and no dialog opens. Otherwise any bucket confirmed with OK is added as NEW.
    */
   private void addOutputRecord() {
        int recordsNumber = ((OutputRecordTableModel)outputsTable.getModel()).getRowCount();
        if (recordsNumber >= MAX_RECORDS_NUMBER) {
            StringBuilder sb = new StringBuilder();
            sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NUMBER_OF_OUTPUT_BUCKETS_REACHED_ITS_MAX"));
            sb.append(MAX_RECORDS_NUMBER);
            sb.append(".");
            sb.append("\n");
            sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NOT_POSSIBLE_TO_ADD_MORE"));
            AppUtils.showWarningMessage(this, sb.toString());
            return;
        }
        DmOutputBucketEntity outputBucket = new DmOutputBucketEntity();
        RecordDetailsDialog dlg = new RecordDetailsDialog(this, outputBucket, RecordDetailsDialog.ADD_MODE);
        dlg.setModal(true);
        dlg.pack();
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);

        outputBucket = dlg.getDataFromDialog();
        if (dlg.isOK()) {
            outputBucket.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            ((OutputRecordTableModel)outputsTable.getModel()).addBucket(outputBucket);
            setChanged();
        }
    }

    /**
     * Every change goes through here so the parent panel learns of it at the same moment this
     * panel does.
     */
    private void setChanged() {
        hasChanged = true;
        parentPanel.setChanged();
    }

    /**
     * For example, with rows A and B, a deleted bucket C that was loaded and a deleted bucket D
     * added in this session, the result is A, B and C with C marked DELETED. D is dropped because
     * it never existed before this session.
     */
    public Collection<DmOutputBucketEntity> getData() {
        List<DmOutputBucketEntity>  deletedList = ((OutputRecordTableModel)outputsTable.getModel()).getDeletedBuckets();
        List<DmOutputBucketEntity>  reallyDeletedList = new ArrayList<DmOutputBucketEntity>();

        for (DmOutputBucketEntity deletedBucket : deletedList) {
            if (!deletedBucket.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                deletedBucket.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                reallyDeletedList.add(deletedBucket);
            }
        }

        List<DmOutputBucketEntity>  listToReturn = ((OutputRecordTableModel)outputsTable.getModel()).getData();
        // Deleted records go into a copy, never into the model's own list, so they do not show up
        // as table rows; with none, the model's own (live) list is returned as before.
        if (!reallyDeletedList.isEmpty()) {
            listToReturn = new ArrayList<DmOutputBucketEntity>(listToReturn);
        }
        listToReturn.addAll(reallyDeletedList);
        return listToReturn;
    }

    /**
     * Adds each bucket with its status unchanged and fires one event per bucket. Existing rows are
     * kept, so call clearChanges first to replace the contents; loading does not mark the panel as
     * changed.
     */
    public void setData(Collection<DmOutputBucketEntity> outputBuckets) {
        for (DmOutputBucketEntity bucket : outputBuckets) {
            ((OutputRecordTableModel)outputsTable.getModel()).addBucket(bucket);
        }
    }

    /**
     * Empties both the rows and the deleted list, so a later getData reports no deletions.
     */
    public void clearChanges() {
        hasChanged = false;
        ((OutputRecordTableModel)outputsTable.getModel()).deleteAll();
    }

    public boolean hasChanged() {
        return hasChanged;
    }

    /**
     * Same case-insensitive name check as the model, applied to the current rows only.
     */
    public boolean isOutputBucketWithTheSameNameAlreadyExists(String outputBucketName) {
        return ((OutputRecordTableModel)outputsTable.getModel()).isOutputBucketWithTheSameNameAlreadyExists(outputBucketName);
    }
}
