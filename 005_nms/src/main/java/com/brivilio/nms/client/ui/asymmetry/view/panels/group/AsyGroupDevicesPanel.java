/*
 * Builds the editable table of devices in one asymmetry group. The table's model is created from
 * the group and a maximum device count, then receives the list of devices the group may use. The
 * same candidates, plus a trailing "None" entry, fill a shared combo box that serves as the editor
 * of column 1. The combo must exist before column setup runs, and adjustTable resizes the visible
 * area to the current row count. setGroupDef swaps the group shown by the model.
 */
package com.brivilio.nms.client.ui.asymmetry.view.panels.group;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupMgr;
import com.brivilio.nms.client.ui.asymmetry.factory.AsyFactory;
import com.brivilio.nms.client.ui.asymmetry.model.AsyGroupDevicesModel;
import com.brivilio.nms.client.ui.asymmetry.view.AsyTest;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

public class AsyGroupDevicesPanel extends JPanel {
  JTable devicesTable;
  JScrollPane scrollPane;
  /**
   * Shared editor for the device column; it is created in initDeviceComboValues, so it stays null
   * until that method runs.
   */
  JComboBox devicesCombo;     


  public AsyGroupDevicesPanel(AsyGroupDef groupDef, ArrayList<AsyGroupDef> groups) {
    buildPanel(groupDef, groups);
  }
  
  private void buildPanel(AsyGroupDef groupDef, ArrayList<AsyGroupDef> groups) {
    setLayout(new BorderLayout(0,0));
    
    devicesTable = new JTable();
    AppLookAndFeel.tableGuiSet(devicesTable);
    devicesTable.setRowHeight(22);
    devicesTable.setShowGrid(false);
    // The maximum comes from the cached parameters and is handed to the model, which decides how
    // the limit shapes the rows.
    int maxAllowedDevices = ParamCacheMGR.getInstance().getMaxDevicesInAsymGroup();
    devicesTable.setModel(new AsyGroupDevicesModel(groupDef, maxAllowedDevices));
    devicesTable.setColumnSelectionAllowed(false);
    devicesTable.setRowSelectionAllowed(false);
    devicesTable.getTableHeader().setReorderingAllowed(false);
    // Initial size only; adjustTable at the end of buildPanel replaces the height with one based
    // on the row count.
    devicesTable.setPreferredScrollableViewportSize(new Dimension(560, 130));
    
    
    scrollPane = new JScrollPane(devicesTable);
    scrollPane.setColumnHeaderView(devicesTable.getTableHeader());
    JPanel utilPanel = new JPanel();
    utilPanel.setLayout(new BorderLayout(0,0));
    JLabel instructLabel = new JLabel("Click on each device name in order to edit it:");
    instructLabel.setBorder(new EmptyBorder(0, 0, 10, 0));
    utilPanel.add(instructLabel, BorderLayout.NORTH);
    utilPanel.add(scrollPane, BorderLayout.CENTER);
    
    utilPanel.setBorder(new TitledBorder(Msgi18n.getString("Asymmetry.AsyGroupDevicesPanel.DEVICES_IN_GROUP")));
    add(utilPanel, BorderLayout.NORTH);
    setBorder(new EmptyBorder(0, 12, 0, 12));
    // Must run before handleColumnsSettings, because setUpDeviceColumn uses devicesCombo, which is
    // only created here; swapping the two calls would throw a NullPointerException.
    ArrayList<Device> availableDevices = initDeviceComboValues(groupDef, groups);
    ((AsyGroupDevicesModel)devicesTable.getModel()).setAvailableDevicesMap(availableDevices);
    handleColumnsSettings();
    adjustTable();
  }
  
  /**
   * Row count times 22 pixels, capped at 200: 5 rows give 110, 10 rows give 220 and are cut to
   * 200, and an empty model gives 0.
   */
  private int getPrefHeight() {
    int rowsNum = devicesTable.getModel().getRowCount();
    int rowHeight = 22;
    int maxAllowed = 200;
    return (rowsNum*rowHeight) > maxAllowed ? maxAllowed : (rowsNum*rowHeight);
  }
  
  /**
   * Public so the owning panel can call it again once this panel is in its layout; revalidate lets
   * the parent containers pick up the new preferred size.
   */
  public void adjustTable() {
    int height = getPrefHeight();
    //Set the viewport size of the table, so the component will be
    //recalculated and show the new rows.
    devicesTable.setPreferredScrollableViewportSize( new Dimension( 560, height ) );
    //Call to update the scroll bars.
    devicesTable.doLayout();
    revalidate();
  }
  
  private void handleColumnsSettings() {
    // Assumes the model has at least four columns, since indexes 0 to 3 are read in this method.
    TableColumn col = devicesTable.getColumnModel().getColumn(0);
    int firstWidth = 130;
    // Setting min, max, preferred and current width all to 130 pins column 0, so the user cannot
    // resize it.
    col.setMinWidth(firstWidth);
    col.setMaxWidth(firstWidth);
    col.setPreferredWidth(firstWidth);
    col.setWidth(firstWidth);

    //disable columns color render
    devicesTable.getColumnModel().getColumn(2).setCellRenderer(new AsyCheckBoxTableCellRenderer(devicesTable));
    devicesTable.getColumnModel().getColumn(3).setCellRenderer(new AsyCheckBoxTableCellRenderer(devicesTable));
    
    setUpDeviceColumn(devicesTable, devicesTable.getColumnModel().getColumn(1));
  }
  
  /**
   * Column 1 is edited through the shared devicesCombo, whose list is drawn by
   * AsyDevicesComboRenderer, and is shown at rest by AsyDevicesTableCellRenderer, whose tooltip
   * tells the user to click for the combo.
   */
  private void setUpDeviceColumn(JTable table, TableColumn deviceColumn) {
    
    AsyDevicesComboRenderer comboRenderer = new AsyDevicesComboRenderer();
    devicesCombo.setRenderer(comboRenderer);
    deviceColumn.setCellEditor(new DefaultCellEditor(devicesCombo));
    AsyDevicesTableCellRenderer renderer = new AsyDevicesTableCellRenderer();
    renderer.setToolTipText(Msgi18n.getString("Asymmetry.AsyGroupDevicesPanel.CLICK_FOR_COMBO_BOX"));
    
    deviceColumn.setCellRenderer(renderer);
  }
  
  /**
   * Fills devicesCombo and returns the candidate devices. When AsyFactory.isSim is set, a fixed
   * list of names is added to both the combo and the returned list by separate createDemiDevice
   * calls, in the same order. Otherwise the list comes from
   * AsyGroupMgr.getAvailableDevicesForGroup, which gets this group and all groups, and each entry
   * is added to the combo.
   */
  private ArrayList<Device> initDeviceComboValues(AsyGroupDef groupDef, ArrayList<AsyGroupDef> groups) {
    devicesCombo = new JComboBox();
    ArrayList<Device> availableDevices = new ArrayList<Device>();
    if (AsyFactory.isSim) {
      devicesCombo.addItem(AsyTest.createDemiDevice("myDevice",14));
      devicesCombo.addItem(AsyTest.createDemiDevice("yourDevice",16));
      devicesCombo.addItem(AsyTest.createDemiDevice("hisDevice",20));
      devicesCombo.addItem(AsyTest.createDemiDevice("herDevice",21));
      devicesCombo.addItem(AsyTest.createDemiDevice("goldDevice",7));
      devicesCombo.addItem(AsyTest.createDemiDevice("silverDevice",5));
      devicesCombo.addItem(AsyTest.createDemiDevice("blueDevice",9));
      devicesCombo.addItem(AsyTest.createDemiDevice("redDevice",6));
      devicesCombo.addItem(AsyTest.createDemiDevice("08_Device"));
      devicesCombo.addItem(AsyTest.createDemiDevice("09_Device"));
      devicesCombo.addItem(AsyTest.createDemiDevice("10_Device"));
      devicesCombo.addItem(AsyTest.createDemiDevice("amyDevice",14));
      devicesCombo.addItem(AsyTest.createDemiDevice("ayourDevice",16));
      devicesCombo.addItem(AsyTest.createDemiDevice("ahisDevice",20));
      devicesCombo.addItem(AsyTest.createDemiDevice("aherDevice",21));
      devicesCombo.addItem(AsyTest.createDemiDevice("agoldDevice",7));
      devicesCombo.addItem(AsyTest.createDemiDevice("asilverDevice",5));
      devicesCombo.addItem(AsyTest.createDemiDevice("ablueDevice",9));
      devicesCombo.addItem(AsyTest.createDemiDevice("aredDevice",6));
      
      availableDevices.add(AsyTest.createDemiDevice("myDevice",14));
      availableDevices.add(AsyTest.createDemiDevice("yourDevice",16));
      availableDevices.add(AsyTest.createDemiDevice("hisDevice",20));
      availableDevices.add(AsyTest.createDemiDevice("herDevice",21));
      availableDevices.add(AsyTest.createDemiDevice("goldDevice",7));
      availableDevices.add(AsyTest.createDemiDevice("silverDevice",5));
      availableDevices.add(AsyTest.createDemiDevice("blueDevice",9));
      availableDevices.add(AsyTest.createDemiDevice("redDevice",6));
      availableDevices.add(AsyTest.createDemiDevice("08_Device"));
      availableDevices.add(AsyTest.createDemiDevice("09_Device"));
      availableDevices.add(AsyTest.createDemiDevice("10_Device"));
      availableDevices.add(AsyTest.createDemiDevice("amyDevice",14));
      availableDevices.add(AsyTest.createDemiDevice("ayourDevice",16));
      availableDevices.add(AsyTest.createDemiDevice("ahisDevice",20));
      availableDevices.add(AsyTest.createDemiDevice("aherDevice",21));
      availableDevices.add(AsyTest.createDemiDevice("agoldDevice",7));
      availableDevices.add(AsyTest.createDemiDevice("asilverDevice",5));
      availableDevices.add(AsyTest.createDemiDevice("ablueDevice",9));
      availableDevices.add(AsyTest.createDemiDevice("aredDevice",6));
      
    }
    else {
      availableDevices = AsyGroupMgr.getAvailableDevicesForGroup(groupDef, groups);
      for (int i=0 ; i < availableDevices.size() ; i++) {
        devicesCombo.addItem(availableDevices.get(i));
      }
    }
    // Appended to the combo only, after every device, so the combo mixes Device items with one
    // String, and the returned list does not include it.
    devicesCombo.addItem("None");
    return availableDevices;
  }
  
  /**
   * Called after the VLAN settings dialog saves, so the table shows the group instance that
   * replaced the old one.
   */
  protected void setGroupDef(AsyGroupDef groupDef) {
    ((AsyGroupDevicesModel)devicesTable.getModel()).setCurrentGroup(groupDef);
  }

}
