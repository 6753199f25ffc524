/*
 * Shows the output triggers of one output bucket record in a single-selection table and lets the
 * user add, edit, delete and reorder them. The constructor builds the table and then loads the
 * record's triggers into its TriggersTableModel in the order given by each trigger's stored index.
 * getData writes the current row order back into those index fields. Each change made through the
 * buttons, the dialogs or the seeded default trigger sets the record's trigger-changed flag.
 * Adding and editing go through a modal OutputTriggerDialog, and the selection state decides which
 * buttons are enabled.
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
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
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

public class OutputRecordsTriggerPanel extends JPanel implements ActionListener {
	private static final String DEFAULT_TRIGGER = "Default Trigger";
	/**
	 * Upper bound checked by addTrigger against the table's row count before it opens the add
	 * dialog.
	 */
	private static final int MAX_TRIGGERS_NUMBER = 10;
	private JTable mTriggersTable = new JTable();
	private JButton mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD"));
	private JButton mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT"));
	private JButton mDeleteButton = new JButton(
	        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));
	private JButton mMoveUpButton;
	private JButton mMoveDownButton;
	ImageIcon upIcon = Images.getImageIcon("policy/moveup16.png");
	ImageIcon downIcon = Images.getImageIcon("policy/movedown16.png");
	private DmOutputBucketEntity record;
	private EnterpriseDM14GlobalDefinitionPanel dmParentPanel;
	private RecordDetailsDialog parentDialog;
	/**
	 * Mode passed in by the caller; setData creates a default trigger only when this is 1 and the
	 * record has no trigger set.
	 */
	private int action;

	public RecordDetailsDialog getParentDialog() {
		return parentDialog;
	}

	public EnterpriseDM14GlobalDefinitionPanel getDmParentPanel() {
		return dmParentPanel;
	}

	public OutputRecordsTriggerPanel(final RecordDetailsDialog parentDialog,final  DmOutputBucketEntity record, final int action) {
		this.parentDialog = parentDialog;
		dmParentPanel = parentDialog.getDmParentPanel();
		this.record = record;
		this.action = action;
		// buildPanel must run first because setData fills the model that buildPanel installs on
		// the table.
		buildPanel();
		setData();
	}

	public void setData() {
	    
	    final Set<DmOutputTriggerEntity> triggersList = record.getTriggerEntities();
		
	    // A null set with action 1 seeds one trigger named "Default Trigger" with export and
	    // persistence reset switched on, and marks the record changed so the seed is kept. With
	    // any other action the table stays empty.
	    if(triggersList == null) {
	        if (action == 1) {
                DmOutputTriggerEntity outputTrigger = new DmOutputTriggerEntity();
                outputTrigger.setExportRecord(true);
                outputTrigger.setResetPersistance(true);
                outputTrigger.setName(DEFAULT_TRIGGER);
                getTriggersModel().addTrigger(outputTrigger);
                setChanged();
            }
       } else {
          // Each trigger not marked deleted goes into the slot named by its index, and deleted
          // ones leave null gaps that the second loop skips. For example, indexes 2, 0 and 1 with
          // index 1 deleted give [t0, null, t2], so the model receives t0 and then t2. Every index
          // must lie in 0..size-1, and if two triggers share an index, the one iterated later
          // wins.
          DmOutputTriggerEntity[] triggersArray = new DmOutputTriggerEntity[triggersList.size()];
          for (final DmOutputTriggerEntity trigger : triggersList) {
              if(!trigger.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                triggersArray[trigger.getIndex()] = trigger;
              }
          }
          for (int i = 0; i < triggersArray.length; i++) {
              if(triggersArray[i] != null){
                getTriggersModel().setTrigger(triggersArray[i]);
              }
          }
       }
	}

	/**
	 * Renumbers the triggers 0..n-1 in their current table order before returning them as an
	 * unordered set, so the index field alone carries the order that setData restores later.
	 */
	public Set<DmOutputTriggerEntity> getData(){
	    final List<DmOutputTriggerEntity> allTriggersList = getTriggersModel().getAllTriggersList();
	    int index = 0;
	    for (final DmOutputTriggerEntity trigger : allTriggersList) {
            trigger.setIndex(index);
            index++;
        }
	    return new HashSet<DmOutputTriggerEntity>(allTriggersList);
	}
	
	private void buildPanel() {
		mTriggersTable.setModel(new TriggersTableModel());
		mTriggersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Edit, delete and the move buttons stay disabled until a row is selected; the selection
		// listener turns them on.
		mEditButton.setEnabled(false);
		mDeleteButton.setEnabled(false);
		mMoveUpButton = new JButton(upIcon);
		mMoveDownButton = new JButton(downIcon);
		mMoveUpButton.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.MOVE_UP"));
		mMoveDownButton.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.MOVE_DOWN"));
		mMoveUpButton.setEnabled(false);
		mMoveDownButton.setEnabled(false);
		final JPanel cPanel = PanelsFactory.createMutableTablePanel(mTriggersTable, mAddButton, mEditButton,
		        mDeleteButton, new JButton[] { mMoveUpButton, mMoveDownButton });
		cPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		setLayout(new BorderLayout());
		add(cPanel, BorderLayout.CENTER);
		addListeners();
	}

	private void addListeners() {
		mAddButton.addActionListener(this);
		mEditButton.addActionListener(this);
		mDeleteButton.addActionListener(this);
		mMoveUpButton.addActionListener(this);
		mMoveDownButton.addActionListener(this);
		final ListSelectionModel listSelectionModel = mTriggersTable.getSelectionModel();
		listSelectionModel.addListSelectionListener(new ListSelectionListener() {
			@Override
            public void valueChanged(final ListSelectionEvent e) {
				int selectedRow;
				final ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				final boolean editIsPossible = !lsm.isSelectionEmpty();
				selectedRow = mTriggersTable.getSelectedRow();
				mEditButton.setEnabled(editIsPossible);
				mDeleteButton.setEnabled(editIsPossible);
				// Move up needs a row above the selection and move down a row below it. For
				// example, with 3 rows and row 2 selected, up is enabled and down is disabled, so
				// upDownRqst is never asked to swap past either end.
				final boolean moveUpIsPossible = ((!lsm.isSelectionEmpty()) && (selectedRow > 0));
				mMoveUpButton.setEnabled(moveUpIsPossible);
				final boolean moveDownIsPossible = ((!lsm.isSelectionEmpty()) && (selectedRow < mTriggersTable
				        .getRowCount() - 1));
				mMoveDownButton.setEnabled(moveDownIsPossible);
			}
		});
		mTriggersTable.addMouseListener(new MouseAdapter() {
			@Override
            public void mouseReleased(final MouseEvent e) {
				// A release on a table row selects that row, and a release below the last row
				// clears the selection, which in turn disables the buttons.
				final int r = mTriggersTable.rowAtPoint(e.getPoint());
				if ((r >= 0) && (r < mTriggersTable.getRowCount())) {
					mTriggersTable.setRowSelectionInterval(r, r);
				} else {
					mTriggersTable.clearSelection();
				}

				final int rowIndex = mTriggersTable.getSelectedRow();
				if (rowIndex < 0) {
					return;
				}
				
			}
			@Override
            public void mouseClicked(final MouseEvent e) {
				// A double click opens the same edit dialog as the Edit button for the selected
				// row.
				if (e.getClickCount() == 2) {
					 editTrigger();
				}
			}
		});
	}

	@Override
    public void actionPerformed(final ActionEvent e) {
		if (e.getSource() == mAddButton) {
			addTrigger();
		} else if (e.getSource() == mEditButton) {
			editTrigger();
		} else if (e.getSource() == mDeleteButton) {
			deleteTrigger();
		} else if (e.getSource() == mMoveDownButton) {
			moveDown();
		} else if (e.getSource() == mMoveUpButton) {
			moveUp();
		}
	}

	private void moveUp() {
		final int row = mTriggersTable.getSelectedRow();
		upDownRqst(row, 0);
		setChanged();
	}
	
	// direction 0 moves the row up, any other value moves it down
	private void upDownRqst(final int index, final int direction) {
	    
	    getTriggersModel().swapRows(index, direction);
	    
	    // The neighbour is the row above for direction 0 and the row below otherwise, e.g. index 3
	    // moved up swaps rows 3 and 2.
	    final int index2 = direction == 0 ? index - 1 : index + 1;
	    final DmOutputTriggerEntity triggerEntity1 = getTriggersModel().getTrigger(index);
	    final DmOutputTriggerEntity triggerEntity2 = getTriggersModel().getTrigger(index2);
	    
	    // Both swapped triggers are marked updated so their new positions get saved, but a trigger
	    // still marked new keeps that status.
	    if(triggerEntity1 != null && triggerEntity2 != null) {
	        if(triggerEntity1.getChangeStatus() != DTOConstants.CHANGE_STATUS_NEW) {
    	            triggerEntity1.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    	       }
    	       
    	       if(triggerEntity2.getChangeStatus() != DTOConstants.CHANGE_STATUS_NEW) {
    	            triggerEntity2.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    	       }
	    }
	}

	private void moveDown() {
		final int row = mTriggersTable.getSelectedRow();
		upDownRqst(row, 1);
		setChanged();
	}

	private void deleteTrigger() {
		final int selRow = mTriggersTable.getSelectedRow();
		// Nothing happens when no row is selected.
		if (selRow == -1) {
			return; // nothing selected
		}

		getTriggersModel().deleteTrigger(selRow);
		setChanged();
	}

	private void editTrigger() {
		final int selRow = mTriggersTable.getSelectedRow();
		if (selRow == -1) {
			return; // nothing selected
		}
		DmOutputTriggerEntity outputTrigger = getTriggersModel().getTrigger(selRow);
		if (outputTrigger == null) {
			return;
		}
		// The type is kept from before the dialog so that a type change can be told apart from a
		// plain edit.
		final TriggerTypeEnum triggerTypeEn = outputTrigger.getTriggerType();
		// Mode 2 opens the dialog for editing; because it is modal, setVisible blocks until it
		// closes, and selRow still refers to the row chosen before it opened.
		final OutputTriggerDialog dlg = new OutputTriggerDialog(this, outputTrigger, 2);
		dlg.setModal(true);
		dlg.pack();
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);

		outputTrigger = dlg.getTrigger();
		// A null result from the dialog leaves the table and the record flag unchanged.
		if (outputTrigger != null) {
			// in case of a change of a trigger type - remove old trigger and add new trigger of a new type
			if (!outputTrigger.getTriggerType().equals(triggerTypeEn)) {
				// After a type change the trigger is removed and added again as a new row instead
				// of being updated where it was.
				getTriggersModel().deleteTrigger(selRow);
				getTriggersModel().addTrigger(outputTrigger);
			} else {
				getTriggersModel().updateTrigger(selRow, outputTrigger);
			}
			setChanged();
		}
	}

	private void addTrigger() {
		final int triggersNumber = getTriggersModel().getRowCount();
		// At 10 or more rows a warning ends with " 10." on its first line plus a second line, and
		// no dialog is opened.
		if (triggersNumber >= MAX_TRIGGERS_NUMBER) {
			StringBuilder sb = new StringBuilder();
			sb.append(Msgi18n
			        .getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.TRIGGER.NUMBER_OF_TRIGGERS_PER_OUTPUT_BUCKET_REACHED_ITS_MAX"));
			sb.append(" "+MAX_TRIGGERS_NUMBER);
			sb.append(".");
			sb.append("\n");
			sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NOT_POSSIBLE_TO_ADD_MORE"));
			AppUtils.showWarningMessage(this, sb.toString());
			return;
		}
		final DmOutputTriggerEntity outputTrigger = new DmOutputTriggerEntity();
		// Mode 1 opens the dialog for a new, blank trigger.
		final OutputTriggerDialog dlg = new OutputTriggerDialog(this, outputTrigger, 1);
		dlg.setModal(true);
		dlg.pack();
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);
		final DmOutputTriggerEntity trigger = dlg.getTrigger();
		// The trigger is added only when the dialog reports OK and returns a non-null trigger.
		if (dlg.isOK() && (trigger != null)) {
			getTriggersModel().addTrigger(trigger);
			setChanged();
		}

	}

	private void setChanged() {
		// Lets the record's owner know that the trigger set differs from what was loaded.
		record.setTriggerEntitiesChanged(true);
	}

    /**
     * Forwards a static lookup on EnterpriseDM14GlobalDefinitionPanel, so code holding this panel
     * can reach it without that class.
     */
    public Map<BucketTypeEnum, DMDataDicBucketVersion> getDataDicMap() {
        return EnterpriseDM14GlobalDefinitionPanel.getDataDicMap();
    }
    public Collection<? extends String> getManifestFields() {
        return EnterpriseDM14GlobalDefinitionPanel.getManifestFields();
    }

    /**
     * Returns the model's trigger list as it is, without the renumbering that getData performs.
     */
    public List<DmOutputTriggerEntity> getTriggersList() {
        return getTriggersModel().getTriggers();
    }
    public DMDataDicBucketVersion getManifestVer() {
        return EnterpriseDM14GlobalDefinitionPanel.getManifestVer();
    }
    
    /**
     * Checks the name against the triggers currently held in the table model.
     */
    public boolean isTriggerWithTheSameNameAlreadyExists(final String name) {
        return getTriggersModel().isTriggerWithTheNameAlreadyExists(name);
    }
    private TriggersTableModel getTriggersModel() {
        // The cast holds because buildPanel installs a TriggersTableModel and nothing in this
        // class replaces it.
        return(TriggersTableModel)mTriggersTable.getModel();
    }
}
