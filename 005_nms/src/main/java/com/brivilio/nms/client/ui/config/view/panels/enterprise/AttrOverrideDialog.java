/*
 * Modal editor for one attribute length override. The user picks a string attribute of the panel's
 * bucket type, or sees the fixed name when editing, and enters a length from 1 to 1024. The
 * constructor builds the widgets, fills the name list from the data dictionary and loads the
 * entity in edit mode, and only then attaches listeners. OK validates, writes the name and length
 * into the entity it was given and sets the flag that isOK reports. Close only disposes. The
 * owning AttrOverridePanel supplies the bucket type and the duplicate-name check.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmAttrOverrideEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;


public class AttrOverrideDialog extends JDialog {


/**
 * Inclusive bounds checked by checkValidation; the maximum is also passed to the integer document
 * on the length field.
 */
private static final int MAX_ATTR_LEN = 1024; 
private static final int MIN_ATTR_LEN = 1; 


	

	private JLabel bucketTypeLabel;

	private JLabel bucketTypeValueLabel;

	private JLabel stringAttrNameLabel;

	private JComboBox   stringAttrNameComboBox;


	private JLabel stringAttrNameLabelVal;

    private JLabel attrLenghtLabel; 



	private JTextField attrLenghtTextField;


	private JButton okButton;
	private JButton applyButton;
	private JButton closeButton;

	private String titleAdd;
	private String titleEdit;

	private JPanel buttonsPanel;
	private GridbagPanel mainPanel;

	AttrOverridePanel attrOverridePanel;

	private DmAttrOverrideEntity entity;

	/**
	 * AttrOverridePanel passes 1 from addAttrOverrideEntity and 2 from editAttrOverrideEntity;
	 * isAddDialog treats only 1 as add.
	 */
	private int action;

	/**
	 * Set only after OK passes validation and the entity has been filled; it stays false when the
	 * dialog is closed any other way.
	 */
	private boolean mIsOK;


	Map<BucketTypeEnum,    DMDataDicBucketVersion>   dataDicMap;  

	BucketTypeEnum  bucketType;

	/**
	 * Maps each String attribute name to its default length for the current bucket type;
	 * setInitData fills it and the combo listener reads it when a name is picked.
	 */
	Map<String, Integer>  fieldLenMap;



	public AttrOverrideDialog( AttrOverridePanel overridePanel,  DmAttrOverrideEntity anEntity,  int addMode) {


		this.okButton       = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.OK"));
		this.applyButton    = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.OVERRIDE_ATTR_LEN.APPLY"));
		this.closeButton    = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.CLOSE"));

		this.titleAdd       = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.OVERRIDE_ATTR_LEN.NEW"); 
		this.titleEdit      = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.OVERRIDE_ATTR_LEN.UPDATE"); 


		this.attrOverridePanel = overridePanel; 
		this.entity         = anEntity;
		this.action         = addMode;	


		setResizable(false);
		setTitle(isAddDialog() ? titleAdd : titleEdit);

		// build must run first because setInitData and updateByEntityData fill the widgets it
		// creates.
		build();


		setInitData(); 


		if (!isAddDialog()){

			updateByEntityData( anEntity);
		}

		// Listeners are attached last, so loading the combo model and the entity's length does not
		// fire setChanged(true), and OK starts disabled until the user edits the length.
		addListeners();

	}




	// action 1 opens the dialog for adding, any other value for editing
	private boolean isAddDialog() {
		return (action==1);
	}




	private void updateByEntityData(DmAttrOverrideEntity entity) {

		String fieldName= entity.getName();

		// getDataFromDialog reads the name from the combo box even in edit mode, where the box is
		// hidden, so the entity's name is selected here as well as shown in the label.
		stringAttrNameComboBox.setSelectedItem(fieldName); 
		stringAttrNameLabelVal.setText(fieldName); 

		attrLenghtTextField.setText(Integer.toString(entity.getLength())); 
	}



	private void addListeners() {

		stringAttrNameComboBox.addActionListener(new  ActionListener() {
			 
            
            public   void actionPerformed(ActionEvent e) {
            	
            	if (e.getSource()==(stringAttrNameComboBox)){

            		  String fieldName = (String) stringAttrNameComboBox.getSelectedItem();
            		
            		  int len = fieldLenMap.get(fieldName);  
            		  
            		  attrLenghtTextField.setText(Integer.toString(len));

            		  // The setText above fires the document listener, which enables OK; this call
            		  // disables it again, so picking a name and its default length alone does not
            		  // enable OK.
            		  setChanged(false); 
            	}
            }
        });





		attrLenghtTextField.getDocument().addDocumentListener( new DocumentListener()
		{ 

			public void removeUpdate(DocumentEvent e) {



				// Any insert, removal or attribute change in the length text enables OK and Apply.
				setChanged(true);



			}

			public void insertUpdate(DocumentEvent e) {

				setChanged(true);



			}

			public void changedUpdate(DocumentEvent e) {



				setChanged(true);



			}


		});





		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// On failure checkValidation has already shown a warning, and the dialog stays
				// open.
				if (!checkValidation())
					return;

				getDataFromDialog();


				mIsOK = true;
				dispose();


			}

		});




		closeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				dispose();


			}

		});

	}


	/**
	 * Copies the selected name and the trimmed length into the caller's entity. It relies on
	 * checkValidation having accepted the length, so Integer.valueOf gets parseable text.
	 */
	protected   void getDataFromDialog() {

		  String   fieldName=(String)    stringAttrNameComboBox.getSelectedItem();      

		  String  lenStrVal =  attrLenghtTextField.getText().trim();


		   entity.setName(fieldName);

		   entity.setLength(Integer.valueOf(lenStrVal));

	}

	/**
	 * Returns true only when the length parses within 1..1024, and, in add mode for a name already
	 * overridden, the user agrees to replace it. Empty text shows the empty-length message. A
	 * value such as 0 or 2000 shows the invalid-length text directly followed by the valid-range
	 * text, " 1...1024." and a request to adjust the value.
	 */
	private boolean checkValidation() {

		  String msg = AppMsgs.CFG_143_ERR_EMPTY_LENGHT;

		try { 

			String lenStrVal =   attrLenghtTextField.getText().trim();

			if (lenStrVal.isEmpty()) {

				AppUtils.showWarningMessage(this, msg);

				return false;  
			}

			int lenValue  = Integer.parseInt(lenStrVal);

			if (   lenValue < MIN_ATTR_LEN    ||    lenValue > MAX_ATTR_LEN ) {

				String  errMsgRange  =   AppMsgs.VALID_RANGE_IS  +  " "   + String.valueOf(MIN_ATTR_LEN) + "..." +   String.valueOf(MAX_ATTR_LEN) + "." ;


				StringBuilder sb = new   StringBuilder();   

				sb.append(AppMsgs.INVALID_LENGTH_VALUE);  
				sb.append(errMsgRange); 
				sb.append("\n"+ AppMsgs.PLEASE_ADJUST_THEN_TRY_AGAIN); 

				msg = sb.toString();




				AppUtils.showWarningMessage(this, msg);  
				return false; 
			}




		} catch (Exception e) {

			// msg still holds the empty-length text here, because the range branch returns inside
			// the try; this warning is parented to the application frame, not the dialog.
			LogUtils.error(getClass(),  "Illegal attribute lenght value",  e);



			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), msg);

			return false;
		}


		msg = AppMsgs.CFG_144_THE_ATTR_LENGHT_ALREADY_OVERRIDEN;

		String attrName= 	  (String)  stringAttrNameComboBox.getSelectedItem();    



		// an existing override for the same name is replaced only after the user confirms
		if (isNameAlreadyExistsInTheList(attrName)){



			// The yes/no answer becomes the validation result; on yes, the panel overwrites the
			// existing row with that name.
			return	AppUtils.showYesNoQuestionDialog(this, msg,  "");



		}  


		return true;  

	}


	/**
	 * In edit mode the name is fixed, so no duplicate check is made and the result is false.
	 */
	private boolean isNameAlreadyExistsInTheList(String attrName) {

		if (isAddDialog())  
			return  	attrOverridePanel.isNameAlreadyExists(attrName);


		return false; 

	}

	/**
	 * OK and Apply are always switched together.
	 */
	protected   void setChanged (boolean changed) {

		okButton.setEnabled(changed); 
		applyButton.setEnabled(changed); 


	}


	/**
	 * The dictionary comes from a static accessor on EnterpriseDM14GlobalDefinitionPanel and is
	 * keyed by bucket type.
	 */
	private   Map<BucketTypeEnum,    DMDataDicBucketVersion>   getDataDictionaryMap () {

		attrOverridePanel.getGlobalInputDefinitionPanel().getGlobalDefinitionPanel(); 



		return  EnterpriseDM14GlobalDefinitionPanel.getDataDicMap();  	
	}

	/**
	 * Shows the bucket type and builds the name list from that type's String fields. The combo
	 * model is built from the HashMap key set, so names appear in hash order. A field name seen
	 * twice keeps the later length. The new model selects its first name, but no listener is
	 * attached yet, so the length field stays empty.
	 */
	private   void setInitData() {

		this.dataDicMap  =  getDataDictionaryMap(); 


		bucketType = attrOverridePanel.getBucketType(); 



		
		fieldLenMap        = new   HashMap<String, Integer>(); 



		bucketTypeValueLabel.setText(bucketType.getLabel()); 

		DMDataDicBucketVersion  ver = dataDicMap.get(bucketType);
		Collection<DMDataDicBucketField>   fields =  ver.getFields();

		// only string attributes have a length that can be overridden
		for (DMDataDicBucketField field : fields) {

			// Exact, case-sensitive match on the data type text.
			if (field.getDataType().equals("String")){
				
				String fieldName = field.getName();
				
				
		
				Integer len = field.getDefaultAttrLength(); 
				
				fieldLenMap.put( fieldName,  len) ;
				
			}
			
		}




		
		   Set<String>   fieldNamesSet  = 	fieldLenMap.keySet(); 

          List fieldNameslist = new ArrayList(fieldNamesSet) ;
		
		
		stringAttrNameComboBox.setModel(new DefaultComboBoxModel(fieldNameslist.toArray()));
		

	}




	/**
	 * Places the main grid in the center and the button row below it in a BorderLayout panel,
	 * which is added to the dialog.
	 */
	private void build() {
		createMainPanel();
		createButtonPanel();

		GridbagPanel pan = new GridbagPanel();
		pan.setInsets(new Insets(10, 5, 5, 0));

		pan.setHorizontalFill();
		pan.add(buttonsPanel, 0, 0, 1, 1, 1, 1);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(mainPanel, BorderLayout.CENTER);
		panel.add(pan, BorderLayout.SOUTH);

		add(panel);
	}


	private void createButtonPanel() {
		buttonsPanel = PanelsFactory.createHorizontalButtonsPanel(new JButton[] { okButton, closeButton } );
		GuiUtils.installDefaultDialogBehavior(this, okButton);
		GuiUtils.installDefaultDialogBehavior(this, closeButton);
		// OK starts disabled until the length text changes.
		okButton.setEnabled( false );	

	}

	private void createMainPanel() {
		mainPanel = new GridbagPanel();

		bucketTypeLabel  = new JLabel( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.OVERRIDE_ATTR_LEN.BUCKET_TYPE"));

		bucketTypeValueLabel   = new  		JLabel(""); 


		stringAttrNameLabel   = new JLabel( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.OVERRIDE_ATTR_LEN.ATTR_NAME"));

		stringAttrNameComboBox   = new JComboBox();  

		stringAttrNameLabelVal   = new JLabel();      



		attrLenghtLabel  = new JLabel( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.OVERRIDE_ATTR_LEN.ATTR_LENGHT"));


		attrLenghtTextField   = new JTextField(20);  


		// Validation on OK still checks the 1..1024 range, whatever this document accepts.
		attrLenghtTextField.setDocument( DocumentsFactory.createIntDocument(MAX_ATTR_LEN));



		// Sized like the 20-column text field so the two value cells line up.
		stringAttrNameComboBox.setPreferredSize( new Dimension(attrLenghtTextField.getPreferredSize().width, attrLenghtTextField.getPreferredSize().height ));



		mainPanel.setInsets(new Insets(10, 5, 5, 10));
		int y = 0;

		mainPanel.add(bucketTypeLabel, 0, y, 1, 1, 1, 1);
		mainPanel.add(bucketTypeValueLabel, 1, y, 1, 1, 1, 1);

		y++;
		mainPanel.setInsets(new Insets(5, 5, 5, 10));

		// combo box and label share a cell; only one of them is shown
		mainPanel.add(stringAttrNameLabel, 0, y, 1, 1, 1, 1);
		mainPanel.add(stringAttrNameComboBox, 1, y, 1, 1, 1, 1);
		mainPanel.add(stringAttrNameLabelVal, 1, y, 1, 1, 1, 1);





		y++;
		mainPanel.setInsets(new Insets(5, 5, 10, 10));


		mainPanel.add(attrLenghtLabel, 0, y, 1, 1, 1, 1);
		mainPanel.add(attrLenghtTextField, 1, y, 1, 1, 1, 1);




		// Add mode shows the editable combo box; edit mode shows the name as a fixed label in the
		// same cell.
		stringAttrNameLabelVal.setVisible(! isAddDialog()); 
		stringAttrNameComboBox.setVisible(isAddDialog());



	}




	/**
	 * The panel reads this after the modal setVisible returns to decide whether to store the
	 * entity.
	 */
	public boolean isOK() {
		return mIsOK;
	}


}
