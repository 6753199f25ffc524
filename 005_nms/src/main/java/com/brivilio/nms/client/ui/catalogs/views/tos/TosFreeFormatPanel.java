package com.brivilio.nms.client.ui.catalogs.views.tos;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Panel that used for choosing TOS - by free format;
 * for bit settings yo can choose set bit TRUE/FALSE.
 * By changing decimal/hex number contains bit settings for TOS changing {TosByteComponent}.
 * By changing bit settings - changing decimal/hex {spinners}.
 */
public final class TosFreeFormatPanel extends GridbagPanel {

  
  /**
   * Contains bit settings and corresponding byte value.
   * When bit is changed {@link TosFreeFormatPanel.TosByteComponentPropertyChangeListener} be invoked.
   */
  private TosByteComponent tosByteComponent;
  /**
   * Shows byte value in decimal format.
   */
  private JSpinner decSpinner;
  /** 
   * Shows byte value in hex format.
   */
  private JSpinner hexSpinner;
  
  /**
   * Constructor - create gui components.
   */
  public TosFreeFormatPanel() {
    JLabel labelTitle = new JLabel(Msgi18n.getString("Catalog.Tos.PropertiesDlg.SELECTED_TOS_BYTE_BIT_SETTINGS"));
    tosByteComponent = new TosByteComponent();
    JLabel decLabel = new JLabel(Msgi18n.getString("Catalog.Tos.PropertiesDlg.DECIMAL"));
    // Both spinners stop at 254, so 255 can never be entered through them.
    this.decSpinner = new JSpinner( new SpinnerNumberModel(0,0,254,1));
    decSpinner.setFont(getFont());
    decSpinner.setToolTipText(Msgi18n.getString("Catalog.Tos.PropertiesDlg.Tooltip.DECIMAL_EQUIVALENT_OF_BIT_SETTINGS_ABOVE"));
    JLabel hexLabel = new JLabel(Msgi18n.getString("Catalog.Tos.PropertiesDlg.HEX"));
    this.hexSpinner = new JSpinner( new SpinnerNumberModel(0,0,254,1));
    hexSpinner.setToolTipText(Msgi18n.getString("Catalog.Tos.PropertiesDlg.Tooltip.HEXIDECIMAL_EQUIVALENT_OF_BIT_SETTINGS_ABOVE"));
    hexSpinner.setFont(getFont());
 
    // layout
    add(labelTitle, 0,0,4,1);
    add(tosByteComponent, 0,1,4,1);
    add(decLabel,0,2,1,1);
    add(decSpinner, 1,2,1,1);
    add(hexLabel, 2,2,1,1);
    add(hexSpinner,3,2,1,1,100,100);
    
    //configure spinners
    JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor)hexSpinner.getEditor();
    JFormattedTextField formattedTextField = defaultEditor.getTextField();
    // The text fields are read-only, so values change only through the spinner arrows or the bit
    // controls.
    formattedTextField.setEditable(false);
    // format hex output for values - "0..9,A..F"
    // format hex input for values  - "0..9,a..f / A...F"
    formattedTextField.setFormatterFactory(new DefaultFormatterFactory(new HexFormatter()));

    defaultEditor = (JSpinner.DefaultEditor)decSpinner.getEditor();
    formattedTextField = defaultEditor.getTextField();
    formattedTextField.setEditable(false);

    // add listeners
    this.tosByteComponent.addPropertyChangeListener(TosByteComponent.PROPERTY_NAME_TOS_BYTE,
        new TosByteComponentPropertyChangeListener());
    this.decSpinner.addChangeListener(new DecSpinnerChangeListener());
    this.hexSpinner.addChangeListener(new HexSpinnerChangeListener());
  }
  
  /**
   * Set byte value for GUI component.
   * @param tosByte the byte value
   */
  public void setByte(long tosByte) {
    this.tosByteComponent.setBits(tosByte);
  }
  
  /**
   * Get byte value for GUI compinent.
   * @return the byte value
   */
  public int getByte() {
    return this.tosByteComponent.getByte();
  }
  
  public void setAccessRights(AccessRights accessRight) {
    boolean isEditable = accessRight==AccessRights.READ_WRITE;
    
    this.tosByteComponent.setEnabled(isEditable);
    this.decSpinner.setEnabled(isEditable);
    this.hexSpinner.setEnabled(isEditable);
  }
  
  /**
   * Enabling GUI components.
   */
  public void setEnabled(boolean e) {
    this.tosByteComponent.setEnabled(e);
    this.decSpinner.setEnabled(e);
    this.hexSpinner.setEnabled(e);
  }
  
  /**
   * Change byte value on GUI component.
   */
  private class TosByteComponentPropertyChangeListener implements PropertyChangeListener {
    
    /**
     * When TOS_BIT - has been changed,  set new byte vale into spinners.
     */
    public void propertyChange(PropertyChangeEvent evt) {
      Integer integer = (Integer)evt.getNewValue();
      // 255 is replaced with 254 by rewriting the bits; that fires this listener again with 254,
      // which then updates the spinners.
      if (integer.intValue() == 255){
        //choose not 255 value; it will be in spinners
        integer = 254;
        tosByteComponent.setBits(integer.intValue());
      }
      // Setting the spinners fires their change listeners, which call setBits back; equal values
      // stop the loop because no property change is fired then.
      decSpinner.setValue(integer);
      hexSpinner.setValue(integer);
    }
  }
  
  /**
   * Listen for changing decimal value.
   */
  private class DecSpinnerChangeListener implements ChangeListener {

    public void stateChanged(ChangeEvent e) {
      Integer integer = (Integer)decSpinner.getValue();
      tosByteComponent.setBits(integer.longValue());
      hexSpinner.setValue(integer); 
    }
  }

  /**
   * Listen for changing hex value.
   */
  private class HexSpinnerChangeListener implements ChangeListener {
    public void stateChanged(ChangeEvent e) {
      Integer integer = (Integer)hexSpinner.getModel().getValue();
      // This branch cannot trigger with the model maximum of 254; setting 255 here would also be
      // outside the model range.
      if (integer.intValue() > 255){
        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_088_TOS_MAX_VALUE);
        hexSpinner.setValue(new Integer(255));
      } else {
        tosByteComponent.setBits(integer.longValue());
        decSpinner.setValue(integer);
      }
    }
  };

  /**
   * Transform hex format string to number format and reverse.
   */
  private static class HexFormatter extends DefaultFormatter {  

    public Object stringToValue(String text) throws ParseException {
      try {
        // Parsing accepts either case of hex digit; invalid text is turned into a ParseException
        // so the editor rejects it.
        return Integer.valueOf (text, 16);
      } catch (NumberFormatException nfe) {
        throw new ParseException(text, 0);
      }
    }

    public String valueToString(Object value) {
      return Integer.toHexString((Integer)value).toUpperCase();
    }
  }
}
