/*
 * Dialog for creating or updating an asymmetry group, wrapping AsyGroupPropertiesPanel above a
 * Save/Cancel row. Save asks the panel to validate and fill the group. Success records the save
 * and closes the dialog, while a validation failure is logged, its message is shown and the dialog
 * stays open. Cancel closes without saving. After the dialog closes, callers read isSave and then
 * getAsyGroup.
 */
package com.brivilio.nms.client.ui.asymmetry.view.panels.group;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.asymmetry.model.AsyAllGroupsModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

  public class AsyGroupPropertiesDlg extends JDialog implements ActionListener {
    JPanel controlPanel;
    AsyGroupPropertiesPanel mainPanel;                          
    private JButton okButton, cancelButton;
    private boolean bSave = false;
    
    public AsyGroupPropertiesDlg(AsyGroupDef groupDef, int highestGroupAsyId, AsyAllGroupsModel groupsModel) {
      String newStr = Msgi18n.getString("Catalog.Menu.NEW");
      String updateStr = Msgi18n.getString("Asymmetry.AsyGroupPropertiesDlg.UPDATE");
      String asymmetryGroupStr = Msgi18n.getString("Asymmetry.AsyGroupPropertiesDlg.ASYMMETRY_GROUP");
      // A null group means a new one, so the title ends in the New text; otherwise it ends in the
      // Update text.
      String titleSuffix = groupDef == null ? newStr : updateStr;
      setTitle(asymmetryGroupStr + " - " + titleSuffix);
      getContentPane().setLayout( new BorderLayout(0,0));
      setGroupPropertiesPanel(groupDef, highestGroupAsyId, groupsModel);
      setControlPanel();
      pack();
      setResizable(false);
      // Must follow setControlPanel, which creates okButton; called earlier it would receive null.
      GuiUtils.installDefaultDialogBehavior(this, okButton);
    }
    
    private void setGroupPropertiesPanel(AsyGroupDef groupDef, int highestGroupAsyId, AsyAllGroupsModel groupsModel) {
      mainPanel = new AsyGroupPropertiesPanel(groupDef, highestGroupAsyId, groupsModel);
      add(mainPanel, BorderLayout.CENTER);
    }
    
    private void setControlPanel() {
      controlPanel = new JPanel();
      controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      cancelButton = new JButton(Msgi18n.getString("Monitoring.MonLabels.CANCEL"));
      cancelButton.setPreferredSize(new Dimension( 80, 25));
      cancelButton.addActionListener(this);
      okButton = new JButton(Msgi18n.getString("Monitoring.MonLabels.SAVE"));
      okButton.setPreferredSize(new Dimension( 80, 25));
      okButton.addActionListener(this);
      // Save is enabled only when the controller allows user editing; Cancel is always available.
      okButton.setEnabled(Controller.getInstance().isUserEditingAllowed());
      
      controlPanel.add(okButton);
      controlPanel.add(Box.createHorizontalStrut(3));
      controlPanel.add(cancelButton);
      controlPanel.setBorder(BorderFactory.createEmptyBorder(5,10,5,11));
      getContentPane().add(controlPanel,BorderLayout.SOUTH);
    }
    
    /**
     * Any source other than okButton is the Cancel button and simply disposes the dialog.
     */
    public void actionPerformed(ActionEvent e)  {
      Object obj = e.getSource();
      // A false result, from a platform warning or the user declining to continue, leaves the
      // dialog open with bSave still false.
      if (obj == okButton) {
        try {
          if (mainPanel.createGroup()) {
            bSave = true;
            dispose();
          }
        } catch(ValidationException t) {
          LogUtils.error(this.getClass(), "Validation exception on creating Asymmetry group: " + t.getMessage());
          AppUtils.showWarningMessage(this, t.getMessage());
        }
      } 
      else dispose();
    }
    
    /**
     * True only after a Save whose createGroup returned true.
     */
    public boolean isSave() {
      return bSave;
    }
    
    /**
     * Returns the panel's current group even after Cancel. This may be a different instance than
     * the one passed in if the VLAN settings dialog saved, so check isSave first.
     */
    public AsyGroupDef getAsyGroup() {
      return mainPanel.groupDef;
    }
    
  }
