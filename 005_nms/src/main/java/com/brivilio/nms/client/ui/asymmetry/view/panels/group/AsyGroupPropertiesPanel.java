/*
 * Form for an asymmetry group: name, description and a health check box on top, the group's
 * devices table in the middle, and a button below that opens the VLAN links settings dialog. It
 * works on one AsyGroupDef, either the one given or a new one built from highestGroupAsyId, and
 * the settings dialog may replace that instance with its edited copy. createGroup, called by the
 * owning dialog on Save, writes the form into the group, runs the AsyGroupMgr checks and prepares
 * the group's links, turning any failure into a ValidationException. cleanAll detaches the button
 * listener.
 */
package com.brivilio.nms.client.ui.asymmetry.view.panels.group;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupMgr;
import com.brivilio.nms.client.ui.asymmetry.model.AsyAllGroupsModel;
import com.brivilio.nms.client.ui.asymmetry.view.panels.links.AsyLinksSettingsDlg;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class AsyGroupPropertiesPanel extends JPanel {
  /**
   * The group being edited; handleAdvancedSettingsAction can replace it, and
   * AsyGroupPropertiesDlg.getAsyGroup reads it directly.
   */
  AsyGroupDef groupDef = null;

  GridbagPanel upperPanel;
  AsyGroupDevicesPanel devicesPanel;
  JPanel lowerPanel;
  JButton settingsBut;
  ActionListener myAL;
  JTextField groupNameTF;
  JTextField descriptionTF;
  JCheckBox healthCheckCB;
  /**
   * Supplies every existing group, used for device availability and for the name check.
   */
  AsyAllGroupsModel groupsModel;
  
  public AsyGroupPropertiesPanel(AsyGroupDef groupDef, int highestGroupAsyId,
      AsyAllGroupsModel groupsModel) {
    if (groupDef != null) {
      this.groupDef = groupDef;
    }
    else {
      this.groupDef = new AsyGroupDef(highestGroupAsyId);
    }
    this.groupsModel = groupsModel;
    buildPanel(); 
  }
  
  /**
   * The three sub-panels are built before being added; adjustTable then sizes the devices table to
   * its row count.
   */
  private void buildPanel()  {
    setLayout(new BorderLayout(0,0));
    setBorder(BorderFactory.createEtchedBorder());
    buildUpperPanel();
    buildDevicesPanel();
    buildLowerPanel();
    
    add(upperPanel, BorderLayout.NORTH);
    add(devicesPanel, BorderLayout.CENTER);
    add(lowerPanel, BorderLayout.SOUTH);

    devicesPanel.adjustTable();
  }
  
  private void buildUpperPanel() {
    upperPanel = new GridbagPanel();
    upperPanel.setPreferredSize(new Dimension(450,150));
    upperPanel.setBorder(new EmptyBorder(5,12,1,12));
    upperPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
    upperPanel.constraints.anchor = GridBagConstraints.PAGE_START;
    
    JLabel groupNameLbl = new JLabel(Msgi18n.getString("Asymmetry.AsyAllGroupsModel.GROUP_NAME") + ":");
    groupNameTF = new JTextField();
    
    JLabel descriptionLbl = new JLabel(Msgi18n.getString("Asymmetry.AsyAllGroupsModel.DESCRIPTION") + ":");
    descriptionTF = new JTextField();
    
    JLabel transportTypeLbl = new JLabel(Msgi18n.getString("Asymmetry.AsyGroupPropertiesPanel.TRANSPORT_TYPE") + ":");
    
    JLabel vlanTypeLbl = new JLabel(Msgi18n.getString("Asymmetry.AsyGroupPropertiesPanel.VLANS"));
    
    healthCheckCB = new JCheckBox(Msgi18n.getString("Asymmetry.AsyGroupPropertiesPanel.ENABLE_HEALTH_CHECK"));
    
    
    upperPanel.add(groupNameLbl,       0, 0, 1, 1, 0, 0);
    upperPanel.add(groupNameTF,        1, 0, 1, 1, 1, 0);
    
    upperPanel.add(descriptionLbl,     0, 1, 1, 1, 0, 0);
    upperPanel.add(descriptionTF,      1, 1, 1, 1, 0, 0);
    
    upperPanel.add(transportTypeLbl,   0, 2, 1, 1, 0, 0);
    upperPanel.add(vlanTypeLbl,        1, 2, 1, 1, 0, 0);
    
    upperPanel.add(healthCheckCB,      0, 3, 2, 1, 0, 0);
    
    JSeparator separator = new JSeparator();
    upperPanel.add(separator,   0, 4, 2, 1, 1, 0);
    
    // Runs after the text fields and check box exist, since it writes into them.
    setGeneralDetails();
  }
  
  private void setGeneralDetails() {
    // a group without a database id is new and has no details to show yet
    if (groupDef.getGroupDbId() == -1) {
      return;
    }
    groupNameTF.setText(groupDef.getGroupName());
    descriptionTF.setText(groupDef.getDescription());
    healthCheckCB.setSelected(groupDef.isHealthCheckEnabled());
  }
  
  private void buildDevicesPanel() {
    // All groups are passed so the devices panel can look up which devices this group may still
    // use.
    devicesPanel = new AsyGroupDevicesPanel(groupDef, groupsModel.getGroups());
  }
  
  private void buildLowerPanel() {
    lowerPanel = new JPanel();
    lowerPanel.setLayout(new BorderLayout(0,0));
    settingsBut = new JButton(Msgi18n.getString("Asymmetry.AsyGroupPropertiesPanel.VLANS_SETTINGS") +"...");
    settingsBut.setPreferredSize(new Dimension( 130, 25));
    myAL = new MyAL();
    settingsBut.addActionListener(myAL);
    
    lowerPanel.add(settingsBut, BorderLayout.WEST);
    lowerPanel.setBorder(new EmptyBorder(10,12,10,20));
  }
  

  /**
   * Reacts only to settingsBut; other sources are ignored.
   */
  private class MyAL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Object objSource = e.getSource();
      if (objSource == settingsBut)  {
        handleAdvancedSettingsAction();
      }
    }
  }
  
  /**
   * The dialog edits a clone, so Cancel leaves groupDef untouched. On Save, the group returned by
   * the dialog becomes groupDef and is pushed into the devices table.
   */
  private void handleAdvancedSettingsAction() {
    try {
      //First save the name in case the user has filled name before
      //pressing on the asymmetry vlans settings button
      groupDef.setGroupName(groupNameTF.getText());
      // Links are adjusted to the current devices before cloning, so the dialog starts from the
      // updated set.
      AsyGroupMgr.adjustGroupLinks(groupDef);
      AsyGroupDef clonedGroup = null;
      if (groupDef != null) {
        clonedGroup = (AsyGroupDef)groupDef.clone();
      }
      AsyLinksSettingsDlg dlg = new AsyLinksSettingsDlg(clonedGroup);
      AppUtils.centerDialog(dlg);
      // Modal, so setVisible blocks until the dialog closes and isSave can then be read.
      dlg.setModal(true);
      dlg.setVisible(true);
      if (dlg.isSave()) {
        groupDef = dlg.getAsyGroup();
        devicesPanel.setGroupDef(groupDef);
      }
    } catch(Throwable e)  {
      // Any failure is printed and logged but not rethrown; the name already written into groupDef
      // stays.
      e.printStackTrace();
      LogUtils.error(this.getClass(),"could not handle advanced settings of Asymmetry group, because " + e);
    }
  }
  
  /**
   * Removes the settings button listener; after this the button does nothing.
   */
  public void cleanAll() {
    settingsBut.removeActionListener(myAL);
    myAL = null;
  }

  /**
   * Validates the entered values and fills them into the group.
   * 
   * @return true if the group was accepted, false if a warning stopped it or the user chose not to continue
   * @throws ValidationException
   */
  protected boolean createGroup() throws ValidationException {
    // Fields are written into groupDef before the device and platform checks, so when this returns
    // false or throws, groupDef already holds the new name, description and health check value.
    try {
      // The name is checked against the other groups, with this group's asymmetry id passed along,
      // and the returned value is what gets stored.
      String groupName = AsyGroupMgr.validateGroupName(groupDef.getGroupAsyId(), 
          groupNameTF.getText(), groupsModel.getGroups());
      groupDef.setGroupName(groupName);
      groupDef.setDescription(descriptionTF.getText());
      groupDef.setHealthCheckEnabled(healthCheckCB.isSelected());
      AsyGroupMgr.validateNumberOfDevices(groupDef);
      ArrayList<String> platformTypeWarnings = AsyGroupMgr.validateSamePlatformForDistQoS(groupDef);
      
      // Only the first platform warning is shown, and it stops the save outright without offering
      // to continue.
      if (platformTypeWarnings != null && !platformTypeWarnings.isEmpty()) {
        AppUtils.showWarningMessage(this, platformTypeWarnings.get(0));
        return false;
      }
      
      ArrayList<String> warnings = AsyGroupMgr.validateInterDevicesIssues(groupDef);
      if (!warnings.isEmpty()) {
        // Two extra slots hold the heading and the closing question: with 2 warnings the array has
        // 4 entries, with the heading at 0, the warnings at 1 and 2, and the question at 3.
        String[] details = new String[warnings.size() + 2];
        details[0] = Msgi18n.getString("Asymmetry.AsyGroupPropertiesPanel.DEVICES_DO_NOT_MATCH") + ":";
        for (int i=0 ; i < warnings.size() ; i++) {
          details[i+1] = "- " + warnings.get(i);
        }
        details[details.length - 1] = Msgi18n.getString("Asymmetry.AsyGroupPropertiesPanel.DO_YOU_WANT_TO_CONTINUE_ANYWAY");
        
        // Answering no keeps the group unsaved.
        if (!AppUtils.showYesNoQuestionDialog(this, details, "warning")) {
          return false;
        }
      }
      //Adjusts the group device ids in the vlan settings
      AsyGroupMgr.adjustGroupLinks(groupDef);
      // Called after adjustGroupLinks, so it works on the adjusted links.
      AsyGroupMgr.setAsyEnabledAndDistQosAtLinks(groupDef);
      
   } catch(Throwable t)  {
     // Every Throwable, including a ValidationException from the validators, is logged at debug
     // level and rethrown as a new ValidationException carrying only the message; the early false
     // returns are not affected.
     LogUtils.debug(this.getClass(),
         "error on creating Asymmetry group, because " + t.getMessage(), t);
     throw new ValidationException(t.getMessage());
   }
   return true;
}
  
}
