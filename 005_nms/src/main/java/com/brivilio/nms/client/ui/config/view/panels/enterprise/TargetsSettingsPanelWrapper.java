/*
 * Shows the RADIUS targets of an enterprise mobile topic in a single-selection table with add,
 * edit and delete buttons, and carries the edits back to the topic DTO. setFieldsInPanel stores
 * the DTO and fills RadiusTargetsTableModel from it. The buttons and a double click open
 * RadiusTargetEntityDialog modally, and each confirmed change stamps the entity's change status,
 * sets bHasChanged and notifies the parent EnterpriseMobilePanel. getFieldsFromPanel then writes
 * the model's current and deleted entities back to that same DTO, so setFieldsInPanel must run
 * first. clearChanges resets the flag and empties the model.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TargetsSettingsPanelWrapper implements ActionListener, KeyListener, ListSelectionListener {

	/**
	 * Upper bound on table rows checked by addTarget, and the number quoted in the limit message.
	 */
	public static final int MAX_NUMBER_OF_RADIUS_ENTRIES = 10;

	private ConfigPane configPane;
	/**
	 * Receives panelHasChanged(true) on every confirmed add, edit or delete.
	 */
	private EnterpriseMobilePanel mobilParentPanel;
	private JTable targetsTable;

	/**
	 * Button for adding a new target
	 */
	private JButton mAddButton = new JButton(Msgi18n
			.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD"));

	/**
	 * Button for edit particular value
	 */
	private JButton mEditButton = new JButton(Msgi18n
			.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT"));

	/**
	 * Button for delete particular value
	 */
	private JButton mDeleteButton = new JButton(Msgi18n
			.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));

	/**
	 * boolean flag for checking any changes in panel
	 */
	private boolean bHasChanged;

	/**
	 * main wrapper panel
	 */
	private GridbagPanel mainPanel;

	/**
	 * Null until setFieldsInPanel stores it; getFieldsFromPanel writes the targets into this same
	 * object.
	 */
	private EnterpriseMobileTopicDTO enterpriseMobileTopicDto;

	/**
	 * TargetsSettingsPanelWrapper
	 * 
	 * @param configPane
	 * @param enterpriseMobilePanel
	 */
	public TargetsSettingsPanelWrapper(ConfigPane configPane,
			EnterpriseMobilePanel enterpriseMobilePanel) {
		this.configPane = configPane;
		mobilParentPanel = enterpriseMobilePanel;
		build();
	}

	/**
	 * build panel
	 */
	private void build() {

		TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder
				.setTitle(Msgi18n
						.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.TARGETS"));

		// table
		targetsTable = new JTable();
		// A release with any mouse button selects the row under the pointer. AWT delivers
		// mouseReleased before mouseClicked, so a double click edits the row it has just selected.
		targetsTable.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				int r = targetsTable.rowAtPoint(e.getPoint());
				if (r >= 0 && r < targetsTable.getRowCount()) {
					targetsTable.setRowSelectionInterval(r, r);
				} else {
					// A release below the last row gives rowAtPoint -1, so the selection is
					// cleared, and valueChanged then disables Edit and Delete.
					targetsTable.clearSelection();
				}
			}

			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					editTarget();
				}
			}
		});
		targetsTable.setModel(new RadiusTargetsTableModel());

		targetsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Nothing is selected yet; valueChanged enables these once a row is selected.
		mEditButton.setEnabled(false);
		mDeleteButton.setEnabled(false);

		JPanel cPanel = PanelsFactory.createMutableTablePanel(targetsTable,
				mAddButton, mEditButton, mDeleteButton, 390, 400);

		mainPanel = new GridbagPanel();
		mainPanel.setBorder(titledBorder);
		mainPanel.add(cPanel, 0, 0, 1, 1, 1, 1);

		addListeners();
	}

	/**
	 * addListeners
	 */
	private void addListeners() {
		ListSelectionModel listSelectionModel = targetsTable
				.getSelectionModel();
		// From here on, valueChanged keeps Edit and Delete in step with the selection.
		listSelectionModel.addListSelectionListener(this);
		targetsTable.setSelectionModel(listSelectionModel);

		mAddButton.addActionListener(this);
		mEditButton.addActionListener(this);
		mDeleteButton.addActionListener(this);
	}

	/**
	 * delete some entry
	 */
	private void deleteTarget() {
		int rowSelected = targetsTable.getSelectedRow();
		SmpRadiusTargetEntity entity = ((RadiusTargetsTableModel) targetsTable
				.getModel()).getTarget(rowSelected);
		// If the model gives no entity for the selected row, nothing happens and no question is
		// asked.
		if (entity == null)
			return;
		// Focus goes to the main frame, which is also the parent of the question dialog.
		Controller.getInstance().getFrame().requestFocus();
		// The row is removed only after a Yes answer; No leaves both the row and the change flag
		// untouched.
		if (!AppUtils.showYesNoQuestionDialog(
				Controller.getInstance().getFrame(),
				createAreYouSureQuestion(), AppMsgs.SYSTEM_MESSAGE)) {
			return;
		}

		((RadiusTargetsTableModel) targetsTable.getModel())
				.deleteTarget(rowSelected);
		setChanged();
	}

	/**
	 * confirmation question shown before deleting the selected target
	 * 
	 * @return the question text
	 */
	private String createAreYouSureQuestion() {
		StringBuilder messB = new StringBuilder();

		messB
				.append(Msgi18n
						.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.ARE_YOU_SURE_YOU_WANT_TO_DELETE"));
		messB.append("\n");
		messB
				.append(Msgi18n
						.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.SELECTED_RADIUS_TARGET"));
		messB.append("?");
		return messB.toString();
	}

	/**
	 * add new entry to table
	 */
	private void addTarget() {
		// At exactly 10 rows the user gets the limit message instead of the dialog.
		if (targetsTable.getRowCount() == MAX_NUMBER_OF_RADIUS_ENTRIES) {
			AppUtils.showInfoMessage(getPanel(), createLimitingMessage());
		} else {
			// The fresh entity is handed to the modal dialog, and setVisible returns only when the
			// dialog closes; on cancel the entity is simply dropped.
			SmpRadiusTargetEntity entity = new SmpRadiusTargetEntity();
			RadiusTargetEntityDialog dlg = new RadiusTargetEntityDialog(this,
					entity, RadiusTargetEntityDialog.ADD_MODE);
			dlg.setModal(true);
			dlg.pack();
			AppUtils.centerDialog(dlg);
			dlg.setVisible(true);
			if (dlg.IsOK()) {
				// The entity is marked NEW before it enters the model, so it carries that status
				// into the set built by getFieldsFromPanel.
				entity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				((RadiusTargetsTableModel) targetsTable.getModel())
						.addTarget(entity);
				setChanged();
			}
		}
	}

	/**
	 * Message shown when the maximum number of entries is reached
	 * 
	 * @return the message text
	 */
	private String createLimitingMessage() {
		StringBuilder messB = new StringBuilder();

		messB
				.append(Msgi18n
						.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.NUMBER_OF_TARGETS"));
		messB.append(" ");
		messB
				.append(Msgi18n
						.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.REACHED_THE_MAX_POSSIBLE_VALUE"));
		messB.append(": ");
		messB.append(MAX_NUMBER_OF_RADIUS_ENTRIES);

		return messB.toString();
	}

	/**
	 * edit particular target
	 */
	protected void editTarget() {
		int selRow = targetsTable.getSelectedRow();
		// With no row selected, both the Edit button and a double click off the rows do nothing.
		if (selRow == -1) {
			return;
		}
		SmpRadiusTargetEntity entity = ((RadiusTargetsTableModel) targetsTable
				.getModel()).getTarget(selRow);
		RadiusTargetEntityDialog dlg = new RadiusTargetEntityDialog(this,
				entity, RadiusTargetEntityDialog.EDIT_MODE);
		dlg.setModal(true);
		dlg.pack();
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);
		if (dlg.IsOK()) {
			// A target that is still NEW keeps that status, so an add followed by an edit before
			// saving still counts as new; any other status becomes UPDATED.
			if (!entity.getChangeStatus().equals(
					DTOConstants.CHANGE_STATUS_NEW))
				entity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			((RadiusTargetsTableModel) targetsTable.getModel()).updateTarget(
					entity, selRow);
			setChanged();
		}
	}

	/**
	 * setChanged
	 */
	private void setChanged() {
		// This is the only place that sets the flag to true; clearChanges is the only place that
		// resets it.
		bHasChanged = true;
		mobilParentPanel.panelHasChanged(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == mAddButton) {
			addTarget();
		} else if (e.getSource() == mEditButton) {
			editTarget();
		} else if (e.getSource() == mDeleteButton) {
			deleteTarget();
		}

	}

	public Component getPanel() {
		return mainPanel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		// Edit and Delete follow one rule: they are enabled exactly when some row is selected.
		boolean editIsPossible = !lsm.isSelectionEmpty();
		mEditButton.setEnabled(editIsPossible);
		mDeleteButton.setEnabled(editIsPossible);

	}

	/**
	 * isRadiusNameAlreadyExist
	 * 
	 * @param radiusName
	 * @return boolean
	 */
	public boolean isRadiusNameAlreadyExist(String radiusName) {
		// The duplicate-name test runs in the table model over its current rows.
		return ((RadiusTargetsTableModel) targetsTable.getModel())
				.isTargetWithTheSameNameAlreadyExists(radiusName);
	}

	/**
	 * getFieldsFromPanel
	 */
	public void getFieldsFromPanel() {
		// With no confirmed change since the last clearChanges, the DTO is left as it is,
		// including its changed flag.
		if (bHasChanged) {
			enterpriseMobileTopicDto.setSmpRadiusTargetsChanged(true);
			Set<SmpRadiusTargetEntity> targetsSet = null;
			List<SmpRadiusTargetEntity> targetsList = ((RadiusTargetsTableModel) targetsTable
					.getModel()).getRadiusTargetsList();
			List<SmpRadiusTargetEntity> deletedEntities = ((RadiusTargetsTableModel) targetsTable
					.getModel()).getDeletedEntities();
			// Deleted entities and the remaining rows are merged into one set so that removals
			// reach the DTO along with the rows that remain. The HashSet collapses entries that
			// are equal by the entity's equals and hashCode.
			if (deletedEntities != null && deletedEntities.size() > 0) {
				targetsSet = new HashSet<SmpRadiusTargetEntity>(deletedEntities);
				if (targetsList != null)
					targetsSet.addAll(targetsList);
			} else
				targetsSet = new HashSet<SmpRadiusTargetEntity>(targetsList);

			enterpriseMobileTopicDto.setSmpRadiusTargets(targetsSet);
		}
	}

	/**
	 * setFieldsInPanel
	 * 
	 * @param enterpriseMobileTopicDto
	 */
	public void setFieldsInPanel(EnterpriseMobileTopicDTO enterpriseMobileTopicDto) {
		this.enterpriseMobileTopicDto = enterpriseMobileTopicDto;
		Set<SmpRadiusTargetEntity> radiusTargets = enterpriseMobileTopicDto
				.getSmpRadiusTargets();
		// Targets are appended to whatever rows the model already holds; clearChanges is what
		// empties it.
		if (radiusTargets != null) {
			for (SmpRadiusTargetEntity radiusEntity : radiusTargets) {
				((RadiusTargetsTableModel) targetsTable.getModel())
						.addTarget(radiusEntity);
			}
		}
	}

	/**
	 * clear changes
	 */
	public void clearChanges() {
		// Only the flag and the rows are reset here; the parent panel is not notified.
		bHasChanged = false;
		((RadiusTargetsTableModel) targetsTable.getModel()).deleteAll();
	}
}
