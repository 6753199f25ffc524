/*
 * Modal dialog that lets the user pick one device from a list supplied by the device table panel.
 * The constructor builds the selection panel and the OK/Cancel buttons. OK stores the panel's
 * current selection and hides the dialog. Cancel or closing the window clears the result. After a
 * blocking setVisible(true) returns, getDeviceToAdd gives the chosen device, or null if none was
 * chosen.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.deviceItem;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class NdRmAddDeviceDlg extends JDialog {

  private JButton okButton;
  private JButton cancelButton;
  private NdRmAddDevicePanel deviceSelectionPanel = null;
  private Device[] availableDevices;
  private Device deviceToAdd = null;
  private NdRmDevicesTablePanel parentPanel;

  public NdRmAddDeviceDlg(Vector<Device> availableDevices, NdRmDevicesTablePanel parent) {
    // Modal, with the frame that contains the parent panel as owner, so showing the dialog blocks
    // until it is hidden.
    super(JOptionPane.getFrameForComponent(parent), true);
    setResizable(false);
    this.parentPanel = parent;
    setTitle("Add Device");
    okButton = new JButton(Msgi18n.getString("General.Button.OK"));
    cancelButton = new JButton(Msgi18n.getString("General.Button.CANCEL"));

    //add disable support:
    if (!Controller.getInstance().isUserEditingAllowed()) {
      // When editing is not allowed, only Cancel or closing the window can end the dialog, and
      // both leave the result null.
      okButton.setEnabled(false);
    }

    JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
    this.deviceSelectionPanel = new NdRmAddDevicePanel(availableDevices);

    // tune insets to match those of fields
    deviceSelectionPanel.constraints.insets = new Insets(2, 5, 2, 5);

    getContentPane().setLayout(new BorderLayout(5, 5));
    getContentPane().add(deviceSelectionPanel, BorderLayout.CENTER);
    getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

    GuiUtils.installDefaultDialogBehavior(this, okButton);

    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ok();
      }
    });

    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel();
      }
    });

    addWindowListener(new MyWindowAdapter());
  }

  private void cancel() {
    this.deviceToAdd = null;
    setVisible(false);
  }

  private void ok() {
    Device selectedDevice = deviceSelectionPanel.getDeviceToAdd();
    // This can be null when the supplied device list was empty.
    this.deviceToAdd = selectedDevice;

    setVisible(false);
  }

  protected Device getDeviceToAdd() {

      return deviceToAdd;
  }


  private final class MyWindowAdapter extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
      // Clears the result so that closing the window counts as a cancel; JDialog's default close
      // behavior then hides the dialog.
      deviceToAdd = null;
    }
  }
}
