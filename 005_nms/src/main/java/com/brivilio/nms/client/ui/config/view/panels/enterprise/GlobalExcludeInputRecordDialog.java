/*
 * Lets the user pick a record type from the shared data dictionary map, one of that type's field
 * names, an operator and a value for one filtering condition. build lays out the controls and
 * fills the type combo, setInitData copies the entity in, and each type change refills the field
 * combo. OK validates, writes the choices into the given entity, sets isOK and disposes. Cancel
 * disposes and leaves both the entity and isOK untouched, so the caller reads isOK after the
 * dialog closes.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleConditionEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.util.FieldOperatorEnum;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Add (mode 1) / edit (mode 2) dialog of one condition of an input record filtering rule: the
 * input record (bucket) type, one of its fields as given by the data dictionary, the operator and
 * the value. OK writes them, and a display name built from them, into the entity given.
 */
public class GlobalExcludeInputRecordDialog extends JDialog {

	public static final int ADD_MODE = 1;
	public static final int EDIT_MODE = 2;

	protected EnterpriseDM14GlobalDefinitionPanel dmParentPanel;
	protected DmInputFilteringRuleConditionEntity entity;
	/**
	 * Set only by a successful OK, so callers can tell OK apart from Cancel or closing the window.
	 */
	private boolean isOK = false;

	private JComboBox bucketCombo = new JComboBox();
	private JComboBox fieldCombo = new JComboBox();
	/**
	 * The combo selects the first operator by default, which is why checkValidation does not check
	 * the operator.
	 */
	private JComboBox operatorCombo = new JComboBox(FieldOperatorEnum.values());
	private JTextField valueField = new JTextField(20);

	public GlobalExcludeInputRecordDialog(EnterpriseDM14GlobalDefinitionPanel dmParentPanel,
			InputRecordFilteringRuleDetailsDialog parentPanel, DmInputFilteringRuleConditionEntity entity, int dialogMode) {
		super(parentPanel);
		this.dmParentPanel = dmParentPanel;
		this.entity = entity;
		setTitle(dialogMode == EDIT_MODE ? "Edit Condition" : "Add Condition");
		setResizable(false);
		build();
		// setInitData must follow build, because it selects within the combo models that build
		// creates.
		setInitData();
	}

	private void build() {
		GridbagPanel main = new GridbagPanel();
		main.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		main.setHorizontalFill();
		main.add(new JLabel("Record Type:"), 0, 0, 1, 1);
		main.add(bucketCombo, 1, 0, 1, 1, 1, 0);
		main.add(new JLabel("Field:"), 0, 1, 1, 1);
		main.add(fieldCombo, 1, 1, 1, 1, 1, 0);
		main.add(new JLabel("Operator:"), 0, 2, 1, 1);
		main.add(operatorCombo, 1, 2, 1, 1, 1, 0);
		main.add(new JLabel("Value:"), 0, 3, 1, 1);
		main.add(valueField, 1, 3, 1, 1, 1, 0);

		// A null dictionary leaves the type combo empty, and checkValidation then refuses OK.
		Map<BucketTypeEnum, DMDataDicBucketVersion> dataDic = EnterpriseDM14GlobalDefinitionPanel.getDataDicMap();
		DefaultComboBoxModel bucketModel = new DefaultComboBoxModel();
		if (dataDic != null) {
			for (BucketTypeEnum type : dataDic.keySet()) {
				bucketModel.addElement(type);
			}
		}
		bucketCombo.setModel(bucketModel);
		// The listener is added after setModel, so filling the model does not trigger fillFields.
		// setInitData fills the fields itself.
		bucketCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fillFields();
			}
		});

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkValidation()) {
					getDataFromDialog();
					isOK = true;
					dispose();
				}
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	private void fillFields() {
		DefaultComboBoxModel fieldModel = new DefaultComboBoxModel();
		Map<BucketTypeEnum, DMDataDicBucketVersion> dataDic = EnterpriseDM14GlobalDefinitionPanel.getDataDicMap();
		Object type = bucketCombo.getSelectedItem();
		// Any missing step (no map, no selected type, no entry, no field list) leaves the field
		// list empty, so no field can be selected and OK is refused.
		if (dataDic != null && type != null && dataDic.get(type) != null && dataDic.get(type).getFields() != null) {
			for (DMDataDicBucketField field : dataDic.get(type).getFields()) {
				fieldModel.addElement(field.getName());
			}
		}
		fieldCombo.setModel(fieldModel);
	}

	private void setInitData() {
		if (entity.getBucketType() != null) {
			// Selecting a different type fires the listener and refills the fields. A type that is
			// not in the combo leaves the selection unchanged.
			bucketCombo.setSelectedItem(entity.getBucketType());
		}
		// Called directly as well, because no event fires when the type is null or is already the
		// pre-selected first element.
		fillFields();
		if (entity.getField() != null) {
			// A stored field that is missing from the current type's fields is not selected, and
			// the first field stays selected.
			fieldCombo.setSelectedItem(entity.getField());
		}
		if (entity.getOperator() != null) {
			operatorCombo.setSelectedItem(entity.getOperator());
		}
		if (entity.getValue() != null) {
			valueField.setText(entity.getValue());
		}
	}

	protected boolean checkValidation() {
		if (bucketCombo.getSelectedItem() == null || fieldCombo.getSelectedItem() == null) {
			AppUtils.showInfoMessage(this, "Select a record type and a field.");
			return false;
		}
		// The value is trimmed, so a value of only spaces counts as empty.
		if (valueField.getText().trim().length() == 0) {
			valueField.requestFocus();
			AppUtils.showInfoMessage(this, "The value cannot be empty.");
			return false;
		}
		return true;
	}

	protected void getDataFromDialog() {
		BucketTypeEnum type = (BucketTypeEnum) bucketCombo.getSelectedItem();
		String field = (String) fieldCombo.getSelectedItem();
		FieldOperatorEnum operator = (FieldOperatorEnum) operatorCombo.getSelectedItem();
		String value = valueField.getText().trim();
		entity.setBucketType(type);
		entity.setField(field);
		entity.setOperator(operator);
		entity.setValue(value);
		// For example, type label "Http", field "host", operator label "equals" and value " x "
		// (trimmed) give the name "Http.host equals x".
		entity.setName(type.getLabel() + "." + field + " " + operator.getLabel() + " " + value);
	}

	public boolean isOK() {
		return isOK;
	}
}
