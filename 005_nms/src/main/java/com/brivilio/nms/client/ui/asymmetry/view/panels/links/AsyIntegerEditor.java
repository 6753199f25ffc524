package com.brivilio.nms.client.ui.asymmetry.view.panels.links;

import com.brivilio.nms.client.ui.asymmetry.def.AsyDeviceDef;
import com.brivilio.nms.client.ui.asymmetry.model.AsyGroupLinksModel;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Cell editor for Integer cells that rejects text outside a minimum and maximum and asks the user
 * to edit or revert. The lower bound is reset per row from the device capability, the upper bound
 * stays as given to the constructor.
 */
public class AsyIntegerEditor extends DefaultCellEditor {
	
    JFormattedTextField formattedTF;
    NumberFormat integerFormat;

    // To debug set DEBUG = true else false;
    private boolean DEBUG = false;
    
    private Integer minimum;
    private Integer maximum;
    
    int selRow;
    int selCol;
    JTable parentTable;
    NumberFormatter intFormatter;

    String currSourceDeviceName;
    
    public AsyIntegerEditor(int min, int max, JTable table) {
    	
        super(new JFormattedTextField());

        parentTable = table;
        
        formattedTF = (JFormattedTextField) getComponent();
        
        minimum = new Integer(min);
        maximum = new Integer(max);

        //Set up the editor for the integer cells.
        integerFormat = NumberFormat.getIntegerInstance();
        // The same NumberFormat is used for parsing in getCellEditorValue, so both paths accept
        // the same text.
        intFormatter = new NumberFormatter(integerFormat);
        intFormatter.setFormat(integerFormat);       
        intFormatter.setMinimum(minimum);
        intFormatter.setMaximum(maximum);
        
        formattedTF.setFormatterFactory(new DefaultFormatterFactory(intFormatter));
        // Starts with the minimum so the field holds a value before the first cell is edited.
        formattedTF.setValue(minimum);
        formattedTF.setHorizontalAlignment(JTextField.TRAILING);
        // PERSIST keeps invalid text on focus loss, so stopCellEditing can still see it and ask
        // the user.
        formattedTF.setFocusLostBehavior(JFormattedTextField.PERSIST);

        //React when the user presses Enter while the editor is
        //active.  (Tab is handled as specified by
        //JFormattedTextField's focusLostBehavior property.)
        formattedTF.getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "check");
        // Enter commits only valid text; invalid text either reverts or keeps the editor open,
        // depending on the dialog answer.
        formattedTF.getActionMap().put("check", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (!formattedTF.isEditValid()) { //The text is invalid.
					if (userSaysRevert()) { //reverted
						formattedTF.postActionEvent(); //inform the editor
					}
				}
				else try {              //The text is valid
					formattedTF.commitEdit();     //so use it.
					formattedTF.postActionEvent(); //stop editing
				}
				catch (ParseException exc) {
				}
			}
		});
    }

    //Override to invoke setValue on the formatted text field.
    @SuppressWarnings("unchecked")
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    	
    	selCol = column;
    	selRow = row;
    	
    	//Set the minimum value editable for the selected row's device
        AsyGroupLinksModel linksTableModel = (AsyGroupLinksModel)table.getModel();    	
    	// Assumes the table model is an AsyGroupLinksModel; another model throws
    	// ClassCastException.
    	AsyDeviceDef selDeviceDef = linksTableModel.getAsyDeviceByRow(selRow);
    	currSourceDeviceName = selDeviceDef.getDevice().getName();
    	
        //Check if the device supports Zero VLAN
        boolean isZeroVlanSupported = selDeviceDef.getDevice().isCapabilitySupported(Property.asymmetryVlanIdZeroSupport);
    	// Devices with zero VLAN support accept 0 as the lower bound, others start at 1; the bound
    	// is updated before the field is shown so validation matches this row.
    	if (isZeroVlanSupported)
    	{
            minimum = 0;
            intFormatter.setMinimum(minimum);

    	}
    	else
    	{
            minimum = 1;
            intFormatter.setMinimum(minimum);  		
    	}
        
        JFormattedTextField ftf =
            (JFormattedTextField)super.getTableCellEditorComponent(
                table, value, isSelected, row, column);
        // Sets the value explicitly so the formatter shows it as a number instead of the text the
        // superclass put in.
        ftf.setValue(value);
        return ftf;
    }

    //Override to ensure that the value remains an Integer.
    public Object getCellEditorValue() {
        JFormattedTextField ftf = (JFormattedTextField)getComponent();
        Object o = ftf.getValue();
        // The formatter may yield a Long; it is narrowed so the model always receives an Integer.
        if (o instanceof Integer) {
            return o;
        } else if (o instanceof Number) {
            return new Integer(((Number)o).intValue());
        } else {
            if (DEBUG) {
            }
            try {
                // Reached only if the value is not a Number; a null value throws here, and
                // unparsable text gives null.
                return integerFormat.parseObject(o.toString());
            } catch (ParseException exc) {
                return null;
            }
        }
    }

    //Override to check whether the edit is valid,
    //setting the value if it is and complaining if
    //it isn't.  If it's OK for the editor to go
    //away, we need to invoke the superclass's version 
    //of this method so that everything gets cleaned up.
    public boolean stopCellEditing() {
        JFormattedTextField ftf = (JFormattedTextField)getComponent();
        // Valid text is committed before the superclass stops editing, otherwise the typed value
        // would be lost.
        if (ftf.isEditValid()) {
            try {
                ftf.commitEdit();
            } catch (ParseException exc) { }

        } else { //text is invalid
            if (!userSaysRevert()) { //user wants to edit
                // Returning false keeps the editor open, which also makes validatePanel fail.
                return false; //don't let the editor go away
            }
        }
        return super.stopCellEditing();
    }

    //
    //Ask the user whether to keep editing or revert to the last valid value
    //
    protected boolean userSaysRevert() {
        Toolkit.getDefaultToolkit().beep();
        formattedTF.selectAll();
        Object[] options = {"Edit", 
        	"Revert"}; 
        
        // The message uses the current row's minimum, set in getTableCellEditorComponent, and the
        // device name from the same call.
        String prefixStr = "The minimum value for source device " + currSourceDeviceName + " is " + minimum
        + " and the maximum value is " + maximum + ".\n";
        
        int answer = JOptionPane.showOptionDialog(
        		SwingUtilities.getWindowAncestor(formattedTF),
                prefixStr + "You can either continue editing or revert to the last valid value.",
                "Invalid Text Entered",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                options,
                options[1]);
        // Index 1 is "Revert"; closing the dialog returns -1 and counts as continue editing.
        if (answer == 1) { //Revert!
            // Resetting to the last committed value discards the invalid text.
            formattedTF.setValue(formattedTF.getValue());
            return true;
        }
        return false;
    }
}
