/*
 * A Swing panel that lists one output bucket's fields in a single-selection table and lets the
 * user add, edit, delete and reorder them. setData fills the table model from the record's fields
 * in index order, and getData renumbers the fields from table order. Each edit keeps a change
 * status on the touched entities: NEW stays NEW, while saved entities become UPDATED or DELETED.
 * setChanged then flags the record's field set as changed. Adding and editing go through a modal
 * OutputRecordFieldDialog, and manifest and data-dictionary lookups are passed on to the parent
 * global-definition panel taken from the dialog.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseDM14GlobalDefinitionPanel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldFormatParameterEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputSourceFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OutputRecordsFieldsPanel extends JPanel implements ActionListener {

	/**
	 * Columns alternate by position: even columns get the wide width and odd columns the narrow
	 * one, so column 0 is 115 and column 1 is 85.
	 */
	private final static int column_width_w = 115;// wide column
	private final static int column_width_n = 85;// narrow column

	// maximum number of output fields in one bucket:
	private static final int MAX_FIELDS_NUMBER = 64;

	private JTable mFieldsTable = new JTable();

	private JButton mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD")); //$NON-NLS-1$
	private JButton mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT")); //$NON-NLS-1$
	private JButton mDeleteButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE")); //$NON-NLS-1$
	/**
	 * The move buttons are built in buildPanel from the icons below, so addListeners must not run
	 * before they exist.
	 */
	private JButton mMoveUpButton;
	private JButton mMoveDownButton;

	ImageIcon upIcon = Images.getImageIcon("policy/moveup16.png"); //$NON-NLS-1$
	ImageIcon downIcon = Images.getImageIcon("policy/movedown16.png"); //$NON-NLS-1$

	/**
	 * This is the bucket whose output field set setData reads and setChanged flags.
	 */
	DmOutputBucketEntity record;
	private RecordDetailsDialog parentDialog;
	private EnterpriseDM14GlobalDefinitionPanel dmParentPanel;

	/**
	 * buildPanel must run before setData, because it installs the FieldsTableModel. Before that,
	 * getFieldsModel would cast JTable's default model and throw ClassCastException.
	 */
	public OutputRecordsFieldsPanel(RecordDetailsDialog parentDialog, DmOutputBucketEntity record, int action) {
		this.parentDialog = parentDialog;
		this.dmParentPanel = parentDialog.getDmParentPanel();
		this.record = record;
		buildPanel();
		setData();
	}
	
	public RecordDetailsDialog getParentDialog() {
		return parentDialog;
	}

	private void addListeners() {
		mAddButton.addActionListener(this);
		mEditButton.addActionListener(this);
		mDeleteButton.addActionListener(this);
		mMoveUpButton.addActionListener(this);
		mMoveDownButton.addActionListener(this);

		// Sets listener to table selection model
		ListSelectionModel rowSelectionModel = mFieldsTable.getSelectionModel();
		// Edit and delete are enabled for any selection. Move up needs a row above the selection
		// and move down needs a row below it, so with 3 rows, selecting row 2 enables up but not
		// down.
		rowSelectionModel.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				boolean editIsPossible = !lsm.isSelectionEmpty();
				int selectedRow = mFieldsTable.getSelectedRow();
				mEditButton.setEnabled(editIsPossible);
				mDeleteButton.setEnabled(editIsPossible);
				boolean moveUpIsPossible = !lsm.isSelectionEmpty() && (selectedRow > 0);
				mMoveUpButton.setEnabled(moveUpIsPossible);
				boolean moveDownIsPossible = !lsm.isSelectionEmpty() && (selectedRow < mFieldsTable.getRowCount() - 1);
				mMoveDownButton.setEnabled(moveDownIsPossible);
			}
		});

		// A mouse release selects the row under the pointer, or clears the selection when the
		// click lands below the last row. A double click opens the edit dialog for that row.
		mFieldsTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				int r = mFieldsTable.rowAtPoint(e.getPoint());
				if (r >= 0 && r < mFieldsTable.getRowCount()) {
					mFieldsTable.setRowSelectionInterval(r, r);
				} else {
					mFieldsTable.clearSelection();
				}
				int rowIndex = mFieldsTable.getSelectedRow();
				if (rowIndex < 0)
					return;
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					editOutputField();
				}
			}
		});
	}

	/**
	 * A null field set leaves the table empty. Sorting by stored index restores the saved order,
	 * and DELETED fields are not shown.
	 */
	protected void setData() {
		Set<DmOutputFieldEntity> fields = record.getOutputFieldEntities();
		if (fields == null) {
			return;
		}
		List<DmOutputFieldEntity> list = new ArrayList<DmOutputFieldEntity>(fields);
		Collections.sort(list, new MyListComparator());

		for (DmOutputFieldEntity field : list) {
			if (!field.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
				getFieldsModel().addField(field);
		}
	}

	public Collection<DmOutputFieldEntity> getExistingFieldsList() {
		List<DmOutputFieldEntity> fieldsList = getFieldsModel().getFields();
		return fieldsList;
	}

	/**
	 * Indices are rewritten from the model's order, so after moving the third row up it gets index
	 * 1. The result is an unordered HashSet, so the order survives only in these index values.
	 */
	protected Set<DmOutputFieldEntity> getData() {
		List<DmOutputFieldEntity> fieldsList = getFieldsModel().getAllFields();
		// update index of the fields
		int index = 0;
		for (DmOutputFieldEntity field : fieldsList) {
			field.setIndex(index);
			index++;
		}
		return new HashSet<DmOutputFieldEntity>(fieldsList);
	}

	private void buildPanel() {

		mFieldsTable.setModel(new FieldsTableModel());
		mFieldsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		int colw = 0;
		int columnNum = getFieldsModel().getColumnCount();
		for(int i=0; i<columnNum; i++) {
			colw = (i % 2 == 0)? column_width_w: column_width_n;
			mFieldsTable.getColumn(mFieldsTable.getColumnName(i)).setPreferredWidth(colw);
		}
		// Nothing is selected yet; the selection listener turns these on later.
		mEditButton.setEnabled(false);
		mDeleteButton.setEnabled(false);
		
		mMoveUpButton = new JButton(upIcon);
		mMoveDownButton = new JButton(downIcon);
		mMoveUpButton.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.MOVE_UP")); //$NON-NLS-1$
		mMoveDownButton.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.MOVE_DOWN")); //$NON-NLS-1$
		mMoveUpButton.setEnabled(false);
		mMoveDownButton.setEnabled(false);

		JPanel cPanel = PanelsFactory.createMutableTablePanelWithScrollBar(
				mFieldsTable, 
				mAddButton, 
				mEditButton, 
				mDeleteButton, 
				new JButton[]{mMoveUpButton, mMoveDownButton});
		cPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		setLayout(new BorderLayout());
		add(cPanel, BorderLayout.CENTER);
		// Listeners are attached last because the move buttons were only just created.
		addListeners();
	}

	/**
	 * Buttons are matched by object identity with the event source.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == mAddButton) {
			addOutputField();
		} else if (e.getSource() == mEditButton) {
			editOutputField();
		} else if (e.getSource() == mDeleteButton) {
			deleteOutputField();
		} else if (e.getSource() == mMoveUpButton) {
			moveUpField();
		} else if (e.getSource() == mMoveDownButton) {
			moveDownField();
		}
	}

	private void moveDownField() {
		int selRow = mFieldsTable.getSelectedRow();
		upDownRqst(selRow, 1);
		setChanged();
	}

	/**
	 * Direction 0 means up, with partner row index-1; any other value means down, with partner
	 * index+1. For index 3 and direction 0, rows 3 and 2 swap. Both rows are then marked UPDATED
	 * unless they are NEW. If either lookup gives null, no status is changed.
	 */
	private void upDownRqst(int index, int direction) {
		FieldsTableModel model = getFieldsModel();
		model.swapRows(index, direction);
		int index2 = direction == 0 ? index - 1 : index + 1;
		DmOutputFieldEntity field1 = getFieldsModel().getField(index);
		DmOutputFieldEntity field2 = getFieldsModel().getField(index2);
		if (null == field1 || null == field2) {
			return;
		}
		if (field1.getChangeStatus() != DTOConstants.CHANGE_STATUS_NEW) {
			field1.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		}
		if (field2.getChangeStatus() != DTOConstants.CHANGE_STATUS_NEW) {
			field2.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		}
	}

	protected FieldsTableModel getFieldsModel() {
		return (FieldsTableModel) mFieldsTable.getModel();
	}

	/**
	 * The selection listener enables this button only when the selected row is not the first, so a
	 * row above exists.
	 */
	private void moveUpField() {
		int selRow = mFieldsTable.getSelectedRow();
		upDownRqst(selRow, 0);
		setChanged();
	}

	/**
	 * A NEW field was never saved, so it is simply dropped. A saved field is marked DELETED so
	 * that its removal can be saved. Either way it leaves the table.
	 */
	private void deleteOutputField() {
		int selRow = mFieldsTable.getSelectedRow();
		if (selRow == -1) {
			return;
		}

		DmOutputFieldEntity fieldSelected = getFieldsModel().getField(selRow);
		if (fieldSelected == null) {
			return;
		}
		if (!fieldSelected.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
			fieldSelected.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		}
		getFieldsModel().deleteField(fieldSelected);
		setChanged();
	}

	/**
	 * The id and the old child sets are read before the dialog opens, because the dialog may hand
	 * back a different entity. On OK the old row is removed, the returned field is appended, and
	 * it is swapped upward into its old place. For example, with 5 rows and row 1 selected, the
	 * appended field starts at row 4 and swaps at 4, 3 and 2 to end at row 1.
	 */
	private void editOutputField() {
		int selRow = mFieldsTable.getSelectedRow();
		if (selRow == -1) {
			return;
		}

		DmOutputFieldEntity outputField = getFieldsModel().getField(selRow);
		if (outputField == null) {
			return;
		}

		Integer outputFieldId = outputField.getId();
		Set<DmOutputFieldFormatParameterEntity> previousFormatParamSet = outputField.getFormatParameterEntities();
		Set<DmOutputSourceFieldEntity> previousSourcesSet = outputField.getSourceFieldEntities();

		OutputRecordFieldDialog dlg = new OutputRecordFieldDialog(this, outputField, 2);
		dlg.setModal(true);
		dlg.pack();
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);

		if (dlg.isOK()) {
			getFieldsModel().deleteField(outputField);
			outputField = dlg.getField();

			// A saved field keeps its original id so that it maps to the same stored record. Its
			// old format parameters and sources are merged back in as DELETED.
			if (!outputField.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
				outputField.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				outputField.setId(outputFieldId);
				updateOutputFieldWithPreviousData(outputField, previousFormatParamSet, previousSourcesSet);
			}

			getFieldsModel().addField(outputField);
			int curIndex = getFieldsModel().getRowCount() - 1;
			while (curIndex > selRow) {
				getFieldsModel().swapRows(curIndex, 0);
				curIndex--;
			}
			setChanged();
		}
	}

	private void updateOutputFieldWithPreviousData(DmOutputFieldEntity outputField, Set<DmOutputFieldFormatParameterEntity> formatParamSet, Set<DmOutputSourceFieldEntity> sourcesSet) {
		// Old saved format parameters and sources are marked DELETED and added to the edited field's
		// own set, flagged as changed, when the dialog returned a different set, so their removal
		// is saved. Unsaved (new) ones are just dropped.
		if (formatParamSet != null && formatParamSet.size() > 0 && outputField.getFormatParameterEntities() != null && outputField.getFormatParameterEntities() != formatParamSet) {
			for (DmOutputFieldFormatParameterEntity paramEntity : formatParamSet) {
				if (paramEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
					continue;
				paramEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				outputField.getFormatParameterEntities().add(paramEntity);
				// The flag is set inside the loop, so it changes only if at least one old entry
				// was not NEW.
				outputField.setFormatParameterEntitiesChanged(true);
			}
		}

		if (sourcesSet != null && sourcesSet.size() > 0 && outputField.getSourceFieldEntities() != null && outputField.getSourceFieldEntities() != sourcesSet) {
			for (DmOutputSourceFieldEntity srcEntity : sourcesSet) {
				if (srcEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
					continue;
				srcEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				outputField.getSourceFieldEntities().add(srcEntity);
				outputField.setSourceFieldEntitiesChanged(true);
			}
		}
	}

	/**
	 * The limit check compares the row count for equality with MAX_FIELDS_NUMBER. Adding one field
	 * at a time means a table of 64 rows shows the warning and opens no dialog.
	 */
	private void addOutputField() {

		// check for maximum possible number of output fields:
		int fieldsNumber = getFieldsModel().getRowCount();
		if(fieldsNumber == MAX_FIELDS_NUMBER) {
			StringBuilder sb = new StringBuilder();
			sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NUMBER_OF_OUTPUT_FIELDS_REACHED_ITS_MAX")); //$NON-NLS-1$
			sb.append(MAX_FIELDS_NUMBER);
			sb.append("."); //$NON-NLS-1$
			sb.append("\n"); //$NON-NLS-1$
			sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NOT_POSSIBLE_TO_ADD_MORE")); //$NON-NLS-1$
			AppUtils.showWarningMessage(this, sb.toString());
			return;
		}

		DmOutputFieldEntity outputField = new DmOutputFieldEntity();
		OutputRecordFieldDialog dlg = new OutputRecordFieldDialog(this, outputField, 1);
		dlg.setModal(true);
		dlg.pack();
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);

		if (dlg.isOK()) {
			outputField = dlg.getField();
			// Forcing NEW makes later delete, move and edit treat this field as unsaved. Delete
			// drops it outright, and moves leave its status alone.
			outputField.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			getFieldsModel().addField(outputField);
			setChanged();
		}
	}

	/**
	 * This only sets the record's flag; the field set itself is built later by getData.
	 */
	private void setChanged() {
		record.setOutputFieldEntitiesChanged(true);
	}

	/**
	 * Orders fields by ascending index. Equal indices compare as 0, and Collections.sort is
	 * stable, so ties keep the set's iteration order.
	 */
	public class MyListComparator implements Comparator {
		public int compare(Object o1, Object o2) {

			DmOutputFieldEntity entity1 = (DmOutputFieldEntity) o1;
			DmOutputFieldEntity entity2 = (DmOutputFieldEntity) o2;

			return ((entity1.getIndex() > entity2.getIndex()) ? 1 : (entity1
					.getIndex() < entity2.getIndex()) ? -1 : 0);

		}
	}
	
	/**
	 * These lookups, like getDataDicMap and getManifestFields below, pass straight to the parent
	 * panel taken from the dialog in the constructor.
	 */
	public DMDataDicBucketVersion getManifestVer() {
		return dmParentPanel.getManifestVer();
	}

	public Map<BucketTypeEnum, DMDataDicBucketVersion> getDataDicMap() {
		return dmParentPanel.getDataDicMap();
	}
	
	public Collection<String> getManifestFields() {
		return dmParentPanel.getManifestFields();
	}

	/**
	 * The check runs against the rows currently held by the table model.
	 */
	public boolean isFieldNameAlreadyExist(String name) {
		return getFieldsModel().isFieldNameExist(name);
		
	}
}
