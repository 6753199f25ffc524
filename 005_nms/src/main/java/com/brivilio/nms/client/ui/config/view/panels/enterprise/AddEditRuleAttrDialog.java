/*
 * Edits one filtering-rule attribute as a key, chosen from the content entities loaded through
 * DmConfigHelper, and a value entered either in an HTTP method combo or in a free text field. The
 * two value components share one grid cell, and setValueFieldVisible shows exactly one of them:
 * the combo when the key is "Method", the text field otherwise. In edit mode the constructor loads
 * the attribute's key and value after the dialog is built. Changing the key or typing a non-empty
 * value enables OK. On OK, doOK writes the key, and the value from whichever component matches the
 * key, back into the same DMFilteringAttr, and isOK then reports true.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmContentEntity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddEditRuleAttrDialog extends JDialog implements ActionListener, ItemListener, KeyListener,  HttpMethodConstants  {
	/**
	 * The key that switches the value input from the text field to the HTTP method combo.
	 */
	private static final String METHOD = "Method";
	private JLabel mKeyLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ADD_EDIT_ATTR.ATTR_KEY"));
	private JComboBox mKeyCombo = new JComboBox();
	private JLabel mValueLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ADD_EDIT_ATTR.ATTR_VALUE"));
	private JComboBox mValueCombo = new JComboBox();
	private JTextField mValueTextField = new JTextField();
	private JButton mOkButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.OK")); // NON-NLS-1
    private JButton mCancelButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.CANCEL")); // NON-NLS-1
	private boolean isAddDialog = false;
	private DMFilteringAttr mAttr;
	private String titleAdd = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ADD_ATTR");
	private String titleEdit = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.EDIT_ATTR");
    private boolean mIsOK = false;
	/**
	 * Loaded in the constructor before buildDialog, because createKeyComboModel reads it to fill
	 * the key combo.
	 */
	private final List<DmContentEntity> fTypesList;
    
    public AddEditRuleAttrDialog(DMFilteringAttr attr, int action) {
    	// Here action 1 means add; any other value opens in edit mode and prefills from the
    	// attribute.
    	isAddDialog = action == 1; 
    	setTitle(isAddDialog ? titleAdd : titleEdit);
    	mAttr = attr;
    	DmConfigHelper dmh = new DmConfigHelper();
        fTypesList = (List<DmContentEntity>) dmh.getAllContentEntities();
    	buildDialog();
    	// The prefill runs after buildDialog has registered the listeners, so if the stored key
    	// differs from the combo's first entry, the resulting item event already enables OK.
    	if (!isAddDialog){
    		updateDataInDialog();
    	}
    }
    
	private void buildDialog() {
		setPreferredSize( new Dimension( 300, 130));
        setResizable(false);
        GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setBothFill();
		DefaultComboBoxModel model = createKeyComboModel();
		mKeyCombo.setModel(model);
		mKeyCombo.setEditable(false);
		mainPanel.add(mKeyLabel, 0, 1, 1, 1, 1, 1);
		mKeyCombo.setPreferredSize(new Dimension(180, 20));
		mainPanel.add(mKeyCombo, 1, 1, 1, 1, 1, 1);
		mainPanel.add(mValueLabel, 0, 2, 1, 1, 1, 1);
		
		model = createMethodComboModel();
		mValueCombo.setModel(model);
		mValueCombo.setEditable(false);
		mValueCombo.setPreferredSize(new Dimension(180, 20));
		mainPanel.add(mValueCombo, 1, 2, 1, 1, 1, 1);
		
		mValueTextField.setPreferredSize(new Dimension(180, 20));
		// Free-text values are limited to 128 characters by the document.
		mValueTextField.setDocument(DocumentsFactory.createTextDocument(128));
		// Placed in the same cell (1, 2) as the method combo; setValueFieldVisible keeps only one
		// of the two visible.
		mainPanel.add(mValueTextField, 1, 2, 1, 1, 1, 1);
		
		// Set at first to match the initial selection of the key combo box. updateDataInDialog and
		// itemStateChanged correct it afterwards.
		setValueFieldVisible(METHOD.equals(mKeyCombo.getSelectedItem()));
		this.setLayout(new BorderLayout());
		mOkButton.setEnabled(false);
		JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(mOkButton, mCancelButton);
        GuiUtils.installDefaultDialogBehavior(this, mOkButton);
        GuiUtils.installDefaultDialogBehavior(this, mCancelButton);
        this.add(buttonsPanel, BorderLayout.SOUTH);
        this.add(mainPanel, BorderLayout.NORTH);
        addListeners();
	}

	/**
	 * The eight standard HTTP request methods, offered when the key is Method.
	 */
	private DefaultComboBoxModel createMethodComboModel() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.addElement("OPTIONS");
		model.addElement("GET");
		model.addElement("HEAD");
		model.addElement("POST");
		model.addElement("PUT");
		model.addElement("DELETE");
		model.addElement("TRACE");
		model.addElement("CONNECT");
		return model;
	}

	private DefaultComboBoxModel createKeyComboModel() {
    	DefaultComboBoxModel model = new DefaultComboBoxModel();
    	// A null list leaves the key combo empty.
    	if (fTypesList != null){
    		for (DmContentEntity type: fTypesList) {
    			model.addElement(type.getKey());
    		}
    	}
    	return model;
	}

	private void updateDataInDialog() {
		String key = mAttr.getKey();
		String value = mAttr.getValue();
		mKeyCombo.setSelectedItem(key);
		// equals is called on the stored key, so in edit mode the attribute must have a non-null
		// key.
		if (key.equals(METHOD)){
			mValueCombo.setSelectedItem(value);
		}else{
			mValueTextField.setText(value);
		}
		setValueFieldVisible(key.equals(METHOD));
	}

	private void addListeners() {
		mOkButton.addActionListener(this);
		mCancelButton.addActionListener(this);
		mKeyCombo.addItemListener(this);
		mKeyCombo.addActionListener(this);
		mValueTextField.addKeyListener(this);
	}

	public boolean isOK() {
		return mIsOK;
	}

	private void doOK() {
		// The selection is read from the model; for a non-Method key the value comes from the text
		// field, even when it is empty.
		String key = (String) mKeyCombo.getModel().getSelectedItem();
		mAttr.setKey(key);
		String attrValue = METHOD.equals(key) ? 
				(String) mValueCombo.getModel().getSelectedItem() : mValueTextField.getText();
     	mAttr.setValue(attrValue);
  		mIsOK = true;
	}

	public void actionPerformed(ActionEvent e){
		// Key combo action events arrive here in addition to itemStateChanged; only the
		// "comboBoxEdited" command, sent when typed text is committed, adds that text to the model
		// and enables OK. Any other source is the OK or the cancel button, and both close the
		// dialog, with OK saving the attribute first.
		if (e.getSource() == mKeyCombo){
			String command = e.getActionCommand();
			if (command.equals("comboBoxEdited")){ // NON-NLS-1
				String comboVal = (String) mKeyCombo.getSelectedItem();
				DefaultComboBoxModel model = (DefaultComboBoxModel)mKeyCombo.getModel();
				model.addElement(comboVal);
				mKeyCombo.setModel(model);
				mOkButton.setEnabled(true);
			}
		}else{
			if (e.getSource() == mOkButton){
				doOK();
			}
			this.dispose();
		}
	}
	

	/**
	 * Handles every item event from the key combo and reads the current selection rather than the
	 * event's item.
	 */
	public void itemStateChanged(ItemEvent e) {
			
		if (e.getSource() == mKeyCombo){
			String key = (String) mKeyCombo.getSelectedItem();
			// set proper value edit field
			setValueFieldVisible(key.equals(METHOD));
     		mOkButton.setEnabled(true);
     	}
	}

	private void setValueFieldVisible(boolean isComboValueVisible) {
		mValueCombo.setVisible(isComboValueVisible);
		mValueTextField.setVisible(!isComboValueVisible);
	}

	public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {}

	/**
	 * Enables OK once the value text is non-empty; clearing the text afterwards does not disable
	 * it again.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getSource() == mValueTextField) {
            if (!(mValueTextField.getText()).equals("")){ // NON-NLS-1
            	mOkButton.setEnabled(true);
            }
        }		
	}
}
