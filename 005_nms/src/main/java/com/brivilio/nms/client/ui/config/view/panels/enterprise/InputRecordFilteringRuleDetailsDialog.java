/*
 * A dialog for adding or editing one input record filtering rule: its name, whether its conditions
 * combine with OR or AND, and its list of conditions. The constructor builds the widgets and, in
 * edit mode, copies the rule entity into them. Each condition is edited in an
 * ExcludeInputRecordDialog and held in the list model as a MyInputFilteringRuleConditionEntity
 * wrapper that carries its own change status. Every user edit goes through setChanged, which
 * enables OK. On OK the name is checked against the parent panel's rules, and the listed
 * conditions plus those deleted in this session are written back into the same rule entity, after
 * which isOK() reports true.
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
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleConditionEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.util.InputFilteringOperationEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class InputRecordFilteringRuleDetailsDialog extends JDialog implements ActionListener {

	/**
	 * Width shared by the main panel and the buttons panel in build.
	 */
	private static final int panel_width = 400;
	/**
	 * addCondition refuses a new condition once the list already holds this many.
	 */
	private static final int MAX_CONDITIONS_NUMBER = 20;
	
	private GridbagPanel topPanel;
	private GridbagPanel mainPanel;
	private JPanel buttonsPanel;
	
	/**
	 * createMainPanel replaces this instance with a list bound to listModel, and that list is the
	 * one shown and read for selection.
	 */
	private JList mRuleConditionsList = new JList();

	private String titleAdd = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.ADD_RULE");
	private String titleEdit = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.EDIT_RULE");
	
	TitledBorder rulesListBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.RULE_CONDITIONS"));

	/**
	 * createTopPanel assigns new radio buttons to these fields, and addListeners runs after it, so
	 * the listeners attach to the buttons actually shown.
	 */
	private JRadioButton orRadioButton = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.OR"));
	private JRadioButton andRadioButton = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.AND"));
	private JButton mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD") + "...");
	private JButton mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT") + "...");
	private JButton mDeleteButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));
	private JButton okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD_DIALOG.OK"));
	private JButton closeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD_DIALOG.CANCEL"));
	
	private JLabel ruleNameLabel;	
	private JTextField ruleNameTxtField;
	private JLabel operationLabel;
	private ButtonGroup radioButtonGroup;
	
	private EnterpriseDM14GlobalDefinitionPanel dmParentPanel;
	private InputRecordFilteringRulesPanel parentPanel;
	
	private DmInputFilteringRuleEntity ruleEntity;
	/**
	 * 1 means add and 2 means edit; checkValidation treats any value other than 1 as edit when it
	 * checks names.
	 */
	private int actionMode;
	/**
	 * Created in createMainPanel; it holds the wrappers in display order and is the source that
	 * getDataFromDialog writes back.
	 */
	private DefaultListModel listModel;
	/**
	 * Set only by the OK handler, after checkValidation has passed.
	 */
	protected boolean mIsOK;
	/**
	 * Conditions that existed before this dialog opened and were removed here; they are kept so
	 * they can be written back with DELETED status.
	 */
	private List<DmInputFilteringRuleConditionEntity> deletedConditionsList;
	/**
	 * Set by setChanged and read by getDataFromDialog.
	 */
	private boolean hasChanged;
	/**
	 * The name at open time, so an edited rule may keep its own name without being reported as a
	 * duplicate.
	 */
	private String editedRuleName;
	
	public InputRecordFilteringRuleDetailsDialog(EnterpriseDM14GlobalDefinitionPanel dmParentPanel, InputRecordFilteringRulesPanel inputRecordFilteringRulesPanel, 
			DmInputFilteringRuleEntity entity, int addMode) {
		super();	
		this.dmParentPanel = dmParentPanel;
		parentPanel = inputRecordFilteringRulesPanel;
		ruleEntity = entity;	
		actionMode = addMode;		
		deletedConditionsList = new ArrayList<DmInputFilteringRuleConditionEntity>();
		// The entity must be non-null because its name is read here, before setData's null check.
		editedRuleName = entity.getName();
		
		this.setResizable(false);
		// mode 1 = add, mode 2 = edit
		this.setTitle(addMode == 1 ? titleAdd : titleEdit);
		// build must run before setData, because setData fills the text field and listModel that
		// build creates.
		build();
		
		// In add mode the fields keep their defaults: an empty name with OR selected.
		if (addMode == 2) {
			setData();
		}
	}
	
	private void setData() {
		if (ruleEntity == null) {
			return;
		}

		// Copy the data to the UI
		String ruleName = ruleEntity.getName();
		ruleNameTxtField.setText(ruleName);
		
		// A null operation, or any value other than OR or AND, leaves the default OR selection
		// from createTopPanel.
		InputFilteringOperationEnum opEnum = ruleEntity.getOperation();
		if (opEnum != null) {
			if (opEnum.equals(InputFilteringOperationEnum.OR)) {
				orRadioButton.setSelected(true);
			}
			else if (opEnum.equals(InputFilteringOperationEnum.AND)) {
				andRadioButton.setSelected(true);
			}
		}
		
		// Add the rule conditions if exist
		Set<DmInputFilteringRuleConditionEntity> conditionEntities = ruleEntity.getConditionEntities();
		
		List<MyInputFilteringRuleConditionEntity> displayConditionsList = new ArrayList<MyInputFilteringRuleConditionEntity>();
		if (conditionEntities != null) {			
			for (DmInputFilteringRuleConditionEntity cond : conditionEntities) {
				// Conditions already marked DELETED are not shown, so they do not count toward
				// MAX_CONDITIONS_NUMBER either.
				if (cond.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
					continue;
				}
				MyInputFilteringRuleConditionEntity myConditionEntity = new MyInputFilteringRuleConditionEntity(cond);				
				displayConditionsList.add(myConditionEntity);
			}			
		}
		
		// Sorts by display string, so conditions shown as "b" and "a" are listed as "a", "b"; a
		// null wrapper would sort first.
		Collections.sort(displayConditionsList, new Comparator<MyInputFilteringRuleConditionEntity>() {
			@Override
			public int compare(MyInputFilteringRuleConditionEntity o1, MyInputFilteringRuleConditionEntity o2) {
				if (o1 == null) {
					return -1;
				}
				if (o2 == null) {
					return 1;
				}
				return o1.toString().compareTo(o2.toString());
			}
		});
		
		for (MyInputFilteringRuleConditionEntity entity : displayConditionsList) {
			listModel.addElement(entity);
		}
	}

	private void build() {
		// The panels must be created first, because addListeners and setData use the text field,
		// radio buttons and list model built here.
		createTopPanel();
		createMainPanel();				
		createButtonsPanel();
		
		addListeners();
				
		setLayout(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(panel_width, 360));
		buttonsPanel.setPreferredSize(new Dimension(panel_width, 50));
		add(topPanel, BorderLayout.NORTH);
		add(mainPanel, BorderLayout.CENTER);
		add(buttonsPanel, BorderLayout.SOUTH);
	}
	
	private void addListeners() {
		// keyReleased fires for every key, so even releasing an arrow key in the field enables OK.
		ruleNameTxtField.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
				setChanged();
			}
			@Override
			public void keyPressed(KeyEvent e) {
			}
			@Override
			public void keyReleased(KeyEvent e) {
				setChanged();
			}			
		});		
		orRadioButton.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				setChanged();
			}
		});
		andRadioButton.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				setChanged();
			}
		});
		

		mAddButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				addCondition();
				
			}
		});
		
		mEditButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				changeCondition();
				
			}
		});
		
		mDeleteButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteCondition();
				
			}
		});
		
	}
	
	/**
	 * Does nothing when no row is selected, since getSelectedIndex returns -1.
	 */
	protected void deleteCondition() {
		int selectedRow = mRuleConditionsList.getSelectedIndex();
		
		if (selectedRow == -1)
			return;
		
		// Get the condition entity from the selected row
        MyInputFilteringRuleConditionEntity myCondEntity = (MyInputFilteringRuleConditionEntity)listModel.get(selectedRow);
        if (myCondEntity == null)
        	return;
        
        DmInputFilteringRuleConditionEntity realCondEntity = myCondEntity.getEntity();
        // A condition still NEW was never stored, so it is simply dropped; any other condition is
        // marked DELETED and remembered so the deletion reaches the entity.
        if (!realCondEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
	        realCondEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
	        deletedConditionsList.add(realCondEntity);
        }
        listModel.removeElementAt(selectedRow);
        
        setChanged();
	}

	protected void changeCondition() {
		int selectedRow = mRuleConditionsList.getSelectedIndex();
		
		if (selectedRow == -1)
			return;
		
		// Get the condition entity from the selected row
        MyInputFilteringRuleConditionEntity myCondEntity = (MyInputFilteringRuleConditionEntity)listModel.get(selectedRow);
        if (myCondEntity == null)
        	return;
        
        DmInputFilteringRuleConditionEntity entity = myCondEntity.getEntity();
        if (entity == null)
        	return;
        
        // Mode 2 opens the condition dialog in edit mode on the real entity, not on a copy made
        // here.
        ExcludeInputRecordDialog dlg = new ExcludeInputRecordDialog(dmParentPanel, this, entity, 2);
		
		dlg.setModal(true);
		dlg.pack();
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);
		if (dlg.isOK()) {
			// Change the selected condition in the UI list
			myCondEntity = new MyInputFilteringRuleConditionEntity(entity); // display string might be change
			myCondEntity.setChangeStatus(entity.getChangeStatus());
			if (!entity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
				myCondEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			// Removing and then inserting at the same index keeps the row in place; the list is
			// not re-sorted.
			listModel.removeElementAt(selectedRow);
			listModel.insertElementAt(myCondEntity, selectedRow);
			
			setChanged();
		}
	}

	protected void addCondition() {
		// Check the number of conditions
		int conditionsNumber = listModel.getSize();
		// For example, with 20 conditions listed, 20 >= 20 holds, so a warning naming the limit of
		// 20 is shown and nothing is added.
		if (conditionsNumber >= MAX_CONDITIONS_NUMBER) {
			StringBuilder sb = new StringBuilder();
			sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NUMBER_OF_CONDITIONS_PER_ONE_RULE_REACHED_MAX"));
			sb.append(" ");
			sb.append(MAX_CONDITIONS_NUMBER);
			sb.append(".");
			sb.append("\n");
			sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NOT_POSSIBLE_TO_ADD_MORE"));
			AppUtils.showWarningMessage(this, sb.toString());			
			return;
		}
		
		// Create new rule conditon and open the condition dialog
		DmInputFilteringRuleConditionEntity conditionEntity = new DmInputFilteringRuleConditionEntity();
		ExcludeInputRecordDialog dlg = new ExcludeInputRecordDialog(dmParentPanel, this, conditionEntity, 1);
		
		dlg.setModal(true);
		dlg.pack();
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);
		if (dlg.isOK()) {
			// Add the new condition to the UI list
			MyInputFilteringRuleConditionEntity myEntity = new MyInputFilteringRuleConditionEntity(conditionEntity);
			// The new condition is appended at the end of the list, not inserted in sorted order.
			myEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			
			listModel.addElement(myEntity);
			
			setChanged();
		}
	}

	/**
	 * OK stays disabled until this first runs. The rule entity is flagged at once, so the flag
	 * stays set even if the dialog is then cancelled.
	 */
	protected void setChanged() {
		okButton.setEnabled(true);
		hasChanged = true;
		if (ruleEntity != null) {
			ruleEntity.setConditionEntitiesChanged(true);
		}
	}

	private void createButtonsPanel() {

		// Create Buttons buttonPanel
        buttonsPanel = PanelsFactory.createOkCancelPanel(okButton,closeButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getDataFromDialog runs only after validation passes, and the dialog closes only
				// in that case.
				if (checkValidation()) {
					getDataFromDialog();
					mIsOK = true;
					dispose();
				}
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rollbackData();
				dispose();
			}
		});

		GuiUtils.installDefaultDialogBehavior(this, okButton);
		GuiUtils.installDefaultDialogBehavior(this, closeButton);
		// OK starts disabled, so an edit dialog opened and left unchanged cannot be confirmed.
		okButton.setEnabled(false);		
		 
	}

	protected void rollbackData() {
		
	}

	/**
	 * The name is checked again, and if it is invalid the method returns without writing anything
	 * to the entity.
	 */
	protected void getDataFromDialog() {
		String ruleName = ruleNameTxtField.getText();
		MsgI msg = new EntryNameValidator().validate(ruleName);
		if (msg != null) {
			ruleNameTxtField.requestFocus();
			if (msg.getMsgId() == EntryNameValidator.EMPTY_NAME)
				AppUtils.showInfoMessage(this, AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
			return;
		}
		
		ruleEntity.setName(ruleName);
		
		if (orRadioButton.isSelected())
			ruleEntity.setOperation(InputFilteringOperationEnum.OR);
		else if (andRadioButton.isSelected())
			ruleEntity.setOperation(InputFilteringOperationEnum.AND);
		
		// Set the condition entities 
		Set<DmInputFilteringRuleConditionEntity> conditionEntities = new HashSet<DmInputFilteringRuleConditionEntity>();
		
		int conditionsNum = listModel.getSize();
		for (int i=0; i<conditionsNum; i++) {
			MyInputFilteringRuleConditionEntity myEntity =(MyInputFilteringRuleConditionEntity)listModel.get(i);
			DmInputFilteringRuleConditionEntity conditionEntity = myEntity.getEntity();	
			// Copies the wrapper's status (NEW, UPDATED or as loaded) onto the real condition
			// before handing it back.
			conditionEntity.setChangeStatus(myEntity.getChangeStatus());
			conditionEntities.add(conditionEntity);			
		}
		
		// The rule itself is marked UPDATED only when conditions were deleted; other edits are
		// signalled through conditionEntitiesChanged.
		if (deletedConditionsList != null && deletedConditionsList.size() != 0) {
			ruleEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		}
		
		// Add the deleted conditions
		for (DmInputFilteringRuleConditionEntity delCondition : deletedConditionsList) {
			conditionEntities.add(delCondition);
		}
		
		ruleEntity.setConditionEntities(conditionEntities);
		
		if (hasChanged) {
			ruleEntity.setConditionEntitiesChanged(true);
		}
	}

	/**
	 * Returns false and shows a message when the name is invalid, duplicates another rule, or no
	 * condition is listed.
	 */
	protected boolean checkValidation() {
		String ruleName = ruleNameTxtField.getText();
		MsgI msg = new EntryNameValidator().validate(ruleName);
		if (msg != null) {
			ruleNameTxtField.requestFocus();
			if (msg.getMsgId() == EntryNameValidator.EMPTY_NAME)
				AppUtils.showInfoMessage(this, AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
			return false;
		}
		
		// Check if there is already EXISTING rule with the same NAME (unless it is
		// the same rule that being edited)
		if ((actionMode != 1 && ruleName.equalsIgnoreCase(editedRuleName)) 
			|| !isRuleWithTheSameNameAlreadyExists(ruleName)) {
			
			// Check that at least one condition is defined
			if (listModel.getSize() == 0) {
				AppUtils.showInfoMessage(this, AppMsgs.AT_LEAST_ONE_CONDITION_SHOULD_BE_DEFINED);			
				return false;
			}
			
			return true;
		}
		else {
			AppUtils.showInfoMessage(this, AppMsgs.FILTERING_RULE_WITH_THE_SAME_NAME_ALREADY_EXISTS);
			return false;
		}
	}

	/**
	 * Delegates to the parent panel, which owns the list of existing rules.
	 */
	private boolean isRuleWithTheSameNameAlreadyExists(String ruleName) {
		return parentPanel.isRuleWithTheSameNameAlreadyExists(ruleName);
	}

	private void createMainPanel() {
		
		mainPanel = new GridbagPanel();
		
		GridbagPanel condPanel = new GridbagPanel();
		condPanel.setBothFill();
		
		// Set the rule conditions list
		listModel = new DefaultListModel();
		mRuleConditionsList = new JList(listModel);
		mRuleConditionsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mRuleConditionsList.setVisibleRowCount(10);
		JScrollPane sp1 = new JScrollPane(mRuleConditionsList);
		// The scroll area is fixed at 220 by 120 by setting its preferred, minimum and maximum
		// size alike.
		sp1.setPreferredSize(new Dimension(220, 120));
		sp1.setMinimumSize(new Dimension(220, 120));
		sp1.setMaximumSize(new Dimension(220, 120));
		
		condPanel.setInsets(new Insets(5, 5, 0, 0));
		condPanel.add(sp1, 0, 0, 2, 1, 1, 1);
		
		mainPanel.setBothFill();
		mainPanel.setInsets(new Insets(5, 5, 0, 0));
		JPanel buttonsPanel = PanelsFactory.createVerticalPanel(new JComponent[] { mAddButton, mEditButton, mDeleteButton });
		mainPanel.setBorder(rulesListBorder);
		mainPanel.add(condPanel, 0, 0, 1, 1, 3, 1);
		mainPanel.add(buttonsPanel, 1, 0, 1, 1, 1, 1);
	}
	
	private void createTopPanel() {
		
		topPanel = new GridbagPanel();
		topPanel.setBothFill();
		
		topPanel.setInsets(new Insets(5, 5, 5, 5));
		ruleNameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.NAME"));
		ruleNameTxtField = new JTextField();
		// The text field gets its document from DocumentsFactory in place of the default one.
		ruleNameTxtField.setDocument(DocumentsFactory.createProfileEntryNameDocument());
		ruleNameTxtField.setPreferredSize(new Dimension(180, 25));
		ruleNameTxtField.setMinimumSize(new Dimension(180, 25));
		ruleNameTxtField.setMaximumSize(new Dimension(180, 25));
		topPanel.add(ruleNameLabel, 0, 0, 1, 1, 5, 1);
		topPanel.add(ruleNameTxtField, 1, 0, 1, 1, 1, 1);

		operationLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.OPERATION"));

		orRadioButton = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.OR"));
		andRadioButton = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.AND"));
		radioButtonGroup = new ButtonGroup();
		radioButtonGroup.add(orRadioButton);
		radioButtonGroup.add(andRadioButton);
		GridbagPanel rbPanel = new GridbagPanel();
		rbPanel.setHorizontalFill();
		rbPanel.add(orRadioButton, 0, 0, 1, 1, 1, 1);
		rbPanel.add(andRadioButton, 1, 0, 1, 1, 1, 1);
		topPanel.add(operationLabel, 0, 1, 1, 1, 5, 1);
		topPanel.add(rbPanel, 1, 1, 1, 1, 1, 1);
		
		// OR is the default operation for a new rule, and for an edited rule whose operation is
		// neither OR nor AND.
		orRadioButton.setSelected(true);
		
	}
	
	public void actionPerformed(ActionEvent arg0) {
		
	}

	public boolean isOK() {
		return mIsOK;
	}

	/**
	 * Compares the display strings of the listed conditions exactly and case-sensitively, unlike
	 * the rule name check, which ignores case; an empty list returns false at once.
	 */
	public boolean isConditionWithTheSameNameAlreadyExists(String condtionName) {
		int conditionsNumber = listModel.getSize();
		if (conditionsNumber == 0) {
			return false;
		}
		
		for (int i=0; i< conditionsNumber; i++) {
			if (((MyInputFilteringRuleConditionEntity)listModel.getElementAt(i)).toString().equals(condtionName)) {
				return true;
			}
		}
		return false;
	}

}
