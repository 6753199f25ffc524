/*
 * Builds a bordered panel with a prompt and a combo box of the devices passed in, shown by device
 * name. The selected entry is read back by the add-device dialog when OK is pressed.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.deviceItem;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Device;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class NdRmAddDevicePanel extends GridbagPanel {

  JComboBox devicesCB = null;
  Object[] inactiveCategories = null;
  Vector<Device> availableDevices = null;

  public NdRmAddDevicePanel(Vector<Device> availableDevices) {
    this.availableDevices = availableDevices;
    build();
  }

  private void build() {
    JLabel prompt = new JLabel("Select Device:");
    JLabel devicesLabel = new JLabel("Device Name:");
    devicesCB = new JComboBox();
    devicesCB.setPreferredSize(new Dimension(250, 22));

    EmptyBorder emptyBorder = new EmptyBorder(20, 10, 20, 10);
    Border border = BorderFactory.createEtchedBorder();
    CompoundBorder cb = new CompoundBorder(emptyBorder, border);
    EmptyBorder insideEmptyBorder = new EmptyBorder(10, 5, 5, 5);
    CompoundBorder finalCb = new CompoundBorder(cb, insideEmptyBorder);
    setBorder(finalCb);

    // Will keep order as given
    ComboBoxModel model = new DefaultComboBoxModel(availableDevices);
    // DefaultComboBoxModel uses the given vector in its order and selects its first element when
    // the vector is non-empty.
    devicesCB.setModel(model);

    devicesCB.setRenderer(new BasicComboBoxRenderer(){
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
          // Each cell shows the device's name instead of the Device object's string form.
          return super.getListCellRendererComponent(list, ((Device)value).getName(), index, isSelected, cellHasFocus);
      }
    });

    setHorizontalFill();

    setInsets(new Insets(5, 5, 20, 5));
    // The prompt spans two columns on row 0; the label and the combo box share row 1, and only the
    // combo box takes the extra weight.
    add(prompt, 0, 0, 2, 1);

    add(devicesLabel, 0, 1, 1, 1);
    add(devicesCB, 1, 1, 1, 1, 1, 1);
  }

  protected Device getDeviceToAdd() {
      // Returns null when the device list is empty.
      return (Device) devicesCB.getSelectedItem();
  }
}
