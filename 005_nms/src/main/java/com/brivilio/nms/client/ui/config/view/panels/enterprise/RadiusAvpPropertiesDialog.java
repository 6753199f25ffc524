/*
 * Lets the user enter or edit one RADIUS attribute value pair held in an SmpAvpFilterEntity, which
 * the caller passes in and which the dialog edits in place. The constructor builds the fields,
 * loads them from the entity, and only then attaches listeners, so loading does not count as a
 * user change. The OK button starts disabled and stays off until the user edits a field. The
 * attribute type field drives the vendor id and vendor subtype fields, which are enabled only when
 * the type is 26. On OK, checkValidation runs, then getDataFromDialog writes the fields back to
 * the entity and isOK turns true; Close disposes without writing.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.attribute.ejb.SmpAvpFilterEntity;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This dialog is used for display the Radius Attribute Value Pair(AVP)
 */
public class RadiusAvpPropertiesDialog extends JDialog implements
        ActionListener {
    private String titleAdd = Msgi18n
            .getString("Configuration.Enterprise.SMP.RADIUS.AVP.NEW");
    private String titleEdit = Msgi18n
            .getString("Configuration.Enterprise.SMP.RADIUS.AVP.UPDATE");
	/**
	 * Attribute type that enables the vendor id and vendor subtype fields and makes both of them
	 * required in checkValidation.
	 */
	private static final int SPECIFIC_ATTR_ID = 26;
	/**
	 * Upper bound of the accepted attribute type range; it is also passed to the document
	 * factories for the type, subtype and value fields.
	 */
	private static final int MAX_ATTR_VALUE = 256;
    /**
     * Lower bound of the accepted attribute type; together with MAX_ATTR_VALUE, checkValidation
     * accepts 1 through 256 inclusive.
     */
    private static final Integer MIN_ATTR_VALUE = 1; 
    
    private JLabel attrTypeLabel;
    private JTextField attrTypeTextField;
    private JLabel vendorIDLabel;
    private JTextField vendorIdTextField;
    private JLabel vendorIdValueLabel;
    private JLabel vendorSubTypeLabel;
    private JTextField vendorSubTypeTextField;
    private JLabel avpLabel;
    private JTextField avpTextField;
    private JPanel buttonsPanel;
    private GridbagPanel mainPanel;
    private JButton okButton = new JButton(
            Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.OK"));

    private JButton closeButton = new JButton(
            Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.CLOSE"));

    /**
     * Set only after validation passes and the entity has been updated, so it stays false on Close
     * or when the window is closed.
     */
    private boolean mIsOK;
    /**
     * Only compared with 2 to pick the title; any other value gives the add title.
     */
    private int action;
    /**
     * Edited in place: getDataFromDialog writes into this same object, so the caller reads the
     * result from the entity it passed in.
     */
    private SmpAvpFilterEntity avpEntity;

    public RadiusAvpPropertiesDialog(SmpAvpFilterEntity avpEntity,
                                         int action) {
        this.avpEntity = avpEntity;
        this.action = action;
        setResizable(false);
        // action 2 means editing an existing AVP
        setTitle(action == 2 ? titleEdit 
                                                : titleAdd);
        // build must run before setData, which writes into the fields build creates. setData must
        // run before addListeners, so the loaded text does not enable OK.
        build();
        setData();
        addListeners();
    }

    private void addListeners() {
        okButton.addActionListener(this);
        closeButton.addActionListener(this);
        
        // Each edit of the type re-evaluates the vendor fields and enables OK. Typing 26 enables
        // both vendor fields, while deleting the 6 leaves 2 and disables them.
        attrTypeTextField.getDocument().addDocumentListener(new DocumentListener() {
        	
            public void insertUpdate(DocumentEvent e) {
            	String text = attrTypeTextField.getText();
            	vendorIdTextField.setEnabled(isVendorIdandSubtypeAvailableToEdit(text)); 
            	vendorSubTypeTextField.setEnabled(isVendorIdandSubtypeAvailableToEdit(text));   
                setChanged();
            }
            public void removeUpdate(DocumentEvent e) {
            	String text = attrTypeTextField.getText();
            	vendorIdTextField.setEnabled(isVendorIdandSubtypeAvailableToEdit(text));   
            	vendorSubTypeTextField.setEnabled(isVendorIdandSubtypeAvailableToEdit(text)); 
                setChanged();
            }
            public void changedUpdate(DocumentEvent e) {
            	String text = attrTypeTextField.getText();
            	vendorIdTextField.setEnabled(isVendorIdandSubtypeAvailableToEdit(text));   
            	vendorSubTypeTextField.setEnabled(isVendorIdandSubtypeAvailableToEdit(text));   
                setChanged();
            }
        });
        
        // The remaining three fields only enable OK on change and have no effect on which fields
        // are enabled.
        vendorIdTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
            	setChanged();
            }
            public void removeUpdate(DocumentEvent e) {
            	setChanged();
            }
            public void changedUpdate(DocumentEvent e) {
            	setChanged();
            }
        });
        
        vendorSubTypeTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
            	setChanged();
            }
            public void removeUpdate(DocumentEvent e) {
            	setChanged();
            }
            public void changedUpdate(DocumentEvent e) {
            	setChanged();
            }
        });
        
        avpTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
            	setChanged();
            }
            public void removeUpdate(DocumentEvent e) {
            	setChanged();
            }
            public void changedUpdate(DocumentEvent e) {
            	setChanged();
            }
        });
    }

    /**
     * Nothing disables OK again, so once any field changes OK stays enabled even if the original
     * text is restored.
     */
    protected void setChanged() {
        okButton.setEnabled(true);
    }

    /**
     * Returns true only when the text parses to exactly 26, so "26" gives true and "25" gives
     * false. Empty text and the single-space placeholder that setData writes for a null type both
     * give false without parsing. Any other non-numeric text makes Integer.valueOf throw
     * NumberFormatException.
     */
    protected boolean isVendorIdandSubtypeAvailableToEdit(String text) {
    	if(text.isEmpty() || text.equals(" ")){
    		return false;
    	}else{
            int attrId = Integer.valueOf(text);
    		return attrId == SPECIFIC_ATTR_ID;
    	}  	
    }

    private void setData() {
    	// Null entity values are shown as a single space, which
    	// isVendorIdandSubtypeAvailableToEdit treats as no type.
    	Integer avpType = avpEntity.getAvpType();
    	String avpTypeStr = null;
    	if(avpType == null){
    		avpTypeStr = " "; 
    	}else{
    		avpTypeStr = String.valueOf(avpType);
    	}
        attrTypeTextField.setText(avpTypeStr);
        // The vendor fields are filled only when the loaded type is 26; otherwise they keep their
        // initial empty text.
        vendorIdTextField.setEnabled(isVendorIdandSubtypeAvailableToEdit(avpTypeStr));   
        if(vendorIdTextField.isEnabled()){
        	Integer vendorId = avpEntity
                    .getAvpVendorId();
			String vendorIdStr = null;
            if (vendorId == null) {
                vendorIdStr = " ";
            } else {
                vendorIdStr = String.valueOf(vendorId);
            }
            vendorIdTextField.setText(vendorIdStr);
        }
        vendorSubTypeTextField.setEnabled(isVendorIdandSubtypeAvailableToEdit(avpTypeStr));
        if(vendorSubTypeTextField.isEnabled()){
            Integer vendorSubType = avpEntity.getAvpVendorSubtype();
            String vendorSubTypeStr = null;
            if (vendorSubType == null) {
                vendorSubTypeStr = " ";
            }else {
                vendorSubTypeStr = String.valueOf(vendorSubType);
            }
            vendorSubTypeTextField.setText(vendorSubTypeStr);
        }
		String apvValueStr = avpEntity.getValue();
    	if (apvValueStr == null) {
            apvValueStr = " ";
    	} 
        avpTextField.setText(apvValueStr);
    }
    
    /**
     * Both create methods must run before the panels are added, since they assign mainPanel and
     * buttonsPanel. The field grid goes in the centre and the OK/Close row at the bottom.
     */
    private void build() {

        createMainPanel();
        createButtonPanel();

        GridbagPanel pan = new GridbagPanel();
        pan.setInsets(new Insets(5, 5, 5, 5));
        pan.setHorizontalFill();
        pan.add(buttonsPanel, 0, 0, 1,1,1,1);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(mainPanel, BorderLayout.CENTER);
        panel.add(pan, BorderLayout.SOUTH);
        add(panel);
    }

    private void createButtonPanel() {
        buttonsPanel = PanelsFactory
                .createOkCancelPanel(okButton, closeButton);
        // OK starts disabled and only setChanged enables it.
        okButton.setEnabled(false);
        GuiUtils.installDefaultDialogBehavior(this, okButton);
        GuiUtils.installDefaultDialogBehavior(this, closeButton);
    }

    private void createMainPanel() {
        mainPanel = new GridbagPanel();
        attrTypeLabel = new JLabel(Msgi18n
                .getString("Configuration.Enterprise.SMP.RADIUS.AVP.ATTR_TYPE"));
        attrTypeTextField = new JTextField(20);
        attrTypeTextField
        .setDocument(DocumentsFactory.createIntDocument(MAX_ATTR_VALUE));
        
        vendorIDLabel = new JLabel(Msgi18n
                .getString("Configuration.Enterprise.SMP.RADIUS.AVP.VENDOR_ID"));
        vendorIdTextField = new JTextField(20);
        vendorIdTextField.setDocument(DocumentsFactory.createUint32Document());
        vendorIdValueLabel = new JLabel();
        
        vendorSubTypeLabel = new JLabel(Msgi18n
                .getString("Configuration.Enterprise.SMP.RADIUS.AVP.VENDOR_SUB_TYPE"));
        vendorSubTypeTextField = new JTextField(20);
        vendorSubTypeTextField
                .setDocument(DocumentsFactory.createIntDocument(MAX_ATTR_VALUE));
        
        avpLabel = new JLabel(Msgi18n
                .getString("Configuration.Enterprise.SMP.RADIUS.AVP.VALUE"));
        avpTextField = new JTextField(20);
        avpTextField.setDocument(DocumentsFactory.createTextDocument(MAX_ATTR_VALUE));
        
        mainPanel.setInsets(new Insets(10, 5, 2, 5));
        int y = 0;
        mainPanel.add(attrTypeLabel, 0, y, 1,1,1,1);
        mainPanel.add(attrTypeTextField, 1, y, 1,1,1,1);
        y++;
        mainPanel.add(vendorIDLabel, 0, y, 1,1,1,1);
        mainPanel.add(vendorIdTextField, 1, y, 1,1,1,1);
        mainPanel.add(vendorIdValueLabel, 1, y, 1,1,1,1);
        y++;
        mainPanel.add(vendorSubTypeLabel, 0, y, 1,1,1,1);
        mainPanel.add(vendorSubTypeTextField, 1, y,1,1,1,1);
        y++;
        mainPanel.add(avpLabel, 0, y, 1,1,1,1);
        mainPanel.add(avpTextField, 1, y,1,1,1,1);
        // The vendor id field starts disabled; setData then enables it if the loaded type is 26.
        vendorIdTextField.setEnabled(false);
    }


    public boolean isOK() {
        return mIsOK;
    }

    /**
     * OK runs validation first and leaves the dialog open on failure. Only a passed check copies
     * the fields into the entity and sets mIsOK before dispose. Close disposes without touching
     * the entity.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            if (!checkValidation()) {
                return;
            }
            getDataFromDialog();
            mIsOK = true;
            dispose();
        } else if (e.getSource() == closeButton) {
            dispose();
        }
    }


	/**
	 * Runs only after checkValidation has passed. With type 26, the vendor id and the trimmed
	 * subtype are parsed and stored. With any other type both are set to null, so changing 26 to 5
	 * clears a stored vendor id. A blank subtype under type 26 would leave the stored subtype
	 * unchanged, but checkValidation rejects that case first. The value text is stored as typed,
	 * without trimming.
	 */
	private void getDataFromDialog() {
        String attrType = attrTypeTextField.getText();
        avpEntity.setAvpType(Integer.parseInt(attrType));
    	if(isVendorIdandSubtypeAvailableToEdit(attrType)){
           String vendorIdStr = vendorIdTextField.getText();
           avpEntity.setAvpVendorId(Integer.parseInt(vendorIdStr));
    	}else{
    		avpEntity.setAvpVendorId(null);
    	}
    	if(isVendorIdandSubtypeAvailableToEdit(attrType)){
    		String vendorSubType = vendorSubTypeTextField.getText().trim();
    		if(!vendorSubType.equals("")){
    			avpEntity.setAvpVendorSubtype(Integer.parseInt(vendorSubType));
    		} 
    	}else {
    		avpEntity.setAvpVendorSubtype(null);
    	}
        String avpValueStr = avpTextField.getText();
        avpEntity.setValue(avpValueStr);      
	}

    /**
     * Checks in order and stops at the first failure, showing that step's warning. The type must
     * be non-empty and then within 1 to 256. Only for type 26, the trimmed vendor id and then the
     * trimmed subtype must also be non-empty. For example, 0 or 257 fail the range step, and 26
     * with a vendor id but a blank subtype fails the last step.
     */
    private boolean checkValidation() {
    	
    	String attr = attrTypeTextField.getText();
        
        String msg = AppMsgs.CFG_145_ERR_EMPTY_ATTR;
        try{ 
                if(attr.isEmpty()){
                	AppUtils.showWarningMessage(this,msg); 
                	return false;
                } 
        	} catch (Exception e) {
        		LogUtils.error(getClass(), msg, e);
                AppUtils.showWarningMessage(this,msg);
                return false;
            }
        
        msg =AppMsgs.CFG_146_ILLEGAL_ATTR_VALUE ;
        Integer attrVal = Integer.valueOf(attr);
        try{    
                if(attrVal < MIN_ATTR_VALUE || attrVal > MAX_ATTR_VALUE ) {
                	AppUtils.showWarningMessage(this,msg); 
                    return false;
                } 
        	} catch (Exception e) {
    		LogUtils.error(getClass(), msg, e);
            AppUtils.showWarningMessage(this,msg);
            return false;
        }
        
        
        // The vendor id is checked before the subtype, so its message is the one shown when both
        // are blank.
        if(attrVal ==  SPECIFIC_ATTR_ID){
        	 String vendorIdStr = vendorIdTextField.getText().trim();
             msg = AppMsgs.CFG_147_VENDOR_ID_CANNOT_BE_EMPTY;
             try{
            	 	if(vendorIdStr.isEmpty()){
            	 		AppUtils.showWarningMessage(this,msg); 
            	 		return false;
            	 	} 
             	} catch (Exception e) {
            		LogUtils.error(getClass(), msg, e);
                    AppUtils.showWarningMessage(this,msg);
                    return false;
                }
         }
        
        if(attrVal ==  SPECIFIC_ATTR_ID){
            msg = AppMsgs.CFG_160_VENDOR_SUB_TYPE_CANNOT_BE_EMPTY;
            String sub_attr = vendorSubTypeTextField.getText().trim();
            try{
            		if(!sub_attr.isEmpty()){
        				return true;
        					} else {
        						AppUtils.showWarningMessage(this,msg); 
        						return false;
        					}
        	     } catch (Exception e) {
        	 		LogUtils.error(getClass(), msg, e);
        	        AppUtils.showWarningMessage(this,msg);
        	        return false;
        		 }
            }
        return true;
       }
    
}
