/*
 * Tab panel that limits alarms by text in the source name or the description, each criterion being
 * a check box paired with a text field. setFilterDef loads both criteria from a FilterDef, and
 * validateContent rejects a checked criterion whose text is empty. getFilterDef writes the
 * controls back and clears everything when the definition is not filtered. Focus on any of the
 * four controls calls the owning dialog's selectFiltered, and focus on a text field also checks
 * its box.
 */
package com.brivilio.nms.client.ui.alarm.log.view.filter;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NamesFilterPanel extends JPanel
{
   /**
    * Only the FilterDlg constructor sets this, and all four focus handlers call through it.
    */
   private FilterDlg filterDlg;
   private JCheckBox sourceNameCheckBox = new JCheckBox();
   private JLabel namesHeaderLabel = new JLabel();
   private JCheckBox descriptionCheckBox = new JCheckBox();
   private JTextField sourceNameTextField = new JTextField();
   private JTextField descriptionTextField = new JTextField();

   public NamesFilterPanel(FilterDlg dlg)
   {
      this();
      filterDlg = dlg;
   }

   public NamesFilterPanel()
   {
      //{{INIT_CONTROLS
      setLayout(null);
      // Fixed size under a null layout; the controls below use absolute bounds.
      setSize(430, 270);
      sourceNameCheckBox.setText(Msgi18n.getString("Alarm.Log.FilterDlg.SOURCE_NAMES_CONTAINING"));
      add(sourceNameCheckBox);
      sourceNameCheckBox.setBounds(12, 44, 240, 22);
      namesHeaderLabel.setText(Msgi18n.getString("Alarm.Log.FilterDlg.LIMIT_ALARMS_TO"));
      add(namesHeaderLabel);
      namesHeaderLabel.setForeground(Color.black);
      namesHeaderLabel.setBounds(12, 12, 214, 22);
      descriptionCheckBox.setText(Msgi18n.getString("Alarm.Log.FilterDlg.DESCRIPTIONS_CONTAINING") );
      add(descriptionCheckBox);
      descriptionCheckBox.setBounds(12, 76, 240, 22);
      add(sourceNameTextField);
      sourceNameTextField.setBounds(254, 44, 161, 22);
      add(descriptionTextField);
      descriptionTextField.setBounds(254, 76, 161, 21);
      //}}

      //{{REGISTER_LISTENERS
      SymFocus aSymFocus = new SymFocus();
      // One shared listener dispatches by event source to the four focus handlers.
      sourceNameTextField.addFocusListener(aSymFocus);
      descriptionTextField.addFocusListener(aSymFocus);
      descriptionCheckBox.addFocusListener(aSymFocus);
      sourceNameCheckBox.addFocusListener(aSymFocus);
      //}}
   }


   class SymFocus extends java.awt.event.FocusAdapter
   {

      public void focusGained(java.awt.event.FocusEvent event)
      {
         Object object = event.getSource();
         if (object == sourceNameTextField)
            sourceNameTextField_focusGained(event);
         else if (object == descriptionTextField)
            descriptionTextField_focusGained(event);
         else if (object == descriptionCheckBox)
            descriptionCheckBox_focusGained(event);
         else if (object == sourceNameCheckBox)
            sourceNameCheckBox_focusGained(event);
      }

   }


   void sourceNameTextField_focusGained(java.awt.event.FocusEvent event)
   {
      // Entering the field implies the criterion is wanted, so its box is checked before the
      // dialog switches to filtered mode.
      sourceNameCheckBox.setSelected(true);
      filterDlg.selectFiltered();
   }


   void descriptionTextField_focusGained(java.awt.event.FocusEvent event)
   {
      descriptionCheckBox.setSelected(true);
      filterDlg.selectFiltered();
   }

   public boolean validateContent() {
     // Only the exact empty string fails, so a field holding spaces passes. The source-name check
     // runs first and returns, so with both boxes checked and both fields empty, only the
     // source-name warning appears.
     if (sourceNameCheckBox.isSelected() && sourceNameTextField.getText().equals("") ) {
       // The warning is parented to the main frame from Controller, not to the filter dialog.
       AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.ALM_005_NO_SOURCE_NAME);
       return false;
     }

     if (descriptionCheckBox.isSelected() && descriptionTextField.getText().equals("") ) {
       AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.ALM_007_NO_FILTER_DESCRIP);
       return false;
     }

     // Text under an unchecked box is never checked.
     return true;
   }

   void descriptionCheckBox_focusGained(java.awt.event.FocusEvent event)
   {
      // Focus on the box does not change its checked state; it only selects filtered mode.
      filterDlg.selectFiltered();
   }


   void sourceNameCheckBox_focusGained(java.awt.event.FocusEvent event)
   {
      filterDlg.selectFiltered();
   }

   public void setFilterDef(FilterDef filterDef) {
       // All controls are cleared first, so values from an earlier definition never remain when
       // the new one is unfiltered or leaves a criterion off.
       sourceNameCheckBox.setSelected(false);
       descriptionCheckBox.setSelected(false);
       sourceNameTextField.setText("");
       descriptionTextField.setText("");

       if (filterDef.getIsFiltered() ) {
            sourceNameCheckBox.setSelected(filterDef.getShowSourceName());
            if (filterDef.getShowSourceName() ) {
              // Stored text is loaded only for an active criterion; a name saved under an
              // unchecked box is not shown.
              sourceNameTextField.setText(filterDef.getSourceName());
            }

            descriptionCheckBox.setSelected(filterDef.getShowDescription() );
            if (filterDef.getShowDescription() ) {
              descriptionTextField.setText(filterDef.getDescription() );
            }
       }
   }

   public void getFilterDef(FilterDef filterDef) {
    // FilterDlg sets isFiltered before calling this, so this branch matches the radio button the
    // user left selected.
    if (filterDef.getIsFiltered()) {

      boolean isSourceNameSelected = sourceNameCheckBox.isSelected();
      boolean isDescrSelected = descriptionCheckBox.isSelected();

      if (isSourceNameSelected) {
        filterDef.setShowSourceName(true);
        filterDef.setSourceName(sourceNameTextField.getText());
      } else {
        // Text typed under an unchecked box is discarded and saved as an empty string.
        filterDef.setShowSourceName(false);
        filterDef.setSourceName("");
      }

      if (isDescrSelected) {
        filterDef.setShowDescription(true);
        filterDef.setDescription(descriptionTextField.getText());
      } else {
        filterDef.setShowDescription(false);
        filterDef.setDescription("");
      }


      // True when at least one criterion is checked. For example, source name checked with
      // description unchecked gives true, while neither checked gives false even though the
      // definition is filtered.
      filterDef.setAlarmInNameOrDescFilterSelected(isSourceNameSelected || isDescrSelected);

    } else {

      // nothing checked = nothing saved
      filterDef.setAlarmInNameOrDescFilterSelected(false);

      // In show-all mode both criteria are reset, whatever the controls hold.
      filterDef.setShowSourceName(false);
      filterDef.setSourceName("");

      filterDef.setShowDescription(false);
      filterDef.setDescription("");

      filterDef.setAlarmInNameOrDescFilterSelected(false);
    }

  }


}
